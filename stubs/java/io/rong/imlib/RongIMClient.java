// Stand-in for RongCloud IMLib's RongIMClient (host: IM server). There is no IM server: messages sent here
// and messages a test inserts as received are kept in memory, and every query answers from them. Callbacks
// come on the main thread, as the SDK delivers them.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * With no server to resolve a token to a user, the token itself stands for the user id; an empty token is
     * refused as the server would refuse it.
     */
    public static void connect(final String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onTokenIncorrect();
                }
            });
            return;
        }
        instance.currentUserId = token;
        answer(callback, token);
    }

    public void logout() {
        currentUserId = null;
    }

    /** Keeps the message as sent by the connected user; refused while not connected. */
    public synchronized void sendMessage(Message message, String pushContent, String pushData, final ResultCallback<Message> callback) {
        if (currentUserId == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onError(ErrorCode.RC_NET_CHANNEL_INVALID);
                }
            });
            return;
        }
        store(message, currentUserId, System.currentTimeMillis(), false);
        answer(callback, message);
    }

    /** Keeps a message as received from senderUserId (what a test uses to have a message arrive) and posts OnReceiveMessageEvent. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            store(message, senderUserId, sentTime, true);
        }
        answer(callback, message);
        EventBus.getDefault().post(new Event.OnReceiveMessageEvent());
    }

    private void store(Message message, String senderUserId, long sentTime, boolean incoming) {
        message.setMessageId(messages.size() + 1);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        messages.add(message);
        String key = message.getConversationType().getName() + "/" + message.getTargetId();
        Conversation conversation = conversations.remove(key);
        if (conversation == null) conversation = new Conversation(message.getConversationType(), message.getTargetId());
        conversation.setLatestMessage(message);
        if (incoming) conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        conversations.put(key, conversation);
    }

    /** Conversations of the given types (all when none given), the most recently active first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (types.length == 0 || Arrays.asList(types).contains(c.getConversationType())) list.add(0, c);
        }
        return list;
    }

    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        return conversations.get(type.getName() + "/" + targetId);
    }

    /** Returns whether there were unread messages to clear. */
    public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        Conversation conversation = getConversation(type, targetId);
        if (conversation == null || conversation.getUnreadMessageCount() == 0) return false;
        conversation.setUnreadMessageCount(0);
        return true;
    }

    /** Up to count messages of a conversation, the newest first. */
    public synchronized List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            Message m = messages.get(i);
            if (m.getConversationType() == type && m.getTargetId().equals(targetId)) list.add(m);
        }
        return list;
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            for (Message m : messages) if (m.getMessageId() == messageId) found = m;
        }
        answer(callback, found);
    }

    /** Counts, per conversation of the given types, the text messages containing keyword (the only kind of message with text here). */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames, ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> results = new ArrayList<>();
        for (Conversation c : getConversationList(types)) {
            int count = matches(c.getConversationType(), c.getTargetId(), keyword, Integer.MAX_VALUE, 0).size();
            if (count > 0) results.add(new SearchConversationResult(c, count));
        }
        answer(callback, results);
    }

    /** Text messages of one conversation containing keyword, sent before beginTime (0: no limit), the newest first. */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime, ResultCallback<List<Message>> callback) {
        answer(callback, matches(type, targetId, keyword, count, beginTime));
    }

    private synchronized List<Message> matches(Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime) {
        List<Message> list = new ArrayList<>();
        for (Message m : getLatestMessages(type, targetId, Integer.MAX_VALUE)) {
            if (list.size() >= count) break;
            if (beginTime > 0 && m.getSentTime() >= beginTime) continue;
            if (m.getContent() instanceof TextMessage && ((TextMessage) m.getContent()).getContent().contains(keyword)) list.add(m);
        }
        return list;
    }

    private static <T> void answer(final ResultCallback<T> callback, final T value) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** The one error reported here: sending while not connected. */
    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID
    }
}
