package com.pellefen.hotel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.User;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.UserUtils;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in on loopback, loaded anew for each
 * test from the example data that ships with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    protected static final String HOTEL_PHONE = "13800000001";
    protected static final String STAFF_PHONE = "13900000001";
    protected static final String PASSWORD = "123456";

    private static BackendServer server;

    @Before
    public void loadBackend() {
        if (server == null) {
            server = BackendServer.start(0, null);
        }
        // each Robolectric sandbox has its own server and its own API singletons built on this
        System.setProperty("hotel.api.url", url(""));
        server.load(new File("stubs/backend/example-data.json"));
        // utilcode keeps its SPUtils across tests, where Android would start a fresh process
        MyApplication.getInstance().getSpUtils().clear();
    }

    /** Replaces the backend's state with the given data file. */
    protected static void loadData(File data) {
        server.load(data);
    }

    protected static String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + "/" + path;
    }

    /** Runs the main looper (and lets the io threads answer) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the latest toast (utilcode draws its own toast view). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view : findText((ViewGroup) view);
        return text == null ? null : text.getText().toString();
    }

    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup && findText((ViewGroup) child) != null) {
                return findText((ViewGroup) child);
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Posts a form to the backend stand-in and returns the envelope's data. */
    protected static JsonObject post(String path, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject result = new Gson().fromJson(new InputStreamReader(c.getInputStream(),
                    StandardCharsets.UTF_8), JsonObject.class);
            return result.getAsJsonObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the hotel in at the backend and stores it as LoginActivity does. */
    protected static Hotel loginHotel() {
        Hotel hotel = new Gson().fromJson(post("hotel/hotel/login", "mobile_number", HOTEL_PHONE,
                "password", PASSWORD, "app_id", ""), Hotel.class);
        MyApplication.getInstance().getSpUtils().put("is_admin", true);
        HotelUtils.putHotel(hotel);
        return hotel;
    }

    /** Logs the staff member in at the backend and stores them as LoginActivity does. */
    protected static User loginStaff() {
        User user = new Gson().fromJson(post("other/user_login", "mobile_number", STAFF_PHONE,
                "password", PASSWORD, "user_app_id", "", "hotel_app_id", ""), User.class);
        MyApplication.getInstance().getSpUtils().put("is_admin", false);
        UserUtils.putUser(user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the given one started last, checked to be of the given type. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return next;
    }
}
