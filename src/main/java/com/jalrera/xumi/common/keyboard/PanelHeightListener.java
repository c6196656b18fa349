package com.jalrera.xumi.common.keyboard;

/**
 * Implemented by views that follow the soft keyboard height, such as PanelLayout.
 */
public interface PanelHeightListener {
    /**
     * 刷新面板Panel的高度
     * @param keyboardHeight Panel所处键盘的高度
     */
    void refreshHeight(int keyboardHeight);
}
