/*
 * Binds a message row's views to its holder. The row container and the send button both route
 * clicks to the holder's single onClick, which tells them apart by view id. The title, play and
 * arrow views are only stored. unbind clears the holder fields, detaches both listeners and throws
 * if called again.
 */
package com.bravora.modulemain.feature.binocular.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35BinocularMessageAdapter$X35BinocularMessageHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; unbind sets it to null.
     */
    private X35BinocularMessageAdapter.X35BinocularMessageHolder target;

    /**
     * The two clickable views, kept so their listeners can be removed.
     */
    private View view7f0b101a;
    private View view7f0b109b;

    /**
     * The source is the inflated row; each id must be present in that layout or the required
     * lookup fails.
     */
    public X35BinocularMessageAdapter$X35BinocularMessageHolder_ViewBinding(final X35BinocularMessageAdapter.X35BinocularMessageHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.system_message_item_ll, "field 'systemMessageItemLl' and method 'onClick'");
        target.systemMessageItemLl = Utils.castView(view, R.id.system_message_item_ll, "field 'systemMessageItemLl'", LinearLayout.class);
        view7f0b101a = view;
        // Both listeners call the same onClick, and the id of p0 decides the outcome there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.playIv = Utils.findRequiredViewAsType(source, R.id.play_iv, "field 'playIv'", ImageView.class);
        target.arrowRightIv = Utils.findRequiredViewAsType(source, R.id.arrow_right_iv, "field 'arrowRightIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.send_tv, "field 'sendTv' and method 'onClick'");
        target.sendTv = Utils.castView(view, R.id.send_tv, "field 'sendTv'", TextView.class);
        view7f0b109b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        X35BinocularMessageAdapter.X35BinocularMessageHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.systemMessageItemLl = null;
        target.titleTv = null;
        target.playIv = null;
        target.arrowRightIv = null;
        target.sendTv = null;

        // Detaching the listeners drops their captured reference to the holder.
        view7f0b101a.setOnClickListener(null);
        view7f0b101a = null;
        view7f0b109b.setOnClickListener(null);
        view7f0b109b = null;
    }
}
