/*
 * Changes two RongCloud conversation settings, do-not-disturb and pin to top, for a conversation
 * type and target id. Both calls are asynchronous. Success is silent, and an error shows a short
 * toast on the passed context.
 */
package com.torviza.seeyou.utils;

import android.content.Context;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云会话设置：消息免打扰、会话置顶。
 */
public class OperationRong {

	public static void setConverstionNotif(final Context context, Conversation.ConversationType type, String targetId, boolean doNotDisturb) {
		// true maps to DO_NOT_DISTURB and false to NOTIFY.
		Conversation.ConversationNotificationStatus status = doNotDisturb
				? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY;
		RongIM.getInstance().setConversationNotificationStatus(type, targetId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
			@Override
			public void onSuccess(Conversation.ConversationNotificationStatus status) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// The callback holds the context until it runs, so a passed activity stays
				// referenced until then.
				Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void setConversationTop(final Context context, Conversation.ConversationType type, String targetId, boolean top) {
		// true pins the conversation and false unpins it.
		RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean success) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				// Shows the same toast as a failed notification setting.
				Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
