/*
 * Event holding one integer type, which is 0 when built with the no-arg constructor and can be
 * changed through its setter.
 */
package com.jalrera.xumi.bean.event;

public class TypeEvent {
    private int type;

    public TypeEvent() {

    }

    public TypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
