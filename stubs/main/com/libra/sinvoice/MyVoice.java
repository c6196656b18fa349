// Stand-in for the sound-wave link's MyVoice, which plays key/value messages as sound for the monitor to hear:
// nothing is played. The last messages sent are kept in lastSent, and playing tells whether they are still being
// sent, so a stand-in monitor or a test can read what the device would have heard.
package com.libra.sinvoice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyVoice {

    /** Told of messages heard back from the device; the stand-in hears none. */
    public interface listener {
        void onMsg(ArrayList arrayList);
    }

    /** One field sent by sound: key, value and a flag character ('1' marks the last field). */
    public static class VoiceMessageForClient {
        public final String key;
        public final String value;
        public final char flag;

        public VoiceMessageForClient(String key, String value, char flag) {
            this.key = key;
            this.value = value;
            this.flag = flag;
        }
    }

    public static volatile List<VoiceMessageForClient> lastSent = new ArrayList<>();
    public static volatile boolean playing;

    public void init(Context context, listener l) {
    }

    public void sendMsg(List<VoiceMessageForClient> messages) {
        lastSent = new ArrayList<>(messages);
        playing = true;
    }

    public void stopSendMsg() {
        playing = false;
    }
}
