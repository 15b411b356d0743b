package support.common.core.sdk.base.file;

import android.content.Context;

import java.io.File;

/**
 * Stand-in: the direct-bank base library's file helper: delete removes the file at path.
 */
public class FileUtils {

    public static boolean delete(Context context, String path) {
        return path != null && new File(path).delete();
    }
}
