/*
 * Checks the failed-setup screen reached when a paired camera cannot be logged in to. The test
 * first checks the failure count in the screen's setup info. It then clicks help, the other way,
 * and retry on that one screen, waiting for the activity each click starts.
 */
package com.dalvafen.device.activity;

import static org.junit.Assert.assertEquals;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job C11: a setup that failed; try again, another way, or read the help. */
@RunWith(RobolectricTestRunner.class)
public class X35ConfigFailedActivityTest extends DeviceTestSupport {

    @Test
    public void failedPairingOffersRetryOtherWayAndHelp() {
        // the camera keeps a login the setup does not know: it cannot be reached
        pairCamera(server, SimCamera.add("3100000011", "C6S", 1).setLogin("admin", "Taken1!pw"));
        X35ConfigFailedActivity failed = follow(X35ConfigFailedActivity.class);
        // This is the first failure, so the count carried in the intent is 1.
        assertEquals(1, ((DeviceSetupInfo) failed.getIntent().getSerializableExtra("INTENT_SETUP_INFO")).getConfigFailedCount());

        click(failed.findViewById(R.id.config_help_tv));
        waitForStarted(X35AddDeviceFailHelpActivity.class);

        click(failed.findViewById(R.id.other_way_tv));
        // The other way passes setup info back to the power-on guide, with the two mode flags
        // checked below.
        DeviceSetupInfo other = (DeviceSetupInfo) waitForStarted(X35DevPowerOnActivity.class)
                .getSerializableExtra("INTENT_SETUP_INFO");
        assertEquals(0, other.hasLastConfigMode());
        assertEquals(1, other.havePriorityMode());

        click(failed.findViewById(R.id.first_failed_re_add_tv));
        // Re-adding goes back to the code scanner.
        waitForStarted(CodeScanV5Activity.class);
    }
}
