package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: only the setters this app calls. The interval,
 * once-location and address settings steer AMapLocationClient; the others (mode, GPS first,
 * timeout, sensor, wifi scan, cache, protocol) have no bearing on a fix handed on from Android's
 * LocationManager and are accepted as they are.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving }

    public enum AMapLocationProtocol { HTTP }

    long interval = 2000;
    boolean onceLocation;
    boolean needAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long timeout) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** Waiting for the latest position makes it a single fix, as with setOnceLocation(true). */
    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        this.onceLocation |= onceLocationLatest;
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }
}
