// Stand-in for LeanCloud IM's AVIMMessage: a message of a conversation; id, conversation and timestamp are set
// when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String messageId;
    String conversationId;
    long timestamp;
    private String from;

    public String getMessageId() { return messageId; }

    public String getConversationId() { return conversationId; }

    public long getTimestamp() { return timestamp; }

    public String getFrom() { return from; }

    public void setFrom(String from) { this.from = from; }
}
