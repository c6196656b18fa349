package com.jalrera.xumi.utils;

/**
 * Settings of the app: where its servers are, and log and download options. The addresses point at this
 * machine by default; a run may set them before the app starts its requests.
 */
public class AppConfig {

    /** Base address of the app's server (no trailing slash). */
    public static String serverUrl = "http://127.0.0.1:8090";

    /** Base address of the WeChat API (no trailing slash). */
    public static String weChatApiUrl = "http://127.0.0.1:8091";

    /** The FTP server the logs are uploaded to. */
    public static String ftpHost = "127.0.0.1";
    public static int ftpPort = 2121;
    public static String ftpUser = "xumi";
    public static String ftpPassword = "xumi";

    /** Whether log lines are also saved to files. */
    public static boolean debugEnabled = true;

    /** Folder under external storage where the app's update APK is saved. */
    public static final String DOWNLOAD_DIR = "SampleVendor/apks";
}
