/*
 * Keeps status, message and data in one backing map, defaulting to status 0, an empty message and
 * an empty data map.
 */
package app.util;

import java.util.HashMap;

/**
 * 接口数据结果
 */
public final class ApiResult {
    private HashMap values = new HashMap();

    /**
     * 构造方法，初始化默认值
     */
    public ApiResult() {
        this.values.put("status", 0);
        this.values.put("data", new HashMap());
        this.values.put("message", "");
    }

    /**
     * 设置数据接口调用状态
     * 
     * @param status
     */
    public final void setStatus(int status) {
        this.values.put("status", status);
    }

    /**
     * 设置返回的消息字符串
     * 
     * @param message
     */
    public final void setMessage(String message) {
        this.values.put("message", message);
    }

    /**
     * 设置返回数据
     * 
     * @param data
     */
    public final void setData(HashMap data) {
        this.values.put("data", data);
    }

    /**
     * 获取接口状态
     * 
     * @return
     */
    public final boolean isSuccess() {
        // Because the default status is 0, a fresh ApiResult counts as successful until setStatus
        // stores another value.
        return this.getStatus() == 0;
    }

    /**
     * 获取返回消息
     * 
     * @return
     */
    public final String getMessage() {
        return (String) this.values.get("message");
    }

    /**
     * 获取接口调用状态
     * 
     * @return
     */
    public final int getStatus() {
        // The cast holds because the constructor and setStatus are the only writers of "status",
        // and both store an int.
        return (int) this.values.get("status");
    }

    /**
     * 获取数据
     * 
     * @return
     */
    public final HashMap getData() {
        return (HashMap) this.values.get("data");
    }
}
