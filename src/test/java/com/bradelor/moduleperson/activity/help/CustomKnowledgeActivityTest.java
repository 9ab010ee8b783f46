/*
 * Opens the help screen by its route with a page address and a chat address, then feeds load
 * events by hand into the WebViewClient the screen installed on its WebView. Visibility of the web
 * view, the support bar and the error panel is read after each event. The events come in the order
 * start, optional error, finish, which is the order a real engine reports them in. The second test
 * passes no chat address and checks only the error path.
 */
package com.bradelor.moduleperson.activity.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job I6: a help page with the support bar that opens the chat; a page that cannot load shows the
 * network error with reload. The host has no web engine: the page's load events are handed to the
 * screen's own WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomKnowledgeActivityTest extends MeTabTest {

    @Test
    public void helpPageThenSupportChat() {
        logIn("kate@example.com", "katepw12");
        String page = server.getBaseUrl() + "/help/faq.html";
        String chat = server.getBaseUrl() + "/help/chat.html";
        CustomKnowledgeActivity help = openHelp(page, chat);
        WebView web = help.findViewById(R.id.custom_knowledge_webview);
        // Opening alone loads the address passed under BUNDLE_WEB_URL, before any load event has
        // fired.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Nothing reacts until these calls are made, because the host has no engine to report page
        // events.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, page, null);
        // The web view is hidden while the page loads and shown again when the finish event
        // arrives.
        assertEquals(View.INVISIBLE, web.getVisibility());
        client.onPageFinished(web, page);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.custom_knowledge_kefu_fl).getVisibility());

        help.findViewById(R.id.custom_knowledge_kefu_ll).performClick();
        // Tapping the support bar starts the chat screen, which loads the address passed under
        // BUNDLE_BOTTOM_URL.
        JivoChatActivity jivo = open(JivoChatActivity.class);
        assertEquals(chat, shadowOf((WebView) jivo.findViewById(R.id.person_web_view)).getLastLoadedUrl());
    }

    @Test
    public void unreachablePageOffersReload() {
        logIn("kate@example.com", "katepw12");
        String page = server.getBaseUrl() + "/help/faq.html";
        CustomKnowledgeActivity help = openHelp(page, null);
        WebView web = help.findViewById(R.id.custom_knowledge_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, page, null);
        // The error comes between start and finish. The finish that follows must not bring the web
        // view back, so the error panel stays in front.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", page);
        client.onPageFinished(web, page);

        assertEquals(View.VISIBLE, help.findViewById(R.id.webView_error_ll).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // A failed host lookup is reported with the network error text, and a reload link is
        // offered.
        assertEquals(help.getString(SrcStringManager.SRC_me_cloudStore_error_network),
                ((TextView) help.findViewById(R.id.error_tv)).getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.reload_tv).getVisibility());
    }

    /** No screen of the app links here; the page is opened by its route with the two addresses. */
    private static CustomKnowledgeActivity openHelp(String page, String chat) {
        // Both extras are set on the route before navigation, and open then builds the screen that
        // the route started.
        RouterUtil.build("/ModulePerson/CustomKnowledgeActivity")
                .withString(CustomKnowledgeActivity.BUNDLE_WEB_URL, page)
                .withString(CustomKnowledgeActivity.BUNDLE_BOTTOM_URL, chat)
                .navigation();
        return open(CustomKnowledgeActivity.class);
    }
}
