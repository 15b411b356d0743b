package com.talrolia.intelligenceportal.utils.gird;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 手势密码解锁页：应用从后台回到前台且开启了手势验证时出现，画对已保存的手势才关闭。
 * 还没有保存手势时转到设置手势页。
 */
public class GridInputActivity extends BaseActivity {
    private LocusPassWordView lpwv;
    private TextView input_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_grid_input_activity);
        ((TextView) findViewById(R.id.text_title)).setText("手势密码");
        input_tip = (TextView) findViewById(R.id.input_tip);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        if (lpwv.isPasswordEmpty()) {
            startActivity(new Intent(this, SetGirdPasswordActivity.class));
            finish();
            return;
        }
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String numbers) {
                if (lpwv.verifyPassword(numbers)) {
                    finish();
                } else {
                    input_tip.setText("手势密码错误，请重新绘制");
                    lpwv.clearPassword();
                }
            }
        });
    }

    /** The lock cannot be skipped: back sends the app to the background instead. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
