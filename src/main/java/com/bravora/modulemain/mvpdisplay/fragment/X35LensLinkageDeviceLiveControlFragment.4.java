package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.LiveControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35LiveConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.utils.AnimationReverseInterpolator;
import com.bravora.modulemain.widget.X35JARemoteSensor;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Live control screen for lens-linkage devices. It slides in the PTZ pro panel (zoom/focus and
 * preset blocks) while shrinking the PTZ sensor, and builds the top and bottom function lists.
 */
public class X35LensLinkageDeviceLiveControlFragment extends X35DisplayFragment implements X35LiveConfigContact.IView,
        LiveControlContact.IView, ContactBridge.Bridge,
        X35LensLinkageSensor.RemoteSensorActionListener,
        X35JARemoteSensor.RemoteSensorActionListener,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TimeoutManager.TimeoutCallback {

    //===================== PTZ PRO =======================

    @BindView(8287)
    ImageView mPtzShowIv;
    @BindView(6189)
    ImageView mPtzHideIv;
    @BindView(6840)
    ConstraintLayout mPresetLayout;
    @BindView(6847)
    ConstraintLayout mZoomFocusLayout;
    @BindView(8072)
    ConstraintLayout mRuleViewLayout;
    @BindView(5630)
    X35JARemoteSensor mDisplayPTZControlSensor;

    private AnimatorSet mSensorAnimatorSet;
    private AnimatorSet mPtzProLayoutAnimatorSet;
    /**
     * Direction of the current PTZ pro animation. Hiding replays the same AnimatorSets backwards,
     * so the start and end listeners run in both directions and use this flag to tell them apart.
     */
    private boolean isShowPtzProAnimation;
    @BindView(7873)
    ImageView mOpenPTZProIv;

    private boolean shouldShowPlayBackFunction;
    private boolean shouldShowPtzHideFunction;

    @BindView(4892)
    TextView mCloudExpireContentTv;
    @BindView(5499)
    RecyclerView mDisplayFunctionControlBottomRv;
    @BindView(5580)
    LinearLayout mPlayBackLl;

    private DisplayFunctionRecyclerAdapter mTopFunctionAdapter;
    private DisplayFunctionRecyclerAdapter mBottomFunctionAdapter;
    protected final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>();
    private final List<FunctionViewInfo> mBottomFunctionList = new ArrayList<>();
    /**
     * Only -1 lets the PTZ pro panel open; any other value shows the hang-up prompt instead.
     */
    private int mCallStatus = -1;

    @OnClick(7873)
    public final void showPTZProView() {
        if (mCallStatus != -1) {
            JAToast2.makeText(getActivity(), getString(SrcStringManager.SRC_preview_call_hangup_Promode)).show();
            return;
        }
        if (mDisplayPTZControlSensor != null) {
            // Set before starting so the onAnimationStart callbacks take the "show" branch.
            isShowPtzProAnimation = true;
            startPtzProLayoutAnimation();
            startSensorAnimation();
            VibrateUtils.getInstance().shortVibrate();
        }
    }

    private void startSensorAnimation() {
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // RTL mirrors the horizontal move. For example, a containerWidth of 1080 gives an offset
        // of 270 px, leftward in LTR and rightward in RTL. Until setPtzProLayout runs, all offsets
        // are 0 and the sensor only scales.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationX", 0f, isRtl ? finalPtzProSensorLeftOffset : -finalPtzProSensorLeftOffset);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "translationY", 0f, -finalPtzProSensorTopOffset);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleX", 1.f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mDisplayPTZControlSensor, "scaleY", 1.f, 0.8f);

        mSensorAnimatorSet = new AnimatorSet();
        mSensorAnimatorSet.play(translationX).with(translationY).with(scaleX).with(scaleY);
        // Both sets use the same 600 ms so the sensor and the panels finish together.
        mSensorAnimatorSet.setDuration(500 + 100);
        mSensorAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Only the show pass hides the open, playback and hide buttons. In the reverse
                // pass these stay as they are.
                if (!isShowPtzProAnimation) {
                    return;
                }

                if (mOpenPTZProIv != null && mOpenPTZProIv.getVisibility() != View.GONE) {
                    mOpenPTZProIv.setVisibility(View.GONE);
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.VISIBLE) {
                    mPlayBackLl.setVisibility(View.GONE);
                }
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() != View.GONE) {
                    mPtzHideIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After showing, the set is kept so hidePTZProView can reverse it. It is dropped
                // only after a hide, so the next show builds a fresh set.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (mPlayBackLl != null && mPlayBackLl.getVisibility() == View.GONE) {
                    if (shouldShowPlayBackFunction) {
                    }
                }
                // The hide icon comes back only when the show icon is also gone and the hide
                // function is enabled.
                if (mPtzHideIv != null && mPtzHideIv.getVisibility() == View.GONE && mPtzShowIv.getVisibility() == View.GONE) {
                    if (shouldShowPtzHideFunction) {
                        mPtzHideIv.setVisibility(View.VISIBLE);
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
        // In LTR the zoom/focus block slides in from -offset to 0. In RTL it runs from 0 to
        // -offset.
        float starX = -finalPtzProZoomFocusLayoutLeftOffset;
        float endX = 0;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            starX = 0;
            endX = -finalPtzProZoomFocusLayoutLeftOffset;
        }
        ObjectAnimator moveX = ObjectAnimator.ofFloat(mZoomFocusLayout, "translationX", starX, endX);
        // The top margin is not an animatable property, so a ValueAnimator drives it from the
        // current margin to the target, and each frame re-applies the layout params.
        ValueAnimator moveY = ValueAnimator.ofInt(((ViewGroup.MarginLayoutParams) mPresetLayout.getLayoutParams()).topMargin, finalPtzProPresetLayoutTopMargin);
        TimeInterpolator timeInterpolator = new LinearInterpolator();
        moveY.setInterpolator(timeInterpolator);
        moveY.addUpdateListener(animation -> {
            int currentETmp = (int) animation.getAnimatedValue();
            movePreSetLayout(mPresetLayout, currentETmp);
        });
        ObjectAnimator zoomFocusLayoutAlpha = ObjectAnimator.ofFloat(mZoomFocusLayout, "alpha", 0f, 1f);
        ObjectAnimator presetLayoutAlpha = ObjectAnimator.ofFloat(mPresetLayout, "alpha", 0f, 1f);

        mPtzProLayoutAnimatorSet = new AnimatorSet();
        mPtzProLayoutAnimatorSet.play(moveX).with(moveY).with(zoomFocusLayoutAlpha).with(presetLayoutAlpha);
        mPtzProLayoutAnimatorSet.setDuration(500 + 100);
        mPtzProLayoutAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panels must be VISIBLE before their alpha fades in from 0.
                if (!isShowPtzProAnimation) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.VISIBLE) {
                    mPresetLayout.setVisibility(View.VISIBLE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.VISIBLE) {
                    mZoomFocusLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the reverse fade-out, the panels are set to GONE so they take no space or
                // touches.
                if (isShowPtzProAnimation) {
                    return;
                }
                if (mPresetLayout != null && mPresetLayout.getVisibility() != View.GONE) {
                    mPresetLayout.setVisibility(View.GONE);
                }
                if (mZoomFocusLayout != null && mZoomFocusLayout.getVisibility() != View.GONE) {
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
     * Replaces only the top margin and keeps the other three.
     */
    private void movePreSetLayout(View view, int currentETmp) {
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, currentETmp,
                marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * The flag is cleared first so the reversed sets take the "hide" branches. A null set means
     * that part was never shown or is already hidden, and it is skipped.
     */
    @OnClick(7866)
    public final void hidePTZProView() {
        isShowPtzProAnimation = false;
        handleSoftInputKeyBoard();
        if (mDisplayPTZControlSensor != null) {
            if (mSensorAnimatorSet != null) {
                // AnimatorSet.reverse() exists only from API 26. Older versions replay the set
                // forward through a reversing interpolator.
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

    //============================================================

    int finalPtzProZoomFocusLayoutLeftOffset = 0;
    int finalPtzProSensorTopOffset = 0;
    int finalPtzProPresetLayoutTopMargin = 0;
    int finalPtzProSensorLeftOffset = 0;

    private final X35LiveConfigContact.Presenter mLiveConfigPresenter = new X35LiveConfigPresenter();
    private final LiveControlContact.Presenter mLiveControlPresenter = new LiveControlPresenter();

    /**
     * Places the square sensor at marginTop. A size of 0 hides the sensor; otherwise the linkage
     * sensor is hidden, so only one of the two shows.
     */
    private void setPtzControlSensorLayout(int lensLayoutSize, int marginTop) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayPTZControlSensor.getLayoutParams();
        layoutParams.width = lensLayoutSize;
        layoutParams.height = lensLayoutSize;
        layoutParams.setMargins(0, marginTop, 0, 0);
        mDisplayPTZControlSensor.setLayoutParams(layoutParams);
        if (lensLayoutSize == 0) {
            mDisplayPTZControlSensor.setVisibility(View.GONE);
        } else {
            getLinkageSensor().setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams) mPtzHideIv.getLayoutParams();
        // The hide icon sits directly below the sensor.
        layoutParamsHide.setMargins(0, marginTop + lensLayoutSize, 0, 0);
        mPtzHideIv.setLayoutParams(layoutParamsHide);

        FrameLayout.LayoutParams layoutParamsOpen = (FrameLayout.LayoutParams) mOpenPTZProIv.getLayoutParams();
        // For example, size 600 with marginTop 100 gives a 180 px open icon, 270 px from the left
        // and 105 px from the top.
        layoutParamsOpen.width = layoutParamsOpen.height = (int) (lensLayoutSize * 0.30f);
        layoutParamsOpen.setMargins((int) (lensLayoutSize * 0.45f), (int) (marginTop * 1.05f), 0, 0);
        mOpenPTZProIv.setLayoutParams(layoutParamsOpen);

        FrameLayout.LayoutParams layoutParamsRule = (FrameLayout.LayoutParams) mRuleViewLayout.getLayoutParams();
        // The width never drops below 175 px. For example, size 400 gives 120, which is raised to
        // 175.
        layoutParamsRule.width = Math.max((int) (lensLayoutSize * 0.3), 175);
        layoutParamsRule.height = (int) (lensLayoutSize * 0.85f);
        // The 7.5% top inset plus the 85% height centres the rule view on the sensor. With size
        // 600 that is 45 + 510 + 45.
        layoutParamsRule.setMargins(0, marginTop + (int) (lensLayoutSize * 0.075f), DisplayUtil.sp2px(getContext(), 10), 0);
        mRuleViewLayout.setLayoutParams(layoutParamsRule);
    }

    /**
     * Sizes the zoom/focus block at 75% × 77% of the lens size (600 gives 450 × 462) and computes
     * the offsets that the show animation uses.
     */
    private void setPtzProLayout(int containerWidth, int lensLayoutSize, int marginTop) {
        int presetWidth = (int) (lensLayoutSize * 0.75f);
        int presetHeight = (int) (lensLayoutSize * 0.77f);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mZoomFocusLayout.getLayoutParams();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            // LTR uses a left margin equal to containerWidth. RTL uses END gravity instead.
            marginLayoutParams.setMargins((int) (containerWidth * 1.f),
                    marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin);
        } else {
            FrameLayout.LayoutParams marginLayoutParamsTmp = (FrameLayout.LayoutParams) marginLayoutParams;
            marginLayoutParamsTmp.gravity = Gravity.END;
        }
        marginLayoutParams.height = presetHeight;
        marginLayoutParams.width = presetWidth;
        mZoomFocusLayout.setLayoutParams(marginLayoutParams);

        // The block's width plus its top margin, used as a gap. For example, 450 + 20 gives 470.
        finalPtzProZoomFocusLayoutLeftOffset = presetWidth + marginLayoutParams.topMargin;
        finalPtzProSensorLeftOffset = (int) (containerWidth * 0.25f);
        // Lifts the sensor centre (lensLayoutSize/2 + marginTop) to the middle of the zoom/focus
        // block. With size 600, marginTop 100, presetHeight 462 and topMargin 20: 300 + 100 - (231
        // + 40) = 129.
        finalPtzProSensorTopOffset = (lensLayoutSize / 2) + marginTop - (presetHeight / 2 + marginLayoutParams.topMargin * 2);
        // Puts the preset block below the zoom/focus block. With the example above: 462 + 40 =
        // 502.
        finalPtzProPresetLayoutTopMargin = presetHeight + marginLayoutParams.topMargin * 2;
    }

    private void updateCloudExpireTextStart() {
        // Posted so it runs after layout, when the first item's icon has a position.
        mDisplayFunctionControlBottomRv.post(() -> {
            View view2 = mDisplayFunctionControlBottomRv.getChildAt(0);
            ImageView imageView = view2.findViewById(R.id.item_func_iv);

            FrameLayout.LayoutParams layoutParamsHide = (FrameLayout.LayoutParams) mCloudExpireContentTv.getLayoutParams();
            // The text starts 5 dp before the right edge of the first item's icon.
            layoutParamsHide.setMarginStart(imageView.getRight() - (int) DisplayUtil.dip2px(getActivity(), 5));
            mCloudExpireContentTv.setLayoutParams(layoutParamsHide);
        });
    }

    /**
     * Top list order is sound (27), 24, 30, 109. The bottom list holds the cloud item first when
     * supported, followed by 112 and 118.
     */
    private void initAdapter() {

        int containerWidth = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo tmpV = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mLiveControlPresenter.isEnableLiveSound());

            // Sound state is pushed into both 27 and 28 so both items match the live sound
            // setting.
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(tmpV);

        mTopFunctionList.add(mViewHelper.getFunctionView(24));
        mTopFunctionList.add(mViewHelper.getFunctionView(30));
        mTopFunctionList.add(mViewHelper.getFunctionView(109));

        if (mLiveConfigPresenter.isSupportCloud()) {
            tmpV = mViewHelper.getFunctionView(90);
            // Inserted at index 0 so the cloud item leads the bottom row.
            mBottomFunctionList.add(0, tmpV);

            // 4G devices show a recharge label here. Other devices leave it to the presenter
            // whether the expiry text appears.
            if (mLiveConfigPresenter.isDeviceContain4GAbility()) {
                tmpV.setImageResId(R.mipmap.recharge_icon_live);
                tmpV.setContentResId(SrcStringManager.SRC_devicelist_recharge);
                tmpV.setContentColorResId(R.color.src_text_c2);
            } else {
                mLiveConfigPresenter.shouldShowCloudExpireContentTxt();
            }
        }
        tmpV = mViewHelper.getFunctionView(112);
        tmpV.setPosition(1);
        mBottomFunctionList.add(tmpV);
        tmpV = mViewHelper.getFunctionView(118);
        tmpV.setPosition(5);
        mBottomFunctionList.add(tmpV);

        mTopFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mTopFunctionAdapter.setViewType(5);
        mTopFunctionAdapter.setSameMarginLayout(2, containerWidth);
        mTopFunctionAdapter.setFunctionViewStateListener(this);
        mTopFunctionAdapter.setData(mTopFunctionList);


        mBottomFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mBottomFunctionAdapter.setViewType(5);
        mBottomFunctionAdapter.setAutoLayout(1, containerWidth);
        mBottomFunctionAdapter.setFunctionViewStateListener(this);
        mBottomFunctionAdapter.setData(mBottomFunctionList);

    }
}
