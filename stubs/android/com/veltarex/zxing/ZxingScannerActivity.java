// Stand-in for the camera QR scanner: in place of a camera frame it decodes, with the real zxing
// core, the QR image file that a setting names, and hands the text back in EXTRA_RESULT.
package com.veltarex.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * The image file is named by the system property {@link #IMAGE_PROPERTY}, or else by the default
 * shared preference {@link #IMAGE_PREFERENCE}. A decoded code finishes with RESULT_OK and the text
 * in {@link #EXTRA_RESULT}; no file or no code finishes with RESULT_CANCELED.
 */
public class ZxingScannerActivity extends Activity {

    public static final String EXTRA_RESULT = "result";
    public static final String IMAGE_PROPERTY = "artemis.scan.image";
    public static final String IMAGE_PREFERENCE = "scan_image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(imagePath());
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, text));
        }
        finish();
    }

    private String imagePath() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (TextUtils.isEmpty(path)) {
            path = PreferenceManager.getDefaultSharedPreferences(this).getString(IMAGE_PREFERENCE, null);
        }
        return path;
    }

    /** The text of the QR code in the image file, or null when there is none. */
    public static String decode(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        Bitmap bitmap;
        try {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            java.io.InputStream in = new java.io.FileInputStream(imagePath);
            try {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            byte[] bytes = buffer.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binary, hints).getText();
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
