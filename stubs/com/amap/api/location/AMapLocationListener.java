package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener: AMapLocationClient calls it on the main looper with
 * each fix or failure.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
