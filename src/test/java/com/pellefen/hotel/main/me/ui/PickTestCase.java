/*
 * Base for tests of place-picking screens, faking both the device location and the geocoder.
 * locateAt grants both location permissions and sets the last known GPS fix on Robolectric's
 * LocationManager shadow. It also fills the static list that the Places shadow answers every
 * look-up with. A subclass must register Places through @Config(shadows = ...) for that list to be
 * used. Because the list is static, each locateAt call replaces what an earlier one left.
 */
package com.pellefen.hotel.main.me.ui;

import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.pellefen.hotel.AppTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Location fix and geocoder for the screens that pick a place. */
public abstract class PickTestCase extends AppTestCase {

    /** The device's geocoder: every look-up answers the places the test put around the fix. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Shared by every Places instance and empty until locateAt fills it; each later call swaps
         * in a new list.
         */
        static List<Address> around = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Latitude, longitude and max are ignored, so every look-up gets the same list, even
            // one longer than max.
            return around;
        }
    }

    protected static Address place(String name, String street, double latitude, double longitude) {
        // Only the feature name, thoroughfare and coordinates are filled in; every other Address
        // field stays unset.
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setThoroughfare(street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    protected static void locateAt(double latitude, double longitude, Address... around) {
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Gives the fix the current time as its timestamp instead of leaving it at zero.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The varargs are copied into a fresh list, so the caller's array is not what the shadow
        // hands out.
        Places.around = new ArrayList<>(Arrays.asList(around));
    }
}
