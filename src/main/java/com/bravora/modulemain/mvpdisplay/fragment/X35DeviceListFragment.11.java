package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.http.log.ans.ADVideoClaimResultLogger;
import com.dalvafen.http.log.ans.Free4GTrafficCardLogger;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.CloudExpirePromptDialog;
import com.bravora.modulemain.dialog.LteExpirePromptDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Device list view. It shows cloud and 4G expiry prompts and routes recharge clicks, reacts to
 * network changes with a delay, and logs reminder clicks through the presenter.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView{


    private Handler mHandler;
    private X35IOTOnTrialInfoDialog iotOnTrialInfoDialog;
    // 网络变化后延迟处理
    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            // The delayed run can fire after the fragment has been detached, so it does nothing
            // unless the fragment is still added and has a context.
            if (isAdded() && getContext() != null) {
                handleNetworkChange();
            }
        }
    };
    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();


    @Override
    public void showOnTrialInfoDialog(DeviceWrapper deviceWrapper,String packName,String useTime) {
        if (getView() != null) {
            if (mHandler != null) {
                // The dialog is built and shown on the handler's thread. If mHandler is null, or
                // the view is gone, the call is dropped and nothing is shown.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is created once and reused. Later calls keep the first
                        // recharge listener and only re-show it and refresh the pack name and use
                        // time.
                        if (iotOnTrialInfoDialog == null){
                            iotOnTrialInfoDialog = new X35IOTOnTrialInfoDialog(getContext());
                            iotOnTrialInfoDialog.setOnLayoutClick(new X35IOTOnTrialInfoDialog.OnLayoutClick() {
                                @Override
                                public void onRechargeClick(DeviceWrapper deviceWrapper) {
                                    Bundle bundle = mPresenter.handleLteRecharge(deviceWrapper);
                                    bundle.putInt("from", 22);
                                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                            .with(bundle).navigation();
                                }
                            });
                        }
                        // show is called only when the dialog is hidden, so a repeated call does
                        // not show it twice, yet it still updates the text.
                        if (!iotOnTrialInfoDialog.isShowing()){
                            iotOnTrialInfoDialog.show(deviceWrapper);
                        }
                        iotOnTrialInfoDialog.updateInfo(packName,useTime);
                    }
                });
            }
        }
    }

    @Override
    public void showCloudExpired(DeviceWrapper deviceWrapper, int channel, int day) {
        if(getContext() == null) {
            return;
        }

        final CloudExpirePromptDialog cloudExpirePromptDialog = new CloudExpirePromptDialog(getContext(), CloudExpirePromptDialog.State.EXPIRE);
        cloudExpirePromptDialog.show();
        String deviceName = deviceWrapper.getNickname();
        if (deviceWrapper.getChannelCount() > 1){
            if(LanguageUtil.isZh(getContext())){
                // channel is zero-based and shown one-based. For example, channel 0 on a 4-channel
                // device gives "Name - 1" plus the channel word, with no space in Chinese and a
                // space otherwise. Single-channel devices show only the nickname.
                deviceName = deviceName + " - " + (channel + 1) + getSourceString(SrcStringManager.SRC_channel);
            }else {
                deviceName = deviceName + " - " + (channel + 1) + " " + getSourceString(SrcStringManager.SRC_channel);
            }
        }
        cloudExpirePromptDialog.setDeviceName(deviceName, deviceWrapper.getUID());

        cloudExpirePromptDialog.setClickListener(new CloudExpirePromptDialog.ClickListener() {
            @Override
            public void closeClicked() {
                // An expired reminder is logged with isFree false, day 0 and an empty package
                // name.
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,false,0,"","关闭按钮");
            }

            @Override
            public void showNoMoreClicked() {

            }

            @Override
            public boolean confirmClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,false,0,"","去续费");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("from", 24);
                bundle.putString("uid_key",deviceWrapper.getUID());
                // The store is opened for the device's first bought channel, not for the channel
                // this dialog was raised for.
                bundle.putInt("channel",deviceWrapper.getCloud().findFirstBoughtChannel());
                bundle.putString(ReferConstant.REFER_FROM,ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE.referTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle).navigation();
                return true;
            }
        });
    }

    @Override
    public void remindCloudExpireSoon(DeviceWrapper deviceWrapper, int channel, boolean isFree, int day,
                                      boolean showNoRemind, final String url,String strategyTag,String packageName) {
        if (getContext() == null || deviceWrapper == null) {
            return;
        }
        CloudExpirePromptDialog.State state = null;
        // Only days 1 to 7 map to a state, split by free or paid. Any other day, such as 0, 8 or a
        // negative value, leaves state null and no dialog is shown.
        if(isFree){
            switch (day) {
                case 1:
                    state = CloudExpirePromptDialog.State.FREE_LAST_DAY;
                    break;
                case 2:
                    state = CloudExpirePromptDialog.State.FREE_TWO_DAY;
                    break;
                case 3:
                    state = CloudExpirePromptDialog.State.FREE_THREE_DAY;
                    break;
                case 4:
                    state = CloudExpirePromptDialog.State.FREE_FOUR_DAY;
                    break;
                case 5:
                    state = CloudExpirePromptDialog.State.FREE_FIVE_DAY;
                    break;
                case 6:
                    state = CloudExpirePromptDialog.State.FREE_SIX_DAY;
                    break;
                case 7:
                    state = CloudExpirePromptDialog.State.FREE_SEVEN_DAY;
                    break;
            }
        }else{
            switch (day) {
                case 1:
                    state = CloudExpirePromptDialog.State.PAY_LAST_DAY;
                    break;
                case 2:
                    state = CloudExpirePromptDialog.State.PAY_TWO_DAY;
                    break;
                case 3:
                    state = CloudExpirePromptDialog.State.PAY_THREE_DAY;
                    break;
                case 4:
                    state = CloudExpirePromptDialog.State.PAY_FOUR_DAY;
                    break;
                case 5:
                    state = CloudExpirePromptDialog.State.PAY_FIVE_DAY;
                    break;
                case 6:
                    state = CloudExpirePromptDialog.State.PAY_SIX_DAY;
                    break;
                case 7:
                    state = CloudExpirePromptDialog.State.PAY_SEVEN_DAY;
                    break;
            }
        }
        if (null == state) {
            return;
        }


        //显示dialog
        final CloudExpirePromptDialog cloudExpirePromptDialog = new CloudExpirePromptDialog(getContext(), state);
        // Set before show so the no-remind option is already in place when the dialog first
        // appears.
        cloudExpirePromptDialog.setShowNoRemindMore(showNoRemind);
        cloudExpirePromptDialog.show();

        //组装设备名称
        String deviceName = deviceWrapper.getNickname();
        if (deviceWrapper.getChannelCount() > 1){
            if(LanguageUtil.isZh(getContext())){
                deviceName = deviceName + " - " + (channel +1) + getSourceString(SrcStringManager.SRC_channel);
            }else {
                deviceName = deviceName + " - " + (channel + 1) + " " + getSourceString(SrcStringManager.SRC_channel);
            }
        }
        cloudExpirePromptDialog.setDeviceName(deviceName, deviceWrapper.getUID());

        //显示提示框点击回调
        cloudExpirePromptDialog.setClickListener(new CloudExpirePromptDialog.ClickListener() {
            @Override
            public void closeClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,isFree,day,packageName,"关闭按钮");
            }

            @Override
            public void showNoMoreClicked() {

            }

            @Override
            public boolean confirmClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,isFree,day,packageName,isFree?"立即升级":"去续费");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("from",24);
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("channel",deviceWrapper.getCloud().findFirstBoughtChannel());
                bundle.putString(ReferConstant.REFER_FROM,strategyTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle).navigation();
                return true;
            }
        });

    }

    /**
     * 功能描述: 显示4G卡服务到期信息
     **/
    @Override
    public void showLteServiceExpire(DeviceWrapper deviceWrapper, boolean isExpired, int day, String lteName, boolean isOnTrial) {
        Context context = getContext();
        if(context == null || deviceWrapper == null) {
            return;
        }
        // %1$s is the nickname and %2$s is the UID. In non-Chinese locales a space separates the
        // label from the nickname.
        String format = context.getString(SrcStringManager.SRC_my_device) + "%1$s（%2$s）";
        if(!LanguageUtil.isZh(context)){
            format = context.getString(SrcStringManager.SRC_my_device) + " %1$s（%2$s）";
        }
        String deviceName = String.format(format,deviceWrapper.getNickname(),deviceWrapper.getUID());
        LteExpirePromptDialog dialog = new LteExpirePromptDialog(context,isExpired,deviceName);
        dialog.show();

        dialog.setClickListener(new CommonTipDialog.ClickListener() {

            @Override
            public void confirm(View view) {
                // When the service has already expired, the day is logged as 0 and the passed day
                // is ignored. LTE reminders always log channel 0.
                mPresenter.uploadRenewalRemindLog(deviceWrapper,0,false,isOnTrial,isExpired?0:day,lteName,"立即充值");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                LTEAPI lteapi = deviceWrapper.getLTE();
                // WeChatMiniProgramUtil is a shared instance, so each confirm replaces the
                // callback. It must be set before openMini so a failed launch reaches this
                // fallback. The fallback keeps the bundle and lteapi of this click.
                WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
                    @Override
                    public void onFailed() {
                        String rechargeUrl = lteapi.getRechargeUrl();
                        String officialAccountUrl = lteapi.getOfficialAccountRechargeUrl();
                        // The browser opens only when there is a recharge URL and no official
                        // account URL. "from" and "recharge_url" are put only in the other branch.
                        if (TextUtils.isEmpty(officialAccountUrl) && !TextUtils.isEmpty(rechargeUrl)){
                            Uri uri = Uri.parse(rechargeUrl);
                            startBrowserWithIntent(uri,true,lteapi.useEmbeddedBrowser2Recharge());
                        }else {
                            bundle.putInt("from",22);
                            if (!TextUtils.isEmpty(officialAccountUrl)){
                                bundle.putString("recharge_url", officialAccountUrl);
                            }
                        }
                        // Whenever the official account URL is empty, the store page opens. This
                        // also happens right after the browser was started above.
                        if (TextUtils.isEmpty(officialAccountUrl)){
                            bundle.putString(ReferConstant.REFER_FROM,ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_4G_EXPIRE.referTag);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle).navigation();
                        }else {
                            startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                        }

                    }
                });
                SimCardInfo.MiniProgramConfig miniProgram = lteapi.getRechargeMiniProgram();
                if (miniProgram != null){
                    WeChatMiniProgramUtil.getInstance().openMini(getContext(),miniProgram.getConfig().getId(),miniProgram.getConfig().getPath());
                }else {
                    // With no mini program config, the same fallback runs directly, so both paths
                    // lead to the same recharge flow.
                    WeChatMiniProgramUtil.getInstance().getCallback().onFailed();
                }

            }

            @Override
            public void cancel(View view) {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,0,false,isOnTrial,isExpired?0:day,lteName,"关闭按钮");
            }

            @Override
            public void dismiss(boolean on) {

            }
        });
    }

    /**
     * 功能描述: 显示4G模块异常信息
     **/
    @Override
    public void showLteCardException(DeviceWrapper deviceWrapper) {
        Context context = getContext();
        if(context == null){
            return;
        }
        new X35LteCardExceptionDialog(context,deviceWrapper);
    }

    /**
     * 功能描述: 免费4G流量卡点击数据上报
     **/
    private void uploadOnTrailInfoLog(DeviceWrapper deviceWrapper, int click) {
        Free4GTrafficCardLogger logger = new Free4GTrafficCardLogger();
        logger.click(click);
        // Any exception in this block is swallowed. The logger still uploads with the click value
        // and whatever fields were set before the failure, for example when getInfo() returns
        // null.
        if (deviceWrapper != null){
            try {
                ThirdDeviceInfo thirdDeviceInfo = null;
                if (deviceWrapper.getInfo() != null) {
                    thirdDeviceInfo = deviceWrapper.getInfo().getThirdDeviceInfo();
                }
                boolean isSupportCellector = false;
                if (thirdDeviceInfo != null) {
                    // isSupportCellector is true only when the third channel is exactly "2". A
                    // null thirdDeviceInfo keeps it false.
                    isSupportCellector = "2".equals(thirdDeviceInfo.getThirdChannel());
                }

                logger.Ability(deviceWrapper.getInfo().getCapabilities(), isSupportCellector);
                logger.DeviceID(deviceWrapper.getUID());
                logger.ChannelCnt(deviceWrapper.getChannelCount());
                logger.Model(deviceWrapper.getModel());
                logger.DeviceType(deviceWrapper.getDeviceTypeName());
                // Net type rule: 0 for multi-channel devices, otherwise 2 if LTE is supported and
                // 1 if not.
                if (deviceWrapper.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(deviceWrapper.getLTE().isSupport()?2:1);
                }
                logger.PackageType(deviceWrapper.getLTE().getOnTrailPackName());
            } catch (Exception e) {
            }
        }
        logger.upload();
    }

    /**
     * 功能描述: 广告视频上报
     **/
    private void uploadAdVideoClaimResultLog(DeviceWrapper deviceWrapper) {
        ADVideoClaimResultLogger adVideoLogger = new ADVideoClaimResultLogger();
        adVideoLogger.DeviceID(deviceWrapper.getUID());
        adVideoLogger.Model(deviceWrapper.getModel());
        // Same net type rule as the on-trial log: 0 for more than one channel, otherwise 2 or 1 by
        // LTE support.
        adVideoLogger.DeviceNetType(deviceWrapper.getChannelCount() > 1? 0 : (deviceWrapper.getLTE().isSupport() ? 2 : 1));
        adVideoLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        adVideoLogger.ChannelCnt(deviceWrapper.getChannelCount());
        ThirdDeviceInfo thirdDeviceInfo = deviceWrapper.getInfo() != null ? deviceWrapper.getInfo().getThirdDeviceInfo() : null;
        adVideoLogger.Ability(deviceWrapper.getInfo().getCapabilities(),
                thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        // This log always reports a failed claim closed by the user. Nothing here sets a success
        // status.
        adVideoLogger.Status("失败");
        adVideoLogger.msg("主动关闭");
        adVideoLogger.upload();
    }

    @Override
    public void browseTuyaMessageCenter() {

    }

    @Override
    public void browseTuyaPanelWithId(String dps) {

    }

    @Override
    public void browseTuyaDevDetail(Bundle bundle) {

    }

    private class NetworkBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // The native transfer reset runs right away on every connectivity broadcast; only
                // the list-side handling waits for the delay.
                JAConnectorV2.nativeResetTransfer();
                if (mHandler != null) {
                    mHandler.removeCallbacks(NetworkRunnable);
                    // Debounce: a burst of connectivity broadcasts leaves only one pending run, so
                    // handleNetworkChange fires once, 4000 ms after the last broadcast. Without
                    // removeCallbacks each broadcast would queue its own run.
                    mHandler.postDelayed(NetworkRunnable, 4000);
                }
            }
        }
    }

    private class ActivePanelBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null){
                return;
            }
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLICK",action)){
                // The panel entry name comes from the "Entrancename" extra and may be null if the
                // sender did not set it.
                showActivePanel(intent.getStringExtra("Entrancename"));
            }
        }
    }

}
