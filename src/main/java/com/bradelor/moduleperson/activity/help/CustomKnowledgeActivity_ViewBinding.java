/*
 * Connects each bound field of CustomKnowledgeActivity to its view in the layout, and routes
 * clicks on the reload and bottom views to the activity's handler methods. The one-argument
 * constructor searches the window's decor view, which is why the activity calls ButterKnife.bind
 * after setContentView. Each lookup throws when the id is missing or the view has the wrong type.
 * unbind reverses everything, clearing the fields and detaching both listeners.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.weight.HorizontalProgressBar;

public class CustomKnowledgeActivity_ViewBinding implements Unbinder {
  private CustomKnowledgeActivity target;

  /**
   * These references are kept only so that unbind can detach the click listeners.
   */
  private View reloadView;

  private View kefuView;

  @UiThread
  public CustomKnowledgeActivity_ViewBinding(CustomKnowledgeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomKnowledgeActivity_ViewBinding(final CustomKnowledgeActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'mLoadingLayout'", LinearLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.webView_error_ll, "field 'mErrorLayout'", LinearLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
    // The description string names both the field and the method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.reload_tv, "field 'reloadBtn' and method 'onClickReload'");
    target.reloadBtn = Utils.castView(view, R.id.reload_tv, "field 'reloadBtn'", TextView.class);
    reloadView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap triggers only one
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReload(v);
      }
    });
    target.horizontalView = Utils.findRequiredViewAsType(source, R.id.horizontal_view, "field 'horizontalView'", HorizontalProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.custom_knowledge_webview, "field 'mWebView'", WebView.class);
    target.mKefuFL = Utils.findRequiredViewAsType(source, R.id.custom_knowledge_kefu_fl, "field 'mKefuFL'", LinearLayout.class);
    target.mSupportTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'mSupportTv'", TextView.class);
    // This view is not stored in any activity field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.custom_knowledge_kefu_ll, "method 'onClickKefu'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKefu(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomKnowledgeActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views that are no longer in use.
    target.mLoadingLayout = null;
    target.mErrorLayout = null;
    target.errorTv = null;
    target.reloadBtn = null;
    target.horizontalView = null;
    target.mWebView = null;
    target.mKefuFL = null;
    target.mSupportTv = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
  }
}
