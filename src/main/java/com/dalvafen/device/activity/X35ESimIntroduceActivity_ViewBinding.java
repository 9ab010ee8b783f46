/*
 * Connects X35ESimIntroduceActivity to its layout. The constructor attaches a debouncing listener
 * on the complete view that calls clickComplete, and collects eight text views into the activity's
 * mTexts list. unbind may run only once; it clears the list and detaches the listener.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ESimIntroduceActivity_ViewBinding implements Unbinder {
  private X35ESimIntroduceActivity target;

  private View completeTvView;

  public X35ESimIntroduceActivity_ViewBinding(X35ESimIntroduceActivity target) {
    // The decor view is the lookup root, so this constructor must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public X35ESimIntroduceActivity_ViewBinding(final X35ESimIntroduceActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.complete_tv, "method 'clickComplete'");
    completeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickComplete(clickedView);
      }
    });
    // The list follows the order text_1 to text_8, which is the order initView pairs with its
    // string ids. Each lookup throws if its view is missing, so the null filtering still leaves
    // all eight entries.
    target.mTexts = Utils.listFilteringNull(
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_1, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_2, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_3, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_4, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_5, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_6, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_7, "field 'mTexts'", TextView.class),
        Utils.<TextView>findRequiredViewAsType(source, R.id.text_8, "field 'mTexts'", TextView.class));
  }

  @Override
  public void unbind() {
    X35ESimIntroduceActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind throws here instead of
    // clearing state twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTexts = null;

    completeTvView.setOnClickListener(null);
    completeTvView = null;
  }
}
