/*
 * Covers sharing a camera from its home card and managing received shares against the simulated
 * cloud and cameras. Each test seeds server and camera state and logs in. It works the share page,
 * dialogs or share management page, then waits until server or camera state reflects the action.
 * Activities the app starts are not launched by Robolectric, so open rebuilds each one from the
 * intent that was started, and home receives its own restart through newIntent. The row helper
 * forces a layout at a fixed screen size so RecyclerView children exist before they are searched.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_share_equipment_Video_playback;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicesetting_free_cannot_used;
import static com.bravora.modulesrc.SrcStringManager.SRC_share_device_set_password;
import static com.bravora.modulesrc.SrcStringManager.SRC_share_management;
import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35TopImgDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Job B12: share a device by QR code from its card (not during a 4G trial); manage shares. */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceShareTest extends HomeTestSupport {

    /**
     * The same value is given to the simulated camera and to the server's SIM card and trial
     * records, which is what ties the camera to the trial.
     */
    private static final String ICCID = "89860000000000000001";

    @Test
    public void shareFromTheCardShowsTheQrCode() {
        camera("30001001", "Porch", "cam12345");
        X35MainActivity home = logInToHome();

        tapOnCard(home, "Porch", R.id.share_tv);
        DeviceShareActivity share = open(DeviceShareActivity.class);
        // Picks the playback right in addition to the preview right already chosen, per the
        // comment below.
        click(row(share.findViewById(R.id.recyclerView), share.getString(SRC_devicelist_share_equipment_Video_playback)));
        click(saveButton(share));

        // the code is made with the rights picked (preview and playback); home shows it
        waitFor(() -> server.state().shareCodesOf("30001001").equals(Collections.singletonList(1 | 2)));
        // The share page restarts home; that intent has to be delivered to the existing home
        // activity before the QR dialog can show.
        homeController.newIntent(waitForStarted(HOME));
        ShareDeviceDialog qr = waitForDialog(ShareDeviceDialog.class);
        // Exactly one showing QR dialog, so a second copy stacked on top would fail here.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ShareDeviceDialog && d.isShowing()).count());
        assertNotNull(((ImageView) qr.findViewById(R.id.share_qr_iv)).getDrawable());
        assertEquals("30001001", ((TextView) qr.findViewById(R.id.share_device_id_tv)).getText().toString());
        assertEquals("Porch", ((TextView) qr.findViewById(R.id.share_device_name_tv)).getText().toString());
    }

    @Test
    public void aDeviceWithoutPasswordGetsOneBeforeItIsShared() {
        // An empty password is what makes the card ask for one before sharing.
        SimCamera porch = camera("30001001", "Porch", "");
        X35MainActivity home = logInToHome();

        tapOnCard(home, "Porch", R.id.share_tv);
        CommonTipDialog prompt = waitForDialog(CommonTipDialog.class);
        assertEquals(home.getString(SRC_share_device_set_password), prompt.mContentTv.getText().toString());
        click(prompt.findViewById(R.id.dialog_confirm_btn));
        ShareModifyPwdDialog password = waitForDialog(ShareModifyPwdDialog.class);
        ((EditText) password.findViewById(R.id.share_pwd_et)).setText("newpass12");
        click(password.findViewById(R.id.dialog_confirm_btn));

        // the camera and the cloud take the password; then the share page opens
        waitFor(() -> "newpass12".equals(porch.option("UserManager", "Password")));
        waitFor(() -> "newpass12".equals(server.state().devicesOf(USER).get(0).get("device_password")));
        // The only check here is that the share page's start intent appears, which happens after
        // both password updates.
        open(DeviceShareActivity.class);
    }

    @Test
    public void shareIsRefusedWhileThe4GCardIsOnTrial() {
        // a 4G camera the list connects to at once (so its card's ICCID is read)
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities
                .addAll(Arrays.asList(DeviceWrapper.CAP_LTE, DeviceWrapper.CAP_PRE_CONNECT));
        SimCamera.add("30001001", "C6S", 1).setLogin("admin", "cam12345").set(ICCID, "LTE", "ICCID");
        server.state().addSimCard(ICCID, "Carrier");
        // The 5 here is the package count awaited below.
        server.state().addSimTrial(ICCID, "Free trial", 5, 0, 30);
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        DeviceWrapper porch = DeviceListManager.getDefault().findDevice("30001001");
        // Sharing is judged by the card's ICCID, so the test waits until the device options carry
        // it before the card is tapped.
        waitFor(() -> porch.getDevice().getOptions() != null && !TextUtils.isEmpty(porch.getDevice().getOptions().getLTEICCID()));

        tapOnCard(home, "Porch", R.id.share_tv);
        DeviceShareActivity share = open(DeviceShareActivity.class);
        // Waits for the trial data to reach the wrapper; a save pressed before that could run the
        // check without it.
        waitFor(() -> porch.getLTE().getPackageCanUseCnt() == 5);
        click(saveButton(share));

        X35TopImgDialog blocked = waitForDialog(X35TopImgDialog.class);
        assertEquals(share.getString(SRC_devicesetting_free_cannot_used),
                ((TextView) blocked.findViewById(R.id.content_tv)).getText().toString());
        // Refusal means no share code was ever created on the server.
        assertTrue(server.state().shareCodesOf("30001001").isEmpty());
    }

    @Test
    public void aDeviceSharedWithMeIsListedAndGivenBack() {
        server.state().addAccount("owner@example.com", "owner123");
        server.state().addDeviceTo("owner@example.com", "30002001", "C6S", 1, "Shop", "cam12345");
        // The owner shares the shop camera with the logged-in user, so it shows in that user's
        // list as a received device.
        server.state().shareDeviceWith("30002001", USER, 1);
        X35MainActivity home = logInToHome();
        deviceList(home, "C6S");

        selectTab(home, "tab_me");
        View entry = find(row(home.findViewById(R.id.fragment_x35_personal_centre_list), home.getString(SRC_share_management)),
                home.getString(SRC_share_management));
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        click(entry);
        DeviceShareManageActivity manage = open(DeviceShareManageActivity.class);
        RecyclerView shares = manage.findViewById(R.id.share_device_recyclerview);
        assertNotNull(row(shares, "C6S"));

        // The order matters: first the title's second right button, then the row, then the title's
        // right button, and finally the tip dialog's confirm.
        click(manage.findViewById(R.id.common_title_right2_fl));
        click(row(shares, "C6S"));
        click(manage.findViewById(R.id.common_title_right_fl));
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));

        // Giving back removes the device from this user only; the owner keeps it, as checked
        // below, and the empty page shows its prompt.
        waitFor(() -> server.state().devicesOf(USER).isEmpty());
        waitFor(() -> manage.findViewById(R.id.prompt_ll).getVisibility() == View.VISIBLE);
        assertEquals(1, server.state().devicesOf("owner@example.com").size());
    }

    private static View saveButton(DeviceShareActivity share) {
        View save = share.findViewById(R.id.save_fl);
        // The page shows one of two save buttons; when the first is not visible, the second is
        // returned.
        return save.getVisibility() == View.VISIBLE ? save : share.findViewById(R.id.save_fl2);
    }

    /** The row (list child) of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Without a measure and layout the RecyclerView may have no children. The size is fixed at
        // 1080x1920, and only rows laid out within it are searched.
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // No laid-out row shows the text, which fails the test.
        throw new AssertionError("no row " + text);
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup takes the rebuilt activity through create, start and resume.
        return Robolectric.buildActivity(type, waitForStarted(type.getName())).setup().get();
    }
}
