/*
 * Event with one boolean; the no-arg constructor leaves it false, and nothing changes it after
 * construction.
 */
package com.jalrera.xumi.bean.event;

//通过 state 标记事件状态
public class FlagEvent {
    private boolean state;

    public FlagEvent() {

    }

    public FlagEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }


}
