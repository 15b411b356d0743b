package com.talrolia.intelligenceportal.net;

/**
 * Http 请求成功时在主线程收到的回调：状态码、响应内容和响应序号（单次请求为 0）
 */
public interface HttpHandler {
    void response(int responseCode, byte[] responseData, int index);
}
