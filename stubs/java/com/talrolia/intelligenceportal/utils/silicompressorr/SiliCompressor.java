package com.talrolia.intelligenceportal.utils.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Stand-in: the SiliCompressor video compressor, which re-encodes a video with the device's media
 * codecs. There are no codecs here: the video is copied unchanged into the destination folder,
 * and the new file's path is returned as the compressed one (null when it cannot be read or
 * written).
 */
public class SiliCompressor {
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** videoFilePath is a file path or a file:// URI. */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File source = videoFilePath.startsWith("file:")
                ? new File(new java.net.URI(videoFilePath)) : new File(videoFilePath);
        try {
            return copy(new FileInputStream(source), destinationDir);
        } catch (IOException e) {
            return null;
        }
    }

    /** videoContentUri is a content:// or file:// URI. */
    public String compressVideo(Uri videoContentUri, String destinationDir) {
        try {
            InputStream in = context.getContentResolver().openInputStream(videoContentUri);
            return in == null ? null : copy(in, destinationDir);
        } catch (IOException e) {
            return null;
        }
    }

    private String copy(InputStream in, String destinationDir) throws IOException {
        File target = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target.getAbsolutePath();
    }
}
