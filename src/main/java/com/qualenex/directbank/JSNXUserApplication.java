/*
 * Application subclass whose constructor and onCreate create a Timer and read the application
 * context without keeping either.
 */
package com.qualenex.directbank;

import android.app.Application;

import java.util.Timer;

public class JSNXUserApplication extends Application {

    public JSNXUserApplication() {
        new Timer();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();
    }

}
