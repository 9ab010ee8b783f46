/*
 * Connects X35DeviceListAdapter.CommonDevViewHolder to its device-row layout. The constructor
 * looks up each required view in source, casts it to the type the holder field expects and stores
 * it there. Clickable views also get a listener that forwards the tapped view to one of the
 * holder's click methods; some of these methods are shared by two views. Each clickable view is
 * also kept in a private field. unbind later uses those fields to clear the holder's view fields
 * and remove every listener, and it allows this only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

public class X35DeviceListAdapter$CommonDevViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.CommonDevViewHolder target;

  /**
   * Each private View field below holds one clickable view from the constructor so unbind can
   * clear its listener. Views bound without a listener get no field here.
   */
  private View serviceIvView;

  private View moreTvView;

  private View menuIvView;

  private View majorFlView;

  private View cloudTvView;

  private View messageTvView;

  private View shareTvView;

  private View playbackTvView;

  private View cloudVideoTvView;

  private View settingTvView;

  private View iot4GUseInfoView;

  private View iot4GUseInfoActionIvView;

  private View iot4GUseInfoActionTvView;

  public X35DeviceListAdapter$CommonDevViewHolder_ViewBinding(
      final X35DeviceListAdapter.CommonDevViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has the wrong class. The quoted text is put into that message, so a layout that
    // lacks any of these ids fails at bind time, not at first use.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mApIv = Utils.findRequiredViewAsType(source, R.id.ap_iv, "field 'mApIv'", ImageView.class);
    // The local variable view is reused for every clickable lookup. findRequiredView returns the
    // raw view, castView gives it the type of the holder field, and the raw reference is saved for
    // unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.service_iv, "field 'mServiceIv' and method 'clickService'");
    target.mServiceIv = Utils.castView(view, R.id.service_iv, "field 'mServiceIv'", ImageView.class);
    serviceIvView = view;
    // DebouncingOnClickListener calls doClick only when no earlier debounced click is still
    // pending. A quick double tap therefore reaches clickService once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickService(p0);
      }
    });
    // The more text and the menu icon both call clickMenu. In each case p0 is the view that was
    // tapped.
    view = Utils.findRequiredView(source, R.id.x35_item_more_tv, "field 'mMoreTv' and method 'clickMenu'");
    target.mMoreTv = Utils.castView(view, R.id.x35_item_more_tv, "field 'mMoreTv'", ScrollTextView.class);
    moreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_iv, "field 'mMenuIv' and method 'clickMenu'");
    target.mMenuIv = Utils.castView(view, R.id.menu_iv, "field 'mMenuIv'", ImageView.class);
    menuIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenu(p0);
      }
    });
    target.mIdTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'mIdTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", ScrollTextView.class);
    target.mPlayIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'mPlayIv'", ImageView.class);
    // Taps anywhere on the major frame go to clickMajor. The thumbnail and dynamic containers
    // found after it have no listeners of their own here.
    view = Utils.findRequiredView(source, R.id.major_fl, "field 'mMajorFl' and method 'clickMajor'");
    target.mMajorFl = Utils.castView(view, R.id.major_fl, "field 'mMajorFl'", FrameLayout.class);
    majorFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMajor(p0);
      }
    });
    target.mThumbnailContentLl = Utils.findRequiredViewAsType(source, R.id.thumbnail_content_ll, "field 'mThumbnailContentLl'", LinearLayout.class);
    target.mDynamicFl = Utils.findRequiredViewAsType(source, R.id.dynamic_fl, "field 'mDynamicFl'", FrameLayout.class);
    target.mMenuRootLl = Utils.findRequiredViewAsType(source, R.id.menu_root_ll, "field 'mMenuRootLl'", ConstraintLayout.class);
    // Each action label (cloud, message, share, playback, cloud video, setting) is wired to its
    // own click method. All follow the same find, cast, store and listen steps.
    view = Utils.findRequiredView(source, R.id.cloud_tv, "field 'mCloudTv' and method 'clickCloud'");
    target.mCloudTv = Utils.castView(view, R.id.cloud_tv, "field 'mCloudTv'", ScrollTextView.class);
    cloudTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloud(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_tv, "field 'mMessageTv' and method 'clickMessage'");
    target.mMessageTv = Utils.castView(view, R.id.message_tv, "field 'mMessageTv'", ScrollTextView.class);
    messageTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "field 'mShareTv' and method 'clickShare'");
    target.mShareTv = Utils.castView(view, R.id.share_tv, "field 'mShareTv'", ScrollTextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playback_tv, "field 'mPlaybackTv' and method 'clickPlayback'");
    target.mPlaybackTv = Utils.castView(view, R.id.playback_tv, "field 'mPlaybackTv'", ScrollTextView.class);
    playbackTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlayback(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_video_tv, "field 'mCloudVideoTv' and method 'clickCloudVideo'");
    target.mCloudVideoTv = Utils.castView(view, R.id.cloud_video_tv, "field 'mCloudVideoTv'", ScrollTextView.class);
    cloudVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv, "field 'mSettingTv' and method 'clickSetting'");
    target.mSettingTv = Utils.castView(view, R.id.setting_tv, "field 'mSettingTv'", ScrollTextView.class);
    settingTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting(p0);
      }
    });
    // A tap on the whole 4G usage layout calls clickIotInfo. The action icon and the action text
    // inside it both call clickIotRe instead.
    view = Utils.findRequiredView(source, R.id.iot_4g_use_info, "field 'mIot4GUseInfoLayout' and method 'clickIotInfo'");
    target.mIot4GUseInfoLayout = Utils.castView(view, R.id.iot_4g_use_info, "field 'mIot4GUseInfoLayout'", ConstraintLayout.class);
    iot4GUseInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotInfo(p0);
      }
    });
    target.mIot4GUseInfoContentTv = Utils.findRequiredViewAsType(source, R.id.iot_4g_use_info_content_tv, "field 'mIot4GUseInfoContentTv'", ScrollTextView.class);
    target.mIot4GUseInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.iot_4g_use_info_title_tv, "field 'mIot4GUseInfoTitleTv'", TextView.class);
    target.mIot4GUseInfoTitleIv = Utils.findRequiredViewAsType(source, R.id.iot_4g_use_info_title_iv, "field 'mIot4GUseInfoTitleIv'", ImageView.class);
    // Second of the two views that share clickIotRe, together with the action text bound just
    // after it.
    view = Utils.findRequiredView(source, R.id.iot_4g_use_info_action_iv, "field 'mIot4GUseInfoActionIv' and method 'clickIotRe'");
    target.mIot4GUseInfoActionIv = Utils.castView(view, R.id.iot_4g_use_info_action_iv, "field 'mIot4GUseInfoActionIv'", ImageView.class);
    iot4GUseInfoActionIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotRe(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iot_4g_use_info_action_tv, "field 'mIot4GUseInfoActionTv' and method 'clickIotRe'");
    target.mIot4GUseInfoActionTv = Utils.castView(view, R.id.iot_4g_use_info_action_tv, "field 'mIot4GUseInfoActionTv'", TextView.class);
    iot4GUseInfoActionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIotRe(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so a view of any type with this id is
    // accepted.
    target.mIot4GUseInfoDeView = Utils.findRequiredView(source, R.id.iot_4g_use_info_de_iv, "field 'mIot4GUseInfoDeView'");
  }

  /**
   * Call this at most once per binding. It clears the holder's references first, then removes the
   * listeners from the views kept in the private fields.
   */
  @Override
  public void unbind() {
    X35DeviceListAdapter.CommonDevViewHolder target = this.target;
    // A second call finds target already null and throws. That stops the listener fields from
    // being dereferenced after they have been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field filled in the constructor is set back to null here, so the holder stops
    // referencing views of this layout.
    target.mNameTv = null;
    target.mApIv = null;
    target.mServiceIv = null;
    target.mMoreTv = null;
    target.mMenuIv = null;
    target.mIdTv = null;
    target.mStateTv = null;
    target.mPlayIv = null;
    target.mMajorFl = null;
    target.mThumbnailContentLl = null;
    target.mDynamicFl = null;
    target.mMenuRootLl = null;
    target.mCloudTv = null;
    target.mMessageTv = null;
    target.mShareTv = null;
    target.mPlaybackTv = null;
    target.mCloudVideoTv = null;
    target.mSettingTv = null;
    target.mIot4GUseInfoLayout = null;
    target.mIot4GUseInfoContentTv = null;
    target.mIot4GUseInfoTitleTv = null;
    target.mIot4GUseInfoTitleIv = null;
    target.mIot4GUseInfoActionIv = null;
    target.mIot4GUseInfoActionTv = null;
    target.mIot4GUseInfoDeView = null;

    // Listeners are removed explicitly because each anonymous listener captured the final
    // constructor parameter target. Without this the views would still reach the holder after
    // unbind.
    serviceIvView.setOnClickListener(null);
    serviceIvView = null;
    moreTvView.setOnClickListener(null);
    moreTvView = null;
    menuIvView.setOnClickListener(null);
    menuIvView = null;
    majorFlView.setOnClickListener(null);
    majorFlView = null;
    cloudTvView.setOnClickListener(null);
    cloudTvView = null;
    messageTvView.setOnClickListener(null);
    messageTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    playbackTvView.setOnClickListener(null);
    playbackTvView = null;
    cloudVideoTvView.setOnClickListener(null);
    cloudVideoTvView = null;
    settingTvView.setOnClickListener(null);
    settingTvView = null;
    iot4GUseInfoView.setOnClickListener(null);
    iot4GUseInfoView = null;
    iot4GUseInfoActionIvView.setOnClickListener(null);
    iot4GUseInfoActionIvView = null;
    iot4GUseInfoActionTvView.setOnClickListener(null);
    iot4GUseInfoActionTvView = null;
  }
}
