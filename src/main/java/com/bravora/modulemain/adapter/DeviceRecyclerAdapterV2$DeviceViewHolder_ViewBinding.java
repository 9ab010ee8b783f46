/*
 * Binds the shared part of each device row in DeviceRecyclerAdapterV2: the name, state and network
 * tip, the more, cloud and online areas, and a row of function buttons with their labels and
 * icons. It is the root of the binding chain, so subclasses call its constructor first and its
 * unbind last. Views come in three kinds. Required ones make binding throw when absent, optional
 * ones may be assigned null, and optional clickable ones get a listener only if the view exists.
 * Each clickable view is kept in its own field, and unbind uses null checks that mirror the
 * optional cases.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind nulls it and uses it to detect a repeated call.
   */
  private DeviceRecyclerAdapterV2.DeviceViewHolder target;

  /**
   * Each of these ten fields keeps one view that received a click listener. Three of them stay
   * null when their optional view is missing from the layout.
   */
  private View view2131297478;

  private View view2131297453;

  private View view2131297460;

  private View view2131297404;

  private View view2131297431;

  private View view2131297407;

  private View view2131297416;

  private View view2131297413;

  private View view2131297422;

  private View view2131297421;

  /**
   * Lookups run in the listed order against source. The first missing required view throws,
   * leaving the fields assigned before it in place.
   */
  public DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.DeviceViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a LinearLayout, so
    // itemBgLl is never null after construction.
    target.itemBgLl = Utils.findRequiredViewAsType(source, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    // Optional lookup: itemDiscripll is null when the layout has no matching view.
    target.itemDiscripll = Utils.findOptionalViewAsType(source, R.id.item_discrip_ll, "field 'itemDiscripll'", LinearLayout.class);
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemStateTv = Utils.findRequiredViewAsType(source, R.id.item_state_tv, "field 'itemStateTv'", ScrollTextView.class);
    target.itemNetworkTipIv = Utils.findRequiredViewAsType(source, R.id.item_network_tip_iv, "field 'itemNetworkTipIv'", ImageView.class);
    // Required and clickable: the view becomes itemMoreFl and the source of onMoreClicked, and it
    // is saved so the listener can be removed.
    view = Utils.findRequiredView(source, R.id.item_more_fl, "field 'itemMoreFl' and method 'onMoreClicked'");
    target.itemMoreFl = Utils.castView(view, R.id.item_more_fl, "field 'itemMoreFl'", FrameLayout.class);
    view2131297478 = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // pending, so rapid taps reach the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    target.itemMoreTv = Utils.findRequiredViewAsType(source, R.id.item_more_tv, "field 'itemMoreTv'", TextView.class);
    target.itemMoreiv = Utils.findOptionalViewAsType(source, R.id.item_more_iv, "field 'itemMoreiv'", ImageView.class);
    // The plain findViewById call makes this area optional. It yields null when the layout has no
    // such view, and itemOnlineFl is then assigned null too.
    view = source.findViewById(R.id.item_online_fl);
    target.itemOnlineFl = Utils.castView(view, R.id.item_online_fl, "field 'itemOnlineFl'", FrameLayout.class);
    // The listener and the stored reference are set only for a present view, which is why unbind
    // checks this field for null.
    if (view != null) {
      view2131297453 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOnlineClicked(p0);
        }
      });
    }
    target.itemOnlineTv = Utils.findOptionalViewAsType(source, R.id.item_online_tv, "field 'itemOnlineTv'", TextView.class);
    // Unlike the online area, the cloud area is required, so its listener and stored view are set
    // unconditionally.
    view = Utils.findRequiredView(source, R.id.item_cloud_fl, "field 'itemCloudFl' and method 'onCloudClicked'");
    target.itemCloudFl = Utils.castView(view, R.id.item_cloud_fl, "field 'itemCloudFl'", FrameLayout.class);
    view2131297460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudClicked(p0);
      }
    });
    target.itemCloudTv = Utils.findRequiredViewAsType(source, R.id.item_cloud_tv, "field 'itemCloudTv'", TextView.class);
    // Function slot 0 is optional in the same way as the online area, so onFunction0Clicked is
    // wired only when the view exists.
    view = source.findViewById(R.id.item_function_0_ll);
    target.itemFunc0Ll = Utils.castView(view, R.id.item_function_0_ll, "field 'itemFunc0Ll'", LinearLayout.class);
    if (view != null) {
      view2131297404 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFunction0Clicked(p0);
        }
      });
    }
    target.itemFunc0Tv = Utils.findOptionalViewAsType(source, R.id.item_function_0_tv, "field 'itemFunc0Tv'", ScrollTextView.class);
    target.service_iv = Utils.findOptionalViewAsType(source, R.id.service_iv, "field 'service_iv'", ImageView.class);
    // Slots 1, charge, 2, 3 and 4 are all required. Each is fetched once, stored on the holder,
    // saved for unbind and given a debounced listener to its own handler.
    view = Utils.findRequiredView(source, R.id.item_function_1_ll, "method 'onFunction1Clicked'");
    target.itemFunc1Ll = Utils.castView(view, R.id.item_function_1_ll, "field 'itemFunc1Ll'", LinearLayout.class);
    view2131297431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction1Clicked(p0);
      }
    });
    target.itemFunc1Tv = Utils.findOptionalViewAsType(source, R.id.item_function_1_tv, "field 'itemFunc1Tv'", ScrollTextView.class);
    target.share_iv = Utils.findOptionalViewAsType(source, R.id.share_iv, "field 'share_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_function_charge_ll, "method 'onFunctionChargeClicked'");
    target.itemFuncChargeLl = Utils.castView(view, R.id.item_function_charge_ll, "field 'itemFuncChargeLl'", LinearLayout.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunctionChargeClicked(p0);
      }
    });
    target.itemFuncChargeTv = Utils.findOptionalViewAsType(source, R.id.item_function_charge_tv, "field 'itemFuncChargeTv'", ScrollTextView.class);
    target.charge_iv = Utils.findOptionalViewAsType(source, R.id.charge_iv, "field 'charge_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_function_2_ll, "method 'onFunction2Clicked'");
    target.itemFunc2Ll = Utils.castView(view, R.id.item_function_2_ll, "field 'itemFunc2Ll'", LinearLayout.class);
    view2131297416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction2Clicked(p0);
      }
    });
    target.itemFunc2Tv = Utils.findOptionalViewAsType(source, R.id.item_function_2_tv, "field 'itemFunc2Tv'", ScrollTextView.class);
    target.message_iv = Utils.findOptionalViewAsType(source, R.id.message_iv, "field 'message_iv'", ImageView.class);
    // Optional indicator beside function slot 2; it is null when absent.
    target.itemFunc2IndicateTv = Utils.findOptionalViewAsType(source, R.id.item_function_2_indicate_tv, "field 'itemFunc2IndicateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_function_3_ll, "method 'onFunction3Clicked'");
    target.itemFunc3Ll = Utils.castView(view, R.id.item_function_3_ll, "field 'itemFunc3Ll'", LinearLayout.class);
    view2131297413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction3Clicked(p0);
      }
    });
    target.playback_iv = Utils.findOptionalViewAsType(source, R.id.playback_iv, "field 'playback_iv'", ImageView.class);
    target.itemFunc3Tv = Utils.findOptionalViewAsType(source, R.id.item_function_3_tv, "field 'itemFunc3Tv'", ScrollTextView.class);
    view = Utils.findRequiredView(source, R.id.item_function_4_fl, "method 'onFunction4Clicked'");
    target.itemFunc4Fl = Utils.castView(view, R.id.item_function_4_fl, "field 'itemFunc4Fl'", FrameLayout.class);
    view2131297422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunction4Clicked(p0);
      }
    });
    target.setting_iv = Utils.findOptionalViewAsType(source, R.id.setting_iv, "field 'setting_iv'", ImageView.class);
    target.itemFunc4Tv = Utils.findOptionalViewAsType(source, R.id.item_function_4_tv, "field 'itemFunc4Tv'", ScrollTextView.class);
    // The scene slot is optional like slot 0, so onFunctionSceneClicked is never wired for layouts
    // without it.
    view = source.findViewById(R.id.item_function_Scene_ll);
    target.itemFuncSceneLl = Utils.castView(view, R.id.item_function_Scene_ll, "field 'itemFuncSceneLl'", LinearLayout.class);
    if (view != null) {
      view2131297421 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFunctionSceneClicked(p0);
        }
      });
    }
    target.itemFuncSceneTv = Utils.findOptionalViewAsType(source, R.id.item_function_scene_tv, "field 'itemFuncSceneTv'", ScrollTextView.class);
    target.scene_iv = Utils.findOptionalViewAsType(source, R.id.scene_iv, "field 'scene_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Releases every view reference and listener the constructor took. No superclass binding
    // exists to call afterwards.
    DeviceRecyclerAdapterV2.DeviceViewHolder target = this.target;
    // Guards against a second call: target is nulled just below, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local reference captured above, because this.target is
    // already null.
    target.itemBgLl = null;
    target.itemDiscripll = null;
    target.itemNameTv = null;
    target.itemStateTv = null;
    target.itemNetworkTipIv = null;
    target.itemMoreFl = null;
    target.itemMoreTv = null;
    target.itemMoreiv = null;
    target.itemOnlineFl = null;
    target.itemOnlineTv = null;
    target.itemCloudFl = null;
    target.itemCloudTv = null;
    target.itemFunc0Ll = null;
    target.itemFunc0Tv = null;
    target.service_iv = null;
    target.itemFunc1Ll = null;
    target.itemFunc1Tv = null;
    target.share_iv = null;
    target.itemFuncChargeLl = null;
    target.itemFuncChargeTv = null;
    target.charge_iv = null;
    target.itemFunc2Ll = null;
    target.itemFunc2Tv = null;
    target.message_iv = null;
    target.itemFunc2IndicateTv = null;
    target.itemFunc3Ll = null;
    target.playback_iv = null;
    target.itemFunc3Tv = null;
    target.itemFunc4Fl = null;
    target.setting_iv = null;
    target.itemFunc4Tv = null;
    target.itemFuncSceneLl = null;
    target.itemFuncSceneTv = null;
    target.scene_iv = null;

    // Required clickable views are detached without checks, since construction would have failed
    // had any been missing.
    view2131297478.setOnClickListener(null);
    view2131297478 = null;
    // Optional clickable views may never have been stored, hence the null checks here and for slot
    // 0 and the scene slot.
    if (view2131297453 != null) {
      view2131297453.setOnClickListener(null);
      view2131297453 = null;
    }
    view2131297460.setOnClickListener(null);
    view2131297460 = null;
    if (view2131297404 != null) {
      view2131297404.setOnClickListener(null);
      view2131297404 = null;
    }
    view2131297431.setOnClickListener(null);
    view2131297431 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131297416.setOnClickListener(null);
    view2131297416 = null;
    view2131297413.setOnClickListener(null);
    view2131297413 = null;
    view2131297422.setOnClickListener(null);
    view2131297422 = null;
    if (view2131297421 != null) {
      view2131297421.setOnClickListener(null);
      view2131297421 = null;
    }
  }
}
