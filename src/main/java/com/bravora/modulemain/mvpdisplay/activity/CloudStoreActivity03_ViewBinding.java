/*
 * Binds the cloud store web page screen: a back icon, a spinner and a horizontal progress bar, the
 * web view, and an error panel with a reload link are looked up by ID and stored on the activity.
 * Only the back icon and the reload text get click listeners, and this object keeps its own
 * references to those two so unbind can detach them.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;

public class CloudStoreActivity03_ViewBinding implements Unbinder {
  private CloudStoreActivity03 target;

  private View mBackView;

  private View mReloadTvView;

  public CloudStoreActivity03_ViewBinding(CloudStoreActivity03 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudStoreActivity03_ViewBinding(final CloudStoreActivity03 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The back handler is called with no argument, so onClick cannot tell which view was
        // tapped.
        target.onClick();
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mLayoutLoad = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'mLayoutLoad'", LinearLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.cloud_store_wv, "field 'mWebView'", WebView.class);
    target.mErrorPageLl = Utils.findRequiredViewAsType(source, R.id.webView_error_ll, "field 'mErrorPageLl'", LinearLayout.class);
    target.mErrorDesTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'mErrorDesTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reload_tv, "field 'mReloadTv' and method 'onClickReload'");
    target.mReloadTv = Utils.castView(view, R.id.reload_tv, "field 'mReloadTv'", TextView.class);
    mReloadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickReload(clickedView);
      }
    });
    // Looked up by the same common title ID the other screens use for their title text, not by an
    // ID inside the error panel.
    target.mErrorTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mErrorTitleTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.horizontal_view, "field 'mProgressBar'", HorizontalProgressBar.class);
    target.mTitleLine = Utils.findRequiredView(source, R.id.common_title_bottom_line, "field 'mTitleLine'");
  }

  @Override
  public void unbind() {
    CloudStoreActivity03 target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mProgress = null;
    target.mLayoutLoad = null;
    target.mWebView = null;
    target.mErrorPageLl = null;
    target.mErrorDesTv = null;
    target.mReloadTv = null;
    target.mErrorTitleTv = null;
    target.mProgressBar = null;
    target.mTitleLine = null;

    // Removing the two listeners drops the activity reference they captured, so the views no
    // longer keep the activity reachable.
    mBackView.setOnClickListener(null);
    mBackView = null;
    mReloadTvView.setOnClickListener(null);
    mReloadTvView = null;
  }
}
