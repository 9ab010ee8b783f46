/*
 * Checks that playback from the camera's card starts at the latest of the day's recordings. The
 * simulated camera first gets two recordings for the current day. The test then opens the live
 * view, presses the playback key and waits for two things: the time bar fills, and the camera is
 * asked to play from the later recording's start. openLive lays the display out at a fixed
 * 1080x1920 because the text lookups and clicks only reach views that have been measured and laid
 * out.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.bravora.modulesrc.SrcStringManager.SRC_devicelis_playback;
import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job D8: playback of a day's recordings from the camera's TF card. */
@RunWith(RobolectricTestRunner.class)
public class X35PlaybackTest extends HomeTestSupport {

    @Test
    public void tfCardPlaybackListsTheDaysRecordsAndPlaysTheLatest() {
        SimCamera porch = camera("30001001", "Porch", "cam12345");
        long now = System.currentTimeMillis() / 1000;
        // Picks a start that keeps both recordings on the current UTC day. Example: now = 100000
        // gives midnight 86400 and now - 7200 = 92800, so base = 92800, two hours back. Within the
        // first two hours of a day the max falls back to midnight.
        int base = (int) Math.max(now - now % 86400, now - 7200);
        // Adds two recordings with a gap between them, from base+60 to base+600 and from base+1200
        // to base+1800; the second one is the latest, the one playback should pick.
        porch.addRecord(0, base + 60, base + 600, 1).addRecord(0, base + 1200, base + 1800, 2);
        X35CommonDisplayActivity display = openLive("Porch");

        // the live view's playback key leads to the day's recordings on the card
        View key = find(display.getWindow().getDecorView(), display.getString(SRC_devicelis_playback));
        while (!key.isClickable()) key = (View) key.getParent();
        click(key);

        X35DateTimeBarView timeBar = display.findViewById(R.id.playback_time_dtv);
        View viewAll = display.findViewById(R.id.playback_total_tv);
        // The time bar is checked only after it holds blocks and the view-all entry is clickable,
        // the sign that the day's recording list has loaded.
        waitFor(() -> !timeBar.isBlockEmpty() && viewAll.isClickable());
        // today's latest recording plays from its start
        waitFor(() -> Integer.valueOf(base + 1200).equals(porch.playbackFrom(0)));
        // The bar's position must not be before the later recording's start, matching the time the
        // camera was asked to play from.
        assertTrue(timeBar.getCurrentTimeInSecond() >= base + 1200);
    }

    private X35CommonDisplayActivity openLive(String name) {
        X35MainActivity home = logInToHome();
        tapOnCard(home, name, R.id.major_fl);
        X35CommonDisplayActivity display = Robolectric.buildActivity(X35CommonDisplayActivity.class,
                waitForStarted(X35CommonDisplayActivity.class.getName())).setup().get();
        layOut(display);
        // The playback label appears only once the live view has finished its setup, so the caller
        // can search for it right after this returns.
        waitFor(() -> find(display.getWindow().getDecorView(), display.getString(SRC_devicelis_playback)) != null);
        // Lets pending work settle, then lays out again so views added after the first layout get
        // bounds before they are clicked.
        idleFor(Duration.ofMillis(500));
        layOut(display);
        return display;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both dimensions are EXACTLY, so the decor view is forced to a full phone-sized screen
        // whatever its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
