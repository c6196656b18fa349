/*
 * Shows an image from a URL or from bytes, optionally at a requested width and height.
 */
package com.jalrera.xumi.common.image;

/**
 * 图片显示的类的接口定义
 */

public interface ImageDisplayer {

    void displayImage(String url);

    void displayImage(String url, int reqWidth, int reqHeight);

    void displayImage(byte[] output);

    void displayImage(byte[] output, int reqWidth, int reqHeight);
}
