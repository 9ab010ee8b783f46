/*
 * Declares the constants and the view/presenter contract for a live screen with calling, alarms,
 * talk, stream switching and PTZ gestures, built on IBaseDisplayPresenter and IPlayView. Commands
 * such as call, hangup, talk and changeStream go to the presenter. The view exposes matching
 * result methods such as showCallResult, showHangupResult and showStreamState. Several features
 * are default methods with neutral bodies (true, false, null or nothing), so an implementation
 * overrides only those it supports.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

public class LiveControlContact {

    /**
     * BUNDLE_CALL_STATUS and BUNDLE_CALLING_STATUS carry the same values as the like-named keys in
     * OneKeyCallControlContact and PushAlertMessageControlContact. A value stored under one
     * class's constant therefore reads back with another's. The two names differ only by "ing", so
     * they are easy to swap by mistake.
     */
    public static final String BUNDLE_ALARM_ACTION = "alarm_action";
    public static final String BUNDLE_CALLING_STATUS = "calling_status";
    public static final String BUNDLE_CALL_STATUS = "call_status";
    public static final String BUNDLE_CALL_VOICE_TYPE = "call_voice_type";
    public static final String BUNDLE_CALL_ACTION = "call_action";
    public static final String BUNDLE_CALL_FAIL_STATUS = "calling_fail_status";
    public static final String BUNDLE_CALL_CHANGE_VOICE_MENU_OPEN = "change_voice_menu_open";
    public static final String BUNDLE_DIGITAL_ZOOM = "digital_zoom";
    public static final String BUNDLE_DIGITAL_ZOOM_GUILD = "digital_zoom_guild";

    // 呼叫相关
    public static final int CALL_STATUS_NONE = -1;
    public static final int CALL_STATUS_CALLING = 0;
    public static final int CALL_STATUS_CALLED = 1;
    public static final int CALL_STATUS_COMMUNICATION = 2;
    /**
     * FAIL (3) exists only in this set. The other two contacts stop at COMMUNICATION (2), so a
     * status of 3 has no named constant there.
     */
    public static final int CALL_STATUS_FAIL = 3;

    // 呼叫变声类型
    public static final int CALL_VOICE_TYPE_ORIGINAL = 0; // 原声
    public static final int CALL_VOICE_TYPE_UNCLE = 1; // 大叔
    public static final int CALL_VOICE_TYPE_JOKER = 2; // 小丑

    public static final int MSG_OF_STOP_PTZ = 35;

    /**
     * registerTalkingCallback here takes a second boolean and has no default, so it is a different
     * overload from the one-argument default in FloatWidgetContact.Presenter. A class implementing
     * both must write this one, while the other may keep its empty default.
     */
    public interface Presenter extends IBaseDisplayPresenter<IView> {
        void talk(boolean talk);

        void releaseTalk();

        /**
         * 切换码流
         *
         * @param mode
         */
        boolean changeStream(int mode);

        /**
         * 进入系统设置页面
         */
        void goSetting();

        void onPause();

        void onResume();

        void reconnectAndPlay();

        boolean startPlay();

        void stopPlay();

        void registerTalkingCallback(TalkingCallback callback, boolean yes);

        /**
         * call() and hangup() both return void. The view methods named for their outcomes are
         * showCallResult(isSuccess, isCalled) and showHangupResult(hangup).
         */
        void hangup();

        void call();

        void gotoAlarmMessage();

        void alarm();

        void cancelAlarm();

        void gotoAlbum();

        void handleShare(boolean share);

        /**
         * 切换通话类型
         *
         * @param type
         */
        void changeVoice(int type);

        /**
         * 双目门铃发送信息到设备，用于更新界面UI
         *
         * @param info
         */
        void binocularMessage(LocalAudioAnswerInfo info);

        /**
         * 双目门铃检测Unread Messages
         */
        void checkBinocularDoorbellStatus();

        /**
         * （电池设备专用）进入低电量模式
         */
        void goNightMode();

        /**
         * 是否为电池设备
         *
         * @return
         */
        boolean isBatteryDev();

        /**
         * @param changeViewIds      需要显示的View的id数组
         * @param goneViewIds        需要隐藏的View的id数组
         * @param cancelTimeOutViews 需要取消超时逻辑中隐藏的View的id数组
         */
        void changeScreenVisibility(int[] changeViewIds, int[] goneViewIds, int[] cancelTimeOutViews);

        /**
         * Pairs by name with IView.hlsLiveStreamStartPlay and hlsLiveStreamStopPlay, the view-side
         * hooks for that stream kind.
         */
        boolean isPlayHlsLiveStream();

        void tryEventPreSearch();

        void disablePreviewAlarmTips();

        boolean isEnableLiveSound();

        int getStreamType();

        /**
         * 点播次数用完返回true,否则false
         * @return
         */
        boolean maybeOnTrialTimeCountTimeOut();

        /**
         * 保存ptz手势界面显示逻辑
         * @param visible 是否可见
         */
        void saveShouShowPTZ(boolean visible);

       /**
        * Defaults to true, so a presenter that does not override it grants access to settings.
        */
       default boolean hasSettingPermission() {return true;}

       default void updateLightControlMode() {}

       default void dismissRenderLoading() {}

       /**
        * The toggle defaults return false and change nothing, and the matching IView result
        * callbacks default to no-ops. A feature that neither side overrides therefore stays silent
        * end to end.
        */
       default boolean toggleMotionDetection(boolean isOpen) {return false;}

       default boolean toggleMotionTrack(boolean isMotion, boolean isOpen) {return false;}

       default boolean toggleSoundLightAlarm(boolean isOpen) {return false;}

       /**
        * Defaults to null, so a caller must check for null before reading from the returned
        * Bundle.
        */
       default Bundle createCloseupConfig(boolean change) {return null;}

       boolean checkPrivacyModeEnable(boolean isPrivacyMode);
    }

    public interface IView extends IPlayView {
        /**
         * 切换云台手势
         *
         * @param enable
         */
        void updatePtzGesture(boolean enable);

        /**
         * 显示呼叫弹窗
         */
        void showAlarmDialog();

        void showCallResult(boolean isSuccess, boolean isCalled);

        void showHangupResult(boolean hangup);

        void remindDevPwdEmpty(DeviceWrapper device, boolean open);

        void showStreamState(int state);

        /**
         * 获取手势层是否正在显示
         * @return
         */
        boolean ptzMoreLayoutIsShowing();



        /**
         * 显示或隐藏其他云台按钮
         * @param visible 是否隐藏
         */
        void showHidePtzMoreLayout(boolean visible);

        /**
         * 显示全手势布局（所有手势控件都显示）
         */
        void showAllPTZLayout();

        /**
         * 显示半手势布局（取消二类手势控件的手势响应）
         */
        void showHalfPTZLayout();


        /**
         * 处理（电池设备）低电量逻辑
         */
        void handleBatteryLowPower();

        /**
         * 显示提醒重连
         */
        void showBatteryReconnectTips();

        void hlsLiveStreamStartPlay();

        void hlsLiveStreamStopPlay();

        void showPanelState(boolean visibility);

        default void lightControlModeChange(X35LightHelper.LightModeMapping lightModeMapping) {}

        /**
         *  运动检测结果处理
         */
        default void motionDetectionChangeResult(boolean success, boolean isOpen) {}

        /**
         *   运动追踪结果处理
         */
        default void motionTrackChangeResult(boolean success, boolean isMotion, boolean isOpen) {}

        /**
         *   声光报警结果处理
         */
        default void soundLightAlarmChangeResult(boolean success, boolean isOpen) {}

        default void showCountdown() {}

        default void showEventPreSearch(boolean check) {}
        /**
         *   画面全部显示后取消封面显示
         */
        default void cancelAlarmStateShow() {}

    }
}
