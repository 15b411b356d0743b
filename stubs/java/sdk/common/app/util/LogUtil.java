package sdk.common.app.util;

/**
 * Stand-in: the direct-bank base library's logging under this spelling; it is
 * lib.base.support.util.LogUtil.
 */
public class LogUtil extends lib.base.support.util.LogUtil {
}
