/*
 * Carries four card-related strings between processes as an Android Parcelable, with plain getters
 * and setters.
 */
package com.jalmetro.walletservice;

import android.os.Parcel;
import android.os.Parcelable;

public class CommonData implements Parcelable {

    private String seid;
    private String cin;
    private String iin;
    private String cplc;

    public CommonData() {

    }

    protected CommonData(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads in the same order that writeToParcel writes: cin, iin, seid, cplc. Changing one order
     * without the other swaps the fields on the receiving side.
     */
    void readFromParcel(Parcel parcel) {
        cin = parcel.readString();
        iin = parcel.readString();
        seid = parcel.readString();
        cplc = parcel.readString();
    }


    public String getSeid() {
        return seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getCin() {
        return cin;
    }

    public void setCin(String cin) {
        this.cin = cin;
    }

    public String getIin() {
        return iin;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match readFromParcel.
        parcel.writeString(cin);
        parcel.writeString(iin);
        parcel.writeString(seid);
        parcel.writeString(cplc);
    }

    /**
     * Android uses this to rebuild instances from a parcel and to create arrays of them.
     */
    public static final Creator<CommonData> CREATOR = new Creator<CommonData>() {
        @Override
        public CommonData createFromParcel(Parcel parcel) {
            return new CommonData(parcel);
        }

        @Override
        public CommonData[] newArray(int size) {
            return new CommonData[size];
        }
    };
}
