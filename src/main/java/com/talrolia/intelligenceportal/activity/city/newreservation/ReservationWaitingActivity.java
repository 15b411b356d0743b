package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 预约挂号等待页：预约挂号已开放（配置 is_yygh_ok 为 "1"）时稍候进入预约挂号，未开放时提示用户稍后再来
 */
public class ReservationWaitingActivity extends BaseActivity implements View.OnClickListener {
    private static final long WAIT_MILLIS = 500;
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private TextView textWaiting;
    private final Handler handler = new Handler();
    private final Runnable enter = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(ReservationWaitingActivity.this, ReservationSelectActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_waiting);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textWaiting = (TextView) findViewById(R.id.text_waiting);
        textTitle.setText("预约挂号");
        btnLeft.setOnClickListener(this);
        if (IpApplication.configMap.containsKey("is_yygh_ok")
                && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
            textWaiting.setText("正在进入预约挂号，请稍候…");
            handler.postDelayed(enter, WAIT_MILLIS);
        } else {
            textWaiting.setText("预约挂号服务暂未开放，请稍后再试");
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(enter);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }
}
