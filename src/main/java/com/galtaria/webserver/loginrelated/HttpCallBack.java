/*
 * Receives a request's outcome: success gets the parsed result, fail and error a message.
 */
package com.galtaria.webserver.loginrelated;

public interface HttpCallBack<T extends HttpResult> {
    /**
     * 请求成功
     */
    public void success(T result);

    /**
     * 请求失败
     */
    public void fail(String errorMsg);

    public void error(String errorMsg);
}
