package cn.com.pelrara.util.netutil;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.talrolia.intelligenceportal.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 停车 SDK 的网络请求：在后台线程发出，结果回到主线程。地址经 ServerSetting.map。
 */
public class NetUtil {
    private static final int TIMEOUT = 15000;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NetListenerS {
        void onResponse(String response);
    }

    public interface NetListenerError {
        void onErrorResponse(String error);
    }

    /** GET 请求，参数附在地址后（微信开放平台接口）。 */
    public static void wxRequest(String url, Map<String, String> params, NetListenerS listener, NetListenerError errorListener) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        request("GET", builder.build().toString(), null, listener, errorListener);
    }

    /** POST 一个 JSON 体。 */
    public static void post(String url, JSONObject body, NetListenerS listener, NetListenerError errorListener) {
        request("POST", url, body.toString(), listener, errorListener);
    }

    private static void request(final String method, final String url, final String body,
                                final NetListenerS listener, final NetListenerError errorListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code / 100 == 2) {
                        response = read(conn.getInputStream());
                    } else {
                        error = "HTTP " + code;
                    }
                } catch (IOException e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String result = response;
                final String failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        } else if (errorListener != null) {
                            errorListener.onErrorResponse(failure);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
