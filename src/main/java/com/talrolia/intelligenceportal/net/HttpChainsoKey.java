package com.talrolia.intelligenceportal.net;

import android.os.Handler;
import android.text.TextUtils;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取中国搜索的推荐关键字：GET 配置 "chinaso_keyword_url" 的地址，把返回的 JSON 文本（含 "keyword"）
 * 以 what 0 发给 handler。没有配置或请求失败时不发消息。
 */
public class HttpChainsoKey extends Thread {
    private final Handler handler;

    public HttpChainsoKey(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Config config = IpApplication.configMap.get("chinaso_keyword_url");
        if (config == null || TextUtils.isEmpty(config.getValue())) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.map(config.getValue())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            handler.obtainMessage(0, out.toString("UTF-8")).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
