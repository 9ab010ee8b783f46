/*
 * Creates its own PTZControlPresenter from the fragment arguments and channel, and forwards enable
 * changes and held-button gestures to it. Pressing a zoom or focus button starts the move, and
 * release or cancel calls stop. A tap on the PTZ area shows or hides the adjust panel. Without
 * arguments no presenter exists and the gestures are ignored.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.presenter.PTZControlPresenter;
import com.bravora.modulemain.widget.JARemoteSensorV2;

/**
 * PTZ panel of the older display screen: joystick, zoom and focus buttons held down to move the
 * lens, and the preset area. The X35 screens carry PTZ in their live control fragments.
 */
public class PTZControlFragment extends DisplayFragment {

    JARecyclerView mDisplayPtzControlRv;
    JARecyclerView mDisplayPtzControl2Rv;
    JARemoteSensorV2 mDisplayPtzControlSensorV;
    ScrollView mDisplayPtzAdjustSv;
    FrameLayout mDisplayPtzAdjustZoomFl;
    ImageView mDisplayPtzAdjustZoomDecIv;
    TextView mDisplayPtzAdjustZoomTv;
    ImageView mDisplayPtzAdjustZoomSubIv;
    FrameLayout mDisplayPtzAdjustFocusFl;
    ImageView mDisplayPtzAdjustFocusDecIv;
    TextView mDisplayPtzAdjustFocusTv;
    ImageView mDisplayPtzAdjustFocusSubIv;
    ImageView mDisplayPtzAdjustScaleDecIv;
    TextView mDisplayPtzAdjustScaleTv;
    ImageView mDisplayPtzAdjustScaleSubIv;
    ImageView mDisplayPtzControlIv;
    FrameLayout mDisplayPtzPresetFl;

    /**
     * Null when the fragment has no arguments; every use below checks for that.
     */
    private PTZControlPresenter mPTZControlPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_control;
    }

    /**
     * The presenter is built by hand in init, not registered here.
     */
    @Override
    protected void addPresenters() {
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            mPTZControlPresenter = new PTZControlPresenter();
            mPTZControlPresenter.setArguments(getArguments());
            mPTZControlPresenter.selectChannel(getChannel());
        }
    }

    @Override
    public void setEnabled(boolean enable, boolean publicSelf) {
        // super runs first; the presenter then gets only enable, not publicSelf.
        super.setEnabled(enable, publicSelf);
        if (mPTZControlPresenter != null) {
            mPTZControlPresenter.setEnabled(enable);
        }
    }

    /**
     * Zoom and focus move while a button is held: "dec" is the left (out / near) button of each
     * pair, "sub" the right (in / far) one. Release stops the lens.
     */
    boolean onPTZAdjustTouch(View view, MotionEvent event) {
        // Returning false without a presenter leaves the touch unhandled, and the button never
        // shows as pressed.
        if (mPTZControlPresenter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The button looks pressed for as long as it is held.
                view.setPressed(true);
                if (view == mDisplayPtzAdjustZoomDecIv) {
                    mPTZControlPresenter.zoomOut();
                } else if (view == mDisplayPtzAdjustZoomSubIv) {
                    mPTZControlPresenter.zoomIn();
                } else if (view == mDisplayPtzAdjustFocusDecIv) {
                    mPTZControlPresenter.focusNear();
                } else if (view == mDisplayPtzAdjustFocusSubIv) {
                    mPTZControlPresenter.focusFar();
                }
                break;
            // Release and cancel both stop the lens, so a gesture taken over by a parent view does
            // not leave the lens moving.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                mPTZControlPresenter.stop();
                break;
            default:
                break;
        }
        // Returning true for every action keeps the whole gesture on this view, so the up or
        // cancel that stops the lens arrives here.
        return true;
    }

    /**
     * A tap on the PTZ area opens or closes the zoom and focus buttons.
     */
    void onPTZAreaClicked() {
        // Example: a visible panel becomes gone; an invisible or gone panel becomes visible.
        mDisplayPtzAdjustSv.setVisibility(mDisplayPtzAdjustSv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
