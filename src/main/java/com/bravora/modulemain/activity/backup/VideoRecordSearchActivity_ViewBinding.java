/*
 * Binds the record search screen's list, title bar, status and download views, prompt and empty
 * views and bottom card into VideoRecordSearchActivity. Clicks are routed from the back frame to
 * onClickBack, the left frame to cancel, the right text to selectAll and the bottom card to
 * download. The constructor performs every lookup and listener setup, and unbind reverses both and
 * throws if repeated.
 */
package com.bravora.modulemain.activity.backup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class VideoRecordSearchActivity_ViewBinding implements Unbinder {
  private VideoRecordSearchActivity target;

  private View viewBackFl;

  private View viewLeftFl;

  private View viewRightTv;

  private View viewBottomCard;

  public VideoRecordSearchActivity_ViewBinding(VideoRecordSearchActivity target) {
    // Uses the decor view as root, which requires the content view to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecordSearchActivity_ViewBinding(final VideoRecordSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    viewBackFl = view;
    // The debouncing listener ignores a click that comes too soon after one it has just passed on,
    // so a quick double tap does not call a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'cancel'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    viewLeftFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel(v);
      }
    });
    // The status text and the two download views get no listeners here; only their references are
    // stored.
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.downloadIv = Utils.findRequiredViewAsType(source, R.id.item_download_iv, "field 'downloadIv'", ImageView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.item_download_tv, "field 'downloadTv'", TextView.class);
    // The right frame is only stored: the selectAll listener goes on the right text view below,
    // not on this frame, unlike the other bindings in this package, where the right frame carries
    // the click.
    target.rightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.common_title_right_tv, "field 'rightTv' and method 'selectAll'");
    target.rightTv = Utils.castView(view, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    viewRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll(v);
      }
    });
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    // The bottom card is both a field and the click source for download; castView throws if the
    // view at bottom_cv is not a CardView.
    view = Utils.findRequiredView(source, R.id.bottom_cv, "field 'mBottomCard' and method 'download'");
    target.mBottomCard = Utils.castView(view, R.id.bottom_cv, "field 'mBottomCard'", CardView.class);
    viewBottomCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets fields be cleared after this.target is nulled, and the null check makes
    // a second call throw rather than touch views that are no longer held.
    VideoRecordSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.backFl = null;
    target.leftFl = null;
    target.leftTv = null;
    target.statusTv = null;
    target.downloadIv = null;
    target.downloadTv = null;
    target.rightFl = null;
    target.rightTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;
    target.mBottomCard = null;

    // The four listener views are cleared from this object's own fields, since the activity's
    // matching fields were already nulled just above.
    viewBackFl.setOnClickListener(null);
    viewBackFl = null;
    viewLeftFl.setOnClickListener(null);
    viewLeftFl = null;
    viewRightTv.setOnClickListener(null);
    viewRightTv = null;
    viewBottomCard.setOnClickListener(null);
    viewBottomCard = null;
  }
}
