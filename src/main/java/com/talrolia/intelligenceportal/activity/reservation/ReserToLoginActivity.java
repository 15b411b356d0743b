/*
 * Sends the user to the login screen. The caller supplies a title extra, which is shown in the
 * header. The back control only closes this screen. The login button clears the in-memory login
 * flag and writes a logout marker to shared preferences. It then calls the application's XMPP stop
 * and activity teardown before starting LoginActivity.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_lishui.R;

public class ReserToLoginActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout btn_left;
    private TextView text_title;
    private Button btn_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restologin);
        initView();
        setListener();
    }
    private void initView() {
        btn_login = (Button)findViewById(R.id.btn_login);
        text_title = (TextView)findViewById(R.id.text_title);
        // The title comes entirely from the caller: ReservationDetailActivity passes a different
        // title depending on whether the patient row or a slot's booking button led here.
        String title = getIntent().getStringExtra("title");
        text_title.setText(title);
        btn_left = (RelativeLayout)findViewById(R.id.btn_left);

    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_login:
                // The order is fixed: the flag and the stored marker are set before the
                // application teardown and before LoginActivity starts, so LoginActivity can
                // already see the logged-out state.
                ConstRegister.isLogin = false;

                SharedPreferences sp = getApplication().getSharedPreferences("spName", MODE_PRIVATE);
                Editor editor = sp.edit();
                editor.putInt("loginout", 1);
                // commit() writes synchronously, so the loginout value of 1 is on disk before the
                // next activity starts.
                editor.commit();
                IpApplication.getInstance().stopXmppService();
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                startActivity(new Intent(com.talrolia.intelligenceportal.activity.reservation.ReserToLoginActivity.this, LoginActivity.class));
                break;
        }
    }
}
