package com.iflytek.cloud;

/**
 * Stand-in: the iFlytek speech SDK's engine start-up callback.
 */
public interface InitListener {
    void onInit(int code);
}
