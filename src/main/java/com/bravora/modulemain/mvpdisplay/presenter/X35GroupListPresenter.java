/*
 * Drives the group list screen. requestListData asks the group manager to refresh through a shared
 * callback, which posts results to the view on the handler. Delete, edit and play act on a group
 * wrapper and refuse one already being removed. onNewIntent handles results coming back from other
 * screens, picked by a "from" code. It uses state left by earlier calls: mActionAddGroup from
 * prepareAddGroup, mHandleWrapper from handleGroupPlay and mDormancyDeviceGroup from
 * changeBatteryBusy.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.mvpdisplay.contact.X35GroupListContact;

import java.util.List;

public class X35GroupListPresenter extends BasePresenter<X35GroupListContact.IView> implements X35GroupListContact.Presenter {
    private static final String TAG = "X35GroupListPresenter";

    /**
     * Bound to the looper of the thread that builds the presenter. onDetach removes all pending
     * posts.
     */
    private final Handler mHandler = new Handler();

    private long mPlayMillisTime;

    private DeviceWrapper mDormancyDeviceGroup;

    private DeviceWrapper mHandleWrapper;

    private boolean mActionAddGroup;

    private final ListChangedCallback mListChangedCallback = new ListChangedCallback() {

        @Override
        public void onCommandResult(int result) {
            if (getView() == null) {
                return;
            }

            mHandler.postDelayed(() -> {
                if (getView() == null) {
                    return;
                }

                // A result of -1 hands the view a null list to report failure. A result of -2
                // retries the request after 1.5 s. Any other result does nothing after its 50 ms
                // delay.
                if (result == -1) {
                    // 提示刷新失败
                    getView().handleListData(null, false);
                } else if (result == -2) {
                    // 延迟后重新请求列表
                    requestListData();
                }
            }, result == -2 ? 1500 : 50);
        }

        @Override
        public void onRefreshCompleted(int result, boolean dataChanged) {
            if (getView() == null) {
                return;
            }

            mHandler.post(() -> {
                if (getView() == null) {
                    return;
                }

                // The list is read when the post runs, not when the callback fires.
                List<DeviceWrapper> wrappers = GroupListManager.getDefault().getList();
                getView().handleListData(wrappers, dataChanged);
            });
        }
    };

    @Override
    protected void init() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (getView() == null) {
            return;
        }

        int from = intent.getIntExtra("from", 0);
        if (from == 1) {
            // The add is only reported if prepareAddGroup ran first. The flag is cleared either
            // way.
            if (mActionAddGroup) {
                getView().handleGroupAdd();
            }
            mActionAddGroup = false;
        } else if (from == 10) {
            // Clears battery busy on the remembered group. The played wrapper is refreshed only
            // when the result extra is true, and only once.
            changeBatteryBusy(false);
            boolean needRefresh = intent.getBooleanExtra("result", false);
            if (mHandleWrapper != null && needRefresh) {
                getView().refreshItem(mHandleWrapper);
                mHandleWrapper = null;
            }
        } else if (from == 8) {
            // 从分享界面返回
            String uid = intent.getStringExtra("share_uid");
            String shareUrl = intent.getStringExtra("share_url");
            // Needs both extras and a device that still exists in the device list. Otherwise the
            // return is ignored.
            if (uid == null || shareUrl == null) {
                return;
            }

            DeviceWrapper shareDevice = DeviceListManager.getDefault().findDevice(uid);
            if (shareDevice == null) {
                return;
            }

            boolean forever = intent.getBooleanExtra("share_forever_share", false);
            long validTime = intent.getLongExtra("share_valid_time", 0);
            int permission = intent.getIntExtra("share_permission", 0);
            getView().handleShareMessage(uid, permission, shareDevice.getNickname(), shareUrl, forever, validTime);
        }
    }

    @Override
    public void requestListData() {
        GroupListManager.getDefault().refresh(mListChangedCallback);
    }

    @Override
    public void deleteGroup(DeviceWrapper wrapper) {
        // Guards against deleting twice. The flag is reset only on failure, so a deleted wrapper
        // stays marked.
        if (wrapper.isRemoving()) {
            return;
        }

        getView().showLoading();
        wrapper.setRemoving(true);

        GroupListManager.getDefault().delete(wrapper, new ListChangedCallback() {
            @Override
            public void onCommandResult(int result) {
                mHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }

                    getView().dismissLoading();
                    if (result == 0) {
                        getView().handleGroupDelete(true);
                    } else {
                        wrapper.setRemoving(false);
                        getView().handleGroupDelete(false);
                    }
                });
            }
        });
    }

    @Override
    public Bundle editGroup(DeviceWrapper wrapper) {
        if (wrapper.isRemoving()) {
            return null;
        }

        Bundle bundle = new Bundle();
        // The uid key carries the group id as a string, matching what the float presenter looks up
        // in the group list.
        bundle.putString("uid_key", wrapper.getGroupInfo().getGroup_id() + "");
        return bundle;
    }

    @Override
    public Bundle handleGroupPlay(DeviceWrapper wrapper, boolean vivid) {
        if (wrapper.isRemoving()) {
            return null;
        }

        // 防止快速重复点击
        if (System.currentTimeMillis() - mPlayMillisTime < 300) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getGroupInfo().getGroup_id() + "");
        bundle.putInt("from", vivid ? 5 : 4);
        mPlayMillisTime = System.currentTimeMillis();
        mHandleWrapper = wrapper;

        return bundle;
    }

    private void changeBatteryBusy(boolean busy) {
        // Reapplies busy to the group remembered by the last changeBatteryBusy call. Does nothing
        // if no group is remembered.
        Opt.ofNullable(mDormancyDeviceGroup).ifPresent(wrapper -> changeBatteryBusy(mDormancyDeviceGroup, busy));
    }

    @Override
    public void changeBatteryBusy(DeviceWrapper wrapper, boolean busy) {
        // A group in the current list is remembered, and busy is set on each battery device behind
        // its channels. A wrapper not in the list is forgotten. A null list changes nothing and
        // keeps the remembered group.
        Opt.ofNullable(GroupListManager.getDefault().getList()).ifPresent(list -> {
            if (list.contains(wrapper)) {//存在于分组列表中，判断电池设备
                mDormancyDeviceGroup = wrapper;
                int channelCount = wrapper.getChannelCount();
                for (int i = 0; i < channelCount; i++) {
                    DeviceWrapper deviceWrapper = getRealWrapper(wrapper, i);
                    if (deviceWrapper != null && deviceWrapper.isBatteryDev()) {
                        deviceWrapper.setBatteryBusyStatus(busy);
                    }
                }
            } else {
                mDormancyDeviceGroup = null;
            }
        });
    }

    @Override
    public void prepareAddGroup() {
        mActionAddGroup = true;
    }

    /**
     * 通过组别和通道查找真实设备的wrapper
     *
     * @param wrapper 分组或设备的wrapper
     * @param channel 查找的通道
     * @return 真实设备的wrapper
     */
    private DeviceWrapper getRealWrapper(DeviceWrapper wrapper, int channel) {
        // A group resolves its channel to the real device wrapper through the camera's parent
        // device extra. A plain device returns itself.
        if (wrapper.isGroup()) {
            // 群组需要知道切屏前实际的设备对象
            return (DeviceWrapper) wrapper.getDevice().getCamera(channel).getParentDevice().getExtra();
        }
        return wrapper;
    }
}
