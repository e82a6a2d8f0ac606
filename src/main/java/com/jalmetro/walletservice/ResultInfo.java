/*
 * Carries one int result code across component boundaries as a Parcelable. writeToParcel writes
 * the code, the Parcel constructor reads it back, and CREATOR rebuilds single instances and arrays
 * from parcels.
 */
package com.jalmetro.walletservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wallet service's answer to a request: 0 for success, otherwise an error code.
 */
public class ResultInfo implements Parcelable {

    private final int resultCode;

    public ResultInfo(int resultCode) {
        this.resultCode = resultCode;
    }

    protected ResultInfo(Parcel parcel) {
        resultCode = parcel.readInt();
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write must stay in step with the read in the Parcel constructor; any added field
        // has to be written and read in the same order.
        parcel.writeInt(resultCode);
    }

    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel parcel) {
            return new ResultInfo(parcel);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };
}
