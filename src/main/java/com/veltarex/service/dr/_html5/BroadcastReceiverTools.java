/*
 * Sends and receives the app's in-process broadcasts through LocalBroadcastManager, so login,
 * logout, message and work-config signals never leave the app. A sender calls send, or a login or
 * logout shortcut, which puts the text, or null, in the extra "data". A listener registers a
 * receiver for one action with a register helper and later removes it with any unregister helper,
 * all of which do the same thing.
 */
package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts. Each carries its JSON in the extra "data".
 */
public class BroadcastReceiverTools {

    /**
     * These five actions get register and unregister helpers only; they are sent through send with
     * JSON the caller builds.
     */
    public static final String ACTION_NOTICE_RN_LOGIN = "com.veltarex.action.NOTICE_RN_LOGIN";
    public static final String ACTION_NOTICE_RN_LOGOUT = "com.veltarex.action.NOTICE_RN_LOGOUT";
    public static final String ACTION_NOTICE_RN_IM_MESSAGE = "com.veltarex.action.NOTICE_RN_IM_MESSAGE";
    public static final String ACTION_NOTICE_RN_CMD_MESSAGE = "com.veltarex.action.NOTICE_RN_CMD_MESSAGE";
    public static final String ACTION_NOTICE_RN_PUSH_MESSAGE = "com.veltarex.action.NOTICE_RN_PUSH_MESSAGE";

    /**
     * The action is used as given, so a receiver only hears it when it was registered for exactly
     * the same string.
     */
    public static void send(Context context, String action, String data) {
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        // Delivery is asynchronous, on the main thread, and only to receivers registered with this
        // process's manager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * One receiver may be registered for several actions; each call adds one more filter for it.
     */
    private static void register(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Removes the receiver from every action it was registered for, not only one, so a receiver
     * that listens to both login and logout stops hearing both after either unregister helper.
     */
    private static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void registerNoticeRNLoginBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_NOTICE_RN_LOGIN);
    }

    public static void unregisterNoticeRNLoginBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void registerNoticeRNLogOutBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_NOTICE_RN_LOGOUT);
    }

    public static void unregisterNoticeRNLogOutBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void registerNoticeRNIMMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_NOTICE_RN_IM_MESSAGE);
    }

    public static void unregisterNoticeRNIMMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void registerNoticeRNCMDMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_NOTICE_RN_CMD_MESSAGE);
    }

    public static void unregisterNoticeRNCMDMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void registerNoticeRNPushMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_NOTICE_RN_PUSH_MESSAGE);
    }

    public static void unregisterNoticeRNPushMessageBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    /**
     * Login and logout broadcasts carry no payload: their send helpers pass null, so
     * getStringExtra("data") is null for them.
     */
    public static final String ACTION_LOGIN = "com.veltarex.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.veltarex.action.LOGOUT";
    /** The work tab's configuration changed (the common-functions answer); its JSON in "data". */
    public static final String ACTION_WORK_CONFIG = "com.veltarex.action.WORK_CONFIG";

    public static void registerLoginBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_LOGIN);
    }

    public static void unregisterLoginBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void sendLoginBroadcastReceiver(Context context) {
        send(context, ACTION_LOGIN, null);
    }

    public static void registerLogoutBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_LOGOUT);
    }

    public static void unregisterLogoutBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }

    public static void sendLogoutBroadcastReceiver(Context context) {
        send(context, ACTION_LOGOUT, null);
    }

    /**
     * Tells the React Native pages that the user signed out (the "Logout" event).
     */
    public static void sendNoticeRNLogOutBroadcastReceiver(Context context) {
        // Calls the React Native side directly instead of broadcasting, so receivers of
        // ACTION_NOTICE_RN_LOGOUT are not called and context is not used; the event has a null
        // payload.
        com.veltarex.ReactNativeManager.getInstance().nativeCallRn("Logout", null);
    }

    /**
     * Nothing in this class sends this action; senders use send with the configuration JSON.
     */
    public static void registerWorkConfigBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(context, receiver, ACTION_WORK_CONFIG);
    }

    public static void unregisterWorkConfigBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        unregister(context, receiver);
    }
}
