/*
 * Connects ScheduleSettingActivity's fields to views found under a root view: titles, the toggle
 * switch, the schedule container, prompt texts, the hour list, the day tabs and the scroll view.
 * Clicks on four views are routed to target.onClick through debounced listeners: the two hour
 * indicators, the save text and the select_tone_ll container. The clickable views are also kept in
 * fields of this class so that unbind can detach their listeners. unbind clears every bound field,
 * and calling it a second time throws.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.DragRecyclerView;

public class ScheduleSettingActivity_ViewBinding implements Unbinder {
  private ScheduleSettingActivity target;

  private View view2131494086;

  private View view2131493585;

  private View view2131493586;

  private View view2131494080;

  public ScheduleSettingActivity_ViewBinding(ScheduleSettingActivity target) {
    // Searching from the window's decor view requires the activity's layout to already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleSettingActivity_ViewBinding(final ScheduleSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is absent or the view has another class, so the layout
    // must contain every one of these views.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mToggleCb = Utils.findRequiredViewAsType(source, R.id.toggle_cb, "field 'mToggleCb'", SwitchButton.class);
    target.mScheduleLl = Utils.findRequiredViewAsType(source, R.id.schedule_ll, "field 'mScheduleLl'", LinearLayout.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    target.mToneTitleTv = Utils.findRequiredViewAsType(source, R.id.tone_title_tv, "field 'mToneTitleTv'", TextView.class);
    target.mToneNameTv = Utils.findRequiredViewAsType(source, R.id.tone_name_tv, "field 'mToneNameTv'", TextView.class);
    target.mScheduleTitleTv = Utils.findRequiredViewAsType(source, R.id.schedule_title_tv, "field 'mScheduleTitleTv'", TextView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mPrompt2Tv = Utils.findRequiredViewAsType(source, R.id.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
    // Views with both a field and a click handler are found as plain Views, cast into the field,
    // and then stored in this class for unbind.
    view = Utils.findRequiredView(source, R.id.hour_indicate_left_tv, "field 'mHourDicateLeftTv' and method 'onClick'");
    target.mHourDicateLeftTv = Utils.castView(view, R.id.hour_indicate_left_tv, "field 'mHourDicateLeftTv'", TextView.class);
    view2131494086 = view;
    // The four click listeners all call the same target.onClick, so the activity must tell them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hour_indicate_right_tv, "field 'mHourDicateRightTv' and method 'onClick'");
    target.mHourDicateRightTv = Utils.castView(view, R.id.hour_indicate_right_tv, "field 'mHourDicateRightTv'", TextView.class);
    view2131493585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tone_tv, "field 'mSaveToneTv' and method 'onClick'");
    target.mSaveToneTv = Utils.castView(view, R.id.save_tone_tv, "field 'mSaveToneTv'", TextView.class);
    view2131493586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHourRecyclerView = Utils.findRequiredViewAsType(source, R.id.hour_indicate_rv, "field 'mHourRecyclerView'", DragRecyclerView.class);
    target.mDayTabTl = Utils.findRequiredViewAsType(source, R.id.day_tab_tl, "field 'mDayTabTl'", TabLayout.class);
    target.mContentHsv = Utils.findRequiredViewAsType(source, R.id.content_hsv, "field 'mContentHsv'", NestedScrollView.class);
    // select_tone_ll has no field on the activity; the only reference to it is view2131494080,
    // which unbind needs to remove the listener.
    view = Utils.findRequiredView(source, R.id.select_tone_ll, "method 'onClick'");
    view2131494080 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call hits the check above.
    this.target = null;

    target.mTitleTv = null;
    target.mToggleCb = null;
    target.mScheduleLl = null;
    target.mDescriptionTv = null;
    target.mToneTitleTv = null;
    target.mToneNameTv = null;
    target.mScheduleTitleTv = null;
    target.mPromptTv = null;
    target.mPrompt2Tv = null;
    target.mHourDicateLeftTv = null;
    target.mHourDicateRightTv = null;
    target.mSaveToneTv = null;
    target.mHourRecyclerView = null;
    target.mDayTabTl = null;
    target.mContentHsv = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views
    // stop referencing it.
    view2131494086.setOnClickListener(null);
    view2131494086 = null;
    view2131493585.setOnClickListener(null);
    view2131493585 = null;
    view2131493586.setOnClickListener(null);
    view2131493586 = null;
    view2131494080.setOnClickListener(null);
    view2131494080 = null;
  }
}
