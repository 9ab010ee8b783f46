package com.bravora.modulemain.mvpdisplay.fragment;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.jagles.connect.JAConnectorV2;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;

public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    @BindView(R2.id.device_list)
    RecyclerView mListRv;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private IAD mRewardAD;

    private X35DeviceListAdapter mListAdapter;
    private boolean isGroupSkip = true;
    private boolean mFocus;
    private float mAlpha;

    private NetworkBroadcastReceiver mNetworkReceiver;
    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();
    private X35OpenFunctionDialog mOpenLocationDialog;
    private boolean mIsFirstPermissionTip = true;

    private X35PermissionManagerDialog mLocationManagerDialog;

    private Handler mHandler;

    private boolean isFirstIn = true;

    private boolean mInterstitialClosed = false;
    private long mInterstitialClosedTime;
    private int closedEffectiveInterval = 100;
    private boolean mInterstitialShow = false;

    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private PermissionDetector mPermissionDetector;

    private void initEvent() {
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mLastScrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getContext() == null ||
                        getActivity() == null || isDetached()) return;
                if (mHandler == null) return; // 空指针检验
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(getContext()).resumeRequests();
                        // DRAGGING never updates mLastScrollState, so mAttachRunnable is only
                        // posted when the list goes idle after a fling has settled. Removing it
                        // first keeps at most one pending run, 800 ms after the last settle.
                        if (mLastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            mHandler.removeCallbacks(mAttachRunnable); // 防止多次发送消息
                            mHandler.postDelayed(mAttachRunnable,800);
                        }
                        mLastScrollState = newState;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Image loading is paused while a fling settles and resumed once the list
                        // goes idle.
                        Glide.with(getContext()).pauseRequests();
                        mLastScrollState = newState;
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                handleChangeAlpha();
            }
        });
        // The same listener instance is reused if it already exists.
        if (mLayoutListener == null) {
            mLayoutListener = () -> {
                // Layout passes before the list has a height are skipped, so the alpha is never
                // computed against an unlaid-out list.
                if (mListRv != null && mListRv.getHeight() > 0) {
                    handleChangeAlpha();
                }
            };
        }
        mListRv.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        if (mListAdapter != null) {
            mListAdapter.setOnItemChangedListener(mDeviceItemListener);
        }

        mPresenter.requestListData(15);

        LiveDataBus.getInstance().with("alert_message", Integer.class)
                .observe(this, msgType -> mPresenter.updateDeviceListUnreadCount());

        if (mPermissionDetector != null) {
            mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
                @Override
                public void onNoRemind(int requestCode) {
                    // Only request code 102 is handled here. It is the code used for the location
                    // permission flow.
                    if (102 == requestCode) {
                        //表示勾选了x天内不在提示
                        HabitCache.cacheLocationPermissionNotTip();

                        hideRequestLocationDialog();
                        handleAddClick();
                    }
                }

                @Override
                public void onAgree(int requestCode) {
                    if (102 == requestCode) {
                        HabitCache.clearLocationPermissionNotTip();
                        DisplayUtil.ADD_DEVICE_PROCESS = 0;
                        hideRequestLocationDialog();
                        if (!GPSUtil.isEnabled(getContext())) {
                            mIsFirstPermissionTip = true;
                        }
                        handleAddClick();
                    }
                }

                @Override
                public void onReject(int requestCode) {
                    if (102 == requestCode) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //表示取消了系统授权弹窗,且勾选了不再提示
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {

                                // Caching the not-tip state keeps the add flow from asking for
                                // location again after a permanent denial.
                                HabitCache.cacheLocationPermissionNotTip();
                            }
                        }
                        hideRequestLocationDialog();
                        handleAddClick();
                    }
                }
            });
        }

        mNetworkReceiver = new NetworkBroadcastReceiver();
        android.content.IntentFilter intentFilter = new android.content.IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // getContext() is assumed to be non-null when events are initialised.
        getContext().registerReceiver(mNetworkReceiver, intentFilter);
    }

    private void handleChangeAlpha() {
        // The alpha is only recalculated while the page has focus. mFocus is set in onResume and
        // cleared in onPause.
        if (mListRv != null && mListRv.getLayoutManager() != null && mFocus) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // A value of -1 means no item is visible, for example when the list is empty, so the
            // alpha is left as it is.
            if (firstVisibleItemPosition > -1) {
                ListItemInfo item = mListAdapter.getItem(firstVisibleItemPosition);
                if (item != null && item.getViewType() == 16) {
                    // 第一个元素为X35头部，判断X35头部位置变化
                    View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (view != null && view.getHeight() > 0) {
                        int[] locations = new int[2];
                        view.getLocationInWindow(locations);
                        // A negative window Y means the header's top has scrolled above the top of
                        // the window.
                        if (locations[1] < 0) {
                            // The header fades in over the first 1/2.205 (about 45%) of its
                            // height. For example, a 400 px header whose top is 100 px above the
                            // window gives 100 × 2.205 / 400 ≈ 0.55, and it reaches full opacity
                            // at about 181 px. Larger values are capped at 1.
                            float value = (-locations[1] * 2.205F) / view.getHeight();
                            value = value > 1f ? 1F : value;
                            // scrollChange is called only when the alpha actually changes, so
                            // scrolling within a fully opaque or fully clear range sends no
                            // repeated callbacks.
                            if (value != mAlpha) {
                                mAlpha = value;
                                if (mRefreshCallback != null) {
                                    mRefreshCallback.scrollChange(value);
                                }
                            }
                        } else {
                            // 未到达界面Y轴顶部，全透明
                            if (mAlpha != 0) {
                                mAlpha = 0;
                                if (mRefreshCallback != null) {
                                    mRefreshCallback.scrollChange(0f);
                                }
                            }
                        }
                    }
                } else {
                    // 第一个元素不是X35头部，则设置全不透明
                    if (1f != mAlpha) {
                        mAlpha = 1F;
                        if (mRefreshCallback != null) {
                            mRefreshCallback.scrollChange(1F);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int from = intent.getIntExtra("from", 0);

        mPresenter.onNewIntent(intent);
        // 判断广告展示时机
        tryToShowInterAd(intent);
    }

    /**
     * 尝试加载插屏广告
     * @param isForegroundPVLoad 为true时策略2也允许加载
     */
    private void tryToLoadInterAd(boolean isForegroundPVLoad) {
        if (getActivity() == null){
            return;
        }
        int strategy = GlobalCache.getADSetting().getInterAdStrategy();
        boolean isStrategyTemp = false;

        // Strategy 1 always allows loading. Strategy 2 allows it only for a foreground PV load. In
        // both cases at least closedEffectiveInterval (100 ms) must have passed since the close
        // time. While mInterstitialClosedTime is still 0 the duration is huge, so this check
        // passes.
        if (1 == strategy){
            isStrategyTemp = true;
        }

        if (isForegroundPVLoad){
            if (2 == strategy){
                isStrategyTemp = true;
            }
        }

        long duration = System.currentTimeMillis() - mInterstitialClosedTime;
        if (duration >= closedEffectiveInterval && isStrategyTemp){
            isStrategyTemp = true;
        } else {
            isStrategyTemp = false;
        }

        // Loading also requires that no interstitial is left open, which is the state onPause
        // records in mInterstitialClosed.
        if (mInterstitialClosed && isStrategyTemp){
            loadInterstitialAd(getActivity());
        }
    }

    /**
     * 尝试显示插屏广告
     */
    private void tryToShowInterAd() {
        int strategy = GlobalCache.getADSetting().getInterAdStrategy();
        // Showing on resume is limited to strategy 1. Push-triggered showing under strategy 2 goes
        // through tryToShowInterAd(Intent) instead.
        boolean isStrategyTemp = 1 == strategy;

        long duration = System.currentTimeMillis() - mInterstitialClosedTime;

        if (duration >= closedEffectiveInterval && isStrategyTemp){
            isStrategyTemp = true;
        } else {
            isStrategyTemp = false;
        }

        // 插屏广告正在显示且未关闭时不再显示
        if (mInterstitialShow && !mInterstitialClosed){
            isStrategyTemp = false;
        }

        // isFirstIn is cleared only in onPause, so the very first resume never shows an
        // interstitial.
        if (isStrategyTemp && !isFirstIn){
            showInterstitialAd();
        }
    }

    /**
     * 尝试显示插屏广告，仅push显示
     * @param intent 推送intent
     */
    private void tryToShowInterAd(Intent intent) {
        if (intent == null) return;
        boolean isPush = intent.getBooleanExtra("ad_interstitial_show",false);
        boolean isStrategy = 2 == GlobalCache.getADSetting().getInterAdStrategy();
        // An interstitial is shown from an intent only when the intent is flagged as a push,
        // strategy 2 is set, and this is not the first entry.
        if (isPush && isStrategy && !isFirstIn){
            showInterstitialAd();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // If a location dialog is still showing when the page stops, the flag is reset to true so
        // that onResume hides the dialog and runs handleAddClick again. The early return skips the
        // second dialog check.
        if (!mIsFirstPermissionTip) {
            if (null != mLocationManagerDialog && mLocationManagerDialog.isShowing()) {
                mIsFirstPermissionTip = true;
                return;
            }
        }
        if (!mIsFirstPermissionTip) {
            if (null != mOpenLocationDialog && mOpenLocationDialog.isShowing()) {
                mIsFirstPermissionTip = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mFocus = true;

        mPresenter.setFocus(true);

        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }

        //记录PV统计
        GlobalPVStsLog.getInstance().save("PDevList", true);

        handleChangeAlpha();
        // 返回本页时重新加载原生广告
        if (!isGroupSkip) {
            mListAdapter.enableLoadNativeAd();
            mListAdapter.performLoadNativeAd(mListRv);
        }

        tryToShowInterAd();

        // On returning with the open-location dialog shown, the dialog is hidden and the add flow
        // is retried once, with the flag set to false.
        if (mIsFirstPermissionTip
                && null != mOpenLocationDialog
                && mOpenLocationDialog.isShowing()) {
            hideOpenLocationDialog();
            mIsFirstPermissionTip = false;
            handleAddClick();
        }

        if (mIsFirstPermissionTip
                && null != mLocationManagerDialog
                && mLocationManagerDialog.isShowing()) {
            hideLocationManagerDialog();
            // After the permission dialog, the flag is true again only if location permission is
            // now granted.
            boolean bHas = PermissionUtil.isHasLocationPermission(getContext());
            if (bHas) {
                mIsFirstPermissionTip = true;
            } else {
                mIsFirstPermissionTip = false;
            }
            handleAddClick();
        }

        StatusBarUtils.setLightMode(getActivity());
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.device_top_color));

        handleNetworkChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFocus = false;
        mPresenter.setFocus(false);

        //记录PV统计
        GlobalPVStsLog.getInstance().save("PDevList", false);
        if (mRewardAD != null) {
            mRewardAD.onPause();
        }
        // isGroupSkip becomes false after the first pause, so native ads are reloaded on later
        // resumes but not on the first one.
        isGroupSkip = false;

        // mInterstitialClosed stays false only while an interstitial is showing and has not been
        // closed. Otherwise the next load is allowed.
        if (mInterstitialShow && !mInterstitialClosed){
            mInterstitialClosed = false;
        } else {
            mInterstitialClosed = true;
        }
        isFirstIn = false;
        tryToLoadInterAd(false);
    }

    // 监听网络变化广播接收
    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                JAConnectorV2.nativeResetTransfer();
                if (mHandler != null) {
                    // Each connectivity broadcast resets the transfer at once, but NetworkRunnable
                    // is debounced. It runs only once, 4000 ms after the last broadcast in a
                    // burst.
                    mHandler.removeCallbacks(NetworkRunnable);  // 防止反复触发
                    mHandler.postDelayed(NetworkRunnable, 4000);
                }
            }
        }
    }
}
