/*
 * Binds the landscape live-control layout to X35LensLinkageDeviceLiveControl4LandFragment. Views
 * found by id in source are cast and stored on the fragment. The back, playback, talk and hand-up
 * views get listeners that call the fragment's handlers, and the talk view carries both a click
 * and a touch listener. unbind reverses all of it once; calling it again throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LensLinkageDeviceLiveControl4LandFragment_ViewBinding implements Unbinder {
    private X35LensLinkageDeviceLiveControl4LandFragment target;

    /**
     * Views that received listeners, held so unbind can detach them after the fragment fields are
     * nulled.
     */
    private View titleBackClickView;
    private View playBackClickView;
    private View talkClickView;
    private View handUpClickView;

    /**
     * Lookups run in the order written; the first missing or mistyped view throws
     * IllegalStateException and leaves every later field unset.
     */
    public X35LensLinkageDeviceLiveControl4LandFragment_ViewBinding(final X35LensLinkageDeviceLiveControl4LandFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back_fl, "field 'mTitleBackFl' and method 'onBackClicked'");
        target.mTitleBackFl = Utils.castView(view, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
        titleBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
        target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
        target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_sensor_v, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
        view = Utils.findRequiredView(source, R.id.playback_iv, "field 'mPlayBackIv' and method 'onPlayBackClicked'");
        target.mPlayBackIv = Utils.castView(view, R.id.playback_iv, "field 'mPlayBackIv'", ImageView.class);
        playBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayBackClicked(p0);
            }
        });
        // The description names the field and both handler methods, so a failed lookup reports
        // everything that depends on this id.
        view = Utils.findRequiredView(source, R.id.talk_iv, "field 'mTalkIv', method 'onTalkClicked', and method 'onTouch'");
        target.mTalkIv = Utils.castView(view, R.id.talk_iv, "field 'mTalkIv'", ImageView.class);
        talkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTalkClicked(p0);
            }
        });
        // Touch events reach target.onTouch before the click listener. Under Android's rules, if
        // it returns true the view's own touch handling is skipped, so onTalkClicked fires only
        // when onTouch returns false for that tap's events.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv, "field 'mTalkWaveIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.talk_hand_up_iv, "field 'mTalkHandUpIv' and method 'onHandUpClicked'");
        target.mTalkHandUpIv = Utils.castView(view, R.id.talk_hand_up_iv, "field 'mTalkHandUpIv'", ImageView.class);
        handUpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHandUpClicked(p0);
            }
        });
        // The rule view trio here uses horizontal ids; the portrait binding fills fields of the
        // same names from vertical ids.
        target.ruleView = Utils.findRequiredViewAsType(source, R.id.horizontal_ruleView, "field 'ruleView'", RuleView.class);
        target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.horizontal_ruleView_text, "field 'mRuleViewText'", TextView.class);
        target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.ruleView_layout, "field 'mRuleViewLayout'", ConstraintLayout.class);
        // Bound as an untyped View, so any view class at this id is accepted.
        target.mBottomBg = Utils.findRequiredView(source, R.id.bottom_bg, "field 'mBottomBg'");
    }

    @Override
    public void unbind() {
        X35LensLinkageDeviceLiveControl4LandFragment target = this.target;
        // The local copy plus the early null make a second call throw rather than clear twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBackFl = null;
        target.mDisplayFunctionControlTopRv = null;
        target.mDisplayPTZControlSensor = null;
        target.mPlayBackIv = null;
        target.mTalkIv = null;
        target.mTalkWaveIv = null;
        target.mTalkHandUpIv = null;
        target.ruleView = null;
        target.mRuleViewText = null;
        target.mRuleViewLayout = null;
        target.mBottomBg = null;

        // Listener removal comes after the fields are nulled and uses the saved views, since the
        // fragment's fields are already gone.
        titleBackClickView.setOnClickListener(null);
        titleBackClickView = null;
        playBackClickView.setOnClickListener(null);
        playBackClickView = null;
        // The talk view alone registered a touch listener in this binding, so both of its
        // listeners must be removed to release the fragment.
        talkClickView.setOnClickListener(null);
        talkClickView.setOnTouchListener(null);
        talkClickView = null;
        handUpClickView.setOnClickListener(null);
        handUpClickView = null;
    }
}
