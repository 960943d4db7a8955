// Stand-in for Rong Cloud's io.rong.imkit.RongExtension (IM UI kit, not served): the input area of the conversation
// screen: a text box whose send button sends a text message, and one button per plugin of the registered extension
// modules; a click calls the plugin's onClick, and the result of the screen a plugin opens goes back to it.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final SparseArray<IPluginModule> mResultPlugins = new SparseArray<>();
    private Fragment mFragment;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.rc_ext_extension_bar, this, true);
        final EditText edit = (EditText) findViewById(R.id.rc_edit_text);
        findViewById(R.id.rc_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    RongIMClient.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)), null);
                    edit.setText("");
                }
            }
        });
    }

    /** Binds the area to the conversation of its screen and shows the plugins for that conversation's type. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        mFragment = fragment;
        mConversationType = type;
        mTargetId = targetId;
        LinearLayout plugins = (LinearLayout) findViewById(R.id.rc_plugin_layout);
        for (DefaultExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_plugin_item, plugins, false);
                button.setText(plugin.obtainTitle(getContext()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(mFragment, RongExtension.this);
                    }
                });
                plugins.addView(button);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        mResultPlugins.put(requestCode, plugin);
        mFragment.startActivityForResult(intent, requestCode);
    }

    /** The result of a screen a plugin opened, handed on by the conversation screen. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = mResultPlugins.get(requestCode);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
