package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐行滚动的文字：setScrollText 给出的多行文字每次显示一行，每隔 3 秒换下一行，循环播放。
 */
public class ScrollTextView extends TextView {

    private static final long INTERVAL = 3000;

    private String[] lines = new String[0];
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (lines.length > 1) {
                index = (index + 1) % lines.length;
                setText(lines[index]);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollText(String text) {
        removeCallbacks(next);
        lines = text == null ? new String[0] : text.split("\n");
        index = 0;
        setText(lines.length > 0 ? lines[0] : "");
        if (lines.length > 1) {
            postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
