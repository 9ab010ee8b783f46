/*
 * Checks the first choices after the add button. The camera method list has two rows, and its
 * Wi-Fi row leads to the power-on guide with the option of more methods and a preset serial. The
 * fuller list opened for a Wi-Fi camera has four rows, and its last row leads to the add-by-ID
 * form.
 */
package com.dalvafen.device.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C1: from the home's add button, the kind of device, then the way to add it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTypeActivityTest extends DeviceTestSupport {

    @Test
    public void cameraLeadsToMethodsAndWifiCameraToPowerOnGuide() {
        // methods() yields the page whose list holds one row per camera kind.
        RecyclerView rows = methods().findViewById(R.id.rv_add_device_method);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is clicked first; its start is only checked after the row titles are read.
        clickRow(rows, 0);
        // each row reads as the kind of camera it adds
        assertEquals("Wi-Fi camera", rowText(rows, 0));
        assertEquals("4G/5G camera", rowText(rows, 1));

        Intent guide = waitForStarted(X35DevPowerOnActivity.class);
        assertTrue(guide.getBooleanExtra("showMoreMethod", false));
        // The guide receives a setup info already carrying this serial, so later screens can tell
        // which entry point was taken.
        assertEquals("JAB", ((DeviceSetupInfo) guide.getSerializableExtra("INTENT_SETUP_INFO")).getSerialId());
    }

    @Test
    public void moreMethodsListTheOtherWays() {
        // Building the page with the Wi-Fi camera method gives the longer list, not the two-row
        // one.
        Intent intent = new Intent().putExtra(AddDeviceMethodActivity.ADD_METHOD, AddDeviceMethodActivity.ADD_METHOD_WIFI_CAMERA);
        AddDeviceMethodActivity methods = Robolectric.buildActivity(AddDeviceMethodActivity.class, intent).setup().get();
        RecyclerView rows = methods.findViewById(R.id.rv_add_device_method);
        assertEquals(4, rows.getAdapter().getItemCount());

        // Row 3 is the last of the four rows and the one that opens the ID form.
        clickRow(rows, 3);
        waitForStarted(AddIDDeviceActivity.class);
    }

    /**
     * Reads the title of a row's view holder. findViewHolderForAdapterPosition returns null for a
     * row that is not laid out, so the row must already be on screen.
     */
    private static String rowText(RecyclerView rows, int position) {
        TextView title = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_add_device_method);
        return title.getText().toString();
    }
}
