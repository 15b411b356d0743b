package sdk.common.app.net;

import android.app.Activity;

/**
 * Stand-in: the direct-bank base library's callback under its sdk.common spelling: onSuccess
 * alone; an error reply is only shown by the client.
 */
public abstract class ResponseCallback<T> extends sdk.core.support.net.ResponseCallback<T> {

    @Override
    public void onError(Activity activity, String message) {
    }
}
