/*
 * Carries nothing; subscribers react to its arrival alone.
 */
package com.jalrera.xumi.bean.event;

public class EmptyEvent {
    //空事件，表示事件携带数据为空
}
