/*
 * Shows a conversations tab made of a system-message header row above an embedded RongIM
 * ConversationListFragment. The latest system message is fetched through the base fragment's
 * request mechanism on view creation, on resume and whenever the tab becomes visible. The
 * onSuccess overrides then fill the header, toggle its red dot and broadcast the unread count.
 * Tapping the header opens the system message list, and a long press offers to clear system
 * messages, after which the header is hidden.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.rongyunadapter.ConversationListAdapterEx;
import com.torviza.seeyou.been.topic.LatesMsgInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.rongchatting.system.FindSysMsgListActivity;
import com.torviza.seeyou.utils.DateUtil;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Conversation;

public class RongConversationListFragment extends TBaseFragment implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Cached so that initConversationList creates and configures the kit fragment only once for
     * each instance of this fragment.
     */
    private ConversationListFragment mConversationListFragment = null;

    private LinearLayout mRl_system;
    private TextView mTv_name;
    private TextView mTv_content;
    private TextView mTv_date;
    private ImageView mIv_red_point;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = addContentView(inflater,container,R.layout.fragment_rongconversation_list,getActivity());
        initview(view);
        initData();
        return view;
    }

    private void initData() {

        request(RequestObjectFactory.getLatestMsg());

    }

    private void initview(View view) {
        mRl_system = (LinearLayout) view.findViewById(R.id.rl_system);

        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_content = (TextView) view.findViewById(R.id.tv_content);
        mTv_date = (TextView) view.findViewById(R.id.tv_date);
        mIv_red_point = (ImageView) view.findViewById(R.id.iv_red_point);

        // The transaction goes through the host activity's fragment manager, and commit is
        // asynchronous, so the list is attached after this view has been returned.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.conversationList,initConversationList());
        transaction.commit();

        mRl_system.setOnClickListener(this);
        mRl_system.setOnLongClickListener(this);
    }


    /**
     * 创建会话列表界面（只创建一次），并设置各会话类型是否聚合显示。
     *
     * @return
     */
    private Fragment initConversationList() {
        if (mConversationListFragment == null) {
            ConversationListFragment listFragment = new ConversationListFragment();
            ConversationListAdapterEx mConversationListAdapterEx = new ConversationListAdapterEx(getActivity());
            listFragment.setAdapter(mConversationListAdapterEx);
            // The URI tells the kit which conversation types to list and whether each one is
            // aggregated. Private, group, public service and app public service chats get one row
            // each, while system and discussion conversations are each folded into a single
            // aggregated entry.
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist")
                    .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话是否聚合显示
                    .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//群组
                    .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//公共服务号
                    .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//订阅号
                    .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
                    .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")//讨论组
                    .build();
            listFragment.setUri(uri);
            return mConversationListFragment = listFragment;
        } else {
            return mConversationListFragment;
        }
    }


    @Override
    protected void onSuccess(int requestCode, Object obj) {
        super.onSuccess(requestCode, obj);
        // Only the latest-message response is handled here, and the null check keeps an empty
        // response away from the cast.
        if (requestCode == GETLATESMSG  && obj != null) {
            setNewSystemMsg((LatesMsgInfo) obj);
        }
    }
    @Override
    protected void onSuccess(int requestCode, boolean data) {
        super.onSuccess(requestCode, data);

        // A successful clear only hides the header row; the red dot and the broadcast count change
        // only on a later latest-message fetch.
        if (requestCode == CLEANSYSTEMMSG) {
            mRl_system.setVisibility(View.GONE);
        }
    }
    /**
     * The row's visibility is settled in two passes. The message pass shows the row for a titled
     * message and hides it for an untitled one, then the count pass makes it visible whenever
     * count is non-zero. For example, an untitled message with count 3 ends visible with the red
     * dot, while count 0 with no message at all ends hidden.
     */
    private void setNewSystemMsg(LatesMsgInfo obj) {
        if (obj != null) {
            //系统消息的信息

            int count = obj.getCount();
            LatesMsgInfo.MsgBean systesmMsg = obj.getMsg();
            if (systesmMsg != null){
                if (!TextUtils.isEmpty(systesmMsg.getTitle())){
                    LatesMsgInfo.MsgBean msg = obj.getMsg();
                    String title = msg.getTitle();
                    String createDate = msg.getCreateDate();
                    DateUtil.setDate(mTv_date, createDate);
                    mRl_system.setVisibility(View.VISIBLE);
                    String systemMessage = getString(R.string.SystemMessage_0489);
                    mTv_name.setText(systemMessage);
                    mTv_content.setText(title);
                }else{
                    mRl_system.setVisibility(View.GONE);
                }
            }

            if (count != 0){
                mRl_system.setVisibility(View.VISIBLE);
                mIv_red_point.setVisibility(View.VISIBLE);
            } else {
                if (systesmMsg == null) {
                    mRl_system.setVisibility(View.GONE);
                }

                mIv_red_point.setVisibility(View.GONE);
            }
            // The count is broadcast after every fetch that returns data, including 0, so
            // receivers of this action see a drop to zero as well as new counts.
            Intent intent = new Intent();
            //设置你这个广播的action，只有和这个action一样的接受者才能接受者才能接收广播
            intent.setAction("com.torviza.ecd.newmessage");
            //广播发送的数据
            intent.putExtra("msgNum", count);
            //发送一个无序广播
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Together with onResume and onCreateView, this can send several fetches in a row when the
        // tab appears; each response simply overwrites the header.
        if (isVisibleToUser){
            request(RequestObjectFactory.getLatestMsg());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        request(RequestObjectFactory.getLatestMsg());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_system:
                startActivity(new Intent(getActivity(),FindSysMsgListActivity.class));
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_system:
                // The chosen index is ignored, so picking the single item sends the clear request.
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                String[] items = {"清空系统消息"};
                OptionsPopupDialog.newInstance(v.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        request(RequestObjectFactory.cleanSystemMsg());
                    }
                }).show();
                return true;
        }

        // Any other view reports the long press as unhandled.
        return false;
    }
}
