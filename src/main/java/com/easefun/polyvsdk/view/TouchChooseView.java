/*
 * Lays out a list of tappable text tags in rows that wrap to the screen width, inside a vertical
 * container, and reports taps by item index. initViews rebuilds everything: it measures an edit
 * text, then fills horizontal rows until the next tag would overflow. At that point it starts a
 * new row and retries that tag. Each tag is styled by the item's getPos() flag. setbackground
 * keeps a separate toggled selection in listCheck. The getScreenWidth and getViewWidth helpers
 * supply the pixel widths used for wrapping.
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
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchChooseView extends LinearLayout {
    private Context context;
    /**
     * Tags currently in the selected state; setbackground adds a tag on its first toggle and
     * removes it on the next, so membership alone records selection.
     */
    private List<TextView> listCheck = new ArrayList<>();
    private List<Integer> pos = new ArrayList<>();
    private boolean isView = false;
    /**
     * Unspecified measure specs, so measure() reports the natural size whatever the parent allows;
     * used to measure the edit text in initViews.
     */
    int w = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0,
            View.MeasureSpec.UNSPECIFIED);
    private List<LinearLayout> linlist;
    /**
     * Callback receiving the zero-based index of the tapped tag in the list passed to initViews.
     */
    public interface ZDonclick{
         void onClick(int pos);
    }

    public TouchChooseView(Context context) {
        super(context);
        this.context=context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public TouchChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public TouchChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        setOrientation(LinearLayout.VERTICAL);
    }



    /*动态设置标签view，并给每个tag做点击事件*/
    public void initViews(List<ExamInfoBean.SpotlList> list, TextView edittext, final ZDonclick onItemClick){
        // Clears earlier rows so repeated calls rebuild the tags instead of appending to them.
        removeAllViews();
        // Measured once up front; its width is added to every row's running width, reserving room
        // for the edit text beside the tags.
        edittext.measure(w,h);
        // Local w is the screen width in pixels and hides the measure-spec field of the same name
        // for the rest of the method.
        int w=getScreenWidth();
        int h_s=list.size();
        linlist=new ArrayList<>();
        int s = 0;
        LinearLayout line2 = null;
        LayoutParams layoutParams2 = null;
        boolean isOnItemTitle=true;
        for (int i = 0; i < h_s; i++) {
            // isOnItemTitle means the next tag starts a row, so a fresh horizontal row with a 10dp
            // top margin is created first.
            if (isOnItemTitle) {
                line2 = new LinearLayout(context);
                line2.setOrientation(LinearLayout.HORIZONTAL);//内部横向布局
                layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = DensityUtil.dip2px(context, 10);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            final TextView view1= (TextView) view.findViewById(R.id.text);
            // The view id is the list index.
            view1.setId(i);
            view1.setText(list.get(i).getSpotRemarks());
            // Items whose getPos() is 1 get the blue outline and colour, all others the white
            // outline. Padding is read before and reapplied after setBackgroundResource because a
            // new background can replace the view's padding.
            if (list.get(i).getPos() == 1) {
                int bottom = view1.getPaddingBottom();
                int top=view1.getPaddingTop();
                int right=view1.getPaddingRight();
                int left =view1.getPaddingLeft();
                view1.setBackgroundResource(R.drawable.blue_line_shape);
                view1.setTextColor(ContextCompat.getColor(context,R.color.aqual));
                view1.setPadding(left,top,right,bottom);
            }else {
                int bottom = view1.getPaddingBottom();
                int top=view1.getPaddingTop();
                int right=view1.getPaddingRight();
                int left =view1.getPaddingLeft();
                view1.setBackgroundResource(R.drawable.white_line_shape);
                view1.setTextColor(ContextCompat.getColor(context,R.color.tip_black));
                view1.setPadding(left,top,right,bottom);
            }
            // Copied to a final local so the listener reports this item's index, not the loop
            // variable's later value.
            final int pos=i;
            view1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick!=null) {
                        onItemClick.onClick(pos);
                    }
                }

            });
            LayoutParams lp0 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp0.rightMargin = DensityUtil.dip2px(context, 10);
            // s is the running width of the current row: each tag's natural width plus a fixed
            // 40px allowance for spacing.
            s = s + getViewWidth(view1)+40;
            // 超出屏幕宽度时换行，当前标签放到下一行
            if (!isOnItemTitle && edittext.getMeasuredWidth() + s > w) {
                isOnItemTitle=true;
                s = 0;
                addView(line2, layoutParams2);
                i--;
            } else {
                isOnItemTitle=false;
                line2.addView(view, lp0);
            }
        }
        // The last row is never attached inside the loop, so it is attached here; for an empty
        // list line2 stays null and nothing is added.
        if (line2 != null) {
            addView(line2, layoutParams2);
        }
    }

    /*设置标签的背景和选中状态*/
    private boolean setbackground(TextView textView,int pos){
        if (listCheck.contains(textView)){
                int bottom = textView.getPaddingBottom();
                int top=textView.getPaddingTop();
                int right=textView.getPaddingRight();
                int left =textView.getPaddingLeft();
            textView.setBackgroundResource(R.drawable.item_selector);
            textView.setTextColor(ContextCompat.getColor(context,R.color.tip_black));
            textView.setPadding(left,top,right,bottom);
            listCheck.remove(textView);
            return false;
        }else {
                int bottom = textView.getPaddingBottom();
                int top=textView.getPaddingTop();
                int right=textView.getPaddingRight();
                int left =textView.getPaddingLeft();
            textView.setBackgroundResource(R.drawable.item_selector_n);
            textView.setTextColor(ContextCompat.getColor(context,R.color.colorwhite));
            textView.setPadding(left,top,right,bottom);
            listCheck.add(textView);
        }
        return true;
    }
    /*获取屏幕宽度*/
    private int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /*获取view的宽度*/
    private int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return (view.getMeasuredWidth());
    }

}
