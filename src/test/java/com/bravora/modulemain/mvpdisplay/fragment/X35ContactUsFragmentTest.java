/*
 * Checks the three entries of the home's Contact us tab: the call entry must start a dial intent
 * for the brand's phone, the page entry must start a view intent for the brand's page URL, and the
 * message entry must start the help-and-feedback activity. The expected phone and URL come from
 * the same brand configuration the app reads, so the test follows whatever that configuration
 * holds.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.nextStarted;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job I9: the home's Contact us tab dials the brand's phone, opens its page, or leaves a message. */
@RunWith(RobolectricTestRunner.class)
public class X35ContactUsFragmentTest extends HomeTestSupport {

    @Test
    public void callFacebookOrLeaveAMessage() {
        X35MainActivity home = logInToHome();
        selectTab(home, "tab_contact_us");
        View tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof X35ContactUsFragment) tab = f.requireView();
        }
        // Reads the expected phone number and page URL from the brand configuration at run time
        // instead of hard-coding them.
        JAMe.JingMaiStyle brand = JAODMManager.mJAODMManager.getJaMe().getJingMaiStyle();

        tab.findViewById(R.id.item_call_us_ll).performClick();
        // nextStarted yields the intent this click started, so the action and the data string can
        // be checked.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + brand.getPhone(), dial.getDataString());

        // A short idle between taps lets the previous start settle, so the next nextStarted call
        // sees only the new intent.
        idleFor(Duration.ofMillis(50));
        tab.findViewById(R.id.item_facebook_ll).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(brand.getFacebookUrl(), page.getDataString());

        idleFor(Duration.ofMillis(50));
        tab.findViewById(R.id.item_leave_message_ll).performClick();
        waitForStarted(HelpAndFeedBackActivity.class.getName());
    }
}
