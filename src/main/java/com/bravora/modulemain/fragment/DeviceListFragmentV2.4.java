package com.bravora.modulemain.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DeviceChangeRecyclerAdapterV2;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV3;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.decoration.DeviceListDecoration;
import com.bravora.modulemain.dialog.FourGTipToRechargeDIalog;
import com.bravora.modulemain.dialog.MoreFunctionDialogV2;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.utils.CustomSwitchManager;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device list page. It keeps dialogs queued as view commands while inactive, reacts to list and
 * device broadcasts, and switches layout and adapter according to the ODM style flags.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {
    @BindView(8168)
    LinearLayout mSearchDeviceLl;
    @BindView(8167)
    EditText mSearchDevicesEt;
    @BindView(4757)
    TextView mCancelSearchTv;
    @BindView(4854)
    ImageView mClearInputIv;
    @BindView(6550)
    TextView itemTeachTv;
    @BindView(7975)
    RecyclerView mDeviceRecyclerView;
    @BindView(8441)
    SwipeRefreshLayout mRefreshLayout;

    private DeviceRecyclerAdapterV2 mListAdapter;
    private int mLastScrollState = RecyclerView.SCROLL_STATE_IDLE;
    private MoreFunctionDialogV2 mDialogV2;
    private DeviceWrapper mOperationDevice;
    private boolean mIsPlaying = false;

    private LinearLayoutManager mListLayoutManager;
    private DeviceListDecoration mDeviceListDecoration;

    private DevicePwdDialog mInputNewPwdDialog;
    private CommonTipDialog m4GRechargeTipDialog;
    private CommonTipDialog mBindCatDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private CommonTipDialog mFullConnectorDialog;
    private CommonTipDialog mLocationDialog;
    private CommonTipDialog mLoginAlertDialog;
    private CommonTipDialog mTipsDialog;

    private CountDownTimer mDeviceConnectTimer;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    private boolean mShouldRefresh;
    private boolean mShowFengKang;
    private IAD mAd;
    private PermissionDetector permissionDetector;

    private Map<String, FourGTipToRechargeDIalog> fourGTips;
    private Map<String, FourGTipToRechargeDIalog> otherFourGTips;

    private boolean isbind;

    private int mFromType;

    private final List<ViewCommand> mViewCommands = new ArrayList<>();
    private final DeviceListHelper mListHelper = new DeviceListHelper();
    private final Handler mHandler = new Handler();
    private final BroadcastReceiver mBroadcastReceiver = new DeviceBroadcastReceiver();
    private final BroadcastReceiver mSystemReceiver = new SystemBroadcastReceiver();

    /**
     * Sets up the helper, broadcast receivers, device callbacks and ad. mContext and the bound
     * views must already be available when this runs.
     */
    private void initData() {
        mListHelper.init(getActivity(), getChildFragmentManager(), mListViewListener);

        fourGTips = new HashMap<>();
        otherFourGTips = new HashMap<>();

        IntentFilter filter = new IntentFilter();
        filter.addAction("START_CHANGING_HOME");
        filter.addAction("DEVICE_OPTION_CHANGED");
        filter.addAction("LIST_THUMB_CHANGED");
        filter.addAction("GROUP_THUMB_CHANGED");
        filter.addAction("CLOUD_STATE_CHANGED");
        filter.addAction("DEVICE_WIFI_CHANGED");
        // Local broadcasts carry in-app list and device changes, and system broadcasts carry
        // connectivity and screen events. Both receivers are unregistered in onDestroy, so
        // initData must run only once per fragment instance.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mSystemReceiver, intentFilter);

        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();

        if (!list.isEmpty()) {
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
                // The search bar appears only outside both ODM styles and only when there are more
                // than 5 devices. For example, 6 devices show it and 5 do not.
                if(list.size() > 5){
                    mSearchDeviceLl.setVisibility(View.VISIBLE);
                }
            }
            for (DeviceWrapper wrapper : list) {
                // Every device already in the list gets the event callback here, so devices
                // present at start-up report their events to this page.
                wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            }
        }

        mDetectInterceptor = ProcessDetectHelper.getInterceptor();

        if (!HabitCache.enableCloudStore()) {
            CustomSwitchManager.getInstance().controlCustom(1);
        }

        mShowFengKang = JAODMManager.mJAODMManager.getJaMe().isFNKStyle();

        mAd = ADService.obtain(getContext(), ADTYPE.NATIVE);
    }

    /**
     * Builds the search box, refresh layout and recycler view. mListAdapter exists only after this
     * runs, and the focus listener depends on it.
     */
    private void initView() {
        mCancelSearchTv.setText(SrcStringManager.SRC_cancel);
        mSearchDevicesEt.setHint(SrcStringManager.SRC_search_device_name_ID);

        mSearchDevicesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时搜索
                handleSearchDevice(s.toString(), null, false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchDevicesEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancelSearchTv.setVisibility(View.VISIBLE);
                    mClearInputIv.setVisibility(View.VISIBLE);
                } else {
                    mCancelSearchTv.setVisibility(View.GONE);
                    mClearInputIv.setVisibility(View.GONE);
                    // When the search field loses focus, the main layout manager and adapter are
                    // reinstalled so the full list replaces any search view.
                    mDeviceRecyclerView.setLayoutManager(mListLayoutManager);
                    mDeviceRecyclerView.setAdapter(mListAdapter);
                }
                // The adapter receives the opposite of the field's focus state.
                mListAdapter.obtainFocus(!hasFocus);
            }
        });
        mRefreshLayout.setColorSchemeColors(mThemeColorId);
        mRefreshLayout.setOnRefreshListener(this);

        mDeviceListDecoration = new DeviceListDecoration(mContext);
        // The ODM different style uses a 2-column grid. Only the linear layout gets the divider
        // decoration and the leading EntryInfo row.
        mListLayoutManager = ListConstants.ODM_DIFFERENT_STYLE ? new GridLayoutManager(mContext, 2) : new LinearLayoutManager(mContext);

        if (ListConstants.ODM_DIFFERENT_STYLE) {
            mListAdapter = new DeviceChangeRecyclerAdapterV2(mContext, mListLayoutManager);
        } else if (ListConstants.ODM_STYLE) {
            mListAdapter = new DeviceRecyclerAdapterV3(mContext);
            mSearchDeviceLl.setVisibility(View.GONE);
        } else {
            mListAdapter = new DeviceRecyclerAdapterV2(mContext);
        }
        mListAdapter.setOnItemChangedListener(mDeviceItemListener);
        mListAdapter.setLocalMode(OpenAPIManager.getInstance().isLocalMode());

        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            // Adds an EntryInfo item to the adapter's data before any devices are loaded.
            mListAdapter.mData.add(new EntryInfo());
        }
        // In local mode with login forbidden by the ODM configuration, disabled items are hidden.
        // Each level of the configuration is checked for null before it is read.
        if (OpenAPIManager.getInstance().isLocalMode() && mODMManager.getJaLoginRegisterForgot() != null) {
            if (mODMManager.getJaLoginRegisterForgot().getLogin() != null) {
                if (mODMManager.getJaLoginRegisterForgot().getLogin().isForbiddenLoginMode()) {
                    mListAdapter.setShowDisableItem(false);
                }
            }
        }

        mDeviceRecyclerView.setLayoutManager(mListLayoutManager);
        mDeviceRecyclerView.setHasFixedSize(true);
        mDeviceRecyclerView.setItemAnimator(null);
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            mDeviceRecyclerView.addItemDecoration(mDeviceListDecoration);
        }
        mDeviceRecyclerView.setAdapter(mListAdapter);
        mDeviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // mContext is cast to Activity here, and scroll events arriving after that
                // activity is destroyed are ignored.
                if (((Activity) mContext).isDestroyed()) return;

                if (ListConstants.ODM_STYLE) {
                    //判断视图是否已经到达顶部
                    int top = 0;
                    if (recyclerView != null && recyclerView.getChildCount() != 0) {
                        top = recyclerView.getChildAt(0).getTop();
                    }

                    // In the ODM style, pull-to-refresh is usable only while the list is at its
                    // very top. Away from the top, any running spinner is stopped and the listener
                    // detached, and both are restored once the list is back at the top.
                    boolean enable = top >= 0 && recyclerView != null && !recyclerView.canScrollVertically(-1);
                    if (!enable) {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        mRefreshLayout.setOnRefreshListener(null);
                    } else {
                        mRefreshLayout.setOnRefreshListener(DeviceListFragmentV2.this);
                    }
                    mRefreshLayout.setEnabled(enable);
                }

                Log.d("DeviceListFragmentV21", "onScrollStateChanged: " + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with((Context) mContext).resumeRequests();
                        // 延迟关联Device
                        if (mLastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            mHandler.removeCallbacks(mAttachRunnable);
                            mHandler.postDelayed(mAttachRunnable, 800);
                        }
                        // mLastScrollState is updated only on idle and settling, so a drag leaves
                        // the previous value in place.
                        mLastScrollState = newState;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Image loading is paused during a fling and resumed on idle, so
                        // thumbnails are not decoded for rows that scroll past.
                        Glide.with((Context) mContext).pauseRequests();
                        mLastScrollState = newState;
                        break;
                }

                // Any scroll that is not idle hides the keyboard while the search field has focus.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSearchDevicesEt.isFocused()) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                        }
                    }
                }
            }
        });

        if (ListConstants.ODM_DIFFERENT_STYLE) {
            // 10 dp margins are applied to the grid on the left, top and right, with none at the
            // bottom.
            int margin = (int) DisplayUtil.dip2px(mContext, 10);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mDeviceRecyclerView.getLayoutParams();
            layoutParams1.setMargins(margin, margin, margin, 0);
            mDeviceRecyclerView.setLayoutParams(layoutParams1);
        }

        if (ListConstants.ODM_STYLE) {
            itemTeachTv.getPaint().setUnderlineText(true);
            itemTeachTv.getPaint().setDither(true);
            itemTeachTv.getPaint().setAntiAlias(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("DeviceListFragmentV21", "setUserVisibleHint v:" + isVisibleToUser + " r:" + isResumed());
        // Activation needs the page to be both visible and resumed. If it becomes visible before
        // it resumes, onResume performs the activation instead, so whichever event comes second
        // triggers it.
        if (isVisibleToUser && isResumed()) {
            active();
        } else {
            mListHelper.onActiveChanged(false);
        }
    }

    /**
     * Replays the view commands queued while the page was inactive, then empties the queue so each
     * one is shown only once. Type 8 is replayed as alert kind 7, type 11 maps result 1 to kind 6
     * and anything else to kind 7, types 9 and 10 pass their own type, and 20 and 21 share one
     * dialog with a flag set only for 21.
     */
    private void active() {
        mListHelper.onActiveChanged(true);

        // Replay the view commands that were queued while the page was inactive
        for (ViewCommand command : mViewCommands) {
            if (command.type == 5) {
                showEnableMotionDialog((String) command.extras[0], (String) command.extras[1], (Boolean) command.extras[2]);
            } else if (command.type == 6) {
                showPromotionCloudDialog(command.wrapper, (GoodsInfo) command.extras[0]);
            } else if (command.type == 9) {
                showCloudAlertDialog(command.wrapper, command.channel, command.type);
            } else if (command.type == 10) {
                showCloudAlertDialog(command.wrapper, command.channel, command.type);
            } else if (command.type == 20 || command.type == 21) {
                showFourGDialog(command, command.type == 21);
            } else if (command.type == 26) {
                showUsingOtherLTECard(command.wrapper);
            } else if (command.type == 8) {
                showCloudAlertDialog(command.wrapper, command.channel, 7);
            } else if (command.type == 11) {
                showCloudAlertDialog(command.wrapper, 0, command.result == 1 ? 6 : 7);
            } else if (command.type == 7) {
                refreshDeviceOptions(command.wrapper);
            }
        }
        mViewCommands.clear();
    }

    @Override
    public void onNewIntent(Intent data) {

        mFromType = data.getIntExtra("from", 0);
        int action = data.getIntExtra("action", -1);
        boolean result = data.getBooleanExtra("result", false);

        if (mShowFengKang) {
            int odmAddDevice = data.getIntExtra("odm_app", -1);
            int odmAddType = UserCache.getInstance().getOdmAddType();
            if (odmAddDevice == 1) {
                // The add-success prompt is shown only when the intent marks the add as coming
                // from the ODM app (1) and the cached add type is 4.
                if (odmAddType == 4) {
                    showPromptDialog(getSourceString(SrcStringManager.SRC_adddevice_added),
                            getSourceString(SrcStringManager.SRC_addevice_add_success_prompt));
                }
            }
        }
        if (mFromType == 1) {
            if (result) {
                mListHelper.reset();
                int contentId = data.getIntExtra("toast_content_id", 0);
                // The toast id defaults to 0, which means no toast is shown.
                if (contentId > 0) {
                    showImageToast(R.mipmap.icon_add_succeed_white, contentId);
                }

                // After a successful add, the list returns to the top and the search is cleared
                // before reloading, so the new device is not hidden by a filter.
                mDeviceRecyclerView.scrollToPosition(0);
                mSearchDevicesEt.setText("");
                mSearchDevicesEt.clearFocus();
                refreshList(true);
            }
        } else if (mFromType == 9) {
            if (result) {
                mSearchDevicesEt.setText("");
                mSearchDevicesEt.clearFocus();
                refreshList(true);
            }
        } else if (mFromType == 2) {
            // Actions 0 and 2 reload the whole list. Any other action disconnects the device that
            // was last operated on, if there is one.
            if (action == 0 || action == 2) {
                refreshList(true);
            } else if (mOperationDevice != null) {
                if (mOperationDevice.isGateway()) {
                    // For a gateway, only the first queued type-7 command is dropped before the
                    // device is disconnected. The loop stops right after the removal, so the index
                    // never runs past the changed list.
                    for (int i = 0; i < mViewCommands.size(); i++) {
                        ViewCommand command = mViewCommands.get(i);
                        if (command.type == 7) {
                            mViewCommands.remove(command);
                            break;
                        }
                    }
                }

                mOperationDevice.getDevice().disconnect();
            }
        } else if (mFromType == 8) {
            String url = data.getStringExtra("share_url");
            boolean isPermanence = data.getBooleanExtra("share_forever_share", false);
            long validTime = data.getLongExtra("share_valid_time", 0);

            // This branch expects mOperationDevice to have been set before the share screen
            // returned.
            showShareDialog(mOperationDevice.getInfo().getEseeid(), mOperationDevice.getInfo().getNickname(), url, isPermanence, validTime);
        } else if(mFromType == 10){
            if (result) {
                if (mListAdapter != null) {
                    //根据设备名称排列后更新图标
                    mListAdapter.notifyItem(mOperationDevice);
                }
            }
        } else if (mFromType == 25) {
            if (result) {
                refreshDeviceOptions(mOperationDevice);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Returning to this page resets the playing flag.
        mIsPlaying = false;
        if (getUserVisibleHint()) {
            active();
        }
        if (mShouldRefresh) {
            // A full refresh is requested only when no pull-to-refresh spinner is already running.
            refreshList(!mRefreshLayout.isRefreshing());
        }

        // 恢复目录读取
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }

        if (mAd != null) {
            mAd.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionDetector = new PermissionDetector();
        permissionDetector.setDetectListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        mListHelper.onActiveChanged(false);

        if (mAd != null) {
            mAd.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The bind state is saved on every stop, so it persists even if the fragment is destroyed
        // afterwards.
        UserCache.getInstance().setCatBindState(isbind);

        if (mAd != null) {
            mAd.onStop();
        }
    }

    @Override
    public void onDestroy() {
        mListHelper.destroy();
        // Drops the pending delayed attach and any other posted work so nothing runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        mContext.unregisterReceiver(mSystemReceiver);

        super.onDestroy();
        // Each open dialog is dismissed. Most references are then cleared so the dialogs do not
        // hold onto the destroyed view.
        if (mDialogV2 != null && mDialogV2.isShowing()) {
            mDialogV2.dismiss();
        }
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        if (mDeviceConnectTimer != null) {
            mDeviceConnectTimer.cancel();
            mDeviceConnectTimer = null;
        }
        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        if (mDeleteDialogV2 != null) {
            if (mDeleteDialogV2.isShowing()) {
                mDeleteDialogV2.dismiss();
            }
            mDeleteDialogV2 = null;
        }
        if (mBindCatDialog != null) {
            if (mBindCatDialog.isShowing()) {
                mBindCatDialog.dismiss();
            }
            mBindCatDialog = null;
        }
        if (mLocationDialog != null) {
            if (mLocationDialog.isShowing()) {
                mLocationDialog.dismiss();
            }
            mLocationDialog = null;
        }
        if (mFullConnectorDialog != null) {
            if (mFullConnectorDialog.isShowing()) {
                mFullConnectorDialog.dismiss();
            }
            mFullConnectorDialog = null;
        }
        if (mInputNewPwdDialog != null) {
            if (mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
            mInputNewPwdDialog = null;
        }
        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }

        if (mAd != null) {
            mAd.onDestroy();
        }
    }
}
