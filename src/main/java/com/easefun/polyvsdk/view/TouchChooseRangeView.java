/*
 * A vertical flow of tappable text chips built from a list of ChooseBean items. It wraps to a new
 * row when the next chip would push past the screen width. initViews rebuilds the rows from
 * scratch, styles each chip by its getPos() flag, and wires every chip to setbackground and the
 * ZDonclick listener. A chip's first tap marks it selected and reports true, and later taps report
 * false. Selection state lives in listCheck and persists across calls to initViews. The Context
 * must be an Activity, because the screen width is read through Activity.getWindowManager.
 */
package com.easefun.polyvsdk.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ChooseBean;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchChooseRangeView extends LinearLayout{
    private Context context;
    private  List<LinearLayout> linlist;
    /**
     * Holds the chips tapped so far; setbackground uses membership here to tell first taps from
     * repeat taps.
     */
    private List<TextView> listCheck = new ArrayList<TextView>();
    private List<Integer> pos = new ArrayList<Integer>();
    private boolean isView = false;
    ZDonclick onItemClick;


    /**
     * UNSPECIFIED specs let a view report its natural width, with no limit from a parent.
     */
    int unspecifiedWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    public void setonLister(ZDonclick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public TouchChooseRangeView(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public TouchChooseRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public TouchChooseRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }


    /**
     * The textView argument is only measured: its width is reserved on every fit test, so rows
     * wrap that much earlier. For example, with a 1080 px screen, a 100 px reserve and 300 px
     * chips, each step adds 330 px. The totals run 330 and 660, which fit, then 990 + 100 = 1090
     * exceeds 1080, so rows hold two chips.
     */
    public void initViews(Context context, List<ChooseBean> list,  TextView textView) {

        this.context = context;
        // Clears the previous rows, so calling this again replaces the chips instead of appending
        // to them.
        removeAllViews();
        textView.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);

        int screenWidth = getScreenWidth();
        int textSize = 0;		// accumulated width of the items in the current row
        int number = list.size();
        linlist = new ArrayList<>();
        LinearLayout lineLayout = null;
        LinearLayout.LayoutParams params = null;
        boolean newLine = true;
        for (int i = 0; i < number; i++) {
            if (newLine) {

                // Each row is a horizontal LinearLayout, spaced 10 dp below the one above it.
                lineLayout = new LinearLayout(context);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin= DensityUtil.dip2px(context,10);
            }
            View TextViewLayout = LayoutInflater.from(context).inflate(R.layout.item_textviewr, null);
            final TextView title = (TextView) TextViewLayout.findViewById(R.id.text);
            // Chip ids are the list indices 0 to n-1.
            title.setId(i);

            title.setText(list.get(i).getOpinionTypeTitle());
            // getPos() == 1 draws the chip as preselected. Such chips are not added to listCheck,
            // so their first tap still returns true.
            if (list.get(i).getPos()==1){
                // setBackgroundResource can replace padding with the drawable's own, so the
                // padding is read first and restored afterwards.
                int bottom=title.getPaddingBottom();
                int top= title.getPaddingTop();
                int right=title.getPaddingRight();
                int left=title.getPaddingLeft();

                title.setBackgroundResource(R.drawable.blue_line_shapee);
                title.setTextColor(ContextCompat.getColor(context,R.color.aqual));
                title.setPadding(left,top,right,bottom);
            }else {
                int bottom=title.getPaddingBottom();
                int top= title.getPaddingTop();
                int right=title.getPaddingRight();
                int left=title.getPaddingLeft();

                title.setBackgroundResource(R.drawable.white_line_shape);
                title.setTextColor(ContextCompat.getColor(context,R.color.center_right_text_color_black));
                title.setPadding(left,top,right,bottom);
            }
            // Copies the loop index into a final local so the click handler can capture it. The
            // loop variable itself cannot be captured, because it is reassigned and stepped back.
            final int j=i;



            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // setbackground runs only when a listener is set. Without one, taps change
                        // neither the style nor listCheck.
                        onItemClick.onClick(j,setbackground(title,j));
                    }
                }
            });


            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.rightMargin= DensityUtil.dip2px(context,10);

            int textViewWeight=getViewWidth(title);
            // Adds 30 raw pixels per chip, independent of the dip-based rightMargin set above.
            textSize=textSize+textViewWeight+30;
            // close the current row and retry this item in a new one when it no longer fits
            if (!newLine && (textSize + textView.getMeasuredWidth()) > screenWidth) {

                addView(lineLayout, params);
                // Stepping i back repeats this item on a fresh row. The first chip of a row is
                // always placed even if it alone is too wide, which prevents an endless retry.
                i--;
                newLine = true;
                textSize = 0;

            } else {

                lineLayout.addView(TextViewLayout, itemParams);
                newLine = false;

            }

        }
        // Adds the last, unfinished row, using the params object created for that row.
        if (lineLayout != null) {
            addView(lineLayout, params);
        }

    }


    /**
     * Marks the item as selected; returns false if it was already selected.
     */
    private boolean setbackground(TextView tv, int j) {
        if (listCheck.contains(tv)) {
            return false;
        } else {

            int bottom=tv.getPaddingBottom();
            int top= tv.getPaddingTop();
            int right=tv.getPaddingRight();
            int left=tv.getPaddingLeft();

            // Padding is restored after the background change for the same reason as in initViews.
            tv.setBackgroundResource(R.drawable.blue_line_shape);
            tv.setTextColor(ContextCompat.getColor(context,R.color.aqual));
            tv.setPadding(left,top,right,bottom);
            listCheck.add(tv);
            return true;
        }
    }


    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    private int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measures with unspecified specs, so the width is the chip's natural text-plus-padding
        // width and does not depend on its parent.
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    public interface ZDonclick {
        /**
         * j is the chip's list index; b is true only on the first tap that selected it.
         */
        void onClick(int j, boolean b);
    }



}
