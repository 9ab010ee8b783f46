/*
 * Connects NativeResourcesActivity02's fields to views found under a source view, and routes three
 * of those views' clicks to the page's handler methods. Views whose clicks are handled are also
 * kept in this object so unbind can take their listeners off again. unbind nulls every field it
 * set on the page, so views are not used after it runs.
 */
package com.bradelor.moduleperson.activity.resource;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.JARecyclerView;

/**
 * Binds the album page's title bar, tabs, grid and empty prompt, and sends the edit, edit-icon and
 * cancel clicks to the page. unbind may be called only once.
 */
public class NativeResourcesActivity02_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NativeResourcesActivity02 target;

  /**
   * These keep the clickable views because the page's own fields are nulled before their listeners
   * are removed.
   */
  private View editFlView;

  private View titleRight2FlView;

  private View cancleFlView;

  public NativeResourcesActivity02_ViewBinding(NativeResourcesActivity02 target) {
    // Looks views up in the window's decor view, so the page's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NativeResourcesActivity02_ViewBinding(final NativeResourcesActivity02 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change fails here at bind time.
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.person_title_tv, "field 'mSubTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right2_fl, "field 'mTitleRight2Fl' and method 'onClickEditIv'");
    target.mTitleRight2Fl = Utils.castView(view, R.id.title_right2_fl, "field 'mTitleRight2Fl'", FrameLayout.class);
    titleRight2FlView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a quick
    // double tap calls onClickEditIv once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditIv(p0);
      }
    });
    // edit_fl holds the mode action and goes to onClickMode.
    view = Utils.findRequiredView(source, R.id.edit_fl, "field 'mEditFl' and method 'onClickMode'");
    target.mEditFl = Utils.castView(view, R.id.edit_fl, "field 'mEditFl'", FrameLayout.class);
    editFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMode(p0);
      }
    });
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mEditTv'", TextView.class);
    // cancle_fl and cancel_fl are two different ids. The cancel click handler goes on cancle_fl
    // (mTitleCancleFl), while cancel_fl (mCancelFl) only gets a field.
    view = Utils.findRequiredView(source, R.id.cancle_fl, "field 'mTitleCancleFl' and method 'OnClickCancel'");
    target.mTitleCancleFl = Utils.castView(view, R.id.cancle_fl, "field 'mTitleCancleFl'", FrameLayout.class);
    cancleFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCancel(p0);
      }
    });
    target.mCancelFl = Utils.findRequiredViewAsType(source, R.id.cancel_fl, "field 'mCancelFl'", FrameLayout.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancle_tv, "field 'mCancelTv'", TextView.class);
    target.mTitleCancelIv = Utils.findRequiredViewAsType(source, R.id.cancle_iv, "field 'mTitleCancelIv'", ImageView.class);
    target.mTitleBarBackFl = Utils.findRequiredViewAsType(source, R.id.title_bar_back_fl, "field 'mTitleBarBackFl'", FrameLayout.class);
    target.mTitleBarBackIv = Utils.findRequiredViewAsType(source, R.id.title_bar_back_iv, "field 'mTitleBarBackIv'", ImageView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_prompt_tv, "field 'mEmptyTv'", TextView.class);
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mTabPhoto = Utils.findRequiredViewAsType(source, R.id.tab_photo, "field 'mTabPhoto'", RadioButton.class);
    target.mTabVideo = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'mTabVideo'", RadioButton.class);
    target.mResourceRecyclerView = Utils.findRequiredViewAsType(source, R.id.resource_recyclerview, "field 'mResourceRecyclerView'", JARecyclerView.class);
    target.mResourceLl = Utils.findRequiredViewAsType(source, R.id.resource_ll, "field 'mResourceLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NativeResourcesActivity02 target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitleTv = null;
    target.mTitleRight2Fl = null;
    target.mEditFl = null;
    target.mEditTv = null;
    target.mTitleCancleFl = null;
    target.mCancelFl = null;
    target.mCancelTv = null;
    target.mTitleCancelIv = null;
    target.mTitleBarBackFl = null;
    target.mTitleBarBackIv = null;
    target.mEmptyTv = null;
    target.mPromptLl = null;
    target.mTabPhoto = null;
    target.mTabVideo = null;
    target.mResourceRecyclerView = null;
    target.mResourceLl = null;

    // The anonymous listeners hold a reference to target, so they are removed to let the views
    // stop referencing the page.
    titleRight2FlView.setOnClickListener(null);
    titleRight2FlView = null;
    editFlView.setOnClickListener(null);
    editFlView = null;
    cancleFlView.setOnClickListener(null);
    cancleFlView = null;
  }
}
