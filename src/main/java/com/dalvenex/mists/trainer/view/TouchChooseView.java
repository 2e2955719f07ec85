/*
 * Lays out tag chips in rows inside a vertical LinearLayout. A new horizontal row starts whenever
 * the next chip would push the row past the screen width. Chips whose id is in precommentIds start
 * selected, and tapping a chip toggles its style and reports its position and new state. listCheck
 * holds the selected TextViews and is shared by initViews and setbackground.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.Precomment;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TouchChooseView extends LinearLayout {
    public interface ZDonclick {
        void onClick(int position, boolean ischeck);
    }

    /**
     * These are the currently selected chips, compared by object identity.
     */
    private List<TextView> listCheck = new ArrayList<>();
    private Context context;
    private List<LinearLayout> linlist;//列表

    private List<Integer> pos = new ArrayList<>();
    private boolean isView = false;
    /**
     * A size-0 UNSPECIFIED spec lets measure report the view's natural size with no parent limit.
     */
    int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);



    public TouchChooseView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public TouchChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public TouchChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * The context must be an Activity, because getScreenWidth casts it. textView is only measured,
     * and its width is kept free at the end of each row. Neither listCheck nor existing child rows
     * are cleared, so a second call adds rows below the earlier ones.
     */
    public void initViews(List<Precomment> strs, List<String> precommentIds, TextView textView, final ZDonclick onItemClick) {
        textView.measure(measureWidthSpec, measureHeightSpec);
        int screenWidth = getScreenWidth();
        final int size = strs.size();
        //线性布局
        LinearLayout ll = null;
        LayoutParams lp = null;
        //一行默认为 true ， 开始循环添加
        boolean isNewLine = true;//是否是一行
        int scrollWidth = 0;//统计此行总宽度
        int lines = 0;//第几行
        linlist = new ArrayList<>();

        for (int textPosition = 0; textPosition < size; textPosition++) {
            if (isNewLine) {
                isNewLine = false;//将一行的标志置为fasle，表明此时在这一行中
                lines++;
                Logs.logE("lin++++++++++++++++",lines+"行");
                ll = new LinearLayout(context);
                //设置Viewgrup的布局方式
                ll.setOrientation(HORIZONTAL);
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // This top margin of 10 dp sets the gap between rows; lp is kept for the row until
                // it is added to this view.
                lp.topMargin = DensityUtil.dip2px(context, 10);
            }
            final int position = textPosition;
            final View cargoNameConvertView = LayoutInflater.from(context).inflate(R.layout.item_textview, null);
            final TextView cargoName = (TextView) cargoNameConvertView.findViewById(R.id.text);
            // Each chip's id is its index in strs.
            cargoName.setId(textPosition);
            cargoName.setText(strs.get(position).getPrecommentTitle());
            //选中的背景和字体颜色
            if (precommentIds.contains(strs.get(position).getPrecommentId())) {
                listCheck.add(cargoName);
                // The padding is saved and restored around setBackgroundResource because setting a
                // background drawable can replace the view's padding with the drawable's own.
                int bottom = cargoName.getPaddingBottom();
                int top = cargoName.getPaddingTop();
                int right = cargoName.getPaddingRight();
                int left = cargoName.getPaddingLeft();

                cargoName.setBackgroundResource(R.drawable.item_selector_n);
                cargoName.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
                cargoName.setPadding(left, top, right, bottom);
            } else {
                int bottom = cargoName.getPaddingBottom();
                int top = cargoName.getPaddingTop();
                int right = cargoName.getPaddingRight();
                int left = cargoName.getPaddingLeft();

                //若是没有选中,将边框换过来
                cargoName.setBackgroundResource(R.drawable.item_selector);
                cargoName.setTextColor(ContextCompat.getColor(context, R.color.tip_black));
                cargoName.setPadding(left, top, right, bottom);
            }
            cargoName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        // setbackground switches the style and returns the new state. With a null
                        // callback a tap does nothing, not even toggle the chip.
                        onItemClick.onClick(position, setbackground(cargoName, position));

                    }
                }
            });
            LayoutParams vlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            vlp.rightMargin = DensityUtil.dip2px(context, 10);
            // A fixed 40 px is added to each chip's measured width when totalling the row width.
            int cargoNameWidth = getViewWidth(cargoName) + 40;
            scrollWidth = scrollWidth + cargoNameWidth;
            Logs.logE("textView.getMeasuredWidth()",textView.getMeasuredWidth()+"");
            //下一行点标签超出一行的宽度，是否需要换行
            if ((scrollWidth + textView.getMeasuredWidth()) > screenWidth && ll.getChildCount() > 0) {
                addView(ll, lp);
                isNewLine = true;//换行
                scrollWidth = 0;
                textPosition--;//将没有放到linearlayout中的textview返回继续循环，放到下一个线性布局中
                continue;
            } else {
                ll.addView(cargoNameConvertView, vlp);
            }
        }
        //当前行数没有填满整个屏幕宽度 或者正好在最后一行填满 也需要
        if (ll != null) {
            addView(ll, lp);
        }
    }

    /**
     * Membership in listCheck decides the direction of the toggle. The method returns true when
     * the chip becomes selected and false when it is deselected.
     */
    private boolean setbackground(TextView textview, int position) {
        if (listCheck.contains(textview)) {
            int bottom = textview.getPaddingBottom();
            int top = textview.getPaddingTop();
            int right = textview.getPaddingRight();
            int left = textview.getPaddingLeft();

            //取消选中,恢复未选中的边框
            textview.setBackgroundResource(R.drawable.item_selector);
            textview.setTextColor(ContextCompat.getColor(context, R.color.tip_black));
            textview.setPadding(left, top, right, bottom);
            listCheck.remove(textview);
            return false;
        } else {
            int bottom = textview.getPaddingBottom();
            int top = textview.getPaddingTop();
            int right = textview.getPaddingRight();
            int left = textview.getPaddingLeft();

            textview.setBackgroundResource(R.drawable.item_selector_n);
            textview.setTextColor(ContextCompat.getColor(context, R.color.colorwhite));
            textview.setPadding(left, top, right, bottom);
            listCheck.add(textview);
            return true;
        }
    }

    public void setClickOn(List<Integer> ischeck) {
    }

    /**
     * 获取屏幕的宽度
     */
    private int getScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        // The width is in pixels of the Activity's default display.
        return outMetrics.widthPixels;
    }

    /**
     * The view is measured with no constraints, so the result is its natural width in pixels.
     */
    private int getViewWidth(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }
}
