/*
 * Speaks one fixed text through the system TextToSpeech engine. initTTs must run before speak: it
 * creates the engine asynchronously, and ready becomes true only once onInit reports success. A
 * speak call made before then just sets pending, and onInit replays it. Progress goes to an
 * optional TtsProgressListener, and after stop a new initTTs is needed before speaking again.
 */
package sybeto.siji.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播报：百度语音合成的主机这里没有，用系统 TextToSpeech 播报同样的文字
 */
public class BaiDuTtsHelper {
    private Context context;
    private String text;
    private TextToSpeech tts;
    private boolean ready = false;
    private boolean pending = false;
    private TtsProgressListener listener;

    public BaiDuTtsHelper(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public void setProgress(TtsProgressListener listener) {
        this.listener = listener;
    }

    public void initTTs() {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Returns early on init failure or when stop already cleared tts. ready then stays
                // false, and a pending request is never played.
                if (status != TextToSpeech.SUCCESS || tts == null) return;
                tts.setLanguage(Locale.CHINA);
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        // Playback start is reported as onSynthesisDone.
                        if (listener != null) listener.onSynthesisDone();
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if (listener != null) listener.onPlayDone();
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // An error ends the same way as a normal finish, so the listener cannot
                        // tell the two apart.
                        if (listener != null) listener.onPlayDone();
                    }
                });
                ready = true;
                if (pending) speak();
            }
        });
    }

    /**
     * 初始化还没完成时先记下，完成后再播
     */
    public void speak() {
        // Before initTTs or after stop the call is dropped, not deferred.
        if (tts == null) return;
        if (!ready) {
            pending = true;
            return;
        }
        pending = false;
        // QUEUE_FLUSH drops anything still playing, so a repeated call restarts the text instead
        // of queueing it.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "alert");
    }

    public void stop() {
        if (tts == null) return;
        tts.stop();
        tts.shutdown();
        tts = null;
        ready = false;
    }

    public static abstract class TtsProgressListener {
        public void onSynthesisDone() {
        }

        public void onPlayDone() {
        }
    }
}
