package com.talrolia.intelligenceportal.utils;

/** Ignores a second tap that comes too soon after the first. */
public class OnClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastPost;
    private static long lastPosts;

    /** True when the last tap was less than half a second ago. */
    public static synchronized boolean isMostPost() {
        long now = System.currentTimeMillis();
        if (now - lastPost < MIN_INTERVAL) {
            return true;
        }
        lastPost = now;
        return false;
    }

    /** The same check, kept apart for the settings and map screens. */
    public static synchronized boolean isMostPosts() {
        long now = System.currentTimeMillis();
        if (now - lastPosts < MIN_INTERVAL) {
            return true;
        }
        lastPosts = now;
        return false;
    }
}
