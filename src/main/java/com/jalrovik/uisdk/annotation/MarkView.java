/*
 * Provides a checkable toolbar item made of a title and an icon, whose color and drawable follow
 * the checked state. Attributes supply the initial state, both color sets, both icons, the icon
 * size and a compact size type. A click toggles the state. setChecked refreshes the visuals and
 * notifies the listener only when the state actually changes. MarkToolbar relies on this, calling
 * setChecked(true) on an item that is already checked as a no-op.
 */
package com.jalrovik.uisdk.annotation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.utils.OnSingleClickListener;
import com.jalrovik.uisdk.utils.SizeConvert;

public class MarkView extends RelativeLayout implements Checkable {

    /**
     * Package-private, so only classes in this package can register. It is called after the
     * visuals are updated.
     */
    interface OnCheckStateChangedListener {
        void onCheckedChange(MarkView view, boolean isChecked);
    }

    private TextView titleTv;
    private ImageView iconIv;

    //check state
    private boolean checkState;

    //checked color, overridden by style
    private ColorStateList checkedColor = ColorStateList.valueOf(Color.parseColor("#44B5FF"));
    /**
     * Null when the checkedIcon attribute is missing; the icon view is then cleared while the item
     * is checked.
     */
    private Drawable checkedDrawable;
    //no check color, overridden by style
    private ColorStateList uncheckColor = ColorStateList.valueOf(Color.parseColor("#4DFFFFFF"));
    private Drawable uncheckDrawable;

    /**
     * Only one listener is held, and a later call replaces it.
     */
    private OnCheckStateChangedListener onCheckStateChangedListener;

    public MarkView(Context context) {
        this(context, null);
    }

    public MarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mark_view, this);

        View markRootCl = findViewById(R.id.mark_view_root);
        titleTv = findViewById(R.id.mark_view_title_iv);
        iconIv = findViewById(R.id.mark_view_icon_iv);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarkView);

        String titleText = a.getString(R.styleable
                .MarkView_titleText);
        // The initial state comes from XML. It is applied below before any listener exists, so it
        // fires no callback.
        checkState = a.getBoolean(R.styleable
                .MarkView_checkState, false);

        ColorStateList checkedTitleColor = a.getColorStateList(R.styleable
                .MarkView_checkedTitleColor);
        if (checkedTitleColor != null) {
            checkedColor = checkedTitleColor;
        }
        checkedDrawable = a.getDrawable(R.styleable.MarkView_checkedIcon);
        ColorStateList uncheckTitleColor = a.getColorStateList(R.styleable
                .MarkView_uncheckTitleColor);
        if (uncheckTitleColor != null) {
            uncheckColor = uncheckTitleColor;
        }
        uncheckDrawable = a.getDrawable(R.styleable.MarkView_uncheckIcon);

        int iconWidth = a.getLayoutDimension(R.styleable.MarkView_iconWidth, LayoutParams.WRAP_CONTENT);
        int iconHeight = a.getLayoutDimension(R.styleable.MarkView_iconHeight, LayoutParams.WRAP_CONTENT);

        // Type 0 gives a 54dp by 50dp item with a 10sp title. Any other value gives a compact 36dp
        // by 37dp item with an 8sp title.
        int markType = a.getInt(R.styleable.MarkView_markType, 0);

        a.recycle();

        float titleSize = 10;
        int rootWidth = SizeConvert.dp2px(getContext(), 54f);
        int rootHeight = SizeConvert.dp2px(getContext(), 50f);
        if (markType != 0) {
            titleSize = 8;
            rootWidth = SizeConvert.dp2px(getContext(), 36f);
            rootHeight = SizeConvert.dp2px(getContext(), 37f);
        }

        markRootCl.setLayoutParams(new LayoutParams(rootWidth, rootHeight));
        titleTv.setText(titleText);
        titleTv.setTextSize(titleSize);
        titleTv.setSingleLine(true);
        // Long titles stay on one line and are cut in the middle.
        titleTv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // A missing size attribute means WRAP_CONTENT. The icon sits at the bottom center of the
        // item.
        LayoutParams iconRlp = new LayoutParams(iconWidth, iconHeight);
        iconRlp.addRule(ALIGN_PARENT_BOTTOM);
        iconRlp.addRule(CENTER_HORIZONTAL);

        iconIv.setLayoutParams(iconRlp);

        updateColorIcon(checkState);

        // A click only toggles the state. All reaction to it happens through setChecked and the
        // listener.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggle();
            }
        });
    }

    /**
     * The setters store the new look and apply it only when it matches the current state.
     * Otherwise it is used at the next state change.
     */
    public void setCheckedColor(ColorStateList checkedColor) {
        this.checkedColor = checkedColor;
        if (checkState) {
            titleTv.setTextColor(checkedColor);
        }
    }

    public void setUncheckColor(ColorStateList uncheckColor) {
        this.uncheckColor = uncheckColor;
        if (!checkState) {
            titleTv.setTextColor(uncheckColor);
        }
    }

    public void setCheckedDrawable(Drawable checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        if (checkState) {
            iconIv.setImageDrawable(checkedDrawable);
        }
    }

    public void setUncheckDrawable(Drawable uncheckDrawable) {
        this.uncheckDrawable = uncheckDrawable;
        if (!checkState) {
            iconIv.setImageDrawable(uncheckDrawable);
        }
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again is ignored, with no redraw and no callback.
        if (checkState != checked) {
            checkState = checked;
            updateColorIcon(checked);
            if (onCheckStateChangedListener != null) {
                onCheckStateChangedListener.onCheckedChange(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checkState;
    }

    @Override
    public void toggle() {
        setChecked(!checkState);
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener onCheckStateChangedListener) {
        this.onCheckStateChangedListener = onCheckStateChangedListener;
    }

    private void updateColorIcon(boolean checked) {
        if (checked) {
            //点中状态
            titleTv.setTextColor(checkedColor);
            iconIv.setImageDrawable(checkedDrawable);
        } else {
            //非点中状态
            titleTv.setTextColor(uncheckColor);
            iconIv.setImageDrawable(uncheckDrawable);
        }

    }
}
