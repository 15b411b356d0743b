/*
 * Lets the user crop an image with uCrop's gesture view. The input Uri, output path, aspect ratio
 * and maximum size are read from AppSession in onCreate. Pressing the save control writes a JPEG
 * at quality 90 to the output file and reports its path through AppSession.notifyResult. A failed
 * load, a failed crop or a missing input or output reports null instead. With gesture index 2,
 * both scaling and rotating are enabled.
 */
package com.qualenex.directbank;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import lib.base.support.session.AppSession;
import lib.base.support.util.DialogUtil;
import lib.base.support.util.StringUtil;

import java.io.File;

/**
 * Crop Image Activity.
 */
public class CropActivity extends BaseFragmentActivity {

    public static final Bitmap.CompressFormat OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG;

    private Bitmap.CompressFormat compressFormat = OUTPUT_FORMAT;
    private int compressQuality = 90;
    /**
     * Indexed by applyGestureMode, so only indexes 0 to 2 are valid; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] gestureModes = {1, 2, 3 };

    private Uri outputUri;
    private String outputPath;

    private UCropView cropView;
    private GestureCropImageView cropImageView;

    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {

        @Override
        public void onRotate(float currentAngle) {
        }

        @Override
        public void onScale(float currentScale) {
        }

        @Override
        public void onLoadComplete() {
            // Fades the crop view to full opacity over 300 ms once the image has loaded.
            cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
            supportInvalidateOptionsMenu();
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A failed load reports a null result rather than a path.
            AppSession.notifyResult(null);
        }

    };

    /**
     * Save cropped image to {@link #outputUri}
     */
    private void saveCroppedImage() {
        supportInvalidateOptionsMenu();
        // The crop runs asynchronously; on success the plain output path, not the Uri, is
        // reported.
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, outputUri, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped() {
                AppSession.notifyResult(outputPath);
            }

            @Override
            public void onCropFailure(@NonNull Exception e) {
                AppSession.notifyResult(null);
            }
        });
    }

    /**
     * Setup crop view.
     */
    private void setupCropView() {
        // The layout must contain R.id.ucrop. This must run before loadCropParams, which uses
        // cropImageView.
        cropView = findViewById(R.id.ucrop);
        cropImageView = cropView.getCropImageView();
        cropImageView.setTransformImageListener(transformListener);
    }

    /**
     * Do initialization according to parameters.
     */
    private void loadCropParams() {
        final Uri inputUri = (Uri)AppSession.getObject("InputUri");
        outputPath = AppSession.getString("OutputPath");
        // With no output path, the user is asked to pick the image again and the screen closes on
        // confirm, as far as closeOnBack allows. The early return also skips the aspect and size
        // setup.
        if (StringUtil.isEmpty(outputPath)) {
            DialogUtil.showConfirmDialog(activity,"请重新选择图片",
                    new DialogUtil.Callback() {
                @Override
                public void onConfirm() {
                    finishIfAllowed();
                }
            });
            return;
        }
        outputUri = Uri.fromFile(new File(outputPath));
        if (inputUri != null && outputUri != null) {
            try {
                // A load error is reported as a null result, but the setup below still runs.
                cropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                AppSession.notifyResult(null);
            }
        } else {
            AppSession.notifyResult(null);
        }

        int aspectRatioX = AppSession.getInt("AspectX");
        int aspectRatioY = AppSession.getInt("AspectY");
        // Example: AspectX 3 and AspectY 4 give a ratio of 0.75. If either value is not positive,
        // 0 is used, which uCrop takes as the source image's own ratio.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropImageView.setTargetAspectRatio((float) aspectRatioX / aspectRatioY);
        } else {
            cropImageView.setTargetAspectRatio(0.0F);
        }

        int maxSizeX = AppSession.getInt("MaxWidth");
        int maxSizeY = AppSession.getInt("MaxHeight");
        // Both limits must be positive; otherwise only a warning is logged and no maximum output
        // size is set.
        if (maxSizeX > 0 && maxSizeY > 0) {
            cropImageView.setMaxResultImageSizeX(maxSizeX);
            cropImageView.setMaxResultImageSizeY(maxSizeY);
        } else {
            Log.w("CropActivity","EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_crop);
        // Title mode 1 shows the left icon and the right text, which becomes the save label below;
        // the click is attached to the flRight container.
        setupTitleBar("裁剪图片", 1);
        setupCropView();
        loadCropParams();
        applyGestureMode(2);
        TextView saveLabel = findViewById(R.id.tvRight);
        saveLabel.setText("保存");
        findViewById(R.id.flRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCroppedImage();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null-checked because setupCropView may not have run yet.
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    // mode values: 1 scale, 2 rotate, 3 both
    private void applyGestureMode(int mode) {
        // Example: applyGestureMode(2) reads gestureModes[2] = 3, so both checks are true and both
        // scaling and rotation are enabled.
        cropImageView.setScaleEnabled(gestureModes[mode] == 3 || gestureModes[mode] == 1);
        cropImageView.setRotateEnabled(gestureModes[mode] == 3 || gestureModes[mode] == 2);
    }
}
