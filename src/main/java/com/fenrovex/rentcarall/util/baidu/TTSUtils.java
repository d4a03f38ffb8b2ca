/*
 * Speaks Chinese text with the platform engine. If speaking fails, the text is held until
 * initialization succeeds, and then only the latest held text is spoken.
 */
package com.fenrovex.rentcarall.util.baidu;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech，中文）；引擎未就绪时先记下，就绪后播报最后一句
 */
public class TTSUtils {
    private TextToSpeech tts;
    private String pendingText;

    public TTSUtils(Context context) {
        // The application context keeps the engine from holding on to a screen.
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(Locale.CHINA);
                    if (pendingText != null) {
                        String text = pendingText;
                        pendingText = null;
                        speak(text);
                    }
                }
            }
        });
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops anything still being spoken. A failed speak, as happens before onInit,
        // stores the text and replaces any earlier pending text.
        if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null) != TextToSpeech.SUCCESS) {
            pendingText = text;
        }
    }
}
