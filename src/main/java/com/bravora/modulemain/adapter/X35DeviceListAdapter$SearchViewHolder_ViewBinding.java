/*
 * Connects X35DeviceListAdapter.SearchViewHolder to the search bar layout. The text field forwards
 * focus changes to inputFocusChange and each text change to inputTextChange. The cancel text and
 * the clear icon send debounced taps to clickCancel and clickClear. unbind clears the holder
 * fields and removes the focus listener, the text watcher and both click listeners, and it allows
 * this only once.
 */
package com.bravora.modulemain.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DeviceListAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.SearchViewHolder target;

  private View contentEdtView;

  /**
   * Stored because removeTextChangedListener can only remove a watcher when given the same
   * instance that was added.
   */
  private TextWatcher contentEdtTextWatcher;

  private View cancelTvView;

  private View clearIvView;

  public X35DeviceListAdapter$SearchViewHolder_ViewBinding(
      final X35DeviceListAdapter.SearchViewHolder target, View source) {
    this.target = target;

    target.mSearchRootLl = Utils.findRequiredViewAsType(source, R.id.search_root_ll, "field 'mSearchRootLl'", ViewGroup.class);
    View view;
    // One lookup serves both the field and two callbacks, which is why the description names the
    // field and both methods.
    view = Utils.findRequiredView(source, R.id.content_edt, "field 'mContentEdt', method 'inputFocusChange', and method 'inputTextChange'");
    target.mContentEdt = Utils.castView(view, R.id.content_edt, "field 'mContentEdt'", EditText.class);
    contentEdtView = view;
    // p1 is the new focus state: true when the field gains focus, false when it loses it.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.inputFocusChange(p0, p1);
      }
    });
    // Only onTextChanged is forwarded, and only the full current text p0 is passed on. The start,
    // before and count values are dropped, and the other two callbacks do nothing.
    contentEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputTextChange(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentEdtTextWatcher);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'clickCancel'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'clickClear'");
    target.mClearIv = Utils.castView(view, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    clearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchRootLl = null;
    target.mContentEdt = null;
    target.mCancelTv = null;
    target.mClearIv = null;

    // The focus listener and the watcher are removed from the same saved view before it is set to
    // null. Setting the watcher to null first would leave the real watcher attached.
    contentEdtView.setOnFocusChangeListener(null);
    ((TextView) contentEdtView).removeTextChangedListener(contentEdtTextWatcher);
    contentEdtTextWatcher = null;
    contentEdtView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    clearIvView.setOnClickListener(null);
    clearIvView = null;
  }
}
