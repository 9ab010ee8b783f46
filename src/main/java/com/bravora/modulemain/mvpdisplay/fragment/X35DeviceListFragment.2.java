package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35LteCardExceptionDialog;
import com.bravora.modulemain.dialog.X35LteCardWaringDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.listenner.OnItemChangedListener;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGatewayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;

public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    private static boolean mClose;

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    @BindView(7302)
    FrameLayout mNetworkFl;
    @BindView(6922)
    RecyclerView mListRv;
    @BindView(8067)
    SmartRefreshLayout mRootSrl;
    @BindView(5783)
    TextView mEmptyDataTv;

    @BindView(8720)
    ViewGroup mTopBarContainer;
    @BindView(8724)
    TextView mTopBarTitle;
    @BindView(8723)
    ImageView mTopBarRightIcon;

    private X35DeviceListAdapter mListAdapter;

    private boolean mFocus;

    RechargeCenterDialog mRechargeDialog;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;

    private ProcessDetectHelper.DetectInterceptor mInterceptor;

    private PermissionDetector mPermissionDetector;

    @OnClick(7301)
    public void clickNetworkWarningClose(View close) {
        mNetworkFl.setVisibility(View.GONE);
    }

    private final OnItemChangedListener mDeviceItemListener = new OnItemChangedListener() {
        @Override
        public void onItemAttach(ListItemInfo info, int viewType) {
            // Attach work is skipped when the fragment has no context or Glide requests are
            // paused, so items bound during that time do not load or start list handling.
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
            // Items that are not DeviceWrapper always pass this guard. A DeviceWrapper is skipped
            // while it is being removed. Most cases below cast to DeviceWrapper without checking,
            // so they expect only device items to send their type.
            if (!(info instanceof DeviceWrapper) || !info.isRemoving()) {
                switch (type) {
                    case 8:// 设备设置
                        DeviceWrapper settingDev = (DeviceWrapper) info;
                        Bundle bundle = mPresenter.handleDevSetting(settingDev);
                        if (bundle != null) {
                            handleSettingDev(bundle, settingDev);
                        }
                        break;
                    case 2:// 更多菜单
                        showMoreMenu((DeviceWrapper) info);
                        break;
                    case 1:// 自有广告点击，非广告项时进入播放
                        // Only a self-run ad item (view type 10) that supplies its DataBean is
                        // handled as an ad and stops at the break below. Any other type-1 click
                        // loads an interstitial ad and then runs into case 7 to start playback.
                        if (10 == info.getViewType() && output.length > 0) {
                            ADInfo.DataBean dataBean = (ADInfo.DataBean) output[0];
                            Bundle adBundle = mPresenter.handleSelfAd((ADInfo) info, dataBean);
                            if (adBundle != null) {
                                // A missing "from" reads as 0 and opens the network map. A
                                // positive value picks a target: 29 opens help and feedback, 36
                                // opens a mail chooser, and any other positive value opens the
                                // cloud store with the top-banner refer tag.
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
                        // No break here on purpose: execution continues into case 7. Since type is
                        // still 1, type == 7 below is false and playback is not the cloud one.
                        tryToLoadInterAd(true);
                    case 7:// 播放，7 为云端播放
                        DeviceWrapper playDev = (DeviceWrapper) info;
                        // The last argument is true only for type 7, so case 7 plays from the
                        // cloud while a fall-through from case 1 does not.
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
                            // The checks run in order: a non-zero "from" goes to the 4G card
                            // manager with the presenter's bundle, and a non-zero nick_dev_status
                            // goes to the offline help dialog. Only when both are 0 is a new
                            // bundle built with from = 4.
                            if (offlineBundle.getInt("from") != 0) {
                                startActivity(
                                        new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(offlineBundle));
                                break;
                            }

                            if (offlineBundle.getInt("nick_dev_status") != 0) {
                                X35DevOfflineHelpDialog helpDialog = new X35DevOfflineHelpDialog(getContext());
                                helpDialog.setDeviceWrapper(wrapper)
                                        .setChannel(0);
                                break;
                            }
                            Bundle redirectBu = new Bundle();
                            redirectBu.putString("uid_key", wrapper.getUID());
                            redirectBu.putInt("from", 4);


                            Intent redirectIntent = new Intent();

                            // The target is named by a string here, so it has to be changed by
                            // hand if X35DevSetting4gCardManagerActivity is renamed or moved.
                            redirectIntent.setClassName(getContext(), "com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity");
                            startActivity(redirectIntent.putExtras(redirectBu));
                        }
                        break;
                    case 9:// 视频服务，按设备类型进入对应设置页
                        DeviceWrapper serviceDev = (DeviceWrapper) info;
                        Bundle serviceBundle = mPresenter.handleDevVideoService(serviceDev);
                        if (serviceBundle != null) {
                            Class<?> settingClass;
                            // The order of these checks matters. A panorama or C-chip device uses
                            // the V2 single settings even if it is binocular or has several
                            // channels. Any channel count other than 1, including 0, goes to the
                            // gateway settings.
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
                        // mClose is static, so this stays set across fragment instances for the
                        // life of the process.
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
                            // This replaces any "from" the presenter put in the bundle, so the
                            // storage page always sees 23.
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
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 27)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .navigation(requireContext());
                        break;
                    case 25:
                        // No break on purpose: case 25 logs the trial info and then runs the case
                        // 15 cloud-service flow. The type stays 25, which the refer-tag check
                        // further down relies on.
                        uploadOnTrailInfoLog((DeviceWrapper) info, 1);
                    case 15:// 云服务
                        Bundle cloudServiceBundle = mPresenter.handleCloudService((DeviceWrapper) info);
                        if (cloudServiceBundle != null) {
                            int jumpFrom = cloudServiceBundle.getInt("from");
                            // The LieJu style always goes to the 4G card manager, whatever "from"
                            // the presenter set.
                            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                                startActivity(
                                        new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(cloudServiceBundle));
                            } else if (jumpFrom == 24) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .with(cloudServiceBundle)
                                        .navigation();
                            } else if (jumpFrom == 22) {
                                // An empty or missing recharge_url means the cloud store is used.
                                // Otherwise recharging goes through the official-account page.
                                if (TextUtils.isEmpty(cloudServiceBundle.getString("recharge_url"))) {
                                    // Only clicks that came through case 25 get the on-trial refer
                                    // tag.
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
                        // The dialog is built once, with the recharge data of the device clicked
                        // first. Later clicks reuse that instance and only call show(), so its
                        // data is not set again.
                        if (mRechargeDialog == null) {
                            mRechargeDialog = new RechargeCenterDialog(getContext())
                                    .setData(mPresenter.handleDevRechargeNumber((DeviceWrapper) info));
                        } else {
                            mRechargeDialog.show();
                        }
                        break;
                    case 17:
                        startActivity(mPresenter.handleOnlineServices((DeviceWrapper) info));
                        break;
                    case 24:
                        DeviceWrapper cloudJumpWrapper = (DeviceWrapper) info;
                        uploadOnTrailInfoLog(cloudJumpWrapper, 2);
                        RouterUtil.build("/ModuleMain/X35DevSetting4gCardManagerActivity")
                                .withInt("from", 20)
                                .withString("uid_key", cloudJumpWrapper.getUID())
                                .navigation();
                        break;
                    case 27:
                        mPresenter.handleCloudStatusClick((DeviceWrapper) info);
                        break;
                    case 30:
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

        private void showLteWarningDialog(ListItemInfo info, X35LteCardWaringDialog.WaringType wType) {
            if (info instanceof DeviceWrapper) {
                // A card exception uses its own dialog class. Every other warning type goes to the
                // shared warning dialog.
                if (X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION.equals(wType)) {
                    new X35LteCardExceptionDialog(getContext(), (DeviceWrapper) info);
                } else {
                    new X35LteCardWaringDialog(wType, getContext(), (DeviceWrapper) info);
                }
            }
        }

        @Override
        public void onChannelItemClicked(View clickView, ListItemInfo info, int position, int channel, int type) {
            // Only type 10, gateway channel pairing, is acted on. Other channel click types are
            // ignored.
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
            // A third-party ad click sets interceptor flag 0. The mail chooser sets flag 1 on a
            // different interceptor.
            if (mDetectInterceptor != null) {
                mDetectInterceptor.setInterceptFlag(true, 0);
            }
        }

        @Override
        public void onTextChange(ListItemInfo info, int position, int type, CharSequence chars) {
            // chars must not be null, because it is turned into a string before any check.
            mPresenter.searchDevWithContent(chars.toString());
            // Clearing the search text hides the empty-data hint.
            if (TextUtils.isEmpty(chars)) {
                mEmptyDataTv.setVisibility(View.GONE);
            }
        }
    };

    private boolean isFirstIn = true;

    private boolean mPlayEndAdVideo = false;

    private boolean mInterstitialClosed = false;

    private int closedEffectiveInterval = 100;

    private boolean mInterstitialShow = false;

    private void handleNetworkChange() {
        if (getContext() == null) {
            return;
        }

        boolean networkEnabled = NetworkUtil.isNetworkConnected(getContext());

        // The visibility is only changed when it differs from the wanted state.
        if (networkEnabled) { //网络判断

            if (mNetworkFl.getVisibility() != View.GONE) {
                mNetworkFl.setVisibility(View.GONE);
            }

        } else {//关闭网络
            if (mNetworkFl.getVisibility() != View.VISIBLE) {
                mNetworkFl.setVisibility(View.VISIBLE);
            }

            // With no network the pending pull-to-refresh is ended here, so the refresh indicator
            // does not stay open.
            mRootSrl.finishRefresh();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // mFocus is only restored when there is saved state. The "ENABLE" key must match the one
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mFocus = savedInstanceState.getBoolean("ENABLE");
            // The presenter gets the restored focus flag so both stay in step after recreation.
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
        // The status bar colour is set from the activity, so it applies to the whole window and
        // not only to this fragment.
        StatusBarUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.device_top_color));
        //设置标题
        mTopBarTitle.setText(getString(R.string.devicelist_list));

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
        // Only request 102 with a non-empty result goes to the permission detector. An empty
        // result array, a different request code or a missing detector falls back to the default
        // handling.
        if (mPermissionDetector != null && grantResults.length > 0 && requestCode == 102) {
            mPermissionDetector.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }



}
