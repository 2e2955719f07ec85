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
    private OnDialogCallback callback;

    public void setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(primaryButton, null)
                .setNegativeButton(secondButton, null)
                .create();
        dialog.setOnShowListener(d -> {
            Button primary = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button second = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            primary.setOnClickListener(v -> {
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

        public DoubleButtonDialog build() {
            DoubleButtonDialog dialog = new DoubleButtonDialog();
            dialog.title = title;
            dialog.content = content;
            dialog.primaryButton = primaryButton;
            dialog.secondButton = secondButton;
            return dialog;
        }
    }
}
