/*
 * setArguments finds the device by "uid_key" and reads the channel. showDevice fills in the title
 * and settings entry once both the device and the attached view exist. Page requests then go
 * through the device wrapper: message pages and day dots via its alarm object, the battery via a
 * one-off options session, and navigation via router bundles or an Intent. Dot, battery and
 * password callbacks are posted to mHandler for the main thread and dropped on detach. Live and
 * message openings check the credentials first, and handleModifyPwdToServer tries a new password
 * on a temporary device before saving it for the real one.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.feature.binocular.mvpdisplay.contact.X35BinocularMessageCentreContact;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Message centre of one two-lens doorbell: its alarm messages of a day from the message server
 * (the device's AlarmMessageAPI), the days of the week that have messages, the doorbell's battery,
 * and the ways out of the page (live view, one message, settings, cloud store).
 */
public class X35BinocularMessageCentrePresenter extends BasePresenter<X35BinocularMessageCentreContact.IView>
        implements X35BinocularMessageCentreContact.Presenter {

    /** The day tabs of the page: today and the six days before. */
    private static final int DOT_DAYS = 7;
    /**
     * Passed to setTimeout of the battery session in getBatteryInfo.
     */
    private static final int BATTERY_QUERY_TIMEOUT = 10000;

    /**
     * Callbacks from the device and the message server are posted here to reach the view on the
     * main thread; onDetach drops whatever is still queued.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when the uid from the arguments is not in the device list; every entry point checks it
     * and then does nothing.
     */
    private DeviceWrapper mWrapper;
    /**
     * Taken from the "channel" argument, 0 when absent; used for the battery, cloud, live and
     * settings requests.
     */
    private int mChannel;

    @Override
    public void setArguments(Bundle bundle) {
        // An unknown or missing uid leaves mWrapper null, so updatePMNodeIfNeed and showDevice are
        // skipped.
        mWrapper = DeviceListManager.getDefault().findDevice(bundle.getString("uid_key"));
        mChannel = bundle.getInt("channel", 0);
        if (mWrapper == null) {
            return;
        }
        mWrapper.getAlarm().updatePMNodeIfNeed();
        showDevice();
    }

    /** The page hands the arguments before the presenter is attached: the device shows once it is. */
    @Override
    protected void init() {
        showDevice();
    }

    private void showDevice() {
        if (mWrapper != null && getView() != null) {
            getView().showTitle(mWrapper.getNickname());
            // Shared devices without the settings permission (bit 8) get no settings entry.
            getView().showSettingEntry(!(mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)));
        }
    }

    @Override
    public void onDetach() {
        // Clearing first means battery, day-dot and password results that arrive after detach are
        // never shown.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public DeviceWrapper getSelectDevice() {
        return mWrapper;
    }

    /**
     * The page hands the day window as (start, end, page time): a first page is read back from
     * the end of the day, a further page from the time of the last message it shows. A page with
     * no message is reported as no result, which the page shows as "no messages" or, when
     * loading more, as the end of the day.
     */
    @Override
    public void requestAlertMessageList(boolean isRefresh, String date, int rank, int page_size, int id_type,
                                        String[] event_types, List<Integer> devices) {
        if (mWrapper == null) {
            return;
        }
        // The page's paging arguments and filters pass through unchanged; only this device's alarm
        // object is asked.
        mWrapper.getAlarm().refreshAlertMessage(date, rank, page_size, id_type, event_types, devices,
                (isSuccess, alertMessageList) -> {
                    if (getView() == null) {
                        return;
                    }
                    // A failed call, a null result, a null list and an empty list all count as no
                    // messages, yet the result object is still passed on.
                    boolean hasMessages = isSuccess && alertMessageList != null && alertMessageList.getList() != null
                            && !alertMessageList.getList().isEmpty();
                    getView().showAlertMessageListResult(hasMessages, isRefresh, alertMessageList);
                });
    }

    /**
     * Asks which of the seven day tabs have messages; a day without answer keeps no dot.
     */
    @Override
    public void checkDateDotMark() {
        if (mWrapper == null || getView() == null) {
            return;
        }
        // Offline, every tab is cleared at once with a zero-filled array of DOT_DAYS entries
        // instead of asking the server.
        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
            getView().updateDayTabDot(new int[DOT_DAYS]);
            return;
        }
        // The device filter is a JSON array holding only this uid, e.g. ["abc"] for uid abc.
        mWrapper.getAlarm().checkExistMessage(DOT_DAYS, "[\"" + mWrapper.getUID() + "\"]", (success, dayCounts) ->
                mHandler.post(() -> {
                    // A failed or null answer leaves the dots already shown untouched.
                    if (getView() != null && success && dayCounts != null) {
                        getView().updateDayTabDot(dayCounts);
                    }
                }));
    }

    /**
     * Shows the battery the device last reported, then asks the device again (waking it if it
     * must). A level at or below the device's own low-power limit also brings the low-power tip.
     */
    @Override
    public void getBatteryInfo() {
        if (mWrapper == null) {
            return;
        }
        Options options = mWrapper.getDevice().getOptions();
        // The cached values show at once without the low-power tip; only a fresh answer may raise
        // it.
        showBattery(options, false);
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendChannelStatus()
                .appendCapabilitySet()
                .setTimeout(BATTERY_QUERY_TIMEOUT)
                .addListener((device, errorCode, protocolCode, responseCode) -> mHandler.post(() -> {
                    // Only errorCode 0 re-reads the options; on any other code the cached values
                    // stay on screen.
                    if (errorCode == 0 && mWrapper != null) {
                        showBattery(mWrapper.getDevice().getOptions(), true);
                    }
                }))
                .autoConnect(true)
                .commit();
    }

    private void showBattery(Options options, boolean checkLowPower) {
        if (getView() == null || options == null) {
            return;
        }
        String status = options.getChannelBatteryStatus(mChannel);
        Integer level = options.getChannelBattery(mChannel);
        // A missing level or status, or a status of "none" in any case, shows nothing at all.
        if (level == null || status == null || "none".equalsIgnoreCase(status)) {
            return;
        }
        getView().updateBatteryInfo(level);
        Integer minLimit = options.getBatteryDevMinPowerLimit();
        Boolean charging = options.isChannelOnCharging(mChannel);
        // Worked case: with limit 20, level 20 and not charging, the tip shows (at or below the
        // limit). Level 21, an unknown limit or a charging channel does not show it, and an
        // unknown charging state counts as not charging.
        if (checkLowPower && minLimit != null && level <= minLimit && !(charging != null && charging)) {
            getView().showLowPowerTips();
        }
    }

    @Override
    public void readMessage(AlertMessageInfo alertMessageInfo) {
        // Only real, unread messages are reported, once.
        if (mWrapper != null && alertMessageInfo.getTime() > 0 && !alertMessageInfo.isRead()) {
            mWrapper.getAlarm().readMessage(alertMessageInfo);
            // Marked read locally as well, so a second call sends nothing.
            alertMessageInfo.setRead(true);
        }
    }

    @Override
    public void goAlertMessageDisplay(AlertMessageInfo alertMessageInfo) {
        // A device refusing its password stops here with a prompt or an explanation instead of the
        // page.
        if (mWrapper == null || !checkDevStateCorrect(mWrapper)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", alertMessageInfo.getChannel());
        // 38: the message page opens in its doorbell message-centre form.
        bundle.putInt("from", 38);
        // A message without a positive time is not passed, so the page opens with no message
        // selected.
        if (alertMessageInfo.getTime() > 0) {
            bundle.putSerializable("extra", alertMessageInfo);
        }
        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                .with(bundle)
                .navigation(getContext());
    }

    @Override
    public void goLive() {
        if (mWrapper == null || !checkDevStateCorrect(mWrapper)) {
            return;
        }
        // A battery device is flagged busy before the live page opens, unless it already is.
        if (mWrapper.isBatteryDev() && !mWrapper.isBatteryBusy()) {
            mWrapper.setBatteryBusyStatus(true);
        }
        mWrapper.getDisplay().getCache().setPlayType(0);
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 4);
        // SINGLE_TOP reuses the live page if it is already on top instead of stacking a second
        // one.
        RouterUtil.build("/ModuleMain/X35DualCameraDeviceDisplayActivity")
                .with(bundle)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(getContext());
    }

    @Override
    public void goSetting() {
        if (mWrapper == null) {
            return;
        }
        // Same permission test as the settings entry in showDevice; a refused tap gets a toast
        // instead.
        if (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8)) {
            if (getView() != null) {
                getView().showToast(SrcStringManager.SRC_Preview_no_set_permission);
            }
            return;
        }
        // Opened with an explicit Intent rather than the router, so getContext() must be non-null
        // here.
        Intent intent = new Intent(getContext(), X35DevSettingBinocularActivity.class);
        intent.putExtra("uid_key", mWrapper.getUID());
        intent.putExtra("channel", mChannel);
        getContext().startActivity(intent);
    }

    @Override
    public void goCloudStore() {
        if (mWrapper == null) {
            return;
        }
        // No password check here, unlike the live and message pages.
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 10);
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(getContext());
    }

    /**
     * The password typed for a device that refused the stored one is tried first on a temporary
     * copy of the device; only when the device accepts it is it saved on the server.
     */
    @Override
    public void handleModifyPwdToServer(final DeviceWrapper selectDevice, final String password) {
        // The caller shows a loading dialog beforehand; the offline path and each final connect
        // state hide it again.
        DeviceInfo oldInfo = selectDevice.getInfo();
        if (oldInfo == null || getView() == null) {
            return;
        }
        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
            getView().hideLoadingDialog();
            getView().showToast(SrcStringManager.SRC_addDevice_network_failure);
            return;
        }
        // The stored device is disconnected before the trial copy connects.
        selectDevice.getDevice().disconnect();
        // The copy keeps the stored identity, connection fields, user and channel count. It swaps
        // in the new password, with a verify value made from the current time, the user and that
        // password.
        DeviceInfo temp = new DeviceInfo();
        temp.setThirdDeviceInfo(oldInfo.getThirdDeviceInfo());
        temp.setEseeid(oldInfo.getEseeid());
        temp.setPort(oldInfo.getPort());
        temp.setCapabilities(oldInfo.getCapabilities());
        temp.setTutkid(oldInfo.getTutkid());
        temp.setSystem(oldInfo.getSystem());
        temp.setDevice_user(oldInfo.getDevice_user());
        temp.setDevice_password(password);
        temp.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), oldInfo.getDevice_user(), password));
        temp.setMonopoly(oldInfo.getMonopoly());
        temp.setSerial_id(oldInfo.getSerial_id());
        temp.setChannel_count(oldInfo.getChannel_count());
        DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(temp, true);
        tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
            // Per-callback flag: getAndSet lets only the first state 6 start the server update,
            // even if that state is reported again.
            private final AtomicBoolean mConnected = new AtomicBoolean(false);

            @Override
            public int onRegisterParamGet() {
                return 1;
            }

            @Override
            public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                super.onConnectChanged(device, state, errCode);
                // With the page gone, the callback unregisters itself and reports nothing.
                if (getView() == null) {
                    tempWrapper.getDevice().unregisterEventCallback(this);
                    return;
                }
                int toast;
                switch (state) {
                    case 6:
                        if (mConnected.getAndSet(true)) {
                            return;
                        }
                        // Unregistering first stops later states of the trial device from reaching
                        // this callback.
                        tempWrapper.getDevice().unregisterEventCallback(this);
                        // The server update targets the stored device, not the trial copy. The
                        // change broadcast goes out whatever the result, and only a result other
                        // than 1 adds a failure toast.
                        new DeviceListHelper().modifyServerPassword(selectDevice, password, 1, command -> mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            getView().hideLoadingDialog();
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("device_pwd_changed"));
                            if (command.result != 1) {
                                getView().showToast(SrcStringManager.SRC_password_change_failure);
                            }
                        }));
                        return;
                    // States 2, 17, 10 and 11 each end the attempt with their own toast after the
                    // callback unregisters.
                    case 2:
                    case 17:
                        toast = SrcStringManager.SRC_myDevice_deviceStatus_authFail;
                        break;
                    case 10:
                        toast = SrcStringManager.SRC_password_not_match;
                        break;
                    case 11:
                        toast = SrcStringManager.SRC_connection_timeout;
                        break;
                    default:
                        // Still connecting, or a state that ends nothing.
                        return;
                }
                tempWrapper.getDevice().unregisterEventCallback(this);
                final int text = toast;
                mHandler.post(() -> {
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().showToast(text);
                    }
                });
            }
        });
        // Connecting last makes sure the callback is registered before any state arrives.
        tempWrapper.getDevice().connect();
    }

    /**
     * A device that refused its password asks for a new one (the owner) or explains who can fix
     * it (shared or exclusive devices).
     */
    private boolean checkDevStateCorrect(DeviceWrapper wrapper) {
        // Compares the device's connect description resource with the wrong-credentials one; any
        // other state lets the caller go on.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            if (getView() != null) {
                // Shared devices and those whose monopoly value is "1" get the explanation, and
                // others get the new-password prompt; either way false is returned and the caller
                // stops.
                if (wrapper.isFromShare() || "1".equals(wrapper.getInfo().getMonopoly())) {
                    getView().showDevPwdIncorrect(wrapper);
                } else {
                    getView().shouldInputNewPwdForDev(wrapper);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isPayService() {
        // E.g. an owned one-channel device with cloud support and a bought plan on mChannel is a
        // pay service; a shared one never is, whatever it bought.
        return mWrapper != null && mWrapper.getChannelCount() <= 1 && mWrapper.getCloud().isSupport()
                && !mWrapper.isFromShare() && mWrapper.getCloud().hasBought(mChannel);
    }

    /**
     * Shared devices without the alarm-message permission (bit 16) cannot open messages.
     */
    @Override
    public boolean isNoSharePermissionDev() {
        return mWrapper != null && mWrapper.isFromShare() && !mWrapper.getShare().isAllow(16);
    }

    /**
     * Single-channel owned devices with cloud support and none bought, except 4G and two-lens
     * devices.
     */
    @Override
    public boolean shouldPromptBuyCloud() {
        // Each excluding condition returns false before the bought check is read, so a shared or
        // multi-channel device never prompts.
        if (mWrapper == null || mWrapper.getChannelCount() > 1 || !mWrapper.getCloud().isSupport()
                || mWrapper.isFromShare() || mWrapper.getLTE().isSupport() || mWrapper.isBinocularDevice()) {
            return false;
        }
        return !mWrapper.getCloud().hasBought(mChannel);
    }

    /**
     * The device's time zone (hours x 100, channel 0's options), or -1 when not known.
     */
    public int getTimezone() {
        // A missing device, missing channel-0 options or a null timezone all give -1 rather than
        // throwing.
        if (mWrapper == null || mWrapper.getDevice() == null || mWrapper.getDevice().getOptions(0) == null) {
            return -1;
        }
        Integer timezone = mWrapper.getDevice().getOptions(0).getTimezone(true);
        return timezone != null ? timezone : -1;
    }
}
