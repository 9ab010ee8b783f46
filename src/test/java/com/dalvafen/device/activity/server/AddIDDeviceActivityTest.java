/*
 * Covers the ID form in two modes. Started from the type list, it adds a new device. Started with
 * uid_key, it edits one already on the account. Each run checks the cloud's stored record. Rows
 * are filled through the type helper, which lays out the list first so every row's view holder
 * exists.
 */
package com.dalvafen.device.activity.server;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job C3: a device added by its cloud ID; an added device's name, user and password edited. */
@RunWith(RobolectricTestRunner.class)
public class AddIDDeviceActivityTest extends DeviceTestSupport {

    /** Types into the form's row (0 id, 1 name, 2 user, 3 password). */
    private static void type(AddIDDeviceActivity form, int row, String text) {
        // The list is measured and laid out at a phone-sized 1080x1920; without a layout the view
        // holder lookup returns null and the cast line throws.
        RecyclerView rows = form.findViewById(R.id.dev_item_rv);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((EditText) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_content_edt)).setText(text);
    }

    @Test
    public void deviceIsAddedByItsCloudId() {
        // The cloud must know the device and the simulated camera must accept the login; otherwise
        // the add has nothing to succeed against.
        server.state().addDevice("3400000001", "C6S", 1);
        SimCamera.add("3400000001", "C6S", 1).setLogin("admin", "Cam1!pass");
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        // Row 4 of the type list is the entry to the ID form.
        clickRow(types.findViewById(R.id.device_type_rv), 4);
        AddIDDeviceActivity form = follow(AddIDDeviceActivity.class);
        type(form, 0, "3400000001");
        type(form, 1, "Garage");
        // Row 2, the user, is left as the form fills it; only ID, name and password are typed.
        type(form, 3, "Cam1!pass");
        click(form.findViewById(R.id.complete_tv));

        // The add finishes in the background, so the test waits until the account holds a device.
        waitFor(() -> !server.state().devicesOf(USER).isEmpty());
        Map<String, Object> record = server.state().devicesOf(USER).get(0);
        assertEquals("Garage", record.get("nickname"));
        assertEquals("Cam1!pass", record.get("device_password"));
    }

    @Test
    public void addedDeviceIsEdited() {
        server.state().addDevice("3400000002", "C6S", 1);
        // the camera's password was changed on the camera itself
        SimCamera.add("3400000002", "C6S", 1).setLogin("admin", "New2!pass");
        // Logging in through the API gives a token for setting up the starting state without the
        // UI.
        String token = call("/user/login", "account", USER, "password", PASSWORD).get("access_token").getAsString();
        // The device is stored with the old password, so the edit has something to change.
        call("/device/add", "access_token", token, "eseeid", "3400000002", "nickname", "Hall",
                "device_user", "admin", "device_password", "Cam1!pass");
        // The list is refreshed so findDevice can see the device that was added through the API.
        DeviceListManager.getDefault().refresh(0, null);
        waitFor(() -> DeviceListManager.getDefault().findDevice("3400000002") != null);

        // Passing uid_key opens the form for the existing device, not for a new one.
        AddIDDeviceActivity form = open(new Intent(RuntimeEnvironment.getApplication(), AddIDDeviceActivity.class)
                .putExtra("uid_key", "3400000002"));
        type(form, 1, "Stairs");
        type(form, 3, "New2!pass");
        click(form.findViewById(R.id.complete_tv));

        // The record map is taken before the save completes; the wait polls that same map for the
        // new name.
        Map<String, Object> record = server.state().devicesOf(USER).get(0);
        waitFor(() -> "Stairs".equals(record.get("nickname")));
        assertEquals("New2!pass", record.get("device_password"));
    }
}
