/*
 * Binds one playing screen to a device wrapper and keeps its display surface configured as the
 * screen goes from setup to live play. setArguments resolves the uid from the device list or else
 * the group list. configBeforeSurfaceCreate sets the title, the settings entry and the starting
 * aspect; configAfterSurfaceCreate runs once a RenderPipe exists and applies screen count, split,
 * aspect lock and panorama modes, then starts a once-per-second speed poll. Aspect, split, install
 * and display choices are read from and written back to the wrapper's DisplayOption cache, so
 * other screens using the same wrapper see them. init must run before configAfterSurfaceCreate
 * because it creates the Handler the poll posts to, and onDetach stops the poll.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.player.Player;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.CloudSupportManager;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Configures the display surface of a live/playback screen for its device: the kind of device
 * (single, multi-channel, binocular, dual- and triple-lens), the title and settings entry, the
 * aspect of the display area, split, display and install modes, the channel shown, and the stream
 * speed in the title.
 */
public class X35SurfaceConfigPresenter extends BasePresenter<X35SurfaceConfigContact.IView> implements X35SurfaceConfigContact.Presenter {

    /**
     * Aspect schemes of the display area: the frame's own aspect, 16:9, 4:3.
     */
    private static final int ASPECT_ORIGINAL = 0;
    /**
     * These scheme numbers are what the DisplayOption cache stores as the aspect mode and what the
     * aspect dialog returns as its values.
     */
    private static final int ASPECT_16_9 = 1;
    private static final int ASPECT_4_3 = 2;

    /**
     * About 1.778. It is used whenever no cached or measured aspect above zero is available.
     */
    private static final float DEFAULT_ASPECT = 16f / 9f;

    /**
     * Panorama display modes offered (the render pipe's modes 1..4).
     */
    private static final int[] PANORAMA_DISPLAY_MODES = {1, 2, 3, 4};

    /**
     * Delay in milliseconds between two stream-speed readings.
     */
    private static final long SPEED_INTERVAL = 1000L;

    /**
     * Name of the private preferences file that addCloudAdNoTips writes; each key in it is a
     * device id.
     */
    private static final String PREF_CLOUD_AD_NO_TIPS = "cloud_ad_no_tips";

    /**
     * Null when the uid matches neither the device list nor the group list, so nearly every method
     * checks it before doing anything.
     */
    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    /**
     * Set by configAfterSurfaceCreate and cleared by onDetach; frameAspect falls back to 16:9
     * while it is null.
     */
    private RenderPipe mRenderPipe;
    /**
     * Index of the channel on screen. For a group it indexes the group, and configSettingPath maps
     * it to the real device and channel.
     */
    private int mChannel;
    /**
     * Read from the "from" argument and only passed on to the settings screen.
     */
    private int mFrom;

    /**
     * Created on the main looper, so the speed runnable and its view calls always run on the UI
     * thread.
     */
    private Handler mHandler;

    /**
     * Self-rescheduling poll. It stops once the view or the device is gone, or when onDetach
     * removes it.
     */
    private final Runnable mSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            if (getView() == null || mDevice == null) {
                return;
            }
            // Rescheduling comes before the player scan, so a tick with no running player still
            // keeps the poll alive for the next second.
            mHandler.postDelayed(this, SPEED_INTERVAL);
            // Only players attached to this view's surface are considered; they are looked up by
            // the GLSurfaceView's hashCode.
            for (Player player : mDevice.getAttachPlayers(getView().getGLSurfaceView().hashCode())) {
                if (player == null || player.isStopped()) {
                    continue;
                }
                // Bytes per second to KB per second.
                getView().showStreamSpeed(String.valueOf(player.getAllStreamSpeed() / 1024));
                // Only the first running player's speed is shown, so a multi-screen view shows one
                // figure rather than a sum.
                break;
            }
        }
    };

    @Override
    public void setArguments(Bundle bundle) {
        // Missing "channel" and "from" default to 0. mDevice stays null when no wrapper is found,
        // which makes the speed runnable return at once.
        String uid = bundle.getString("uid_key");
        mChannel = bundle.getInt("channel", 0);
        mFrom = bundle.getInt("from", 0);
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper != null ? mWrapper.getDevice() : null;
    }

    @Override
    protected void init() {
        // Must run before configAfterSurfaceCreate, which posts to this handler without a null
        // check.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDetach() {
        if (mHandler != null) {
            // A null token removes every pending post, including the next speed tick, so nothing
            // touches the view after detach.
            mHandler.removeCallbacksAndMessages(null);
        }
        mRenderPipe = null;
        super.onDetach();
    }

    @Override
    public void configBeforeSurfaceCreate() {
        if (mWrapper == null || getView() == null) {
            return;
        }
        configTitle();
        // Demos have no settings; a shared device needs the settings permission (8).
        getView().showSettingEntry(!mWrapper.isDemo() && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(8)));

        // Only a single-channel, non-panorama device reopens at its cached aspect, and a cached
        // value of zero or less falls back to 16:9. Multi-channel and panorama devices always
        // start at 16:9.
        if (isSingleChannelDevice() && !mWrapper.isPanoramaDev()) {
            DisplayOption cache = mWrapper.getDisplay().getCache();
            float aspect = cache.getAspectValue();
            getView().setDisplayAspect(aspect > 0 ? aspect : DEFAULT_ASPECT);
        } else {
            getView().setDisplayAspect(DEFAULT_ASPECT);
        }
    }

    @Override
    public void configAfterSurfaceCreate(RenderPipe renderPipe, float screenRatio) {
        // The pipe is stored before the guard so that frameAspect can measure frames even when the
        // rest of the setup is skipped.
        mRenderPipe = renderPipe;
        if (mWrapper == null || getView() == null) {
            return;
        }
        DisplayOption cache = mWrapper.getDisplay().getCache();
        int channelCount = mWrapper.getChannelCount();

        renderPipe.setIsX35Display(true);
        renderPipe.setScreenCount(channelCount);
        // A single-screen flag is set only for exactly one channel; group wrappers count their
        // members' channels the same way.
        getView().markSingleScreen(channelCount == 1);

        if (channelCount > 1) {
            // none cached (-1): the four-screen split, as the live controls use
            int splitMode = cache.getCacheSplitMode();
            getView().setDisplaySplitMode(splitMode < 0 ? 1 : splitMode);
        } else if (!mWrapper.isPanoramaDev()) {
            // The aspect is locked to the frame only when the cached scheme is ASPECT_ORIGINAL.
            // Multi-channel and panorama devices skip this step.
            getView().keepOriginAspect(cache.getAspectMode() == ASPECT_ORIGINAL, 0);
        }

        if (mWrapper.isPanoramaDev()) {
            int installMode = cache.getInstallMode(mChannel);
            int displayMode = cache.getDisplayMode(mChannel);
            // Install and display modes are cached per channel. The flag is true when no display
            // mode above 0 is cached; a cached mode such as 2 is applied right after.
            getView().setInstallMode(installMode, displayMode <= 0);
            if (displayMode > 0) {
                getView().setDisplayMode(displayMode);
            }
        }

        // The stream speed is shown in the title while a live device plays; demos show none.
        boolean showSpeed = !mWrapper.isDemo();
        getView().shouldShowStreamSpeed(showSpeed);
        // Removing first means a second call cannot start a second self-rescheduling chain that
        // would update the speed twice per second.
        mHandler.removeCallbacks(mSpeedRunnable);
        if (showSpeed) {
            mHandler.postDelayed(mSpeedRunnable, SPEED_INTERVAL);
        }
    }

    @Override
    public void configDisplayAspect(int scheme, float... aspectRatio) {
        if (mWrapper == null || getView() == null) {
            return;
        }
        float aspect;
        switch (scheme) {
            case ASPECT_16_9:
                aspect = 16f / 9f;
                break;
            case ASPECT_4_3:
                aspect = 4f / 3f;
                break;
            case ASPECT_ORIGINAL:
            default:
                aspect = aspectRatio.length > 0 && aspectRatio[0] > 0 ? aspectRatio[0] : frameAspect();
                break;
        }
        mWrapper.getDisplay().getCache().setAspect(scheme, aspect);
        getView().keepOriginAspect(scheme == ASPECT_ORIGINAL, 0);
        getView().setDisplayAspect(aspect);
    }

    @Override
    public void updateDisplayAspect(int crutchMode, float aspectRatio) {
        // A new frame size only changes the area of a single-channel, non-panorama device that
        // shows frames at their own aspect.
        if (mWrapper == null || getView() == null || !isSingleChannelDevice() || mWrapper.isPanoramaDev()) {
            return;
        }
        DisplayOption cache = mWrapper.getDisplay().getCache();
        // A cached 16:9 or 4:3 choice wins over the frame's size. Under ASPECT_ORIGINAL, a new 1.5
        // ratio from a 3:2 frame is both cached and applied.
        if (cache.getAspectMode() != ASPECT_ORIGINAL || aspectRatio <= 0) {
            return;
        }
        cache.setAspect(ASPECT_ORIGINAL, aspectRatio);
        getView().setDisplayAspect(aspectRatio);
    }

    /**
     * Width divided by height of the current channel's frame, with 1.f forcing float division; for
     * example, 1280x720 gives about 1.778. A missing pipe, a missing size or a zero height gives
     * 16:9.
     */
    private float frameAspect() {
        if (mRenderPipe != null && mRenderPipe.getFrameSize(mChannel) != null) {
            com.bravora.commonutils.pojo.Size size = mRenderPipe.getFrameSize(mChannel);
            if (size.getHeight() > 0) {
                return size.getWidth() * 1.f / size.getHeight();
            }
        }
        return DEFAULT_ASPECT;
    }

    @Override
    public int getChannel() {
        return mChannel;
    }

    @Override
    public void selectChannel(int currentSelect) {
        // A negative index is ignored. The title is refreshed because a multi-channel title
        // carries the channel number.
        if (currentSelect < 0) {
            return;
        }
        mChannel = currentSelect;
        configTitle();
    }

    @Override
    public boolean isBinocularDevice() {
        return mWrapper != null && mWrapper.isBinocularDevice();
    }

    @Override
    public boolean isSingleChannelDevice() {
        // False without a wrapper, so callers take their multi-channel or default path in that
        // case.
        return mWrapper != null && mWrapper.getChannelCount() == 1;
    }

    /**
     * The dual- and triple-lens family: lenses with or without linkage, close-up and triple
     * camera devices share the lens-linkage controls.
     */
    @Override
    public boolean isLensLinkageDevice() {
        return mWrapper != null && (mWrapper.isLensSupportLinkageDevice()
                || mWrapper.isLensNotSupportLinkageDevice()
                || mWrapper.isCloseupDevice()
                || mWrapper.isTripleCameraDevice());
    }

    @Override
    public boolean supportLinkage() {
        // Only the lens type that supports linkage; the other lens-family types answer false here.
        return mWrapper != null && mWrapper.isLensSupportLinkageDevice();
    }

    @Override
    public boolean isCloseupDevice() {
        return mWrapper != null && mWrapper.isCloseupDevice();
    }

    /**
     * 0 when the cloud entry is shown; 1 when the app offers no cloud for devices; 2 for a 4G
     * device with no cloud bought.
     */
    @Override
    public Integer supportCloudEntry() {
        // The app-wide switch is checked first, so it returns 1 even for a 4G device. A null
        // wrapper returns 2, because CloudSupportManager answers false for null.
        if (!HabitCache.getSupportCloudDevice()) {
            return 1;
        }
        if (!CloudSupportManager.showWithPurchasedCloud4GDev(mWrapper)) {
            return 2;
        }
        return 0;
    }

    @Override
    public void addCloudAdNoTips(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || getContext() == null) {
            return;
        }
        // Stores true under the device id. apply writes in the background, and an empty id or a
        // missing context writes nothing.
        SharedPreferences sp = getContext().getSharedPreferences(PREF_CLOUD_AD_NO_TIPS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(deviceId, true).apply();
    }

    /**
     * Opens the settings of the device (or, in a group, of the channel's device): panorama and
     * C-chip devices, binocular devices, multi-channel devices (on the channel shown) and single
     * devices each have their own screen.
     */
    @Override
    public void configSettingPath() {
        if (mWrapper == null || getView() == null) {
            return;
        }
        // In a group the channel index selects the member device's wrapper; if there is none, no
        // screen opens.
        DeviceWrapper realWrapper = mWrapper.isGroup() ? mWrapper.getRealWrapper(mChannel) : mWrapper;
        if (realWrapper == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", realWrapper.getUID());
        bundle.putInt("from", mFrom);
        Class<?> clazz;
        // The order of checks decides the screen: panorama or C-chip wins over binocular, which
        // wins over channel count. So a multi-channel panorama device still opens
        // SingleSettingActivityV2.
        if (realWrapper.isPanoramaDev() || realWrapper.isCChipDevice()) {
            clazz = SingleSettingActivityV2.class;
        } else if (realWrapper.isBinocularDevice()) {
            clazz = X35DevSettingBinocularActivity.class;
        } else if (realWrapper.getChannelCount() != 1) {
            clazz = X35DevSettingGwChannelSettingActivity.class;
            // The settings screen needs the device's own channel, so a group maps its index
            // through getRealChannel.
            bundle.putInt("channel", mWrapper.isGroup() ? mWrapper.getRealChannel(mChannel) : mChannel);
        } else {
            clazz = X35DevSettingSingleActivity.class;
        }
        getView().goSettings(new Intent(getContext(), clazz).putExtras(bundle));
    }

    @Override
    public void configFrameSettingPath() {
        // Frame settings open the same screen that configSettingPath chooses.
        configSettingPath();
    }

    @Override
    public void configDisplayMode(int mode) {
        if (mWrapper != null) {
            // Cached only; the view is not updated here.
            mWrapper.getDisplay().getCache().setDisplayMode(mChannel, mode);
        }
    }

    @Override
    public int getParam4PanoramaDoubleTap() {
        // Scene cached for the current channel; 0 without a wrapper.
        return mWrapper != null ? mWrapper.getDisplay().getCache().getScene(mChannel) : 0;
    }

    @Override
    public boolean shouldUpdatePanoramaCruise() {
        // The panorama test is per channel, so in a group only panorama members with cruise
        // enabled answer true.
        return mWrapper != null && mWrapper.isPanoramaDev(mChannel)
                && mWrapper.getDisplay().getCache().isCruiseEnabled();
    }

    @Override
    public void configInstallMode(int installType) {
        if (mWrapper != null) {
            mWrapper.getDisplay().getCache().setInstallMode(mChannel, installType);
        }
    }

    @Override
    public void configChannelOption() {
        if (mWrapper != null && getView() != null) {
            // The dialog is built from the channel count alone.
            getView().updateChannelDialog(mWrapper.getChannelCount());
        }
    }

    @Override
    public void configAspectOption(boolean shouldFavor) {
        if (mWrapper == null || getView() == null) {
            return;
        }
        // A LinkedHashMap keeps insertion order, so the dialog lists original, 16:9 and 4:3 in
        // that order. The labels are the keys and the cached scheme marks the selected row.
        Map<String, Integer> options = new LinkedHashMap<>();
        options.put(getContext().getString(R.string.live_aspect_original), ASPECT_ORIGINAL);
        options.put(getContext().getString(R.string.live_aspect_16_9), ASPECT_16_9);
        options.put(getContext().getString(R.string.live_aspect_4_3), ASPECT_4_3);
        getView().updateAspectDialog(options, mWrapper.getDisplay().getCache().getAspectMode());
    }

    /**
     * Lists the panorama display modes; isWallMode picks the wall-mounted set's pictures.
     */
    @Override
    public void configDisplayOption(boolean isWallMode) {
        // The panorama test is per channel, as in shouldUpdatePanoramaCruise.
        if (mWrapper == null || getView() == null || !mWrapper.isPanoramaDev(mChannel)) {
            return;
        }
        int current = mWrapper.getDisplay().getCache().getDisplayMode(mChannel);
        List<MultiItemData> items = new ArrayList<>();
        // Stays 0 when the cached mode is not in the list, such as 0 when nothing is saved, so the
        // first mode is highlighted. A cached 3 selects index 2.
        int selected = 0;
        for (int i = 0; i < PANORAMA_DISPLAY_MODES.length; i++) {
            MultiItemData data = new MultiItemData();
            data.setValue(PANORAMA_DISPLAY_MODES[i]);
            data.setTitle(getContext().getString(R.string.live_display_mode, PANORAMA_DISPLAY_MODES[i]));
            data.setDisplayImgResId(isWallMode ? R.drawable.live_display_mode_wall : R.drawable.live_display_mode_ceiling);
            // Portrait and landscape use the same picture.
            data.setDisplayLandImgResId(isWallMode ? R.drawable.live_display_mode_wall : R.drawable.live_display_mode_ceiling);
            items.add(data);
            if (PANORAMA_DISPLAY_MODES[i] == current) {
                selected = i;
            }
        }
        getView().updateDisplayModeDialog(items, selected);
    }

    /**
     * The title is the device's name; a group or multi-channel device adds the channel shown.
     */
    @Override
    public void configTitle() {
        if (mWrapper == null || getView() == null) {
            return;
        }
        String name = mWrapper.getNickname();
        if (mWrapper.getChannelCount() > 1) {
            // The channel number shown is 1-based: channel 0 shows as 1.
            name = getContext().getString(R.string.live_title_channel, name, mChannel + 1);
        }
        getView().showTitle(name);
    }
}
