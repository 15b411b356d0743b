package support.common.core.sdk.base.net;

import java.util.Map;

import lib.base.support.session.AppSession;
import sdk.core.support.net.HttpClientImpl;
import support.common.util.callback.ResponseCallback;

/**
 * Stand-in: the direct-bank base library's client under its support.common spelling: post sends
 * through the bank's HTTP client on the screen on top; needRefresh tells the account screen to
 * close when it is shown again.
 */
public class ApiClient {

    public static boolean needRefresh;

    public static void post(String url, Map<String, String> params, ResponseCallback callback, boolean showError) {
        new HttpClientImpl(AppSession.currentActivity()).request(url, params, callback, showError);
    }
}
