/*
 * Manages the on-disk folder of background images and turns its files into items for the strip.
 * init must run first: it resolves the app-specific external folder, and each loader and the save
 * method return an empty result while that folder is missing. Preset images are copied once from
 * assets into the folder, user images are recognised by a file-name prefix, and picked images are
 * downsampled, turned upright from their EXIF orientation and re-encoded as JPEG under that
 * prefix. The only state is one static folder field shared by all callers.
 */
package com.jalrovik.uisdk.effect.virtualbg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class VirtualBgEffectUtils {
    private static final String TAG = "VirtualBgUtils";
    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * init appends a dot and the given callRate to this name, so each callRate value gets its own
     * folder.
     */
    static String LOCAL_VIRTUAL_BG_FOLDER = "virtual.background";
    //预置在assets中的背景图片
    private final static String[] definedVirtualBgs = new String[]{
            "VirtualBgImage2",
            "VirtualBgImage3",
            "VirtualBgImage4",
            "VirtualBgImage5",
            "VirtualBgImage6",
            "VirtualBgImage7",
    };
    /**
     * Set only by init; stays null before that or when external storage is unavailable.
     */
    private static File localBgFolder;

    public static void init(Context context, String callRate) {
        localBgFolder = context.getExternalFilesDir(LOCAL_VIRTUAL_BG_FOLDER + "." + callRate);
        if (localBgFolder != null && !localBgFolder.exists()) {
            boolean result = localBgFolder.mkdir();
            // A failed mkdir is only logged; the loaders then find no folder and return empty
            // lists.
            if (!result) {
                logger.info("create local file folder fail");
            }
        }
    }

    public static List<VirtualBgEffectItem> loadDefineResource(Context context) {
        List<VirtualBgEffectItem> defineBgs = new ArrayList<>();
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist loadDefineResource fail");
            return defineBgs;
        }
        AssetManager assetManager = context.getAssets();
        for (String definedBg : definedVirtualBgs) {
            File targetFile = new File(localBgFolder, definedBg);
            // Existing copies are reused, so each asset is copied only once per folder; a copy
            // that fails partway is deleted so the next load tries again.
            boolean hasExistFile = targetFile.exists();
            if (!hasExistFile) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = assetManager.open(definedBg);
                    fos = new FileOutputStream(targetFile);
                    //定好一个缓冲区
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    hasExistFile = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    logger.info("something error in copy file, " + e.getMessage());
                    hasExistFile = false;
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                } finally {
                    closeStream(fos);
                    closeStream(is);
                }
            }
            // Presets that failed to copy are left out instead of being shown without a file.
            if (hasExistFile) {
                VirtualBgEffectItem bgItem = new VirtualBgEffectItem(targetFile.getAbsolutePath(), VirtualBgEffectItem.BgType.DEFINE, false);
                defineBgs.add(bgItem);
            }
        }
        return defineBgs;
    }

    public static List<VirtualBgEffectItem> loadUserResource(Context context) {
        List<VirtualBgEffectItem> userBgs = new ArrayList<>();
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist loadUserResource fail");
            return userBgs;
        }
        // list returns null on an I/O error, which is treated like an empty folder.
        String[] localBgArray = localBgFolder.list();
        if (localBgArray == null || localBgArray.length == 0) {
            logger.info("not find any user local resource");
            return userBgs;
        }
        for (String bgName : localBgArray) {
            // Only names made by saveUserVirtualBg match; copied presets share the folder under
            // other names. Order follows File.list, which is not sorted.
            if (bgName.startsWith("VirtualUserBgImage")) {
                File targetFile = new File(localBgFolder, bgName);
                VirtualBgEffectItem bgItem = new VirtualBgEffectItem(targetFile.getAbsolutePath(), VirtualBgEffectItem.BgType.USER, false);
                userBgs.add(bgItem);
            }
        }
        return userBgs;
    }

    public static String saveUserVirtualBg(Context context, Uri uri) {
        if (localBgFolder == null || !localBgFolder.exists()) {
            logger.info("localBgFolder don't exist saveUserVirtualBg fail");
            return null;
        }
        // The timestamp suffix keeps names distinct while keeping the prefix loadUserResource
        // filters on.
        File targetFile = new File(localBgFolder, "VirtualUserBgImage" + System.currentTimeMillis());
        InputStream fis = null;
        FileOutputStream bos = null;
        try {
            // 通过图片的uri进行数据流的读取
            int degrees = getPhotoDegrees(context, uri);
            fis = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size, not its pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            int inSampleSize = calculateInSampleSize(options, 1280, 720);
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;

            // The size pass has consumed the stream, so a fresh one is opened for the real decode.
            closeStream(fis);
            fis = context.getContentResolver().openInputStream(uri);
            // 按采样率解码
            Bitmap finalBitmap = BitmapFactory.decodeStream(fis, null, options);
            // A null bitmap means the data could not be decoded, so nothing is written.
            if (finalBitmap == null) {
                return null;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Rotation yields a new bitmap whose width and height swap for 90 and 270 degrees.
                finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0,
                        finalBitmap.getWidth(), finalBitmap.getHeight(),
                        matrix, true);
            }
            int byteCount = finalBitmap.getByteCount();
            logger.info("byteCount:" + byteCount);
            bos = new FileOutputStream(targetFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            finalBitmap.recycle();
            return targetFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            if (targetFile.exists()) {
                targetFile.delete();
            }
        } finally {
            closeStream(bos);
            closeStream(fis);
        }
        return null;
    }

    /**
     * Picks an integer downsampling factor that keeps both sides at or above the target size; it
     * stays 1 unless both sides exceed the target.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 计算出实际宽高和目标宽高的比率
        if (height > reqHeight && width > reqWidth) {
            final int widthRatio = width / reqWidth;
            final int heightRatio = height / reqHeight;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        logger.info("width:" + width + ", height: " + height + ", inSampleSize: " + inSampleSize);
        return inSampleSize;
    }

    private static int getPhotoDegrees(Context context, Uri uri) {
        // The stream-based ExifInterface constructor needs Android N, so older versions skip
        // rotation.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                ExifInterface exifInterface = new ExifInterface(inputStream);
                // The stream can be closed here because the orientation tag is read from the
                // parsed result.
                closeStream(inputStream);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                logger.info("read image orientation: " + orientation);
//                ORIENTATION_NORMAL = 1：正常
//                ORIENTATION_ROTATE_90 = 6:顺时针旋转了90
//                ORIENTATION_ROTATE_180 = 3：顺时针旋转了180
//                ORIENTATION_ROTATE_270 = 8:顺时针旋转了270
                if (ExifInterface.ORIENTATION_ROTATE_90 == orientation) {
                    return 90;
                } else if (ExifInterface.ORIENTATION_ROTATE_180 == orientation) {
                    return 180;
                } else if (ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                    return 270;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Close errors are printed and swallowed, so it can sit in finally blocks without hiding an
     * earlier return value.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
