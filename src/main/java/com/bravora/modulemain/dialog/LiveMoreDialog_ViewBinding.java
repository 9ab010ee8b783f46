/*
 * Binds LiveMoreDialog's views from a source view. It assigns the recycler view and two image
 * views to the dialog's fields and sets debounced click listeners that call the dialog's share,
 * settings, cancel and title handlers. All binding happens in the constructor. unbind clears the
 * fields and the listeners, and it may be called only once. The dialog's fields and handlers named
 * here must stay reachable from this package.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds LiveMoreDialog views: the function grid, share and settings, and the cancel and title
 * clicks.
 */
public class LiveMoreDialog_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private LiveMoreDialog target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View moreShareView;
    private View moreSettingView;
    private View moreCancelView;
    private View titleView;

    @UiThread
    public LiveMoreDialog_ViewBinding(final LiveMoreDialog target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with the given description if the id is missing or the view
        // has another type, so a layout change shows up at bind time.
        target.MoreRv = Utils.findRequiredViewAsType(source, R.id.item_more_detail_rv, "field 'MoreRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.item_more_share_iv, "field 'moreShareIv' and method 'onShareClicked'");
        target.moreShareIv = Utils.castView(view, R.id.item_more_share_iv, "field 'moreShareIv'", ImageView.class);
        moreShareView = view;
        // DebouncingOnClickListener runs doClick once for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_more_setting_iv, "field 'moreSetUpIv' and method 'onSetUpClicked'");
        target.moreSetUpIv = Utils.castView(view, R.id.item_more_setting_iv, "field 'moreSetUpIv'", ImageView.class);
        moreSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetUpClicked();
            }
        });
        // Cancel and the title have handlers only and no fields, so only their views are kept, for
        // unbind.
        view = Utils.findRequiredView(source, R.id.item_more_cancel_iv, "method 'onCancelClicked'");
        moreCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_title_tv, "method 'onTitleClicked'");
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LiveMoreDialog target = this.target;
        // A second unbind fails at once instead of working on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the dialog from holding views after unbind.
        target.MoreRv = null;
        target.moreShareIv = null;
        target.moreSetUpIv = null;

        // Listeners are removed so the views no longer call into the dialog.
        moreShareView.setOnClickListener(null);
        moreShareView = null;
        moreSettingView.setOnClickListener(null);
        moreSettingView = null;
        moreCancelView.setOnClickListener(null);
        moreCancelView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
