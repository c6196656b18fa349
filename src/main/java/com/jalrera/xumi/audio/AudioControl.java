/*
 * Singleton that reads and steps the media (music) stream volume through the system AudioManager,
 * which the constructor looks up from the application returned by GlobalContext.getContext.
 * Because of that lookup, get must only be called after the application's onCreate has run.
 * raiseVoice and lowerVoice each move the volume one step, within 0 and the stream maximum.
 */
package com.jalrera.xumi.audio;

import android.content.Context;
import android.media.AudioManager;

import com.jalrera.xumi.app.GlobalContext;
import com.jalrera.xumi.utils.Logger;

import java.util.Locale;

//音量控制类
public class AudioControl {
    private static AudioControl instance;
    private AudioManager audioManager;

    //构造
    public AudioControl() {
        Context context = GlobalContext.getContext();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    //单例
    public static AudioControl get() {
        // Double-checked: the lock is only taken while no instance exists yet.
        if (instance == null) {
            synchronized (AudioControl.class) {
                if (instance == null) {
                    instance = new AudioControl();
                }
            }
        }
        return instance;
    }

    //获取手机当前音量
    public int getMusicStreamVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    //获取手机最大音量
    public int getMusicStreamMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    //【+】音量
    public void raiseVoice() {
        int volume = getMusicStreamVolume();
        int maxVolume = getMusicStreamMaxVolume();
        Logger.debug("AudioControl", String.format(Locale.ENGLISH, "raiseVoice volume:%d, maxVolume:%d", volume, maxVolume));
        // At the maximum nothing happens. Otherwise, for volume 7 of 15, the adjust call shows the
        // system volume panel and the set call then pins the stream to exactly 8.
        if (volume < maxVolume) {
            volume++;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    //【-】音量
    public void lowerVoice() {
        int volume = getMusicStreamVolume();
        Logger.debug("AudioControl", String.format(Locale.ENGLISH, "lowerVoice volume:%d", volume));
        // At 0 the call does nothing, so the volume never goes below zero.
        if (volume > 0) {
            volume--;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }
}
