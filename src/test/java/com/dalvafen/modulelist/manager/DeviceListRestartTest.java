package com.dalvafen.modulelist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job K4: the devices of the account's list are kept on the phone (HabitCache, where the code keeps
 * the list; devices.db holds no device rows in this code). After the app is closed and
 * started again while the cloud does not answer, the home screen lists them from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRestartTest extends HomeTestSupport {

    @Test
    public void theListedDevicesAreStillListedAfterARestartWithoutTheCloud() {
        camera("30001001", "Porch", "cam12345");
        camera("30001002", "Garden", "cam12345");
        X35MainActivity home = logInToHome();
        deviceList(home, "Garden");
        Intent start = home.getIntent();

        // the app goes to the background and its process is killed (no onDestroy then): what it
        // held in memory goes, and the cloud is out of reach
        homeController.pause().stop();
        DeviceListManager.getDefault().clear();
        server.stop();

        X35MainActivity again = Robolectric.buildActivity(X35MainActivity.class, start).setup().get();
        deviceList(again, "Porch");
        assertNotNull(card(again, "Garden"));
        assertEquals(2, DeviceListManager.getDefault().getListSize());
    }
}
