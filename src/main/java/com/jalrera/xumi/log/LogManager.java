/*
 * Gate for logging: save forwards to LogFileWriter only while AppConfig.debugEnabled is set and
 * otherwise drops the line; logToServer just calls the uploader's init.
 */
package com.jalrera.xumi.log;

import com.jalrera.xumi.common.LogUploader;
import com.jalrera.xumi.utils.AppConfig;

/**
 * Log管理类
 */
public class LogManager {
    private static LogManager instance;

    public static LogManager get() {
        if(instance == null){
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * 保存日志到文件
     */
    public void save(String tag, String msg, String type){
        if(AppConfig.debugEnabled){
            LogFileWriter.get().saveLog(tag, msg, type);
        }
    }

    public void logToServer(){
    	LogUploader.get().init();
    }
}
