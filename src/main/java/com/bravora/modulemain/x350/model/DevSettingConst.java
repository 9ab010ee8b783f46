/*
 * Groups the string keys of the device settings screens into public static nested holder classes,
 * one per screen or section, with every field a String constant set from a literal. Nothing here
 * keeps state or runs code. Callers reach a key through its holder, as in
 * DevSettingConst.OSD.ITEM_OSD_NAME_SWITCH. X35BaseSettingCommonListVM.getItemByTag compares tag
 * strings with equals, so for such lookups the literal value decides a match, not the field name.
 * These are compile-time constants, so the compiler copies them into each class that reads them:
 * changing a value needs those classes rebuilt, and the constants can serve as switch case labels.
 */
package com.bravora.modulemain.x350.model;

/**
 * The outer class has no fields or methods of its own. Every member is a static nested class, so
 * no DevSettingConst instance is needed to reach any key.
 */
public class DevSettingConst {
    /**
     * Every value in this holder begins with nvr_setting_. That keeps its LED light key apart from
     * the Frames LED light key, which is "frames_setting_item_led_light".
     */
    public static class NvrSetting {
        public static final String ITEM_NVR_LED_LIGHT = "nvr_setting_led_light";
        public static final String ITEM_NVR_ZOOM_AND_FOCUS = "nvr_setting_zoom_and_focus";
        public static final String ITEM_NVR_PTZ_SEED = "nvr_setting_ptz_seed";
        public static final String ITEM_NVR_NIGHT_VISION = "nvr_setting_night_vision";
        public static final String ITEM_NVR_CLOUD_SERVICE = "nvr_setting_cloud_service";
    }

    /**
     * The values share the prefix record_setting_item_. "record_setting_item_timing_record" is the
     * leading part of both timing schedule keys, so only a whole-string equals tells them apart. A
     * startsWith test on ITEM_TIMING_RECORD would also match
     * "record_setting_item_timing_record_schedule_channel".
     */
    public static class RECORDING {
        public static final String ITEM_RECORD_MODE = "record_setting_item_record_mode";
        public static final String ITEM_RECORD_COOL_OFF_TIME = "record_setting_item_record_cool_off_time";
        public static final String ITEM_TIMING_RECORD = "record_setting_item_timing_record";
        public static final String ITEM_TIMING_RECORD_SCHEDULE = "record_setting_item_timing_record_schedule";
        public static final String ITEM_TIMING_RECORD_SCHEDULE_CHANNEL = "record_setting_item_timing_record_schedule_channel";
        public static final String ITEM_RECORD_STREAM = "record_setting_item_record_stream";
        public static final String ITEM_USAGE_SCENARIOS = "record_setting_item_usage_scenarios";
        public static final String ITEM_AUDIO_ENABLED = "record_setting_item_audio_enabled";
        public static final String ITEM_PRIVACY_ENABLED = "record_setting_item_privacy_enabled";
    }


    /**
     * Most values start with base_station_setting_. Field names such as ITEM_TIME_SYNCHRONIZATION
     * also appear in AdvSetting, so code that statically imports both holders must qualify the
     * name or the compiler reports it as ambiguous.
     */
    public static class BaseStation {
        public static final String ITEM_WIFI_SWITCH = "base_station_setting_wifi_switch";
        public static final String ITEM_WIFI_CONNECT = "base_station_setting_wifi_connect";
        public static final String ITEM_MOTION_ALARM = "base_station_setting_motion_alarm";
        public static final String ITEM_RECORD_SETTING = "base_station_setting_record";
        /**
         * "base_station_setting_time" is a leading part of both the time synchronization key and
         * "base_station_setting_timezone". Only an exact comparison picks this one.
         */
        public static final String ITEM_TIME = "base_station_setting_time";
        public static final String ITEM_TIME_SYNCHRONIZATION = "base_station_setting_time_synchronization";
        public static final String ITEM_DAYLIGHT_TIME = "base_station_setting_daylight_time";
        public static final String ITEM_SIGNAL_PATH = "base_station_setting_signal_path";
        public static final String ITEM_ALEXA = "base_station_setting_alexa_setting";
        public static final String ITEM_PICTURE_SETTING = "base_station_setting_picture";
        public static final String ITEM_STORAGE = "base_station_setting_storage";
        public static final String ITEM_ALARM_VOLUME = "base_station_setting_alarm_volume";
        public static final String ITEM_PASSWORD = "base_station_setting_password_setting";
        /**
         * This value is "base_station_smart_alarm", without the setting_ segment, so grouping keys
         * by the "base_station_setting_" prefix would leave it out.
         */
        public static final String ITEM_SMART_ALARM = "base_station_smart_alarm";
        public static final String ITEM_PUSH_MESSAGE_SETTING = "base_station_setting_push_message";
        public static final String ITEM_CHANNEL = "base_station_setting_channel";
        public static final String ITEM_LTE_MANAGER = "base_station_setting_lte_manager";
        public static final String ITEM_TIMEZONE = "base_station_setting_timezone";
    }

    /**
     * Every value here starts with adv_setting_. Same-named fields in BaseStation therefore still
     * hold different strings: AdvSetting.ITEM_TIME_SYNCHRONIZATION is
     * "adv_setting_time_synchronization", not "base_station_setting_time_synchronization".
     */
    public static class AdvSetting {
        public static final String ITEM_ALEXA_SETTING = "adv_setting_alexa_setting";
        public static final String ITEM_TIMEZONE_SETTING = "adv_setting_timezone_setting";
        /**
         * The stored literal ends in call_moder. An exact comparison with "adv_setting_call_mode"
         * does not match it, so callers should use the constant rather than retyping the string.
         */
        public static final String ITEM_CALL_MODE = "adv_setting_call_moder";
        public static final String ITEM_TIME_SYNCHRONIZATION = "adv_setting_time_synchronization";
        public static final String ITEM_PASSWORD_SETTING = "adv_setting_password_setting";
        public static final String ITEM_SUMMER_TIME = "adv_setting_summer_time";
        public static final String ITEM_VIDEO_SERVICE = "adv_setting_video_service";
        public static final String ITEM_SIGNAL_STRENGTH = "adv_setting_signal_strength";
        public static final String ITEM_DEVICE_VOICE_PROMPT = "adv_setting_device_voice_prompt";
        public static final String ITEM_CONNECT_NEW_WIFI = "adv_setting_connect_new_wifi";
        public static final String ITEM_DIRECT_CONNECTION = "adv_setting_direct_connection";
        public static final String ITEM_STATUS_INDICATOR = "adv_setting_status_indicator";
    }


    /**
     * The three values share storage_setting_item_, and none is a leading part of another.
     */
    public static class STORAGE {
        public static final String ITEM_NATIVE_STORAGE_SPACE = "storage_setting_item_native_storage_space";
        public static final String ITEM_LOAD_NATIVE_VIDEO_FILE = "storage_setting_item_load_native_video_file";
        public static final String ITEM_FORMAT_NATIVE_STORAGE = "storage_setting_item_format_native_storage";
    }

    /**
     * The keys form a name set and a date set. Both use the prefix osd_setting_item_, so code that
     * splits them must look at the name_ or date_ segment that follows.
     */
    public static class OSD {

        public static final String ITEM_OSD_NAME_SWITCH = "osd_setting_item_name_switch";  //名称开关
        public static final String ITEM_OSD_NAME_EDIT = "osd_setting_item_name_edit";   //名称编辑
        public static final String ITEM_OSD_NAME_AREA = "osd_setting_item_name_area";   //名称位置区域

        public static final String ITEM_OSD_DATE_SWITCH = "osd_setting_item_date_switch";  //日期开关
        public static final String ITEM_OSD_DATE_TIME_FORMAT = "osd_setting_item_date_time_format";  //日期 时间 星期
        public static final String ITEM_OSD_DATE_TYPE = "osd_setting_item_date_type"; //日期类型
        public static final String ITEM_OSD_DATE_AREA = "osd_setting_item_date_area";  //日期位置区域

    }

    /**
     * Values share frames_setting_item_. ITEM_OSD here is a single key, "frames_setting_item_osd",
     * distinct from every key in the OSD holder, which begin with osd_setting_item_.
     */
    public static class Frames {
        public static final String ITEM_DEV_CALL_VOLUME = "frames_setting_item_dev_call_volume";
        public static final String ITEM_LED_LIGHT = "frames_setting_item_led_light";
        public static final String ITEM_FRAME_CLOSEUP_VIEW = "frames_setting_item_closeup_view";
        public static final String ITEM_FRAME_REVERSAL = "frames_setting_item_frame_reversal";
        public static final String ITEM_OSD = "frames_setting_item_osd";
        public static final String ITEM_PRIVACY_AREA = "frames_setting_item_privacy_area";
        public static final String ITEM_HUMAN_DETECT_BORDER = "frames_setting_item_human_detect_border";
        public static final String ITEM_BRIGHTNESS_AND_TONE = "frames_setting_item_brightness_and_tone";
        public static final String ITEM_NIGHT_VISION_MODE = "frames_setting_item_night_vision_mode";
        public static final String ITEM_DISTORTION_CORRECTION = "frames_setting_item_distortion_correction";

    }

    /**
     * The values start with a digit, which a Java string allows but an identifier does not.
     * "4g_manager_setting_item_4g_package" is a leading part of both the package on-trail and
     * package end-time keys, so prefix matching would not separate them.
     */
    public static class Manager4GCard {

        public static final String ITEM_4G_CARD_NUMBER = "4g_manager_setting_item_4g_card_number";
        public static final String ITEM_4G_ICCID = "4g_manager_setting_item_4g_iccid";
        public static final String ITEM_4G_ONLINE_STATUS = "4g_manager_setting_item_4g_online_status";
        public static final String ITEM_4G_SIM_STATUS = "4g_manager_setting_item_4g_sim_status";
        public static final String ITEM_4G_SIGNAL_LEVEL = "4g_manager_setting_item_4g_signal_level";
        public static final String ITEM_4G_CARD_CARRIER_INFO = "4g_manager_setting_item_4g_card_carrier_info";
        public static final String ITEM_4G_PACKAGE_ON_TRAIL = "4g_manager_setting_item_4g_package_on_trail";
        public static final String ITEM_4G_PACKAGE = "4g_manager_setting_item_4g_package";
        public static final String ITEM_4G_PACKAGE_END_TIME = "4g_manager_setting_item_4g_package_end_time";
        public static final String ITEM_4G_CANCEL_AUTO_RENEW = "4g_manager_setting_item_4g_cancel_auto_renew";

    }

    /**
     * Values share ptz_setting_item_ptz_.
     */
    public static class PTZ {
        public static final String ITEM_ADJUSTING = "ptz_setting_item_ptz_adjusting";
        public static final String ITEM_CRUISE_MODE = "ptz_setting_item_ptz_cruise_mode";
        /**
         * This value and the focus one use on-off with a hyphen, unlike the on_off used in Push
         * and DetectionAlarm. So "ptz_setting_item_ptz_focus_on_off" does not equal
         * ITEM_FOCUS_ON_OFF.
         */
        public static final String ITEM_CTRL_REVERSAL_ON_OFF = "ptz_setting_item_ptz_ctrl_reversal_on-off";
        public static final String ITEM_FOCUS_ON_OFF = "ptz_setting_item_ptz_focus_on-off";
        public static final String ITEM_SPEED = "ptz_setting_item_ptz_speed";

    }

    /**
     * Values share push_setting_item_push_, and none is a leading part of another.
     */
    public static class Push {

        public static final String ITEM_PUSH_ON_OFF = "push_setting_item_push_on_off";   //推送开关
        public static final String ITEM_PUSH_ONLY_FRAMES_ON_OFF = "push_setting_item_push_only_frames_on_off";   //仅画面时推送开关
        public static final String ITEM_PUSH_TIME_RANGE = "push_setting_item_push_time_range";   //推送时间段
        public static final String ITEM_PUSH_TIME_INTERVAL = "push_setting_item_push_time_interval";   //推送时间间隔

    }

    /**
     * These values start with item_message_ rather than a screen prefix.
     */
    public static class Message {

        public static final String ITEM_MESSAGE_DETECTION_NOTIFY = "item_message_detection_notify";   //检测提醒
        public static final String ITEM_MESSAGE_RINGS_DOORBELL = "item_message_rings_doorbell";   //接听通知


    }

    /**
     * Values share doorbell_setting_item_.
     */
    public static class DoorbellSetting {

        public static final String ITEM_DOORBELL_SETTING_BUTTON_LIGHT = "doorbell_setting_item_button_light";   //门铃灯
        public static final String ITEM_DOORBELL_SETTING_VOICE_REPLY = "doorbell_setting_item_voice_reply";   //语音应答
        public static final String ITEM_DOORBELL_SETTING_FORCED_DEMOLITION = "doorbell_setting_item_forced_demolition";   //防拆报警


    }

    /**
     * The values start with item_picture_sound_, except the indoor rings key below, whose value is
     * written in upper case.
     */
    public static class PictureSound {


        /**
         * This literal is upper case and equal to the field name. Since equals is case-sensitive,
         * "item_picture_sound_indoor_rings" would not match it.
         */
        public static final String ITEM_PICTURE_SOUND_INDOOR_RINGS = "ITEM_PICTURE_SOUND_INDOOR_RINGS";   //室内机免打扰模式
        public static final String ITEM_PICTURE_SOUND_NIGHT_MODE = "item_picture_sound_night_mode";   //夜间模式
        /**
         * "item_picture_sound_rings" is a leading part of "item_picture_sound_rings_sound", so
         * only whole-string equality separates the two.
         */
        public static final String ITEM_PICTURE_SOUND_RINGS = "item_picture_sound_rings";   //门铃响铃


        public static final String ITEM_PICTURE_SOUND_INDOOR_RINGS_SOUND = "item_picture_sound_indoor_rings_sound";   //室内机免打扰模式铃声
        public static final String ITEM_PICTURE_SOUND_RINGS_SOUND = "item_picture_sound_rings_sound";   //门铃响铃铃声


    }


    /**
     * Most values share detection_setting_item_det_alarm_. The four ITEM_DET_ALARM_SOUND_SETTING_
     * keys instead start with item_det_alarm_sound_setting_, so a filter on the common prefix
     * misses them.
     */
    public static class DetectionAlarm {

        public static final String ITEM_DET_ALARM_ON_OFF = "detection_setting_item_det_alarm_on_off";   //检测报警开关
        /**
         * The value contains sound_select_on_off. As a result,
         * "item_det_alarm_sound_setting_sound_select" is a leading part of both this value and the
         * alarm volume value, and a startsWith test on the select key would hit all three.
         */
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_ON_OFF = "item_det_alarm_sound_setting_sound_select_on_off";   //声音开关
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_SELECT = "item_det_alarm_sound_setting_sound_select";   //声音选择
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_ALARM_VOLUME = "item_det_alarm_sound_setting_sound_select_alarm_volume";   //报警音量
        public static final String ITEM_DET_ALARM_SOUND_SETTING_SOUND_DURATION = "item_det_alarm_sound_setting_sound_duration";   //报警时长

        public static final String ITEM_DET_ALARM_SOUND = "detection_setting_item_det_alarm_sound";   //声音
        public static final String ITEM_DET_ALARM_RED_BLUE_LIGHT_ON_OFF = "detection_setting_item_det_alarm_red_blue_light_on_off";   //警灯开关
        public static final String ITEM_DET_ALARM_RED_BLUE_LIGHT_DURATION = "detection_setting_item_det_alarm_red_blue_light_duration";   //警灯时长

        public static final String ITEM_DET_ALARM_LEVEL = "detection_setting_item_det_alarm_level";   //检测灵敏度


        public static final String ITEM_DET_ALARM_GATEWAY_SYNC_ON_OFF = "detection_setting_item_det_alarm_gateway_sync_on_off";   //网关同步开关
        /**
         * This value is a leading part of both the _normal and _normal_time_slot range keys
         * further down.
         */
        public static final String ITEM_DET_ALARM_TIME_RANGE = "detection_setting_item_det_alarm_time_range";   //时间段

        public static final String ITEM_DET_ALARM_AREA = "detection_setting_item_det_alarm_area";   //检测区域

        public static final String ITEM_DET_ALARM_LIGHT_ON_OFF = "detection_setting_item_det_alarm_light_on_off";   //灯光开关
        public static final String ITEM_DET_ALARM_LIGHT_DURATION = "detection_setting_item_det_alarm_light_duration";   //灯光时长
        public static final String ITEM_DET_ALARM_FOLLOW_ON_OFF = "detection_setting_item_det_alarm_follow_on_off";   //是否联动追踪

        public static final String ITEM_DET_ALARM_BABY_CRYING_ON_OFF = "detection_setting_item_det_alarm_baby_crying_on_off";   //婴儿啼哭

        public static final String ITEM_DET_ALARM_REAL_TIME_MODE = "detection_setting_item_det_alarm_real_time_mode";   //实时模式
        public static final String ITEM_DET_ALARM_STANDARD_MODE = "detection_setting_item_det_alarm_standard_mode";   //标准模式

        /**
         * "detection_setting_item_det_alarm_custom_mode" begins each of the six CUSTOM_MODE_ keys
         * that follow, so code keyed on a prefix would treat them all as this one.
         */
        public static final String ITEM_DET_ALARM_CUSTOM_MODE = "detection_setting_item_det_alarm_custom_mode";   //自定义模式

        public static final String ITEM_DET_ALARM_TIME_RANGE_NORMAL = "detection_setting_item_det_alarm_time_range_normal";   //一般时间范围(两位)
        public static final String ITEM_DET_ALARM_TIME_RANGE_NORMAL_TIME_SLOT = "detection_setting_item_det_alarm_time_range_normal_time_slot";   //一般时间段


        public static final String ITEM_DET_ALARM_CUSTOM_MODE_SOMEONE_APPEARS_VIEW_REMOTELY = "detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely";   //有人出现时是否查看

        public static final String ITEM_DET_ALARM_CUSTOM_MODE_REAL_TIME_VIEW_REMOTELY = "detection_setting_item_det_alarm_custom_mode_real_time_view_remotely";

        public static final String ITEM_DET_ALARM_CUSTOM_MODE_RECORDING_DURATION = "detection_setting_item_det_alarm_custom_mode_recording_duration";

        public static final String ITEM_DET_ALARM_CUSTOM_MODE_RECORDING_INTERVAL = "detection_setting_item_det_alarm_custom_mode_recording_interval";


        public static final String ITEM_DET_ALARM_CUSTOM_MODE_DELAY_RECORDING = "detection_setting_item_det_alarm_custom_mode_delay_recording";
        public static final String ITEM_DET_ALARM_CUSTOM_MODE_DETECTION_RANGE = "detection_setting_item_det_alarm_custom_mode_detection_range";

        ////-----------一键智能-----------
        public static final String ITEM_DET_ALARM_HUMANOID_ON_OFF = "detection_setting_item_det_alarm_humanoid_on_off";   //人形动体检测
        /**
         * This key and the humanoid on-off key share the prefix
         * "detection_setting_item_det_alarm_humanoid_", but neither value is a leading part of the
         * other.
         */
        public static final String ITEM_DET_ALARM_HUMANOID_MOTION = "detection_setting_item_det_alarm_humanoid_motion";   //人形运动




    }

    /**
     * The values fall into two groups: setting_item_single_ entries for single-device rows and
     * setting_item_gateway_ entries further down.
     */
    public static class Setting {

        public static final String ITEM_SINGLE_TIME_SETTING = "setting_item_single_time_setting";
        public static final String ITEM_SINGLE_DETECTION_ALARM = "setting_item_single_detection_alarm";
        public static final String ITEM_SINGLE_MESSAGE_SETTING = "setting_item_single_message_setting";
        public static final String ITEM_SINGLE_MESSAGE_PUSH_SETTING = "setting_item_single_message_push_setting";
        public static final String ITEM_SINGLE_PICTURE_SOUND = "setting_item_single_picture_sound";
        public static final String ITEM_SINGLE_4G_CARD_MANAGER = "setting_item_single_4g_card_manager";
        public static final String ITEM_SINGLE_FRAMES_SETTING = "setting_item_single_frames_setting";
        public static final String ITEM_SINGLE_VIDEO_RECORD_SETTING = "setting_item_single_video_record_setting";

        public static final String ITEM_SINGLE_ADV_SETTING = "setting_item_single_adv_setting";
        public static final String ITEM_SINGLE_PTZ_SETTING = "setting_item_single_ptz_setting";
        public static final String ITEM_SINGLE_STORAGE_SETTING = "setting_item_single_storage_setting";
        public static final String ITEM_SINGLE_SAVE_SETTING = "setting_item_single_save_setting";


        public static final String ITEM_SINGLE_HELP = "setting_item_single_help";        //帮助和反馈
        public static final String ITEM_SINGLE_ABOUT_DEVICE = "setting_item_single_about_device";  //关于设备
        public static final String ITEM_SINGLE_SHARE_DEVICE = "setting_item_single_share_device";   //分享设备

        public static final String ITEM_SINGLE_DOOR_BELL_SETTING = "setting_item_single_door_bell_setting";   //门铃设置
        public static final String ITEM_SINGLE_ALARM_LENS_LINKAGE = "setting_item_single_alarm_lens_linkage";   //报警镜头联动
        public static final String ITEM_SINGLE_ONE_KEY_CALL_GUIDE = "setting_item_single_one_key_call_guide";   //一键呼叫向导
        public static final String ITEM_SINGLE_CHECK_LENS_LINKAGE = "setting_item_single_check_lens_linkage";   //查岗镜头联动


        ////-----------网关设置-----------
        public static final String ITEM_GATEWAY_ALARM_VOLUME = "setting_item_gateway_alarm_volume";       //报警音量
        /**
         * The gateway keys share setting_item_gateway_.
         */
        public static final String ITEM_GATEWAY_SIGNAL_LEVEL = "setting_item_gateway_signal_level";   //信号功率、路径
        public static final String ITEM_GATEWAY_CONFIG_WIFI_CONNECTION = "setting_item_gateway_config_wifi_connection";   //配置Wi-Fi连接

        public static final String ITEM_GATEWAY_PASSWORD_SETTING = "setting_item_gateway_password_setting";   //密码设置
        public static final String ITEM_GATEWAY_SYNC_ALARM = "setting_item_gateway_sync_alarm";   //同步网关报警
        public static final String ITEM_GATEWAY_STORAGE_TIME_SETTING = "setting_item_gateway_storage_time_setting";    //存储时间设置
        /**
         * This value is not a leading part of the storage time key, because that one continues
         * with storage_time rather than storage_setting.
         */
        public static final String ITEM_GATEWAY_STORAGE_SETTING = "setting_item_gateway_storage_setting";   //存储设置

    }

}
