/*
 * Turns text into a black-and-white bitmap with ZXing. creatQRCode asks for a QR code, while
 * encode does the work for any format and is shared with the barcode helper. encode rejects empty
 * content and sizes of zero or less, encodes with UTF-8 and a margin of one module, then copies
 * the bit matrix into an ARGB pixel array row by row.
 */
package com.evvolin.findCarAndGoods.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class PerfectQRCodeUtils {

    /**
     * The content as a QR code of width x height pixels; null when it cannot be encoded.
     */
    public static Bitmap creatQRCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        // Returns null at once for empty text or a width or height of 0 or less, since the pixel
        // array and the bitmap need positive sizes.
        if (StringUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets Chinese text encode; a margin of 1 keeps the quiet zone around the code
        // narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The array is row-major with index y*width+x: at width 200, point x=3, y=2 goes to
            // index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
