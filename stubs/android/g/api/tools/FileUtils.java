// Stand-in for the outside g.api tools library: file helpers for images picked by the user.
package g.api.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileUtils {

    private static final int MAX_SIDE_PX = 1280;
    private static final int JPEG_QUALITY = 80;

    private FileUtils() {
    }

    /**
     * Makes path ready to be written: its folder exists and no old file is left there.
     */
    public static File prepareFile(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Writes the image at srcPath to destPath as a JPEG no larger than 1280 px a side and returns
     * destPath's file; when the image cannot be decoded or written, returns the source file.
     */
    public static File compressImage(String srcPath, String destPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE_PX) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return new File(srcPath);
        }
        File dest = prepareFile(destPath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return dest;
        } catch (IOException e) {
            return new File(srcPath);
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
