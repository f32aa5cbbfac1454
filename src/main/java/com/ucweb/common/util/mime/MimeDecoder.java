/*
 * Splits an encoded header value into parts and decodes a part's text to a String.
 * parseEncodedWords trims the whole value, strips its first two and last two characters, splits it
 * at each "?=", whitespace, "=?" boundary and adds one EncodedWordPart per word to the group.
 * decodeWord turns one text into bytes by Base64 or by percent-decoding. It then decodes those
 * bytes with the given charset, or falls back to UTF-8 or GBK.
 */
package com.ucweb.common.util.mime;

import android.util.Log;

import com.ucweb.common.util.codec.CodecUtil;
import com.ucweb.common.util.text.StringUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public final class MimeDecoder {

	static boolean parseEncodedWords(EncodedWordGroup group, String header) {
		// For example, "=?a?b?= =?c?d?=" splits into "=?a?b" and "c?d?=", and the strips below
		// reduce these to "a?b" and "c?d".
		String[] words = header.split("\\?=\\s=\\?");
		if (null != words && 0 != words.length) {
			words[0] = StringUtils.trim(words[0]);
			// The trimmed value must have at least two characters, or substring throws.
			words[0] = words[0].substring(2);
			int last = words.length - 1;
			words[last] = StringUtils.trim(words[last]);
			words[last] = words[last].substring(0, words[last].length() - 2);

			for (int i = 0; i < words.length; ++i) {
				String trimmed = StringUtils.trim(words[i]);
				if (!StringUtils.isEmpty(trimmed)) {
					String word = StringUtils.trim(trimmed);
					EncodedWordPart part = parseOneEncodedWord(word,
							StringUtils.isEmpty(word) ? -1 : word.lastIndexOf('?'));
					// One malformed word returns false, but parts added before it stay in the
					// group.
					if (part == null) {
						return false;
					}

					group.addPart(part);
				}
			}
		} else {
			return true;
		}

		return true;
	}

	private static EncodedWordPart parseOneEncodedWord(String word, int lastIndex) {
		EncodedWordPart part = null;
		if (!StringUtils.isEmpty(word) && lastIndex != -1) {
			// A '*' marks where the charset ends; without one, the first '?' does. For example,
			// "utf-8?B?abc" gives charset "utf-8", language "B" and text "abc".
			int index = word.indexOf('*');
			if (index == -1) {
				index = word.indexOf('?');
			} else if (index > lastIndex) {
				// A '*' after the last '?' makes the word invalid.
				return null;
			}

			part = new EncodedWordPart();
			if (index != -1 && index != lastIndex) {
				part.charset = word.substring(0, index);
				if (index + 1 < lastIndex) {
					part.language = word.substring(index + 1, lastIndex);
				}
			} else {
				// Reached only when there is a single '?', so everything before it is the charset
				// and language stays null.
				part.charset = word.substring(0, lastIndex);
			}

			if (lastIndex + 1 < word.length()) {
				part.encodedText = StringUtils.trim(word.substring(lastIndex + 1));
			}
		}

		return part;
	}

	/**
	 * Decodes only when the input round-trips through re-encoding, ignoring case. Otherwise it
	 * compares after escaping ! ' ( ) ~ in the input and turning '+' into %20 in the re-encoded
	 * form. For example, "a%20b" re-encodes as "a+b", which normalizes to a match, so "a b" is
	 * returned. Failed checks and exceptions return the input unchanged.
	 */
	private static String urlDecodeSafely(String str) {
		String result = str;
		if (!StringUtils.isEmpty(str)) {
			try {
				String decoded = URLDecoder.decode(str, "ISO_8859_1");
				String reencoded = URLEncoder.encode(decoded, "ISO_8859_1");
				if (str.equalsIgnoreCase(reencoded)) {
					result = decoded;
				} else {
					String escaped = str.replace("!", "%21").replace("\'", "%27")
							.replace("(", "%28").replace(")", "%29")
							.replace("~", "%7E");
					String normalized = reencoded.replace("+", "%20");
					result = !escaped.equalsIgnoreCase(normalized) ? str : decoded;
				}
			} catch (Exception e) {
				Log.w("MimeDecoder", e.toString());
			}
		}
		return result;
	}

	static String decodeWord(String encodedText, String charset,
			String encoding) {
		String value = "";
		if (!StringUtils.isEmpty(encodedText)) {
			try {
				byte[] data = null;
				// Only "B" selects Base64. Any other encoding, including null, is treated as
				// percent-encoded text.
				if ("B".equalsIgnoreCase(encoding)) {
					data = CodecUtil.base64Decode(encodedText);
				} else {
					String decoded = urlDecodeSafely(encodedText);
					data = decoded.getBytes("ISO_8859_1");
				}

				if (null == data) {
					return value;
				}

				boolean nameForV2 = false;
				if (StringUtils.isNotEmpty(charset)) {
					try {
						value = new String(data, charset);
						nameForV2 = true;
					} catch (Exception e) {
						Log.w("MimeDecoder", e.toString());
						// The bytes are then read as UTF-8 or GBK below.
						value = null;
					}
				}

				if (!nameForV2) {
					// With no usable charset, valid UTF-8 decodes as UTF-8 and anything else as
					// GBK. An empty array is not valid UTF-8, so it goes to GBK.
					if (CodecUtil.isValidUtf8(data)) {
						value = new String(data, "UTF-8");
					} else {
						value = new String(data, "GBK");
					}
				}

				if (StringUtils.isEmpty(value)) {
					value = "";
				}
			} catch (Exception e) {
				Log.w("MimeDecoder", e.toString());
				// Every path ends with a non-null result, and the empty string stands for any
				// failure.
				value = "";
			}
		}
		return value;
	}
}
