/*
 * Fills the demo centre screen with its sections and opens a chosen demo, either as a video file
 * in a phone app or as a device stream in the display screen. refreshData asks the demo list to
 * refresh and, when it completes, posts each section name with its icon to the view in list order.
 * The demo being opened stays in mOperateInfo until onActivityResult sees the play request return,
 * which counts one play for it. The handler made in init is cleared and set to null in onDetach,
 * so late callbacks find it null and stop.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.X35DemoCentreContact;
import com.bravora.modulemain.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the demo centre screen: loads the demo sections and plays a demo, counting each
 * finished play on the server.
 */
public class X35DemoCentrePresenter extends BasePresenter<X35DemoCentreContact.IView> implements X35DemoCentreContact.Presenter {

    /**
     * onActivityResult matches results by these codes, so the screens must be started with the
     * same values.
     */
    private static final int REQUEST_PLAY_DEMO = 1234;
    private static final int REQUEST_SHOW_MORE_DEMO = 1235;

    /**
     * Created in init on the looper of the calling thread and set to null in onDetach; callbacks
     * take a null handler to mean the presenter is gone.
     */
    private Handler mHandler;
    /**
     * The demo last opened, kept until its play is counted; null means there is nothing to count.
     */
    private DemosInfo mOperateInfo;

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
    public void refreshData() {
        // The refresh call needs the context as its last argument, so without one nothing is asked
        // for.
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
            public void onCameraCountChanged(DeviceWrapper deviceWrapper, int oldCount, int newCount) {
            }

            @Override
            public void onDeviceInfoChanged(DeviceWrapper deviceWrapper) {
            }

            @Override
            public void onRefreshCompleted(int result, boolean fromCache) {
                // A refresh can finish after onDetach; a missing view or a null handler drops the
                // result.
                if (getView() == null || mHandler == null) {
                    return;
                }
                mHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    // LinkedHashMap keeps the sections in the order the demo list gives them, and
                    // a repeated section name is stored only once.
                    Map<String, String> sections = new LinkedHashMap<>();
                    List<String> list = DeviceListManager.getDefault().getDemo().getVideoSectionList();
                    // A null section list still sends an empty map to the view.
                    if (list != null) {
                        for (String section : list) {
                            sections.put(section, DeviceListManager.getDefault().getDemo().getVideoSectionIcon(section));
                        }
                    }
                    getView().onNewDataCome(sections);
                });
            }

            @Override
            public void onCommandResult(int result) {
            }
        }, getContext());
    }

    @Override
    public void playDemoWithSection(String section, DemosInfo info) {
        if (getView() == null || info == null) {
            return;
        }
        // Teaching videos are plain video files and open in a video app of the phone; every other
        // demo is a device stream shown in the display screen.
        if (info.getDdns_mode() == 2 && info.getUrl() != null && !TextUtils.isEmpty(section)
                && (section.contains("教学") || section.contains("Teach"))) {
            // A demo is kept for counting only if the view could hand the url to a player; on
            // false a toast says no video app is there and nothing is kept.
            if (getView().playVideoWithUrlUseSysPlayer(info.getUrl())) {
                mOperateInfo = info;
            } else {
                getView().showToast(R.string.demo_no_video_app);
            }
            return;
        }
        // Before Android 10 pictures and clips of the display screen go to shared storage, which
        // needs the write permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && getContext() != null
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            getView().missWriteSDPermission();
            return;
        }
        Bundle bundle = new Bundle();
        // The bundle carries the demo's device id and channel under the keys the display screen
        // reads.
        bundle.putInt("from", 11);
        bundle.putString("uid_key", info.getUID());
        bundle.putInt("channel", info.getChannelid());
        // Kept only once the screen is actually opened, so a missing permission counts no play.
        mOperateInfo = info;
        getView().playVideoWithBundle(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the more-demo screen reloads the sections; a return from the play
        // request is counted whatever its result code.
        if (requestCode == REQUEST_SHOW_MORE_DEMO && resultCode == Activity.RESULT_OK) {
            refreshData();
        } else if (requestCode == REQUEST_PLAY_DEMO && mOperateInfo != null) {
            // One play is counted for the demo just watched, here and on the server.
            mOperateInfo.setPlaycount(mOperateInfo.getPlaycount() + 1);
            if (getView() != null) {
                getView().refreshItem(mOperateInfo);
            }
            // No listener is given, so the server's answer is not read; mOperateInfo is cleared
            // next so a second result counts nothing.
            OpenAPIManager.getInstance().getDeviceController().getShareIdToPlayCount(mOperateInfo.getShareid(), BaseInfo.class, null);
            mOperateInfo = null;
        }
    }
}
