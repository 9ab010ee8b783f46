/*
 * Connects RecordToneActivity's view fields to views found under a root view, using Butter Knife
 * lookups that fail when a required id is missing or has the wrong class. Clicks on the four
 * button views go to target.onClick through debounced listeners, and touches on talk_fl go to
 * target.onTouch. Each view that gets a listener is also kept in a field of this class so that
 * unbind can detach it. Create one binding per activity instance and call unbind exactly once,
 * because a second call throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.modulemain.R;

public class RecordToneActivity_ViewBinding implements Unbinder {
  private RecordToneActivity target;

  private View view2131492911;

  private View view2131492909;

  private View view2131492910;

  private View view2131492906;

  private View view2131492908;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups throw.
   */
  public RecordToneActivity_ViewBinding(RecordToneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordToneActivity_ViewBinding(final RecordToneActivity target, View source) {
    this.target = target;

    // The same local view is reused for each clickable id: it is found as a plain View, cast into
    // the target field, and then stored in its own field so that unbind can reach it.
    View view;
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_tv, "field 'mPlayTv' and method 'onClick'");
    target.mPlayTv = Utils.castView(view, R.id.play_tv, "field 'mPlayTv'", TextView.class);
    view2131492911 = view;
    // All four buttons share the single target.onClick, so the activity has to tell them apart by
    // view id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'mSaveTv' and method 'onClick'");
    target.mSaveTv = Utils.castView(view, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    view2131492909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_tv, "field 'mSelectTv' and method 'onClick'");
    target.mSelectTv = Utils.castView(view, R.id.select_tv, "field 'mSelectTv'", TextView.class);
    view2131492910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_iv, "field 'mResetIv' and method 'onClick'");
    target.mResetIv = Utils.castView(view, R.id.reset_iv, "field 'mResetIv'", ImageView.class);
    view2131492906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProcessCpv = Utils.findRequiredViewAsType(source, R.id.process_cpv, "field 'mProcessCpv'", CirclePercentView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // talk_fl has no field on the activity and is bound only for touch. The return value of
    // target.onTouch is passed back unchanged, so the activity decides whether the event is
    // consumed.
    view = Utils.findRequiredView(source, R.id.talk_fl, "method 'onTouch'");
    view2131492908 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    RecordToneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes the check above fire on any later unbind call.
    this.target = null;

    target.mDescriptionTv = null;
    target.mPlayTv = null;
    target.mSaveTv = null;
    target.mSelectTv = null;
    target.mResetIv = null;
    target.mProcessCpv = null;
    target.mNestedScrollView = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer refer to the activity.
    view2131492911.setOnClickListener(null);
    view2131492911 = null;
    view2131492909.setOnClickListener(null);
    view2131492909 = null;
    view2131492910.setOnClickListener(null);
    view2131492910 = null;
    view2131492906.setOnClickListener(null);
    view2131492906 = null;
    view2131492908.setOnTouchListener(null);
    view2131492908 = null;
  }
}
