package lib.base.support.http;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's HTTP client under its lib.base spelling; the work is
 * done by sdk.core.support.net.HttpClientImpl.
 */
public class HttpClientImpl extends sdk.core.support.net.HttpClientImpl implements HttpClient {

    public HttpClientImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void post(String url, Map<String, String> params, ResponseCallback callback) {
        send(url, params, callback, true, true);
    }

    @Override
    public void postSilently(String url, Map<String, String> params, ResponseCallback callback, boolean showError) {
        send(url, params, callback, showError, false);
    }
}
