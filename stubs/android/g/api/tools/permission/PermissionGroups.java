// Stand-in for the outside g.api tools library: the runtime permissions the app asks for, in groups.
package g.api.tools.permission;

import android.Manifest;

public final class PermissionGroups {

    /**
     * What the app needs to work: storage, camera, phone state and location.
     */
    public static final String[] REQUIRED = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] PHONE = {Manifest.permission.CALL_PHONE};

    public static final String[] SMS = {Manifest.permission.SEND_SMS};

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    private PermissionGroups() {
    }
}
