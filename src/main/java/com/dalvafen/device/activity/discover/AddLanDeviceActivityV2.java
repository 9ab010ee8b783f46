/*
 * Runs LanScanService for a fixed time and lists the device ids it reports by local broadcast.
 * Each result adds only ids that are new and not already on the account. updateState then redraws
 * the loading, list and error parts from mSearching and the list. A search ends by its timer, and
 * the search icon starts a new one that clears the list. onDestroy unregisters the receiver, drops
 * the timer and stops the service.
 */
package com.dalvafen.device.activity.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.service.LanScanService;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网扫描添加设备
 * <p>
 * Searches the local network for devices (LanScanService reports the ids it finds by local
 * broadcast) and lists those not on the account yet. Picking one opens the ID form with its id.
 * The search stops after a while and can be started again.
 */
public class AddLanDeviceActivityV2 extends BaseActivity {

    /** Local broadcast of LanScanService with the ids found so far. */
    public static final String ACTION_LAN_SCAN_RESULT = "com.dalvafen.device.action.LAN_SCAN_RESULT";
    /**
     * Key of the String array in the broadcast; an intent without it is ignored.
     */
    public static final String EXTRA_LAN_DEVICE_IDS = "lan_device_ids";
    /**
     * Length of one search, 15 seconds, after which the service is stopped.
     */
    private static final long SEARCH_TIME = 15 * 1000L;

    protected TextView mSearchingTv;
    protected ImageView mLoadingIv;
    protected View mListLayout;
    protected View mErrorLayout;
    protected TextView mErrorTipTv;

    private final List<String> mFoundIds = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from startSearch until its timer runs out. It is also false when there is no network.
     */
    private boolean mSearching;

    private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String[] ids = intent.getStringArrayExtra(EXTRA_LAN_DEVICE_IDS);
            if (ids == null) {
                return;
            }
            for (String id : ids) {
                // An id seen before or already on the account is skipped, so repeated reports of
                // the same device keep one row.
                if (!mFoundIds.contains(id) && DeviceListManager.getDefault().findDevice(id) == null) {
                    mFoundIds.add(id);
                }
            }
            mAdapter.notifyDataSetChanged();
            updateState();
        }
    };

    /**
     * Overridable so a subclass can show its own layout. That layout must contain the ids looked
     * up in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.device_activity_add_lan_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_scan_LAN));

        mSearchingTv = findViewById(R.id.searching_tv);
        mLoadingIv = findViewById(R.id.loading_iv);
        mListLayout = findViewById(R.id.list_layout);
        mErrorLayout = findViewById(R.id.error_layout);
        mErrorTipTv = findViewById(R.id.error_tip_tv);
        RecyclerView listRv = findViewById(R.id.scan_list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.device_item_lan_device, mFoundIds) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(R.id.lan_device_id_tv, "ID: " + item);
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> onDeviceClicked(mFoundIds.get(position)));
        listRv.setAdapter(mAdapter);
        findViewById(R.id.search_iv).setOnClickListener(v -> startSearch());

        // Registered before startSearch so that results of the first search are received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mResultReceiver, new IntentFilter(ACTION_LAN_SCAN_RESULT));
        startSearch();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps a late result from touching the list. The pending timer is
        // dropped so it does not stop a service or redraw after the page is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResultReceiver);
        mHandler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, LanScanService.class));
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    protected void startSearch() {
        // With no network, no search starts. The network error text is set, and updateState shows
        // it if the list is empty.
        if (!NetworkUtil.isNetworkConnected(this)) {
            mSearching = false;
            mErrorTipTv.setText(SrcStringManager.SRC_addDevice_network_failure);
            updateState();
            return;
        }
        mSearching = true;
        // Each search starts from an empty list, so devices found earlier appear again only if
        // they are reported anew.
        mFoundIds.clear();
        mAdapter.notifyDataSetChanged();
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mLoadingIv.startAnimation(rotate);
        startService(new Intent(this, LanScanService.class));
        // An earlier timer is removed so that a restarted search runs its full 15 seconds instead
        // of ending with the old one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            mSearching = false;
            stopService(new Intent(this, LanScanService.class));
            mErrorTipTv.setText(R.string.device_lan_none_found);
            updateState();
        }, SEARCH_TIME);
        updateState();
    }

    protected void updateState() {
        if (!mSearching) {
            mLoadingIv.clearAnimation();
        }
        mLoadingIv.setVisibility(mSearching ? View.VISIBLE : View.GONE);
        mSearchingTv.setText(mSearching ? R.string.device_lan_searching : R.string.device_lan_search_again);
        boolean empty = mFoundIds.isEmpty();
        mListLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The error part shows only when nothing was found and no search is running. While
        // searching with no result, neither the list nor the error shows.
        mErrorLayout.setVisibility(empty && !mSearching ? View.VISIBLE : View.GONE);
    }

    /**
     * The id travels under key_content_data. Single-top keeps an ID form that is already on top
     * from being opened twice.
     */
    protected void onDeviceClicked(String eseeId) {
        Intent intent = new Intent(this, AddIDDeviceActivity.class);
        intent.putExtra("key_content_data", eseeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
