/*
 * Binds ProtocolActivity's title, progress bar and WebView fields to views found under a root
 * view. It also attaches a debounced click listener to the back icon that calls onClickBack.
 * unbind clears those fields and the listener and can succeed only once per binding.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class ProtocolActivity_ViewBinding implements Unbinder {
    private ProtocolActivity target;

    private View backView;

    public ProtocolActivity_ViewBinding(ProtocolActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public ProtocolActivity_ViewBinding(final ProtocolActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the field or method text if the view
        // is missing or has the wrong type.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.protocol_title_tv, "field 'mTitleTv'", TextView.class);
        target.mLoadingPb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'mLoadingPb'", ProgressBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
        backView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap does not call
        // onClickBack twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProtocolActivity target = this.target;
        // A second unbind throws because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mLoadingPb = null;
        target.mWebView = null;

        // Removing the listener drops the click path back to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
