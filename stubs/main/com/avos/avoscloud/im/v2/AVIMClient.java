// Stand-in for LeanCloud IM's AVIMClient, with the IM service kept in this process: one client per id; an open
// client can send in its conversations and receives what the other open members send. Callbacks and received
// messages arrive on the main thread, as with the real service.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();
    volatile boolean open;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        synchronized (clients) {
            AVIMClient client = clients.get(clientId);
            if (client == null) {
                client = new AVIMClient(clientId);
                clients.put(clientId, client);
            }
            return client;
        }
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        open = true;
        post(new Runnable() {
            @Override public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    /** This client's view of the conversation; the client becomes one of its members. */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    synchronized boolean isMember(String conversationId) {
        return conversations.containsKey(conversationId);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
