/*
 * Shows the user's device list as a pull-to-refresh RecyclerView and acts as the view half of an
 * MVP pair with X35DeviceListPresenter. The presenter delivers device lists, search results and
 * prompts through the IView callbacks below, and the fragment turns them into adapter updates,
 * dialogs, toasts and router navigation. User actions go back through mDeviceItemListener, which
 * dispatches on an integer click type and usually asks the presenter for a Bundle before starting
 * a screen. Lifecycle methods keep shared flags in step: mFocus mirrors resume and pause into the
 * presenter, mIsFirstPermissionTip gates the location and GPS prompts of the add-device flow, and
 * the interstitial flags decide when an ad is loaded or shown. init() must run initData before
 * initView and initEvent, because those use the Handler, PermissionDetector and adapter it
 * creates; onDestroyView undoes the registrations and dialogs.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.AbortVideoAdCloudDialog;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.CloudIntroduceDialog;
import com.bravora.modulemain.dialog.DeviceBelongDialog;
import com.bravora.modulemain.dialog.DeviceBindSuccessDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FreeCloudStorageDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.ReceiveAdCloudSuccessDialog;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.dialog.X35ListMoreDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;
import java.util.Map;
import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import butterknife.OnClick;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bravora.commonutils.cache.GlobalCache;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CloudStoragePackageDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.CheckPassword;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.CloseAppleContractHelpActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.decoration.X35ListItemDecoration;
import com.bravora.modulemain.dialog.CloudExpirePromptDialog;
import com.bravora.modulemain.dialog.DeviceQrCodeDialog;
import com.bravora.modulemain.dialog.FactoryPromotionCloudDialog;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.dialog.LteExpirePromptDialog;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.dialog.X35LteCardWaringDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.listenner.OnItemChangedListener;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGatewayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.http.log.ans.ADVideoClaimResultLogger;
import com.dalvafen.http.log.ans.Free4GTrafficCardLogger;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * Implements the contract's IView, so every overridden callback below is invoked by mPresenter;
 * many of them first check getActivity() or getContext() because presenter results can arrive
 * after the fragment has left the screen.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {
    private static final String TAG = "X35DeviceListFragment";

    /**
     * Static, so the value is shared by every instance and outlives view recreation. Click type 22
     * sets it to true, after which handleLoadSelfAdResult stops adding bottom self-ad rows; no
     * code in this class sets it back to false.
     */
    private static boolean mClose;

    @BindView(4387)
    FrameLayout mAdContainerFl;
    /**
     * Holds the colored no-result message of a search; onTextChange hides it as soon as the search
     * text becomes empty.
     */
    @BindView(5783)
    TextView mEmptyDataTv;
    @BindView(6922)
    RecyclerView mListRv;
    /**
     * Offline banner: handleNetworkChange shows it while there is no connection and hides it once
     * there is, and clickNetworkWarningClose hides it by hand until the next offline check.
     */
    @BindView(7302)
    FrameLayout mNetworkFl;
    /**
     * Shown only when a refresh returns no device at all; its add button starts the same
     * handleAddClick flow as the top-bar icon.
     */
    @BindView(7336)
    NoDeviceEmptyView mNoDeviceView;
    /**
     * Pull-to-refresh container. Its listener calls onRefresh, and the RefreshCallback set in
     * initView finishes the spinner or plays the refresh animation for the presenter callbacks.
     */
    @BindView(8067)
    SmartRefreshLayout mRootSrl;
    @BindView(8720)
    ViewGroup mTopBarContainer;
    @BindView(8723)
    ImageView mTopBarRightIcon;
    @BindView(8724)
    TextView mTopBarTitle;

    /**
     * Created in initView. Besides device wrappers it holds a placeholder row (view type 18), a
     * hint row (14), self-ad rows (10), native ad rows and, outside ODM style, a header row, so
     * adapter positions are not device indexes.
     */
    private X35DeviceListAdapter mListAdapter;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;
    private DeviceBindSuccessDialog mDeviceBindSuccessDialog;
    private X35DeviceEditDialog mEditDialog;
    private X35IOTOnTrialInfoDialog iotOnTrialInfoDialog;
    /**
     * Handler created in initData on the thread that runs init. It debounces network changes,
     * delays the visible-row scan after a fling and queues the loading dialog's show and hide.
     * onDestroyView clears it and sets it to null, so every user checks for null first.
     */
    private Handler mHandler;
    /**
     * Created lazily when the open-location dialog shows while location permission exists; used
     * only to add and remove mLocationListener.
     */
    private GPSUtil mGPSUtil;
    /**
     * Dialog fields are created on first use and then reused. onDestroyView dismisses most of them
     * and sets many back to null, so a new view builds fresh instances.
     */
    private DevicePwdDialog mInputNewPwdDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private DevicePwdDialog mPwdDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private FreeCloudStorageDialog mFreeCloudStorageDialog;
    private CommonTipDialog mCloudAlertDialog;
    private CloudIntroduceDialog mCloudIntroduceDialog;
    private CommonTipDialog mConnectWifiDialog;
    private CommonTipDialog mLoginAlertDialog;
    /**
     * Both interceptor fields receive ProcessDetectHelper.getInterceptor() in initData. Before
     * leaving for a browser, settings page, mail app or ad, the fragment calls
     * setInterceptFlag(true, code) with codes 0, 1 or -1, and onResume clears a pending flag with
     * setInterceptFlag(false, 0).
     */
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    private ProcessDetectHelper.DetectInterceptor mInterceptor;
    private CommonCheckDialog mAlarmDisableDialog;
    private CommonCheckDialog mFWUpgradeDialog;
    /**
     * Top-bar opacity from 0 to 1 computed by handleChangeAlpha and returned by getAlpha; only a
     * change of value is passed to the refresh callback's scrollChange.
     */
    private float mAlpha;
    /**
     * True between onResume and onPause and passed to the presenter through setFocus. It is saved
     * under the key ENABLE and restored in onCreate; handleChangeAlpha and show4GDeviceQrCode do
     * nothing while it is false.
     */
    private boolean mFocus;
    private CommonTipDialog mBindCatDialog;
    private PIRHintDialog mPairDialog;
    private AlertToast mImageToast;
    private DeviceBelongDialog mDeviceBelongDialog;
    private CommonTipDialog mPromptDialog;
    private AbortVideoAdCloudDialog mAbortVideoAdCloudDialog;
    /**
     * Created together with the open-location dialog; it is attached in that dialog's onShow and
     * removed in its onDismiss.
     */
    private LocationListener mLocationListener;
    private X35OpenFunctionDialog mOpenLocationDialog;
    private X35OpenFunctionDialog mRequestLocationDialog;
    private X35PermissionManagerDialog mLocationManagerDialog;
    /**
     * Shared busy indicator. The text it shows also acts as a marker: handleRefreshListData and
     * handleSearchListData compare it with the Setting up string to decide whether to scroll back
     * to the first row.
     */
    private X35LoadingDialog mLoadingDialog;
    private CommonTipDialog mAppleCloudContractTipsDialog;
    private CommonTipDialog mFullConnectorDialog;
    private ReceiveAdCloudSuccessDialog mReceiveAdCloudSuccessDialog;
    private CommonTipDialog mForceDismantleDialog;
    /**
     * Built on the first recharge click (type 23) and reused for later clicks with the clicked
     * device's data.
     */
    RechargeCenterDialog mRechargeDialog;
    /**
     * Global-layout listener that recomputes the alpha once the list has a height; onDestroyView
     * removes it and sets it to null.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private X35ListMoreDialog mListMoreDialog;
    private ShareDeviceDialog mShareDialog;
    /**
     * Created in initData. It receives the results of permission request 102 and reports agree,
     * reject or no-remind to the listener set in initEvent.
     */
    private PermissionDetector mPermissionDetector;
    /**
     * 插屏广告位
     */
    private IAD mInterstitialAd;
    /**
     * Reward video ad used by the active panel's look-reward button; obtained in initData and
     * paused in onPause.
     */
    private IAD mRewardAD;
    private CommonTipDialog m4GRechargeTipDialog;
    /**
     * One reusable dialog per device, keyed by getSerialID(): mFourGTips holds recharge prompts
     * and mOtherFourGTips the other-card prompts. onDestroyView clears and nulls both, after which
     * showFourGDialog returns at once.
     */
    private Map<String, CommonCheckDialog> mFourGTips;
    private Map<String, CommonCheckDialog> mOtherFourGTips;
    /**
     * Shared by remindDevCanTryAdCloud, showActivePanel and showDeviceAdCloudResult, which set or
     * read the device the panel currently refers to.
     */
    private ActivePanelDialog mActivePanelDialog;
    /**
     * Registered on LocalBroadcastManager in initData for ACTIVE_PANEL_ENTRY_CLICK and
     * unregistered at the end of onDestroyView.
     */
    private ActivePanelBroadcastReceiver mActivePanelReceiver;
    /**
     * Registered on the fragment's context in initEvent and unregistered in onDestroyView with the
     * same context.
     */
    private NetworkBroadcastReceiver mNetworkReceiver;
    /**
     * 是否启用odm_yishunxiang皮肤风格
     */
    private boolean odmYiShunXiangStyle = false;
    /**
     * 标记插屏广告最近一次关闭的时间点
     */
    private long mInterstitialClosedTime = 0;
    /**
     * Starts true. onPause sets it to false and only isGroupSkip(true) sets it back, so onResume
     * reloads native ads after any pause that was not followed by such a call.
     */
    private boolean isGroupSkip = true;
    /**
     * Guards the add-device prompts. While true, a missing location permission or a disabled GPS
     * shows a dialog and the flag drops to false, so when that dialog calls handleAddClick again
     * the flow continues past the check instead of asking again. onStop, onResume and the
     * permission callbacks set it back.
     */
    private boolean mIsFirstPermissionTip = true;

    ///////////////////////////////////////////////////////////////////////////
    // 插屏广告选择策略区
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 插屏（黑屏广告）的策略1：当天为节假日
     */
    private static final int INTER_AD_STRATEGY_HOLIDAYS = 1;
    /**
     * 插屏（黑屏广告）的策略2：根据用户行为
     */
    private static final int INTER_AD_STRATEGY_USER_BEHAVIOR = 2;
    private static final int SHOW_SEARCH_WHEN_DEVICE_COUNT = 8;
    private static final int SHOW_BOTTOM_SELF_AD_WHEN_COUNT = 1;
    private static final int SHOW_TOP_SELF_AD_WHEN_COUNT = 3;

    ///////////////////////////////////////////////////////////////////////////
    // 网络变化监听器
    ///////////////////////////////////////////////////////////////////////////

    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The native transfer layer is reset at once on every connectivity broadcast, but the
            // UI update is deferred: removing and reposting NetworkRunnable with a 4000 ms delay
            // turns a burst, for example broadcasts at 0 s, 1 s and 2 s, into one
            // handleNetworkChange call at 6 s.
            String action = intent.getAction();
            // A broadcast without an action is ignored.
            if (action == null) return;
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                JAConnectorV2.nativeResetTransfer();

                // After onDestroyView the handler is null; then only the native reset runs and the
                // banner is left as it is.
                if (null != mHandler) {
                    // 合并短时间内的多次网络变化
                    mHandler.removeCallbacks(NetworkRunnable);
                    mHandler.postDelayed(NetworkRunnable, 4000L);
                }
            }
        }
    }

    /**
     * Runs after the debounce delay; the isAdded and context checks skip the UI work if the
     * fragment was detached while the delay ran.
     */
    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && getContext() != null) {
                handleNetworkChange();
            }
        }
    };

    /**
     * Receives the local ACTIVE_PANEL_ENTRY_CLICK broadcast, which remindDevCanTryAdCloud's
     * receive button sends from this same fragment, and opens the active panel with the
     * Entrancename extra as the log label.
     */
    private class ActivePanelBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLICK", action)) {
                // 点击了活动面板入口
                showActivePanel(intent.getStringExtra("Entrancename"));
            }
        }
    }

    /**
     * Created with the fragment and handed to the base class in addPresenters; every IView
     * callback of this class is called by it.
     */
    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    // 处理当前可见的列表项：设备交给 presenter，广告项触发加载原生广告
    private final Runnable mAttachRunnable = new Runnable() {
        @Override
        public void run() {
            // The scan runs 800 ms after a fling stops, so the fragment or its list may be gone by
            // then; these checks stop it touching a detached view.
            if (getContext() != null && getActivity() != null && !isDetached()
                    && mListRv.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int position = first; position <= last; position++) {
                    ListItemInfo item = mListAdapter.getItem(position);
                    if (item != null) {
                        if (item instanceof DeviceWrapper) {
                            // Same dispatch as onItemAttach: device rows go to the presenter's
                            // attach handling and native ad rows ask the adapter to load.
                            mPresenter.handleAttachList((DeviceWrapper) item);
                        } else if (item instanceof NativeAdInfo) {
                            // Any native ad row in the visible range triggers the adapter's load
                            // for the whole RecyclerView, so several visible ad rows mean several
                            // calls.
                            mListAdapter.performLoadNativeAd(mListRv);
                        }
                    }
                }
            }
        }
    };

    /**
     * Single listener set on the adapter in initEvent. It converts row events into presenter calls
     * and screen starts; the type codes of onItemClicked come from the adapter.
     */
    private final OnItemChangedListener mDeviceItemListener = new OnItemChangedListener() {
        @Override
        public void onItemAttach(ListItemInfo info, int viewType) {
            // Skipped while Glide requests are paused, which initEvent does during a fling; the
            // delayed mAttachRunnable then handles the rows that became visible meanwhile.
            if (getContext() != null && !Glide.with(getContext()).isPaused()) {
                if (info instanceof DeviceWrapper) {
                    mPresenter.handleAttachList((DeviceWrapper) info);
                } else if (info instanceof NativeAdInfo) {
                    mListAdapter.performLoadNativeAd(mListRv);
                }
            }
        }

        @Override
        public void onItemClicked(View clickView, ListItemInfo info, int position, int type, Object... output) {
            // Rows of a device being removed ignore clicks; non-device rows such as ads pass this
            // check whatever their removing state.
            if (!(info instanceof DeviceWrapper) || !info.isRemoving()) {
                // type is the adapter's click code. Most cases cast info to DeviceWrapper
                // directly, so those codes are expected only from device rows.
                switch (type) {
                    case 8:// 设备设置
                        DeviceWrapper settingDev = (DeviceWrapper) info;
                        // A null bundle from the presenter leaves the click without navigation;
                        // otherwise handleSettingDev picks the settings screen by device kind.
                        Bundle bundle = mPresenter.handleDevSetting(settingDev);
                        if (bundle != null) {
                            handleSettingDev(bundle, settingDev);
                        }
                        break;
                    case 2:// 更多菜单
                        showMoreMenu((DeviceWrapper) info);
                        break;
                    case 1:// 自有广告点击，非广告项时进入播放
                        // View type 10 marks a self-ad row and output[0] carries the clicked
                        // banner entry. Any other row skips this block and, after
                        // tryToLoadInterAd(true), continues into case 7 because no break follows.
                        if (10 == info.getViewType() && output.length > 0) {
                            ADInfo.DataBean dataBean = (ADInfo.DataBean) output[0];
                            Bundle adBundle = mPresenter.handleSelfAd((ADInfo) info, dataBean);
                            if (adBundle != null) {
                                // from selects the target: 29 opens feedback with the
                                // product-suggestion extras, 36 opens a mail app chooser, any
                                // other positive value opens the cloud store, and 0 or a missing
                                // key opens the network map.
                                int from = adBundle.getInt("from", 0);
                                if (from > 0) {
                                    if (from == 29) {
                                        Intent intent = new Intent(requireContext(), HelpAndFeedBackActivity.class);
                                        intent.putExtra("newhelpandfeedback", false);
                                        intent.putExtra("product_suggest", true);
                                        startActivity(intent);
                                    } else if (from == 36) {
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:" +
                                                JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().getEmail()));
                                        startActivity(Intent.createChooser(intent, "请选择邮件类型应用"));
                                        // 手动拦截广告回来的detect
                                        if (mInterceptor != null) {
                                            mInterceptor.setInterceptFlag(true, 1);
                                        }
                                    } else {
                                        // The top-banner referral tag is added to the presenter's
                                        // bundle before routing, so the store can tell where the
                                        // visit came from.
                                        adBundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_TOP_BANNER.referTag);
                                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                                .with(adBundle)
                                                .navigation();
                                    }
                                } else {
                                    RouterUtil.navigation("/ModuleMain/NetWorkMapActivity");
                                }
                            }
                            break;
                        }
                        // A non-ad play click counts as a foreground page view for the
                        // interstitial strategy before the play flow of case 7 runs.
                        tryToLoadInterAd(true);
                    case 7:// 播放，7 为云端播放
                        DeviceWrapper playDev = (DeviceWrapper) info;
                        // type == 7 passes true for cloud playback; a play click arriving from
                        // case 1 passes false. Channel 0 is used in both cases.
                        Bundle playBundle = mPresenter.handleDevPlay(playDev, 0, type == 7);
                        if (playBundle != null) {
                            handlePlayDev(playBundle, playDev);
                        }
                        break;
                    case 5:// 分享设备
                        Bundle shareBundle = mPresenter.handleDevShare((DeviceWrapper) info);
                        if (shareBundle != null) {
                            handleShareDev(shareBundle);
                        }
                        break;
                    case 6:// 设备报警
                        Bundle alarmBundle = mPresenter.handleDevAlarm((DeviceWrapper) info);
                        if (alarmBundle != null) {
                            handleAlarmDev(alarmBundle);
                        }
                        break;
                    case 4:// 设备离线
                        DeviceWrapper wrapper = (DeviceWrapper) info;
                        Bundle offlineBundle = mPresenter.handleDevOffline(wrapper);
                        if (offlineBundle != null) {
                            // A non-zero from sends the user straight to the 4G card manager with
                            // the presenter's extras.
                            if (offlineBundle.getInt("from") != 0) {
                                startActivity(
                                        new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(offlineBundle));
                                break;
                            }

                            // A non-zero nick_dev_status builds the offline help dialog for this
                            // device on channel 0 and ends the case.
                            if (offlineBundle.getInt("nick_dev_status") != 0) {
                                X35DevOfflineHelpDialog helpDialog = new X35DevOfflineHelpDialog(getContext());
                                helpDialog.setDeviceWrapper(wrapper)
                                        .setChannel(0);
                                break;
                            }
                            // Otherwise the card manager is opened by class name with only the
                            // device uid and from 4, in place of the presenter's extras.
                            Bundle redirectBu = new Bundle();
                            redirectBu.putString("uid_key", wrapper.getUID());
                            redirectBu.putInt("from", 4);


                            Intent redirectIntent = new Intent();

                            redirectIntent.setClassName(getContext(), "com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity");
                            startActivity(redirectIntent.putExtras(redirectBu));
                        }
                        break;
                    case 9:// 视频服务，按设备类型进入对应设置页
                        DeviceWrapper serviceDev = (DeviceWrapper) info;
                        Bundle serviceBundle = mPresenter.handleDevVideoService(serviceDev);
                        if (serviceBundle != null) {
                            Class<?> settingClass;
                            // Same screen choice as handleSettingDev except that there is no isNVR
                            // test: after panorama or CChip and binocular, a device with a channel
                            // count other than 1 goes to the gateway screen and one with exactly 1
                            // to the single-device screen.
                            if (serviceDev.isPanoramaDev() || serviceDev.isCChipDevice()) {
                                settingClass = SingleSettingActivityV2.class;
                            } else if (serviceDev.isBinocularDevice()) {
                                settingClass = X35DevSettingBinocularActivity.class;
                            } else if (serviceDev.getChannelCount() != 1) {
                                settingClass = X35DevSettingGatewayActivity.class;
                            } else {
                                settingClass = X35DevSettingSingleActivity.class;
                            }
                            startActivity(new Intent(requireContext(), settingClass).putExtras(serviceBundle));
                        }
                        break;
                    case 22:
                        // Sets the static close flag, so handleLoadSelfAdResult adds no further
                        // bottom self ad in any instance.
                        X35DeviceListFragment.mClose = true;
                        break;
                    case 21:// 云视频
                        Bundle videoBundle = mPresenter.handleCloudVideo((DeviceWrapper) info, 0);
                        if (videoBundle != null) {
                            handleCloudVideoDev(videoBundle, (DeviceWrapper) info);
                        }
                        break;
                    case 14:// TF 卡修复
                        Bundle tfCardBundle = mPresenter.handleDevTfCardRepair((DeviceWrapper) info);
                        if (tfCardBundle != null) {
                            // from 23 is added to the presenter's bundle before the storage
                            // settings screen opens.
                            tfCardBundle.putInt("from", 23);
                            RouterUtil.build("/ModuleMain/X35DevSettingStorageActivity")
                                    .with(tfCardBundle)
                                    .navigation();
                        }
                        break;
                    case 16:// 场景列表
                        RouterUtil.navigation("/ModuleTuya/SceneListActivity");
                        break;
                    case 18:// 演示中心
                        RouterUtil.navigation("/ModuleMain/X35DemoCentreActivity");
                        break;
                    case 19:
                        // Returns to the main activity with from 27; FLAG_ACTIVITY_CLEAR_TOP
                        // removes the activities stacked above it.
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 27)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(requireContext());
                        break;
                    case 25:
                        // Logs a free-card click with code 1, then falls into case 15 because no
                        // break follows, so the cloud-service routing below runs too; inside it,
                        // type 25 adds its own referral tag.
                        uploadOnTrailInfoLog((DeviceWrapper) info, 1);
                    case 15:// 云服务
                        Bundle cloudServiceBundle = mPresenter.handleCloudService((DeviceWrapper) info);
                        if (cloudServiceBundle != null) {
                            // Route order: the ODM style flag is checked first and opens the 4G
                            // card manager; then from 24 opens the cloud store, 22 opens either
                            // the store or the recharge page, and any other value the 4G card
                            // manager.
                            int jumpFrom = cloudServiceBundle.getInt("from");
                            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                                startActivity(
                                        new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(cloudServiceBundle));
                            } else if (jumpFrom == 24) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .with(cloudServiceBundle)
                                        .navigation();
                            } else if (jumpFrom == 22) {
                                // An empty or missing recharge_url goes to the cloud store; a
                                // present one opens OfficialAccountRechargeActivity with the same
                                // bundle.
                                if (TextUtils.isEmpty(cloudServiceBundle.getString("recharge_url"))) {
                                    if (25 == type) {
                                        cloudServiceBundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_LIST_CARD.referTag);
                                    }

                                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                            .with(cloudServiceBundle)
                                            .navigation();
                                } else {
                                    startActivity(
                                            new Intent(requireContext(), OfficialAccountRechargeActivity.class)
                                            .putExtras(cloudServiceBundle));
                                }
                            } else {
                                startActivity(
                                        new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(cloudServiceBundle));
                            }
                        }
                        break;
                    case 26://云服务关于界面点击处理
                        showCloudIntroduceDialog((DeviceWrapper) info);
                        break;
                    case 23:// 充值
                        if (!(info instanceof DeviceWrapper)) {
                            break;
                        }
                        // The dialog is built once. Later clicks reuse that instance, set the
                        // recharge data of the clicked device again and call show().
                        if (mRechargeDialog == null) {
                            mRechargeDialog = new RechargeCenterDialog(getContext())
                                    .setData(mPresenter.handleDevRechargeNumber((DeviceWrapper) info));
                        } else {
                            mRechargeDialog.setData(mPresenter.handleDevRechargeNumber((DeviceWrapper) info));
                            mRechargeDialog.show();
                        }
                        break;
                    case 17:
                        startActivity(mPresenter.handleOnlineServices((DeviceWrapper) info));
                        break;
                    case 24:
                        DeviceWrapper cloudJumpWrapper = (DeviceWrapper) info;
                        // Logs a free-card click with code 2, then opens the card manager with
                        // from 20 and the device uid.
                        uploadOnTrailInfoLog(cloudJumpWrapper, 2);
                        RouterUtil.build("/ModuleMain/X35DevSetting4gCardManagerActivity")
                                .withInt("from", 20)
                                .withString("uid_key", cloudJumpWrapper.getUID())
                                .navigation();
                        break;
                    case 27:
                        // The presenter handles the cloud status click itself; the fragment only
                        // hears back through IView callbacks.
                        mPresenter.handleCloudStatusClick((DeviceWrapper) info);
                        break;
                    case 30:
                        // Each LTE warning code maps to one WaringType: 30 expired package, 28
                        // unknown card, 29 no data left, 31 card exception.
                        showLteWarningDialog(info, X35LteCardWaringDialog.WaringType.PACKAGE_EXPIRED);
                        break;
                    case 28:
                        showLteWarningDialog(info, X35LteCardWaringDialog.WaringType.LTE_UN_KNOW_CARD);
                        break;
                    case 29:
                        showLteWarningDialog(info, X35LteCardWaringDialog.WaringType.NO_FLOW);
                        break;
                    case 31:
                        showLteWarningDialog(info, X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION);
                        break;
                    default:
                        break;
                }
            }
        }

        // Builds the LTE warning dialog for a device row and ignores other items;
        // LTE_CARD_EXCEPTION uses the separate exception dialog class, every other type the
        // warning dialog with that type.
        private void showLteWarningDialog(ListItemInfo info, X35LteCardWaringDialog.WaringType wType) {
            if (info instanceof DeviceWrapper) {
                if (X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION.equals(wType)) {
                    new X35LteCardExceptionDialog(getContext(), (DeviceWrapper) info);
                } else {
                    new X35LteCardWaringDialog(wType, getContext(), (DeviceWrapper) info);
                }
            }
        }

        @Override
        public void onChannelItemClicked(View clickView, ListItemInfo info, int position, int channel, int type) {
            // Only type 10 is handled. The channel index goes to the presenter with the gateway
            // device, and a returned bundle opens the device code screen.
            if (type == 10) {
                Bundle bundle = mPresenter.handleGWChannelPair((DeviceWrapper) info, channel);

                if (bundle != null) {
                    handleGWChannelPairDev(bundle);
                }
            }
        }

        @Override
        public void onItemCheckChanged(View clickView, ListItemInfo info, int position, boolean isChecked, int type) {

        }

        @Override
        public void onItemThirdAdClicked(ListItemInfo info, int position, int advertType) {
            // A third-party ad click flags the detect interceptor with code 0, so the return from
            // the ad is marked.
            if (mDetectInterceptor != null) {
                mDetectInterceptor.setInterceptFlag(true, 0);
            }
        }

        @Override
        public void onTextChange(ListItemInfo info, int position, int type, CharSequence chars) {
            // Every change of the search field runs a presenter search with the whole text;
            // results return through handleSearchListData. Clearing the text also hides the
            // no-result message at once.
            mPresenter.searchDevWithContent(chars.toString());
            if (TextUtils.isEmpty(chars)) {
                mEmptyDataTv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * True until the first onPause. Both interstitial show paths check it, so no interstitial
     * appears on the first entry.
     */
    private boolean isFirstIn = true;

    private boolean mPlayEndAdVideo = false;

    /**
     * Set by onPause and by the ad's dismiss callback. tryToLoadInterAd loads only when it is
     * true, and a new load sets it back to false.
     */
    private boolean mInterstitialClosed = false;

    /**
     * Minimum gap in milliseconds between the last interstitial close and a new load or show; with
     * 100, a call 50 ms after a close is refused and one 150 ms after is allowed.
     */
    private int closedEffectiveInterval = 100;

    /**
     * True from the ad's onAdShow until the next load resets it; together with mInterstitialClosed
     * it tells whether an ad is on screen.
     */
    private boolean mInterstitialShow = false;

    @OnClick(7301)
    public void clickNetworkWarningClose(View close) {
        // Hides the banner only until the next offline check; handleNetworkChange shows it again
        // while there is still no connection.
        mNetworkFl.setVisibility(View.GONE);
    }

    /**
     * Syncs the offline banner with the current connection state; called from onResume and, after
     * the debounce, from the network receiver.
     */
    private void handleNetworkChange() {
        if (getContext() == null) {
            return;
        }

        boolean networkEnabled = NetworkUtil.isNetworkConnected(getContext());

        if (networkEnabled) { //网络判断

            if (mNetworkFl.getVisibility() != View.GONE) {
                mNetworkFl.setVisibility(View.GONE);
            }

        } else {//关闭网络
            if (mNetworkFl.getVisibility() != View.VISIBLE) {
                mNetworkFl.setVisibility(View.VISIBLE);
            }

            // While offline, any running pull-to-refresh animation is ended here.
            mRootSrl.finishRefresh();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (savedInstanceState != null) {
            mFocus = savedInstanceState.getBoolean("ENABLE");
            mPresenter.setFocus(mFocus);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ENABLE", mFocus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_x35_device_list;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        super.init();
        initData();
        initTopBar();
        initView();
        initEvent();
    }

    /**
     * 初始化TopBar数据
     * */
    private void initTopBar() {
        // 更新顶部TopBar
        ((ViewGroup.MarginLayoutParams) mTopBarContainer.getLayoutParams()).setMargins(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        // The status bar takes the top-bar color; onResume applies the same color again, since
        // another screen may have changed it.
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.device_top_color));
        //设置标题
        mTopBarTitle.setText(getString(R.string.devicelist_list));

        // The top-right icon and the empty view's add button both start the add-device flow
        // through handleAddClick.
        mTopBarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 102, the location request from showRequestLocationDialog, with a
        // non-empty result goes to mPermissionDetector, whose listener set in initEvent decides
        // what follows; other results go to the superclass.
        if (mPermissionDetector != null && grantResults.length > 0 && requestCode == 102) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Entry point of the add-device flow, also re-entered by the location and GPS dialogs after
     * the user answers. The ODM navRightItem decides: 1 opens the device type list, 4 the
     * smart-link screen once location permission exists, and other values use the unified entrance
     * when getAddDeviceType() is positive; with 0 or less nothing happens.
     */
    private void handleAddClick() {
        if (getActivity() == null) {
            return;
        }
        // Starts a fresh add-device log session and records the page click before any screen
        // opens.
        AddDeviceLogCollector.clean();
        AddDeviceLogV3EventHelper.getInstance().init();
        AddDeviceLogV3EventHelper.getInstance().setPageClickEvent("1001/1/1");
        int mode = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().getNavRightItem();
        boolean smartLinkMode = JAODMManager.mJAODMManager.getJaIndex().getMyDevice().isScanBle();
        switch (mode) {
            case 1:
                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                break;
            case 4:
                // Mode 4 needs location permission before the smart-link screen; without it a
                // location dialog is shown and the method returns.
                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                    showMultiLocationDialog();
                    return;
                }
                startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                break;
            default:
                if (JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() > 0) {
                    if (DisplayUtil.USE_UNION_ENTRANCE) {
                        if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                            startActivity(new Intent(requireContext(), AddDeviceTypeFengKangActivity.class));
                        } else {
                            // The first pass without location permission shows a location dialog
                            // and clears mIsFirstPermissionTip; when that dialog's cancel calls
                            // back into this method the flag is false, so the flow continues
                            // without permission.
                            if (mIsFirstPermissionTip && !PermissionUtil.isHasLocationPermission(getActivity())) {
                                //没有定位权限
                                mIsFirstPermissionTip = false;
                                showMultiLocationDialog();
                                return;
                            }
                            // With permission granted, the no-remind mark cached by the permission
                            // callbacks is cleared so a later loss of permission prompts again.
                            if (PermissionUtil.isHasLocationPermission(getActivity())) {
                                //取消不再提示
                                HabitCache.clearLocationPermissionNotTip();
                            }
                            // isScanBle skips the smart-scan lookup: mode 2 opens the code
                            // scanner, and other modes check GPS once and then open the BLE
                            // add-method screen.
                            if (smartLinkMode) {
                                if (mode == 2) {
                                    startActivity(new Intent(requireContext(), CodeScanActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                } else {
                                    if (mIsFirstPermissionTip && !GPSUtil.isEnabled(getContext())) {
                                        //没有打开GPS
                                        mIsFirstPermissionTip = false;
                                        showOpenLocationDialog();
                                        return;
                                    }
                                    gotoAddBleDevice();
                                }
                                // Resets the guard after a screen has opened, so the next tap
                                // checks permission and GPS again.
                                mIsFirstPermissionTip = true;
                            } else {
                                // The loading dialog covers the asynchronous routeHelper lookup;
                                // the callback dismisses it before choosing a screen.
                                if (mLoadingDialog == null) {
                                    mLoadingDialog = new X35LoadingDialog(getActivity());
                                }
                                if (!mLoadingDialog.isShowing()) {
                                    mLoadingDialog.show();
                                }
                                SmartScanUtil.routeHelper(getActivity(), isSmartScan -> {
                                    // The lookup can answer after the fragment has gone, so the
                                    // callback returns without touching the UI.
                                    if (isDetached() || !isAdded()) {
                                        return;
                                    }
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.dismiss();
                                    }

                                    // A smart-scan result wins over mode; otherwise mode 2 opens
                                    // the code scanner and other modes check GPS before the BLE
                                    // screen.
                                    if (isSmartScan) {
                                        startActivity(new Intent(requireContext(), SmartScanActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else if (mode == 2) {
                                        startActivity(new Intent(requireContext(), CodeScanActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                    } else {
                                        if (mIsFirstPermissionTip && !GPSUtil.isEnabled(getContext())) {
                                            //没有打开GPS
                                            mIsFirstPermissionTip = false;
                                            showOpenLocationDialog();
                                            return;
                                        }
                                        gotoAddBleDevice();
                                    }
                                    mIsFirstPermissionTip = true;
                                });
                            }
                        }
                    } else {
                        startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Asks the user to turn on location services. The dialog, its listeners and the
     * LocationListener are built once; the texts and icon are set after show() on every call.
     */
    private void showOpenLocationDialog() {
        if (mOpenLocationDialog == null) {
            mOpenLocationDialog = new X35OpenFunctionDialog(getContext());
            mOpenLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    // Cancel re-enters the add flow with mIsFirstPermissionTip already false, so
                    // it passes the GPS check and opens the next screen with GPS still off.
                    hideOpenLocationDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    // Opens the system location settings and flags the interceptor with code 0, so
                    // the return from settings is marked; onResume then finishes the flow.
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                }
            });

            // Watches provider changes while the dialog is up; only enabling the GPS provider
            // leads to any action.
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {

                }

                @Override
                public void onLocationChanged(List<Location> locations) {

                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {
                    if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                        return;
                    }
                    // If GPS is switched on while the dialog is visible and the fragment is
                    // resumed, the dialog closes and the add flow continues at once.
                    if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing() && isResumed()) {
                        hideOpenLocationDialog();
                        handleAddClick();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    if (!LocationManager.GPS_PROVIDER.equals(provider)) {
                        return;
                    }
                }
            };
            // The listener is attached in onShow and removed here, so location providers are
            // watched only while the dialog is visible.
            mOpenLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mGPSUtil && null != mLocationListener) {
                        mGPSUtil.removeListener(mLocationListener);
                    }
                }
            });
            mOpenLocationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Without location permission no listener is attached; onResume's check
                    // handles the return from settings instead.
                    if (PermissionUtil.isHasLocationPermission(getContext())) {
                        if (null == mGPSUtil) {
                            mGPSUtil = new GPSUtil(getActivity());
                        }
                        mGPSUtil.addListener(mLocationListener);
                    }
                }
            });
        }
        if (!mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.show();
        }
        mOpenLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_positioning));
        mOpenLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_location_turned_off),
                getSourceString(SrcStringManager.SRC_add_turnon_location_application));
        mOpenLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mOpenLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideOpenLocationDialog() {
        if (mOpenLocationDialog != null && mOpenLocationDialog.isShowing()) {
            mOpenLocationDialog.dismiss();
        }
    }

    private void gotoAddBleDevice() {
        startActivity(new Intent(requireContext(), AddDeviceMethodActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Picks the route for a missing location permission: once the no-remind mark is cached, the
     * app permission page dialog is used; otherwise the in-app request dialog.
     */
    private void showMultiLocationDialog() {
        if (HabitCache.isLocationPermissionNotTip()) {
            showLocationManagerDialog();
        } else {
            showRequestLocationDialog();
        }
    }

    private void showRequestLocationDialog() {
        if (mRequestLocationDialog == null) {
            mRequestLocationDialog = new X35OpenFunctionDialog(getContext());
            mRequestLocationDialog.setClickListener(new X35OpenFunctionDialog.ClickListener() {
                @Override
                public void cancel() {
                    // Cancel closes the dialog and re-enters the add flow, which continues past
                    // the permission check because the guard is false by now.
                    hideRequestLocationDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    // Requests the location permissions from the system with code 102 and tells
                    // mPermissionDetector the same code, so onRequestPermissionsResult can forward
                    // the answer to its listener.
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    mPermissionDetector.requestPermission(102);

                }
            });
        }
        if (!mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.show();
        }
        mRequestLocationDialog.setTitle(getSourceString(SrcStringManager.SRC_add_open_location_permission));
        mRequestLocationDialog.setContent(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
        mRequestLocationDialog.setFunctionIcon(R.mipmap.add_loca_ic);
        mRequestLocationDialog.setRightNormal(getSourceString(SrcStringManager.SRC_open));
    }

    private void hideRequestLocationDialog() {
        if (mRequestLocationDialog != null && mRequestLocationDialog.isShowing()) {
            mRequestLocationDialog.dismiss();
        }
    }

    private void hideLocationManagerDialog() {
        if (mLocationManagerDialog != null && mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.dismiss();
        }
    }

    /**
     * Used when the system prompt should not be shown again. Confirm opens the app's permission
     * page and flags the interceptor with code 0; on return onResume hides this dialog and runs
     * handleAddClick again.
     */
    private void showLocationManagerDialog() {
        if (mLocationManagerDialog == null) {
            mLocationManagerDialog = new X35PermissionManagerDialog(getContext());
            mLocationManagerDialog.setClickListener(new X35PermissionManagerDialog.ClickListener() {
                @Override
                public void cancel() {
                    hideLocationManagerDialog();
                    handleAddClick();
                }

                @Override
                public void confirm() {
                    if (getActivity() == null || mPermissionDetector == null) {
                        return;
                    }
                    PermissionUtil.gotoPermissionPage(getContext());
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                }
            });
        }
        if (!mLocationManagerDialog.isShowing()) {
            mLocationManagerDialog.show();
        }
        mLocationManagerDialog.setTitle(getSourceString(SrcStringManager.SRC_add_authorize_location_informa));
        mLocationManagerDialog.setContent(getSourceString(SrcStringManager.SRC_add_loca_informa_permiss_allow));
        mLocationManagerDialog.setSubContentLeft(getSourceString(SrcStringManager.SRC_add_location_informa));
        mLocationManagerDialog.setSubContentRight(getSourceString(SrcStringManager.SRC_add_location_informa));
        // The same subtitle text is used for the left and right sub-contents.
        mLocationManagerDialog.setDescription(getSourceString(SrcStringManager.SRC_add_lacks_Bluetooth_permissions));
    }

    private void initData() {
        // Creates the shared helpers that the later init steps and callbacks depend on; both
        // interceptor fields receive ProcessDetectHelper.getInterceptor().
        mHandler = new Handler();
        mPermissionDetector = new PermissionDetector();
        mFourGTips = new HashMap<>();
        mOtherFourGTips = new HashMap<>();
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
        // A loading dialog is created here already; showLoadingDialog and
        // showLoadingDialogWithText create one again only if it has been set to null.
        mLoadingDialog = new X35LoadingDialog(getActivity());
        if (mRewardAD == null) {
            // The reward ad is obtained once here; showActivePanel obtains it again only if this
            // call returned null.
            mRewardAD = ADService.obtain(getContext(), ADTYPE.CLOUD_REWARD);
        }
        mInterceptor = ProcessDetectHelper.getInterceptor();
        // The ODM skin flag decides whether bottom self ads are requested and accepted in
        // handleRefreshListData and handleLoadSelfAdResult.
        odmYiShunXiangStyle = JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow();

        mActivePanelReceiver = new ActivePanelBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTIVE_PANEL_ENTRY_CLICK");
        // Local registration, paired with the unregister at the end of onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mActivePanelReceiver, intentFilter);
    }

    private void initView() {
        if (getContext() == null) {
            return;
        }
        mRootSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes through the fragment's own onRefresh, which requests the
                // list and hides the keyboard.
                X35DeviceListFragment.this.onRefresh();
            }
        });
        // Callback used by the IView methods to end or play the refresh animation; scrollChange
        // receives the top-bar alpha and does nothing here.
        setRefreshCallback(new RefreshCallback() {
            @Override
            public void refreshComplete() {
                mRootSrl.finishRefresh();
            }

            @Override
            public void showRefresh() {
                if (!mRootSrl.isRefreshing()) {
                    // Only the animation is played here; the callers start the data request
                    // themselves.
                    mRootSrl.autoRefreshAnimationOnly();
                }
            }

            @Override
            public void scrollChange(float percent) {

            }
        });

        mNoDeviceView.setStyle(1);
        mNoDeviceView.getAddClickView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAddClick();
            }
        });

        // 列表相关
        mListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // mODMStyle comes from the base fragment and switches the list layout: ODM style gets no
        // header row and no negative first-item offset.
        mListAdapter = new X35DeviceListAdapter(getContext(), mODMStyle);
        mListRv.setAdapter(mListAdapter);
        // Items are spaced 14 dp apart. The second argument is 0 in ODM style and minus 76 dp
        // otherwise; in ODM style a leading hint row (view type 14) also gets an offset of 0.
        mListRv.addItemDecoration(new X35ListItemDecoration((int) DisplayUtil.dip2px(getContext(), 14),
                mODMStyle ? 0 : -(int) DisplayUtil.dip2px(getContext(), 76)) {
            @Override
            public int getFirstItemOffset() {
                if (mODMStyle && mListAdapter != null && mListAdapter.getItemCount() > 0) {
                    ListItemInfo listItemInfo = mListAdapter.getItem(0);
                    if (listItemInfo != null && listItemInfo.getViewType() == 14) {
                        return 0;
                    }
                }
                return super.getFirstItemOffset();
            }
        });
        // Turns off the fade RecyclerView plays when an item changes, so in-place updates from
        // refreshItem redraw without that animation.
        if (mListRv.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // The list starts with a single placeholder row of view type 18; the first
        // handleRefreshListData replaces the whole list.
        List<ListItemInfo> list = new ArrayList<>();
        ListItemInfo placeholderBanner = new ListItemInfo();
        placeholderBanner.setViewType(18);
        list.add(placeholderBanner);
        mListAdapter.updateListItems(list, false);
        if (!mODMStyle) {
            // Outside ODM style a header row is added; handleChangeAlpha fades the top bar
            // according to the position of a view type 16 first row.
            mListAdapter.addHeaderView();
        }
        // Counts this start in HabitCache for the device-belong prompt.
        HabitCache.incrementDeviceBelongOfNumberOfStart();
    }

    private void initEvent() {
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mLastScrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getContext() == null ||
                        getActivity() == null || isDetached()) return;
                if (mHandler == null) return; // 空指针检验
                // Glide loads pause during a fling and resume when scrolling stops. A stop that
                // follows SETTLING schedules the visible-row scan 800 ms later, replacing any
                // pending one. DRAGGING does not update mLastScrollState, so a drag that ends
                // without a fling finds IDLE and schedules nothing; rows attached during such a
                // drag were already handled by onItemAttach.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(getContext()).resumeRequests();
                        if (mLastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            mHandler.removeCallbacks(mAttachRunnable); // 防止多次发送消息
                            mHandler.postDelayed(mAttachRunnable,800);
                        }
                        mLastScrollState = newState;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Glide.with(getContext()).pauseRequests();
                        mLastScrollState = newState;
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every scroll step recomputes the top-bar alpha.
                handleChangeAlpha();
            }
        });
        if (mLayoutListener == null) {
            // Layout passes also update the alpha, so it is correct before any scroll; a height of
            // 0 means the list has not been laid out yet.
            mLayoutListener = () -> {
                if (mListRv != null && mListRv.getHeight() > 0) {
                    handleChangeAlpha();
                }
            };
        }
        mListRv.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);

        if (mListAdapter != null) {
            mListAdapter.setOnItemChangedListener(mDeviceItemListener);
        }

        // First data request; every list request in this class passes 15.
        mPresenter.requestListData(15);

        // Any alert_message event, whatever its value, refreshes the unread counts; observing with
        // the fragment as owner ties the subscription to its lifecycle.
        LiveDataBus.getInstance().with("alert_message", Integer.class)
                .observe(this, msgType -> mPresenter.updateDeviceListUnreadCount());

        if (mPermissionDetector != null) {
            mPermissionDetector.setDetectListener(new PermissionDetector.DetectListener() {
                @Override
                public void onNoRemind(int requestCode) {
                    // The user chose not to be asked again for request 102: the choice is cached,
                    // so showMultiLocationDialog uses the permission page next time, and the add
                    // flow resumes.
                    if (102 == requestCode) {
                        //表示勾选了x天内不在提示
                        HabitCache.cacheLocationPermissionNotTip();

                        hideRequestLocationDialog();
                        handleAddClick();
                    }
                }

                @Override
                public void onAgree(int requestCode) {
                    // Permission granted: the no-remind mark and the add-process counter are
                    // reset, and if GPS is still off the guard is set to true so the re-entered
                    // flow asks for GPS.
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
                        // After a rejection, shouldShowRequestPermissionRationale returning false
                        // for coarse location is treated as do-not-ask-again, so the no-remind
                        // mark is cached.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //表示取消了系统授权弹窗,且勾选了不再提示
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {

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

        // Registered on the fragment's context; onDestroyView unregisters it with that context.
        getContext().registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * Maps how far the header row (view type 16) has scrolled above the window top to an alpha:
     * value = -top * 2.205 / height, capped at 1. For a 300 px header at top -68 px, 68 * 2.205 /
     * 300 is about 0.5; from -137 px on it is 1. A header at or below the top gives 0, any other
     * first row gives 1. Nothing happens while mFocus is false.
     */
    private void handleChangeAlpha() {
        if (mListRv != null && mListRv.getLayoutManager() != null && mFocus) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // -1 means no visible row, for example an empty adapter; mAlpha then keeps its last
            // value.
            if (firstVisibleItemPosition > -1) {
                ListItemInfo item = mListAdapter.getItem(firstVisibleItemPosition);
                if (item != null && item.getViewType() == 16) {
                    // 第一个元素为X35头部，判断X35头部位置变化
                    View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (view != null && view.getHeight() > 0) {
                        int[] locations = new int[2];
                        // Window coordinates are used, so a header partly scrolled out above the
                        // window top has a negative y.
                        view.getLocationInWindow(locations);
                        if (locations[1] < 0) {
                            float value = (-locations[1] * 2.205F) / view.getHeight();
                            value = value > 1f ? 1F : value;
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

        // The presenter handles the intent first; a push-started intent may then show an
        // interstitial.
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
        // Strategy 1 qualifies for every caller; strategy 2 qualifies only when isForegroundPVLoad
        // is true. For example, strategy 2 from onPause (false) loads nothing, while a non-ad play
        // click (true) may load.
        int strategy = GlobalCache.getADSetting().getInterAdStrategy();
        boolean isStrategyTemp = false;

        if (1 == strategy){
            isStrategyTemp = true;
        }

        if (isForegroundPVLoad){
            if (2 == strategy){
                isStrategyTemp = true;
            }
        }

        // Before any close mInterstitialClosedTime is 0, so the gap equals the current epoch time
        // and passes; after a close at time t, calls before t + 100 ms are refused.
        long duration = System.currentTimeMillis() - mInterstitialClosedTime;
        if (duration >= closedEffectiveInterval && isStrategyTemp){
            isStrategyTemp = true;
        } else {
            isStrategyTemp = false;
        }

        // Loads only when the previous interstitial counts as closed; onPause sets that unless an
        // ad is still on screen.
        if (mInterstitialClosed && isStrategyTemp){
            loadInterstitialAd(getActivity());
        }
    }

    /**
     * 尝试显示插屏广告
     */
    private void tryToShowInterAd() {
        // Only strategy 1 shows on resume; strategy 2 shows only through the push path of
        // tryToShowInterAd(Intent).
        int strategy = GlobalCache.getADSetting().getInterAdStrategy();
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

        // isFirstIn is cleared only in onPause, so the first resume shows no ad.
        if (isStrategyTemp && !isFirstIn){
            showInterstitialAd();
        }
    }

    /**
     * 尝试显示插屏广告，仅push显示
     * @param intent 推送intent
     */
    private void tryToShowInterAd(Intent intent) {
        // Shows only for an intent carrying ad_interstitial_show true, under strategy 2, and not
        // before the first pause.
        if (intent == null) return;
        boolean isPush = intent.getBooleanExtra("ad_interstitial_show",false);
        boolean isStrategy = 2 == GlobalCache.getADSetting().getInterAdStrategy();
        if (isPush && isStrategy && !isFirstIn){
            showInterstitialAd();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // If the user leaves while the permission-page or GPS dialog is up after the first prompt,
        // the guard is reset to true so onResume can tell that the user came back and re-run the
        // add flow.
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

        // A pending interception flag from leaving for an ad, browser or settings page is cleared
        // once this page is resumed.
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

        // Strategy 1 may show an interstitial on every resume after the first pause.
        tryToShowInterAd();

        // Back from location settings with the GPS dialog still up: the dialog closes and
        // handleAddClick runs with the guard false, so it continues without asking about GPS
        // again.
        if (mIsFirstPermissionTip
                && null != mOpenLocationDialog
                && mOpenLocationDialog.isShowing()) {
            hideOpenLocationDialog();
            mIsFirstPermissionTip = false;
            handleAddClick();
        }

        // Back from the app permission page: the guard becomes true only if permission is now
        // granted, so the re-run then checks GPS, while a still-missing permission lets the flow
        // continue past the permission check.
        if (mIsFirstPermissionTip
                && null != mLocationManagerDialog
                && mLocationManagerDialog.isShowing()) {
            hideLocationManagerDialog();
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

        // Connectivity may have changed while away, so the banner is updated without waiting for a
        // broadcast.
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
        // From now on onResume reloads native ads, unless isGroupSkip(true) is called before it.
        isGroupSkip = false;

        // An interstitial still on screen keeps the closed flag false, so no new ad loads over it;
        // in every other case the ad counts as closed.
        if (mInterstitialShow && !mInterstitialClosed){
            mInterstitialClosed = false;
        } else {
            mInterstitialClosed = true;
        }
        isFirstIn = false;
        // A pause is not a foreground view, so only strategy 1 can load an interstitial here.
        tryToLoadInterAd(false);
    }


    @Override
    public void onDestroyView() {
        // The layout listener and the network receiver are removed first, then the kept dialogs
        // are dismissed and many are set to null, and the handler's pending work is dropped so no
        // delayed runnable touches the destroyed view.
        if (mListRv != null && mLayoutListener != null) {
            mListRv.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }

        if (mNetworkReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        super.onDestroyView();
        // The last image toast is cancelled so it does not stay on screen after the view is gone.
        if (mImageToast != null) {
            mImageToast.cancel();
        }

        if (mBindCatDialog != null) {
            if (mBindCatDialog.isShowing()) {
                mBindCatDialog.dismiss();
            }
            mBindCatDialog = null;
        }

        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }

        if (mFullConnectorDialog != null) {
            if (mFullConnectorDialog.isShowing()) {
                mFullConnectorDialog.dismiss();
            }
            mFullConnectorDialog = null;
        }
        if (mConnectWifiDialog != null) {
            if (mConnectWifiDialog.isShowing()) {
                mConnectWifiDialog.dismiss();
            }
            mConnectWifiDialog = null;
        }

        if (mPairDialog != null) {
            if (mPairDialog.isShowing()) {
                mPairDialog.dismiss();
            }
            mPairDialog = null;
        }

        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
            mPromptDialog = null;
        }

        if (mModifyPwdDialog != null) {
            if (mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            mModifyPwdDialog = null;
        }

        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog = null;
        }

        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        if (mAlarmDisableDialog != null) {
            if (mAlarmDisableDialog.isShowing()) {
                mAlarmDisableDialog.dismiss();
            }
            mAlarmDisableDialog = null;
        }

        if (mDeleteDialogV2 != null) {
            if (mDeleteDialogV2.isShowing()) {
                mDeleteDialogV2.dismiss();
            }
            mDeleteDialogV2 = null;
        }

        if (mCloudAlertDialog != null) {
            if (mCloudAlertDialog.isShowing()) {
                mCloudAlertDialog.dismiss();
            }
            mCloudAlertDialog = null;
        }

        if (mFWUpgradeDialog != null) {
            if (mFWUpgradeDialog.isShowing()) {
                mFWUpgradeDialog.dismiss();
            }
            mFWUpgradeDialog = null;
        }
        if (mFWUpgradePromptDialog != null) {
            if (mFWUpgradePromptDialog.isShowing()) {
                mFWUpgradePromptDialog.dismiss();
            }
            mFWUpgradePromptDialog = null;
        }

        if (mInputNewPwdDialog != null) {
            if (mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
            mInputNewPwdDialog = null;
        }

        if (mHandler != null) {
            // Removing all callbacks cancels a pending NetworkRunnable, attach scan and
            // loading-dialog post; later callers see a null handler and skip their work.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // After clearing, showFourGDialog finds null maps and returns at once.
        if (mFourGTips != null) {
            mFourGTips.clear();
            mFourGTips = null;
        }

        if (mOtherFourGTips != null) {
            mOtherFourGTips.clear();
            mOtherFourGTips = null;
        }

        if (iotOnTrialInfoDialog != null) {
            if (iotOnTrialInfoDialog.isShowing()) {
                iotOnTrialInfoDialog.dismiss();
            }
            iotOnTrialInfoDialog = null;
        }

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mEditDialog != null) {
            if (mEditDialog.isShowing()) {
                mEditDialog.dismiss();
            }
            mEditDialog = null;
        }

        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }

        if (mInterstitialAd != null) {
            // The listener is removed before destroy, so no ad callback reaches the fragment
            // afterwards.
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        // These four dialogs are dismissed but their fields are kept.
        if (mDeviceBelongDialog != null && mDeviceBelongDialog.isShowing()) {
            mDeviceBelongDialog.dismiss();
        }
        if (mForceDismantleDialog != null && mForceDismantleDialog.isShowing()) {
            mForceDismantleDialog.dismiss();
        }
        if (mCloudIntroduceDialog != null && mCloudIntroduceDialog.isShowing()) {
            mCloudIntroduceDialog.dismiss();
        }
        if (mFreeCloudStorageDialog != null && mFreeCloudStorageDialog.isShowing()) {
            mFreeCloudStorageDialog.dismiss();
        }

        if (mActivePanelReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mActivePanelReceiver);
        }
    }

    //---------------------------------------以下是对IView的基类实现--------------------------------------//

    @Override
    public void showToast(int toastStrRes) {
        showToast(getSourceString(toastStrRes));
    }

    @Override
    public void showToast(String toastStr) {
        showToast(toastStr, false);
    }

    @Override
    public void showToast(int toastStrRes, boolean isLong) {
        showToast(getSourceString(toastStrRes), isLong);
    }

    @Override
    public void showToast(String toastStr, boolean isLong) {
        showToast(toastStr, isLong, -1);
    }

    /**
     * All showToast overloads end here. An empty message or a missing context shows nothing; the
     * shorter overloads pass albumPreId -1, and the last argument to JAToast is 1 for a long toast
     * and 0 for a short one.
     */
    @Override
    public void showToast(String toastStr, boolean isLong, int albumPreId) {
        if (getContext() == null || TextUtils.isEmpty(toastStr)) {
            return;
        }
        if (isLong) {
            JAToast.show(getContext(), toastStr, albumPreId, 1);
        } else {
            JAToast.show(getContext(), toastStr, albumPreId, 0);
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.requestListData(15);
        hideInputMethod();
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Rebuilds the whole adapter list from a presenter refresh. autoRefresh false means a full
     * refresh that also requests ads and ends the pull animation; true skips both. Extra rows
     * depend on device count: 8 or more get the hint row (type 14) on top, 3 to 7 drop self-ad
     * rows (type 10), 1 or 2 request a self ad, and 0 shows the empty view.
     */
    @Override
    public void handleRefreshListData(List<DeviceWrapper> deviceList, boolean autoRefresh) {
        //请求到广告信息
        if (!autoRefresh) {
            List<DeviceWrapper> adisDeviceList = new ArrayList<>();
            // Collects the devices among the first three positions that have cached belong info
            // and asks the presenter for their customized ad; indexOf returns the first equal
            // element, so a repeated wrapper uses its first position.
            for (DeviceWrapper deviceWrapper : deviceList) {
                int index = deviceList.indexOf(deviceWrapper);
                if (index < 3 && HabitCache.getDeviceBelongInfo(deviceWrapper.getUID()) != null) {
                    adisDeviceList.add(deviceWrapper);
                }
            }

            mPresenter.getAdvertCustomize(adisDeviceList, false);
        }
        boolean isAddOrRefresh = false;
        // The Setting up text is shown only while a device is moved to the top from the more menu,
        // so finding it means the list scrolls back to the first row after the update.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            isAddOrRefresh = getSourceString(SrcStringManager.SRC_devicesetting_Setting_up).equals(mLoadingDialog.getShowingText());
            hideLoadingDialog();
        }
        if (!autoRefresh && mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }
        if (null != mListAdapter) {
            if (deviceList == null) {
                deviceList = new ArrayList<>();
            }
            // A raw list copy, so hint, ad and device items can be mixed in one list.
            List newList = new ArrayList<>(deviceList);

            if (!newList.isEmpty() && newList.size() >= 8) {
                //添加提示item
                ListItemInfo hint = new ListItemInfo();
                hint.setViewType(14);
                newList.add(0, hint);
                setEmptyDeviceViewIsShow(false);
            } else if (newList.isEmpty()) {
                setEmptyDeviceViewIsShow(true);
            } else if (newList.size() >= 3) {
                if (!autoRefresh) {
                    mListAdapter.removeItemWithViewType(10, false, true);

                }
                setEmptyDeviceViewIsShow(false);

            } else {
                if (!autoRefresh) {
                    mPresenter.loadSelfAd();
                }
                setEmptyDeviceViewIsShow(false);
            }

            // In the ODM skin, lists of 3 or more devices also request the bottom self ad.
            if (odmYiShunXiangStyle && newList.size() >= 3) {
                if (!autoRefresh) {
                    mPresenter.loadBottomSelfAd();
                }
            }

            if (!autoRefresh && getActivity() != null) {
                // The native ad, when the presenter returns one, is appended after the last
                // device.
                IAD ad = mPresenter.loadNativeAd(getActivity());

                if (ad != null) {
                    NativeAdInfo adInfo = new NativeAdInfo();
                    adInfo.setAd(ad);
                    newList.add(adInfo);
                }
            }

            // The bottom float ad is requested on every refresh, automatic ones included.
            mPresenter.loadBottomFloatAd(mAdContainerFl);
            mListAdapter.updateListItems(newList, false);
            if (isAddOrRefresh) {
                mListRv.scrollToPosition(0);
            }
        }

        // Unread badges are recomputed after every rebuild.
        mPresenter.updateUnreadCountUi();
    }

    private void setEmptyDeviceViewIsShow(boolean isShow) {
        if (isShow) {
            mNoDeviceView.setVisibility(View.VISIBLE);
        } else {
            mNoDeviceView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows search results with a hint row (type 14) first and true as the second argument of
     * updateListItems, unlike a refresh. With no match the formatted no-result text is shown with
     * the keyword colored: for keyword cam, the span covers the 3 characters starting where cam
     * first occurs in the formatted text.
     */
    @Override
    public void handleSearchListData(List<DeviceWrapper> deviceList, String keyword) {
        boolean isAddOrRefresh = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            isAddOrRefresh = getSourceString(SrcStringManager.SRC_devicesetting_Setting_up).equals(mLoadingDialog.getShowingText());
            hideLoadingDialog();
        }
        // A search result also ends any pull animation.
        if (mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }

        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        List newList = new ArrayList<>(deviceList);

        //添加提示item
        ListItemInfo hint = new ListItemInfo();
        hint.setViewType(14);
        newList.add(0, hint);


        deviceList.isEmpty();
        mListAdapter.updateListItems(newList, true);

        if (deviceList.isEmpty()) {
            String s = getString(SrcStringManager.SRC_search_no_relate_content);
            String searchReg = String.format(s, keyword);
            int start = searchReg.indexOf(keyword);
            int end = start + keyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(searchReg);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c1)),
                    start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmptyDataTv.setText(builder);
            mEmptyDataTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyDataTv.setText("");
            mEmptyDataTv.setVisibility(View.GONE);
            if (isAddOrRefresh) {
                mListRv.scrollToPosition(0);
            }
        }
    }

    @Override
    public void handleDevRemoveSuccess(int oldListSize) {
        // A list that had fewer than 8 devices before the removal drops its hint row (type 14);
        // with 8 or more the hint stays until the next refresh.
        if (oldListSize < 8) {
            if (mListAdapter != null) {
                mListAdapter.removeItemWithViewType(14, false, false);
            }
        }
    }

    @Override
    public void handleDeviceAddSuccess(int promptRes, boolean craw) {
        // A promptRes of 0 or less shows no prompt; craw picks the image toast over the plain
        // toast. Either way the list scrolls to the top, plays the refresh animation and reloads.
        if (promptRes > 0) {
            if (craw) {
                showImageToast(R.mipmap.icon_add_succeed_white, promptRes);
            } else {
                JAToast2.makeText(getContext(), getSourceString(promptRes)).show();
            }
        }
        mListRv.scrollToPosition(0);
        if (null != mRefreshCallback) {
            mRefreshCallback.showRefresh();
        }
        mPresenter.requestListData(15);
    }

    @Override
    public void handleDevDeleteResult(boolean isSuccess) {
        // Success shows a success toast and reloads with the refresh animation; failure shows only
        // an image toast.
        hideLoadingDialog();
        if (isSuccess) {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_delete_success);
            if (null != mRefreshCallback) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
        } else {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devSetting_delete_failure);
        }
    }

    @Override
    public void handleDevPwdModifyResult(boolean isSuccess) {
        hideLoadingDialog();
        // A successful password change returns to the main activity with from 2 and action 0,
        // clearing the activities above it.
        if (isSuccess) {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_devicelist_Password_set_successfully);
            RouterUtil.build("/ModuleMain/X35MainActivity")
                    .withInt("from", 2)
                    .withInt("action", 0)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivity());
        } else {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
        }
    }

    @Override
    public void handleModifyPwdToServerResult(boolean modifyResult, DeviceWrapper deviceWrapper, int playType) {
        // After the server accepts the new password, playback starts with the given play type and
        // the input dialog closes; on failure the dialog stays up for another try.
        hideLoadingDialog();
        if (modifyResult) {
            Bundle bundle = mPresenter.handleDevPlay(deviceWrapper, playType, false);
            if (bundle != null) {
                handlePlayDev(bundle, deviceWrapper);
            }
            if (mInputNewPwdDialog != null && mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
        } else {
            showToast(SrcStringManager.SRC_devicelist_Password_setting_failed);
        }
    }

    @Override
    public void handleShareDev(Bundle bundle) {
        RouterUtil.build("/ModuleMain/DeviceShareActivity")
                .with(bundle)
                .navigation();
    }

    @Override
    public void handleCloudVideoDev(Bundle data, DeviceWrapper wrapper) {
        // Play type 1 is stored in the wrapper's display cache before the common display screen
        // opens.
        wrapper.getDisplay().getCache().setPlayType(1);
        RouterUtil.navigation("/ModuleMain/X35CommonDisplayActivity", data);
    }

    /**
     * Picks the display route by device kind; later checks override earlier ones, so a binocular
     * device goes to the binocular screen even if it also matches the triple, dual or panorama
     * checks. The mobile-data toast follows isPanoramaDev alone, even when the binocular check
     * replaces the route.
     */
    @Override
    public void handlePlayDev(Bundle data, DeviceWrapper wrapper) {
        String path = wrapper.isTripleCameraDevice() ? "/ModuleMain/X35TripleCameraDeviceDisplayActivity" : "/ModuleMain/X35CommonDisplayActivity";
        if (wrapper.isLensSupportLinkageDevice() || wrapper.isLensNotSupportLinkageDevice() || wrapper.isCloseupDevice()) {
            path = "/ModuleMain/X35DualCameraDeviceDisplayActivity";
        }

        boolean isPanorama = false;

        if (wrapper.isPanoramaDev()) {
            isPanorama = true;
            path = "/ModuleMain/CommonDisplayActivityV3";
        }
        if (wrapper.isBinocularDevice()) {
            path = "/ModuleMain/X35BinocularMessageCentreActivity";
        }

        RouterUtil.build(path).with(data)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(requireContext());

        if (isPanorama && NetworkUtil.isMobile(getContext())) {
            showToast(SRC_preview_data_consumption);
        }
    }

    @Override
    public void handleAlarmDev(Bundle data) {
        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .with(data)
                .navigation(requireContext());
    }

    @Override
    public void handleSettingDev(Bundle data, DeviceWrapper wrapper) {
        Class<?> clz;
        if (wrapper.isPanoramaDev() || wrapper.isCChipDevice()) {
            clz = SingleSettingActivityV2.class;
        } else if (wrapper.isNVR()) {
            clz = X35DevSettingGatewayActivity.class;
        } else if (wrapper.isBinocularDevice()) {
            clz = X35DevSettingBinocularActivity.class;
        } else {
            if (wrapper.getChannelCount() == 1) {
                clz = X35DevSettingSingleActivity.class;
            } else {
                clz = X35DevSettingGatewayActivity.class;
            }
        }
        startActivity(new Intent(requireContext(), clz).putExtras(data));
    }

    @Override
    public void handleGWChannelPairDev(Bundle data) {
        // The gateway channel bundle from the presenter opens the device code screen.
        RouterUtil.navigation("/ModuleDevice/DeviceCodeActivity", data);
    }

    @Override
    public void showBindTmallCat() {
        if (getActivity() == null) return;
        if (mBindCatDialog == null) {
            mBindCatDialog = new CommonTipDialog(getActivity());
            mBindCatDialog.show();
            mBindCatDialog.mTitleTv.setText(SRC_devicelist_Tmall_Elf);
            mBindCatDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBindCatDialog.mContentTv.setText(SRC_devicelist_Tmall_Elf_describe);
            mBindCatDialog.mContentTv.setTextSize(14);
            mBindCatDialog.mCancelBtn.setText(SRC_devicelist_Not_authorized_temporarily);
            mBindCatDialog.mConfirmBtn.setText(SRC_devicelist_Authorization);
            mBindCatDialog.mConfirmBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mBindCatDialog.setTitleTopMargin(17);
            mBindCatDialog.setContentMargins(9, 10, 9, 20);
            mBindCatDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), "com.bradelor.moduleperson.activity.information.IotGetSupportActivity");
                    startActivityForResult(intent, 550);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean byUser) {

                }
            });
        }
        if (!mBindCatDialog.isShowing()) {
            mBindCatDialog.show();
        }
    }

    @Override
    public void showLoginAccount() {
        if (getActivity() == null) return;
        if (mLoginAlertDialog == null) {
            // The field is typed as CommonTipDialog but holds a LoginAlertDialog, created once and
            // re-shown on later calls.
            mLoginAlertDialog = new LoginAlertDialog(getActivity());
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri uri, boolean showDialog, boolean embeddedBrowser) {
        Intent browseOrRechargeIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (showDialog) {
            showRechargeAlertDialog(browseOrRechargeIntent, embeddedBrowser);
        } else if (IntentUtils.startActivity(getContext(), browseOrRechargeIntent) && mDetectInterceptor != null) {
            mDetectInterceptor.setInterceptFlag(true, -1);
        }
    }

    @Override
    public void openMinProgram(LTEAPI lteapi, Bundle data) {
        // A fallback is registered before opening the mini program: if opening fails, the
        // official-account page is used when its URL exists, then the recharge URL through the
        // confirm dialog, and otherwise the cloud store.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    RouterUtil.build("/ModuleMain/OfficialAccountRechargeActivity")
                            .with(data)
                            .navigation();
                } else if (!TextUtils.isEmpty(lteapi.getRechargeUrl())) {
                    Uri uri = Uri.parse(lteapi.getRechargeUrl());
                    startBrowserWithIntent(uri, true, lteapi.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(data)
                            .navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(), lteapi.getRechargeMiniProgram().getConfig().getPath());
        // The interceptor is flagged with -1 without waiting for the result of openMini.
        if (mDetectInterceptor != null) {
            mDetectInterceptor.setInterceptFlag(true, -1);
        }
    }

    @Override
    public void browseTuyaManagement(Bundle data) {
        RouterUtil.build("/ModuleTuya/TuYaSharedMangerActivity")
                .with(data).navigation();
    }

    @Override
    public void refreshItem(DeviceWrapper wrapper) {
        if (mListAdapter != null) {
            mListAdapter.updateItem(wrapper);
        }
        mPresenter.updateUnreadCountUi();
    }

    @Override
    public void channelNotSupportPairOnline() {
        if (getActivity() == null) return;
        // Built once, with show() before setType; later calls only re-show it.
        if (mPairDialog == null) {
            mPairDialog = new PIRHintDialog(getActivity());
            mPairDialog.show();
            mPairDialog.setType(1);
        }
        if (!mPairDialog.isShowing()) {
            mPairDialog.show();
        }
    }

    @Override
    public void showDevUsingOtherLTECard(String account) {
        if (getActivity() == null) return;
        // The account argument is not used; the limit dialog is built anew each time.
        showLimitOtherCardDialog();
    }

    @Override
    public void showDevConnectorFull() {
        if (getActivity() == null) return;
        // Built and styled once as a confirm-only help dialog; later calls only re-show it.
        if (mFullConnectorDialog == null) {
            mFullConnectorDialog = new CommonTipDialog(getActivity());
            mFullConnectorDialog.show();
            mFullConnectorDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFullConnectorDialog.mTitleTv.setText(SRC_help);
            mFullConnectorDialog.mContentTv.setText(SRC_Preview_connect_number_full_help);
            mFullConnectorDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mFullConnectorDialog.setTitleTopMargin(13);
            mFullConnectorDialog.setContentMargins(14, 14, 14, 20);
            mFullConnectorDialog.hideCancelBtn();
        }
        if (!mFullConnectorDialog.isShowing()) {
            mFullConnectorDialog.show();
        }
    }

    @Override
    public void showConnectWifiWithSsid(String ssid) {
        if (getActivity() == null) return;
        // The dialog is reused, but its text is rebuilt with the ssid on every call; if
        // String.format rejects the template, the stack trace is printed and the text is shown
        // unformatted.
        if (mConnectWifiDialog == null) {
            mConnectWifiDialog = new CommonTipDialog(getActivity());
            mConnectWifiDialog.show();
            mConnectWifiDialog.mTitleTv.setVisibility(View.VISIBLE);
            mConnectWifiDialog.mTitleTv.setText(SRC_cloud_tips_cozy);
            mConnectWifiDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mConnectWifiDialog.hideCancelBtn();
            mConnectWifiDialog.setContentMargins(15, 15, 15, 15);
        }
        String text = getSourceString(SRC_adddevice_connec_device_wifi_return_watch);
        try {
            text = String.format(text, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mConnectWifiDialog.mContentTv.setText(text);
        if (!mConnectWifiDialog.isShowing()) {
            mConnectWifiDialog.show();
        }
    }

    @Override
    public void showDevOffline(String deviceId) {
        showToast(R.string.person_feedback_camera_offline);
    }

    @Override
    public void showBlackWhiteToast(int srcId) {
        // A dark toast placed 182.35 dp below the top; any text in the new-password dialog's field
        // is also cleared.
        ToastUtils utils = new ToastUtils();
        utils.setBgColor(getResources().getColor(R.color.src_black_light_80));
        utils.setTextColor(getResources().getColor(R.color.src_c8));
        utils.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(182.35F));
        utils.show(srcId);
        if (mInputNewPwdDialog != null) {
            mInputNewPwdDialog.mPwdEt.setText("");
        }
    }

    @Override
    public void showDevPwdIncorrect(DeviceWrapper wrapper) {
        initForgotPasswdDialog(wrapper);
    }

    @Override
    public void showDevPortNotSupportSetting(String account) {
        // Shows only a content line with the default Confirm button and no click listener.
        showContentPromptDialog(0, SRC_addDevice_port_not_support, 0, 0, null);
    }

    @Override
    public void remindLTEMessage(DeviceWrapper wrapper, boolean status) {
        showFourGDialog(wrapper, status);
    }

    @Override
    public void remindMotionUnEnable(String deviceId, String channelId, boolean msgRightState) {
        showEnableMotionDialog(deviceId, channelId, msgRightState);
    }

    @Override
    public void remindDevFirmwareUpdate(DeviceWrapper wrapper, String account) {
        showFWUpgradeDialog(wrapper, account);
    }

    @Override
    public void showDevFirmwareUpdateSuccess(String account) {
        showFWUpgradeOKDialog(account);
    }

    @Override
    public void showRefresh(boolean shouldRefresh) {
        if (mRefreshCallback != null) {
            mRefreshCallback.showRefresh();
        }
        if (shouldRefresh) {
            mPresenter.requestListData(15);
        }
    }

    @Override
    public void finishRefresh() {
        if (mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }
    }

    @Override
    public void remindDevPwdEmpty(DeviceWrapper deviceWrapper, boolean isNvrChannel) {
        showContentPromptDialog(SRC_adddevice_set_device_password,
                isNvrChannel ? SRC_share_device_NVR_set_password : SRC_share_device_set_password,
                isNvrChannel ? 0 : SRC_setting_password, SRC_cancel,
                new CommonTipDialog.ClickListener() {
                    public void confirm(View view) {
                        if (isNvrChannel) return;
                        showModifyPasswordDialog(deviceWrapper);
                    }

                    public void cancel(View view) {
                    }

                    public void dismiss(boolean byClickOutside) {
                    }
                });
    }

    @Override
    public void shareTuyaDev(Bundle data) {
        showLoadingDialog();
        // The loading dialog covers the smart-scan lookup; the answer opens either the smart
        // scanner or the code scanner with the given data.
        SmartScanUtil.routeHelper(getContext(), isSmartScan -> {
            hideLoadingDialog();
            RouterUtil.build(isSmartScan ? "/ModuleDevice/SmartScanActivity" : "/ModuleDevice/CodeScanV5Activity")
                    .with(data)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(requireContext());
        });
    }

    @Override
    public void handleShareMessage(String title, int messageRight, String expireTimeStr, String deviceId, boolean isSupportShareNewDevice, long serviceLength) {
        showShareDialog(title, messageRight, expireTimeStr, deviceId, isSupportShareNewDevice, serviceLength);
    }

    @Override
    public void devNeedToSetPwd(DeviceWrapper wrapper) {
        showInputPwdDialog(wrapper);
    }

    @Override
    public void shouldInputNewPwdForDev(DeviceWrapper wrapper) {
        showInputNewDevPwd(wrapper);
    }

    @Override
    public void showAlertMessage(int msgId) {
        hideLoadingDialog();
        // The loading dialog is hidden first, since the alert usually ends a pending request.
        AlertToast.makeText(getContext(), msgId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAlertMessageWithImage(int msgId, int srcId) {
        AlertToast alertToast = new AlertToast(getContext());
        alertToast.setImageResource(srcId);
        alertToast.setImageText(msgId);
        alertToast.show();
    }

    @Override
    public void remindCloudMessage(DeviceWrapper wrapper, int cloudType, int key) {
        showCloudAlertDialog(wrapper, cloudType, key);
    }

    @Override
    public void showCloudBuyResult(String deviceId, boolean result) {
        // On success the list reloads, and an open cloud prompt for this uid with sign #9 or #10
        // is closed by handleJoinPromotionCloudSuccess; the result toast shows either way.
        hideLoadingDialog();
        AlertToast alertToast = new AlertToast(getActivity());
        if (result) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            alertToast.setImageResource(R.mipmap.icon_add_succeed_white);
            alertToast.setImageText(getString(SRC_cloud_package_promotion_join_success));
            handleJoinPromotionCloudSuccess(deviceId);
        } else {
            alertToast.setImageResource(R.mipmap.icon_device_signal_delete);
            alertToast.setImageText(getString(SRC_cloud_package_promotion_join_fail));
        }
        alertToast.show();
    }

    @Override
    public void showBatteryCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo) {
        // Success reloads the list and shows the package dialog with the service length; failure
        // shows a fixed toast text.
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            CloudStoragePackageDialog cloudStorageDialog = new CloudStoragePackageDialog(getContext());
            cloudStorageDialog.show();
            cloudStorageDialog.setCloudPackageName(goodsInfo.getService_length());
        } else {
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }

    @Override
    public void showNewDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo) {
        // Success reloads the list and shows the reused bind-success dialog with the package's
        // service length; failure shows a fixed toast text.
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            if (mDeviceBindSuccessDialog == null) {
                mDeviceBindSuccessDialog = new DeviceBindSuccessDialog(getActivity());
            }
            if (!mDeviceBindSuccessDialog.isShowing()) {
                mDeviceBindSuccessDialog.show();
            }
            mDeviceBindSuccessDialog.setServiceLength(goodsInfo.getService_length());
        } else {
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }

    @Override
    public void showDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, ActivityParticipateInfo participateInfo) {
        hideLoadingDialog();
        if (status) {
            if (mRefreshCallback != null) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
            if (mReceiveAdCloudSuccessDialog == null) {
                mReceiveAdCloudSuccessDialog = new ReceiveAdCloudSuccessDialog(getActivity());
            }
            mActivePanelDialog.setDeviceWrapper(wrapper);
            // The success dialog appears only while activityAllowTimes() is above 0, with the
            // service length and the remaining count; at 0 a fixed toast text is shown instead.
            if (wrapper.getCloud().activityAllowTimes() > 0) {
                if (!mReceiveAdCloudSuccessDialog.isShowing()) {
                    mReceiveAdCloudSuccessDialog.show();
                }
                mReceiveAdCloudSuccessDialog.setServiceLengthAndTimes(participateInfo.getData().getService_length(), wrapper.getCloud().activityAllowTimes());
            } else {
                JAToast2.makeText(getContext(), "今日已领取所有奖励，请明天再来").show();
            }
        } else {
            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
        }
    }


    @Override
    public void remindDevCanTryCloud(DeviceWrapper wrapper, GoodsInfo promotionInfo) {
        showPromotionCloudDialog(wrapper, promotionInfo);
    }

    @Override
    public void remindDevCanTryAdCloud(DeviceWrapper wrapper, ActivityDetailInfo detailInfo) {

        if(mActivePanelDialog == null) {
            mActivePanelDialog = new ActivePanelDialog(getActivity());
        }
        mActivePanelDialog.setDeviceWrapper(wrapper);
        Intent intent = new Intent("ACTIVE_PANEL_ENTRY_OPEN");
        long beginTime = System.currentTimeMillis() - HabitCache.getActivePanelOpenTime();
        if(beginTime < 7*24*60*60*1000) {//7天一次
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            return;
        }

        if(mFreeCloudStorageDialog == null) {//免费云存储弹框
            mFreeCloudStorageDialog = new FreeCloudStorageDialog(getActivity());
            mFreeCloudStorageDialog.setOnDismissListener(dialog -> {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            });
            mFreeCloudStorageDialog.setListener(new FreeCloudStorageDialog.OnClickListener() {
                @Override
                public void onReceiveClick() {
                    // Receive sends the open signal and also ACTIVE_PANEL_ENTRY_CLICK, which this
                    // fragment's own receiver turns into showActivePanel with the label as
                    // Entrancename.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(getContext())
                            .sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_CLICK")
                                    .putExtra("Entrancename", "列表-弹窗-领取福利"));

                }

                @Override
                public void onCloseClick() {
                    // A close click is logged with its label and code 1.
                    mPresenter.upLoadADDialogLog(wrapper,"列表-弹窗-关闭",1);
                }
            });
        }
        if (!mFreeCloudStorageDialog.isShowing()) {
            mFreeCloudStorageDialog.show();
        }
        // The description is reset on every call from the device's cloud activity title.
        mFreeCloudStorageDialog.setDesc(wrapper.getCloud().activityIndexTitleText());

    }

    @Override
    public void handleLoadSelfAdResult(ADInfo adInfo, String position, int cloudVersion) {
        if (adInfo != null) {
            if (cloudVersion >= 3) {
                mListAdapter.removeItemWithViewType(10, false, true);
                if (this.odmYiShunXiangStyle && "bottom".equals(position)) {
                    if (!mClose && mPresenter.canShowBottomSelfBannerAd(cloudVersion)) {
                        mListAdapter.addItem(adInfo);
                    }
                }
                return;
            }
            if ("top".equals(position)) {
                mListAdapter.addItem(adInfo, 0);
                if (mPresenter.isConfigLoadNativeBannerAd()) {
                    adInfo.setNativeBanner(true);
                }
            } else if ("bottom".equals(position)) {
                if (cloudVersion == 1 || this.odmYiShunXiangStyle) {
                    if (mClose || !mPresenter.canShowBottomSelfBannerAd(cloudVersion)) {
                        return;
                    }
                    mListAdapter.addItem(adInfo);
                } else {
                    if (mListAdapter.getItemCountWithViewType(10) > 1) {
                        mListAdapter.removeItemWithViewType(10, true, false);
                    }
                }
            }
        } else {
            // With no ad loaded, an empty ADInfo marked as native banner is inserted at the top
            // when the presenter is configured for native banners.
            if (mPresenter.isConfigLoadNativeBannerAd()) {
                adInfo = new ADInfo();
                adInfo.setNativeBanner(true);
                mListAdapter.addItem(adInfo, 0);
            }
        }
    }

    @Override
    public void move2ListHearerFailed() {
        hideLoadingDialog();
        JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_Setup_failed)).show();
    }

    @Override
    public void show4GDeviceQrCode(Bundle bundle) {
        // Ignored unless the fragment is resumed (mFocus); the QR code is shown as a child dialog
        // fragment.
        if (!mFocus) {
            return;
        }
        DeviceQrCodeDialog deviceQrCodeDialog = new DeviceQrCodeDialog();
        deviceQrCodeDialog.setArguments(bundle);
        deviceQrCodeDialog.show(getChildFragmentManager(), "QR_CODE_FROM_LIST_ADD");
    }

    @Override
    public void showModifyPasswordDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        if (mModifyPwdDialog == null) {
            mModifyPwdDialog = new ShareModifyPwdDialog(getActivity());

            mModifyPwdDialog.show();
            mModifyPwdDialog.setTitle(SrcStringManager.SRC_adddevice_set_device_password);
            mModifyPwdDialog.setContent(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mModifyPwdDialog.setCommitBtn(SrcStringManager.SRC_confirm);
        }
        if (!mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.show();
        }
        mModifyPwdDialog.setSharePwdModifyClickListener((view, password) -> {
            mModifyPwdDialog.dismiss();
            if(!TextUtils.isEmpty(password)){
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    showToast(SrcStringManager.SRC_addDevice_network_failure);
                    return;
                }
                showLoadingDialog();
                mPresenter.handleModifyDevPwd(wrapper, password, false);
            }else {
                showToast(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            }
        });
    }

    private void showImageToast(@DrawableRes int imageResId, @StringRes int msgResId) {
        // The previous image toast is cancelled so quick results replace each other instead of
        // queueing.
        if (mImageToast != null) {
            mImageToast.cancel();
        }
        mImageToast = new AlertToast(getContext());
        mImageToast.setImageResource(imageResId);
        mImageToast.setImageText(msgResId);
        mImageToast.setDuration(Toast.LENGTH_SHORT);
        mImageToast.show();
    }

    private void showContentPromptDialog(@StringRes int titleResId,
                                         @StringRes int contentResId,
                                         @StringRes int confirmBtnResId,
                                         @StringRes int cancelBtnResId,
                                         @Nullable CommonTipDialog.ClickListener clickListener) {
        if (getActivity() == null) {
            return;
        }
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(getActivity());
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1, 15, -1, 15);
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }

        if (confirmBtnResId != 0) {
            mPromptDialog.mConfirmBtn.setText(confirmBtnResId);
        } else {
            mPromptDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        }
        if (titleResId != 0) {
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(titleResId);
        } else {
            mPromptDialog.mTitleTv.setVisibility(View.GONE);
        }
        if (contentResId != 0) {
            mPromptDialog.mContentTv.setVisibility(View.VISIBLE);
            mPromptDialog.mContentTv.setText(contentResId);
        } else {
            mPromptDialog.mContentTv.setVisibility(View.GONE);
        }
        if (cancelBtnResId != 0) {
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(cancelBtnResId);
        } else {
            mPromptDialog.hideCancelBtn();
        }

        mPromptDialog.setClickListener(clickListener);
    }

    /**
     * 展示分享设备的Dialog并设置相关配置
     */
    private void showShareDialog(String devUid, int permission, String devName, String recloud, boolean ironsPlan, long deadline) {
        if (getActivity() == null) {
            return;
        }
        // The dialog and its click listener are created once; that listener flags the interceptor
        // with code 0. Each call updates the data, shows the dialog, then sets id, name and
        // permission.
        if (mShareDialog == null) {
            mShareDialog = new ShareDeviceDialog(getActivity());
            mShareDialog.setClickListener(() -> {
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, 0);
                }
            });

        }

        mShareDialog.update(recloud, ironsPlan, deadline);
        mShareDialog.show();
        mShareDialog.updateDeviceID(devUid);
        mShareDialog.updateDeviceName(devName);
        mShareDialog.updatePermission(permission);

    }

    /**
     * 展示设置设备密码的Dialog
     */
    private void showInputPwdDialog(final DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // Built and styled once; cancel on back press and outside touches is turned off, and later
        // calls only re-show it.
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(getActivity());
            mPwdDialog.show();
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPwdDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_devicelist_protect_privacy_device_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            mPwdDialog.mSubTitleTv.setTextSize(13);

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same params object is given to the
            // subtitle and the password field, so both get margins of 15 and 10 raw pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-2);
            layoutParams.setMargins(15,10,15,10);
            mPwdDialog.mSubTitleTv.setLayoutParams(layoutParams);
            mPwdDialog.mPwdEt.setLayoutParams(layoutParams);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);

            mPwdDialog.mPwdEt.setTextSize(13);
            mPwdDialog.mPwdEt.setTextColor(getResources().getColor(R.color.src_text_c1));
            mPwdDialog.mPwdEt.setHint(SrcStringManager.SRC_enter_your_password);

            mPwdDialog.mDescTv.setTextColor(getResources().getColor(R.color.src_c11));
            mPwdDialog.mDescTv.setText(SrcStringManager.SRC_devicelist_Password_contain_letter_number_character);
            mPwdDialog.mDescTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescTv.setTextSize(13);
            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPwdDialog.setOnClickBtnListener((v, pwd) -> {
                // The format check runs before any loading dialog, so a bad password only shows a
                // toast and leaves the dialog open.
                if (!CheckPassword.checkPasswordRule(pwd)) {
                    showToast(SrcStringManager.SRC_devicelist_Password_format_wrong);
                    return;
                }
                showLoadingDialogWithText(getSourceString(SrcStringManager.SRC_devicelist_Password_setting));
                mPresenter.handleModifyDevPwd(wrapper, pwd, true);
            });


            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mPwdDialog.mCancelBtn.setOnClickListener(v -> {
                mPwdDialog.dismiss();
            });

            mPwdDialog.mCommitBtn.setBackgroundResource(R.drawable.device_selector_button_right_round_bg);
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    /**
     * Builds the per-device more menu from scratch on each call, clearing the reused dialog's
     * adapter first. Item clicks are routed by comparing the item key with localized strings, so
     * each key must equal the string used when the item was added.
     */
    private void showMoreMenu(final DeviceWrapper wrapper) {
        if (mListMoreDialog == null) {
            mListMoreDialog = new X35ListMoreDialog(getActivity());
        } else {
            mListMoreDialog.clearAdapter();
        }
        mListMoreDialog.setOnItemClickListener((view, item, position) -> {
            String itemKey = item.getItemKey();
            if (itemKey.equals(getString(SrcStringManager.SRC_delete))) {
                // A device whose uid has a cloud contract found by UserContractHelper first shows
                // the contract tips dialog, whose confirm deletes in the same way; other devices
                // go straight to deletion.
                if(UserContractHelper.findAppleCloudContractByEseeId(wrapper.getUID()) != null) {
                    showAppleCloudContractTipsDialog(wrapper);
                }else {//不是苹果购买的云
                    handleDevDelete(wrapper);
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_edit))) {
                Bundle bundle = mPresenter.handleDevEdit(wrapper);
                if (bundle != null && getActivity() != null) {
                    if (mEditDialog == null) {
                        mEditDialog = new X35DeviceEditDialog(getActivity());
                    }
                    // The edit dialog is reused and rebound to the clicked device's bundle before
                    // each show.
                    mEditDialog.bindDevInfo(getActivity(), bundle);
                    mEditDialog.show();
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_alarm_push))) {
                handleAlarmPush(wrapper, item.isChecked());
            } else if (itemKey.equals(getString(SrcStringManager.SRC_setting))) {
                Bundle bundle = mPresenter.handleDevSetting(wrapper);
                if (bundle != null) {
                    Class activityCls;
                    if (wrapper.isPanoramaDev() || wrapper.isCChipDevice()) {
                        activityCls = SingleSettingActivityV2.class;
                    } else if (wrapper.isNVR()) {
                        activityCls = X35DevSettingGatewayActivity.class;
                    } else if (wrapper.isBinocularDevice()) {
                        //双目
                        activityCls = X35DevSettingBinocularActivity.class;
                    } else if (wrapper.getChannelCount() == 1) {
                        activityCls = X35DevSettingSingleActivity.class;
                    } else {
                        activityCls = X35DevSettingGatewayActivity.class;
                    }
                    startActivity(new Intent(requireContext(), activityCls).putExtras(bundle));
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_share_management))) {
                mPresenter.handleDevShareManager(wrapper);
            } else if (itemKey.equals(getSourceString(SrcStringManager.SRC_Top))) {
                // The Setting up text doubles as a marker: handleRefreshListData sees it after the
                // move and scrolls to the top.
                showLoadingDialogWithText(getSourceString(SrcStringManager.SRC_devicesetting_Setting_up));
                mPresenter.move2ListHeader(wrapper);
            } else if (itemKey.equals(getSourceString(SrcStringManager.SRC_message_demoli_alarm))) {
                handleTamperAlarm(wrapper, item.isChecked());
            }
        });

        if (mPresenter.supportAlarmPush(wrapper)) {
            final String devUid = wrapper.getUID();
            // isMapped is a three-state push switch: null means unknown, so the switch is drawn on
            // and the state is queried. The callback updates the switch only if the state has
            // become known, using the wrapper's value rather than the callback's own.
            Boolean isOn = wrapper.isMapped();
            if (isOn == null) {
                isOn = true;
                //查询设备的报警推送开关状态
                mPresenter.refreshDevPushStatus(wrapper, null, (str, returnCode, pushOn) -> {
                    Boolean isOn1 = wrapper.isMapped();
                    if (isOn1 == null) {
                        //当前获取状态失败,不接受结果
                        return;
                    }
                    if (mListMoreDialog == null || !wrapper.getUID().equals(devUid)) {
                        return;
                    }
                    mListMoreDialog.updateSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), isOn1);
                });
            }
            // The switch is added at once with the known or assumed state; the query result may
            // change it later.
            mListMoreDialog.addSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), 0, isOn);
        }

        if (mPresenter.supportShareManager(wrapper)) {
            mListMoreDialog.addIconItem(getString(R.string.share_management), R.mipmap.more_icon_share);
        }
        if (mPresenter.supportSetting(wrapper)) {
            mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_setting), R.mipmap.me_ic_appset);
        }

        if (mPresenter.supportEdit(wrapper)) {
            mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_edit), R.mipmap.more_icon_edit_menu);
        }

        // The Top entry appears for any device whose index is above 0, except when isTuyaDevice()
        // is true.
        if (wrapper.getIndex() > 0 && !wrapper.isTuyaDevice()) {
            mListMoreDialog.addIconItem(getSourceString(SrcStringManager.SRC_Top), R.mipmap.more_icon_top);
        }

        // Delete is offered for every device.
        mListMoreDialog.addIconItem(getString(SrcStringManager.SRC_delete), R.mipmap.more_icon_delete);

        if(mPresenter.supportTamperAlarm(wrapper)){//防拆报警
            mListMoreDialog.addSwitchItem(getSourceString(SrcStringManager.SRC_message_demoli_alarm), 0,mPresenter.enableTamperAlarm(wrapper));
        }

        mListMoreDialog.show();
    }

    /**
     * The dialog is reused, and its confirm listener is replaced on each call so it targets the
     * clicked device; confirm opens the cloud store with the list-card referral tag.
     */
    private void showCloudIntroduceDialog(DeviceWrapper wrapper) {
        if (mCloudIntroduceDialog == null) {
            mCloudIntroduceDialog = new CloudIntroduceDialog(getActivity());
        }
        mCloudIntroduceDialog.setClickListener(view -> {
            Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
            bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CARD_GO.referTag);
            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                    .with(bundle)
                    .navigation();
        });
        mCloudIntroduceDialog.show();
    }

    /**
     * enable is the switch's new state. Turning push off warns first unless the user chose not to
     * be reminded. The result sets the switch from wrapper.isMapped(); while that is still null
     * the switch falls back to the opposite of enable, the state before the tap.
     */
    private void handleAlarmPush(DeviceWrapper wrapper, boolean enable) {
        if (!enable && !HabitCache.getNotRemindAlarm()) {
            showAlarmDisableDialog();
        }

        boolean checked = !enable;
        String uid = wrapper.getUID();
        mPresenter.refreshDevPushStatus(wrapper, enable, (errorCode, errorMsg, value) -> {
            if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                return;
            }

            Boolean mapped = wrapper.isMapped();
            if (mapped == null) {
                mapped = checked;
            }
            mListMoreDialog.updateSwitchItem(getString(SRC_devicelist_alarm_push), mapped);
        });

    }

    /**
     * Built and styled once as a confirm-only dialog; the checkbox is reset on each show, and
     * confirming with it ticked stores the no-remind choice so handleAlarmPush skips this dialog
     * later.
     */
    private void showAlarmDisableDialog() {
        if (getActivity() == null) {
            return;
        }

        if (mAlarmDisableDialog == null) {
            mAlarmDisableDialog = new CommonCheckDialog(getActivity());
            mAlarmDisableDialog.show();
            mAlarmDisableDialog.setCanceledOnTouchOutside(false);
            mAlarmDisableDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mAlarmDisableDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mAlarmDisableDialog.mCheckTv.setText(getSourceString(SRC_do_not_tip_always));

            mAlarmDisableDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmDisableDialog.mTitleTv.setText(SRC_hint);
            mAlarmDisableDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            mAlarmDisableDialog.mContentTv.setGravity(Gravity.START);
            mAlarmDisableDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);

            mAlarmDisableDialog.setContentMargins(-1, 18, -1, 17);
            mAlarmDisableDialog.hideCancelBtn();
        }

        mAlarmDisableDialog.mContentTv.setText(SRC_devicelist_Turn_off_alarm_push_phone_notreceive);
        mAlarmDisableDialog.setChecked(false);
        mAlarmDisableDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View view) {

            }

            @Override
            public void confirm(View view) {
                if (mAlarmDisableDialog.getChecked()) {
                    HabitCache.setNotRemindAlarm(true);
                }
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mAlarmDisableDialog.isShowing()) {
            mAlarmDisableDialog.show();
        }
    }

    /**
     * Turning on is sent at once; turning off first asks for confirmation. The result sets the
     * switch to enable == (status == 1): with enable true, status 1 shows it on and any other
     * status off.
     */
    private void handleTamperAlarm(DeviceWrapper wrapper, boolean enable) {
        if (!enable) {
            showTamperAlarmDisableDialog(wrapper);
            return;
        }

        String uid = wrapper.getUID();
        mPresenter.refreshDevTamperAlarmStatus(wrapper, enable, (errMsg, status, errCode) -> {
            if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                return;
            }

            boolean checked = status == 1;
            mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), enable == checked);
        });
    }

    /**
     * Built once; its listener is replaced per call. Cancel turns the switch back on, since the
     * tap had turned it off. Confirm sends false, and the switch ends off for status 1 and on for
     * any other status, so status 1 leaves the requested state in both tamper paths.
     */
    private void showTamperAlarmDisableDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }

        if (mForceDismantleDialog == null) {
            mForceDismantleDialog = new CommonTipDialog(getActivity());
            mForceDismantleDialog.show();
            mForceDismantleDialog.setCancelable(false);
            mForceDismantleDialog.setCanceledOnTouchOutside(false);

            mForceDismantleDialog.mTitleTv.setText(getString(SRC_deviceSetting_Burglar_alarm_notification));
            mForceDismantleDialog.mTitleTv.setVisibility(View.VISIBLE);
            mForceDismantleDialog.mCancelBtn.setText(getSourceString(SRC_cancel));
            mForceDismantleDialog.mConfirmBtn.setText(getSourceString(SRC_person_feedback_shut_down));

            mForceDismantleDialog.mContentTv.setText(SRC_deviceSetting_turn_off_Burglar_notification);
            mForceDismantleDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c29));
            mForceDismantleDialog.setTitleTopMargin(29.3f);
            mForceDismantleDialog.setContentMargins(-1, 12.6f, -1, 28.3f);
        }

        mForceDismantleDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View view) {
                mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), true);
            }

            @Override
            public void confirm(View view) {
                String uid = wrapper.getUID();
                mPresenter.refreshDevTamperAlarmStatus(wrapper, false, (errMsg, status, errCode) -> {
                    if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                        return;
                    }

                    boolean checked = status == 1;
                    mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), !checked);
                });
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mForceDismantleDialog.isShowing()) {
            mForceDismantleDialog.show();
        }
    }

    /**
     * Warns before deleting a device with a cloud contract. The content is two strings joined by a
     * blank line; if it contains the link text, that range gets a clickable span and a color. For
     * content Note, blank line, Tap here and link text here, the spans cover index 10 up to 14.
     */
    private void showAppleCloudContractTipsDialog(DeviceWrapper wrapper) {

        if (getActivity() == null) {
            return;
        }
        if (mAppleCloudContractTipsDialog == null) {
            mAppleCloudContractTipsDialog = new CommonTipDialog(getActivity());
            mAppleCloudContractTipsDialog.show();
            mAppleCloudContractTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mAppleCloudContractTipsDialog.mCancelBtn.setText(SRC_cancel);
            mAppleCloudContractTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c85));
            mAppleCloudContractTipsDialog.mConfirmBtn.setText(SRC_delete);
            mAppleCloudContractTipsDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mAppleCloudContractTipsDialog.mContentTv.setTextSize(15f);
        }
        String content = getSourceString(SRC_devicelist_iPhone_purchase_cloud_delete)+"\n\n"+getSourceString(SRC_devicelist_view_auto_renewal_cancel);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        String href = getSourceString(SRC_devicelist_view_auto_renewal_cancel_1);
        if (content.contains(href)) {
            ClickableSpan clickableSpan = new ClickableSpan(){
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), CloseAppleContractHelpActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            };
            int index = content.indexOf(href);
            int len = index+href.length();
            stringBuilder.setSpan(clickableSpan,index,len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
            stringBuilder.setSpan(span,index,len,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        mAppleCloudContractTipsDialog.setContentMargins(20,30,20,30);
        mAppleCloudContractTipsDialog.mContentTv.setText(stringBuilder);
        // LinkMovementMethod lets the ClickableSpan receive taps inside the text view.
        mAppleCloudContractTipsDialog.mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAppleCloudContractTipsDialog.mContentTv.setGravity(Gravity.START);
        mAppleCloudContractTipsDialog.mContentTv.setLineSpacing(DisplayUtil.dip2px(getActivity(),5),1);
        mAppleCloudContractTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                // Confirm deletes the device in the same way as the plain path.
                handleDevDelete(wrapper);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mAppleCloudContractTipsDialog.isShowing()) {
            mAppleCloudContractTipsDialog.show();
        }
    }


    private void handleDevDelete(DeviceWrapper wrapper) {
        // Shared, disconnected, or reset-incapable devices get the plain confirm dialog; a
        // connected own device that supports factory reset gets the variant with the reset
        // checkbox, whose state becomes the second argument of handleDeleteDev.
        if (wrapper.isFromShare() || !wrapper.getDevice().isConnected(0)
                || !wrapper.getDevice().getOptions().isSupportResetDefault()) {
            // Both buttons reach this listener, so only the confirm button id starts the deletion.
            showDeleteConfirmDialog(wrapper, view -> {
                if (view.getId() != R.id.dialog_confirm_btn) {
                    return;
                }
                showLoadingDialog();
                mPresenter.handleDeleteDev(wrapper, false);
            });
            return;
        }

        handleRebuildDevice(wrapper);
    }

    /**
     * Creates and styles the shared delete dialog once; the two delete paths then set margins,
     * checkbox layout, text and listener for their own use.
     */
    private void createDeleteDialogV2() {
        if (getActivity() == null) {
            return;
        }
        if (mDeleteDialogV2 == null) {
            mDeleteDialogV2 = new CommonCheckDialog(getActivity());
            mDeleteDialogV2.show();
            mDeleteDialogV2.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mDeleteDialogV2.mCancelBtn.setText(SRC_cancel);
            mDeleteDialogV2.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c85));
            mDeleteDialogV2.mConfirmBtn.setText(SRC_delete);
            mDeleteDialogV2.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mDeleteDialogV2.mContentTv.setTextSize(15f);
            mDeleteDialogV2.setCheckMargins(15,15,26,-2,-1,Gravity.CENTER);
            mDeleteDialogV2.mCheckTv.getLayoutParams().width = -2;
            mDeleteDialogV2.mCheckTv.setText(SRC_devicelist_delete_reset);
            mDeleteDialogV2.mCheckTv.setTextColor(getResources().getColor(R.color.src_c83));
            mDeleteDialogV2.setCheckImageSize(15,15);
            mDeleteDialogV2.setChecked(false, R.mipmap.icon_profile_elect,R.mipmap.icon_uncheck);
        }
    }

    private void showDeleteConfirmDialog(DeviceWrapper wrapper, AlertDialog.OnAlertDialogClickListener listener) {
        if (getActivity() == null) {
            return;
        }

        createDeleteDialogV2();
        mDeleteDialogV2.setContentMargins(15,30,15,30);
        mDeleteDialogV2.switchCheckLayout(false, false);
        // The cloud warning text is used when the presenter reports a cloud bound to this device.
        mDeleteDialogV2.mContentTv.setText(mPresenter.isDevBindCloud(wrapper) ?
                SRC_cloud_tips_text_5 : SRC_devicelist_Are_delete_this_device);
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void cancel(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    private void handleRebuildDevice(DeviceWrapper wrapper) {

        if (getActivity() == null) {
            return;
        }
        createDeleteDialogV2();

        mDeleteDialogV2.setContentMargins(15,34,15,11);
        mDeleteDialogV2.switchCheckLayout(true,true);
        // The cloud warning text is used when the device supports suites and has a bought channel
        // (index 0 or higher); otherwise the plain delete question.
        mDeleteDialogV2.mContentTv.setText(wrapper.getCloud().isSupportSuit() &&
                wrapper.getCloud().findFirstBoughtChannel() >= 0
                ? SRC_cloud_tips_text_5 : SRC_devicelist_Are_delete_this_device);
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                showLoadingDialog();
                // The reset checkbox state is read at the moment confirm is pressed.
                mPresenter.handleDeleteDev(wrapper, mDeleteDialogV2.getChecked());
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    private void handleJoinPromotionCloudSuccess(String uid) {
        // The cloud prompt's sign is uid#type, set in showCloudAlertDialog; for uid ABC, an open
        // prompt signed ABC#9 or ABC#10 is closed after a successful purchase.
        if (mCloudAlertDialog != null && mCloudAlertDialog.isShowing()) {
            String sign = mCloudAlertDialog.getSign();
            if (!TextUtils.isEmpty(sign)) {
                if ((uid + "#9").equals(sign)
                        || (uid + "#10").equals(sign)) {
                    mCloudAlertDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows the one shared cloud prompt with text and button actions chosen by type. Nothing
     * changes while the prompt is already showing, so a prompt arriving meanwhile is dropped
     * instead of replacing the first.
     */
    private void showCloudAlertDialog(final DeviceWrapper wrapper, final int channel, final int type) {
        if (getActivity() == null) return;

        final CameraInfo cameraInfo = wrapper.getCameraInfo(channel);

        if (mCloudAlertDialog == null) {
            mCloudAlertDialog = new CommonTipDialog(getActivity());
        }

        if (!mCloudAlertDialog.isShowing()) {
            mCloudAlertDialog.show();
            String titleText;
            String confirmBtnText;

            mCloudAlertDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCloudAlertDialog.showCancelBtn();
            mCloudAlertDialog.mTitleTv.setVisibility(View.GONE);
            mCloudAlertDialog.setCanceledOnTouchOutside(true);

            // Types 0, 1, 2, 9 and 10 cannot be dismissed by an outside touch; 4 to 7 show only a
            // confirm button; types without a case get empty texts.
            switch (type) {
                case 0:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);

                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_10);
                    confirmBtnText = getString(SrcStringManager.SRC_open);

                    break;
                case 1:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);

                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_4);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 2:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    titleText = getString(SrcStringManager.SRC_cloud_tips_text_3);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 4:
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    titleText = getString(SrcStringManager.SRC_cloud_Open_success);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 5:
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    titleText = getString(SrcStringManager.SRC_cloud_Open_failed);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 6:
                    // The device nickname fills the template's placeholder.
                    titleText = String.format(getString(SrcStringManager.SRC_devicelist_cloud_success_prompt), wrapper.getInfo().getNickname());
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 7:
                    titleText = String.format(getString(SrcStringManager.SRC_devicelist_cloud_failed_channel_prompt), wrapper.getInfo().getNickname());
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.hideCancelBtn();
                    break;
                case 9:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    mCloudAlertDialog.mTitleTv.setVisibility(View.VISIBLE);
                    mCloudAlertDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_migration);
                    titleText = getString(SrcStringManager.SRC_cloud_migration_detail_prompt);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                case 10:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    mCloudAlertDialog.mTitleTv.setVisibility(View.VISIBLE);
                    mCloudAlertDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_migration);
                    titleText = getString(SrcStringManager.SRC_cloud_migration_offline_device_prompt);
                    confirmBtnText = getString(SrcStringManager.SRC_confirm);
                    break;
                default:
                    titleText = "";
                    confirmBtnText = "";
                    break;
            }

            mCloudAlertDialog.mContentTv.setText(titleText);
            mCloudAlertDialog.mConfirmBtn.setText(confirmBtnText);

            mCloudAlertDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Bundle bundle;
                    boolean isPanorama;

                    // Confirm by type: 0 binds cloud, 1 and 3 open the store to buy, 2 to renew, 4
                    // and 5 play cloud video, 9 and 10 open the two rebind screens, and the rest
                    // do nothing.
                    switch (type) {
                        case -1:
                            break;
                        case 0:
                            mPresenter.bindCloud2Dev(wrapper, channel);
                            break;
                        case 1:
                        case 3:
                            bundle = mPresenter.handleDevBuyCloud(wrapper, channel);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 2:
                            bundle = mPresenter.handleDevCloudRenewal(wrapper, channel);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 4:
                        case 5:
                            // remainDay of the channel's end time decides: with 5 days left the
                            // renewal prompt (type 2) is requested instead of playback, with 10
                            // days left play type 1 is stored and cloud playback opens.
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                wrapper.getDisplay().getCache().setPlayType(1);
                                bundle = mPresenter.handleOpenDevCloud(wrapper, channel);
                                isPanorama = wrapper.isPanoramaDev();
                                RouterUtil.build(isPanorama ? "/ModuleMain/CommonDisplayActivityV3" : "/ModuleMain/X35CommonDisplayActivity")
                                        .with(bundle)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        .navigation(requireContext());
                                if (isPanorama && NetworkUtil.isMobile(getContext())) {
                                    showToast(SrcStringManager.SRC_preview_data_consumption);
                                }
                            }

                            break;
                        case 6:
                        case 7:
                        case 8:
                            break;
                        case 9:
                            bundle = mPresenter.handleDevCloudBind(wrapper);
                            RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                                    .with(bundle)
                                    .navigation();
                            break;
                        case 10:
                            bundle = mPresenter.handleDevCloudBind(wrapper);
                            RouterUtil.build("/ModulePerson/CloudOfflineRebindActivityV2")
                                    .with(bundle)
                                    .navigation();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void cancel(View view) {
                    Bundle bundle;

                    // Cancel also acts for 0 and 2: both play cloud video, and 0 first requests
                    // the renewal prompt when 7 days or fewer remain.
                    switch (type) {
                        case -1:
                            break;
                        case 0:
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                wrapper.getDisplay().getCache().setPlayType(1);
                                bundle = mPresenter.handleDevPlay(wrapper, channel, true);
                                if (bundle != null) {
                                    handlePlayDev(bundle, wrapper);
                                }
                            }
                            break;
                        case 4:
                        case 5:
                            break;
                        case 1:
                            break;
                        case 2:
                            wrapper.getDisplay().getCache().setPlayType(1);
                            bundle = mPresenter.handleDevPlay(wrapper, channel, true);
                            if (bundle != null) {
                                handlePlayDev(bundle, wrapper);
                            }
                            break;
                        case 3:
                            break;
                        case 9:
                            break;
                        case 10:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void dismiss(boolean dontShowAgain) {

                }
            });
            // The sign lets handleJoinPromotionCloudSuccess find and close this prompt later.
            mCloudAlertDialog.setSign(wrapper.getUID() + "#" + type);
        }
    }

    /**
     * 展示活动套餐
     */
    private void showPromotionCloudDialog(DeviceWrapper wrapper, GoodsInfo goodsInfo) {
        // Builds a new dialog each time. Either button stores the not-remind box only while the
        // stored value is still false, so once set it stays set. Confirm then shows the loading
        // dialog and binds the promotion package; the show is logged with code 2.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        FactoryPromotionCloudDialog dialog = new FactoryPromotionCloudDialog(getActivity());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDeviceName(wrapper.getNickname());
        dialog.setCloudDays(goodsInfo.getService_length());
        dialog.setOnListener(new FactoryPromotionCloudDialog.OnClickListener() {

            @Override
            public void onConfirm(boolean isCheck) {
                if (!HabitCache.getNotRemindPromo()) {
                    HabitCache.setNotRemindPromo(isCheck);
                }
                dialog.dismiss();
                showLoadingDialog();
                mPresenter.bindPromotionCloud2Dev(wrapper, goodsInfo);
            }

            @Override
            public void onDismiss(boolean isCheck) {
                if (!HabitCache.getNotRemindPromo()) {
                    HabitCache.setNotRemindPromo(isCheck);
                }
                dialog.dismiss();
            }
        });
        mPresenter.upLoadADDialogLog(wrapper, null, 2);
    }

    /**
     * 展示激活弹窗
     */
    private void showActivePanel(String msg) {
        // The panel is built once, its listener is replaced on every call, and the show is logged
        // with msg as label and code 1.
        if (mActivePanelDialog == null) {
            mActivePanelDialog = new ActivePanelDialog(getActivity());
        }

        mActivePanelDialog.setListener(new ActivePanelDialog.OnClickListener() {

            @Override
            public void onLookRewardClick(DeviceWrapper wrapper) {
                showLoadingDialog();
                if (mRewardAD == null) {
                    mRewardAD = ADService.obtain(getActivity(), ADTYPE.CLOUD_REWARD);
                }
                if (mRewardAD != null) {
                    // Listener for one reward ad run: reward becomes true only through onAdReward.
                    // On dismissal a true flag claims the cloud reward, while false logs the
                    // aborted claim and offers a retry.
                    mRewardAD.setAdListener(new SimpleAdListener() {

                        boolean reward = false;

                        @Override
                        public void onAdReady() {
                            // reward is cleared at each stage before the reward callback, so a
                            // true value from an earlier run is not carried over.
                            reward = false;
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            mRewardAD.show();
                        }

                        /**
                         * 广告显示后关闭等待框
                         */
                        @Override
                        public void onAdShow(boolean inSDK, Object... args) {
                            // Storing the show time starts the 7-day window checked in
                            // remindDevCanTryAdCloud.
                            HabitCache.setActivePanelOpenTime(System.currentTimeMillis());
                            hideLoadingDialog();
                            reward = false;
                            if (mDetectInterceptor != null) {
                                // The ad leaves the normal page flow, so the interceptor is
                                // flagged with -1.
                                mDetectInterceptor.setInterceptFlag(true, -1);
                            }
                        }

                        @Override
                        public void onAdFailed(boolean inSDK, String error) {
                            hideLoadingDialog();
                            reward = false;
                            JAToast2.makeText(getContext(), "网络异常，领取失败").show();
                        }

                        @Override
                        public void onAdDismissed() {
                            if (reward) {
                                showLoadingDialog();
                                mPresenter.bindPromotionAdCloudDev(wrapper);
                            } else {//未完整观看广告 无奖励弹窗
                                uploadAdVideoClaimResultLog(wrapper);
                                if (mAbortVideoAdCloudDialog == null) {
                                    mAbortVideoAdCloudDialog = new AbortVideoAdCloudDialog(getActivity());
                                    // Retry shows the loading dialog and loads the same reward ad
                                    // object again.
                                    mAbortVideoAdCloudDialog.setListener(() -> {
                                        showLoadingDialog();
                                        mRewardAD.load();
                                    });
                                }
                                if (!mAbortVideoAdCloudDialog.isShowing()) {
                                    mAbortVideoAdCloudDialog.show();
                                }

                            }
                            reward = false;
                        }

                        @Override
                        public void onAdReward() {//完整观看广告 赠送云存储
                            reward = true;
                        }
                    });
                    mRewardAD.load();
                }
            }

            @Override
            public void onCloudBenefitsClick(DeviceWrapper wrapper) {
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, -1);
                }
                // Benefits and buy clicks differ in from (40 against 41) and in the referral tag
                // the buy click adds.
                Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
                bundle.putInt("from", 40);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle)
                        .navigation();
            }


            @Override
            public void onGotoBuyClick(DeviceWrapper wrapper) {
                if (mDetectInterceptor != null) {
                    mDetectInterceptor.setInterceptFlag(true, -1);
                }
                Bundle bundle = mPresenter.handleDevBuyCloud(wrapper, 0);
                bundle.putInt("from", 41);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_CLOUD_DIALOG_GO.referTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle)
                        .navigation();
            }
        });
        if (!mActivePanelDialog.isShowing()) {
            mActivePanelDialog.show();
        }

        mPresenter.upLoadADDialogLog(mActivePanelDialog.getDeviceWrapper(), msg, 1);
    }

    /**
     * @param isOther true 时显示非内置4G提示，否则显示4G流量充值提示
     */
    private void showFourGDialog(DeviceWrapper wrapper, boolean isOther) {
        // Keeps one dialog per serial id and kind; a dialog already showing is left alone, so
        // repeated reminders for the same device do not stack. On dismissal the checkbox is saved
        // per serial id under the other-card or the recharge key.
        if (getActivity() == null || mFourGTips == null || mOtherFourGTips == null) {
            return;
        }
        CommonCheckDialog dialog = isOther ? mOtherFourGTips.get(wrapper.getSerialID()) : mFourGTips.get(wrapper.getSerialID());
        if (dialog == null) {
            dialog = new CommonCheckDialog(getActivity());
            if (isOther) {
                mOtherFourGTips.put(wrapper.getSerialID(), dialog);
            } else {
                mFourGTips.put(wrapper.getSerialID(), dialog);
            }
        }

        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        dialog.mTitleTv.setVisibility(View.VISIBLE);
        dialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_text_c34));
        dialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
        dialog.mContentTv.setGravity(Gravity.START);
        // The current checked state is applied again with its icons, so a box ticked earlier keeps
        // its tick when the dialog is shown again.
        dialog.setChecked(dialog.getChecked(), R.mipmap.selected_icon, R.mipmap.default_icon);
        dialog.setContentMargins(-1.0F, 15.0F, -1.0F, 15.0F);
        if (isOther) {
            dialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            dialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelisit_not_built_in_4G_prompt), wrapper.getNickname()));
            dialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            dialog.hideCancelBtn();
        } else {
            dialog.mTitleTv.setText(SrcStringManager.SRC_cloud_free_experience_traffic);
            dialog.mContentTv.setText(SrcStringManager.SRC_devicelist_pop_4G_traffic);
            dialog.showCancelBtn();
            dialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            dialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now);
        }

        final CommonCheckDialog finalCommonCheckDialog = dialog;
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (isOther) {    //非内置4G提示无需跳转充值页
                    return;
                }
                RouterUtil.navigation("/ModuleMain/X35DevSetting4gCardManagerActivity", mPresenter.handleLteRecharge(wrapper));//跳转到4G卡设置页
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean fromBtn) {
                boolean isChecked = finalCommonCheckDialog.getChecked();
                if (isOther) {
                    HabitCache.setOtherFourGTips(isChecked, wrapper.getSerialID());
                } else {
                    HabitCache.setNotRemindFourG(isChecked, wrapper.getSerialID());
                }
            }
        });

        // Only the recharge prompt is logged, with code 3.
        if (!isOther) {//上报弹窗日志
            mPresenter.upLoadADDialogLog(wrapper, null, 3);
        }
    }

    /**
     * Builds a new confirm-only prompt on each call; the third argument selects the motion text
     * with one placeholder or the detection text with two.
     */
    private void showEnableMotionDialog(String devName, String permission, boolean isAlarmSettingVisible) {
        if (getActivity() == null) return;

        CommonTipDialog mCloudAlertDialog = new CommonTipDialog(getActivity());
        mCloudAlertDialog.show();
        mCloudAlertDialog.setCanceledOnTouchOutside(false);
        mCloudAlertDialog.hideCancelBtn();

        if (isAlarmSettingVisible) {
            mCloudAlertDialog.mContentTv.setText(String.format(
                    getString(SrcStringManager.SRC_devicelist_cloud_motion_prompt),
                    devName));
        } else {
            mCloudAlertDialog.mContentTv.setText(String.format(
                    getString(SrcStringManager.SRC_devicelist_cloud_detecte_prompt),
                    devName, permission));
        }

    }

    /**
     * 显示固件升级提示对话框
     *
     * @param deviceWrapper 需要升级固件的设备
     * @param deviceId      设备ID
     */
    private void showFWUpgradeDialog(DeviceWrapper deviceWrapper, final String deviceId) {
        // Built once; the content, checkbox and listener are refreshed per call. With the box
        // ticked, the device uid is added once to a JSON list stored in HabitCache, so a stored
        // ["A"] becomes ["A","B"] for device B. The confirm button starts the update; the other
        // buttons and a dismissal whose checkStatus is false call checkFirmwareUpdate(deviceId).
        if (getActivity() == null) {
            return;
        }
        if (mFWUpgradeDialog == null) {
            mFWUpgradeDialog = new CommonCheckDialog(getActivity());
            mFWUpgradeDialog.show();
            mFWUpgradeDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mFWUpgradeDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mFWUpgradeDialog.mCheckTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mFWUpgradeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFWUpgradeDialog.mTitleTv.setText(SrcStringManager.SRC_devSettings_deviceUpdate);
            mFWUpgradeDialog.mContentTv.setGravity(Gravity.START);
            mFWUpgradeDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_Update);
            mFWUpgradeDialog.mCancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mFWUpgradeDialog.setContentMargins(15.0f, 15.0f, 15.0f, 15.0f);
        }
        String content = getString(SrcStringManager.SRC_devicelist_firmware_update_IPC);
        try {
            content = String.format(content, deviceWrapper.getInfo().getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFWUpgradeDialog.mContentTv.setText(content);
        mFWUpgradeDialog.setChecked(false);
        mFWUpgradeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mFWUpgradeDialog.getChecked()) {
                    String fwStr = HabitCache.getNoRemindFWUpgrade();
                    List<String> fwList = JAGson.getInstance().fromJson(fwStr, new TypeToken<List<String>>() {
                    }.getType());
                    // A null parse result starts a new list.
                    if (fwList == null) {
                        fwList = new ArrayList<>();
                    }
                    if (!fwList.contains(deviceWrapper.getUID())) {
                        fwList.add(deviceWrapper.getUID());
                        HabitCache.setNoRemindFWUpgrade(JAGson.getInstance().toJson(fwList));
                    }
                }
                if (view.getId() == R.id.dialog_confirm_btn) {
                    mPresenter.handleFirmwareUpdate(deviceWrapper, deviceId);
                } else {
                    mPresenter.checkFirmwareUpdate(deviceId);
                }
            }

            @Override
            public void cancel(View view) {
                mPresenter.checkFirmwareUpdate(deviceId);
            }

            @Override
            public void dismiss(boolean checkStatus) {
                if (!checkStatus) {
                    mPresenter.checkFirmwareUpdate(deviceId);
                }
            }
        });
        if (!mFWUpgradeDialog.isShowing()) {
            mFWUpgradeDialog.show();
        }
    }


    /**
     * 显示固件升级成功提示对话框
     *
     * @param deviceName 升级成功的设备
     */
    private void showFWUpgradeOKDialog(String deviceName) {
        // The dialog is built once; its dismissal calls checkFirmwareUpdate with a null id, but
        // only when the fragment is resumed and visible to the user.
        if (getActivity() == null) {
            return;
        }
        if (mFWUpgradePromptDialog == null) {
            mFWUpgradePromptDialog = new FWUpgradePromptDialog(getActivity());
            mFWUpgradePromptDialog.show();
            mFWUpgradePromptDialog.setOnDismissListener(dialog -> {
                if (isResumed() && getUserVisibleHint()) {
                    mPresenter.checkFirmwareUpdate(null);
                }
            });
        }
        mFWUpgradePromptDialog.setDeviceName(deviceName);
        if (!mFWUpgradePromptDialog.isShowing()) {
            mFWUpgradePromptDialog.show();
        }
    }

    /**
     * Hides the keyboard for the view that has focus in the activity window; nothing happens
     * without a focused view or window token.
     */
    private void hideInputMethod() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getWindow().getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }


    /**
     * Uses the password dialog layout as a message box: the input is hidden and the commit button
     * only dismisses. show() is called before styling and again at the end.
     */
    private void showLimitOtherCardDialog() {
        DevicePwdDialog devicePwdDialog = new DevicePwdDialog(getActivity());
        devicePwdDialog.show();
        devicePwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devicePwdDialog.mPwdEt.setVisibility(View.GONE);
        devicePwdDialog.mTitleTv.setText(SrcStringManager.SRC_devicelist_not_supported_prompt);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(33.0f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(22.0f);
        devicePwdDialog.mTitleTv.setLayoutParams(layoutParams);
        devicePwdDialog.mTitleTv.setGravity(Gravity.CENTER);
        devicePwdDialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31.0f), 0, ConvertUtils.dp2px(31.0f), 0);
        devicePwdDialog.setCanceledOnTouchOutside(true);
        devicePwdDialog.setOnClickBtnListener((view, content) -> devicePwdDialog.dismiss());
        devicePwdDialog.show();
    }

    /**
     * 输入新的设备密码
     *
     * @param wrapper 需要修改密码的设备
     */
    private void showInputNewDevPwd(DeviceWrapper wrapper) {
        // Shared devices go to the forgotten-password message instead. For other devices the
        // dialog is created once and kept; on success handleModifyPwdToServerResult dismisses it.
        // Both listeners are replaced on every call, so they use the current wrapper.
        if (getActivity() == null) {
            return;
        }
        if (wrapper.isFromShare()) {
            initForgotPasswdDialog(wrapper);
            return;
        }
        if (mInputNewPwdDialog == null) {
            mInputNewPwdDialog = new DevicePwdDialog(getActivity());
            mInputNewPwdDialog.show();
            mInputNewPwdDialog.mPwdEt.setHint("");
            mInputNewPwdDialog.setCanceledOnTouchOutside(true);
            mInputNewPwdDialog.setConfirmDismiss(false);
            // initInputNewPwdDialog sets layout, input type and the cancel listener on this
            // instance; it runs only when the dialog is first created.
            initInputNewPwdDialog(wrapper);
        }
        mInputNewPwdDialog.mDescBottomTv.setOnClickListener(view -> {
            initForgotPasswdDialog(wrapper);
        });
        mInputNewPwdDialog.setOnClickBtnListener((view, content) -> {
            hideInputMethod();
            showLoadingDialog();
            mPresenter.handleModifyPwdToServer(wrapper, content);
        });

        if (!mInputNewPwdDialog.isShowing()) {
            mInputNewPwdDialog.show();
        }
    }

    /**
     * 初始化输入设备密码的对话框
     */
    private void initInputNewPwdDialog(DeviceWrapper wrapper) {
        // The password field gets 51 dp start and end margins and the title a 30 dp top margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInputNewPwdDialog.mPwdEt.getLayoutParams();
        layoutParams.setMarginStart(ConvertUtils.dp2px(51.0f));
        layoutParams.setMarginEnd(ConvertUtils.dp2px(51.0f));
        mInputNewPwdDialog.mPwdEt.setLayoutParams(layoutParams);
        mInputNewPwdDialog.mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mInputNewPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
        mInputNewPwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        mInputNewPwdDialog.mDescBottomTv.setText(getSourceString(SrcStringManager.SRC_forgot_password));
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mInputNewPwdDialog.mTitleTv.getLayoutParams();
        layoutParams1.topMargin = ConvertUtils.dp2px(30.0f);
        mInputNewPwdDialog.mTitleTv.setLayoutParams(layoutParams1);
        mInputNewPwdDialog.mCancelBtn.setOnClickListener(view -> mInputNewPwdDialog.dismiss());
    }

    /**
     * Closes the input dialog and shows a new message box. The text is chosen in order: a shared
     * device, then more than one channel, then a monopoly value of "1", which also changes the
     * title and the bottom margin; otherwise the default message and forgot-password title stay.
     */
    private void initForgotPasswdDialog(DeviceWrapper wrapper) {
        if (mInputNewPwdDialog != null) {
            mInputNewPwdDialog.dismiss();
        }
        DevicePwdDialog devicePwdDialog = new DevicePwdDialog(getActivity());
        devicePwdDialog.show();
        devicePwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devicePwdDialog.mPwdEt.setVisibility(View.GONE);
        devicePwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        devicePwdDialog.mDescBottomTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
        String msg = getSourceString(SrcStringManager.SRC_devicelist_password_changed_new);
        String title = getSourceString(SrcStringManager.SRC_Addevice_forget_password);
        boolean isMultiChannel = wrapper.getChannelCount() > 1;
        if (wrapper.isFromShare()) {
            msg = getSourceString(SrcStringManager.SRC_devicelist_contact_sharer_password);
            title = getSourceString(SrcStringManager.SRC_hint);
        } else if (isMultiChannel) {
            msg = getSourceString(SrcStringManager.SRC_add_forget_password_NVR_retrieve_desktop_software);
        } else {
            if ("1".equals(wrapper.getInfo().getMonopoly())) {
                title = getSourceString(SrcStringManager.SRC_hint);
                msg = getSourceString(SrcStringManager.SRC_adddevice_delete_reset_add);
                // 恢复出厂设置提示时，调整mDescBottomTv的布局间距
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mDescBottomTv.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = ConvertUtils.dp2px(29.0f);
                devicePwdDialog.mDescBottomTv.setLayoutParams(layoutParams);
            }
        }
        devicePwdDialog.mDescBottomTv.setText(msg);
        devicePwdDialog.mDescBottomTv.setGravity(Gravity.CENTER);
        devicePwdDialog.mTitleTv.setText(title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) devicePwdDialog.mTitleTv.getLayoutParams();
        layoutParams.topMargin = ConvertUtils.dp2px(30.0f);
        layoutParams.bottomMargin = ConvertUtils.dp2px(17.0f);
        devicePwdDialog.mTitleTv.setLayoutParams(layoutParams);
        devicePwdDialog.setCanceledOnTouchOutside(true);
        devicePwdDialog.setOnClickBtnListener((view, content) -> devicePwdDialog.dismiss());
        devicePwdDialog.show();
    }

    /**
     * The dialog is created at once, but show() is posted to the handler; since hideLoadingDialog
     * posts too, a hide called right after a show still runs after it. After onDestroyView the
     * handler is null and nothing is shown.
     */
    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            });
        }
    }

    @Override
    public void hideLoadingDialog() {
        super.hideLoadingDialog();
        if (mHandler != null) {
            mHandler.post(() -> {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * The text is applied only when the dialog is not already up; a dialog already showing keeps
     * its current text, which handleRefreshListData and handleSearchListData read.
     */
    private void showLoadingDialogWithText(String text) {
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                    mLoadingDialog.showWithText(text);
                }
            });
        }
    }

    /**
     * Confirmation before recharge: confirm starts the external view intent, flagging the
     * interceptor with -1 when it starts, or opens the URL in the in-app H5 screen; cancel only
     * closes. The dialog is built once and gets a fresh listener on every call.
     */
    private void showRechargeAlertDialog(Intent intent, boolean embeddedBrowser) {
        CommonTipDialog.ClickListener clickListener = new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }
                if (!embeddedBrowser) {
                    if (IntentUtils.startActivity(getContext(), intent)) {
                        if (mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true, -1);
                        }
                    }
                } else {
                    // The URL is taken back out of the intent built in startBrowserWithIntent.
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35DeviceListFragment.this, url, null);
                }
            }

            @Override
            public void cancel(View view) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean checkStatus) {

            }
        };
        if (m4GRechargeTipDialog == null) {
            show4GRechargeTipsDialog(clickListener);
        } else {
            m4GRechargeTipDialog.setClickListener(clickListener);
            if (!m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.show();
            }
        }
    }

    /**
     * Builds the recharge tip dialog with cancel and confirm buttons and stores it for reuse by
     * showRechargeAlertDialog.
     */
    private void show4GRechargeTipsDialog(CommonTipDialog.ClickListener clickListener) {
        if (getActivity() == null) {
            return;
        }
        m4GRechargeTipDialog = new CommonTipDialog(getActivity());
        m4GRechargeTipDialog.show();
        m4GRechargeTipDialog.showCancelBtn();
        m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);
        m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);
        m4GRechargeTipDialog.setClickListener(clickListener);
    }

    /**
     * Only raises the flag: false leaves it unchanged, and only onPause lowers it.
     */
    public void isGroupSkip(boolean isGroupSkip) {
        if (isGroupSkip) {
            this.isGroupSkip = true;
        }
    }


    /**
     * Shows the interstitial object if one can be obtained; it is obtained lazily when
     * loadInterstitialAd has not run yet.
     */
    private void showInterstitialAd() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mInterstitialAd == null) {
                mInterstitialAd = ADService.obtain(getActivity(), ADTYPE.INTERSTITIAL);
            }
            if (mInterstitialAd != null) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * 加载插屏广告
     */
    private void loadInterstitialAd(Activity activity) {
        // The ad object is obtained once, and a listener is attached on each load. onAdShow marks
        // the ad showing and flags the interceptor with 0 unless a flag is already pending;
        // onAdDismissed marks it closed and stamps the close time used by the 100 ms gap. Starting
        // a load resets both flags.
        if (mInterstitialAd == null) {
            mInterstitialAd = ADService.obtain(activity, ADTYPE.INTERSTITIAL);
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdShow(boolean status, Object... information) {
                    if (!mDetectInterceptor.shouldIntercept()) {
                        mDetectInterceptor.setInterceptFlag(true, 0);
                    }
                    mInterstitialShow = true;
                }

                @Override
                public void onAdFailed(boolean isShow, String information) {

                }

                @Override
                public void onAdDismissed() {
                    mInterstitialClosed = true;
                    mInterstitialClosedTime = System.currentTimeMillis();
                }

                @Override
                public void onAdReady() {

                }
            });

            mInterstitialAd.load();
            mInterstitialShow = false;
            mInterstitialClosed = false;
        }
    }

    @Override
    public void showAdvertCustomizePrompt(LoginUserInfo.AdvUrlClass advUrlClass, String ada_belong_volume) {
        // The image is reset on every call. Display type 4 records that this belong volume was
        // shown, but only when the dialog was not already visible. Click event 1 closes the dialog
        // and opens the skip URL externally, 2 only closes, and other values do nothing.
        if (mDeviceBelongDialog == null) {
            mDeviceBelongDialog = new DeviceBelongDialog(requireContext());
        }
        mDeviceBelongDialog.setImage(advUrlClass.getImg_loadurl());
        if (!mDeviceBelongDialog.isShowing()) {
            mDeviceBelongDialog.show();
            if (4 == advUrlClass.getDisplay_type()) {
                HabitCache.setDeviceBelongOfShow(ada_belong_volume, true);
            }
        }
        mDeviceBelongDialog.mImageIv.setOnClickListener(v -> {
            if (1 == advUrlClass.getClick_event()) {
                mDeviceBelongDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advUrlClass.getImg_skipurl()));
                if (IntentUtils.startActivity(getContext(), intent)) {
                    if (mDetectInterceptor != null) {
                        mDetectInterceptor.setInterceptFlag(true, -1);
                    }
                }
            } else if (2 == advUrlClass.getClick_event()) {
                mDeviceBelongDialog.dismiss();
            }
        });
    }

    @Override
    public void handleP2PServerErr(boolean isError) {
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent("action_server_status");
        intent.putExtra("extra_has_err", isError);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


    @Override
    public void showOnTrialInfoDialog(DeviceWrapper deviceWrapper,String packName,String useTime) {
        // Skipped when the view is gone; the work is posted to the handler. The dialog is built
        // once, and its recharge click opens the cloud store with from 22.
        if (getView() != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iotOnTrialInfoDialog == null){
                            iotOnTrialInfoDialog = new X35IOTOnTrialInfoDialog(getContext());
                            iotOnTrialInfoDialog.setOnLayoutClick(new X35IOTOnTrialInfoDialog.OnLayoutClick() {
                                @Override
                                public void onRechargeClick(DeviceWrapper deviceWrapper) {
                                    Bundle bundle = mPresenter.handleLteRecharge(deviceWrapper);
                                    bundle.putInt("from", 22);
                                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                            .with(bundle).navigation();
                                }
                            });
                        }
                        if (!iotOnTrialInfoDialog.isShowing()){
                            iotOnTrialInfoDialog.show(deviceWrapper);
                        }
                        iotOnTrialInfoDialog.updateInfo(packName,useTime);
                    }
                });
            }
        }
    }

    @Override
    public void showCloudExpired(DeviceWrapper deviceWrapper, int channel, int day) {
        if(getContext() == null) {
            return;
        }

        final CloudExpirePromptDialog cloudExpirePromptDialog = new CloudExpirePromptDialog(getContext(), CloudExpirePromptDialog.State.EXPIRE);
        cloudExpirePromptDialog.show();
        String deviceName = deviceWrapper.getNickname();
        if (deviceWrapper.getChannelCount() > 1){
            if(LanguageUtil.isZh(getContext())){
                deviceName = deviceName + " - " + (channel + 1) + getSourceString(SrcStringManager.SRC_channel);
            }else {
                deviceName = deviceName + " - " + (channel + 1) + " " + getSourceString(SrcStringManager.SRC_channel);
            }
        }
        cloudExpirePromptDialog.setDeviceName(deviceName, deviceWrapper.getUID());

        cloudExpirePromptDialog.setClickListener(new CloudExpirePromptDialog.ClickListener() {
            @Override
            public void closeClicked() {
                // The close button is logged with a fixed label and no package details.
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,false,0,"","关闭按钮");
            }

            @Override
            public void showNoMoreClicked() {

            }

            @Override
            public boolean confirmClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,false,0,"","去续费");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("from", 24);
                bundle.putString("uid_key",deviceWrapper.getUID());
                bundle.putInt("channel",deviceWrapper.getCloud().findFirstBoughtChannel());
                bundle.putString(ReferConstant.REFER_FROM,ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE.referTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle).navigation();
                return true;
            }
        });
    }

    @Override
    public void remindCloudExpireSoon(DeviceWrapper deviceWrapper, int channel, boolean isFree, int day,
                                      boolean showNoRemind, final String url,String strategyTag,String packageName) {
        if (getContext() == null || deviceWrapper == null) {
            return;
        }
        CloudExpirePromptDialog.State state = null;
        if(isFree){
            switch (day) {
                case 1:
                    state = CloudExpirePromptDialog.State.FREE_LAST_DAY;
                    break;
                case 2:
                    state = CloudExpirePromptDialog.State.FREE_TWO_DAY;
                    break;
                case 3:
                    state = CloudExpirePromptDialog.State.FREE_THREE_DAY;
                    break;
                case 4:
                    state = CloudExpirePromptDialog.State.FREE_FOUR_DAY;
                    break;
                case 5:
                    state = CloudExpirePromptDialog.State.FREE_FIVE_DAY;
                    break;
                case 6:
                    state = CloudExpirePromptDialog.State.FREE_SIX_DAY;
                    break;
                case 7:
                    state = CloudExpirePromptDialog.State.FREE_SEVEN_DAY;
                    break;
            }
        }else{
            switch (day) {
                case 1:
                    state = CloudExpirePromptDialog.State.PAY_LAST_DAY;
                    break;
                case 2:
                    state = CloudExpirePromptDialog.State.PAY_TWO_DAY;
                    break;
                case 3:
                    state = CloudExpirePromptDialog.State.PAY_THREE_DAY;
                    break;
                case 4:
                    state = CloudExpirePromptDialog.State.PAY_FOUR_DAY;
                    break;
                case 5:
                    state = CloudExpirePromptDialog.State.PAY_FIVE_DAY;
                    break;
                case 6:
                    state = CloudExpirePromptDialog.State.PAY_SIX_DAY;
                    break;
                case 7:
                    state = CloudExpirePromptDialog.State.PAY_SEVEN_DAY;
                    break;
            }
        }
        if (null == state) {
            return;
        }


        //显示dialog
        final CloudExpirePromptDialog cloudExpirePromptDialog = new CloudExpirePromptDialog(getContext(), state);
        // The no-remind option must be set before show().
        cloudExpirePromptDialog.setShowNoRemindMore(showNoRemind);
        cloudExpirePromptDialog.show();

        //组装设备名称
        String deviceName = deviceWrapper.getNickname();
        if (deviceWrapper.getChannelCount() > 1){
            if(LanguageUtil.isZh(getContext())){
                deviceName = deviceName + " - " + (channel +1) + getSourceString(SrcStringManager.SRC_channel);
            }else {
                deviceName = deviceName + " - " + (channel + 1) + " " + getSourceString(SrcStringManager.SRC_channel);
            }
        }
        cloudExpirePromptDialog.setDeviceName(deviceName, deviceWrapper.getUID());

        //显示提示框点击回调
        cloudExpirePromptDialog.setClickListener(new CloudExpirePromptDialog.ClickListener() {
            @Override
            public void closeClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,isFree,day,packageName,"关闭按钮");
            }

            @Override
            public void showNoMoreClicked() {

            }

            @Override
            public boolean confirmClicked() {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,channel,true,isFree,day,packageName,isFree?"立即升级":"去续费");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("from",24);
                bundle.putString("uid_key", deviceWrapper.getUID());
                bundle.putInt("channel",deviceWrapper.getCloud().findFirstBoughtChannel());
                bundle.putString(ReferConstant.REFER_FROM,strategyTag);
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle).navigation();
                return true;
            }
        });

    }

    /**
     * 功能描述: 显示4G卡服务到期信息
     **/
    @Override
    public void showLteServiceExpire(DeviceWrapper deviceWrapper, boolean isExpired, int day, String lteName, boolean isOnTrial) {
        // Builds the device label from the my-device text, nickname and uid; outside Chinese a
        // space precedes the nickname. For nickname Cam and uid 123 the label is the my-device
        // text followed by Cam（123）.
        Context context = getContext();
        if(context == null || deviceWrapper == null) {
            return;
        }
        String format = context.getString(SrcStringManager.SRC_my_device) + "%1$s（%2$s）";
        if(!LanguageUtil.isZh(context)){
            format = context.getString(SrcStringManager.SRC_my_device) + " %1$s（%2$s）";
        }
        String deviceName = String.format(format,deviceWrapper.getNickname(),deviceWrapper.getUID());
        LteExpirePromptDialog dialog = new LteExpirePromptDialog(context,isExpired,deviceName);
        dialog.show();

        dialog.setClickListener(new CommonTipDialog.ClickListener() {

            @Override
            public void confirm(View view) {
                // An expired service logs a day count of 0; otherwise the remaining days are
                // logged.
                mPresenter.uploadRenewalRemindLog(deviceWrapper,0,false,isOnTrial,isExpired?0:day,lteName,"立即充值");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", deviceWrapper.getUID());
                LTEAPI lteapi = deviceWrapper.getLTE();
                // Recharge tries the mini program when a config exists, and otherwise calls the
                // same fallback directly. In the fallback, no official-account URL plus a recharge
                // URL sends it to the browser confirm dialog and also opens the cloud store with
                // the 4G-expire referral tag; with an official-account URL, from 22 and
                // recharge_url are set and the official-account page opens.
                WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
                    @Override
                    public void onFailed() {
                        String rechargeUrl = lteapi.getRechargeUrl();
                        String officialAccountUrl = lteapi.getOfficialAccountRechargeUrl();
                        if (TextUtils.isEmpty(officialAccountUrl) && !TextUtils.isEmpty(rechargeUrl)){
                            Uri uri = Uri.parse(rechargeUrl);
                            startBrowserWithIntent(uri,true,lteapi.useEmbeddedBrowser2Recharge());
                        }else {
                            bundle.putInt("from",22);
                            if (!TextUtils.isEmpty(officialAccountUrl)){
                                bundle.putString("recharge_url", officialAccountUrl);
                            }
                        }
                        if (TextUtils.isEmpty(officialAccountUrl)){
                            bundle.putString(ReferConstant.REFER_FROM,ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_4G_EXPIRE.referTag);
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .with(bundle).navigation();
                        }else {
                            startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                        }

                    }
                });
                SimCardInfo.MiniProgramConfig miniProgram = lteapi.getRechargeMiniProgram();
                if (miniProgram != null){
                    WeChatMiniProgramUtil.getInstance().openMini(getContext(),miniProgram.getConfig().getId(),miniProgram.getConfig().getPath());
                }else {
                    WeChatMiniProgramUtil.getInstance().getCallback().onFailed();
                }

            }

            @Override
            public void cancel(View view) {
                mPresenter.uploadRenewalRemindLog(deviceWrapper,0,false,isOnTrial,isExpired?0:day,lteName,"关闭按钮");
            }

            @Override
            public void dismiss(boolean on) {

            }
        });
    }

    /**
     * 功能描述: 显示4G模块异常信息
     **/
    @Override
    public void showLteCardException(DeviceWrapper deviceWrapper) {
        Context context = getContext();
        if(context == null){
            return;
        }
        // Only a missing context is checked before the exception dialog is constructed.
        new X35LteCardExceptionDialog(context,deviceWrapper);
    }

    /**
     * 功能描述: 免费4G流量卡点击数据上报
     **/
    private void uploadOnTrailInfoLog(DeviceWrapper deviceWrapper, int click) {
        // Fills a free-card click log: click 1 comes from type 25 and 2 from type 24. The try
        // block drops any exception from missing device data, and the log is still uploaded with
        // whatever was set before it.
        Free4GTrafficCardLogger logger = new Free4GTrafficCardLogger();
        logger.click(click);
        if (deviceWrapper != null){
            try {
                ThirdDeviceInfo thirdDeviceInfo = null;
                if (deviceWrapper.getInfo() != null) {
                    thirdDeviceInfo = deviceWrapper.getInfo().getThirdDeviceInfo();
                }
                boolean isSupportCellector = false;
                if (thirdDeviceInfo != null) {
                    // Cellular support is logged only when the third-party channel equals "2".
                    isSupportCellector = "2".equals(thirdDeviceInfo.getThirdChannel());
                }

                logger.Ability(deviceWrapper.getInfo().getCapabilities(), isSupportCellector);
                logger.DeviceID(deviceWrapper.getUID());
                logger.ChannelCnt(deviceWrapper.getChannelCount());
                logger.Model(deviceWrapper.getModel());
                logger.DeviceType(deviceWrapper.getDeviceTypeName());
                // The net type is 0 for multi-channel devices, otherwise 2 with LTE support and 1
                // without; uploadAdVideoClaimResultLog uses the same rule.
                if (deviceWrapper.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(deviceWrapper.getLTE().isSupport()?2:1);
                }
                logger.PackageType(deviceWrapper.getLTE().getOnTrailPackName());
            } catch (Exception e) {
            }
        }
        logger.upload();
    }

    /**
     * 功能描述: 广告视频上报
     **/
    private void uploadAdVideoClaimResultLog(DeviceWrapper deviceWrapper) {
        // Logs a failed reward claim when the reward ad was closed before its reward; status and
        // message texts are fixed, and capabilities are logged only when device info exists.
        ADVideoClaimResultLogger adVideoLogger = new ADVideoClaimResultLogger();
        adVideoLogger.DeviceID(deviceWrapper.getUID());
        adVideoLogger.Model(deviceWrapper.getModel());
        adVideoLogger.DeviceNetType(deviceWrapper.getChannelCount() > 1? 0 : (deviceWrapper.getLTE().isSupport() ? 2 : 1));
        adVideoLogger.DeviceType(deviceWrapper.getDeviceTypeName());
        adVideoLogger.ChannelCnt(deviceWrapper.getChannelCount());
        ThirdDeviceInfo thirdDeviceInfo = deviceWrapper.getInfo() != null ? deviceWrapper.getInfo().getThirdDeviceInfo() : null;
        if (deviceWrapper.getInfo() != null) {
            adVideoLogger.Ability(deviceWrapper.getInfo().getCapabilities(),
                    thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
        }
        adVideoLogger.Status("失败");
        adVideoLogger.msg("主动关闭");
        adVideoLogger.upload();
    }

    /**
     * These contract callbacks take no action in this fragment.
     */
    @Override
    public void browseTuyaMessageCenter() {

    }

    @Override
    public void browseTuyaPanelWithId(String dps) {

    }

    @Override
    public void browseTuyaDevDetail(Bundle bundle) {

    }

}
