// Stand-in for RongCloud IMKit's Event (host: IM server SDK): the events posted on io.rong.eventbus.EventBus.
package io.rong.imkit.model;

public class Event {
    public static class ConversationRemoveEvent {
    }

    /** Posted when a conversation's unread messages were cleared. */
    public static class ConversationUnreadEvent {
    }

    /** Posted when a message was received. */
    public static class OnReceiveMessageEvent {
    }

    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int... messageIds) {
            this.messageIds = messageIds;
        }
    }
}
