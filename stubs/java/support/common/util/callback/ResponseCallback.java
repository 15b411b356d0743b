package support.common.util.callback;

/**
 * Stand-in: the direct-bank base library's callback under its support.common spelling; it is
 * lib.base.support.http.ResponseCallback.
 */
public abstract class ResponseCallback<T> extends lib.base.support.http.ResponseCallback<T> {
}
