/*
 * Shows a bottom popup with a text field and a publish button, dimming the activity behind it
 * while it is open. showMenuWindow builds the popup, attaches the text watcher that recolors the
 * publish button, shows the popup at the bottom of the lin1 view and toggles the keyboard shortly
 * afterwards. When publish is pressed, the entered text reaches the caller through
 * PopwindowInterface. The popup is kept in a static field, so each call replaces the popup any
 * earlier instance stored.
 */
package com.easefun.polyvsdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

public class PopEditContentView {
    private Context context;
    private View mMenuView;
    private EditText edit_pop;
    private TextView txt_fabu;
    /**
     * Static, so it is shared by every instance and points at the popup from the latest
     * showMenuWindow call.
     */
    private static PopupWindow mPopupWindow;
    private Activity activity;
    /**
     * Uses edit_pop, txt_fabu and activity, so it only works once showMenuWindow has assigned
     * those fields.
     */
    private TextWatcher editclick = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (edit_pop.getText().length() > 0) {
                // Whitespace-only input such as "   " is wiped; setText("") runs this watcher
                // again with an empty field, which takes the outer else branch and sets the
                // inactive color.
                if (TextUtils.isEmpty(edit_pop.getText().toString().trim())) {
                    edit_pop.setText("");
                    txt_fabu.setTextColor(activity.getResources().getColor(R.color.fabu_un));
                } else {
                    txt_fabu.setTextColor(activity.getResources().getColor(R.color.tab_select_color));
                }
            } else {
                txt_fabu.setTextColor(activity.getResources().getColor(R.color.fabu_un));
            }


        }
    };

    /**
     * activity supplies the window and the anchor view, while context supplies the inflater and
     * the input method manager.
     */
    public PopEditContentView(Activity activity, Context context) {
        this.context = context;
        this.activity = activity;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        // An alpha of 0.4 together with FLAG_DIM_BEHIND darkens the activity while the popup is
        // up; onDismiss sets alpha back to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 当PopupWindow显示的时候，activity的背景变暗
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // 引入菜单浮动窗口的布局
        mMenuView = inflater.inflate(R.layout.activity_edit, null);

        mPopupWindow = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable lets the EditText take keyboard input, and outside touches then dismiss
        // the popup, which runs the dismiss listener below.
        mPopupWindow.setFocusable(true);
        // 获取焦点
        mPopupWindow.setOutsideTouchable(true);

        edit_pop = (EditText) mMenuView.findViewById(R.id.edit_content);


        // Attached before any text can be typed, so the button color follows the field from the
        // first keystroke.
        edit_pop.addTextChangedListener(editclick);
        txt_fabu = (TextView) mMenuView.findViewById(R.id.txt_fabu);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the popup's window token before the activity brightness
                // is restored.
                imm.hideSoftInputFromWindow(mMenuView.getWindowToken(), 0);

                // 退出的时候，恢复activity的背景
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        if (!mPopupWindow.isShowing()) {

            // The anchor view with id lin1 must exist in the activity's layout; the popup is
            // placed flush with the bottom edge.
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
        } else {

            mPopupWindow.dismiss();

        }

        txt_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the watcher clears whitespace-only text, a non-empty field here holds at
                // least one non-space character, though leading and trailing spaces are passed on
                // unchanged.
                if (edit_pop.getText().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_pop.getWindowToken(), 0);
                    // The popup closes first, restoring the background, and only then does the
                    // caller receive the text.
                    mPopupWindow.dismiss();
                    popwindowInterface.conchoose(edit_pop.getText().toString());

                }
            }
        });

        // Runs 220 ms after the popup is shown and toggles the soft keyboard for the focused
        // field; since it toggles rather than forces, the outcome depends on whether the keyboard
        // is already open.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 220);


        return mPopupWindow;

    }

    /**
     * Callback through which the published text leaves this view.
     */
    public interface PopwindowInterface {

        void conchoose(String content);
    }
}
