/*
 * Covers the Messages tab against a simulated cloud: alarms raised on simulated cameras must show
 * in the list with their pictures, a device and event-type filter must narrow the list, day chips
 * must switch the shown day, and a do-not-disturb choice must set an end time and a countdown.
 * openAlertMessages selects the tab and finds the alarm child fragment's view. texts and pictures
 * walk that view tree through collect after re-laying out the home, so only views that are
 * currently shown are counted.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.bravora.modulesrc.SrcStringManager.SRC_Screen_change;
import static com.bravora.modulesrc.SrcStringManager.SRC_alarmMessage_someone_is_active;
import static com.bravora.modulesrc.SrcStringManager.SRC_message_No_alarm_message;
import static com.bravora.modulesrc.SrcStringManager.SRC_message_earlier_message_not;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.IgnoreMessageSelectTimeDialog;
import com.bravora.modulemain.dialog.X35MessageFilterDialog;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job E1: the Messages tab lists the devices' alarms; filters narrow it; do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class X35AlertMessageFragmentTest extends HomeTestSupport {

    @Test
    public void listsAlarmsAndFiltersByDeviceTypeAndDay() {
        // Three alarms in all, two on Porch and one on Garage, so the list should hold three event
        // rows across the two devices.
        camera("30001001", "Porch", "cam12345").raiseAlarm(0, "md").raiseAlarm(0, "hd");
        camera("30001002", "Garage", "cam12345").raiseAlarm(0, "md");
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        View tab = openAlertMessages(home);

        // containsAll rather than equals, because the device names may repeat or come in a
        // different order.
        waitFor(() -> texts(home, tab, R.id.device_name_tv).containsAll(Arrays.asList("Porch", "Garage")));
        String motion = home.getString(SRC_Screen_change);
        String human = home.getString(SRC_alarmMessage_someone_is_active);
        // The assertion expects exactly one "someone is active" row ahead of two screen-change
        // rows, in view order.
        assertEquals(Arrays.asList(human, motion, motion), texts(home, tab, R.id.event_type_tv));
        // each alarm shows the camera's picture from the cloud
        waitFor(() -> pictures(tab) == 3);

        // device Porch, type "someone is active"
        click(tab.findViewById(R.id.filter_iv));
        // The filter dialog is laid out before any lookup, since find only reaches views that have
        // been measured.
        X35MessageFilterDialog filter = waitForDialog(X35MessageFilterDialog.class);
        layOut(filter);
        ((CheckBox) find(filter.findViewById(R.id.device_name_rv), "Porch")).setChecked(true);
        // The found text is inside the event row, so its parent is clicked to toggle that event
        // type.
        click((View) find(filter.findViewById(R.id.event_rv), human).getParent());
        click(filter.findViewById(R.id.sure_tv));
        // After confirming, only Porch may remain, proving the device filter applied.
        waitFor(() -> texts(home, tab, R.id.device_name_tv).equals(List.of("Porch")));
        assertEquals(List.of(human), texts(home, tab, R.id.event_type_tv));

        // yesterday: none; six days ago: past the three days messages are kept
        LinearLayout days = tab.findViewById(R.id.date_ll);
        // The device filter stays applied across the day switch: the device row still reads Porch
        // while no event rows show.
        click(days.getChildAt(5));
        waitFor(() -> texts(home, tab, R.id.event_type_tv).isEmpty());
        assertEquals(List.of("Porch"), texts(home, tab, R.id.device_name_tv));
        click(days.getChildAt(0));
        TextView empty = tab.findViewById(R.id.message_tv);
        // contentEquals compares the resource string against the TextView's CharSequence without
        // converting it to String first.
        waitFor(() -> home.getString(SRC_message_earlier_message_not).contentEquals(empty.getText()));
    }

    @Test
    public void aCameraWithoutAlarmsShowsNoMessageBesideOneWithAlarms() {
        camera("30001001", "Porch", "cam12345").raiseAlarm(0, "md");
        camera("30001002", "Garage", "cam12345");
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        View tab = openAlertMessages(home);

        waitFor(() -> texts(home, tab, R.id.device_name_tv).equals(Arrays.asList("Porch", "Garage")));
        assertEquals(List.of(home.getString(SRC_Screen_change)), texts(home, tab, R.id.event_type_tv));
        assertEquals(List.of(home.getString(SRC_message_No_alarm_message)), texts(home, tab, R.id.empty_tv));
    }

    @Test
    public void doNotDisturbForAChosenTime() {
        camera("30001001", "Porch", "cam12345").raiseAlarm(0, "md");
        X35MainActivity home = logInToHome();
        View tab = openAlertMessages(home);
        // Two levels up from the alarm fragment's view is the message-centre view, which holds the
        // do-not-disturb button.
        View centre = (View) tab.getParent().getParent();

        click(centre.findViewById(R.id.mode_iv));
        IgnoreMessageSelectTimeDialog choose = waitForDialog(IgnoreMessageSelectTimeDialog.class);
        layOut(choose);
        // The option text is the digit 2 followed by the localized hour word, and its parent row
        // is the clickable item.
        click((View) find(choose.findViewById(R.id.rv_filter_list), "2" + home.getString(
                com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_hour)).getParent());
        // Taken before confirming, so it marks the earliest instant the two-hour window can start
        // from.
        long before = System.currentTimeMillis();
        click(choose.findViewById(R.id.tv_confirm));

        long end = UserCache.getInstance().getIgnoreMessageTime();
        // Two hours is 7,200,000 ms. The stored end must lie between before + 7,200,000 - 1000
        // (one second of slack) and now + 7,200,000.
        assertTrue(end >= before + 2 * 3600_000L - 1000 && end <= System.currentTimeMillis() + 2 * 3600_000L);
        waitFor(() -> tab.findViewById(R.id.ignore_message_content_fl).getVisibility() == View.VISIBLE);
        // Once any time has passed since confirming, a countdown from two hours reads 01:59:xx.
        waitFor(() -> ((TextView) tab.findViewById(R.id.ignore_message_tv)).getText().toString().contains("01:59:"));
    }

    /** The Messages tab, its alarm part (the child fragment the layout declares), once loaded. */
    private static View openAlertMessages(X35MainActivity home) {
        selectTab(home, "tab_message");
        Fragment centre = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof X35MessageCentreFragment) centre = f;
        }
        // The alarm list is the child fragment tagged "alert_message" inside the message-centre
        // fragment found in the loop above.
        View tab = centre.getChildFragmentManager().findFragmentByTag("alert_message").requireView();
        // The list holder going GONE is the wait condition that marks the list as loaded before
        // the tab is returned.
        waitFor(() -> tab.findViewById(R.id.list_holder_layout).getVisibility() == View.GONE);
        return tab;
    }

    private static void layOut(android.app.Dialog dialog) {
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The texts of the shown views of the id under root, in order. */
    private static List<String> texts(X35MainActivity home, View root, int id) {
        // The home is re-laid out first, so isShown and the view order reflect any rows bound
        // since the last call.
        layOut(home);
        List<String> found = new ArrayList<>();
        collect(root, v -> {
            // A view counts only if it has the id and is shown, which skips hidden or recycled
            // copies of the same layout.
            if (v.getId() == id && v.isShown()) found.add(((TextView) v).getText().toString());
        });
        return found;
    }

    /** How many alarm pictures show a loaded bitmap. */
    private static int pictures(View root) {
        // A one-element array lets the lambda increment the count, since a lambda cannot assign to
        // a captured local.
        int[] count = {0};
        collect(root, v -> {
            // A BitmapDrawable is the sign that the picture arrived from the cloud rather than a
            // placeholder still being shown.
            if (v.getId() == R.id.event_pic_iv && ((ImageView) v).getDrawable() instanceof BitmapDrawable) count[0]++;
        });
        return count[0];
    }

    /**
     * Depth-first and pre-order: each view is visited before its children, so results come out in
     * on-screen tree order.
     */
    private static void collect(View v, java.util.function.Consumer<View> each) {
        each.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), each);
        }
    }
}
