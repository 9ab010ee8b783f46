/*
 * Wires BaseAlertMessageDisplayActivity to its layout. The constructor looks up every view by
 * resource id, stores it in the activity's fields, and attaches click listeners that forward to
 * the activity's handler methods. The views that carry listeners are also kept in this object's
 * own fields, so unbind can later detach them. unbind may run only once, after the views are no
 * longer used; it clears the activity's fields and listeners and drops every reference held here.
 */
package com.bravora.modulemain.alertmessage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.CircleProgressBar;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.SubsectionSeekBar;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds the views and click handlers of BaseAlertMessageDisplayActivity by resource id.
 */
public class BaseAlertMessageDisplayActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is non-null from construction until unbind, and a null value is what
     * marks the binding as already cleared.
     */
    private BaseAlertMessageDisplayActivity target;
    /**
     * Views that were given a click listener, kept so unbind can reset them; some, such as
     * reload_tips_ll, buy_cloud_question_tips and the landscape buttons, have no activity field
     * and are reachable from here only.
     */
    private View view_tips_btn;
    private View view_reload_tips_ll;
    private View view_buy_cloud_question_tips;
    private View view_display_screenshot_snv;
    private View view_display_screenshot_snv_dual_camera;
    private View view_pause_iv;
    private View view_stretching_iv;
    private View view_replay_tv;
    private View view_full_screen_iv;
    private View view_full_screen_iv_land;
    private View view_download_iv;
    private View view_download_iv_land;
    private View view_title_settings_iv;

    /**
     * Searches from the window's decor view, so any id in the whole window can be found; the
     * content view must already be set, or the required lookups fail.
     */
    public BaseAlertMessageDisplayActivity_ViewBinding(BaseAlertMessageDisplayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds fields before listeners, and every lookup is required: a missing id, or a view of a
     * class other than the one given, throws IllegalStateException with the quoted description, so
     * a layout that drops or retypes any of these ids fails right here.
     */
    public BaseAlertMessageDisplayActivity_ViewBinding(final BaseAlertMessageDisplayActivity target, View source) {
        this.target = target;
        // Title bar views; title_settings_iv is looked up again below for the settings handler, so
        // the same view object is both stored and listened to.
        target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_fl, "field 'mTitleFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mTitleSettingsIv = Utils.findRequiredViewAsType(source, R.id.title_settings_iv, "field 'mTitleSettingsIv'", ImageView.class);
        // Binds the main player surface and its loading indicator; each view is cast to the given
        // class, so the layout must use that class or a subclass of it.
        target.mDisplayFl = Utils.findRequiredViewAsType(source, R.id.display_fl, "field 'mDisplayFl'", FrameLayout.class);
        target.mDisplay = Utils.findRequiredViewAsType(source, R.id.display, "field 'mDisplay'", JAGLSurfaceView.class);
        target.mDisplayLoadingIv = Utils.findRequiredViewAsType(source, R.id.display_loading_iv, "field 'mDisplayLoadingIv'", ImageView.class);
        target.mDisplayLoadingLl = Utils.findRequiredViewAsType(source, R.id.display_loading_ll, "field 'mDisplayLoadingLl'", LinearLayout.class);
        // Overlays for tips, playback end, the cloud purchase prompt and trial timeout; tips_btn
        // is stored here and found again below for its listener.
        target.mTipsLl = Utils.findRequiredViewAsType(source, R.id.tips_ll, "field 'mTipsLl'", LinearLayout.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
        target.mTipsBtn = Utils.findRequiredViewAsType(source, R.id.tips_btn, "field 'mTipsBtn'", TextView.class);
        target.mPlayEndLL = Utils.findRequiredViewAsType(source, R.id.play_end_ll, "field 'mPlayEndLL'", LinearLayout.class);
        target.mAlertMessageBuyCloudTipsLl = Utils.findRequiredViewAsType(source, R.id.buy_cloud_tips_ll, "field 'mAlertMessageBuyCloudTipsLl'", LinearLayout.class);
        target.mOnTrialTimeOutTipsLayout = Utils.findRequiredViewAsType(source, R.id.play_on_trial_tips_ll, "field 'mOnTrialTimeOutTipsLayout'", LinearLayout.class);
        target.mOnTrialTimeOutTipsTitle = Utils.findRequiredViewAsType(source, R.id.play_on_trial_tips_title, "field 'mOnTrialTimeOutTipsTitle'", TextView.class);
        target.mOnTrialTimeOutTipsBtn = Utils.findRequiredViewAsType(source, R.id.play_on_trial_tips_btn, "field 'mOnTrialTimeOutTipsBtn'", TextView.class);
        // Loading state and playback controls; progress_sb_hide only needs to be a SeekBar, while
        // progress_sb must be a SubsectionSeekBar.
        target.mLoadingLL = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLL'", LinearLayout.class);
        target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'mLoadingTv'", TextView.class);
        target.mPauseIv = Utils.findRequiredViewAsType(source, R.id.pause_iv, "field 'mPauseIv'", ImageView.class);
        target.mReplayTv = Utils.findRequiredViewAsType(source, R.id.replay_tv, "field 'mReplayTv'", TextView.class);
        target.mProgressSbHide = Utils.findRequiredViewAsType(source, R.id.progress_sb_hide, "field 'mProgressSbHide'", SeekBar.class);
        target.mProgressSb = Utils.findRequiredViewAsType(source, R.id.progress_sb, "field 'mProgressSb'", SubsectionSeekBar.class);
        target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.duration_tv, "field 'mDurationTv'", TextView.class);
        // Portrait controls for recording, sound, full screen and download; their landscape
        // counterparts on the *_land ids follow, and because both sets are required, both must
        // exist in the layout.
        target.mRecordCb = Utils.findRequiredViewAsType(source, R.id.record_cb, "field 'mRecordCb'", CheckBox.class);
        target.mSoundIv = Utils.findRequiredViewAsType(source, R.id.sound_iv, "field 'mSoundIv'", ImageView.class);
        target.mFullScreenIv = Utils.findRequiredViewAsType(source, R.id.full_screen_iv, "field 'mFullScreenIv'", ImageView.class);
        target.mDownloadIv = Utils.findRequiredViewAsType(source, R.id.download_iv, "field 'mDownloadIv'", ImageView.class);
        target.mDownloadProgressCpb = Utils.findRequiredViewAsType(source, R.id.download_progress_cpb, "field 'mDownloadProgressCpb'", CircleProgressBar.class);
        target.mDownloadFl = Utils.findRequiredViewAsType(source, R.id.download_fl, "field 'mDownloadFl'", FrameLayout.class);
        target.mRecordLandCb = Utils.findRequiredViewAsType(source, R.id.record_cb_land, "field 'mRecordLandCb'", CheckBox.class);
        target.mDownloadFlLand = Utils.findRequiredViewAsType(source, R.id.download_fl_land, "field 'mDownloadFlLand'", FrameLayout.class);
        target.mDownloadProgressCpbLand = Utils.findRequiredViewAsType(source, R.id.download_progress_cpb_land, "field 'mDownloadProgressCpbLand'", CircleProgressBar.class);
        target.mSoundLandIv = Utils.findRequiredViewAsType(source, R.id.sound_iv_land, "field 'mSoundLandIv'", ImageView.class);
        // Reload overlay; the area that takes the tap, reload_tips_ll, is a separate id from
        // reload_ll and reload_tips_tv and has no field of its own.
        target.mDisplayReLoadLl = Utils.findRequiredViewAsType(source, R.id.reload_ll, "field 'mDisplayReLoadLl'", LinearLayout.class);
        target.mReloadTipsTv = Utils.findRequiredViewAsType(source, R.id.reload_tips_tv, "field 'mReloadTipsTv'", TextView.class);
        target.mStretchingIv = Utils.findRequiredViewAsType(source, R.id.stretching_iv, "field 'mStretchingIv'", ImageView.class);
        // Floating record status indicator: its container, its text and a plain View, which is
        // bound as View so any class fits.
        target.mDisplayFloatRecordStatusLl = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
        target.mDisplayFloatRecordStatusTv = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
        target.mDisplayFloatRecordStatusV = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'", View.class);
        // Floating displays and both screenshot notifiers; display_float_view and
        // display_float_view1 are GLTextureView, unlike the main JAGLSurfaceView.
        target.mDisplayViewFloat = Utils.findRequiredViewAsType(source, R.id.display_float_view, "field 'mDisplayViewFloat'", GLTextureView.class);
        target.mDisplayScreenshotSnv = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
        target.mDisplayScreenshotSnvDualCamera = Utils.findRequiredViewAsType(source, R.id.display_screenshot_snv_dual_camera, "field 'mDisplayScreenshotSnvDualCamera'", LensLinkageScreenshotNotifyView.class);
        target.mDisplayAreaFlFloat = Utils.findRequiredViewAsType(source, R.id.display_float_view_layout, "field 'mDisplayAreaFlFloat'", FrameLayout.class);
        target.mDisplayViewFloat1 = Utils.findRequiredViewAsType(source, R.id.display_float_view1, "field 'mDisplayViewFloat1'", GLTextureView.class);
        // Root layout and the two card containers; root_fl must be an OrderFrameLayout.
        target.mRootFl = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'mRootFl'", OrderFrameLayout.class);
        target.mFloatMcv = Utils.findRequiredViewAsType(source, R.id.float_mcv, "field 'mFloatMcv'", MaterialCardView.class);
        target.mContainerMcv = Utils.findRequiredViewAsType(source, R.id.container_mcv, "field 'mContainerMcv'", MaterialCardView.class);
        target.mDiverView1 = Utils.findRequiredViewAsType(source, R.id.diver_v1, "field 'mDiverView1'", View.class);
        target.mDisplayViewFloat1Layout = Utils.findRequiredViewAsType(source, R.id.float_display_view_layout, "field 'mDisplayViewFloat1Layout'", FrameLayout.class);
        // Each listener captures the final target parameter, so the activity stays reachable from
        // these views until unbind removes the listeners; DebouncingOnClickListener passes taps to
        // doClick while dropping ones that come too quickly after another.
        view_tips_btn = Utils.findRequiredView(source, R.id.tips_btn, "method 'onClickedTipsBtn'");
        view_tips_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedTipsBtn();
            }
        });
        // reload_tips_ll is found only for its listener, so this field is the sole reference to it
        // outside the view tree.
        view_reload_tips_ll = Utils.findRequiredView(source, R.id.reload_tips_ll, "method 'onClickedReload'");
        view_reload_tips_ll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedReload();
            }
        });
        // The cloud question icon likewise has no field on the activity and exists here only to
        // carry its click.
        view_buy_cloud_question_tips = Utils.findRequiredView(source, R.id.buy_cloud_question_tips, "method 'onClickedBuyCloudQuestion'");
        view_buy_cloud_question_tips.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedBuyCloudQuestion();
            }
        });
        // Both screenshot notifiers call the same onScreenshotClicked with no argument, so the
        // handler cannot tell which one was tapped.
        view_display_screenshot_snv = Utils.findRequiredView(source, R.id.display_screenshot_snv, "method 'onScreenshotClicked'");
        view_display_screenshot_snv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScreenshotClicked();
            }
        });
        view_display_screenshot_snv_dual_camera = Utils.findRequiredView(source, R.id.display_screenshot_snv_dual_camera, "method 'onScreenshotClicked'");
        view_display_screenshot_snv_dual_camera.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScreenshotClicked();
            }
        });
        // pause_iv, stretching_iv and replay_tv were already stored above; this second lookup
        // returns the same views so listeners can be attached.
        view_pause_iv = Utils.findRequiredView(source, R.id.pause_iv, "method 'onClickedPause'");
        view_pause_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedPause();
            }
        });
        view_stretching_iv = Utils.findRequiredView(source, R.id.stretching_iv, "method 'onStretchingClicked'");
        view_stretching_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStretchingClicked();
            }
        });
        view_replay_tv = Utils.findRequiredView(source, R.id.replay_tv, "method 'onReplayClicked'");
        view_replay_tv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplayClicked();
            }
        });
        // The portrait and landscape full-screen buttons share onFullScreenClicked, and nothing in
        // the call tells them apart.
        view_full_screen_iv = Utils.findRequiredView(source, R.id.full_screen_iv, "method 'onFullScreenClicked'");
        view_full_screen_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullScreenClicked();
            }
        });
        view_full_screen_iv_land = Utils.findRequiredView(source, R.id.full_screen_iv_land, "method 'onFullScreenClicked'");
        view_full_screen_iv_land.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFullScreenClicked();
            }
        });
        // The portrait and landscape download buttons share onDownloadClicked in the same way as
        // the full-screen pair.
        view_download_iv = Utils.findRequiredView(source, R.id.download_iv, "method 'onDownloadClicked'");
        view_download_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClicked();
            }
        });
        view_download_iv_land = Utils.findRequiredView(source, R.id.download_iv_land, "method 'onDownloadClicked'");
        view_download_iv_land.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadClicked();
            }
        });
        // The settings icon was bound as mTitleSettingsIv above and now also opens
        // onSettingClicked.
        view_title_settings_iv = Utils.findRequiredView(source, R.id.title_settings_iv, "method 'onSettingClicked'");
        view_title_settings_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before clearing the field, so the rest of this method still
        // reaches the activity, while a second unbind already sees null and throws.
        BaseAlertMessageDisplayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // From here on the activity's view fields are null, so activity code that touches them
        // after unbind gets null.
        target.mTitleFl = null;
        target.mTitleTv = null;
        target.mTitleSettingsIv = null;
        target.mDisplayFl = null;
        target.mDisplay = null;
        target.mDisplayLoadingIv = null;
        target.mDisplayLoadingLl = null;
        target.mTipsLl = null;
        target.mTipsTv = null;
        target.mTipsBtn = null;
        target.mPlayEndLL = null;
        target.mAlertMessageBuyCloudTipsLl = null;
        target.mOnTrialTimeOutTipsLayout = null;
        target.mOnTrialTimeOutTipsTitle = null;
        target.mOnTrialTimeOutTipsBtn = null;
        target.mLoadingLL = null;
        target.mLoadingTv = null;
        target.mPauseIv = null;
        target.mReplayTv = null;
        target.mProgressSbHide = null;
        target.mProgressSb = null;
        target.mProgressTv = null;
        target.mDurationTv = null;
        target.mRecordCb = null;
        target.mSoundIv = null;
        target.mFullScreenIv = null;
        target.mDownloadIv = null;
        target.mDownloadProgressCpb = null;
        target.mDownloadFl = null;
        target.mRecordLandCb = null;
        target.mDownloadFlLand = null;
        target.mDownloadProgressCpbLand = null;
        target.mSoundLandIv = null;
        target.mDisplayReLoadLl = null;
        target.mReloadTipsTv = null;
        target.mStretchingIv = null;
        target.mDisplayFloatRecordStatusLl = null;
        target.mDisplayFloatRecordStatusTv = null;
        target.mDisplayFloatRecordStatusV = null;
        target.mDisplayViewFloat = null;
        target.mDisplayScreenshotSnv = null;
        target.mDisplayScreenshotSnvDualCamera = null;
        target.mDisplayAreaFlFloat = null;
        target.mDisplayViewFloat1 = null;
        target.mRootFl = null;
        target.mFloatMcv = null;
        target.mContainerMcv = null;
        target.mDiverView1 = null;
        target.mDisplayViewFloat1Layout = null;
        // Detaches the listeners, which hold the activity through their captured target; otherwise
        // a view that outlives the activity would keep it alive and could still call its handlers.
        view_tips_btn.setOnClickListener(null);
        view_reload_tips_ll.setOnClickListener(null);
        view_buy_cloud_question_tips.setOnClickListener(null);
        view_display_screenshot_snv.setOnClickListener(null);
        view_display_screenshot_snv_dual_camera.setOnClickListener(null);
        view_pause_iv.setOnClickListener(null);
        view_stretching_iv.setOnClickListener(null);
        view_replay_tv.setOnClickListener(null);
        view_full_screen_iv.setOnClickListener(null);
        view_full_screen_iv_land.setOnClickListener(null);
        view_download_iv.setOnClickListener(null);
        view_download_iv_land.setOnClickListener(null);
        view_title_settings_iv.setOnClickListener(null);
        // Drops this object's own view references last, so this binding keeps no part of the view
        // tree alive either.
        view_tips_btn = null;
        view_reload_tips_ll = null;
        view_buy_cloud_question_tips = null;
        view_display_screenshot_snv = null;
        view_display_screenshot_snv_dual_camera = null;
        view_pause_iv = null;
        view_stretching_iv = null;
        view_replay_tv = null;
        view_full_screen_iv = null;
        view_full_screen_iv_land = null;
        view_download_iv = null;
        view_download_iv_land = null;
        // After this the binding holds nothing, and any further unbind call throws through the
        // check at its start.
        view_title_settings_iv = null;
    }
}
