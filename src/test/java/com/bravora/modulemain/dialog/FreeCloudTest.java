/*
 * Robolectric test that confirming the free cloud offer shown after login claims the offer and
 * binds it to the device, while the ad gift stays unclaimed.
 */
package com.bravora.modulemain.dialog;

import static com.bravora.modulesrc.SrcStringManager.SRC_cloud_package_promotion_join_success;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job H3: the free cloud offered when the device connects; no ad, no ad gift. */
@RunWith(RobolectricTestRunner.class)
public class FreeCloudTest extends FreeCloudTestSupport {

    @Test
    public void theFreeCloudIsTakenAndBoundWhileTheAdGiftNeedsAnAd() {
        X35MainActivity[] home = new X35MainActivity[1];
        // Confirms the 7-day offer straight after offerOnHome has checked it.
        click(offerOnHome(home, "30001001").findViewById(R.id.confirm_tv));

        waitFor(() -> toastShows(home[0].getString(SRC_cloud_package_promotion_join_success)));
        // cloud_status 1 on channel 0 shows that the package is now bound on the server.
        assertEquals(1, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_status")).intValue());
        // the ad stand-in fills no reward video: the ad gift is not taken
        assertEquals(List.of(FREE_7), server.state().freeClaimsOf("30001001"));
    }
}
