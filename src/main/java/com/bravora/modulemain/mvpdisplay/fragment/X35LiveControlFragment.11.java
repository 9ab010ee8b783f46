package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.diff.DisplayFunctionDiffCallback;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
import com.bravora.modulemain.dialog.SelfCheckDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.x350.view.dialog.CloseupViewDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView, ContactBridge.Bridge, X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener, X35JARemoteSensor.VisibilityChangedListener {

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();

    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    @BindView(R2.id.display_ptz_control_sensor)
    X35JARemoteSensor mDisplayPTZControlSensor;
    private PTZControlContact.Presenter mPTZControlPresenter;
    private PTZControlContact.SimpleView mPtzSimpleView;

    private boolean isShouldHasRuleView;

    @BindView(R2.id.iv_open_ptz_amplification)
    ImageView mOpenPTZProIv;

    private boolean isShowPtzProAnimation;
    private int mCallStatus = -1;
    private boolean mIsAlarm = false;


    private CommonTipDialog mAlarmOffTipsDialog;
    private X35BottomSheetDialog mAdjustDialog;
    private SelfCheckDialog mSelfCheckDialog;
    private CloudEquityTipsDialog mBuyCloudTipsDialog;
    /**
     * Built only once and then reused. On the first call it is shown before its content is set, so
     * the isShowing check below skips a second show.
     */
    private void showBuyCloudTipsDialog() {
        if (mBuyCloudTipsDialog == null) {
            mBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mBuyCloudTipsDialog.setFixWidth(true);
            mBuyCloudTipsDialog.show();
            mBuyCloudTipsDialog.setContent(getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear));
            mBuyCloudTipsDialog.setTopIcon(R.mipmap.cloud_icon_hd);
            mBuyCloudTipsDialog.setClickListener(v -> mLiveConfigPresenter.handleBuyCloudTipsClick());
        }
        if (!mBuyCloudTipsDialog.isShowing()) {
            mBuyCloudTipsDialog.show();
        }
    }

    private DisplayFunctionRecyclerAdapter mFeatureFunctionAdapter;

    @BindView(R2.id.rv_feature_function)
    RecyclerView mFeatureFunctionListRv;

    private final List<FunctionViewInfo> mMoreFunctionList = new ArrayList<>();

    @BindView(R2.id.layout_hdr_ptz_rule_bar)
    ConstraintLayout mRuleViewLayout;
    private boolean mShouldShowRuleGuidance;

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public void lightControlModeChange(X35LightHelper.LightModeMapping functionInfo) {
        // A null mapping leaves the view unchanged.
        if (functionInfo == null) { return; }

        mViewHelper.setImageResId(136, false, functionInfo.getShowImgId());

        // An empty value keeps the previous text; only the image is replaced.
        if (!TextUtils.isEmpty(functionInfo.getShowValue())) {
            mViewHelper.setContent(136, false, functionInfo.getShowValue());
        }

    }



    @Override
    public void showLowPowerBatteryDialog(String title, int cancelAndConfirmText) {
    }

    @Override
    public void motionDetectionChangeResult(boolean enable, boolean isSuccess) {
        // Dismisses the loading dialog on both success and failure, because performClickAlarm
        // shows it whenever the request is accepted.
        hideLoadingDialog();
        if (isSuccess) {
            // The logger records only confirmed changes, as 1 or 0.
            mIDisplayView.getLogger().detectStatus(enable ? 1 : 0);
        } else {
            mViewHelper.setPressStatus(121, enable, false);
        }
    }

    @Override
    public void motionTrackChangeResult(boolean enable, boolean shouldSetAlarmOn, boolean isSuccess) {
        hideLoadingDialog();
        if (isSuccess) {
            mIDisplayView.getLogger().trackStatus(enable ? 1 : 0);
            // Applied only on success and only when the presenter asks for it.
            if (shouldSetAlarmOn) {
                mViewHelper.setPressStatus(121, true, false);
                showAlarmOffTipDialog();
            }
        } else {
            mViewHelper.setPressStatus(124, enable, false);
        }
    }

    @Override
    public void soundLightAlarmChangeResult(boolean enable, boolean isSuccess) {
        // call before update ui
        hideLoadingDialog();
        if (!isSuccess) {
            mViewHelper.setPressStatus(159, enable, false);
        }
    }

    /**
     * Shows the feature list and hides the PTZ controls.
     */
    private void performClickMoreMenu() {
        // The detection alarm is refreshed only when view 121 is absent from the list, as judged
        // by List.contains.
        if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(121))) {
            mLiveConfigPresenter.refreshDetectionAlarm();
        }
        mDisplayPTZControlSensor.setVisibility(View.GONE);
        mOpenPTZProIv.setVisibility(View.GONE);
        mRuleViewLayout.setVisibility(View.GONE);
        mFeatureFunctionListRv.setVisibility(View.VISIBLE);
        mViewHelper.setPressStatus(21, false, false);
        checkAndUpdatePtzCruising();
        // The PTZ pro view is hidden only while the animation flag is set.
        if (isShowPtzProAnimation) {
            hidePTZProView();
        }
    }

    private void performClickPtz() {
        mDisplayPTZControlSensor.setVisibility(View.VISIBLE);
        mDisplayPTZControlSensor.setListener(this);
        mFeatureFunctionListRv.setVisibility(View.GONE);

        mLiveConfigPresenter.configPTZOrientation();

        // AF support always shows the button. Otherwise the result depends on
        // mPTZControlPresenter, which this method expects to be non-null.
        if (mLiveConfigPresenter.isSupportAF()) {
            mOpenPTZProIv.setVisibility(View.VISIBLE);
        } else {
            mOpenPTZProIv.setVisibility(mPTZControlPresenter.isFocusZoomShow() ? View.VISIBLE : View.GONE);
        }

        if (isShouldHasRuleView && mRuleViewLayout != null) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
        mViewHelper.setPressStatus(118, false, false);
        // The flag is cleared before the guidance is shown, so it appears at most once per time
        // the flag is set.
        if (mShouldShowRuleGuidance) {
            mShouldShowRuleGuidance = false;
            showGuidanceIfIsFirstTimeComeHere();
        }
    }

    private void performClickPlayback() {
        configSignalShow(false);
        change2Playback(0);
    }

    private void performClickCall() {
        // Only status 2 hangs up and only -1 starts a call; any other value is ignored.
        if (mCallStatus == 2) {
            mLiveControlPresenter.hangup();
        } else if (mCallStatus == -1) {
            // Without an activity or a network connection, the click is silently dropped.
            if (getActivity() == null || !NetworkUtil.isNetworkConnected(getActivity())) {
                return;
            }
            call();
        }
    }

    /**
     * @return if this operation can be performed.
     */
    private boolean performClickCruise(boolean isPress) {
        // Checked before permission, so a missing presenter returns false with no toast.
        if (mPTZControlPresenter == null) {
            return false;
        }

        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        if (isPress) {
            mLiveControlPresenter.startCruise();
            mIDisplayView.getLogger().criuseOn(1);
        } else {
            mLiveControlPresenter.stopCruise();
            mIDisplayView.getLogger().criuseOn(0);
        }
        return true;
    }

    /**
     * Opens the album, cancelling a running alarm first.
     */
    private void performClickAlbum() {
        // If leave() refuses, the alarm is not cancelled and the album is not opened.
        if (!leave()) { return; }

        // A running alarm is cancelled, and its display cleared, before moving to the album.
        if (mIsAlarm) {
            mLiveControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        mLiveControlPresenter.gotoAlbum();
        mIDisplayView.getLogger().albumCnt();
    }

    /***
     * @return if this operation can be performed.
     */
    private boolean performClickAlarm(boolean isPress) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        // The loading dialog appears only when the presenter accepts the request;
        // motionDetectionChangeResult hides it.
        boolean isSuccess = mLiveControlPresenter.toggleMotionDetection(isPress);
        if (isSuccess) {
            showLoadingDialog();
        }
        return isSuccess;
    }


    private boolean performClickTrack(boolean toBeOpened) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        FunctionViewInfo alarmFunction = mViewHelper.getFunctionView(121);
        // Passes the current pressed state of view 121. Unlike checkAndUpdatePtzCruising, this
        // expects that view to exist.
        boolean isSuccess = mLiveControlPresenter.toggleMotionTrack(alarmFunction.isPressed(), toBeOpened);
        if (isSuccess) {
            showLoadingDialog();
        }
        return isSuccess;
    }

    private void performClickNightVision() {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return;
        }

        mLiveControlPresenter.goNightMode();
    }

    private boolean performClickSoundLightAlarm(boolean isPressed) {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }
        boolean isSuccess = mLiveControlPresenter.toggleSoundLightAlarm(isPressed);
        if (isSuccess) {
            showLoadingDialog();
        } else {
            // On rejection, view 159 is written back at once, since no result callback will
            // follow.
            mViewHelper.setPressStatus(159, isPressed, false);
        }
        return isSuccess;
    }

    private boolean performClickCalibration() {
        if (!mLiveControlPresenter.hasSettingPermission()) {
            JAToast.show(getContext(), SrcStringManager.SRC_Preview_no_set_permission);
            return false;
        }

        // Permission is checked first, so a missing presenter returns false without a toast.
        if (mPTZControlPresenter == null) {
            return false;
        }


        // The simple view is re-attached on every calibration click, before the dialog opens.
        mPTZControlPresenter.onAttach(mPtzSimpleView, getContext());
        showAdjustDialog();
        return true;
    }

    private boolean performClickCloseup() {
        // The choice depends on the current top activity from ApplicationHelper, not on this
        // fragment's host. A dual-camera top shows the dialog and returns false. A common display
        // top opens the dual-camera activity and finishes itself. Any other top does nothing and
        // still returns true.
        Activity top = ApplicationHelper.getInstance().getCurrentActivity();
        if (top instanceof X35DualCameraDeviceDisplayActivity) {
            // if double camera, show dialog
            showCloseupViewDialog(top);
            return false;
        } else if (top instanceof X35CommonDisplayActivity) {
            // Passing false here and true from the closeup dialog selects a different config. A
            // null bundle cancels navigation.
            Bundle bundle = mLiveControlPresenter.createCloseupConfig(false);
            if (bundle == null) {
                return false;
            }
            // if non dual camera, open it
            RouterUtil.build("/ModuleMain/X35DualCameraDeviceDisplayActivity")
                    .with(bundle)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(top);
            // The new activity is launched with FLAG_ACTIVITY_SINGLE_TOP before the current one is
            // finished.
            top.finish();
        }

        return true;
    }

    private void notifyPTZStatusChange() {

    }

    private void notifyLightStatusChange() {

    }

    private void performUpdateFeatureMenuList() {
        // Changes to mMoreFunctionList are not dispatched until the adapter exists.
        if (mFeatureFunctionAdapter == null) { return; }

        // Sorts in place by getPosition() before diffing against the adapter's current data. Equal
        // positions keep their existing order because Collections.sort is stable.
        Collections.sort(mMoreFunctionList, (o1, o2) -> Integer.compare(o1.getPosition(), o2.getPosition()));
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DisplayFunctionDiffCallback(mFeatureFunctionAdapter.getData(), mMoreFunctionList));

        diffResult.dispatchUpdatesTo(mFeatureFunctionAdapter);
    }



    private void handlePtzGestureEnable() {

    }

    @Override
    public void updatePtzGesture(boolean ptzGestureEnabled) {

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }

    @Override
    public void showHalfPTZLayout() {
    }

    @Override
    public void showAllPTZLayout() {
    }


    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo functionViewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo functionViewInfo, int position) {
    }

    private void handlePtzSelfCheckResult(boolean checking, boolean success) {

        if (checking) {
            if (getActivity() == null) {
                return;
            }
            if (mSelfCheckDialog == null) {
                mSelfCheckDialog = new SelfCheckDialog(getActivity());
            }
            mSelfCheckDialog.show();
        } else {
            // Without a handler or context, the self-check dialog is left as it is.
            if (mHandler == null || getContext() == null) {
                return;
            }
            // Waits 500 ms when online and 0 ms when offline. Connectivity is checked again when
            // the task runs, so the success icon needs both success and a connection at that
            // moment.
            long simulatedDelayTime = NetworkUtil.isNetworkConnected(getContext())
                    ? 500L : 0L;
            mHandler.postDelayed(() -> {
                // Does nothing if the dialog was already dismissed before the delay ended.
                if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()) {
                    mSelfCheckDialog.dismiss();
                    if (NetworkUtil.isNetworkConnected(getContext()) && success) {
                        JAIconToast.show(getContext(), R.mipmap.yt_success_icon,
                                SrcStringManager.SRC_devicesetting_camera_calibration);
                    } else {
                        JAToast.show(getContext(), SrcStringManager.SRC_myDevice_networkAlert);
                    }
                }
            }, simulatedDelayTime);
        }
    }

    private void showAlarmOffTipDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is configured only when first created; later calls only reshow it. show()
        // comes before hideCancelBtn and the size and margin settings.
        if (mAlarmOffTipsDialog == null) {
            mAlarmOffTipsDialog = new CommonTipDialog(getActivity());
            mAlarmOffTipsDialog.setTitleText(requireContext().getString(SrcStringManager.SRC_deviceSetting_Mobile_tracking));
            mAlarmOffTipsDialog.setContentText(requireContext().getString(SrcStringManager.SRC_preview_turno_Motion_tracking_prompt));
            mAlarmOffTipsDialog.setConfirmText(requireContext().getString(SrcStringManager.SRC_newbie_guide_text_1));
            mAlarmOffTipsDialog.show();
            mAlarmOffTipsDialog.hideCancelBtn();
            mAlarmOffTipsDialog.setCancelable(false);
            mAlarmOffTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            // Sizes are in sp, so they follow the user's font scale.
            mAlarmOffTipsDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mAlarmOffTipsDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mAlarmOffTipsDialog.setTitleTopMargin(28F);
            mAlarmOffTipsDialog.setContentMargins(21f, 12f, 21f, 27f);
        } else if (!mAlarmOffTipsDialog.isShowing()) {
            mAlarmOffTipsDialog.show();
        }
    }

    private AnimationSet mSirenAnimationSet;

    private void initAnimation() {
        // With true, the set shares its interpolator with its children. The 500 ms duration set on
        // the set applies to the child alpha animation, which fades from 0.3 to 1.0 and repeats
        // without end.
        mSirenAnimationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        mSirenAnimationSet.setDuration(500);
        mSirenAnimationSet.addAnimation(alphaAnimation);
    }

    private void showAdjustDialog() {
        if (getContext() == null) {
            return;
        }
        // Inflated and wired once; later calls only reshow the dialog.
        if (mAdjustDialog == null) {
            View cancelContentView = LayoutInflater.from(getContext()).inflate(R.layout.x35_main_dialog_ptz_adjust, null, false);
            mAdjustDialog = new X35BottomSheetDialog(getContext(), cancelContentView);
            TextView contentTv = cancelContentView.findViewById(R.id.tv_content);
            contentTv.setText(SrcStringManager.SRC_deviceSetting_Cameragimbal_calibration_seconds_nooperation_continue);
            cancelContentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mAdjustDialog.dismiss());
            // Dismisses and logs first. Self-check runs only if a presenter is still present.
            cancelContentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                mAdjustDialog.dismiss();
                mIDisplayView.getLogger().selfCheck();
                if (mPTZControlPresenter != null) {
                    mPTZControlPresenter.selfCheck();
                }
            });
        }
        if (!mAdjustDialog.isShowing()) {
            mAdjustDialog.show();
        }
    }

    private void showCloseupViewDialog(final Activity activity) {
        // A new dialog is created on every call; it is not cached like the other dialogs.
        CommonTipDialog tipDialog = new CloseupViewDialog(activity);
        tipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                final Bundle bundle = mLiveControlPresenter.createCloseupConfig(true);
                if (bundle == null) {
                    return;
                }
                RouterUtil.build("/ModuleMain/X35CommonDisplayActivity")
                        .with(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .navigation(activity);
                activity.finish();
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void dismiss(boolean userCancel) {

            }
        });
        tipDialog.show();
    }

    @Override
    public void hidePowerLowError() {

    }

    private void checkAndUpdatePtzCruising() {
        if (mPTZControlPresenter != null) {
            boolean isCruising = mPTZControlPresenter.isCruising();
            FunctionViewInfo cruiseFunction = mViewHelper.getFunctionView(127);
            // Writes only when the state differs; a missing view 127 is skipped.
            if (cruiseFunction != null && isCruising != cruiseFunction.isPressed()) {
                mViewHelper.setPressStatus(127, isCruising, false);
            }
        }
    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {


    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void handleBatteryLowPower() {
    }

    @Override
    public void openMiniProgram(LTEAPI lteapi, Bundle configArgs) {
        // The callback is registered before openMini so a failure can fall back. The order is:
        // official-account page if its URL is non-empty, even when a recharge URL also exists;
        // then the recharge URL in a browser; then the cloud store route.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = lteapi.getRechargeUrl();
                if (!TextUtils.isEmpty(lteapi.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(configArgs));
                } else if (!TextUtils.isEmpty(url)) {
                    Uri remoteUri = Uri.parse(url);
                    startBrowserWithIntent(remoteUri, lteapi.useEmbeddedBrowser2Recharge());
                } else {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(configArgs).navigation();
                }
            }
        });

        // Assumes getRechargeMiniProgram() and its getConfig() are non-null.
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteapi.getRechargeMiniProgram().getConfig().getId(), lteapi.getRechargeMiniProgram().getConfig().getPath());
    }
}
