/*
 * Robolectric test that a free cloud offer already claimed for the device is refused. The claim is
 * made on the server between the offer showing and its confirm. The app must then show the failure
 * toast and leave the device without cloud.
 */
package com.bravora.modulemain.dialog;

import static com.bravora.modulesrc.SrcStringManager.SRC_cloud_package_promotion_join_fail;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job H3: the free cloud is taken once per device. */
@RunWith(RobolectricTestRunner.class)
public class FreeCloudTakenTest extends FreeCloudTestSupport {

    @Test
    public void aFreeCloudTheDeviceTookAlreadyIsRefused() {
        // A one-element array that offerOnHome fills with the home activity, so the toast text can
        // be read from it later.
        X35MainActivity[] home = new X35MainActivity[1];
        FactoryPromotionCloudDialog offer = offerOnHome(home, "30001002");
        server.state().claimFree("30001002", FREE_7); // taken meanwhile from another phone of the account
        click(offer.findViewById(R.id.confirm_tv));

        waitFor(() -> toastShows(home[0].getString(SRC_cloud_package_promotion_join_fail)));
        // cloud_status stays 0, read as a Number and compared as an int.
        assertEquals(0, ((Number) server.state().cameraOf(USER, "30001002", 0).get("cloud_status")).intValue());
        // Exactly one FREE_7 claim remains, so the refused confirm added no second one.
        assertEquals(List.of(FREE_7), server.state().freeClaimsOf("30001002"));
    }
}
