/*
 * Speaks a text with a new TextToSpeech engine per call, but only while the cached "open_read"
 * flag is true for the current user. Each engine speaks at most once and is shut down in onInit
 * when speaking cannot start, or in the progress listener when the utterance ends or fails. The
 * static tts field points only at the most recent engine.
 */
package cn.lansabex.core.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * 语音播报
 *
 */
public class TextToSpeechUtils {

    private static TextToSpeech tts;


    public synchronized static void speak(Context context, String text) {
        boolean isOpen = (boolean) CacheUtils.get(context, "open_read", false);
        if (!isOpen) {
            return;
        }
        // A one-element array lets the anonymous listener reach the engine created in this same
        // statement, which a plain local could not yet hold.
        final TextToSpeech[] engine = new TextToSpeech[1];
        tts = engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                boolean spoken = false;
                if (status == TextToSpeech.SUCCESS) {//android定义的常量 SUCCESS=0

                    int result = engine[0].setLanguage(Locale.CHINA);//体统判断语言是否支持，CHINA为系统语言，国家地区，CHINESE只是语言

                    // Only language or country support proceeds. Any other result, such as missing
                    // data or no support, leads to the shutdown below.
                    if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_AVAILABLE) {//1=LANG_COUNTRY_AVAILABLE支持的情况

                        Bundle params = new Bundle();
                        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // This speak overload needs API 21. QUEUE_FLUSH drops anything this
                            // engine had queued, and the time-based utterance id is what the
                            // progress listener receives.
                            spoken = engine[0].speak(text, TextToSpeech.QUEUE_FLUSH, params, System.currentTimeMillis() + "") == TextToSpeech.SUCCESS;

                        }

                    }

                }
                // onInit can run inside the constructor when no engine binds, before engine[0] is set.
                if (!spoken && engine[0] != null) {
                    engine[0].shutdown();
                }
            }
        });

        // Shutting the engine down on both done and error releases it after its single utterance.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {
                com.apkfuns.logutils.LogUtils.d("start" + s);
            }

            @Override
            public void onDone(String s) {
                com.apkfuns.logutils.LogUtils.d("onDone" + s);
                engine[0].shutdown();
            }

            @Override
            public void onError(String s) {
                com.apkfuns.logutils.LogUtils.d("onError" + s);
                engine[0].shutdown();
            }
        });
    }


}
