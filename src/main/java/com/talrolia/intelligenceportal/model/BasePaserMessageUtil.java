package com.talrolia.intelligenceportal.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.net.CacheManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Posts a reply to the screen's handler as BaseActivity's handler expects it: what is the request
 * code; obj is the raw reply, or for the codes that the handler reads as a ParseResponse1 the
 * parsed reply; the data carry "fromcache" and "userid". A successful network reply of a cached
 * request is also written to the cache.
 */
public class BasePaserMessageUtil {
    /** The codes that BaseActivity's handler casts to ParseResponse1 (its second and third case lists). */
    static final Set<Integer> PARSED = new HashSet<Integer>(Arrays.asList(
            134, 1500, 1501, 1502, 1503, 1504, 2600, 2601, 2603, 2604, 2605, 2606, 2607, 2608, 2609, 2612,
            2613, 2622, 2623, 2624, 2625, 2703, 2811, 2812, 2813, 2820, 2903, 2929, 2930, 2933, 2946, 2947,
            2949, 2952, 2955, 2956, 2960, 7777, 7778, 7779, 100001, 100002,
            1, 2, 3, 5, 7, 9, 10, 12, 13, 14, 15, 16, 17, 18, 20, 21, 22, 23, 24, 25, 32, 33, 49, 110, 122,
            123, 124, 125, 127, 128, 129, 130, 135, 136, 137, 138, 139, 140, 141, 144, 145, 146, 151, 152,
            153, 156, 220, 288, 289, 290, 305, 306, 308, 509, 513, 1024, 2048, 2306, 2810, 2908, 2922, 2923,
            2924, 2927, 2928, 2937, 2938, 2940, 2943, 2944, 2973, 4097, 4098, 4099, 4100, 4101, 4102, 4103,
            4104, 4105, 4112, 4113, 4114, 8000, 1000000, 1000001, 1000002, 1000003, 1000008));

    /**
     * @param saveToCache whether a successful reply is kept in the cache (not for one read from it)
     * @param paramsJson  the request's params as JSON, part of the cache key
     */
    public void parse(int br, String result, Handler handler, Context context, String url, int isCache,
                      boolean saveToCache, String paramsJson, boolean fromCache, String userId) throws Exception {
        Object obj = result;
        if (PARSED.contains(br)) {
            obj = new BaseParseResponse1().parseResponse(br, result);
        }
        if (saveToCache && isCache != 4) {
            CacheManager.getInstance().createOrUpdateCache(br, url, paramsJson, result, null, userId);
        }
        Message message = handler.obtainMessage(br, obj);
        message.getData().putBoolean("fromcache", fromCache);
        message.getData().putString("userid", userId);
        handler.sendMessage(message);
    }
}
