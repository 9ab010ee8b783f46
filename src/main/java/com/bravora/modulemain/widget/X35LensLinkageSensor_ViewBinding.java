/*
 * Looks up the four button views of an X35LensLinkageSensor by id, stores them in its image
 * fields, and routes each one's touch events to onPTZTouch. It keeps its own references to the
 * views so that unbind can detach the listeners after clearing the widget's fields. unbind may run
 * only once per binding.
 */
package com.bravora.modulemain.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35LensLinkageSensor_ViewBinding implements Unbinder {
  private X35LensLinkageSensor target;

  private View leftView;

  private View downView;

  private View rightView;

  private View upView;

  public X35LensLinkageSensor_ViewBinding(X35LensLinkageSensor target) {
    // With one argument, the widget itself is the view tree searched for the buttons.
    this(target, target);
  }

  public X35LensLinkageSensor_ViewBinding(final X35LensLinkageSensor target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message;
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.ptz_left_iv, "field 'mLeftIv' and method 'onPTZTouch'");
    target.mLeftIv = Utils.castView(view, R.id.ptz_left_iv, "field 'mLeftIv'", ImageView.class);
    leftView = view;
    // Returning onPTZTouch's result lets it consume the whole gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onPTZTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_right_iv, "field 'mRightIv' and method 'onPTZTouch'");
    target.mRightIv = Utils.castView(view, R.id.ptz_right_iv, "field 'mRightIv'", ImageView.class);
    rightView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onPTZTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_up_iv, "field 'mUpIv' and method 'onPTZTouch'");
    target.mUpIv = Utils.castView(view, R.id.ptz_up_iv, "field 'mUpIv'", ImageView.class);
    upView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onPTZTouch(touchedView, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_down_iv, "field 'mDownIv' and method 'onPTZTouch'");
    target.mDownIv = Utils.castView(view, R.id.ptz_down_iv, "field 'mDownIv'", ImageView.class);
    downView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onPTZTouch(touchedView, event);
      }
    });
  }

  @Override
  public void unbind() {
    X35LensLinkageSensor target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIv = null;
    target.mRightIv = null;
    target.mUpIv = null;
    target.mDownIv = null;

    // Listeners are removed through the saved views because the widget's fields were nulled just
    // above.
    leftView.setOnTouchListener(null);
    leftView = null;
    rightView.setOnTouchListener(null);
    rightView = null;
    upView.setOnTouchListener(null);
    upView = null;
    downView.setOnTouchListener(null);
    downView = null;
  }
}
