/*
 * Maps a settings-row tag to the screen it opens. Channel rows carry their channel number after a
 * prefix; the other tags are fixed names. Every opened page receives all extras of the calling
 * activity, plus a page-specific flag or channel number.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;

import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.x350.model.X35DevSettingGatewayVM;
import com.bravora.modulemain.x350.model.X35DevSettingStorageVM;

/**
 * Opens the page of a row of the gateway / NVR settings (X35DevSettingGatewayVM tags) with the
 * extras of the page the row is on.
 */
final class X35DevSettingGatewayPages {

    private X35DevSettingGatewayPages() {
    }

    /**
     * A null tag or any tag not listed opens nothing.
     */
    static void open(Activity activity, String tag) {
        if (tag == null) {
            return;
        }
        Intent intent = null;
        // A tag made of the channel prefix plus digits yields that number; for example prefix plus
        // "3" puts channel 3 into the extra. The suffix must be a plain decimal integer for
        // parseInt to succeed.
        if (tag.startsWith(X35DevSettingGatewayVM.TAG_CHANNEL)) {
            intent = new Intent(activity, X35DevSettingGwChannelSettingActivity.class).putExtras(activity.getIntent())
                    .putExtra("channel", Integer.parseInt(tag.substring(X35DevSettingGatewayVM.TAG_CHANNEL.length())));
        } else {
            switch (tag) {
                case "gw_item_storage":
                    intent = new Intent(activity, X35DevSettingStorageActivity.class).putExtras(activity.getIntent())
                            .putExtra(X35DevSettingStorageVM.IS_GATEWAY_ENTER, true);
                    break;
                case "gw_item_time":
                    intent = new Intent(activity, X35DevSettingGwTimeSettingActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_firmware":
                    // Firmware opens through the router with a copy of the current extras bundle
                    // and returns at once, because no intent is left for the shared start call.
                    RouterUtil.build("/ModuleMain/X35GateWayFirmwareUpgradeActivity").with(activity.getIntent().getExtras()).navigation(activity);
                    return;
                case "gw_item_adv":
                    intent = new Intent(activity, X35DevSettingAdvSettingActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_about":
                    intent = new Intent(activity, X35DevSettingAboutActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_detection":
                    intent = new Intent(activity, X35DevSettingDetectionAlarmActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_frames":
                    intent = new Intent(activity, X35DevSettingFramesActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_night_mode":
                    intent = new Intent(activity, X35DevSettingNightModeActivity.class).putExtras(activity.getIntent());
                    break;
                case "gw_item_channel_storage":
                    intent = new Intent(activity, X35DevSettingStorageActivity.class).putExtras(activity.getIntent())
                            .putExtra(X35DevSettingStorageVM.IS_GATEWAY_CHANNEL_ENTER, true);
                    break;
                default:
                    break;
            }
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
