package lib.base.support.http;

import android.app.Activity;

/**
 * Stand-in: the direct-bank base library's callback under its lib.base spelling: onResponse gets
 * the successful reply; an error reply is only shown by the client.
 */
public abstract class ResponseCallback<T> extends sdk.core.support.net.ResponseCallback<T> {

    public abstract void onResponse(T response);

    @Override
    public void onSuccess(T response) {
        onResponse(response);
    }

    @Override
    public void onError(Activity activity, String message) {
    }
}
