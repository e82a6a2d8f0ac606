/*
 * Holds a parsed TLV length, as the hex text of its length bytes, together with the string index
 * just past those bytes, so the parser can get both from one call.
 */
package com.jalmetro.utils.tlv;

public class LPosition {
    private String lengthValue;
    private int position;

    public String getLengthValue() {
        return lengthValue;
    }

    public void setLengthValue(String lengthValue) {
        this.lengthValue = lengthValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LPosition(String lengthValue, int position) {
        this.lengthValue = lengthValue;
        this.position = position;
    }
}
