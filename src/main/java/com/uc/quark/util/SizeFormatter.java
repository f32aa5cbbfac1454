/*
 * Formats byte counts with 1024-based units, and deletes a file by path.
 */
package com.uc.quark.util;

import java.io.File;
import java.util.Locale;

public final class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Human sizes with at most one decimal, like "512B", "1.5MB"; negative sizes as "0B". */
    public static String format(long bytes) {
        double size = Math.max(0, bytes);
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches TB, so 1,572,864
        // becomes 1.5 MB, and larger values stay in TB.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark, so the ".0" strip works and 2048 prints as
        // "2KB".
        String number = String.format(Locale.US, "%.1f", size);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + UNITS[unit];
    }

    public static boolean deleteFile(String path) {
        // A null path gives false.
        return path != null && new File(path).delete();
    }
}
