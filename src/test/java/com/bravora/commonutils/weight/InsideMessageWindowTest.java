/*
 * Sends an alarm push while the home screen is open and checks that it appears as an in-app
 * pop-up. Then do-not-disturb is confirmed and the stored ignore time is checked. A second alarm
 * must reach only the notification list while the pop-up stays closed. The pop-up view is taken
 * from the window singleton and polled for attachment, because showing and closing are posted
 * work.
 */
package com.bravora.commonutils.weight;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.eseecloud30.PushTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job E5: an alarm push while the app is open pops up in the app; its do-not-disturb silences it for 15 minutes. */
@RunWith(RobolectricTestRunner.class)
public class InsideMessageWindowTest extends PushTestSupport {

    @Test
    public void popUpShowsAndIsSilencedFor15Minutes() {
        logInWithCamera();
        X35MainActivity home = openHome();
        // Alert times are in seconds, while the stored ignore time is in milliseconds.
        long now = System.currentTimeMillis() / 1000;
        receive(alarmMessage("Porch", "Motion detected", alertMsg("motion", now)));

        // The view is read from the window's private mView field. The same view is polled before
        // and after it closes.
        View popUp = ReflectionHelpers.getField(InsideMessageWindow.getInstance(home), "mView");
        waitFor(popUp::isAttachedToWindow);
        assertEquals("Motion detected", ((TextView) popUp.findViewById(R.id.content_tv)).getText().toString());

        // do not disturb, confirmed on its notice: the pop-up closes for 15 minutes
        popUp.findViewById(R.id.ignore_iv).performClick();
        // Runs the posted click work so that the confirm notice exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        CommonCheckDialog notice = (CommonCheckDialog) ShadowDialog.getLatestDialog();
        long before = System.currentTimeMillis();
        notice.mConfirmBtn.performClick();
        idleFor(Duration.ofMillis(500));
        long end = UserCache.getInstance().getIgnoreMessageTime();
        // The end time must lie 15 minutes (900000 ms) after a moment between the clock read
        // before the click and the clock read after the idle.
        assertTrue(end >= before + 15 * 60_000L && end <= System.currentTimeMillis() + 15 * 60_000L);
        waitFor(() -> !popUp.isAttachedToWindow());

        // the next alarm only notifies
        int shown = notifications().size();
        receive(alarmMessage("Porch", "Person detected", alertMsg("hd", now + 5)));
        waitFor(() -> notifications().size() > shown);
        idleFor(Duration.ofMillis(500));
        // After a further idle the pop-up is still detached, so during the silenced window an
        // alarm only notifies.
        assertFalse(popUp.isAttachedToWindow());
    }
}
