package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.talrolia.intelligenceportal.IpApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where the app keeps its files: pictures, head images, ads and downloads. */
public class FileOperator {
    /** The folder of the users' files: <filePath>/<user id>/user.jpg is a user's head image. */
    public static String filePath;
    public static String FILEPATH_HEADIMAGE;
    public static String AD_IMAGEPATH;
    /** The page's photo for the web page's face check, kept beside the users' files. */
    public static String filePath_facetemp;
    /** The compressed picture that a web page sends: the file MoudleWebActivity names jltpsb.jpg. */
    public static String filePath_jltpsb;

    static {
        init();
    }

    /** Sets the paths in the running application's folder (a host that runs several in turn calls it again). */
    public static void init() {
        filePath = getBaseFilePath() + "/users";
        FILEPATH_HEADIMAGE = getBaseFilePath() + "/head/head.jpg";
        AD_IMAGEPATH = getBaseFilePath() + "/ad/";
        filePath_facetemp = filePath + "/facetemp.jpg";
        filePath_jltpsb = getBaseFilePath() + "/jltpsb.jpg";
    }

    private static final FileOperator instance = new FileOperator();

    public static FileOperator getInstance() {
        return instance;
    }

    /** The app's own folder, created when missing. */
    public static String getBaseFilePath() {
        File base = new File(IpApplication.getContext().getFilesDir(), "lishui");
        base.mkdirs();
        return base.getAbsolutePath();
    }

    public static String getBaseFileImage() {
        File dir = new File(getBaseFilePath(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Writes {@code bitmap} as a JPEG to the path {@code fileName}, making its folder. */
    public void writeIntofile(Context context, Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
