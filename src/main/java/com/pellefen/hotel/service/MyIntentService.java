/*
 * Push service for the com.igexin SDK. Of its callbacks, two do anything: one logs the client id,
 * and one turns each transmitted message into a fixed new-order notification that opens
 * MainActivity when tapped. The other callbacks are left empty.
 */
package com.pellefen.hotel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pellefen.hotel.R;
import com.pellefen.hotel.main.others.ui.MainActivity;

public class MyIntentService extends GTIntentService {

    /**
     * Fixed id passed to notify, so each new message replaces the previous notification instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 291;

    public MyIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        LogUtils.d("clientId = " + s);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // Payload bytes are decoded with the platform default charset and only logged; the
        // notification text does not depend on them.
        String msg = new String(gtTransmitMessage.getPayload());
        LogUtils.d(msg);

        Intent intent = new Intent(context, MainActivity.class);
        // With request code 0 and no flags, every message maps to the same PendingIntent for
        // MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle("旅舍通商户版");
        builder.setContentText("您有新的订单，请注意查看");
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker("旅舍通订单提醒");
        // Vibration and lights use the system defaults; sound is not included.
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        // Tapping the notification removes it.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        // builder.build() needs API 16 (JELLY_BEAN); below that level no notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification notification = builder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
