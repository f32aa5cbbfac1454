package com.ucweb.common.util.mime;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ucweb.common.util.text.StringUtils;

/**
 * File name extensions and the MIME types behind them.
 */
public final class FileUtils {

	/**
	 * The text after the last dot of a file name, without the dot; "" when there is none.
	 */
	public static String getExtension(String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// A dot before the last slash belongs to a directory, so "a.b/c" gives "". "a.tar.gz"
		// gives "gz" and "name." gives "".
		return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
	}

	/**
	 * The extension of the last path segment of a URL, query and fragment left out.
	 */
	public static String getFileExtension(String url) {
		// The last path segment leaves out query and fragment. It is null when the URL has no
		// path.
		String segment = Uri.parse(url).getLastPathSegment();
		return segment == null ? "" : getExtension(segment);
	}

	public static String getMimeType(String extension) {
		// The extension is lower-cased before the lookup, so "PDF" and "pdf" give the same type.
		return StringUtils.isEmpty(extension) ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
	}

	/**
	 * The MIME type of an extension, or a generic binary type when it is unknown.
	 */
	public static String getFileType(String extension) {
		String type = getMimeType(extension);
		return type == null ? "application/octet-stream" : type;
	}
}
