package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocationClient: only the members this app calls. startLocation reports,
 * on the main looper, the newest last known position of Android's enabled location providers,
 * with street (Address.getThoroughfare) and place name (Address.getFeatureName) from
 * android.location.Geocoder when the option asks for the address; with no position it reports
 * error 13, without location permission error 12. It repeats at the option's interval until
 * stopLocation or onDestroy, or reports once when the option says once-location.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location fix = null;
        try {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限", String.valueOf(e.getMessage()));
        }
        if (fix == null) {
            return new AMapLocation(13, "没有可用的位置信息", "enabled providers: " + providers);
        }
        String street = null;
        String poiName = null;
        if (option.needAddress) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    street = addresses.get(0).getThoroughfare();
                    poiName = addresses.get(0).getFeatureName();
                }
            } catch (IOException e) {
                // No address service is reachable, so the fix goes out without street and place name.
            }
        }
        return new AMapLocation(fix, street, poiName);
    }
}
