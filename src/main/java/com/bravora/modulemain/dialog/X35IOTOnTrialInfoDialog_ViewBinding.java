/*
 * Binds and releases the seven view fields of X35IOTOnTrialInfoDialog for ButterKnife. The
 * constructors look up each id in a root view and assign the typed view to the dialog's field, and
 * unbind sets those fields back to null.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35IOTOnTrialInfoDialog_ViewBinding implements Unbinder {

    private X35IOTOnTrialInfoDialog target;

    @UiThread
    public X35IOTOnTrialInfoDialog_ViewBinding(X35IOTOnTrialInfoDialog target) {
        // This form searches the window's decor view, so the dialog's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public X35IOTOnTrialInfoDialog_ViewBinding(X35IOTOnTrialInfoDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong type, and the quoted
        // field name appears in the message.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_title, "field 'mTitleTv'" , TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_tips, "field 'mTipsTv'" , TextView.class);
        target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_recharge, "field 'mRechargeTv'" , TextView.class);
        target.mKnowTv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_know, "field 'mKnowTv'" , TextView.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_close, "field 'mCloseIv'" , ImageView.class);
        target.mTopTv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_top_tv, "field 'mTopTv'" , TextView.class);
        target.mTopIv = Utils.findRequiredViewAsType(source, R.id.iot_on_trail_info_dialog_top_iv, "field 'mTopIv'" , ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        X35IOTOnTrialInfoDialog target = this.target;
        // Because target is cleared on the first unbind, a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipsTv = null;
        target.mRechargeTv = null;
        target.mKnowTv = null;
        target.mCloseIv = null;
        target.mTopTv = null;
        target.mTopIv = null;
        target.mTitleTv = null;
    }
}
