package cn.com.pelrara.util;

import java.io.File;

/**
 * 文件操作。
 */
public class FileOperation {

    /** 删除文件或整个目录；路径不存在时什么也不做。 */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
