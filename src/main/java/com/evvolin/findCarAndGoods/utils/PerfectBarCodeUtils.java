package com.evvolin.findCarAndGoods.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

/**
 * 条形码（CODE128）图片
 */
public class PerfectBarCodeUtils {

    /**
     * The content as a CODE128 barcode of width x height pixels; null when it cannot be encoded.
     */
    public static Bitmap createBarCode(String content, int width, int height) {
        return PerfectQRCodeUtils.encode(content, BarcodeFormat.CODE_128, width, height);
    }
}
