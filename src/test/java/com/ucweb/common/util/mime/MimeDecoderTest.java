package com.ucweb.common.util.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class MimeDecoderTest {

    @Test
    public void parsesEncodedWords() {
        EncodedWordGroup group = new EncodedWordGroup();
        // Two words separated by a space; the second names a language after '*'.
        assertTrue(MimeDecoder.parseEncodedWords(group, "=?UTF-8?5Lit?= =?utf-8*en?a?="));
        assertTrue(group.multipart);
        assertEquals("UTF-8", group.parts.get(0).charset);
        assertNull(group.parts.get(0).language);
        assertEquals("5Lit", group.parts.get(0).encodedText);
        assertEquals("utf-8", group.parts.get(1).charset);
        assertEquals("en", group.parts.get(1).language);
        assertEquals("a", group.parts.get(1).encodedText);

        // A '*' after the last '?' cannot start a language.
        assertFalse(MimeDecoder.parseEncodedWords(new EncodedWordGroup(), "=?a?b*c?="));
    }

    @Test
    public void decodesWords() throws Exception {
        // "5Lit" is Base64 for E4 B8 AD, the UTF-8 of this character.
        assertEquals("\u4e2d", MimeDecoder.decodeWord("5Lit", "UTF-8", "B"));
        // With no charset, Q text is percent-decoded as UTF-8.
        assertEquals("\u4e2d\u6587.txt", MimeDecoder.decodeWord("%E4%B8%AD%E6%96%87.txt", null, "Q"));
        // Bytes that are no UTF-8 are read as GBK.
        assertEquals("\u4e2d", MimeDecoder.decodeWord("%D6%D0", null, "Q"));
        // Text whose '%' is not an escape is kept as written.
        assertEquals("a b%41", MimeDecoder.decodeWord("a b%41", "ISO-8859-1", "Q"));
        // '+' stands for a space.
        assertEquals("a b", MimeDecoder.decodeWord("a+b", "ISO-8859-1", "Q"));
        assertEquals("100%", MimeDecoder.decodeWord("100%", null, "Q"));
        // An unknown charset falls back to UTF-8; bad Base64 gives an empty string.
        assertEquals("abc", MimeDecoder.decodeWord("abc", "no-such-charset", "Q"));
        // Five characters are not a whole Base64 group, so this counts as bad.
        assertEquals("", MimeDecoder.decodeWord("5Lit5", "UTF-8", "B"));
        assertEquals("", MimeDecoder.decodeWord(null, "UTF-8", "B"));
        // parts stays null until words are parsed into the group.
        assertNull(new EncodedWordGroup().parts);
    }
}
