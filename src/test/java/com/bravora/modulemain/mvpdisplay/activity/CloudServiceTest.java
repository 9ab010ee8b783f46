package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;

import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.view.X35DevSettingStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job H1: a device's cloud service page, from its settings' storage page. */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest extends CloudTestSupport {

    @Test
    public void cloudServicePageShowsTheChannelsPackage() {
        cloudCamera("30001001", "Porch");
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        X35DevSettingStorageActivity storage = openStorage("Porch");

        waitFor(() -> storage.findViewById(R.id.tv_cloud_service) != null);
        click(storage.findViewById(R.id.tv_cloud_service));
        CloudServiceActivityV2 service = next(storage, CloudServiceActivityV2.class);

        waitFor(() -> "Cloud 30".contentEquals(((TextView) service.findViewById(R.id.cloud_service_event_card_tv)).getText()));
        String left = ((TextView) service.findViewById(R.id.cloud_service_hasday_day)).getText().toString();
        org.junit.Assert.assertTrue(left, left.contains("30") || left.contains("29"));
    }
}
