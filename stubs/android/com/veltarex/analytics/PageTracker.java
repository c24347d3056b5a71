// Stand-in for the analytics SDK the app reports page views and events to. No analytics service
// can be had here: it keeps what it is told in memory, so a run or a test can see what was sent.
package com.veltarex.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PageTracker {

    private static final List<String> events = new ArrayList<>();
    private static final List<String> pages = new ArrayList<>();
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static synchronized void trackEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** A page (activity or fragment) comes to the front. */
    public static synchronized void onPageResume(Object page) {
        pages.add(page.getClass().getSimpleName());
    }

    /** A page leaves the front. */
    public static void onPagePause(Object page) {
    }

    /** A page known by its title (such as a web page) comes to the front. */
    public static synchronized void onPageStart(String title) {
        pages.add(title);
    }

    /** A page known by its title leaves the front. */
    public static void onPageEnd(String title) {
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<String> getPages() {
        return new ArrayList<>(pages);
    }
}
