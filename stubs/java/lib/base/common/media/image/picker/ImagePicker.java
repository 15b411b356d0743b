package lib.base.common.media.image.picker;

import android.app.Activity;
import android.net.Uri;

import lib.base.common.media.image.callback.JsonCallback;
import lib.base.common.media.image.callback.PathCallback;
import lib.base.support.util.UriUtil;

/**
 * Stand-in: the direct-bank base library's picture picker, as the screens read it back: the
 * camera file of the pending capture, the mode (0: hand the picture on as it is), the callbacks
 * that receive the picture, and resolveResult, which gives the file behind a returned Uri. Nothing
 * in the module starts a capture or a pick, so none of these is set here.
 */
public class ImagePicker {

    public JsonCallback jsonCallback;
    public PathCallback pathCallback;

    private final Activity activity;
    private String pendingPath;
    private int mode;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public String getPendingPath() {
        return pendingPath;
    }

    public int getMode() {
        return mode;
    }

    public String resolveResult(int requestCode, Uri uri) {
        return UriUtil.getPath(activity, uri);
    }

    /** Forgets the pending capture and the callbacks. */
    public void clear() {
        pendingPath = null;
        mode = 0;
        jsonCallback = null;
        pathCallback = null;
    }
}
