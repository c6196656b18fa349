/*
 * Collects the text log files from the log directory, zips them and sends the archive to an FTP
 * server, then deletes the sources and the archive once the upload reports success. init checks
 * for an active network and posts a scan to workHandler. The scan keeps names containing "txt",
 * deletes every other entry and hands the kept list to zipAndUpload, which zips and uploads on a
 * new thread. That thread always posts its result code and the paths to uploadResultHandler, which
 * deletes the files or logs the failure.
 */
package com.jalrera.xumi.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.UserSession;
import com.jalrera.xumi.log.LogFileWriter;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.utils.Logger;
import com.jalrera.xumi.utils.ZipUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日志上传类
 * 
 */
public class LogUploader {
	private static LogUploader instance;

	/**
	 * Built with the no-argument Handler, so posted work runs on the looper of the thread that
	 * creates the instance; that thread needs a looper.
	 */
	private Handler workHandler;
	/**
	 * Shares that looper with workHandler and gets one message per zipAndUpload run, with what as
	 * the result code and obj as the list of paths.
	 */
	private Handler uploadResultHandler;

	public LogUploader() {
		workHandler = new Handler();
		uploadResultHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj holds the log files and the zip; a finished upload removes them
				switch (msg.what) {
				// Files are deleted only for the two success codes, so after any failure the .txt
				// logs stay for the next scan; a leftover zip has no "txt" in its name and that
				// scan deletes it.
				case FtpHelper.UPLOAD_NEW_SUCCESS:
				case FtpHelper.UPLOAD_FROM_BREAK_SUCCESS:
					@SuppressWarnings("unchecked")
					ArrayList<String> tmp = (ArrayList<String>) msg.obj;
					for (String item : tmp) {
						File subFile = new File(item);
						if (subFile.exists()) {
							subFile.delete();
						}
					}

					break;
				// zipAndUpload sets 9 when the FTP connect returns false and 11 when zipping
				// throws.
				case 9:
					Logger.error("SaveLogToServer","SaveLogToServer failed cant connect!");
					break;
				case 11:
					Logger.error("SaveLogToServer","SaveLogToServer failed zipFailed!");
					break;
				default:
					Logger.error("SaveLogToServer","SaveLogToServer failed unknown!");
					break;
				}
			}

		};
	}

	/**
	 * Lazy singleton, so every upload shares the same two handlers.
	 */
	public static LogUploader get() {
		if (instance == null) {
			synchronized (LogUploader.class) {
				if (instance == null) {
					instance = new LogUploader();
				}
			}
		}

		return instance;
	}

	public void init() {
		Context context = GlobalContext.getContext();
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// With no active network nothing is scheduled, and the logs stay on disk until init runs
		// again while a network is up.
		if (networkInfo != null) {
			Logger.debug("LogToServer","beginUploadTask");
			scheduleLogUpload();
		}
	}

	private void scheduleLogUpload() {
		workHandler.post(new Runnable() {
			@Override
			public void run() {
				String logPath = LogFileWriter.get().getLogPath();
				if (TextUtils.isEmpty(logPath)) {
					Logger.debug("LogToServer","logPath is null");
					return;
				}

				File logsFile = new File(logPath);
				if (!logsFile.exists()) {
					// A missing directory is created; a new directory is empty, so this run then
					// stops at the empty-list check.
					if (!logsFile.mkdirs()) {
						Logger.debug("LogToServer","create logsFile failure");
						return;
					}
				}
				String[] list = logsFile.list();
				if (list == null) {
					Logger.debug("LogToServer","list is null");
					return;
				}
				List<String> files = new ArrayList<String>();
				String fileFullPath;
				for (String fileName : list) {
					fileFullPath = logPath + File.separator + fileName;
					// This is a substring test, so a name such as "app.txt.1" is kept; every other
					// entry is removed, including old zips and empty subdirectories.
					if (fileName.indexOf("txt") != -1) {
						files.add(fileFullPath);
					} else {
						File subFile = new File(fileFullPath);
						if (subFile.exists()) {
							if (!subFile.delete()) {
								Logger.debug("LogToServer","delete failure");
							}
						}
					}
				}

				if (files.size() == 0) {
					return;
				}

				// The name is "LogZip:" plus a 14-digit local timestamp and ".zip"; the same name
				// is used for the local archive and for the remote file.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				String time = format.format(new Date(System.currentTimeMillis()));
				StringBuffer sb = new StringBuffer();
				sb.append("LogZip:").append(time).append(".zip");
				String logFileName = sb.toString();

				zipAndUpload(logPath, logFileName, files.toArray(new String[files.size()]));
			}
		});
	}

	private void zipAndUpload(final String dir, final String fileName, final String[] files) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The archive is written into the same directory its sources come from.
				String filepath = dir + File.separator + fileName;
				int what = 0;

				try {
					ZipUtils.zipFiles(files, filepath);
					what = 10;
				} catch (Exception e) {
					e.printStackTrace();
					what = 11;
				}

				FtpHelper ftp = new FtpHelper();
				try {
					// Returning inside try still runs finally, so a zip failure also posts code 11
					// with the paths.
					if (what == 11) {
						return;
					}
					if(ftp.connect(AppConfig.ftpHost, AppConfig.ftpPort, AppConfig.ftpUser, AppConfig.ftpPassword)) {
						// The remote path groups archives by user id, and the code that upload
						// returns becomes msg.what.
						what = ftp.upload(filepath, "BreathHealthLog/" + UserSession.get().getUserId() + "/" + fileName);
					} else {
						what = 9;
					}
				} catch(Exception e) {
					e.printStackTrace();
					what = 10;
				}finally {
					// The list holds the source logs with the archive last, so a success deletes
					// all of them together.
					List<String> sourceFiles = new ArrayList<String>();
					Collections.addAll(sourceFiles, files);
					sourceFiles.add(filepath);
					Message msg = uploadResultHandler.obtainMessage();
					msg.what = what;
					msg.obj = sourceFiles;
					msg.sendToTarget();
				}
			}
		}).start();
	}
}
