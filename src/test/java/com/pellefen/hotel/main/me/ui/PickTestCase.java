package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.others.ui.SplashActivity;
import com.pellefen.hotel.utils.SaveObjectUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the screens that pick places, options and pictures (J8-J10, J16, J17, J23). */
public abstract class PickTestCase extends AppTestCase {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The device's geocoder: every look-up answers the places the test put around the fix. */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> around = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return around;
        }
    }

    protected static Address place(String name, String street, double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setFeatureName(name);
        address.setThoroughfare(street);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    protected static void locateAt(double latitude, double longitude, Address... around) {
        grant(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Places.around = new ArrayList<>(Arrays.asList(around));
    }

    protected static void storeSettings() {
        SaveObjectUtils saved = new SaveObjectUtils(start(SplashActivity.class), "hotel");
        waitFor(() -> saved.getObject("setting", Setting.class) != null);
    }

    protected File image(String name, int size) throws IOException {
        return image(new File(temp.getRoot(), name), size);
    }

    protected static File image(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, size, size);
        ImageIO.write(image, file.getName().endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    protected static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
    }

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, resultCode, data);
        return request;
    }
}
