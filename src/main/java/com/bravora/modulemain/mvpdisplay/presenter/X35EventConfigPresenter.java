/*
 * Drives the playback screen of a device or group channel. setArguments looks up the wrapper by
 * uid, and realWrapper/realChannel turn a group position into the real device and channel that
 * every cloud, download, LTE and tip check uses. configFunction and selectChannel bind the view's
 * keys and pick cloud or card playback. The purchase checks and ad requests are asynchronous:
 * their callbacks are posted to mHandler, which init creates, and they re-check getView() because
 * onDetach may have cleared the view. 4G trial counts come from a cache bean, and the per-device
 * tip choices are stored in SharedPreferences.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.utils.BuyCloudTipsTool;
import com.bravora.modulemain.utils.CloudSupportManager;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * Configures the playback of a device: which record sources the channel offers (cloud and/or TF
 * card) and which one starts, the download, fast-replay and cloud keys, the time bar colours, the
 * playback banners, the cloud store and migration entries, the 4G trial and the "don't remind"
 * choices of the playback tips.
 */
public class X35EventConfigPresenter extends BasePresenter<EventConfigContact.IView> implements EventConfigContact.Presenter {

    /**
     * Record types the time bar colours (timed, motion, alarm input).
     */
    private static final int RECORD_TYPE_TIMER = 1;
    /**
     * The values 1, 2 and 4 are distinct powers of two, and configFunction pairs each with one
     * colour.
     */
    private static final int RECORD_TYPE_MOTION = 2;
    private static final int RECORD_TYPE_ALARM = 4;

    /**
     * Passed in configFunction, each with its record type, to setEventBlockColor.
     */
    private static final int COLOR_RECORD_TIMER = 0x8033A0FF;
    private static final int COLOR_RECORD_MOTION = 0x80FF9A2E;
    private static final int COLOR_RECORD_ALARM = 0x80FF4D4F;

    /**
     * Record sources passed to the play-mode switch.
     */
    private static final int PLAY_MODE_CLOUD = 1;
    /**
     * mPlayMode holds 0 until selectChannel runs, and then one of these two values.
     */
    private static final int PLAY_MODE_TF = 2;

    /**
     * Compared with the current network, the configured network mode, or the cached multi-net
     * style in isDeviceWorkBy4GMode.
     */
    private static final String NETWORK_MODE_GSM = "Gsm";

    /**
     * Ad positions sent to getAdvertisementUrl, one per banner slot.
     */
    private static final String PLAYBACK_TF_BANNER = "cameracloud_playbackTFBanner";
    private static final String PLAYBACK_CLOUD_BANNER = "cameracloud_playbackCloudBanner";
    private static final String PLAYBACK_CLOUD_MIDDLE_BANNER = "cameracloud_playbackCloudMiddleBanner";

    /**
     * One preference file holds all tip flags, and each key is a prefix below followed by the real
     * device UID.
     */
    private static final String PREF_PLAYBACK_TIPS = "playback_tips";
    private static final String KEY_NVR_TIME_SYNC = "nvr_time_sync_";
    private static final String KEY_CLOUD_CLOSE = "cloud_close_";

    /**
     * A single device or a group. It is null when the uid matched neither list, and most methods
     * then return early or return false.
     */
    private DeviceWrapper mWrapper;
    /**
     * The device object of mWrapper; only isDeviceWorkBy4GMode reads it.
     */
    private MonitorDevice mDevice;
    /**
     * The position the user selected. For a group it is an index into the group, and realChannel
     * maps it.
     */
    private int mChannel;
    /**
     * Taken from the arguments and passed unchanged to the download page.
     */
    private int mFrom;
    /**
     * 0 means no source has been chosen yet; selectChannel's keepMode test treats 0 as nothing to
     * keep.
     */
    private int mPlayMode;
    /**
     * Remains at -100 until a count-based trial is read, so getIOTOnTrialCanUseTime returns -100
     * for devices without one.
     */
    private int currentIOTOnTrialCanUse = -100;

    /**
     * Created in init on the main looper. It must exist before any purchase, ad or image callback
     * arrives, because every one of them posts through it.
     */
    private Handler mHandler;
    /**
     * Created lazily on the first buy-cloud tip check and reused after that.
     */
    private BuyCloudTipsTool mBuyCloudTipsTool;

    @Override
    public void setArguments(Bundle bundle) {
        // Key names and defaults here must match what the caller put in the bundle; a missing
        // channel or from becomes 0.
        String uid = bundle.getString("uid_key");
        mChannel = bundle.getInt("channel", 0);
        mFrom = bundle.getInt("from", 0);
        // The device list is searched first and the group list only on a miss, so a uid found in
        // both resolves to the device.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper != null ? mWrapper.getDevice() : null;
    }

    @Override
    protected void init() {
        // Callbacks from the network and from Glide are posted here, so view calls always run on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDetach() {
        if (mHandler != null) {
            // A null token removes every pending post, so a late ad or purchase result never
            // reaches a detached view.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetach();
    }

    /**
     * For a group this is the wrapper of the device behind mChannel, or the group itself when the
     * lookup returns null. Otherwise it is mWrapper, which may be null.
     */
    private DeviceWrapper realWrapper() {
        if (mWrapper != null && mWrapper.isGroup()) {
            DeviceWrapper real = mWrapper.getRealWrapper(mChannel);
            return real != null ? real : mWrapper;
        }
        return mWrapper;
    }

    /**
     * For a group the position becomes the channel on the real device; for a single device
     * mChannel passes through unchanged.
     */
    private int realChannel() {
        return mWrapper != null && mWrapper.isGroup() ? mWrapper.getRealChannel(mChannel) : mChannel;
    }

    /**
     * The keys of playback: download, fast replay on battery devices, the channel switch of
     * multi-channel devices, and the time bar colours of the record types.
     */
    @Override
    public void configFunction() {
        if (mWrapper == null || getView() == null) {
            return;
        }
        getView().setEventBlockColor(RECORD_TYPE_TIMER, COLOR_RECORD_TIMER);
        getView().setEventBlockColor(RECORD_TYPE_MOTION, COLOR_RECORD_MOTION);
        getView().setEventBlockColor(RECORD_TYPE_ALARM, COLOR_RECORD_ALARM);

        // A multi-channel wrapper gets the channel switch unless isMultiOnSingle; a single-channel
        // wrapper never gets it.
        if (mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle()) {
            getView().bindChangeChannelFunction();
        }
        if (isBatteryDevice()) {
            getView().bindFastReplayFunction();
        }
        // The cloud key follows the cloud support of mWrapper itself, while selectChannel tests
        // the real wrapper of the channel.
        if (mWrapper.getCloud().isSupport()) {
            getView().bindCloudServiceFunction();
        } else {
            getView().unbindCloudServiceFunction();
        }
        // Starts with the card rules (cloud false). A later call with true narrows download to
        // channels with cloud bought.
        configDownloadFunction(false);
    }

    @Override
    public void selectChannel(int position) {
        selectChannel(position, false);
    }

    /**
     * Chooses the record source of the channel: the cloud when it is offered and the device list
     * asked for cloud video, or when the channel has cloud bought and local playback is not
     * forced; the TF card otherwise. keepMode keeps the source in use while it is still offered.
     */
    @Override
    public void selectChannel(int position, boolean keepMode) {
        // The position is stored before the null checks, so it survives even when the view is
        // already gone.
        mChannel = position;
        if (mWrapper == null || getView() == null) {
            return;
        }
        DeviceWrapper real = realWrapper();
        // Cloud is offered only when supportCloudEntry gives 0, the real device supports cloud,
        // and it is either owned or shared with permission 2. A shared device without permission 2
        // always plays from the card.
        boolean cloudOffered = supportCloudEntry() == 0 && real.getCloud().isSupport()
                && (!real.isFromShare() || real.getShare().isAllow(2));

        int mode;
        // Example: mPlayMode is cloud and keepMode is true, but the new channel offers no cloud.
        // This branch fails, and the later branches end in TF. A kept TF mode is always honoured.
        if (keepMode && mPlayMode != 0 && (mPlayMode == PLAY_MODE_TF || cloudOffered)) {
            mode = mPlayMode;
        } else if (cloudOffered && mWrapper.getDisplay().getCache().getPlayType() == 1) {
            mode = PLAY_MODE_CLOUD;
            // The request of the device list is used once.
            mWrapper.getDisplay().getCache().setPlayType(0);
        } else if (cloudOffered && real.getCloud().hasBought(realChannel())
                && !JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePlayLocal()) {
            mode = PLAY_MODE_CLOUD;
        } else {
            mode = PLAY_MODE_TF;
        }
        mPlayMode = mode;
        // The view receives whether cloud is offered as well as the chosen mode, so it can hide
        // the switch for card-only channels.
        getView().updatePlayModeSwitch(cloudOffered, mode, mChannel,
                getContext().getString(SrcStringManager.SRC_playback_Card_storage_simplify));
    }

    @Override
    public Bundle getCloudServiceBundle() {
        // Carries the real device and channel, so a group opens the cloud service of the camera
        // behind the position.
        Bundle bundle = new Bundle();
        DeviceWrapper real = realWrapper();
        bundle.putString("uid_key", real != null ? real.getUID() : null);
        bundle.putInt("channel", realChannel());
        return bundle;
    }

    @Override
    public boolean hasBought() {
        DeviceWrapper real = realWrapper();
        // False when no wrapper resolves; the bought check is per real channel.
        return real != null && real.getCloud().hasBought(realChannel());
    }

    @Override
    public boolean isSupportAndWithoutCloud() {
        DeviceWrapper real = realWrapper();
        // True only for a cloud-capable channel with nothing bought. The middle banner and the
        // buy-cloud tip both depend on it.
        return real != null && real.getCloud().isSupport() && !real.getCloud().hasBought(realChannel());
    }

    /**
     * Opens the migration of an idle cloud package to this device, when the device may buy.
     */
    @Override
    public void gotoCloudMigrateIfCan() {
        // The lambda runs only after checkCanBuy confirms, and it re-reads realWrapper at that
        // point.
        checkCanBuy(() -> RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                .withString("uid_key", realWrapper().getUID())
                .navigation());
    }

    /**
     * Opens the cloud store for the channel, when the device may buy; entries[0] names where the
     * user came from.
     */
    @Override
    public void gotoCloudStoreIfCan(String... entries) {
        // Called with no arguments, entries is an empty array, and the default refer tag from the
        // cloud dialog is used.
        String refer = entries.length > 0 ? entries[0] : ReferConstant.CloudStoreV03.REFER_CLOUD_DIALOG_GO.referTag;
        checkCanBuy(() -> RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", 14)
                .withString("uid_key", realWrapper().getUID())
                .withInt("channel", realChannel())
                .withString(ReferConstant.REFER_FROM, refer)
                .navigation());
    }

    /**
     * The checks run in order: shared device, then wrong password (each ends with a toast), then
     * the server query. The loading dialog shown before the query is hidden in its callback in
     * every outcome.
     */
    private void checkCanBuy(Runnable next) {
        DeviceWrapper real = realWrapper();
        if (real == null || getView() == null) {
            return;
        }
        // A shared device's cloud is the owner's to buy.
        if (real.isFromShare()) {
            getView().showToast(R.string.live_cloud_share_device_owner);
            return;
        }
        // getConnectDescription returns a string resource id, so it is compared with the id of the
        // wrong user or password text.
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == real.getConnectDescription()) {
            getView().showToast(SrcStringManager.SRC_devicelist_device_password_error);
            return;
        }
        getView().showLoadingDialog();
        real.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer result, Object canBuy, IOException e) {
                // The listener may be called off the main thread, so everything is posted to
                // mHandler and the view is checked again.
                mHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().hideLoadingDialog();
                    // Only a result of 1 counts as an answer. A null or any other result shows the
                    // network anomaly toast, and next runs only when canBuy is Boolean true.
                    if (result != null && result == 1) {
                        if (canBuy instanceof Boolean && (Boolean) canBuy) {
                            next.run();
                        } else {
                            getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                        }
                    } else {
                        getView().showToast(SrcStringManager.SRC_cloud_network_anomalies);
                    }
                });
            }
        });
    }

    @Override
    public boolean isMonopolyDevice() {
        // Reads mWrapper, not the real wrapper, so for a group this reflects the group itself.
        return mWrapper != null && mWrapper.isMonopolyDevice();
    }

    @Override
    public boolean isShareDevice() {
        return mWrapper != null && mWrapper.isFromShare();
    }

    @Override
    public boolean isGroup() {
        return mWrapper != null && mWrapper.isGroup();
    }

    @Override
    public boolean isBatteryDevice() {
        // Reads the real wrapper, so in a group the answer depends on the selected channel's
        // camera.
        DeviceWrapper real = realWrapper();
        return real != null && real.isBatteryDev();
    }

    @Override
    public boolean isTripleCameraDevice() {
        return mWrapper != null && mWrapper.isTripleCameraDevice();
    }

    @Override
    public String getDeviceName() {
        DeviceWrapper real = realWrapper();
        // Gives an empty string when no wrapper resolves, while getDeviceEseeId gives null.
        return real != null ? real.getNickname() : "";
    }

    @Override
    public String getDeviceEseeId() {
        DeviceWrapper real = realWrapper();
        return real != null ? real.getUID() : null;
    }

    /**
     * 0 when the cloud entry is shown; 1 when the app offers no cloud for devices; 2 for a 4G
     * device with no cloud bought.
     */
    @Override
    public Integer supportCloudEntry() {
        // The app-wide switch is tested first, so it yields 1 even for a 4G device; 2 is reached
        // only when cloud devices are supported at all.
        if (!HabitCache.getSupportCloudDevice()) {
            return 1;
        }
        if (!CloudSupportManager.showWithPurchasedCloud4GDev(realWrapper())) {
            return 2;
        }
        return 0;
    }

    /**
     * Card video can be downloaded from a device of one's own, or a shared one allowed playback
     * (2); cloud video from a channel with cloud bought.
     */
    @Override
    public void configDownloadFunction(boolean cloud) {
        if (mWrapper == null || getView() == null) {
            return;
        }
        DeviceWrapper real = realWrapper();
        // Example: a demo device never downloads. A shared device downloads only with permission
        // 2, and an owned device always downloads card video.
        boolean support = !mWrapper.isDemo() && (!real.isFromShare() || real.getShare().isAllow(2));
        if (cloud) {
            // Cloud download additionally needs cloud bought on the real channel.
            support = support && real.getCloud().hasBought(realChannel());
        }
        if (support) {
            getView().bindDownloadVideoFunction();
        } else {
            getView().unbindDownloadVideoFunction();
        }
    }

    /**
     * Arguments of the download page of the record source at time (milliseconds).
     */
    @Override
    public Bundle configDownloadPage(boolean cloud, long time) {
        DeviceWrapper real = realWrapper();
        // Null when no device resolves, so callers must not open the page then.
        if (real == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The download type is 0 for cloud and 1 for card; time is passed on unchanged as the
        // selected moment.
        bundle.putInt("key_download_type", cloud ? 0 : 1);
        bundle.putString("uid_key", real.getUID());
        bundle.putInt("channel", realChannel());
        bundle.putLong("key_select_info_time", time);
        bundle.putInt("from", mFrom);
        return bundle;
    }

    @Override
    public boolean isLTEDevDisableOtherCard() {
        DeviceWrapper real = realWrapper();
        // A null LTE object is allowed here, unlike most other LTE checks in this class.
        return real != null && real.getLTE() != null && real.getLTE().isSupport()
                && real.getLTE().isLimitByUsingOtherCard();
    }

    @Override
    public boolean shouldShowUseTraffic2MinToast() {
        // The flag is a static field of DisplayConstants, so clearing it affects every screen that
        // reads it.
        boolean show = mWrapper != null && mWrapper.getLTE().isSupport()
                && DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW && isDeviceWorkBy4GMode();
        // Shown once: the flag is cleared on the first true.
        if (show) {
            // Cleared on the first true, so later calls return false until something sets it
            // again.
            DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW = false;
        }
        return show;
    }

    @Override
    public void loadTFBannerAd() {
        // Card banner: the close button calls closeTFBannerAd, and a banner click reports type 1.
        loadBanner(PLAYBACK_TF_BANNER, false);
    }

    @Override
    public void loadCloudBannerAd() {
        // Cloud banner: the close button calls closeCloudBannerAd, and a banner click reports type
        // 2.
        loadBanner(PLAYBACK_CLOUD_BANNER, true);
    }

    /**
     * The middle banner of cloud playback; it is offered to a cloud-capable device with no cloud.
     */
    @Override
    public void loadCloudBannerMiddleAd() {
        // Groups never get it, nor do channels that already have cloud or cannot have it.
        if (!isSupportAndWithoutCloud() || isGroup()) {
            return;
        }
        requestBanner(PLAYBACK_CLOUD_MIDDLE_BANNER, (banner, close, data) -> {
            // Only the close button is wired and handed to the view; the banner image built by
            // showBanner is not passed on.
            close.setOnClickListener(v -> getView().closeCloudBannerAd());
            getView().showCloudBannerMiddleAd(close);
        });
    }

    private void loadBanner(String position, boolean cloud) {
        // Groups get no banners, so the ad filter below can rely on a single real device.
        if (mWrapper == null || isGroup()) {
            return;
        }
        requestBanner(position, (banner, close, data) -> {
            close.setOnClickListener(v -> {
                if (cloud) {
                    getView().closeCloudBannerAd();
                } else {
                    getView().closeTFBannerAd();
                }
            });
            // The number passed to clickBannerAd tells the click handler which slot was tapped: 2
            // for cloud, 1 for card.
            banner.setOnClickListener(v -> getView().clickBannerAd(data, cloud ? 2 : 1));
            if (cloud) {
                getView().showCloudBannerAd(banner, close);
            } else {
                getView().showTFBannerAd(banner, close);
            }
        });
    }

    /**
     * Called on the main thread with the built views and the ad data, and only after the picture
     * has loaded.
     */
    private interface BannerReady {
        void onReady(ImageView banner, ImageView close, ADInfo.DataBean data);
    }

    /**
     * Asks the cloud for the ad of position and shows its picture with a close button; a 4G
     * device gets no cloud ads (type 1), a cloud device no 4G ads (type 2).
     */
    private void requestBanner(String position, BannerReady ready) {
        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(null, position,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer result, LoginUserInfo info, IOException e) {
                        mHandler.post(() -> {
                            // A failed request, a result other than 1, or an empty list shows
                            // nothing, and the view is never told.
                            if (getView() == null || result == null || result != 1 || info == null
                                    || info.getList() == null || info.getList().isEmpty()) {
                                return;
                            }
                            DeviceWrapper real = realWrapper();
                            LoginUserInfo.AdvUrlClass ad = null;
                            for (LoginUserInfo.AdvUrlClass auc : info.getList()) {
                                // The first matching entry wins. A 4G device takes the first ad
                                // whose type is not 2; a cloud device without 4G skips type 1; a
                                // device with neither takes the first entry.
                                if (real.getLTE().isSupport() ? auc.getAdv_type() != 2 : !(real.getCloud().isSupport() && auc.getAdv_type() == 1)) {
                                    ad = auc;
                                    break;
                                }
                            }
                            // An ad without an image address is dropped rather than falling back
                            // to the next entry.
                            if (ad == null || TextUtils.isEmpty(ad.getImg_loadurl())) {
                                return;
                            }
                            showBanner(ad, ready);
                        });
                    }
                });
    }

    /**
     * Builds the views in code: the banner spans the width with adjustable bounds, and the close
     * button is 24 dp square at the top end. The data bean copies type, image and skip address for
     * handleSelfAd.
     */
    private void showBanner(LoginUserInfo.AdvUrlClass ad, BannerReady ready) {
        Context context = getContext();
        ImageView banner = new ImageView(context);
        banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        banner.setAdjustViewBounds(true);
        ImageView close = new ImageView(context);
        int closeSize = (int) DisplayUtil.dip2px(context, 24);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.END | Gravity.TOP;
        close.setLayoutParams(closeParams);
        close.setImageResource(R.mipmap.icon_main_bottom_float_close);

        ADInfo.DataBean data = new ADInfo.DataBean();
        data.setAdvType(ad.getAdv_type());
        data.setADImageUrl(ad.getImg_loadurl());
        data.setADSkipUrl(ad.getImg_skipurl());

        // A failed load returns false, so Glide handles the error and ready is never called. The
        // view then gets no banner at all.
        Glide.with(context).load(ad.getImg_loadurl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable into banner itself. ready runs after
                // that, on the main thread, and only while the view is attached.
                mHandler.post(() -> {
                    if (getView() != null) {
                        ready.onReady(banner, close, data);
                    }
                });
                return false;
            }
        }).into(banner);
    }

    /**
     * Where a playback banner leads: the cloud store (from 12), the 4G store (from 22), help and
     * feedback (from 29), mail (from 36), or any other address in the browser (then null).
     */
    @Override
    public Bundle handleSelfAd(ADInfo.DataBean adData, int conditionType) {
        // Null for an ad with no skip address.
        if (adData == null || TextUtils.isEmpty(adData.getADSkipUrl())) {
            return null;
        }
        String url = adData.getADSkipUrl();
        Bundle bundle = new Bundle();
        // The keywords are tested in order, so an address containing both cloudstore and email
        // maps to from 12.
        if (url.contains("cloudstore")) {
            bundle.putInt("from", 12);
        } else if (url.contains("iotstore")) {
            bundle.putInt("from", 22);
        } else if (url.contains("suggestcenter")) {
            bundle.putInt("from", 29);
        } else if (url.contains("email")) {
            bundle.putInt("from", 36);
        } else {
            // Any other address is opened in the browser here, and null tells the caller there is
            // no page to start.
            getView().startBrowserWithIntent(Uri.parse(url));
            return null;
        }
        // The bundle carries the real device and channel, so a group opens the store for the
        // camera behind the position.
        DeviceWrapper real = realWrapper();
        bundle.putString("uid_key", real.getUID());
        bundle.putInt("channel", realChannel());
        return bundle;
    }

    /**
     * Arguments of the 4G recharge: a mini program or a browser page is opened here (then null);
     * otherwise the store with from 22 (and the official-account page) or from 24.
     */
    @Override
    public Bundle handleIOTRecharge() {
        DeviceWrapper real = realWrapper();
        Bundle args = new Bundle();
        args.putString("uid_key", real.getUID());
        LTEAPI lte = real.getLTE();
        // A device without 4G gets a bundle holding only its uid.
        if (lte.isSupport()) {
            if (HabitCache.getIOT4G() == 1) {
                String rawRechargeUrl = lte.getRechargeUrl();
                String rechargeUrl = lte.getOfficialAccountRechargeUrl();
                // A mini program takes priority over both addresses.
                if (lte.getRechargeMiniProgram() != null) {
                    getView().openMiniProgram(lte, args);
                    return null;
                } else if (TextUtils.isEmpty(rechargeUrl) && !TextUtils.isEmpty(rawRechargeUrl)) {
                    getView().startBrowserWithIntent(Uri.parse(rawRechargeUrl));
                    return null;
                } else {
                    args.putInt("from", 22);
                    if (!TextUtils.isEmpty(rechargeUrl)) {
                        args.putString("recharge_url", rechargeUrl);
                    }
                }
            } else {
                args.putInt("from", 24);
                // With the IOT 4G habit not equal to 1, the store opens at from 24 on the first
                // channel with cloud bought.
                args.putInt("channel", real.getCloud().findFirstBoughtChannel());
            }
        }
        return args;
    }

    /**
     * Counts a play of a 4G trial package (plays or days) and shows what is left; the trial
     * rules are those of the live view.
     */
    @Override
    public void checkIOTOnTrialInfo() {
        // Groups and devices without 4G are skipped, and devices that are not trial-enabled in 4G
        // mode get their count tips hidden.
        if (mWrapper == null || mWrapper.isGroup() || getView() == null) {
            return;
        }
        LTEAPI lte = mWrapper.getLTE();
        if (!lte.isSupport()) {
            return;
        }
        if (!shouldHandleDeviceOnTrialInfo()) {
            getView().hideIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, true);
            return;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        // The card counts win whenever the card total is positive. Example: card total 5 and card
        // left 3 give left 3 and total 5, and the package counts are ignored.
        int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        // True when no usable package follows the trial, so the tips only appear while the trial
        // is the only package.
        boolean hasTrialKey = !lte.hasCanUsePackAfterOnTrial();

        if (totalTime > 0) {
            // The stored value is the count left after this play. Example: 3 left stores 2, which
            // getIOTOnTrialCanUseTime returns until the cache is read again.
            currentIOTOnTrialCanUse = curCanUseTime - 1;
            int playOnce = lte.getIOTOnTrialPlayOnce();
            if (hasTrialKey && curCanUseTime > 0 && playOnce > 0) {
                getView().showIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM,
                        getContext().getString(SrcStringManager.SRC_preview_seconds_left_trial, playOnce + ""));
            }
            // A play already being timed is not charged again.
            if (!(curCanUseTime > 0 && IOTOnTrialTipsTool.getDefault().getTipsTimeCounting("preview_with_playback", false))) {
                IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", true);
                // The argument is true only when the package type is -1.
                lte.decrementPackCanUseCnt(lte.getPackageType() == -1);
            }
        } else if (hasTrialKey && stopTime > 0 && startTime > 0) {
            // Start and stop are kept in seconds, so the current time is turned into seconds
            // before comparing, and the stop time into milliseconds for DateUtil.
            long curTime = System.currentTimeMillis() / 1000;
            if (curTime < stopTime && startTime < curTime) {
                // Example: a stop time two days ahead gives 2, which is at most 3, so the
                // days-left tip shows. With eight days ahead nothing shows.
                int dayRemain = Math.abs(DateUtil.getDayBetweenToDay(stopTime * 1000));
                if (dayRemain <= 3) {
                    getView().showIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_DAY,
                            getContext().getString(SrcStringManager.SRC_preview_days_left, dayRemain + ""));
                }
            }
        }
    }

    @Override
    public int getIOTOnTrialCanUseTime() {
        // For a count-based trial the value is refreshed to the cached count left; otherwise it
        // keeps the last stored value or -100.
        if (mWrapper != null && mWrapper.getLTE().isSupport()) {
            IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
            int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
            int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
            if (totalTime > 0) {
                currentIOTOnTrialCanUse = curCanUseTime;
            }
        }
        return currentIOTOnTrialCanUse;
    }

    @Override
    public boolean isIOTOnTrialPackage(boolean checkDayType) {
        if (mWrapper == null) {
            return false;
        }
        LTEAPI lte = mWrapper.getLTE();
        if (!lte.isSupport() || !shouldHandleDeviceOnTrialInfo() || lte.hasCanUsePackAfterOnTrial()) {
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        // A count trial needs a positive total and uses left. A day trial applies only without a
        // count total, and it checks the stop time alone, not the start.
        boolean onTrialTime = totalTime > 0 && curCanUseTime > 0;
        boolean onTrialDay = totalTime <= 0 && cacheBean.getStopTime() > 0 && cacheBean.getStartTime() > 0
                && System.currentTimeMillis() < cacheBean.getStopTime() * 1000;
        // With checkDayType false, only count trials are reported.
        return checkDayType ? (onTrialTime || onTrialDay) : onTrialTime;
    }

    private boolean shouldHandleDeviceOnTrialInfo() {
        // Both the app-level trial switch and the 4G working mode are required.
        return JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage() && isDeviceWorkBy4GMode();
    }

    /**
     * A 4G device works by its SIM when it has no multi-network, or it is set to or on Gsm, and
     * it reports an ICCID.
     */
    private boolean isDeviceWorkBy4GMode() {
        if (mDevice == null) {
            return false;
        }
        Options options = mDevice.getOptions();
        boolean supportMultiNet;
        boolean is4GMode;
        // Without live options the cached multi-net style decides: any non-empty style means
        // multi-net, and only Gsm means 4G.
        if (options == null || options.supportMultiNet() == null) {
            String lastMode = mWrapper.getDisplay().getCache().getMultiNetStyle();
            supportMultiNet = !TextUtils.isEmpty(lastMode);
            is4GMode = NETWORK_MODE_GSM.equals(lastMode);
        } else {
            supportMultiNet = options.supportMultiNet();
            // With live options, either the current network or the configured mode being Gsm
            // counts as 4G.
            is4GMode = supportMultiNet && (NETWORK_MODE_GSM.equals(options.getCurNetworkV2())
                    || NETWORK_MODE_GSM.equals(options.getNetworkModeV2(false)));
        }
        // A multi-net device on another network is not in 4G mode, whatever its card reports.
        if (supportMultiNet && !is4GMode) {
            return false;
        }
        // With no options object the cache result stands. Example: live options with no multi-net
        // but an empty ICCID give false.
        return options == null || !TextUtils.isEmpty(options.getLTEICCID());
    }

    @Override
    public boolean checkTodayShouldShowBuyCloudTips() {
        DeviceWrapper real = realWrapper();
        // Shared devices, 4G devices and channels that already have cloud or cannot have it never
        // get the tip.
        if (real == null || real.isFromShare() || real.getLTE().isSupport() || !isSupportAndWithoutCloud()) {
            return false;
        }
        if (mBuyCloudTipsTool == null) {
            mBuyCloudTipsTool = new BuyCloudTipsTool();
        }
        // Once a day per device: the stamp is written as the tip is allowed.
        if (mBuyCloudTipsTool.checkDeviceShouldShow(0, real.getUID())) {
            // The stamp is written as soon as the tip is allowed, so a second call for the same
            // device on the same day returns false.
            mBuyCloudTipsTool.appendBuyCloudTipStampData(0, real.getUID());
            return true;
        }
        return false;
    }

    /**
     * In card playback of a device with cloud bought, the cloud holds the motion events too; the
     * tip says so unless the user closed it.
     */
    @Override
    public void checkShouldShowCloudMovementTips() {
        // isAlertCloudClose defaults to true, so the tip shows on channels with cloud bought until
        // the user turns it off.
        if (getView() != null && hasBought() && isAlertCloudClose()) {
            getView().showCloudMovementTips();
        }
    }

    @Override
    public void setAlertNvrTimeSync(boolean alert) {
        // Stored per real device UID, so in a group each camera keeps its own choice.
        putFlag(KEY_NVR_TIME_SYNC, alert);
    }

    @Override
    public boolean isAlertNvrTimeSync() {
        return getFlag(KEY_NVR_TIME_SYNC);
    }

    @Override
    public void setAlertCloudClose(boolean alert) {
        // Writing false stops checkShouldShowCloudMovementTips from showing the tip for this
        // device.
        putFlag(KEY_CLOUD_CLOSE, alert);
    }

    @Override
    public boolean isAlertCloudClose() {
        return getFlag(KEY_CLOUD_CLOSE);
    }

    private void putFlag(String key, boolean value) {
        DeviceWrapper real = realWrapper();
        // Without a context or a device nothing is written, and the choice is lost.
        if (getContext() == null || real == null) {
            return;
        }
        SharedPreferences sp = getContext().getSharedPreferences(PREF_PLAYBACK_TIPS, Context.MODE_PRIVATE);
        // The key is the prefix followed by the UID, for example cloud_close_ plus the device uid.
        // apply writes asynchronously.
        sp.edit().putBoolean(key + real.getUID(), value).apply();
    }

    /**
     * A tip is shown until the user asks not to be reminded.
     */
    private boolean getFlag(String key) {
        DeviceWrapper real = realWrapper();
        if (getContext() == null || real == null) {
            return false;
        }
        // An unset key reads as true; getFlag returns false only when there is no context or
        // device, or after the user saved false.
        return getContext().getSharedPreferences(PREF_PLAYBACK_TIPS, Context.MODE_PRIVATE)
                .getBoolean(key + real.getUID(), true);
    }
}
