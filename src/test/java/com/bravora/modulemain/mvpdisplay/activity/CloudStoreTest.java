package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job H2: the store from the card's cloud entry; an order stays unpaid until the cloud has it paid. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoreTest extends CloudTestSupport {

    private static final Pattern BUY = Pattern.compile(
            "store\\.requestPaySign\\('(\\w+)', (\\d+), (\\d+), '([^']+)', '([^']+)'\\)");

    @Test
    public void storeListsPackagesAndAnOrderTurnsTheCloudOnOnlyWhenPaid() throws IOException {
        cloudCamera("30001001", "Porch");
        server.state().addGoods("Cloud 30", 30, 4.99, 1);
        server.state().addGoods("Cloud 365", 365, 39.99, 1);
        tapOnCard(logInToHome(), "Porch", R.id.cloud_tv);
        Intent intent = waitForStarted(CloudStoreActivity03.class.getName());
        ActivityController<CloudStoreActivity03> controller = Robolectric.buildActivity(CloudStoreActivity03.class, intent).setup();
        WebView web = controller.get().findViewById(R.id.cloud_store_wv);

        // the page the web view was given, as it comes from the cloud
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("Cloud 30: 30 days") && page.contains("Cloud 365: 365 days"));

        // the page's first Buy calls the app's bridge
        Matcher buy = BUY.matcher(page);
        assertTrue(buy.find());
        ((CloudStoreActivity03.StoreBridge) shadowOf(web).getJavascriptInterface("store")).requestPaySign(buy.group(1),
                Integer.parseInt(buy.group(2)), Integer.parseInt(buy.group(3)), buy.group(4).replace("&amp;", "&"), buy.group(5));
        CommonTipDialog result = waitForDialog(CommonTipDialog.class);
        assertEquals(controller.get().getString(R.string.main_store_pay_not_paid), text(result));
        Map<String, Boolean> orders = server.state().ordersOf(USER);
        assertEquals(1, orders.size());
        assertFalse(orders.values().iterator().next());
        assertEquals(0, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_id")).intValue());

        // the payment arrives on the cloud; back from the wallet the store reads it
        server.state().payOrder(orders.keySet().iterator().next());
        controller.pause().resume();
        waitFor(() -> controller.get().getString(R.string.main_store_pay_success).equals(text(waitForDialog(CommonTipDialog.class))));
        assertEquals(1, ((Number) server.state().cameraOf(USER, "30001001", 0).get("cloud_status")).intValue());
        click(waitForDialog(CommonTipDialog.class).findViewById(R.id.dialog_confirm_btn));
        waitForStarted(CloudServiceActivityV2.class.getName());
    }

    private static String text(CommonTipDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString();
    }
}
