/*
 * Robolectric tests of a camera's cloud service page, reached from the storage page of its
 * settings. The first test checks the bound package's name, days left and term, and that no two
 * texts overlap on a 360 dp screen. The second switches cloud recording off and back on, and
 * checks that the server's record and the simulated camera's channel option both follow. Each test
 * registers its own camera with a bound 30-day package before opening the pages through
 * CloudTestSupport's steps.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.dalvafen.host.device.SimCamera;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job H1: a device's cloud service page, from its settings' storage page. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest extends CloudTestSupport {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cloudServicePageShowsTheChannelsPackage() {
        cloudCamera("30001001", "Porch");
        // Binds a 30-day package on the server so the page has a package to show.
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        X35DevSettingStorageActivity storage = openStorage("Porch");

        // The storage page may not have built its cloud service row yet, so the row is waited for
        // before it is clicked.
        waitFor(() -> storage.findViewById(R.id.tv_cloud_service) != null);
        click(storage.findViewById(R.id.tv_cloud_service));
        CloudServiceActivityV2 service = next(storage, CloudServiceActivityV2.class);

        waitFor(() -> "Cloud 30".contentEquals(((TextView) service.findViewById(R.id.cloud_service_event_card_tv)).getText()));
        String left = ((TextView) service.findViewById(R.id.cloud_service_hasday_day)).getText().toString();
        // Accepts 29 as well as 30, so the check holds however the page rounds the time left on a
        // term that began moments ago.
        org.junit.Assert.assertTrue(left, left.contains("30") || left.contains("29"));

        // the package's term runs from today for its 30 days
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        // Both ends of the term come from this one clock reading. The long literal is needed
        // because 30 * 86400000 is 2,592,000,000 ms, which is past the int range.
        long now = System.currentTimeMillis();
        assertEquals("Package time: " + day.format(now) + " - " + day.format(now + 30 * 86400_000L),
                ((TextView) service.findViewById(R.id.cloud_time_detail_tv)).getText().toString());

        // on a 360 dp screen the texts stack: no two share a line
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> texts = new ArrayList<>();
        // Starts at the content view, so only the activity's own views are compared and the window
        // decor is left out.
        shownTexts(service.findViewById(android.R.id.content), texts);
        // Each pair is compared once: n texts give n(n-1)/2 checks, so 6 texts give 15.
        for (int i = 0; i < texts.size(); i++) {
            for (int j = i + 1; j < texts.size(); j++) {
                assertFalse(texts.get(i).getText() + " / " + texts.get(j).getText(),
                        Rect.intersects(bounds(texts.get(i)), bounds(texts.get(j))));
            }
        }
    }

    /** The shown, non-empty texts under the view. */
    private static void shownTexts(View view, List<TextView> into) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is taken as a leaf. An empty TextView is neither added nor searched
        // further.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The rows the view takes in its window (legacy graphics give texts their height, not their width). */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Every rect spans x from 0 to 1, so two texts intersect only when their vertical ranges
        // overlap. For example, a text at y 100 with height 40 and one at y 130 overlap. One
        // starting at y 140 does not, because Rect.intersects needs a strict overlap. A text of
        // zero height never intersects anything.
        return new Rect(0, at[1], 1, at[1] + view.getHeight());
    }

    @Test
    public void cloudRecordingSwitchedOffAndOnReachesServerAndCamera() {
        cloudCamera("30001002", "Porch");
        server.state().addBoundCloudPackage(USER, "30001002", 0, "Cloud 30", 30);
        X35DevSettingStorageActivity storage = openStorage("Porch");
        waitFor(() -> storage.findViewById(R.id.tv_cloud_service) != null);
        click(storage.findViewById(R.id.tv_cloud_service));
        CloudServiceActivityV2 service = next(storage, CloudServiceActivityV2.class);
        SwitchButton onOff = service.findViewById(R.id.cloud_switch_sbtn);
        // Waits until the switch shows as on, so the first tap starts from the on state.
        waitFor(() -> onOff.getVisibility() == View.VISIBLE && onOff.isChecked());

        // Uses touch events rather than click, for the reason given on tap.
        tap(onOff);
        // switching off is confirmed first
        click(waitForDialog(AlertDialog.class).confirmBtn);
        // Waits for both the camera's option and the switch's state before the server record is
        // read below.
        waitFor(() -> Boolean.FALSE.equals(cameraCloudEnabled()) && !onOff.isChecked());
        assertEquals(0, server.state().cameraOf(USER, "30001002", 0).get("cloud_status"));

        // Switching on goes ahead without a confirmation dialog.
        tap(onOff);
        waitFor(() -> Boolean.TRUE.equals(cameraCloudEnabled()) && onOff.isChecked());
        assertEquals(1, server.state().cameraOf(USER, "30001002", 0).get("cloud_status"));
    }

    /** The cloud upload switch of channel 0 as the camera holds it. */
    private static Object cameraCloudEnabled() {
        // Reads the simulated camera's ChannelInfo Channels array. A missing array or a missing
        // first entry gives null, which matches neither Boolean in the checks above.
        JSONArray channels = (JSONArray) SimCamera.get("30001002").option("ChannelInfo", "Channels");
        JSONObject first = channels == null ? null : channels.optJSONObject(0);
        return first == null ? null : first.opt("CloudEnabled");
    }

    /** A finger's tap on the view (the switch heeds only changes right after a release). */
    private static void tap(View view) {
        // Both events carry the same down time, and the up comes 50 ms after it, making a quick
        // press at point (1, 1).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs whatever the switch posts on release before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
