/*
 * Shows the other party of a one-to-one conversation and offers to clear its messages. The
 * conversation type and target id come from intent extras and are kept in fields for the clear
 * action. The name and avatar come from the Rong user-info cache.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.ECAlertDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * 单聊详情：对方的头像和名字，清空聊天记录。
 */
public class PrivateChatDetailActivity extends BaseRongActivity implements View.OnClickListener {

    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_chat_detail);
        setTitle("聊天详情");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        mTargetId = getIntent().getStringExtra("TargetId");
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
        TextView name = (TextView) findViewById(R.id.tv_name);
        // Without cached user info, the target id stands in for the name.
        name.setText(userInfo != null ? userInfo.getName() : mTargetId);
        if (userInfo != null && userInfo.getPortraitUri() != null) {
            // The avatar is loaded only when a portrait URI exists; otherwise the layout's image
            // stays.
            ImageUtils.displayImage(this, userInfo.getPortraitUri().toString(), (ImageView) findViewById(R.id.iv_avatar),
                    R.drawable.user_default_image, R.drawable.user_default_image);
        }
        findViewById(R.id.ll_clean).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ll_clean is registered, so any click here first asks for confirmation. Messages are
        // cleared only from the dialog's confirm button.
        ECAlertDialog dialog = ECAlertDialog.buildAlert(this, "确定清空聊天记录？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RongIM.getInstance().clearMessages(mConversationType, mTargetId);
                // The toast follows the clear call directly rather than waiting for any result
                // from it.
                Toast.makeText(PrivateChatDetailActivity.this, getString(R.string.ClearanceSuccess_0488), Toast.LENGTH_SHORT).show();
            }
        });
        dialog.setTitle(R.string.app_tip);
        dialog.show();
    }
}
