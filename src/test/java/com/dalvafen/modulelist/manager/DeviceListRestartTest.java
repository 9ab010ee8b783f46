/*
 * The first case lists two cameras, then simulates a killed process by clearing DeviceListManager
 * and stopping the server. It starts a new home activity from the same intent and checks that both
 * cameras are still listed. The second case leaves a schema-13 devices.db on disk, then saves and
 * reads back a PTZ preset through DataBus. That exercises the database upgrade and the
 * magnification column.
 */
package com.dalvafen.modulelist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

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
        // The original intent is kept so the new home activity starts exactly as the first one
        // did.
        Intent start = home.getIntent();

        // the app goes to the background and its process is killed (no onDestroy then): what it
        // held in memory goes, and the cloud is out of reach
        homeController.pause().stop();
        // Clearing the in-memory list means any devices that show afterwards must come from what
        // was saved on the phone.
        DeviceListManager.getDefault().clear();
        server.stop();

        // setup drives create, start and resume, so the new screen loads its list with the server
        // unreachable.
        X35MainActivity again = Robolectric.buildActivity(X35MainActivity.class, start).setup().get();
        deviceList(again, "Porch");
        assertNotNull(card(again, "Garden"));
        // Exactly 2 shows that the list was restored once, with neither camera duplicated.
        assertEquals(2, DeviceListManager.getDefault().getListSize());
    }

    @Test
    public void aDatabaseOfAnOlderAppIsUpgradedAndKeepsPresets() {
        // devices.db as an app of schema version 13 left it: its list and log tables, no presets
        File file = RuntimeEnvironment.getApplication().getDatabasePath("devices.db");
        // The databases directory need not exist yet, and openOrCreateDatabase would fail without
        // it.
        file.getParentFile().mkdirs();
        try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            old.execSQL("CREATE TABLE LOCAL_LIST_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, ACCOUNT TEXT, DEVICE_LIST TEXT, GROUP_LIST TEXT)");
            old.execSQL("CREATE TABLE LOCAL_LOG_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, CONTENT TEXT, TAG INTEGER DEFAULT 0)");
            // A version below the app's own makes its open helper run onUpgrade on first use,
            // rather than onCreate.
            old.setVersion(13);
        }

        // a PTZ preset saved on the phone reads back with its magnification
        DataBus.request(25, "30001001_0", 3, 3, "Gate", 1.5);
        // A one-slot array lets the callback lambda hand back its result.
        String[] presets = {null};
        DataBus.requestForResult(26, (BusCallback) (code, data, e) -> presets[0] = data, "30001001_0");
        // The expected JSON includes presetMagnification 1.5, so the preset round-trips through a
        // table created by the upgrade.
        assertEquals("[{\"presetPosition\":3,\"presetValue\":3,\"presetName\":\"Gate\",\"presetMagnification\":1.5}]", presets[0]);
    }
}
