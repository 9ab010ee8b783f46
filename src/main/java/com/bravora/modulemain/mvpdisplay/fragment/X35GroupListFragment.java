/*
 * Shows the user's device groups as a pull-to-refresh list and turns row, top-bar and empty-view
 * clicks into presenter calls or navigation. init runs initData, initTopBar, initView and
 * initEvent in that order, and initView must create the adapter before initEvent attaches the item
 * listener and asks the presenter for data. The presenter answers through the IView callbacks,
 * chiefly handleListData, which swaps the adapter contents and toggles the empty view. A local
 * broadcast only sets a flag that onResume consumes. The scroll and layout listeners feed
 * handleChangeAlpha, which runs only between onResume and onPause.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35GroupListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.decoration.X35ListItemDecoration;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.listenner.OnItemChangedListener;
import com.bravora.modulemain.mvpdisplay.contact.X35GroupListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35GroupListPresenter;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备组合管理列表页面
 */
public class X35GroupListFragment extends BaseRefreshMVPFragment implements X35GroupListContact.IView {

    private static final String TAG = "X35GroupListFragment";

    @BindView(R2.id.list_rv)
    RecyclerView mListRv;
    @BindView(R2.id.no_device_view)
    NoDeviceEmptyView mNoDeviceView;
    @BindView(R2.id.top_bar_title)
    TextView mTopBarTitle;
    @BindView(R2.id.top_bar_right_icon)
    ImageView mTopBarRightIcon;
    @BindView(R2.id.top_bar)
    ViewGroup mTopBarContainer;
    @BindView(R2.id.root_srl)
    SmartRefreshLayout mRootSrl;

    /**
     * Created in initData; onDestroyView drops every pending callback and message on it and then
     * clears it.
     */
    private Handler mHandler;
    /**
     * Last value handed to scrollChange, kept between 0 and 1 by handleChangeAlpha and returned by
     * getAlpha; it starts at 0.
     */
    private float mAlpha;
    /**
     * True only between onResume and onPause; handleChangeAlpha does nothing while it is false.
     */
    private boolean mFocus;

    private X35GroupListAdapter mListAdapter;
    /**
     * Created lazily by showDeleteGroupDialog and reused for later deletes; onDestroyView
     * dismisses and nulls it so the next one is built with the current activity.
     */
    private CommonTipDialog mDeleteDialog;

    /**
     * Single presenter for the fragment's lifetime, handed to the base class in addPresenters.
     */
    private final X35GroupListContact.Presenter mPresenter = new X35GroupListPresenter();

    private final OnItemChangedListener mOnItemChangedListener = new OnItemChangedListener() {
        @Override
        public void onItemCheckChanged(View v, ListItemInfo itemInfo, int groupPosition, boolean newState, int id) {

        }

        @Override
        public void onItemAttach(ListItemInfo itemInfo, int groupPosition) {

        }

        @Override
        public void onChannelItemClicked(View v, ListItemInfo itemInfo, int groupPosition, int id, int channel) {

        }

        // Ids other than 1 to 5 fall through the switch and are ignored. The cases that cast
        // itemInfo need a DeviceWrapper row, otherwise the cast throws ClassCastException.
        @Override
        public void onItemClicked(View v, ListItemInfo itemInfo, int groupPosition, int id, Object...args) {
            switch (id) {
                // Ids 1 and 4 share the play path, and handleGroupPlay receives true only for 4.
                // changeBatteryBusy is called before the bundle is built, and a null bundle means
                // no screen is opened.
                case 1:
                case 4: // 播放组合
                    DeviceWrapper wrapper = (DeviceWrapper) itemInfo;
                    mPresenter.changeBatteryBusy(wrapper, true);
                    Bundle bundle = mPresenter.handleGroupPlay(wrapper, id == 4);
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/X35CommonDisplayActivity")
                                .with(bundle).navigation();
                    }
                    break;
                case 2: // 删除组合
                    showDeleteGroupDialog((DeviceWrapper) itemInfo);
                    break;
                case 3: // 编辑组合
                    // A null bundle from editGroup opens nothing.
                    Bundle editBundle = mPresenter.editGroup((DeviceWrapper) itemInfo);
                    if (editBundle != null) {
                        RouterUtil.build("/ModuleDevice/GroupNameInputActivity").with(editBundle).navigation();
                    }
                    break;
                case 5: // 添加组合
                    handleAddClick();
                    break;
            }

        }

        @Override
        public void onItemThirdAdClicked(ListItemInfo itemInfo, int groupPosition, int id) {

        }

        @Override
        public void onTextChange(ListItemInfo itemInfo, int groupPosition, int id, CharSequence text) {

        }
    };

    /**
     * Set by mBroadcastReceiver; onResume clears it and reloads once, so several removals while
     * the page is away cause a single request.
     */
    private boolean mNeedFreshList;
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            // DEVICE_REMOVED only raises a flag; the actual reload waits for onResume.
            if (action.equals("DEVICE_REMOVED")) {
                mNeedFreshList = true;
            }
        }
    };
    private ShareDeviceDialog mShareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_x35_group_list;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        // Order matters: initView creates mListAdapter, which initEvent needs before it attaches
        // the item listener, and the first data request is sent at the end of initEvent.
        super.init();
        initData();
        initTopBar();
        initView();
        initEvent();
    }

    private void initTopBar() {
        // Pushes the top bar down by the status bar height so it starts below the status bar; the
        // cast requires the bar's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopBarContainer.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        StatusBarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.device_top_color));

        mTopBarTitle.setText(getString(R.string.device_grouping));
        mTopBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });
    }

    /**
     * 处理添加按钮的点击逻辑
     */
    private void handleAddClick() {
        Intent intent = new Intent(requireContext(), GroupChannelSelectActivity.class);
        startActivity(intent);

        // The selection activity is started first; prepareAddGroup runs right after startActivity
        // returns, while the new activity is still only queued.
        mPresenter.prepareAddGroup();
    }

    private void initData() {
        mHandler = new Handler();
    }

    private void initView() {
        // A detached fragment skips all view setup and leaves mListAdapter null, which initEvent
        // and the data callbacks check for.
        if (getContext() == null) {
            return;
        }

        mRootSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                X35GroupListFragment.this.onRefresh();
            }
        });
        // Links presenter results to the SmartRefreshLayout: refreshComplete stops the header, and
        // showRefresh plays the header animation without calling the OnRefreshListener, so no
        // second request is fired.
        setRefreshCallback(new RefreshCallback() {

            @Override
            public void refreshComplete() {
                mRootSrl.finishRefresh();
            }

            @Override
            public void showRefresh() {
                // Skipped while a refresh is already running so the animation is not restarted.
                if (!mRootSrl.isRefreshing()) {
                    mRootSrl.autoRefreshAnimationOnly();
                }
            }

            @Override
            public void scrollChange(float value) {
            }
        });

        mNoDeviceView.setStyle(2);
        mNoDeviceView.getAddClickView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });

        mListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mListAdapter = new X35GroupListAdapter(getContext(), mODMStyle);
        mListRv.setAdapter(mListAdapter);
        // Item spacing of 14 dp; the second offset is 0 in the ODM style and minus 76 dp
        // otherwise, both converted with dip2px.
        mListRv.addItemDecoration(
                new X35ListItemDecoration((int) DisplayUtil.dip2px(getContext(), 14),
                        mODMStyle ?
                                0 :
                                - (int) DisplayUtil.dip2px(getContext(), 76)));
        // With change animations off, a row changed in place is redrawn without the default
        // cross-fade.
        if (mListRv.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // Before any data arrives the adapter holds one placeholder row of view type 18, plus a
        // header outside the ODM style.
        List<ListItemInfo> groupWrappers = new ArrayList<>();
        ListItemInfo info = new ListItemInfo();
        info.setViewType(18);
        groupWrappers.add(info);

        mListAdapter.updateListItems(groupWrappers);
        if (!mODMStyle) {
            mListAdapter.addHeaderView();
        }
    }

    private void setEmptyDeviceViewIsShow(boolean show) {
        // While the empty view shows, pull-to-refresh is disabled, so an empty page reloads only
        // through the paths that call requestListData directly.
        if (show) {
            mNoDeviceView.setVisibility(View.VISIBLE);
            mRootSrl.setEnabled(false);
        } else {
            mNoDeviceView.setVisibility(View.GONE);
            mRootSrl.setEnabled(true);
        }
    }

    private void initEvent() {
        // Null when initView returned early for lack of a context.
        if (mListAdapter != null) {
            mListAdapter.setOnItemChangedListener(mOnItemChangedListener);
        }

        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getContext() == null) {
                    return;
                }

                // Glide pauses image loads while a fling settles and resumes them once scrolling
                // stops; a finger drag leaves the current state as it is.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE : {// stop
                        Glide.with(getContext()).resumeRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING : {// settling
                        Glide.with(getContext()).pauseRequests();
                        break;
                    }
                    default: break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleChangeAlpha();
            }
        });

        // Runs after every layout pass, so the alpha is recomputed when content changes without
        // scrolling; a list of zero height is skipped.
        mListRv.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (mListRv != null && mListRv.getHeight() > 0) {
                handleChangeAlpha();
            }
        });

        if (getContext() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("DEVICE_REMOVED");
            // Registered here and unregistered in onDestroyView, so the receiver lives as long as
            // the view.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, intentFilter);
        }

        mPresenter.requestListData();
    }

    private void handleChangeAlpha() {
        // Returns at once while the page is not focused, so scroll and layout events between
        // onPause and onResume change nothing.
        if (mListRv != null && mListRv.getLayoutManager() != null && mFocus) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();

            // findFirstVisibleItemPosition gives -1 when no row is laid out.
            if (first <= -1) {
                return;
            }
            ListItemInfo info = mListAdapter.getItem(first);
            // A first row of view type 16 scales the value with scroll; any other first row forces
            // it to 1.
            if (info != null && info.getViewType() == 16) {
                View view = layoutManager.findViewByPosition(first);
                if (view != null && view.getHeight() > 0) {
                    int[] locations = new int[2];
                    view.getLocationInWindow(locations);

                    float newAlpha = 0f;
                    // The value grows with how far the row's top sits above the window top, scaled
                    // by 2.205 over the row height and capped at 1. Example: a 441 px row with its
                    // top at -100 gives 100 × 2.205 / 441 = 0.5, and at -200 it gives exactly 1; a
                    // top at or below 0 keeps 0.
                    if (locations[1] < 0) {
                        newAlpha = -locations[1] * 2.205f / view.getHeight();
                        if (newAlpha > 1) {
                            newAlpha = 1;
                        }
                    }

                    // Only a changed value is sent to scrollChange, so repeated layout passes at
                    // the same position produce no calls.
                    if (newAlpha != mAlpha) {
                        mAlpha = newAlpha;

                        if (mRefreshCallback != null) {
                            mRefreshCallback.scrollChange(newAlpha);
                        }
                    }
                }
            } else {
                if (1 != mAlpha) {
                    mAlpha = 1;

                    if (mRefreshCallback != null) {
                        mRefreshCallback.scrollChange(1);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // 注销广播
        if (getContext() != null) {
            // Undoes the registration made in initEvent; skipped if the fragment is already
            // detached.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroyView();
        if (mHandler != null) {
            // A null token removes every pending callback and message on the handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mDeleteDialog != null) {
            if (mDeleteDialog.isShowing()) {
                mDeleteDialog.dismiss();
            }
            mDeleteDialog = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent goes to the presenter after the base class has handled it.
        mPresenter.onNewIntent(intent);
    }

    @Override
    public void showToast(int toastRes) {
        // The four shorter overloads all funnel into the three-argument version, defaulting to a
        // short toast and gravity -1.
        showToast(getSourceString(toastRes));
    }

    @Override
    public void showToast(String toast) {
        showToast(toast, false);
    }

    @Override
    public void showToast(int toastRes, boolean isLongToast) {
        showToast(getSourceString(toastRes), isLongToast);
    }

    @Override
    public void showToast(String toast, boolean isLongToast) {
        showToast(toast, isLongToast, -1);
    }

    /**
     * 显示toast消息
     * @param toast toast内容
     * @param isLongToast 是否显示更长时间
     */
    @Override
    public void showToast(String toast, boolean isLongToast, int gravity) {
        // Null or empty text is dropped, as is any toast while the fragment has no context; the
        // last argument is 1 for a long toast and 0 for a short one.
        if (getContext() != null && !TextUtils.isEmpty(toast)) {
            if (isLongToast) {
                JAToast.show(getContext(), toast, gravity, 1);
            } else {
                JAToast.show(getContext(), toast, gravity, 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh lands here; the spinner stops when handleListData receives a non-local
        // result.
        mPresenter.requestListData();
    }

    @Override
    public float getAlpha() {
        // Last value computed by handleChangeAlpha, 0 before the first computation.
        return mAlpha;
    }

    @Override
    public void handleListData(List<DeviceWrapper> groupWrappers, boolean fromLocal) {
        // A local result (fromLocal true) leaves the refresh header running, so it stops only on a
        // non-local result.
        if (!fromLocal) {
            if (mRefreshCallback != null) {
                mRefreshCallback.refreshComplete();
            }
        }
        if (mListAdapter != null) {
            if (groupWrappers == null) {
                // A null list is treated as empty, which shows the empty view.
                groupWrappers = new ArrayList<>();
            }
            // DeviceWrapper is a ListItemInfo subtype, which this copy and the casts in
            // onItemClicked both rely on.
            List<ListItemInfo> newGroupWrappers = new ArrayList<>(groupWrappers);

            // 显示空设备页面
            if (CollectionUtils.isEmpty(groupWrappers)) {
                setEmptyDeviceViewIsShow(true);
            } else {
                setEmptyDeviceViewIsShow(false);
            }

            mListAdapter.updateListItems(newGroupWrappers);
        }
    }

    @Override
    public void handleGroupAdd() {
        // Plays the refresh header animation, then reloads; handleListData stops the animation
        // when a non-local result arrives.
        if (mRefreshCallback != null) {
            mRefreshCallback.showRefresh();
        }
        mPresenter.requestListData();
    }

    @Override
    public void handleGroupDelete(boolean isSuccess) {
        // On success the list reloads the same way as after an add; on failure only a toast is
        // shown and the list stays as it is.
        if (isSuccess) {
            // 再次刷新
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData();
        } else {
            showToast(SrcStringManager.SRC_devSetting_delete_toFail);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void refreshItem(DeviceWrapper deviceWrapper) {
        if (mListAdapter != null) {
            // Only the given row is updated, without a full list reload.
            mListAdapter.updateItem(deviceWrapper);
        }
    }

    @Override
    public void handleShareMessage(String deviceId, int transId, String nickname, String devicePwd, boolean isNewDev, long newVersion) {
        // 展示分享弹窗
        showShareDialog(deviceId, transId, nickname, devicePwd, isNewDev, newVersion);
    }

    /**
     * 显示删除组合的弹窗
     */
    private void showDeleteGroupDialog(DeviceWrapper deviceWrapper) {
        // No dialog can be built without a hosting activity, so the request is dropped.
        if (getActivity() == null) {
            return;
        }
        // On first use the dialog is shown before its texts are set; the isShowing check at the
        // end then skips a second show.
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonTipDialog(getActivity());
            mDeleteDialog.show();
            mDeleteDialog.mContentTv.setText(SrcStringManager.SRC_device_grouping_delete);
            mDeleteDialog.mConfirmBtn.setText(SrcStringManager.SRC_delete);
            mDeleteDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        // The listener is replaced on every call, so confirm deletes the group passed in this call
        // rather than the one from the first call.
        mDeleteDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                mPresenter.deleteGroup(deviceWrapper);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean b) {

            }
        });
        if (!mDeleteDialog.isShowing()) {
            mDeleteDialog.show();
        }
    }

    /**
     * 分享弹框
     */
    private void showShareDialog(String deviceId, int transId, String nickname,
                                 String devicePwd, boolean isNewDev, long newVersion) {
        if (getActivity() == null) {
            return;
        }
        // Built once and reused; its click listener only sets the intercept flag of
        // ProcessDetectHelper's interceptor, and only when one is present.
        if (mShareDialog == null) {
            mShareDialog = new ShareDeviceDialog(getActivity());
            mShareDialog.setClickListener(() -> {
                ProcessDetectHelper.DetectInterceptor interceptor = ProcessDetectHelper.getInterceptor();
                if (interceptor != null) {
                    interceptor.setInterceptFlag(true, 0);
                }
            });
        }
        // The password and version data are applied before show(), while the ID, name and
        // permission are set after it.
        mShareDialog.update(devicePwd, isNewDev, newVersion);
        mShareDialog.show();
        mShareDialog.updateDeviceID(deviceId);
        mShareDialog.updateDeviceName(nickname);
        mShareDialog.updatePermission(transId);
    }

    private String getClassName() {
        // This takes the last segment of the fully qualified name. For example,
        // "com.bravora.modulemain.mvpdisplay.fragment.X35GroupListFragment" becomes
        // "X35GroupListFragment". It is used as the page key for the view log in onResume/onPause.
        String[] simpleNames = getClass().getName().split("\\.");
        return simpleNames[simpleNames.length - 1];
    }

    @Override
    public void onResume() {
        super.onResume();
        mFocus = true;
        // Records the page as entered under its simple class name; onPause records the matching
        // exit.
        GlobalPVStsLog.getInstance().save(getClassName(), true);
        // mFocus is set first because handleChangeAlpha does nothing without it.
        handleChangeAlpha();

        // A device removed while the page was away triggers one reload here.
        if (mNeedFreshList) {
            mNeedFreshList = false;
            mPresenter.requestListData();
        }

        // Status bar colour and light mode are applied on every resume, so they return after
        // another screen changed them.
        StatusBarUtils.setStatusBarColor(getActivity(),getResources().getColor(R.color.device_top_color));
        StatusBarUtils.setLightMode(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops alpha updates until the next onResume.
        mFocus = false;
        GlobalPVStsLog.getInstance().save(getClassName(), false);
    }
}
