package lib.base.support.http;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's HTTP client under its lib.base spelling: the
 * sdk.core client plus post (request showing errors) and postSilently (without the progress
 * dialog).
 */
public interface HttpClient extends sdk.core.support.net.HttpClient {

    void post(String url, Map<String, String> params, ResponseCallback callback);

    void postSilently(String url, Map<String, String> params, ResponseCallback callback, boolean showError);
}
