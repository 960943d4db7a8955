// Stand-in for Rong Cloud's io.rong.imkit.model.UIConversation (IM UI kit, not served): a stored conversation as a
// row of the conversation list: title from the user/group info providers, summary from the latest message's
// provider, unread count; or, gathered, the row of all conversations of its type (titled by the type, their unread
// counts summed).
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private final Conversation conversation;
    private final boolean gathered;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    public UIConversation(Conversation conversation) {
        this(conversation, false);
    }

    public UIConversation(Conversation conversation, boolean gathered) {
        this.conversation = conversation;
        this.gathered = gathered;
    }

    public boolean isGathered() {
        return gathered;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getUIConversationTitle() {
        if (gathered) {
            return getConversationType().getName();
        }
        String id = conversation.getTargetId();
        if (getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(id);
            return user != null ? user.getName() : id;
        }
        if (getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(id);
            return group != null ? group.getName() : id;
        }
        return id;
    }

    public CharSequence getConversationContent() {
        MessageContent content = conversation.getLatestMessage();
        IContainerItemProvider.MessageProvider provider = content == null ? null : RongIM.getMessageTemplate(content.getClass());
        return provider == null ? "" : provider.getContentSummary(content);
    }

    public int getUnReadMessageCount() {
        return gathered ? RongIMClient.getInstance().getUnreadCount(getConversationType()) : conversation.getUnreadMessageCount();
    }

    public UnreadRemindType getUnreadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public enum UnreadRemindType { REMIND_ONLY, REMIND_WITH_COUNTING }
}
