package com.minivision.livebodylibrary.util;

import android.content.Context;

/**
 * Stand-in: the MiniVision face detector, whose init loads the detection model; there is no
 * model here, so there is nothing to load.
 */
public class FaceDetector {
    public static void init(Context context) {
    }
}
