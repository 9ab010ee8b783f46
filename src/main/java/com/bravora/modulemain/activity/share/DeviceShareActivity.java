/*
 * Builds a screen where the user picks which device rights to grant and how long a share code
 * stays valid, then asks the share service for a QR code and opens X35MainActivity with the
 * result. onCreate finds the device by the "uid_key" extra and fills a list of setting rows. Row
 * clicks flip permission bits in mSharePermission or switch mCodeValidTime between custom-time and
 * always-valid, adding or removing the minutes row. A save click first checks the device's LTE
 * trial state, which may block sharing with a dialog. Otherwise it turns the choices into seconds
 * and requests the code; on success the URL, or its token wrapped in JSON, is routed onward.
 */
package com.bravora.modulemain.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.dialog.X35TopImgDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.adapter.X35SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.DeviceSharePermissionManager;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceShareActivity extends BaseActivity implements SettingItemRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "DeviceShareActivity";

    /**
     * Intent extra keys that gotoMain writes for X35MainActivity to read the share result.
     */
    public static final String EXTRA_SHARE_UID = "share_uid";
    public static final String EXTRA_SHARE_URL = "share_url";
    public static final String EXTRA_SHARE_VALID_TIME = "share_valid_time";
    public static final String EXTRA_FOREVER_SHARE = "share_forever_share";
    public static final String EXTRA_SHARE_PERMISSION = "share_permission";
    public final static String BUNDLE_DEVICE = "bundle_device";
    /**
     * Default share validity in minutes, used when no custom value is taken: 5 for normal devices
     * and 30 for LV devices, multiplied by 60 in onClickSave.
     */
    private static final int NORMAL_DEVICE_DEFAULT_SHARE_MINUTE = 5;
    private static final int LV_DEVICE_DEFAULT_SHARE_MINUTE = 30;

    /**
     * Rows for the two validity choices and the minutes entry row, kept so setSelectCodeValidTime
     * can find them by identity in the adapter data; all three stay null for LV devices.
     */
    private SettingItemInfo mCodeAlwaysInfo;
    private SettingItemInfo mCodeDIYInfo;
    private SettingItemInfo mCodeDIYEditInfo;


    @BindView(R2.id.recyclerView)
    JARecyclerView mRecyclerView;

    @BindView(R2.id.save_fl2)
    FrameLayout mSaveFl2;

    @BindView(R2.id.save_iv)
    ImageView mSaveIv;

    @BindView(R2.id.save_fl)
    FrameLayout mSaveFl;

    @BindView(R2.id.save_tv)
    TextView mSaveTv;

    private SettingItemRecyclerAdapter mAdapter;

    private DeviceWrapper mDeviceWrapper;

    private Dialog mLoadingDialog;

    private DeviceSharePermissionManager mSharePermission;

    /**
     * Created during field setup on the thread that builds the activity, so posted runnables run
     * on that looper.
     */
    private final Handler mHandler = new Handler();

    /**
     * Validity mode: 1 means custom time from mCodeDIYEditInfo (the start state, matching the
     * pre-checked custom row), 0 means always valid.
     */
    private int mCodeValidTime = 1;

    /**
     * When true, genCommonP2PShareQRCode sends only the URL's token in a small JSON string instead
     * of the full URL.
     */
    private boolean isSimpleCodeNew = false;
    private X35TopImgDialog mShareBlockDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_share_device);
        ButterKnife.bind(this);
        // With no matching device the activity closes at once, so every later method may assume
        // mDeviceWrapper is not null.
        String uid = getIntent().getStringExtra("uid_key");
        mDeviceWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mDeviceWrapper == null){
            finish();
            return;
        }
        initView();
        initData();
        updateUI();
        initLTEInfo();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_device_share));
        View backBtn =  findViewById(R.id.common_title_back_fl);
        //阿拉伯语模式旋转
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            backBtn.setRotation(180);
        }

        // Both adapters share the SettingItemRecyclerAdapter API, so the rest of the class handles
        // them the same way.
        mAdapter = ListConstants.X35_STYLE_ENABLED ? new X35SettingItemRecyclerAdapter(this) : new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Classic style draws dividers and padding on every row; the X35 style below instead gives
        // every row a 15dp left and right inset and restyles the title bar.
        if (! ListConstants.X35_STYLE_ENABLED) {
            mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
                @Override
                public boolean enableDivider(int i) {
                    return true;
                }

                @Override
                public boolean enablePadding(int i) {
                    return true;
                }
            }));
        } else {
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // dip2px converts 15dp to pixels for the current density, e.g. 45 px at a
                    // density of 3.
                    int dip15 = (int) DisplayUtil.dip2px(view.getContext(), 15);
                    outRect.left = dip15;
                    outRect.right = dip15;
                }
            });

            LinearLayout rootLl = findViewById(R.id.root_ll);
            rootLl.setBackgroundColor(getResources().getColor(R.color.src_c99));
            View titleBgFl = findViewById(R.id.common_title_bg_fl);
            if (titleBgFl != null) {
                titleBgFl.setBackgroundColor(0);
            }
            TextView titleTv = findViewById(R.id.common_title_tv);
            if (titleTv != null) {
                titleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            }
            ImageView backIv = findViewById(R.id.common_title_back_iv);
            if (backIv != null) {
                backIv.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            }
            Activity context = this;
            // When the status bar helpers are turned off the method returns here and skips only
            // the status bar styling; the inset and colors above are already applied.
            if (! StatusBarUtils.isStatusBarEnable(context)) {
                return;
            }
            StatusBarUtils.setRootViewFitsSystemWindows(context, true);
            StatusBarUtils.setTranslucentStatus(context);
            StatusBarUtils.setStatusBarColor(context, getResources().getColor(R.color.src_c99));

            StatusBarUtils.setStatusBarDarkTheme(this,true);
        }
    }

    private void initData() {
        mSharePermission = new DeviceSharePermissionManager();
        // 默认开启视频播放
        mSharePermission.setPermission(1);
        // Picks the dialog that matches the active style; it is shown while the QR code request is
        // running.
        mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(this) : new LoadingDialog(this);
        // Read once here and used later in genCommonP2PShareQRCode to pick the form of the share
        // payload.
        isSimpleCodeNew = JAODMManager.mJAODMManager.getJaAddDeviceKinds().isSimpleCode();
    }

    private void updateUI(){
        try {
            // Rows of type 0 are built from a title alone, type 2 rows carry a check icon that
            // onItemClick toggles, and the type 7 row holds the editable minutes.
            List<SettingItemInfo> list = new ArrayList<>();
            list.add(SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_rights),""));

            int itemType = 2;
            // Video preview starts checked and onItemClick ignores clicks on it, so the bit set in
            // initData stays on.
            SettingItemInfo item0 = SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_preview),"");
            item0.setSuccessIcon(true);
            list.add(item0);

            // Binocular devices get no playback row.
            if (!mDeviceWrapper.isBinocularDevice())
                list.add(SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_playback),""));

            // C-chip devices get no alarm push row; on binocular devices the row starts checked
            // with mask 16 enabled, and onItemClick blocks toggling it.
            if(!mDeviceWrapper.isCChipDevice()){
                SettingItemInfo item1 = SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_devicelist_alarm_push),"");
                if (mDeviceWrapper.isBinocularDevice()){
                    item1.setSuccessIcon(true);
                    mSharePermission.enable(1 << 4);
                }
                list.add(item1);
            }

            // NVR devices get no device-setting row.
            if (!mDeviceWrapper.isNVR())
                list.add(SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_device_setting),""));

            // LV devices skip the QR code validity group entirely and get a single linkvisual row
            // instead, so the three code rows remain null for them.
            if (!mDeviceWrapper.isLvDevice())
                list.add(SettingItemRecyclerAdapter.addItem(0, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_QR_code),""));

            if (!mDeviceWrapper.isLvDevice()){
                mCodeAlwaysInfo = SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Always_effective),"");
                list.add(mCodeAlwaysInfo);
                mCodeDIYInfo = SettingItemRecyclerAdapter.addItem(false, itemType, getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Custom_time),"");
                // Custom time starts checked to match mCodeValidTime's start value of 1.
                mCodeDIYInfo.setSuccessIcon(true);
                list.add(mCodeDIYInfo);
            }

            if (mDeviceWrapper.isLvDevice()){
                list.add(
                        SettingItemRecyclerAdapter.addItem(
                                0,
                                getSourceString(SrcStringManager.SRC_devicelist_share_linkvisual),"")
                );
            } else {
                String min = getResources().getString(SrcStringManager.SRC_min);
                String mn = getString(SrcStringManager.SRC_deviceSetting_videoBackup_startTimemn);
                // The minutes row's preset text is the plain "5" in X35 style; otherwise SRC_min
                // is formatted with 5, and if formatting throws the raw resource string is kept.
                if (ListConstants.X35_STYLE_ENABLED) {
                    min = String.valueOf(5);
                } else {
                    try {
                        min = String.format(min, NORMAL_DEVICE_DEFAULT_SHARE_MINUTE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The minutes entry row: title, empty subtitle, preset text min and unit text mn;
                // onClickSave reads its edit content.
                mCodeDIYEditInfo = SettingItemRecyclerAdapter.addItem(
                        7,
                        getSourceString(SrcStringManager.SRC_devicelist_share_equipment_valid_time),
                        "",
                        min,
                        mn
                );
                list.add(mCodeDIYEditInfo);
            }

            mAdapter.setItemData(list);

            // Classic style shows the arrow save button bound to save_fl2, X35 style the text
            // button bound to save_fl; both lead to onClickSave.
            if (!ListConstants.X35_STYLE_ENABLED) {
                mSaveFl2.setVisibility(View.VISIBLE);
                mSaveIv.setVisibility(View.VISIBLE);
                mSaveIv.setImageResource(ListConstants.ODM_STYLE ? R.mipmap.icon_setting_right_black : R.mipmap.icon_setting_right);
            } else {
                mSaveFl.setVisibility(View.VISIBLE);
                mSaveTv.setTextColor(getResources().getColor(R.color.src_c1));
                mSaveTv.setText(SrcStringManager.SRC_completion);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // On any exception while building, the whole list is rebuilt again on a later pass of
            // the handler's queue.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                }
            });
        }
    }

    @Override
    public void onItemClick(View itemView, SettingItemInfo itemInfo, int position) {
        // Rows are matched by comparing their titles with localized strings, so each row title
        // must be unique for the right branch to run.
        if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_preview)))
            return;

        if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_playback)))
            setItemInfoSelected(itemInfo, position);
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_device_setting))){
            setItemInfoSelected(itemInfo, position);
        }
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Always_effective))){
            // A validity choice only reacts when it is not already selected: Always only while
            // mode is 1, Custom only while mode is 0, so clicking the selected one does nothing.
            if (mCodeValidTime == 1)
                setSelectCodeValidTime(itemInfo);
        }
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Custom_time))){
            if (mCodeValidTime == 0)
                setSelectCodeValidTime(itemInfo);
        }
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_alarm_push))){
            // Alarm push stays fixed on binocular devices, where updateUI already enabled it.
            if (!mDeviceWrapper.isBinocularDevice())
                setItemInfoSelected(itemInfo, position);
        }
    }

    /**
     * Handles the classic save button and, through clickSave, the X35 one.
     */
    @OnClick(R2.id.save_fl2)
    void onClickSave(View view) {
        if (mDeviceWrapper == null) {
            return;
        }

        // 判断是否在试用期或有试用用量
        if (checkOnTrialStatus(false)) {
            showShareBlockDialog(mDeviceWrapper);
            return;
        }

        // Validity is sent in seconds; e.g. a normal device defaults to 5 * 60 = 300 and an LV
        // device to 30 * 60 = 1800.
        long shareValidTime = (mDeviceWrapper.isLvDevice() ? LV_DEVICE_DEFAULT_SHARE_MINUTE : NORMAL_DEVICE_DEFAULT_SHARE_MINUTE)* 60;
        // Mode 0 uses a fixed large value; otherwise the custom minutes are used when the field is
        // non-empty and at most 10 characters. The isLvDevice check comes first so
        // mCodeDIYEditInfo, null on LV devices, is never read for them.
        if (mCodeValidTime == 0)
            shareValidTime = 3153600000L;
        else if (!mDeviceWrapper.isLvDevice() && !TextUtils.isEmpty(mCodeDIYEditInfo.getEditContent().toString())
                && mCodeDIYEditInfo.getEditContent().toString().length() <= 10){
            try {
                // Entered minutes become seconds, e.g. "15" gives 900. A negative value returns
                // silently, zero shows a prompt and returns, and text that does not parse returns
                // after logging; in each case no request is made and no loading dialog is shown.
                shareValidTime = Long.valueOf(mCodeDIYEditInfo.getEditContent().toString()) * 60;
                if (shareValidTime < 0)
                    return;
                else if (shareValidTime == 0){
                    JAToast.show(this, SrcStringManager.SRC_devicelist_share_equipment_QR_code_prompt);
                    return;
                }
            } catch (Exception e){
                e.printStackTrace();
                return;
            }
        }
        final long finalShareValidTime = shareValidTime;
        mLoadingDialog.show();

        // Sends the access token, device UID, permission bitmask and validity seconds with a
        // second fixed number; the listener gets a status code, the parsed info and any
        // IOException.
        OpenAPIManager.getInstance().getShareController().getQRCode(UserCache.getInstance().getAccessToken(), mDeviceWrapper.getUID(),
                mSharePermission.getPermission(), finalShareValidTime, 2592000L, ShareQRCodeInfo.class,
                new JAResultListener<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer i, ShareQRCodeInfo baseInfo, IOException e) {
                        // A result that arrives after the activity began finishing is dropped.
                        if (isFinishing())
                            return;
                        // Status 1 means success and the next step is posted to the handler; -2
                        // shows the server's mapped error only when an error description is
                        // present; any other code shows a network error toast.
                        if (i == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingDialog.dismiss();
                                    genCommonP2PShareQRCode(baseInfo.getUrl(), finalShareValidTime);
                                }
                            });
                        } else if (i == -2){
                            mLoadingDialog.dismiss();
                            if (baseInfo.getError_description() != null)
                                JAToast.show(DeviceShareActivity.this, ServerErrorCodeToString.getBackString(DeviceShareActivity.this, baseInfo.getError()));
                        } else {
                            mLoadingDialog.dismiss();
                            JAToast.show(DeviceShareActivity.this,
                                    DeviceShareActivity.this.getSourceString(SrcStringManager.SRC_network_anomalies));
                        }
                    }
                });
    }

    /**
     * Opens X35MainActivity with the share UID, URL, validity seconds, whether the share is
     * forever (mode 0) and the permission mask; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
     * existing instance of it.
     */
    private void gotoMain(String url, long finalShareValidTime) {
        RouterUtil.build("/ModuleMain/X35MainActivity")
                .withString(DeviceShareActivity.EXTRA_SHARE_UID, mDeviceWrapper.getUID())
                .withString(DeviceShareActivity.EXTRA_SHARE_URL, url)
                .withLong(DeviceShareActivity.EXTRA_SHARE_VALID_TIME, finalShareValidTime)
                .withBoolean(DeviceShareActivity.EXTRA_FOREVER_SHARE,mCodeValidTime == 0)
                .withInt(DeviceShareActivity.EXTRA_SHARE_PERMISSION, mSharePermission.getPermission())
                .withInt("from", 8)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
    }

    private void genLvShareQRCode(String url, final long validTime) {
    }

    /**
     * Either passes the full URL, or in simple-code mode only the "token" query value as JSON,
     * e.g. "...?token=abc" becomes {"es":"abc"}; if parsing throws, the error is logged and no
     * navigation happens.
     */
    private void genCommonP2PShareQRCode(final String url, final long finalShareValidTime) {
        if (!isSimpleCodeNew) {
            gotoMain(url, finalShareValidTime);
        } else {
            try{
                String shortQRCode = Uri.parse(url).getQueryParameter("token");
                gotoMain("{\"es\":\""+shortQRCode+"\"}", finalShareValidTime);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles one permission row and its bit; masks per title are preview 1, playback 2, download
     * 4, device setting 8, alarm push 16, and a title matching none gives mask 0.
     */
    private void setItemInfoSelected(SettingItemInfo itemInfo, int position){
        int bitIndex = 0;
        if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_preview)))
            bitIndex = 1;
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_playback)))
            bitIndex = 1 << 1;
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_share_equipment_Video_download)))
            bitIndex = 1 << 2;
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_device_setting)))
            bitIndex = 1 << 3;
        else if (itemInfo.getTitle().equals(getSourceString(SrcStringManager.SRC_devicelist_alarm_push)))
            bitIndex = 1 << 4;
        // The icon is flipped first, so the new icon state decides whether the bit is set or
        // cleared, e.g. checking playback enables mask 2.
        itemInfo.setSuccessIcon(!itemInfo.isSuccessIcon());

        if (itemInfo.isSuccessIcon()){
            mSharePermission.enable(bitIndex);
        } else {
            mSharePermission.disable(bitIndex);
        }
        // Only this row is redrawn because the list layout does not change.
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Switches validity mode and reshapes the list: the minutes row exists only while custom time
     * is chosen.
     */
    private void setSelectCodeValidTime(SettingItemInfo itemInfo){
        // Going to always-valid unchecks the custom row and removes the minutes row.
        if (mCodeValidTime == 1){
            mCodeValidTime = 0;
            ((SettingItemInfo) mAdapter.getData().get(mAdapter.getData().indexOf(mCodeDIYInfo))).setSuccessIcon(false);
            mAdapter.removeItem(mAdapter.getData().indexOf(mCodeDIYEditInfo));
        }
        else {
            // Going back to custom time unchecks the always row and reinserts the minutes row just
            // below the custom row, which relies on mCodeDIYInfo still being in the adapter data.
            mCodeValidTime = 1;
            ((SettingItemInfo) mAdapter.getData().get(mAdapter.getData().indexOf(mCodeAlwaysInfo))).setSuccessIcon(false);
            mAdapter.addItem(mCodeDIYEditInfo, mAdapter.getData().indexOf(mCodeDIYInfo) + 1);
        }
        // The clicked row is checked last, then the whole list is refreshed since rows were added
        // or removed.
        itemInfo.setSuccessIcon(true);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack(){
        // Hides the keyboard left open by the minutes row before closing, using the list's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()){
            imm.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        }
        finish();
    }

    @OnClick(R2.id.save_fl)
    void clickSave(View view){
        onClickSave(view);
    }

    /**
     * Called once from onCreate; for LTE-capable devices whose package type is still -1 it asks
     * the device for mobile traffic data, and on result code 0 or 1 asks the LTE helper to
     * re-check package list changes.
     */
    private void initLTEInfo() {
        LTEAPI lte = mDeviceWrapper.getLTE();
        if (!lte.isSupport()) {
            // LTE设备不存在
            return;
        }

        if (lte.getPackageType() == -1) {
            // 还未获取过流量卡信息
            lte.checkMobileTraffic(new CommandResultListener() {

                @Override
                public void onCommandResult(String s, int i, int i1) {
                    if (i == 0 || i == 1) {
                        // 获取成功(已获取成功)
                        lte.judgePackageListChange(true, null);
                    }
                }
            },true);
        }
    }

    /**
     * Returns true when sharing should be blocked because the device is in a usage-count trial. It
     * returns false early with no LTE support, when trial handling does not apply, or when a
     * usable package exists after the trial.
     */
    private boolean checkOnTrialStatus(boolean needTrialPeriodCheck) {
        LTEAPI lte = mDeviceWrapper.getLTE();
        if (!lte.isSupport()){
            // 没有4G模块
            return false;
        }
        if (!shouldHandleDeviceOnTrialInfo()){
            return false;
        }
        if (lte.hasCanUsePackAfterOnTrial()) {
            // 插有监控专用卡或有购买的套餐
            return false;
        }

        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mDeviceWrapper);

        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        // IoT card counts take priority whenever their total is above zero; otherwise package
        // counts are used.
        int useCnt = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        boolean inUsageTime = false;
        boolean inUsageTrial = false;

        int totalTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        // A count-based trial wins over a time-based one: e.g. total 10 with 3 left gives
        // inUsageTrial true, while total 0 falls through to the time window check.
        if (totalTimes > 0) {
            inUsageTrial = useCnt > 0;
        } else if (stopTime > 0 && startTime > 0) {
            // stopTime is multiplied by 1000 to compare as milliseconds, so it is held in seconds;
            // both start and stop must be positive for the window to count.
            inUsageTime = System.currentTimeMillis() < stopTime * 1000;
        }
        // With needTrialPeriodCheck false, as onClickSave passes, only the count-based trial
        // blocks sharing; a device that is only inside its time window returns false.
        return needTrialPeriodCheck ? inUsageTime || inUsageTrial : inUsageTrial;
    }

    /**
     * Decides whether trial limits apply: the ODM feature must be on, a multi-net device must be
     * on Gsm, and an attached Options must report an ICCID.
     */
    private boolean shouldHandleDeviceOnTrialInfo() {
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }

        boolean hasLTE = true;
        Options options = mDeviceWrapper.getDevice().getOptions();

        boolean isAmericaVersion = false;
        boolean isNewAmerica = false;

        // Without options, or when options cannot say whether multi-net is supported, the last
        // cached multi-net style is used: any non-empty style means multi-net and "Gsm" means the
        // new kind.
        if (options == null || options.supportMultiNet() == null) {
            String multiNetStyle = mDeviceWrapper.getDisplay().getCache().getMultiNetStyle();

            isAmericaVersion = !TextUtils.isEmpty(multiNetStyle);
            isNewAmerica = "Gsm".equals(multiNetStyle);
        } else {
            isAmericaVersion = options.supportMultiNet() != null && options.supportMultiNet();
            isNewAmerica = isAmericaVersion && "Gsm".equals(options.getCurNetworkV2());

            // A fresh current network value is written to the display cache so the fallback branch
            // above has data next time.
            if (!TextUtils.isEmpty(options.getCurNetworkV2())) {
                mDeviceWrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2());
            }
            // If the current network is not Gsm, the configured network mode is checked as a
            // second source.
            if (isAmericaVersion && !isNewAmerica) {
                isNewAmerica = "Gsm".equals(options.getNetworkModeV2(false));
            }
        }

        // Multi-net devices that are not on Gsm are excluded from trial handling.
        if (isAmericaVersion && !isNewAmerica) {
            // 美版4G跳过，但是美版2g不跳过
            hasLTE = false;
        }

        // 如果判断不是2g，再验证下iccid
        if (hasLTE && options != null && TextUtils.isEmpty(options.getLTEICCID())) {
            // 如果未接流量卡，不走这里的判断逻辑
            hasLTE = false;
        }
        return hasLTE;
    }

    /**
     * Builds the blocking dialog once and reuses it; confirm opens the store and dismisses it only
     * if the activity is not finishing, and cancel adds no action of its own.
     */
    private void showShareBlockDialog(DeviceWrapper deviceWrapper) {
        if (mShareBlockDialog == null) {
            mShareBlockDialog = new X35TopImgDialog(this);
            mShareBlockDialog.setTopImgRes(com.bravora.modulesrc.R.mipmap.dialog_4g_share_block);


            mShareBlockDialog.setTitleString(getSourceString(SrcStringManager.SRC_devicesetting_unlock_purchas_plan));
            mShareBlockDialog.setDecString(getSourceString(SrcStringManager.SRC_devicesetting_free_cannot_used));

            mShareBlockDialog.setConfirmBtnString(getSourceString(SrcStringManager.SRC_playback_go_buy_cloud));
            mShareBlockDialog.setCancelBtnString(getSourceString(SrcStringManager.SRC_newbie_guide_text_1));

            mShareBlockDialog.setOnTopImgDialogListener(new X35TopImgDialog.OnTopImgDialogListener() {
                @Override
                public void onConfirmClick() {
                    if (!DeviceShareActivity.this.isFinishing()) {
                        gotoIOTStore(deviceWrapper);
                        if (mShareBlockDialog != null) {
                            mShareBlockDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onCancelClick() {
                }
            });
        }

        // Guards against showing the same dialog twice on repeated save clicks.
        if (!mShareBlockDialog.isShowing()) {
            mShareBlockDialog.show();
        }
    }

    /**
     * Opens the cloud store page for this device, passing an empty UID when the wrapper is null.
     */
    public void gotoIOTStore(DeviceWrapper deviceWrapper) {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", 22)
                .withString("uid_key",deviceWrapper == null ? "" : deviceWrapper.getUID())
                .navigation();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped before the base teardown.
        if (mShareBlockDialog != null) {
            if (mShareBlockDialog.isShowing()) {
                mShareBlockDialog.dismiss();
            }
            mShareBlockDialog = null;
        }
        super.onDestroy();
    }
}
