package sdk.base.core.http;

/**
 * Stand-in: the direct-bank base library's callback under its sdk.base.core spelling; it is
 * lib.base.support.http.ResponseCallback.
 */
public abstract class ResponseCallback<T> extends lib.base.support.http.ResponseCallback<T> {
}
