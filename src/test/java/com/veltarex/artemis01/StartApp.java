/*
 * Builds one launch intent from system properties, drives that activity through Robolectric,
 * optionally runs the main looper in step with real time, and optionally follows one activity it
 * started. It then lays the window out at a fixed 480x800, walks the view tree for texts and
 * renders it into a bitmap. All of it runs in order inside the one test method, with printTexts as
 * its only, recursive helper.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.ui.LogoActivity;
import com.veltarex.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import g.api.app.FragmentShellActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): plays Android's part. Starts the stand-in server, starts a screen
 * (the launcher unless -Dscreen names an activity or fragment class, with -Dextras=k=v,...),
 * prints the activity and its visible texts and saves a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.startForTests();
        // The screen property must be a fully qualified class name; anything else makes
        // Class.forName throw and fails the run.
        Class<?> screen = Class.forName(System.getProperty("screen", LogoActivity.class.getName()));
        Bundle extras = new Bundle();
        String given = System.getProperty("extras", "");
        // Each pair is split at its first '=' only, so "a=b=c" gives key "a" and value "b=c";
        // values cannot hold commas. With no extras the split yields one empty string, and pairs
        // with no '=' or a leading one (eq <= 0) are dropped.
        for (String pair : given.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.putString(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Intent intent;
        // Fragment classes are hosted by FragmentShellActivity, whose createIntent receives the
        // parsed bundle.
        if (Fragment.class.isAssignableFrom(screen)) {
            intent = FragmentShellActivity.createIntent(App.instance, screen.asSubclass(Fragment.class), extras);
        } else {
            intent = new Intent(App.instance, screen);
            // Activities whose class name ends in "ReactActivity" get the whole bundle nested
            // under the "params" extra; any other activity gets each pair as a top-level extra.
            if (screen.getName().endsWith("ReactActivity")) {
                intent.putExtra("params", extras);
            } else {
                intent.putExtras(extras);
            }
        }
        // The class is read back from the intent's component, which covers both the shell activity
        // for fragments and a plain activity class.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // The main looper's clock keeps pace with the app's threads, whose sleeps really wait.
        for (long left = Long.parseLong(System.getProperty("wait", "0")); left > 0; left -= 50) {
            // Each step advances the looper's clock by at most 50 ms and then sleeps that long in
            // real time, e.g. wait=120 gives steps of 50, 50 and 20; the default of 0 skips the
            // loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
            Thread.sleep(Math.min(50, left));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first started intent is looked at. It replaces the shown activity only when the
        // follow property is true, and an intent with no component is printed whole.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null && Boolean.getBoolean("follow")) {
            System.out.println("started " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } else if (next != null) {
            System.out.println("it starts " + (next.getComponent() == null ? next : next.getComponent().getClassName()));
        }
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // Exact specs plus layout at 0,0 give the decor view the same 480x800 size as the bitmap
        // it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        printTexts(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        // A view that is not visible is skipped with its whole subtree, and empty texts print
        // nothing; the indent is passed down unchanged, so the output is a flat list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
