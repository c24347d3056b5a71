package com.veltarex.photo;

import android.content.Context;
import android.os.Environment;

import com.veltarex.sdl.fragment.ListDialogFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Photo taking and picking. Here no camera or gallery app is present: photos are the image files
 * of a folder named by the system property {@link #PHOTO_DIR_PROPERTY} (by default the app's
 * external Pictures folder), in name order.
 */
public class PhotoPicker {

    public static final String PHOTO_DIR_PROPERTY = "veltarex.photo.dir";

    private static PhotoPicker instance;

    public static synchronized PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    /** Shows the "拍照 / 相册 / 取消" choice; the pick reaches the dialog host's IListDialogListener. */
    public void showDialog(ListDialogFragment.ListDialogBuilder builder) {
        builder.show();
    }

    public File getPhotoDir(Context context) {
        String dir = System.getProperty(PHOTO_DIR_PROPERTY);
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** Up to max image files from the photo folder, in name order; empty when there are none. */
    public List<File> pickPhotos(Context context, int max) {
        List<File> photos = new ArrayList<>();
        File dir = getPhotoDir(context);
        File[] files = dir == null ? null : dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName().toLowerCase();
                return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                        || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif"));
            }
        });
        if (files != null) {
            Arrays.sort(files);
            for (int i = 0; i < files.length && photos.size() < max; i++) {
                photos.add(files[i]);
            }
        }
        return photos;
    }
}
