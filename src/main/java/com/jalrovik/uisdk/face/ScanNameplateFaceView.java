/*
 * Places a nameplate just below a detected face box, mirroring it for the front camera and
 * choosing large or small text by face width. setLayoutPosition must run first: it stores the
 * face's horizontal span, bottom edge and name height. The getters then widen the plate to at
 * least nameWidht and centre it on the face. setContentSize centres the fixed-width header inside
 * that span, and setCellSize supplies the height that clips the bottom edge.
 */
package com.jalrovik.uisdk.face;

import android.content.Context;
import android.log.L;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.utils.SizeConvert;

public class ScanNameplateFaceView extends FaceView {
    private static final String TAG = "ScanNameplateFaceView";
    private static final int NAME_HEIGHT_IN_DP_BIG = 78;
    private static final int NAME_HEIGHT_IN_DP_SAMLL = 58;
    private static final int NAME_FACE_DIVIDE_IN_DP = 10;
    public static final int FACE_SIZE_BIG = 360;

    private Context mContext;
    private View view;
    private TextView nameTv;
    private TextView positionTv;
    private long faceId;
    private long participantId;
    private int mCellH;

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int nameHeightInPx;
    private int nameHeightInPxBig;
    private int nameHeightInPxSmall;

    private int screenWidth;

    private int nameFaceDivide;
    private static final int DEFAULT_WIDTH_IN_DP = 200;
    private static final int DEFAULT_HEIGHT_IN_DP = 288;
    private int defaultHeight;
    private int defaultWidth;

    /**
     * Minimum plate width in pixels; a face narrower than this still gets a plate this wide.
     */
    private int nameWidht = 496;

    private boolean scaleL;
    private int lastHeight;
    RelativeLayout header_layout;

    public ScanNameplateFaceView(Context context) {
        super(context);
        initView(context);
    }

    public ScanNameplateFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanNameplateFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        view = View.inflate(context, R.layout.layout_scan_nameplate_face_view, this);
        nameTv = view.findViewById(R.id.face_view_name_tv);
        positionTv = view.findViewById(R.id.face_view_position_tv);

        nameHeightInPxBig = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_BIG);
        nameHeightInPxSmall = SizeConvert.dp2px(getContext(), NAME_HEIGHT_IN_DP_SAMLL);
        header_layout = view.findViewById(R.id.header_layout);
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        defaultWidth = SizeConvert.dp2px(getContext(), DEFAULT_WIDTH_IN_DP);
        defaultHeight = SizeConvert.dp2px(getContext(), DEFAULT_HEIGHT_IN_DP);
        nameFaceDivide = SizeConvert.dp2px(getContext(), NAME_FACE_DIVIDE_IN_DP);
        mContext=context;
    }

    @Override
    public void setFaceId(long faceId) {
        this.faceId = faceId;
        if (faceId == -1) {
            // Unlike the plain nameplate, a face id of -1 hides only the header, not the whole
            // view.
            header_layout.setVisibility(View.GONE);
        } else {
            header_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getFaceId() {
        return faceId;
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
        if (TextUtils.isEmpty(position)) {
            positionTv.setVisibility(GONE);
            positionTv.setText(position);
        } else {
            positionTv.setVisibility(VISIBLE);
            positionTv.setText(position);
        }
    }

    @Override
    public void setContentSize() {
        // The height comes from setLayoutPosition; before the first call nameHeightInPx is still
        // 0.
        RelativeLayout.LayoutParams parames1 = new RelativeLayout.LayoutParams(nameWidht, nameHeightInPx);
        // The left margin centres the header within a wider face span. For a 600 px span, (600 -
        // 496) / 2 = 52, so margin2 = 92 and margin1 becomes 72. A span narrower than nameWidht
        // gives margins of 20 and 40.
        int margin1 = endX - startX >= nameWidht ? (endX - startX - nameWidht) / 2 : 0;

        // margin2 is computed before margin1 is increased, so the right margin is the centring
        // offset plus 40, not plus 60.
        int margin2 = margin1 + 40;
        margin1 = margin1 + 20;
        parames1.setMargins(margin1, 0, margin2, 0);
        header_layout.setLayoutParams(parames1);
    }

    @Override
    public void setLayoutPosition(boolean mirrored, int left, int top, int right, int bottom) {
        // Mirroring reflects the box across the screen width. With a 1080 px screen and left 100,
        // right 400, startX = 680 and endX = 980.
        if (mirrored && isFrontCamera()) {
            startX = screenWidth - right;
            endX = screenWidth - left;
        } else {
            startX = left;
            endX = right;
        }
        // The plate starts 25 px below the face box's bottom edge.
        startY = bottom + 25;
        // A face span over 360 px selects the big name height and text sizes; a span of exactly
        // 360 px still uses the small ones.
        if (endX - startX > FACE_SIZE_BIG) {
            nameHeightInPx = nameHeightInPxBig;
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_name_big));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_position_big));
            endY = startY + nameHeightInPxBig;
        } else {
            nameHeightInPx = nameHeightInPxSmall;
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_name_small));
            positionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.face_view_position_small));
            endY = startY + nameHeightInPxSmall;
        }
        // The bottom edge is clipped to the cell height set through setCellSize.
        if (endY > mCellH) {
            endY = mCellH;
        }
        L.i(TAG,"screenWidth:"+screenWidth);
        L.i(TAG,"nameHeightInPxBig:"+nameHeightInPxBig);
        L.i(TAG,"nameFaceDivide:"+nameFaceDivide);
        L.i(TAG,"width:"+getWidth());
        L.i(TAG,"height:"+getHeight());
        // scaleL records whether the view's current height grew since the previous call;
        // lastHeight carries the value between calls.
        int difValue = getHeight() - lastHeight;
        scaleL = difValue > 0 ? true : false;
        lastHeight = getHeight();
        view.setLeft(getStartX());
        view.setRight(getEndX());
        view.setTop(getStartY());
        view.setBottom(getEndY());
    }

    @Override
    public int getDefaultWidth() {
        return defaultWidth;
    }

    @Override
    public int getDefaultHeight() {
        return defaultHeight;
    }

    @Override
    public int getStartX() {
        // A face narrower than nameWidht moves the start left by half the shortfall. For startX
        // 300 and endX 500, the result is 300 - 148 = 152, so the 496 px plate stays centred on x
        // = 400.
        return endX - startX >= nameWidht ? startX : startX - (nameWidht - endX + startX) / 2;
    }

    @Override
    public int getStartY() {
        return startY;
    }

    @Override
    public int getEndX() {
        // The end is derived from the adjusted start and width, not from the raw endX.
        return getStartX() + getViewWidth();
    }

    @Override
    public int getEndY() {
        return endY;
    }

    @Override
    public int getViewWidth() {
        return endX - startX >= nameWidht ? endX - startX : nameWidht;
    }

    @Override
    public void setCellSize(int w, int h) {
        // Only the height is kept; setLayoutPosition uses it to clip endY.
        mCellH = h;
    }

    @Override
    public void setViewSize(int w, int h) {

    }

    @Override
    public void setViewPosition(float mViewX, float mViewY) {

    }
}
