/*
 * Wires a CordonHelpActivity to its layout. The constructor fills the six help-text fields from
 * the view tree and routes clicks on the title back area to onClickBack. unbind clears those
 * fields and the listener. It works only once, because the target reference doubles as the
 * bound-or-released flag.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CordonHelpActivity_ViewBinding implements Unbinder {
  private CordonHelpActivity target;

  private View viewBack;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public CordonHelpActivity_ViewBinding(CordonHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CordonHelpActivity_ViewBinding(final CordonHelpActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the message names the field.
    target.mCordonHelpText1 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_1, "field 'mCordonHelpText1'", TextView.class);
    target.mCordonHelpText2 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_2, "field 'mCordonHelpText2'", TextView.class);
    target.mCordonHelpText3 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_3, "field 'mCordonHelpText3'", TextView.class);
    target.mCordonHelpText4 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_4, "field 'mCordonHelpText4'", TextView.class);
    target.mCordonHelpText5 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_5, "field 'mCordonHelpText5'", TextView.class);
    target.mCordonHelpText6 = Utils.findRequiredViewAsType(source, R.id.cordon_help_text_6, "field 'mCordonHelpText6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    viewBack = view;
    // Filters rapid repeat taps; the clicked view is dropped because onClickBack takes no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    CordonHelpActivity target = this.target;
    // Reached on a second call, since the target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCordonHelpText1 = null;
    target.mCordonHelpText2 = null;
    target.mCordonHelpText3 = null;
    target.mCordonHelpText4 = null;
    target.mCordonHelpText5 = null;
    target.mCordonHelpText6 = null;

    // Removing the listener drops the anonymous handler, which holds a reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
