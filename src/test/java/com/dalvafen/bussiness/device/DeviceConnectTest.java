/*
 * Checks that a device built from a device-list entry connects to a camera registered with
 * SimCamera and reads its device info. deviceOfList builds the entry with the login to try.
 * readDeviceInfo commits a get session that connects first, then runs the main looper until the
 * session's listener reports a status. Each test registers its camera before the session is
 * committed, and uses its own id.
 */
package com.dalvafen.bussiness.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device of the list connects through the app's connector to the simulated camera. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {

    private static DeviceWrapper deviceOfList(String id, String password) {
        DeviceInfo info = new DeviceInfo();
        info.setEseeid(id);
        info.setDevice_user("admin");
        info.setDevice_password(password);
        info.setChannel_count(1);
        return new DeviceWrapper(info, false);
    }

    /** Runs a get session of the device info that connects first; returns its status. */
    private static int readDeviceInfo(MonitorDevice device) {
        // Integer.MIN_VALUE means no result yet; the one-element array lets the listener lambda
        // write the status back.
        int[] status = {Integer.MIN_VALUE};
        device.getOptions().newGetSession().usePassword().autoConnect()
                .appendDeviceInfo()
                .addListener((d, result, session, channel) -> status[0] = result)
                .commit();
        // There are at most 300 rounds, each giving 10 ms of looper time and 10 ms of real sleep.
        // If the listener never fires, Integer.MIN_VALUE is returned and the caller's assertEquals
        // fails with that value.
        for (int i = 0; i < 300 && status[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return status[0];
    }

    @Test
    public void connectsAndReadsTheCameraOptions() {
        SimCamera.add("30001001", "C6S", 1).setLogin("admin", "cam12345");
        DeviceWrapper wrapper = deviceOfList("30001001", "cam12345");

        // deviceOfList sets no model, so "C6S" must come from the camera's info answer.
        assertEquals(OptionSession.STATUS_OK, readDeviceInfo(wrapper.getDevice()));
        assertTrue(wrapper.getDevice().isConnected(0));
        assertEquals("C6S", wrapper.getModel());
    }

    @Test
    public void wrongPasswordIsRefused() {
        SimCamera.add("30001002", "C6S", 1).setLogin("admin", "cam12345");
        DeviceWrapper wrapper = deviceOfList("30001002", "guess");

        // The camera keeps "cam12345", so the entry's "guess" password must be refused.
        assertEquals(OptionSession.STATUS_AUTH_FAILED, readDeviceInfo(wrapper.getDevice()));
        assertTrue(wrapper.getDevice().isAuthFailed(0));
    }
}
