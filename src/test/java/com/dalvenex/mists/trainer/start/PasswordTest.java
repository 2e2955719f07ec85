/*
 * Resets a forgotten password from the login screen and changes the own password from settings,
 * each time proving the phone with the SMS code the stub server last sent. proveByCode expects the
 * ModifyPSActivity already on screen and returns the new-password screen it leads to. Results are
 * checked by logging in again or by the MD5 hash the server stores.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;
import com.dalvenex.mists.trainer.activity.ModifyPSActivity;
import com.dalvenex.mists.trainer.activity.SetNewPassWordActivity;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

/** Forgotten password from the login screen and password change from the settings, proven by SMS code. */
public class PasswordTest extends AppTestBase {

    /** Asks for the code on the SMS screen, types it and goes on to the new-password screen. */
    private SetNewPassWordActivity proveByCode(ModifyPSActivity modify, String phone) {
        click(modify, R.id.txt_getcode);
        // The code is read from the stub's SMS record, so no real message is needed.
        waitFor("the code", () -> server.lastSmsCode(phone) != null);
        type(modify, R.id.edit_code, server.lastSmsCode(phone));
        click(modify, R.id.btn_next);
        return next(SetNewPassWordActivity.class);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive, and %032x restores leading zeros BigInteger drops,
        // so a digest starting with byte 0x0a still gives 32 digits beginning 0a.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void aForgottenPasswordIsSetAnewAndThenLogsIn() {
        LoginPSActivity login = openLogin();
        type(login, R.id.edit_phone, TRAINER);
        click(login, R.id.txt_forget);
        SetNewPassWordActivity set = proveByCode(next(ModifyPSActivity.class), TRAINER);
        type(set, R.id.edit_password, "newpass88");
        click(set, R.id.btn_login);
        // The new-password screen closes once the change is accepted; the login screen beneath
        // stays open and is reused.
        waitFor("the new password to be set", set::isFinishing);

        type(login, R.id.edit_password, "newpass88");
        click(login, R.id.btn_login);
        next(IndexActivity.class);
    }

    @Test
    public void theSettingsChangeTheOwnPasswordOnly() throws Exception {
        click(openSettings(PUBLISHER), R.id.rel_xiugaimima);
        ModifyPSActivity modify = next(ModifyPSActivity.class);
        assertEquals(PUBLISHER, modify.<android.widget.EditText>findViewById(R.id.edit_phone).getText().toString());
        // From settings the phone is the logged-in user's and locked, so only the own password can
        // change.
        assertFalse(modify.findViewById(R.id.edit_phone).isEnabled());

        SetNewPassWordActivity set = proveByCode(modify, PUBLISHER);
        type(set, R.id.edit_password, "changed99");
        click(set, R.id.btn_login);
        waitFor("the change", set::isFinishing);
        assertEquals(md5("changed99"), server.userByPhone(PUBLISHER).get("password").getAsString());
    }

    @Test
    public void aPasswordShorterThanEightIsNotSent() throws Exception {
        LoginPSActivity login = openLogin();
        type(login, R.id.edit_phone, TRAINER);
        click(login, R.id.txt_forget);
        SetNewPassWordActivity set = proveByCode(next(ModifyPSActivity.class), TRAINER);
        // Seven characters, one short of eight: refused before sending, so the stored hash stays
        // that of PASSWORD.
        type(set, R.id.edit_password, "short7!");
        click(set, R.id.btn_login);
        assertEquals("密码格式有误", lastToast());
        assertEquals(md5(PASSWORD), server.userByPhone(TRAINER).get("password").getAsString());
    }
}
