/*
 * One shared instance holds the random generator and the last code. Each createBitmap draws a
 * fresh 200x70 image and replaces the code. So getCode matches only the newest bitmap, and it is
 * null before the first one is drawn.
 */
package evvolin.com.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture captcha: createBitmap draws a new random code (four letters or digits over a few
 * noise lines) and getCode gives the text of the last one drawn.
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 200;
    private static final int HEIGHT = 70;
    private static final int LENGTH = 4;

    private static CodeUtils instance;
    private final Random random = new Random();
    private String code;

    /**
     * The instance is created on first use and shared afterwards.
     */
    public static CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            text.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = text.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // Each character sits in its own quarter of the inner 170 px: x = 15 + i*170/4 gives
            // 15, 57, 100 and 142. The baseline is at 49 and the text size is 42. Colour channels
            // below 160 keep the text dark on the white ground.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * (WIDTH - 30) / LENGTH, HEIGHT * 0.7f, paint);
        }
        // Three lines of any colour between random points, drawn over the text.
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
