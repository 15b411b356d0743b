package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

/** The cache's size and clearing, and files as Base64. */
public class FileUtils {

    /** The size of the app's cache folders, e.g. "1.5M". */
    public static String getCachedFileSize(Context context) {
        long size = size(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            size += size(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearCacheFiles(Context context) {
        clear(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            clear(context.getExternalCacheDir());
        }
    }

    public static String videoToBase64(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024f);
        }
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clear(child);
            }
            child.delete();
        }
    }
}
