package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job I9: the contact tab dials the vendor, opens its Facebook page, or leaves a message. */
@RunWith(RobolectricTestRunner.class)
public class X35ContactUsFragmentTest extends MeTabTest {

    @Test
    public void callFacebookOrLeaveAMessage() {
        logIn("nina@example.com", "ninapw12");
        // the home screen's tab, in a bare host
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        X35ContactUsFragment contact = new X35ContactUsFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contact).commitNow();
        View tab = contact.requireView();

        tab.findViewById(R.id.item_call_us_ll).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + X35ContactUsFragment.TARGET_TELEPHONE_NUMBERS, dial.getDataString());

        idleFor(Duration.ofMillis(50));
        tab.findViewById(R.id.item_facebook_ll).performClick();
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(X35ContactUsFragment.TARGET_FACEBOOK_URL, page.getDataString());

        idleFor(Duration.ofMillis(50));
        tab.findViewById(R.id.item_leave_message_ll).performClick();
        open(HelpAndFeedBackActivity.class);
    }
}
