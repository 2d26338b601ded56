/*
 * Writes a bitmap as a JPEG into a jjxc folder on external storage and returns a file Uri for it.
 */
package cn.beldarix.auctionsystem.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
    /**
     * 图片本地保存路径
     *
     * @param image
     * @return
     */
    public static Uri saveImageToGallery(Bitmap image) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "jjxc";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //文件
        String filename = System.currentTimeMillis()+".jpg";
        File file = new File(dir, filename);
        Uri uri=null;
        boolean s = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 60 of 100. The Uri is returned only if compress reports success, and an
            // IOException returns null.
            s = image.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (s) {
            return uri;
        } else {
            return null;
        }
    }
}
