package com.bravora.modulemain.dialog;

import static com.bravora.modulesrc.SrcStringManager.SRC_devicelist_Trial_remain_times;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job H5: a 4G device on a trial package: its plays left, and the recharge page. */
@RunWith(RobolectricTestRunner.class)
public class IOTOnTrialTest extends CloudTestSupport {

    private static final String ICCID = "89860000000000000001";
    private static final int LTE = 14;

    private void trialCamera(int plays, int used) {
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities.add(LTE);
        camera("30001001", "Porch", "cam12345");
        SimCamera.get("30001001").set(ICCID, "LTE", "ICCID");
        server.state().addSimCard(ICCID, "Mobile");
        server.state().insertSimCard("30001001", ICCID);
        server.state().addSimTrial(ICCID, "4G trial", plays, used, 30);
    }

    @Test
    public void theCardCountsTheTrialPlaysLeftAndOpensTheRecharge() {
        trialCamera(3, 1);
        X35MainActivity home = logInToHome();

        String left = home.getString(SRC_devicelist_Trial_remain_times, "2");
        waitFor(() -> find(deviceListCard(home, "Porch"), left) != null);
        tapOnCard(home, "Porch", R.id.iot_4g_use_info_action_tv);

        Intent recharge = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals("30001001", recharge.getStringExtra("uid_key"));
        assertEquals(22, recharge.getIntExtra("from", 0));
    }

    @Test
    public void aTrialWithNoPlaysLeftShowsItsInfoWithTheRecharge() {
        trialCamera(3, 3);
        logInToHome();

        X35IOTOnTrialInfoDialog info = waitForDialog(X35IOTOnTrialInfoDialog.class);
        click(info.findViewById(R.id.iot_on_trail_info_dialog_recharge));
        Intent recharge = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals(22, recharge.getIntExtra("from", 0));
    }
}
