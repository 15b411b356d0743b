package sdk.core.support.util;

/**
 * Stand-in: the direct-bank base library's JSON helpers under this spelling; they are
 * lib.base.support.util.JsonUtil.
 */
public class JsonUtil extends lib.base.support.util.JsonUtil {
}
