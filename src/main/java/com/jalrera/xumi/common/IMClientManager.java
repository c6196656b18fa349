/*
 * Lazily created singleton that opens one user's IM client and forwards only that client's
 * incoming messages. The constructor registers a default message handler, which compares each
 * message's receiver with whatever the client field currently holds. So nothing is forwarded until
 * openAVIMClient has run, and opening another user switches which client is matched. The login
 * flag is written only in the open callback, so it stays false until the first open completes.
 */
package com.jalrera.xumi.common;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.jalrera.xumi.bean.event.IMMessageEvent;
import com.jalrera.xumi.utils.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the user's IM client. Every message that reaches that client is posted on EventBus as an
 * IMMessageEvent.
 */
public class IMClientManager {
    private static IMClientManager instance;

    private AVIMClient client;
    private boolean login;

    /**
     * Synchronized so concurrent first calls create a single instance, which also keeps the
     * default handler registered only once.
     */
    public static synchronized IMClientManager get() {
        if (instance == null) {
            instance = new IMClientManager();
        }
        return instance;
    }

    private IMClientManager() {
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient receiver) {
                // Identity comparison: messages received by any other AVIMClient instance are
                // dropped.
                if (receiver == client) {
                    EventBus.getDefault().post(new IMMessageEvent(message, conversation));
                }
            }
        });
    }

    /**
     * Opens the client of the given user and reports the result to callback; on success isLogin()
     * is true.
     */
    public void openAVIMClient(String userId, final AVIMClientCallback callback) {
        // The field is replaced before open completes, so the handler already matches the new
        // client even if opening then fails.
        client = AVIMClient.getInstance(userId);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                Logger.debug("IMClientManager", "open IM client, error:" + e);
                // A failed reopen turns login back to false, even after an earlier success.
                login = e == null;
                callback.done(avimClient, e);
            }
        });
    }

    public boolean isLogin() {
        return login;
    }

    public AVIMClient getAVIMClient() {
        return client;
    }
}
