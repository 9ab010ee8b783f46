package com.bravora.modulemain.fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.DeviceBaseRecyclerAdapter;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulesrc.SrcStringManager;
import java.util.List;

/**
 * ShowDeviceList Page DeviceListFragmentV2
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {

    // 列表视图
    @BindView(R2.id.device_recycler_view)
    RecyclerView mDeviceRecyclerView;
    // 列表适配器
    private DeviceRecyclerAdapterV2 mListAdapter;
    /**
     * Last device item the user clicked. Clicks on non-device items leave it unchanged, and every
     * case from 2 onward reads it.
     */
    private DeviceWrapper mOperationDevice;

    /**
     * Null leaves app-exit detection alone. Its flag is set only when an external page or a
     * third-party ad is opened from this list.
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    // 列表控制管理中心Helper
    private final DeviceListHelper mListHelper = new DeviceListHelper();

    private final DeviceBaseRecyclerAdapter.OnItemChangedListener mDeviceItemListener = new DeviceBaseRecyclerAdapter.OnItemChangedListener() {

        @Override
        public void onItemAttach(ListItemInfo item, int position) {//当前的item附加到window上时,相应的实体类作出相应的处理
            // Attach handling runs only while Glide requests for this context are not paused. An
            // item attached during a pause gets no handling until it is attached again.
            if (!Glide.with((Context) mContext).isPaused()){
                if (item instanceof DeviceWrapper) {
                    mListHelper.handleAttachList((DeviceWrapper) item);
                } else if (item instanceof NativeAdInfo) {
                     mListAdapter.load(mDeviceRecyclerView);
                }
            }
        }

        @Override
        public void onItemClicked(View view, ListItemInfo item, final int position, final int operate, Object... param) {
            // A device that is being removed clears the selection and ignores the click, so no
            // action below can target it.
            if (item instanceof DeviceWrapper) {
                mOperationDevice = (DeviceWrapper) item;
                if (mOperationDevice.isRemoving()) {
                    mOperationDevice = null;
                    return;
                }
            }
            // The adapter supplies the operate code. Code 1 is further split by the id of the view
            // that was tapped.
            switch (operate) {
                case 1:
                    if (view.getId() == R.id.item_bg_ll) {
                        // Adding a device needs location permission first. Without it only the
                        // permission dialog is shown.
                        if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                            showLocationDialog(false);
                        } else {
                            handleClickAdd();
                        }
                    } else if (view.getId() == R.id.item_teach_tv) {
                        String teachVideoType = null;
                        List<String> videoSectionList = DeviceListManager.getDefault().getDemo().getVideoSectionList();
                        if (videoSectionList != null && !videoSectionList.isEmpty()) {
                            // Picks the first demo section whose name contains "Teach" or "教学". If
                            // none matches, the tap does nothing.
                            for (String type : videoSectionList) {
                                if (!TextUtils.isEmpty(type) && (type.contains("Teach") || type.contains("教学"))) {
                                    teachVideoType = type;
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(teachVideoType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_type", teachVideoType);
                            RouterUtil.navigation("/ModuleMain/ShowDemoCenterActivity", bundle);
                        }
                    } else if (view.getId() == R.id.item_ad_iv) {
                        ADInfo adInfo = (ADInfo) item;
                        // For ad taps the adapter must pass the ad's DataBean as the first extra
                        // argument.
                        ADInfo.DataBean adData =(ADInfo.DataBean) param[0];
                        if (TextUtils.isEmpty(adData.getADSkipUrl()))
                            return;
                        // The keyword checks run in order and the first match wins. A URL
                        // containing both "cloudstore" and "iotstore" opens the cloud store.
                        if (adData.getADSkipUrl().contains("cloudstore")){
                            if (OpenAPIManager.getInstance().isLocalMode()) {
                                showLoginAlertDialog();
                            } else {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03").withInt("from", 12).navigation(mContext);
                            }
                        }else if (adData.getADSkipUrl().contains("iotstore")) {
                            goToLteReChargePage("", 0);
                        }else if (adData.getADSkipUrl().contains("servicemap")) {
                            String nationalCode = getResources().getConfiguration().locale.getCountry();
                            // The map opens only for locale country CN, HK, TW or MO and only when
                            // ODM_STYLE is true. For example, a US locale gives show = true, so a
                            // toast is shown instead.
                            boolean show =  !("CN".equals(nationalCode) || "HK".equals(nationalCode) || "TW".equals(nationalCode) || "MO".equals(nationalCode));
                            if (show || !ListConstants.ODM_STYLE){
                                JAToast.show(mContext, SrcStringManager.SRC_Service_map_not_support_map_function);
                            }else {
                                RouterUtil.build("/ModuleMain/NetWorkMapActivity").navigation(mContext);
                            }
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(adData.getADSkipUrl()));
                            // The interceptor flag is set only if an activity was actually started
                            // for the URL.
                            if (IntentUtils.startActivity(mContext, intent) && mDetectInterceptor != null)
                                mDetectInterceptor.setInterceptFlag(true, -1);
                        }

                        // The click is logged for every non-empty skip URL, whichever branch
                        // handled it. The ad id logged is the current time in milliseconds, and
                        // ExDur is truncated to int.
                        ADLogCollector logger=new ADLogger(1);
                        logger.click();
                        logger.adId(System.currentTimeMillis()+"");
                        logger.mediaUrl(adData.getADImageUrl());
                        logger.skipUrl(adData.getADSkipUrl());
                        logger.show(false);
                        logger.ExDur((int)adData.getExDur());
                        logger.upload();

                    } else if (view.getId() == R.id.item_tuya_content_ll) {
                        //涂鸦设备内容区点击不做处理
                    } else {
                        // A true result from ODMCheckPassWord stops the action here.
                        if (ODMCheckPassWord()){
                            return;
                        }
                        handleOpenDisplayActivity(mOperationDevice, 0, false, 0);
                    }
                    break;
                case 2:
                    // Shared devices get false as the second argument.
                    showMoreMenuDialog4Phone(mOperationDevice, !mOperationDevice.isFromShare(), item.getSettingTopPriority());
                    break;
                case 3:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleOpenCloud(mOperationDevice);
                    break;
                case 4:
                    LTEAPI lte = mOperationDevice.getLTE();
                    // Devices with remaining LTE flow check the other-card limit before going to
                    // recharge.
                    if (lte.getAllFlow() > 0) {
                        if (lte.isLimitByUsingOtherCard()) {
                            showUsingOtherLTECard(mOperationDevice);
                        } else {
                            goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 4);
                        }
                    } else if (mOperationDevice.isCChipDeviceConnectFull()) {
                        //C芯片设备连接满
                        showConnectorFullTip();
                    } else {
                        //电池供电设备
                        if (mOperationDevice.getAp().isEnable()) {
                            showBatteryOfflineClickDialog(mOperationDevice);
                            return;
                        }
                        if (lte.isLimitByUsingOtherCard()) {
                            showUsingOtherLTECard(mOperationDevice);
                        } else {
                            // With no ICCID the user is sent to the offline help page instead of
                            // recharge.
                            if (!TextUtils.isEmpty(lte.getICCID())) {
                                goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 4);
                            } else {
                                // 去设备离线指引页面
                                RouterUtil.build("/ModulePerson/OfflineHelpActivity").withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
                            }
                        }
                    }
                    break;
                case 5:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    if(mOperationDevice.isTuyaDevice()){
                        showLoading();
                        // The loading indicator stays up until the async route decision returns.
                        // The callback reads mOperationDevice when it runs, so it uses whichever
                        // device was clicked last.
                        SmartScanUtil.routeHelper(mContext, isScanV6 -> {
                            dismissLoading();
                            if(isScanV6){
                                RouterUtil.build("/ModuleDevice/SmartScanActivity").withString("tuyaDeviceID",mOperationDevice.getInfo().getEseeid()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                            }else{
                                RouterUtil.build("/ModuleDevice/CodeScanV5Activity").withSerializable("tuyaDeviceID", mOperationDevice.getInfo().getEseeid()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                            }
                        });
                    }else{
                        handleClickedShare();
                    }
                    break;
                case 6:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleClickedAlarm(item);
                    break;
                case 7:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleClickedPlayback();
                    break;
                case 8:
                // Codes 8 and 9 both open settings.
                case 9:
                    handleClickedSetting();
                    break;
                case 12:
                    mListHelper.upgradeNVRFirmwareAgain(mOperationDevice);
                    break;
                // Recharge from here happens only when checkDevStateCorrect accepts the device.
                case 13: {
                    if (!checkDevStateCorrect(mOperationDevice)) {
                        return;
                    }
                    goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 20);
                    break;
                        }
                case 14:
                    // A shared device needs share permission 8 to open TF card settings. Without
                    // it the tap is a no-op.
                    if (mOperationDevice.isFromShare() && !mOperationDevice.getShare().isAllow(8)) {
                        break;
                    }
                    RouterUtil.build("/ModuleMain/TFCardSettingActivity").withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
                    break;
                case 15: {
                    // Local mode asks for login before any device state check.
                    if (OpenAPIManager.getInstance().isLocalMode()) {
                        showLoginAlertDialog();
                        return;
                    }
                    if (!checkDevStateCorrect(mOperationDevice)) {
                        return;
                    }
                    // Only LTE-capable devices with an ICCID reach the recharge branches. All
                    // others go to the cloud store with from 24 and the first bought channel.
                    if (mOperationDevice.getLTE().isSupport() && !TextUtils.isEmpty(mOperationDevice.getLTE().getICCID())) {
                        String rechargeUrl = mOperationDevice.getLTE().getRechargeUrl();
                        // With no recharge URL and no in-app recharge, cloud-capable devices go to
                        // the cloud store and the rest go to LTE management.
                        if (TextUtils.isEmpty(rechargeUrl) && !mOperationDevice.getLTE().canRecharge()) {
                            if (mOperationDevice.getCloud().isSupport()) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withInt("from", 24)
                                        .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                        .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                        .navigation(mContext);
                            } else {
                                RouterUtil.build("/ModuleMain/LTEManagerActivity")
                                        .withString("uid_key", mOperationDevice.getUID())
                                        .withInt("from", 4)
                                        .navigation(mContext);
                            }
                        } else {
                            // A recharge URL opens either in the embedded H5 page or, after a
                            // confirm dialog, in an external viewer.
                            if (!TextUtils.isEmpty(rechargeUrl)) {
                                if (mOperationDevice.getLTE().useEmbeddedBrowser2Recharge()) {
                                    BaseCommonH5Activity.startActivity(DeviceListFragmentV2.this, rechargeUrl, null);
                                }else {
                                    Uri uri = Uri.parse(rechargeUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    showRechargeAlertDialog(intent);
                                }
                            } else if (HabitCache.getIOT4G() == 1){
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withString("uid_key", mOperationDevice.getUID())
                                        .withInt("from", 22)
                                        .navigation(mContext);
                            } else {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withInt("from", 24)
                                        .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                        .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                        .navigation(mContext);
                            }
                        }
                    } else {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .withInt("from", 24)
                                .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                .navigation(mContext);
                    }
                    break;
                        }
                case 16:
                    RouterUtil.navigation("/ModuleTuya/SceneListActivity");
                    break;
                case 17:
                    goOnlineService();
                    break;
                // 6426 and 6358 are operate codes that open the LAN and ID add-device pages.
                case 6426:
                    RouterUtil.navigation("/ModuleDevice/AddLanDeviceActivity");
                    break;
                case 6358:
                    RouterUtil.navigation("/ModuleDevice/AddIDDeviceActivity0");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemCheckChanged(View view, ListItemInfo item, int position, boolean isChecked, int operate) {
            // Only device items are expected to raise check changes, so this cast assumes a
            // DeviceWrapper.
            DeviceWrapper deviceWrapper = (DeviceWrapper) item;
            showPIRDialog(deviceWrapper, position, isChecked);
        }

        @Override
        public void onChannelItemClicked(View view, ListItemInfo item, int position, int channel, int operate) {
            // Channel taps always come from a device item and always replace the selected device.
            DeviceWrapper deviceWrapper = (DeviceWrapper) item;
            mOperationDevice = deviceWrapper;
            switch (operate) {
                case 1:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleOpenDisplayActivity(deviceWrapper, channel, false, 0);
                    break;
                case 2:
                    // Channel settings follow the same share permission 8 rule as TF card
                    // settings.
                    if (deviceWrapper.isFromShare() && !deviceWrapper.getShare().isAllow(8)) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
                    bundle.putInt("channel", channel);
                    RouterUtil.navigation("/ModuleMain/GatewayChannelSettingActivityV2", bundle);
                    break;
                case 10:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    // Adding a channel opens the device code page only when the device options
                    // allow it. Otherwise PIR hint 1 is shown.
                    if (deviceWrapper.getDevice().getOptions().supportAddChannel()) {
                        RouterUtil.build("/ModuleDevice/DeviceCodeActivity")
                                .withString("uid_key", deviceWrapper.getUID())
                                .withInt("channel", channel)
                                .navigation(mContext);
                        mOperationDevice = deviceWrapper;
                    } else {
                        showPIRHintDialog(1);
                    }
                    break;
                case 11:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    // Operate 11 always shows PIR hint 0.
                    showPIRHintDialog(0);
                    break;
            }
        }

        @Override
        public void onItemThirdAdClicked(ListItemInfo item, int position, int channel) {
            // A third-party ad click sets the flag with 0, where opening an ad's skip URL uses -1.
            if (mDetectInterceptor != null)
                mDetectInterceptor.setInterceptFlag(true, 0);
        }
    };
}
