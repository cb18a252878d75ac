package cn.smssdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for Mob's SMS SDK entry point: only the members this app calls. getVerificationCode
 * issues a random 4-digit code for an 11-digit number, tells it to the backend stand-in (POST
 * sms/issued_code at the app's API address: System property hotel.api.url, else the app's
 * api_base_url string), as the SMS service would when the backend asks about a code, and then
 * delivers it on this device as a notification, like an arriving SMS ("验证码：1234");
 * submitVerificationCode checks a code against the one issued for that country and number (each
 * code is good once). Results reach every registered EventHandler through afterEvent on the main
 * looper: -1 for success, otherwise 0 with a Throwable as data (a malformed number, a wrong code,
 * a backend that can't be told).
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String CHANNEL = "smssdk";
    private static final List<EventHandler> HANDLERS = new ArrayList<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static Context context;

    public static void initSDK(Context context, String appKey, String appSecret) {
        SMSSDK.context = context.getApplicationContext();
    }

    public static synchronized void registerEventHandler(EventHandler handler) {
        HANDLERS.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    public static void getVerificationCode(final String country, final String phone, OnSendMessageHandler listener) {
        if (phone == null || !phone.matches("\\d{11}")) {
            report(EVENT_GET_VERIFICATION_CODE, 0, new IllegalArgumentException("手机号码格式不正确：" + phone));
            return;
        }
        if (listener != null && listener.onSendMessage(country, phone)) {
            return;
        }
        final String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (SMSSDK.class) {
            CODES.put(country + phone, code);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    tellBackend(phone, code);
                } catch (IOException e) {
                    report(EVENT_GET_VERIFICATION_CODE, 0, e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(phone, country, code);
                    }
                });
            }
        }).start();
    }

    private static void tellBackend(String phone, String code) throws IOException {
        int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
        String api = System.getProperty("hotel.api.url", context.getString(id));
        HttpURLConnection c = (HttpURLConnection) new URL(api + "sms/issued_code").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("mobile_number=" + phone + "&code=" + code).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("短信服务出错：" + c.getResponseCode());
        }
        c.disconnect();
    }

    private static void deliver(String phone, String country, String code) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "短信", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("短信验证码")
                .setContentText("验证码：" + code + "（+" + country + " " + phone + "）")
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        manager.notify(phone.hashCode(), builder.build());
        report(EVENT_GET_VERIFICATION_CODE, -1, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String issued;
        synchronized (SMSSDK.class) {
            issued = CODES.get(country + phone);
            if (issued != null && issued.equals(code)) {
                CODES.remove(country + phone);
            }
        }
        if (issued != null && issued.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, -1, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, 0, new IllegalStateException("验证码错误"));
        }
    }

    private static void report(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> handlers;
                synchronized (SMSSDK.class) {
                    handlers = new ArrayList<>(HANDLERS);
                }
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
