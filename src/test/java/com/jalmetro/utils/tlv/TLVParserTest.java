/*
 * Checks TLVParser on hex strings: builderTLVList splits them into TLVs, nested ones included, and
 * getValueFromTag returns a tag's value as hex, or an empty string when the tag is absent. Empty
 * or null input gives null.
 */
package com.jalmetro.utils.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class TLVParserTest {

    @Test
    public void nestedDataWithTheStatusTrailer() {
        TLVParser parser = new TLVParser();
        // Tag 6F has length 0F, which is 15 bytes or 30 hex digits, exactly its asserted value;
        // the trailing 9000 lies outside it.
        List<TLV> tlvs = parser.builderTLVList("6F0F8408A000000632010105A503500141" + "9000");
        assertEquals("8408A000000632010105A503500141", parser.getValueFromTag(tlvs, "6F"));
        assertEquals("A000000632010105", parser.getValueFromTag(tlvs, "84"));
        assertEquals("41", parser.getValueFromTag(tlvs, "50"));
        assertEquals("", parser.getValueFromTag(tlvs, "9F38"));
        // A value that is itself 9000, inside C1, comes back as data.
        assertEquals("9000", parser.getValueFromTag(new TLVParser().builderTLVList("A504C1029000" + "9000"), "C1"));
    }

    @Test
    public void twoByteTagAndLongFormLength() {
        String value = String.join("", Collections.nCopies(130, "AB"));
        TLVParser parser = new TLVParser();
        // 5F20 is a two-byte tag of length 3, and it is matched here in lower case. C1's length
        // 8182 is long form: 81 says one length byte follows, and 82 gives 130 bytes, matching the
        // 130 copies of AB.
        List<TLV> tlvs = parser.builderTLVList("5F2003414243" + "C18182" + value);
        assertEquals("414243", parser.getValueFromTag(tlvs, "5f20"));
        assertEquals(value, parser.getValueFromTag(tlvs, "C1"));
    }

    @Test
    public void emptyInput() {
        assertNull(new TLVParser().builderTLVList(""));
        assertNull(new TLVParser().builderTLVList(null));
    }
}
