/*
 * Binds the device explore screen's list, title bar, bottom delete card and prompt and empty views
 * into VideoBackupExploreByDeviceActivity. Clicks from four views go to its handlers: right frame
 * to onClickEdit, back frame to onClickBack, left frame to onExitEdit and bottom card to onDelete.
 * Unlike the explore binding above, there is no add button. All lookups and listeners are set in
 * the two-argument constructor, and unbind clears the activity's fields and the four listeners,
 * throwing if called a second time.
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

public class VideoBackupExploreByDeviceActivity_ViewBinding implements Unbinder {
  private VideoBackupExploreByDeviceActivity target;

  private View viewRightFl;

  private View viewBackFl;

  private View viewLeftFl;

  private View viewBottomEditCv;

  public VideoBackupExploreByDeviceActivity_ViewBinding(VideoBackupExploreByDeviceActivity target) {
    // Passes the decor view, so every id is searched across the whole window and the content view
    // has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoBackupExploreByDeviceActivity_ViewBinding(
      final VideoBackupExploreByDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
    // A missing id or wrong view type throws during construction, with the quoted description
    // naming the field and handler involved.
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'rightFl' and method 'onClickEdit'");
    target.rightFl = Utils.castView(view, R.id.common_title_right_fl, "field 'rightFl'", FrameLayout.class);
    viewRightFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit(v);
      }
    });
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'rightTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "field 'backFl' and method 'onClickBack'");
    target.backFl = Utils.castView(view, R.id.common_title_back_fl, "field 'backFl'", FrameLayout.class);
    viewBackFl = view;
    // The back handler takes no view argument, so the listener's v is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.bottom_edit_cv, "field 'bottomEditCv' and method 'onDelete'");
    target.bottomEditCv = Utils.castView(view, R.id.bottom_edit_cv, "field 'bottomEditCv'", CardView.class);
    viewBottomEditCv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    // These four views are stored without listeners; deleteIv and deleteTv are separate from
    // bottomEditCv, which is the click target for onDelete.
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.mPrompt = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPrompt'", LinearLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local before nulling the field lets the clears below proceed, while any
    // later unbind call finds null and throws.
    VideoBackupExploreByDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJARecyclerView = null;
    target.rightFl = null;
    target.rightTv = null;
    target.backFl = null;
    target.leftFl = null;
    target.leftTv = null;
    target.bottomEditCv = null;
    target.deleteIv = null;
    target.deleteTv = null;
    target.mPrompt = null;
    target.mEmptyTv = null;

    // Each clickable view is held by this object rather than read back from the activity, so
    // listeners can be detached after the activity's fields are already null.
    viewRightFl.setOnClickListener(null);
    viewRightFl = null;
    viewBackFl.setOnClickListener(null);
    viewBackFl = null;
    viewLeftFl.setOnClickListener(null);
    viewLeftFl = null;
    viewBottomEditCv.setOnClickListener(null);
    viewBottomEditCv = null;
  }
}
