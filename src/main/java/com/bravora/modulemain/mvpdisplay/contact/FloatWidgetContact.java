/*
 * Defines the shared codes and key strings for a view and presenter pair, plus the two interfaces
 * they implement. The presenter is typed on IView through IBasePresenter<IView>. The view hands
 * out its GLSurfaceViewOrg, and the presenter hands out the DeviceWrapper, the device UID and the
 * selected channel. Every constant is a compile-time constant, so Java copies its value into each
 * class that reads it. A changed value only reaches other classes once they are recompiled.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * Holds no instance state. Nested interfaces are implicitly static, so a class implementing IView
 * or Presenter needs no instance of FloatWidgetContact.
 */
public class FloatWidgetContact {

    /**
     * Codes run 1 to 5 with no gaps, but 1 and 2 are also the values of ON_TRIAL_TIPS_TYPE_PREVIEW
     * and ON_TRIAL_TIPS_TYPE_PLAYBACK below. A stored 2 therefore means TYPE_CLOUD_MIGRATION or
     * ON_TRIAL_TIPS_TYPE_PLAYBACK only according to which field it came from. A new code needs a
     * fresh number such as 6.
     */
    public static final int TYPE_TFCARD_EXCEPTION = 1;
    public static final int TYPE_CLOUD_MIGRATION = 2;
    public static final int TYPE_CLOUD_BUY = 3;
    public static final int TYPE_CLOUD_OPEN = 4;
    public static final int TYPE_USING_OTHER_CARD_EXCEPTION = 5;

    /**
     * Each key value is a distinct string, and the value, not the constant name, is what a reader
     * must match. For example, BUNDLE_RECONNECT_OPERATION is "play_prompt_conn" and
     * BUNDLE_SHOW_RECORD_TOTAL_TIME is "record_total_time". Renaming a constant is harmless, while
     * editing a value changes the key for every writer and reader that uses it.
     */
    public static final String BUNDLE_PLAY_ACTION= "play_action";
    public static final String BUNDLE_ENABLE_ACTION= "enable_action";
    public static final String BUNDLE_CP_TALK_ACTION= "cp_talk_action";
    public static final String BUNDLE_REPLAY_ACTION = "bundle_replay_action";
    public static final String BUNDLE_FLOAT_DISPLAY_ACTION = "float_display_action";
    public static final String BUNDLE_PLAY_STATE= "play_state";
    public static final String BUNDLE_FLOAT_DISPLAY_VISIBILITY = "float_display_visibility";
    public static final String BUNDLE_PLAY_BACK_TO_TIME= "play_back_to_time";
    public static final String BUNDLE_PLAY_BACK_TO_TIME_HIDE= "play_back_to_time_hide";
    public static final String BUNDLE_SHOW_RECORD_TOTAL_TIME= "record_total_time";
    public static final String BUNDLE_SHOW_TIMEBAR_MOVE_TIME= "timebar_move_time";
    public static final String BUNDLE_SHOW_CHANNEL_SWITCH= "play_channel_switch";
    public static final String BUNDLE_SHOW_PLAY_ERROR = "play_error";
    public static final String BUNDLE_SHOW_PLAY_ERROR_BTN = "play_error_btn";
    public static final String BUNDLE_SHOW_PLAY_ERROR_NEED_CONNECT = "play_need_connect";
    public static final String BUNDLE_SHOW_PLAY_BTN = "play_btn";
    public static final String BUNDLE_SHOW_PLAY_PROMPT = "play_prompt";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_BTN = "play_prompt_btn";
    public static final String BUNDLE_SHOW_PLAY_PROMPT_IV = "play_prompt_iv";
    public static final String BUNDLE_RECONNECT_OPERATION = "play_prompt_conn";
    public static final String BUNDLE_DEVICE_CHANNEL_SIGNAL = "device_channel_signal";

    public static final String BUNDLE_TOUCH_NVR_CHANNEL = "touch_nvr_channel";
    public static final String BUNDLE_FORCE_STOP_RULEVIEW= "ruleview_force_stop";
    public static final String BUNDLE_SHOW_RULEVIEW_VALUE= "ruleview_value";
    public static final String BUNDLE_COMPLETE_RULEVIEW_VALUE= "ruleview_complete_value";
    public static final String BUNDLE_SHOW_CLOUD_BUY_PROMPT = "bundle_show_cloud_buy_prompt";
    public static final String BUNDLE_SHOW_CLOUD_UPGRADE_PROMPT = "bundle_show_cloud_upgrade_prompt";
    public static final String BUNDLE_SHOW_CLOUD_BUY_PROMPT_BTN = "bundle_show_cloud_buy_prompt_btn";
    public static final String BUNDLE_SHOW_CLOUD_BUY_PROMPT_AD = "bundle_show_cloud_buy_prompt_ad";
    public static final String BUNDLE_BATTERY_VALUE = "bat_val";
    public static final String BUNDLE_BATTERY_CHARGING = "bat_charging";
    public static final String BUNDLE_BATTERY_STATUS= "bat_status";
    public static final String BUNDLE_CRUISE_STATUS= "cruise_status";
    public static final String BUNDLE_CRUISE_STATUS_CHANGE= "cruise_status_change";
    public static final String BUNDLE_CRUISE_OPERATION= "cruise_opt";
    public static final String BUNDLE_CRUISE_SHOW= "cruise_show";
    public static final String BUNDLE_CRUISE_SHOW2= "cruise_show2";
    public static final String BUNDLE_EVENT_CHANGE_CURTAIN = "event_change_curtain";
    public static final String BUNDLE_EVENT_NOT_ON_TODAY = "event_not_on_today";
    public static final String BUNDLE_LTE_FLOW = "lte_flow";
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_TYPE = "bundle_show_tfcard_or_cloud_error_type";
    public static final String BUNDLE_SHOW_TFCARD_OR_ClOUD_ERROR_CLICK = "bundle_show_tfcard_or_cloud_error_click";
    public static final String BUNDLE_SHOW_BATTERY_POWER_LOW_PROMPT = "bundle_show_battery_power_low_prompt";
    public static final String BUNDLE_TOUCH_NVR_BATTERY_POWER_LOW_PROMPT = "bundle_touch_nvr_battery_power_low_prompt";
    public static final String BUNDLE_SHOW_RELAY_AND_PLAY_NEXT_PROMPT = "bundle_show_relay_and_play_next_prompt";
    public static final String BUNDLE_PLAY_MSG_NEXT = "bundle_play_msg_next";
    public static final String BUNDLE_PLAY_MSG_REPLAY = "bundle_play_msg_replay";
    public static final String BUNDLE_ENABLE_4G_USE_TOO_FAST_TIPS = "enable_4G_use_too_fast_tips";
    /**
     * The value ends in uppercase "TYPE" while its neighbours are lowercase. String keys match
     * case-sensitively, so "iot_on_trail_show_tips_type" would be a different key.
     */
    public static final String BUNDLE_IOT_ON_TRAIL_SHOW_TIPS_TYPE = "iot_on_trail_show_tips_TYPE";
    public static final String BUNDLE_IOT_ON_TRAIL_SHOW_TIPS_CONFIG = "iot_on_trail_show_tips_config";
    public static final String BUNDLE_IOT_ON_TRAIL_SHOW_TIPS = "iot_on_trail_show_tips";
    public static final String BUNDLE_IOT_ON_TRAIL_COUNT = "iot_on_trail_count";
    public static final String BUNDLE_IOT_ON_TRAIL_COUNT_PLAY = "iot_on_trail_count_play";
    public static final String BUNDLE_IOT_ON_TRAIL_RESET = "iot_on_trail_reset";
    public static final String BUNDLE_IOT_ON_TRAIL_COUNT_TIMEOUT = "iot_on_trail_count_timeout";
    public static final String BUNDLE_IOT_ON_TRAIL_GO_RECHARGE = "iot_on_trail_recharge";
    public static final String BUNDLE_IOT_ON_TRAIL_DISMISS = "iot_on_trail_dismiss_tips";
    public static final String BUNDLE_IOT_ON_TRAIL_TIPS_LOCATION_CHANGE = "iot_on_trail_tips_location_change";
    public static final String BUNDLE_PREVIEW_AFFECT_INFORMA_SECURITY = "preview_video_played_onwatched_affect_informa_security";
    public static final String BUNDLE_PLAY_FAST = "play_fast";
    public static final String BUNDLE_ADD_CUSTOM_AUDIO = "add_custom_audio";

    public static final String BRIDGE_TAG = "float";

    /**
     * 试用提示类型
     *
     *  使用ON_TRIAL_TIPS_TYPE_PREVIEW     只在预览页显示
     *  使用ON_TRIAL_TIPS_TYPE_PLAYBACK    只在回看页显示
     *
     */
    public static final int ON_TRIAL_TIPS_TYPE_PREVIEW = 1;
    public static final int ON_TRIAL_TIPS_TYPE_PLAYBACK = 2;

    /**
     * No method here has a default body, so an implementing view must supply all of them plus
     * whatever IBaseView requires.
     */
    public interface IView extends IBaseView {
        /**
         * 显示流量参数
         *
         * @param speed
         */
        void showStreamSpeed(String speed);

        /**
         * 根据类型显示
         *
         * @param position 提示文本显示的位置 0-顶部，1-中间
         * @param type
         */
        void showPage(int position, int type);

        /**
         * type and status are raw ints with no constant set declared in this class. hideTalkStatus
         * is the matching call for this state, as hideRecordStatus is for showRecordStatus.
         */
        void showTalkStatus(int type, int status);

        void hideTalkStatus();

        void showRecordStatus(int opt);

        void hideRecordStatus();

        /**
         * 息屏的手势操作
         * change == true  放下窗帘
         * change == false 拉开窗帘
         *
         * @param change
         */
        void changeControlCurtain(boolean change);

        /**
         * 显示播放/暂停操作的按钮
         */
        void showPlayButton();

        /**
         * 隐藏播放/暂停操作的按钮
         */
        void hidePlayButton();

        /**
         * 转圈的显示内容
         */
        void showSteamDisconnectStatus();

        /**
         * 显示电量
         *
         * @param quantity 电量格数
         * @param n1       电量
         * @param n2       是否充电
         */
        void showBatteryInfo(String quantity, int n1, boolean n2);

        /**
         * 获取大类的展示状态
         *
         * @return
         */
        boolean isPlayButtonShowing();

        /**
         * 处理最近一次播放
         *
         * @param time
         */
        void handleLastPlayBackTo(int time,String extra);

        /**
         * 切换云台状态
         * @param open
         */
        void switchCruise(boolean open);

        /**
         * 显示云台功能
         * @param visible
         */
        void showCruise(boolean visible);


        /**
         *   展示LTE消耗的流量
         */
        void showLTEDataTraffic(float traffic);

        /**
         * The presenter's signalNumber() takes nothing and returns void, so anything it produces
         * cannot come back as a return value. A view call like this one is the way such a result
         * reaches the view.
         */
        void showSignalNUmber(boolean visible, int type);

        void showWeekNetworkUI(boolean last);

        void showMobileDataTips(boolean visible);

        /**
         * PTZControlContact.IView declares the same getGLSurfaceView() and switchCruise(boolean)
         * signatures. A view class implementing both interfaces therefore writes each method once.
         */
        GLSurfaceViewOrg getGLSurfaceView();

        /**
         * 更新用量提示
         * @param trails
         */
        void updateOnTrialTips(int trails);

    }

    /**
     * registerTalkingCallback is the only member with a default body, and that body is empty, so a
     * presenter that ignores talk events need not override it. Every other method is required.
     */
    public interface Presenter extends IBasePresenter<IView> {
        /**
         * 返回点播次数
         */
        int getIOTOnTrialPlayOnce();

        /**
         * 是否支持半球云台
         */
        boolean isSupportPtzCruise();

        DeviceWrapper getDeviceWrapper();

        /**
         * 判断当前是否在录像
         *
         * @return
         */
        boolean checkRecording();

        /**
         * 是否为分组设备
         */
        boolean isGroupDevice();

        /**
         * 设置选中的通道
         *
         * @param channel 通道号
         */
        void selectChannel(int channel);

        void signalNumber();

        boolean cruiseStateEnable();

        boolean checkAndManagementLte(boolean wantEnable);

        default void registerTalkingCallback(TalkingCallback talkingCallback) {}

        /**
         * Takes the whole argument Bundle at once. Any key an implementation looks up must equal
         * one of the string values above exactly, since a near miss finds no entry.
         */
        void setArguments(Bundle arguments);

        /**
         * 进入设置页面
         */
        void goSetting();

        /**
         * 拿到当前设备UID
         */
        String getDeviceUid();

        boolean isShareDevice();

        boolean shouldShowPage();

        boolean hasSettingPermission();

        /**
         * isCChipDevice() and selectChannel(int) also appear with identical signatures on
         * PTZControlContact.Presenter, so one presenter class can satisfy both with a single body
         * each.
         */
        boolean isCChipDevice();

        /**
         * Read side of selectChannel(int). Neither method declares a valid channel range, so
         * bounds are up to the implementation.
         */
        int getSelectChannel();
    }
}
