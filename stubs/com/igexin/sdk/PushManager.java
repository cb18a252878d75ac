package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK's PushManager: only the members this app calls. initialize
 * issues this installation's client id (kept in the preferences file "igexin_push", so it stays
 * the same across launches) and, once a receiver service is registered, delivers the id to it
 * the way the SDK does: by starting the service with the Intent GTIntentService describes.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private String clientId;
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences sp = this.context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).apply();
        }
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.service = service;
        deliverClientId();
    }

    /** The issued id, or null before initialize. */
    public String getClientid(Context context) {
        return clientId;
    }

    private void deliverClientId() {
        if (service == null || clientId == null) {
            return;
        }
        context.startService(new Intent(context, service).setAction(GTIntentService.ACTION_PUSH)
                .putExtra(GTIntentService.EXTRA_TYPE, GTIntentService.TYPE_CLIENT_ID)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }
}
