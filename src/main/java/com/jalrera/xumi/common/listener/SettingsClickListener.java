/*
 * Callbacks for settings actions: eight of them receive the clicked card view, and
 * requestUpdateDMBLump receives an int instead. An implementer must provide all nine.
 */
package com.jalrera.xumi.common.listener;

import android.view.View;

/**
 * 个人设置Fragment中Item事件的回调接口
 */
public interface SettingsClickListener {

    void setAutoTestClick(View startCardView);

    void setManualTestStartClick(View startCardView);

    void setManualTestStopClick(View stopCardView);

    void requestUpdateDMBLump(int lump);

    void changeWifiClick(View changeWifiCardView);

    void versionUpdateClick(View version);

    void searchNewDeviceClick(View searchDeviceCardView);

    void unbindDeviceClick(View unbindDeviceCardView);

    void resetConnDeviceClick(View searchDeviceCardView);
}
