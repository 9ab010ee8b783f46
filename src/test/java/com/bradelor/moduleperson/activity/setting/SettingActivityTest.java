/*
 * Logs in, opens settings from the Me tab, checks the account row and the logout label, then
 * confirms logout. The start of the login screen is awaited, because it follows only after the
 * confirm has been handled.
 */
package com.bradelor.moduleperson.activity.setting;

import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job I7: the settings page shows the account; log out ends the session and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends MeTabTest {

    @Test
    public void logOutOpensTheLoginScreen() {
        logIn("jack@example.com", "jackpw12");
        SettingActivity settings = openFromMe(SettingActivity.class);
        assertEquals("jack@example.com", ((TextView) settings.findViewById(R.id.setting_account_tv)).getText().toString());
        assertEquals(settings.getString(R.string.person_logout), ((TextView) settings.findViewById(R.id.logout_tv)).getText().toString());

        settings.findViewById(R.id.logout_ll).performClick();
        waitForDialog(CommonTipDialog.class).mConfirmBtn.performClick();

        Intent login = waitForStarted(MainLoginActivity.class.getName());
        // The login screen starts with FLAG_ACTIVITY_CLEAR_TOP set and the cached access token is
        // empty, so the session is gone.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(UserCache.getInstance().getAccessToken().isEmpty());
    }
}
