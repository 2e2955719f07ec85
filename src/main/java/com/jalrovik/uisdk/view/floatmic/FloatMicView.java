/*
 * Floating microphone button for a call screen, kept as a portrait copy and a landscape copy of
 * the icon, draggable audio view and tip text, with only the copy for the current orientation
 * shown. A tap (touch released without dragging) checks the record-audio permission and then sends
 * the listener either a mute-toggle action or a hand action. Mute and hand-raise state arrive from
 * MenuBarViewModel LiveData once setActivity has run, and they choose which drawables and tips
 * appear. One Handler runs the delayed steps: fade the icon 5 s after the last change, hide tips
 * after 3 s, allow tips again 10 s after they were blocked, and set GONE after exit animations.
 * setActivity and setActionListener must be called before the first tap, because the touch
 * handlers use activity, menuBarViewModel and actionListener.
 */
package com.jalrovik.uisdk.view.floatmic;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.sdk.otf.NemoSDK;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.XyCallActivity;
import com.jalrovik.uisdk.menu.MeetingMenuActionListener;
import com.jalrovik.uisdk.utils.AnimationManager;
import com.jalrovik.uisdk.utils.SizeConvert;
import com.jalrovik.uisdk.viewmodel.MenuBarViewModel;

import java.util.Locale;

/**
 * 悬浮话筒
 */

public class FloatMicView extends RelativeLayout {
    private static final String TAG = "FloatMicView";
    private Context mContext;


    /**
     * Null until setActivity runs; the touch handlers pass it to the permission check.
     */
    private Activity activity;

    private RelativeLayout layoutPort;
    private ImageView imagePort;
    private FloatAudioView audioLayoutPort;
    private TextView tvPort;

    private RelativeLayout layoutLandscape;
    private ImageView imageLandscape;
    private FloatAudioView audioLayoutLandscape;
    private TextView tvLandscape;
    /**
     * Centered tip used in place of the side tip once the mic has been dragged away from its
     * default spot (isMove).
     */
    private TextView tvCenterMuteTip;
    private TextView tvSpeakTipPort;//举手放手
    private TextView tvSpeakTipLandscape;//举手放手

    private boolean isMute;
    /**
     * Hand-raise flags from the view model; while any of the three is set, a tap sends the hand
     * action instead of toggling mute.
     */
    private boolean isHandup;
    private boolean isHanddown;
    private boolean isEndspeech;
    /**
     * Last visibility requested through setFloatMicIsVisible, not the View's own visibility; it
     * stops repeated animations and is rechecked when the exit animation ends.
     */
    private boolean isVisible;

    /**
     * Reused for every mute-toggle action and refilled before each send.
     */
    private Bundle bundle; //与Activity间通信类
    /**
     * One-shot flag: micMuteToast clears it, and setMuteState sets it again only when muting, so
     * the speak tip shows once per mute.
     */
    private boolean isShowSpeakToast = true;
    /**
     * One-shot flag like isShowSpeakToast, set again each time a hand is raised.
     */
    private boolean isShowHandupToast = true;
    /**
     * Gate for all tips; toastDelayRunnable clears it and speakRunnable sets it 10 s after the
     * most recent clear.
     */
    private boolean isAvalibeSpeakTip;
    private MenuBarViewModel menuBarViewModel;
    private MeetingMenuActionListener actionListener;


    public FloatMicView(Context context) {
        super(context);
        initView(context);
    }

    public FloatMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        bundle = new Bundle();

        // Inflates both orientation copies into this layout; setFloatAudioState later decides
        // which copy is visible.
        inflate(context, R.layout.layout_float_mic_state, this);
        layoutPort = (RelativeLayout) findViewById(R.id.layout_audio_float_port); //话筒容量
        imagePort = (ImageView) findViewById(R.id.image_float_audio); //话筒容量
        tvPort = (TextView) findViewById(R.id.tv_audio);
        audioLayoutPort = (FloatAudioView) findViewById(R.id.audio_layout_port);
        layoutLandscape = (RelativeLayout) findViewById(R.id.layout_audio_float_landscape); //话筒容量
        imageLandscape = (ImageView) findViewById(R.id.image_float_audio_landscape); //话筒容量
        tvLandscape = (TextView) findViewById(R.id.tv_audio_landscape);
        audioLayoutLandscape = (FloatAudioView) findViewById(R.id.audio_layout_landscape);
        tvCenterMuteTip = (TextView) findViewById(R.id.tv_mute_center_tip);
        tvSpeakTipPort = (TextView) findViewById(R.id.tv_tip_port);
        tvSpeakTipLandscape = (TextView) findViewById(R.id.tv_tip_landscape);
        // Runs once, at construction, for the orientation current at that moment.
        updateLayout();
        // Events go to the FloatAudioView first so its drag tracking (isDrag, isMove) is current
        // before the checks below; returning true consumes every event.
        audioLayoutPort.setOnTouchListener((view, event) -> {
            audioLayoutPort.onTouchEvent(event);
            // Release without a drag counts as a tap.
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutPort.isDrag()) {
                // Runtime permission exists only from API 23; on older versions the permission is
                // treated as granted and the view model is told so.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int audioPermit = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                    if (audioPermit == PackageManager.PERMISSION_GRANTED) {
                        userAcitonFloatMicOperation();
                    } else {
                        String[] perArray = new String[]{Manifest.permission.RECORD_AUDIO};
                        // Casts the view's context, so the view must be inflated with a
                        // FragmentActivity context.
                        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
                        rxPermissions.request(perArray)
                                .subscribe(granted -> {
                                    // When the request is denied, nothing is sent and the icon
                                    // stays as it is.
                                    if (granted) {
                                        menuBarViewModel.audioStartGranted(true);
                                        userAcitonFloatMicOperation();
                                    }
                                });
                    }
                } else {
                    menuBarViewModel.audioStartGranted(true);
                    userAcitonFloatMicOperation();
                }
            }
            // After a drag ends, the 5 s fade timer starts again from zero.
            if (event.getAction() == MotionEvent.ACTION_UP && audioLayoutPort.isMove()) {
                changeFloatMicRunnable(floatMicWeakRunnable, 5000);
            }
            // While a finger moves, the icon is redrawn at full strength.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                setFloatAudioState(false);
            }
            return true;
        });

        // Same tap, permission, fade and move handling as the portrait listener, for the landscape
        // copy.
        audioLayoutLandscape.setOnTouchListener((view, event) -> {
            audioLayoutLandscape.onTouchEvent(event);
            if (event.getAction() == MotionEvent.ACTION_UP && !audioLayoutLandscape.isDrag()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int audioPermit = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
                    if (audioPermit == PackageManager.PERMISSION_GRANTED) {
                        userAcitonFloatMicOperation();
                    } else {
                        String[] perArray = new String[]{Manifest.permission.RECORD_AUDIO};
                        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) mContext);
                        rxPermissions.request(perArray)
                                .subscribe(granted -> {
                                    if (granted) {
                                        menuBarViewModel.audioStartGranted(true);
                                        userAcitonFloatMicOperation();
                                    }
                                });
                    }
                } else {
                    menuBarViewModel.audioStartGranted(true);
                    userAcitonFloatMicOperation();
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && audioLayoutLandscape.isMove()) {
                changeFloatMicRunnable(floatMicWeakRunnable, 5000);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                setFloatAudioState(false);
            }
            return true;
        });
    }

    public void setActivity(XyCallActivity activity){
        this.activity = activity;
        // Scoped to the activity, so any other component that asks the same activity for
        // MenuBarViewModel gets this same instance and state.
        menuBarViewModel = new ViewModelProvider(activity, new ViewModelProvider.AndroidViewModelFactory(activity.getApplication())).get(MenuBarViewModel.class);

        // Observers follow the activity lifecycle, so updates stop once it is destroyed.
        menuBarViewModel.muteAudioStateLiveData().observe(activity, aBoolean -> {
            setMuteState(aBoolean);
        });

        menuBarViewModel.handUpStateLiveData().observe(activity, handUpState -> {
            setFloatHandState(handUpState.isHandup(), handUpState.isHanddown(), handUpState.isEndspeech());
        });

    }

    private void userAcitonFloatMicOperation() {
        // With no hand state the tap toggles mute: action 232 carries the requested audio state,
        // the inverse of the SDK's current mute, so a muted mic sends true. Any hand state sends
        // action 33 with no bundle.
        if (!isHandup && !isHanddown && !isEndspeech) {
            bundle.putBoolean("key_audio_state", !NemoSDK.getInstance().isMicMuted());
            actionListener.onUserAction(232, bundle);
        } else {
            actionListener.onUserAction(33, null);
        }
        // Blocks tips for 10 s after the user has just acted.
        toastDelayRunnable();
    }


    //屏幕方向变化后重置悬浮话筒
    public void layoutByOrientation() {
        // Redraws the icon at full strength in the copy for the new orientation and restarts the
        // fade; clearing the drag flags makes the next show slide in rather than fade in.
        clearAnimation();
        setFloatAudioState(false);
        changeFloatMicRunnable(floatMicWeakRunnable, 5000);
        audioLayoutPort.setMove(false);
        audioLayoutLandscape.setMove(false);
    }

    //重新延时执行runnable
    private void changeFloatMicRunnable(Runnable runnable, int delayMillis) {
        // Removing first keeps at most one pending copy of each runnable, so every call pushes its
        // deadline back instead of stacking another run.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
    }

    //是否横屏
    private boolean isLandscape() {
        // True only for ORIENTATION_LANDSCAPE; every other value, including undefined, is handled
        // as portrait.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * 设置话筒mute状态
     */
    public void setMuteState(boolean mute) {
        L.i(TAG, "setMuteState, mute : " + mute);
        // Mute updates are ignored while a hand is up or can be put down, so the hand icon is not
        // replaced by a mic icon.
        if (isHandup || isHanddown) {
            return;
        }
        this.isMute = mute;
        isHandup = false;
        isHanddown = false;
        // A mute change ends the end-of-speech state, so the next tap toggles mute again.
        isEndspeech = false;
        isShowSpeakToast = mute;//每次重新mute,出现“已关闭话筒，请发言”
        toastDelayRunnable();
        // Only the current orientation's image changes; the other copy gets its drawable from
        // setFloatAudioState after a rotation.
        if (isLandscape()) {
            imageLandscape.setImageDrawable(
                    mute ? getResources().getDrawable(R.drawable.icon_float_audio_mute) :
                            getResources().getDrawable(R.drawable.audio_float_style));
            tvSpeakTipLandscape.setText("");
        } else {
            imagePort.setImageDrawable(
                    mute ? getResources().getDrawable(R.drawable.icon_float_audio_mute) :
                            getResources().getDrawable(R.drawable.audio_float_style));
            tvSpeakTipPort.setText("");
        }
        // Shows the new state at full strength for 5 s before fading.
        changeFloatMicRunnable(floatMicWeakRunnable, 5000);
    }

    //暂停提示，延时后再允许出现
    private void toastDelayRunnable() {
        // Tips stay blocked until 10 s after the latest call, because each call restarts
        // speakRunnable.
        isAvalibeSpeakTip = false;
        changeFloatMicRunnable(speakRunnable, 10000);//10秒后允许再次出现提示
    }

    private Runnable speakRunnable = () -> isAvalibeSpeakTip = true;


    //悬浮音频可见与不可见之间动画切换
    public void setFloatMicIsVisible(boolean isLiveHand, boolean mute) {
        isMute = mute;
        if (isVisible == isLiveHand) { //防止发生重复动画
            return;
        }
        isVisible = isLiveHand;
        clearAnimation(); //移除已开始的动画
        if (isLiveHand) {
            // Cancels a GONE still pending from an earlier hide, which would otherwise hide the
            // view just shown again.
            handler.removeCallbacks(floatMicVisibleRunnable);
            setVisibility(VISIBLE);
            setFloatAudioState(false);
            if (isLandscape()) {
                // A dragged mic fades in where it was left; an undragged one slides in from its
                // edge (landscape) or to its spot (portrait).
                if (audioLayoutLandscape.isMove()) {
                    setAnimation(AnimationManager.showAlphaAnimation());
                } else {
                    setAnimation(AnimationUtils.makeInAnimation(mContext, false));
                }
            } else {
                if (audioLayoutPort.isMove()) {
                    setAnimation(AnimationManager.showAlphaAnimation());
                } else {
                    setAnimation(AnimationManager.moveToViewLocation());
                }
            }
            if (mute) {
                // Keeps the speak tip from appearing as soon as a muted mic shows up.
                toastDelayRunnable();
            }
            changeFloatMicRunnable(floatMicWeakRunnable, 5000);//5秒变演虚
        } else {
            // Tips are blocked at once so none appears during the exit animation.
            isAvalibeSpeakTip = false;
            if (isLandscape()) {
                if (audioLayoutLandscape.isMove()) {
                    setAnimation(AnimationManager.hideAlphaAnimation());
                } else {
                    // Landscape slide-out lasts 500 ms, matching the 500 ms delay before
                    // floatMicVisibleRunnable sets GONE.
                    Animation animation = AnimationUtils.makeOutAnimation(mContext, true);
                    animation.setDuration(500);
                    setAnimation(animation);
                }
                changeFloatMicRunnable(floatMicVisibleRunnable, 500);
            } else {
                if (audioLayoutPort.isMove()) {
                    setAnimation(AnimationManager.hideAlphaAnimation());
                    // A dragged portrait mic fades out and is set GONE by timer; the undragged one
                    // below is set GONE from the animation's end callback instead.
                    changeFloatMicRunnable(floatMicVisibleRunnable, 500);
                } else {
                    TranslateAnimation animation = AnimationManager.moveToViewBottom();
                    setAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // A show request may arrive while the slide-out runs; GONE is set only
                            // if the view is still meant to be hidden.
                            if (!isVisible) {
                                clearAnimation();
                                setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }
    }

    /***
     * @param isHandup true 举手状态，false 未举手或者手放下
     * @param isHanddown true 是否可以放手状态，false 不可放手状态
     * @param isEndspeech 是否结束发言
     */
    public void setFloatHandState(boolean isHandup, boolean isHanddown, boolean isEndspeech) {
        L.i(TAG, "setFloatHandState isHandup: " + this.isHandup + ",handdown: " + isHanddown + ",endspeech: " + isEndspeech);
        // Stores the flags, allows the hand-up tip once if the hand is now raised, blocks tips for
        // 10 s, redraws at full strength and restarts the fade.
        this.isHandup = isHandup;
        this.isHanddown = isHanddown;
        this.isEndspeech = isEndspeech;
        isShowHandupToast = isHandup;
        toastDelayRunnable();
        setFloatAudioState(false);
        changeFloatMicRunnable(floatMicWeakRunnable, 5000);
    }

    /**
     * 设置话筒音量状态
     */
    public void setAudioMicState(int level, boolean isSelfMute) {
        this.isMute = isSelfMute;
        if (isSelfMute) {
            // When muted, loud input can trigger a tip: level 7000 passes the 6500 threshold, and
            // if tips are allowed and no hand state is set, the speak tip shows; with a raised
            // hand, the hand-up tip shows instead.
            if (level > 6500 && isAvalibeSpeakTip) {
                if (isLandscape()) {
                    if (!isHandup && !isHanddown && !isEndspeech) {
                        micMuteToast(audioLayoutLandscape, tvLandscape);
                    } else if (isHandup) {
                        handupToast(audioLayoutLandscape, tvLandscape);
                    } else {
                        tvLandscape.setVisibility(GONE);
                    }
                    // The other orientation's side tip is hidden so only one tip is on screen.
                    tvPort.setVisibility(GONE);
                } else {
                    if (!isHandup && !isHanddown && !isEndspeech) {
                        micMuteToast(audioLayoutPort, tvPort);
                    } else if (isHandup) {
                        handupToast(audioLayoutPort, tvPort);
                    } else {
                        tvPort.setVisibility(GONE);
                    }
                    tvLandscape.setVisibility(GONE);
                }
                // Any tip shown here is hidden 3 s later by floatToastRunnable.
                changeFloatMicRunnable(floatToastRunnable, 3000);
            }
        } else {
            // When unmuted, the icon shows the volume level unless a hand state has replaced it
            // with a hand icon.
            if (isHandup || isHanddown) {
                return;
            }
            if (isLandscape()) {
                imageLandscape.getDrawable().setLevel(level);
            } else {
                imagePort.getDrawable().setLevel(level);
            }
        }
    }

    private void micMuteToast(FloatAudioView audioLayout, TextView tvL) {
        // Shows the speak tip once per mute; a dragged mic uses the centered tip, otherwise the
        // side tip beside the icon.
        if (isShowSpeakToast) {
            isShowSpeakToast = false;
            if (audioLayout.isMove()) {
                tvCenterMuteTip.setVisibility(VISIBLE);
                tvCenterMuteTip.setText(mContext.getString(R.string.str_open_mic_speak));
            } else {
                tvL.setText(
                        mContext.getString(R.string.str_open_mic_speak));
                tvL.setVisibility(VISIBLE);
            }
        }
    }

    private void handupToast(FloatAudioView audioLayout, TextView tvL) {
        // Same placement rule as micMuteToast, shown once per hand raise.
        if (isShowHandupToast) {
            isShowHandupToast = false;
            if (audioLayout.isMove()) {
                tvCenterMuteTip.setVisibility(VISIBLE);
                tvCenterMuteTip.setText(mContext.getString(R.string.str_mute_host_handup));
            } else {
                tvL.setVisibility(VISIBLE);
                tvL.setText(mContext.getString(R.string.str_mute_host_handup));
            }
        }
    }

    //设置悬浮麦克风状态是否渐变
    private void setFloatAudioState(boolean isWeak) {
        // isWeak picks the faded drawables; a raised hand comes first, then hand-down, then the
        // mute or volume icon. The current orientation's layout is also made visible here.
        if (isLandscape()) {
            layoutLandscape.setVisibility(VISIBLE);
            layoutPort.setVisibility(GONE);
            if (isHandup) {
                imageLandscape.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.icon_handup_weak) : getResources().getDrawable(R.drawable.icon_handup));
                tvSpeakTipLandscape.setTextColor(getResources().getColor(isWeak ? R.color.color_weak_hand : android.R.color.white));
                tvSpeakTipLandscape.setText(mContext.getString(R.string.button_text_handup));
            } else if (isHanddown) {
                imageLandscape.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.icon_handdown_weak) : getResources().getDrawable(R.drawable.icon_handdown));
                tvSpeakTipLandscape.setTextColor(getResources().getColor(isWeak ? R.color.color_weak_hand : android.R.color.white));
                tvSpeakTipLandscape.setText(mContext.getString(R.string.button_text_handdown));
            } else {
                tvSpeakTipLandscape.setText("");
                if (isWeak) {
                    imageLandscape.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.icon_float_mic_mute_weak) :
                            getResources().getDrawable(R.drawable.audio_float_weak_style));
                } else {
                    imageLandscape.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.icon_float_audio_mute) :
                            getResources().getDrawable(R.drawable.audio_float_style));
                }
            }
        } else {
            layoutLandscape.setVisibility(GONE);
            layoutPort.setVisibility(VISIBLE);
            if (isHandup) {
                imagePort.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.icon_handup_weak) : getResources().getDrawable(R.drawable.icon_handup));
                tvSpeakTipPort.setTextColor(getResources().getColor(isWeak ? R.color.color_weak_hand : android.R.color.white));
                tvSpeakTipPort.setText(mContext.getString(R.string.button_text_handup));
            } else if (isHanddown) {
                imagePort.setImageDrawable(isWeak ? getResources().getDrawable(R.drawable.icon_handdown_weak) : getResources().getDrawable(R.drawable.icon_handdown));
                tvSpeakTipPort.setTextColor(getResources().getColor(isWeak ? R.color.color_weak_hand : android.R.color.white));
                tvSpeakTipPort.setText(mContext.getString(R.string.button_text_handdown));
            } else {
                tvSpeakTipPort.setText("");
                if (isWeak) {
                    imagePort.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.icon_float_mic_mute_weak) :
                            getResources().getDrawable(R.drawable.audio_float_weak_style));
                } else {
                    imagePort.setImageDrawable(isMute ? getResources().getDrawable(R.drawable.icon_float_audio_mute) :
                            getResources().getDrawable(R.drawable.audio_float_style));
                }
            }
        }
        // While a raised hand is visible, each redraw may show the hand-up tip if tips are
        // allowed, and always schedules the tip hide 3 s later.
        if (isHandup && isVisible) {
            if (isLandscape()) {
                tvPort.setVisibility(GONE);
                if (isAvalibeSpeakTip) {
                    handupToast(audioLayoutLandscape, tvLandscape);
                }
            } else {
                tvLandscape.setVisibility(GONE);
                if (isAvalibeSpeakTip) {
                    handupToast(audioLayoutPort, tvPort);
                }
            }
            changeFloatMicRunnable(floatToastRunnable, 3000);
        }
    }

    /**
     * Fades the icon; callers schedule it 5 s after the last change.
     */
    private Runnable floatMicWeakRunnable = () -> setFloatAudioState(true);
    /**
     * Hides all three tip views at once, whichever one was showing.
     */
    private Runnable floatToastRunnable = () -> {
        tvPort.setVisibility(GONE);
        tvLandscape.setVisibility(GONE);
        tvCenterMuteTip.setVisibility(GONE);
    };
    /**
     * Sets the view GONE once a hide animation has had its 500 ms.
     */
    private Runnable floatMicVisibleRunnable = () -> {
        clearAnimation();
        setVisibility(GONE);
    };

    public void onDestroy() {
        // Cancels every delayed step so none runs on the view after the host is torn down; the
        // host must call this.
        if (handler != null) {
            handler.removeCallbacks(speakRunnable);
            handler.removeCallbacks(floatMicWeakRunnable);
            handler.removeCallbacks(floatMicVisibleRunnable);
            handler.removeCallbacks(floatToastRunnable);
        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the view; only its delayed
     * posts are used, as handleMessage handles no message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    private void updateLayout() {
        String language = Locale.getDefault().getLanguage();
        // For English only, the speak tip of the current orientation loses its left margin; its
        // layout params must be LinearLayout params for the cast to hold.
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            if (isLandscape()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSpeakTipLandscape.getLayoutParams();
                params.leftMargin = SizeConvert.dp2px(0);
                tvSpeakTipLandscape.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSpeakTipPort.getLayoutParams();
                params.leftMargin = SizeConvert.dp2px(0);
                tvSpeakTipPort.setLayoutParams(params);
            }
        }
    }

    public void resetConfMuteDisable() {
        // Clears the hand flags without a redraw; the next setMuteState or setFloatAudioState call
        // shows the result.
        isHandup = false;
        isHanddown = false;
        isEndspeech = false;
    }

    /**
     * Returns the requested state, so it is already false while a hide animation is still running.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setActionListener(MeetingMenuActionListener listener) {
        // Must be set before the first tap, since the tap handler calls it directly.
        this.actionListener = listener;
    }

}
