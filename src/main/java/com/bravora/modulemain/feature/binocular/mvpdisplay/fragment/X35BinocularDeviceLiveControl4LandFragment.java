/*
 * Drives the landscape live view for a binocular device: a fragment that builds a reversed
 * horizontal toolbar of function items, sends user actions to a live-config presenter and a
 * live-control presenter, and reacts to their view callbacks. Intercom call state (mCallStatus,
 * mCallVoiceType, the voice-menu flag) is kept here and exchanged over ContactBridge, both through
 * this fragment's own "Live" bridge and through mFloatBridge, which carries play prompts, error
 * text, enable and visibility keys. init reads totalOperation once, so setTotalOperation must be
 * called before it. init also registers both bridges, and onDestroyView unregisters them and
 * releases dialogs, popups and helpers.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.core.Controller;
import com.app.jagles.util.Memory;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.feature.binocular.dialog.BinocularMessageLandPopupWindow;
import com.bravora.modulemain.helper.display.ViewHelper;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfig4LandContact;
import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfig4LandPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

// 横屏直播画面
public class X35BinocularDeviceLiveControl4LandFragment extends X35DisplayFragment implements X35LiveConfig4LandContact.IView, LiveControlContact.IView, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, ContactBridge.Bridge {
    private static final String TAG = "X35BinocularDeviceLiveControl4LandFragment";

    @BindView(R2.id.title_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.display_function_control_top_rv)
    JARecyclerView mDisplayFunctionControlTopRv;


    /**
     * Ordered items of the top toolbar. init seeds it as keys 162, 31, 25, 28, and the bind/unbind
     * callbacks below insert or remove entries by key through mViewHelper, so its order decides
     * where each button appears.
     */
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;

    private Controller mScreenGuide;

    private MultiItemWrapperWindow mSplitWindow;
    private MultiItemWrapperWindow mDefinitionWindow;

    /**
     * Channels that reported error -30 on a multi-channel device, kept unique and re-sorted on
     * each error so showPlayError can list every failed channel in one toast; it is emptied in
     * onDestroyView.
     */
    private final ArrayList<Integer> mMultiChannelOpenFailedList = new ArrayList<>();

    /**
     * A single pulsing scale set built by initAnimation and shared by the three voice wave icons;
     * onVoiceSelect starts it on the selected icon only and clears it from the other two.
     */
    private AnimationSet mScaleAnimationSet;

    private final X35LiveConfig4LandContact.Presenter mLiveConfigPresenter = new X35LiveConfig4LandPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * Pipe handed over in onRenderInit; later reads of split mode, display mode and loading state
     * all go through it, so it must be set before init, showSplitWindow or setDisplaySplitMode use
     * it.
     */
    private RenderPipe mRenderPipe;

    /**
     * mSupportPanorama and mSupportDefinition follow the bind/unbind callbacks and are written to
     * and read back from the saved-state Bundle so a recreated fragment keeps them.
     */
    private boolean mSupportPanorama;
    private boolean mSupportDefinition;
    private boolean mSupportPlayback;
    private boolean mSupportPtz;

    /**
     * One-shot flag set through setTotalOperation; init uses it to decide whether to configure the
     * play channel and whether setEnabled should rebuild render state, then resets it to false.
     */
    private boolean totalOperation;
    private X35LoadingDialog mLoadingDialog;

    @BindView(R2.id.call_normal_ll)
    LinearLayout mCallNormalLl;
    @BindView(R2.id.call_iv)
    ImageView mCallIv;
    @BindView(R2.id.call_fl)
    FrameLayout mCallingFl;
    @BindView(R2.id.uncle_iv)
    ImageView mUncleIv;
    @BindView(R2.id.original_iv)
    ImageView mOriginalIv;
    @BindView(R2.id.joker_iv)
    ImageView mJokerIv;
    @BindView(R2.id.uncle_wave_iv)
    ImageView mUncleWaveIv;
    @BindView(R2.id.original_wave_iv)
    ImageView mOriginalWaveIv;
    @BindView(R2.id.joker_wave_iv)
    ImageView mJokerWaveIv;
    @BindView(R2.id.change_voice_iv)
    ImageView mChangeVoiceIv;
    @BindView(R2.id.voice_type_fl)
    FrameLayout mVoiceTypeFl;
    @BindView(R2.id.message_iv)
    ImageView mMessageIv;

    private Animation mCallConnectAnimation;
    private CommonCheckDialog mWhiteLightDialog;
    /**
     * mRestore marks an instance rebuilt from saved state and mIsVisible holds the visible hint
     * saved with it; together they make the first channel selection push landscape orientation to
     * the control presenter once, after which mRestore is cleared.
     */
    private boolean mRestore;
    private boolean mIsVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null Bundle means recreation, so the saved flags are restored before delegating to
        // super.onCreateView; a fresh start leaves every flag false.
        if (savedInstanceState != null) {
            mRestore = true;
            mSupportPanorama = savedInstanceState.getBoolean("SUPPORT_PANORAMA", false);
            mSupportDefinition = savedInstanceState.getBoolean("SUPPORT_DEFINITION", false);
            mIsVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("SUPPORT_PANORAMA", mSupportPanorama);
        outState.putBoolean("SUPPORT_DEFINITION", mSupportDefinition);
        // The current user-visible hint is stored instead of mIsVisible, so the saved value
        // reflects visibility at save time rather than at the last restore.
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setArguments(Bundle args) {
        // Both presenters get the same arguments; a null Bundle is passed only to the superclass
        // and the presenters keep whatever they had.
        super.setArguments(args);
        if (args != null) {
            mLiveConfigPresenter.setArguments(args);
            mLiveControlPresenter.setArguments(args);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_binocular_live_ctrl_4_land_layout_x35;
    }

    @Override
    protected void addPresenters() {
        // Registers both presenters with the base fragment, which is what links them to this
        // view's lifecycle and callbacks.
        addToPresenters(mLiveConfigPresenter);
        addToPresenters(mLiveControlPresenter);
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        // Stored before delegating so any code that runs during the superclass call and reads
        // mRenderPipe already sees this pipe.
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    @Override
    protected void init() {
        initAnimation();

        // Screen size is read once here; its height feeds the adapter's auto layout below.
        Size screenSize = getScreenSize();

        // Initial toolbar items; because the layout manager below uses reverseLayout, the first
        // item added is drawn at the end side of the row and later insertions appear toward the
        // start.
        mTopFunctionList.add(mViewHelper.getFunctionView(162));
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));
        FunctionViewInfo muteFunction = mViewHelper.getFunctionView(28);
        // Syncs the display view's sound flag from the control presenter, then mirrors it onto the
        // pressed state of items 27 and 28 so the mute item matches the real audio state before
        // the list is shown.
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(muteFunction);

        // The adapter reports clicks and touches back to this fragment through
        // FunctionViewStateListener, which is how onFunctionViewClicked receives toolbar events.
        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setAutoLayout(0, screenSize.getHeight());
        mTopFunctionAdapter.setViewType(7);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);

        // bindAdapter2View lets mViewHelper refresh this adapter whenever setPressStatus or
        // setEnableStatus change an item.
        mViewHelper.bindAdapter2View(mTopFunctionAdapter);

        // Horizontal with reverseLayout set to true, so list index 0 sits at the far end of the
        // row; updateSplitDialog reverses its items for the same reason.
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        // Asks the config presenter to decide which optional functions exist; it answers through
        // callbacks such as bindDefinitionFunction, bindSplitFunction and bindWitheLight.
        mLiveConfigPresenter.configFunction();

        // Selects the current channel in both presenters; with a visible restore this call also
        // sends landscape orientation and clears mRestore before the restore check further down.
        onSelectScreenChanged(false, 0, getChannel());

        if (totalOperation) {
            // 配置播放通道
            mLiveConfigPresenter.configPlayChannel();
        }

        // makeUpdated equals totalOperation here, so render status and split mode are rebuilt only
        // when the host asked for a full operation; the flag is then cleared so a later init does
        // not repeat it.
        setEnabled(true, totalOperation);
        totalOperation = false;

        // Loading animation reused for the call button while a call connects, both from
        // showCallConnecting and from a remote "call_status" of 0.
        mCallConnectAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.previre_talk_loading_anim);

        // The call and message buttons get their own helpers bound to mViewHelper and copy its
        // current enable state, so panel-wide enable and disable also reach these two buttons.
        mCallViewHelper = new ViewHelper(getActivity(), mCallIv);
        mViewHelper.bindView(mCallViewHelper);
        mCallViewHelper.setEnable(mViewHelper.isSetEnable());

        mMessageViewHelper = new ViewHelper(getActivity(), mMessageIv);
        mViewHelper.bindView(mMessageViewHelper);
        mMessageViewHelper.setEnable(mViewHelper.isSetEnable());

        // Two bridges are registered: this fragment under tag "Live" for call state, and
        // mFloatBridge under tag "float" for prompts and actions; both are unregistered in
        // onDestroyView.
        ContactBridge.register(this);
        ContactBridge.register(mFloatBridge);

        // In right-to-left locales the back button is mirrored by a 180-degree Y rotation so its
        // arrow points the other way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180);
        }

        // A restore with the fragment visible re-sends landscape to the control presenter, a
        // restore while hidden only clears the flag, and a fresh start configures the render pipe
        // instead.
        if (mRestore) {
            if (mIsVisible) {
                mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                mRestore = false;
            }
        } else {
            mLiveConfigPresenter.configRenderStatus(mRenderPipe, false, true);
        }

    }

    private void initAnimation() {
        mScaleAnimationSet = new AnimationSet(true);
        // Scales from 1.0 to 1.3 on both axes around the view centre (pivot 0.5, 0.5 relative to
        // self), so the wave grows evenly outward.
        ScaleAnimation waveAnim = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F, Animation.RELATIVE_TO_SELF, 0.5F
                , Animation.RELATIVE_TO_SELF, 0.5F);
        waveAnim.setRepeatCount(Animation.INFINITE);
        // Duration is set on the set, which applies 500 ms to the child; with INFINITE repeats the
        // pulse runs until clearAnimation is called.
        mScaleAnimationSet.setDuration(500);
        mScaleAnimationSet.addAnimation(waveAnim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the visible instance resumes playback. If privacy mode is active the presenter
        // handles it and nothing else starts.
        if (getUserVisibleHint()) {
            if (mLiveControlPresenter.checkPrivacyModeEnable(true)) {
                return;
            }
            // 先确保Surface已经创建成功，之后再开始播放
            if (isSurfaceCreated()) {
                // Both float prompts are cleared with null values before playback starts so a
                // stale error or play prompt does not stay on screen.
                showErrorPromptOnFloat(null);
                showPlayPromptOnFloat(null, 0);
                mLiveControlPresenter.onResume();
                mLiveControlPresenter.startPlay();
                // 同步灯的状态
                mLiveConfigPresenter.refreshWitheLight();
            }
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: only the visible instance stops playback, ends every recording, turns
        // live sound off and disables the panel, all before the superclass pause.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.onPause();
            mLiveControlPresenter.stopPlay();
            mLiveControlPresenter.stopAllRecord();
            mLiveControlPresenter.enableSound(false, true);
            showPanelState(false);
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatBridge);

        // Clears per-view state so a new view starts with an empty toolbar and no remembered
        // failed channels; the helpers are nulled because they wrap views from the destroyed
        // layout.
        mMultiChannelOpenFailedList.clear();
        mTopFunctionList.clear();
        mCallViewHelper = null;
        mMessageViewHelper = null;

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mWhiteLightDialog != null) {
            if (mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            mWhiteLightDialog = null;
        }

        if (mMessagePopWindow != null) {
            if (mMessagePopWindow.isShowing()) {
                mMessagePopWindow.dismiss();
            }
            mMessagePopWindow = null;
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Leaving landscape: the current voice and call state is published first so another
        // listener can pick it up, then every popup this fragment owns is closed and full-screen
        // mode is switched.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            notifyCallVoiceTypeChange();
            notifyCallStatusChange();

            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }
            if (mSplitWindow != null && mSplitWindow.isShowing()) {
                mSplitWindow.dismiss();
            }
            if (mWhiteLightDialog != null && mWhiteLightDialog.isShowing()) {
                mWhiteLightDialog.dismiss();
            }
            if (mMessagePopWindow != null && mMessagePopWindow.isShowing()) {
                mMessagePopWindow.dismiss();
            }

            dismissDisplayModeWindow();

            // The guide is removed but the reference is kept here, unlike onDestroyView and
            // showPlayError which also null it.
            if (mScreenGuide != null) {
                mScreenGuide.remove();
            }

            mLiveControlPresenter.switchFullScreen();
        }

        // Every orientation change, portrait or not, is reported to the control presenter while
        // this fragment is visible.
        if (getUserVisibleHint()) {
            mLiveControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public void setEnabled(boolean enabled, boolean makeUpdated) {
        super.setEnabled(enabled, makeUpdated);

        if (enabled) {
            // With makeUpdated the render status is rebuilt and the last split mode chosen through
            // setDisplaySplitMode is re-applied, since the rebuilt render state would otherwise
            // show its default split.
            if (makeUpdated) {
                mLiveConfigPresenter.configRenderStatus(mRenderPipe, true, true);
                setDisplaySplitMode(mPreviousSplitMode);
            }

            // Event pre-search is tried only when neither of the two playback variants reported by
            // the display view has been created.
            if (!mIDisplayView.isPlaybackCreated(true, false) && !mIDisplayView.isPlaybackCreated(true, true)) {
                mLiveControlPresenter.tryEventPreSearch();
            }

            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
        }

        // Both presenters are told about every enable change, including disables, which skip all
        // the view work above.
        mLiveControlPresenter.setEnabled(enabled, makeUpdated);
        mLiveConfigPresenter.setEnable(enabled, makeUpdated);
    }

    @Override
    public boolean isCalling() {
        // Any status other than -1 counts as a call, so connecting (0) already makes isCalling
        // true.
        return mCallStatus != -1;
    }

    @Override
    public boolean back(boolean isFinishNeed) {
        // When visible, back does not close the screen: it asks for portrait and then unspecified
        // orientation and returns false so the caller keeps the screen; hidden instances fall
        // through to the superclass.
        if (getUserVisibleHint()) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }

        return super.back(isFinishNeed);
    }

    @Override
    public boolean leave() {
        // checkRecording receives the prompt shown when a recording blocks leaving; only when it
        // allows leaving is an active call hung up.
        boolean canLeave = mLiveControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
        if (canLeave) {
            if (mCallStatus != -1) {
                mLiveControlPresenter.hangup();
            }
        }

        // 离开时重置报警状态
        mLiveControlPresenter.cancelAlarm();
        cancelAlarmStateShow();

        return canLeave;
    }

    @Override
    public void initPlayChannel(int initialPlayChannel) {
        // The single initial channel is wrapped in a one-element array; the other two arguments
        // are left null.
        mLiveControlPresenter.changeScreenVisibility(null, new int[]{initialPlayChannel}, null);
    }

    @Override
    public void onSelectScreenChanged(boolean isMultiChannelMode, int previousSelectedPosition, int currentSelectedChannel) {
        mLiveControlPresenter.selectChannel(currentSelectedChannel);
        mLiveConfigPresenter.selectChannel(currentSelectedChannel);

        // Consumes the restore flags on the first selection after recreation: a visible restored
        // instance sends landscape to the presenter once, then mRestore is cleared so later
        // selections skip this.
        if (mRestore && mIsVisible) {
            mLiveControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mRestore = false;
        }
    }

    @Override
    public void bindPTZFunction() {

    }

    @Override
    public void unbindPTZFunction() {

    }

    @Override
    public void updatePtzGesture(boolean ptzCommandSupport) {

    }

    @Override
    public void bindDigitalZoom(int channel, float ratio, boolean needResetParams) {

    }

    @Override
    public void unBindDigitalZoom() {

    }

    @Override
    public void bindCommunicationFunction() {
    }

    @Override
    public void bindCallFunction() {
    }

    @Override
    public void bindPlaybackFunction() {
    }

    @Override
    public void showAllPTZLayout() {

    }

    @Override
    public void showHalfPTZLayout() {

    }

    @Override
    public void configHorizontalPTZ() {

    }

    @Override
    public void configVerticalPTZ() {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo functionViewInfo, int pos, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo functionViewInfo, int pos) {

    }

    @Override
    public void onScroll(int scrollPosition) {

    }

    @Override
    public void showHidePtzMoreLayout(boolean hide) {

    }

    @Override
    public boolean ptzMoreLayoutIsShowing() {
        return false;
    }


    @Override
    public void remindDevPwdEmpty(DeviceWrapper deviceWrapper, boolean isFromConn) {

    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int channel, String tips) {

    }

    @Override
    public void bindDefinitionFunction() {
        // The definition item is inserted only once. Its position is chosen after the split item
        // (145) if present, else after item 156, else after the mute item (28), else by the
        // index-less bindView overload. Example: list [162, 31, 25, 28] with no 145 or 156 puts
        // key 10 at index 4.
        mSupportDefinition = true;

        FunctionViewInfo definitionFunction = mViewHelper.getFunctionView(10);
        if (!mTopFunctionList.contains(definitionFunction)) {
            int targetShowIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(145));

            if (targetShowIndex < 0) {
                targetShowIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(156));
            }

            if (targetShowIndex < 0) {
                targetShowIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            }

            if (targetShowIndex >= 0) {
                mViewHelper.bindView(10, mTopFunctionList, targetShowIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(10, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindDefinitionFunction() {
        mSupportDefinition = false;

        mViewHelper.unbindView(10, mTopFunctionList);
    }

    @Override
    public void bindPanoramaFunction() {
        // Panorama has no preferred neighbour and is added through the index-less overload; the
        // contains check stops a second bind from duplicating it.
        mSupportPanorama = true;

        FunctionViewInfo panoramaFunction = mViewHelper.getFunctionView(43);
        if (!mTopFunctionList.contains(panoramaFunction)) {
            mViewHelper.bindView(43, mTopFunctionList, mTopFunctionAdapter);
        }
    }

    @Override
    public void unbindPanoramaFunction() {
        mSupportPanorama = false;

        mViewHelper.unbindView(43, mTopFunctionList);
    }

    @Override
    public void bindSplitFunction() {
        FunctionViewInfo splitFunction = mViewHelper.getFunctionView(145);
        if (!mTopFunctionList.contains(splitFunction)) {
            // Split is placed right after the mute item when it is in the list, ahead of the
            // definition item, which looks for 145 first.
            int targetShowIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (targetShowIndex >= 0) {
                mViewHelper.bindView(145, mTopFunctionList, targetShowIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(145, mTopFunctionList, mTopFunctionAdapter);
            }
        }
    }

    @Override
    public void bindWitheLight(boolean enable) {
        // A light state arriving means any pending light request has finished, so the loading
        // dialog is dismissed first.
        hideLoadingDialog();

        FunctionViewInfo whiteLight = mViewHelper.getFunctionView(156);
        if (!mTopFunctionList.contains(whiteLight)) {
            int targetShowIndex = mTopFunctionList.indexOf(mViewHelper.getFunctionView(28));
            if (targetShowIndex >= 0) {
                mViewHelper.bindView(156, mTopFunctionList, targetShowIndex + 1, false, mTopFunctionAdapter);
            } else {
                mViewHelper.bindView(156, mTopFunctionList, mTopFunctionAdapter);
            }
        }

        // Both light-related keys, 152 and 156, follow the reported state, whether or not the item
        // was newly added.
        mViewHelper.setPressStatus(152, enable, false);
        mViewHelper.setPressStatus(156, enable, false);
    }

    @Override
    public void unbindWitheLight() {
        FunctionViewInfo whiteLight = mViewHelper.getFunctionView(156);
        if (mTopFunctionList.contains(whiteLight)) {
            mViewHelper.unbindView(156, mTopFunctionList);
        }
    }

    @Override
    public void cancelAlarmStateShow() {

    }

    @Override
    public void hlsLiveStreamStartPlay() {
        hidePlayButton();
    }

    @Override
    public void hlsLiveStreamStopPlay() {
        showPlayButton();
        // 码流播放停止时重置面板状态
        showPanelState(false);
    }

    @Override
    public void handleBatteryLowPower() {

    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void show4FirstFrame(int width, int height) {
        // No first-frame handling while privacy mode is on.
        if (mLiveControlPresenter.checkPrivacyModeEnable(false)) {
            return;
        }

        // A disabled panel means the stream was not showing yet, so the first frame clears the
        // prompts and enables the toolbar; an already enabled panel is left alone.
        if (!mViewHelper.isSetEnable()) {
            showErrorPromptOnFloat(null);
            showPlayPromptOnFloat(null, 0);
            showPanelState(true);
        }

        // Audio is started or stopped to match the mute item's pressed state, so the frame arrival
        // does not override the user's sound choice.
        FunctionViewInfo muteFunction = mViewHelper.getFunctionView(28);
        mLiveControlPresenter.enableSound(muteFunction.isPressed(), false);
    }

    @Override
    public void showCaptureResult(boolean isSuccess, String capturePath, boolean isPoorPhone) {
        super.showCaptureResult(isSuccess, capturePath, isPoorPhone);

        // Only a successful capture hides the play view and float view, and the change is posted
        // with runOnUiThread so it runs on the UI thread.
        if (getActivity() != null && isSuccess) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                }
            });
        }

    }

    @Override
    public void showRecordStatus(int recordType) {
        // Keys 31 and 30 are marked pressed before the superclass shows the record status.
        mViewHelper.setPressStatus(31, true, false);
        mViewHelper.setPressStatus(30, true, false);

        super.showRecordStatus(recordType);
    }

    @Override
    public void hideRecordStatus() {
        mViewHelper.setPressStatus(31, false, false);
        mViewHelper.setPressStatus(30, false, false);

        super.hideRecordStatus();

        // showPanelState keeps pressed 30/31 items enabled even on a disabled panel; once they are
        // unpressed here, a disabled panel must disable them explicitly or they would stay usable.
        if (!mViewHelper.isSetEnable()) {
            FunctionViewInfo recordButtonFunction = mViewHelper.getFunctionView(30);
            FunctionViewInfo recordFunction = mViewHelper.getFunctionView(31);
            mViewHelper.setEnableStatus(recordButtonFunction, false);
            mViewHelper.setEnableStatus(recordFunction, false);
        }
    }

    @Override
    public void showRecordingResult(boolean isSuccess, long duration) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void showCountdown() {

    }

    @Override
    public void showAlarmDialog() {

    }

    @OnClick(R2.id.title_back_fl)
    public final void onBackClicked(View v) {
        back(true);
    }

    /**
     * 拨号交互流程：
     * 1.点击开始拨号，禁用（加载动画）
     * 2.拨号成功，使能+启用说话，切换背景配置
     * 3.拨号失败，重置背景
     * 4.点击挂机，发起挂机
     * 5.挂机成功，重置背景
     */
    @OnClick(R2.id.call_iv)
    public final void onCallClicked(View v) {
        // A call starts only from the idle state (-1) and with a network connection; the vibration
        // happens after call() even when call() returns early to request the record permission.
        if (mCallStatus == -1) {
            if (NetworkUtil.isNetworkConnected(getActivity())) {
                call();
                VibrateUtils.getInstance().shortVibrate();
            }
        }
    }

    @OnClick({R2.id.uncle_iv, R2.id.original_iv, R2.id.joker_iv})
    public final void onVoiceClicked(View v) {
        // A null view is treated as the original voice. Re-selecting the current voice returns
        // early, so changeVoice is not sent again.
        if (v == null || v.getId() == R.id.original_iv) {
            if (mCallVoiceType == 0) {
                return;
            }
            mCallVoiceType = 0;
        } else if (v.getId() == R.id.uncle_iv) {
            if (mCallVoiceType == 1) {
                return;
            }
            mCallVoiceType = 1;
        } else if (v.getId() == R.id.joker_iv) {
            if (mCallVoiceType == 2) {
                return;
            }
            mCallVoiceType = 2;
        }
        onVoiceSelect();
    }

    private void onVoiceSelect() {
        // Each case highlights exactly one of the three icons, shows and animates its wave, hides
        // and stops the other two, and then sends the index (0, 1 or 2) to changeVoice; any other
        // value changes nothing.
        switch (mCallVoiceType) {
            case 0:
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();

                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal_sel);
                mOriginalWaveIv.setVisibility(View.VISIBLE);
                mOriginalWaveIv.startAnimation(mScaleAnimationSet);

                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                mLiveControlPresenter.changeVoice(0);
                break;
            case 1:
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man_sel);
                mUncleWaveIv.setVisibility(View.VISIBLE);
                mUncleWaveIv.startAnimation(mScaleAnimationSet);

                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();

                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker);
                mJokerWaveIv.setVisibility(View.GONE);
                mJokerWaveIv.clearAnimation();
                mLiveControlPresenter.changeVoice(1);
                break;
            case 2:
                mUncleIv.setImageResource(R.mipmap.preview_voice_ic_man);
                mUncleWaveIv.setVisibility(View.GONE);
                mUncleWaveIv.clearAnimation();

                mOriginalIv.setImageResource(R.mipmap.preview_voice_ic_normal);
                mOriginalWaveIv.setVisibility(View.GONE);
                mOriginalWaveIv.clearAnimation();

                mJokerIv.setImageResource(R.mipmap.preview_voice_ic_joker_sel);
                mJokerWaveIv.setVisibility(View.VISIBLE);
                mJokerWaveIv.startAnimation(mScaleAnimationSet);
                mLiveControlPresenter.changeVoice(2);
                break;
        }
    }

    @OnClick(R2.id.tv_hangup)
    public final void onHangUpClicked(View v) {
        // Hanging up collapses the voice menu back to its button and stops every wave;
        // mCallVoiceType is reset later by showHangupResult, not here.
        mLiveControlPresenter.hangup();
        VibrateUtils.getInstance().shortVibrate();
        mChangeVoiceIv.setVisibility(View.VISIBLE);
        mVoiceTypeFl.setVisibility(View.GONE);
        mIsChangeVoiceMenuOpen = false;
        mUncleWaveIv.clearAnimation();
        mOriginalWaveIv.clearAnimation();
        mJokerWaveIv.clearAnimation();
    }

    @OnClick(R2.id.change_voice_iv)
    public final void onChangeVoiceClicked(View v) {
        // Opening the voice menu always resets the choice to 0 and re-applies it, so the presenter
        // receives changeVoice(0) on each opening.
        mChangeVoiceIv.setVisibility(View.GONE);
        mVoiceTypeFl.setVisibility(View.VISIBLE);
        mIsChangeVoiceMenuOpen = true;
        mCallVoiceType = 0;
        onVoiceSelect();
    }

    private ViewHelper mCallViewHelper;

    private boolean mIsChangeVoiceMenuOpen;
    private int mCallStatus = -1; // -1:空闲，0:呼叫中，1:呼叫完成，2:正在通话
    private int mCallVoiceType = 0; // 0: 正常，1:大叔，2:Joker

    private ViewHelper mMessageViewHelper;

    private BinocularMessageLandPopupWindow mMessagePopWindow;

    @OnClick(R2.id.message_iv)
    public void onMessage(View v) {
        // The popup and its listener are created once and reused; onDestroyView dismisses it and
        // drops the reference.
        if (mMessagePopWindow == null) {
            mMessagePopWindow = new BinocularMessageLandPopupWindow(getContext());
            mMessagePopWindow.setOnMessageListener(new BinocularMessageLandPopupWindow.OnMessageListener() {
                @Override
                public void onBinocularMessage(LocalAudioAnswerInfo answerInfo) {
                    mMessagePopWindow.dismiss();
                    mLiveControlPresenter.binocularMessage(answerInfo);
                }

                @Override
                public void onAddAudio(List<LocalAudioAnswerInfo> mAnswers) {
                    // Adding audio needs the record permission. Without it the request is made
                    // with code 104 and nothing else happens, so the user has to tap again after
                    // granting.
                    if (!PermissionUtil.isHasRecordPermission(getContext())) {
                        requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
                        return;
                    }
                    // back(false) first asks for portrait; the bridge message is posted 100 ms
                    // later and skipped if the activity is finishing by then.
                    back(false);
                    mHandler.postDelayed(() -> {
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The existing answers are sent as JSON under "add_custom_audio"; a null
                        // or empty list sends null instead.
                        bundle.putString("add_custom_audio", null != mAnswers && mAnswers.size() > 0 ? JAGson.getInstance().toJson(mAnswers) : null);
                        ContactBridge.send(mFloatBridge, bundle);
                    }, 100);
                }
            });
        }
        if (!mMessagePopWindow.isShowing()) {
            mMessagePopWindow.show(v);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler();

    @Override
    public String bridgeTag() {
        return "Live";
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        // Handles the keys published by notifyCallVoiceTypeChange and notifyCallStatusChange; a
        // null Bundle is ignored.
        if (bundle == null) {
            return null;
        }

        if (bundle.containsKey("call_voice_type")) {
            // The voice menu layout follows the received flag right away, but the voice selection
            // is re-applied only when the status is 1 or 2, so an idle or connecting view shows no
            // highlighted voice.
            mIsChangeVoiceMenuOpen = bundle.getBoolean("change_voice_menu_open");
            mChangeVoiceIv.setVisibility(mIsChangeVoiceMenuOpen ? View.GONE : View.VISIBLE);
            mVoiceTypeFl.setVisibility(mIsChangeVoiceMenuOpen ? View.VISIBLE : View.GONE);
            mCallVoiceType = bundle.getInt("call_voice_type");
            if (mCallStatus == 2 || mCallStatus == 1) { // 通话中
                onVoiceSelect();
            }
        }

        if (bundle.containsKey("call_status")) {
            int callStatus =  bundle.getInt("call_status");

            // Only a change of status is acted on. Example: current 2, incoming -1 runs the
            // default branch, whose showHangupResult sets -1 and publishes it; if that message
            // returns here, the equality check stops it.
            if (mCallStatus != callStatus) {
                switch (callStatus) {
                    case 0: // 呼叫中
                        // While connecting, item 19 is disabled and the call button shows the
                        // loading image with the connect animation.
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19), false);
                        mCallIv.setImageResource(R.mipmap.horizontal_talk_loading);
                        mCallIv.startAnimation(mCallConnectAnimation);
                        break;
                    case 1: // 呼叫完成
                    case 2: // 正在通话
                        mViewHelper.setEnableStatus(mViewHelper.getFunctionView(19));
                        // Call finished or talking both switch to the in-call layout with jump
                        // false, so sound state is not changed by a status received over the
                        // bridge.
                        handleCallResult(false);
                        break;
                    default:
                        showHangupResult(false);
                        break;
                }
                // Assigned after the switch so the branches above still see the old status.
                mCallStatus = callStatus;
            }

        }

        return null;
    }

    private void notifyCallStatusChange() {
        // Publishes the call status through this fragment's own bridge using the same
        // "call_status" key that onContactAvailable reads.
        Bundle bundle = new Bundle();
        bundle.putInt("call_status", mCallStatus);
        ContactBridge.send(X35BinocularDeviceLiveControl4LandFragment.this, bundle);
    }

    private void notifyCallVoiceTypeChange() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_voice_menu_open", mIsChangeVoiceMenuOpen);
        bundle.putInt("call_voice_type", mCallVoiceType);
        // Voice state goes out with sendByStick rather than send, carrying both the menu flag and
        // the voice index that onContactAvailable expects.
        ContactBridge.sendByStick(X35BinocularDeviceLiveControl4LandFragment.this, bundle);
    }

    private CommonTipDialog mAlarmTipsDialog;

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo functionViewInfo, int position) {
        boolean isEvent = true;

        // Every toolbar click first sends "float_display_action" true on mFloatBridge.
        setFloatViewTimeAction(true);

        // The return value says whether the click counts as an event; definition (10) and record
        // (31) return false, every other key returns true, including keys with no case.
        switch (functionViewInfo.getKey()) {
            case 10:
                // The definition window opens only when the config presenter allows switching; the
                // click is still handled and reported as not an event.
                if (mLiveConfigPresenter.canSwitchDefinition()) {
                    showDefinitionWindow(view);
                }
                isEvent = false;
                break;
            case 145:
                showSplitWindow(view);
                break;
            case 34:
                mLiveControlPresenter.hangup();
                break;
            case 148:
                mLiveControlPresenter.switchFullScreen();
                // The stored preference is the opposite of the current pressed state, i.e. the
                // state after this toggle.
                HabitCache.setEnableLandFullScreen(!functionViewInfo.isPressed());
                break;
            case 28:
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!functionViewInfo.isPressed());
                }
                // Sound is toggled to the inverse of the mute item's pressed state, and the
                // display view flag and item 27 are mirrored, so both sound items stay in step.
                mLiveControlPresenter.enableSound(!functionViewInfo.isPressed(), false, true);
                mViewHelper.setPressStatus(27, !functionViewInfo.isPressed(), false);
                break;
            case 25:
                capture();
                break;
            case 31:
                record(!functionViewInfo.isPressed());
                isEvent = false;
                break;
            case 162:
                if (mIDisplayView != null) {
                    // Parallel mode is stored and the display mode changed only when the display
                    // view exists; without it the click does nothing.
                    HabitCache.setEnableLandParallel(!functionViewInfo.isPressed());
                    mIDisplayView.changeDisplayMode();
                }
                break;
            default:
                break;
        }

        return isEvent;
    }

    private void showSplitWindow(View v) {
        // The split window is built once. configSplitOption fills it later through
        // updateSplitDialog, which returns early if the window does not exist yet.
        if (mSplitWindow == null) {
            mSplitWindow = new MultiItemWrapperWindow(getContext(), 89);
            mSplitWindow.setWrapTextType();
            mSplitWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int pos, MultiItemData multiItemData, int startPos) {
                    // The chosen value is applied first and then saved through the config
                    // presenter; returning false lets the window handle the click as usual.
                    setDisplaySplitMode(multiItemData.getValue());

                    mLiveConfigPresenter.saveSplitOption(multiItemData.getValue());

                    return false;
                }
            });
            mSplitWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mSplitWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mSplitWindow.setBackground(new ColorDrawable(Color.TRANSPARENT));
            mSplitWindow.setSelectedBackgroundColor(Color.TRANSPARENT);
            mSplitWindow.setViewBackground(getResources().getDrawable(R.drawable.circle_white_bg));

            // 配置画面分割选项
            mLiveConfigPresenter.configSplitOption();
        }

        // The selection is re-synced from the pipe's current split mode on every show.
        mSplitWindow.setPositionViaValue(mRenderPipe.getSplitMode());
        // The window is placed below the button with a 10 dp gap. Example: button at window y 40
        // px, height 100 px, density 3 gives 40 + 100 + 30 = 170 px.
        int xOff = (int) DisplayUtil.dip2px(getContext(), 10);
        int[] location = new int[2];
        v.getLocationInWindow(location);

        mSplitWindow.showAtLocation(v, location[0], location[1] + v.getHeight() + xOff);
    }

    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
        } else {
            // A capture is attempted only with at least 50 * 1024 * 1024 = 52,428,800 bytes free;
            // otherwise a screenshot-failure toast is shown.
            if (Memory.hasEnoughMemory(50 * 1024 * 1024)) {
                mLiveControlPresenter.capture();
            } else {
                showToast(SrcStringManager.SRC_play_screenshot_fail);
            }
        }
    }

    private void record(boolean isRecording) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
        } else {
            // isRecording is the new state. Stopping passes the panel's current enable state to
            // the presenter.
            if (isRecording) {
                mLiveControlPresenter.startRecord();
            } else {
                mLiveControlPresenter.stopRecord(mViewHelper.isSetEnable());
            }
        }
    }

    private int mPreviousSplitMode;

    @Override
    public void setDisplaySplitMode(int splitMode) {
        // Split mode is ignored while the pipe reports a display mode above 0, and
        // mPreviousSplitMode is not updated then either.
        if (mRenderPipe.getDisplayMode() > 0) {
            return;
        }

        // Remembered so setEnabled can re-apply the last requested split after a full update.
        mPreviousSplitMode = splitMode;

        mIDisplayView.setDisplaySplitMode(splitMode);
    }

    @Override
    public void updateSplitDialog(Map<Integer, Integer> splitData) {
        if (mSplitWindow == null) {
            return;
        }

        // Each map key becomes the item's value and its mapped number becomes the title; a null
        // map leaves the window's data unchanged.
        if (null != splitData) {
            List<MultiItemData> itemDataList = new ArrayList<>();
            // Items follow the map's own iteration order before reversal. Example: keys 1, 4, 9 in
            // that order end up as 9, 4, 1.
            for (int val : splitData.keySet()) {

                MultiItemData itemData = new MultiItemData();
                itemData.setValue(val);
                itemData.setTitle(splitData.get(val) + "");
                itemDataList.add(itemData);
            }

            // 横向滑动，当前为从右往左，反序取值
            Collections.reverse(itemDataList);
            mSplitWindow.setData(itemDataList);
            mSplitWindow.setLandMode(true, 2);
        }
    }


    @Override
    public void showStreamState(int streamType) {
        // 显示码流状态
        updateSteamIcon(streamType);
    }

    @Override
    public void showPanelState(boolean isShow) {
        // The whole panel is enabled or disabled first, and the exceptions come after it.
        mViewHelper.setEnableStatus(isShow, new int[0]);

        // Pressed items 30 and 31 are set again after the bulk change, so an active one keeps its
        // state on a disabled panel.
        FunctionViewInfo playbackFunction = mViewHelper.getFunctionView(30);
        if (playbackFunction != null && playbackFunction.isPressed()) {
            mViewHelper.setEnableStatus(playbackFunction);
        }

        FunctionViewInfo recordFunction = mViewHelper.getFunctionView(31);
        if (recordFunction != null && recordFunction.isPressed()) {
            mViewHelper.setEnableStatus(recordFunction);
        }

        // 不支持预置位则禁用
        if (isShow && !mLiveConfigPresenter.isSupportPreset()) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(48), false);
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(49), false);
        }

        // On hide, item 90 gets the single-argument setEnableStatus call after the bulk disable.
        if (!isShow) {
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
        }
    }

    private void updateSteamIcon(int stream) {
        // Stream 0 maps to preview_icon_hd, 2 to preview_icon_quality_auto, and 1 or any other
        // value to preview_icon_sd; the icon is set on both keys 9 and 10.
        int id = R.mipmap.preview_icon_sd;
        switch (stream) {
            case 0:
                id = R.mipmap.preview_icon_hd;
                break;
            case 1:
                id = R.mipmap.preview_icon_sd;
                break;
            case 2:
                id = R.mipmap.preview_icon_quality_auto;
                break;
            default:
                break;
        }

        mViewHelper.setImageResId(9, false, id);
        mViewHelper.setImageResId(10, false, id);
    }


    @Override
    public void showCallResult(boolean isOn, boolean jump) {
        // Results arriving while not resumed are dropped, leaving mCallStatus and the disabled
        // call button as call() left them.
        if (!isResumed()) {
            return;
        }

        // On success the in-call layout is shown, talk is started and status becomes 2; on failure
        // the idle layout returns with a toast and status -1. Either way the status is published
        // and the call button re-enabled.
        if (isOn) {
            handleCallResult(jump);
            mLiveControlPresenter.talk(true);
            mCallStatus = 2;
        } else {
            resetNormalStatus();
            showToast(SrcStringManager.SRC_preview_call_fail);
            mCallStatus = -1;
        }

        notifyCallStatusChange();
        mCallViewHelper.setEnable(true);
    }

    /**
     * Connecting look: loading image, spinning animation and a disabled call button until
     * showCallResult re-enables it.
     */
    private void showCallConnecting() {
        mCallIv.setImageResource(R.mipmap.preview_call_loading_binocular);
        mCallIv.startAnimation(mCallConnectAnimation);
        mCallViewHelper.setEnable(false);
    }

    /**
     * Restores the idle call layout, stops the button animation, re-enables it and hides both the
     * play view and the float view.
     */
    private void resetNormalStatus() {
        mCallIv.setImageResource(R.mipmap.preview_btn_call_binocular);
        mCallingFl.setVisibility(View.GONE);
        mCallNormalLl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        mCallViewHelper.setEnable(true);
        togglePlayViewVisibility(false);
        setFloatViewVisible(false);
    }

    private void handleCallResult(boolean jump) {
        mCallNormalLl.setVisibility(View.GONE);
        mCallingFl.setVisibility(View.VISIBLE);
        mCallIv.clearAnimation();
        onVoiceSelect();

        // jump true turns sound on for the display view, items 27 and 28 and the presenter; jump
        // false leaves sound untouched.
        if (jump) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(true);
            }
            mViewHelper.setPressStatus(27, true, false);
            mViewHelper.setPressStatus(28, true, false);
            mLiveControlPresenter.enableSound(true, false);
        }
    }

    @Override
    public void showHangupResult(boolean jump) {
        // Talk is released and status and voice reset before the UI work, so the published status
        // below is -1.
        mLiveControlPresenter.releaseTalk();
        mCallStatus = -1;
        mCallVoiceType = 0;

        handleHangupResult(jump);
        notifyCallStatusChange();
    }

    /**
     * Resets the call UI; with jump true it also turns sound off everywhere that handleCallResult
     * turned it on.
     */
    public void handleHangupResult(boolean jump) {
        resetNormalStatus();
        if (jump) {
            if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(false);
            }
            mViewHelper.setPressStatus(27, false, false);
            mViewHelper.setPressStatus(28, false, false);
            mLiveControlPresenter.enableSound(false, false);
        }
    }

    @Override
    public void showPlayError(int error, int currentPlayChannel) {
        String errorPrompt = null;

        // Each error code maps to a prompt string. Some set none: -90 shows nothing, -60 shows a
        // dormant prompt with its icon instead, and the multi-channel -30 shows a toast.
        switch (error) {
            case -180:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicelist_not_supported);
                break;
            case -150:
                errorPrompt = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -130:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicesetting_no_traffic);
                break;
            case -90:
                break;
            // Clears the error and low-power prompts before showing the dormant prompt so only
            // that message stays visible.
            case -60:
                showErrorPromptOnFloat(null);
                showPowerLowPromptOnFloat(null);
                showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_camera_dormant), R.mipmap.icon_view_dormant);
                break;
            case -40:
                errorPrompt = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -30:
                // On multi-channel devices the failing channel is added once, the list is sorted
                // and shown as one toast, and the method returns early, skipping the disable,
                // record-stop and hang-up steps below.
                if (mLiveConfigPresenter.isMultiChannelDevice()) {
                    if (!mMultiChannelOpenFailedList.contains(currentPlayChannel)) {
                        mMultiChannelOpenFailedList.add(currentPlayChannel);
                    }
                    Collections.sort(mMultiChannelOpenFailedList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer first, Integer second) {
                            return first.compareTo(second);
                        }
                    });
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < mMultiChannelOpenFailedList.size(); i++) {
                        // Channels are shown 1-based. Example: failures on channels 2 and 0 sort
                        // to [0, 2] and read "1, 3" between the channel and tip strings.
                        stringBuilder.append(mMultiChannelOpenFailedList.get(i) + 1);
                        if (i != mMultiChannelOpenFailedList.size() - 1) {
                            stringBuilder.append(", ");
                        }
                    }
                    String channel = getSourceString(SrcStringManager.SRC_channel);
                    String toast = getSourceString(SrcStringManager.SRC_device_view_tip);
                    showToast(channel + stringBuilder.toString() + toast);
                    return;
                } else {
                    errorPrompt = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                }
                break;
            case -20:
                // Shared and monopoly devices both get the device-password string; other devices
                // get the wrong-password prompt.
                if (mLiveConfigPresenter.isShareDevice()) {
                    errorPrompt = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mLiveConfigPresenter.isMonopolyDevice()) {
                    errorPrompt = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    errorPrompt = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;
            case -190:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
                break;
            case -170:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;
            case -160:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicesetting_lock_card);
                break;
            case -240:
                // Privacy mode uses getString rather than getSourceString and also dismisses the
                // render loading indicator.
                errorPrompt = getString(SrcStringManager.SRC_preview_privacy_mode_enabled);
                mLiveControlPresenter.dismissRenderLoading();
                break;
            case -230:
                errorPrompt = getSourceString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;
            default:
                errorPrompt = getSourceString(SrcStringManager.SRC_Devicelist_Network_error);
                break;
        }

        if (errorPrompt != null) {
            showErrorPromptOnFloat(errorPrompt);
        }

        // Any error that reaches here disables item 90, stops every recording, hangs up an active
        // call and removes the guide.
        mViewHelper.setEnableStatus(false, 90);
        mLiveControlPresenter.stopAllRecord();
        if (mCallStatus != -1) {
            mLiveControlPresenter.hangup();
        }

        if (mScreenGuide != null) {
            mScreenGuide.remove();
            mScreenGuide = null;
        }

        // needReset is true when the prompt equals the network-error string, as produced by the
        // default branch; a still-pressed record item is then stopped through record(false).
        boolean needReset = getSourceString(SrcStringManager.SRC_Devicelist_Network_error).equals(errorPrompt);
        if (needReset) {
            if (mViewHelper.getFunctionView(31).isPressed()) {
                record(false);
            }
        }
    }

    /**
     * Sends the prompt text, icon resource and a true button flag on mFloatBridge; callers pass
     * null and 0 to clear it.
     */
    private void showPlayPromptOnFloat(String prompt, int resId) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", resId);
        bundle.putBoolean("play_prompt_btn", true);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showPowerLowPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_battery_power_low_prompt", prompt);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private void showErrorPromptOnFloat(String prompt) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", prompt);
        // The reconnect flag is added only for a non-null prompt on a single-channel device; a
        // network-error prompt also stops playback so the device can be reconnected.
        if (prompt != null && mLiveConfigPresenter.isSingleChannel()) {
            boolean needConnect = prompt.equals(getSourceString(SrcStringManager.SRC_Devicelist_Network_error));
            bundle.putBoolean("play_need_connect", needConnect);

            // 需要重连时停止播放
            if (needConnect) {
                mLiveControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatBridge, bundle);
    }

    /**
     * Sends the visibility key on mFloatBridge; mFloatBridge's own handler reacts to this key by
     * toggling the play view.
     */
    private void setFloatViewVisible(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatBridge, bundle);
    }


    /**
     * Sent at the start of every toolbar click with true.
     */
    private void setFloatViewTimeAction(boolean isSet) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", isSet);
        ContactBridge.send(mFloatBridge, bundle);
    }

    private final ContactBridge.Bridge mFloatBridge = new ContactBridge.Bridge() {
        @Override
        public Object onContactAvailable(Bundle bundle) {
            // Messages are ignored while this fragment is not user-visible.
            if (!getUserVisibleHint()) {
                return null;
            }

            // The keys are checked in else-if order, so only the first key present is handled.
            // Example: a Bundle with both "float_display_visibility" and "play_action" only
            // toggles visibility.
            if (bundle.containsKey("float_display_visibility")) {
                boolean visible = bundle.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            } else if (bundle.containsKey("play_prompt_conn")) { // 重新连接设备
                // Reconnect shows loading and reconnects only once the surface exists, but the
                // play prompt is cleared in either case.
                if (bundle.getBoolean("play_prompt_conn")) {
                    if (isSurfaceCreated()) {
                        mRenderPipe.showLoading(getChannel());
                        mLiveControlPresenter.reconnectAndPlay();
                    }
                    // 开始之后更新界面
                    showPlayPromptOnFloat(null, 0);
                }
            } else if (bundle.containsKey("play_action")) {
                if (bundle.getBoolean("play_action")) {
                    mLiveControlPresenter.startPlay();
                }
            } else if (bundle.containsKey("bundle_replay_action")) {
                // Replay restarts the stream with stop then start and clears the error prompt.
                if (bundle.getBoolean("bundle_replay_action")) {
                    mLiveControlPresenter.stopPlay();
                    mLiveControlPresenter.startPlay();
                    showErrorPromptOnFloat(null);
                }
            } else if (bundle.containsKey("enable_action")) {
                // The bulk enable state is applied first. On disable, an active call is hung up
                // and item 90 is handled separately, as in showPanelState.
                boolean enable = bundle.getBoolean("enable_action");
                mViewHelper.setEnableStatus(enable, new int[0]);

                if (!enable) {
                    if (mCallStatus != -1) {
                        mLiveControlPresenter.hangup();
                    }
                    mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                }
            }

            return null;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };

    private void showDefinitionWindow(View v) {
        // Built once and styled per language: Chinese gets bold 13 sp text in a 60 dp wide window,
        // other languages get text-with-image items at least 40 dp wide.
        if (mDefinitionWindow == null) {
            mDefinitionWindow = new MultiItemWrapperWindow(getContext(), 112);
            if (LanguageUtil.isZh(getContext())) {
                mDefinitionWindow.setTextType();
                mDefinitionWindow.setWidth((int) DisplayUtil.dip2px(getContext(), 60));
                mDefinitionWindow.setTextSize(DisplayUtil.sp2px(getContext(), 13));
                mDefinitionWindow.setTextBold();
            } else {
                mDefinitionWindow.setTextImageType();
                mDefinitionWindow.setMinWidth((int) DisplayUtil.dip2px(getContext(), 40));
            }

            mDefinitionWindow.showSelectLine(false);
            mDefinitionWindow.setSelectedTextColor(getResources().getColor(R.color.src_c1));
            mDefinitionWindow.setUnselectedTextColor(Color.parseColor("#4a576a"));
            mDefinitionWindow.setSelectedBackgroundColor(getResources().getColor(R.color.src_trans));
            mDefinitionWindow.setBackground(getResources().getDrawable(R.drawable.circle_white_bg));
            mDefinitionWindow.setData(this.mLiveConfigPresenter.getDefinitionWindowData());
            mDefinitionWindow.setMultiItemClickListener(new OnMultiItemClickListener() {
                @Override
                public boolean onMultiItemClicked(int viewId, MultiItemData multiItemData, int position) {
                    // The current stream is compared before changeStream, so the logger records a
                    // stream switch only when the choice differs; the icon is updated in both
                    // cases.
                    boolean needReconnect = mLiveControlPresenter.getStreamType() != multiItemData.getValue();
                    mLiveControlPresenter.changeStream(multiItemData.getValue());

                    updateSteamIcon(multiItemData.getValue());
                    if (needReconnect) {
                        getLogger().switchStream();
                    }

                    return false;
                }
            });
        }

        // The highlighted item is re-synced with the presenter's stream type on every show.
        mDefinitionWindow.setPositionViaValue(mLiveControlPresenter.getStreamType());

        // Offsets by twice the button height plus 10 dp. Example: height 48 px at density 2 gives
        // 96 + 20 = 116 px.
        int xOff = (int) DisplayUtil.dip2px(getContext(), 10);
        mDefinitionWindow.show(v, 0, v.getHeight() * 2 + xOff);
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created only while attached to an activity; without one, nothing is shown.
        if (mLoadingDialog == null && getActivity() != null) {
            mLoadingDialog = new X35LoadingDialog(getActivity());
        }
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Hiding keeps the instance for reuse; only onDestroyView drops it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void togglePlayViewVisibility(boolean isPlayViewVisible) {
        // The toolbar and back button follow the flag; hiding also closes the definition and
        // display-mode windows so they do not float over a hidden bar.
        mDisplayFunctionControlTopRv.setVisibility(isPlayViewVisible ? View.VISIBLE : View.GONE);
        mTitleBackFl.setVisibility(isPlayViewVisible ? View.VISIBLE : View.GONE);

        if (!isPlayViewVisible) {
            if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                mDefinitionWindow.dismiss();
            }

            dismissDisplayModeWindow();
        }

        // The normal call row follows only while idle; during a call (status not -1) its
        // visibility is left alone.
        if (mCallStatus == -1) {
            mCallNormalLl.setVisibility(isPlayViewVisible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Must be called before init, which reads and then clears the flag.
     */
    public void setTotalOperation(boolean totalOperation) {
        this.totalOperation = totalOperation;
    }

    private void call() {
        // Without the record permission it is requested with code 104 and the call is not started.
        if(!PermissionUtil.isHasRecordPermission(getContext())){
            requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
            return;
        }
        // Without two-way talk the current rotation is locked: 90 to landscape, 180 to reverse
        // portrait, 270 to reverse landscape, and 0 or any other value to portrait.
        if (!mLiveConfigPresenter.isSupportTwoWayTalk()) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            switch (screenOrientation) {
                case Surface.ROTATION_90:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Surface.ROTATION_180:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                case Surface.ROTATION_270:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                default:
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        }
        // The button stays disabled until showCallResult re-enables it. Status 0 is published
        // right away so listeners see the call as connecting.
        mCallViewHelper.setEnable(false);
        mLiveControlPresenter.call();
        mCallStatus = 0;
        showCallConnecting();
        notifyCallStatusChange();
    }


}
