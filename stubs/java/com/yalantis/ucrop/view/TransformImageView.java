package com.yalantis.ucrop.view;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in: uCrop's image view: setImageUri loads the picture to crop (a file or content Uri),
 * shows it and tells the listener whether it loaded; the output Uri is kept for the crop.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener transformImageListener;
    protected Bitmap sourceBitmap;
    protected Uri outputUri;

    public TransformImageView(Context context) {
        super(context);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public void setImageUri(@NonNull Uri imageUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        Bitmap bitmap = null;
        Exception failure = null;
        try {
            InputStream in = ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())
                    ? new FileInputStream(imageUri.getPath())
                    : getContext().getContentResolver().openInputStream(imageUri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            if (bitmap == null) {
                failure = new IOException("not a picture: " + imageUri);
            }
        } catch (IOException e) {
            failure = e;
        }
        sourceBitmap = bitmap;
        setImageBitmap(bitmap);
        if (transformImageListener != null) {
            if (failure == null) {
                transformImageListener.onLoadComplete();
            } else {
                transformImageListener.onLoadFailure(failure);
            }
        }
    }
}
