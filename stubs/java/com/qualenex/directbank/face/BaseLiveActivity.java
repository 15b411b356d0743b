package com.qualenex.directbank.face;

import android.app.Activity;

/**
 * Stand-in: the base of the EyeCool SDK's liveness screens. A successful check ends with
 * RESULT_OK and, in the extra KEY_RESULT_PATH, the folder (ending in "/") that holds the photo.
 */
public class BaseLiveActivity extends Activity {

    public static final String KEY_RESULT_PATH = "result_path";
}
