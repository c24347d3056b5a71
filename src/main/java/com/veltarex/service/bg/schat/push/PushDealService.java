/*
 * Starts a short-lived service that carries a push JSON string in its intent, hands a non-empty
 * payload to ServiceUtil.handlePushJson, and stops again.
 */
package com.veltarex.service.bg.schat.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.veltarex.service.util.ServiceUtil;

/**
 * Takes a push payload (JSON) off the screen that received it and hands it to ServiceUtil.
 */
public class PushDealService extends Service {

    public static void toPushDealService(Context context, String json) {
        Intent intent = new Intent(context, PushDealService.class);
        intent.putExtra("push_json_data", json);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives null, which is skipped.
        String json = intent == null ? null : intent.getStringExtra("push_json_data");
        if (!TextUtils.isEmpty(json)) {
            ServiceUtil.handlePushJson(this, json);
        }
        // stopSelf(startId) stops the service only if no later start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
