/*
 * Keeps one shared logger. Each file() call adds one line, made of a time, the tag and the
 * message, to auction_log.txt at the root of external storage, and also logs to logcat.
 */
package cn.beldarix.auctionsystem.utils.logs;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: d() to logcat, file() to logcat and to a log file on the external storage.
 */
public class LogImpl {

    private static final LogImpl INSTANCE = new LogImpl();

    public static LogImpl getInstance() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public synchronized void file(String tag, String msg) {
        Log.d(tag, msg);
        File file = new File(Environment.getExternalStorageDirectory(), "auction_log.txt");
        // The writer is in append mode, so earlier lines are kept, and it closes after each line.
        // Because the method is synchronized, lines from several threads are written one at a
        // time.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())
                    + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A write failure, such as storage that is missing or not permitted, only adds a
            // warning to logcat.
            Log.w(tag, "log file not written", e);
        }
    }
}
