/*
 * Presents alarm messages for a list of monitored devices and handles the actions a message screen
 * needs: loading them, marking them read, opening playback and showing day-tab dots. A live fetch
 * walks the chosen devices one at a time through a recursive chain tagged with a generation
 * number, and the results are sorted and posted to the view on the handler's thread. A cached
 * fetch runs on the thread pool behind a cancel flag. Dot marks are requested once per PM node
 * group and merged into a shared array behind a latch. A password change first reconnects a
 * temporary copy of the device and only then updates the server. onDetach cancels pending work and
 * detaches the presenter as an observer of the devices.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.mvpdisplay.contact.X35AlertMessageContact;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class X35AlertMessagePresenter extends BasePresenter<X35AlertMessageContact.IView> implements X35AlertMessageContact.Presenter, Observer {

    private static final String TAG = "X35AlertMsgPresenter";

    /**
     * Created lazily by initHelper the first time a temporary device reaches state 6 during a
     * password change, and destroyed in onDetach.
     */
    private DeviceListHelper mListHelper;

    /**
     * Generation counter for live message requests: each requestDevMessage takes a new value with
     * incrementAndGet, so tags start at 1 and a chain whose tag no longer matches stops itself.
     */
    private AtomicInteger mRequestAllTag;
    /**
     * Bound to the looper of the thread that runs init; nulled in onDetach, so every later post is
     * skipped once the presenter is detached.
     */
    private Handler mHandler;

    /**
     * Built lazily by requestTimeAllow and reused on later calls.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * 是否在请求缓存消息
     */
    private volatile boolean mRequestCache;

    /**
     * Counts one per PM node group in requestMsgDot so the worker thread can wait for every
     * group's dot reply, up to a time limit.
     */
    private CountDownLatch mDotNodeGroupCDL;
    /**
     * Seven dot values for the day tabs, reset to zeros at the start of each requestMsgDot and
     * filled by checkDotByNodeIPGroup.
     */
    private int[] groupDotMark;

    @Override
    protected void init() {
        // A Handler built with no arguments needs a Looper on the current thread, so init must run
        // on a looper thread such as the main thread.
        mHandler = new Handler();
        mRequestAllTag = new AtomicInteger(0);
    }

    @Override
    public void requestDevMessage(String refreshType, String[] uidArray, String[] type, int startTime, int stopTime, int limitNumber) {
        if (uidArray.length > 0) {
            // An empty device list is reported as deviceListEmpty, while IDs that match no device
            // are reported as requestFailed(false).
            if (DeviceListManager.getDefault().getListSize() <= 0) {
                getView().deviceListEmpty();
                return;
            }

            // A new list is built here because the fetch chain removes devices from it as it goes.
            List<DeviceWrapper> dataList = new ArrayList<>();
            for (String uid : uidArray) {
                DeviceWrapper device = DeviceListManager.getDefault().findDevice(uid);
                if (device != null) {
                    dataList.add(device);
                }
            }
            if (dataList.isEmpty()) {
                getView().requestFailed(false);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(getContext())) {
                getView().requestFailed(true);
                return;
            }

            // The new tag makes any earlier chain that is still running stop at its next step, so
            // only the latest request reaches the view.
            getAllDeviceMessageWithTag(refreshType, dataList, type, startTime, stopTime, limitNumber,
                    mRequestAllTag.incrementAndGet(), new ArrayList<>());
        } else getView().deviceListEmpty();
    }

    @Override
    public void requestDevCacheMessage(String[] uidArray, int startTime, int stopTime) {
        if (uidArray.length > 0) {
            List<DeviceWrapper> dataList = new ArrayList<>();
            for (String uid : uidArray) {
                DeviceWrapper device = DeviceListManager.getDefault().findDevice(uid);
                if (device != null) {
                    dataList.add(device);
                }
            }

            if (dataList.isEmpty()) {
                return;
            }
            // Set before the task is queued; getMessageResult and onDetach clear it, and the
            // worker checks it before starting, between devices and before delivering.
            mRequestCache = true;
            ThreadPool.execute(() -> {
                if (!mRequestCache) {
                    return;
                }
                List<AlertMessageList> result = new ArrayList<>();

                for (DeviceWrapper deviceInfo : dataList) {
                    if (!mRequestCache) {
                        break;
                    }
                    // Successful non-null cache lists are added to result from the callback, and
                    // result is handed to getMessageResult when the loop ends.
                    deviceInfo.getAlarm().getCacheMessage(startTime, stopTime,
                            (success, alertMessageList) -> {
                                if (success && alertMessageList != null)
                                    result.add(alertMessageList);
                            });
                }
                if (mRequestCache) {
                    // Passes "other" as the refresh type, so the unread count is updated along
                    // with the messages, with isCache set to true.
                    getMessageResult("other", result, true, startTime);
                }
            });

        }
    }

    @Override
    public Bundle getBundle(AlertMessageList alertMessageList, int index) {
        if (alertMessageList.getList() != null && !alertMessageList.getList().isEmpty()) {
            AlertMessageInfo info = alertMessageList.getList().get(index);
            String eseeId = info.getEseeid();
            DeviceWrapper deviceInfo = DeviceListManager.getDefault().findDevice(eseeId);
            if (deviceInfo != null && checkDevStateCorrect(deviceInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", eseeId);
                bundle.putInt("channel", info.getChannel());
                // The message object goes in "extra" only when its time is positive, so an entry
                // with a zero time opens with the UID, channel and from value alone.
                bundle.putInt("from", 7);
                if (info.getTime() > 0) {
                    bundle.putSerializable("extra", info);
                }
                return bundle;
            }
        }
        return null;
    }

    @Override
    public List<String> getAllSupportDevID() {
        List<String> supportList = new ArrayList<>();
        List<DeviceWrapper> deviceList = DeviceListManager.getDefault().getList();
        if (!deviceList.isEmpty()) {
            for (DeviceWrapper deviceInfo : deviceList) {
                // Only devices whose alarm reports support are listed; requestMsgDot uses this
                // list as its input.
                if (deviceInfo.getAlarm().isSupport()) {
                    supportList.add(deviceInfo.getUID());
                }
            }
        }
        return supportList;
    }

    @Override
    public boolean isNoSharePermissionDev(String uid) {
        DeviceWrapper deviceInfo = DeviceListManager.getDefault().findDevice(uid);
        // Applies the same test that getAllDeviceMessageWithTag uses to replace a shared device's
        // messages with a type 4 placeholder list.
        return deviceInfo != null && deviceInfo.isFromShare() && !deviceInfo.getShare().isAllow(16);
    }

    @Override
    public void handleModifyPwdToServer(DeviceWrapper deviceInfo, String newPwd) {
        DeviceInfo oldInfo = deviceInfo.getInfo();
        if (oldInfo != null) {
            if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                }
                return;
            }
            deviceInfo.getDevice().disconnect();
            DeviceInfo temp = new DeviceInfo();
            temp.setThirdDeviceInfo(oldInfo.getThirdDeviceInfo());
            temp.setEseeid(oldInfo.getEseeid());
            temp.setPort(oldInfo.getPort());
            temp.setCapabilities(oldInfo.getCapabilities());
            temp.setTutkid(oldInfo.getTutkid());
            temp.setSystem(oldInfo.getSystem());
            temp.setDevice_user(oldInfo.getDevice_user());
            temp.setDevice_password(newPwd);
            // The verify value is built from the current time, the existing user name and the new
            // password, so the temporary device logs in with the new credentials.
            temp.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), oldInfo.getDevice_user(), newPwd));
            temp.setMonopoly(oldInfo.getMonopoly());
            temp.setSerial_id(oldInfo.getSerial_id());
            temp.setChannel_count(oldInfo.getChannel_count());
            DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(temp, true);
            tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
                // Makes sure the server change runs at most once, even if state 6 is reported more
                // than once.
                private final AtomicBoolean mConnected = new AtomicBoolean(false);

                @Override
                public void onConnectChanged(MonitorDevice device, int state, int onlineChannel) {
                    super.onConnectChanged(device, state, onlineChannel);
                    // Once the view is gone the callback removes itself and does nothing else.
                    if (getView() == null) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                        return;
                    }
                    boolean isStopConnect = false;
                    switch (state) {
                        // States 0 and 1 leave the callback registered so that it can wait for a
                        // later state.
                        case 0:
                        case 1:
                            break;
                        case 6:
                            if (mConnected.getAndSet(true)) {
                                return;
                            }
                            // The helper is bound to the current activity; its own listener hides
                            // the dialog and sends the broadcast once the change command reports
                            // back.
                            initHelper();
                            mListHelper.modifyServerPassword(deviceInfo, newPwd, 1,
                                    command -> mHandler.post(() -> {
                                        if (getView() == null) return;
                                        if (mHandler != null) {
                                            mHandler.post(() -> {
                                                if(getView()==null)
                                                    return;
                                                getView().hideLoadingDialog();

                                            });
                                        }

                                    }));
                            isStopConnect = true;
                            break;
                        // States 2 and 17 share the same handling: they hide the dialog and show
                        // the authentication-failure toast.
                        case 2:
                        case 17:
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().hideLoadingDialog();
                                    getView().showToast(SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                                });
                            }
                            isStopConnect = true;
                            break;
                        case 11:
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().hideLoadingDialog();
                                    getView().showToast(SrcStringManager.SRC_connection_timeout);
                                });
                            }
                            isStopConnect = true;
                            break;
                        case 10:
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().hideLoadingDialog();
                                    getView().showToast(SrcStringManager.SRC_password_not_match);
                                });
                            }
                            isStopConnect = true;
                            break;
                    }
                    // Each outcome that shows a result or starts the server change unregisters the
                    // callback, so that outcome is handled only once.
                    if (isStopConnect) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    // Returns 1 to the device's callback registration; the shown code does not use
                    // this value.
                    return 1;
                }
            });
            tempWrapper.getDevice().connect();
        } else if (getView() != null) {
            getView().hideLoadingDialog();
        }
    }

    @Override
    public void readAllMessage(List<AlertMessageList> messageListArray, RequestCallback<List<AlertMessageList>> callback) {

        if (messageListArray != null && !messageListArray.isEmpty()) {
            ThreadPool.execute(() -> {
                for (AlertMessageList alertMessageList : messageListArray) {
                    // A list is skipped when it has no entries, or when its single entry has a
                    // zero time.
                    if (alertMessageList.getList_count() > 0 &&
                            (alertMessageList.getList_count() != 1 ||
                                    alertMessageList.getList().get(0).getTime() != 0)) {
                        List<AlertMessageInfo> messageInfoList = alertMessageList.getList();
                        String eseeid = null;
                        if (messageInfoList != null && !messageInfoList.isEmpty()) {
                            for (int i = 0; i < messageInfoList.size(); i++) {
                                // Each entry is marked read, and the ID kept is the one from the
                                // last entry, which decides which device's alarm store is updated.
                                eseeid = messageInfoList.get(i).getEseeid();
                                messageInfoList.get(i).setRead(true);
                            }
                        }
                        if (!TextUtils.isEmpty(eseeid)) {
                            DeviceWrapper deviceInfo = DeviceListManager.getDefault().findDevice(eseeid);
                            if (deviceInfo != null) {
                                deviceInfo.getAlarm().readAllMessage(alertMessageList);
                                deviceInfo.getAlarm().clearUnreadCount(alertMessageList);
                            }
                        }
                        // The unread count is set to zero even when no matching device was found.
                        alertMessageList.setUnread_count(0);
                    }
                }
                if (getView() == null) return;
                Handler handler = mHandler;
                if (callback != null && handler != null) {
                    handler.post(() -> {
                        if (getView() != null) {
                            callback.result(true, messageListArray);
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.result(false, null);
            }
        }

    }

    @Override
    public void readMessage(AlertMessageList alertMessageList, int position, RequestCallback<AlertMessageList> callback) {
        if (alertMessageList != null && !alertMessageList.getList().isEmpty() && alertMessageList.getList().size() > position) {
            ThreadPool.execute(() -> {
                // Uses the same test as readAllMessage, so a list whose single entry has a zero
                // time is not marked.
                if (alertMessageList.getList_count() > 0
                        && (alertMessageList.getList_count() != 1
                        || alertMessageList.getList().get(0).getTime() != 0)) {
                    AlertMessageInfo alertMessageInfo = alertMessageList.getList().get(position);
                    if (alertMessageInfo != null) {
                        alertMessageInfo.setRead(true);
                        String eseeId = alertMessageInfo.getEseeid();
                        if (!TextUtils.isEmpty(eseeId)) {
                            DeviceWrapper deviceInfo = DeviceListManager.getDefault().findDevice(eseeId);
                            if (deviceInfo != null) {
                                deviceInfo.getAlarm().readMessage(alertMessageInfo);
                                // The unread count is cleared for the whole list, not just for one
                                // message.
                                deviceInfo.getAlarm().clearUnreadCount(alertMessageList);
                            }
                        }
                    }
                    alertMessageList.setUnread_count(0);
                }
                if (getView() == null) return;
                Handler handler = mHandler;
                if (callback != null && handler != null) {
                    handler.post(() -> {
                        if (getView() != null) {
                            callback.result(true, alertMessageList);
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.result(false, null);
            }
        }
    }

    @Override
    public boolean requestTimeAllow(int time) {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
        Date current = mDateFormat.parse(mDateFormat.format(new Date()), new ParsePosition(0));
        // The time argument is in seconds, so it is multiplied by 1000 to get the milliseconds
        // that format expects.
        Date target = mDateFormat.parse(mDateFormat.format((long) time * 1000), new ParsePosition(0));

        // If either parse fails, the request is allowed.
        return current == null || target == null || (int) (current.getTime() / 1000) - (int) (target.getTime() / 1000) < 3 * 24 * 3600;
    }

    private boolean checkDevStateCorrect(DeviceWrapper deviceInfo) {
        // This compares string resource IDs, so it matches only when the device's connect
        // description is set to that resource.
        if (deviceInfo.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            // Shared devices and devices whose monopoly flag is "1" are told their password is
            // wrong; any other device is asked for a new one. In both cases the caller gets false.
            if (deviceInfo.isFromShare()) {
                getView().showDevPwdIncorrect(deviceInfo);
            } else if ("1".equals(deviceInfo.getInfo().getMonopoly())) {
                getView().showDevPwdIncorrect(deviceInfo);
            } else {
                getView().shouldInputNewPwdForDev(deviceInfo);
            }
            return false;
        }
        return true;
    }

    private void getAllDeviceMessageWithTag(String refreshType, List<DeviceWrapper> dataList, String[] type, int startTime, int stopTime,
                                            int limitNumber, int tag, List<AlertMessageList> result) {
        if (dataList != null && !dataList.isEmpty()) {
            /*
             * 判定是否是同一批请求
             */
            if (mRequestAllTag.get() != tag) {
                // A stale chain empties its lists and returns without calling getMessageResult, so
                // it delivers nothing.
                dataList.clear();
                result.clear();
                return;
            }

            DeviceWrapper deviceInfo = dataList.remove(0);

            if (!deviceInfo.getAlarm().isSupport()) {
                getAllDeviceMessageWithTag(refreshType, dataList, type, startTime, stopTime, limitNumber, tag, result);
                return;
            }

            if (!allowRequestMessage(deviceInfo, startTime)) {
                getAllDeviceMessageWithTag(refreshType, dataList, type, startTime, stopTime, limitNumber, tag, result);
                return;
            }

            if (deviceInfo.isFromShare() && !deviceInfo.getShare().isAllow(16)) {
                // A shared device without permission 16 adds a type 4 placeholder list and is not
                // queried.
                result.add(getSpecialTypeMessageList(4, deviceInfo, startTime));
                getAllDeviceMessageWithTag(refreshType, dataList, type, startTime, stopTime, limitNumber, tag, result);
                return;
            }

            // Registers this presenter so that update receives the device's status changes;
            // onDetach removes it from every listed device.
            deviceInfo.addObserver(this);

            deviceInfo.getAlarm().updatePMNodeIfNeed();


            // When limitNumber is zero or below, stopTime is passed in its place.
            deviceInfo.getAlarm().refreshAlertMessage(null, startTime, stopTime, limitNumber > 0 ? limitNumber : stopTime,
                    type, null, (success, alertMessageList) -> {
                        AlertMessageList temp;
                        if (success && alertMessageList != null) {
                            temp = alertMessageList;
                        } else {
                            // A failed or empty fetch still adds a type 3 placeholder, so each
                            // queried device adds exactly one list to the result.
                            temp = getSpecialTypeMessageList(3, deviceInfo, startTime);
                        }

                        result.add(temp);

                        getAllDeviceMessageWithTag(refreshType, dataList, type, startTime, stopTime, limitNumber, tag, result);
                    });
        } else {
            getMessageResult(refreshType, result, false, startTime);
        }
    }

    /**
     * The placeholder has zero counts and one otherwise empty entry that carries only the device
     * UID, so the sort in getMessageResult and the UID lookups still find a first element.
     */
    private AlertMessageList getSpecialTypeMessageList(int specialMessageType, DeviceWrapper deviceInfo, int startTime) {
        AlertMessageList temp = new AlertMessageList();
        temp.setSpecialMessageType(specialMessageType);
        temp.setCount(0);
        temp.setList_count(0);
        temp.setDevName(deviceInfo.getNickname());
        temp.setStart(startTime);
        List<AlertMessageInfo> cache = new ArrayList<>();
        AlertMessageInfo info = new AlertMessageInfo();
        info.setEseeid(deviceInfo.getUID());
        cache.add(info);
        temp.setList(cache);
        return temp;
    }

    private void getMessageResult(String refreshType, List<AlertMessageList> result, boolean isCache, int startTime) {
        // Clearing the flag here ends the cached request on every delivery path, including live
        // fetches.
        mRequestCache = false;
        // Sorts newest first by the time of each list's first entry, so every list in result must
        // have at least one entry.
        Collections.sort(result, (t1, t2) -> {
            AlertMessageInfo info1 = t1.getList().get(0);
            AlertMessageInfo info2 = t2.getList().get(0);
            return Long.compare(info2.getTime(), info1.getTime());
        });

        int unreadCount = 0;
        for (AlertMessageList list : result) {
            unreadCount += list.getUnread_count();
        }

        // When there is no handler or no view, nothing is delivered, and the list is still sorted.
        if (mHandler != null && getView() != null) {
            int finalUnreadCount = unreadCount;
            mHandler.post(() -> {
                if (getView() == null) {
                    return;
                }
                // Paging requests ("load_more") keep the current unread badge and only append
                // messages.
                if (!"load_more".equals(refreshType)) {
                    getView().updateUnreadCount(finalUnreadCount);
                }
                getView().messageArrived(result, isCache, startTime);
            });
        }
    }

    private boolean allowRequestMessage(DeviceWrapper deviceInfo, int startTime) {
        // The device argument is not used; the decision rests only on the start time.
        return requestTimeAllow(startTime);
    }

    public boolean shouldPromptBuyCloud(DeviceWrapper deviceInfo) {
        // Prompting applies only to owned single-channel devices that support cloud storage and do
        // not support LTE, and only when plan 0 has not been bought.
        if (deviceInfo.getChannelCount() <= 1
                && deviceInfo.getCloud().isSupport()
                && !deviceInfo.isFromShare()
                && !deviceInfo.getLTE().isSupport()) {
            return !deviceInfo.getCloud().hasBought(0);
        }
        return false;
    }

    private boolean isPayService(DeviceWrapper deviceInfo) {
        // Uses the same single-channel, cloud-support and not-shared tests as
        // shouldPromptBuyCloud, without the LTE test, and is true when plan 0 has been bought.
        return deviceInfo.getChannelCount() <= 1
                && deviceInfo.getCloud().isSupport()
                && !deviceInfo.isFromShare() && deviceInfo.getCloud().hasBought(0);
    }

    private void initHelper() {
        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
            // Casts the current activity to AppCompatActivity, so a password change must start
            // while such an activity is in front.
            AppCompatActivity activity = (AppCompatActivity) ApplicationHelper.getInstance().getCurrentActivity();
            mListHelper.init(activity, activity.getSupportFragmentManager(), new ListViewListener() {
                @Override
                public void onListViewCallback(ViewCommand command) {
                    if (getView() == null) {
                        return;
                    }
                    // Only type 17 commands are handled; other command types are ignored.
                    if (command.type == 17) {
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            getView().hideLoadingDialog();
                            // The local broadcast is sent whatever the result, and only a result
                            // other than 1 adds the failure toast.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                    new Intent("device_pwd_changed"));
                            if (command.result != 1) {
                                getView().showToast(SrcStringManager.SRC_password_change_failure);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void requestMsgDot(int selectTime) {
        // With no devices or no network, all seven tabs are cleared at once on the caller's
        // thread.
        if (DeviceListManager.getDefault().getListSize() > 0 && NetworkUtil.isNetworkConnected(getContext())) {
            List<String> allSupportDevID = getAllSupportDevID();

            // <deviceInfo.NodeIp, deviceInfo.eseeid> 分组缓存
            Map<String, String> groupNodeIpMap = new HashMap<>();

            for (String devID : allSupportDevID) {
                DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(devID);
                if (deviceWrapper == null) {
                    continue;
                }
                // Devices are grouped by PM node so that one request per node covers all of its
                // devices; a device with no node is logged and skipped.
                String devNodeIp = deviceWrapper.getAlarm().getPMNode();

                if (TextUtils.isEmpty(devNodeIp)) {
                    Log.w(TAG, "requestMsgDot: " + devID + " has empty node ip!");
                    continue;
                }

                String eseeIdStr = groupNodeIpMap.get(devNodeIp);
                if (eseeIdStr == null) {
                    // Each map value is a comma-joined list of quoted IDs; for example, devices A1
                    // and B2 on one node give "A1" and then "A1","B2", each ID in quotes.
                    groupNodeIpMap.put(devNodeIp, "\"" + devID + "\"");
                } else {
                    eseeIdStr += ",\"" + devID + "\"";

                    groupNodeIpMap.put(devNodeIp, eseeIdStr);
                }
            }
            ThreadPool.execute(() -> {
                // The latch is created with one count per group, and each group counts down once
                // in checkDotByNodeIPGroup.
                mDotNodeGroupCDL = new CountDownLatch(groupNodeIpMap.size());

                groupDotMark = new int[]{0, 0, 0, 0, 0, 0, 0};
                for (Map.Entry<String, String> entry : groupNodeIpMap.entrySet()) {
                    // The first step splits the group string on commas and strips the quotes. The
                    // second picks the first ID that still maps to a device, which is used to send
                    // the request for the whole group; the group's IDs are passed again wrapped in
                    // square brackets.
                    checkDotByNodeIPGroup(Opt.of(entry.getValue())
                                    .map(s -> {
                                        List<String> eseeidList = new ArrayList<>();
                                        String[] temp = s.split(",");
                                        for (String str : temp) {
                                            eseeidList.add(str.replace("\"", ""));
                                        }
                                        return eseeidList;
                                    })
                                    .map(strings -> {
                                        for (String item : strings) {
                                            DeviceWrapper deviceInfo = DeviceListManager.getDefault().findDevice(item);
                                            if (deviceInfo != null) {
                                                return deviceInfo;
                                            }
                                        }
                                        return null;
                                    })
                                    .get(),
                            selectTime, "[" + entry.getValue() + "]");
                }

                if (mDotNodeGroupCDL != null) {
                    try {
                        // Waits at most six seconds, so the dots are posted even if some groups
                        // never reply.
                        mDotNodeGroupCDL.await(6, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Handler handler = mHandler;
                if (handler != null) {
                    handler.post(() -> {
                        if (getView() != null) {
                            // The shared mark array itself is posted, so later merges can still
                            // change what the view holds.
                            getView().updateDayTabDot(groupDotMark);
                        }
                    });
                }
            });
        } else {
            getView().updateDayTabDot(new int[]{0, 0, 0, 0, 0, 0, 0});
        }
    }

    private void checkDotByNodeIPGroup(DeviceWrapper deviceWrapper, int selectTime, String eseeidArr) {
        // A group with no device counts down at once, so the wait does not use up its timeout on
        // that group.
        if (deviceWrapper == null) {
            if (mDotNodeGroupCDL != null) {
                mDotNodeGroupCDL.countDown();
            }
        } else {
            deviceWrapper.getAlarm().checkExistMessage(selectTime, eseeidArr, (success, dotArr) -> {
                if (mHandler != null && getView() != null) {
                    mHandler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        if (dotArr != null) {
                            if (mHandler != null) {
                                // The merge runs as a second post on the handler's thread and
                                // keeps positive values only; for example, marks {0,2,0,...}
                                // merged with {1,0,0,...} give {1,2,0,...}. Only the shorter
                                // length of the two arrays is read.
                                mHandler.post(() -> {
                                    int minLength = Math.min(dotArr.length, groupDotMark.length);
                                    for (int index = 0; index < minLength; index++) {
                                        if (dotArr[index] > 0) {
                                            groupDotMark[index] = dotArr[index];
                                        }
                                    }
                                    if (mDotNodeGroupCDL != null) {
                                        mDotNodeGroupCDL.countDown();
                                    }
                                });
                            }
                        } else {
                            // A reply without a dot array still counts the group down; in both
                            // branches the count-down happens only if the reply reaches a handler
                            // with a view attached.
                            if (mDotNodeGroupCDL != null) {
                                mDotNodeGroupCDL.countDown();
                            }
                        }
                    });
                }
            });
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the tag to 0 makes every running chain stop at its next step, because live tags
        // start at 1.
        if (mRequestAllTag != null) {
            mRequestAllTag.set(0);
        }
        if (mHandler != null) {
            // Pending posts are removed before the handler is nulled, so queued view updates are
            // dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mRequestCache = false;
        if (mListHelper != null) {
            mListHelper.destroy();
            mListHelper = null;
        }
        List<DeviceWrapper> dataList = DeviceListManager.getDefault().getList();
        if (dataList != null && !dataList.isEmpty()) {
            for (DeviceWrapper deviceInfo : dataList) {
                deviceInfo.removeObserver(this);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (getView() != null && arg instanceof DeviceWrapper) {
            DeviceWrapper deviceInfo = (DeviceWrapper) arg;
            getView().receiveDevStatusChange(deviceInfo);
        }
    }
}
