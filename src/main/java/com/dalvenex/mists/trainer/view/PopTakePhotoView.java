/*
 * Shows a bottom popup that offers two photo sources and a cancel entry. It dims the activity
 * while open and restores full opacity on dismiss. Each source entry closes the popup and then
 * calls its own callback method. Cancel only closes the popup and calls nothing, even though the
 * interface declares a cancel method. As in the other popups, the window sits in a static field
 * shared by all instances.
 */
package com.dalvenex.mists.trainer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class PopTakePhotoView {

    private Context context;
    private Activity activity;
    /**
     * Replaced on each showMenuWindow call; shared by every instance.
     */
    private static PopupWindow mPopupWindow;
    private View mMenuView;

    private TextView txt_paizhao;
    private TextView txt_xiangce;
    private TextView txt_quxiao;

    public PopTakePhotoView(Activity activity,Context context) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Inflating with a null root drops the root's layout params, so the popup's size is set in the
     * constructor call below.
     */
    @SuppressLint("InflateParams")
    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        // 0.4 dims the activity until the dismiss listener sets alpha back to 1.
        darkenBackground(0.4f);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_setavatar, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 允许取得焦点
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        txt_paizhao = (TextView) mMenuView.findViewById(R.id.txt_paizhao);
        txt_xiangce = (TextView) mMenuView.findViewById(R.id.txt_xiangce);
        txt_quxiao = (TextView) mMenuView.findViewById(R.id.txt_quxiao);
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
        // The window was created just above, so this always takes the show branch, anchored to the
        // activity's lin1 view.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
                    Gravity.BOTTOM, 0, 0);
        }
        txt_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry dismisses first and then calls back, so the activity is already back
                // at full opacity when the callback runs.
                mPopupWindow.dismiss();
                popwindowInterface.conpaizhao();
            }
        });
        txt_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                popwindowInterface.conchoose();
            }
        });
        txt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; conquxiao is not called here.
                mPopupWindow.dismiss();
            }
        });
        return mPopupWindow;
    }

    /**
     * 设置弹出时的背景透明度
     *
     * @param bgAlpha 0.0~1.0
     */
    private void darkenBackground(Float bgAlpha) {
        // The boxed Float is unboxed when assigned, so a null argument would throw.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    // 编写一个接口实现按钮事件的处理

    public interface PopwindowInterface {
        /**
         * Called for the first entry, which has the id txt_paizhao.
         */
        void conpaizhao();

        /**
         * Called for the second entry, which has the id txt_xiangce.
         */
        void conchoose();

        void conquxiao();
    }
}
