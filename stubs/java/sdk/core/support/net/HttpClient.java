package sdk.core.support.net;

import java.util.Map;

/**
 * Stand-in: the direct-bank base library's HTTP client (see HttpClientImpl).
 */
public interface HttpClient {

    /** Posts params to the bank's interface url; showError shows the bank's error message. */
    void request(String url, Map<String, String> params, ResponseCallback callback, boolean showError);
}
