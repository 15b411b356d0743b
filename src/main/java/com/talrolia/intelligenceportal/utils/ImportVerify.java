package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.login.LoginUtils;

/**
 * 重要模块的打开校验。需要校验的模块只对已登录的用户打开，游客先去登录；校验通过后把调用方给的
 * what 发给 IpApplication.setVerifyHandler 登记的 Handler，由它打开模块。
 */
public class ImportVerify {
    private final Context context;

    private ImportVerify(Context context) {
        this.context = context;
    }

    public static ImportVerify getInstance(Context context) {
        return new ImportVerify(context);
    }

    /**
     * @param needVerify 模块是否需要校验
     * @param key        模块 key
     * @param what       校验通过后发给校验 Handler 的消息号
     */
    public void isShowVerify(boolean needVerify, String key, int what) {
        if (!pass(needVerify)) {
            return;
        }
        Handler handler = IpApplication.getInstance().getVerifyHandler();
        if (handler != null) {
            handler.obtainMessage(what, key).sendToTarget();
        }
    }

    /** 模块已由调用方打开时只做校验，不再通知校验 Handler。 */
    public void isShowVerify(boolean needVerify, String key) {
        pass(needVerify);
    }

    private boolean pass(boolean needVerify) {
        if (!needVerify || !"2".equals(IpApplication.getInstance().getRealNameState())) {
            return true;
        }
        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
        if (context instanceof Activity) {
            LoginUtils.loginIntent((Activity) context);
        }
        return false;
    }
}
