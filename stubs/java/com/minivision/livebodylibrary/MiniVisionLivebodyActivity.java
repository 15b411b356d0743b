package com.minivision.livebodylibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in: the MiniVision live-body check screen. There is no camera or face engine here: the
 * screen shows a plain prompt and ends with whatever result the host hands back for it
 * (detectResultCode, guid and imagePath, as the SDK returns); leaving it cancels.
 */
public class MiniVisionLivebodyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText("请正对屏幕，眨眨眼");
        prompt.setTextColor(Color.WHITE);
        prompt.setBackgroundColor(Color.BLACK);
        prompt.setGravity(Gravity.CENTER);
        setContentView(prompt);
        setResult(RESULT_CANCELED);
    }
}
