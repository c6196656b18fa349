/*
 * MessageEvent that also carries a connectivity NetworkInfo.State. Its message text stays null
 * because only the type code is passed to the parent.
 */
package com.jalrera.xumi.bean.event;

import android.net.NetworkInfo;

//网络状态事件
public class NetworkStateEvent extends MessageEvent {

    public NetworkInfo.State state;

    public NetworkStateEvent(int msgType, NetworkInfo.State state) {
        super(msgType);
        this.state = state;
    }

    public NetworkInfo.State getState() {
        return state;
    }
}
