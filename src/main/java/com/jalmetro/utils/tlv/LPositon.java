package com.jalmetro.utils.tlv;

public class LPositon {
    private String lengthValue;
    private int position;

    public String get_vL() {
        return lengthValue;
    }

    public void set_vL(String lengthValue) {
        this.lengthValue = lengthValue;
    }

    public int get_position() {
        return position;
    }

    public void set_position(int position) {
        this.position = position;
    }

    public LPositon(String lengthValue, int position) {
        this.lengthValue = lengthValue;
        this.position = position;
    }
}
