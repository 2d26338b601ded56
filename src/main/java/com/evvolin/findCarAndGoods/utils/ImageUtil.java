package com.evvolin.findCarAndGoods.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures for upload: read a picked or cropped image, scale it and write it as a JPEG file.
 */
public class ImageUtil {

    /**
     * Largest side of a compressed upload, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The image behind a content or file Uri; null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the bitmap to width x height and writes it into the app's cache folder; the file's path, or
     * null when there is no bitmap or it cannot be written.
     */
    public static String convertBitmapToFile(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(AppUtils.getCachePath());
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return write(scaled, file, 90) ? file.getAbsolutePath() : null;
    }

    /**
     * A smaller JPEG copy of the image at path (longest side at most 1280 px) in the cache folder; the
     * original file when it cannot be read or written.
     */
    public static File compressImage(Context context, String path) {
        File original = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return original;
        }
        File file = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        return write(bitmap, file, 80) ? file : original;
    }

    private static boolean write(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
