package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in: uCrop's crop view. There are no gestures or animations here (the scale and rotate
 * switches are only kept): the crop is the largest centred part of the picture with the target
 * aspect ratio (0: the picture's own), scaled down to fit the maximum result size when one is set,
 * and cropAndSaveImage writes it to the output Uri in the given format and quality.
 */
public class GestureCropImageView extends TransformImageView {

    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /** No animation runs here. */
    public void cancelAllAnimations() {
    }

    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, Uri outputUri, BitmapCropCallback callback) {
        if (sourceBitmap == null) {
            callback.onCropFailure(new IllegalStateException("no picture loaded"));
            return;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        float aspect = targetAspectRatio > 0 ? targetAspectRatio : (float) width / height;
        int cropWidth = width;
        int cropHeight = Math.round(width / aspect);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = Math.round(height * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(sourceBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                && (cropWidth > maxResultImageSizeX || cropHeight > maxResultImageSizeY)) {
            float scale = Math.min((float) maxResultImageSizeX / cropWidth, (float) maxResultImageSizeY / cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                    Math.max(1, Math.round(cropHeight * scale)), true);
        }
        try {
            OutputStream out;
            if (ContentResolver.SCHEME_FILE.equals(outputUri.getScheme())) {
                File file = new File(outputUri.getPath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                out = new FileOutputStream(file);
            } else {
                out = getContext().getContentResolver().openOutputStream(outputUri);
                if (out == null) {
                    throw new IOException("cannot write " + outputUri);
                }
            }
            try {
                cropped.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            callback.onCropFailure(e);
            return;
        }
        callback.onBitmapCropped();
    }
}
