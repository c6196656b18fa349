/*
 * Appends timestamped log lines to a text file under external storage. saveLog formats a line,
 * then resolves the log directory, creating it when needed. The file name comes from a timestamp
 * taken on the first write and then cached, so all lines from one process land in one file. The
 * line is then appended through a synchronized writer. When external storage is not mounted the
 * path comes out null and the line is dropped.
 */
package com.jalrera.xumi.log;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件写入
 *
 */
public class LogFileWriter {
	
	/**
	 * Created lazily by get() and kept for the process, which keeps cachedTimestamp, and so the
	 * file name, fixed.
	 */
	private static LogFileWriter instance;
	private static final String LOG_DIR = "bHealth" + File.separator + "logs";
	
	/**
	 * Null until the first write; after that it is the 14-digit file name stem that every write
	 * reuses.
	 */
	private String cachedTimestamp;
	
    public static LogFileWriter get(){
    	if(instance == null){
    		instance = new LogFileWriter();
    	}
    	return instance;
    }
	
	/**
	 * Line format, e.g. tag "Net", msg "ok", type "D": "[yyyy-MM-dd HH:mm:ss] D--Net--ok" plus a
	 * newline.
	 */
	public void saveLog(String tag, String msg, String type){
		StringBuffer sb = new StringBuffer();
		sb.append(getTimePrefix()).append(type).append("--").append(tag).append("--").append(msg).append("\n");
		// A null log directory makes buildLogFilePath return null, which writeToFile treats as
		// nothing to write.
		String filePath = buildLogFilePath(getLogPath(), getTimestamp());
		writeToFile(filePath, sb.toString());
	}

    /**
     * Opens the file in append mode on each call and closes it in finally; IO errors are printed
     * and swallowed.
     */
    private synchronized void writeToFile(String path, String content) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, true);
            writer.write(content);

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
    //创建日志目录并返回日志文件路径
    private String buildLogFilePath(String dirPath, String timestamp) {
        String path = null;
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(timestamp)) {
            File file = new File(dirPath);
            if (!file.exists()) {
                // The mkdirs result is not checked; if the directory still does not exist, opening
                // the file fails in writeToFile and the error is swallowed there.
                file.mkdirs();
            }
            path = new File(dirPath + File.separator + timestamp + ".txt").toString();
        }
        return path;
    }
    
    private String getTimestamp() {
    	String timestamp;
    	if (!TextUtils.isEmpty(cachedTimestamp)) {
			timestamp = cachedTimestamp;
		} else {
			// No Locale is given here, so the default locale formats the digits of the file name.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			cachedTimestamp = format.format(new Date(System.currentTimeMillis()));
			timestamp = cachedTimestamp;
		}
    	return timestamp;
    }

    /**
     * 获取日志存放路径
     */
    public String getLogPath() {
        String sdPath = null;
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            sdPath = Environment.getExternalStorageDirectory().getPath();
        }else{
        	return null;
        }
        return sdPath + File.separator + LOG_DIR;
    }
    
    private String getTimePrefix(){
    	StringBuilder sb = new StringBuilder();
        SimpleDateFormat logSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dt = new Date(System.currentTimeMillis());
        sb.append("[").append(logSdf.format(dt)).append("]").append(" ");
        return sb.toString();
    }
}
