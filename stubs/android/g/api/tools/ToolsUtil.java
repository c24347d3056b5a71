// Stand-in for the outside g.api tools library: small helpers for views, text, dates, the device and the app.
package g.api.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ToolsUtil {

    private static long lastClickTime;

    private ToolsUtil() {
    }

    // ---- views ----

    /**
     * Takes view out of its parent, if it has one, so that it can be returned again from
     * onCreateView or added elsewhere. Returns view.
     */
    public static View removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        return view;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Text colours by state: pressed, selected or focused (focused), disabled (unable), else normal.
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[][] states = new int[][]{
                {android.R.attr.state_pressed, android.R.attr.state_enabled},
                {android.R.attr.state_selected, android.R.attr.state_enabled},
                {android.R.attr.state_focused, android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[]{pressed, focused, focused, unable, normal});
    }

    /**
     * A drawable showing checked (when pressed, selected or checked) or normal otherwise.
     */
    public static StateListDrawable createSelector(Drawable checked, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, checked);
        selector.addState(new int[]{android.R.attr.state_selected}, checked);
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        selector.addState(new int[]{}, normal);
        return selector;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context != null && !isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True unless the previous call came less than intervalMillis ago (a second tap in time).
     */
    public static boolean isNotDoubleClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        boolean notDouble = lastClickTime == 0 || now - lastClickTime >= intervalMillis;
        lastClickTime = notDouble ? now : 0;
        return notDouble;
    }

    /**
     * Drops the images Universal Image Loader keeps for views, in memory and on disk.
     */
    public static void clearLoadingView(Activity activity) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }

    // ---- text ----

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The trimmed text of view, or defaultText when it is empty.
     */
    public static String getText(TextView view, String defaultText) {
        if (view == null || view.getText() == null) {
            return defaultText;
        }
        String text = view.getText().toString().trim();
        return text.length() == 0 ? defaultText : text;
    }

    /**
     * Reads the stream to its end as text in charsetName (UTF-8 when null) and closes it; null
     * when it cannot be read.
     */
    public static String readString(InputStream in, String charsetName) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName == null ? "UTF-8" : charsetName);
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Bytes as B, KB, MB or GB with the number pattern (0.## when null).
     */
    public static String formatFileSize(long size, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern == null ? "0.##" : pattern);
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + units[unit];
    }

    // ---- dates ----

    public static String formatDate(Calendar calendar, String pattern) {
        return calendar == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * date in todayPattern when it is today and todayPattern is given, else in pattern; "" for
     * no date.
     */
    public static String formatDate(Date date, String todayPattern, String pattern) {
        if (date == null) {
            return "";
        }
        if (todayPattern != null) {
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            Calendar now = Calendar.getInstance();
            if (day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                return new SimpleDateFormat(todayPattern, Locale.getDefault()).format(date);
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A date-time text such as "2017-10-24 08:30:00" written again in pattern; the text itself
     * when it is no date.
     */
    public static String formatDate(String dateText, String pattern) {
        String[] known = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String p : known) {
            Date date = parseDate(dateText, p);
            if (date != null) {
                return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
            }
        }
        return dateText;
    }

    /**
     * The date at the start of text in pattern; null when text is empty or does not match.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    // ---- paging ----

    /**
     * True when total items are more than pageIndex pages of pageSize hold.
     */
    public static boolean hasMorePages(long total, int pageSize, int pageIndex) {
        return (long) pageSize * pageIndex < total;
    }

    // ---- device and app ----

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            showToast(context, "没有可以打开链接的应用");
        }
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getVersionName(Context context, String defaultName) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? defaultName : info.versionName;
    }

    public static int getVersionCode(Context context, int defaultCode) {
        PackageInfo info = packageInfo(context);
        return info == null ? defaultCode : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's cache folder, the one Universal Image Loader also uses (external when allowed).
     */
    public static File getCacheDir(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
