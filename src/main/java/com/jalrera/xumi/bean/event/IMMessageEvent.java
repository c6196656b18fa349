package com.jalrera.xumi.bean.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

//IM新消息事件
public class IMMessageEvent {
    private AVIMMessage mAVIMMessage;
    private AVIMConversation mAVIMConversation;

    /**
     * A message that arrived on the IM client, with the conversation it belongs to.
     */
    public IMMessageEvent(AVIMMessage message, AVIMConversation conversation) {
        mAVIMMessage = message;
        mAVIMConversation = conversation;
    }

    public AVIMMessage getAVIMMessage() {
        return mAVIMMessage;
    }

    public AVIMConversation getAVIMConversation() {
        return mAVIMConversation;
    }
}
