/*
 * Counts down on the main thread, calling onTick about once per interval with the time left and
 * onFinish once the end time passes. start fixes the end as elapsedRealtime plus the total and
 * posts a message at once. Each handled message recomputes the remaining time and posts the next
 * one, so ticks stay tied to the end time even when messages run late. cancel and the handler
 * share the cancelled flag under the object's lock, and cancel also drops any pending message.
 */
package com.jalrera.xumi.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
* 定时任务
* 为了处理cpu进入睡眠模式，使用SystemClock代替Time
 * 设在millisInFuture 毫秒的倒计时，在每一个计数countDownInterval 期间
 * 毫秒期间悄悄的调用onTick（）方法，直到计数完毕
 */
public abstract class CountDownTimer {

	/**
	 * 倒计时总时长，以毫秒为单位
	 */
	private final long millisInFuture;

	/**
	 * 在每个计时调用期间的间隔时间，以毫秒为单位
	 */
	private final long countdownInterval;

	//结束时的时间点（elapsedRealtime，毫秒）
	private long stopTimeMillis;

	/**
	 * 布尔值，代表时候计时被停止了
	 */
	private boolean cancelled = false;

	/**
	 * 创建一个计时器，指定总时间，间隔时间，单位都是毫秒
	 *
	 * @param millisInFuture    倒计时总时长，以毫秒为单位
	 * @param countDownInterval 收到onTick回调的时间间隔
	 */
	public CountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	/**
	 * 取消倒计时
	 */
	public final synchronized void cancel() {
		cancelled = true;
		handler.removeMessages(MSG);
	}

	/**
	 * 开始倒计时
	 */
	public synchronized final CountDownTimer start() {
		cancelled = false;
		// A total of zero or less calls onFinish right away on the caller's thread, with no
		// onTick.
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		stopTimeMillis = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(MSG));
		return this;
	}

	private static final int MSG = 1;

	/**
	 * 倒计时过程中每个间隔回调一次
	 *
	 * @param millisUntilFinished 到完成前还有多长时间
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * 倒计时结束时回调
	 */
	public abstract void onFinish();

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (CountDownTimer.this) {
				if(!cancelled) {//定时器未被取消
					final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();
					// When time is up, onFinish runs and nothing is reposted, ending the chain.
					if (millisLeft <= 0) {
						onFinish();
					} else if (millisLeft < countdownInterval) {
						// 剩余时间不足一个间隔，不再回调onTick，直接延迟到结束
						sendMessageDelayed(obtainMessage(MSG), millisLeft);
					} else {
						long lastTickStart = SystemClock.elapsedRealtime();
						onTick(millisLeft);

						// 扣除onTick执行所花费的时间，计算到下一次滴答的延迟
						long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

						//如果onTick耗时超过一个间隔，跳过错过的间隔
						while (delay < 0) delay += countdownInterval;

						// Example: with a 1000 ms interval and an onTick taking 2300 ms, delay
						// starts at -1300, becomes -300, then 700, so the next tick lands on the
						// next interval boundary.
						sendMessageDelayed(obtainMessage(MSG), delay);
					}
				}
			}
		}
	};
}
