package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.talrolia.intelligenceportal.IpApplication;

/**
 * 语音播报。首页创建时初始化，离开前台时停止播报；intentType 记下从哪个入口进入首页。
 */
public class VoiceUtil {
    private static VoiceUtil instance;
    private final TextToSpeech tts;
    private String intentType = "";

    private VoiceUtil(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), null);
    }

    public static void initInstance(Context context) {
        if (instance == null) {
            instance = new VoiceUtil(context);
        }
    }

    public static VoiceUtil getInstance() {
        if (instance == null) {
            instance = new VoiceUtil(IpApplication.getInstance());
        }
        return instance;
    }

    public void stopPlay() {
        tts.stop();
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }
}
