/*
 * Checks the system-message part of the Messages tab. A camera and an announcement are put on the
 * server before login. The test finds the message-centre fragment among the home fragments and
 * reaches its child fragment tagged "system_message". It waits until that list shows both the
 * device-added notice and the bracketed announcement title. Tapping the announcement's row must
 * start `AnnouncementMessageActivity` with the full body text.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job E4: the Messages tab's system messages; an announcement opens in full. */
@RunWith(RobolectricTestRunner.class)
public class X35SystemMessageFragmentTest extends HomeTestSupport {

    @Test
    public void systemMessagesShowAndAnAnnouncementOpens() {
        camera("30001001", "Porch", "cam12345");
        server.state().addSystemMessage(USER, "4", "Service window", "The cloud is serviced on Sunday from 2:00 to 4:00.",
                0, "announcement");
        X35MainActivity home = logInToHome();
        selectTab(home, "tab_message");
        Fragment centre = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof X35MessageCentreFragment) centre = f;
        }
        // The system messages live in a child fragment of the message centre, so they are found
        // through its child fragment manager by tag.
        View part = centre.getChildFragmentManager().findFragmentByTag("system_message").requireView();
        // the device the account got, and the announcement
        waitFor(() -> {
            // The home window is laid out again on every poll, so rows that arrive later from the
            // server get views that `find` can see.
            layOut(home);
            return find(part, "Porch (30001001) is now in your device list.") != null && find(part, "【Service window】") != null;
        });

        // `find` returns the title's text view. The loop climbs to the enclosing row with id
        // `system_message_item_ll`, because the click listener sits on that row and not on the
        // text.
        View row = find(part, "【Service window】");
        while (row.getId() != R.id.system_message_item_ll) row = (View) row.getParent();
        click(row);
        Intent intent = waitForStarted(AnnouncementMessageActivity.class.getName());
        AnnouncementMessageActivity announcement = Robolectric.buildActivity(AnnouncementMessageActivity.class, intent)
                .setup().get();
        // The full body, from the same string given to `addSystemMessage`, must reach the
        // announcement screen through the started intent.
        assertEquals("The cloud is serviced on Sunday from 2:00 to 4:00.",
                ((TextView) announcement.findViewById(R.id.announcement_content_tv)).getText().toString());
    }
}
