/*
 * Connects the message-centre activity's fields to views in its layout, and its click handlers to
 * six of those views, when constructed. Each lookup requires the view to exist with the expected
 * type, so a layout missing an id fails here and not later. Click views are also kept in private
 * fields so unbind can detach their listeners after clearing the activity's view fields.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;

public class X35BinocularMessageCentreActivity_ViewBinding implements Unbinder {
  /**
   * Set at construction and nulled by unbind; null marks the bindings as already cleared.
   */
  private X35BinocularMessageCentreActivity target;

  /**
   * Each of the six click views is kept here because some, such as title_back_iv, have no matching
   * field on the activity, and unbind still needs to reach them.
   */
  private View viewTitleSetting;

  private View viewLive;

  private View viewNews;

  private View viewGotoBuy;

  private View viewSelectType;

  private View viewTitleBack;

  public X35BinocularMessageCentreActivity_ViewBinding(
      X35BinocularMessageCentreActivity target) {
    // Searches the whole window hierarchy through the decor view, so any id in the activity's
    // content can be bound.
    this(target, target.getWindow().getDecorView());
  }

  public X35BinocularMessageCentreActivity_ViewBinding(X35BinocularMessageCentreActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    // Fails with an exception naming the field if the id is absent or the view has another type.
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_setting_iv, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
    // Looked up once and then cast, because the same view is both stored in a field and given a
    // click listener.
    target.mTitleSettingsIv = Utils.castView(view, R.id.title_setting_iv, "field 'mTitleSettingsIv'", ImageView.class);
    viewTitleSetting = view;
    // The debouncing listener drops a click that lands right after another bound click, so quick
    // double taps do not run handlers twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onSettingClicked takes no argument, unlike the other handlers, which receive the clicked
        // view.
        target.onSettingClicked();
      }
    });
    target.mDateLl = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'mDateLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_view_Cl, "field 'mLiveViewCl' and method 'onLiveClicked'");
    target.mLiveViewCl = Utils.castView(view, R.id.live_view_Cl, "field 'mLiveViewCl'", ConstraintLayout.class);
    viewLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveClicked(v);
      }
    });
    target.mBatteryLl = Utils.findRequiredViewAsType(source, R.id.battery_ll, "field 'mBatteryLl'", LinearLayout.class);
    target.mBatteryBv = Utils.findRequiredViewAsType(source, R.id.battery_bv, "field 'mBatteryBv'", BatteryView.class);
    target.mBatteryTv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'mBatteryTv'", TextView.class);
    target.mMessageListLl = Utils.findRequiredViewAsType(source, R.id.message_list_ll, "field 'mMessageListLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.msg_swipe_refresh, "field 'mSwipeRefresh'", SmartRefreshLayout.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.msg_date_tv, "field 'mDateTv'", TextView.class);
    target.mNoAlertMessageLl = Utils.findRequiredViewAsType(source, R.id.no_alert_message_ll, "field 'mNoAlertMessageLl'", LinearLayout.class);
    target.mNoAlertMessageIv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_iv, "field 'mNoAlertMessageIv'", ImageView.class);
    target.mNoAlertMessageTv = Utils.findRequiredViewAsType(source, R.id.no_alert_message_tv, "field 'mNoAlertMessageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_buy_tv, "field 'mGotoBuyTv' and method 'clickGotoBuy'");
    target.mGotoBuyTv = Utils.castView(view, R.id.goto_buy_tv, "field 'mGotoBuyTv'", TextView.class);
    viewGotoBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGotoBuy(v);
      }
    });
    target.mMsgNumTv = Utils.findRequiredViewAsType(source, R.id.msg_num_tv, "field 'mMsgNumTv'", TextView.class);
    target.mTimezoneDiffIv = Utils.findRequiredViewAsType(source, R.id.msg_timezone_diff_tip, "field 'mTimezoneDiffIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.news_tv, "field 'mNewsTv' and method 'clickNews'");
    target.mNewsTv = Utils.castView(view, R.id.news_tv, "field 'mNewsTv'", TextView.class);
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNews(v);
      }
    });
    // Bound as a plain View, so no type check is made for it.
    target.mListHolderLayout = Utils.findRequiredView(source, R.id.list_holder_layout, "field 'mListHolderLayout'");
    view = Utils.findRequiredView(source, R.id.alert_message_select_type_binocular_ll, "field 'mMessageSelectTypeBinocularFilterLl' and method 'onClickAlertMessageFilter'");
    target.mMessageSelectTypeBinocularFilterLl = Utils.castView(view, R.id.alert_message_select_type_binocular_ll, "field 'mMessageSelectTypeBinocularFilterLl'", LinearLayout.class);
    viewSelectType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlertMessageFilter(v);
      }
    });
    target.mMessageSelectTypeBinocularTv = Utils.findRequiredViewAsType(source, R.id.alert_message_select_type_binocular_tv, "field 'mMessageSelectTypeBinocularTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mDescIv = Utils.findRequiredViewAsType(source, R.id.desc_iv, "field 'mDescIv'", ImageView.class);
    // Only a click handler is bound here; the activity keeps no field for the back icon.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "method 'onBackClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35BinocularMessageCentreActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any use of them after unbind throws
    // NullPointerException.
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleSettingsIv = null;
    target.mDateLl = null;
    target.mLiveViewCl = null;
    target.mBatteryLl = null;
    target.mBatteryBv = null;
    target.mBatteryTv = null;
    target.mMessageListLl = null;
    target.mRecyclerView = null;
    target.mSwipeRefresh = null;
    target.mDateTv = null;
    target.mNoAlertMessageLl = null;
    target.mNoAlertMessageIv = null;
    target.mNoAlertMessageTv = null;
    target.mGotoBuyTv = null;
    target.mMsgNumTv = null;
    target.mTimezoneDiffIv = null;
    target.mNewsTv = null;
    target.mListHolderLayout = null;
    target.mMessageSelectTypeBinocularFilterLl = null;
    target.mMessageSelectTypeBinocularTv = null;
    target.mDescTv = null;
    target.mDescIv = null;

    // Detaching the listeners stops these views from calling into the activity once the bindings
    // are cleared.
    viewTitleSetting.setOnClickListener(null);
    viewTitleSetting = null;
    viewLive.setOnClickListener(null);
    viewLive = null;
    viewGotoBuy.setOnClickListener(null);
    viewGotoBuy = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewSelectType.setOnClickListener(null);
    viewSelectType = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
