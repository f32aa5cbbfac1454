package com.uc.quark.util;

/**
 * Tells a file extension from other text after a dot.
 */
public final class FileExtensions {

    /** 1 to 8 letters or digits, without the dot. */
    public static boolean isValid(String ext) {
        if (ext == null || ext.isEmpty() || ext.length() > 8) {
            return false;
        }
        for (int i = 0; i < ext.length(); i++) {
            // isLetterOrDigit also accepts non-ASCII letters and digits, not just a-z and 0-9.
            if (!Character.isLetterOrDigit(ext.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
