/*
 * Checks the device list's promotional entries against a fake cloud server. A server-defined
 * banner advert must appear as a list row, load its image from the server and open its target
 * link. The ad network slots must stay empty. A support-company setting must add an online-service
 * icon to the card after a later refresh, and that icon opens the support centre with the device
 * id and the online-service flag. png builds a real image so the banner row has bytes it can
 * decode.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.dalvafen.host.cloud.CloudServer.Reply;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Job B14: the list's ads and entries: the ad networks (stand-in) fill nothing, the cloud's own
 * banner and the maker's online service open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DeviceListAdTest extends HomeTestSupport {

    @Test
    public void listShowsWithoutAdNetworkAdsAndTheCloudBannerOpensItsPage() throws IOException {
        // A 750 by 300 image, served below as PNG bytes at a fixed route on the fake server.
        byte[] banner = png(750, 300);
        server.route("/ad/banner.png", r -> Reply.bytes("image/png", banner));
        Map<String, Object> advert = new LinkedHashMap<>();
        // adv_type 0 with a load URL and a skip URL; the skip URL is the page the banner click
        // must open.
        advert.put("adv_type", 0);
        advert.put("img_loadurl", server.getBaseUrl() + "/ad/banner.png");
        advert.put("img_skipurl", "https://example.com/offer");
        // Registered under "eseecloud_deviceList", the placement key the list's banner request is
        // checked against.
        server.state().addAdvert("eseecloud_deviceList", advert);
        camera("30001001", "Porch", "cam12345");
        // Arguments are passed as the server API takes them; they tie Porch to a support company
        // flagged for online service.
        server.state().setSupportCompany("30001001", 7, true);
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");

        // the banner row shows above the device; no native ad row, the bottom ad space stays hidden
        waitFor(() -> bannerImage(home) != null && bannerImage(home).hasOnClickListeners());
        // No native ad container in the tree, and the bottom ad space is GONE, so only the cloud's
        // banner is shown.
        assertNull(home.findViewById(R.id.native_ad_container));
        assertEquals(View.GONE, home.findViewById(R.id.ad_container_fl).getVisibility());
        assertEquals(View.VISIBLE, deviceListCard(home, "Porch").getVisibility());

        click(bannerImage(home));
        // Passing null accepts whichever activity start comes next, here the browser intent for
        // the banner's link.
        Intent page = waitForStarted(null);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://example.com/offer", page.getDataString());

        // the maker's online service (a third-party chat): the list learns who serves the device
        // after loading it, so the card shows the entry from the next pull to refresh on
        View refresh = home.findViewById(R.id.list_rv);
        while (!(refresh instanceof SmartRefreshLayout)) refresh = (View) refresh.getParent();
        ((SmartRefreshLayout) refresh).autoRefresh();
        waitFor(() -> deviceListCard(home, "Porch").findViewById(R.id.service_iv).getVisibility() == View.VISIBLE);
        tapOnCard(home, "Porch", R.id.service_iv);
        Intent chat = waitForStarted(SupportCenterActivity.class.getName());
        // The support centre must receive the device id and the online-service flag as intent
        // extras.
        assertEquals("30001001", chat.getStringExtra(SupportCenterActivity.BUNDLE_DEVICE_ID));
        assertTrue(chat.getBooleanExtra(SupportCenterActivity.BUNDLE_IS_ONLINE_SERVICE, false));
    }

    private static View bannerImage(X35MainActivity home) {
        layOut(home);
        RecyclerView list = home.findViewById(R.id.list_rv);
        // Finds the first banner image among the list's currently bound rows, or null if no banner
        // row is bound.
        return list.findViewById(R.id.item_ad_iv);
    }

    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            // The left half is painted one colour and the right half another.
            for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? 0x2E7D32 : 0xF9A825);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
