/*
 * Base event pairing an integer type code with an optional text message. The one-argument
 * constructor leaves msg null, and neither field can change once the event is built.
 */
package com.jalrera.xumi.bean.event;

public class MessageEvent {
    private int msgType;
    private String msg;

    public MessageEvent(int msgType) {
        this.msgType = msgType;
    }

    public MessageEvent(int msgType, String msg) {
        this.msgType = msgType;
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }
}
