package lib.base.common.media.image.callback;

/**
 * Stand-in: the direct-bank base library's picker callback that gets the picked picture's path
 * with the request code it came back on (1001 camera, 1002 gallery).
 */
public interface PathCallback {
    void onResult(int requestCode, String path);
}
