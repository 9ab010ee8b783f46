/*
 * Wires MainActivity's field and click handlers to views found by id, and undoes that wiring in
 * unbind. The constructor fills pushTokenEdt and keeps each clickable view in a field so that
 * unbind can detach its listener later. unbind can succeed only once per instance.
 */
package com.dalvafen.eseecloud30;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewTest;

  private View viewAlbum;

  private View viewPerson;

  private View viewLoginAct;

  private View viewAlert;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content has to be
    // set before it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // EditText, and the quoted text names the member in that error.
    target.pushTokenEdt = Utils.findRequiredViewAsType(source, R.id.push_token_edt, "field 'pushTokenEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test, "method 'onClickTest'");
    viewTest = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTest(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album, "method 'onClickAlbum'");
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlbum(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person, "method 'onClickPerson'");
    viewPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPerson(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_act, "method 'onClickLogin'");
    viewLoginAct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert, "method 'onClickAlert'");
    viewAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlert(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Setting target to null before anything else makes a second unbind fail with this exception
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushTokenEdt = null;

    // Listeners are removed before the fields are dropped, so the views no longer hold anonymous
    // listeners that reference the activity.
    viewTest.setOnClickListener(null);
    viewTest = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewPerson.setOnClickListener(null);
    viewPerson = null;
    viewLoginAct.setOnClickListener(null);
    viewLoginAct = null;
    viewAlert.setOnClickListener(null);
    viewAlert = null;
  }
}
