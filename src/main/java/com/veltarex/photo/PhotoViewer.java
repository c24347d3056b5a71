package com.veltarex.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import g.api.tools.ToolsUtil;

import java.util.ArrayList;

/**
 * Shows photos full screen through the system's image viewer.
 */
public class PhotoViewer {

    /** Opens photos[position] (a URL or a local path). */
    public static void showPhotos(Context context, ArrayList<String> photos, int position) {
        if (photos == null || position < 0 || position >= photos.size()) {
            return;
        }
        String photo = photos.get(position);
        Uri uri = photo.startsWith("/") ? Uri.parse("file://" + photo) : Uri.parse(photo);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToolsUtil.showToast(context, "无法查看图片");
        }
    }

    /** There is no photo: says so. */
    public static void showDefault(Context context) {
        ToolsUtil.showToast(context, "暂无头像");
    }
}
