package com.talrolia.intelligenceportal_extends;

import android.content.Intent;
import android.os.Bundle;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * The launcher: it starts the session as a guest (real-name state "2", no user) and opens the
 * home screen.
 */
public class LeaderLoginPreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_login_pre);
        IpApplication app = IpApplication.getInstance();
        app.setUserId("");
        app.setRealNameState("2");
        app.setSPData("verifyToken", "");
        ConstRegister.isLogin = false;
        IpApplication.isNewMain = true;
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }
}
