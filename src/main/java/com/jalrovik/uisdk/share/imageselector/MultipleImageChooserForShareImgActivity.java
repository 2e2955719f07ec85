/*
 * Lets the user pick images with the system picker, copies each one into the app's cache and
 * describes it. onCreate opens the picker once. onActivityResult gathers the returned URIs, keeps
 * at most "maxCount" that copy successfully, and finishes with the list. copy streams the content
 * into a cache file, reads the pixel size without decoding it and turns the EXIF orientation into
 * degrees.
 */
package com.jalrovik.uisdk.share.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to "maxCount" images with the system picker, copies them into the app's cache and
 * returns them as the ArrayList&lt;ImageParams&gt; extra "images" (result code RESULT_OK); the
 * caller's "requestCode" extra is handed back unchanged.
 */
public class MultipleImageChooserForShareImgActivity extends Activity {

    private static final String TAG = "ImageChooser";
    /**
     * Request code of the picker launch; a result with any other code is treated as a cancel.
     */
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance already has its picker open, so only the first creation launches
        // one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Multi-select is allowed only when more than one image is wanted; the picker doesn't
            // enforce the count, which is cut when results are collected.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("maxCount", 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Multi-select results come as ClipData, while a single pick may come only through
        // getData, so ClipData is read first.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Without "maxCount" the limit is the number picked, so nothing is cut; a negative value
        // becomes 0 and gives an empty list that is still returned as RESULT_OK.
        int max = Math.max(0, getIntent().getIntExtra("maxCount", uris.size()));
        ArrayList<ImageParams> images = new ArrayList<>();
        for (Uri uri : uris) {
            // Failed copies don't count toward the limit: with max 3 and five picks whose second
            // fails, picks 1, 3 and 4 are kept.
            if (images.size() >= max) {
                break;
            }
            ImageParams image = copy(uri, images.size());
            if (image != null) {
                images.add(image);
            }
        }
        Intent result = new Intent();
        result.putExtra("images", images);
        result.putExtra("requestCode", getIntent().getIntExtra("requestCode", 0));
        setResult(RESULT_OK, result);
        finish();
    }

    private ImageParams copy(Uri uri, int index) {
        // The timestamp plus index keeps names apart when several copies happen in the same
        // millisecond.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".img");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // A provider that gives no stream yields null, and the image is skipped.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            L.w(TAG, "can't read " + uri + ": " + e.getMessage());
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read; a file that can't be decoded leaves width and height at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        ImageParams image = new ImageParams();
        image.path = file.getPath();
        image.w = options.outWidth;
        image.h = options.outHeight;
        try {
            int exif = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // EXIF flip and transpose codes, and a missing tag, all map to 0.
            image.orientation = exif == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : exif == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : exif == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            image.orientation = 0;
        }
        return image;
    }
}
