/*
 * Logs in on the login screen in password and SMS-code modes against the stub server, then asks
 * the server whose session the stored token is. Refusals are checked by toast text and by no token
 * being stored.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;

import org.junit.Test;

/** Logging in with a password or an SMS code, against the stub server's accounts. */
public class LoginTest extends AppTestBase {

    /** The phone of the user whom the server knows the stored token as. */
    private String sessionPhone() {
        String token = prefs("loginUser").getString("token", "");
        // Asking the server rather than the prefs makes a token mapped to another phone fail the
        // test.
        return ask("getUserInfo?token=" + token).getAsJsonObject("data").get("userPhone").getAsString();
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndTheRightOneLogsIn() {
        LoginPSActivity login = openLogin();
        type(login, R.id.edit_phone, PUBLISHER);
        type(login, R.id.edit_password, "654321");
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "账号或密码错误".equals(lastToast()));
        // A refused login leaves the login screen open for another try.
        assertFalse(login.isFinishing());

        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_login);
        next(IndexActivity.class);
        assertEquals(PUBLISHER, sessionPhone());
        // The role id stored with the session must be 3 for PUBLISHER.
        assertEquals("3", prefs("loginUser").getString("roleid", ""));
    }

    @Test
    public void anSmsCodeFromTheServerLogsIn() {
        LoginPSActivity login = openLogin();
        // Switches the screen from password to SMS-code login before the phone is typed.
        click(login, R.id.txt_type);
        type(login, R.id.edit_phone, TRAINER);
        click(login, R.id.txt_getcode);
        waitFor("the code to be sent", () -> server.lastSmsCode(TRAINER) != null && "验证码已发送".equals(lastToast()));

        type(login, R.id.edit_code, server.lastSmsCode(TRAINER));
        click(login, R.id.btn_login);
        next(IndexActivity.class);
        assertEquals(TRAINER, sessionPhone());
    }

    @Test
    public void aShortPhoneGetsNoCodeAndAWrongCodeNoSession() {
        LoginPSActivity login = openLogin();
        click(login, R.id.txt_type);
        // Ten digits: refused on the device with a toast, so no request reaches the server and it
        // holds no code for that number.
        type(login, R.id.edit_phone, "1380000000");
        click(login, R.id.txt_getcode);
        assertEquals("请输入正确的手机号", lastToast());
        assertNull(server.lastSmsCode("1380000000"));

        type(login, R.id.edit_phone, TRAINER);
        click(login, R.id.txt_getcode);
        waitFor("the code", () -> server.lastSmsCode(TRAINER) != null);
        // Picks a code sure to differ from the sent one: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        String wrong = server.lastSmsCode(TRAINER).equals("000000") ? "111111" : "000000";
        type(login, R.id.edit_code, wrong);
        click(login, R.id.btn_login);
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertEquals("", prefs("loginUser").getString("token", ""));
    }
}
