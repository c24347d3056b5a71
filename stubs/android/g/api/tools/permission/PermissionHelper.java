// Stand-in for the outside g.api tools library: asking for runtime permissions and sending the user to settings.
package g.api.tools.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * host is an Activity or a support Fragment; the answer of a request reaches its
 * onRequestPermissionsResult with the request code given.
 */
public final class PermissionHelper {

    private static final String ASKED_FILE = "g_api_permissions_asked";

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for permissions. When the system wants a reason shown first, rationale is shown in a
     * dialog and the request follows its OK; a cancel ends the request as denied.
     */
    public static void requestPermissions(final Object host, String rationale, final int requestCode,
                                          final String... permissions) {
        final Activity activity = activityOf(host);
        boolean explain = false;
        for (String permission : permissions) {
            explain |= shouldShowRationale(host, permission);
        }
        if (!explain || rationale == null) {
            request(host, requestCode, permissions);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request(host, requestCode, permissions);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int[] denied = new int[permissions.length];
                        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                        if (host instanceof Fragment) {
                            ((Fragment) host).onRequestPermissionsResult(requestCode, permissions, denied);
                        } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                            ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                                    .onRequestPermissionsResult(requestCode, permissions, denied);
                        }
                    }
                })
                .show();
    }

    /**
     * True when some of permissions is denied and the system will no longer ask for it: it was
     * asked for before and no reason may be shown any more.
     */
    public static boolean isPermanentlyDenied(Object host, String... permissions) {
        Activity activity = activityOf(host);
        SharedPreferences asked = activity.getSharedPreferences(ASKED_FILE, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && asked.getBoolean(permission, false)
                    && !shouldShowRationale(host, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows rationale with a button (positiveText) that opens the app's system settings page,
     * started for result with requestCode.
     */
    public static void showSettingsDialog(final Object host, String rationale, String positiveText,
                                          final int requestCode) {
        final Activity activity = activityOf(host);
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (host instanceof Fragment) {
                            ((Fragment) host).startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void request(Object host, int requestCode, String... permissions) {
        SharedPreferences.Editor asked = activityOf(host).getSharedPreferences(ASKED_FILE, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            asked.putBoolean(permission, true);
        }
        asked.apply();
        if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activityOf(host), permissions, requestCode);
        }
    }

    private static boolean shouldShowRationale(Object host, String permission) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activityOf(host), permission);
    }

    private static Activity activityOf(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        throw new IllegalArgumentException("host must be an Activity or a support Fragment: " + host);
    }
}
