/*
 * Shared steps for the free-cloud tests. offerOnHome seeds a new-cloud camera and two free goods,
 * logs in and waits for the offer dialog. toastShows searches the latest toast's view for a text.
 */
package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.activity.CloudTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.robolectric.shadows.ShadowToast;

/**
 * Steps of the free-cloud tests (job H3). Each case is a class of its own, so it runs first in a
 * fresh JVM: the list offers the free cloud once, after its first refresh, and what a case before
 * still has on its way when the next one logs in keeps that offer away.
 */
abstract class FreeCloudTestSupport extends CloudTestSupport {

    /**
     * Package-visible so the tests can compare the server's claim records against it.
     */
    static final int FREE_7 = 900;
    private static final int NEW_CLOUD = 16;

    /**
     * Fills home[0] with the logged-in home activity, which is how it hands back a second result
     * alongside the dialog.
     */
    FactoryPromotionCloudDialog offerOnHome(X35MainActivity[] home, String id) {
        // a device of the new cloud: the ad gift is its first-add gift, for a watched reward video
        cloudCamera(id, "Porch").capabilities.add(NEW_CLOUD);
        server.state().addFreeGoods("Free 7 days", 7, 1);
        server.state().addFreeGoods("Ad gift 30 days", 30, 2);
        home[0] = logInToHome();
        FactoryPromotionCloudDialog offer = waitForDialog(FactoryPromotionCloudDialog.class);
        // Shows that the 7-day goods is what is offered, not the 30-day ad gift.
        assertTrue(((TextView) offer.findViewById(R.id.cloud_days_tv)).getText().toString().contains("7"));
        return offer;
    }

    static boolean toastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        // Returns false when there is no toast yet, and also for a toast without a custom view.
        return toast != null && toast.getView() != null && find(toast.getView(), text) != null;
    }
}
