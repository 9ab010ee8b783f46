/*
 * Robolectric tests of a 4G camera on a trial package. They cover the device card's plays-left
 * text and its recharge link, the info dialog when no play is left, live view spending a play or
 * refusing one, and a spent play surviving a refresh and a restart. trialCamera seeds the server
 * and the simulated camera with a SIM card and its trial. openLive taps a card and builds the live
 * page from the intent the tap started. Plays left are plays minus used, formatted into the device
 * list's remain-times string.
 */
package com.bravora.modulemain.dialog;

import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_Trial_remain_times;
import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_number_trial_been_exhausted;
import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_offline;
import static com.bravora.modulesrc.SrcStringManager.SRC_preview_seconds_left_trial;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.host.cloud.CloudState;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job H5: a 4G device on a trial package: its plays left, the recharge page, and live view counting plays. */
@RunWith(RobolectricTestRunner.class)
public class IOTOnTrialTest extends CloudTestSupport {

    private static final String ICCID = "89860000000000000001";
    private static final int LTE = 14;

    /**
     * Creates Porch with the shared ICCID; used is the number of plays already spent out of plays.
     */
    private CloudState.Device trialCamera(int plays, int used) {
        return trialCamera("30001001", "Porch", ICCID, plays, used);
    }

    /**
     * Registers the device for USER with the LTE capability and makes its simulated camera report
     * the ICCID. It then adds that SIM card, puts it in the device and opens its trial. The
     * trial's 30 is the figure the live test expects in its seconds tip.
     */
    private CloudState.Device trialCamera(String id, String name, String iccid, int plays, int used) {
        CloudState.Device device = server.state().addDeviceTo(USER, id, "C6S", 1, name, "cam12345");
        device.capabilities.add(LTE);
        camera(id, name, "cam12345");
        SimCamera.get(id).set(iccid, "LTE", "ICCID");
        server.state().addSimCard(iccid, "Mobile");
        server.state().insertSimCard(id, iccid);
        server.state().addSimTrial(iccid, "4G trial", plays, used, 30);
        return device;
    }

    @Test
    public void theCardCountsTheTrialPlaysLeftAndOpensTheRecharge() {
        trialCamera(3, 1);
        X35MainActivity home = logInToHome();

        // 3 plays with 1 used leaves 2, which is the number the card must show.
        String left = home.getString(SRC_devicelist_Trial_remain_times, "2");
        waitFor(() -> find(deviceListCard(home, "Porch"), left) != null);
        tapOnCard(home, "Porch", R.id.iot_4g_use_info_action_tv);

        Intent recharge = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals("30001001", recharge.getStringExtra("uid_key"));
        // The default of 0 makes a missing from extra fail, and the test pins the value at 22.
        assertEquals(22, recharge.getIntExtra("from", 0));
    }

    @Test
    public void aTrialWithNoPlaysLeftShowsItsInfoWithTheRecharge() {
        // With all 3 of 3 plays used, the info dialog comes up at login without any tap.
        trialCamera(3, 3);
        logInToHome();

        X35IOTOnTrialInfoDialog info = waitForDialog(X35IOTOnTrialInfoDialog.class);
        click(info.findViewById(R.id.iot_on_trail_info_dialog_recharge));
        Intent recharge = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals(22, recharge.getIntExtra("from", 0));
    }

    @Test
    public void liveViewCountsATrialPlayDownAndBlocksThePlayWhenNoneIsLeft() {
        // cameras the list connects to at once, so their card's ICCID is read; the exhausted
        // card is cut off by its operator, so that camera can't be reached
        trialCamera(3, 0).capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        // Yard's own ICCID keeps its SIM card and trial apart from Porch's.
        trialCamera("30001002", "Yard", "89860000000000000002", 3, 3).capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        SimCamera.get("30001002").setOnline(false);
        X35MainActivity home = logInToHome();
        DeviceWrapper porch = DeviceListManager.getDefault().findDevice("30001001");
        DeviceWrapper yard = DeviceListManager.getDefault().findDevice("30001002");
        // Porch's ICCID being read means the pre-connect reached it, and Yard reporting offline
        // means its list state has settled before any live page opens.
        waitFor(() -> !TextUtils.isEmpty(porch.getDevice().getOptions().getLTEICCID())
                && yard.getConnectDescription() == SRC_myDevice_offline);

        // playing live spends one play and shows the seconds one play may last
        X35CommonDisplayActivity live = openLive(home, "Porch");
        // The count falls from 3 to 2, so opening live spent exactly one play.
        waitFor(() -> porch.getLTE().getPackageCanUseCnt() == 2);
        PopupWindow tips = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(live.getString(SRC_preview_seconds_left_trial, "30"),
                ((TextView) tips.getContentView().findViewById(R.id.iot_4g_trail_time_tips_info)).getText().toString());
        // Finished so that the next live page is the one built for Yard.
        live.finish();

        // with no play left the play is refused with the trial's message
        X35CommonDisplayActivity blocked = openLive(home, "Yard");
        String exhausted = blocked.getString(SRC_devicelist_number_trial_been_exhausted);
        // Polled on the whole window, because the refusal text may appear anywhere in it.
        waitFor(() -> find(blocked.getWindow().getDecorView(), exhausted) != null);
    }

    @Test
    public void aSpentTrialPlayStillCountsAfterARefreshAndARestart() {
        trialCamera(3, 0).capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        X35MainActivity home = logInToHome();
        DeviceWrapper porch = DeviceListManager.getDefault().findDevice("30001001");
        waitFor(() -> !TextUtils.isEmpty(porch.getDevice().getOptions().getLTEICCID()));
        X35CommonDisplayActivity live = openLive(home, "Porch");
        waitFor(() -> porch.getLTE().getPackageCanUseCnt() == 2);
        live.finish();
        // the play is kept in the device's file in the object storage
        String file = "iot-files/cacheDeviceIOT/30001001/Free4GPackageTime.txt";
        waitFor(() -> server.state().object(file) != null);
        // The file's JSON must record one spent play.
        assertTrue(server.state().object(file).contains("\"packageUseTimes\":1"));

        // pull to refresh: the list is loaded again (a camera added meanwhile shows)
        camera("30001002", "Garden", "cam12345");
        ((SmartRefreshLayout) home.findViewById(R.id.root_srl)).autoRefresh();
        // Waiting for Garden proves the reload happened, and Porch must still show 2 left after
        // it.
        deviceList(home, "Garden");
        String left = home.getString(SRC_devicelist_Trial_remain_times, "2");
        assertNotNull(find(deviceListCard(home, "Porch"), left));

        // the process is killed and the app started again: what it held in memory goes; the card
        // shows the trial once its card is read
        Intent start = home.getIntent();
        homeController.pause().stop();
        // Clearing both singletons drops what the old process held in memory.
        DeviceListManager.getDefault().clear();
        IOTOnTrialTipsTool.getDefault().clean();
        X35MainActivity again = Robolectric.buildActivity(X35MainActivity.class, start).setup().get();
        String all = again.getString(SRC_devicelist_Trial_remain_times, "3");
        // Waits for either 2 left or all 3, then asserts 2, so a restart that forgot the play
        // fails on the assertion instead of timing out.
        waitFor(() -> find(deviceListCard(again, "Porch"), left) != null || find(card(again, "Porch"), all) != null);
        assertNotNull(find(card(again, "Porch"), left));
    }

    /**
     * Taps the card's major_fl and builds the live page from the intent that tap started.
     */
    private static X35CommonDisplayActivity openLive(X35MainActivity home, String name) {
        tapOnCard(home, name, R.id.major_fl);
        return Robolectric.buildActivity(X35CommonDisplayActivity.class,
                waitForStarted(X35CommonDisplayActivity.class.getName())).setup().get();
    }
}
