/*
 * Shows demo videos grouped by section in a pull-to-refresh list. It asks the presenter for data
 * and rebuilds the adapter from the map the presenter returns. Item taps go to the presenter,
 * which answers through the IView callbacks below: play with the system player, open the in-app
 * display screen through the router, or ask for storage permission. When the activity opens the
 * system player or the permission settings page, it raises the detect interceptor's flag. That
 * flag is lowered again in onActivityResult, or in onResume when the interceptor still reports
 * interception. The first load happens on resume, and only while the list is empty.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.decoration.DemoDeviceDecoration;
import com.bravora.modulemain.mvpdisplay.contact.X35DemoCentreContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DemoCentrePresenter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Map;

/**
 * 演示中心
 */
public class X35DemoCentreActivity extends BaseMVPActivity implements X35DemoCentreContact.IView, SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "X35DemoCentreActivity";

    @BindView(R2.id.common_title_bg_fl)
    FrameLayout mTitleBgFl;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.recycler_view)
    RecyclerView mDemoRecycler;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the view binding made in init; onDestroy releases it and sets it to null so it is
     * never unbound twice.
     */
    private Unbinder mUnbinder;

    /**
     * 适配器
     */
    private DemoCenterRecyclerAdapter mAdapter;

    /**
     * Created with the activity and handed to the base class through addToPresenters in
     * addPresenters; every view event that needs data or a playback decision goes through it.
     */
    private final X35DemoCentreContact.Presenter mPresenter
            = new X35DemoCentrePresenter();

    /**
     * Built lazily on the first missing-permission callback and reused after that; onDestroy
     * dismisses it if it is showing, then drops it.
     */
    private AlertDialog mSDWriteDialog;

    /**
     * 检测拦截器
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    @Override
    protected int getLayoutId() {
        return R.layout.main_x35_demo_centre;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        // Binding has to run before initView, because initView dereferences the bound fields; in
        // the other order the first setColorSchemeColors call would throw a NullPointerException.
        mUnbinder = ButterKnife.bind(this);
        initView();
        // The interceptor may be null, so every later use of it is guarded by a null check.
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.src_c1));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the activity as its listener at the end of this setup, so row taps
        // reach onItemClick and "more" taps reach onMoreClick.
        mAdapter = new DemoCenterRecyclerAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDemoRecycler.addItemDecoration(new DemoDeviceDecoration(this));
        mDemoRecycler.setLayoutManager(layoutManager);
        mDemoRecycler.setAdapter(mAdapter);
        mAdapter.setListener(this);

        mTitleTv.setText(SrcStringManager.SRC_me_Demo_center);
        mTitleBgFl.setBackgroundColor(Color.TRANSPARENT);
        mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));

        // The back icon is not one of the bound fields; findViewById returns null when the id is
        // missing from the layout, hence the check before tinting.
        ImageView backIv = findViewById(R.id.common_title_back_iv);
        if (backIv != null) {
            backIv.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        }

        // The status bar is only restyled when the utility reports it as enabled; otherwise the
        // window keeps its default insets and colour.
        if (StatusBarUtils.isStatusBarEnable(this)) {
            StatusBarUtils.setRootViewFitsSystemWindows(this, true);
            //设置状态栏透明
            StatusBarUtils.setTranslucentStatus(this);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_c4));
            //设置状态栏深色主题
            StatusBarUtils.setStatusBarDarkTheme(this, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lowers the flag raised when the system player or permission page was opened, but only
        // while the interceptor still says it would intercept.
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }

        // The list is loaded only while it is empty, so coming back from a player or permission
        // screen keeps the current rows; pull-to-refresh reloads regardless.
        if (mAdapter != null && mAdapter.getItemCount() == 0) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }

        if (mSDWriteDialog != null) {
            if (mSDWriteDialog.isShowing()) {
                mSDWriteDialog.dismiss();
            }
            mSDWriteDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results come back here with request code 1234 from playback screens or 1235 from the
        // "more" list; the presenter interprets them, and the intercept flag is lowered whatever
        // the code.
        mPresenter.onActivityResult(requestCode, resultCode, data);

        if (mDetectInterceptor != null) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onItemClick(View view, String section, DemosInfo info, int position) {
        // The choice of how to play is left to the presenter together with the tapped row's
        // section.
        mPresenter.playDemoWithSection(section, info);
    }

    @Override
    public void onMoreClick(View view, String videoType) {
        // The section type is passed under the key "video_type"; opening the screen with request
        // code 1235 brings its result back to onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("video_type", videoType);
        RouterUtil.build("/ModuleMain/ShowDemoCenterActivity")
                .with(bundle)
                .navigation(this, 1235);
    }

    @OnClick(R2.id.common_title_back_fl)
    public void clickBack(View view) {
        finish();
    }

    private void getData() {
        // The spinner is shown first and is turned off only in onNewDataCome.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.refreshData();
    }

    @Override
    public void onNewDataCome(Map<String, String> map) {
        // Returns early if data arrives before initView has created the adapter.
        if (mAdapter == null) {
            return;
        }
        // Old rows are cleared before the entries are added again, so a refresh replaces the list
        // instead of appending to it; a single notifyDataSetChanged afterwards redraws everything.
        mAdapter.clearData(false);

        // Adds one item per map entry, value first and key as the section. Row order follows the
        // iteration order of the map that was passed in.
        for (String key : map.keySet()) {
            mAdapter.ADDItem(map.get(key), key);
        }

        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshItem(DemosInfo info) {
        // The changed info is not used; the whole list is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean playVideoWithUrlUseSysPlayer(String url) {
        // 调用系统播放器播放
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // When no app resolves the intent, nothing is launched and false is returned so the caller
        // knows playback did not start.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1234);
            if (mDetectInterceptor != null) {
                // Raised after launch so the interceptor treats the switch to the external player
                // as expected; onActivityResult or onResume lowers it.
                mDetectInterceptor.setInterceptFlag(true, 0);
            }
            return true;
        } else {
            // 未找到支持播放的应用
            return false;
        }
    }

    @Override
    public void missWriteSDPermission() {
        //提示缺少读写内置sd卡权限
        showSDWriteDialog();
    }

    @Override
    public void playVideoWithBundle(Bundle bundle) {
        RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                .with(bundle)
                .navigation(this, 1234);
        // The warning toast comes after navigation and only when the active connection is mobile
        // data.
        if (NetworkUtil.isMobile(this)) {
            // 通知用户当前使用移动网络，可能会有流量消耗
            JAToast.show(this, this.getString(SrcStringManager.SRC_preview_data_consumption));
        }
    }

    /**
     * 权限请求提示弹窗
     */
    private void showSDWriteDialog() {
        // Created and styled only once; the text and colours are applied after the first show(),
        // and later calls just show it again.
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new AlertDialog(this);
            mSDWriteDialog.show();
            mSDWriteDialog.titleTv.setVisibility(View.VISIBLE);
            mSDWriteDialog.titleTv.setText(this.getString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.contentTv.setText(this.getString(SrcStringManager.SRC_access_readAndWrite_toWatch));
            mSDWriteDialog.contentTv.setTextColor(getResources().getColor(R.color.common_utils_black_40_transparent));
            // The size is passed in raw pixels because getDimensionPixelSize has already converted
            // the dimension.
            mSDWriteDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_13));
            mSDWriteDialog.confirmBtn.setText(this.getString(SrcStringManager.SRC_confirm));
            mSDWriteDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mSDWriteDialog.cancelBtn.setText(this.getString(SrcStringManager.SRC_cancel));
            mSDWriteDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mSDWriteDialog.setOnAlertDialogClickListener(view -> {
                // Only the positive button acts here; any other click does nothing in this
                // listener.
                if (view.getId() == CommonDialog.POSITIVE_ID) {
                    PermissionUtil.gotoPermissionPage(this);

                    // The flag is set after opening the settings page, so leaving for it is not
                    // intercepted; onResume lowers the flag on return.
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                }
            });
        }

        // On first creation the dialog is already showing from the show() above, so this only
        // re-shows a dialog that was later closed.
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }
}
