package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * 网络图片的缩放：广告图按屏幕宽度，"@all-6x" 图标按屏幕密度
 */
public class BitmapOper {
    private static BitmapOper instance;
    private final DisplayMetrics metrics;

    private BitmapOper(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static BitmapOper getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapOper(context);
        }
        return instance;
    }

    /** Scales an ad picture to the screen width, keeping its proportions. */
    public Bitmap operBitmap(Bitmap bitmap) {
        return scale(bitmap, (float) metrics.widthPixels / bitmap.getWidth());
    }

    /**
     * Scales an icon drawn at 6x (the "@all-6x.png" pictures) to the screen's density, e.g. a 144
     * px icon becomes 72 px at density 3.
     */
    public Bitmap greenScore(Bitmap bitmap) {
        return scale(bitmap, metrics.density / 6f);
    }

    private Bitmap scale(Bitmap bitmap, float ratio) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
