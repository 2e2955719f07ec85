/*
 * A floating toolbar over a shared screen, with buttons to return to the app, stop sharing and
 * toggle a marking panel. The panel's buttons pick a brush, highlighter, eraser, clear-all or
 * color. initView inflates the layout and wires each MarkView's check-state listener; the mark
 * toggle shows or hides the panel and notifies a ShareScreenToolbarListener. The tool buttons go
 * through onMarkFunClick, which keeps exactly one tool selected in lastMarkView and reports pen
 * changes or clear-all through the listener held by the base class. startMark and stopMark drive
 * the mark toggle from code.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.share.whiteboard.message.PenType;
import com.jalrovik.uisdk.utils.DeviceUtils;
import com.jalrovik.uisdk.utils.OnSingleClickListener;
import com.jalrovik.uisdk.utils.SizeConvert;

public class ShareScreenMarkToolbar extends BaseWhiteboardToolbar {
  private static final String TAG = "ShareScreenMarkToolbar";
  private View shareFunView;
  private View markToolbar;
  private MarkView markOmv;
  private MarkView brushPenOmv;
  private MarkView fluorescentPenOmv;
  private MarkView eraserOmv;
  private MarkView clearOmv;
  private MarkView colorOmv;
  private MarkView lastMarkView;
  private ShareScreenToolbarListener shareScreenToolbarListener;
  /**
   * True from when the mark toggle is checked until it is unchecked; read through isMarking().
   */
  private boolean isMarking;

  public ShareScreenMarkToolbar(Context context) {
    super(context);
  }

  public ShareScreenMarkToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ShareScreenMarkToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
    LayoutInflater.from(getContext()).inflate(R.layout.layout_share_screen_toolbar, this);
    markOmv = findViewById(R.id.share_toolbar_mark_omv);
    MarkView backAppOmv = findViewById(R.id.share_toolbar_back_app_omv);
    MarkView stopShareOmv = findViewById(R.id.share_toolbar_stop_share_omv);
    // The same app icon is set for both states, so the back button looks the same checked or
    // unchecked.
    int appIconRes = DeviceUtils.getAppIcon(context);
    backAppOmv.setUncheckDrawable(context.getDrawable(appIconRes));
    backAppOmv.setCheckedDrawable(context.getDrawable(appIconRes));

    shareFunView = findViewById(R.id.share_fun_ll);
    markToolbar = findViewById(R.id.mark_toolbar_fun_ll);

    brushPenOmv = findViewById(R.id.mark_brush_pen_omv);
    fluorescentPenOmv = findViewById(R.id.mark_fluorescent_pen_omv);
    eraserOmv = findViewById(R.id.mark_eraser_omv);
    clearOmv = findViewById(R.id.mark_clear_omv);
    colorOmv = findViewById(R.id.mark_color_omv);

    // The brush starts as the selected tool; onMarkFunClick restores or unchecks whatever this
    // holds.
    lastMarkView = brushPenOmv;

    // Opening marking passes the base class's current pen and color, so drawing resumes with the
    // last chosen pen; each button first hides the color popup so it never stays open across panel
    // changes.
    markOmv.setOnCheckStateChangedListener((markView, isChecked) -> {
      hideColorSelector();
      if (isChecked) {
        markToolbar.setVisibility(VISIBLE);
        if (shareScreenToolbarListener != null) {
          shareScreenToolbarListener.onOpenMark(currentPen, currentPenColor);
        }
        isMarking = true;
      } else {
        markToolbar.setVisibility(GONE);
        if (shareScreenToolbarListener != null) {
          shareScreenToolbarListener.onCloseMark();
        }
        isMarking = false;
      }
    });

    backAppOmv.setOnCheckStateChangedListener((markView, isChecked) -> {
      hideColorSelector();
      if (shareScreenToolbarListener != null) {
        shareScreenToolbarListener.onBackApp();
      }
    });

    stopShareOmv.setOnCheckStateChangedListener((markView, isChecked) -> {
      hideColorSelector();
      if (shareScreenToolbarListener != null) {
        shareScreenToolbarListener.onStopShare();
      }
    });

    // Shared by the four tool buttons; the color button has its own listener because it opens a
    // popup instead of selecting a tool.
    MarkView.OnCheckStateChangedListener onCheckStateChangedListener = (markView, isChecked) -> {
      onMarkFunClick(markView, isChecked);
    };

    brushPenOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
    fluorescentPenOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
    eraserOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
    clearOmv.setOnCheckStateChangedListener(onCheckStateChangedListener);
    colorOmv.setOnCheckStateChangedListener((markView, isChecked) -> {
      if (isColorSelectorShowing()) {
        hideColorSelector();
      } else {
        int colorWidth = SizeConvert.dp2px(getContext(), 100);
        int margin = SizeConvert.dp2px(getContext(), 2);
        int colorHeight = SizeConvert.dp2px(getContext(), 67) + margin;
        // If the toolbar's top leaves room for the popup, the offset goes negative to place it
        // above; otherwise only the margin is used. For example, where these convert to 134 and 4
        // pixels, colorHeight is 138, so a top of 200 gives -138 and a top of 100 gives 4.
        if (getTop() > colorHeight) {
          colorHeight = -colorHeight;
        } else {
          colorHeight = margin;
        }
        showColorSelector(shareFunView, colorWidth, colorHeight, Gravity.START);
      }
    });
  }

  @Override
  public void initColorSelectorPopupWindow(Context context) {
    View colorSelectorView = LayoutInflater.from(getContext())
        .inflate(R.layout.layout_share_mark_toolbar_color_selector, this, false);
    // The popup is 114 by 26 dp and created focusable.
    colorSelectorWindow = new PopupWindow(colorSelectorView, SizeConvert.dp2px(getContext(), 114) ,
        SizeConvert.dp2px(getContext(), 26), true);
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
      }
    };
    colorSelectorView.findViewById(R.id.mark_color_select_black_iv).setOnClickListener(onSingleClickListener);
    colorSelectorView.findViewById(R.id.mark_color_select_blue_iv).setOnClickListener(onSingleClickListener);
    colorSelectorView.findViewById(R.id.mark_color_select_yellow_iv).setOnClickListener(onSingleClickListener);
    colorSelectorView.findViewById(R.id.mark_color_select_red_iv).setOnClickListener(onSingleClickListener);
  }

  public boolean isMarking() {
    return isMarking;
  }

  public interface OnShareFunClickListener {
    void onStopShareClicked();
    void onBackAppClicked();
    void onStartMarkClicked(PenType penType, int penColor);
    void onStopMarkClicked();
  }

  private void onMarkFunClick(MarkView markView, boolean isChecked) {
    // Only a check event on a button other than the current tool acts; uncheck events and re-taps
    // on the current tool are ignored.
    if (!isChecked) {
      // 如果取消选中 直接返回
      return;
    }
    if (markView == lastMarkView) {
      // 如果点击的是当前已选中的按钮 直接返回
      return;
    }
    // Clear is momentary: the previous tool is checked again and clear is unchecked, so
    // lastMarkView still holds a drawing tool when onClearAll runs.
    if (markView == clearOmv) {
      // 点击清除按钮
      // 恢复上一个选中项 取消清除按钮的选中状态
      lastMarkView.setChecked(true);
      markView.setChecked(false);
      // 如果颜色选择框开启 立即关闭
      hideColorSelector();
      // 清除所有结果
      if (whiteboardToolbarListener != null) {
        whiteboardToolbarListener.onClearAll();
      }
    } else {
      // 根据选中的视图进行 更新画笔
      if (markView == brushPenOmv) {
        // Brush maps to OPAQUE, highlighter to TRANSLUCENT and eraser to ERASER; any other view
        // leaves currentPen unchanged.
        currentPen = PenType.OPAQUE;
      }
      if (markView == fluorescentPenOmv) {
        currentPen = PenType.TRANSLUCENT;
      }
      if (markView == eraserOmv) {
        currentPen = PenType.ERASER;
      }
      //更新选中项
      lastMarkView.setChecked(false);
      lastMarkView = markView;
      // 如果颜色选择框开启 立即关闭
      hideColorSelector();
      // 通知画笔状态发生改变
      if (whiteboardToolbarListener != null) {
        whiteboardToolbarListener.onPenStateChanged(currentPen, currentPenColor);
      }
    }
  }

  @Override
  public void addWhiteboardToolbarListener(BaseWhiteboardToolbarListener whiteboardToolbarListener) {
    super.addWhiteboardToolbarListener(whiteboardToolbarListener);
    // Only listeners that implement ShareScreenToolbarListener receive the mark, back-to-app and
    // stop-share callbacks; others get just the base whiteboard events.
    if (whiteboardToolbarListener instanceof ShareScreenToolbarListener) {
      shareScreenToolbarListener = (ShareScreenToolbarListener) whiteboardToolbarListener;
    }
  }

  public void startMark() {
    // The mark button is clicked only while the panel is hidden, so calling this while marking
    // leaves it open; stopMark likewise acts only while the panel is visible.
    if (markToolbar.getVisibility() == GONE) {
      markOmv.callOnClick();
    }
  }

  public void stopMark() {
    if (markToolbar.getVisibility() == VISIBLE) {
      markOmv.callOnClick();
    }
  }
}
