/*
 * Static helpers for the two policy links. They return the localized policy titles, open each
 * policy page through LoginActivityUtils.showProtocol with a fixed URL, and build a SpanText that
 * makes those titles clickable inside caller-supplied text.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Context;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.modulesrc.SrcStringManager;

public class ProtocolUtil {

    /**
     * The titles are looked up as plain strings without brackets, so source must contain them
     * exactly as getUserPolicy and getPrivacyPolicy return them. Links use colour src_c1.
     */
    public static SpanText getProtocolSpanText(Context context, String source){
        String userPolicy = getUserPolicy(context);
        String privacyPolicy = getPrivacyPolicy(context);

        int colorLink = context.getResources().getColor(R.color.src_c1);
        SpanText spanText = new SpanText(source);
        spanText.setSpanText(userPolicy).setClickableSpan(colorLink, view -> ProtocolUtil.showUserPolicy(context));
        spanText.setSpanText(privacyPolicy).setClickableSpan(colorLink, view -> ProtocolUtil.showPrivacyPolicy(context));

        return spanText;
    }

    public static void showUserPolicy(Context context) {
        // The page title shown comes from SrcStringManager, while span matching uses the module's
        // R.string titles.
        LoginActivityUtils.showProtocol(context, context.getString(SrcStringManager.SRC_person_userPolicy), "https://www.vendor.example/useragreement.html");
    }

    public static void showPrivacyPolicy(Context context) {
        // ProtocolActivity compares against this exact privacy URL and may replace it with the
        // configured one.
        LoginActivityUtils.showProtocol(context, context.getString(SrcStringManager.SRC_person_privacyPolicy), "https://www.vendor.example/privacypolicy.html");
    }

    public static String getPrivacyPolicy(Context context) {
        return context.getString(R.string.person_privacyPolicy);
    }

    public static String getUserPolicy(Context context) {
        return context.getString(R.string.person_userPolicy);
    }
}
