/*
 * Splash placement for AdMob that adds a full-screen layout, hidden at first, to the host activity
 * and drives its skip label with a countdown timer. The context must be an Activity, because the
 * view is added and searched through it. A skip click and the timer's finish both lead to
 * tryToGoNextStep, and the mIsClickSkip flag keeps the finish path from firing after a skip. The
 * back and home keys are consumed while this placement is active.
 */
package com.dalvafen.modulelogin.ad.placement.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.ad.rule.AdMobSplashRule;
import com.bravora.modulesrc.SrcStringManager;

public class AdMobSplashAD extends BaseSplashAD {
    private static final String TAG = AdMobSplashAD.class.getName();
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";
    /**
     * This flag is set by the skip click or by the timer's finish, and onFinish checks it so only
     * one of them moves on.
     */
    private boolean mIsClickSkip;

    private View mView;

    /**
     * The timer may be null, so the skip handler checks it before cancelling.
     */
    private MyCountDown mCountDown;

    private TextView mSkipTv;

    public AdMobSplashAD(Context context, IADPlatform adPlatform) {
        super(context, adPlatform);
        mRule = new AdMobSplashRule(this);
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        super.onCreate(context, bundle);
        // Inflating with a null root means the layout's root parameters are ignored; the
        // match-parent parameters below are used instead.
        mView = LayoutInflater.from(context).inflate(R.layout.activity_admob, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mView.setVisibility(View.GONE);
        ((Activity) context).addContentView(mView, layoutParams);
        initView();
    }

    private void initView() {
        // The lookup goes through the activity, so it finds the button only after addContentView
        // has attached mView.
        mSkipTv = ((Activity) getContext()).findViewById(R.id.skip_tv);
        mSkipTv.setOnClickListener(v -> {
            if (mCountDown != null) {
                // Cancelling stops later ticks and the finish callback, so the label stops
                // updating after a skip.
                mCountDown.cancel();
            }
            mIsClickSkip = true;
            tryToGoNextStep();
        });
    }

    @Override
    public void load() {
        super.load();
        // Loading stops here when allowLoad rejects the request.
        if(!allowLoad()){
            return;
        }

    }

    @Override
    public void show() {
        super.show();
    }

    //BaseAD 生命周期
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back and home keys so they are handled here, and false for every
        // other key.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    public void onStop() {

    }
    //BaseAD 生命周期

    private class MyCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding shows the nearest whole second: 4600 ms shows 5 and 4400 ms shows 4.
            int second = Math.round(millisUntilFinished / 1000f);
            // The label is the localized skip text followed by a space and the seconds.
            mSkipTv.setText(String.format(getContext().getResources().getString(SrcStringManager.SRC_splash_skip) + " %d", second));
        }

        @Override
        public void onFinish() {
            // Moves on only if the skip button has not already done so.
            if (!mIsClickSkip) {
                mIsClickSkip = true;
                tryToGoNextStep();
            }
        }
    }
}
