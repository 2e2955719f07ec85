/*
 * Composite widget that pairs a toggle label with a RecyclerView of danmu fed by DanmuListAdapter.
 * Tapping the label flips between an expanded state, with the list visible, and a collapsed one,
 * where only the icon remains. When made visible it sizes itself and sets its top margin from the
 * parent's size and the screen orientation, which needs its layout params to be RelativeLayout
 * ones. Posting, cache queries and release pass straight to the adapter. One listener is shared by
 * the adapter's count callbacks and this view's expand callback.
 */
package com.jalrovik.uisdk.reminder;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.utils.DisplayUtils;
import com.jalrovik.uisdk.utils.SizeConvert;

import java.util.List;

public class RemiderDanmuView extends LinearLayout {


    private static final String TAG = "DanmuView";

    private TextView danmuSwitch;
    private RecyclerView danmuList;
    private DanmuListAdapter danmuAdapter;
    private DanmuListAdapter.OnDanmuListener danmuListener;
    /**
     * Starts false; only expandDanmu applies the collapsed or expanded visuals, so the inflated
     * layout decides the look until it is first called.
     */
    private boolean isExpanded;
    /**
     * Mirrors the last setVisible call and limits the layout pass to false-to-true transitions.
     */
    private boolean visible;
    /**
     * Only stored and returned here; callers set and read it.
     */
    private boolean hasShowed;

    public RemiderDanmuView(Context context) {
        this(context, null);
    }

    public RemiderDanmuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemiderDanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this LinearLayout itself, so the ids below are found among its own
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_danmu_view, this);
        danmuSwitch = findViewById(R.id.danmuSwitch);
        danmuList = findViewById(R.id.danmuList);

        danmuAdapter = new DanmuListAdapter(getContext());
        danmuList.setAdapter(danmuAdapter);

        // 修改Item Remove Animation时间
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // 500 ms add and remove animations, so row insertions and removals animate over half a
        // second.
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        danmuList.setItemAnimator(itemAnimator);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        danmuList.setLayoutManager(manager);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_item_divider));

        danmuList.addItemDecoration(decoration);


        danmuSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the current state.
                expandDanmu(!isExpanded);
            }
        });
    }

    /**
     * Applies the requested state's visuals on every call, even when it matches the current one,
     * and notifies the listener each time.
     */
    public void expandDanmu(boolean isExpandDanmu) {
        L.i(TAG, "expandDanmu : " + isExpandDanmu);
        if (isExpanded != isExpandDanmu) {
            isExpanded = isExpandDanmu;
        }

        danmuList.setVisibility(isExpanded ? VISIBLE : GONE);

        if (isExpanded) {
            // Expanded: the 7 dp value fills the left slot of setMargins with a zero top margin,
            // and the label shows the close icon and the hide text.
            int topMargin = DisplayUtils.dip2px(getContext(), 7);
            LayoutParams params = (LayoutParams) danmuSwitch.getLayoutParams();
            params.setMargins(topMargin, 0, 0, 0);
            danmuSwitch.setLayoutParams(params);
            danmuSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_danmu_close, 0, 0, 0);
            danmuSwitch.setText(R.string.danmu_switch_hide);
        } else {
            // Collapsed: 5 dp top margin, no left margin, expand icon only and text cleared. Both
            // branches cast to LinearLayout params, so the label must stay a direct child of this
            // view.
            int bottomPadding = DisplayUtils.dip2px(getContext(), 5);
            LayoutParams params = (LayoutParams) danmuSwitch.getLayoutParams();
            params.setMargins(0, bottomPadding, 0, 0);
            danmuSwitch.setLayoutParams(params);
            danmuSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_danmu_expand, 0, 0, 0);
            danmuSwitch.setText("");
        }
        if (danmuListener != null) {
            danmuListener.onDanmuListExpanded(isExpanded);
        }
    }


    /**
     * Reads the parent's current size, which is 0 x 0 with no parent or before layout, and edits
     * the existing params in place. getLayoutParams must return RelativeLayout.LayoutParams or the
     * cast throws. Width and height are set to getMaxWidth and getMaxHeight in both orientations;
     * any other orientation value leaves the params untouched.
     */
    public void layoutByOrientation() {
        int parentWidth = 0;
        int parentHeight = 0;
        ViewGroup parent = ((ViewGroup) getParent());
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
        int top = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = getMaxWidth();
            layoutParams.height = getMaxHeight();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Landscape: places the bottom edge a 5 dp gap above the shorter parent side. E.g. a
            // 1920 x 1080 parent, a 216 px max height and a 10 px gap give 1080 - 216 - 10 = 854.
            top = (Math.min(parentHeight, parentWidth) - layoutParams.height - SizeConvert.dp2px(getContext(), 5));
            layoutParams.topMargin = top;
            L.i(TAG, "layoutByOrientation, parentWidth : " + parentWidth + ", parentHeight : " + parentHeight + ", top : " + top);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait: integer math truncates at each step. For a 1080 x 1920 parent, 1080 / 2 =
            // 540, 540 * 9 / 16 = 303, times 4 gives 1212, and top = 1212 + (1920 - 1212) / 2 =
            // 1566, halfway between that height and the bottom.
            int videoMaxHeight = parentWidth / 2 * 9 / 16;
            videoMaxHeight = videoMaxHeight * 4;
            top = videoMaxHeight + (parentHeight - videoMaxHeight) / 2;
            L.i(TAG, "layoutByOrientation, parentWidth : " + parentWidth + ", parentHeight : " + parentHeight + ", top : " + top);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.width = getMaxWidth();
            layoutParams.height = getMaxHeight();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.topMargin = top;
        }
    }

    /**
     * Visibility is always applied, but the layout pass runs only when visible goes from false to
     * true, so a rotation while already visible needs its own layoutByOrientation call.
     */
    public void setVisible(boolean visible) {
        L.i(TAG, "setVisible, setVisible : " + visible);
        setVisibility(visible ? VISIBLE : GONE);
        if (this.visible != visible) {
            this.visible = visible;
            if (this.visible) {
                layoutByOrientation();
            }
        }
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean hasCached(){
        return danmuAdapter.hasCached();
    }

    public int getDanmuCount() {
        return danmuAdapter.getItemCount();
    }

    public int getSwitchHeight() {
        return DisplayUtils.dip2px(getContext(), 50);
    }

    /**
     * The two max sizes are the width and height layoutByOrientation assigns to this view.
     */
    public int getMaxWidth() {
        return DisplayUtils.dip2px(getContext(), 215);
    }

    public int getMaxHeight() {
        return DisplayUtils.dip2px(getContext(), 108);
    }

    /**
     * Clears queued and shown danmu and cancels the adapter's pending callbacks.
     */
    public void release() {
        danmuAdapter.release();
    }

    public void postDanmu(List<DanmuInfo> danmuList) {
        danmuAdapter.postDanmu(danmuList);
    }

    public void postDanmu(DanmuInfo danmuInfo) {
        danmuAdapter.postDanmu(danmuInfo);
    }

    /**
     * The same listener goes to the adapter for count callbacks and is kept here for expand
     * callbacks; passing null detaches both.
     */
    public void setDanmuListener(DanmuListAdapter.OnDanmuListener danmuListener) {
        this.danmuListener = danmuListener;
        this.danmuAdapter.setOnDanmuListener(danmuListener);
    }

    public boolean hasShowed() {
        return hasShowed;
    }

    public void setHasShowed(boolean hasShowed) {
        this.hasShowed = hasShowed;
    }
}
