package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's AMapLocation: only the members this app reads. A fix is an
 * android.location.Location (latitude, longitude ...) with the street and place name that
 * android.location.Geocoder found for it ("" when none); a failure has an error code other than
 * 0 (12 no location permission, 13 no position known) with its info and detail.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String street = "";
    private String poiName = "";

    AMapLocation(Location fix, String street, String poiName) {
        super(fix);
        this.street = street == null ? "" : street;
        this.poiName = poiName == null ? "" : poiName;
    }

    AMapLocation(int errorCode, String errorInfo, String locationDetail) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getStreet() {
        return street;
    }

    public String getPoiName() {
        return poiName;
    }
}
