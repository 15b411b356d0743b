package com.galtaria.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Hashtable;

/**
 * Stand-in: the BestPay payment SDK's order payment task. It never pays: pay() opens
 * {@link PayResultActivity}, which answers the caller's request 1000 as not paid.
 */
public class PaymentTask {
    /** The request code on which the caller receives the payment result. */
    private static final int REQUEST_CODE = 1000;

    private final Context context;

    public PaymentTask(Context context) {
        this.context = context;
    }

    public void pay(Hashtable<String, String> params) {
        Intent intent = new Intent(context, PayResultActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
