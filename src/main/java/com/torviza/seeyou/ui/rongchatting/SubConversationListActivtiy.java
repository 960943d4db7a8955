/*
 * Titles the sub-conversation list screen from the type query parameter of its launching URI. The
 * values group, private and system each get their own title, and any other value gets the generic
 * chat string. A missing URI or parameter keeps the "群组聊天" title set first.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.Intent;
import android.os.Bundle;

import com.torviza.seeyou.R;

public class SubConversationListActivtiy extends BaseRongActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subconversationlist);
        setTitle("群组聊天");

        Intent intent = getIntent();
        if (intent.getData() == null)
            return;

        String type = intent.getData().getQueryParameter("type");
        if (type == null)
            return;


        if (type.equals("group")) {

            setTitle(getString(R.string.MyGroup_0271));

        } else if (type.equals("private")) {
            setTitle("私聊会话");
        } else if (type.equals("system")) {
            setTitle(getString(R.string.SystemMessage_0489));
        } else {
            setTitle(getString(R.string.Chat_0008));
        }

    }
}
