/*
 * Measures Glide's photo cache folder by adding up the length of every file in it and formats the
 * total with a unit. Clearing works in two steps: the memory cache is cleared on the calling
 * thread before it returns, and the disk cache is cleared by a new thread that the caller does not
 * wait for.
 */
package cn.beldarix.auctionsystem.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide's image cache: its size on disk, told as a person reads it ("12.5KB"), and clearing it (the memory cache
 * at once, the disk cache on a worker thread, as Glide asks).
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();
    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public String getCacheSize(Context context) {
        return formatSize(sizeOf(Glide.getPhotoCacheDir(context)));
    }

    public void clearImageAllCache(final Context context) {
        // The worker thread keeps only the application context, never the one passed in, which may
        // be a screen.
        final Context app = context.getApplicationContext();
        Glide.get(app).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(app).clearDiskCache();
            }
        }.start();
    }

    /**
     * A null or missing path counts as 0, a file counts as its length, and a folder counts as the
     * sum of its children; a folder whose listFiles returns null adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Below 1024 the raw double is printed, so 500 becomes "500.0Byte". For example, 1572864 bytes
     * gives 1536 KB, and one more division gives 1.5 with unit MB; setScale yields 1.50, and
     * stripping zeros gives "1.5MB".
     */
    private static String formatSize(double bytes) {
        if (bytes < 1024) {
            return bytes + "Byte";
        }
        double size = bytes / 1024;
        int unit = 0;
        // The unit stops at TB, so larger totals stay in TB with a number of 1024 or more.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + UNITS[unit];
    }
}
