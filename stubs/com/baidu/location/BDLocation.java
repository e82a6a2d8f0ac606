package com.baidu.location;

/**
 * Stand-in for the location SDK's fix: its type code, area code and city.
 */
public class BDLocation {

    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final String adCode;
    private final String city;

    public BDLocation(int locType, String adCode, String city) {
        this.locType = locType;
        this.adCode = adCode;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    /**
     * Only type 161 reads as success here, so the SDK's GPS type 61 reads as failed.
     */
    public String getLocTypeDescription() {
        return locType == TypeNetWorkLocation ? "NetWork location successful" : "location failed";
    }
}
