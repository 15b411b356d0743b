package com.talrolia.intelligenceportal.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片（ZXing）。
 */
public class CreateQRCode {
    private static final int QR_SIZE = 300;

    /** 300×300 的二维码，四周留标准白边；无法编码时返回 null。 */
    public static Bitmap createImage(String text) {
        return create(text, QR_SIZE, QR_SIZE, null);
    }

    /** 给定尺寸、不留白边的二维码；无法编码时返回 null。 */
    public static Bitmap createImageWithNoBorder(String text, int width, int height) {
        return create(text, width, height, 0);
    }

    private static Bitmap create(String text, int width, int height, Integer margin) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (margin != null) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            return CreateBaCode.toBitmap(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
