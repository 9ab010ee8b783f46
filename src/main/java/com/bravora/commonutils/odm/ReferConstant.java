/*
 * Constants that name the source of a visit to the cloud-store page.
 */
package com.bravora.commonutils.odm;

/**
 * Where the user came from when a store page opens: the page gets the tag in its bundle under
 * REFER_FROM.
 */
public class ReferConstant {

    /**
     * Only the key; the value stored under it is a referTag string.
     */
    public static final String REFER_FROM = "refer_from";

    /**
     * Each constant carries a lowercase tag that differs from its name. Code that reads the bundle
     * must therefore compare against referTag, not name() or toString().
     */
    public enum CloudStoreV03 {
        REFER_ALARM_MESSAGE_DETAIL_BANNER("alarm_message_detail_banner"),
        REFER_ALARM_MESSAGE_PLAYBACK("alarm_message_playback"),
        REFER_CLOUD_DIALOG_GO("cloud_dialog_go"),
        REFER_CLOUD_PLAYBACK_FAST_PLAY("cloud_playback_fast_play"),
        REFER_COULD_SERVER_MANAGER("could_server_manager"),
        REFER_COULD_SHOP_ME("could_shop_me"),
        REFER_DEVICE_LIST_4G_EXPIRE("device_list_4g_expire"),
        REFER_DEVICE_LIST_CARD_GO("device_list_card_go"),
        REFER_DEVICE_LIST_CLOUD_EXPIRE("device_list_cloud_expire"),
        REFER_DEVICE_LIST_TOP_BANNER("device_list_top_banner"),
        REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY("live_preview_alway_high_quality"),
        REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY("message_buy_cloud_to_check_seven_day"),
        REFER_MESSAGE_DETAILS_BUY_CLOUD_SEE_COMPLETE("message_details_buy_cloud_see_complete"),
        REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE("message_playback_buy_cloud_see_complete"),
        REFER_ON_TRAIL_INFO_DEVICE_LIST_CARD("on_trail_info_device_list_card"),
        REFER_ON_TRAIL_INFO_DEVICE_PLAY("on_trail_info_device_play"),
        REFER_PREVIEW_BANNER("preview_banner"),
        REFER_SYSTEM_NOTIFICATION("system_notification");

        /**
         * Set once in the constructor. Changing a tag changes the value that every reader of
         * REFER_FROM receives.
         */
        public final String referTag;

        CloudStoreV03(String referTag) {
            this.referTag = referTag;
        }
    }
}
