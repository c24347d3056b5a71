package com.veltarex.service.bg.schat;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

/**
 * The chat connection of a signed-in user; it runs while the user is logged in. It sends every
 * SendEvent posted on the EventBus and fetches new messages from the server every few seconds.
 */
public class ChatService extends Service {
    /** How often the server is asked for new messages. */
    public static final long POLL_INTERVAL_MS = 3000;

    private Handler handler;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (ServiceUtil.isLogin(ChatService.this)) {
                ChatUtils.receiveMessages(ChatService.this);
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        handler = new Handler();
        handler.postDelayed(poll, POLL_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(SendEvent event) {
        ChatUtils.sendMessage(this, event);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
