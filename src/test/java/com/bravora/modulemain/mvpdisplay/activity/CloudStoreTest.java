/*
 * Opens the cloud store from a camera card's entry and checks what the web page offers and what a
 * purchase does on the server. The page's HTML is fetched again from the URL the web view was last
 * given. A purchase is made by finding the first requestPaySign call with BUY and calling the
 * bridge object registered on the web view as store, since Robolectric's web view runs no script.
 * An order stays unpaid, with the not-paid dialog, until the test pays it on the server and a
 * pause and resume makes the store read it again.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job H2: the store from the card's cloud or 4G entry; an order stays unpaid until the cloud has it paid. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreTest extends CloudTestSupport {

    /**
     * Matches the page's store.requestPaySign call. Group 1 is a word and groups 2 and 3 are
     * integers. Groups 4 and 5 are single-quoted strings with no quote inside.
     */
    private static final Pattern BUY = Pattern.compile(
            "store\\.requestPaySign\\('(\\w+)', (\\d+), (\\d+), '([^']+)', '([^']+)'\\)");

    @Test
    public void storeListsPackagesAndAnOrderTurnsTheCloudOnOnlyWhenPaid() throws IOException {
        cloudCamera("30001001", "Porch");
        // Two cloud goods, both expected on the page as name plus day count.
        server.state().addGoods("Cloud 30", 30, 4.99, 1);
        server.state().addGoods("Cloud 365", 365, 39.99, 1);
        tapOnCard(logInToHome(), "Porch", R.id.cloud_tv);
        Intent intent = waitForStarted(CloudStoreActivity03.class.getName());
        ActivityController<CloudStoreActivity03> controller = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup();
        WebView web = controller.get().findViewById(R.id.cloud_store_wv);

        String page = pageOf(web);
        assertTrue(page, page.contains("Cloud 30: 30 days") && page.contains("Cloud 365: 365 days"));

        // Buys the first offer in page order. The server reports it unpaid, so the dialog shows
        // the not-paid text.
        buyFirst(web, page);
        CommonTipDialog result = waitForDialog(CommonTipDialog.class);
        assertEquals(controller.get().getString(R.string.main_store_pay_not_paid), text(result));
        // Exactly one order exists and its value is false, unpaid. While it is unpaid the camera's
        // cloud_id stays 0.
        Map<String, Boolean> orders = server.state().ordersOf(USER);
        assertEquals(1, orders.size());
        assertFalse(orders.values().iterator().next());
        assertEquals(0, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_id")).intValue());

        // the payment arrives on the cloud; back from the wallet the store reads it
        server.state().payOrder(orders.keySet().iterator().next());
        // Pausing and resuming stands for coming back from the wallet. The store checks the order
        // again, finds it paid and shows the success dialog, which the wait polls for.
        controller.pause().resume();
        waitFor(() -> controller.get().getString(R.string.main_store_pay_success).equals(text(waitForDialog(CommonTipDialog.class))));
        // Only after payment does the camera's cloud_status read 1.
        assertEquals(1, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_status")).intValue());
        // Confirming the success dialog leads on to CloudServiceActivityV2.
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitForStarted(CloudServiceActivityV2.class.getName());
    }

    @Test
    public void aFourGCameraStoreListsItsCardsDataPackagesAndAnOrderStaysUnpaid() throws IOException {
        // a 4G camera the list connects to at once (so its card's ICCID is read); its operator sells data
        server.state().enableCustomDisplay("cloud");
        // The LTE and pre-connect capabilities make the list connect at once, which is how the
        // ICCID set on the simulated camera reaches the app.
        server.state().addDeviceTo(USER, "30001001", "C6S", 1, "Porch", "cam12345").capabilities
                .addAll(Arrays.asList(DeviceWrapper.CAP_LTE, DeviceWrapper.CAP_PRE_CONNECT));
        SimCamera.add("30001001", "C6S", 1).setLogin("admin", "cam12345").set("89860000000000000001", "LTE", "ICCID");
        // The card belongs to the operator Mobile, so only Mobile's data goods should be offered,
        // not Other's and not the cloud goods.
        server.state().addSimCard("89860000000000000001", "Mobile");
        server.state().addSimPackage("89860000000000000001", "Starter", 1024, 30);
        server.state().addSimGoods("Mobile", "Data 10 GB", 10240, 30, 9.99);
        server.state().addSimGoods("Other", "Data 5 GB", 5120, 30, 4.99);
        server.state().addGoods("Cloud 30", 30, 4.99, 1);
        X35MainActivity home = logInToHome();
        deviceList(home, "Porch");
        DeviceWrapper porch = DeviceListManager.getDefault().findDevice("30001001");
        // The store is opened only after the ICCID has been read, because the offers depend on the
        // card.
        waitFor(() -> !TextUtils.isEmpty(porch.getDevice().getOptions().getLTEICCID()));
        tapOnCard(home, "Porch", R.id.cloud_tv);
        Intent intent = waitForStarted(CloudStoreActivity03.class.getName());
        assertEquals(22, intent.getIntExtra("from", 0));
        ActivityController<CloudStoreActivity03> controller = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup();
        WebView web = controller.get().findViewById(R.id.cloud_store_wv);

        // the data packages of the card's operator, no cloud goods
        String page = pageOf(web);
        assertTrue(page, page.contains("Data 10 GB: 10240 MB, 30 days")
                && !page.contains("Data 5 GB") && !page.contains("Cloud 30"));

        buyFirst(web, page);
        assertEquals(controller.get().getString(R.string.main_store_pay_not_paid), text(waitForDialog(CommonTipDialog.class)));
        Map<String, Boolean> orders = server.state().ordersOf(USER);
        assertEquals(1, orders.size());
        assertFalse(orders.values().iterator().next());
    }

    @Test
    public void aFailureMessageWithAnApostropheReachesThePageAsItIs() {
        cloudCamera("30001001", "Porch");
        tapOnCard(logInToHome(), "Porch", R.id.cloud_tv);
        Intent intent = waitForStarted(CloudStoreActivity03.class.getName());
        ActivityController<CloudStoreActivity03> controller = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup();
        WebView web = controller.get().findViewById(R.id.cloud_store_wv);

        // The message goes to the page as a javascript: call, which Robolectric keeps as the last
        // evaluated script.
        controller.get().loadJSPayFailedMsg("The order couldn't be created.");
        Matcher call = Pattern.compile("javascript:payFailedMsg\\((.*)\\)").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(call.matches());
        // the call's one argument, read as a string literal, is the message
        assertEquals("The order couldn't be created.", JsonParser.parseString(call.group(1)).getAsString());
    }

    /** The page the web view was given, as it comes from the cloud. */
    private static String pageOf(WebView web) throws IOException {
        // Opens the URL with a plain stream, because the Robolectric web view does not load it.
        // The result is the HTML the test server serves, decoded as UTF-8, and try-with-resources
        // closes the stream.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page's first Buy: it calls the app's bridge. */
    private static void buyFirst(WebView web, String page) {
        // Fails if the page has no Buy call. The fourth argument is HTML-escaped in the page, so
        // &amp; is turned back into & before the bridge gets it, as a browser would do.
        Matcher buy = BUY.matcher(page);
        assertTrue(buy.find());
        ((CloudStoreActivity03.StoreBridge) shadowOf(web).getJavascriptInterface("store")).requestPaySign(buy.group(1),
                Integer.parseInt(buy.group(2)), Integer.parseInt(buy.group(3)), buy.group(4).replace("&amp;", "&"), buy.group(5));
    }

    /**
     * Reads the dialog's content_tv text, which the tests compare with string resources.
     */
    private static String text(CommonTipDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString();
    }
}
