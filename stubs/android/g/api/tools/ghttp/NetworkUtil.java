// Stand-in for the outside g.api HTTP tool (ghttp): the network state check.
package g.api.tools.ghttp;

import android.content.Context;

import g.api.tools.ToolsUtil;

public class NetworkUtil {

    /**
     * True when the device has a connected network (the one check is ToolsUtil's).
     */
    public static boolean isNetworkAvailable(Context context) {
        return ToolsUtil.isNetworkAvailable(context);
    }
}
