package com.ucweb.common.util.text;

import android.webkit.URLUtil;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEqual(String a, String b) {
		// Two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * True for a network URL with a host, such as "http://example.com/a".
	 */
	public static boolean isValidUrl(String url) {
		// Only http and https pass URLUtil.isNetworkUrl, and the host must also parse.
		return isNotEmpty(url) && URLUtil.isNetworkUrl(url) && android.net.Uri.parse(url).getHost() != null;
	}

	/**
	 * True when str is the extension itself or ends with "." and the extension; case counts.
	 */
	public static boolean hasExtension(String str, String ext) {
		if (isEmpty(str) || isEmpty(ext) || !str.endsWith(ext)) {
			return false;
		}
		// dot is negative when str equals ext. "a.zip" with "zip" is true, "azip" is false.
		int dot = str.length() - ext.length() - 1;
		return dot < 0 || str.charAt(dot) == '.';
	}

	public static String trim(String str) {
		return str == null ? null : str.trim();
	}
}
