/*
 * Runs the bottom-sheet "more" panel for a live-preview screen. It shows a four-column grid of
 * function items for one device, whose wrapper is found from the bundle's "uid_key", and turns
 * taps on those items into option commits, presenter calls, siren control and screen switches. The
 * panel is also the view for a PTZ presenter and a siren presenter, and a ContactBridge peer
 * tagged "Live" that trades siren and call state with other views. Item press states, icons and
 * text change through the DisplayFunctionViewHelper, which is bound to the same adapter. Hosts
 * call onShow to register the bridge peer and the option receiver, and onDestroy to release them.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.log.JALog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;
import com.bravora.commonutils.weight.JAIconToast;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.helper.display.DisplayFunctionViewHelper;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.SirenControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.X35SurfaceConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.SirenControlPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.x350.view.dialog.CloseupViewDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Collections;
import java.util.List;

/**
 * Most PTZ view callbacks do nothing here. Only self-check, cruise switching, the surface getter,
 * the loading dialogs and the siren countdown and cancel callbacks act.
 */
public class LiveMoreDialog extends X35BottomSheetDialog implements DisplayFunctionRecyclerAdapter.FunctionViewStateListener, PTZControlContact.IView, SirenControlContact.IView, ContactBridge.Bridge {

    private static final String TAG = "LiveMoreDialog";

    /**
     * ButterKnife binds this in createDialogView. It also serves as the parent whose children are
     * searched for the siren item, and as the queue that onShow posts to.
     */
    @BindView(R2.id.item_more_detail_rv)
    RecyclerView MoreRv;

    @BindView(R2.id.item_more_share_iv)
    ImageView moreShareIv;

    @BindView(R2.id.item_more_setting_iv)
    ImageView moreSetUpIv;

    private Context mContext;
    private List<FunctionViewInfo> mMoreFunctionList;
    private DisplayFunctionRecyclerAdapter mMoreFunctionAdapter;
    private Handler mHandler;
    /**
     * Taps counted in the current title-tap window. mStartClickTime is the wall-clock time of the
     * first tap in that window, and 0 means the next tap opens a new window.
     */
    private int mClickCount;
    private long mStartClickTime;
    /**
     * A new loading dialog is created on every show request, and the reference is cleared when it
     * is hidden.
     */
    private X35LoadingDialog mLoadingDialog;

    private SelfCheckDialog mSelfCheckDialog;
    /**
     * Built on first use by showAdjustDialog and reused after that.
     */
    private X35BottomSheetDialog mAdjustDialog;

    private LiveControlContact.Presenter liveControlPresenter;
    private PTZControlPresenter ptzControlPresenter;
    /**
     * Created with the field rather than injected, and attached in the constructor before init
     * passes it the device.
     */
    private SirenControlPresenter sirenControlPresenter = new SirenControlPresenter();
    private X35LiveConfigContact.Presenter liveConfigPresenter;
    private X35SurfaceConfigContact.IView mIDisplayView;
    private DeviceWrapper mWrapper;
    private Bundle mBundle;
    private MonitorDevice mDevice;
    private ImageView mIvAlarmIcon;
    private TextView mTvAlarmNum;
    private TextView mTvAlarm;
    private AnimationSet mSirenAnimationSet;
    private CountDownTimer mAlarmCountdownTimer;
    private CommonTipDialog mAlarmTipsDialog;
    private CommonTipDialog mAlarmOffTipsDialog;
    private CommonCheckDialog mWhiteLightDialog;

    /**
     * True while the siren countdown runs. Every cancel path checks it first, so each one acts
     * only once per alarm.
     */
    private boolean mIsAlarm = false;
    /**
     * Starts at -1, so the first setChannel call is never skipped by the same-channel check.
     */
    private int mCurrentChannel = -1;
    /**
     * Mirrors the cruise show flag that filterCruiseODMConfig and updateCruiseODMConfig read from
     * or write to the wrapper's display cache.
     */
    private boolean shouldShowCruise;
    private OptionBroadcast mBroadcast;
    private String currentNightVision;
    /**
     * Last call_status received over the bridge. -1 means none has arrived; any other value makes
     * the siren item refuse with a toast.
     */
    private int mCallStatus = -1;

    private DisplayFunctionViewHelper mViewHelper;
    /**
     * Holds the most recent option set session. Each committing branch of onFunctionViewClicked
     * replaces it.
     */
    protected SetOptionSession mSetSession;

    /**
     * The uid is looked up among devices first, then among groups. One of them must find it,
     * because getDevice is then called on the wrapper without a null check. The given function
     * list is kept by reference, and initAdapter sorts it in place.
     */
    public LiveMoreDialog(Context context, Bundle bundle, LiveControlContact.Presenter presenter, X35LiveConfigContact.Presenter mLiveConfigPresenter, List<FunctionViewInfo> functionViewInfo, DisplayFunctionViewHelper viewHelper) {
        super(context);
        mContext = context;
        mBundle = bundle;
        String uid = bundle.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null){
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        mDevice = mWrapper.getDevice();
        liveControlPresenter = presenter;
        liveConfigPresenter = mLiveConfigPresenter;
        mMoreFunctionList = functionViewInfo;
        mViewHelper = viewHelper;
        sirenControlPresenter.onAttach(this, context);
        init();
    }

    @Override
    public void show() {
        // Re-attaches the PTZ presenter each time the panel opens. If the list holds the item for
        // key 133 or key 127, the presenter's cruising flag is copied onto the cruise item.
        super.show();
        if (ptzControlPresenter != null){
            if (mContext != null){
                ptzControlPresenter.onAttach(this, mContext);
            }
            // 同步巡航开关状态
            if (mMoreFunctionList != null && mViewHelper != null && (mMoreFunctionList.contains(mViewHelper.getFunctionView(133)) || mMoreFunctionList.contains(mViewHelper.getFunctionView(127)))){
                setCruiseStatus(ptzControlPresenter.isCruising());
            }
        }
    }

    @Override
    protected View createDialogView(Context context) {
        // The inflated root goes into the inherited mRootView before binding, which fills MoreRv
        // and the two icon fields.
        mRootView = LayoutInflater.from(context).inflate(R.layout.preview_more_pop, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }


    /**
     * A repeated channel is ignored. For a single-channel device, a change refreshes the
     * night-vision icon of the key 136 item, but only when that item is in the list.
     */
    public void setChannel(int currentChannel) {
        if (currentChannel == mCurrentChannel) {
            return;
        }
        mCurrentChannel = currentChannel;
        sirenControlPresenter.setChannel(currentChannel);
        if (mDevice.getChannelCount() == 1) {
            FunctionViewInfo infoLight = mViewHelper.getFunctionView(136);
            if (mMoreFunctionList.contains(infoLight)) {
                setIrCutMode(infoLight);
            }
        }
    }

    public int getCurrentChannel() {
        return mCurrentChannel;
    }


    public void setDisplayView(X35SurfaceConfigContact.IView presenter) {
        mIDisplayView = presenter;
    }

    /**
     * Runs the cruise filter, which can remove the key 127 item from the passed list itself. It
     * then sorts by ascending getPosition and gives the adapter the list with a full refresh. If
     * the siren is sounding, the on icon and blink animation are put back on the siren icon view
     * 200 ms later.
     */
    public void updateMoreList(List<FunctionViewInfo> functionList) {
        mMoreFunctionList = filterCruiseODMConfig(functionList);
        if (mMoreFunctionList != null && !mMoreFunctionList.isEmpty()) {
            Collections.sort(mMoreFunctionList, (t1, t2) -> t1.getPosition() > t2.getPosition() ? 1 : -1);
        }
        if (mMoreFunctionAdapter != null) {
            mMoreFunctionAdapter.setData(mMoreFunctionList);
            mMoreFunctionAdapter.notifyDataSetChanged();
        }

        if (mIsAlarm && mIvAlarmIcon != null) {
            mIvAlarmIcon.postDelayed(() -> {
                mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_on);
                mIvAlarmIcon.startAnimation(mSirenAnimationSet);
            }, 200);
        }
    }

    /**
     * Attaching a presenter syncs the cruise item and rebuilds the list. The rebuild is needed
     * because filterCruiseODMConfig checks the presenter's cruising state when deciding whether to
     * keep the cruise item.
     */
    public void setPtzControlPresenter(PTZControlPresenter ptzControlPresenter) {
        this.ptzControlPresenter = ptzControlPresenter;
        if (ptzControlPresenter != null) {
            ptzControlPresenter.onAttach(this, mContext);
            setCruiseStatus(ptzControlPresenter.isCruising());
            updateMoreList(mMoreFunctionList);
        }
    }

    /**
     * The adapter is built first, before the main-looper handler used by the option listeners and
     * the self-check dismissal.
     */
    public void init(){
        initAdapter();
        mHandler = new Handler(Looper.getMainLooper());
        sirenControlPresenter.setDevice(mDevice);
        initAnimation();
    }

    private void initAnimation() {
        // The blink fades from 0.3 to full opacity over the 500 ms set on the AnimationSet. It
        // repeats without end until clearAnimation is called on the icon.
        mSirenAnimationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setRepeatCount(Animation.INFINITE);
        mSirenAnimationSet.setDuration(500);
        mSirenAnimationSet.addAnimation(animation);
    }

    private void initAdapter(){
        // 排序
        Collections.sort(mMoreFunctionList, (t1, t2) -> t1.getPosition() > t2.getPosition() ? 1 : -1);

        mMoreFunctionAdapter = new DisplayFunctionRecyclerAdapter(mContext);
        // The adapter gets view type 6 and this panel as its click and touch listener.
        mMoreFunctionAdapter.setViewType(6);
        mMoreFunctionAdapter.setFunctionViewStateListener(this);
        mMoreFunctionAdapter.setData(mMoreFunctionList);
        MoreRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        MoreRv.setAdapter(mMoreFunctionAdapter);

        // Binding lets the helper's setPressStatus, setImageResId and setContent calls reach these
        // grid items.
        mViewHelper.bindAdapter2View(mMoreFunctionAdapter);
    }

    /**
     * Only when isLieJuStyle() is true can the cruise item be hidden. The list comes back
     * untouched for a wrapper with more than one channel, or when the cache already says to show
     * cruise. Otherwise the key 127 item is kept, and the show flag is saved, if the PTZ presenter
     * reports cruising or the cache has cruise enabled. If neither holds, the item is removed.
     */
    private List<FunctionViewInfo> filterCruiseODMConfig(List<FunctionViewInfo> functionList) {
        if (!JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return functionList;
        }

        DeviceWrapper wrapper = mWrapper;
        if (wrapper != null && wrapper.getChannelCount() > 1) {
            /* 通道数大于1时，不考虑巡航相关ODM */
            return functionList;
        }

        shouldShowCruise = wrapper != null && wrapper.getDisplay().getCache().isODMCruiseShouldShow();
        if (shouldShowCruise) {
            return functionList;
        }

        List<FunctionViewInfo> aliveList = functionList;
        FunctionViewInfo infoCruise = mViewHelper.getFunctionView(127);
        // The presence check and the removal are both made on functionList.
        if (aliveList != null && aliveList.contains(infoCruise)) {
            if ((ptzControlPresenter != null && ptzControlPresenter.isCruising())
                    || (wrapper != null && wrapper.getDisplay().getCache().isCruiseEnabled())) {
                wrapper.getDisplay().getCache().setODMCruiseShouldShow(true);
            } else if (!shouldShowCruise && functionList != null) {
                functionList.remove(infoCruise);
            }
        }
        return functionList;
    }


    /**
     * Saves the flag in the wrapper's display cache. When showing is asked for, the key 127 item
     * is missing and the PTZ presenter supports cruise, the item is appended. Passing false only
     * stores the flag and never removes the item.
     */
    private void updateCruiseODMConfig(boolean shouldShow) {
        shouldShowCruise = shouldShow;
        mWrapper.getDisplay().getCache().setODMCruiseShouldShow(shouldShowCruise);
        if (shouldShowCruise
                && !mMoreFunctionList.contains(mViewHelper.getFunctionView(127))
                && ptzControlPresenter != null && ptzControlPresenter.isSupportCruise()) {
            FunctionViewInfo infoCruise = mViewHelper.getFunctionView(127);
            // The caller then sorts the list, so position 2 places the item after an item at
            // position 1 and before one at position 3.
            infoCruise.setPosition(2);
            mMoreFunctionList.add(infoCruise);
        }

    }

    public DisplayFunctionRecyclerAdapter getFunctionAdapter(){
        return mMoreFunctionAdapter;
    }

    public void setIrCutMode(FunctionViewInfo info){
        // 设置当前夜视状态icon
        currentNightVision = mDevice.getOptions().getIRCutMode(true);
        if (mWrapper.isNVR() && TextUtils.isEmpty(currentNightVision)) {
            // An NVR that reports no mode falls back to "ir", so a light mapping can still be
            // looked up.
            currentNightVision = "ir";
        }
        X35LightHelper.LightModeMapping lightModeMapping = mWrapper.getLightHelper().getCurrentModeProperty(mCurrentChannel, currentNightVision);
        // With no mapping for this channel and mode, the icon and text keep their previous values.
        if (lightModeMapping == null) {
            JALog.w(TAG, "lightModeMapping is null. currentNightVision=" + currentNightVision);
            return;
        }
        mViewHelper.setImageResId(info.getKey(), false, lightModeMapping.getShowImgId());
        // Text is only replaced by a non-empty value. An empty show value leaves the existing
        // label in place.
        if (!TextUtils.isEmpty(lightModeMapping.getShowValue())) {
            mViewHelper.setContent(info.getKey(), false, lightModeMapping.getShowValue());
        }
    }

    protected void setLayoutParamsBackground(boolean reverse) {
        // mContext must be an Activity, or the cast throws. Passing false dims the window to 0.7
        // alpha, and true restores it to 1.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        if (reverse) {
            params.alpha = 1f;
        } else {
            params.alpha = 0.7f;
        }
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public void onShow() {
        // Registration is posted, so it runs later on the UI thread. It adds this panel as a
        // ContactBridge peer and as a local receiver for DEVICE_OPTION_CHANGED. Each call makes a
        // new receiver and overwrites mBroadcast, and onDestroy unregisters only the one held.
        MoreRv.post(() -> {
            ContactBridge.register(this);
            IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
            mBroadcast = new OptionBroadcast();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcast, filter);
        });
    }

    public void onDestroy() {
        // Undoes onShow. The white-light dialog is dismissed if it is still on screen, then
        // dropped.
        ContactBridge.unregister(this);
        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }

        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }
    }

    @OnClick(R2.id.item_more_share_iv)
    public final void onShareClicked() {
        // checkRecording receives the message to use while recording. A false result closes the
        // panel without sharing.
        if (!liveControlPresenter.checkRecording(mContext.getString(SrcStringManager.SRC_preview_close_recording_operate))) {
            dismiss();
            return;
        }
        // Wrappers for which isIPDDNSDev() is true get a not-supported toast, and the panel stays
        // open.
        if (mWrapper != null && ((DeviceWrapper) mWrapper).isIPDDNSDev()){
            JAToast.show(mContext, SrcStringManager.SRC_Devicesetting_feature_not_currently_supported);
            return;
        }
        // A sounding siren is stopped, and bridge peers are told, before leaving for the share
        // flow.
        if (mIsAlarm) {
            sirenControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }
        liveControlPresenter.handleShare(false);
        dismiss();
    }

    @OnClick(R2.id.item_more_setting_iv)
    public final void onSetUpClicked() {
        if (!liveControlPresenter.checkRecording(mContext.getString(SrcStringManager.SRC_preview_close_recording_operate))) {
            dismiss();
            return;
        }
        // Shared devices also need getShare().isAllow(8). Without it, a no-permission toast
        // appears and the panel stays open.
        if (mWrapper.isFromShare()) {
            if (!mWrapper.getShare().isAllow(8)) {
                JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                return;
            }
        }
        if (mIsAlarm) {
            sirenControlPresenter.cancelAlarm();
            cancelAlarmStateShow();
        }

        liveControlPresenter.goSetting();
        dismiss();
    }

    @OnClick(R2.id.item_more_cancel_iv)
    public final void onCancelClicked() {
        dismiss();
    }

    @OnClick(R2.id.item_title_tv)
    void onTitleClicked(){
        // Six taps must fall within 2400 ms of the first tap. For example, taps at 0, 400, 800,
        // 1200, 1600 and 2000 ms take the count from 1 to 6, and the cruise item appears. A tap
        // 2500 ms after the first starts again at 1. The window is not extended by later taps.
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - mStartClickTime;
        if (intervalTime > 2400) {
            mStartClickTime = nowTime;
            mClickCount = 1;
        } else {
            mClickCount++;
            if (mClickCount >= 6) {
                /* 显示隐藏巡航 */
                mStartClickTime = 0;
                updateCruiseODMConfig(true);
                updateMoreList(mMoreFunctionList);
            }
        }
    }


    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int pos) {
        switch (info.getKey()){
            case 63:
                // Posts a null value on the "page_to_playback" LiveDataBus channel, then closes
                // the panel.
                LiveDataBus.getInstance().with("page_to_playback", Void.class).postValue(null);
                dismiss();
                break;
            case 121:
                // NVRs and shared devices without isAllow(8) are refused before any session is
                // built.
                if (mWrapper.isNVR() || (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8))) {
                    JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                    return true;
                }
                 // Builds a password-using session with a 20,000 ms timeout (20 × 1000). The
                 // listener hides the loading dialog and then posts the UI work to the main-looper
                 // handler.
                 mSetSession = mDevice.getOptions().newSetSession().usePassword()
                        .setTimeout(20*1000).addListener((object, resultCode, errorCode, value) -> {
                             hideLoadingDialog();
                            mHandler.post(() -> {
                                // Results other than 0 and 1 only revert the item. A result of 1
                                // also reverts, and still sends the broadcast below for a
                                // single-channel wrapper. Only 0 logs the new state.
                                if (resultCode != 0 && resultCode != 1) {
                                    mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                                } else {
                                    if (resultCode != 0){
                                        mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                                    } else {
                                        mIDisplayView.getLogger().detectStatus(info.isPressed() ? 1 : 0);
                                    }
                                    if (mWrapper.getChannelCount() == 1){
                                        // The broadcast carries option type 11 and the uid. This
                                        // panel's own receiver acts only on type 9.
                                        Intent broadcast = new Intent("DEVICE_OPTION_CHANGED");
                                        broadcast.putExtra("OPTION_TYPE", 11);
                                        broadcast.putExtra("uid_key", mWrapper.getUID());
                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(broadcast);
                                    }

                                }
                            });
                        });
                // Turning on enables motion detection and the alarm only when they are reported as
                // false. A null report means unknown and is left alone. Motion push is always set
                // to the requested state.
                if (!info.isPressed()) {
                    Boolean options = mDevice.getOptions().isMotionEnabled(false);
                    if (options != null && !options) {
                        mSetSession.enableMotionDetection(true);
                    }
                    Boolean motionOption = (Boolean) (mDevice.getOptions().getAlarmEnableV2());
                    if (motionOption != null && !motionOption) {
                        mSetSession.enableAlarmV2(true);
                    }
                    mSetSession.enableMotionPush(true);
                } else {
                    mSetSession.enableMotionPush(false);
                }
                mSetSession.enableCombine(true);
                // A result of -5008 reverts at once and skips the loading dialog. A result of 0
                // shows the loading dialog until the listener hides it. Any other value does
                // neither.
                int commitResult = mSetSession.commit();
                if (commitResult == -5008) {
                    mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                    return true;
                } else if (commitResult == 0) {
                    showLoadingDialog();
                }
                break;
            case 124:
                if (mWrapper.isNVR() || (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8))) {
                    JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                    return true;
                }
                // Reads the press state of the key 121 item, which decides whether motion has to
                // be switched on along with tracking.
                boolean isPressedAuto = mViewHelper.getFunctionView(121).isPressed();
                String version = mDevice.getOptions().getVersion();
                boolean isNeedTurnOnMotion = false;
                // Versions are compared as strings. For "2.0.5", "2.0.0".compareTo gives a
                // negative value and "2.0.9".compareTo a positive one, so the range test passes.
                // For "2.0.9" the second test gives 0 and fails. Motion is added only when turning
                // tracking on, for devices that do not support lens linkage.
                if (!isPressedAuto && !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0 && "2.0.9".compareTo(version) > 0 && !info.isPressed()) {
                    if (!mWrapper.isLensSupportLinkageDevice()) {
                        isNeedTurnOnMotion = true;
                    }
                }
                // A copy made for use inside the listener lambda, which needs an effectively final
                // variable.
                boolean finalIsTurnOnMotion = isNeedTurnOnMotion;
                mSetSession = mDevice.getOptions().newSetSession().usePassword()
                        .setTimeout(20*1000).addListener((object, resultCode, errorCode, value) -> {
                    hideLoadingDialog();
                    mHandler.post(() -> {
                        if (resultCode != 0 && resultCode != 1) {
                            mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                        } else {
                            /*开启了移动侦测 则手动更新 动检的UI */
                            if (resultCode != 0){
                                mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                            } else {
                                // When motion was switched on together with tracking, the key 121
                                // item takes the tracking item's press state and a motion-tracking
                                // tip is shown.
                                if (finalIsTurnOnMotion) {
                                    mViewHelper.setPressStatus(121, info.isPressed(), false);
                                    showAlarmOffTipDialog();
                                }
                                mIDisplayView.getLogger().trackStatus(info.isPressed() ? 1 : 0);
                            }
                        }
                    });
                });
                // Lens-linkage devices toggle linkage, and all other devices toggle motion
                // tracking, each to the requested state.
                if (mWrapper.isLensSupportLinkageDevice()) {
                    mSetSession.setLinkageEnable(!info.isPressed());
                } else {
                    mSetSession.enableMotionTrack(!info.isPressed());
                }
                if (isNeedTurnOnMotion) {
                    //开启动检
                    Boolean options = mDevice.getOptions().isMotionEnabled(false);
                    if (options != null && !options) {
                        mSetSession.enableMotionDetection(true);
                    }
                    //开启报警
                    Boolean motionOption = (Boolean) (mDevice.getOptions().getAlarmEnableV2());
                    if (motionOption != null && !motionOption) {
                        mSetSession.enableAlarmV2(true);
                    }
                    mSetSession.enableMotionPush(true);
                }
                mSetSession.enableCombine(true);
                int result = mSetSession.commit();
                // Handles the commit result the same way as key 121: -5008 reverts, and 0 shows
                // the loading dialog.
                if (result == -5008) {
                    mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                } else if (result == 0) {
                    showLoadingDialog();
                }
                break;
            case 127:
                // Only a share permission check applies here. NVRs are not excluded, unlike keys
                // 121 and 124.
                if (mWrapper.isFromShare()) {
                    if (!mWrapper.getShare().isAllow(8)) {
                        JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                        return false;
                    }
                }

                // The live presenter starts or stops cruising, and the logger records 1 or 0. The
                // press state changes when switchCruise is called back.
                if (!info.isPressed()) {
                    liveControlPresenter.startCruise();
                    mIDisplayView.getLogger().criuseOn(1);
                } else {
                    liveControlPresenter.stopCruise();
                    mIDisplayView.getLogger().criuseOn(0);
                }
                break;


            case 130:
                // Same recording guard as share. A sounding siren is stopped before the album
                // opens.
                if (!liveControlPresenter.checkRecording(mContext.getString(SrcStringManager.SRC_preview_close_recording_operate))) {
                    dismiss();
                    return true;
                }
                if (mIsAlarm) {
                    sirenControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                }
                liveControlPresenter.gotoAlbum();
                mIDisplayView.getLogger().albumCnt();
                dismiss();
                break;

            case 133:
                // A shared device without isAllow(8) is refused with a toast. Otherwise the
                // calibration confirmation sheet opens.
                if (mWrapper.isFromShare()) {
                    if (!mWrapper.getShare().isAllow(8)) {
                        JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                        return false;
                    }
                }
                showAdjustDialog();
                break;
            case 159:
                // Channel scoping is added only for wrappers with more than one channel. This
                // session also sets closeAfterFinish, which the key 121 and 124 sessions do not.
                mSetSession = mDevice.getOptions().newSetSession();
                if (mWrapper.getChannelCount() > 1) {
                    mSetSession.enableChannelSetting(mCurrentChannel);
                }
                int commit = mSetSession.usePassword().closeAfterFinish()
                        .enableMotionRing(!info.isPressed(), false)
                        .enableCombine(true)
                        .setTimeout(20 * 1000).addListener((object, resultCode, errorCode, value) -> {
                            hideLoadingDialog();
                            // Any non-zero result reverts the item. There is no separate case for
                            // 1 as there is in keys 121 and 124.
                            if (resultCode != 0) {
                                mHandler.post(() -> {
                                    mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                                });
                            }
                        }).commit();
                if (commit == -5008) {
                    mViewHelper.setPressStatus(info.getKey(), !info.isPressed(), false);
                } else if (commit == 0) {
                    showLoadingDialog();
                }
                break;
            case 136:
                // Unlike keys 127 and 133, a denied share permission here returns true.
                if (mWrapper.isFromShare()) {
                    if (!mWrapper.getShare().isAllow(8)) {
                        JAToast.show(mContext, SrcStringManager.SRC_Preview_no_set_permission);
                        return true;
                    }
                }

                // Night-mode handling moves to the live presenter. The icon is refreshed later,
                // when a type 9 option broadcast arrives.
                liveControlPresenter.goNightMode();
                return true;


            case 142:

                // Any call status other than -1 blocks the siren with a hangup-first toast.
                if (mCallStatus != -1) {
                    //正在通话中
                    JAToast2.makeText(mContext, mContext.getString(SrcStringManager.SRC_Preview_call_hangup_using_siren)).show();
                    return false;
                }

                // A sounding siren is stopped. Otherwise the siren sounds, after the tip dialog if
                // the siren presenter still asks for the preview tip.
                if (mIsAlarm) {
                    sirenControlPresenter.cancelAlarm();
                    cancelAlarmStateShow();
                } else if (sirenControlPresenter.isShowPreviewAlarmTips()) {
                    showAlarmDialog();
                } else {
                    sendAlarm();
                }

                break;
            case 152:
                boolean checked = info.isPressed();
                // Turning the light off while HabitCache still asks for the tip opens the
                // confirmation dialog instead of toggling.
                if (checked) {
                    if (HabitCache.getShowOffWhiteLight()) {
                        showWitheLightOffDialog();
                        return false;
                    }
                }

                // Without a config presenter nothing happens and no loading dialog appears.
                if (liveConfigPresenter != null) {
                    showLoadingDialog();
                    liveConfigPresenter.toggleWhiteLight();
                }
                return false;
            case 163:
                // The action depends on the current activity. On the dual-camera screen it asks
                // for confirmation before switching back. On the common screen it enables closeup
                // for this uid and opens the dual-camera screen with "from" set to 4, then
                // finishes the current screen. Any other activity type does nothing.
                Activity activity = ApplicationHelper.getInstance().getCurrentActivity();
                if (activity instanceof X35DualCameraDeviceDisplayActivity) {
                    showCloseupViewDialog(activity);
                    return false;
                } else if (activity instanceof X35CommonDisplayActivity) {
                    HabitCache.setCloseupViewEnable(mWrapper.getUID(), true);
                    mBundle.putInt("from", 4);
                    RouterUtil.build("/ModuleMain/X35DualCameraDeviceDisplayActivity").with(mBundle).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(activity);
                    activity.finish();
                    dismiss();
                }
                break;

        }

        return true;
    }

    private void showCloseupViewDialog(Activity activity) {
        // On confirm, closeup is disabled for this uid and the common display screen opens with
        // "from" set to 4 and FLAG_ACTIVITY_SINGLE_TOP. The current activity and this panel are
        // then closed. Cancel and dismiss do nothing.
        CommonTipDialog dialog = new CloseupViewDialog(activity);
        dialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                HabitCache.setCloseupViewEnable(mWrapper.getUID(), false);
                mBundle.putInt("from", 4);
                RouterUtil.build("/ModuleMain/X35CommonDisplayActivity").with(mBundle).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(activity);
                activity.finish();
                LiveMoreDialog.this.dismiss();
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean isUserAction) {

            }
        });
        dialog.show();
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo info, int pos) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int pos, MotionEvent motionEvent) {
        return false;
    }

    private void showAdjustDialog() {
        // On confirm, the self-check is logged. It is only requested when a PTZ presenter is set;
        // without one, only the log entry is made.
        if (mAdjustDialog == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.x35_main_dialog_ptz_adjust, null, false);
            mAdjustDialog = new X35BottomSheetDialog(mContext, contentView);
            TextView tvContent = contentView.findViewById(R.id.tv_content);
            tvContent.setText(SrcStringManager.SRC_deviceSetting_Cameragimbal_calibration_seconds_nooperation_continue);
            contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mAdjustDialog.dismiss());
            contentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                mAdjustDialog.dismiss();
                mIDisplayView.getLogger().selfCheck();
                if (ptzControlPresenter != null) {
                    ptzControlPresenter.selfCheck();
                }
            });
        }
        mAdjustDialog.show();
    }


    @Override
    public GLSurfaceViewOrg getGLSurfaceView() {
        // Delegates to the display view, so setDisplayView must have been called before the PTZ
        // presenter asks for the surface.
        return mIDisplayView.getGLSurfaceView();
    }

    @Override
    public void unbindPTZAdjustFunction() {
        // liveMore 不需要
    }

    @Override
    public void updateSpeedDialog(int speedLevel) {
        // liveMore 不需要
    }

    @Override
    public void updatePtzGuard(int guardTime, boolean pressed) {
        // liveMore 不需要
    }

    @Override
    public void updatePtzGesture(boolean enabled) {
        // liveMore 不需要
    }

    @Override
    public void configHorizontalPTZ() {
        // liveMore 不需要
    }

    @Override
    public void configVerticalPTZ() {
        // liveMore 不需要
    }

    @Override
    public void showHideSelfCheck(boolean show, boolean isSuccess) {
        // Showing reuses a single self-check dialog. Hiding only acts when that dialog is still on
        // screen when the posted task runs.
        if (show){
            if (mSelfCheckDialog == null){
                mSelfCheckDialog = new SelfCheckDialog(mContext);
            }
            mSelfCheckDialog.show();
        } else {
            if (mHandler == null) return;
            // With a network the dismissal waits 500 ms, and without one it waits 0 ms.
            // Connectivity is checked again at run time: success is shown only if the device is
            // still connected and isSuccess is true, and otherwise the network alert appears.
            long delayTime = NetworkUtil.isNetworkConnected(mContext) ? 500 : 0;
            mHandler.postDelayed(() -> {
                if (mSelfCheckDialog != null && mSelfCheckDialog.isShowing()){
                    mSelfCheckDialog.dismiss();
                    if (NetworkUtil.isNetworkConnected(mContext) && isSuccess){
                        JAIconToast.show(mContext, R.mipmap.yt_success_icon, SrcStringManager.SRC_devicesetting_camera_calibration);
                    } else {
                        JAToast.show(mContext, SrcStringManager.SRC_myDevice_networkAlert);
                    }
                }
            }, delayTime);

        }
    }

    @Override
    public void showPresetResult(List<PTZPreset> presets, String toastText) {
        // liveMore 不需要
    }

    @Override
    public void showToast(int resId, boolean success) {

    }

    @Override
    public void showToast(String text, boolean success, int showTime) {
        // liveMore 不需要
    }

    @Override
    public void showToast(String text, boolean success) {
        // liveMore 不需要
    }

    @Override
    public void showToast(String text) {
        // liveMore 不需要
    }

    @Override
    public void showToast(int resId) {
        // liveMore 不需要
    }

    @Override
    public void showSpeedLevelDialog() {
        // liveMore 不需要
    }

    @Override
    public void switchCruise(boolean cruising) {
        // PTZ presenter callback that syncs the cruise item to the reported state.
        setCruiseStatus(cruising);
    }

    @Override
    public void notSupportPTZAF() {
        // liveMore 不需要
    }

    @Override
    public void showNewPresetCapture(boolean needJPEG, String filePath) {
        // liveMore 不需要
    }

    @Override
    public void showCountdown() {
        // Siren presenter callback that starts the local countdown and tells bridge peers the
        // siren is on.
        alarmCountdown(true);
    }

    private void setCruiseStatus(boolean cruise) {
        // Only acts when the cruise item is in the list and its state differs, which avoids
        // redundant helper updates.
        FunctionViewInfo info = mViewHelper.getFunctionView(127);
        if (mMoreFunctionList.contains(info)
                && cruise != info.isPressed()) {
            mViewHelper.setPressStatus(info.getKey(), cruise, false);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialogWithText(0);
    }

    @Override
    public void showLoadingDialogWithText(int resId) {
        // Any dialog already showing is dismissed, and a fresh one that cannot be cancelled by
        // touching outside is created. A resId of 0 keeps the dialog's default message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        mLoadingDialog = new X35LoadingDialog(mContext);
        if (resId != 0) {
            mLoadingDialog.setMsg(mContext.getString(resId));
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);

        mLoadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void cancelAlarmStateShow() {
        // A no-op when no alarm is running. Otherwise it stops the timer, resets the icon, text
        // colour and counter, and tells bridge peers the siren is off.
        if (!mIsAlarm) return;
        if (mAlarmCountdownTimer != null) {
            mAlarmCountdownTimer.cancel();
        }
        if (mIvAlarmIcon != null) {
            mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
            mIvAlarmIcon.clearAnimation();
        }
        if (mTvAlarm != null) {
            mTvAlarm.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.src_text_c2, null));
        }
        if (mTvAlarmNum != null) {
            mTvAlarmNum.setVisibility(View.GONE);
        }
        mIsAlarm = false;
        notifyAlarmStatusChange();
    }

    private void alarmCountdown(boolean shouldNotifyOtherView) {
        // 报警图标控件未初始化时，从列表中查找
        if (mIvAlarmIcon == null || mTvAlarm == null || mTvAlarmNum == null) {
            // The item's index in the list is used as the RecyclerView child index. If the item is
            // absent or that child is not attached, the method returns before mIsAlarm is set and
            // nothing starts.
            int index = mMoreFunctionList.indexOf(mViewHelper.getFunctionView(142));
            if (index == -1) {
                return;
            }
            View view = MoreRv.getChildAt(index);
            if (view == null) {
                return;
            }
            mIvAlarmIcon = view.findViewById(R.id.item_func_iv);
            mTvAlarm = view.findViewById(R.id.item_func_tv);
            mTvAlarmNum = view.findViewById(R.id.item_func_num_tv);
        }

        int preTextColor = ResourcesCompat.getColor(mContext.getResources(), R.color.src_c11, null);
        mIsAlarm = true;
        if (mAlarmCountdownTimer == null) {
            // Built once and reused. It runs 15,000 ms and ticks every 1,000 ms, and each later
            // start restarts it from the full 15 seconds.
            mAlarmCountdownTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds rounded up. For 14,998 ms left, 14 + 1 gives 15, and for
                    // 400 ms left, 0 + 1 gives 1.
                    mTvAlarmNum.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                }

                @Override
                public void onFinish() {
                    // At the end of the countdown the siren UI is reset and the live presenter,
                    // not the siren presenter, is asked to cancel the alarm.
                    mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                    mIvAlarmIcon.clearAnimation();
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.src_text_c2, null));
                    mTvAlarmNum.setVisibility(View.GONE);

                    liveControlPresenter.cancelAlarm();
                    mIsAlarm = false;
                    if (shouldNotifyOtherView) {
                        notifyAlarmStatusChange();
                    }
                }
            };
        }

        // The on icon, blink, highlight colour and visible counter are applied before the timer
        // starts.
        mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_on);
        mIvAlarmIcon.startAnimation(mSirenAnimationSet);
        mTvAlarm.setTextColor(preTextColor);
        mTvAlarmNum.setVisibility(View.VISIBLE);

        mAlarmCountdownTimer.start();

        if (shouldNotifyOtherView) {
            notifyAlarmStatusChange();
        }
    }

    private void notifyAlarmStatusChange() {
        Bundle bundle = new Bundle();
        // Sent as a sticky message through ContactBridge with the current mIsAlarm.
        // onContactAvailable reads the same "alarm_action" key from peers.
        bundle.putBoolean("alarm_action", mIsAlarm);
        ContactBridge.sendByStick(this, bundle);
    }

    private void showAlarmDialog() {
        // Built and configured on first use, then only re-shown.
        if (mAlarmTipsDialog == null) {
            mAlarmTipsDialog = new CommonTipDialog(mContext);
            mAlarmTipsDialog.show();
            mAlarmTipsDialog.setCancelable(false);
            mAlarmTipsDialog.mTitleTv.setText(mContext.getString(SrcStringManager.SRC_cloud_tips_cozy));
            mAlarmTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmTipsDialog.setTitleTopMargin(19);
            // The "15" matches the 15,000 ms countdown (15,000 / 1,000).
            String alarmText = String.format(mContext.getString(SrcStringManager.SRC_Preview_open_alarm), "15");
            mAlarmTipsDialog.mContentTv.setText(alarmText);
            mAlarmTipsDialog.mConfirmBtn.setText(mContext.getString(SrcStringManager.SRC_confirm));
            mAlarmTipsDialog.mCancelBtn.setText(mContext.getString(SrcStringManager.SRC_cancel));
            mAlarmTipsDialog.setContentMargins(17, 14, 17, 14);
            // Both buttons call disablePreviewAlarmTips, and only confirm sounds the siren.
            mAlarmTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    sendAlarm();
                    sirenControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void cancel(View v) {
                    sirenControlPresenter.disablePreviewAlarmTips();
                }

                @Override
                public void dismiss(boolean isUserAction) {

                }
            });
        } else {
            mAlarmTipsDialog.show();
        }
    }

    private void showAlarmOffTipDialog() {
        // A tip with only an acknowledge button that cannot be cancelled, shown after key 124
        // switches motion on. Its listener does nothing.
        if (mAlarmOffTipsDialog == null) {
            mAlarmOffTipsDialog = new CommonTipDialog(mContext);
            mAlarmOffTipsDialog.setTitleText(mContext.getString(SrcStringManager.SRC_deviceSetting_Mobile_tracking));
            mAlarmOffTipsDialog.setContentText(mContext.getString(SrcStringManager.SRC_preview_turno_Motion_tracking_prompt));
            mAlarmOffTipsDialog.setConfirmText(mContext.getString(SrcStringManager.SRC_newbie_guide_text_1));
            mAlarmOffTipsDialog.show();
            mAlarmOffTipsDialog.hideCancelBtn();
            mAlarmOffTipsDialog.setCancelable(false);
            mAlarmOffTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmOffTipsDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mAlarmOffTipsDialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mAlarmOffTipsDialog.setTitleTopMargin(28);
            mAlarmOffTipsDialog.setContentMargins(21, 12, 21, 27);
            mAlarmOffTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {

                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isUserAction) {

                }
            });
        } else {
            mAlarmOffTipsDialog.show();
        }
    }

    private void sendAlarm() {
        // The siren presenter sounds the alarm. The countdown starts when it calls showCountdown
        // back.
        sirenControlPresenter.alarm();
        mIDisplayView.getLogger().alarmCnt();
    }

    private class OptionBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only messages for this panel's uid count. A missing OPTION_TYPE reads as 1, and only
            // type 9 refreshes the night-vision icon of the key 136 item.
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                if (!TextUtils.isEmpty(uid) && mWrapper != null && uid.equals(mWrapper.getUID())) {
                    if (type == 9) {
                        // 夜视模式更新
                        FunctionViewInfo lightFuncItem = mViewHelper.getFunctionView(136);
                        setIrCutMode(lightFuncItem);
                    }
                }
            }
        }
    }


    protected final DeviceWrapper getRealWrapper(int channel) {
        // For a group, the channel's camera leads to its parent device, whose extra is cast to
        // DeviceWrapper. For a single device the channel is ignored.
        if (mWrapper.isGroup()) {
            MonitorDevice device = mDevice.getCamera(channel).getParentDevice();
            return (DeviceWrapper) device.getExtra();
        } else {
            return mWrapper;
        }
    }

    @Override
    public String bridgeTag() {
        // Tag under which ContactBridge routes messages to and from this panel.
        return "Live";
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        // Ignored when the list has no siren item. A call_status, if present, is stored for the
        // siren guard.
        if (bundle == null) {
            return null;
        }
        if (!mMoreFunctionList.contains(mViewHelper.getFunctionView(142))) {
            return null;
        }
        if (bundle.containsKey("call_status")) {
            int callStatus = bundle.getInt("call_status");
            if (mCallStatus != callStatus) {
                mCallStatus = callStatus;
            }
        }
        if (bundle.containsKey("alarm_action")) {
            if (bundle.getBoolean("alarm_action")) {
                // False means the countdown does not notify peers, so a state received from a peer
                // is not sent back out.
                alarmCountdown(false);
            } else {
                // Stops the siren and resets its views like cancelAlarmStateShow, but without
                // notifying peers.
                if (!mIsAlarm) return null;
                sirenControlPresenter.cancelAlarm();
                if (mAlarmCountdownTimer != null) {
                    mAlarmCountdownTimer.cancel();
                }
                if (mIvAlarmIcon != null) {
                    mIvAlarmIcon.setImageResource(R.mipmap.more_icon_siren_off);
                    mIvAlarmIcon.clearAnimation();
                }
                if (mTvAlarm != null) {
                    mTvAlarm.setTextColor(ResourcesCompat.getColor(mContext.getResources(), R.color.src_text_c2, null));
                }
                if (mTvAlarmNum != null) {
                    mTvAlarmNum.setVisibility(View.GONE);
                }
                mIsAlarm = false;
            }
        }
        return null;
    }

    private void showWitheLightOffDialog() {
        // Needs a current activity to host the dialog. Without one, nothing is shown and the light
        // is not toggled.
        Activity curActivity = ApplicationHelper.getInstance().getCurrentActivity();
        if (curActivity == null) {
            return;
        }
        if (mWhiteLightDialog == null) {
            mWhiteLightDialog = new CommonCheckDialog(curActivity);
            mWhiteLightDialog.show();
            mWhiteLightDialog.mContentTv.setText(curActivity.getString(SrcStringManager.SRC_preview_white_light_off_night_vision));
            mWhiteLightDialog.setChecked(false, R.mipmap.icon_profile_elect, R.mipmap.vr_icon_not_choose);
            mWhiteLightDialog.mCheckTv.setText(curActivity.getString(SrcStringManager.SRC_do_not_tip_always));
            mWhiteLightDialog.setCanceledOnTouchOutside(false);
            mWhiteLightDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (liveConfigPresenter != null) {
                        showLoadingDialog();
                        liveConfigPresenter.toggleWhiteLight();
                    }
                    // The checkbox only counts on confirm. Ticking it and then cancelling keeps
                    // the tip enabled.
                    if (mWhiteLightDialog.getChecked()){
                        HabitCache.setShowOffWhiteLight(false);
                    }
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isUserAction) {

                }
            });
        }
        // A dialog that is reused is shown again only when it is not already on screen.
        if (!mWhiteLightDialog.isShowing()) {
            mWhiteLightDialog.show();
        }
    }

    public void showAnimationWithKey(int key, Animation animation) {
        if (mMoreFunctionAdapter == null) {
            return;
        }
        // Searches the adapter's current data, not mMoreFunctionList. Only the first item with the
        // key gets the animation and a single-item refresh, and no match leaves everything
        // unchanged.
        List<FunctionViewInfo> list = mMoreFunctionAdapter.getData();
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            FunctionViewInfo info = list.get(i);
            if (key == info.getKey()) {
                info.setAnimation(animation);
                position = i;
                break;
            }
        }
        if (position >= 0) {
            mMoreFunctionAdapter.notifyItemChanged(position);
        }
    }
}
