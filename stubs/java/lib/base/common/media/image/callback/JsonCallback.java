package lib.base.common.media.image.callback;

import org.json.JSONObject;

/**
 * Stand-in: the direct-bank base library's picker callback that gets the bank's reply to an
 * uploaded picture.
 */
public interface JsonCallback {
    void onResult(JSONObject result);
}
