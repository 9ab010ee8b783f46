/*
 * Attaches the gallery screen's page label, pager and close button from its view tree through
 * ButterKnife, and sends close clicks to onCLickClose through a debouncing listener. The
 * one-argument constructor searches the window's decor view. unbind clears the fields and the
 * listener, and can run only once per binding.
 */
package com.bravora.modulemain.alertmessage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.widget.GalleryViewPager;
import com.bravora.modulemain.R;

public class AlertMessageHeadGalleryActivity_ViewBinding implements Unbinder {
  private AlertMessageHeadGalleryActivity target;

  private View windowCloseIv;

  public AlertMessageHeadGalleryActivity_ViewBinding(AlertMessageHeadGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertMessageHeadGalleryActivity_ViewBinding(final AlertMessageHeadGalleryActivity target,
      View source) {
    this.target = target;

    View view;
    target.mPageTv = Utils.findRequiredViewAsType(source, R.id.page_tv, "field 'mPageTv'", TextView.class);
    target.mGalleryVp = Utils.findRequiredViewAsType(source, R.id.gallery_vp, "field 'mGalleryVp'", GalleryViewPager.class);
    view = Utils.findRequiredView(source, R.id.window_close_iv, "method 'onCLickClose'");
    // Kept so that unbind can detach the click listener.
    windowCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickClose();
      }
    });
  }

  @Override
  public void unbind() {
    AlertMessageHeadGalleryActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTv = null;
    target.mGalleryVp = null;

    windowCloseIv.setOnClickListener(null);
    windowCloseIv = null;
  }
}
