/*
 * Connects an InputAlertDialog to the views in its layout: it fills the title, edit box and both
 * button fields from a root view and wires their click and focus events to the dialog's handler
 * methods. The constructor does all the binding at once, and unbind reverses it exactly once. The
 * raw views are kept in this class's own fields so their listeners can still be removed after the
 * dialog's fields are cleared.
 */
package com.dalvafen.device.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class InputAlertDialog_ViewBinding implements Unbinder {
  /**
   * Holds the bound dialog until unbind runs; null afterwards, which is how a second unbind is
   * detected.
   */
  private InputAlertDialog target;

  /**
   * The raw bound views are kept here so unbind can remove their listeners after the dialog's
   * fields are nulled.
   */
  private View viewCancelBtn;

  private View viewContentEdt;

  private View viewConfirmBtn;

  public InputAlertDialog_ViewBinding(InputAlertDialog target) {
    // Uses the window's decor view as the lookup root, so the dialog must already have a window
    // with its content set.
    this(target, target.getWindow().getDecorView());
  }

  public InputAlertDialog_ViewBinding(final InputAlertDialog target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_tv, "field 'titleTv'", TextView.class);
    // One lookup serves the field and both listeners; if the id is missing, the exception message
    // names all three uses.
    view = Utils.findRequiredView(source, R.id.dialog_content_edt, "field 'contentEdt', method 'onEditClicked', and method 'onEditFocusChange'");
    target.contentEdt = Utils.castView(view, R.id.dialog_content_edt, "field 'contentEdt'", EditText.class);
    viewContentEdt = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The hasFocus flag is dropped, so onEditFocusChange must read the focus state from the
        // view itself.
        target.onEditFocusChange(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancel_btn, "field 'cancelBtn' and method 'onDialogClicked'");
    target.cancelBtn = Utils.castView(view, R.id.dialog_cancel_btn, "field 'cancelBtn'", Button.class);
    viewCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same onDialogClicked, which has to tell them apart by the view it
        // receives.
        target.onDialogClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirm_btn, "field 'confirmBtn' and method 'onDialogClicked'");
    target.confirmBtn = Utils.castView(view, R.id.dialog_confirm_btn, "field 'confirmBtn'", Button.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDialogClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InputAlertDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind call fails the check above.
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;
    target.cancelBtn = null;
    target.confirmBtn = null;

    // Listeners are removed from the kept views as well, so they no longer point back at the
    // dialog.
    viewContentEdt.setOnClickListener(null);
    viewContentEdt.setOnFocusChangeListener(null);
    viewContentEdt = null;
    viewCancelBtn.setOnClickListener(null);
    viewCancelBtn = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
  }
}
