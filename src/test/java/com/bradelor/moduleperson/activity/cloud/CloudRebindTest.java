/*
 * Robolectric tests of moving a cloud package to a camera that has none, through three entry
 * points: the storage page with an idle package, the same page when another device holds the
 * chosen package, and the offline-device migrate screen. Each test seeds the cloud server, drives
 * the screens, and ends by checking the server's camera record, where cloud_status and cloud_id
 * show the binding.
 */
package com.bradelor.moduleperson.activity.cloud;

import static com.bravora.modulesrc.SrcStringManager.SRC_myDevice_offline;
import static com.bravora.modulesrc.SrcStringManager.SRC_playback_have_cloud_can_migrate;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job H4: a package of the account is migrated (bound) to a device that has none. */
@RunWith(RobolectricTestRunner.class)
public class CloudRebindTest extends CloudTestSupport {

    @Test
    public void anIdlePackageIsMigratedToTheDeviceFromItsStoragePage() {
        // One camera and one package bound to nothing, so the migrate list is expected to show
        // exactly one row.
        cloudCamera("30001001", "Porch");
        server.state().addCloudPackage(USER, "Cloud 30", 30);
        X35DevSettingStorageActivity storage = openStorage("Porch");

        waitFor(() -> storage.findViewById(R.id.tv_cloud_service) != null);
        click(storage.findViewById(R.id.tv_cloud_service));
        // The tip dialog must carry the migrate offer text, which shows that the page offered
        // migration and not some other prompt.
        CommonTipDialog offer = waitForDialog(CommonTipDialog.class);
        assertEquals(storage.getString(SRC_playback_have_cloud_can_migrate),
                ((TextView) offer.findViewById(R.id.content_tv)).getText().toString());
        click(offer.findViewById(R.id.dialog_confirm_btn));

        migrate(next(storage, CloudRebindActivityV2.class), 1, "Cloud 30");
        // cloud_status 1 on Porch's channel 0 is the server record that the test takes as the
        // package being bound.
        assertEquals(1, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_status")).intValue());
    }

    @Test
    public void thePackageChosenFromAnotherDeviceIsTheOneMigrated() {
        cloudCamera("30001001", "Porch");
        camera("30001002", "Garage", "cam12345");
        server.state().addCloudPackage(USER, "Idle 30", 30);
        server.state().addBoundCloudPackage(USER, "30001002", 0, "Held 90", 90);
        // The held package's id is read before the move, so the test can check that this package,
        // and not the idle one, reached Porch.
        Object held = server.state().cameraOf(USER, "30001002", 0).get("cloud_id");
        X35DevSettingStorageActivity storage = openStorage("Porch");

        waitFor(() -> storage.findViewById(R.id.tv_cloud_service) != null);
        click(storage.findViewById(R.id.tv_cloud_service));
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));

        // Two rows, the idle package and the held package; the held one is picked.
        migrate(next(storage, CloudRebindActivityV2.class), 2, "Held 90");
        // the list refresh the move starts has landed (a case ended with it in flight leaves the next one no list)
        waitFor(() -> DeviceListManager.getDefault().findDevice("30001001").getCameraInfo(0).getCloud_id() > 0);
        assertEquals(held, server.state().cameraOf(USER, "30001001", 0).get("cloud_id"));
    }

    @Test
    public void thePackageOfAnOfflineDeviceIsMigratedToTheDeviceThatConnected() {
        cloudCamera("30001001", "Porch");
        server.state().addDeviceTo(USER, "30001002", "C6S", 1, "Garage", "cam12345"); // no camera: offline
        server.state().addBoundCloudPackage(USER, "30001002", 0, "Held 90", 90);
        Object held = server.state().cameraOf(USER, "30001002", 0).get("cloud_id");
        X35MainActivity home = logInToHome();
        // Waits until the app's list has loaded Garage and shows it offline, before its offline
        // time is changed.
        waitFor(() -> DeviceListManager.getDefault().findDevice("30001002") != null
                && DeviceListManager.getDefault().findDevice("30001002").getConnectDescription() == SRC_myDevice_offline);
        // seen offline for four days: it looks offline
        DeviceListManager.getDefault().findDevice("30001002").getDevStatusHelper().offlineTime -= 4 * 24 * 3600 * 1000L;

        // what the list's offline-migrate prompt (case 10) opens for Porch once confirmed: the home's list marks
        // no device new, so it arms no such prompt
        DeviceWrapper porch = DeviceListManager.getDefault().findDevice("30001001");
        // The route's extras come from the list presenter's handleDevCloudBind for Porch, and home
        // is the screen that navigates.
        RouterUtil.build("/ModulePerson/CloudOfflineRebindActivityV2").with(new X35DeviceListPresenter().handleDevCloudBind(porch)).navigation(home);
        // One row, Garage: the offline device whose package is offered.
        migrate(next(home, CloudOfflineRebindActivityV2.class), 1, "Garage");
        // As in the package-choice test, the list refresh must land before the test ends.
        waitFor(() -> DeviceListManager.getDefault().findDevice("30001001").getCameraInfo(0).getCloud_id() > 0);
        assertEquals(held, server.state().cameraOf(USER, "30001001", 0).get("cloud_id"));
        // Garage keeps its camera record, but its cloud_id drops to 0, so the package moved rather
        // than being copied.
        assertEquals(0, ((Number) server.state().cameraOf(USER, "30001002", 0).get("cloud_id")).intValue());
    }

    /** Once the migrate list holds its rows, picks the one showing the text and migrates it. */
    private static void migrate(CloudRebindActivityV2 rebind, int rows, String text) {
        // The rows are RecyclerView children, so only laid-out rows are scanned; layOut runs
        // inside the wait so that data arriving late is laid out too.
        RecyclerView list = rebind.findViewById(com.bradelor.moduleperson.R.id.person_list_recyclerview);
        // A one-slot array lets the lambda hand back the row it found.
        View[] chosen = new View[1];
        waitFor(() -> {
            layOut(rebind);
            for (int i = 0; i < list.getChildCount(); i++) {
                // If several rows match, the last one is kept.
                if (find(list.getChildAt(i), text) != null) chosen[0] = list.getChildAt(i);
            }
            // Both the row count and a match are required, so a half-filled list is never tapped.
            return list.getChildCount() == rows && chosen[0] != null;
        });
        click(chosen[0]);
        click(rebind.findViewById(com.bradelor.moduleperson.R.id.person_list_bottom_btn));
        // The rebind screen finishing is taken as the move being done.
        waitFor(rebind::isFinishing);
    }
}
