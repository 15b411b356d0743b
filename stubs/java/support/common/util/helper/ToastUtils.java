package support.common.util.helper;

/**
 * Stand-in: the direct-bank base library's toast helper under its support.common spelling; it is
 * sdk.common.app.util.ToastUtils.
 */
public class ToastUtils extends sdk.common.app.util.ToastUtils {
}
