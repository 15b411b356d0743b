package com.galtaria.plugin;

import android.content.Context;

import com.galtaria.app.PaymentTask;

import java.util.Hashtable;

/**
 * Stand-in: the BestPay gateway pay plug-in's entry point. Like the payment task it never pays:
 * the caller gets "not paid" on request 1000.
 */
public class Plugin {

    public static void pay(Context context, Hashtable<String, String> params) {
        new PaymentTask(context).pay(params);
    }
}
