package com.pellefen.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.me.ui.InputMoneyActivity;
import com.pellefen.hotel.main.me.ui.LoginActivity;
import com.pellefen.hotel.main.others.ui.SplashActivity;
import com.pellefen.hotel.wxapi.WXEntryActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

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
        TextView text = view instanceof TextView ? (TextView) view : firstText((ViewGroup) view);
        return text == null ? null : text.getText().toString();
    }

    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            TextView found = child instanceof ViewGroup ? firstText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Posts a form to the backend stand-in and returns the envelope's data if it is an object. */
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
            JsonElement data = result.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Hotel 1 as the backend holds it now. */
    protected static JsonObject hotelAtBackend() {
        return post("hotel/hotel/login", "mobile_number", HOTEL_PHONE, "password", PASSWORD, "app_id", "");
    }

    /** Staff member 1 as the backend holds it now. */
    protected static JsonObject staffAtBackend() {
        return post("other/user_login", "mobile_number", STAFF_PHONE, "password", PASSWORD,
                "user_app_id", "", "hotel_app_id", "");
    }

    /** Logs the hotel in on the login screen and goes on through the splash; returns the key. */
    protected static String loginHotel() {
        return login(HOTEL_PHONE, R.id.rb_admin);
    }

    /** Logs the staff member in on the login screen and goes on through the splash; returns the key. */
    protected static String loginStaff() {
        return login(STAFF_PHONE, R.id.rb_account);
    }

    /** Logs the given account in with the test password as the given role; returns the key. */
    protected static String login(String phone, int role) {
        LoginActivity login = tryLogin(phone, PASSWORD, role);
        waitFor(login::isFinishing);
        throughSplash(start(SplashActivity.class, nextStarted(login, SplashActivity.class)));
        return MyApplication.getInstance().getSpUtils().getString("api_auth_key");
    }

    /** Fills in the login screen and taps the login button. */
    protected static LoginActivity tryLogin(String phone, String password, int role) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        ((RadioButton) login.findViewById(role)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Lets the splash fetch and store the settings; returns the screen it goes on to. */
    protected static Intent throughSplash(SplashActivity splash) {
        waitFor(() -> {
            idleFor(100);
            return splash.isFinishing();
        });
        return shadowOf(splash).getNextStartedActivity();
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

    /** Answers the activity the given one started last (a picker) with the given result. */
    protected static Intent answer(Activity activity, int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, resultCode, data);
        return request;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The given row of the list, laid out as the screen shows it; null while there is none. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view showing the given text in the latest dialog, or null. */
    protected static TextView findInDialog(String text) {
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the view showing the given text in the latest dialog and lets the dialog close. */
    protected static void clickInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView view = findInDialog(text);
        assertNotNull("no " + text + " in the dialog", view);
        view.performClick();
        idleFor(1000);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the send-code button, confirms the dialog and returns the code the SMS brought. */
    protected static String sendCode(Activity screen) {
        screen.findViewById(R.id.btn_send_code).performClick();
        clickInDialog("确定");
        waitForToast("验证码发送成功！");
        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> sms = shadowOf(manager).getAllNotifications();
        CharSequence text = sms.get(sms.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT);
        Matcher code = Pattern.compile("验证码：(\\d+)").matcher(text);
        assertTrue(code.find());
        return code.group(1);
    }

    /** Starts the wxapi activity the stand-in WeChat asked for, with its answer. */
    protected static void answerWeChat(Class<? extends Activity> entry) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(entry.getName(), answer.getComponent().getClassName());
        start(entry, answer);
    }

    /** Asks the screen for a withdrawal of the given yuan: InputMoneyActivity, then WeChat's answer. */
    protected static void withdraw(Activity screen, int button, String yuan) {
        screen.findViewById(button).performClick();
        Intent request = nextStarted(screen, InputMoneyActivity.class);
        InputMoneyActivity input = start(InputMoneyActivity.class, request);
        type(input, R.id.et_money, yuan);
        input.findViewById(R.id.btn_confirm).performClick();
        shadowOf(screen).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        answerWeChat(WXEntryActivity.class);
    }

    protected static void fetchSettings() {
        throughSplash(start(SplashActivity.class));
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A square image file of the given size in the test's temporary folder. */
    protected File image(String name, int size) throws IOException {
        return image(new File(temp.getRoot(), name), size);
    }

    protected static File image(File file, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, size, size);
        ImageIO.write(image, file.getName().endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }
}
