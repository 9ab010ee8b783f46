/*
 * Shows and controls the cloud recording service of one device channel, acting as the view in a
 * presenter contract. init finds the device from the "uid_key" extra and creates a presenter,
 * chosen by device type. It attaches the presenter and has it check cloud status. The presenter
 * answers through the show* callbacks, which fill in the day counts, the validity period, the
 * upload switch and the dialogs. User actions go back to the presenter or open other screens
 * through the router: toggling the switch, picking a channel, renewing, or cancelling
 * auto-renewal. A separately fetched auto-renewal contract decides whether the cancel row and the
 * auto-renewal label appear, and a RESULT_OK return from a renewal screen triggers a fresh status
 * check.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.bradelor.moduleperson.widget.SelectListFragmentV2;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.odm.JAHelp;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.CancelAutoRenewDialog;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.helper.log.CloudServicesLogCollector;
import com.bravora.modulemain.helper.log.CloudServicesLogger;
import com.bravora.modulemain.mvpdisplay.contact.CloudServiceContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudServicePresenter;
import com.bravora.modulemain.mvpdisplay.presenter.LvCloudServicePresenter;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each IView callback here only updates widgets or dialogs; which callback runs, and when, is
 * decided by the presenter created in initData.
 */
public class CloudServiceActivityV2 extends BaseMVPActivity implements CloudServiceContact.IView {

    /**
     * Request code for the store screens opened by the renew actions. onActivityResult reloads
     * status only for this code, so returning from the order screen, which is opened with code 0,
     * causes no reload.
     */
    private static final int REQ_RENEW = 0x4d2;

    /**
     * Created with the activity so the presenter can log through getLogger from its first call;
     * everything collected is uploaded once, in onDestroy.
     */
    private final CloudServicesLogCollector mCloudServicesLogger = new CloudServicesLogger();
    /**
     * Set in init before initData runs; initData reads it to choose the presenter type, and the
     * cancel-renew dialog is given it.
     */
    private DeviceWrapper mDeviceWrapper;

    /**
     * Either a LvCloudServicePresenter or a CloudServicePresenter, picked in initData; it stays
     * null when init closes the screen for an unknown device.
     */
    private CloudServiceContact.Presenter mCloudServicePresenter;

    @BindView(R.id.common_title_fl)
    FrameLayout mTitleFl;
    @BindView(R.id.common_title_tv)
    TextView mTitleTv;
    @BindView(R.id.common_title_help_fl)
    FrameLayout mHelpFl;
    @BindView(R.id.common_title_help_iv)
    ImageView mHelpIv;

    @BindView(R.id.cloud_channel_tv)
    TextView mCloudChannelTv;
    @BindView(R.id.cloud_channel_iv)
    ImageView mCloudChannelIv;
    @BindView(R.id.cloud_service_tv)
    TextView mCloudServiceDesTv;
    @BindView(R.id.cloud_recording_day)
    TextView mCloudServiceDay;
    @BindView(R.id.cloud_recording_cardevent)
    TextView mEventCardTv;
    @BindView(R.id.cloud_day_layout)
    ConstraintLayout mDayLayout;
    @BindView(R.id.cloud_has_day)
    TextView mHasNoCLoudTv;
    @BindView(R.id.cloud_has_total_Use_day)
    TextView mCloudServiceHasdayDay;
    @BindView(R.id.cloud_timems_detail)
    TextView mCloudTimeDetailTv;
    @BindView(R.id.Cloud_Info_layout)
    ConstraintLayout mInfoLayout;
    @BindView(R.id.cloud_past_expired_layout)
    ConstraintLayout mPastExpiredLayout;
    @BindView(R.id.cloud_past_expired_malfunction_qq)
    CardView mPastExpiredAnimationFL;
    @BindView(R.id.cloud_past_expired_recharge_iv)
    ImageView mPastExpiredRechargeIv;
    @BindView(R.id.cloud_past_expired_recharge_tv)
    TextView mPastExpiredRechargeTv;
    @BindView(R.id.cloud_past_expired_tip)
    TextView mPastExpiredTipsTv;
    @BindView(R.id.cancel_auto_renew_line)
    View mCancelAutoRenewLine;
    @BindView(R.id.cancel_auto_renew_ll)
    ConstraintLayout mCancelAutoRenewLl;
    @BindView(R.id.cancel_auto_renewal_tv)
    TextView mCancelAutoRenewTv;
    @BindView(R.id.cloud_UploadVideoLayout)
    LinearLayout mVideoLayout;
    @BindView(R.id.cloud_switch_status_tips_tv)
    TextView mCloudSwitchTipsTv;
    @BindView(R.id.cloud_switch_tv)
    TextView mCloudSwitchTv;
    @BindView(R.id.cloud_switch_sbtn)
    SwitchButton mCloudSwitchSbtn;
    @BindView(R.id.cloud_moredes_layout)
    ConstraintLayout mCloudServiceMOreDes;
    @BindView(R.id.cloud_moredes_iv)
    ImageView mCloudMoredesIv;
    @BindView(R.id.cloud_moredes_tv)
    TextView mCloudServiceMoredesTv;
    @BindView(R.id.cloud_order_ll)
    LinearLayout mCloudOrderLl;
    @BindView(R.id.cloud_order_iv)
    ImageView mCloudOrderIv;
    @BindView(R.id.cloud_order_tv)
    TextView mCloudOrderTv;
    @BindView(R.id.cloud_order_tip_tv)
    TextView mCloudOrderTipTv;
    @BindView(R.id.btn_cloud_renew)
    Button mRenewBtn;

    @BindView(R.id.cloud_total_day_tv)
    TextView mTotalDay;
    @BindView(R.id.cloud_storage_day_tv)
    TextView mTotalHasDay;

    @BindView(R.id.cloud_expire_tip_tv)
    TextView mExpireTipTv;

    @BindView(R.id.src_scroll_content_layout)
    ScrollView mScrollView;
    @BindView(R.id.src_error_page_layout)
    ConstraintLayout mErrorLayout;

    /**
     * Auto-renewal contract for this device and channel. While it is non-null, the cancel row is
     * shown and the total-day text is replaced with the auto-renewal label; a successful cancel
     * clears it.
     */
    private GetUserContractInfo.UserContractItem mUserContractItem;

    /**
     * Time in milliseconds of the last finger release on the upload switch; the switch listener
     * compares against it to tell user toggles from programmatic ones.
     */
    private long mTimeOfReleaseSwitch;
    /**
     * Controller of the guide overlay while it is shown; it is nulled whenever the guide is
     * removed, so onDestroy only removes a guide that is still live.
     */
    private Controller mGuidanceController;

    // Channel selection dialog.
    private SelectListFragmentV2 mSelectChannelDialog;
    // Cloud storage not enabled (purchase remind) dialog.
    private AlertDialog mNoCloudDialog;
    // Cloud storage close confirmation dialog.
    private AlertDialog mCloseCloudDialog;
    // Cloud storage expiration remind dialog.
    private AlertDialog mAlertDialog;
    // Video monitoring switch not enable dialog (motion detection); Display only.
    private AlertDialog mOpenMotionDialog;

    /**
     * Dialog telling the user that a channel's detection setting must be changed by hand; it is
     * built once and reused, and its text is refreshed on each call.
     */
    private AlertDialog mOpenChannelPIRDialog;

    // Migration dialog.
    private AlertDialog mMigrationDialog;

    /**
     * Created lazily by showLoading and reused for every later load.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_cloud_service_layout;
    }

    @Override
    protected void addPresenters() {
        // mCloudServicePresenter is created in initData and registered there.
        addToPresenters(mCloudServicePresenter);
    }

    @Override
    protected void init() {
        // Views must be bound before initView or any callback touches a @BindView field.
        ButterKnife.bind(this);

        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(uid);
        // An unknown uid closes the screen and returns before initData, so no presenter is created
        // or attached for it.
        if (null == deviceWrapper) {
            finish();
            return;
        }

        mDeviceWrapper = deviceWrapper;

        // initData runs first because refreshCancelAutoRenewItem, called from initView, reads the
        // contract item that initData looks up.
        initData();

        initView();
    }

    @Override
    protected void afterPresenterInited() {
        // Opens the loading dialog and starts the first status check; the results arrive through
        // the show* callbacks.
        showLoading();
        mCloudServicePresenter.checkCloudStatus();
    }

    @Override
    protected void onDestroy() {
        // Collected logs are uploaded before teardown, and the guide overlay is removed because
        // this activity owns its controller.
        mCloudServicesLogger.upload();

        if (null != mGuidanceController) {
            mGuidanceController.remove();
            mGuidanceController = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a store screen opened with REQ_RENEW reloads status,
        // because a purchase there can change the days and the validity period shown here.
        if (resultCode == RESULT_OK && requestCode == REQ_RENEW) {
            showLoading();
            mCloudServicePresenter.checkCloudStatus();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller on system back, the same result the title back button in
        // bindBack sets.
        setResult(RESULT_OK, null);
        super.onBackPressed();
    }

    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        // The channel defaults to 0 when the extra is absent. The same uid and channel go to the
        // presenter through the bundle and are used in both contract lookups below.
        int channel = getIntent().getIntExtra("channel", 0);

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", uid);
        bundle.putInt("channel", channel);

        // The device type alone decides which presenter implementation serves every later call on
        // this screen.
        if (mDeviceWrapper.isLvDevice()) {
            mCloudServicePresenter = new LvCloudServicePresenter();
        } else {
            mCloudServicePresenter = new CloudServicePresenter();
        }

        mCloudServicePresenter.setArguments(bundle);
        // BaseMVPActivity attaches the presenters named in addPresenters before init(), when this
        // one did not exist yet; it is attached here and detached with the others.
        addToPresenters(mCloudServicePresenter);
        mCloudServicePresenter.onAttach(this, this);

        // This first lookup runs synchronously, so initView can already show the cancel row if a
        // contract is found. The fetch below repeats the lookup once the contract list has been
        // loaded.
        mUserContractItem = UserContractHelper.findUserContractByEseeId(uid, channel);

        UserContractHelper.getAllUserContract(new JAResultListener<Integer, GetUserContactResp>() {
            @Override
            public void onResultBack(Integer code, GetUserContactResp data, IOException e) {
                // The callback ignores both the code and the exception and always repeats the
                // lookup on the UI thread. It then refreshes the cancel row and the total-day
                // label, since showCloudInfo may already have drawn the day count.
                runOnUiThread(() -> {
                    mUserContractItem = UserContractHelper.findUserContractByEseeId(uid, channel);
                    refreshCancelAutoRenewItem();
                    refreshTotalDay();
                });
            }
        });
    }

    private void initView() {
        bindBack();

        // Set cloud service bottom arrow icon according to layout direction (flip on right-to-left/Arabic).
        Locale locale = Locale.getDefault();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            // Mirrors both forward arrows so they point toward the reading direction in
            // right-to-left layouts.
            mCloudOrderIv.setRotationY(180);
            mCloudMoredesIv.setRotationY(180);
        }

        mTitleTv.setText(SrcStringManager.SRC_cloud_cloud_service_management);
        mHelpFl.setVisibility(View.VISIBLE);
        mHelpIv.setImageResource(R.mipmap.help_icon);

        mCloudSwitchTv.setText(SrcStringManager.SRC_Cloud_storage_service_video_switch);
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_Cloud_storage_service_video_switch_prompt);

        mExpireTipTv.setText(SrcStringManager.SRC_cloud_validity_descriptinon);

        mCloudServiceMoredesTv.setText(SrcStringManager.SRC_cloud_recording_service_description);

        refreshCancelAutoRenewItem();

        mCloudOrderTv.setText(SrcStringManager.SRC_Cloud_storage_service_order_record);

        // The touch listener only records the release time and returns false, so the switch still
        // receives the touch and toggles itself.
        mCloudSwitchSbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTimeOfReleaseSwitch = System.currentTimeMillis();
                }
                return false;
            }
        });

        mCloudSwitchSbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked, boolean fromCode) {
                // Only react to changes right after the user released the switch.
                if (System.currentTimeMillis() - mTimeOfReleaseSwitch > 800) {
                    return;
                }

                // Triggers triggered by non-manual operations directly ignored.
                if (fromCode) {
                    return;
                }

                // Turning the switch on binds immediately behind the loading dialog. Turning it
                // off first asks for confirmation, and showCloseCloudDialog puts the switch back
                // on if the user backs out.
                if (isChecked) {
                    showLoading();
                    mCloudServicePresenter.bindCloudService();
                } else {
                    showCloseCloudDialog();
                }
            }
        });

        // When StatusBarUtils reports the status bar as disabled, the white status-bar styling is
        // skipped; because this check returns early, it has to stay last in the method.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    /**
     * Shows or hides the cancel-auto-renewal row and its divider together, based on
     * mUserContractItem. It runs from initView and after the contract fetch;
     * onCancelAutoRenewResult repeats the hide half inline.
     */
    private void refreshCancelAutoRenewItem() {
        if (mUserContractItem != null) {
            mCancelAutoRenewTv.setText(R.string.deviceSetting_cancel_auto_renewal);
            mCancelAutoRenewLine.setVisibility(View.VISIBLE);
            mCancelAutoRenewLl.setVisibility(View.VISIBLE);
        } else {
            mCancelAutoRenewLine.setVisibility(View.GONE);
            mCancelAutoRenewLl.setVisibility(View.GONE);
        }
    }

    @Override
    public CloudServicesLogCollector getLogger() {
        // Hands the presenter the same collector that onDestroy later uploads.
        return mCloudServicesLogger;
    }

    @Override
    public void showGuidance() {
        // Tapping the highlighted card removes the guide and clears the controller; the onRemoved
        // callback below clears the field as well, so every path to removal ends with it null.
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGuidanceController.remove();
                        mGuidanceController = null;
                    }
                })
                .build();

        GuidePage page = GuidePage.newInstance()
                .setLayoutRes(R.layout.main_cloud_service_guide_layout)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {

                        // The guide label is placed relative to this page's widgets. The work
                        // therefore waits for a layout pass in which the guide view has a nonzero
                        // height, then removes the listener so it runs only once.
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (view.getHeight() <= 0) return;

                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                view.setVisibility(View.VISIBLE);

                                final FrameLayout guideFl = view.findViewById(R.id.guide_fl);
                                TextView guideTv = view.findViewById(R.id.guide_tv);
                                guideTv.setText(SrcStringManager.SRC_cloud_manage_package_data);
                                guideTv.setTextColor(ContextCompat.getColor(CloudServiceActivityV2.this, R.color.src_text_c64));

                                // Posting defers the placement until guideFl has been measured and
                                // has its own width.
                                guideFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int guideWidth = guideFl.getWidth();

                                        // The label's top is the sum of the title bar, day block
                                        // and info block heights, plus the title's y offset and
                                        // 40dp; the label then sits 10dp below that. Example:
                                        // title 150px at y 75, day block 300px, info block 450px
                                        // and 40dp = 120px give a viewTop of 1095. On that same 3x
                                        // screen, 10dp adds 30px, for a topMargin of 1125.
                                        int viewTop = mTitleFl.getHeight() + mDayLayout.getHeight() + mInfoLayout.getHeight()
                                                + (int)mTitleFl.getY() + (int) DisplayUtil.dip2px(CloudServiceActivityV2.this, 40);

                                        // The expired-data block sits above the highlighted area
                                        // only while it is visible, so its height is added only
                                        // then.
                                        if (mPastExpiredLayout != null && mPastExpiredLayout.getVisibility() == View.VISIBLE) {
                                            viewTop += mPastExpiredLayout.getHeight();
                                        }
                                        // Centers the label under the title bar: a 1080px title
                                        // and a 600px label give a start margin of 240.
                                        int leftMargin = (mTitleFl.getWidth() - guideWidth) / 2;

                                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) guideFl.getLayoutParams();
                                        lp.topMargin = (int) (viewTop + DisplayUtil.dip2px(CloudServiceActivityV2.this, 10));
                                        lp.setMarginStart(leftMargin);
                                        guideFl.setLayoutParams(lp);
                                    }
                                });

                            }
                        });
                    }
                })
                // Set the position, shape and radius of the highlighted area
                .addHighLightWithOptions(mInfoLayout, HighLight.Shape.RECTANGLE, 0, (int) DisplayUtil.dip2px(this, 5), options);
        // With alwaysShow(true), the guide appears on every showGuidance call rather than once per
        // label, so any first-visit limit has to happen before this method is called.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(page)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        mGuidanceController = null;
                    }
                })
                .setLabel("NEW_GUIDE")
                .build();
        mGuidanceController.show();
    }

    @Override
    public void showDeviceInfo(String cloudName, int currentChannel, int channelCount) {
        // This is the only place that makes the channel label and arrow visible, and
        // onChannelClicked ignores taps while the arrow is hidden. The label is 1-based, so
        // currentChannel 0 reads as the channel text followed by 1.
        mCloudServiceDesTv.setText(cloudName);

        // Only multi-channel devices display, single-channel devices are invisible.
        if (channelCount > 1) {
            mCloudChannelTv.setVisibility(View.VISIBLE);
            mCloudChannelTv.setText(getResources().getString(SrcStringManager.SRC_channel) + (currentChannel + 1));
            mCloudChannelIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCloudInfo(String odmCloudName, int cloudSpace, int currentCloudSpace, int currentTotalSpace, int expiredSpace, boolean hasPastExpired) {
        // cloudSpace fills the cyclic-storage text, currentTotalSpace the total-day text, and
        // currentCloudSpace the remaining-day text; expiredSpace is compared with the total below
        // to pick a state.
        mEventCardTv.setText(odmCloudName);

        String specSpace = String.format(getString(SrcStringManager.SRC_cloud_cyclic_storage_day), cloudSpace + "");
        mCloudServiceDay.setText(specSpace);

        String totalSpace = String.format(getString(SrcStringManager.SRC_cloud_total_day), currentTotalSpace);
        // Each number inside a formatted text is enlarged: getNumberIndex finds the first and last
        // digit, and the span ends one past the last. For "Total 30 days" the digits sit at 6 and
        // 7, so the 38dp span covers 6 up to 8.
        int[] totalSpaceNumArr = getNumberIndex(totalSpace);
        SpannableString totalSpaceSpan = new SpannableString(totalSpace);
        if (totalSpaceNumArr.length == 2 && totalSpaceNumArr[0] >= 0 && totalSpaceNumArr[1] >= 0) {
            totalSpaceSpan.setSpan(new AbsoluteSizeSpan(38, true), totalSpaceNumArr[0], totalSpaceNumArr[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        String currentSpace = String.format(getString(SrcStringManager.SRC_cloud_days_remain), currentCloudSpace + "");
        int[] currentSpaceNumArr = getNumberIndex(currentSpace);
        SpannableString currentSpaceSpan = new SpannableString(currentSpace);
        if (currentSpaceNumArr.length == 2 && currentSpaceNumArr[0] >= 0 && currentSpaceNumArr[1] >= 0) {
            currentSpaceSpan.setSpan(new AbsoluteSizeSpan(16, true), currentSpaceNumArr[0], currentSpaceNumArr[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // When the total does not exceed expiredSpace, both numbers switch to the warning color
        // and one of three states follows. For example, a total of 5 with expiredSpace 7 enters
        // here, while 10 with 7 takes the normal branch below.
        if (currentTotalSpace <= expiredSpace) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.src_text_c62));
            totalSpaceSpan.setSpan(foregroundColorSpan, totalSpaceNumArr[0], totalSpaceNumArr[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTotalDay.setText(totalSpaceSpan);

            currentSpaceSpan.setSpan(foregroundColorSpan, currentSpaceNumArr[0], currentSpaceNumArr[1] + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mCloudServiceHasdayDay.setText(currentSpaceSpan);
            // Cloud service is exhausted (insufficient balance) processing.
            if (currentTotalSpace == 0) {
                mCloudTimeDetailTv.setText(SrcStringManager.SRC_cloud_recording_expired_renew_in_time);
                mCloudTimeDetailTv.setTextColor(ContextCompat.getColor(this, R.color.src_text_c62));
                showRechargeDialog(SrcStringManager.SRC_cloud_expire_renew_pop);

                mCloudSwitchSbtn.setChecked(false);
                mCloudSwitchSbtn.setEnabled(false);

                mRenewBtn.setVisibility(View.VISIBLE);
            } else if (!hasPastExpired && expiredSpace > 0) {
                // There is overdue data to display and play flash.
                mPastExpiredLayout.setVisibility(View.VISIBLE);
                // The expired-data block takes the renew button's place; its own recharge text
                // opens the same store screen with REQ_RENEW, and the scan animation draws
                // attention to it.
                mRenewBtn.setVisibility(View.GONE);
                startRechargeScanAnimation();
            } else {
                // Otherwise, the expired block is hidden and the renew button is shown again.
                mPastExpiredLayout.setVisibility(View.GONE);
                mRenewBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Enough days remain: the switch is re-enabled, and both numbers get the normal color
            // on top of their size spans.
            mCloudSwitchSbtn.setEnabled(true);
            mTotalDay.setTextColor(ContextCompat.getColor(this, R.color.src_text_c64));
            mTotalDay.setText(totalSpaceSpan);
            mCloudServiceHasdayDay.setTextColor(ContextCompat.getColor(this, R.color.src_text_c64));
            mCloudServiceHasdayDay.setText(currentSpaceSpan);
            mRenewBtn.setVisibility(View.VISIBLE);
        }

        // Runs last so that an existing auto-renewal contract overwrites the total-day text just
        // drawn.
        refreshTotalDay();
    }

    private void refreshTotalDay() {
        // Without a contract it does nothing, so the day count from showCloudInfo stays in place.
        if (mUserContractItem != null) {
            mTotalDay.setText(R.string.deviceSetting_Auto_renewal);
        }
    }

    @Override
    public void showCloudInterval(long startTime, long endTime) {
        mCloudTimeDetailTv.setTextColor(ContextCompat.getColor(this, R.color.src_text_c65));
        // SimpleDateFormat.format treats the long values as epoch milliseconds; the fixed English
        // locale keeps the digits Western whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        mCloudTimeDetailTv.setText(getString(SrcStringManager.SRC_cloud_Package_time)
                + ": "
                + format.format(startTime)
                + " - "
                + format.format(endTime));
    }

    @Override
    public void showDeviceConnecting() {
        // The switch stays hidden while connecting; showCloudUploadStatus is the only callback
        // that makes it visible again.
        mCloudSwitchSbtn.setVisibility(View.GONE);
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_addDevice_connection_holdOn);
    }

    @Override
    public void showDeviceConnected() {
        // Only the tip changes here; the switch stays hidden until showCloudUploadStatus reports
        // the upload state.
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.src_text_c2));
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_cloud_obtain_connect);
    }

    @Override
    public void showLoadDataFailed() {
        // The error page replaces the content and the renew button; onReloadClicked reverses these
        // steps and retries.
        mScrollView.setVisibility(View.GONE);
        mRenewBtn.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDeviceConnectFailed() {
        // Connection and password failures both hide the switch and show a warning-colored tip,
        // because uploads cannot be changed without a working link.
        mCloudSwitchSbtn.setVisibility(View.GONE);
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.src_text_c62));
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_cloud_connection_failed_upload_video);
    }

    @Override
    public void showDeviceAuthFailed() {
        mCloudSwitchSbtn.setVisibility(View.GONE);
        mCloudSwitchTipsTv.setTextColor(getResources().getColor(R.color.src_text_c62));
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_addDevice_connectionFail_passwordError);
    }

    @Override
    public void showCloudUploadStatus(boolean open) {
        // Restores the normal prompt and the switch. The setChecked here is a programmatic change,
        // which the switch listener in initView is built to ignore.
        mCloudSwitchTipsTv.setText(SrcStringManager.SRC_Cloud_storage_service_video_switch_prompt);
        mCloudSwitchSbtn.setVisibility(View.VISIBLE);
        mCloudSwitchSbtn.setChecked(open);
    }



    @Override
    public void showBindCloudResult(boolean success, boolean openCloud) {
        // A toast appears only when openCloud is true. The switch is always set to the outcome, so
        // a failed bind turns it back off.
        if (openCloud) {
            showToast(success ? SrcStringManager.SRC_cloud_tips_text_8 : SrcStringManager.SRC_cloud_auto_upload_failure);
        }

        mCloudSwitchSbtn.setChecked(success);
    }

    @Override
    public void showUnbindCloudResult(boolean success) {
        // A successful unbind leaves the switch off; a failed one turns it back on to match the
        // unchanged state.
        dismissLoading();
        showToast(success ? SrcStringManager.SRC_cloud_suspended_auto_upload_video : SrcStringManager.SRC_cloud_suspended_auto_upload_video_try_again);
        mCloudSwitchSbtn.setChecked(!success);
    }

    @Override
    public void showOpenMotionManually(boolean available) {
        showOpenMotionDialog(available);
    }

    @Override
    public void showOpenChannelPIRManually(int channelIndex, boolean available) {
        showOpenChannelPIRDialog(channelIndex, available);
    }

    @OnClick(R.id.src_reload_tv)
    void onReloadClicked(View view) {
        // Undoes showLoadDataFailed and starts a new status check behind the loading dialog.
        mRenewBtn.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        showLoading();
        mCloudServicePresenter.checkCloudStatus();
        mErrorLayout.setVisibility(View.GONE);
    }

    private JAHelp.HelpsBean.RowsBean genTextRowBean(int size, String color, String value) {
        // The size is stored as text, e.g. 15 becomes "15".
        JAHelp.HelpsBean.RowsBean rowsBean = new JAHelp.HelpsBean.RowsBean();
        rowsBean.setTextSize(size + "");
        rowsBean.setTextColor(color);
        rowsBean.setValue(value);
        return rowsBean;
    }

    @OnClick(R.id.common_title_help_fl)
    void onHelpClicked(View view) {
        // The help page is built from three rows: a heading, an explanation and an image. The text
        // values are key names passed as-is to the help page through the router.
        List<List<JAHelp.HelpsBean.RowsBean>> lists = new ArrayList<>();

        List<JAHelp.HelpsBean.RowsBean> rule = new ArrayList<>();
        rule.add(genTextRowBean(15, "#333333", "cloud_package_in_use_rules"));
        lists.add(rule);

        List<JAHelp.HelpsBean.RowsBean> detail = new ArrayList<>();
        detail.add(genTextRowBean(15, "#808080", "cloud_package_use_one_by_one"));
        lists.add(detail);

        JAHelp.HelpsBean.RowsBean imgRowsBean = new JAHelp.HelpsBean.RowsBean();
        imgRowsBean.setType(1);
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String imgPath;
        // Any language code containing "zh" gets the Chinese image; every other language gets the
        // English one.
        if (lang.contains("zh")) {
            imgPath = "icon_cloud_service_cn";
        } else {
            imgPath = "icon_cloud_service_en";
        }
        imgRowsBean.setValue(imgPath);
        List<JAHelp.HelpsBean.RowsBean> imgs = new ArrayList<>();
        imgs.add(imgRowsBean);
        lists.add(imgs);

        JAHelp.HelpsBean helpsBean = new JAHelp.HelpsBean();
        helpsBean.setName("help");
        helpsBean.setRows(lists);

        RouterUtil.build("/ModulePerson/HelpPageActivity")
                .withSerializable("INTENT_HELP_INFO", helpsBean)
                .navigation(CloudServiceActivityV2.this);
    }

    @OnClick({R.id.cloud_channel_tv, R.id.cloud_channel_iv})
    void onChannelClicked(View view) {
        // For single-channel devices the arrow is never made visible, so taps on the label are
        // ignored.
        if (mCloudChannelIv.getVisibility() != View.VISIBLE) {
            return;
        }

        showChannelSelectDialog();
    }

    @OnClick(R.id.cloud_order_ll)
    void onOrderClicked(View v) {
        // The presenter supplies the order bundle and a refer tag is added. Request code 0 does
        // not match REQ_RENEW, so returning from this screen does not reload.
        Bundle bundle = mCloudServicePresenter.getCloudOrderBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(CloudServiceActivityV2.this, 0);
    }

    @OnClick(R.id.cloud_moredes_layout)
    void onExplanationClicked(View v) {
        Bundle bundle = new Bundle();
        // Opens the same store screen with a fixed "from" value and the refer tag, without any
        // presenter data.
        bundle.putInt("from", 18);
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(CloudServiceActivityV2.this);
    }

    @OnClick(R.id.cancel_auto_renew_ll)
    void onCancelRenewClicked(View view){
        // Confirming in the dialog sends the current contract item to the presenter; the outcome
        // comes back through onCancelAutoRenewResult.
        CancelAutoRenewDialog dialog = new CancelAutoRenewDialog(this, mDeviceWrapper, false);
        dialog.setClickListener(v -> mCloudServicePresenter.cancelAutoRenew(mUserContractItem));
        dialog.show();
    }

    @OnClick(R.id.btn_cloud_renew)
    void onRenewClicked(View view) {
        // The dialogs also call this with a null view, which is fine because the view is never
        // read. The REQ_RENEW request code makes a successful purchase reload status on return.
        Bundle bundle = mCloudServicePresenter.getCloudStoreBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(this, REQ_RENEW);
    }

    @OnClick(R.id.cloud_past_expired_recharge_tv)
    void onPastExpiredRechargeClick(View view) {
        // Opens the same store screen as the renew button, so a purchase from the expired-data
        // block also triggers a reload on return.
        Bundle bundle = mCloudServicePresenter.getCloudStoreBundle();
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SERVER_MANAGER.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(bundle)
                .navigation(this, REQ_RENEW);
    }

    private void setupDialog(AlertDialog dialog) {
        // Applies the shared dialog style, the default texts and 32dp side margins on the content.
        // Callers overwrite the purchase-prompt content and button texts wherever they need
        // different wording.
        dialog.setCanceledOnTouchOutside(false);
        dialog.alertRootLayout.setBackgroundResource(R.drawable.cloud_service_alert_dialog_bg);
        dialog.contentTv.setText(SrcStringManager.SRC_Cloud_storage_service_channel_purchase_prompt);
        dialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        dialog.confirmBtn.setTextColor(ContextCompat.getColor(this, R.color.src_text_c63));
        dialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        dialog.cancelBtn.setTextColor(ContextCompat.getColor(this, R.color.src_text_c2));
        dialog.cancelBtn.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dialog.contentTv.getLayoutParams();
        lp.setMarginStart((int) DisplayUtil.dip2px(this, 32));
        lp.setMarginEnd((int) DisplayUtil.dip2px(this, 32));
        dialog.contentTv.setLayoutParams(lp);

    }

    // Cloud storage expiration remind Pops ups.
    private void showRechargeDialog(int remindTip) {
        // The dialog and its click listener are built only once; the content text is updated on
        // every call, and the dialog is shown again if it was dismissed.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.show();
            setupDialog(mAlertDialog);
            mAlertDialog.line.setVisibility(View.VISIBLE);
            mAlertDialog.dividerLine.setVisibility(View.VISIBLE);
            mAlertDialog.confirmBtn.setText(SrcStringManager.SRC_cloud_immediately_renewal);
            mAlertDialog.cancelBtn.setText(SrcStringManager.SRC_interface_return);

            mAlertDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    mAlertDialog.dismiss();
                    // Confirm is recognized by the button id from the person module's resources;
                    // any other button, such as return, only dismisses the dialog.
                    if (v.getId() == com.bradelor.moduleperson.R.id.dialog_confirm_btn) {
                        onRenewClicked(null);
                    }
                }
            });
        }

        mAlertDialog.contentTv.setText(remindTip);

        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    @Override
    public void showChannelConfig(int currentChannel, int channelCount, List<Integer> enableChannel) {
        // Needs mSelectChannelDialog to exist: it is called back after showChannelSelectDialog has
        // created the dialog and asked for configChannelOption. Labels are 1-based, and
        // enableChannel.contains(i) boxes i, so index 2 is enabled when the list holds 2.
        for (int i = 0; i < channelCount; i++) {
            String text = getResources().getString(SrcStringManager.SRC_channel) + (i + 1);
            mSelectChannelDialog.addItem(text, enableChannel.contains(i));
        }

        mSelectChannelDialog.setPosition(currentChannel);
    }

    private void showChannelSelectDialog() {
        // The first open creates the dialog, sets its listener and asks the presenter to fill it
        // in through showChannelConfig; later opens only re-select the presenter's current
        // channel.
        if (null == mSelectChannelDialog) {
            mSelectChannelDialog = new SelectListFragmentV2();
            mSelectChannelDialog.setOnItemClickListener(new SelectListFragmentV2.OnItemDialogFragmentListener() {
                @Override
                public void onItemDialogFragment(View view, SelectListFragmentV2.ItemInfo itemInfo, int position) {
                    mSelectChannelDialog.dismiss();
                    // Picking a channel that has cloud service switches to it and reloads; picking
                    // one without service leaves the current channel and asks the presenter to
                    // check for a rebind.
                    if (itemInfo.isHasCloud()) {
                        mCloudChannelTv.setText(getResources().getString(SrcStringManager.SRC_channel) + (position + 1));
                        mCloudServicePresenter.selectChannel(position);
                        showLoading();
                        mCloudServicePresenter.checkCloudStatus();
                    } else {
                        mCloudServicePresenter.checkCloudRebind();
                    }
                }
            });
            mCloudServicePresenter.configChannelOption();
        } else {
            mSelectChannelDialog.setPosition(mCloudServicePresenter.getCurrentConfigChannel());
        }

        mSelectChannelDialog.show(getSupportFragmentManager(), "SelectListFragment");
    }

    private void showCloseCloudDialog() {
        // Built once. Return and a back-cancel both set the switch on again, because the user had
        // already slid it off before confirming; only confirm starts the unbind.
        if (mCloseCloudDialog == null) {
            mCloseCloudDialog = new AlertDialog(this);
            mCloseCloudDialog.show();
            mCloseCloudDialog.line.setVisibility(View.VISIBLE);
            mCloseCloudDialog.dividerLine.setVisibility(View.VISIBLE);
            setupDialog(mCloseCloudDialog);
            mCloseCloudDialog.contentTv.setText(SrcStringManager.SRC_cloud_close_cloud_video_question);
            mCloseCloudDialog.confirmBtn.setText(SrcStringManager.SRC_person_feedback_shut_down);
            mCloseCloudDialog.cancelBtn.setText(SrcStringManager.SRC_interface_return);
            mCloseCloudDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseCloudDialog.dismiss();
                    mCloudSwitchSbtn.setChecked(true);
                }
            });
            mCloseCloudDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseCloudDialog.dismiss();
                    showLoading();
                    mCloudServicePresenter.unbindCloudService();
                }
            });
            mCloseCloudDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCloudSwitchSbtn.setChecked(true);
                }
            });
        }

        if (!mCloseCloudDialog.isShowing()) {
            mCloseCloudDialog.show();
        }
    }

    @Override
    public void showNoCloudDialog(final int channel) {
        if (mNoCloudDialog == null) {
            mNoCloudDialog = new AlertDialog(this);
            mNoCloudDialog.show();
            setupDialog(mNoCloudDialog);
            mNoCloudDialog.contentTv.setText(SrcStringManager.SRC_Cloud_storage_service_channel_purchase_prompt);
            mNoCloudDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNoCloudDialog.dismiss();
                }
            });
        }
        // Replaced on every call so the listener captures this call's channel; the cancel listener
        // never changes, so it is set only once.
        mNoCloudDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloudServicePresenter.selectChannel(channel);
                onRenewClicked(null);
            }
        });

        if (!mNoCloudDialog.isShowing()) {
            mNoCloudDialog.show();
        }
    }

    private void showOpenMotionDialog(boolean checked) {
        // Has a single button that only dismisses. The flag picks which of the two prompt texts
        // appears each time.
        if (null == mOpenMotionDialog) {
            mOpenMotionDialog = new AlertDialog(this);
            mOpenMotionDialog.show();
            setupDialog(mOpenMotionDialog);

            mOpenMotionDialog.cancelBtn.setVisibility(View.GONE);

            mOpenMotionDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenMotionDialog.dismiss();
                }
            });
        }
        mOpenMotionDialog.contentTv.setText(checked ? SrcStringManager.SRC_cloud_video_on_off_prompt :
                SrcStringManager.SRC_devicelist_cloud_device_detecte_prompt);

        if (!mOpenMotionDialog.isShowing()) {
            mOpenMotionDialog.show();
        }
    }

    private void showOpenChannelPIRDialog(int channelIndex, boolean checked) {
        if (null == mOpenChannelPIRDialog) {
            mOpenChannelPIRDialog = new AlertDialog(this);
            mOpenChannelPIRDialog.show();
            setupDialog(mOpenChannelPIRDialog);

            mOpenChannelPIRDialog.cancelBtn.setVisibility(View.GONE);

            mOpenChannelPIRDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenChannelPIRDialog.dismiss();
                }
            });
        }
        String format = getResources()
                .getString(checked ? SrcStringManager.SRC_cloud_deployment_off_prompt :
                        SrcStringManager.SRC_devicelist_cloud_channel_detecte_prompt);

        // The prompt is 1-based: channelIndex 2 is shown as channel 3.
        mOpenChannelPIRDialog.contentTv.setText(String.format(format, channelIndex + 1));

        if (!mOpenChannelPIRDialog.isShowing()) {
            mOpenChannelPIRDialog.show();
        }
    }

    @Override
    public void showMigrationDialog(final DeviceWrapper deviceWrapper, int channelNum) {
        // The object is reused, but it is reconfigured on every call that finds it hidden. The
        // confirm listener therefore captures this call's deviceWrapper for the rebind screen.
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(this);
        }
        if (!mMigrationDialog.isShowing()) {
            mMigrationDialog.show();
            setupDialog(mMigrationDialog);
            mMigrationDialog.titleTv.setText(SrcStringManager.SRC_cloud_migration);
            mMigrationDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mMigrationDialog.titleTv.setVisibility(View.VISIBLE);
            mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_interface_return);
            mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
            mMigrationDialog.setCanceledOnTouchOutside(false);
            mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
            mMigrationDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));

            mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMigrationDialog.dismiss();
                    RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                            .withString("uid_key",
                                    deviceWrapper.getInfo().getEseeid())
                            .navigation(CloudServiceActivityV2.this);
                }
            });
            mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMigrationDialog.dismiss();
                }
            });

        }
    }

    @Override
    public void onCancelAutoRenewResult(boolean success, int errorCode) {
        // Switches to the UI thread because the result may arrive on another thread. A success
        // clears the contract, hides the row and reloads status, so the days redraw without the
        // auto-renewal label; a failure shows the server error text.
        runOnUiThread(() -> {
            if (success) {
                JAToast2.makeText(this, getString(R.string.deviceSetting_Auto_renewal_turned), Toast.LENGTH_LONG).show();
                mUserContractItem = null;
                mCancelAutoRenewLine.setVisibility(View.GONE);
                mCancelAutoRenewLl.setVisibility(View.GONE);
                mCloudServicePresenter.checkCloudStatus();
            } else {
                JAToast.show(this, ServerErrorCodeToString.getBackString(this, errorCode));
            }
        });
    }

    private void showLoading() {
        // No dialog is opened for an activity that is already finishing.
        if (isFinishing()) {
            return;
        } else if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // The null check covers calls that arrive before showLoading ever created the dialog.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void bindBack() {
        // The title back button returns RESULT_OK to the caller, the same as onBackPressed.
        findViewById(com.bravora.commonutils.R.id.common_title_back_fl).setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           setResult(RESULT_OK, null);
                                                                           finish();
                                                                       }
                                                                   }
        );
    }

    @Override
    public void setODMColor() {
        TextView titleTv = findViewById(R.id.common_title_tv);
        ImageView backIv = findViewById(R.id.common_title_back_iv);

        ImageView rightIv = findViewById(R.id.common_title_right_iv);
        TextView rightTv = findViewById(R.id.common_title_right_tv);
        Locale locale = Locale.getDefault();
        // In right-to-left layouts the back arrow is rotated so it points toward the start edge.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            backIv.setRotation(180);
        }
        titleTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));
        rightTv.setTextColor(getResources().getColor(R.color.src_titlebar_txcolor));

        backIv.setImageResource(R.mipmap.arrow_left);

        // With ListConstants.X35_STYLE_ENABLED, the navigation bar is drawn white with dark icons.
        // Contrast enforcement is turned off on Q and later, and the light-bar flag is only
        // applied on O and later.
        if (ListConstants.X35_STYLE_ENABLED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().setNavigationBarContrastEnforced(false);
            }

            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        }

        findViewById(com.bravora.commonutils.R.id.common_title_bottom_line).setVisibility(View.VISIBLE);

        // The same status-bar styling as at the end of initView, skipped when StatusBarUtils
        // reports the bar as disabled.
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }

        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    private int[] getNumberIndex(String text) {
        // Returns the indexes of the first and last digit in the whole text, or {-1, -1} when
        // there is none. For "Total 30 days" it returns {6, 7}; digits in two separate places give
        // a range that spans everything between them.
        int[] numIndex = new int[]{-1, -1};
        int length = text.length();
        boolean position = false;
        for (int i = 0; i < length; i++) {
            char item = text.charAt(i);
            if (item >= '0' && item <= '9') {
                if (position) {
                    numIndex[1] = i;
                } else {
                    numIndex[0] = i;
                    position = true;
                }
            }
        }
        // A single digit never sets the end index, so it is copied from the start: "5 days" gives
        // {0, 0}.
        if (position && numIndex[1] == -1) {
            numIndex[1] = numIndex[0];
        }

        return numIndex;
    }

    private void startRechargeScanAnimation() {
        if (null != mPastExpiredRechargeTv) {
            // Posted so that the text and image widths are known by the time this runs; it bails
            // out if the screen is closing.
            mPastExpiredRechargeTv.post(() -> {
                if (isFinishing() || null == mPastExpiredRechargeTv || null == mPastExpiredRechargeIv) {
                    return;
                }

                // The clipping card is sized to the recharge text so the sweeping image stays
                // within the text's bounds.
                ViewGroup.LayoutParams lp = mPastExpiredAnimationFL.getLayoutParams();
                lp.width = mPastExpiredRechargeTv.getWidth();
                lp.height = mPastExpiredRechargeTv.getHeight();
                mPastExpiredAnimationFL.setLayoutParams(lp);

                mPastExpiredAnimationFL.setVisibility(View.VISIBLE);

                float parentWidth = (float) mPastExpiredRechargeTv.getWidth();
                float childWidth = (float) mPastExpiredRechargeIv.getWidth();
                // Widths of 1px or less mean layout has not yet filled in the final size, so the
                // measured width is used instead.
                if (parentWidth <= 1) {
                    parentWidth = mPastExpiredRechargeTv.getMeasuredWidth();
                }
                if (childWidth <= 1) {
                    childWidth = mPastExpiredRechargeIv.getMeasuredWidth();
                }

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mPastExpiredRechargeIv.getLayoutParams();
                // The image starts one image-width left of the text and travels the text width
                // plus its own width. With a 200px text and a 40px image it starts at -40 and
                // stops at 200, just past the right edge.
                marginLayoutParams.leftMargin = -(int) childWidth;

                mPastExpiredRechargeIv.setLayoutParams(marginLayoutParams);
                TranslateAnimation animation = new TranslateAnimation(
                        0.0F, parentWidth + childWidth,
                        0.0F, 0.0F);
                animation.setInterpolator(new LinearInterpolator());
                // Each sweep lasts 2200 ms at constant speed and restarts from the left
                // indefinitely, until the view or animation is cleared.
                animation.setDuration(2200);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.RESTART);
                mPastExpiredRechargeIv.setVisibility(View.VISIBLE);
                mPastExpiredRechargeIv.startAnimation(animation);
            });
        }
    }
}
