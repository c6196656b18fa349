/*
 * Presses the hardware volume keys through dispatchKeyEvent on the login screen and then on the
 * main screen, and reads the music-stream level back from AudioControl each time. The level left
 * by the first screen is where the second screen starts. The main screen needs signIn and
 * grantPhoneSetup before it is launched.
 */
package com.jalrera.xumi.audio;

import android.app.Activity;
import android.view.KeyEvent;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.ui.activity.MainActivity;
import com.jalrera.xumi.ui.activity.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AudioControlTest extends AppTestCase {

    /**
     * Sends only ACTION_DOWN events, one per step, so each loop turn counts as one key press.
     */
    private static void press(Activity screen, int key, int times) {
        for (int i = 0; i < times; i++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    /** On any screen (login, main) the volume keys step the media volume one at a time, between 0 and the maximum. */
    @Test
    public void volumeKeysStepMediaVolume() throws Exception {
        Activity screen = launch(LoginActivity.class);
        AudioControl audio = AudioControl.get();
        int max = audio.getMusicStreamMaxVolume();
        // Pressing down max + 1 times brings the level to 0 from any starting level, and the extra
        // press shows it does not go below 0; with a maximum of 15, that is 16 presses.
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN, max + 1);
        assertEquals(0, audio.getMusicStreamVolume());
        signIn();
        grantPhoneSetup();
        screen = launch(MainActivity.class);
        press(screen, KeyEvent.KEYCODE_VOLUME_UP, 1);
        assertEquals(1, audio.getMusicStreamVolume());
        // From 1, another max presses would reach max + 1, so ending at max shows the level is
        // clamped at the top.
        press(screen, KeyEvent.KEYCODE_VOLUME_UP, max);
        assertEquals(max, audio.getMusicStreamVolume());
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN, 1);
        assertEquals(max - 1, audio.getMusicStreamVolume());
    }
}
