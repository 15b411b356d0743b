package app.common.lib.net;

import android.app.Activity;

/**
 * Stand-in: the direct-bank base library's callback under its app.common spelling, whose error
 * hook is named onFailure.
 */
public abstract class ResponseCallback<T> extends sdk.core.support.net.ResponseCallback<T> {

    public abstract void onFailure(Activity activity, String message);

    @Override
    public void onError(Activity activity, String message) {
        onFailure(activity, message);
    }
}
