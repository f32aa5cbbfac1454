/*
 * Cleans file names and reads the total and free space for a path. sanitizeFileName strips
 * characters that names cannot use and every UTF-16 surrogate char. getStorageStats multiplies the
 * StatFs block size by the block counts.
 */
package com.ucweb.common.util.storage;

import android.os.StatFs;

import com.ucweb.common.util.text.StringUtils;

public final class StorageUtil {

	private final static String[] INVALID_FILENAME_CHARS = new String[]{"/",
			"\\", "?", "*", ":", "<", ">", "|", "\""};

	private static int counter = 0;

	public static String sanitizeFileName(String nameWithExt) {
		String sanitizedFilename = null;
		// Null stays null rather than becoming an empty name.
		if (nameWithExt == null) {
			sanitizedFilename = null;
		} else {
			sanitizedFilename = nameWithExt;

			String[] invalidChars = INVALID_FILENAME_CHARS;
			int count = invalidChars.length;

			for (int index = 0; index < count; ++index) {
				String invalidChar = invalidChars[index];
				sanitizedFilename = sanitizedFilename.replace(invalidChar, "");
			}

			// This first scan only decides whether a rebuild is needed, so names without
			// surrogates skip the copy.
			boolean needRemoveSp = false;
			if (!StringUtils.isEmpty(sanitizedFilename)) {
				int i = 0;

				for (int len = sanitizedFilename.length(); i < len; ++i) {
					char c = sanitizedFilename.charAt(i);
					if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE) {
						needRemoveSp = true;
						break;
					}
				}
			}

			if (needRemoveSp && !StringUtils.isEmpty(sanitizedFilename)) {
				int i = 0;
				int len = sanitizedFilename.length();
				StringBuilder stringBuilder = new StringBuilder(len);

				for (; i < len; ++i) {
					char c = sanitizedFilename.charAt(i);
					// Both halves of a surrogate pair are dropped, so a character outside the
					// Basic Multilingual Plane disappears whole. For example, "a😀b" becomes "ab".
					if (c < Character.MIN_SURROGATE || c > Character.MAX_SURROGATE) {
						stringBuilder.append(c);
					}
				}

				sanitizedFilename = stringBuilder.toString();
			}
		}

		return sanitizedFilename;
	}

	public static StorageStats getStorageStats(String path) {
		StorageStats storageStats = new StorageStats();

		try {
			StatFs statFs = new StatFs(path);
			// Starting with 1L makes the multiplication run in long. For example, 4096 times
			// 1,000,000 blocks exceeds the int range.
			storageStats.availableBytes = 1L
					* statFs.getBlockSize() * statFs.getAvailableBlocks();
			storageStats.totalBytes = 1L
					* statFs.getBlockSize() * statFs.getBlockCount();
		} catch (Throwable ignored) {
		}

		// If StatFs throws, for example on a bad path, both counts stay at 0.
		return storageStats;
	}
}
