package com.hoperun.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.scan.NewScanActivity;

/**
 * Stand-in: the hoperun ZXing camera scanner. There is no camera here: the screen shows the
 * title and the description that the caller sends (extras "title", "description", "textcolor")
 * and waits; the host hands it the decoded text through {@link #handleDecode(String)}, and it
 * ends with RESULT_OK and the text in the result extra "result" (and "2dcode", which the parking
 * SDK's scan action reads). Back ends it with
 * RESULT_CANCELED. The extra "tabindex" picks the tab as in the library: 1 (pay code) and 2
 * (social card) open the app's NewScanActivity on that tab ("clickFlag" 0 or 1) and end this
 * screen, as NewScanActivity's own scan tab opens this one and ends; 0, the default, is the
 * scanner. The callers' other extras (realnamestate, hascitycard, showbottom) are not used here.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int tab = intent.getIntExtra("tabindex", 0);
        if (tab != 0) {
            startActivity(new Intent(this, NewScanActivity.class).putExtra("clickFlag", tab - 1));
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText(intent.getStringExtra("title"));
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        TextView description = new TextView(this);
        description.setText(intent.getStringExtra("description"));
        description.setTextColor(intent.getIntExtra("textcolor", Color.DKGRAY));
        description.setGravity(Gravity.CENTER);
        root.addView(title);
        root.addView(description);
        setContentView(root);
    }

    /** The decoded text: ends the scan with it. */
    public void handleDecode(String text) {
        Intent data = new Intent();
        data.putExtra("result", text);
        data.putExtra("2dcode", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
