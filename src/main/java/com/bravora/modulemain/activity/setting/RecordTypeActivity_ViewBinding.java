/*
 * Binds RecordTypeActivity's list view. The constructor finds contain_rv under the given root view
 * and stores it in mContainRv, failing if the view is missing or of another type. unbind clears
 * that field and the stored target.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class RecordTypeActivity_ViewBinding implements Unbinder {
    private RecordTypeActivity target;

    public RecordTypeActivity_ViewBinding(RecordTypeActivity target) {
        // With only the activity given, its window's decor view is the root that is searched.
        this(target, target.getWindow().getDecorView());
    }

    public RecordTypeActivity_ViewBinding(RecordTypeActivity target, View source) {
        this.target = target;

        target.mContainRv = Utils.findRequiredViewAsType(source, R.id.contain_rv, "field 'mContainRv'", JARecyclerView.class);
    }

    @Override
    public void unbind() {
        RecordTypeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainRv = null;
    }
}
