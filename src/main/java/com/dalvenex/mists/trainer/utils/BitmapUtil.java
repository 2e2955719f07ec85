package com.dalvenex.mists.trainer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvenex.mists.trainer.TrainerApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class BitmapUtil {

    /**
     * Longest side, in pixels, that an uploaded picture keeps.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Scales the picture down by powers of two until its longest side is at most MAX_SIDE and
     * writes it as a JPEG of quality 80 into the app cache. Returns the new file's path, or the
     * given path when the file cannot be decoded or written.
     */
    public static String compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Example: 4000 x 3000 gives 4000, 2000, then 1000 at sample 4, so the result is about
        // 1000 x 750. An unreadable file keeps sample 1 and fails to decode below.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        // Without an application context, the copy goes next to the original file.
        File dir = TrainerApplication.getContext() != null
                ? TrainerApplication.getContext().getCacheDir()
                : new File(filePath).getParentFile();
        // Each call writes a new file; nothing here removes older copies.
        File out = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            // The bitmap is recycled on every path once the file is written or has failed.
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
