/*
 * Bound, sticky service that starts Wi-Fi monitoring and the log upload when created, and
 * downloads an APK when a client calls DownloadBinder.startDownloadApk. Download progress is
 * reduced to whole percents and handed as message 1 to a main-thread Handler that redraws
 * notification 3. On success all notifications are cleared and MessageEvent 114 is posted with the
 * local file path for installing. On failure, notification 3 is replaced with a failure notice. A
 * new download or onDestroy cancels the task in flight.
 */
package com.jalrera.xumi.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.lt.volley.http.error.VolleyError;
import com.lt.volley.http.HttpResponse;
import com.lt.volley.http.HttpRequest;
import com.lt.volley.http.DownloadRequest;
import com.jalrera.xumi.R;
import com.jalrera.xumi.api.HttpApiImpl;
import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.bean.event.MessageEvent;
import com.jalrera.xumi.common.WifiMonitor;
import com.jalrera.xumi.log.LogManager;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.utils.Logger;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * App检测服务
 */

public class MonitorService extends Service {

	private NotificationCompat.Builder notificationBuilder;
	/**
	 * Set on the first download and null until then, which is why the callbacks check it.
	 */
	private NotificationManager notificationManager;
	/**
	 * The last percent sent to the handler, used to skip repeated values.
	 */
	private int lastProgress;
	private HttpRequest downloadTask;

	/**
	 * Created without a Looper argument, so it runs on the thread that constructs the service, the
	 * main thread; download callbacks can therefore post to it from any thread.
	 */
	private Handler progressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:{
					notificationBuilder = createNotification();
					// msg.obj is the boxed percent; a value of 100 switches the text to the
					// finished message.
					if((int)msg.obj == 100){
						notificationBuilder.setContentText("下载完成");
					}
					notificationBuilder.setProgress(100, (int)msg.obj, false);
					// Id 3 is shared with the failure notice in onError, so each update replaces
					// the same notification.
					notificationManager.notify(3, notificationBuilder.build());
					break;
				}
			}
		}
	};

	private final IBinder binder = new DownloadBinder();

	public class DownloadBinder extends Binder {

		public MonitorService getService() {
			return MonitorService.this;
		}

		public void startDownloadApk(String appUrl, String fileName) {
			downloadApk(appUrl, fileName);
		}
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("MonitorService", "onBind");
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("MonitorService", "onCreate");
		WifiMonitor.get().init(GlobalContext.getContext());
		LogManager.get().logToServer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug("MonitorService", "onDestroy");
		if(downloadTask != null){
			downloadTask.setCanceled(true);
		}
	}

	/**
	 * 开启Service下载apk
	 */
	private void downloadApk(String appUrl, String fileName){
		Logger.debug("MonitorService", String.format("url:%s, fileName:%s", appUrl, fileName));
		// Without mounted external storage the request is ignored and no callback ever fires.
		if(!TextUtils.isEmpty(getSDPath())){
			String sdCardPath = getSDPath() + File.separator + AppConfig.DOWNLOAD_DIR;
			File appDir = new File(sdCardPath);
			if(!appDir.exists()){
				boolean result = appDir.mkdirs();
				Logger.debug("MonitorService", String.format("%b", result));
			}
			final String localPath = sdCardPath + File.separator + fileName;
			Logger.debug("MonitorService", String.format("url:%s, localPath:%s", appUrl, localPath));
			notificationManager = (NotificationManager) GlobalContext.getContext().
					getSystemService(NOTIFICATION_SERVICE);
			// Any earlier download is cancelled before the new request replaces it.
			if(downloadTask != null){
				downloadTask.setCanceled(true);
			}
			downloadTask = HttpApiImpl.get().download(appUrl, localPath, new DownloadRequest.ProgressListener(){

				@Override
				public void onProgress(int progress, int total) {
					// E.g. progress 512 of total 2048 gives 25. A total of 0 makes the float
					// division give infinity or NaN, which the cast turns into Integer.MAX_VALUE
					// or 0.
					int pro = (int) (progress * 100.0f / total);
					// Only a changed percent is sent, so there is at most about one notification
					// update per percent.
					if(pro != lastProgress){
						Logger.debug("MonitorService", String.format(Locale.ENGLISH, "pro:%d", pro));
						lastProgress = pro;
						Message handMsg = progressHandler.obtainMessage(1);
						handMsg.obj = pro;
						handMsg.sendToTarget();
					}
				}

				@Override
				public void onSuccess(HttpResponse result) {
					if(notificationManager != null){
						notificationManager.cancelAll();
					}
					//安装App
					EventBus.getDefault().post(
							new MessageEvent(114, localPath));
				}

				@Override
				public void onError(VolleyError error) {
					// 下载失败时提示用户
					progressHandler.removeMessages(1);
					if(notificationManager != null){
						NotificationCompat.Builder builder = createNotification();
						builder.setContentText("下载失败");
						// A max of 0 removes the progress bar from the notice.
						builder.setProgress(0, 0, false);
						notificationManager.notify(3, builder.build());
					}
				}
			});
		}
    }

	public String getSDPath(){
        boolean sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		Logger.debug("MonitorService", String.format("sdCard Exist:%b", sdCardMounted));
		if(sdCardMounted){
			return Environment.getExternalStorageDirectory().toString();
		}
        return null;
    }

	/**
	 * Returns a fresh builder on each call, with the title, the in-progress text and an empty
	 * 0-of-100 bar; callers override the text and progress.
	 */
	public android.support.v7.app.NotificationCompat.Builder createNotification(){
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				GlobalContext.getContext());
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle("App升级");
		builder.setContentText("正在下载");
		builder.setProgress(100, 0, false);
		return builder;
	}

}
