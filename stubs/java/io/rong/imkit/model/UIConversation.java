// Stand-in for RongCloud IMKit's UIConversation (host: IM server SDK): a row of the conversation list, made
// from an in-memory Conversation (gathered: all conversations of one type shown as one row).
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private Conversation conversation;
    private boolean gathered;
    private int unread;

    public static UIConversation obtain(Conversation conversation, boolean gathered) {
        UIConversation ui = new UIConversation();
        ui.conversation = conversation;
        ui.gathered = gathered;
        ui.unread = conversation.getUnreadMessageCount();
        return ui;
    }

    /** Adds another conversation of the same type to a gathered row. */
    public void gather(Conversation other) {
        unread += other.getUnreadMessageCount();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public boolean getConversationGatherState() {
        return gathered;
    }

    /** The user's or group's name when known, else the target id. */
    public String getUIConversationTitle() {
        if (getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(getConversationTargetId());
            return group != null ? group.getName() : getConversationTargetId();
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(getConversationTargetId());
        return user != null ? user.getName() : getConversationTargetId();
    }

    public Uri getIconUrl() {
        if (getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(getConversationTargetId());
            return group != null ? group.getPortraitUri() : null;
        }
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(getConversationTargetId());
        return user != null ? user.getPortraitUri() : null;
    }

    public int getLatestMessageId() {
        return conversation.getLatestMessageId();
    }

    public MessageContent getMessageContent() {
        return conversation.getLatestMessage() == null ? null : conversation.getLatestMessage().getContent();
    }

    public int getUnReadMessageCount() {
        return unread;
    }

    public UnreadRemindType getUnReadType() {
        return UnreadRemindType.REMIND_WITH_COUNTING;
    }

    /** Nothing pins a conversation to the top here. */
    public boolean isTop() {
        return false;
    }

    public enum UnreadRemindType {
        REMIND_WITH_COUNTING
    }
}
