/*
 * Shows a two-button AlertDialog inside a DialogFragment. Builder writes the four texts both into
 * fields and into the arguments bundle, and onCreateDialog reads the bundle back, so a fragment
 * the system recreates gets its texts again. The callback lives only in a field, so after
 * recreation it is null until setOnDialogCallback is called again. Button listeners are attached
 * once the dialog is shown, and each click dismisses the fragment before calling back.
 */
package com.jalrovik.uisdk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

/**
 * Confirmation with a primary and a second button, built with {@link Builder}; the callback hears
 * which button was pressed.
 */
public class DoubleButtonDialog extends DialogFragment {

    private String title;
    private String content;
    private String primaryButton;
    private String secondButton;
    /**
     * Not kept in the arguments, so it does not survive the fragment being recreated.
     */
    private OnDialogCallback callback;

    private static final String ARG_TITLE = "title";
    private static final String ARG_CONTENT = "content";
    private static final String ARG_PRIMARY_BUTTON = "primaryButton";
    private static final String ARG_SECOND_BUTTON = "secondButton";

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments the fields keep what build() set, which is null for a fragment not
        // made by build().
        if (args != null) {
            title = args.getString(ARG_TITLE);
            content = args.getString(ARG_CONTENT);
            primaryButton = args.getString(ARG_PRIMARY_BUTTON);
            secondButton = args.getString(ARG_SECOND_BUTTON);
        }
        // Buttons are added with no listener because getButton returns them only once the dialog
        // is shown; the listeners set in the show listener replace the dialog's own click
        // handling.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(primaryButton, null)
                .setNegativeButton(secondButton, null)
                .create();
        // Runs on every show, setting the same listeners again if the dialog is shown more than
        // once.
        dialog.setOnShowListener(d -> {
            Button primary = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button second = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            primary.setOnClickListener(v -> {
                // The fragment is dismissed first, so the button handed to the callback belongs to
                // a closing dialog.
                dismiss();
                if (callback != null) {
                    callback.onPrimaryButtonClicked(primary);
                }
            });
            second.setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    callback.onSecondButtonClicked(second);
                }
            });
        });
        return dialog;
    }

    public interface OnDialogCallback {
        void onPrimaryButtonClicked(Button buttonClicked);

        void onSecondButtonClicked(Button buttonClicked);
    }

    public static class Builder {
        private String title;
        private String content;
        private String primaryButton;
        private String secondButton;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPrimaryButton(String primaryButton) {
            this.primaryButton = primaryButton;
            return this;
        }

        public Builder setSecondButton(String secondButton) {
            this.secondButton = secondButton;
            return this;
        }

        /**
         * The fields serve the first onCreateDialog directly; the arguments are what a recreated
         * fragment reads.
         */
        public DoubleButtonDialog build() {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            dialog.title = title;
            dialog.content = content;
            dialog.primaryButton = primaryButton;
            dialog.secondButton = secondButton;
            Bundle args = new Bundle();
            args.putString(ARG_TITLE, title);
            args.putString(ARG_CONTENT, content);
            args.putString(ARG_PRIMARY_BUTTON, primaryButton);
            args.putString(ARG_SECOND_BUTTON, secondButton);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
