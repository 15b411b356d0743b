package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 预约挂号"我的"：显示绑定查询（2801）得到的预约账号、姓名、身份证号和手机号
 */
public class ReservationManageMemberActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private LinearLayout layoutAccount;
    private TextView textNoAccount;
    private TextView textAccount, textName, textIdNumber, textPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_member);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        layoutAccount = (LinearLayout) findViewById(R.id.layout_account);
        textNoAccount = (TextView) findViewById(R.id.text_no_account);
        textAccount = (TextView) findViewById(R.id.text_account);
        textName = (TextView) findViewById(R.id.text_name);
        textIdNumber = (TextView) findViewById(R.id.text_idnumber);
        textPhone = (TextView) findViewById(R.id.text_phone);
        textTitle.setText("我的");
        btnLeft.setOnClickListener(this);

        ReservationUtil.Account account = ReservationUtil.CurrentAccount;
        if (account.getYuyueAccount() == null || "".equals(account.getYuyueAccount())) {
            layoutAccount.setVisibility(View.GONE);
            textNoAccount.setVisibility(View.VISIBLE);
        } else {
            textAccount.setText(account.getYuyueAccount());
            textName.setText(account.getName());
            textIdNumber.setText(account.getIdnumber());
            textPhone.setText(account.getPhone());
            layoutAccount.setVisibility(View.VISIBLE);
            textNoAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }
}
