/*
 * Presenter for a demo video screen. getData refreshes the demo list through DeviceListManager,
 * and on completion posts the video section list to the view through a Handler. playDemo picks URL
 * playback or bundle playback and remembers the chosen item. onNewIntent then raises that item's
 * play count locally and reports it through the open API. The Handler lives from init to onDetach,
 * so refresh completions that arrive after detach are dropped.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.mvpdisplay.contact.X35DemoCenterContact;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class X35DemoCenterPresenter extends BasePresenter<X35DemoCenterContact.IView> implements X35DemoCenterContact.Presenter {

    /**
     * Holds the item last passed to playDemo. onNewIntent uses it once and clears it, so further
     * intents without a new playDemo change no count.
     */
    private DemosInfo mOperateInfo;
    /**
     * Created by the no-argument constructor in init, so it posts to the looper of the thread that
     * ran init. onDetach removes pending posts and nulls it.
     */
    private Handler mHandler;

    @Override
    protected void init() {
        mHandler = new Handler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void getData() {
        if (getContext() == null) {
            return;
        }
        DeviceListManager.getDefault().getDemo().refresh(new OnListChangedListener() {
            @Override
            public void onDeviceRemoved(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onDeviceAdded(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onCameraCountChanged(DeviceWrapper deviceWrapper, int i, int i1) {

            }

            @Override
            public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {

            }

            @Override
            public void onRefreshCompleted(int i, boolean b) {
                // Checked before posting, and the view is checked again inside the post, because
                // detach can happen in between.
                if (getView() == null || mHandler == null) {
                    return;
                }

                mHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    List<String> list = DeviceListManager.getDefault().getDemo().getVideoSectionList();
                    getView().onDataResult(list);
                });
            }

            @Override
            public void onCommandResult(int i) {

            }
        },getContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mOperateInfo == null) {
            return;
        }
        // The count is raised by one locally and the item refreshed before the server is told. The
        // result class BaseInfo and a null third argument are passed as they are.
        mOperateInfo.setPlaycount(mOperateInfo.getPlaycount() + 1);
        if (getView() != null) {
            getView().refreshItem(mOperateInfo);
        }
        OpenAPIManager.getInstance().getDeviceController().getShareIdToPlayCount(mOperateInfo.getShareid(), BaseInfo.class, null);
        mOperateInfo = null;
    }

    @Override
    public void playDemo(String videoType, DemosInfo info) {
        // URL playback needs all three: ddns_mode 2, a non-null url, and a videoType containing
        // one of two markers. For example, ddns_mode 2 with a url but no marker in videoType takes
        // the bundle path. Only the bundle path shows the data-use toast on mobile networks.
        if (info.getDdns_mode() == 2 && info.getUrl() != null && !TextUtils.isEmpty(videoType) && (videoType.contains("教学") || videoType.contains("Teach"))) {
            getView().playDemoWithUrl(info.getUrl());
            mOperateInfo = info;
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 11);
            bundle.putString("uid_key", info.getUID());
            bundle.putInt("channel", info.getChannelid());
            getView().playDemoWithBundle(bundle);
            mOperateInfo = info;
            if (NetworkUtil.isMobile(getContext())) {
                getView().showToast(SrcStringManager.SRC_preview_data_consumption);
            }
        }
    }

    @Override
    public Bundle getMoreDemo(String videoType) {
        // The returned bundle carries only the video type, under "video_type".
        Bundle bundle = new Bundle();
        bundle.putString("video_type", videoType);
        return bundle;
    }
}
