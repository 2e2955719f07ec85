/*
 * Turns touches on four direction buttons, two optional zoom images and a round pan pad into
 * integer action codes passed to a UserActionListener, while animating a small knob view and
 * showing direction highlight images as feedback. The constructor only looks up views;
 * initFeccEventListeners must be called afterwards to attach the touch handling. Long presses send
 * the "turn" code of a direction and taps send its "step" code, each through sendFeccCommand,
 * which first sends codes 24 and 14. Releasing a button or the pad returns the knob to its layout
 * position and sends a release code. setFeccTiltControl sets the two axis flags that the pad
 * handler reads on every move, and swaps the button images to match.
 */
package com.jalrovik.uisdk.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.log.L;
import android.support.constraint.ConstraintLayout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvirex.shared.UserActionListener;
import com.jalrovik.uisdk.R;

public class FeccControlBar {
    private static final String TAG = "FeccControlBar";

    private ConstraintLayout parent;
    private UserActionListener actionListener;
    private RelativeLayout mFeccControl;
    private ImageButton mFeccLeftBtn;
    private ImageButton mFeccRightBtn;
    private ImageButton mFeccUpBtn;
    private ImageButton mFeccDownBtn;
    private ImageView mFeccControlBg;
    private ImageView mFeccPanView;
    private ImageView mFeccControlBgLeft;
    private ImageView mFeccControlBgRight;
    private ImageView mFeccControlBgUp;
    private ImageView mFeccControlBgDown;
    private ImageView zoomInAdd,zoomInPlus;
    /**
     * Both false until setFeccTiltControl runs; while false, drags on the pad send no direction
     * codes and never move the knob.
     */
    private boolean feccHorizontalControl = false;
    private boolean feccVerticalControl = false;
    /**
     * Overwritten by sendFeccCommand with every action code it sends.
     */
    private int lastFeccCommand = 14;

    /**
     * Shared by the pad handler: at most one is true at a time, so a drag sends a direction code
     * once, on entering that direction, not on every move event.
     */
    private boolean isActionMoveLeft;
    private boolean isActionMoveRight;
    private boolean isActionMoveUp;
    private boolean isActionMoveDown;

    /**
     * findViewById returns null for ids missing from the inflated layout, which is why later
     * methods null-check the zoom, highlight and button views.
     */
    public FeccControlBar(ConstraintLayout parent, UserActionListener actionListener) {
        this.parent = parent;
        this.actionListener = actionListener;
        this.mFeccLeftBtn = (ImageButton) parent.findViewById(R.id.fecc_left);
        this.mFeccRightBtn = (ImageButton) parent.findViewById(R.id.fecc_right);
        this.mFeccUpBtn = (ImageButton) parent.findViewById(R.id.fecc_up);
        this.mFeccDownBtn = (ImageButton) parent.findViewById(R.id.fecc_down);
        this.mFeccControl = (RelativeLayout) parent.findViewById(R.id.fecc_control);
        this.mFeccControlBg = (ImageView) parent.findViewById(R.id.fecc_control_bg);
        this.mFeccControlBgLeft = (ImageView) parent.findViewById(R.id.fecc_control_bg_left);
        this.mFeccControlBgRight = (ImageView) parent.findViewById(R.id.fecc_control_bg_right);
        this.mFeccControlBgUp = (ImageView) parent.findViewById(R.id.fecc_control_bg_up);
        this.mFeccControlBgDown = (ImageView) parent.findViewById(R.id.fecc_control_bg_down);
        this.mFeccPanView = (ImageView) parent.findViewById(R.id.fecc_pan);
        // The field zoomInAdd gets the zoom-in detector and zoomInPlus (id zoom_out_plus) gets the
        // zoom-out detector in initFeccEventListeners.
        zoomInAdd = (ImageView) parent.findViewById(R.id.zoom_in_add);
        zoomInPlus = (ImageView) parent.findViewById(R.id.zoom_out_plus);
    }

    /**
     * 获取fecc button按钮的位置
     */
    private float GetFeccBtnPositon(ImageButton v) {
        // Gives the knob's target coordinate for a button: x for left/right, y for up/down. For
        // the right button with getRight() 200 and a knob 60 wide the result is 200 - 60 + 30 =
        // 170; any view other than the four buttons yields 0.
        if (v == this.mFeccRightBtn){
            return v.getRight() -  this.mFeccPanView.getWidth() + 30;
        }else if (v == this.mFeccLeftBtn){
            return v.getX();
        }else if (v == this.mFeccUpBtn){
            return v.getY();
        }else if (v == this.mFeccDownBtn){
            return v.getBottom() -  this.mFeccPanView.getHeight() + 30;
        }

        return 0;
    }

    /**
     * 水平或者垂直转向特定的位置
     */
    private void FeccPanTurnSide(ImageButton v) {
        // Moves the knob to the button's edge over 100 ms and shows the outer ring plus that
        // side's highlight; FeccPanTurnOrigin later moves it back and hides the highlight.
        float x;
        ObjectAnimator oa = null;

        x = GetFeccBtnPositon(v);
        if (v == this.mFeccLeftBtn) {
            mFeccControlBgLeft.setVisibility(View.VISIBLE);
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "x", x);
        } else if (v == this.mFeccRightBtn) {
            mFeccControlBgRight.setVisibility(View.VISIBLE);
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "x", x);
        } else if (v == this.mFeccUpBtn) {
            mFeccControlBgUp.setVisibility(View.VISIBLE);
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "y", x);
        } else if (v == this.mFeccDownBtn) {
            mFeccControlBgDown.setVisibility(View.VISIBLE);
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "y", x);
        }
        // oa is only assigned for the four direction buttons, so the argument must be one of them.
        oa.setDuration(100);
        oa.start();
        mFeccControlBg.setVisibility(View.VISIBLE);
    }

    /**
     * Step feedback for a tap: the knob goes from its layout left/top to the button's edge and
     * back in one 200 ms animation, so it needs no separate restore.
     */
    private void FeccPanTurnPingPong(final ImageButton v) {
        float x;
        ObjectAnimator oa = null;

        x = GetFeccBtnPositon(v);

        if (v == this.mFeccLeftBtn) {
            // getLeft/getTop are layout positions, unaffected by translation, so the animation
            // starts and ends at the knob's resting place even if it was dragged.
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "x", this.mFeccPanView.getLeft(), x, this.mFeccPanView.getLeft());
            oa.setDuration(200);
        } else if (v == this.mFeccRightBtn) {
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "x", this.mFeccPanView.getLeft(), x, this.mFeccPanView.getLeft());
            oa.setDuration(200);
        } else if (v == this.mFeccUpBtn) {
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "y", this.mFeccPanView.getTop(), x, this.mFeccPanView.getTop());
            oa.setDuration(200);
        } else if (v == this.mFeccDownBtn) {
            oa = ObjectAnimator.ofFloat(this.mFeccPanView, "y", this.mFeccPanView.getTop(), x, this.mFeccPanView.getTop());
            oa.setDuration(200);
        }
        // The side highlight is shown for the length of the animation only: set visible at start,
        // hidden again at end, while the outer ring stays visible.
        oa.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (v == mFeccLeftBtn) {
                    mFeccControlBg.setVisibility(View.VISIBLE);
                    mFeccControlBgLeft.setVisibility(View.VISIBLE);
                } else if (v == mFeccRightBtn) {
                    mFeccControlBg.setVisibility(View.VISIBLE);
                    mFeccControlBgRight.setVisibility(View.VISIBLE);
                } else if (v == mFeccUpBtn) {
                    mFeccControlBg.setVisibility(View.VISIBLE);
                    mFeccControlBgUp.setVisibility(View.VISIBLE);
                } else if (v == mFeccDownBtn) {
                    mFeccControlBg.setVisibility(View.VISIBLE);
                    mFeccControlBgDown.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mFeccControlBg.setVisibility(View.VISIBLE);
                if (v == mFeccLeftBtn){
                    mFeccControlBgLeft.setVisibility(View.GONE);
                }else if (v == mFeccRightBtn){
                    mFeccControlBgRight.setVisibility(View.GONE);
                }else if (v == mFeccUpBtn){
                    mFeccControlBgUp.setVisibility(View.GONE);
                }else if (v == mFeccDownBtn){
                    mFeccControlBgDown.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    /**
     * 恢复为原来的位置
     */
    private void FeccPanTurnOrigin() {
        ObjectAnimator oa = null;

        // Setting x to getLeft() and y to getTop() clears any translation left by a drag or a turn
        // animation, putting the knob back at its layout position.
        float x = this.mFeccPanView.getLeft();
        float y = this.mFeccPanView.getTop();
        oa = ObjectAnimator.ofFloat(this.mFeccPanView, "x", x);
        oa.setDuration(100);
        oa.start();

        oa = ObjectAnimator.ofFloat(this.mFeccPanView, "y", y);
        oa.setDuration(100);
        oa.start();
        mFeccControlBg.setVisibility(View.VISIBLE);

        // All four highlights are hidden regardless of which direction was active.
        mFeccControlBgUp.setVisibility(View.GONE);
        mFeccControlBgDown.setVisibility(View.GONE);
        mFeccControlBgRight.setVisibility(View.GONE);
        mFeccControlBgLeft.setVisibility(View.GONE);
    }

    /**
     * 初始化fecc的button事件监听
     */
    public void initFeccEventListeners() {
        // Each direction button gets a turn code for long press and a step code for tap: left
        // 12/15, right 13/16, up 20/22, down 21/23.
        this.createFeccBtnGestureDetector(this.mFeccLeftBtn, 12, 15);
        this.createFeccBtnGestureDetector(this.mFeccRightBtn, 13, 16);
        this.createFeccBtnGestureDetector(this.mFeccUpBtn, 20, 22);
        this.createFeccBtnGestureDetector(this.mFeccDownBtn, 21, 23);
        // The zoom images may be missing from the layout, so their handlers are only attached when
        // found.
        if (zoomInAdd !=null){
            this.createZoomInGestureDetector(this.zoomInAdd);
        }
        if (zoomInPlus !=null){
            this.createZoomOutGestureDetector(this.zoomInPlus);
        }
        // Each call sets a new touch listener on the same ring view, and setOnTouchListener
        // replaces the previous one, so the listener from the last call, built with 21 and 23, is
        // the one in effect.
        this.createFeccPanGestureDetector(this.mFeccControlBg, this.mFeccPanView, 12, 15);
        this.createFeccPanGestureDetector(this.mFeccControlBg, this.mFeccPanView, 13, 16);
        this.createFeccPanGestureDetector(this.mFeccControlBg, this.mFeccPanView, 20, 22);
        this.createFeccPanGestureDetector(this.mFeccControlBg, this.mFeccPanView, 21, 23);
    }

    /**
     * Wraps the button's touches in a GestureDetector: long press sends actionTurn and moves the
     * knob to that side; a confirmed single tap sends actionStep and plays the knob there and
     * back.
     */
    private void createFeccBtnGestureDetector(final ImageButton feccButton, final int actionTurn, final int actionStep) {
        final GestureDetector mGestureDetector = new GestureDetector(feccButton.getContext(), new GestureDetector.SimpleOnGestureListener() {

            public void onLongPress(MotionEvent e) {
                // setFeccTiltControl makes left/right non-clickable in vertical-only mode, so
                // these checks silence those buttons.
                if (!feccButton.isClickable()) {
                    return;
                }
                sendFeccCommand(actionTurn);
                FeccPanTurnSide(feccButton);
            }

            /**
             * StepMode
             */
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (feccButton.isClickable()) {
                    sendFeccCommand(actionStep);
                    FeccPanTurnPingPong(feccButton);
                }
                // Returning true marks the tap as handled whether or not the button was clickable.
                return true;
            }

        });
        feccButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns true in every case, so the button consumes all its touch
                // events, including those when it is not clickable.
                if (v.isClickable()) {
                    // Release is handled only when the detector does not report the event as
                    // consumed.
                    if (!mGestureDetector.onTouchEvent(event)) {
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL: {
                                FeccPanTurnOrigin();
                                // Picks the release code from the button's codes: left or right
                                // (12/13, 15/16) send 14, up or down (20/21, 22/23) send 24; the
                                // knob is reset first.
                                if (actionTurn == 12
                                        || actionTurn == 13
                                        || actionStep == 15
                                        || actionStep == 16) {
                                    sendFeccCommand(14);
                                } else if (actionTurn == 20
                                        || actionTurn == 21
                                        || actionStep == 22
                                        || actionStep == 23) {
                                    sendFeccCommand(24);
                                }
                            }
                        }
                    }
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Every command goes out as three calls in order: 24, then 14, then the requested action, so
     * e.g. a right turn reaches the listener as 24, 14, 13.
     */
    private void sendFeccCommand(int action) {
        actionListener.onUserAction(24, null);
        actionListener.onUserAction(14, null);
        lastFeccCommand = action;
        actionListener.onUserAction(action, null);
    }

    /**
     * Long press sends 34 and a confirmed tap sends 36; a release that the detector does not
     * consume sends 38.
     */
    private void createZoomInGestureDetector(final ImageView zoom) {
        final GestureDetector mGestureDetector = new GestureDetector(zoom.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                L.i(TAG, "createZoomInGestureDetector onLongPress...");
                actionListener.onUserAction(34, null);
            }
            /**
             * StepMode
             */
            public boolean onSingleTapConfirmed(MotionEvent e) {
                L.i(TAG, "createZoomInGestureDetector onSingleTapConfirmed...");
                actionListener.onUserAction(36, null);
                return true;
            }
        });
        zoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An event the detector consumes is returned at once and never reaches the release
                // switch below.
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:{
                        L.i(TAG, "createZoomInGestureDetector ACTION_UP...");
                        actionListener.onUserAction(38, null);
                        break;
                    }
                }
                return true;
            }

        });
    }

    /**
     * Same scheme as the zoom-in handler with codes 35 for long press, 37 for tap and 38 on
     * release.
     */
    private void createZoomOutGestureDetector(final ImageView zoom) {
        final GestureDetector mGestureDetector = new GestureDetector(zoom.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                L.i(TAG, "createZoomOutGestureDetector onLongPress...");
                actionListener.onUserAction(35, null);
            }
            /**
             * StepMode
             */
            public boolean onSingleTapConfirmed(MotionEvent e) {
                L.i(TAG, "createZoomOutGestureDetector onSingleTapConfirmed...");
                actionListener.onUserAction(37, null);
                return true;
            }
        });
        zoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:{
                        L.i(TAG, "createZoomOutGestureDetector ACTION_UP...");
                        actionListener.onUserAction(38, null);
                        break;
                    }
                }
                return true;
            }
        });
    }


    /**
     * Drives the pad: the finger position relative to the ring centre picks a direction and drags
     * the knob, clamped to a circle, and lifting the finger resets the knob and sends release
     * codes.
     */
    private void createFeccPanGestureDetector(final ImageView feccBigCircle, final ImageView feccSmallCircle, final int actionTurn, final int actionStep) {
        // The ring is made long-clickable; the listener below returns true for every event, so it
        // receives the whole gesture.
        feccBigCircle.setLongClickable(true);
        feccBigCircle.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // A new touch starts with no direction active, so the first move into any
                    // direction sends its code.
                    case MotionEvent.ACTION_DOWN: {
                        isActionMoveLeft = false;
                        isActionMoveRight = false;
                        isActionMoveUp = false;
                        isActionMoveDown = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Guards the getX(0)/getY(0) calls below, which need at least one pointer.
                        if (event.getPointerCount() < 1) {
                            break;
                        }
                        mFeccPanView.setImageResource(R.drawable.fecc_middle_icon_press);
                        // Radii come from the view widths, so both circles are treated as square
                        // views; lengthtemp is how far the knob centre may go from the ring
                        // centre, e.g. widths 200 and 60 give 100 - 30 = 70.
                        int radiusOutside = (feccBigCircle.getWidth() / 2);
                        int radiusInside = (feccSmallCircle.getWidth() / 2);
                        int lengthtemp = radiusOutside - radiusInside;// 小球圆心运动的边界
                        // The pivot defaults to the view centre when not set, so with width 200
                        // xpivot is 100.
                        float xpivot = feccBigCircle.getPivotX();
                        float ypivot = feccBigCircle.getPivotY();
                        // Offsets from the ring centre; both axes subtract radiusOutside, since
                        // the ring is assumed as tall as it is wide.
                        float distancex = event.getX(0) - radiusOutside;
                        float disx = Math.abs(distancex);
                        // 根据X轴移动方向控制所要经过的那个角
                        float distancey = event.getY(0) - radiusOutside;
                        float disy = Math.abs(distancey);

                        // 根据Y轴移动方向控制所要经过的那个边
                        if (event.getX(0) > xpivot + radiusOutside - radiusInside && disx > disy && feccHorizontalControl) {
                            // Right needs the finger past xpivot + lengthtemp and a mostly
                            // horizontal offset: with the sizes above, a touch at (190, 110) has x
                            // 190 > 170 and |90| > |10|, so it selects right.
                            mFeccControlBg.setVisibility(View.VISIBLE);
                            mFeccControlBgRight.setVisibility(View.VISIBLE);
                            mFeccControlBgLeft.setVisibility(View.GONE);
                            mFeccControlBgUp.setVisibility(View.GONE);
                            mFeccControlBgDown.setVisibility(View.GONE);

                            // Sends 13 only when right is newly entered and clears the other
                            // flags, so later moves while still right send nothing.
                            if (!isActionMoveRight) {
                                isActionMoveRight = true;
                                isActionMoveLeft = false;
                                isActionMoveUp = false;
                                isActionMoveDown = false;

                                sendFeccCommand(13);
                            }
                        } else if (event.getX(0) < xpivot && disx > disy && feccHorizontalControl) {
                            mFeccControlBg.setVisibility(View.VISIBLE);
                            mFeccControlBgLeft.setVisibility(View.VISIBLE);
                            mFeccControlBgRight.setVisibility(View.GONE);
                            mFeccControlBgUp.setVisibility(View.GONE);
                            mFeccControlBgDown.setVisibility(View.GONE);
                            if (!isActionMoveLeft) {
                                isActionMoveLeft = true;
                                isActionMoveRight = false;
                                isActionMoveUp = false;
                                isActionMoveDown = false;
                                sendFeccCommand(12);
                            }
                        } else if (event.getY(0) > ypivot + radiusOutside - radiusInside && disy > disx && feccVerticalControl) {
                            mFeccControlBg.setVisibility(View.VISIBLE);
                            mFeccControlBgLeft.setVisibility(View.GONE);
                            mFeccControlBgRight.setVisibility(View.GONE);
                            mFeccControlBgUp.setVisibility(View.GONE);
                            mFeccControlBgDown.setVisibility(View.VISIBLE);
                            if (!isActionMoveDown) {
                                isActionMoveLeft = false;
                                isActionMoveRight = false;
                                isActionMoveUp = false;
                                isActionMoveDown = true;
                                sendFeccCommand(21);
                            }
                        } else if (event.getY(0) < ypivot && disy > disx && feccVerticalControl) {
                            mFeccControlBg.setVisibility(View.VISIBLE);
                            mFeccControlBgLeft.setVisibility(View.GONE);
                            mFeccControlBgRight.setVisibility(View.GONE);
                            mFeccControlBgDown.setVisibility(View.GONE);
                            mFeccControlBgUp.setVisibility(View.VISIBLE);
                            if (!isActionMoveUp) {
                                isActionMoveUp = true;
                                isActionMoveLeft = false;
                                isActionMoveRight = false;
                                isActionMoveDown = false;

                                sendFeccCommand(20);

                            }
                        }
                        // 是否超出了边界
                        if (java.lang.Math.sqrt(distancex * distancex + distancey * distancey) > (lengthtemp + 25)) {
                            // 超出边界计算坐标
                            float x = (float) ((lengthtemp + 25) * distancex / java.lang.Math
                                    .sqrt(distancex * distancex + distancey * distancey)) + radiusOutside;
                            // Outside radius lengthtemp + 25 the finger point is scaled back onto
                            // that circle: with offsets (120, 0) and limit 95 this gives x =
                            // 95·120/120 + 100 = 195 and y = 100.
                            float y = (float) ((lengthtemp + 25) * distancey / java.lang.Math
                                    .sqrt(distancex * distancex + distancey * distancey)) + radiusOutside;
                            // Each axis moves only if enabled, so a horizontal-only pad slides the
                            // knob along x alone; the extra 15 applies to x only, so x 195 sets
                            // setX(195 - 30 + 15 = 180).
                            if (feccHorizontalControl) {
                                // 边界运动赋给小球控件三个参数
                                // 将小球在边界上的坐标转换为小球左上角坐标
                                feccSmallCircle.setX(x - radiusInside + 15);
                            }
                            if (feccVerticalControl) {
                                feccSmallCircle.setY(y - radiusInside);
                            }

                        } else {
                            // Inside the limit the knob centre follows the finger, e.g. a touch at
                            // (190, 110) sets x to 160 and y to 80.
                            if (feccHorizontalControl) {
                                // 小于移动边界，小球坐标跟手指走
                                // 将小球在边界上的坐标转换为小球左上角坐标
                                // 不能使用参数中的x，y
                                feccSmallCircle.setX(event.getX(0) - radiusInside);
                            }
                            if (feccVerticalControl) {
                                feccSmallCircle.setY(event.getY(0) - radiusInside);
                            }
                        }

                        /* 刷新界面 */
                        parent.invalidate();
                        // Moves do not return to the centre when the finger stops in a region no
                        // branch matches, so the last direction's highlight stays shown.
                        break;
                    }
                    // A second finger lifting ends the drag as well, resetting the flags and knob
                    // as a full release does.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_POINTER_UP: {
                        isActionMoveLeft = false;
                        isActionMoveRight = false;
                        isActionMoveUp = false;
                        isActionMoveDown = false;
                        mFeccPanView.setImageResource(R.drawable.fecc_middle_icon);
                        FeccPanTurnOrigin();
                        // With the installed listener (actionTurn 21) this sends 24,14,14, then
                        // 24,14,24, then 24,14,24 from the branch below.
                        sendFeccCommand(14);
                        sendFeccCommand(24);

                        // Same release-code choice as the buttons, made from the codes this
                        // listener was built with rather than the direction actually dragged.
                        if (actionTurn == 12
                                || actionTurn == 13
                                || actionStep == 15
                                || actionStep == 16) {
                            sendFeccCommand(14);
                        } else if (actionTurn == 20
                                || actionTurn == 21
                                || actionStep == 22
                                || actionStep == 23) {
                            sendFeccCommand(24);
                        }

                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * 设置FECC按钮的可见性
     */
    public void setFECCButtonVisible(boolean visible) {
        if (this.mFeccControl != null) {
            // INVISIBLE rather than GONE keeps the control's space in the layout when it is
            // hidden.
            this.mFeccControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 根据屏幕方向重新布局
     */
    public void layoutByOrientation() {
        // Landscape docks the control at the right edge, centred vertically; orientations other
        // than landscape and portrait leave the layout unchanged.
        if (this.parent.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mFeccControl.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.mFeccControl.setLayoutParams(layoutParams);
            this.mFeccControl.setGravity(Gravity.CENTER_VERTICAL);
        } else if (this.parent.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait rules: remove the landscape anchors and centre the control along the bottom
            // edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mFeccControl.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.mFeccControl.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Only acts when both zoom images exist; both are shown or both made invisible together.
     */
    public void setZoomInOutVisible(boolean showLarge) {
        if (zoomInAdd!=null && zoomInPlus!=null) {
            zoomInPlus.setVisibility(showLarge?View.VISIBLE:View.INVISIBLE);
            zoomInAdd.setVisibility(!showLarge?View.INVISIBLE:View.VISIBLE);
            // The up and down icons follow the zoom state: normal when zoom is shown, disabled
            // when not.
            if(mFeccUpBtn!=null&&mFeccDownBtn!=null){
                if(showLarge){
                    mFeccUpBtn.setImageResource(R.drawable.fecc_up);
                    mFeccDownBtn.setImageResource(R.drawable.fecc_down);
                }else{
                    mFeccUpBtn.setImageResource(R.drawable.fecc_up_disabled);
                    mFeccDownBtn.setImageResource(R.drawable.fecc_down_disabled);
                }
            }
        }
    }

    /**
     * The two flags gate which axes the pad reacts to; left/right buttons are also made
     * unclickable in vertical-only mode, which their gesture and touch handlers check.
     */
    public void setFeccTiltControl(boolean horizontal, boolean vertical) {
        this.feccHorizontalControl = horizontal;
        this.feccVerticalControl = vertical;
        // Each highlight gets its image reset on every call, and each view is null-checked since
        // the layout may lack it.
        if (mFeccControlBgLeft!=null) {
            mFeccControlBgLeft.setImageResource(R.drawable.fecc_left_bg);
        }
        if (mFeccControlBgRight!=null) {
            mFeccControlBgRight.setImageResource(R.drawable.fecc_right_bg);
        }
        if (mFeccControlBgUp!=null) {
            mFeccControlBgUp.setImageResource(R.drawable.fecc_up_bg);
        }
        if (mFeccControlBgDown!=null) {
            mFeccControlBgDown.setImageResource(R.drawable.fecc_down_bg);
        }
        // Horizontal-only shows disabled up/down icons; any other combination restores the normal
        // ones, and the ring image is the same in both branches.
        if (feccHorizontalControl && !feccVerticalControl) {
            if(mFeccUpBtn!=null){
                mFeccUpBtn.setImageResource(R.drawable.fecc_up_disabled);
            }
            if(mFeccDownBtn!=null){
                mFeccDownBtn.setImageResource(R.drawable.fecc_down_disabled);
            }
            if(mFeccControlBg!=null){
                mFeccControlBg.setImageResource(R.drawable.bg_toolbar_fecc_pan);
            }
        } else {
            if(mFeccControlBg!=null){
                mFeccControlBg.setImageResource(R.drawable.bg_toolbar_fecc_pan);
            }
            if(mFeccDownBtn!=null){
                mFeccDownBtn.setImageResource(R.drawable.fecc_down);
            }
            if(mFeccUpBtn!=null){
                mFeccUpBtn.setImageResource(R.drawable.fecc_up);
            }
        }
        // Vertical-only is the one case where left/right become non-clickable; any other
        // combination makes them clickable again.
        if (feccVerticalControl && !feccHorizontalControl) {
            if(mFeccLeftBtn!=null){
                mFeccLeftBtn.setImageResource(R.drawable.fecc_left_disabled);
                mFeccLeftBtn.setClickable(false);
            }
            if(mFeccRightBtn!=null){
                mFeccRightBtn.setImageResource(R.drawable.fecc_right_disabled);
                mFeccRightBtn.setClickable(false);
            }
        } else {
            if(mFeccLeftBtn!=null){
                mFeccLeftBtn.setImageResource(R.drawable.fecc_left);
                mFeccLeftBtn.setClickable(true);
            }
            if(mFeccRightBtn!=null){
                mFeccRightBtn.setImageResource(R.drawable.fecc_right);
                mFeccRightBtn.setClickable(true);
            }
        }
        // Left/right are only made visible here, never hidden; up and down are made visible in
        // both branches below.
        if (feccHorizontalControl) {
            if(mFeccLeftBtn!=null){
                mFeccLeftBtn.setVisibility(View.VISIBLE);
            }
            if(mFeccRightBtn!=null){
                mFeccRightBtn.setVisibility(View.VISIBLE);
            }

        }
        if (feccVerticalControl) {
            if(mFeccUpBtn!=null){
                mFeccUpBtn.setVisibility(View.VISIBLE);
            }
            if(mFeccDownBtn!=null){
                mFeccDownBtn.setVisibility(View.VISIBLE);
            }
        }else{
            if(mFeccUpBtn!=null){
                mFeccUpBtn.setVisibility(View.VISIBLE);
            }
            if(mFeccDownBtn!=null){
                mFeccDownBtn.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Clears some view references; methods that read mFeccControl or the left/right fields check
     * them for null, except layoutByOrientation, which reads mFeccControl without a check.
     */
    public void onDestroy() {
        this.mFeccLeftBtn = null;
        this.mFeccRightBtn = null;
        this.mFeccControl = null;
        this.mFeccControlBgRight = null;
        this.mFeccControlBgLeft = null;
    }
}
