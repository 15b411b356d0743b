package sdk.common.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in: the direct-bank base library's toast helper (support.common.util.helper.ToastUtils
 * is the same class).
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
