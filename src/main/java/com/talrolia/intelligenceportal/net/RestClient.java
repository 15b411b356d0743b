package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.db.DataUtil;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.model.BasePaserMessageUtil;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends HttpManger's requests on a background task and hands the replies to
 * BasePaserMessageUtil, which posts them to the screen's handler. Replies to requests made with a
 * cache mode other than 4 are kept in the cache. URLs pass through the address setting.
 */
public class RestClient {
    private static final int TIMEOUT = 20000;
    private final Context context;
    private final int isCache;

    public RestClient(Context context) {
        this(context, 4);
    }

    public RestClient(Context context, int isCache) {
        this.context = context;
        this.isCache = isCache;
    }

    public void SendRequest(final int br, final Handler handler, final String url, final String method,
                            final String json, ControlcurrentThread control) {
        final String userId = IpApplication.getInstance().getUserId_2();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return exchange(url, method, json);
            }

            @Override
            protected void onPostExecute(String result) {
                if (isCancelled()) {
                    return;
                }
                if (result == null) {
                    deliver(handler, br, null, userId);
                    return;
                }
                try {
                    new BasePaserMessageUtil().parse(br, result, handler, context, url, isCache, isCache != 4,
                            params(json), false, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    deliver(handler, br, null, userId);
                }
            }
        };
        start(task, control);
    }

    /** Sends the entries of {@code map} as a JSON body. */
    public void sendUploadRequest(int br, Handler handler, String url, String method, String json,
                                  ControlcurrentThread control, Map<String, Object> map) {
        SendRequest(br, handler, url, "POST", new JSONObject(map).toString(), control);
    }

    /** Writes the reply that CacheManager hands over ({"map": {key, responseResult}}) to the cache table. */
    public void sendDbRequset(final int br, final Handler handler, String url, String method, String json,
                              ControlcurrentThread control, final Map<String, Object> map) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    Map<String, String> row = (Map<String, String>) map.get("map");
                    Dao<Cache, String> dao = DataUtil.GetInstance().getDao(IpApplication.getContext(), Cache.class);
                    dao.createOrUpdate(new Cache(row.get("key"), row.get("responseResult"), System.currentTimeMillis()));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                handler.obtainMessage(br, ok ? ok : null).sendToTarget();
            }
        };
        start(task, control);
    }

    public void SendPicRequest(int br, Handler handler, String url, String method, String json,
                               ControlcurrentThread control, int picType) {
        SendRequest(br, handler, url, method, json, control);
    }

    /** A GET of {@code url + params}; the handler gets the raw reply text. */
    public void SendMapRequest(final int br, final Handler handler, final String url, final String method,
                               final String params, ControlcurrentThread control, int mapType) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return exchange(url + (params == null ? "" : params), "GET", null);
            }

            @Override
            protected void onPostExecute(String result) {
                handler.obtainMessage(br, result).sendToTarget();
            }
        };
        start(task, control);
    }

    /** A GET of an image; the handler gets the Bitmap. */
    public void SendImageRequest(final int br, final Handler handler, final String url, String method,
                                 final String params) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                byte[] bytes = fetch(url + (params == null ? "" : params), "GET", null);
                return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }

            @Override
            protected void onPostExecute(Object bitmap) {
                handler.obtainMessage(br, bitmap).sendToTarget();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void start(AsyncTask<Void, Void, ?> task, ControlcurrentThread control) {
        if (control != null) {
            control.getControlcurrentThread(task);
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static void deliver(Handler handler, int br, Object obj, String userId) {
        Message message = handler.obtainMessage(br, obj);
        message.getData().putBoolean("fromcache", false);
        message.getData().putString("userid", userId);
        handler.sendMessage(message);
    }

    /** The request's params as JSON text: the envelope's body decrypted, or the text as it is. */
    private static String params(String json) {
        try {
            JSONObject envelope = new JSONObject(json);
            return AesUtil.decrypt(envelope.getString("body"), Constants.NET_KEY);
        } catch (Exception e) {
            return json;
        }
    }

    static String exchange(String url, String method, String body) {
        byte[] bytes = fetch(url, method, body);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] fetch(String url, String method, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("GET".equals(method) ? "GET" : "POST");
            if (body != null && !"GET".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.d("RestClient", url + " -> HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (Exception e) {
            LogUtil.d("RestClient", url + " -> " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
