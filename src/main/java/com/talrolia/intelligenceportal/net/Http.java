package com.talrolia.intelligenceportal.net;

import android.os.Handler;
import android.os.Looper;

import com.talrolia.intelligenceportal.utils.ExecutorUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程发送 GET 请求，结果回到主线程：2xx 交给 HttpHandler，失败或 30 秒内没有结果交给超时回调。
 * 地址经过 ServerSetting.map。
 */
public class Http {
    private static final int TIMEOUT = 30 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void sendRequest(final Request request) {
        final Timer.TimerController timer = Timer.start(TIMEOUT, request.getTimerHandler());
        ExecutorUtil.DEFAULT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ServerSetting.map(request.getUrl())).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    final int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        MAIN.post(timer);
                        return;
                    }
                    final byte[] data = readAll(conn.getInputStream());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timer.stop() && request.getHandler() != null) {
                                request.getHandler().response(code, data, 0);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    MAIN.post(timer);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
