/*
 * Checks the "more" panel of a lens-linkage camera's live view from end to end. A simulated
 * camera, `SimCamera`, is registered with login credentials and alarm push off. The test then
 * opens the live view from the home card, opens the panel through function 118, and taps its
 * entries in order. Each entry is checked by what reaches the camera: the push option turning
 * true, then sound the camera heard. Finally the settings entry must start the camera's settings
 * screen and close the panel.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.LiveMoreDialog;
import com.bravora.modulemain.mvpdisplay.LiveTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job D11: the live-view "more" panel (of a lens-linkage camera) and its entries. */
@RunWith(RobolectricTestRunner.class)
public class X35LiveMoreDialogTest extends LiveTestSupport {

    @Test
    public void morePanelOpensAndItsEntriesReachTheCamera() {
        server.state().addDeviceTo(USER, "30002001", "C6S", 1, "Yard", "cam12345").capabilities.add(DeviceWrapper.CAP_DUAL_CAMERA);
        server.state().addDeviceTo(USER, "30002001", "C6S", 1, "Yard", "cam12345").capabilities.add(DeviceWrapper.CAP_LENS_LINKAGE);
        // The push option starts false, so the later wait for true can only pass through the
        // panel's alarm entry.
        SimCamera cam = SimCamera.add("30002001", "C6S", 1).setLogin("admin", "cam12345")
                .set(false, "AlarmSetting", "MessagePushEnabled");
        X35MainActivity home = logInToHome();
        tapOnCard(home, "Yard", R.id.major_fl);
        X35DualCameraDeviceDisplayActivity live = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class,
                waitForStarted(X35DualCameraDeviceDisplayActivity.class.getName())).setup().get();
        // The live view adds its function buttons only once it has loaded. The test waits for
        // function 118 before tapping it.
        waitFor(() -> function(live, 118) != null);

        tapFunction(live, 118);
        LiveMoreDialog more = waitForDialog(LiveMoreDialog.class);
        View panel = more.getWindow().getDecorView();
        // The panel is a dialog with its own window, so its decor view is laid out separately
        // before its entries can be found and tapped.
        layOut(panel);

        // the detection alarm entry switches the camera's alarm push on
        tapFunction(panel, 121);
        // The wait ends only when the simulated camera itself reports the option as `TRUE`. A
        // change in the panel's UI alone does not end it.
        waitFor(() -> Boolean.TRUE.equals(cam.option("AlarmSetting", "MessagePushEnabled")));

        // the siren entry: after the notice, the camera plays the alarm sound
        layOut(panel);
        tapFunction(panel, 142);
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        // The siren takes effect only after the notice dialog is confirmed. Success is any audio
        // at all arriving at the camera.
        waitFor(() -> cam.heard().length > 0);

        // settings opens the camera's settings screen and closes the panel
        click(more.findViewById(R.id.item_more_setting_iv));
        waitForStarted(X35DevSettingSingleActivity.class.getName());
        // This runs after the settings screen has started. It shows that the settings entry both
        // starts that screen and dismisses the panel.
        assertFalse(more.isShowing());
    }
}
