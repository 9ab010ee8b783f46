/*
 * Binds the message dialog's root layout, list, title and bottom button to its fields, and routes
 * the button's clicks to onAddClicked. unbind clears those fields, detaches the listener and
 * throws if run a second time.
 */
package com.bravora.modulemain.feature.binocular.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class BinocularMessageDialog_ViewBinding implements Unbinder {
    private BinocularMessageDialog target;

    private View view7f0b00b8;

    public BinocularMessageDialog_ViewBinding(BinocularMessageDialog target) {
        // Uses the dialog window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    public BinocularMessageDialog_ViewBinding(final BinocularMessageDialog target, View source) {
        this.target = target;

        View view;
        target.rootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLl'", LinearLayout.class);
        target.messageRv = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'messageRv'", JARecyclerView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        // A single lookup yields both the addTv field and the click target.
        view = Utils.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onAddClicked'");
        target.addTv = Utils.castView(view, R.id.add_tv, "field 'addTv'", TextView.class);
        view7f0b00b8 = view;
        // Debounced so that quick repeat taps do not each trigger dismiss or the add flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BinocularMessageDialog target = this.target;
        // target also serves as the bound flag, so a repeat unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLl = null;
        target.messageRv = null;
        target.titleTv = null;
        target.addTv = null;

        // Removing the listener drops its reference back to the dialog.
        view7f0b00b8.setOnClickListener(null);
        view7f0b00b8 = null;
    }
}
