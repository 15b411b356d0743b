package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: the ChinaUMS unified payment plug-in. No payment app can be reached here, so every
 * request is answered as cancelled by the user (never paid), on the main thread, to the listener.
 */
public class UnifyPayPlugin {
    public static final String CODE_CANCELLED = "1000";

    private static UnifyPayPlugin instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(CODE_CANCELLED, "支付已取消");
            }
        });
    }
}
