package com.pds.banksdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in: the PDS bank's account-opening screen. The bank can't be reached here, so it answers
 * cancelled at once and closes, returning to the screen that opened it.
 */
public class OpenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
