/*
 * Controls cloud-storage playback for one device channel, from checking the cloud subscription
 * through timeline search to playing events and reporting when one ends. init binds a player to
 * the GL surface and restores a per-surface traffic logger, both keyed by the surface's hash code.
 * searchSameDayRecord checks entitlement in beforeSearch, then search tries the cache, the
 * in-memory day map and finally a network SearchSession whose result is posted to the UI thread.
 * startPlay picks an event, commits it into the player's properties and starts the player; onFrame
 * then posts PlayOverRunnable shortly before the event ends. mPlayer, mRenderPipe, both loggers,
 * mLastPlayEvent and the one-shot timing flags are shared by all of these paths.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.listener.FrameResultListener;
import com.dalvafen.bussiness.player.listener.OnPlayErrorListener;
import com.dalvafen.bussiness.pojo.RecordInfo;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.CloudPlotLogger;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.cloud.JACloudPlayer;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.helper.log.CloudRecordCollector;
import com.bravora.modulemain.helper.log.CloudRecordLogger;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements the player's frame and error listener interfaces so that setEnabled can register this
 * presenter on the player; onFrame, onPlayError and onRenderedFirstFrame are then called back by
 * the player.
 */
public class CloudEventControlPresenter extends BaseDisplayPresenter<EventControlContact.IView> implements EventControlContact.Presenter, FrameResultListener, OnPlayErrorListener {
    private static final String TAG = "PresenterCloudProc";
    /**
     * At most one pending end-of-event task, posted on the GL surface view; onFrame reuses and
     * reposts it, startPlay and selectChannel remove it, and its own run sets the field back to
     * null.
     */
    private PlayOverRunnable mPlayOverRunnable;
    /**
     * Set by beforeSearch when the cloud service is bought but not bound; onResume restarts the
     * view only when this is true and the page had been paused.
     */
    private boolean mIsCloudDisabledBefore = false;
    /**
     * False between onPause and onResume; onRenderedFirstFrame pauses playback while it is false
     * so video does not run in the background.
     */
    private boolean mResume = true;
    /**
     * Traffic and timing logger restored by surface hash key in initCloudLogger and rebuilt when
     * selectChannel moves to another channel.
     */
    private CloudRecordCollector mCloudLogger;
    /**
     * Created only by setEnabled(true, true) when null, and dropped after recordPlotLog uploads
     * it, so every use checks it for null first.
     */
    private CloudPlotLogger cloudPlotLogger;
    /**
     * Event most recently started by startPlay; playNext derives the following event from it.
     */
    private EventProperty mLastPlayEvent;

    /**
     * Window in seconds passed to hasRecordFoundInXSecond; setSearchCacheTime can change it, and
     * search puts it back to 120 before each network search.
     */
    private int mSearchCacheTime = 120;
    /**
     * Retention in days read in beforeSearch; it limits the network session and the in-memory
     * shortcut in isInCloudDay, and stays 0 until a bought service is found.
     */
    private int mCloudDay = 0;
    /**
     * One-shot flags: once set, the search timing and the playback-stream timing are not started
     * or stopped again, and no method here clears them.
     */
    private boolean mHasTimeLineSearchTimeLog;
    private boolean mHasPlaybackTimeLog;

    @Override
    protected void init() {
        GLSurfaceViewOrg glsv = getView().getGLSurfaceView();
        // The surface's hash code is the key under which the player is attached to the device and
        // the cloud logger is restored, so both follow the same surface.
        int key = glsv.hashCode();
        initPlayer(glsv, key);
        initCloudLogger(key);
    }

    private void initPlayer(SurfaceView sv, int key) {
        if (mDevice == null) {
            return;
        }
        // reuse an already attached cloud player (type 3) if there is one
        for (Player player : mDevice.getAttachPlayers(key)) {
            if (player.getType() == 3) {
                mPlayer = (DevicePlayer) player;
                mRenderPipe = mPlayer.getCurrentRender();
                mPlayer.reuse();
                break;
            }
        }

        // No attached type-3 player was found, so a JACloudPlayer is created for non-Lv devices
        // and attached under the key, which lets a later init on the same surface reuse it.
        if (mPlayer == null) {
            if (!mWrapper.isLvDevice()) {
                mPlayer = new JACloudPlayer(mDevice);
            }
            mDevice.attachPlayer(key, mPlayer);
            // bindSurfaceView returns the render pipe used later for loading indicators, recording
            // and scroll control.
            mRenderPipe = mPlayer.bindSurfaceView(sv);
        }

        // Dual-camera and close-up devices also render into one or two texture views; other
        // devices use only the surface view.
        if (mWrapper.isDualCameraDevice() || mWrapper.isCloseupDevice()) {
            GLTextureView textureView = getView().getGLTextureView();
            GLTextureView childTextureView = getView().getGLTextureView1();
            // If the texture view's render helper is not ready yet, the same binding and gesture
            // setup is deferred to its prepare callback.
            if (textureView != null) {
                if (textureView.getRenderHelper() != null) {
                    // The second argument is true for dual-camera devices and false for close-up
                    // devices.
                    mPlayer.bindTextureView(textureView, !mWrapper.isCloseupDevice());
                    mGLRenderHelper = textureView.getRenderHelper();
                    mGLRenderHelper.bindTextureViewGesture(textureView);
                    mGLRenderHelper.enableScale(true);
                    mGLRenderHelper.enableScroll(true);
                    getView().onGLRenderHelperInit(mGLRenderHelper);
                } else {
                    textureView.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView(textureView, !mWrapper.isCloseupDevice());
                        mGLRenderHelper = textureView.getRenderHelper();
                        mGLRenderHelper.bindTextureViewGesture(textureView);
                        mGLRenderHelper.enableScale(true);
                        mGLRenderHelper.enableScroll(true);
                        getView().onGLRenderHelperInit(mGLRenderHelper);
                    });
                }
            } else if (mWrapper.isDualCameraDevice()) {
                if (mWrapper.isLensSupportLinkageDevice()){
                    mPlayer.setCropMode(2);
                } else {
                    mPlayer.setCropMode(1);
                }
            }
            // The child texture view is bound as the second output; its gestures are wired only
            // when the lens does not support linkage, and only the deferred path also enables
            // scale and scroll.
            if (childTextureView != null) {
                if (childTextureView.getRenderHelper() != null){
                    mPlayer.bindTextureView1(childTextureView);
                    if (!mWrapper.isLensSupportLinkageDevice()) {
                        mGLRenderHelper1 = childTextureView.getRenderHelper();
                        mGLRenderHelper1.bindTextureViewGesture(childTextureView);
                        getView().onGLRenderHelperInit1(mGLRenderHelper1);
                    }
                } else {
                    childTextureView.addOnPrepareCallBack(() -> {
                        mPlayer.bindTextureView1(childTextureView);
                        if (!mWrapper.isLensSupportLinkageDevice()) {
                            mGLRenderHelper1 = childTextureView.getRenderHelper();
                            mGLRenderHelper1.bindTextureViewGesture(childTextureView);
                            mGLRenderHelper1.enableScale(true);
                            mGLRenderHelper1.enableScroll(true);
                            getView().onGLRenderHelperInit1(mGLRenderHelper1);
                        }
                    });
                }
            }

        }
        // Hands the render pipe to the view whether it came from a reused player or a newly bound
        // one.
        getView().onRenderInit(mRenderPipe);
    }

    /**
     * Restores the logger stored for this surface key or creates one, then fills in device id and
     * channel; a group wrapper needs a device, and only non-group wrappers also record net type
     * and device type.
     */
    private void initCloudLogger(int key) {
        if (mWrapper == null) {
            return;
        }

        mCloudLogger = CloudRecordLogger.restore(key);
        if (mCloudLogger == null) {
            mCloudLogger = new CloudRecordLogger(key);
        }

        if (mWrapper.isGroup()) {
            if (mDevice != null) {
                // For a group, the logged id belongs to the real sub-device behind mChannel, and
                // the channel is the camera's position inside that sub-device, not the group
                // channel.
                final DeviceWrapper tempWrapper = getRealWrapper(mChannel);
                mCloudLogger.setDeviceId(tempWrapper.getUID());

                MonitorCamera camera = mDevice.getCamera(mChannel);
                int index = tempWrapper.getDevice().indexOf(camera);
                mCloudLogger.setChannel(index);
            }
        } else {
            mCloudLogger.setDeviceId(mWrapper.getUID());
            mCloudLogger.setChannel(mChannel);
            // Net type 1 means the device supports LTE, 0 that it does not.
            mCloudLogger.deviceNetType(mWrapper.getLTE().isSupport() ? 1 : 0);
            mCloudLogger.deviceType(getDeviceType());
        }
    }

    /**
     * Maps the wrapper to a numeric type by the first check that matches, in the order single,
     * battery, NVR, gateway, touch NVR; any other device also gets 0, the same as single, and 3 is
     * never returned.
     */
    public int getDeviceType() {
        int deviceType;
        if (mWrapper.isSingleDev()) {
            deviceType = 0;
        } else if (mWrapper.isBatteryDev()) {
            deviceType = 1;
        } else if (mWrapper.isNVR()) {
            deviceType = 2;
        } else if (mWrapper.isGateway()) {
            deviceType = 4;
        } else if (mWrapper.isTouchNVR()) {
            deviceType = 5;
        } else {
            deviceType = 0;
        }
        return deviceType;
    }

    @Override
    protected void release(boolean isRemove) {
        if (isEnabled()) {
            mCloudLogger.stopRecordDataTraffic(getContext());
        }
        mCloudLogger.upload();
        recordPlotLog(0, true);
        super.release(isRemove);
    }

    @Override
    public void setEnabled(boolean enable, boolean remove) {
        super.setEnabled(enable, remove);
        if (enable) {
            if (mRenderPipe != null && mPlayer != null) {
                mResume = true;

                mPlayer.setOnPlayErrorListener(this);
                mPlayer.setFrameResultListener(this);
                if (remove) {
                    mWrapper.getDisplay().getCache().setPlayType(1);

                    if (cloudPlotLogger == null) {
                        cloudPlotLogger = new CloudPlotLogger();
                        cloudPlotLogger.recordStartTime();
                    }
                }

                // Adopts the event the player holds when its index differs from the remembered
                // one, so playNext continues from what is actually loaded.
                if (mLastPlayEvent != null) {
                    EventProperty event = (EventProperty) mPlayer.getProperty().get("PROP_CLOUD_EVENT");
                    if (event != null && mLastPlayEvent.getIndex() != event.getIndex()) {
                        mLastPlayEvent = event;
                    }
                }

                mCloudLogger.startRecordDataTraffic(getContext());
            }
        } else {
            if (remove) {
                mPlayer.stop();
            }
            mCloudLogger.stopRecordDataTraffic(getContext());
        }
    }

    @Override
    public void onResume() {
        if (mIsCloudDisabledBefore && !mResume) {
            getView().restart();
        }

        mResume = true;
    }

    @Override
    public void onPause() {
        // Clears the loading indicator only while enabled with a valid channel; the channel is -1
        // or above in this class.
        if (isEnabled() && mRenderPipe != null && mChannel >= 0) {
            mRenderPipe.dismissLoading(mChannel);
        }
        mResume = false;
    }

    @Override
    public void selectChannel(int channel) {
        super.selectChannel(channel);
        EventControlContact.IView view = getView();
        if (view == null) {
            return;
        }

        GLSurfaceViewOrg sv = view.getGLSurfaceView();
        if (mCloudLogger.getChannel() != channel) {
            mCloudLogger.stopRecordDataTraffic(getContext());
            mCloudLogger.upload();

            initCloudLogger(sv.hashCode());

            if (isEnabled()) {
                mCloudLogger.startRecordDataTraffic(getContext());
            }
        }

        if (mPlayer.isPlaying(channel)) {
            if (mLastPlayEvent == null) {
                EventProperty event = (EventProperty) mPlayer.getProperty().get("PROP_CLOUD_EVENT");
                if (event != null) {
                    mLastPlayEvent = event;
                }
            }
            return;
        }

        if (isEnabled()) {
            // PROP_CHANNEL holds the channel written by the last startPlay, so playback is stopped
            // only when it came from a different channel.
            int lastChannel = (Integer) mPlayer.getProperty().get("PROP_CHANNEL");
            if (lastChannel != channel) {
                stopPlay();
            }
        }

        if (mPlayOverRunnable != null && sv != null) {
            sv.removeCallbacks(mPlayOverRunnable);
            mPlayOverRunnable = null;
        }
    }

    /**
     * Lazily gives the camera a cloud event store; non-Lv devices get a JACloudEvent when the
     * camera has none yet.
     */
    private void initCloudEvent() {
        Events event = mCamera.getCloudEvent();
        if (event == null) {
            if (!mWrapper.isLvDevice()) {
                event = new JACloudEvent();
            }
            mCamera.bindCloudEvent(event);
        }
    }

    /**
     * Answers from the camera's event store when it reports records found within mSearchCacheTime
     * seconds of timeSec; it then shows that day's list with no network call and closes the search
     * timing once.
     */
    private boolean searchViaCache(int timeSec) {
        Events event = mCamera.getCloudEvent();
        if (event.hasRecordFoundInXSecond(timeSec, mSearchCacheTime)) {
            EventControlContact.IView view = getView();
            view.showSearchResult(true, event.getRecordList(DateUtil.longToYMdDate(timeSec)), timeSec);
            if(!mHasTimeLineSearchTimeLog){
                mCloudLogger.stopSearchRecord(true);
                mHasTimeLineSearchTimeLog=true;
            }
            if(cloudPlotLogger!=null) cloudPlotLogger.TimeLineDur();

            return true;
        } else {
            return false;
        }
    }

    /**
     * Notifies the view, cancels any in-flight session so only the newest search reports, then
     * builds a session from timeSec limited to mCloudDay days; commit starts it.
     */
    private void performSearch(int timeSec) {
        getView().onSearchStart(timeSec);


        Events event = mCamera.getCloudEvent();
        SearchSession searching = event.getExistSession();
        if (searching != null) {
            searching.cancel();
        }

        SearchSession searchSession = event
                .newSession().from(timeSec)
                .cloudDay(mCloudDay);

        // status: 0 = found, 1 = no record, otherwise failed
        searchSession.addListener((camera, status) -> {
            // The camera check drops results that arrive after the user switched to another
            // channel's camera.
            if (!isEnabled() || !camera.equals(mCamera)) return;

            EventControlContact.IView view = getView();
            if (view == null) {
                return;
            }

            GLSurfaceViewOrg glsv = view.getGLSurfaceView();
            // Results are delivered on the surface view's UI thread; the view and enabled state
            // are checked again because they can change before the runnable runs.
            glsv.post(() -> {
                EventControlContact.IView v = getView();
                if (v == null || !isEnabled()) {
                    return;
                }
                if (status == 0) {
                    v.showSearchResult(true, mCamera.getCloudEvent().getRecordList(DateUtil.longToYMdDate(timeSec)), timeSec);
                    if(!mHasTimeLineSearchTimeLog){
                        mCloudLogger.stopSearchRecord(true);
                        mHasTimeLineSearchTimeLog=true;
                    }
                    if(cloudPlotLogger!=null) cloudPlotLogger.TimeLineDur();
                } else if (status == 1) {
                    // No record found: the timeline is shown as successful but empty, and loading
                    // is dismissed since no playback will follow.
                    v.showSearchResult(true, null, timeSec);
                    mRenderPipe.dismissLoading(mChannel);
                    if(!mHasTimeLineSearchTimeLog){
                        mCloudLogger.stopSearchRecord(true);
                        mHasTimeLineSearchTimeLog=true;
                    }
                    if(cloudPlotLogger!=null) {
                        cloudPlotLogger.TimeLineDur();
                        cloudPlotLogger.Msg("时间轴检索成功，无录像");
                    }
                } else {
                    // Any status other than 0 or 1 counts as a failed search, and the timing is
                    // closed with false.
                    v.showSearchResult(false, null, timeSec);
                    mRenderPipe.dismissLoading(mChannel);
                    if(!mHasTimeLineSearchTimeLog){
                        mCloudLogger.stopSearchRecord(false);
                        mHasTimeLineSearchTimeLog=true;
                    }
                    if(cloudPlotLogger!=null) cloudPlotLogger.Msg("时间轴检索失败");
                }
            });
        }).commit();

    }

    @Override
    public void setSearchCacheTime(int interval) {
        // Overrides the cache window only until the next network search, because search resets it
        // to 120.
        mSearchCacheTime = interval;
    }

    @Override
    public void searchSameDayRecord(long millis) {
        searchSameDayRecord(millis, false);
    }

    @Override
    public void searchSameDayRecord(long millis, boolean silent) {
        mCloudLogger.setRecordDate(millis);
        if(!mHasTimeLineSearchTimeLog){
            mCloudLogger.startSearchRecord();
        }
        boolean valid = beforeSearch(millis);
        if (!valid) {
            if (mRenderPipe != null && !silent)
                mRenderPipe.dismissLoading(mChannel);
            if(!mHasTimeLineSearchTimeLog){
                mCloudLogger.stopSearchRecord(false);
                mHasTimeLineSearchTimeLog=true;
            }
            return;

        }
        search(millis);
    }

    /**
     * Tries three sources in order: the cached window, the in-memory day map, then a network
     * search over the GMT day. The map shortcut is skipped for today's GMT date, so today always
     * falls through to the network unless the cache answered.
     */
    private void search(long millis) {
        initCloudEvent();
        int[] millisInterval = getSearchTimeInterval(millis);
        // Index 0 is the GMT midnight of the day containing millis, in seconds.
        boolean cacheSuccess = searchViaCache(millisInterval[0]);
        if (cacheSuccess) {
            return;
        }
        // Milliseconds to seconds, e.g. 5000 ms gives timeSec 5, which also keys the day string
        // used for the map lookup.
        long timeSec = millis / 1000;
        String date = DateUtil.longToYMdDate(timeSec);
        boolean inDay = mCamera.getCloudEvent().isExistInMap(date);

        boolean sameDay = DateUtil.isTheSameDay(millis, System.currentTimeMillis(), "GMT");
        // The map is used only for a past day already loaded and still inside the retention
        // window.
        if (!sameDay && inDay && isInCloudDay(millis, mCloudDay)) {
            getView().showSearchResult(true, mCamera.getCloudEvent().getRecordList(date), (int) timeSec);
            if(!mHasTimeLineSearchTimeLog){
                mCloudLogger.stopSearchRecord(true);
                mHasTimeLineSearchTimeLog=true;
            }
            if(cloudPlotLogger!=null) cloudPlotLogger.TimeLineDur();
            return;
        }

        // Restores the default cache window so the next cache check after this network search uses
        // 120 seconds.
        mSearchCacheTime = 120;

        performSearch(millisInterval[0]);
    }

    /**
     * A date qualifies when its day distance plus one does not exceed the limit; with a limit of
     * 7, a distance of 6 gives 7 and passes, while 7 gives 8 and fails. A limit of 0 rejects every
     * date.
     */
    private boolean isInCloudDay(long searchDate, int cloudDayLimit) {
        Date cal = new Date(searchDate);
        return DateUtil.getDateBetweenToDay(cal) + 1 <= cloudDayLimit;
    }

    @Override
    public void preSearchSameDayRecord(long millis) {
        search(millis);
    }

    @Override
    public void searchOnExistSession(boolean dispatch, long millis) {
        Events event = mCamera.getCloudEvent();
        if (event == null) {
            return;
        }
        SearchSession session = event.getExistSession();
        if (session != null) {
            session.addListener((camera, status) -> {
                if (!isEnabled() || !camera.equals(mCamera)) {
                    return;
                }
                EventControlContact.IView view = getView();
                if (view == null) {
                    return;
                }
                view.getGLSurfaceView().post(() -> {
                    if (status == 0){
                        view.showSearchResult(true, mCamera.getCloudEvent().getRecordList(DateUtil.longToYMdDate(session.getFrom())), session.getFrom());
                        if(cloudPlotLogger!=null) cloudPlotLogger.TimeLineDur();
                    } else if (status == 1){
                        view.showSearchResult(true, null, 0);
                        mRenderPipe.dismissLoading(mChannel);
                        if(cloudPlotLogger!=null) {
                            cloudPlotLogger.TimeLineDur();
                            cloudPlotLogger.Msg("时间轴检索成功，无录像");
                        }
                    }else{
                        view.showSearchResult(false, null, 0);
                        mRenderPipe.dismissLoading(mChannel);
                        if(cloudPlotLogger!=null) cloudPlotLogger.Msg("时间轴检索失败");
                    }
                });
            });


        } else if (dispatch) {
            if (getView() == null) {
                return;
            }
            View glsv = getView().getGLSurfaceView();
            glsv.post(() -> {
                if (getView() == null){
                    return;
                }
                long timeSec = millis / 1000;
                List<EventProperty> list = event.getRecordList(DateUtil.longToYMdDate(timeSec));
                getView().showSearchResult(true, list, (int) timeSec);
                mRenderPipe.dismissLoading(mChannel);
                if(cloudPlotLogger!=null) cloudPlotLogger.TimeLineDur();
            });
        }
    }

    @Override
    public List<EventProperty> getRecords(String... days) {
        Events event = mCamera.getCloudEvent();
        return event != null ? event.getRecordList(days) : null;
    }

    /**
     * Decides whether a search may proceed and sets the matching layout: shared devices are always
     * refused. A bought service proceeds unless the date lies beyond retention, even when unbound,
     * which only shows the open prompt. Without a purchase, non-group devices with idle services
     * get the migration prompt and all others the buy prompt, and both are refused.
     */
    private boolean beforeSearch(long millis) {
        mIsCloudDisabledBefore = false;

        final DeviceWrapper wrapper = getRealWrapper(mChannel);
        MonitorCamera camera = mDevice.getCamera(mChannel);
        // Cloud state is queried by the camera's position inside the real device, which for groups
        // differs from mChannel.
        int channel = wrapper.getDevice().indexOf(camera);
        if (wrapper.isFromShare()) {
            getView().showCloudDisabledWithShare();
            if(cloudPlotLogger!=null) {
                cloudPlotLogger.CloudStatus(false);
                cloudPlotLogger.Msg("分享设备");
            }
            return false;
        }

        if (wrapper.getCloud().hasBought(channel)) {
            if (!wrapper.getCloud().hasBound(channel)) {
                mIsCloudDisabledBefore = true;
                getView().showCloudDisabledAndOpen();
                if(cloudPlotLogger!=null) cloudPlotLogger.Msg("云存已购买，未开启");
            }
            if (wrapper.isLvDevice()) {
                wrapper.getCloud().loadLvServices(null);
            } else {
                wrapper.getCloud().loadServices(null);
            }
            mCloudDay = wrapper.getCloud().getCloudDay(channel);
            // Example: with mCloudDay 7, a dayBetween of 10 is refused as above the cycle, while a
            // dayBetween of 40 is not refused by this check because it is 30 or more.
            int dayBetween = DateUtil.countDays(System.currentTimeMillis(), millis);
            if (mCloudDay > 0 && dayBetween < 30 && dayBetween > mCloudDay) {
                getView().showCloudAboveDayCycle();
                getView().showCloudUpgradeTips();
                return false;
            }

            // The expiring prompt shows only without a cloud contract, when the end time is
            // positive and at most the boundary days (7 by default).
            int pastExpiredDays = getCloudPastExpireBoundary(wrapper, mChannel);
            if (!devHasCloudContract(wrapper, mChannel)) {
                if (wrapper.getCloud().getEndTime(channel) > 0 && wrapper.getCloud().getEndTime(channel) <= pastExpiredDays) {
                    getView().showCloudExpiring(getContext().getString(SrcStringManager.SRC_playback_cloud_expire_renew));
                }
            }

            // A non-negative expire day shows the expired-renew prompt; this is independent of the
            // expiring check above, so both may be requested.
            if (wrapper.getCloud().getExpireDay(channel) >= 0) {
                getView().showCloudExpiring(getContext().getString(SrcStringManager.SRC_playback_cloud_expired_renew));
            }

            getView().showNormalCloudLayout();
            if(cloudPlotLogger!=null) cloudPlotLogger.CloudStatus(true);

            // Fetches the package name in the background only for the plot log; the search does
            // not wait for it.
            tryGetCloudPackageName();

            return true;
        }

        // From here on no service is bought for this channel; idle services that could be moved to
        // it are checked first.
        wrapper.getCloud().loadServices(null);
        List<CloudServiceInfo> infos = wrapper.getCloud().getIdleServices();
        if (!mWrapper.isGroup() && infos != null && !infos.isEmpty()) {
            getView().showCloudCanMigration();
            if(cloudPlotLogger!=null){
                cloudPlotLogger.CloudStatus(false);
                cloudPlotLogger.Msg("云存未购买，有云存套餐可迁移");
            }
            return false;
        }

        getView().showNoCloudAndBuy();

        if(cloudPlotLogger!=null) {
            cloudPlotLogger.CloudStatus(false);
            cloudPlotLogger.Msg("云存未购买");
        }

        return false;
    }

    @Override
    public void loadRecordSchedule() {
        Events event = mCamera.getCloudEvent();
        if (event == null) {
            return;
        }
        if (event.isRecordScheduleLoaded()) {
            getView().showRecordSchedule(event.getRecordSchedule(), mChannel);
            return;
        }
        event.loadRecordSchedule((cam, status) -> {
            if (!isEnabled() || !cam.equals(mCamera)) {
                return;
            }
            getView().showRecordSchedule(event.getRecordSchedule(), mChannel);
        });
    }

    @Override
    public EventProperty findEvent(int time) {
        Events event = mCamera.getCloudEvent();
        if (event != null) {
            return event.findNext(time);
        }
        return null;
    }

    @Override
    public boolean startPlay(int time) {
        if (mPlayer.isPaused()) {
            boolean result = mPlayer.resume();
            getView().sendReplayState(getCurrentReplayMode());
            if (result) {
                mCloudLogger.startPlayback();
            }
            return result;
        }
        return startPlay(time, false);
    }

    @Override
    public boolean startPlay(int time, boolean force) {
        if(!mHasPlaybackTimeLog){
            mCloudLogger.startPlaybackStream();

        }
        if(cloudPlotLogger!=null) cloudPlotLogger.recordStartPlayTime();

        boolean valid = beforePlay();
        if (!valid) {
            if(!mHasPlaybackTimeLog){
                mCloudLogger.stopPlaybackStream(false);
                mHasPlaybackTimeLog=true;
            }
            return false;
        }

        Events event = mCamera.getCloudEvent();
        if (event == null) {
            if(!mHasPlaybackTimeLog){
                mCloudLogger.stopPlaybackStream(false);
                mHasPlaybackTimeLog=true;
            }
            return false;
        }

        EventProperty ep;
        if (force) {
            ep = event.findNext(time);
            if (ep != null) {
                getView().showPlayTime(ep.getStartTime() * 1000L, 0);
            }
        } else {
            ep = event.findWithMode(time, 1);

            if (ep == null) {
                ep = event.find(time);
            }
        }
        if (ep == null) {
            getView().showNoRecord();
            if(!mHasPlaybackTimeLog){
                mCloudLogger.stopPlaybackStream(false);
                mHasPlaybackTimeLog=true;
            }

            return false;
        }

        return startPlay(ep, time);
    }

    /**
     * Cancels a pending end-of-event task, computes the offset into the event, writes channel,
     * event, next event and offset into the player's properties and starts it; an
     * IllegalStateException from the property commit returns false without starting.
     */
    private boolean startPlay(EventProperty event, int time) {
        EventControlContact.IView view = getView();
        View glSurfaceView = view.getGLSurfaceView();
        if (null != mPlayOverRunnable && glSurfaceView != null) {
            glSurfaceView.removeCallbacks(mPlayOverRunnable);
        }

        // offset into the event when the requested time lies inside it
        int progress = 0;
        // Example: an event from 100 to 160 with time 130 gives progress 30; time 200 lies outside
        // it and plays from 0.
        if (time >= event.getStartTime() && time <= event.getEndTime()) {
            progress = time - event.getStartTime();
        }

        try {
            EventProperty ep = getNextEvent(event);
            mPlayer.getProperty()
                    .put("PROP_CHANNEL", mChannel)
                    .put("PROP_CLOUD_EVENT", event)
                    .put("PROP_CLOUD_EVENT_NEXT", ep)
                    .put("PROP_CLOUD_EVENT_PROGRESS", progress)
                    .commit();
        } catch (IllegalStateException e) {
            return false;
        }
        if (mPlayer.start()) {
            mLastPlayEvent = event;

            getView().sendReplayState(getCurrentReplayMode());
            mCloudLogger.startPlayback();
            getView().hidePlayButton();
            return true;
        }
        return false;
    }

    /**
     * Uses current's index into the full record list; if the entry at that index is a different
     * event the list has changed, so current is found again by start time. Returns the entry at
     * index + 1, or null when the index is out of range, the lookup fails or current is last; with
     * 5 records, index 3 yields entry 4 and index 4 yields null.
     */
    public EventProperty getNextEvent(EventProperty current) {
        if (current == null) {
            return null;
        }

        Events event = mCamera.getCloudEvent();
        if (event == null) {
            return null;
        }

        EventProperty result = null;
        int index = current.getIndex();
        List<EventProperty> recordFiles = event.getRecordList();
        if (recordFiles != null && !recordFiles.isEmpty() && index < recordFiles.size()) {
            EventProperty temp = recordFiles.get(index);
            if (!current.equals(temp)) {
                temp = event.find(current.getStartTime());
                if (temp == null) {
                    return null;
                }
                current = temp;
            }
            int nextIndex = current.getIndex() + 1;
            if (!recordFiles.isEmpty() && nextIndex < recordFiles.size()) {
                result = recordFiles.get(nextIndex);
                // The returned event's index is corrected to its list position so a later
                // getNextEvent from it reads the right slot.
                if (result != null && result.getIndex() != nextIndex) {
                    ((RecordInfo) result).setIndex(nextIndex);
                }
            }
        }

        return result;
    }

    @Override
    public boolean playNext() {
        if (mLastPlayEvent == null) {
            return false;
        }

        EventProperty ep = getNextEvent(mLastPlayEvent);
        if (ep == null) {
            return false;
        }
        getView().showPlayTime(ep.getStartTime() * 1000L);
        return startPlay(ep, ep.getStartTime());
    }

    @Override
    public boolean seekToTime(int time) {
        Events event = mCamera.getCloudEvent();
        if (event == null) {
            return false;
        }

        getView().onSeekSuccess(time);

        stopPlay();
        boolean success = startPlay(time, false);

        return success;
    }

    /**
     * Only the purchase is checked, not whether the service is bound, using the channel's position
     * inside the real device.
     */
    private boolean beforePlay() {
        final DeviceWrapper wrapper = getRealWrapper(mChannel);

        MonitorCamera camera = mDevice.getCamera(mChannel);
        int channel = wrapper.getDevice().indexOf(camera);

        return wrapper.getCloud().hasBought(channel);
    }

    @Override
    public boolean pausePlay() {
        boolean paused = mPlayer.pause();
        if (paused) {
            mCloudLogger.stopPlayback();
            mCloudLogger.addPlaybackDur();
        }
        return paused;
    }

    @Override
    public boolean stopPlay() {
        if (mPlayer == null) {
            return true;
        }
        boolean stopped = mPlayer.stop();
        if (stopped && getView() != null) {
            getView().sendReplayState(0);
            mCloudLogger.stopPlayback();
            mCloudLogger.addPlaybackDur();
        }
        return stopped;
    }

    @Override
    public boolean reconnectAndPlay(int time) {
        boolean success = startPlay(time);
        return success;
    }

    @Override
    public void changeReplayMode(int mode, int speed) {
        int realMode = mode != 0 ? 1 : 0;
        mPlayer.setReplayMode(realMode);

        EventControlContact.IView view = getView();
        if (view != null && mCloudLogger != null) {
            if (realMode == 1) {
                mCloudLogger.addSpeedPlayNums();
            } else {
                mCloudLogger.addResumeNormalPlayNums();
            }
        }
    }

    @Override
    public int getCurrentReplayMode() {
        return mPlayer.getCurrentReplayMode();
    }

    @Override
    public boolean isThirdDevice(String thirdType) {
        if (mWrapper == null || TextUtils.isEmpty(thirdType)) {
            return false;
        }
        boolean result = false;

        switch (thirdType) {
            case "2":
                result = mWrapper.isLvDevice();
                break;
            case "3":
                result = mWrapper.isOneNetDevice();
                break;
        }

        return result;
    }

    @Override
    public void onRenderedFirstFrame(MonitorDevice device, int channel, int tag) {
        if(!mHasPlaybackTimeLog){
            mCloudLogger.stopPlaybackStream(true);
            mHasPlaybackTimeLog=true;
        }
        if(cloudPlotLogger!=null){
            cloudPlotLogger.LoadStatus(true);
            cloudPlotLogger.FirstPlotDur();
        }

        // pause right away when the page is disabled or in background
        if (!isEnabled() || !mResume) {
            boolean success = pausePlay();
            if (success) {
                if (isEnabled()) {
                    getView().showPlayButton();
                }
                return;
            }
        }
        super.onRenderedFirstFrame(device, channel, tag);
    }

    @Override
    public void onFrame(long timeMillis, int timeSecond, int typeSecond) {
        if (!isEnabled() || getView() == null) {
            return;
        }

        long timeSec = timeMillis / 1000;
        int secondsDiff = (int) (timeSecond - timeSec);
        // close to the end of the event: schedule the play-over handling
        if (secondsDiff <= 2) {
            Events event = mCamera.getCloudEvent();
            int totalTime = event.getRecordMaxEndTime(DateUtil.longToYMdDate(timeSec));
            // lastPlay means the reported second has reached the latest end time recorded for that
            // day, so no later event follows.
            boolean lastPlay = totalTime > 0 && (timeSecond >= totalTime);

            EventControlContact.IView view = getView();
            GLSurfaceViewOrg sv = view.getGLSurfaceView();
            // The existing task is removed and reposted with fresh values, so frames arriving in
            // the last seconds keep only one pending task.
            if (mPlayOverRunnable != null) {
                sv.removeCallbacks(mPlayOverRunnable);
                mPlayOverRunnable.setEndTimeMills(timeSecond * 1000L);
                mPlayOverRunnable.setLastPlay(lastPlay);
            } else {
                mPlayOverRunnable = new PlayOverRunnable(lastPlay, timeSecond * 1000L);
            }

            // A negative difference is clamped so the task runs without delay.
            if (secondsDiff < 0) {
                secondsDiff = 0;
            }
            sv.postDelayed(mPlayOverRunnable, secondsDiff * 1000L);
        }

        getView().showPlayTime(timeMillis);
        getView().showPlayTime(timeMillis, timeSecond);
    }

    @Override
    public void onPlayError(MonitorDevice device, int errorCode, int channel) {
        EventControlContact.IView view = getView();
        if (view == null) {
            return;
        }

        if(!mHasPlaybackTimeLog){
            mCloudLogger.stopPlaybackStream(false);
            mHasPlaybackTimeLog=true;
        }

        view.getGLSurfaceView().post(() -> {
            if (errorCode == -70 || errorCode == -140 || errorCode == -100) {
                stopPlay();
                mCloudLogger.addInvalidRecordNums();
            }

            if (mRenderPipe != null) {
                mRenderPipe.dismissLoading(mChannel);
            }
            getView().showPlayError(errorCode, channel);
        });
    }

    // start and end (in seconds) of the GMT day containing millis
    private static int[] getSearchTimeInterval(long millis) {
        // Formatting to a date string and parsing it back drops the time of day in GMT; e.g. a
        // time 3600000 ms past GMT midnight M yields {M/1000, M/1000 + 86399}.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(sdf.format(millis));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int ts = (int) (date.getTime() / 1000);
        return new int[]{
                ts,
                ts + 86400 - 1
        };
    }

    /**
     * The number of days before expiry at which the expiring prompt appears: 7 when there is no
     * wrapper or no package in use, otherwise derived from the package's total day count.
     */
    private int getCloudPastExpireBoundary(DeviceWrapper wrapper, int channel) {
        if (wrapper == null) {
            return 7;
        } else {
            LocalCloudServiceInfo info = wrapper.getCloud().getUsingPackageInfo(channel);
            return null != info ? ServicePromptHelper.getCloudBoundaryByUsingPackageTotalDay(info.getUsingPackageTotalDay()) : 7;
        }
    }

    /**
     * True when at least one cloud contract exists for the device id and channel.
     */
    private boolean devHasCloudContract(DeviceWrapper wrapper, int channel) {
        List<GetUserContractInfo.UserContractItem> items = UserContractHelper.findCloudContractByEseeId(wrapper.getUID(), channel);
        return items != null && !items.isEmpty();
    }

    /**
     * Posted by onFrame near an event's end; when enabled it stops playback, shows the end time
     * and picks a completion prompt. For the day's last event it also stops any recording and may
     * show an expiring or expired prompt instead of the normal one.
     */
    private class PlayOverRunnable implements Runnable {
        private boolean mLastPlay;
        private long mEndTimeMills;

        PlayOverRunnable(boolean lastPlay, long endTimeMills) {
            mLastPlay = lastPlay;
            mEndTimeMills = endTimeMills;
        }

        void setLastPlay(boolean lastPlay) {
            mLastPlay = lastPlay;
        }

        void setEndTimeMills(long endTimeMills) {
            mEndTimeMills = endTimeMills;
        }

        @Override
        public void run() {
            if (isEnabled()) {
                stopPlay();
                EventControlContact.IView view = getView();

                if (view == null) {
                    return;
                }

                view.showPlayTime(mEndTimeMills, (int) (mEndTimeMills / 1000L));

                if (mLastPlay) {
                    if (mWrapper.isLvDevice()) {
                        if (mRenderPipe.isRecording()) {
                            mRenderPipe.stopRecording(false);
                            getView().hideRecordStatus();
                        }
                    } else {
                        if (mPlayer.isRecording(mChannel)) {
                            mPlayer.stopRecording(mChannel, false);
                            getView().hideRecordStatus();
                        }
                    }
                }

                DeviceWrapper realWrapper = mWrapper.getRealWrapper(mChannel);
                int realChannel = mWrapper.getRealChannel(mChannel);
                int pastExpiredDays = getCloudPastExpireBoundary(realWrapper, realChannel);
                // Expiry prompts replace the normal completion prompt only when this was the last
                // event of the day; the contract and boundary test matches beforeSearch.
                if (!devHasCloudContract(realWrapper, realChannel)
                        && realWrapper.getCloud().getEndTime(realChannel) > 0
                        && realWrapper.getCloud().getEndTime(realChannel) <= pastExpiredDays && mLastPlay) {
                    getView().showExpirePlayCompleted(false, realWrapper.getCloud().isFreeService(realChannel));
                } else if (realWrapper.getCloud().getExpireDay(realChannel) >= 0 && mLastPlay) {
                    getView().showExpirePlayCompleted(true, realWrapper.getCloud().isFreeService(realChannel));
                } else {
                    view.showPlayCompleted(mLastPlay);
                }

                mCloudLogger.stopPlayback();
                mCloudLogger.addPlaybackDur();
            }
            // Cleared even when disabled, so the next onFrame builds a new task.
            mPlayOverRunnable = null;
        }
    }

    @Override
    public void startRecord() {

        if (mWrapper.isLvDevice()) {
            getView().getLogger().record();
            long time = System.currentTimeMillis();
            String path = FileUtil.getDownloadVideo(mWrapper.getMediaKey(mChannel) + "_" + time + ".mp4");
            mRenderPipe.recordWithAudio(mPlayer.isAudioEnabled());
            mRenderPipe.startRecording(path, mChannel);
        } else {
            super.startRecord();
        }
        if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1 ) {
            mRenderPipe.enableScroll(false);
        }
    }

    @Override
    public void stopRecord(boolean share) {
        if (mWrapper.isLvDevice()) {
            mRenderPipe.stopRecording(share);
        } else {
            super.stopRecord(share);
        }
        if (getContext() == null) return;
        if (getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE && !mWrapper.isDemo() && mWrapper.getChannelCount() > 1 ) {
            mRenderPipe.enableScroll(true);
        }
    }

    @Override
    public boolean checkRecording(String tip) {
        if (mWrapper.isLvDevice()) {
            if (mRenderPipe.isRecording()) {
                if (tip != null) {
                    getView().showToast(tip);
                }
                return false;
            }

            return true;
        } else {
            return super.checkRecording(tip);
        }
    }

    @Override
    public void screenOrientationChange(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mWrapper.isDemo() && mWrapper.getChannelCount() > 1 ) {
                mRenderPipe.enableScroll(false);
            }
        } else if (!isRecording(mChannel) && !mWrapper.isDemo() && mWrapper.getChannelCount() > 1 ) {
            mRenderPipe.enableScroll(true);
        }
    }

    @Override
    public void rememberLastBackToTime(int time) {
        mWrapper.getDisplay().getCache().setLastBackToCloudTime(time);
    }

    @Override
    public boolean isNvrDevice() {
        boolean res = false;
        if (mWrapper != null) {
            res = mWrapper.isNVR() || mWrapper.isTouchNVR();
        }
        return res;
    }

    @Override
    public Bundle getCloudStoreBundle() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 10);
        return bundle;
    }

    @Override
    public Bundle getCloudIntroductionBundle() {
        DeviceWrapper wrapper = getRealWrapper(mChannel);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 32);
        return bundle;
    }

    @Override
    public void recordPlotLog(int result, boolean upload) {
        if (cloudPlotLogger == null) return;
        if (this.mDisPlayTag == 1 || this.mDisPlayTag == 2) {
            return;
        }
        if (mChannel > -1 && mWrapper != null) {
            final DeviceWrapper tempWrapper = getRealWrapper(mChannel);
            cloudPlotLogger.DeviceID(tempWrapper.getUID());
            cloudPlotLogger.Model(tempWrapper.getModel());
            cloudPlotLogger.ChannelCnt(tempWrapper.getChannelCount());
            cloudPlotLogger.DeviceType(tempWrapper.getDeviceTypeName());
            ThirdDeviceInfo deviceInfo = tempWrapper.getInfo() != null ? tempWrapper.getInfo().getThirdDeviceInfo() : null;
            if (tempWrapper.getInfo() != null) {
                // The second argument is true only when the third-party channel is "2".
                cloudPlotLogger.Ability(tempWrapper.getInfo().getCapabilities(), deviceInfo != null && "2".equals(deviceInfo.getThirdChannel()));
            }
            if (tempWrapper.getChannelCount() > 1) {
                cloudPlotLogger.DeviceNetType(0);
            } else {
                cloudPlotLogger.DeviceNetType(tempWrapper.getLTE().isSupport() ? 2 : 1);
            }
            if (result != 0) {
                cloudPlotLogger.Msg(result + "");
            }
            if (upload) {
                cloudPlotLogger.upload();
                cloudPlotLogger = null;
            }
        }
    }

    @Override
    public boolean is4GSpeedLimited() {
        DeviceWrapper wrapper;
        if (-1 == mChannel) {
            wrapper = getRealWrapper(0);
        } else {
            wrapper = getRealWrapper(mChannel);
        }

        return null != wrapper && null != wrapper.getLTE() && wrapper.getLTE().isPreSpeedLimited() && !wrapper.getLTE().isUnlimited() && !wrapper.getLTE().lifeTimePackage() && !wrapper.getLTE().isFlowPackageException();
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        // Channel -1 falls back to the real wrapper of channel 0, as in is4GSpeedLimited.
        return -1 == mChannel ? getRealWrapper(0) : getRealWrapper(mChannel);
    }

    @Override
    public boolean isUsingOtherCard() {
        boolean isUsingOtherCard = false;
        if (null != mWrapper && null != mWrapper.getLTE()) {
            isUsingOtherCard = mWrapper.getLTE().isLimitByUsingOtherCard();
        }

        return isUsingOtherCard;
    }

    @Override
    public boolean isSupportFastMode() {
        // Cloud playback reports fast mode as supported in every case.
        return true;
    }

    @Override
    public List<EventProperty> findEvents(int time, int index) {
        // No multi-event lookup here; callers always receive null.
        return null;
    }

    @Override
    public boolean maybeOnTrialTimeCountTimeOut() {
        return false;
    }

    @Override
    public void cancelForceFormatTFCard() {
    }

    @Override
    public void gotoTfCardSetting() {
    }
    @Override
    public boolean forceFormatTFCard(){
        return false;
    }

    @Override
    public boolean isEnableEventSound() {
        return HabitCache.isEnableEventSound(mWrapper.getUID());
    }

    @Override
    public void saveEnableEventSound(boolean enable) {
        HabitCache.saveEnableEventSound(mWrapper.getUID(), enable);
    }

    /**
     * Queries the package in the background; the reply is ignored when the view is gone, the
     * result code is below 1, no info came back or the plot logger has already been uploaded.
     */
    private void tryGetCloudPackageName() {
        if (null == mWrapper ||mChannel < 0) {
            return;
        }
        mWrapper.getCloud().queryCloudInfo(mChannel, new JAResultListener<Integer, LocalCloudServiceInfo>() {
            @Override
            public void onResultBack(Integer integer, LocalCloudServiceInfo localCloudServiceInfo, IOException e) {
                if (getView() == null) return;
                if (integer < 1 || localCloudServiceInfo == null || cloudPlotLogger == null) {
                    return;
                }
                CloudServiceInfo cloudServiceInfo = localCloudServiceInfo.getServiceInfo();
                if (cloudServiceInfo != null) {
                    cloudPlotLogger.cloudPackageName(cloudServiceInfo.getCloud_name());
                }
            }
        });
    }

}
