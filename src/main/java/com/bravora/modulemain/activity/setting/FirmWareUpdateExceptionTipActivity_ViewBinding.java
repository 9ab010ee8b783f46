/*
 * Binds FirmWareUpdateExceptionTipActivity's four tip text views and its exit button to the
 * activity's fields, and sends exit-button clicks to exitUpdate through a debouncing listener.
 * unbind reverses this by nulling the fields and removing the listener; a second call throws
 * because target is cleared on the first.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FirmWareUpdateExceptionTipActivity_ViewBinding implements Unbinder {
  private FirmWareUpdateExceptionTipActivity target;

  private View exitUpdateBtView;

  public FirmWareUpdateExceptionTipActivity_ViewBinding(FirmWareUpdateExceptionTipActivity target) {
    // Looks up views under the decor view, so the content view must already be set; a missing id
    // makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public FirmWareUpdateExceptionTipActivity_ViewBinding(final FirmWareUpdateExceptionTipActivity target, View source) {
    this.target = target;

    View view;
    target.mTip1TitleTv = Utils.findRequiredViewAsType(source, R.id.tip1_title_tv, "field 'mTip1TitleTv'", TextView.class);
    target.mTip2TitleTv = Utils.findRequiredViewAsType(source, R.id.tip2_title_tv, "field 'mTip2TitleTv'", TextView.class);
    target.mTip1ContentTv = Utils.findRequiredViewAsType(source, R.id.tip1_content_tv, "field 'mTip1ContentTv'", TextView.class);
    target.mTip2ContentTv = Utils.findRequiredViewAsType(source, R.id.tip2_content_tv, "field 'mTip2ContentTv'", TextView.class);
    // The button is found once, then cast for the field and reused as the click source that unbind
    // later detaches.
    view = Utils.findRequiredView(source, R.id.exit_update_bt, "field 'mEditUpdateBt' and method 'exitUpdate'");
    target.mEditUpdateBt = Utils.castView(view, R.id.exit_update_bt, "field 'mEditUpdateBt'", Button.class);
    exitUpdateBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.exitUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    FirmWareUpdateExceptionTipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTip1TitleTv = null;
    target.mTip2TitleTv = null;
    target.mTip1ContentTv = null;
    target.mTip2ContentTv = null;
    target.mEditUpdateBt = null;

    exitUpdateBtView.setOnClickListener(null);
    exitUpdateBtView = null;
  }
}
