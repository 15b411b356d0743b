package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;

/**
 * 语音输入：打开系统的语音识别。
 */
public class SpeechUtil {

    public static void openSpeech() {
        Context context = IpApplication.getInstance();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "当前设备不支持语音输入", Toast.LENGTH_SHORT).show();
        }
    }
}
