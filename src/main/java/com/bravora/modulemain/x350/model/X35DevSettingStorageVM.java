/*
 * Backs a device's storage settings screen: it shows memory card status and capacity rows, a cloud
 * storage header with the service state or the purchase price, and starts card formatting and then
 * watches for it to finish. initData reads the entry flags, then opens a held get session whose
 * listener calls updateUI each time the card state arrives; updateUI reads the card values from
 * mDeviceOption, fills the observable fields and creates or refreshes the list rows. doFormat
 * commits a one-shot set session; on success it starts a worker thread that re-commits the held
 * session and watches mCurrentTFStatus, mIsFormatOver and mUpdateUiTimeInMillis, which updateUI
 * writes. Results reach the view as ViewAction codes posted on a main-looper handler, and
 * onCleared closes the session and interrupts the thread.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.CommonUtils;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDeviceSettingHeaderCloudStorageBinding;
import com.bravora.modulemain.databinding.X35MainDeviceSettingSectionBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.CloudSupportManager;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class X35DevSettingStorageVM extends X35BaseSettingCommonListVM {
    /**
     * Three minutes in milliseconds (180000). After this long the polling thread stops and reports
     * success only if mIsFormatOver is already true.
     */
    private static final long MAX_QUERY_TIME_IN_MILLS = 180000;//最长等待时间
    private static final String TAG = "TFCardSetting";
    /**
     * Codes posted through getAction() for the view: format and repair results carry a Boolean,
     * while the force-format dialog request carries an empty string.
     */
    public static final int ACTION_FORMAT_RESULT = 0x23;
    public static final int ACTION_REPAIR_RESULT = 0x24;
    public static final int SHOW_REPAIR_DIALOG = 0x25;
    public static final int SHOW_FORCE_FORMAT_DIALOG = 0x26;
    /**
     * Cleared to 0 whenever a format or repair poll reports success.
     */
    private int forceTime;

    private X35SettingItem formatItemInfo;

    /**
     * Set in initData only when mFrom equals 4.
     */
    private boolean mShouldShowRepair;

    /**
     * List rows created the first time updateUI sees a non-empty card status and reused after
     * that, so repeated updates change their text instead of adding rows.
     */
    private X35SettingItem spaceItemInfoStatus;
    private X35SettingItem spaceItemInfoTotal;
    private X35SettingItem spaceItemInfoUsed;
    private X35SettingItem spaceItemInfoRemaining;
    private X35SettingItem loadNativeVideoFileItemInfo;

    private boolean isGatewayEnter;
    private boolean isGatewayChannelEnter;
    public static final String IS_GATEWAY_ENTER = "is_gateway_enter";
    public static final String IS_GATEWAY_CHANNEL_ENTER = "is_gateway_channel_enter";
    private GetOptionSession mGetSession;
    /**
     * Stays true until the first get-session reply, so the loading shown for the first read is
     * dismissed only once, whether that reply succeeds or the retries run out.
     */
    private boolean mInitShowLoading;
    /**
     * Counts errored get-session replies across the whole ViewModel; each of the first three
     * triggers a re-commit.
     */
    private int mRetryCount = 0;

    // 当前TF卡状态及容量
    private String mCurrentTFStatus = null;
    /**
     * Cached capacity texts, already formatted, which updateUI rebuilds from the megabyte strings
     * on each non-empty status read.
     */
    private String mCurrentTFTotal = null;
    private String mCurrentTFUsed = null;
    private String mCurrentTFRemaining = null;
    /**
     * Becomes true only when updateUI reads the status "ok" and is cleared when a format poll
     * starts; the polling thread reads it as "format finished".
     */
    private boolean mIsFormatOver;
    /**
     * Uptime of the last updateUI that had a non-empty status. The polling thread fails once this
     * is 30 s or more in the past.
     */
    private long mUpdateUiTimeInMillis;
    private static final int TF_PROGRESS_TYPE_FORMAT = 0x01;
    /**
     * Operation codes that dismissLoading(int) matches to stop a running format poll.
     */
    private static final int FORMAT_OPERATION_CODE = 0x1234;
    private static final int FORCE_FORMAT_OPERATION_CODE = 0x2345;
    private static final int TF_PROGRESS_TYPE_INIT = 0x02;
    private static final int TF_PROGRESS_TYPE_REPAIR = 0x03;

    /**
     * Holds the single format-polling thread, or null when none runs. updateUI also reads it, so
     * the force-format dialog is not requested again while a poll is active.
     */
    private Thread mQueryThread = null;

    /**
     * Kept so that a new image toast first cancels the one still showing.
     */
    private AlertToast mImageToast;

    /**
     * 已用容量
     */
    public final ObservableField<String> usedSpace = new ObservableField<>();

    /**
     * 描述
     */
    public final ObservableField<String> desc = new ObservableField<>();

    /**
     * status holds the raw card status string, statusStr its display label, isConnectOK the
     * outcome of the last format commit, and progress the used share as a percentage from 0 to
     * 100.
     */
    public final ObservableField<String> status = new ObservableField<>();
    public final ObservableField<String> statusStr = new ObservableField<>();
    public final ObservableField<Boolean> isConnectOK = new ObservableField<>();
    public final ObservableField<Integer> progress = new ObservableField<>();

    /**
     * One-shot event fired when buying is allowed but the account already holds idle cloud
     * services that can be migrated instead.
     */
    private SingleLiveEvent<Void> _showMigrationDialog = new SingleLiveEvent<>();

    public interface OnFormatSuccessListener {
        void onSuccess();
    }

    public X35DevSettingStorageVM(Application application) {
        super(application);
    }

    /**
     * Main-looper handler; results from network callbacks and from the polling thread are posted
     * here before they touch bindings or show dialogs.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initData(Intent intent) {
        // The gateway flags are read before initTFCardData because updateUI, which that call runs,
        // checks isGatewayChannelEnter to decide on the format row.
        super.initData(intent);
        isGatewayEnter = intent.getBooleanExtra(IS_GATEWAY_ENTER, false);
        isGatewayChannelEnter = intent.getBooleanExtra(IS_GATEWAY_CHANNEL_ENTER, false);

        // The repair flag depends only on the launch source value mFrom being 4.
        mShouldShowRepair = mFrom == 4;

        initTFCardData();
        initLTEInfo();
    }

    /**
     * Fills the cloud header only when cloud is supported and the screen was not entered from a
     * gateway. It shows a processed local thumbnail, or a default image, then asks the server for
     * a product picture, and finally sets the name, ID, status and click handlers.
     */
    public void initCloudData(X35DevSettingDataBindingAdapter adapter,
                              X35MainDeviceSettingSectionBinding itemBinding,
                              X35MainDeviceSettingHeaderCloudStorageBinding titleBinding) {
        if (isSupportCloud() && !isGatewayEnter) {
            boolean showThumb = false;
            adapter.addHeaderView(titleBinding.getRoot());

            itemBinding.setItem(new X35SettingItem(1, getString(SrcStringManager.SRC_cloud_storage)));
            //  Bitmap 开始
            ThumbInfo thumb = ThumbManager.getInstance().getThumb(mDeviceWrapper.isIPDDNSDev() ? String.valueOf(mDeviceWrapper.getInfo().getDevice_id()) : mDeviceWrapper.getUID(), mCurrentChannel);
            if (thumb != null && thumb.getPath() != null) {
                Bitmap thumbBitmap = BitmapUtil.loadBitmap(thumb.getPath(), 2, 640);
                if (thumbBitmap != null) {
                    if (mDeviceWrapper.isTripleCameraDevice()) {
                        thumbBitmap = BitmapUtil.getTripleSettingThumb(thumbBitmap);
                    } else if (mDeviceWrapper.isDualCameraDevice()) {
                        // Dual-camera frames hold two stacked views and only one half is kept: the
                        // lower half when lens linkage is supported, otherwise the upper half. For
                        // example, a 640x960 bitmap with linkage is cut at y=480 with height 480.
                        int screenTop = mDeviceWrapper.isLensSupportLinkageDevice() ? thumbBitmap.getHeight() / 2 : 0;
                        thumbBitmap = Bitmap.createBitmap(thumbBitmap, 0, screenTop, thumbBitmap.getWidth(), thumbBitmap.getHeight() / 2, new Matrix(), true);
                    }

                    // Triple-camera bitmaps keep the shape that getTripleSettingThumb returns;
                    // every other bitmap is cropped to 4:3.
                    if (!mDeviceWrapper.isTripleCameraDevice()) {
                        thumbBitmap = BitmapUtil.crop4To3Bitmap(thumbBitmap);
                    }

                    // Checked again because the result of the crop helpers is used only when it is
                    // non-null; otherwise showThumb stays false and the default image is used.
                    if (thumbBitmap != null) {
                        //  图片圆角处理
                        thumbBitmap = BitmapUtil.roundBitmap(thumbBitmap, DisplayUtil.dip2px(getApplication(), 1.2f));
                        BitmapDrawable drawable = new BitmapDrawable(null, thumbBitmap);

                        titleBinding.ivCameraAvatar.setImageDrawable(drawable);
                        showThumb = true;
                    }
                }
            }
            //  Bitmap 结束

            //  如果 Bitmap 未获得到，则获取默认图
            if (!showThumb) {
                // Fallback image when no thumbnail could be built, with binocular devices getting
                // a different default.
                Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), mDeviceWrapper.isBinocularDevice() ? R.mipmap.setting_info_img_device : R.mipmap.setting_battery_img_default, null);
                titleBinding.ivCameraAvatar.setImageDrawable(drawable);
            }

            // Must run after a drawable is set, because the network load uses the current drawable
            // as its error fallback.
            loadDevicePicture(titleBinding.ivCameraAvatar);

            titleBinding.setDevName(mDeviceInfo.getNickname());
            titleBinding.setDevId(getString(SrcStringManager.SRC_text_ID_1) + mDeviceInfo.getEseeid());
            titleBinding.setHasBought(hasBought());
            // With a service bought, the button reads as management and the status comes from an
            // async service query; without one, a fixed "not purchased" status is shown and the
            // price is fetched.
            if (hasBought()) {
                titleBinding.setBtnAction(getString(SrcStringManager.SRC_cloud_cloud_service_management));
                checkCloudStatus(titleBinding);
            } else {
                titleBinding.setBtnAction(getString(SrcStringManager.SRC_deviceSetting_Open_now));
                titleBinding.setStorageStatus(getString(SrcStringManager.SRC_cloud_no_cloud_purchased));
                getCloudServicePrice(titleBinding);
            }

            // Same decision path as handleCloudServiceClick: a wrong-password connection only
            // shows a tip, bought services open the service page, and otherwise a purchase check
            // runs.
            titleBinding.tvCloudService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
                        showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
                    } else {
                        if (hasBought()) {
                            gotoCloudService();
                        } else {
                            // Passes gotoStore=false when the account has idle services, so an
                            // allowed purchase shows the migration dialog instead of opening the
                            // store.
                            checkCanBuy(!hasCloudCanMigration());
                        }
                    }
                }
            });

            titleBinding.rlCloudVideoDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoDownloadPage(true);
                }
            });
        }
    }

    /**
     * Blanks both the status and time texts; used when no active service is found or the query
     * fails.
     */
    private void showEmpty(X35MainDeviceSettingHeaderCloudStorageBinding titleBinding) {
        titleBinding.setStorageStatus("");
        titleBinding.tvTime.setText("");
    }

    private void getCloudServicePrice(X35MainDeviceSettingHeaderCloudStorageBinding titleBinding) {
        // Builds the price label from the goods info: service_ceil equal to 1 picks the ...MM unit
        // string and any other value picks the ...DD one, each prefixed with service_length.
        // Nothing is shown when info is null.
        mDeviceWrapper.getCloud().getCloudServicePrice(new JAResultListener<Integer, GoodsInfo>() {
            @Override
            public void onResultBack(Integer requestType, GoodsInfo info, IOException e) {
                if (info != null) {
                    String unit = info.getService_ceil() == 1 ?
                            info.getService_length() + getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeMM) :
                            info.getService_length() + getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimeDD);
                    titleBinding.setTime(info.getPrice() + "元/" + unit);
                }
            }
        });
    }

    private void checkCloudStatus(X35MainDeviceSettingHeaderCloudStorageBinding titleBinding) {
        // Lv devices are read through loadLvServices and their count sits under getData(), while
        // other devices use loadServices. A requestType of 1 with a positive count leads to the
        // status update, and any other reply posts showEmpty to the main thread.
        if (mDeviceWrapper.isLvDevice()) {
            mDeviceWrapper.getCloud().loadLvServices(new JAResultListener<Integer, LvCloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer requestType, LvCloudServiceInfoList infoList, IOException e) {
                    if (requestType == 1 && infoList != null && infoList.getData().getCount() > 0) {
                        updateCloudServiceStatus(titleBinding);
                    } else {
                        mHandler.post(() -> showEmpty(titleBinding));
                    }
                }
            });
        } else {
            mDeviceWrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                @Override
                public void onResultBack(Integer requestType, CloudServiceInfoList infoList, IOException e) {
                    if (requestType == 1 && infoList != null && infoList.getCount() > 0) {
                        updateCloudServiceStatus(titleBinding);
                    } else {
                        mHandler.post(() -> showEmpty(titleBinding));
                    }
                }
            });
        }
    }

    /**
     * Reads the channel's cached services and picks the last one in list order whose start time
     * has passed, plus the latest end time across every service, including ones not yet started.
     * For example, with [started, ends at A] and [starts later, ends at B > A] it shows the first
     * one's name and the date of B.
     */
    private void updateCloudServiceStatus(X35MainDeviceSettingHeaderCloudStorageBinding titleBinding) {
        // 手里的服务们
        final List<CloudServiceInfo> infos = mDeviceWrapper.getCloud().getChannelServices(mCurrentChannel);

        // 空的, 没啥
        if (infos == null) {
            showEmpty(titleBinding);
            return;
        }

        long currentTime = System.currentTimeMillis();
        CloudServiceInfo cloudServiceInfo = null;
        long maxEndTime = 0;
        for (CloudServiceInfo infoItem : infos) {

            // 套餐包已到起始时间, 则使用之
            final long startTime = infoItem.getCloud_starttime() * 1000L;
            // Service times arrive in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, ready for comparison with currentTimeMillis.
            final long endTime = infoItem.getCloud_endtime() * 1000L;

            // 即拿到最大无误的时间
            if (startTime <= currentTime) {
                cloudServiceInfo = infoItem;
            }
            maxEndTime = Math.max(maxEndTime, endTime);
        }

        // 更新服务
        CloudServiceInfo finalCloudServiceInfo = cloudServiceInfo;
        long finalMaxEndTime = maxEndTime;
        // The binding is updated on the main thread. With no started service the header is blanked
        // even when future services exist.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finalCloudServiceInfo != null) {
                    titleBinding.setStorageStatus(finalCloudServiceInfo.getCloud_name());

                    // Locale.ENGLISH keeps the yyyy/MM/dd digits ASCII whatever the device
                    // language.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    String dateStr = dateFormat.format(finalMaxEndTime);
                    titleBinding.setTime(dateStr);
                } else {
                    showEmpty(titleBinding);
                }
            }
        });
    }

    /**
     * Public entry for the same click logic as the header button.
     */
    public void handleCloudServiceClick() {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
        } else {
            if (mDeviceWrapper.getCloud().hasBought(mCurrentChannel)) {
                gotoCloudService();
            } else {
                checkCanBuy(!hasCloudCanMigration());
            }
        }
    }

    /**
     * 当前账号下是否有可迁移的云存储
     */
    private boolean hasCloudCanMigration() {
        // Passes no listener, so nothing waits here; the answer is true only if getIdleServices
        // returns a non-empty list at this moment.
        mDeviceWrapper.getCloud().loadServices(null);
        List<CloudServiceInfo> services = mDeviceWrapper.getCloud().getIdleServices();
        return services != null && !services.isEmpty();
    }

    /**
     * 检查能否购买服务
     */
    private void checkCanBuy(boolean gotoStore) {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
        } else {
            showLoading();
            mDeviceWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
                @Override
                public void onResultBack(Integer requestType, Object object, IOException e) {
                    if (mHandler == null) {
                        return;
                    }
                    mHandler.post(() -> {
                        dismissLoading();

                        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
                            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
                        } else {
                            if (requestType == 1) {
                                // Casts the payload to boolean, so a reply with requestType 1 has
                                // to carry a Boolean.
                                boolean canBuy = (boolean) object;
                                if (canBuy) {
                                    if (gotoStore) {
                                        checkConnect(true);
                                    } else {
                                        _showMigrationDialog.call();
                                    }
                                } else {
                                    showErrorMsg(getString(SrcStringManager.SRC_device_bound_unbindAndRetry));
                                }
                            } else {
                                showErrorMsg(getString(SrcStringManager.SRC_cloud_network_anomalies));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 检查设备是否连接成功
     *
     * @param gotoStore true - 表示跳转至商城页，false - 表示跳转至迁移页
     */
    public void checkConnect(boolean gotoStore) {
        // When the channel is already connected it navigates at once. Otherwise it shows loading
        // and registers a callback that ends on status 6 by navigating, or on status 2, 9, 11 or
        // 12 with an offline message. Either way the callback unregisters itself; any other status
        // keeps it listening.
        if (mDevice.isConnected(mCurrentChannel)) {
            if (gotoStore) {
                gotoCloudStore();
            } else {
                gotoCloudMigrate();
            }
        } else {
            showLoading();
            DeviceEventCallback connectEvent = new DeviceEventCallback() {
                @Override
                public void onConnectChanged(MonitorDevice device, int status, int connectLevel) {
                    super.onConnectChanged(device, status, connectLevel);
                    if (mHandler == null) {
                        return;
                    }
                    if (status == 6) {
                        dismissLoading();
                        mDevice.unregisterEventCallback(this);
                        if (gotoStore) {
                            gotoCloudStore();
                        } else {
                            gotoCloudMigrate();
                        }
                    } else if (status == 2 || status == 9 || status == 11 || status == 12) {
                        dismissLoading();
                        if (gotoStore) {
                            showErrorMsg(getString(SrcStringManager.SRC_cloud_offline_device_not_buy));
                        } else {
                            showErrorMsg(getString(SrcStringManager.SRC_Playback_migrate_device_offline));
                        }
                        //解注册
                        mDevice.unregisterEventCallback(this);
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            // The callback is registered before the connect so that no state change fired by the
            // connect is missed. A new connect starts only when none is already in progress.
            mDevice.registerEventCallback(connectEvent);
            if (!mDevice.isConnecting(mCurrentChannel)) {
                mDevice.connect(mCurrentChannel);
            }
        }
    }

    private void gotoCloudMigrate() {
        RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                .withString("uid_key", mDeviceWrapper.getUID())
                .navigation();
    }

    private void gotoCloudStore() {
        // Store opened with from=14, the device UID and channel; gotoIOTStore opens the same route
        // with from=22.
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", 14)
                .withString("uid_key", mDeviceWrapper.getUID())
                .withInt("channel", mCurrentChannel)
                .navigation();
    }

    private void gotoCloudService() {
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mDeviceWrapper.getConnectDescription()) {
            showTipsMsg(getString(SrcStringManager.SRC_devicelist_device_password_error));
        } else {
            RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                    .withString("uid_key", mDeviceWrapper.getUID())
                    .withInt("channel", mCurrentChannel)
                    .navigation();
        }
    }

    public void gotoIOTStore() {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", 22)
                .withString("uid_key", mDeviceWrapper.getUID())
                .withInt("channel", mCurrentChannel)
                .navigation();
    }

    private void initTFCardData() {
        // Renders any card state already cached in mDeviceOption before the device answers.
        updateUI();

        mInitShowLoading = true;//当第一次读取到状态结果的时候，需要关闭loading

        isConnectOK.set(true);

        // The session is held open rather than closed after use, because the format polling thread
        // calls commit on it again to refresh the card status.
        mGetSession = mDeviceOption.newGetSession()
                .usePassword()
                .appendTFCardManager(false)
                .holdSession()
                .addListener((device, errorCode, option, currentOption) -> {
                    // Each successful reply refreshes the UI. Errors re-commit until three retries
                    // have been used in total; after that, an error only dismisses the first
                    // loading if it is still pending.
                    if (errorCode == 0) {
                        if (mInitShowLoading) {
                            mInitShowLoading = false;
                            dismissLoading();
                        }
                        updateUI();
                    } else {
                        if (mRetryCount < 3) {
                            mRetryCount++;
                            mGetSession.commit();
                        } else if (mInitShowLoading) {
                            mInitShowLoading = false;
                            dismissLoading();
                        }
                    }
                });
        mGetSession.commit();
    }

    /**
     * Synchronized so that reply callbacks cannot interleave their writes to the cached fields and
     * rows. An empty status returns early and leaves the previous values and the timestamp as they
     * were.
     */
    private synchronized void updateUI() {
        String status = mDeviceOption.getTFCardStatus();
        if (TextUtils.isEmpty(status)) {
            return;
        }

        mUpdateUiTimeInMillis = SystemClock.uptimeMillis();
        mCurrentTFStatus = status;

        // Device values are megabyte strings. Used space is total minus remaining, computed by
        // getUsedCapacity, then formatted like the others.
        mCurrentTFTotal = formatSize(mDeviceOption.getTFCardTotalSpace());
        mCurrentTFUsed = formatSize(getUsedCapacity(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
        mCurrentTFRemaining = formatSize(mDeviceOption.getTFCardLeaveSpace());

        String statusTemp;
        this.status.set(mCurrentTFStatus);
        // Each known status sets the percentage, label and row text. no_tfcard, exception,
        // abnormal and formatting show a placeholder with 0 %, while ok, no_format, force_format
        // and unknown statuses show the used percentage.
        if ("no_tfcard".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SrcStringManager.SRC_tfCard_nothing));
            desc.set("");
            progress.set(0);
            statusStr.set("");
            statusTemp = getString(SrcStringManager.SRC_tfCard_nothing);
            getString(SrcStringManager.SRC_devicesetting_TF_card_not_detected);
        } else if ("ok".equals(mCurrentTFStatus)) {
            // The only place that sets mIsFormatOver, which ends a running format poll as a
            // success.
            mIsFormatOver = true;
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SrcStringManager.SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SrcStringManager.SRC_tfCard_normal));
            statusTemp = getString(SrcStringManager.SRC_deviceSetting_good_condition);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
            usedSpace.get();
        } else if ("exception".equals(mCurrentTFStatus) || "abnormal".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SrcStringManager.SRC_cloud_unknow));
            desc.set("");
            progress.set(0);
            statusStr.set(getString(SrcStringManager.SRC_tfCard_exception));
            statusTemp = getString(SrcStringManager.SRC_tfCard_exception);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
        } else if ("no_format".equals(mCurrentTFStatus)) {
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SrcStringManager.SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SrcStringManager.SRC_tfCard_noFormat));
            statusTemp = getString(SrcStringManager.SRC_tfCard_noFormat);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
            usedSpace.get();
        } else if ("formatting".equals(mCurrentTFStatus)) {
            usedSpace.set(getString(SrcStringManager.SRC_cloud_unknow));
            desc.set("");
            progress.set(0);
            statusStr.set(getString(SrcStringManager.SRC_formatting));
            statusTemp = getString(SrcStringManager.SRC_formatting);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
        } else if ("force_format".equals(mCurrentTFStatus)) {
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SrcStringManager.SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SrcStringManager.SRC_tfCard_noFormat));
            statusTemp = getString(SrcStringManager.SRC_tfCard_exception);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
            usedSpace.get();
            // Requested only while no format poll runs, so status reads during a poll do not
            // re-open the force-format dialog.
            if (mQueryThread == null) {
                getAction().postValue(new ViewAction<>(SHOW_FORCE_FORMAT_DIALOG, ""));
            }
        } else {
            // Any unlisted status is shown like "ok" but does not set mIsFormatOver, so it cannot
            // end a format poll.
            progress.set(getUsedProgress(mDeviceOption.getTFCardTotalSpace(), mDeviceOption.getTFCardLeaveSpace()));
            usedSpace.set(progress.get() + "%");
            desc.set(getString(SrcStringManager.SRC_Devicesetting_Used_capacity));
            statusStr.set(getString(SrcStringManager.SRC_tfCard_normal));
            statusTemp = getString(SrcStringManager.SRC_deviceSetting_good_condition);
            getString(SrcStringManager.SRC_Devicesetting_Used_capacity);
            usedSpace.get();
        }

        // Rows are added only on the first call; later calls only replace their right-hand text.
        if (spaceItemInfoStatus == null) {
            spaceItemInfoStatus = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_storage_status))
                    .withRightText(statusTemp)
                    .withShowNext(false);
        }
        spaceItemInfoStatus.setRightText(statusTemp);

        if (spaceItemInfoTotal == null) {
            spaceItemInfoTotal = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_total_capacity_SD))
                    .withRightText(mCurrentTFTotal)
                    .withShowNext(false);
        }
        spaceItemInfoTotal.setRightText(mCurrentTFTotal);

        if (spaceItemInfoUsed == null) {
            spaceItemInfoUsed = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_used_storage_SD))
                    .withRightText(mCurrentTFUsed)
                    .withShowNext(false);
        }
        spaceItemInfoUsed.setRightText(mCurrentTFUsed);

        if (spaceItemInfoRemaining == null) {
            spaceItemInfoRemaining = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_remain_storage_SD))
                    .withRightText(mCurrentTFRemaining)
                    .withShowNext(false);
        }
        spaceItemInfoRemaining.setRightText(mCurrentTFRemaining);

        // Any status other than "ok" overwrites the three capacity texts set just above with a "--
        // GB" placeholder.
        if (!"ok".equals(mCurrentTFStatus)) {
            spaceItemInfoTotal.setRightText("-- GB");
            spaceItemInfoUsed.setRightText("-- GB");
            spaceItemInfoRemaining.setRightText("-- GB");
        }

        // The local-video download row is added for devices that are not Lv; its title is greyed
        // while the card is not "ok".
        if (!mDeviceWrapper.isLvDevice()) {
            if (loadNativeVideoFileItemInfo == null) {
                loadNativeVideoFileItemInfo = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Download_local_video_files))
                        .withItemTag("storage_setting_item_load_native_video_file");

            }
            if (!("ok".equals(mCurrentTFStatus))) {
                loadNativeVideoFileItemInfo.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c3));
            }
        }

        // The format row is left out for NVRs and for gateway-channel entry. Its title is greyed
        // when there is no card or formatting is under way.
        if (!mDeviceWrapper.isNVR() && !isGatewayChannelEnter) {
            if (formatItemInfo == null) {
                formatItemInfo = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Format_memory_card))
                        .withItemTag("storage_setting_item_format_native_storage");
            }
            boolean isTFStatusOk = ("no_tfcard".equals(mCurrentTFStatus)) || "formatting".equals(mCurrentTFStatus);
            if (isTFStatusOk) {
                formatItemInfo.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c3));
            }
        }


        // Error colour is used for exception/abnormal and whenever the label equals the no-format
        // text, which both no_format and force_format set.
        boolean isTFStatusError = "exception".equals(mCurrentTFStatus) || "abnormal".equals(mCurrentTFStatus)
                || getString(SrcStringManager.SRC_tfCard_noFormat).equals(statusStr.get());
        spaceItemInfoStatus.setRightTextColor(getApplication().getResources()
                .getColor(isTFStatusError ? R.color.src_c32 : R.color.src_text_c3));
        // Publishes the changed rows to the list.
        postItems();
    }

    /**
     * Converts a megabyte string to bytes before formatting: "2048" becomes 2048*1024*1024 =
     * 2147483648 bytes. Null or empty gives "", and other non-numeric text makes Long.parseLong
     * throw NumberFormatException.
     */
    private String formatSize(String sizeStrMB) {
        if (sizeStrMB == null || sizeStrMB.isEmpty()) {
            return "";
        }
        return FileUtil.FormatFileSize(Long.parseLong(sizeStrMB) * 1024 * 1024);
    }

    public boolean isDownloadVideoException() {
        // Reports no problem when there is no wrapper or LTE module; otherwise it reports true if
        // the card is limited by use of another card or its state is exceptional.
        if(mDeviceWrapper == null || mDeviceWrapper.getLTE() == null){
            return false;
        }

        LTEAPI lte = mDeviceWrapper.getLTE();

        return lte.isLimitByUsingOtherCard() || lte.isCardStateException();
    }

    /**
     * Used percentage, rounded on the free share: with total 1000 and leave 250, 250/1000*100 = 25
     * gives 75. A zero total or null/non-digit input gives 100.
     */
    private int getUsedProgress(String totalSpaceStr, String leaveSpaceStr) {
        if (totalSpaceStr != null && leaveSpaceStr != null
                && TextUtils.isDigitsOnly(totalSpaceStr)
                && TextUtils.isDigitsOnly(leaveSpaceStr)) {
            int totalSpaceInt = Integer.parseInt(totalSpaceStr);
            int leaveSpaceInt = Integer.parseInt(leaveSpaceStr);
            if (totalSpaceInt == 0) {
                return 100;
            }
            return 100 - Math.round(leaveSpaceInt * 1.0f / totalSpaceInt * 100);
        } else {
            return 100;
        }
    }

    /**
     * Used megabytes as a string: total 1000 and leave 250 give "750". A zero total or invalid
     * input gives "", which formatSize passes through as "".
     */
    private String getUsedCapacity(String totalSpaceStr, String leaveSpaceStr) {
        if (totalSpaceStr != null && leaveSpaceStr != null
                && TextUtils.isDigitsOnly(totalSpaceStr)
                && TextUtils.isDigitsOnly(leaveSpaceStr)) {
            int totalSpaceInt = Integer.parseInt(totalSpaceStr);
            int leaveSpaceInt = Integer.parseInt(leaveSpaceStr);
            if (totalSpaceInt == 0) {
                return "";
            }
            return (totalSpaceInt - leaveSpaceInt) + "";
        } else {
            return "";
        }
    }

    public void doFormat(boolean isException, boolean force) {
        // The commit's return value sets isConnectOK at once (0 means accepted). The async reply
        // then either starts status polling on errcode 0, or clears isConnectOK and drops the
        // loading. The session closes itself after it finishes.
        if (mDeviceOption.newSetSession()
                .closeAfterFinish()
                .usePassword()
                .formatTFCard()
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int errcode, int operation, int extra) {
                        if (errcode == 0) {
                            isConnectOK.set(true);
                            checkTFCardStatus(isException, force);
                        } else {
                            isConnectOK.set(false);
                            dismissLoading();
                        }
                    }
                })
                .commit() == 0) {
            isConnectOK.set(true);
        } else {
            isConnectOK.set(false);
        }
    }

    private void checkTFCardStatus(boolean isException, boolean force) {
        // Clears the finished flag and resets the update timestamp so that the 30 s stall check
        // counts from now, not from the last read before formatting.
        mIsFormatOver = false;
        mUpdateUiTimeInMillis = SystemClock.uptimeMillis();

        // Starts a poller only if none is running; a second call during a poll keeps the existing
        // thread with its original isException and force values.
        if (mQueryThread == null) {
            mQueryThread = new Thread() {
                // Counts consecutive one-second ticks on which the status matched lastTFStatus.
                private int mTfCardStatusRepeatCount;

                @Override
                public void run() {
                    boolean notifyFinished = true;
                    // Snapshot of the status before formatting; if it is empty, the repeat check
                    // below is skipped for the whole poll.
                    String lastTFStatus = mCurrentTFStatus;
                    long queryTfCardStartTimeInMillis = System.currentTimeMillis();
                    long lastTfStatusPostTimeInMillis = queryTfCardStartTimeInMillis;
                    while (!isInterrupted()) {
                        long currentTime = System.currentTimeMillis();
                        // 没插卡
                        if ("no_tfcard".equals(mCurrentTFStatus)) {
                            // With no card reported for more than 10 s since the poll began, the
                            // poll ends as a failure.
                            if (currentTime - queryTfCardStartTimeInMillis > 10 * 1000) {
                                notifyFinished = false;
                                onResult(notifyFinished);
                                return;
                            }
                        }

                        if (!TextUtils.isEmpty(lastTFStatus)) {
                            // Because lastTFStatus is not moved to "formatting", a card going from
                            // "ok" to "formatting" differs on every tick and keeps the count at 0.
                            // When it returns to "ok", updateUI sets mIsFormatOver and the 5 s
                            // check ends the poll before 30 matching ticks add up.
                            if (lastTFStatus.equals(mCurrentTFStatus)) {
                                mTfCardStatusRepeatCount++;
                                if (mTfCardStatusRepeatCount > 30) {//30秒都没反应，通知失败
                                    notifyFinished = false;
                                    onResult(notifyFinished);
                                    return;
                                }
                            } else {
                                mTfCardStatusRepeatCount = 0;
                                if (!"formatting".equals(mCurrentTFStatus)) {
                                    lastTFStatus = mCurrentTFStatus;
                                }
                            }
                        }

                        // abs keeps elapsed time positive if the wall clock is moved back.
                        long timePassInMillis = Math.abs(System.currentTimeMillis() - queryTfCardStartTimeInMillis);
                        if (timePassInMillis >= MAX_QUERY_TIME_IN_MILLS) {//3分钟超时，按格式化是否完成通知界面
                            notifyFinished = mIsFormatOver;
                            onResult(notifyFinished);
                            return;
                        }

                        // Every 5 s or more: success if the format is over; failure if updateUI
                        // has had no non-empty status for 30 s; otherwise the held session is
                        // re-committed, and its listener calls updateUI with fresh values.
                        if (currentTime - lastTfStatusPostTimeInMillis > 5 * 1000) {
                            if (mIsFormatOver) {
                                notifyFinished = true;
                                onResult(notifyFinished);
                                return;
                            } else {
                                long deltaUpdateTimeInMillis = SystemClock.uptimeMillis() - mUpdateUiTimeInMillis;
                                boolean getSessionError = deltaUpdateTimeInMillis >= 30 * 1000;
                                if (getSessionError) {//获取设备的sessionget取不到数据了，直接返回失败
                                    notifyFinished = false;
                                    onResult(notifyFinished);
                                    return;
                                }
                                mGetSession.commit();
                            }

                            lastTfStatusPostTimeInMillis = currentTime;
                        }

                        try {
                            // One-second tick. An interrupt during sleep ends the poll without
                            // posting any result and clears mQueryThread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Log.d(TAG, "run: Interrupted");
                            mQueryThread = null;
                            return;
                        }
                    }
                    Log.d(TAG, "run: Interrupted");
                    mQueryThread = null;
                }

                // Posts the result to the main thread. Success resets forceTime and posts the
                // format or repair result; a repair also broadcasts DEVICE_OPTION_CHANGED with
                // OPTION_TYPE 8 and the UID locally. Failure posts a result only when force is
                // false. mQueryThread is cleared from this worker thread right after the post,
                // before the runnable runs.
                private void onResult(boolean notifyFinished) {
                    mHandler.post(() -> {
                        dismissLoading();
                        if (notifyFinished) {
                            forceTime = 0;
                            getAction().postValue(new ViewAction<>(isException ? ACTION_REPAIR_RESULT : ACTION_FORMAT_RESULT, true));

                            if (isException) {
                                Intent intent = new Intent("DEVICE_OPTION_CHANGED");
                                intent.putExtra("OPTION_TYPE", 8);
                                intent.putExtra("uid_key", mDeviceWrapper.getUID());
                                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
                            }
                        } else {
                            if (!force) {
                                getAction().postValue(new ViewAction<>(isException ? ACTION_REPAIR_RESULT : ACTION_FORMAT_RESULT, false));
                            }
                        }
                    });

                    mQueryThread = null;

                }
            };
            mQueryThread.start();
        }
    }

    public void gotoDownloadPage(boolean isCloud) {
        // Download type 0 means cloud and 1 means card. Gateway entry always opens the
        // channel-download route, whatever isCloud is.
        Bundle bundle = new Bundle();
        bundle.putInt("key_download_type", isCloud ? 0 : 1);
        bundle.putString("uid_key", mDeviceWrapper.getUID());
        bundle.putInt("channel", mCurrentChannel);
        bundle.putLong("key_select_info_time", System.currentTimeMillis());
        bundle.putInt("from", 2);
        if (isGatewayEnter) {
            RouterUtil.build("/ModuleMain/X35DevSettingDownloadChanelActivity")
                    .with(bundle)
                    .navigation();
        } else {
            RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity")
                    .with(bundle)
                    .navigation();
        }
    }

    public void handleTFProgressResult(boolean success, int type) {
        // Defaults to the format texts. INIT changes only the success text and keeps the format
        // failure text, and an unknown type falls through with the defaults.
        String tips = getString(SrcStringManager.SRC_Devicesetting_Format_succeeded);
        int errorTips = SrcStringManager.SRC_tfCard_format_fail;
        switch (type) {
            case TF_PROGRESS_TYPE_FORMAT:
                tips = getString(SrcStringManager.SRC_Devicesetting_Format_succeeded);
                errorTips = SrcStringManager.SRC_tfCard_format_fail;
                break;
            case TF_PROGRESS_TYPE_INIT:
                tips = getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded);
                break;
            case TF_PROGRESS_TYPE_REPAIR:
                tips = getString(SrcStringManager.SRC_devicesetting_repair_success);
                errorTips = SrcStringManager.SRC_devicesetting_repair_fail;
                break;
        }
        if (success) {
            showSuccessMsg(tips);
        } else {
            showImageToast(R.mipmap.equipment_tip_1, errorTips);
        }
    }

    private void showImageToast(int imageId, int textId) {
        if (mImageToast != null) {
            mImageToast.cancel();
        }
        // A new AlertToast on the app context each time, after the previous one was cancelled
        // above.
        mImageToast = new AlertToast(CommonUtils.getContext());
        mImageToast.setImageResource(imageId);
        mImageToast.setImageText(textId);
        mImageToast.setDuration(Toast.LENGTH_SHORT);
        mImageToast.show();
    }

    private boolean isSupportCloud() {
        // Cloud is offered only for a single device, not a group, that supports cloud and was not
        // shared to this account.
        return !mDeviceWrapper.isGroup()
                && mDeviceWrapper.getCloud().isSupport()
                && !mDeviceWrapper.isFromShare();
    }

    private boolean hasBought() {
        return mDeviceWrapper.getCloud().hasBought(mCurrentChannel);
    }

    private void initLTEInfo() {
        LTEAPI lte = mDeviceWrapper.getLTE();
        // Checks traffic only for non-group devices with LTE support whose package type is still
        // -1. Replies with commandId 0 or 1 trigger judgePackageListChange(true, null).
        if (!mDeviceWrapper.isGroup() && lte.isSupport() && lte.getPackageType() == -1) {
            lte.checkMobileTraffic(new CommandResultListener() {
                @Override
                public void onCommandResult(String s, int commandId, int result) {
                    if (commandId == 0 || commandId == 1) {
                        lte.judgePackageListChange(true, null);
                    }
                }
            }, true);
        }
    }

    /**
     * 是否是拥有IOT试用流量卡
     *
     * @return true 试用中 false 未使用试用
     */
    public boolean isIOTOnTrialPackage(boolean doBuy) {
        // IoT card counts are used when the card total is positive, otherwise the package counts.
        // With a positive total, trial means "uses left > 0"; with none, a flow trial means start
        // and stop are set and now is before stop*1000 (stop is in seconds). doBuy counts both
        // kinds, otherwise only the times kind: total 5 with 0 left gives false.
        LTEAPI lte = mDeviceWrapper.getLTE();
        if (!lte.isSupport()) {
            return false;
        }

        if (!shouldHandleDeviceOnTrialInfo()) {
            return false;
        }
        if (lte.hasCanUsePackAfterOnTrial()) {//购买之后的套餐多于0个可用,显示真实套餐
            return false;
        }
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mDeviceWrapper);
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        int usedTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        boolean isTimesPackage = false;
        boolean isFlowPackage = false;

        if (totalTimes > 0) {
            isTimesPackage = usedTimes > 0;
        } else {
            if (stopTime > 0 && startTime > 0) {
                isFlowPackage = System.currentTimeMillis() < stopTime * 1000;
            }
        }

        if (doBuy) {
            return isFlowPackage || isTimesPackage;
        } else {
            return isTimesPackage;
        }
    }

    private boolean shouldHandleDeviceOnTrialInfo() {
        // The whole trial check is off unless the ODM configuration enables LTE trial packages.
        boolean enableLTEOnTrialPackage = JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage();
        if (!enableLTEOnTrialPackage) {
            return false;
        }
        // Multi-net support and a GSM route come from live options when they report multi-net,
        // otherwise from the cached style string. The current network is cached whenever it is
        // non-empty.
        Options options = mDeviceWrapper.getDevice().getOptions();
        boolean supportMultiNet = false, isGSMRouter = false, notSetMultiNet = true;

        if (options == null || options.supportMultiNet() == null) {
            String savedMultiNetStyle = mDeviceWrapper.getDisplay().getCache().getMultiNetStyle();
            supportMultiNet = !TextUtils.isEmpty(savedMultiNetStyle);
            isGSMRouter = "Gsm".equals(savedMultiNetStyle);
        } else {
            if (options.supportMultiNet() != null && options.supportMultiNet()) {
                supportMultiNet = true;
            }

            if (supportMultiNet) {
                isGSMRouter = "Gsm".equals(options.getCurNetworkV2());
            }

            if (!TextUtils.isEmpty(options.getCurNetworkV2())) {
                mDeviceWrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2());
            }

            //判断SD配置的流量网络,当前网络不是GSM,并且配置的是GSM
            if (supportMultiNet && !isGSMRouter) {
                isGSMRouter = "Gsm".equals(options.getNetworkModeV2(false));
            }
        }

        // The result stays true unless the device supports multi-net on a non-GSM route, or
        // options exist with an empty ICCID. For example, null options with cached "Gsm" return
        // true.
        if (supportMultiNet && !isGSMRouter) {
            notSetMultiNet = false;
        }

        //新版 判断是否设置过ICCID
        if (options != null && TextUtils.isEmpty(options.getLTEICCID())) {
            notSetMultiNet = false;
        }
        return notSetMultiNet;
    }

    private void loadDevicePicture(ImageView ivCameraAvatar) {
        // Skipped in local mode or without an access token. Multi-channel devices and touch NVRs
        // look up the channel's serial number, other devices use the UID, and an empty serial
        // stops here.
        if (!OpenAPIManager.getInstance().isLocalMode() && mAccessToken != null) {
            String serialNum;
            if (mDeviceWrapper.getChannelCount() > 1 || mDeviceWrapper.isTouchNVR()) {
                serialNum = mDeviceOption.getChannelSerialNum(mCurrentChannel);
            } else {
                serialNum = mDeviceWrapper.getUID();
            }

            if (TextUtils.isEmpty(serialNum)) {
                return;
            }

            OpenAPIManager.getInstance().getDeviceController().getIotPfDevProductInfo(mAccessToken,
                    serialNum, 6, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer integer, BaseInfo deviceProductInfo, IOException e) {
                            if (integer == 1 && deviceProductInfo != null) {
                                // The reply is re-parsed from its toString() text as JSON. Only
                                // ack "200" with a non-empty data.sideImgUrl loads the image.
                                JsonObject root = JAJsonParser.getInstance().parse(deviceProductInfo.toString()).getAsJsonObject();
                                String ack = root.get("ack").getAsString();

                                if (!"200".equals(ack)) {
                                    return;
                                }

                                JsonObject dataBean = root.getAsJsonObject("data");
                                String sideImgUrl = dataBean.get("sideImgUrl").getAsString();

                                if (!TextUtils.isEmpty(sideImgUrl)) {
                                    mHandler.post(() -> {
                                        // Glide runs on the main thread, and on failure it keeps
                                        // whatever drawable the view held before the request.
                                        Glide.with(ivCameraAvatar).load(sideImgUrl).apply(new RequestOptions().error(ivCameraAvatar.getDrawable())).into(ivCameraAvatar);
                                    });
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the held session that initTFCardData opened and interrupts any poller so that it
        // stops re-committing it; both references are dropped.
        if (mGetSession != null) {
            mGetSession.close();
            mGetSession = null;
        }

        if (mQueryThread != null) {
            if (mQueryThread.isAlive()) {
                mQueryThread.interrupt();
            }
            mQueryThread = null;
        }
    }

    public SingleLiveEvent<Void> getShowMigrationDialog() {
        return _showMigrationDialog;
    }

    public boolean supportCloudEntry(){
        return CloudSupportManager.showWithPurchasedCloud4GDev(mDeviceWrapper);
    }

    /**
     * Only the two format operation codes stop the poller; any other code does nothing here.
     */
    public void dismissLoading(int operation) {
        if (FORMAT_OPERATION_CODE == operation || FORCE_FORMAT_OPERATION_CODE == operation) {
            if (mQueryThread != null) {
                if (mQueryThread.isAlive()) {
                    mQueryThread.interrupt();
                }
                mQueryThread = null;
            }
        }

    }
}
