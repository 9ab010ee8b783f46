/*
 * Binds the portrait live-control layout to X35LensLinkageDeviceLiveControlFragment: twenty-six
 * views are found by id in source, cast and stored on the fragment, and twelve views get listeners
 * that call its handlers. Eight react to debounced clicks. The four zoom and focus plus and minus
 * buttons get raw touch listeners, which deliver each down, move and up event instead of one
 * click. unbind nulls the fields and detaches all twelve listeners, and may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

/**
 * The target reference doubles as the bound flag: non-null from construction until the first
 * unbind.
 */
public class X35LensLinkageDeviceLiveControlFragment_ViewBinding implements Unbinder {
    private X35LensLinkageDeviceLiveControlFragment target;

    /**
     * Despite the shared naming, four of these views hold touch listeners rather than click
     * listeners; unbind removes whichever kind was set.
     */
    private View ptzProCloseClickView;
    private View ptzProOpenClickView;
    private View zoomAddClickView;
    private View zoomSubClickView;
    private View focusAddClickView;
    private View focusSubClickView;
    private View ptzShowClickView;
    private View ptzHideClickView;
    private View handUpClickView;
    private View playBackClickView;
    private View ptzDoClickView;
    private View ptzSetClickView;

    /**
     * Every lookup is required: a missing id or wrong view class makes ButterKnife's Utils throw
     * IllegalStateException carrying the quoted description, aborting construction with the
     * remaining fields unset.
     */
    public X35LensLinkageDeviceLiveControlFragment_ViewBinding(final X35LensLinkageDeviceLiveControlFragment target, View source) {
        this.target = target;

        View view;
        // Plain field bindings are read by the fragment but trigger nothing here.
        target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.display_live_control_fl, "field 'mDisplayLiveControlFl'", FrameLayout.class);
        target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
        target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_sensor_v, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
        target.mZoomFocusLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoom_focus, "field 'mZoomFocusLayout'", ConstraintLayout.class);
        target.mPresetLayout = Utils.findRequiredViewAsType(source, R.id.layout_preset, "field 'mPresetLayout'", ConstraintLayout.class);
        // Close and open each call a handler without arguments, so the fragment cannot tell which
        // view fired from the call alone; the separate methods carry that meaning.
        view = Utils.findRequiredView(source, R.id.ptz_pro_close, "field 'mClosePTZProBtn' and method 'hidePTZProView'");
        target.mClosePTZProBtn = Utils.castView(view, R.id.ptz_pro_close, "field 'mClosePTZProBtn'", Button.class);
        ptzProCloseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hidePTZProView();
            }
        });
        view = Utils.findRequiredView(source, R.id.ptz_pro_open, "field 'mOpenPTZProIv' and method 'showPTZProView'");
        target.mOpenPTZProIv = Utils.castView(view, R.id.ptz_pro_open, "field 'mOpenPTZProIv'", ImageView.class);
        ptzProOpenClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPTZProView();
            }
        });
        // All four zoom and focus buttons route to the same onPTZAdjustTouch, passing the touched
        // view so the fragment can tell which button it is by comparing it with the stored fields.
        view = Utils.findRequiredView(source, R.id.ptz_pro_zoom_add, "field 'mPtzProZoomAddBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProZoomAddBtn = Utils.castView(view, R.id.ptz_pro_zoom_add, "field 'mPtzProZoomAddBtn'", Button.class);
        zoomAddClickView = view;
        // A raw touch listener, not DebouncingOnClickListener, so no debouncing applies and every
        // event of a press reaches the fragment. The returned boolean decides, under Android's
        // rules, whether the button's own touch handling also runs.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onPTZAdjustTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ptz_pro_zoom_sub, "field 'mPtzProZoomSubBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProZoomSubBtn = Utils.castView(view, R.id.ptz_pro_zoom_sub, "field 'mPtzProZoomSubBtn'", Button.class);
        zoomSubClickView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onPTZAdjustTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ptz_pro_focus_add, "field 'mPtzProFocusAddBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProFocusAddBtn = Utils.castView(view, R.id.ptz_pro_focus_add, "field 'mPtzProFocusAddBtn'", Button.class);
        focusAddClickView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onPTZAdjustTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.ptz_pro_focus_sub, "field 'mPtzProFocusSubBtn' and method 'onPTZAdjustTouch'");
        target.mPtzProFocusSubBtn = Utils.castView(view, R.id.ptz_pro_focus_sub, "field 'mPtzProFocusSubBtn'", Button.class);
        focusSubClickView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onPTZAdjustTouch(p0, p1);
            }
        });
        // The preset edit box, focus info and titles are bound as plain fields with no listeners.
        target.mPtzProPresetEdit = Utils.findRequiredViewAsType(source, R.id.ptz_pro_preset_edit, "field 'mPtzProPresetEdit'", EditText.class);
        target.mLayoutFocusInfo = Utils.findRequiredViewAsType(source, R.id.layout_focus_info, "field 'mLayoutFocusInfo'", TextView.class);
        target.mLayoutPresetTitle = Utils.findRequiredViewAsType(source, R.id.layout_preset_title, "field 'mLayoutPresetTitle'", TextView.class);
        target.mDisplayFunctionControlBottomRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_bottom_rv, "field 'mDisplayFunctionControlBottomRv'", RecyclerView.class);
        target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.talk_tips_tv, "field 'mTalkTipsTv'", TextView.class);
        // Show and hide are separate views with separate handlers, each getting its own debounced
        // click listener.
        view = Utils.findRequiredView(source, R.id.show_ptz_iv, "field 'mPtzShowIv' and method 'onShowPTZClicked'");
        target.mPtzShowIv = Utils.castView(view, R.id.show_ptz_iv, "field 'mPtzShowIv'", ImageView.class);
        ptzShowClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowPTZClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hide_ptz_iv, "field 'mPtzHideIv' and method 'onHidePTZClicked'");
        target.mPtzHideIv = Utils.castView(view, R.id.hide_ptz_iv, "field 'mPtzHideIv'", ImageView.class);
        ptzHideClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHidePTZClicked(p0);
            }
        });
        // The hand-up control is a LinearLayout, so the whole row is the click target.
        view = Utils.findRequiredView(source, R.id.talk_hand_up_ll, "field 'mTalkHandUpLl' and method 'onHandUpClicked'");
        target.mTalkHandUpLl = Utils.castView(view, R.id.talk_hand_up_ll, "field 'mTalkHandUpLl'", LinearLayout.class);
        handUpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHandUpClicked(p0);
            }
        });
        // The clickable playback container is this LinearLayout; the image inside it is bound next
        // as a plain field and receives no listener.
        view = Utils.findRequiredView(source, R.id.display_playback_ll, "field 'mPlayBackLl' and method 'onPlayBackClicked'");
        target.mPlayBackLl = Utils.castView(view, R.id.display_playback_ll, "field 'mPlayBackLl'", LinearLayout.class);
        playBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayBackClicked(p0);
            }
        });
        target.mPlayBackIv = Utils.findRequiredViewAsType(source, R.id.display_playback_iv, "field 'mPlayBackIv'", ImageView.class);
        target.mLayoutCurtain = Utils.findRequiredView(source, R.id.play_live_control_curtain, "field 'mLayoutCurtain'");
        // Uses vertical rule view ids; the landscape binding fills fields of the same names from
        // horizontal ids.
        target.ruleView = Utils.findRequiredViewAsType(source, R.id.vertical_ruleView, "field 'ruleView'", RuleView.class);
        target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.vertical_ruleView_text, "field 'mRuleViewText'", TextView.class);
        target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.ruleView_layout, "field 'mRuleViewLayout'", ConstraintLayout.class);
        target.mCloudExpireContentTv = Utils.findRequiredViewAsType(source, R.id.cloud_expire_content_tv, "field 'mCloudExpireContentTv'", TextView.class);
        // The two preset buttons have no fragment field; only their click listeners are bound, and
        // each view is saved just so unbind can clear it.
        view = Utils.findRequiredView(source, R.id.btn_pzt_do, "method 'onClickPtzProFastSetCall'");
        ptzDoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both preset handlers take no arguments, so the clicked view is not passed on.
                target.onClickPtzProFastSetCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pzt_set, "method 'onClickPtzProPresetFastSetting'");
        ptzSetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPtzProPresetFastSetting();
            }
        });
    }

    @Override
    public void unbind() {
        X35LensLinkageDeviceLiveControlFragment target = this.target;
        // Copying target and nulling the field first makes a second unbind throw instead of
        // nulling already-cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment holds no views from the discarded hierarchy; any
        // later read of these fields gets null.
        target.mDisplayLiveControlFl = null;
        target.mDisplayFunctionControlTopRv = null;
        target.mDisplayPTZControlSensor = null;
        target.mZoomFocusLayout = null;
        target.mPresetLayout = null;
        target.mClosePTZProBtn = null;
        target.mOpenPTZProIv = null;
        target.mPtzProZoomAddBtn = null;
        target.mPtzProZoomSubBtn = null;
        target.mPtzProFocusAddBtn = null;
        target.mPtzProFocusSubBtn = null;
        target.mPtzProPresetEdit = null;
        target.mLayoutFocusInfo = null;
        target.mLayoutPresetTitle = null;
        target.mDisplayFunctionControlBottomRv = null;
        target.mTalkTipsTv = null;
        target.mPtzShowIv = null;
        target.mPtzHideIv = null;
        target.mTalkHandUpLl = null;
        target.mPlayBackLl = null;
        target.mPlayBackIv = null;
        target.mLayoutCurtain = null;
        target.ruleView = null;
        target.mRuleViewText = null;
        target.mRuleViewLayout = null;
        target.mCloudExpireContentTv = null;

        // Each saved view is non-null here because any failed lookup would have thrown in the
        // constructor. Removing listeners drops the anonymous classes that capture the fragment.
        ptzProCloseClickView.setOnClickListener(null);
        ptzProCloseClickView = null;
        ptzProOpenClickView.setOnClickListener(null);
        ptzProOpenClickView = null;
        // Zoom and focus buttons only ever had touch listeners, so these four clear the touch
        // listener rather than the click listener.
        zoomAddClickView.setOnTouchListener(null);
        zoomAddClickView = null;
        zoomSubClickView.setOnTouchListener(null);
        zoomSubClickView = null;
        focusAddClickView.setOnTouchListener(null);
        focusAddClickView = null;
        focusSubClickView.setOnTouchListener(null);
        focusSubClickView = null;
        ptzShowClickView.setOnClickListener(null);
        ptzShowClickView = null;
        ptzHideClickView.setOnClickListener(null);
        ptzHideClickView = null;
        handUpClickView.setOnClickListener(null);
        handUpClickView = null;
        playBackClickView.setOnClickListener(null);
        playBackClickView = null;
        ptzDoClickView.setOnClickListener(null);
        ptzDoClickView = null;
        ptzSetClickView.setOnClickListener(null);
        ptzSetClickView = null;
    }
}
