package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.dialog.MultiItemWrapperWindow;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulesrc.SrcStringManager;
import java.util.List;
import java.util.Locale;

public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements
        X35LiveConfigContact.IView,
        LiveControlContact.IView,
        ContactBridge.Bridge,
        X35LensLinkageSensor.RemoteSensorActionListener,
        X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener,
        TimeoutManager.TimeoutCallback
{
    @BindView(5564)
    FrameLayout mDisplayLiveControlFl;

    /** 方向控制盘  */
    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;

    /** 隐藏方向控制盘  */
    @BindView(6189)
    ImageView mPtzHideIv;

    /** 回放入口  */
    @BindView(5580)
    LinearLayout mPlayBackLl;

    @BindView(5507)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(5499)
    RecyclerView mDisplayFunctionControlBottomRv;

    /** ====== Pro设备PTZ控制功能图 【开始】 ======  */
    @BindView(7874)
    EditText mPtzProPresetEdit;

    @BindView(7876)
    Button mPtzProZoomSubBtn;

    @BindView(7875)
    Button mPtzProZoomAddBtn;

    @BindView(7868)
    Button mPtzProFocusSubBtn;

    @BindView(7867)
    Button mPtzProFocusAddBtn;
    /** ====== Pro设备PTZ控制功能图 【结束】 ======  */

    /** ====== 数字变焦 【开始】 ======  */
    @BindView(8996)
    RuleView ruleView;

    @BindView(8072)
    ConstraintLayout mRuleViewLayout;

    @BindView(8997)
    TextView mRuleViewText;
    /** ====== 数字变焦 【结束】 ======  */

    /** 附近热点列表弹窗    */
    private ListApsDialog mListApsDialog;
    private LoadSettingDialog mSettingDialog;

    private MultiItemWrapperWindow mDefinitionWindow;
    private MultiItemWrapperWindow mSplitWindow;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;

    /**
     * Set while digital zoom is bound and cleared on unbind.
     */
    private boolean isShouldHasRuleView;
    private Controller mGuidanceController;

    private RenderPipe mRenderPipe;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();


    private void initView() {

        initAdapter();
        mDisplayFunctionControlTopRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlTopRv.setAdapter(mTopFunctionAdapter);

        mDisplayFunctionControlBottomRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlBottomRv.setAdapter(mBottomFunctionAdapter);

        Locale locale = Locale.getDefault();
        int layout = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
        // In right-to-left locales, the add/sub backgrounds are swapped so each button keeps its
        // rounded end on the outer side.
        if (layout == View.LAYOUT_DIRECTION_RTL) {
            mPlayBackLl.setBackgroundResource(R.drawable.shape_corner_right);

            Drawable zoomTempDrawable = mPtzProZoomAddBtn.getBackground();
            mPtzProZoomAddBtn.setBackground(mPtzProZoomSubBtn.getBackground());
            mPtzProZoomSubBtn.setBackground(zoomTempDrawable);

            Drawable focusTempDrawable = mPtzProFocusAddBtn.getBackground();
            mPtzProFocusAddBtn.setBackground(mPtzProFocusSubBtn.getBackground());
            mPtzProFocusSubBtn.setBackground(focusTempDrawable);
        }

        // 等待主面板完成布局后再测量
        final Runnable mTask = new Runnable() {
            @Override
            public void run() {
                // The view can be unbound before a posted run fires. While width or height is
                // still 0, the task re-posts itself every 50 ms and only measures once both are
                // positive.
                if (mDisplayLiveControlFl == null) {
                    return;
                }
                if (mDisplayLiveControlFl.getWidth() > 0
                        && mDisplayLiveControlFl.getHeight() > 0) {
                    measureMainPanelSize();
                } else {
                    mDisplayLiveControlFl.postDelayed(this, 50);
                }
            }
        };
        // Posted so the first size check runs after the layout pass instead of reading 0.
        mDisplayLiveControlFl.post(mTask);

        // 移动侦测开关状态变更
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        // getData must hold a non-null Boolean. Otherwise the cast or unboxing
                        // throws inside the observer.
                        final boolean isOpen = (boolean) action.getData();

                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(121);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // 侦测与联动开关状态变更
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        // Item 124 is also driven by the lens-linkage event below. Whichever event
                        // arrives last decides its pressed state.
                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(124);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // PTZ设置项开关变更
        LiveDataBus.getInstance().with("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                .observe(this, action -> {
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        if (mDisplayPTZControlSensor != null) {
                            mDisplayPTZControlSensor.getVisibility();
                        }
                    }
                });
        // 移动侦测声音开关状态变更
        LiveDataBus.getInstance()
                .with("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(159);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });
        // 镜头联动开关状态变更
        LiveDataBus.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                .observe(this, action -> {
                    // 设备ID匹配
                    if (TextUtils.equals(action.getEseeId(), mLiveConfigPresenter.getUID())) {
                        final boolean isOpen = (boolean) action.getData();

                        final FunctionViewInfo viewInfo = mViewHelper.getFunctionView(124);
                        if (viewInfo != null) {
                            viewInfo.setPressed(isOpen);
                            mViewHelper.notifyRelativeAdapter(viewInfo);
                        }
                    }
                });

        // 回放
        LiveDataBus.getInstance()
                .with("page_to_playback", Void.class)
                .observe(this, aVoid -> onPlayBackClicked(mPlayBackLl));

        /** ====== Pro设备PTZ控制功能图 【开始】 ======  */
        mPtzProPresetEdit.setOnClickListener(v -> {

            // Tapping while the keyboard is already up does nothing, so focus is not re-requested.
            if (KeyboardUtils.isSoftInputVisible(getActivity())) {
                return;
            }
            v.requestFocus();
            KeyboardUtils.showSoftInput(v);
        });
        /** ====== Pro设备PTZ控制功能图 【结束】 ======  */

        // 软键盘收起后更新弹窗位置
        KeyboardUtils.registerSoftInputChangedListener(getActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            // Holds the previous keyboard height, so popups are repositioned only on a
            // shown-to-hidden change, not on every 0 report.
            int lastHeight = 0;

            @Override
            public void onSoftInputChanged(int height) {
                // 隐藏软键盘
                if (height == 0) {
                    // 软键盘此前处于显示状态
                    if (lastHeight != 0) {
                        // 码流选择框在显示
                        if (mDefinitionWindow != null && mDefinitionWindow.isShowing()) {
                            mDefinitionWindow.updateLocation();
                        }
                        // 分屏框在显示
                        if (mSplitWindow != null && mSplitWindow.isShowing()) {
                            mSplitWindow.updateLocation();
                        }
                    }
                }
                lastHeight = height;
            }
        });

        // 使用其他卡或LTE卡状态异常时禁用回放
        if (mLiveConfigPresenter.isUsingOtherCard() || mLiveConfigPresenter.isLteCardStateException()) {
            // Half alpha plus disabled, so the entry looks and acts inactive.
            mPlayBackLl.setAlpha(0.5f);
            mPlayBackLl.setEnabled(false);
        }

    }

    // 测量主面板大小，并据此设置PTZ控制布局
    private void measureMainPanelSize() {
        // Returns when the fragment is detached, since the conversions need an activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        int mainHeightDevicePx = mDisplayLiveControlFl.getHeight();
        int mainHeightDeviceDp = (int) DisplayUtil.px2dip(activity, mainHeightDevicePx);

        int topFunctionHeightDp = (int) DisplayUtil.px2dip(activity, mDisplayFunctionControlTopRv.getHeight());
        int bottomFunctionHeightDp = (int) DisplayUtil.px2dip(activity, mDisplayFunctionControlBottomRv.getHeight());

        // 主面板除去上下功能栏后的可用高度
        int ptzSensorMaxHeightDp = mainHeightDeviceDp - topFunctionHeightDp - bottomFunctionHeightDp;

        int mainWidthDevicePx = mDisplayLiveControlFl.getWidth();
        int mainWidthDeviceDp = (int) DisplayUtil.px2dip(activity, mainWidthDevicePx);

        // Worked example at 360 dp wide: the 16:9 height is 202 dp and the threshold is 161.6 dp.
        // With 400 dp free, baseH is 201 (360 × 0.56) and stays, since 201/400 is at most 0.8.
        // With 200 dp free, 201/200 exceeds 0.8, so baseH becomes 160. Below 161.6 dp free, baseH
        // is 0.
        int baseHeightD16P9 = (int) (9f * mainWidthDeviceDp / 16f);
        int baseH;
        // The preview gets a height only when at least 80% of a 16:9 frame fits. It is then capped
        // at 80% of the free height.
        if (ptzSensorMaxHeightDp >= baseHeightD16P9 * 0.8f) {
            baseH = (int) (mainWidthDeviceDp * 0.56f);
            if ((baseH * 1f / ptzSensorMaxHeightDp) > 0.8f) {
                baseH = (int) (ptzSensorMaxHeightDp * 0.8f);
            }
        } else {
            baseH = 0;
        }

        final int previewMainHeightDevicePx = (int) DisplayUtil.dip2px(activity, baseH);
        // A quarter of the height left under baseH, converted to pixels despite the name. For
        // example, (400 − 201) / 4 = 49 dp before conversion.
        final int dp = (int) DisplayUtil.dip2px(activity, (int) ((ptzSensorMaxHeightDp - baseH) / 4f));

        // 1.设置PTZ图大小
        setPtzControlSensorLayout(previewMainHeightDevicePx, dp);
        // 2.设置PTZPro布局
        setPtzProLayout(mDisplayLiveControlFl.getWidth(), previewMainHeightDevicePx, dp);
    }

    /**
     * 数字变焦 - 绑定数字变焦
     *
     * @param dragType     变焦类型
     * @param scale        缩放值
     * @param needDelayHid 为true时显示数字变焦UI
     */
    @Override
    public void bindDigitalZoom(final int dragType, final float scale, final boolean needDelayHid) {
        // 进入数字变焦主面板控制标志
        isShouldHasRuleView = true;
        // 开启触控缩放
        mRenderPipe.handleTouchScale(true);

        // 内移PTZ操作盘与隐藏按钮
        {
            /** 内移PTZ操作盘  */
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
            // The top margin doubles as the inset, so the right margin becomes half of it.
            // unBindDigitalZoom resets it to 0, so the two must change together.
            params.setMargins(0, params.topMargin, params.topMargin / 2, 0);
            mDisplayPTZControlSensor.setLayoutParams(params);

            /** 内移方向盘隐藏按钮  */
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
            buttonParams.rightMargin = params.topMargin / 2;
            mPtzHideIv.setLayoutParams(buttonParams);
        }

        // 显示数字变焦数值，最小为1
        float totalScale = Float.compare(scale, 1f) != -1 ? scale : 1f;
        mRuleViewText.setText(formatZoomValue(totalScale));
        ruleView.setDataStyle(dragType, scale);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float scale) {
                // Drags are ignored while the fragment is not visible to the user.
                if (!getUserVisibleHint()) {
                    return;
                }
                final String text = formatZoomValue(scale);
                mRuleViewText.setText(text);
                // 缩放值同步到浮窗
                Bundle bundle = new Bundle();
                bundle.putString("ruleview_value", text);
                // The formatted text, not the raw float, is what the floating window receives.
                ContactBridge.send(mFloatBridge, bundle);
            }

            @Override
            public void onComplete(float scale) {
                if (!getUserVisibleHint()) {
                    return;
                }
                // 通知缩放
                mHandler.obtainMessage(118, scale).sendToTarget();
                final String text = formatZoomValue(scale);
                mRuleViewText.setText(text);
                tryStartRuleViewAnimation(text);
                // 重置画面缩放
                mRenderPipe.resetScaleScreenInDuration(500);
            }
        });

        // When false, the layout keeps whatever visibility it already has.
        if (needDelayHid) {
            // 显示数字变焦UI
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数字变焦 - 解绑数字变焦
     */
    @Override
    public void unBindDigitalZoom() {
        // 退出数字变焦主面板控制标志
        isShouldHasRuleView = false;

        // 还原PTZ操作盘与隐藏按钮
        {
            /** 外移PTZ操作盘  */
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
            params.setMargins(0, params.topMargin, 0, 0);
            mDisplayPTZControlSensor.setLayoutParams(params);

            /** 外移方向盘隐藏按钮  */
            FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
            buttonParams.rightMargin = 0;
            mPtzHideIv.setLayoutParams(buttonParams);
        }

        // Detached first, so later ruler moves no longer update the text or reach the floating
        // window.
        ruleView.setOnValueChangedListener(null);
        // 隐藏数字变焦
        mRuleViewLayout.setVisibility(View.GONE);
        // 停止动画
        hideRuleViewAnimation();
    }

    /**
     * 镜头联动 - 绑定镜头联动
     */
    @Override
    public void bindLensLinkageView(double latitude, double longitude) {
        // 更新联动视图位置
        final X35LensLinkageView linkageView = mIDisplayView.getLinkageView();
        if (linkageView != null) {
            // Narrowed to float, so only about seven significant digits of each coordinate
            // survive.
            linkageView.setPosition((float) latitude, (float) longitude);
        }
    }

    @Override
    public void showNearAps(List<APHotShotInfo> apList) {
        if (getContext() == null) {
            return;
        }
        // The dialog and its listener are created once and reused. Later calls only replace the
        // list and reshow it if hidden.
        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();
            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {
                @Override
                public void itemClick(int pos, APHotShotInfo apInfo) {
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(apInfo);
                }

                @Override
                public void cancelClick() {
                    // Cancelling releases the portrait lock set below while the list is open.
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            });
        }

        mListApsDialog.setApList(apList);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }

        // Portrait is requested on every call, including when the dialog was already showing.
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void wifiSetResult(boolean success) {
        // This checks any network connection on the phone, not Wi-Fi in particular.
        boolean isPhoneConnectWifi = false;
        if (getContext() != null && NetworkUtil.isNetworkConnected(getContext())) {
            isPhoneConnectWifi = true;
        }
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        // Success shows a toast. Failure with no network shows a toast. Failure while connected
        // opens the retry dialog instead of unlocking orientation.
        if (success) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else if (!isPhoneConnectWifi) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
        } else {
            showWifiSetFailedDialog();
        }
        // Playback restarts whenever the phone has a network, whether or not the setup succeeded.
        if (isPhoneConnectWifi) {
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }
        // The recording is stopped before leaving, so back navigation does not end with one still
        // running.
        mLiveControlPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {
        final HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#F0F0F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                paint.setAntiAlias(true);
                PorterDuffXfermode xfermod = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                paint.setXfermode(xfermod);
                // With CLEAR mode the stroke erases the overlay instead of painting. This cuts a
                // 20 px ring, inset 3 px top-left and 5 px bottom-right, around the highlight.
                canvas.drawRoundRect(rectF.left + 3, rectF.top + 3, rectF.right - 5, rectF.bottom - 5, 5, 5, paint);
            }
        }).build();

        final GuidePage page = GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.guide_page_digital_zoom)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        ViewTreeObserver observer = view.getViewTreeObserver();
                        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The inflated guide can report height 0 on early passes. The
                                // listener is removed only after a real layout, so the setup below
                                // runs once.
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                final TextView confirmTv = view.findViewById(R.id.digital_zoom_guild_confirm);
                                confirmTv.setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                final TextView guidTipsTv = view.findViewById(R.id.digital_zoom_guild_tips);
                                guidTipsTv.setText(SrcStringManager.SRC_preview_swipeup_down_change_lens_magnifica);

                                final ImageView guildControlIv = view.findViewById(R.id.digital_zoom_guild_control);

                                final FrameLayout guildTipsLayout = view.findViewById(R.id.digital_zoom_guild_tips_layout);

                                // Posted so the panel and zoom layout heights are read after their
                                // own layout, not during the guide's.
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final int fragmentHeight = mDisplayLiveControlFl.getHeight();

                                        final ViewGroup.MarginLayoutParams mainParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();

                                        // Screen height minus fragment height gives the fragment's
                                        // top, assuming the fragment sits at the bottom of the
                                        // screen. The top bar is added, the visible nav bar
                                        // subtracted, then the zoom layout's margin and half the
                                        // height difference to centre the icon. Example: 2000 −
                                        // 1200 + 150 − 100 + 40 + (120 − 80) / 2 = 910 px.
                                        int guildTop = getScreenSize().getHeight() - fragmentHeight + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0) + mainParams.topMargin + (mainParams.height - guildControlIv.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams guildParams = (ViewGroup.MarginLayoutParams) guildControlIv.getLayoutParams();
                                        guildParams.topMargin = guildTop;

                                        guildControlIv.setLayoutParams(guildParams);

                                        guildParams = (ViewGroup.MarginLayoutParams) guildTipsLayout.getLayoutParams();
                                        // The tips sit at 20% of the panel height plus 10 dp.
                                        guildParams.topMargin = (int) (fragmentHeight * 0.2f + DisplayUtil.dip2px(getContext(), 10));

                                        guildTipsLayout.setLayoutParams(guildParams);

                                        // 调整回放按钮
                                        guildParams = (ViewGroup.MarginLayoutParams) mPlayBackLl.getLayoutParams();

                                        // newTop is the zoom layout's bottom edge and playTop is
                                        // the playback entry's top, taken as bottom-anchored. When
                                        // they overlap, the entry is hidden rather than moved.
                                        int newTop = mainParams.topMargin + mainParams.height + mDisplayFunctionControlTopRv.getHeight();
                                        int playTop = fragmentHeight - guildParams.bottomMargin - guildParams.height;

                                        if (newTop > playTop) {
                                            mPlayBackLl.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);

        // alwaysShow(true) makes the library show the page on every call instead of once per
        // label.
        mGuidanceController = NewbieGuide.with(this).addGuidePage(page)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Cleared here so a later confirm tap does not call remove on a finished
                        // guide.
                        mGuidanceController = null;
                    }
                })
                .setLabel("NEW_DIGITAL_ZOOM_GUIDE")
                .build();
        // The guide is always built but shown only while the fragment is visible.
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

}
