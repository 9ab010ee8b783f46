/*
 * Reads the clickable spans of the agreement line on the password form and fires each one
 * directly. Every click must start the policy activity with the expected page address in its
 * protocol_url extra. The spans are triggered with ClickableSpan.onClick instead of touch events,
 * so no layout or text position is needed.
 */
package com.dalvafen.modulelogin.business.protocol;

import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.LoginTestSupport;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A2: the links in the login agreement line open the policy page. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {
    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void agreementLinksOpenThePolicyPages() {
        MainLoginActivity login = launchToAccountLogin();
        TextView agreement = LoginTestSupport.formOf(login, AccountLoginFragment.class)
                .findViewById(R.id.agree_protocol_tv);
        // The cast needs the text to be a Spanned; getSpans over its whole length collects every
        // ClickableSpan it carries.
        ClickableSpan[] links = ((Spanned) agreement.getText())
                .getSpans(0, agreement.getText().length(), ClickableSpan.class);
        // Exactly two links are expected, one per policy page.
        assertEquals(2, links.length);

        // Each started intent is taken before the next click, so the first intent taken belongs to
        // the first link and the second to the second.
        links[0].onClick(agreement);
        Intent user = waitForStarted(ProtocolActivity.class.getName());
        links[1].onClick(agreement);
        Intent privacy = waitForStarted(ProtocolActivity.class.getName());

        // The pages are told apart only by the protocol_url extra, since both intents name the
        // same activity.
        assertEquals("https://www.vendor.example/useragreement.html", user.getStringExtra("protocol_url"));
        assertEquals("https://www.vendor.example/privacypolicy.html", privacy.getStringExtra("protocol_url"));
    }
}
