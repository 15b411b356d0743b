package com.kang.zbar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in: the ZBar camera scanner of the galtaria plug-ins. There is no camera here: the
 * screen waits for the host to hand it the decoded text through {@link #handleDecode(String)},
 * and ends with RESULT_OK and the text in the result extra "BarcodeResult". Back ends it with
 * RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.BLACK);
        hint.setBackgroundColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        setContentView(hint);
    }

    /** The decoded text: ends the scan with it. */
    public void handleDecode(String text) {
        Intent data = new Intent();
        data.putExtra("BarcodeResult", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
