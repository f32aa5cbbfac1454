/*
 * Static helpers: one process-wide download directory, ids hashed from url and path, target paths
 * joined from a directory and file name, and temp paths made by appending ".temp".
 */
package com.uc.quark.filedownloader.util;

import java.io.File;

public final class DownloadUtils {
    private static String downloadPath;

    public static void setDownloadPath(String path) {
        downloadPath = path;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }

    /** The same url and path always give the same id. */
    public static int generateId(String url, String path) {
        // The newline keeps pairs like ("a","bc") and ("ab","c") from joining into the same text.
        return (url + "\n" + path).hashCode();
    }

    public static String getTargetPath(String path, boolean pathAsDirectory, String filename) {
        return pathAsDirectory ? path + File.separator + filename : path;
    }

    public static String getTempPath(String targetPath) {
        return targetPath + ".temp";
    }
}
