package com.yalantis.ucrop.callback;

import androidx.annotation.NonNull;

/**
 * Stand-in: uCrop's callback for a crop that is saved (or that failed).
 */
public interface BitmapCropCallback {

    void onBitmapCropped();

    void onCropFailure(@NonNull Exception e);
}
