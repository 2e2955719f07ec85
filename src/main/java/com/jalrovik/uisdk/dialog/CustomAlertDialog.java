package com.jalrovik.uisdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Confirmation dialog with a title, a message and up to two buttons, built fluently:
 * {@code new CustomAlertDialog(activity).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()}.
 * A button click closes the dialog, then runs its listener with the button as the view.
 */
public class CustomAlertDialog {

    private final Activity activity;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public CustomAlertDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be called first: every setter and show use the builder made here, and calling it again
     * starts a fresh, empty one.
     */
    public CustomAlertDialog builder() {
        builder = new AlertDialog.Builder(activity);
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, (d, which) -> click(which, listener));
        return this;
    }

    public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (d, which) -> click(which, listener));
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public CustomAlertDialog show() {
        dialog = builder.show();
        return this;
    }

    /**
     * The listener gets the clicked button, or null if show has not yet stored the dialog; a null
     * listener just lets the dialog close.
     */
    private void click(int which, View.OnClickListener listener) {
        if (listener != null) {
            listener.onClick(dialog == null ? null : dialog.getButton(which));
        }
    }
}
