/*
 * Immutable holder for one tag-length-value entry, with all three parts kept as hex strings fixed
 * at construction.
 */
package com.jalmetro.utils.tlv;

/**
 * One parsed tag-length-value, all as hex strings.
 */
public class TLV {
    private final String tag;
    private final String length;
    private final String value;

    public TLV(String tag, String length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
