/*
 * Draws a name-and-position nameplate at a fixed spot near the bottom-left, using separate
 * landscape and portrait geometry. initView converts the dp constants to pixels once and caches
 * the display size. setCellSize and setViewSize must run before setLayoutPosition, because it
 * compares the stored sizes with the screen to choose a branch. setLayoutPosition computes the
 * four edges, text sizes and reported width, then applies the edges straight to the view.
 * setContentSize stacks the position line under the name line.
 */
package com.jalrovik.uisdk.face;

import android.content.Context;
import android.content.res.Configuration;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.utils.SizeConvert;

public class NameplateFaceView extends FaceView {
    private static final String TAG = "NameplateFaceView";
    private static final int POSITION_HEIGHT_IN_DP_BIG = 32;
    private static final int POSITION_HEIGHT_IN_DP_SAMLL = 22;
    private static final int NAME_HEIGHT_IN_DP_BIG = 48;
    private static final int NAME_HEIGHT_IN_DP_SAMLL = 34;
    private static final int NAME_FACE_DIVIDE_IN_DP = 10;
    public static final int FACE_SIZE_BIG = 360;

    private Context mContext;
    private View view;
    private TextView nameTv;
    private TextView positionTv;
    private long faceId;
    private long participantId;
    private int mCellW;
    private int mCellH;
    private float mViewX;
    private float mViewY;
    private int mViewW;
    private int mViewH;

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int nameHeightInPx;
    private int nameHeightInPxBig;
    private int nameHeightInPxSmall;

    private int screenHeight;
    private int screenWidth;

    private int mLandscapeNameHeightInPx;
    private int mLandscapePositionHeightInPx;
    private int mLandscapeWidthInPx;
    private int mPortraitNameHeightInPx;
    private int mPortraitPositionHeightInPx;
    private int mPortraitWidthInPx;
    private int nameFaceDivide;

    /**
     * Reported width in pixels; it stays 496 until setLayoutPosition replaces it with the
     * landscape or portrait width.
     */
    private int nameWidht = 496;

    private final boolean DEBUG = true;

    //横屏
    private static final int LANDSCAPE_START_X_IN_DP = 115;
    private static final int LANDSCAPE_START_Y_WINDOW_IN_DP = 225;
    private static final int LANDSCAPE_START_Y_IN_DP = 247;
    private static final int LANDSCAPE_END_Y_IN_DP = 48;
    private static final int LANDSCAPE_NAME_HEIGHT_IN_DP = 48;
    private static final int LANDSCAPE_POSITION_HEIGHT_IN_DP = 32;
    private static final int LANDSCAPE_WIDTH_IN_DP = 292;
    private int LANDSCAPE_END_X_IN_DP;

    //竖屏
    private static final int PORTRAIT_START_X_IN_DP = 30;
    private static final int PORTRAIT_END_Y_IN_DP = 30;
    private static final int PORTRAIT_NAME_HEIGHT_IN_DP = 34;
    private static final int PORTRAIT_POSITION_HEIGHT_IN_DP = 22;
    private static final int PORTRAIT_WIDTH_IN_DP = 244;
    private int PORTRAIT_END_X_IN_DP;

    private static final int DEFAULT_HEIGHT_IN_DP = 80;
    private static final int DEFAULT_SMALL_WIDTH_IN_DP = 244;
    private static final int DEFAULT_WIDTH_IN_DP = 292;

    public NameplateFaceView(Context context) {
        super(context);
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NameplateFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // view is this view itself and its visibility hides or shows the whole nameplate.
        view = View.inflate(context, R.layout.layout_nameplate_face_view, this);
        nameTv = view.findViewById(R.id.face_view_name_tv);
        positionTv = view.findViewById(R.id.face_view_position_tv);

        // Pixel sizes are computed once here; setContentSize and setLayoutPosition only read these
        // cached values.
        mLandscapeNameHeightInPx = SizeConvert.dp2px(getContext(), LANDSCAPE_NAME_HEIGHT_IN_DP);
        mLandscapePositionHeightInPx = SizeConvert.dp2px(getContext(), LANDSCAPE_POSITION_HEIGHT_IN_DP);
        mLandscapeWidthInPx = SizeConvert.dp2px(getContext(), LANDSCAPE_WIDTH_IN_DP);
        mPortraitNameHeightInPx = SizeConvert.dp2px(getContext(), PORTRAIT_NAME_HEIGHT_IN_DP);
        mPortraitPositionHeightInPx = SizeConvert.dp2px(getContext(), PORTRAIT_POSITION_HEIGHT_IN_DP);
        mPortraitWidthInPx = SizeConvert.dp2px(getContext(), PORTRAIT_WIDTH_IN_DP);
        // Display size is captured once at construction and reused by every later
        // setLayoutPosition call.
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        nameHeightInPxBig = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_BIG);
        nameHeightInPxSmall = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_SAMLL);
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
        // A face id of -1 hides the whole nameplate; any other id shows it again.
        if (faceId == -1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getFaceId() {
        return faceId;
    }

    @Override
    public int getDefaultWidth() {
        // No default size: both default getters return 0.
        return 0;
    }

    @Override
    public int getDefaultHeight() {
        return 0;
    }

    @Override
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }

    @Override
    public void setName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void setPosition(String position) {
        // Null or empty position hides the second line; the text is still set, so a later
        // non-empty value only needs to make it visible again.
        if (TextUtils.isEmpty(position)) {
            positionTv.setVisibility(GONE);
        } else {
            positionTv.setVisibility(VISIBLE);
        }
        positionTv.setText(position);
    }

    @Override
    public void setContentSize() {
        // Only landscape and portrait are handled; any other orientation value keeps whatever
        // layout params the text views already have.
        int Orientation = getResources().getConfiguration().orientation;
        if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if(DEBUG) L.i(TAG,"setContentSize   横屏");
            RelativeLayout.LayoutParams parames1 = new RelativeLayout.LayoutParams(mLandscapeWidthInPx, mLandscapeNameHeightInPx);
            parames1.setMargins(0, 0, 0, 0);
            nameTv.setLayoutParams(parames1);
            RelativeLayout.LayoutParams parames2 = new RelativeLayout.LayoutParams(mLandscapeWidthInPx, mLandscapePositionHeightInPx);
            // A top margin equal to the name height places the position line directly below the
            // name; in landscape the name fills 0 to 48 dp and the position fills 48 to 80 dp.
            parames2.setMargins(0, mLandscapeNameHeightInPx, 0, 0);
            positionTv.setLayoutParams(parames2);
        } else if (Orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            if(DEBUG) L.i(TAG,"setContentSize   竖屏");
            // This branch only logs; the portrait layout that follows is the same either way.
            if (isMoreCells() && isInSpeaker()) {
            if(DEBUG) L.i(TAG,"setContentSize   竖屏 1 + n");
            }

            RelativeLayout.LayoutParams parames1 = new RelativeLayout.LayoutParams(mPortraitWidthInPx, mPortraitNameHeightInPx);
            parames1.setMargins(0, 0, 0, 0);
            nameTv.setLayoutParams(parames1);

            RelativeLayout.LayoutParams parames2 = new RelativeLayout.LayoutParams(mPortraitWidthInPx, mPortraitPositionHeightInPx);
            // Same stacking as landscape with the smaller portrait heights: name 0 to 34 dp,
            // position 34 to 56 dp.
            parames2.setMargins(0, mPortraitNameHeightInPx + 0, 0, 0);
            positionTv.setLayoutParams(parames2);

        }
    }

    @Override
    public void setLayoutPosition(boolean mirrored, int left, int top, int right, int bottom) {
        int Orientation = getResources().getConfiguration().orientation;
        if (Orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // When the cell is narrower than the screen, the fixed left offset is moved left by
            // half the horizontal gap. For example, with a 1920 px screen, a 1280 px cell and
            // dp2px returning 115, startX = 115 - 320 = -205.
            if (mCellW < screenWidth && mViewW < screenWidth) {
                if(DEBUG) L.i(TAG,"setLayoutPosition   横屏 mCellW < screenWidth");
                startX = SizeConvert.dp2px(getContext(), LANDSCAPE_START_X_IN_DP)
                        - (screenWidth - mCellW) / 2;
            } else {
                if(DEBUG) L.i(TAG,"setLayoutPosition   横屏");
                startX = SizeConvert.dp2px(getContext(), LANDSCAPE_START_X_IN_DP);
            }
            endX = startX + mLandscapeWidthInPx;
            // The bottom edge sits a fixed distance above the screen bottom. The top edge is then
            // derived upward by the name and position heights, so the plate is exactly two rows
            // tall.
            endY = screenHeight - SizeConvert.dp2px(getContext(), LANDSCAPE_END_Y_IN_DP);
            startY = endY - mLandscapeNameHeightInPx - mLandscapePositionHeightInPx;

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_name_big));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_position_small));
            nameWidht = mLandscapeWidthInPx;
        } else if (Orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // In a cell shorter than the screen, the bottom edge is measured from the cell height
            // instead of the screen height.
            if (mCellH < screenHeight && mViewH < screenHeight) {
                if(DEBUG) L.i(TAG,"setLayoutPosition   竖屏 - mCellH < screenHeight");
                startX   = PORTRAIT_START_X_IN_DP;
                endY       = mCellH-PORTRAIT_END_Y_IN_DP;
                endX = startX + mPortraitWidthInPx;
                startY = endY - mPortraitNameHeightInPx - mPortraitPositionHeightInPx;
            } else {
                if(DEBUG) L.i(TAG,"setLayoutPosition   竖屏- mCellH = screenHeight");
                startX = SizeConvert.dp2px(getContext(), PORTRAIT_START_X_IN_DP);
                endX = startX + mPortraitWidthInPx;
                endY = screenHeight - SizeConvert.dp2px(getContext(), PORTRAIT_END_Y_IN_DP);
                startY = endY - mPortraitNameHeightInPx - mPortraitPositionHeightInPx;
            }

            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_name_small));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_position_small));
            nameWidht = mPortraitWidthInPx;
        }
        // Bounds are set directly rather than through a layout pass, so the parent's next layout
        // can reset them; call this again after layout changes.
        view.setLeft(getStartX());
        view.setRight(getEndX());
        view.setTop(getStartY());
        view.setBottom(getEndY());
    }

    @Override
    public int getStartX() {
        return startX;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getEndX() {
        return endX;
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public int getViewWidth() {
        return nameWidht;
    }

    @Override
    public void setCellSize(int w, int h) {
        mCellW = w;
        mCellH = h;
    }

    @Override
    public void setViewSize(int w, int h) {
        mViewW = w;
        mViewH = h;
    }

    @Override
    public void setViewPosition(float mViewX, float mViewY) {
        this.mViewX = mViewX;
        this.mViewY = mViewY;
    }
}
