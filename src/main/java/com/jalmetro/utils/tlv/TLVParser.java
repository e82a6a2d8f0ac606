/*
 * Parses a hex TLV string into a flat list of TLV objects and finds entries by tag. builderTLVList
 * reads a tag with getTag, a length with getLengthAndPosition and then the value. It parses the
 * value again when the first tag byte has bit 5 set, so child entries follow their parent in the
 * same list. The recursion shares the TLVs field and the depth counter: only the outermost call
 * starts a new list and strips a trailing 9000 status word. builderTLList reads tags and lengths
 * only, for strings that carry no values.
 */
package com.jalmetro.utils.tlv;

import java.util.ArrayList;
import java.util.List;

public final class TLVParser {

    /**
     * Reassigned at the start of each outermost parse, so a list returned earlier is not changed
     * by later parses; nested calls append to the current one.
     */
    public List<TLV> TLVs = new ArrayList<>();
    // nesting level of the running parse: only the outermost call starts a new list and drops the status word
    private int depth = 0;

    public List<TLV> builderTLVList(String value) {
        // Null or empty input gives null, and so does a nested call on a constructed value of
        // length zero, whose result the caller ignores.
        if (value == null || value.equals("")) {
            return null;
        }

        if (depth == 0) {
            TLVs = new ArrayList<>();
        }
        // Only the outermost string has the two-byte status word stripped; a nested value ending
        // in 9000 keeps those characters as data.
        if (depth == 0 && value.endsWith("9000")) {
            value = value.substring(0, value.length() - 4).toUpperCase();
        } else {
            value = value.toUpperCase();
        }

        int start = 0;

        // Each pass uses up one tag, length and value: "5A0412345678" gives tag 5A, length 04 and
        // the eight characters 12345678, which leaves start at 12, the string length.
        while (start != value.length()) {
            String tag = getTag(value, start);
            start += tag.length();

            LPosition lPosition = getLengthAndPosition(value, start);
            String valueLength = lPosition.getLengthValue();
            start = lPosition.getPosition();
            // Uses the lenient substring, so a declared length longer than what remains yields
            // just the remaining characters; start then reaches the end and the loop stops.
            String contentStr = substring(value, start, start + 2 * Integer.parseInt(valueLength, 16));
            start += contentStr.length();
            // The parent entry is added before the recursion, so its children follow it in the
            // list.
            TLVs.add(new TLV(tag, valueLength, contentStr));

            // The constructed bit is in the first tag byte, so a two-byte tag tests only its first
            // two hex characters. For 6F (0110 1111) bit 5 is 1 and the value is parsed again as
            // TLVs; for 5A (0101 1010) it is 0.
            byte temp = (byte) (tag.length() == 2 ? Integer.parseInt(tag, 16) : Integer.parseInt(tag.substring(0, 2), 16));
            String constructed = byteToBit5(temp);
            if (constructed.equals("1")) {
                if (!tag.equals("9F38") && !tag.equals("8C") && !tag.equals("8D")) {
                    depth++;
                    // finally restores depth even if the nested parse throws, so the next
                    // outermost call still starts a fresh list.
                    try {
                        builderTLVList(contentStr);
                    } finally {
                        depth--;
                    }
                }
            }
        }

        return TLVs;
    }

    /**
     * Null counts as length zero, so builderTLList returns an empty list for null input.
     */
    public static int length(CharSequence charSequence) {
        return charSequence == null ? 0 : charSequence.length();
    }

    /**
     * Negative indexes count from the end and out-of-range ones are clamped. For "ABCDEF", (2, 10)
     * gives "CDEF", (-2, 6) gives "EF" and (4, 2) gives "".
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        if (end < 0) {
            end += str.length();
        }
        if (start < 0) {
            start += str.length();
        }
        if (end > str.length()) {
            end = str.length();
        }
        if (start > end) {
            return "";
        }
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        return str.substring(start, end);
    }

    /**
     * build tlvs list
     *
     * @param value input value
     * @return tlvs list
     */
    public List<TLV> builderTLList(String value) {
        // Reads tag and length pairs back to back with no value between them, so each TLV has a
        // null value; "9F0206" gives tag 9F02 with length 06.
        int start = 0;
        List<TLV> TLVs = new ArrayList<>();
        while (start != length(value)) {
            String tag = getTag(value, start);
            start += tag.length();

            LPosition lPosition = getLengthAndPosition(value, start);
            String valueLength = lPosition.getLengthValue();
            start = lPosition.getPosition();

            TLVs.add(new TLV(tag, valueLength, null));
        }

        return TLVs;
    }

    /**
     * Returns at most one entry, the first whose tag equals valueTag in upper case, or an empty
     * list; a null tag gives null.
     */
    public List<TLV> getValueListFromTag(List<TLV> tlvList, String valueTag) {
        if (valueTag == null) {
            return null;
        }

        List<TLV> valueList = new ArrayList<>();

        for (TLV tlvObj : tlvList) {
            if (tlvObj.getTag().equals(valueTag.toUpperCase())) {
                valueList.add(tlvObj);
                break;
            }
        }

        return valueList;
    }

    /**
     * Returns the first match's value, "" when no tag matches and null when valueTag is null.
     */
    public String getValueFromTag(List<TLV> tlvList, String valueTag) {
        if (valueTag == null) {
            return null;
        }

        for (TLV tlvObj : tlvList) {
            if (tlvObj.getTag().equals(valueTag.toUpperCase())) {
                return tlvObj.getValue();
            }
        }

        return "";
    }

    /**
     * Like getValueListFromTag, but keeps every matching entry in list order, for tags that occur
     * more than once.
     */
    public List<TLV> getValuesFromTag(List<TLV> tlvList, String valueTag) {
        if (valueTag == null) {
            return null;
        }

        List<TLV> valueList = new ArrayList<>();

        for (TLV tlvObj : tlvList) {
            if (tlvObj.getTag().equals(valueTag.toUpperCase())) {
                valueList.add(tlvObj);
            }
        }

        return valueList;
    }


    /**
     * get Length and position
     *
     * @param value    input value
     * @param position current position
     * @return length and position
     */
    private LPosition getLengthAndPosition(String value, int position) {
        // The returned length is hex text that callers parse in base 16. Long form: "820100" has
        // 82, so the high bit is set and the low seven bits give 2, the length is "0100" (256
        // bytes), and the value starts six characters later. Short form: "04" returns "04" and
        // moves on two characters.
        int lengthPlace = Integer.parseInt(value.substring(position, position + 2), 16);
        int lengthLong = (lengthPlace >>> 7) & 1;
        if (lengthLong == 0) {
            // short form: the length byte itself is the length
            return new LPosition(value.substring(position, position + 2), position + 2);
        } else {
            // long form: low 7 bits give the number of following length bytes
            int lengthBytes = lengthPlace & 0x7f;
            return new LPosition(value.substring(position + 2, position + 2 + 2 * lengthBytes), position + 2 + 2 * lengthBytes);
        }
    }

    /**
     * get tag value (one or two bytes long)
     *
     * @param value    input tlv hex string
     * @param position current position
     * @return tag
     */
    private String getTag(String value, int position) {
        // When the low five bits of the first byte are all set, the tag takes two bytes: 9F (1001
        // 1111) at the start of "9F38..." gives the four-character tag 9F38, while 5A gives "5A".
        // At most two bytes are taken.
        String tag1 = substring(value, position, position + 2);
        byte temp1 = (byte) Integer.parseInt(tag1, 16);
        byte temp2 = (byte) (temp1 & 0x1F);

        if (temp2 == 0x1F) {
            return value.substring(position, position + 4);
        } else {
            return value.substring(position, position + 2);
        }
    }

    /**
     * get the bits of a byte
     *
     * @param temp Byte number
     * @return binary string of 0/1
     */
    public String byteToBit(byte temp) {
        // Bits run from most to least significant, so 0x6F gives "01101111".
        return "" +
                (byte) ((temp >> 7) & 0x1) +
                (byte) ((temp >> 6) & 0x1) +
                (byte) ((temp >> 5) & 0x1) +
                (byte) ((temp >> 4) & 0x1) +
                (byte) ((temp >> 3) & 0x1) +
                (byte) ((temp >> 2) & 0x1) +
                (byte) ((temp >> 1) & 0x1) +
                (byte) ((temp >> 0) & 0x1);
    }

    /**
     * Returns only bit 5 (mask 0x20), the bit builderTLVList uses to decide whether to parse a
     * value again.
     */
    public String byteToBit5(byte temp) {
        return "" +
                (byte) ((temp >> 5) & 0x1);
    }
}
