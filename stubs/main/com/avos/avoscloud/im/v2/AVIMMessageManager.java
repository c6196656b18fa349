// Stand-in for LeanCloud IM's AVIMMessageManager: holds the handler that every received message goes to.
package com.avos.avoscloud.im.v2;

public class AVIMMessageManager {
    static volatile AVIMMessageHandler defaultHandler;

    public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }
}
