/*
 * Binds the explore screen's list, title-bar frames and texts, bottom edit card, add button and
 * delete, prompt and empty views into fields of VideoBackupExploreActivity. It routes five clicks
 * to the activity's handlers: right frame to onClickEdit, left frame to onExitEdit, back frame to
 * onClickBack, bottom card to onDelete and add text to addVideo. Each clickable view is also kept
 * in a private field here, so unbind can detach its listener after clearing every bound field on
 * the activity. unbind is valid once, and a second call throws.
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

public class VideoBackupExploreActivity_ViewBinding implements Unbinder {
  private VideoBackupExploreActivity target;

  private View viewRightFl;

  private View viewLeftFl;

  private View viewBackFl;

  private View viewBottomEditCv;

  private View viewBottomAddTv;

  public VideoBackupExploreActivity_ViewBinding(VideoBackupExploreActivity target) {
    // Delegates with the decor view as root, so lookups cover the whole window; calling it before
    // the content view is set makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VideoBackupExploreActivity_ViewBinding(final VideoBackupExploreActivity target,
      View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // The same view serves as both the rightFl field and the click source, so it is found once and
    // then cast; castView throws if the view at that id is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'rightFl' and method 'onClickEdit'");
    target.rightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    viewRightFl = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after one it has just handled,
    // so a quick double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_left_fl, "field 'leftFl' and method 'onExitEdit'");
    target.leftFl = Utils.castView(view, R.id.common_title_left_fl, "field 'leftFl'", FrameLayout.class);
    viewLeftFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitEdit(v);
      }
    });
    target.leftTv = Utils.findRequiredViewAsType(source, R.id.common_title_left_tv, "field 'leftTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    viewBackFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_edit_cv, "field 'bottomEditCv' and method 'onDelete'");
    target.bottomEditCv = Utils.castView(view, R.id.bottom_edit_cv, "field 'bottomEditCv'", CardView.class);
    viewBottomEditCv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_add_tv, "field 'bottomAddTv' and method 'addVideo'");
    target.bottomAddTv = Utils.castView(view, R.id.bottom_add_tv, "field 'bottomAddTv'", TextView.class);
    viewBottomAddTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addVideo(v);
      }
    });
    // The remaining views are only stored in fields; none of them gets a listener here.
    target.bottomAddLl = Utils.findRequiredViewAsType(source, R.id.bottom_add_ll, "field 'bottomAddLl'", LinearLayout.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is read into a local before the field is nulled, so the clears below still
    // reach it while a repeat call sees null and throws.
    VideoBackupExploreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.rightFl = null;
    target.rightTv = null;
    target.leftFl = null;
    target.leftTv = null;
    target.backFl = null;
    target.bottomEditCv = null;
    target.bottomAddTv = null;
    target.bottomAddLl = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity, so
    // the views no longer hold it after unbind.
    viewRightFl.setOnClickListener(null);
    viewRightFl = null;
    viewLeftFl.setOnClickListener(null);
    viewLeftFl = null;
    viewBackFl.setOnClickListener(null);
    viewBackFl = null;
    viewBottomEditCv.setOnClickListener(null);
    viewBottomEditCv = null;
    viewBottomAddTv.setOnClickListener(null);
    viewBottomAddTv = null;
  }
}
