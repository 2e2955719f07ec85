/*
 * Static helpers for the effects UI: a gate on the Android version, a translation of a chosen
 * background item into the four arguments NemoSDK's setVirtualBgMode takes, and a single fragment
 * transaction that adds, shows or removes an effect panel.
 */
package com.jalrovik.uisdk.effect;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.valvirex.sdk.otf.NemoSDK;
import com.jalrovik.uisdk.effect.virtualbg.VirtualBgEffectItem;

import java.util.logging.Logger;

public class EffectUtils {

  private static final String TAG = "EffectUtils";
  private static final Logger logger = Logger.getLogger(TAG);

  /**
   * True below API 26 (Android O).
   */
  public static boolean deviceNotSupportEffect() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
  }

  public static void setVirtualBgMode(VirtualBgEffectItem item) {
    // A null item turns the mode off: type 0, no path and a zero size.
    if (item == null) {
      NemoSDK.getInstance().setVirtualBgMode(0, null, 0, 0);
    } else {
      int bgType;
      // Types 0 and 1 pass through unchanged, and any other value becomes 2 with its image path,
      // so bgType 5 with a 1920x1080 file gives (2, path, 1920, 1080).
      if (item.bgType == 0 || item.bgType == 1) {
        bgType = item.bgType;
      } else {
        bgType = 2;
      }
      String filterPath = null;
      if (item.bgType != 0 && item.bgType != 1) {
        filterPath = item.imgPath;
      }

      int width = 0;
      int height = 0;
      // A null or empty path leaves the size at 0x0.
      if (!TextUtils.isEmpty(filterPath)) {
        // Read only the image dimensions without decoding the bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filterPath, options);
        width = options.outWidth;
        height = options.outHeight;
      }
      NemoSDK.getInstance().setVirtualBgMode(bgType, filterPath, width, height);
    }
  }

  public static void previewOrHideEffectFragment(FragmentManager fm, Fragment f, int container,
      Boolean show) {
    FragmentTransaction ft = fm.beginTransaction();
    // The first show adds the fragment to the container, and later shows reuse the added instance.
    if (show) {
      if (!f.isAdded()) {
        ft.add(container, f);
      } else {
        ft.show(f);
      }
    } else {
      if (f != null && f.isAdded()) {
        ft.remove(f);
      }
    }
    // Commits even after the host has saved its state, so this change can be lost if the activity
    // is restored.
    ft.commitAllowingStateLoss();
  }
}
