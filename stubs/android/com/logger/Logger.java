// Stand-in for the outside com.logger logging library: writes a message to the Android log.
package com.logger;

import android.util.Log;

/**
 * Plain logging: each message goes to the Android log under the tag "Logger".
 */
public final class Logger {
    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** Logs the object's text. */
    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
