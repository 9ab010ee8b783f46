/*
 * Hosts the landscape playback panel. It has no presenter and no start-up work. It always answers
 * that it is playback, and one handler toggles the time bar.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DateTimeBarViewV3;

/**
 * Landscape playback controls of the older display screen: record thumbnails, the function bars
 * and the timeline, which the seek button shows and hides. X35EventControl4LandFragment is the
 * landscape playback control of the X35 screens.
 */
public class EventControl4LandFragment extends DisplayFragment {

    JARecyclerView mPlaybackRecordThumbnailLandRv;
    DateTimeBarViewV3 mDateTimeBar;
    ImageView mPlaybackTimeSeekLandIv;
    JARecyclerView mDisplayFunctionEventControlLandRv;
    JARecyclerView mDisplayFunctionEventControl2LandRv;
    FrameLayout mDisplayPlaybackTimeBarFl;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_event_ctrl_4_land_layout;
    }

    @Override
    protected void addPresenters() {
    }

    @Override
    protected void init() {
    }

    @Override
    public boolean isPlayback() {
        // Always true, so any code that asks treats this panel as playback.
        return true;
    }

    void onTimebarSeekerClicked(View v) {
        // Example: with the bar hidden or gone, show is true, the bar becomes visible and the
        // button is selected. A second tap hides the bar and clears the selection, so the button
        // state always matches the bar.
        boolean show = mDisplayPlaybackTimeBarFl.getVisibility() != View.VISIBLE;
        mDisplayPlaybackTimeBarFl.setVisibility(show ? View.VISIBLE : View.GONE);
        v.setSelected(show);
    }
}
