/*
 * Works the settings screen of a logged-in trainer: logging out, three switches kept in shared
 * preferences, and the About screen with its update check and two agreement pages. Each effect is
 * checked where it lands: stored prefs, the server's answer to the old token, a toast or a web
 * view's URL.
 */
package com.dalvenex.mists.trainer.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dalvenex.mists.trainer.AppTestBase;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AboutActivity;
import com.dalvenex.mists.trainer.activity.InstallActivity;
import com.dalvenex.mists.trainer.activity.LoginPSActivity;
import com.dalvenex.mists.trainer.twebview.ui.TWebViewAct;

import org.junit.Test;

/** The settings screen: log out, the call and notification switches, About. */
public class SettingsTest extends AppTestBase {

    @Test
    public void loggingOutReturnsToTheLoginScreenAndTheServerForgetsTheToken() {
        InstallActivity settings = openSettings(TRAINER);
        String token = prefs("loginUser").getString("token", "");
        click(settings, R.id.btn_logout);
        next(LoginPSActivity.class);
        // Default "x" fails the test if the key is removed instead of emptied.
        assertEquals("", prefs("loginUser").getString("token", "x"));
        waitFor("the server to forget the token",
                () -> "4001".equals(ask("getUserInfo?token=" + token).get("code").getAsString()));
    }

    @Test
    public void theSwitchesWriteTheCallAndNotificationPreferences() {
        InstallActivity settings = openSettings(TRAINER);
        click(settings, R.id.img_typem);
        // Each click flips one switch: typem and types write isM and isS in xy, typet writes
        // isRing in agreement.
        click(settings, R.id.img_types);
        click(settings, R.id.img_typet);
        assertTrue(prefs("xy").getBoolean("isM", false));
        assertTrue(prefs("xy").getBoolean("isS", false));
        assertTrue(prefs("agreement").getBoolean("isRing", false));

        // A second click turns a switch off; types is not clicked again and stays on.
        click(settings, R.id.img_typem);
        click(settings, R.id.img_typet);
        assertFalse(prefs("xy").getBoolean("isM", true));
        assertFalse(prefs("agreement").getBoolean("isRing", true));
        assertTrue(prefs("xy").getBoolean("isS", false));
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheAgreements() {
        click(openSettings(TRAINER), R.id.rel_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("当前版本 V1.0", about.<TextView>findViewById(R.id.txt_version1).getText().toString());
        click(about, R.id.rel_update);
        waitFor("the update answer", () -> "已是最新版本".equals(lastToast()));

        click(about, R.id.rel_xieyi);
        TWebViewAct page = next(TWebViewAct.class);
        // The agreement URL carries a trailing question mark, the privacy one none; each entry
        // opens a new TWebViewAct.
        assertEquals("http://www.site.example/useragreement.html?",
                shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        click(about, R.id.rel_yinsi);
        page = next(TWebViewAct.class);
        assertEquals("http://www.site.example/privacypolicy.html",
                shadowOf(page.<WebView>findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
