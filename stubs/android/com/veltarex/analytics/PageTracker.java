// Stand-in for the analytics SDK the app reports page views and events to. No analytics service
// can be had here: it keeps the events it is told in memory, so a run or a test can see what was
// sent.
package com.veltarex.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PageTracker {

    private static final List<String> events = new ArrayList<>();
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static synchronized void trackEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** An event with the user it concerns and its label. */
    public static synchronized void track(Context context, String eventId, String uid, String label) {
        events.add(eventId + " " + uid + " " + label);
    }

    /** A page (activity or fragment) comes to the front. */
    public static void onPageResume(Object page) {
    }

    /** A page leaves the front. */
    public static void onPagePause(Object page) {
    }

    /** A page known by its title (such as a web page) comes to the front. */
    public static void onPageStart(String title) {
    }

    /** A page known by its title leaves the front. */
    public static void onPageEnd(String title) {
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
