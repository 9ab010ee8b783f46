/*
 * Drives the alert-message display screen for one device channel. It resolves the device from the
 * launch bundle, configures the render pipe before and after surface creation, routes to playback,
 * settings, storage and cloud-store screens, and answers the view's cloud, LTE-trial and logging
 * questions. It also saves an event clip to a local MP4 on a lazily created HandlerThread. A TF
 * card clip is copied by the device's backup command, and progress from its callback is posted to
 * that thread; a cloud clip needs its cached TS file, which VideoManager converts once the file is
 * complete. setArguments must run before init, and most methods after it dereference mWrapper
 * without a null check.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.ans.MessageCenterPlayBackLogger;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.TSSourceV2;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.cloud.JACloudPlayer;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.listenner.OnPlayerPlayListener;
import com.bravora.modulemain.mvpdisplay.contact.AlertMessageDisplayConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.utils.BuyCloudTipsTool;
import com.bravora.modulemain.utils.ModelPixelChangeConfigUtil;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingNvrActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Besides the view contract, it receives VideoManager conversion progress through
 * OnPlayerPlayListener.onProgressChanged.
 */
public class AlertMessageDisplayConfigPresenter extends BasePresenter<AlertMessageDisplayConfigContact.IView> implements AlertMessageDisplayConfigContact.Presenter, OnPlayerPlayListener {

    private static final String TAG = "AlertMessageDisplayDl";
    /**
     * Types of messages that have no OSS image URL, gathered by analyseMsgUnImg and attached to
     * the playback log. It stays null until the first non-empty list is analysed, and it only
     * grows, keeping duplicates across calls.
     */
    private List<String> mAnalyseMsgUnImgTypeList;

    /**
     * The selected channel; setArguments and selectChannel update it together with mCamera, so
     * both always refer to the same channel.
     */
    private int mChannel;
    private DeviceWrapper mWrapper;
    private MonitorCamera mCamera;
    /**
     * Assigned at the end of configAfterSurfaceCreate; before that it is null, which is why most
     * users check it.
     */
    protected RenderPipe mRenderPipe;

    /**
     * Created in initDownload; it converts TS to MP4 and reports progress back through
     * onProgressChanged.
     */
    private VideoManager videoManager;
    /**
     * Created on the first downloadRecord call and reused until onDetach quits it; downloadHandler
     * is set to null only on this thread itself.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;
    /** listens to the device while it copies a TF card record; null when none is copied */
    private volatile DeviceEventCallback mBackupCallback;
    /**
     * Always two fraction digits with '.' as the separator, whatever the locale, so
     * Double.parseDouble in waitTSFileDownloadFinish can read its output.
     */
    private DecimalFormat decimalFormat;

    /**
     * Last key segment of the cache lookup for a cloud clip's TS file in performDownload.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    /**
     * Share permission passed to getShare().isAllow in gotoCompleteVideo; a shared device without
     * it cannot open the full video.
     */
    public static final int SHARE_PLAYBACK = 2;

    /**
     * Cancelled and cleared in onDetach.
     */
    private TSSourceV2 mCurrentTSSource = null;

    /**
     * These defaults of 10 stay in place when setArguments finds no device.
     */
    private int mTFCardRecordMaxDuration = 10;
    private int mCloudRecordMaxDuration = 10;

    @Override
    public void setArguments(Bundle bundle) {
        String uid = bundle.getString("uid_key");
        mChannel = bundle.getInt("channel", 0);
        // If no device matches the uid, mWrapper stays null, init returns early and nothing else
        // is set up.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper != null) {
            mCamera = mWrapper.getDevice().getCamera(mChannel);
            mWrapper.getAlarm().updatePMNodeIfNeed();
            // Example: with the cloud tip enabled, a supported cloud, an own device, and either no
            // LTE or a bought channel, both limits become 30. Otherwise the limit is 30 for a
            // multi-channel device and 10 for a single-channel one, so a single-channel LTE device
            // without bought cloud gets 10.
            if (HabitCache.isOpenCloudTipForViewFullVidel()) {
                if (mWrapper.getCloud().isSupport() && !mWrapper.isFromShare() && (!mWrapper.getLTE().isSupport() || mWrapper.getCloud().hasBought(mChannel))) {
                    mTFCardRecordMaxDuration = 30;
                    mCloudRecordMaxDuration = 30;
                } else {
                    mTFCardRecordMaxDuration = (mWrapper.getChannelCount() > 1) ? 30 : 10;
                    mCloudRecordMaxDuration = (mWrapper.getChannelCount() > 1) ? 30 : 10;
                }
            } else {
                mTFCardRecordMaxDuration = (mWrapper.getChannelCount() > 1) ? 30 : 10;
                mCloudRecordMaxDuration = (mWrapper.getChannelCount() > 1) ? 30 : 10;
            }
        }
    }

    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
        // mWrapper must already be set; the pipe then shows the new channel and resets its zoom,
        // so the new screen starts unscaled.
        mCamera = mWrapper.getDevice().getCamera(channel);
        if (mRenderPipe != null) {
            mRenderPipe.selectScreen(channel);
            mRenderPipe.resetScaleScreen(channel);
        }
    }

    @Override
    public void onDeviceChange(int channel) {
        // Re-applies the layout for a possibly changed channel count. Unlike
        // configAfterSurfaceCreate, it turns scaling on and removes the image texture of the given
        // channel.
        if (mRenderPipe != null) {
            mRenderPipe.setScreenCount(mWrapper.getChannelCount());
            mRenderPipe.setSplit(0);
            mRenderPipe.setBorderColor(0);
            mRenderPipe.enableScroll(false);
            mRenderPipe.enableDoubleClick(true);
            mRenderPipe.enableScale(true);
            mRenderPipe.disableOSDTexture();
            mRenderPipe.removeImageTexture(channel);
        }
        getView().showTitle(mWrapper.getNickname());
        // The settings entry is hidden only for a shared device whose share lacks isAllow(8).
        getView().showSettingEntry(!(mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)));
    }

    @Override
    protected void init() {
        // Without a device, videoManager is never created.
        if (mWrapper == null) {
            return;
        }
        initDownload();
        getView().showTitle(mWrapper.getNickname());
        getView().showSettingEntry(!(mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)));
    }

    private void initDownload() {
        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);
        // Example: 0.456 formats as "0.46" and 0.5 as "0.50".
        decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // stopDownload runs first, so any device backup is stopped and its callback unregistered
        // before the thread is torn down.
        stopDownload();
        if (downloadHandler != null) {
            // Queued work is dropped. Releasing VideoManager, nulling the handler and quitting the
            // thread then run as a task on the download thread itself, so no other task on it sees
            // a half-released state. Later progress callbacks read a null handler and return.
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler.post(() -> {
                videoManager.release();
                downloadHandler = null;
                if (downloadThread != null) {
                    downloadThread.quitSafely();
                    downloadThread = null;
                }
            });
        }

        if (mCurrentTSSource != null) {
            // Cancelled after the download teardown has been queued, and cleared so it is not
            // cancelled twice.
            mCurrentTSSource.cancel();
            mCurrentTSSource = null;
        }
    }


    @Override
    public void configBeforeSurfaceCreate() {
        // Type 2 gives 16:9, the default before any surface exists.
        configDisplayAspect(2);
    }

    @Override
    public void configDisplayAspect(int aspectType, float... params) {
        // Types 0, 1 and 2 map to 1:1, 4:3 and 16:9. Type 3 takes the first extra parameter, or 0
        // if none is given. Any other type gives 0.
        float aspect;
        switch (aspectType) {
            case 0:
                aspect = 1f;
                break;
            case 1:
                aspect = 1.3333334f;
                break;
            case 2:
                aspect = 1.7777778f;
                break;
            case 3:
                aspect = (params.length > 0) ? params[0] : 0;
                break;
            default:
                aspect = 0f;
                break;
        }

        // A non-positive aspect is ignored, so neither the cache nor the view changes.
        if (aspect > 0) {
            mWrapper.getDisplay().getCache().setAspect(aspectType, aspect);
            if (getView() != null) {
                // Example: configDisplayAspect(3, 1f) on a group device stores 1.0 in the cache,
                // but the view is given 1.3333334 (4:3).
                getView().setDisplayAspect((aspectType == 3 && aspect == 1f && mWrapper.isGroup()) ? 1.3333334f : aspect);
            }
        }
    }

    @Override
    public void configAfterSurfaceCreate(RenderPipe pipe) {
        pipe.setScreenCount(mWrapper.getChannelCount());
        pipe.setSplit(0);
        pipe.setBorderColor(0);
        pipe.selectScreen(mChannel);
        // Keep-aspect is disabled for binocular devices on the selected channel, and scaling
        // starts off; onDeviceChange later turns it on.
        pipe.enableKeepAspect(!mWrapper.isBinocularDevice(), mChannel);
        pipe.enableScroll(false);
        pipe.enableDoubleClick(true);
        pipe.enableScale(false);
        pipe.disableOSDTexture();
        mRenderPipe = pipe;
    }

    @Override
    public void switchFullScreen() {
        //双目设备不需要双击切换保持比例
        if (mWrapper.isBinocularDevice()) {
            return;
        }
        if (mRenderPipe != null) {
            // Toggles keep-aspect based on the current channel's state; nothing happens before the
            // pipe exists.
            if (mRenderPipe.isKeepAspect(mChannel)) {
                mRenderPipe.switchFullScreenEnableKeepAspect(false);
            } else {
                mRenderPipe.switchFullScreenEnableKeepAspect(true);
            }
        }
    }

    @Override
    public void gotoCompleteVideo(int msgTime, boolean fromAlermAction, int tag) {
        // A shared device lacking playback permission gets a notice instead of navigation.
        if (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(SHARE_PLAYBACK)) {
            getView().showNoPlaybackPermission();
            return;
        }
        // Later checks override earlier ones: the triple-camera or common screen first, then the
        // dual-camera screen for lens-linkage or close-up devices, and finally the panorama
        // screen, which wins over all the others.
        String destinationPath = mWrapper.isTripleCameraDevice() ? "/ModuleMain/X35TripleCameraDeviceDisplayActivity" : "/ModuleMain/X35CommonDisplayActivity";
        if (mWrapper.isLensSupportLinkageDevice() || mWrapper.isLensNotSupportLinkageDevice() || mWrapper.isCloseupDevice()) {
            destinationPath = "/ModuleMain/X35DualCameraDeviceDisplayActivity";
        }
        if (mWrapper.isPanoramaDev()) {
            destinationPath = "/ModuleMain/CommonDisplayActivityV3";
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        // The "from" code is 21 when opened from an alarm action and 7 otherwise; the message time
        // and the tag go along so the target can seek and report back.
        bundle.putInt("from", fromAlermAction ? 21 : 7);
        bundle.putInt("timestamp", msgTime);
        bundle.putInt("channel", mChannel);
        bundle.putInt("message_display_tag", tag);
        RouterUtil.build(destinationPath)
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(getContext());
    }

    @Override
    public void goSetting(boolean isShowAllChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("from", 7);

        Class cls = null;
        // Gateways and touch NVRs open the channel settings page and never the all-channel push
        // page.
        if (mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            cls = X35DevSettingGwChannelSettingActivity.class;
            bundle.putInt("channel", mChannel);
            isShowAllChannel = false;
        } else if (mWrapper.isNVR()) {
            bundle.putInt("channel", mChannel);
            // An NVR counts as OTA from its live options. If it is not OTA and no option JSON has
            // been fetched yet, the database cache is loaded into the CommonOption and the OTA
            // flag is read again. This cast assumes the options object is a CommonOption.
            boolean isOTADev = mWrapper.getDevice().getOptions().getOTA() != null && mWrapper.getDevice().getOptions().getOTA();
            CommonOption commonOption = (CommonOption) mWrapper.getDevice().getOptions();
            JSONObject jsonObject = commonOption.getGettingOptionObj();
            if (!isOTADev && jsonObject == null && DevSettingOptionsHelper.getInstance() != null) {
                String connectKey = mWrapper.getDevice().getConnectKey();
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    JSONObject cache = DevSettingOptionsHelper.getInstance().getCache(connectKey);
                    if (commonOption.getGettingOptionObj() == null) {
                        commonOption.setGettingOptionObj(cache);
                    }
                    isOTADev = mWrapper.getDevice().getOptions().getOTA() != null && mWrapper.getDevice().getOptions().getOTA();
                }
            }
            // OTA NVRs use the channel page, as gateways do; other NVRs use the NVR page with the
            // all-channel flag left as the caller passed it.
            if (isOTADev) {
                cls = X35DevSettingGwChannelSettingActivity.class;
                isShowAllChannel = false;
            } else {
                cls = X35DevSettingNvrActivity.class;
            }
        } else {
            if (mWrapper.isCChipDevice()) {
                cls = SingleSettingActivityV2.class;
            } else if(mWrapper.isBinocularDevice()) {
                cls = X35DevSettingBinocularActivity.class;
            } else {
                cls = X35DevSettingSingleActivity.class;
            }
        }
        // Only this flag tells the target page to open its push settings.
        if (isShowAllChannel) {
            bundle.putBoolean("page_to_push_setting", true);
        }
        Intent intent = new Intent(getContext(), cls);
        intent.putExtras(bundle);
        getContext().startActivity(intent);

    }

    @Override
    public void goCallSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("from", 7);
        bundle.putBoolean("page_to_call_setting", true);
        // Always opens the binocular settings page, which the call-setting flag points at the call
        // section.
        Intent intent = new Intent(getContext(), X35DevSettingBinocularActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public void goCloudStore(String referTag) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 10);
        // The refer tag is passed through so the store can tell where the visit came from.
        bundle.putString(ReferConstant.REFER_FROM, referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(getContext());
    }

    @Override
    public DeviceWrapper getSelectDevice() {
        return mWrapper;
    }

    @Override
    public boolean supportCloud() {
        // Requires cloud bought for the current channel, so switching channels can change the
        // answer.
        return mWrapper.getCloud().isSupport() && !mWrapper.isFromShare() && mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean supportBuyCloud() {
        // The only cloud check here that tolerates a null device.
        return mWrapper != null && mWrapper.getCloud().isSupport() && HabitCache.enableCloudStore();
    }

    @Override
    public void requestAlertMessageList(boolean isRefresh, String uid, int begin, int count, int funID, String[] extern, List<Integer> typeList) {
        if (mWrapper == null) {
            return;
        }
        mWrapper.getAlarm().refreshAlertMessage(uid, begin, count, funID, extern, typeList, (isSuccess, alertMessageList) -> {
            // The result can arrive after the view has detached, so it is dropped in that case.
            if (getView() == null) {
                return;
            }
            getView().showAlertMessageListResult(isSuccess, isRefresh, alertMessageList);
        });
    }

    @Override
    public void downloadRecord(int position) {
        Events cloudEvent = mCamera.getCloudEvent();
        // An event with mode 1 at this position is preferred. Any event at the same position is
        // the fallback. A clip the cloud does not hold is the TF card's record at this position.
        EventProperty eventProperty = cloudEvent != null ? cloudEvent.findWithMode(position, 1) : null;
        if (eventProperty == null && cloudEvent != null) {
            eventProperty = cloudEvent.find(position);
        }
        boolean fromTFCard = eventProperty == null;
        if (fromTFCard) {
            eventProperty = mCamera.getEvents().find(position);
        }
        if (eventProperty == null) {
            return;
        }

        // The target path is fixed before the download starts; its name carries the current time,
        // so each call gets a new file.
        String path = handleFile(eventProperty);
        // The thread is created once and reused by later downloads until onDetach quits it.
        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }
        getView().onDownloadStart();
        EventProperty finalEventProperty = eventProperty;
        if (fromTFCard) {
            performTFCardDownload(finalEventProperty, path);
        } else if (!mWrapper.isLvDevice()) {
            // 不能是lv设备
            performDownload((CloudEventProperty) finalEventProperty, path);
        }

    }

    /**
     * The device copies the record from its TF card to the file (its backup command). Its
     * progress, in percent, reaches the device's callbacks and is handed to the download thread.
     */
    private void performTFCardDownload(EventProperty property, String path) {
        MonitorDevice device = mWrapper.getDevice();
        // Each call replaces mBackupCallback. Progress posted by an earlier, replaced or stopped
        // callback then fails the identity check below and is ignored.
        mBackupCallback = new DeviceEventCallback() {
            @Override
            public int onRegisterParamGet() {
                return PARAM_PLAYBACK;
            }

            @Override
            public void onDownloadProgress(int size, int progress) {
                // The handler is read once into a local, because onDetach sets the field to null
                // on the download thread.
                Handler handler = downloadHandler;
                if (handler == null) {
                    return;
                }
                handler.post(() -> {
                    if (mBackupCallback != this || getView() == null) {
                        return;
                    }
                    handleProgressChanged(progress);
                    // At 100 the backup is stopped and the callback unregistered before success is
                    // shown, so further callbacks are ignored.
                    if (progress >= 100) {
                        stopDownload();
                        getView().showDownloadResult(true);
                    }
                });
            }
        };
        device.registerEventCallback(mBackupCallback);
        // Start and end times are passed as stored (seconds, as getTimeArea multiplies them by
        // 1000). Any non-zero return is treated as failure and cleans up at once.
        if (device.startBackup(property.getStartTime(), property.getEndTime(), path, 0, mChannel) != 0) {
            stopDownload();
            getView().showDownloadResult(false);
        }
    }

    private void performDownload(CloudEventProperty property, String path) {
        // The cached TS file is keyed by UID, by the channel number concatenated with the event
        // path, and by the event date. Without that file the download fails immediately.
        File tsFile = LocalCacheManager.getCacheFile("ts"
                , 12
                , mWrapper.getUID(), mChannel + property.getPath(), property.getDate(), CLOUD_VIDEO_TS);
        if (tsFile.exists()) {
            Log.d(TAG, "performDownload: ");
            // Request 30 with the file path asks for the cached video's info. Only code 1 is
            // handled: an unfinished cache waits for the player, a finished one is converted now,
            // and a parse or null error reports failure.
            DataBus.requestForResult(30, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String result, IOException e) {
                    if (code == 1) {
                        try {
                            CloudVideoInfo info = JAGson.getInstance().fromJson(result, CloudVideoInfo.class);
                            if (info.getCacheStat().intValue() != CloudVideoInfo.CacheState.DONE.getState()) {
                                waitTSFileDownloadFinish(property, tsFile, path, info.getDuration());
                            } else {
                                transTS2MP4File(tsFile.getAbsolutePath(), path, info.getDuration());
                            }
                        } catch (Exception exception) {
                            getView().showDownloadResult(false);
                        }
                    }
                }
            }, tsFile.getAbsolutePath());
        } else {
            getView().showDownloadResult(false);
        }
    }

    private void waitTSFileDownloadFinish(CloudEventProperty property, File tsFile, String path, int duration) {
        // Only players attached to this view's GL surface (looked up by its hashCode), of type 3,
        // and not on a third-party device get the listener. They are cast to JACloudPlayer.
        for (Player player : mWrapper.getDevice().getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
            if (player != null && player.getType() == 3 && !mWrapper.isThirdDevice()) {
                JACloudPlayer cloudPlayer = (JACloudPlayer) player;
                cloudPlayer.setOnDownloadTSFileListener((complete, total) -> {
                    // Example: complete 45 of total 100 gives 0.45f, then "0.45", then 45; 1 of 3
                    // gives "0.33", then 33. Conversion starts when complete equals total.
                    handleProgressChanged((int) (Double.parseDouble(decimalFormat.format((float) complete / (float) total)) * 100));

                    if (complete == total) {
                        transTS2MP4File(tsFile.getAbsolutePath(), path, duration);
                    }
                });
            }
        }
    }

    @Override
    public void stopDownloadRecord() {
        stopDownload();
    }

    public void stopDownload() {
        // The callback is unregistered and nulled before the backup is stopped, so any progress
        // already posted fails its identity check.
        if (mBackupCallback != null) {
            mWrapper.getDevice().unregisterEventCallback(mBackupCallback);
            mBackupCallback = null;
            mWrapper.getDevice().stopBackup(0, mChannel);
        }
        if (downloadHandler != null) {
            // VideoManager is stopped on the download thread, in order with its other work.
            downloadHandler.post(() -> videoManager.stopDownload());
        }
    }

    private void transTS2MP4File(String tsPath, String mp4Path, int duration) {
        if (getView() != null) {
            // Runs on the download thread, which downloadRecord created before any cloud path. The
            // output size comes from the device model and the channel's current frame size, so the
            // render pipe must already exist.
            downloadHandler.post(() -> {
                Size targetSize = ModelPixelChangeConfigUtil.getOutputSize(mWrapper.getModel(), mRenderPipe.getFrameSize(mChannel));
                boolean result = videoManager.download(tsPath, mp4Path, duration, targetSize.getWidth(), targetSize.getHeight(), 0);
                if (!result) {
                    getView().showDownloadResult(false);
                    stopDownload();
                }
            });
        }
    }

    /**
     * Overridable hook; every progress path in this class goes through it.
     */
    protected void handleProgressChanged(int progress) {
        getView().showDownloadProgress(progress);
    }

    protected String handleFile(EventProperty eventProperty) {
        // The backup directory is created if needed. The name has the form
        // <millis>_<channel>_<uid>_<start>_<end>.mp4.
        return FileUtil.createFileDir(FileUtil.getBackupDir()) + "/" + getFileName(eventProperty) + ".mp4";
    }

    protected String getFileName(EventProperty eventProperty) {
        return System.currentTimeMillis() + "_" + mChannel + "_" + mWrapper.getUID() + "_" + getTimeArea(eventProperty);
    }

    protected String getTimeArea(EventProperty eventProperty) {
        // Event times are in seconds and are converted to milliseconds for Date.
        String startTime = format(eventProperty.getStartTime()* 1000L);
        String endTime = format(eventProperty.getEndTime()* 1000L);
        return startTime + "_" + endTime;
    }

    protected String format(long time) {
        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
        // GMT makes the file name independent of the phone's time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    @Override
    public int onProgressChanged(int current, int total, boolean isPlayback) {
        // A total of 0 is ignored. Reaching or passing the total reports success and stops the
        // download. The return value is always -1.
        if (total == 0) {
            return -1;
        }
        if (current >= total) {
            getView().showDownloadResult(true);
            stopDownload();
        }
        return -1;
    }

    @Override
    public void gotoTfCardSetting() {
        // A shared device without isAllow(8) does nothing; otherwise both branches navigate to the
        // same storage page.
        if (mWrapper.isFromShare()) {
            if (mWrapper.getShare().isAllow(8)) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 23);
                RouterUtil.build("/ModuleMain/X35DevSettingStorageActivity")
                        .with(bundle)
                        .withString("uid_key", mWrapper.getUID())
                        .withInt("channel", mChannel)
                        .withInt("from", 4)
                        .navigation(getContext());
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 23);
            RouterUtil.build("/ModuleMain/X35DevSettingStorageActivity")
                    .withString("uid_key", mWrapper.getUID())
                    .withInt("channel", mChannel)
                    .withInt("from", 4)
                    .with(bundle).navigation(getContext());
        }
    }

    @Override
    public void readMessage(AlertMessageInfo alertMessageInfo) {
        // Only messages with a positive time that are still unread are sent. Marking the local
        // object read stops repeat calls from sending it again.
        if (mWrapper != null && alertMessageInfo.getTime() > 0 && !alertMessageInfo.isRead()) {
            mWrapper.getAlarm().readMessage(alertMessageInfo);
            alertMessageInfo.setRead(true);
        }
    }

    @Override
    public void handleNoMessage() {
        Options options = mCamera.getOptions();
        // Example: an explicitly disabled alarm shows the tips. An alarm that is unknown (null) or
        // on falls through to motion detection, where false shows the tips and true or null hides
        // them.
        boolean alarmEnableSupport = true;
        Boolean alarmEnable = options.getAlarmEnableV2();
        if (alarmEnable != null && !alarmEnable) {
            getView().showNoMessageHelpTips(true);
            alarmEnableSupport = false;
        }
        if(alarmEnableSupport) {
            Boolean motionEnable = options.isMotionEnabled(true);
            if (motionEnable != null && !motionEnable) {
                getView().showNoMessageHelpTips(true);
            } else {
                getView().showNoMessageHelpTips(false);
            }
        }
    }

    @Override
    public void handleBatteryBusyStatus(boolean isBatteryBusy) {
        // Ignored for non-battery devices. Busy is set whenever reported; it is cleared only while
        // the connection description is the online string.
        if (!mWrapper.isBatteryDev()) {
            return;
        }
        if (isBatteryBusy) {
            if (!mWrapper.isBatteryBusy()) {
                mWrapper.setBatteryBusyStatus(true);
            }
        } else {
            if (mWrapper.isBatteryBusy() && mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                mWrapper.setBatteryBusyStatus(false);
            }
        }
    }

    /**
     * Created lazily. A true result also appends a stamp for the channel and UID, so the call both
     * checks and records the tip.
     */
    private BuyCloudTipsTool buyCloudTipsTool;
    @Override
    public boolean checkTodayShouldShowBuyCloudTips(int channel) {
        if (!mWrapper.isFromShare() && !mWrapper.getLTE().isSupport()) {
            if (buyCloudTipsTool == null) {
                buyCloudTipsTool = new BuyCloudTipsTool();
            }
            if (buyCloudTipsTool.checkDeviceShouldShow(channel, mWrapper.getUID())) {
                buyCloudTipsTool.appendBuyCloudTipStampData(channel, mWrapper.getUID());
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadPicture(String imageUrl, int channel) {
        if (mRenderPipe != null) {
            // The old texture is removed first. Dual-camera devices that are not triple-camera
            // load the image into the GLTextureView helper and as a lens-linkage texture; all
            // others use the plain image texture.
            mRenderPipe.removeImageTexture(channel);
            if (mWrapper.isDualCameraDevice() && !mWrapper.isTripleCameraDevice()) {
                GLTextureView glTextureView = getView().getGLTextureView();
                if (glTextureView != null && glTextureView.getRenderHelper() != null) {
                    glTextureView.getRenderHelper().loadImageTexture(imageUrl);
                }
                mRenderPipe.loadLensLinkageImageTexture(imageUrl, mWrapper.getChannelCount(), mChannel, mWrapper.isCloseupDevice(), false);
            } else {
                mRenderPipe.loadImageTexture(imageUrl, mWrapper.getChannelCount(), mChannel);
            }
        }
    }

    @Override
    public boolean shouldShowOneKeyCallGuideTips() {
        // Needs a one-key-call capability, and for a shared device also isAllow(8). Then only the
        // five ROM types listed give true.
        if (!supportOneKeyCall()) return false;
        if (mWrapper != null && mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)) {
            return false;
        }
        RomUtil.ROM curRom = RomUtil.getRomType();
        switch (curRom) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                return true;
            default:
                return false;
        }
    }

    private boolean supportOneKeyCall() {
        boolean isSupport = false;
        DeviceInfo info = mWrapper.getInfo();
        if (info != null) {
            List<Integer> support = info.getCapabilities();
            if (support != null && !support.isEmpty()) {
                // True when the capability list contains any of 26, 27, 61 or 28; a missing or
                // empty list gives false.
                isSupport = support.contains(26)
                        || support.contains(27)
                        || support.contains(61)
                        || support.contains(28);
            }
        }
        return isSupport;
    }

    @Override
    public boolean isNoSharePermissionDev(DeviceWrapper deviceWrapper) {
        // True only for a shared device whose share lacks isAllow(16).
        return deviceWrapper != null && deviceWrapper.isFromShare() && !deviceWrapper.getShare().isAllow(16);
    }

    @Override
    public void uploadANSPlayBackLog(boolean isPlaybackSuccess) {
        MessageCenterPlayBackLogger logger = new MessageCenterPlayBackLogger();
        // The playback count is added only for a successful playback. Errors while attaching the
        // collected types are swallowed, so the upload still happens.
        if (isPlaybackSuccess) {
            logger.PlaybackNum();
        }
        try {
            if (mAnalyseMsgUnImgTypeList != null && !mAnalyseMsgUnImgTypeList.isEmpty()) {
                logger.UnImgMsgType(mAnalyseMsgUnImgTypeList);
            }
        } catch (Exception e) {
        }
        logger.DeviceID(mWrapper.getUID());
        logger.Model(mWrapper.getModel());
        logger.ChannelCnt(mWrapper.getChannelCount());
        logger.DeviceType(mWrapper.getDeviceTypeName());
        ThirdDeviceInfo thirdDeviceInfo = mWrapper.getInfo() != null ? mWrapper.getInfo().getThirdDeviceInfo() : null;
        // The ability flag is true only when the third-party channel equals "2"; without device
        // info the capabilities are sent as null.
        logger.Ability(mWrapper.getInfo() != null ? mWrapper.getInfo().getCapabilities() : null, thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        logger.upload();
    }

    @Override
    public void uploadANSPlayPlotLog() {
        MessageCenterPlotLogger logger = MessageCenterPlotLogger.get();
        Options options = mWrapper.getDevice().getOptions();
        if (options != null) {
            // TF status is logged only when non-empty, and any value other than "no_tfcard" counts
            // as a card present. An offline device also gets an offline message.
            String status = options.getTFCardStatus();
            if (!TextUtils.isEmpty(status)) {
                logger.TFStatus(!"no_tfcard".equals(status));
            }
        }
        logger.CloudStatus(supportCloud());
        if (mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
            logger.Msg("离线");
        }
        logger.DeviceID(mWrapper.getUID());
        logger.Model(mWrapper.getModel());
        logger.ChannelCnt(mWrapper.getChannelCount());
        logger.DeviceType(mWrapper.getDeviceTypeName());
        ThirdDeviceInfo thirdDeviceInfo = mWrapper.getInfo() != null ? mWrapper.getInfo().getThirdDeviceInfo() : null;
        boolean isJAThirdDevice = thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel());
        logger.Ability(mWrapper.getInfo() != null ? mWrapper.getInfo().getCapabilities() : null, isJAThirdDevice);
        logger.upload();
    }

    @Override
    public void analyseMsgInfo(List<AlertMessageInfo> list) {
        if (getView() == null || list == null || list.isEmpty()) {
            return;
        }
        // Errors are swallowed, so analysis never breaks the message list.
        try {
            analyseMsgUnImg(list);
        } catch (Exception e) {
        }
    }

    private void analyseMsgUnImg(List<AlertMessageInfo> list) {
        if (getView() == null || list == null || list.isEmpty()) {
            return;
        }
        if (mAnalyseMsgUnImgTypeList == null) {
            mAnalyseMsgUnImgTypeList = new ArrayList<>();
        }
        // Example: messages with types "a" (no image), "b" (with image) and "c" (no image) add "a"
        // and "c". Analysing the same list again adds them a second time.
        for (AlertMessageInfo info : list) {
            if (TextUtils.isEmpty(info.getOssImageUrl()) && !TextUtils.isEmpty(info.getType())) {
                mAnalyseMsgUnImgTypeList.add(info.getType());
            }
        }
    }

    @Override
    public int getTFCardRecordMaxDuration() {
        return mTFCardRecordMaxDuration;
    }

    @Override
    public int getCloudRecordMaxDuration() {
        return mCloudRecordMaxDuration;
    }

    private int mCurrentIOTOnTrialCanUse = -100;
    private boolean isIOTOnTrialTime = false;
    private boolean isIOTOnTrialDay = false;

    @Override
    public void checkIOTOnTrialInfo() {
        DeviceWrapper device = getSelectDevice();
        LTEAPI lte = device.getLTE();
        // Group devices and devices without LTE are skipped. When trial handling does not apply,
        // the view's trial tips are hidden.
        if (device.isGroup()) {
            return;
        }
        if (!lte.isSupport()) {
            return;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            getView().hideIOTOnTrialTips(device, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, true);
            return;
        }

        // 读取该设备缓存的试用套餐信息
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(device);
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();

        // IoT card counters take precedence when the card has a positive total; otherwise package
        // counters are used.
        int canUseAfterTrialTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        boolean noUsablePackage = (!lte.hasCanUsePackAfterOnTrial());

        // Count-based trial. Example: 3 uses left sets isIOTOnTrialTime true and
        // mCurrentIOTOnTrialCanUse to 2, the count after this view's use. Tips show only when no
        // package is usable after the trial and the per-play seconds are positive.
        if (totalTime > 0) {
            isIOTOnTrialTime = canUseAfterTrialTime > 0;
            mCurrentIOTOnTrialCanUse = canUseAfterTrialTime - 1;
            if (noUsablePackage && canUseAfterTrialTime > 0 && getIOTOnTrialPlayOnce() > 0) {
                getView().showIOTOnTrialTips(device, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, getContext().getString(SrcStringManager.SRC_preview_seconds_left_trial, getIOTOnTrialPlayOnce() + ""));
            }
            int pkgType = lte.getPackageType();
            // The decrement flag is true when the package type is -1.
            lte.decrementPackCanUseCnt(pkgType == -1);
        } else if (noUsablePackage && stopTime > 0 && startTime > 0) {
            isIOTOnTrialDay = !(System.currentTimeMillis() >= stopTime * 1000L);
        }
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        LTEAPI lte = getSelectDevice().getLTE();
        if (lte.isSupport()) {
            return lte.getIOTOnTrialPlayOnce();
        }
        // -1 means the device has no LTE.
        return -1;
    }

    @Override
    public boolean isIOTOnTrialPackage(boolean enableDay) {
        LTEAPI lte = getSelectDevice().getLTE();
        if (getSelectDevice().isGroup()) {
            return false;
        }
        if (!lte.isSupport()) {
            return false;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            return false;
        }
        // A usable post-trial package means no trial. With enableDay, a day-based trial also
        // counts.
        if (lte.hasCanUsePackAfterOnTrial()) {
            return false;
        } else {
            if (enableDay) {
                return isIOTOnTrialDay || isIOTOnTrialTime;
            } else {
                return isIOTOnTrialTime;
            }
        }
    }

    @Override
    public int getIOTOnTrialCanUseTime() {
        // Re-reads the cache without subtracting one, so it overwrites the value set by
        // checkIOTOnTrialInfo. Without LTE or with a zero total it returns the last stored value,
        // initially -100.
        if (getSelectDevice().getLTE().isSupport()) {
            DeviceWrapper device = getSelectDevice();
            IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(device);
            int canUseAfterTrialTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
            int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
            if (totalTime > 0) {
                mCurrentIOTOnTrialCanUse = canUseAfterTrialTime;
            }
        }
        return mCurrentIOTOnTrialCanUse;
    }

    private boolean shouldHandleDeviceOnTrialInfo() {
        // An ODM switch can turn all trial handling off.
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) return false;
        boolean isMultiNetSupport = false;
        boolean isGsmNet = false;
        Options options = mWrapper.getDevice().getOptions();
        // Live options: the current network is cached in the display cache for later calls without
        // options. If multi-net is supported but the current network is not "Gsm", the network
        // mode is checked as well.
        if (options != null && options.supportMultiNet() != null) {
            isMultiNetSupport = options.supportMultiNet() != null && options.supportMultiNet();
            isGsmNet = isMultiNetSupport && "Gsm".equals(options.getCurNetworkV2());

            if (!TextUtils.isEmpty(options.getCurNetworkV2())) {
                mWrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2());
            }

            if (isMultiNetSupport && !isGsmNet) {
                isGsmNet = "Gsm".equals(options.getNetworkModeV2(false));
            }
        } else {
            // Without options, any cached style means multi-net, and the style "Gsm" means a GSM
            // network.
            String multiNetStyle = mWrapper.getDisplay().getCache().getMultiNetStyle();
            isMultiNetSupport = !TextUtils.isEmpty(multiNetStyle);
            isGsmNet = "Gsm".equals(multiNetStyle);
        }
        // True for a single-network device or a GSM network, provided the ICCID is non-empty
        // whenever options are known.
        return (!isMultiNetSupport || isGsmNet) && (options == null || !TextUtils.isEmpty(options.getLTEICCID()));
    }

    @Override
    public Bundle handleIOTRecharge() {
        DeviceWrapper device = getSelectDevice();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", device.getUID());
        LTEAPI lte = device.getLTE();
        // Without LTE, the bundle holds only the UID.
        if (lte.isSupport()) {
            if (HabitCache.getIOT4G() == 1) {
                String rechargeUrl = lte.getRechargeUrl();
                String rechargeOfficialUrl = lte.getOfficialAccountRechargeUrl();
                // A mini program is opened by the view and the bundle is still returned. Only a
                // plain recharge URL, with no official-account URL, returns null. Otherwise "from"
                // is 22 and the official URL is added when present.
                if (lte.getRechargeMiniProgram() != null) {
                    getView().openMiniProgram(lte, bundle);
                } else if ((TextUtils.isEmpty(rechargeOfficialUrl)) && !TextUtils.isEmpty(rechargeUrl)) {
                    return null;
                } else {
                    bundle.putInt("from", 22);
                    if (!TextUtils.isEmpty(rechargeOfficialUrl)) {
                        bundle.putString("recharge_url", rechargeOfficialUrl);
                    }
                }
            } else {
                // In the other mode, "from" is 24 and the first channel with bought cloud is used.
                bundle.putInt("from", 24);
                bundle.putInt("channel", device.getCloud().findFirstBoughtChannel());
            }
        }
        return bundle;
    }

    @Override
    public boolean shouldShowKeepHD() {
        // Offered only to single-channel, cloud-capable, own, non-LTE, non-battery, non-binocular
        // devices that have not bought cloud for this channel.
        if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.getLTE().isSupport()) {
            return false;
        }
        if (mWrapper.isBatteryDev()) {
            return false;
        }
        if (mWrapper.isBinocularDevice()) {
            return false;
        }
        return !mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean shouldPromptBuyCloud() {
        // Same checks as shouldShowKeepHD except that battery devices are allowed.
        if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.getLTE().isSupport()) {
            return false;
        }
        if (mWrapper.isBinocularDevice()) {
            return false;
        }
        return !mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean isPayService() {
        // Fewer exclusions than the others: LTE, battery and binocular devices can still count as
        // paid.
        if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        return mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean isKeepHDStyle() {
        // Same checks as shouldShowKeepHD but requires bought cloud, so under those checks exactly
        // one of the two is true.
        if (mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        if (mWrapper.getLTE().isSupport()) {
            return false;
        }
        if (mWrapper.isBatteryDev()) {
            return false;
        }
        if (mWrapper.isBinocularDevice()) {
            return false;
        }
        return mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public int getTimezone() {
        // Always reads channel 0's options, whatever the selected channel; -1 stands for any
        // missing value.
        if (mWrapper == null || mWrapper.getDevice() == null || mWrapper.getDevice().getOptions(0) == null) {
            return -1;
        }
        @SuppressWarnings("ConstantConditions")
        Integer timezone = mWrapper.getDevice().getOptions(0).getTimezone(true);
        return timezone != null ? timezone : -1;
    }

    @Override
    public boolean isUsingOtherCard() {
        // Gives false rather than failing when the device or its LTE part is missing;
        // isLteCardStateException below does the same.
        return mWrapper != null && mWrapper.getLTE() != null && mWrapper.getLTE().isLimitByUsingOtherCard();
    }

    @Override
    public boolean isLteCardStateException() {
        return mWrapper != null && mWrapper.getLTE() != null && mWrapper.getLTE().isCardStateException();
    }

}
