package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in: the BestPay payment screen. It takes no payment and ends at once with
 * RESULT_CANCELED and the extra "result" = "未支付".
 */
public class PayResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result", "未支付");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
