/*
 * A ViewFlipper that shows a set of share images as swipeable pages and, while sharing, keeps
 * telling a listener the local source id about every 100 ms. addImage decodes each image file into
 * a bitmap and rotates it when its orientation is non-zero. It then inflates one page per bitmap
 * and starts the repeating shareRunnable. A horizontal fling of more than 120 pixels flips to the
 * next or previous page with slide animations. The animation listeners re-post the runnable and,
 * when the animation ends, move currentPosition with wraparound and report it to the indicator
 * listener. release removes the pages, cancels the runnable and recycles the bitmaps.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.log.L;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.share.imageselector.ImageParams;
import com.jalrovik.uisdk.utils.BitmapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareImageView extends ViewFlipper implements GestureDetector.OnGestureListener {
  private static final String TAG = ShareImageView.class.getSimpleName();
  /**
   * Minimum horizontal distance in pixels between the down and up points of a fling for onFling to
   * flip a page; shorter flings are ignored.
   */
  private static final int FLING_MOVE_THRESHOLD = 120;
  private GestureDetector gestureDetector;
  private LayoutInflater layoutInflater;
  private Animation animationLeftin;
  private Animation animationLeftout;
  private Animation animationRightin;
  private Animation animationRightout;
  private List<ImageParams> shareImages;
  /**
   * Index reported to the indicator listener; it changes only when a slide animation ends, wraps
   * within 0 to shareImageSize - 1, and is kept apart from the flipper's own displayed child.
   */
  private int currentPosition;
  /**
   * When false, onFling returns at once, so swipes no longer change pages.
   */
  private boolean enableSwitch = true;
  private View.OnClickListener onClickListener;
  private CircleIndicatorListener indicatorListener;
  private Disposable callbackDis;
  /**
   * Must be true, with a non-null localSourceId and a bitmap at the displayed index, for
   * shareRunnable to notify the listener.
   */
  private boolean isSharing;
  private String localSourceId;
  private List<Bitmap> shareBitmaps;
  private Runnable shareRunnable;
  /**
   * Bitmap count after the last addImage; the animation listeners use it as the wraparound bound.
   */
  private int shareImageSize;
  private ShareImageEventListener shareImageEventListener;

  public ShareImageView(Context context) {
    this(context, null);
  }

  public ShareImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    gestureDetector = new GestureDetector(getContext(), this);
    layoutInflater = LayoutInflater.from(getContext());
    animationLeftin = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
    animationLeftout = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
    animationRightin = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
    animationRightout = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);
    // Used with showNext; the start handler re-posts the runnable around the page change, and the
    // end handler advances the position.
    animationLeftin.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        requestLayout();
        post(shareRunnable);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        currentPosition++;
        // With 3 images at position 2, the increment gives 3, which is above 2, so the position
        // wraps to 0.
        if(currentPosition > shareImageSize - 1) {
          currentPosition = 0;
        }
        if(indicatorListener != null) {
          indicatorListener.updatePositon(currentPosition);
        }
        post(shareRunnable);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    animationRightin.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        requestLayout();
        post(shareRunnable);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        currentPosition--;
        // With 3 images at position 0, the decrement gives -1, so the position wraps to 2.
        if(currentPosition < 0) {
          currentPosition = shareImageSize - 1;
        }
        if(indicatorListener != null) {
          indicatorListener.updatePositon(currentPosition);
        }
        post(shareRunnable);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    //only the current view share
    this.shareRunnable = new Runnable() {
      @Override
      public void run() {
        // addImage and both animation listeners also post this runnable, so pending copies are
        // removed first to keep only one 100 ms chain alive instead of starting another on each
        // post.
        removeCallbacks(shareRunnable);
        // The size check needs a bitmap at the displayed page; with an empty image list
        // shareBitmaps stays empty and the chain stops on its first run.
        if(localSourceId != null && isSharing
            && shareBitmaps!= null && shareBitmaps.size() > (getDisplayedChild())) {
          if(shareImageEventListener != null) {
            shareImageEventListener.onSendShareImage(localSourceId);
          }
          // It reschedules only while every condition holds, so the chain ends on the first run
          // where one fails, for example after release clears shareBitmaps.
          postDelayed(shareRunnable, 100);
        }
      }
    };
  }

  public void enableSwitch() {
    this.enableSwitch = true;
  }

  public void disableSwitch() {
    this.enableSwitch = false;
  }

  private void startShareCallback() {
    // Polls every 100 ms with the same conditions as shareRunnable and delivers on the main
    // thread; the Disposable is kept so stopShareCallback can end it.
    callbackDis = Observable.interval(100, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> {
          if(localSourceId != null && isSharing
              && shareBitmaps != null && shareBitmaps.size() > (getDisplayedChild())) {
            if(shareImageEventListener != null) {
              shareImageEventListener.onSendShareImage(localSourceId);
            }
          }
        });
  }

  private void stopShareCallback() {
    if(callbackDis != null && !callbackDis.isDisposed()) {
      callbackDis.dispose();
    }
  }

  /**
   * Each call appends pages and bitmaps to those already held, and shareImageSize then counts all
   * of them.
   */
  public void addImage(String localSourceId, ArrayList<ImageParams> shareImages) {
    this.localSourceId = localSourceId;
    this.shareImages = shareImages;
    currentPosition = 0;
    isSharing = true;
    if(shareBitmaps == null) {
      shareBitmaps = new ArrayList<>();
    }
    if(this.shareImages != null && this.shareImages.size() > 0) {
      for (ImageParams img : shareImages) {
        Log.d(TAG, img.toString());
        Bitmap bitmap = BitmapUtil.convertFile2Bitmap(img.path, img.w, img.h);

        View childView = layoutInflater.inflate(R.layout.call_shareimg_item, this, false);
        ImageView imageView = childView.findViewById(R.id.img_view_share);
        // For a non-zero orientation a rotated, filtered copy is kept and shown, and the decoded
        // source bitmap is recycled, since only the copy is referenced.
        if(img.orientation != 0) {
          Matrix matrix = new Matrix();
          matrix.setRotate(img.orientation);
          Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
          shareBitmaps.add(bitmap1);
          imageView.setImageBitmap(bitmap1);
          bitmap.recycle();
        } else {
          shareBitmaps.add(bitmap);
          imageView.setImageBitmap(bitmap);
        }
        addView(childView);
      }
      shareImageSize = shareBitmaps.size();
    }
    post(shareRunnable);
  }

  public void setShareImageEventListener(final ShareImageEventListener shareImageEventListener) {
    this.shareImageEventListener = shareImageEventListener;
  }

  /**
   * The listener is kept because, with two or more pages, touches go to the gesture detector and
   * taps reach it only through onSingleTapUp.
   */
  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
    super.setOnClickListener(onClickListener);
  }

  public void setCircleIndicatorListener(CircleIndicatorListener indicatorListener) {
    this.indicatorListener = indicatorListener;
  }

  public interface CircleIndicatorListener {
    /**
     * update the indexer
     * @param position current existing the ui position
     */
    void updatePositon(int position);
  }

  public interface ShareImageEventListener {
    void onSendShareImage(final String localSourceId);
  }

  public void release() {
    L.i(TAG, "release");
    removeAllViews();
    removeCallbacks(shareRunnable);
    shareImageSize = 0;
    currentPosition = 0;
    isSharing = true;
    // The isRecycled check skips bitmaps already recycled, so each is recycled at most once before
    // the list is cleared.
    if(shareBitmaps != null && shareBitmaps.size() > 0) {
      for (Bitmap bitmap : shareBitmaps) {
        if(bitmap != null && !bitmap.isRecycled()) {
          bitmap.recycle();
        }
      }
      shareBitmaps.clear();
    }
    if(shareImages != null) shareImages.clear();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // With two or more pages, the gesture detector takes every touch so flings flip pages; with
    // one page, default handling applies, including the click listener set on super.
    if(getChildCount() > 1) {
      return gestureDetector.onTouchEvent(event);
    }else {
      return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true claims the gesture, so the detector keeps receiving it and can report the
    // later fling or tap.
    return true;
  }

  @Override
  public void onShowPress(MotionEvent e) {
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    if(onClickListener != null) {
      onClickListener.onClick(ShareImageView.this);
    }
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if(!enableSwitch) return false;
    // A positive difference means the finger moved left; for example, down at x 400 and up at x
    // 250 gives 150, which is above 120, so the next page slides in from the right.
    if(e1.getX() - e2.getX() > FLING_MOVE_THRESHOLD) {
      setInAnimation(animationLeftin);
      setOutAnimation(animationLeftout);
      showNext();
      return true;
    } else if(e1.getX() - e2.getX() < -FLING_MOVE_THRESHOLD) {
      setInAnimation(animationRightin);
      setOutAnimation(animationRightout);
      showPrevious();
      return true;
    }
    return false;
  }
}
