package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Stand-in for the Getui push SDK's GTIntentService: only the members this app calls. A Service
 * that, like an IntentService, hands each start Intent to one callback (here on the main thread,
 * inside onStartCommand) and then stops for that start.
 *
 * The Intent (action ACTION_PUSH; only the extras are read):
 *   EXTRA_TYPE "type" = TYPE_CLIENT_ID "cid"      -> onReceiveClientId(ctx, extra "clientid" String)
 *                       TYPE_TRANSMIT "transmit"   -> onReceiveMessageData(ctx, GTTransmitMessage of extra "payload" byte[])
 * The other callbacks are declared for the app to implement; nothing here sends them.
 * PushManager sends the client id this way; a push message arrives the same way, e.g.
 *   new Intent(ctx, MyIntentService.class).putExtra("type", "transmit").putExtra("payload", bytes)
 * started with startService, or in Robolectric buildService(MyIntentService.class, intent).create().startCommand(0, 1).
 */
public abstract class GTIntentService extends Service {

    public static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String TYPE_CLIENT_ID = "cid";
    public static final String TYPE_TRANSMIT = "transmit";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_CLIENT_ID.equals(type)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (TYPE_TRANSMIT.equals(type)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
