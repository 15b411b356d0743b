package com.talrolia.intelligenceportal_extends;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;

/**
 * Checks each reply for an expired session: the server answers retStatus 9 when the request's
 * access token is no longer valid. The user is then signed out and sent to the login screen.
 */
public class TokenOper {
    /** The reply status of a request whose access token has expired. */
    public static final int TOKEN_INVALID = 9;
    private final BaseActivity activity;
    private final int requestType;

    private TokenOper(BaseActivity activity, Handler handler, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    public static TokenOper getInstnce(BaseActivity activity, Handler handler, int requestType) {
        return new TokenOper(activity, handler, requestType);
    }

    /** True when it took over the reply: the session expired and the user was signed out. */
    public boolean checkTokenValid(int retStatus, String msg, boolean fromCache) {
        if (fromCache || retStatus != TOKEN_INVALID) {
            return false;
        }
        IpApplication app = IpApplication.getInstance();
        app.getTokenMap().remove(requestType);
        app.setSPData("verifyToken", "");
        app.setUserId("");
        app.setRealNameState("2");
        ConstRegister.isLogin = false;
        Toast.makeText(activity, msg == null || msg.isEmpty() ? "登录已失效，请重新登录" : msg, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Context) activity).startActivity(intent);
        return true;
    }
}
