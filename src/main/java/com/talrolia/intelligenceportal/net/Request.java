package com.talrolia.intelligenceportal.net;

/**
 * Http.sendRequest 发送的一次 GET 请求：地址、结果回调和超时回调
 */
public class Request {
    private final String url;
    private final HttpHandler handler;
    private final Timer.TimerHandler timerHandler;

    public Request(String url, HttpHandler handler, Timer.TimerHandler timerHandler) {
        this.url = url;
        this.handler = handler;
        this.timerHandler = timerHandler;
    }

    public String getUrl() {
        return url;
    }

    public HttpHandler getHandler() {
        return handler;
    }

    public Timer.TimerHandler getTimerHandler() {
        return timerHandler;
    }
}
