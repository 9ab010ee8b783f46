/*
 * Robolectric test that a device whose bound cloud package runs short gets the expiry reminder at
 * login. It also checks that the reminder's confirm opens the cloud store for that device and
 * channel.
 */
package com.bravora.modulemain.dialog;

import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job H4: the reminder for a device whose cloud ends soon, leading to the store to renew. */
@RunWith(RobolectricTestRunner.class)
public class CloudExpireTest extends CloudTestSupport {

    @Test
    public void aCloudEndingInThreeDaysIsRemindedAndRenewedInTheStore() {
        cloudCamera("30001001", "Porch");
        // The package is bound on channel 0, which is the channel the store intent must carry
        // below.
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 3", 3);
        logInToHome();

        CloudExpirePromptDialog reminder = waitForDialog(CloudExpirePromptDialog.class);
        String device = ((TextView) reminder.findViewById(R.id.device_name_tv)).getText().toString();
        // The device text doubles as the failure message, and it must name both the device and its
        // id.
        assertTrue(device, device.contains("Porch") && device.contains("30001001"));
        click(reminder.findViewById(R.id.confirm_btn));

        Intent store = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals("30001001", store.getStringExtra("uid_key"));
        // The default of -1 makes a missing channel extra fail instead of passing as 0.
        assertEquals(0, store.getIntExtra("channel", -1));
    }
}
