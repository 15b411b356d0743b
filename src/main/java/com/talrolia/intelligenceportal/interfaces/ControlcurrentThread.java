package com.talrolia.intelligenceportal.interfaces;

import android.os.AsyncTask;

/** Hands the task that runs a request to the screen, so that the screen can cancel it. */
public interface ControlcurrentThread {
    void getControlcurrentThread(AsyncTask currentTask);
}
