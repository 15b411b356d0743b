package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 预约挂号确认页：显示配置的提示（"alertmsg"），确定后进入预约挂号，取消则返回
 */
public class ReservationConfirmActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private TextView textAlert;
    private Button btnConfirm;
    private Button btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_confirm);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textAlert = (TextView) findViewById(R.id.text_alert);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        textTitle.setText("预约挂号");
        textAlert.setText(getIntent().getStringExtra("alertmsg"));
        btnLeft.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                startActivity(new Intent(this, ReservationSelectActivity.class));
                finish();
                break;
            case R.id.btn_left:
            case R.id.btn_cancel:
                finish();
                break;
        }
    }
}
