/*
 * Shared steps for the cloud tests, built on the settings steps. Before each test the cloud
 * helper's cached packages and goods are cleared. cloudCamera registers a camera offering cloud
 * storage both on the simulated server and as a simulated device. openStorage walks from the
 * device's settings to its storage page.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.bravora.modulesrc.SrcStringManager.SRC_deviceSetting_Storage_settings;

import com.bravora.modulemain.x350.SettingTestSupport;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.dalvafen.host.cloud.CloudState;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Before;

/** Steps of the cloud tests: a camera that can take cloud storage, with the app's cloud store on. */
public abstract class CloudTestSupport extends SettingTestSupport {

    /** Capability the cloud helper takes as cloud support. */
    private static final int CLOUD_CAPABILITY = 17;

    @Before
    public void forgetCloudServices() {
        // the account's packages are cached in a static: a fresh run has none loaded
        CloudHelper.clearServicesAndGoods();
    }

    protected CloudState.Device cloudCamera(String id, String name) {
        server.state().enableCustomDisplay("cloud");
        // Uses the same model, channel count and password that camera() is given below, so the
        // server record and the simulated device agree.
        CloudState.Device device = server.state().addDeviceTo(USER, id, "C6S", 1, name, "cam12345");
        // the list keeps it connected, so the offers that follow a connection come
        device.capabilities.addAll(java.util.Arrays.asList(CLOUD_CAPABILITY, DeviceWrapper.CAP_PRE_CONNECT));
        camera(id, name, "cam12345");
        // Returns the server record so a test can change its capabilities further.
        return device;
    }

    /** Logs in and opens the storage page of the device's settings. */
    protected X35DevSettingStorageActivity openStorage(String name) {
        X35DevSettingSingleActivity settings = openSettings(name);
        // The row is found by its localized title text.
        click(row(settings, settings.getString(SRC_deviceSetting_Storage_settings)));
        return next(settings, X35DevSettingStorageActivity.class);
    }
}
