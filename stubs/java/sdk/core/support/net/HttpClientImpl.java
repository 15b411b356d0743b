package sdk.core.support.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melvitix.core.interf.CryptoInterface;
import com.melvitix.core.util.Constant;
import com.melvitix.core.util.NetWorkUtil;
import com.talrolia.intelligenceportal.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in: the direct-bank base library's HTTP client, which every spelling of HttpClient uses.
 * It posts the params as a JSON object to the bank's interface (Constant.Ip + the interface name,
 * or the url itself when it is a full one), through ServerSetting.map, applying the crypto that
 * NetWorkUtil holds when one is set. The reply is a JSON object: a ReturnCode other than "000000"
 * is an error (its ReturnMsg is shown when showError is set) and goes to onError with the reply;
 * otherwise onSuccess gets it, parsed to the callback's type. A screen that is gone by then gets
 * nothing.
 */
public class HttpClientImpl implements HttpClient {

    private static final String SUCCESS = "000000";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bank-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpClientImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void request(String url, Map<String, String> params, ResponseCallback callback, boolean showError) {
        send(url, params, callback, showError, true);
    }

    /** showProgress: a progress dialog on the screen while the request runs. */
    protected void send(final String url, Map<String, String> params, final ResponseCallback callback,
                        final boolean showError, boolean showProgress) {
        final JSONObject body = new JSONObject(params == null ? new HashMap<String, String>() : params);
        final CryptoInterface crypto = NetWorkUtil.getInstance(activity).getCryptoInterface();
        final String address = ServerSetting.map(url.startsWith("http") ? url : Constant.Ip + url);
        final ProgressDialog progress = showProgress ? showProgress() : null;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    JSONObject request = crypto != null ? crypto.encryptRequest(url, body) : body;
                    reply = post(address, request.toString());
                    if (crypto != null) {
                        reply = crypto.decryptResponse(url, reply);
                    }
                } catch (IOException e) {
                    reply = null;
                }
                final String text = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(text, callback, showError, progress);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(String text, ResponseCallback callback, boolean showError, ProgressDialog progress) {
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        JSONObject reply = null;
        try {
            reply = text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            reply = null;
        }
        if (reply == null) {
            fail(error(text == null ? "网络连接失败，请稍后再试" : "返回数据格式错误"), callback, showError);
            return;
        }
        if (!SUCCESS.equals(reply.optString("ReturnCode", SUCCESS))) {
            fail(reply, callback, showError);
            return;
        }
        Type type = typeOf(callback);
        Object result;
        if (type == String.class) {
            result = text;
        } else if (type == JSONObject.class || type == Object.class) {
            result = reply;
        } else {
            try {
                result = new Gson().fromJson(text, type);
            } catch (JsonParseException e) {
                fail(error("返回数据格式错误"), callback, showError);
                return;
            }
        }
        callback.onSuccess(result);
    }

    private void fail(JSONObject reply, ResponseCallback callback, boolean showError) {
        String message = reply.optString("ReturnMsg");
        if (showError && activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        callback.onError(activity, reply.toString());
    }

    private static JSONObject error(String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("ReturnCode", "-1");
            reply.put("ReturnMsg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** The callback's type argument; JSONObject when it has none. */
    private static Type typeOf(ResponseCallback callback) {
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof TypeVariable ? JSONObject.class : arg;
            }
        }
        return JSONObject.class;
    }

    private ProgressDialog showProgress() {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static String post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
