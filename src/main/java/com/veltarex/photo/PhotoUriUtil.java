package com.veltarex.photo;

import android.text.TextUtils;

/**
 * Turns a photo's path into the URI the image loader reads.
 */
public class PhotoUriUtil {

    private static final String[] SCHEMES = {"http://", "https://", "file://", "content://",
            "assets://", "drawable://"};

    /**
     * A URI (http, file, content, assets, drawable) is kept; a plain file path becomes a file
     * URI; null or empty gives "".
     */
    public static String toUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        for (String scheme : SCHEMES) {
            if (path.regionMatches(true, 0, scheme, 0, scheme.length())) {
                return path;
            }
        }
        return "file://" + path;
    }
}
