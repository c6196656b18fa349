/*
 * MessageEvent with an extra integer state; its message text is always null.
 */
package com.jalrera.xumi.bean.event;

public class StateEvent extends MessageEvent {

    public int state;

    public StateEvent(int msgType, int state) {
        super(msgType);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
