/*
 * Wires views from an inflated event-control layout into the fields of
 * X35LensLinkageDeviceEventControlFragment and sends four views' clicks to its handler methods.
 * The constructor finds each view by resource id in source, casts it to the field's type and
 * stores it on the target. For clickable views it also keeps the view in a private field so unbind
 * can detach the listener later. Construction needs the layout already inflated, and unbind may
 * run once afterward; a second call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.X35DateTimeBarView;

/**
 * Holds the fragment and the clickable views between construction and unbind; nulling the fragment
 * reference is what marks this binding as spent.
 */
public class X35LensLinkageDeviceEventControlFragment_ViewBinding implements Unbinder {
    private X35LensLinkageDeviceEventControlFragment target;

    /**
     * Kept only so unbind can remove the listener; the fragment's own field for the same view is
     * cleared separately.
     */
    private View playbackAllClickView;
    private View calendarClickView;
    private View contentClickView;
    private View liveLlClickView;

    /**
     * Every lookup is required: if source lacks an id or the view has another class, ButterKnife's
     * Utils throws IllegalStateException whose message includes the quoted description. A layout
     * edit that drops or retypes a view therefore fails here, not later as a null field.
     */
    public X35LensLinkageDeviceEventControlFragment_ViewBinding(final X35LensLinkageDeviceEventControlFragment target, View source) {
        this.target = target;

        target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
        target.mPlaybackFunctionLl = Utils.findRequiredViewAsType(source, R.id.playback_function_ll, "field 'mPlaybackFunctionLl'", LinearLayout.class);
        target.mDateRv = Utils.findRequiredViewAsType(source, R.id.playback_date_rv, "field 'mDateRv'", JARecyclerView.class);
        target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.playback_time_dtv, "field 'mDateTimeBar'", X35DateTimeBarView.class);
        // Bound as a plain View with no cast, so any view class at this id is accepted.
        target.mSearchLoadingV = Utils.findRequiredView(source, R.id.playback_search_loading_v, "field 'mSearchLoadingV'");
        target.mScaleImgLeftIv = Utils.findRequiredViewAsType(source, R.id.scale_img_left_iv, "field 'mScaleImgLeftIv'", ImageView.class);
        target.mScaleImgRightIv = Utils.findRequiredViewAsType(source, R.id.scale_img_right_iv, "field 'mScaleImgRightIv'", ImageView.class);
        target.mEventType1Tv = Utils.findRequiredViewAsType(source, R.id.playback_event_type1_tv, "field 'mEventType1Tv'", TextView.class);
        target.mHumanoidLayout = Utils.findRequiredViewAsType(source, R.id.humanoid_layout, "field 'mHumanoidLayout'", LinearLayout.class);
        target.mEventType2Tv = Utils.findRequiredViewAsType(source, R.id.playback_event_type2_tv, "field 'mEventType2Tv'", TextView.class);
        View view;
        // One lookup serves both the field and the click: the view is fetched untyped, cast for
        // the field, and the untyped reference gets the listener.
        view = Utils.findRequiredView(source, R.id.display_live_ll, "field 'mLiveLl' and method 'onLiveClicked'");
        target.mLiveLl = Utils.castView(view, R.id.display_live_ll, "field 'mLiveLl'", LinearLayout.class);
        liveLlClickView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap on the live
        // control reaches onLiveClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLiveClicked(p0);
            }
        });
        target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.display_live_tv, "field 'mLiveTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.playback_total_tv, "field 'mPlaybackAllTv' and method 'onAllRecClicked'");
        target.mPlaybackAllTv = Utils.castView(view, R.id.playback_total_tv, "field 'mPlaybackAllTv'", TextView.class);
        playbackAllClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllRecClicked(p0);
            }
        });
        target.mFreeCloudLl = Utils.findRequiredViewAsType(source, R.id.free_cloud_ll, "field 'mFreeCloudLl'", LinearLayout.class);
        target.mDownTimeTv = Utils.findRequiredViewAsType(source, R.id.down_time_tv, "field 'mDownTimeTv'", TextView.class);
        target.mPackageContentTv = Utils.findRequiredViewAsType(source, R.id.package_content_tv, "field 'mPackageContentTv'", TextView.class);
        // The calendar icon and the content area have no fragment field; only their listeners are
        // bound, and each view is remembered just for unbind.
        view = Utils.findRequiredView(source, R.id.playback_calendar_iv, "method 'onDateClicked'");
        calendarClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDateClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.playback_content_fl, "method 'onPlayBackContentClicked'");
        contentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other three handlers, this one is not given the clicked view.
                target.onPlayBackContentClicked();
            }
        });
    }

    @Override
    public void unbind() {
        X35LensLinkageDeviceEventControlFragment target = this.target;
        // Reading target into a local and nulling the field before any clearing means a repeat
        // call finds null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment no longer holds views from the discarded hierarchy;
        // fragment code that reads these fields after unbind gets null.
        target.mDisplayFunctionControlRv = null;
        target.mPlaybackFunctionLl = null;
        target.mDateRv = null;
        target.mDateTimeBar = null;
        target.mSearchLoadingV = null;
        target.mScaleImgLeftIv = null;
        target.mScaleImgRightIv = null;
        target.mEventType1Tv = null;
        target.mHumanoidLayout = null;
        target.mEventType2Tv = null;
        target.mLiveLl = null;
        target.mLiveTv = null;
        target.mPlaybackAllTv = null;
        target.mFreeCloudLl = null;
        target.mDownTimeTv = null;
        target.mPackageContentTv = null;

        // Removing listeners drops the anonymous classes that capture the fragment, so the views
        // stop referencing it. Each saved view is non-null here, because a failed lookup would
        // have thrown in the constructor.
        liveLlClickView.setOnClickListener(null);
        liveLlClickView = null;
        playbackAllClickView.setOnClickListener(null);
        playbackAllClickView = null;
        calendarClickView.setOnClickListener(null);
        calendarClickView = null;
        contentClickView.setOnClickListener(null);
        contentClickView = null;
    }
}
