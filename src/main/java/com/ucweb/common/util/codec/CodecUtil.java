/*
 * Checks whether a byte array is well-formed UTF-8 by the shape of its lead and continuation
 * bytes, and decodes Base64 with Android's default flags.
 */
package com.ucweb.common.util.codec;

import android.util.Base64;

public final class CodecUtil {

	protected static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
			'4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	public static boolean isValidUtf8(byte[] bytes) {
		// Null or empty input counts as invalid, not as trivially valid.
		if (null == bytes || 0 == bytes.length) {
			return false;
		}
		int i = 0;
		while (i < bytes.length) {
			// UTF-8解码
			int numOfBytes = 0;// UTF8的字节数
			int unsignedChar0 = bytes[i] & 0xFF;// 1字节的无符号值
			if ((unsignedChar0 & 0x80) == 0) {// 1个字节，0开头地址的字节
				numOfBytes = 1;
			} else if ((unsignedChar0 & 0xC0) != 0xC0) {// 非法字符
				numOfBytes = 0;
			} else if ((unsignedChar0 & 0xE0) == 0xC0) {// 2字节
				numOfBytes = 2;
			} else if ((unsignedChar0 & 0xF0) == 0xE0) {
				numOfBytes = 3;// 3字节
			} else if ((unsignedChar0 & 0xF8) == 0xF0) {
				numOfBytes = 4;// 4字节
			} else if ((unsignedChar0 & 0xFC) == 0xF8) {
				numOfBytes = 5;// 5字节
			} else if ((unsignedChar0 & 0xFE) == 0xFC) {
				numOfBytes = 6;// 6字节
			}
			if (numOfBytes == 0) {
				return false;
			}
			// A sequence cut off by the end of the array fails. For example, 0xE4 0xB8 as the
			// final two bytes needs three.
			if (i + numOfBytes > bytes.length) {
				return false;
			}

			int b = 0;
			int ucs4ByteCounter = numOfBytes;
			// The counter steps down from the highest trailing byte, so every byte after the lead
			// must lie in 0x80 to 0xBF.
			if (ucs4ByteCounter == 6) {
				b = bytes[i + 5] & 0xFF;
				// 0x80－0xBF
				if (b < 0x80 || b > 0xBF) {
					return false;
				}
				ucs4ByteCounter--;
			}
			if (ucs4ByteCounter == 5) {
				b = bytes[i + 4] & 0xFF;
				if (b < 0x80 || b > 0xBF) {
					return false;
				}
				ucs4ByteCounter--;
			}
			if (ucs4ByteCounter == 4) {
				b = bytes[i + 3] & 0xFF;
				if (b < 0x80 || b > 0xBF) {
					return false;
				}
				ucs4ByteCounter--;
			}
			if (ucs4ByteCounter == 3) {
				b = bytes[i + 2] & 0xFF;// 不在0x80－0xBF，则为非法字符
				if (b < 0x80 || b > 0xBF) {
					return false;
				}
				ucs4ByteCounter--;
			}
			if (ucs4ByteCounter == 2) {
				b = bytes[i + 1] & 0xFF;
				if (b > 0xBF || b < 0x80) {// 不在0x80－0xBF，则为非法字符
					return false;
				}
				ucs4ByteCounter--;
			}
			if (ucs4ByteCounter == 1) {
				// Every sequence ends here, so this rejects only the lead bytes 0xC0 and 0xC1. For
				// example, 0xC0 0x80 fails even though its trailing byte is in range.
				if (unsignedChar0 >= 0x80 && unsignedChar0 < 0xC2) {
					return false;
				}
			}
			i += numOfBytes;
		}
		return true;
	}

	public static byte[] base64Decode(String value) {
		return Base64.decode(value, Base64.DEFAULT);
	}
}
