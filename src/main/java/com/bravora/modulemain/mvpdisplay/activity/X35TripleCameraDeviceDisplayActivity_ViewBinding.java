/*
 * Binds the views of a triple-camera display layout to fields of
 * X35TripleCameraDeviceDisplayActivity and connects five clickable views to its handler methods,
 * then undoes both on unbind. The constructor looks up each view by resource ID under a source
 * view, which defaults to the window's decor view, and casts it to the field's declared type. Each
 * view that gets a click listener is also kept in a field of this object, so unbind can remove the
 * listener later. unbind works only once: it clears the stored target first, so a second call
 * throws.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.LensLinkageLoadingView;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.bravora.modulemain.widget.ZoomBar;

/**
 * Holds the activity and the clickable views from construction until unbind, so the owner can
 * release the bindings through the Unbinder interface.
 */
public class X35TripleCameraDeviceDisplayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to mark the bindings as
     * already cleared.
     */
    private X35TripleCameraDeviceDisplayActivity target;

    /**
     * The five view fields keep each view that got a listener, so unbind can still reach them
     * after it nulls the activity's fields; view7f0b0740 has no matching activity field at all.
     */
    private View view7f0b073c;
    private View view7f0b0742;
    private View view7f0b0743;
    private View view7f0b0741;
    private View view7f0b0740;

    /**
     * Searches the activity's decor view, so the activity's content view must already be set when
     * this runs, or the required lookups throw.
     */
    public X35TripleCameraDeviceDisplayActivity_ViewBinding(X35TripleCameraDeviceDisplayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup uses a required helper: a missing ID or a wrong view type throws instead of
     * leaving a field null, and the quoted string names the field or method for that error
     * message.
     */
    public X35TripleCameraDeviceDisplayActivity_ViewBinding(final X35TripleCameraDeviceDisplayActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once, cast into the activity field,
        // saved in this object, and then given a listener.
        View view;
        target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mTitleFlowTv = Utils.findRequiredViewAsType(source, R.id.title_flow_tv, "field 'mTitleFlowTv'", TextView.class);
        // Lookup and cast are separate steps so the same View object is both assigned to the
        // activity field and remembered for listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.title_setting_iv, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
        target.mTitleSettingsIv = Utils.castView(view, R.id.title_setting_iv, "field 'mTitleSettingsIv'", ImageView.class);
        view7f0b073c = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
        // double tap runs onSettingClicked once; the anonymous class captures the final target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClicked(v);
            }
        });
        target.mTitleContentLl = Utils.findRequiredViewAsType(source, R.id.title_content_ll, "field 'mTitleContentLl'", LinearLayout.class);
        target.mTitlePlaybackTabFl = Utils.findRequiredViewAsType(source, R.id.title_playback_tab_fl, "field 'mTitlePlaybackTabFl'", FrameLayout.class);
        // Cast to TabLayout, so the view with this ID in the layout must be a TabLayout or a
        // subclass, otherwise construction throws.
        target.mTitlePlayback = Utils.findRequiredViewAsType(source, R.id.title_playback_tab_tl, "field 'mTitlePlayback'", TabLayout.class);
        // Kept as a plain View because no cast is requested for the divider.
        target.mTitlePlaybackTabDivider = Utils.findRequiredView(source, R.id.title_playback_tab_divider, "field 'mTitlePlaybackTabDivider'");
        target.mDisplayAreaUpFl = Utils.findRequiredViewAsType(source, R.id.display_area_up_fl, "field 'mDisplayAreaUpFl'", FrameLayout.class);
        // The lower display area is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.display_area_down_fl, "field 'mDisplayAreaDownFl' and method 'onDisplayAreaDownClicked'");
        target.mDisplayAreaDownFl = Utils.castView(view, R.id.display_area_down_fl, "field 'mDisplayAreaDownFl'", FrameLayout.class);
        view7f0b0742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other handlers, onDisplayAreaDownClicked takes no View argument, so
                // the clicked view is not passed on.
                target.onDisplayAreaDownClicked();
            }
        });
        target.mDisplayAreaDownLeftFl = Utils.findRequiredViewAsType(source, R.id.display_area_down_left_fl, "field 'mDisplayAreaDownLeftFl'", FrameLayout.class);
        target.mDisplayAreaDownRightFl = Utils.findRequiredViewAsType(source, R.id.display_area_down_right_fl, "field 'mDisplayAreaDownRightFl'", FrameLayout.class);
        target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
        target.mDisplayScreenshotFl = Utils.findRequiredViewAsType(source, R.id.display_screenshot_fl, "field 'mDisplayScreenshotFl'", FrameLayout.class);
        // The upper view is cast to JAGLSurfaceView while both lower views are cast to
        // GLTextureView, so the layout must declare these exact view types.
        target.mDisplayViewUp = Utils.findRequiredViewAsType(source, R.id.display_view_up, "field 'mDisplayViewUp'", JAGLSurfaceView.class);
        target.mDisplayViewDown = Utils.findRequiredViewAsType(source, R.id.display_view_down, "field 'mDisplayViewDown'", GLTextureView.class);
        target.mDisplayViewDown1 = Utils.findRequiredViewAsType(source, R.id.display_view_down1, "field 'mDisplayViewDown1'", GLTextureView.class);
        target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_float_fl, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
        target.mPlayOneKeyCallControlFl = Utils.findRequiredViewAsType(source, R.id.play_one_key_call_control_fl, "field 'mPlayOneKeyCallControlFl'", FrameLayout.class);
        target.mPlayForceDemolitionControlFl = Utils.findRequiredViewAsType(source, R.id.play_force_demolition_control_fl, "field 'mPlayForceDemolitionControlFl'", FrameLayout.class);
        target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_float_fl, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
        // The screenshot notice view is clickable, and its clicks go to onScreenshotClicked with
        // the view itself.
        view = Utils.findRequiredView(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
        target.mDisplayScreenshotSnv = Utils.castView(view, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", LensLinkageScreenshotNotifyView.class);
        view7f0b0743 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenshotClicked(v);
            }
        });
        target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.play_control_fl, "field 'mPlayControlFl'", FrameLayout.class);
        target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_fl, "field 'mPlayLiveControlFl'",FrameLayout.class);
        target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_fl, "field 'mPlayEventControlFl'", FrameLayout.class);
        target.mLoadingUpClv = Utils.findRequiredViewAsType(source, R.id.loading_up_clv, "field 'mLoadingUpClv'", LensLinkageLoadingView.class);
        target.mLoadingDownClv = Utils.findRequiredViewAsType(source, R.id.loading_down_clv, "field 'mLoadingDownClv'", LensLinkageLoadingView.class);
        target.mLoadingDownClv1 = Utils.findRequiredViewAsType(source,R.id.loading_down_clv1,"field 'mLoadingDownClv1'", LensLinkageLoadingView.class);
        // The normal title's back icon is stored and clickable, and it routes to onBackClicked.
        view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onBackClicked'");
        target.mTitleBackIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleBackIv'", ImageView.class);
        view7f0b0741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
        // The root is cast to the project's OrderFrameLayout, not a plain FrameLayout, so the
        // activity can use that class's own methods on it.
        target.mRootFl = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'mRootFl'", OrderFrameLayout.class);
        // Both divider views stay uncast Views, like the tab divider above.
        target.mDiverView = Utils.findRequiredView(source, R.id.diver_view, "field 'mDiverView'");
        target.mDiverView1 = Utils.findRequiredView(source, R.id.diver_view1, "field 'mDiverView1'");
        target.mDisplayAreaLinkageView = Utils.findRequiredViewAsType(source, R.id.display_area_linkage_view, "field 'mDisplayAreaLinkageView'", FrameLayout.class);
        target.mLinkageView = Utils.findRequiredViewAsType(source, R.id.linkage_view, "field 'mLinkageView'", X35LensLinkageView.class);
        target.mLinkageSensorView = Utils.findRequiredViewAsType(source, R.id.display_linkage_sensor, "field 'mLinkageSensorView'", X35LensLinkageSensor.class);
        target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zoom_bar, "field 'mZoomBar'", ZoomBar.class);
        target.mSmallViewUpMcv = Utils.findRequiredViewAsType(source, R.id.small_view_up_mcv, "field 'mSmallViewUpMcv'", MaterialCardView.class);
        target.mSmallViewDownMcv = Utils.findRequiredViewAsType(source, R.id.small_view_down_mcv, "field 'mSmallViewDownMcv'", MaterialCardView.class);
        target.mTitleOneKeyCallTv = Utils.findRequiredViewAsType(source,R.id.title_one_key_call_tv, "field 'mTitleOneKeyCallTv'", TextView.class);
        target.mTitleNormalFl = Utils.findRequiredViewAsType(source,R.id.title_normal_fl, "field 'mTitleNormalFl'", FrameLayout.class);
        target.mTitleForceDemolitionFl = Utils.findRequiredViewAsType(source,R.id.title_force_demolition_fl, "field 'mTitleForceDemolitionFl'", FrameLayout.class);
        target.mForceDemolitionTv = Utils.findRequiredViewAsType(source,R.id.title_force_demolition_tv, "field 'mForceDemolitionTv'", TextView.class);

        // This back icon is bound only for its click and gets no activity field; it calls the same
        // onBackClicked as the normal title's back icon, so both back buttons share one handler.
        view = Utils.findRequiredView(source, R.id.title_force_demolition_back_iv, "method 'onBackClicked'");
        view7f0b0740 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything is cleared, so a
        // repeated call reaches the check and throws IllegalStateException.
        X35TripleCameraDeviceDisplayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to the view tree; activity code
        // that reads these fields after unbind will see null.
        target.mTitleFl = null;
        target.mTitleTv = null;
        target.mTitleFlowTv = null;
        target.mTitleSettingsIv = null;
        target.mTitleContentLl = null;
        target.mTitlePlaybackTabFl = null;
        target.mTitlePlayback = null;
        target.mTitlePlaybackTabDivider = null;
        target.mDisplayAreaUpFl = null;
        target.mDisplayAreaDownFl = null;
        target.mDisplayAreaDownLeftFl = null;
        target.mDisplayAreaDownRightFl = null;
        target.mDisplayFloatFl = null;
        target.mDisplayScreenshotFl = null;
        target.mDisplayViewUp = null;
        target.mDisplayViewDown = null;
        target.mDisplayViewDown1 = null;
        target.mPlayLiveControlFloatFl = null;
        target.mPlayOneKeyCallControlFl = null;
        target.mPlayForceDemolitionControlFl = null;
        target.mPlayEventControlFloatFl = null;
        target.mDisplayScreenshotSnv = null;
        target.mPlayControlFl = null;
        target.mPlayLiveControlFl = null;
        target.mPlayEventControlFl = null;
        target.mLoadingUpClv = null;
        target.mLoadingDownClv = null;
        target.mLoadingDownClv1 = null;
        target.mTitleBackIv = null;
        target.mRootFl = null;
        target.mDiverView = null;
        target.mDiverView1 = null;
        target.mDisplayAreaLinkageView = null;
        target.mLinkageView = null;
        target.mLinkageSensorView = null;
        target.mZoomBar = null;
        target.mSmallViewUpMcv = null;
        target.mSmallViewDownMcv = null;
        target.mTitleOneKeyCallTv = null;
        target.mTitleNormalFl = null;
        target.mTitleForceDemolitionFl = null;
        target.mForceDemolitionTv = null;

        // Each listener is removed because the view holds its listener and each anonymous listener
        // holds the captured activity; the saved view reference is then dropped as well.
        view7f0b073c.setOnClickListener(null);
        view7f0b073c = null;
        view7f0b0742.setOnClickListener(null);
        view7f0b0742 = null;
        view7f0b0743.setOnClickListener(null);
        view7f0b0743 = null;
        view7f0b0741.setOnClickListener(null);
        view7f0b0741 = null;
        view7f0b0740.setOnClickListener(null);
        view7f0b0740 = null;
    }
}
