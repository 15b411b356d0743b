package cn.unitid.liveness;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Stand-in: the unitid liveness SDK's camera screen. There is no camera or face engine here: the
 * screen shows a plain prompt and waits for the host to hand it the outcome through
 * onLivenessCompletion (the status, a message and the base64 images by name), as the SDK's
 * engine would; OK marks the check complete.
 */
public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setText("请把脸移入框内");
        prompt.setTextColor(Color.WHITE);
        prompt.setBackgroundColor(Color.BLACK);
        prompt.setGravity(Gravity.CENTER);
        setContentView(prompt);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    /** The camera preview: there is none to stop. */
    public void stopPreview() {
    }
}
