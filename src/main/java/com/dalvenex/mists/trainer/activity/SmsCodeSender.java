/*
 * Sends a code request for a phone and type, then keeps the button disabled until it may be used
 * again. The button is disabled before the request, so repeated taps while waiting do not send
 * again. A "2000" reply starts a 60-second countdown that re-enables it, and any other reply or
 * unreadable JSON re-enables it at once.
 */
package com.dalvenex.mists.trainer.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dalvenex.mists.trainer.runnable.GetMSRunnable;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "获取验证码" button of the login and password screens: asks the server to send a code
 * (sendSms) and, once it has, disables the button for 60 seconds.
 */
class SmsCodeSender {
    private final BaseActivity activity;
    private final TextView button;
    private CountDownTimer countDownTimer;

    SmsCodeSender(BaseActivity activity, TextView button) {
        this.activity = activity;
        this.button = button;
    }

    void send(String phone, String type) {
        button.setEnabled(false);
        GetMSRunnable runnable = new GetMSRunnable(new FormBody.Builder()
                .add("userphone", phone)
                .add("type", type)
                .build());
        runnable.setGetMSListener(new GetMSRunnable.OnListener() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's msg is toasted whether or not the code is "2000".
                    activity.show_Toast(jsonObject.getString("msg"));
                    if ("2000".equals(jsonObject.getString("code"))) {
                        startCountDown();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.show_Toast("服务器连接失败");
                }
                button.setEnabled(true);
            }
        });
        runnable.GetMS();
    }

    private void startCountDown() {
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 42,300 ms left shows "42s后重新获取".
                button.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                button.setText("获取验证码");
                button.setEnabled(true);
            }
        }.start();
    }

    void cancel() {
        // null until the first successful request, so cancel before that does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
