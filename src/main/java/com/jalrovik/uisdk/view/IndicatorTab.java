/*
 * Stacks a title over a colored bar; setSelect switches the title color and shows or hides the bar
 * in one step.
 */
package com.jalrovik.uisdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab title with an underline that shows while the tab is selected.
 */
public class IndicatorTab extends LinearLayout {

    private final TextView title;
    private final View indicator;

    public IndicatorTab(Context context) {
        this(context, null);
    }

    public IndicatorTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        indicator = new View(context);
        indicator.setBackgroundColor(Color.rgb(0x3D, 0x7C, 0xF2));
        // The bar is 2 dp high, converted to pixels and rounded.
        int height = Math.round(2 * getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Every tab starts unselected until setSelect(true) is called.
        setSelect(false);
    }

    public void setTabText(String text) {
        title.setText(text);
    }

    public void setSelect(boolean selected) {
        // Also sets the view's selected state, so selector backgrounds follow.
        setSelected(selected);
        title.setTextColor(selected ? Color.WHITE : Color.GRAY);
        // INVISIBLE rather than GONE keeps the bar's space, so a tab's height doesn't change when
        // it is selected.
        indicator.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
