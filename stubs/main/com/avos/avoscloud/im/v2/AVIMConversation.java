// Stand-in for LeanCloud IM's AVIMConversation: one client's view of a conversation whose messages are kept in
// this process. Sending stores the message and hands it to the other open members' message handler.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each sent message gets a random UUID and a local timestamp, kept strictly increasing, whereas
 * LeanCloud has its server assign both; sending fails only when this client is not open.
 */
public class AVIMConversation {
    /** Every conversation's messages, oldest first. */
    private static final Map<String, List<AVIMMessage>> history = new HashMap<>();
    private static long lastTimestamp;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void sendMessage(final AVIMMessage message, final AVIMConversationCallback callback) {
        if (!client.open) {
            AVIMClient.post(new Runnable() {
                @Override public void run() {
                    callback.done(new AVIMException("client " + client.getClientId() + " is not open"));
                }
            });
            return;
        }
        List<AVIMClient> receivers = new ArrayList<>();
        synchronized (history) {
            message.messageId = UUID.randomUUID().toString();
            message.conversationId = conversationId;
            message.timestamp = lastTimestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
            if (message.getFrom() == null) message.setFrom(client.getClientId());
            messages().add(message);
        }
        synchronized (AVIMClient.clients) {
            for (AVIMClient other : AVIMClient.clients.values()) {
                if (other != client && other.open && other.isMember(conversationId)) receivers.add(other);
            }
        }
        for (final AVIMClient receiver : receivers) {
            AVIMClient.post(new Runnable() {
                @Override public void run() {
                    AVIMMessageHandler handler = AVIMMessageManager.defaultHandler;
                    if (handler != null) handler.onMessage(message, receiver.getConversation(conversationId), receiver);
                }
            });
        }
        AVIMClient.post(new Runnable() {
            @Override public void run() {
                callback.done(null);
            }
        });
    }

    /**
     * Up to limit messages, oldest first, sent before the message msgId (or, without an id, before timestamp;
     * with neither, the latest ones).
     */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> found;
        synchronized (history) {
            List<AVIMMessage> all = messages();
            int end = all.size();
            for (int i = 0; i < all.size(); i++) {
                AVIMMessage m = all.get(i);
                if (msgId != null ? msgId.equals(m.getMessageId()) : timestamp > 0 && m.getTimestamp() >= timestamp) {
                    end = i;
                    break;
                }
            }
            found = new ArrayList<>(all.subList(Math.max(0, end - limit), end));
        }
        AVIMClient.post(new Runnable() {
            @Override public void run() {
                // A query never fails here: the callback always gets a null exception, while the
                // real call can report an error through it.
                callback.done(found, null);
            }
        });
    }

    private List<AVIMMessage> messages() {
        List<AVIMMessage> list = history.get(conversationId);
        if (list == null) {
            list = new ArrayList<>();
            history.put(conversationId, list);
        }
        return list;
    }
}
