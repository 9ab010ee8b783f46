/*
 * Runs the home screen's device list against the fake cloud server and watches the server's object
 * store. It checks that each camera whose settings are read gets a model file there. It then reads
 * one file back through AliBucketAdapter. The @Before step clears process-wide state, so every run
 * uploads from scratch.
 */
package com.dalvafen.http.bucket;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.bravora.modulemain.helper.ModelUploadHelper;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.http.bucket.ali.AliBucketAdapter;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Job K3: when the device list has read a camera's settings, the camera's model is kept in its
 * file in the object storage, and the same adapter reads that file back (no job of the app reads a
 * bucket file back itself).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBucketFileTest extends HomeTestSupport {

    /**
     * Statics outlive a test: a fresh run has no write token of an earlier run's server cached
     * and no model remembered as sent.
     */
    @Before
    public void forgetUploads() throws ReflectiveOperationException {
        // Nulling the private singleton makes the next getInstance build a new adapter, which must
        // fetch a fresh write token from this run's server.
        java.lang.reflect.Field instance = AliBucketAdapter.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // getInstance is passed null here only to reach the existing helper and call release on
        // it.
        ModelUploadHelper.getInstance(null).release();
    }

    @Test
    public void theListStoresTheCamerasModelFileWhichReadsBack() {
        // a camera the list connects to at once (pre-connect) and reads the settings of
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        camera("30001001", "Porch", "cam12345");
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");

        // The template keeps its %s; getObjectRequest fills it with the uid, giving the same path
        // the server stores under "device-files/".
        String key = "cacheDeviceModel/%s/model.txt";
        waitFor(() -> server.state().object("device-files/cacheDeviceModel/30001001/model.txt") != null);
        assertEquals("C6S", server.state().object("device-files/cacheDeviceModel/30001001/model.txt"));

        AtomicReference<String> read = new AtomicReference<>();
        // Only code 1 sets the result. Any other code leaves read null, so waitFor fails after its
        // 30 s deadline.
        AliBucketAdapter.getInstance().getObjectRequest(key, "30001001", (code, text, e) -> {
            if (code == 1) read.set(text);
        });
        waitFor(() -> read.get() != null);
        assertEquals("C6S", read.get());
    }

    @Test
    public void twoCamerasOfTheListBothStoreTheirModelFiles() {
        // two cameras the list reads at once: the first one's settings keep the model of both
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        camera("30001001", "Porch", "cam12345");
        server.state().addDeviceTo(USER, "30001002", "C6S", 1, "Garage", "cam67890").capabilities.add(DeviceWrapper.CAP_PRE_CONNECT);
        camera("30001002", "Garage", "cam67890");
        X35MainActivity home = logInToHome();
        deviceList(home, "Garage");

        // Both paths must exist; one upload alone keeps the loop waiting.
        waitFor(() -> server.state().object("device-files/cacheDeviceModel/30001001/model.txt") != null
                && server.state().object("device-files/cacheDeviceModel/30001002/model.txt") != null);
    }
}
