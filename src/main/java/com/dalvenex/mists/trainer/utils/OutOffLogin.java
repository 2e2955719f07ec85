package com.dalvenex.mists.trainer.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;

/**
 * 登录失效处理
 */
public class OutOffLogin {

    /**
     * Server code for a token it no longer knows.
     */
    public static final String CODE_LOGIN_OUT = "4001";

    /**
     * On code "4001" clears the stored token, closes the open screens and opens the login screen;
     * any other code, or a detached screen (null), does nothing.
     */
    public static void isLoginOut(Activity activity, String code) {
        // Every code but "4001", including null, leaves the session as it is.
        if (activity == null || !CODE_LOGIN_OUT.equals(code)) {
            return;
        }
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginUser", Activity.MODE_PRIVATE).edit();
        // An empty string marks "no token"; commit() writes synchronously, so the cleared value is
        // stored before the login screen starts.
        editor.putString("token", "");
        editor.commit();
        // Keeps the in-memory token in step with the stored one.
        TrainerApplication.TOKEN = "";
        Toast.makeText(activity, "登录失效，请重新登录", Toast.LENGTH_LONG).show();
        // Only this application class tracks open screens; otherwise the task clear below is what
        // closes them.
        if (activity.getApplication() instanceof TrainerApplication) {
            ((TrainerApplication) activity.getApplication()).removeALLActivity_();
        }
        Intent intent = new Intent(activity, LoginPSActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back from login cannot return to
        // a screen that needs the token.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
