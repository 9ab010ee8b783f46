/*
 * Holds the float layer's views and keeps all of its state in their visibility. The play-button
 * queries read the button's visibility directly. The click handlers only hide panels, stop the
 * cruise or flip the activity's orientation.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;

/**
 * Float layer of the older display screen: voice, record, page, signal, network and battery
 * states over the picture, the play and full-screen buttons, the cruise mark and the "go on
 * playing from" and weak-network prompts. X35DisplayFloatFragment is the float layer of the X35
 * screens.
 */
public class DisplayFloatFragment extends DisplayFragment {

    /**
     * The handlers below use these fields without null checks, so the fields must hold views
     * before any handler runs.
     */
    ImageView mDisplayFloatVoiceStatusIv;
    TextView mDisplayFloatVoiceStatusTv;
    LinearLayout mDisplayFloatVoiceStatusLl;
    View mDisplayFloatRecordStatusV;
    TextView mDisplayFloatRecordStatusTv;
    LinearLayout mDisplayFloatRecordStatusLl;
    TextView mDisplayFloatPageTv;
    LinearLayout mDisplayFloatPageLl;
    ImageView mDisplayFloatSignalCancelIv;
    LinearLayout mDisplayFloatSignalLl;
    TextView mDisplayFloatNetworkTv;
    LinearLayout mDisplayFloatNetworkLl;
    TextView mDisplayFloatNetworkFlowTv;
    LinearLayout mDisplayFloatNetworkFlowLl;
    ImageView mDisplayFloatCruiseIv;
    ImageView mDisplayFloatFullScreenIv;
    ImageView mDisplayFloatPlayIv;
    ImageView mDisplayFloatFastRePlayIv;
    ImageView mDisplayFloatVerticalFastRePlayIv;
    LinearLayout mDisplayFloatBatteryLl;
    BatteryView mDisplayFloatBatteryBv;
    TextView mDisplayFloatBatteryTv;
    FrameLayout mDisplayFloatFl;
    FrameLayout mFloatContainerFl;
    LinearLayout mDisplayWeakNetworkLl;
    TextView mWeekNetworkTipTv;
    TextView mDisplayFloatSceenZoomTV;
    RelativeLayout mLastPlayBacktoTipsRl;
    TextView mLastPlayBacktoTv;
    TextView mGoOnPlayTv;
    ImageView mCancleIv;
    LinearLayout mDisplayFloatSignalNumberLl;
    ImageView mDisplayFloatSignalNumberIv;
    TextView mDisplayFloatSignalNumberTv;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_display_float;
    }

    /**
     * No presenter is attached; the layer keeps no state beyond view visibility.
     */
    @Override
    protected void addPresenters() {
    }

    /**
     * Nothing is set up at start; every handler acts on the views directly.
     */
    @Override
    protected void init() {
    }

    /**
     * The cruise mark shows while the picture cruises; a tap on it ends the cruise.
     */
    void onCruiseClicked() {
        // The mark is hidden before onCruiseStop runs, so it is gone whatever that call does.
        mDisplayFloatCruiseIv.setVisibility(View.GONE);
        onCruiseStop();
    }

    void onFullScreenClicked() {
        // A fragment with no activity has nothing to rotate, so the tap does nothing.
        if (getActivity() == null) {
            return;
        }
        // Example: in landscape isLandscapeDisplay is true and portrait is requested; in portrait,
        // landscape is requested. Each tap flips the orientation.
        getActivity().setRequestedOrientation(isLandscapeDisplay()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void onPlayClicked(View v) {
        // The tap only hides the button; nothing is started here.
        hidePlayButton();
    }

    @Override
    public void showPlayButton() {
        mDisplayFloatPlayIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayButton() {
        mDisplayFloatPlayIv.setVisibility(View.GONE);
    }

    @Override
    public boolean isPlayButtonShowing() {
        // The button's visibility is the only record of its state, so showPlayButton and
        // hidePlayButton decide this answer.
        return mDisplayFloatPlayIv.getVisibility() == View.VISIBLE;
    }

    void onGoonPlayClicked() {
        // Going on with playback and cancelling both only hide the tip at this level.
        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
    }

    void onCancleClicked() {
        mLastPlayBacktoTipsRl.setVisibility(View.GONE);
    }

    void onClickedCancelPrompt() {
        // Hides the weak-network prompt and changes nothing else.
        mDisplayWeakNetworkLl.setVisibility(View.GONE);
    }
}
