/*
 * Holds the Bundle keys, event kinds and message codes, plus the presenter and view contract for
 * event playback. The presenter extends IBaseDisplayPresenter and the view extends IPlayView, so
 * both carry those base contracts as well. The presenter searches records by day, plays, pauses,
 * seeks, stops and plays next by position or time. The view receives search results, play time,
 * error and card layouts, and battery and cloud tips. Default methods let views skip replay state
 * and the optional cloud tips.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class EventControlContact {

    /**
     * String keys for Bundle extras; each value is distinct, so putting several of them into one
     * Bundle never overwrites another.
     */
    public static final String BUNDLE_EVENT_TYPE = "event_type";
    public static final String BUNDLE_EVENT_TIME = "event_time";
    public static final String BUNDLE_SELECTED_INDEX = "event_selected_index";
    public static final String BUNDLE_DATE_CHANGED = "event_date_changed";
    public static final String BUNDLE_DATE_CHANGED_WITH_PLAY = "event_date_changed_with_play";
    public static final String BUNDLE_EVENT_SCALE = "event_scale";
    public static final String BUNDLE_EVENT_STOP = "event_event_stop";
    public static final String BUNDLE_EVENT_NOT_BUY_CLOUD = "event_not_buy_cloud";
    public static final String BUNDLE_EVENT_HAS_DATA = "event_has_data";
    public static final String BUNDLE_EVENT_TYPE_HIDE_CLOUD = "event_type_hide_cloud";

    public static final String CLOUD_EXPIRE_1_DAY_AFTER = "cloud_expire_1_day_after";
    public static final String CLOUD_EXPIRE_3_DAY_AFTER = "cloud_expire_3_day_after";

    /**
     * The event kinds start at 1, so zero is not one of these kinds.
     */
    public static final int EVENT_COMMON = 1;
    public static final int EVENT_CLOUD = 2;


    /**
     * These message codes are distinct from each other and from the codes below, so all of them
     * can share one switch without clashing.
     */
    public static final int MSG_OF_HIDE_TIMEBAR_MOVE_TIME = 0X2C;
    public static final int MSG_OF_DATE_CHANGED = 0X16;
    public static final int MSG_OF_DATE_START_PLAY = 0X21;

    public static final int MSG_AUTO_PLAY_NEXT = 0X37; // 55
    public static final int MSG_SHOW_BUY_CLOUD_TIPS = 0X42;//66
    public static final int MSG_HANDLE_ON_TRIAL_TIPS = 0X4D;//77
    public static final int MSG_HANDLE_SHOW_USE_TRAFFIC_2_MIN_TOAST = 0X58;//88


    public interface Presenter extends IBaseDisplayPresenter<IView> {
        int getCurrentReplayMode();
        void changeReplayMode(int oldMode, int newMode);

        void searchSameDayRecord(long givenTime);

        void searchSameDayRecord(long givenTime, boolean clearData);

        void preSearchSameDayRecord(long givenTime);

        boolean reconnectAndPlay(int index);

        /**
         * Called with no arguments, ignoreDeviceTypes is an empty array, not null.
         */
        List<EventProperty> getRecords(String... ignoreDeviceTypes);

        @Override
        boolean isOnToday(long givenTime);
        boolean isSupportFastMode();

        EventProperty findEvent(int index);

        void searchOnExistSession(boolean autoPlay, long searchTime);

        void loadRecordSchedule();

        List<EventProperty> findEvents(int index, int systemTimeZone);

        boolean startPlay(int position);

        void setSearchCacheTime(int cacheTotalTime);

        boolean startPlay(int position, boolean fromDisplayPlaySchedule);

        boolean pausePlay();

        boolean playNext();

        boolean seekToTime(int totalTime);

        /**
         * The default ignores notNeedWake and delegates to stopPlay(), so an implementation that
         * needs the flag must override this overload.
         */
        default boolean stopPlay(boolean notNeedWake) {
            return stopPlay();
        }

        boolean stopPlay();


        void rememberLastBackToTime(int position);

        boolean maybeOnTrialTimeCountTimeOut();

        void recordPlotLog(int position, boolean isFastMode);

        Bundle getCloudIntroductionBundle();

        boolean isNvrDevice();

        void gotoTfCardSetting();

        boolean isEnableEventSound();

        void saveEnableEventSound(boolean needPlay);

        DeviceWrapper getDeviceWrapper();

        boolean is4GSpeedLimited();

        Bundle getCloudStoreBundle();

        boolean forceFormatTFCard();

        void cancelForceFormatTFCard();

        boolean isUsingOtherCard();

        void onPause();

        void onResume();

        boolean isThirdDevice(String mThirdId);

        /**
         * THIRD_CHANNEL has SOURCE retention and no members, so the compiler discards it and it
         * cannot be read through reflection at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface THIRD_CHANNEL {
        }
    }


    public interface IView extends IPlayView {
        void onSearchStart(int eventReplayMode);

        void showRecordSchedule(List<EventProperty> eventList, int scale);

        void onSeekSuccess(int targetTime);

        void showPlayTime(long timeStamp);

        void showNoRecord();

        void handleHideLastPlayBack();

        void hideErrorPrompt();

        void showLoading();

        void showTFCardError();

        void showNoTFCard();

        void showUsingOtherCardError();

        void showNoTFCardWithBuyCloud();

        void showNoTFCardWithCloud();

        void showSearchResult(boolean result, List<EventProperty> eventList, int scale);

        void showPlayCompleted(boolean isFastReplayMode);

        void showNoCloudAndBuy();

        void showCloudDisabledAndOpen();

        void showNormalTFCardLayout();

        void showNormalCloudLayout();

        void showCloudCanMigration();

        void showTFCardForceFormatTips(boolean needFormat, boolean needPlayVideo, boolean isFastReplay);

        void showBatteryInfo(String batteryVoltageStr, int batteryPercent, boolean isCharge);

        void showBatteryReconnectTips();

        void showCloudDisabledWithShare();

        void requestSDWritePermissions();

        void restart();

        /**
         * The default body is empty, so views that do not override it ignore replay state changes.
         */
        default void sendReplayState(@IBaseDisplayPresenter.ReplayState int replayState) {
            //同步ui的状态
        }

        /**
         * The default ignores both arguments and does not call the one-argument showPlayTime, so a
         * view that overrides only that form shows nothing for this overload.
         */
        default void showPlayTime(long timeStamp, int replayMode) {
            //展示播放进度
        }

        default void showCloudUpgradeTips() {
            //展示云存储套餐升级提示
        }

        default void showCloudExpiring(String expiringStr) {
            //展示云存储即将到期
        }

        default void showCloudAboveDayCycle() {
            //展示云存储超过天循环
        }

        /**
         * The default ignores both flags and calls showPlayCompleted(true), so unless it is
         * overridden, an expired play ends on the same path as fast replay mode.
         */
        default void showExpirePlayCompleted(boolean needBuy, boolean isFastMode) {
            showPlayCompleted(true);
        }
    }
}
