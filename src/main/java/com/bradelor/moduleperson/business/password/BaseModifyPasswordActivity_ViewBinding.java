/*
 * Links the title bar's back arrow to BaseModifyPasswordActivity.onClickBack, and unlinks it on
 * unbind.
 */
package com.bradelor.moduleperson.business.password;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class BaseModifyPasswordActivity_ViewBinding implements Unbinder {
    private BaseModifyPasswordActivity target;

    private View commonTitleBackView;

    public BaseModifyPasswordActivity_ViewBinding(BaseModifyPasswordActivity target) {
        // Uses the window's decor view as the root, so the lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public BaseModifyPasswordActivity_ViewBinding(final BaseModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the string names the bound method for that error message.
        view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
        commonTitleBackView = view;
        // A debouncing listener drops rapid repeated taps, so onClickBack is not triggered twice
        // by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws rather than silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener stops the view from keeping the activity reachable.
        commonTitleBackView.setOnClickListener(null);
        commonTitleBackView = null;
    }
}
