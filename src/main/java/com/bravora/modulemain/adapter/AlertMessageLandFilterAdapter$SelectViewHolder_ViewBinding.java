/*
 * Binds the three views of a filter row holder with ButterKnife and releases them again. The
 * constructor looks up the type icon, type label and check icon in the row view and stores them on
 * the holder. `unbind` nulls those fields and may run only once per binding.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AlertMessageLandFilterAdapter$SelectViewHolder_ViewBinding implements Unbinder {
    private AlertMessageLandFilterAdapter.SelectViewHolder target;

    public AlertMessageLandFilterAdapter$SelectViewHolder_ViewBinding(AlertMessageLandFilterAdapter.SelectViewHolder target, View source) {
        this.target = target;

        target.mTypeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'mTypeIv'", ImageView.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'mTypeTv'", TextView.class);
        target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'mCheckIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlertMessageLandFilterAdapter.SelectViewHolder target = this.target;
        // A second `unbind` finds `target` already null and throws, so clearing twice is reported
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTypeIv = null;
        target.mTypeTv = null;
        target.mCheckIv = null;
    }
}
