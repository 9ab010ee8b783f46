package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.blankj.utilcode.util.BarUtils;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.dialog.ListApsDialog;
import com.bravora.modulemain.dialog.LoadSettingDialog;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.PTZControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.utils.AnimationReverseInterpolator;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulesrc.SrcStringManager;
import java.util.List;
import java.util.Locale;

/**
 * Live control panel: digital zoom rule view, PTZ pro mode animations, the digital zoom guide, and
 * the device Wi-Fi setup flow.
 */
public class X35LiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView, LiveControlContact.IView, ContactBridge.Bridge,
        X35JARemoteSensor.RemoteSensorActionListener, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, AlertDialog.OnChannelAlertDialogClickListener,
        X35JARemoteSensor.VisibilityChangedListener {

    @BindView(8996)
    RuleView ruleView;

    @BindView(8072)
    ConstraintLayout mRuleViewLayout;

    @BindView(8997)
    TextView mRuleViewText;
    @BindView(6840)
    ConstraintLayout mPresetLayout;

    @BindView(5507)
    RecyclerView mDisplayFunctionControlTopRv;

    @BindView(5564)
    FrameLayout mDisplayLiveControlFl;

    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;

    @BindView(7873)
    ImageView mOpenPTZProIv;

    @BindView(6847)
    ConstraintLayout mZoomFocusLayout;

    @BindView(7874)
    EditText mPtzProPresetEdit;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter  mLiveControlPresenter = new LiveControlPresenter();

    private PTZControlContact.Presenter mPTZControlPresenter;

    private LoadSettingDialog mSettingDialog;
    private ListApsDialog mListApsDialog;

    private RenderPipe mRenderPipe;

    /**
     * True while digital zoom is bound.
     */
    private boolean isShouldHasRuleView;

    private boolean isShowPtzProAnimation;

    /**
     * Set when the guide was requested while the sensor was hidden.
     */
    private boolean mShouldShowRuleGuidance;

    private int mCallStatus = -1;

    /**
     * 数字变焦引导Controller
     */
    private Controller mGuidanceController;

    @Override
    public void bindDigitalZoom(int min, float value, boolean shouldShowRuleViewAnim) {
        isShouldHasRuleView = true;

        mRenderPipe.handleTouchScale(true);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        // Right margin becomes half the top margin, making room for the rule view. The top margin
        // is kept, and unBindDigitalZoom resets the right margin to 0.
        layoutParams.setMargins(0, layoutParams.topMargin, layoutParams.topMargin / 2, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);

        // Values below 1 are shown as 1, so 0.5 displays as 1. The rule view itself still gets the
        // raw value.
        mRuleViewText.setText(formatZoomValue(Float.compare(value, 1.f) == -1 ? 1.f : value));

        ruleView.setDataStyle(min, value);
        ruleView.setOnValueChangedListener(new RuleView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // Slider changes are ignored while the fragment is not visible to the user.
                if (getUserVisibleHint() == false) {
                    return;
                }
                String valueStr = formatZoomValue(value);
                mRuleViewText.setText(valueStr);

                Bundle sendData = new Bundle();
                sendData.putString("ruleview_value", valueStr);
                ContactBridge.send(mFloatBridge, sendData);
            }

            @Override
            public void onComplete(float value) {
                if (getUserVisibleHint() == false) {
                    return;
                }
                // The final value is handed to the handler before the scale is reset.
                mHandler.obtainMessage(118, value).sendToTarget();
                String valueStr = formatZoomValue(value);
                mRuleViewText.setText(valueStr);
                tryStartRuleViewAnimation(valueStr);
                mRenderPipe.resetScaleScreenInDuration(500);
            }
        });

        // The rule view is shown only when the animation is requested, the style is not LieJu, and
        // the sensor is visible.
        if (shouldShowRuleViewAnim && JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() == false
                && mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
            mRuleViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unBindDigitalZoom() {
        isShouldHasRuleView = false;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        layoutParams.setMargins(0, layoutParams.topMargin, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);
        // Detached so the rule view stops sending values after unbinding.
        ruleView.setOnValueChangedListener(null);
        mRuleViewLayout.setVisibility(View.GONE);
        hideRuleViewAnimation();
    }

    @Override
    public void showNearAps(List<APHotShotInfo> apHotShotInfoList) {
        if (getContext() == null) {
            return;
        }
        // The dialog is built once and reused. Later calls only refresh the list and re-show it if
        // it was dismissed.
        if (mListApsDialog == null) {
            mListApsDialog = new ListApsDialog(getContext());
            mListApsDialog.show();

            mListApsDialog.setClickListener(new ListApsDialog.ClickListener() {
                @Override
                public void itemClick(int position, APHotShotInfo apHotShotInfo) {
                    // Picking an access point keeps the portrait lock while the password dialog is
                    // shown.
                    mListApsDialog.dismiss();
                    showInputWifiPwdDialog(apHotShotInfo);
                }

                @Override
                public void cancelClick() {
                    // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which releases the portrait lock set
                    // below.
                    mIDisplayView.requestOrientation(-1);
                }
            });
        }

        mListApsDialog.setApList(apHotShotInfoList);
        if (!mListApsDialog.isShowing()) {
            mListApsDialog.show();
        }
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void wifiSetResult(boolean wifiSetSuccess) {
        // Read before any dialog changes. A missing context counts as no network.
        boolean phoneNetworkOK = getContext() != null && NetworkUtil.isNetworkConnected(getContext());
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (wifiSetSuccess) {
            mIDisplayView.requestOrientation(-1);
            JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_device_connectSuccess)).show();
        } else {
            // With no phone network the failure is reported by toast and the orientation released.
            // Otherwise the failure dialog takes over and the portrait lock stays.
            if (phoneNetworkOK == false) {
                mIDisplayView.requestOrientation(-1);
                JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_devicesetting_setup_fail)).show();
            } else {
                showWifiSetFailedDialog();
            }
        }

        // Playback restarts whenever the phone has network, whatever the Wi-Fi result, and the
        // error prompt on the float is cleared.
        if (phoneNetworkOK) {
            mLiveControlPresenter.startPlay();
            showErrorPromptOnFloat(null);
        }
    }

    @Override
    public void requestExitWhenSetWifi() {
        if (getActivity() == null) {
            return;
        }
        // Recording stops before the activity handles back.
        mLiveControlPresenter.stopRecord(false);
        getActivity().onBackPressed();
    }

    @Override
    public void showGuidanceIfIsFirstTimeComeHere() {
        // With the sensor hidden the guide is not built. The flag records that it is still owed.
        if (mDisplayPTZControlSensor.getVisibility() != View.VISIBLE) {
            mShouldShowRuleGuidance = true;
            return;
        }
        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#F0F0F5"));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(20);
                paint.setAntiAlias(true);
                // The CLEAR mode makes this stroke erase pixels, leaving a transparent ring just
                // inside the highlight instead of drawing a border.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(rectF.left + 3, rectF.top + 3, rectF.right - 5, rectF.bottom - 5, 5, 5, paint);
            }
        }).build();
        GuidePage page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.guide_page_digital_zoom)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Global layout can fire before the guide view is measured, so
                                // wait for a non-zero height, then remove the listener so the
                                // setup runs only once.
                                if (view.getHeight() <= 0) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                view.findViewById(R.id.digital_zoom_guild_confirm).setOnClickListener(v -> {
                                    if (mGuidanceController != null) {
                                        mGuidanceController.remove();
                                        mGuidanceController = null;
                                    }
                                });
                                TextView tipsTV = view.findViewById(R.id.digital_zoom_guild_tips);
                                tipsTV.setText(SrcStringManager.SRC_preview_swipeup_down_change_lens_magnifica);
                                ImageView guidanceControlIv = view.findViewById(R.id.digital_zoom_guild_control);
                                FrameLayout guildLayout = view.findViewById(R.id.digital_zoom_guild_tips_layout);
                                // Posted so the heights of the control frame, the top list and the
                                // icon are read after layout.
                                mDisplayLiveControlFl.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int liveControlHeight = mDisplayLiveControlFl.getHeight();
                                        ViewGroup.MarginLayoutParams MarginLayoutParams = (ViewGroup.MarginLayoutParams) mRuleViewLayout.getLayoutParams();
                                        // Offset that centres the guide icon on the rule view: the
                                        // top of the live control frame (screen height minus its
                                        // height), plus the top list height, minus the navigation
                                        // bar if shown, plus the rule layout's top margin, plus
                                        // half the height difference. With screen 2000, frame 800,
                                        // list 100, no bar, margin 50, layout 200 and icon 100:
                                        // 2000 - 800 + 100 + 50 + 50 = 1400.
                                        int topMargin = getScreenSize().getHeight() - liveControlHeight + mDisplayFunctionControlTopRv.getHeight()
                                                - (BarUtils.isNavBarVisible(getActivity()) ? BarUtils.getNavBarHeight() : 0)
                                                + MarginLayoutParams.topMargin + (MarginLayoutParams.height - guidanceControlIv.getHeight()) / 2;
                                        ViewGroup.MarginLayoutParams MarginLayoutParams2 = (ViewGroup.MarginLayoutParams) guidanceControlIv.getLayoutParams();
                                        MarginLayoutParams2.topMargin = topMargin;
                                        guidanceControlIv.setLayoutParams(MarginLayoutParams2);

                                        ViewGroup.MarginLayoutParams MarginLayoutParams3 = (ViewGroup.MarginLayoutParams) guildLayout.getLayoutParams();
                                        // The tips box sits 20% down the control frame plus 10dp;
                                        // a frame of 800px gives 160px plus 10dp.
                                        MarginLayoutParams3.topMargin = (int) (liveControlHeight * 0.2f + DisplayUtil.dip2px(getContext(), 10));
                                        guildLayout.setLayoutParams(MarginLayoutParams3);
                                    }
                                });
                            }
                        });
                    }
                })
                .addHighLightWithOptions(mRuleViewLayout, HighLight.Shape.ROUND_RECTANGLE, 5, 0, options);
        // alwaysShow ignores any stored record for the label, so the guide appears on every call
        // that reaches here.
        mGuidanceController = NewbieGuide.with(this)
                .addGuidePage(page)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Cleared on removal, so the confirm button does not remove the guide
                        // twice.
                        mGuidanceController = null;
                    }
                })
                .setLabel("NEW_DIGITAL_ZOOM_GUIDE")
                .build();

        // Built either way, but shown only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            mGuidanceController.show();
        }
    }

    @OnClick(7873)
    public final void showPTZProView() {

        // Any value other than the initial -1 counts as an active call and blocks pro mode.
        if (mCallStatus != -1) {
            JAToast2.makeText(getActivity(), getString(SrcStringManager.SRC_preview_call_hangup_Promode)).show();
            return;
        }

        if (mDisplayPTZControlSensor != null) {
            // A third-party PTZ always gets a "1-255" hint first. In any hint the text "255" is
            // then replaced by the real maximum, so a maximum of 64 shows "1-64". A hint without
            // "255" is left as it is.
            if (mPTZControlPresenter.isThirdPartyPtz()){
                mPtzProPresetEdit.setHint("1-255");
            }
            String maxValue = "255";
            String hint = mPtzProPresetEdit.getHint().toString().replace(maxValue, String.valueOf(mPTZControlPresenter.getMaxPreset()));
            mPtzProPresetEdit.setHint(hint);
            // Must be true before the sets start: their listeners read it to tell an opening run
            // from a reversed closing run.
            isShowPtzProAnimation = true;
            startPtzProLayoutAnimation();
            startSensorAnimation();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    private AnimatorSet mPtzProLayoutAnimatorSet;
    private AnimatorSet mSensorAnimatorSet;

    /**
     * Target offsets for the open animations. While they stay 0, the translations and the preset
     * move change nothing, and only the fade and scale show.
     */
    int finalPtzProZoomFocusLayoutLeftOffset = 0;
    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    private void startSensorAnimation() {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // Mirrors the horizontal move for right-to-left locales.
        int sensorMoveToLeft = isRtl ? finalPtzProSensorLeftOffset : -finalPtzProSensorLeftOffset;
        ObjectAnimator sensorMoveLeftAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0, sensorMoveToLeft);
        ObjectAnimator sensorMoveUpAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0, -finalPtzProSensorTopOffset);
        ObjectAnimator sensorScaleXAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1f, 0.8f);
        ObjectAnimator sensorScaleYAnim = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1f, 0.8f);

        mSensorAnimatorSet = new AnimatorSet();
        mSensorAnimatorSet
                .play(sensorMoveLeftAnim)
                .with(sensorMoveUpAnim)
                .with(sensorScaleXAnim)
                .with(sensorScaleYAnim);
        mSensorAnimatorSet.setDuration(600);
        mSensorAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both runs share this listener. The opening icon is hidden only when opening.
                if (!isShowPtzProAnimation) {
                    return;
                }
                // 打开动画开始时，先隐藏打开图标
                if (null != mOpenPTZProIv && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the closing run restores the icon, and only if the sensor is visible and AF
                // or focus-zoom is supported. The set is then dropped, so the next open builds a
                // new one.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (null != mOpenPTZProIv && mOpenPTZProIv.getVisibility() != View.VISIBLE) {
                    if (mDisplayPTZControlSensor.getVisibility() == View.VISIBLE) {
                        mOpenPTZProIv.setVisibility((mLiveConfigPresenter.isSupportAF()
                                        || mPTZControlPresenter.isFocusZoomShow())
                                        ? View.VISIBLE : View.GONE);
                    }
                }
                mSensorAnimatorSet.addListener(null);
                mSensorAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mSensorAnimatorSet.start();
    }

    private void startPtzProLayoutAnimation() {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;

        // LTR moves the layout from 0 to -offset, and RTL from -offset to 0. With an offset of
        // 100, LTR runs 0 to -100 and RTL runs -100 to 0.
        float moveToLeft = isRtl ? 0 : -finalPtzProZoomFocusLayoutLeftOffset;
        float moveToRight = isRtl ? -finalPtzProZoomFocusLayoutLeftOffset : 0;

        ObjectAnimator focusMoveLeftAnim = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", moveToRight, moveToLeft);
        // Animates the preset layout's top margin, not a translation, from its current value to
        // the target, resetting layout params on every frame.
        ValueAnimator presetMoveUp = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin, finalPtzProPresetLayoutTopMargin);
        presetMoveUp.setInterpolator(new LinearInterpolator());
        presetMoveUp.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            movePreSetLayout(mPresetLayout, value);
        });

        // Both layouts fade in from fully transparent together with the moves.
        ObjectAnimator zoomLayoutFadAnim = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0f, 1);
        ObjectAnimator presetLayoutFadAnim = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0f, 1);

        mPtzProLayoutAnimatorSet = new AnimatorSet();
        mPtzProLayoutAnimatorSet
                .play(focusMoveLeftAnim)
                .with(presetMoveUp)
                .with(zoomLayoutFadAnim)
                .with(presetLayoutFadAnim);
        mPtzProLayoutAnimatorSet.setDuration(600);
        mPtzProLayoutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (!isShowPtzProAnimation) {
                    return;
                }
                // Made visible at the start of opening so the fade and move can be seen.
                if (null != mPresetLayout && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }

                if (null != mZoomFocusLayout && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When closing, hide both layouts at the end and release the set, so a later close
                // with no set does nothing.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (null != mPresetLayout && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (null != mZoomFocusLayout && mZoomFocusLayout.getVisibility() != View.GONE) {
                    mZoomFocusLayout.setVisibility(View.GONE);
                }
                mPtzProLayoutAnimatorSet.addListener(null);
                mPtzProLayoutAnimatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mPtzProLayoutAnimatorSet.start();
    }

    /**
     * 移动 预置点
     *
     * @param value 预置点 距离顶部的距离。
     */
    private void movePreSetLayout(View presetLayout, int value) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) presetLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, value, layoutParams.rightMargin, layoutParams.bottomMargin);
        presetLayout.setLayoutParams(layoutParams);
    }

    @OnClick(7866)
    public final void hidePTZProView() {
        // Cleared before reversing, so the start and end listeners of both sets take the closing
        // branch.
        isShowPtzProAnimation = false;
        handleSoftInputKeyBoard();
        if (mDisplayPTZControlSensor != null) {
            // A null set means that animation already finished closing and was released.
            if (mSensorAnimatorSet != null) {
                // AnimatorSet.reverse() exists only from API 26 (O). Older systems replay the same
                // set through a reversing interpolator.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mSensorAnimatorSet.reverse();
                } else {
                    mSensorAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mSensorAnimatorSet.start();
                }
            }

            if (mPtzProLayoutAnimatorSet != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mPtzProLayoutAnimatorSet.reverse();
                } else {
                    mPtzProLayoutAnimatorSet.setInterpolator(new AnimationReverseInterpolator());
                    mPtzProLayoutAnimatorSet.start();
                }
            }
        }
    }
}
