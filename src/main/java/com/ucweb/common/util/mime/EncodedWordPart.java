package com.ucweb.common.util.mime;

/**
 * Holds the charset, the optional language and the encoded text of one encoded word.
 */
final class EncodedWordPart {

	String charset;
	String language;
	String encodedText;
}
