package com.qualenex.directbank.face;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in: the EyeCool SDK's liveness screen (its parameters come as XML in KEY_PARAMS). There is
 * no camera or face engine here: the screen shows a plain prompt and ends with whatever result the
 * host hands back for it (RESULT_OK with the photo folder in KEY_RESULT_PATH, or a failure code
 * 1001-1010, as the SDK returns); leaving it answers 1009, cancelled.
 */
public class EyeCoolLiveActivity2 extends BaseLiveActivity {

    public static final String KEY_PARAMS = "params";

    private static final int RESULT_LIVE_CANCEL = 1009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText("请正对屏幕，按提示完成动作");
        prompt.setTextColor(Color.WHITE);
        prompt.setBackgroundColor(Color.BLACK);
        prompt.setGravity(Gravity.CENTER);
        setContentView(prompt);
        setResult(RESULT_LIVE_CANCEL);
    }
}
