/*
 * Checks the developer screen: the FCM push ID stored in the user cache appears in its field, and
 * the login button starts the main login activity.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A11: the developer test screen shows the push id and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsThePushIdAndOpensLogin() {
        // The ID is cached before the screen is built, so onCreate has it to show.
        UserCache.getInstance().setFCMPushRegisterID("push-id-1");
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("push-id-1", ((EditText) screen.findViewById(R.id.push_token_edt)).getText().toString());
        screen.findViewById(R.id.login_act).performClick();

        // The started activity is only recorded, so the test checks the intent's target class.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
