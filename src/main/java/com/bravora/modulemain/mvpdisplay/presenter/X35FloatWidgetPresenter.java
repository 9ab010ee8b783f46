/*
 * Runs the floating preview overlay for one device or one group. setArguments resolves the wrapper
 * from its uid, trying the device list first and then the group list, and registers a connection
 * callback. init then starts a once-per-second poll of the attached players, shows paging, 4G
 * traffic and mobile-data tips, and hooks a screen-brightness observer and a light sensor. The
 * connection callback and the poll share mStartPlayTime to detect a stream that stops producing
 * frames after ten minutes of play. Many methods read mWrapper directly, so they rely on
 * setArguments having found it and must not run after onDetach clears it.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.FloatWidgetContact;
import com.bravora.modulemain.utils.WindowBrightnessUtil;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;

public class X35FloatWidgetPresenter extends BasePresenter<FloatWidgetContact.IView> implements FloatWidgetContact.Presenter {

    private static final String TAG = "X35FloatWidgetPresenter";

    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes. A frame count that stops moving is only
     * checked once playback has lasted this long.
     */
    private static final int TIME_SERVER_DISCONNECT_STEAM = 10 * 60 * 1000;

    private DeviceWrapper mWrapper;

    private MonitorDevice mDevice;
    private int mChannel;

    private long mStartPlayTime;

    // 连接状态监听
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 3;
        }

        @Override
        public void onConnectChanged(MonitorDevice device, int connectState, int errorId) {
            // Any state below 15 resets the start time. The first report of exactly 15 stamps the
            // time, and later reports of 15 keep that first stamp because of the zero check.
            if (connectState < 15) {
                mStartPlayTime = 0;
            } else if (connectState == 15 && mStartPlayTime == 0) {
                mStartPlayTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Reposts itself at the top of each run, so it keeps firing every second until onDetach
     * removes it from the handler.
     */
    private final Runnable mFPSRunnable = new Runnable() {

        // These counters belong to the single runnable, so every attached player in the loop
        // shares them. equalCount counts consecutive ticks with an unchanged frame count, and
        // lastCount is the count those ticks compare against.
        private int equalCount;
        private int lastCount;

        // Tracked apart from lastCount and used only to decide when the trial tips need
        // refreshing.
        private int lastFrameCount;

        // Example: ten minutes after the start time, the frame count stays at 500 for ten ticks in
        // a row. equalCount reaches 10, the view shows the disconnected status, and the start time
        // is reset to 0, so no further checks run until the connection callback stamps a new
        // start.
        private void shouldShowSteamDisconnectStatus(Player player) {
            if (mStartPlayTime != 0 && System.currentTimeMillis() - mStartPlayTime >= TIME_SERVER_DISCONNECT_STEAM) {
                int frameCount = player.getFrameCount();
                if (frameCount == lastCount) {
                    equalCount++;
                    if (equalCount >= 10) {
                        getView().showSteamDisconnectStatus();
                        mStartPlayTime = 0;
                        equalCount = 0;
                    }
                } else {
                    equalCount = 0;
                    lastCount = frameCount;
                }
            }
        }

        @Override
        public void run() {
            mHandler.postDelayed(mFPSRunnable, 1000);
            // Players are looked up by the hashCode of the GL surface view, the same key that
            // checkRecording uses.
            for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
                if (player == null || player.isStopped()) {
                    continue;
                }

                Object propPlaybackState = player.getProperty().get("PROP_PLAYBACK_STATE");
                // A missing property counts as playing. Only an explicit false, a paused playback,
                // skips the player.
                if (propPlaybackState != null && !(Boolean) propPlaybackState) {
                    // 回放播放状态，暂停状态不操作
                    continue;
                }

                // Integer division truncates, so a speed of 5000 becomes 4.
                int streamSpeed = player.getAllStreamSpeed() / 1024;
                getView().showStreamSpeed("" + streamSpeed);

                // The trial tips only update when the frame count has changed since the previous
                // tick.
                if (lastFrameCount != player.getFrameCount()) {
                    lastFrameCount = player.getFrameCount();
                    getView().updateOnTrialTips(streamSpeed);
                }

                // Stall detection runs only for players of type 0 on devices that are not
                // third-party wrappers.
                if (player.getType() == 0 && !mWrapper.isThirdDevice()) {
                    shouldShowSteamDisconnectStatus(player);
                }
            }
        }
    };

    /**
     * Each change to the system brightness setting passes -1 to the window brightness helper.
     * setLightByNow uses the same value to follow the system. The Handler binds to the looper of
     * the thread that builds the presenter.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (isViewAttached()) {
                Context context = getContext();
                if (context != null) {
                    WindowBrightnessUtil.setWindowBrightness((Activity) context, -1);
                }
            }
        }
    };

    /**
     * 光照强度监听
     */
    private final SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only stores the reading. The brightness is recomputed later from this value, in
            // onAccuracyChanged through shouldChangeBrightness.
            currentLightLUX = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (getView() == null || getContext() == null) {
                return;
            }
            // Waits 500 ms and checks the view and context again, because the presenter may detach
            // in the meantime.
            mHandler.postDelayed(() -> {
                if (getView() == null || getContext() == null) {
                    return;
                }
                setLightByNow((Activity) getContext());
                getView().changeControlCurtain(false);
            }, 500);
        }
    };

    /**
     * Bound to the main looper. The FPS poll, the sensor follow-up and the hiding of the mobile
     * tip all run here, and onDetach clears every message in it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SensorManager sensorManager;

    private Sensor sensor;

    /**
     * -1 means no reading. shouldChangeBrightness requires at least 2, so this value blocks
     * brightness changes until the sensor reports.
     */
    private float currentLightLUX = -1;

    @Override
    public void setArguments(Bundle bundle) {
        String uid = bundle.getString("uid_key");
        mChannel = bundle.getInt("channel");
        // 先尝试查找单设备，找不到再找群组
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }

        // If neither list has the uid, mDevice stays unset and no callback is registered. init
        // also returns early in this case.
        if (mWrapper == null) {
            return;
        }

        mDevice = mWrapper.getDevice();
        mDevice.registerEventCallback(mDeviceEventCallback);
    }

    @Override
    protected void init() {
        if (mWrapper == null) {
            return;
        }

        // The first poll runs one second after init.
        mHandler.postDelayed(mFPSRunnable, 1000);

        // A group with a single channel skips the paging view and shows like a single device.
        if (mWrapper.isGroup() && mWrapper.getChannelCount() == 1) {
            // 群组有可能切屏，切屏后按单设备显示，不用多页样式
        } else {
            getView().showPage(mChannel, mWrapper.getChannelCount());
        }

        initLteData();
        setImageHigh();

        // The tip appears only while the shared flag is true and the network is mobile. The flag
        // is then cleared so later previews skip it, and the tip hides itself after 6 seconds.
        if (NetworkUtil.isMobile(getContext()) && DisplayConstants.TAG_PREVIEW_FLOW_TIPS_SHOW) {
            getView().showMobileDataTips(true);
            mHandler.postDelayed(() -> {
                if (getView() == null) {
                    return;
                }
                getView().showMobileDataTips(false);
            }, 6000);

            DisplayConstants.TAG_PREVIEW_FLOW_TIPS_SHOW = false;
        }
    }

    @Override
    public void onDetach() {
        if (mDevice != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        mHandler.removeCallbacks(mFPSRunnable);
        // Besides the FPS poll, this also drops pending brightness and tip runnables, so none of
        // them can run against a detached view.
        mHandler.removeCallbacksAndMessages(null);

        if (mBrightnessObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(mBrightnessObserver);
            // Nulling the observer makes a second onDetach skip the unregister step.
            mBrightnessObserver = null;
        }

        unregisterSensor();

        // 用完清掉引用
        mWrapper = null;
        mDevice = null;
        super.onDetach();
    }

    @Override
    public void selectChannel(int channel) {
        mChannel = channel;
    }

    @Override
    public int getSelectChannel() {
        return mChannel;
    }

    @Override
    public boolean checkRecording() {
        // Without a wrapper nothing blocks the action. Otherwise the check stops at the first
        // player found recording.
        if (mWrapper == null) {
            return true;
        }

        for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
            if (!checkRecordings(player)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean cruiseStateEnable() {
        return false;
    }

    @Override
    public boolean isSupportPtzCruise() {
        return false;
    }

    @Override
    public boolean shouldShowPage() {
        // Paging is shown for groups and NVRs, for gateways when the ODM flag treats them as NVRs,
        // and for touch NVRs unless the ODM flag treats them as gateways.
        return mWrapper.isGroup() || mWrapper.isNVR()
                || (mWrapper.isGateway() && ListConstants.ODM_GW_USE_AS_NVR)
                || (mWrapper.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW);
    }

    /**
     * 初始化4G设备数据信息
     */
    private void initLteData() {
        LTEAPI lte = mWrapper.getLTE();
        if (!lte.isSupport()) {
            // 无4G模块直接不显示
            return;
        }
        // Example: a limited plan with a known total and 80 left stays hidden; 150 left is shown.
        if (!lte.isUnlimited() && lte.getAllFlow() != -1 && lte.getLeftFlow() > 100) {
            // 不是无限流量模式
            getView().showLTEDataTraffic(lte.getLeftFlow());
        }
    }

    /**
     * For a demo with demo info, the channel count comes from that info, or is 1 when the info
     * reports a non-positive count. Each failed check shows a toast and returns false.
     */
    private boolean checkRecordings(Player player) {
        int channelCount = mWrapper.getChannelCount();
        if (mWrapper.isDemo()) {
            DemosInfo demoInfo = mWrapper.getDemoInfo(mChannel);
            if (demoInfo != null) {
                if (demoInfo.getChannelCount() > 0) {
                    channelCount = demoInfo.getChannelCount();
                } else {
                    channelCount = 1;
                }
            }
        }
        if (channelCount == 1 || mWrapper.isMultiOnSingle()) {
            RenderPipe renderPipe = player.getCurrentRender();
            // Without a render pipe, or with a display mode of 0 or less, non-C-chip devices are
            // asked about the selected channel. Otherwise the render pipe itself reports
            // recording.
            if ((renderPipe == null || renderPipe.getDisplayMode() <= 0) && !mWrapper.isCChipDevice()) {
                if (player.isRecording(mChannel)) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_close_recording_operate));
                    return false;
                }
            } else {
                if (renderPipe != null && renderPipe.isRecording()) {
                    getView().showToast(getContext().getString(SrcStringManager.SRC_preview_close_recording_operate));
                    return false;
                }
            }
        } else if (player != null) {
            String tips = "";
            // Builds a list of 1-based channel numbers. Example: channels 0 and 2 are recording,
            // giving "1,3", which is wrapped in the channel and close-recording strings.
            for (int i = 0; i < channelCount; i++) {
                if (player.isRecording(i)) {
                    if (tips.length() != 0) {
                        tips += ",";
                    }

                    tips += (i + 1);
                }
            }

            if (tips.length() > 0) {
                tips = getContext().getResources().getString(SrcStringManager.SRC_channel)
                        + tips + getContext().getString(SrcStringManager.SRC_preview_close_recording_operate);
                getView().showToast(tips);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean checkAndManagementLte(boolean needNavigate) {
        // Returns true whenever the total flow is positive, even when it doesn't navigate or the
        // context is null.
        if (mWrapper.getLTE().getAllFlow() > 0) {
            // 可以进行4G卡流量管理
            if (needNavigate) {
                Context context = getContext();
                if (context != null) {
                    Bundle managerBundle = new Bundle();
                    managerBundle.putString("uid_key", mWrapper.getUID());
                    managerBundle.putInt("from", 4);
                    // With the X35 style, the card manager activity opens directly. Otherwise the
                    // router path opens the LTE manager.
                    if (ListConstants.X35_STYLE_ENABLED) {
                        context.startActivity(new Intent(context, X35DevSetting4gCardManagerActivity.class)
                                .putExtras(managerBundle));
                    } else {
                        RouterUtil.build("/ModuleMain/LTEManagerActivity").with(managerBundle).navigation();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public String getDeviceUid() {
        return mWrapper.getUID();
    }

    @Override
    public boolean hasSettingPermission() {
        // A shared device's permission comes from the share alone, so the NVR and channel-count
        // rules below don't apply to it.
        if (mWrapper.isFromShare()) {
            return mWrapper.getShare().isAllow(8);
        }

        if (mWrapper.isNVR()) {
            // NVR不允许设置
            return false;
        }

        // 具有设置权限条件(单路设备或网关触屏)
        return mWrapper.getChannelCount() <= 1 || mWrapper.isTouchNVR() || mWrapper.isGateway();
    }

    @Override
    public boolean isCChipDevice() {
        return mWrapper.isCChipDevice();
    }

    @Override
    public boolean isShareDevice() {
        // For a group, the answer is about the real device behind the selected channel, not the
        // group.
        return getRealWrapper(mChannel).isFromShare();
    }

    @Override
    public boolean isGroupDevice() {
        return mWrapper.isGroup();
    }

    @Override
    public DeviceWrapper getDeviceWrapper() {
        return getRealWrapper(mChannel);
    }

    @Override
    public void goSetting() {
        DeviceWrapper realWrapper = getRealWrapper(mChannel);
        // Index of the selected camera within its real device. Only the gateway channel settings
        // screen receives it.
        int index = realWrapper.getDevice().indexOf(mWrapper.getDevice().getCamera(mChannel));
        Context context = getContext();
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        Class<?> clazz = null;
        // Panorama and C-chip devices always use SingleSettingActivityV2, whatever their channel
        // count. Other multi-channel devices get the channel settings screen, and single-channel
        // devices get the single settings screen.
        if (realWrapper.isPanoramaDev() || realWrapper.isCChipDevice()) {
            clazz = SingleSettingActivityV2.class;
        } else if (realWrapper.getChannelCount() != 1) {
            clazz = X35DevSettingGwChannelSettingActivity.class;
            bundle.putInt("channel", index);
        } else {
            clazz = X35DevSettingSingleActivity.class;
        }

        context.startActivity(new Intent(getContext(), clazz).putExtras(bundle));
    }

    @Override
    public void signalNumber() {
        // Reads the signal of channel 0 and shows it minus 100, so a reading of 85 is shown as
        // -15. It is visible only on single-channel devices, and on LTE-capable ones only when
        // multi-net is supported and the current network is "Wifi".
        Integer sn = mDevice.getOptions().getChannelSignal(0);
        if (sn != null) {
            boolean supportShow = true;
            if (mWrapper.getLTE().isSupport()) {
                supportShow = mDevice.getOptions().supportMultiNet() != null
                        && "Wifi".equals(mDevice.getOptions().getCurNetworkV2());
            }
            supportShow = supportShow && mWrapper.getChannelCount() == 1;
            getView().showSignalNUmber(supportShow, sn - 100);
        }
    }

    /**
     * 是否设置亮度
     */
    public void setImageHigh() {
        // Registers nothing while the view is detached. The observer also listens to descendant
        // URIs.
        if (!isViewAttached()) {
            return;
        }
        getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true, mBrightnessObserver);

        registerSensor();
    }

    /*
     * 注册光照传感器
     * */
    private void registerSensor() {
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(mSensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 注销光照传感器
     */
    private void unregisterSensor() {
        // The reading is reset even when no sensor was ever registered.
        currentLightLUX = -1;
        if (sensorManager != null) {
            sensorManager.unregisterListener(mSensorEventListener);
            sensorManager = null;
            sensor = null;
        }
    }

    private void setLightByNow(Activity tempActivity) {
        if (tempActivity == null) {
            return;
        }

        if (!shouldChangeBrightness()) {
            return;
        }

        // 取出系统亮度
        int systemBrightness = WindowBrightnessUtil.getSystemBrightness();
        // 最大的阈值 255和系统最大亮度的较小者
        int maxThreshold = Math.min(WindowBrightnessUtil.getMaxSystemBrightness(tempActivity), 255);
        // 取出系统最低阈值，系统最低阈值=控制进度条从0-1
        int minThreshold = WindowBrightnessUtil.getMinSystemBrightness(tempActivity);

        // Example with min 10 and max 255: system 5 follows the system with -1, and system 255
        // sets 255. System 100 gives 100/245*1.5*255 ≈ 156.1, truncated to 156. System 200 gives
        // about 312, which is clamped to 255.
        if (systemBrightness < minThreshold) {
            // 跟随系统
            WindowBrightnessUtil.setWindowBrightness(tempActivity, -1);
        } else if (systemBrightness >= maxThreshold) {
            // 设为最大亮度
            WindowBrightnessUtil.setWindowBrightness(tempActivity, 255);
        } else {
            /*
             * 计算公式：系数*开阔系数*窗口最大亮度
             * 系数：从0开始观察进度条到1比较合适，1.0*当前系统亮度/(最大亮度-最低亮度)
             * 扩阔系数：目的是让视觉效果达到白天亮度很白，宽阔系数=1.5
             * 求出是否为0-255之间的值，不是的话设为255
             * */
            float brightness = 1.0f * systemBrightness / (maxThreshold - minThreshold) * 1.5f * 255;
            // Float.compare returns -1 only when the value is below 255, so exactly 255 also takes
            // the 255 branch.
            int comparedBrightness = Float.compare(brightness, 255);
            int realBrightness;
            if (comparedBrightness == -1) {
                realBrightness = (int) brightness;
            } else {
                realBrightness = 255;
            }
            WindowBrightnessUtil.setWindowBrightness(tempActivity, realBrightness);
        }
    }

    /**
     * 是否根据传感器的光强度设置屏幕亮度
     */
    private boolean shouldChangeBrightness() {
        boolean go = new SettingSharePreferencesManager(getContext(), "setting").isImageHight();
        // Requires the image-brightness preference and a reading of at least 2 lux. The initial -1
        // fails this check.
        return go && Float.compare(currentLightLUX, 2f) > -1;
    }

    /**
     * 通过组别和通道查找真实设备的wrapper
     *
     * @param channel 查找的通道
     * @return 真实设备的wrapper
     */
    private DeviceWrapper getRealWrapper(int channel) {
        // For a group, the camera at the channel holds a parent device whose extra is the real
        // wrapper. A single device returns its own wrapper.
        if (mWrapper != null && mWrapper.isGroup()) {
            // 群组需要知道切屏前实际的设备对象
            return (DeviceWrapper) mDevice.getCamera(channel).getParentDevice().getExtra();
        }
        return mWrapper;
    }

    @Override
    public int getIOTOnTrialPlayOnce() {
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            // Returns -1 when the device has no LTE support.
            return lte.getIOTOnTrialPlayOnce();
        }
        return -1;
    }

    @Override
    public void registerTalkingCallback(TalkingCallback callback) {
        if (getView() == null || mWrapper == null || mDevice == null) {
            return;
        }

        // The talk callback is attached to the camera of the selected channel. The call is skipped
        // when the view, wrapper or device is missing.
        mDevice.getCamera(mChannel).getTalkSession(getContext()).registerTalkingCallback(callback);
    }
}
