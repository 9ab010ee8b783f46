package com.bravora.modulemain.dialog;

import static com.bravora.modulesrc.SrcStringManager.SRC_cloud_package_promotion_join_fail;
import static com.bravora.modulesrc.SrcStringManager.SRC_cloud_package_promotion_join_success;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job H3: the free cloud offered when the device connects; taken once per device; no ad, no ad gift. */
@RunWith(RobolectricTestRunner.class)
public class FreeCloudTest extends CloudTestSupport {

    private static final int FREE_7 = 900;
    private static final int NEW_CLOUD = 16;

    private FactoryPromotionCloudDialog offerOnHome(X35MainActivity[] home, String id) {
        // a device of the new cloud: the ad gift is its first-add gift, for a watched reward video;
        // each test its own id: the app keeps a device's connection for the whole run
        cloudCamera(id, "Porch").capabilities.add(NEW_CLOUD);
        server.state().addFreeGoods("Free 7 days", 7, 1);
        server.state().addFreeGoods("Ad gift 30 days", 30, 2);
        home[0] = logInToHome();
        FactoryPromotionCloudDialog offer = waitForDialog(FactoryPromotionCloudDialog.class);
        assertTrue(((TextView) offer.findViewById(R.id.cloud_days_tv)).getText().toString().contains("7"));
        return offer;
    }

    @Test
    public void theFreeCloudIsTakenAndBoundWhileTheAdGiftNeedsAnAd() {
        X35MainActivity[] home = new X35MainActivity[1];
        click(offerOnHome(home, "30001001").findViewById(R.id.confirm_tv));

        waitFor(() -> toastShows(home[0].getString(SRC_cloud_package_promotion_join_success)));
        assertEquals(1, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_status")).intValue());
        // the ad stand-in fills no reward video: the ad gift is not taken
        assertEquals(List.of(FREE_7), server.state().freeClaimsOf("30001001"));
    }

    @Test
    public void aFreeCloudTheDeviceTookAlreadyIsRefused() {
        X35MainActivity[] home = new X35MainActivity[1];
        FactoryPromotionCloudDialog offer = offerOnHome(home, "30001002");
        server.state().claimFree("30001002", FREE_7); // taken meanwhile from another phone of the account
        click(offer.findViewById(R.id.confirm_tv));

        waitFor(() -> toastShows(home[0].getString(SRC_cloud_package_promotion_join_fail)));
        assertEquals(0, ((Number) server.state().cameraOf(USER, "30001002", 0).get("cloud_status")).intValue());
        assertEquals(List.of(FREE_7), server.state().freeClaimsOf("30001002"));
    }

    private static boolean toastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() != null && find(toast.getView(), text) != null;
    }
}
