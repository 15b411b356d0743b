package sdk.core.support.net;

import android.app.Activity;

/**
 * Stand-in: the direct-bank base library's request callback, the one contract behind every
 * spelling of ResponseCallback (the others extend this class). onSuccess gets the reply parsed to
 * the callback's type argument (JSONObject when it has none, the text for String, else a Gson bean);
 * onError gets the reply text (a JSON object with ReturnCode and ReturnMsg) when the bank answers
 * with an error or cannot be reached.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(Activity activity, String message);
}
