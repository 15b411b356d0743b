package lib.base.common.media.image.util;

import android.content.Context;

/**
 * Stand-in: the direct-bank base library's screen helper: the status bar's height in pixels
 * (0 when the system does not say).
 */
public class ScreenUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
