/*
 * Holds app-wide settings and identifiers in one place: feature flags for style and device
 * behaviour, a target SDK number, the main activity's class name, numeric action, origin, ad-type
 * and message-tag codes, and the string keys used to store values in a Bundle. Apart from
 * X35_STYLE_ENABLED, the flags and the SDK number are mutable static fields, so their values can
 * be reassigned while the app runs. The numeric codes and key strings are compile-time constants.
 * Code that writes a value and code that reads it must use the same constant for the two sides to
 * match.
 */
package com.bravora.commonutils.odm;

public class ListConstants {

    /**
     * Final and constant, so the compiler inlines it into every class that reads it; changing it
     * takes effect only after those classes are recompiled.
     */
    public static final boolean X35_STYLE_ENABLED = true;

    /**
     * Non-final and not volatile: readers see the last assigned value, and a change made on
     * another thread is not guaranteed to be visible to them.
     */
    public static boolean ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST = false;

    public static boolean ODM_DIFFERENT_STYLE = false;

    public static boolean ODM_ADD_ITEM = false;

    public static boolean ODM_BLE_NEARBY_SCAN_STYLE = false;

    public static boolean ODM_SUPPORT_CUSTOM_ALARM_SOUND_VIA_SELECTED_FILE = true;

    public static boolean ODM_STYLE = false;

    public static boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = true;

    public static boolean ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT = true;
    public static boolean ODM_NVR_USE_AS_GW = false;
    public static boolean ODM_GW_CHANNEL_SUPPORT_LIGHT = true;
    public static boolean ODM_GW_USE_AS_NVR = true;

    /**
     * Mutable like the flags, so readers get 34 unless some code assigns another value first.
     */
    public static int CONFIG_TARGET_SDK_VERSION = 34;

    public static boolean ODM_STYLE_LIEJU = false;
    /**
     * A fully qualified class name kept as text, so it can be resolved by name at run time without
     * a compile-time dependency; renaming or moving that class makes the lookup fail only when it
     * runs.
     */
    public static final String MAIN_ACTIVITY_ROUT = "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity";

    /*************** Action BEGIN *****************/

    public static final int ACTION_DEV_MODIFY_PASSWORD = 0;
    /**
     * Action codes run 0 through 8 with no gaps or repeats, so each number identifies one action;
     * a new one takes 9 to keep them distinct.
     */
    public static final int ACTION_DEV_REBOOT = 1;
    public static final int ACTION_DEV_REBUILT = 2;
    public static final int ACTION_SHOW_MODIFY_PASSWORD = 3;
    public static final int ACTION_FILTER = 4;
    public static final int ACTION_READ_ALL = 5;
    public static final int ACTION_SHOW_IGNORE_MESSAGE = 6;
    public static final int ACTION_HIDE_IGNORE_MESSAGE = 7;
    public static final int ACTION_SHOW_FW_UPDATE_TOAST = 8;

    /*************** Action END *****************/

    /*************** BundleKey BEGIN *****************/

    public static final String BUNDLE_ACTION = "action";
    /**
     * Key strings are the actual names stored inside a Bundle, so changing a value stops the app
     * from reading extras that were written under the old string.
     */
    public static final String BUNDLE_FROM = "from";
    public static final String BUNDLE_TOAST_CONTENT_ID = "toast_content_id";
    public static final String BUNDLE_EXTRA_MSG = "extra_msg";
    public static final String BUNDLE_LIST_POSITION = "list_position";
    public static final String BUNDLE_IS_SEND_MESSAGE = "is_send_message";
    public static final String BUNDLE_IS_SEND_WITHOUT_DEVICE_INFO = "is_send_without_device_info";
    public static final String BUNDLE_ODM_APP = "odm_app";
    public static final String BUNDLE_AD_INTERSTITIAL_SHOW = "ad_interstitial_show";
    public static final String BUNDLE_DEV_SETTING_SIM_STATUS = "dev_setting_sim_status";
    public static final String BUNDLE_DEV_SETTING_SIM_STATUS_PACKAGE_EXCEPTION = "dev_setting_sim_status_package_exception";

    /**
     * These keys share the Bundle namespace with every other key here, so a new key needs a string
     * not already used, or one value would overwrite another.
     */
    public static final String BUNDLE_CHANNEL = "channel";
    public static final String BUNDLE_EXTRA = "extra";
    public static final String BUNDLE_RESULT = "result";
    public static final String BUNDLE_TIMESTAMP = "timestamp";
    public static final String BUNDLE_VERSION = "version";
    public static final String BUNDLE_MODEL = "model";
    public static final String BUNDLE_ESSEID = "esee_id";

    /**
     * Unlike most keys here, this value repeats a prefix of the constant's own name; only the
     * string value matters when it is stored.
     */
    public static final String BUNDLE_KEY_IS_PHOTO = "bundle_key_is_photo";

    public static final String BUNDLE_MSG_REPLAY = "msg_reply";
    public static final String BUNDLE_NICK_NAME = "nick_name";
    public static final String BUNDLE_UID_KEY = "uid_key";
    public static final String BUNDLE_RECHARGE_URL = "recharge_url";
    public static final String BUNDLE_KEY_MESSAGE_INFO = "message_info";
    public static final String BUNDLE_DEV_STATUS = "nick_dev_status";
    public static final String BUNDLE_MESSAGE_DISPLAY_TAG = "message_display_tag";
    public static final String BUNDLE_WEB_FULL_TRANSPARENT_MODE = "web_full_status";
    public static final String BUNDLE_USE_IMAGE_TOAST = "use_image_toast";

    public static final String BUNDLE_EVENT_TYPE = "event_type";


    /**
     * Each page key is a separate entry, so a sender can set several of them in the same Bundle.
     */
    public static final String BUNDLE_PAGE_TO_PUSH_SETTING = "page_to_push_setting";
    public static final String BUNDLE_PAGE_TO_CALL_SETTING = "page_to_call_setting";
    public static final String BUNDLE_PAGE_TO_FRAME_SETTING = "page_to_frame_setting";
    public static final String BUNDLE_RETURN_PRE_PAGE = "return_pre_page";

    /*************** BundleKey END *****************/

    public static final String EXTRA_LOGIN_SUCCESS_UPLOAD_ANS_LOG = "upload_ans_log_after_login_success";

    // from source

    public static final int FROM_START = 0;
    /**
     * Origin codes run 0 through 42 with no gaps or repeats, so each number identifies exactly one
     * source; the next free value is 43.
     */
    public static final int FROM_ADD = 1;
    public static final int FROM_SETTING = 2;
    public static final int FROM_PUSH = 3;
    public static final int FROM_LIST = 4;
    public static final int FROM_LIST_PLAYBACK = 5;
    public static final int FROM_LIST_CLOUD = 6;
    public static final int FROM_LIST_ALARM_MESSAGE = 7;
    public static final int FROM_SHARE = 8;
    public static final int FROM_EDIT = 9;
    public static final int FROM_DISPLAY = 10;
    public static final int FROM_DEMO = 11;
    public static final int FROM_PERSON = 12;
    public static final int FROM_CLOUD_RENEWAL = 13;
    public static final int FROM_CLOUD_BUY = 14;
    public static final int FROM_CLOUD_ORDER = 15;
    public static final int FROM_CLOUD_DETAIL = 16;
    public static final int FROM_SUPERIOR_SETTING = 17;
    public static final int FROM_CLOUD_HELP = 18;
    public static final int FROM_CLOUD_REBIND = 19;
    public static final int FROM_LIST_CHARGE = 20;
    public static final int FROM_LIST_CLOUD_ALARM_MESSAGE = 21;
    public static final int FROM_LTE_RECHARGE = 22;
    public static final int FROM_TF_CARD_REPAIR = 23;
    public static final int FROM_CLOUD_DEVICELIST = 24;
    public static final int FROM_PAIR_CODE = 25;
    public static final int FROM_PREVIEW_AD = 26;
    public static final int FROM_DEVICE_LIST_ADD = 27;
    public static final int FROM_DOWNLOAD_VERSION = 28;
    public static final int FROM_PRODUCT_SUGGEST = 29;
    public static final int FROM_PERSON_MY_ORDER_4G = 30;
    public static final int FROM_PERSON_MY_ORDER_CLOUD_STORE = 31;
    public static final int FROM_DISPLAY_EXPIRING = 32;
    public static final int FROM_DISPLAY_CLOUD_EXPIRING_BUY = 33;
    public static final int FROM_TAB_ONLY_CLOUD = 34;
    public static final int FROM_TAB_ONLY_IOT = 35;
    public static final int FROM_SEND_EMAIL = 36;
    public static final int FROM_PUSH_ONE_KEY_CALL = 37;
    public static final int FROM_BINOCULAR_MESSAGE_CENTRE = 38;
    public static final int FROM_PUSH_FORCED_DEMOLITION = 39;
    public static final int FROM_DEVICE_LIST_CLOUD_BENEFITS_DETAILS = 40;
    public static final int FROM_DEVICE_LIST_CLOUD_GOTO_BUY = 41;

    /**
     * Continues the same sequence as 42, one past FROM_DEVICE_LIST_CLOUD_GOTO_BUY at 41.
     */
    public static final int FROM_BLE_OPERATE = 42;

    // ADV Ad type position
    public final static int ADV_TYPE_4G = 1;
    /**
     * Ad type codes run 1 through 7, so 0 matches no ad type.
     */
    public final static int ADV_TYPE_CLOUD = 2;

    public final static int ADV_TYPE_INTERACT = 3;
    public final static int ADV_TYPE_VIDEO = 4;

    public final static int ADV_TYPE_INTEGRAL = 5;
    public final static int ADV_TYPE_ODM = 6;
    public final static int ADV_TYPE_OTHER = 7;

    /**
     * Two display tags, 1 and 2; 0 matches neither of them.
     */
    public static final int MESSAGE_DISPLAY_TAG_PUSH = 1;
    public static final int MESSAGE_DISPLAY_TAG_LIST = 2;

}
