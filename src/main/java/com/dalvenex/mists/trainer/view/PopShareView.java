/*
 * Shows a bottom popup with two share targets and a cancel entry. It dims the activity while open
 * and restores it on dismiss. Tapping a target closes the popup and passes that target's ShareSDK
 * platform name to the caller's callback. Cancel only closes the popup. The window sits in a
 * static field so cloose can close the latest popup without an instance.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvenex.mists.trainer.R;

public class PopShareView {

    private Context context;
    private Activity activity;
    /**
     * Shared by every instance and replaced on each showMenuWindow call; cloose needs at least one
     * call first.
     */
    private static PopupWindow mPopupWindow;
    private View mMenuView;
    private TextView txt_weixin;
    private TextView txt_peng;
    private TextView btn_cancel;

    public PopShareView(Activity activity,Context context) {
        this.context = context;
        this.activity = activity;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_share, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 允许取得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        txt_weixin = (TextView) mMenuView.findViewById(R.id.txt_wei);
        txt_peng = (TextView) mMenuView.findViewById(R.id.txt_peng);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.txt_cancel);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        // The window was just created, so this finds it not shown and shows it at the bottom of
        // the activity's lin1 view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }
        txt_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, so the dim is already undone when
                // sharing starts.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(Wechat.NAME);
            }
        });
        txt_peng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(WechatMoments.NAME);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes nothing to the callback.
                mPopupWindow.dismiss();
            }
        });
        return mPopupWindow;
    }

    public static void cloose() {
        mPopupWindow.dismiss();
    }

    public interface PopwindowInterface {
        /**
         * Gets either Wechat.NAME or WechatMoments.NAME.
         */
        void conchoose(String platform);
    }
}
