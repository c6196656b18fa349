/*
 * Callback that receives a single show-or-hide flag when a panel switches.
 */
package com.jalrera.xumi.common.keyboard;

/**
 * 切换面板回调接口
 */
public interface PanelSwitchListener {

    void switchTo(boolean isShow);
}
