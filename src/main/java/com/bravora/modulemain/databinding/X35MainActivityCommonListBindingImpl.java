/*
 * Implements the common-list binding. A static table maps the root, the included title bar and the
 * views with ids to slots of a bindings array, and the constructor casts each slot into the
 * parent's fields. A single dirty bit drives rebinding. Each setter stores its value, sets the
 * bit, notifies observers and requests a rebind. executeBindings then takes and clears the bit
 * under the lock, pushes both strings into titleBar and runs that binding's pending work.
 * invalidateAll, hasPendingBindings and setLifecycleOwner all reach into titleBar as well, so the
 * included layout follows this one.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_activity_common_list from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainActivityCommonListBindingImpl extends X35MainActivityCommonListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The table has five slots in all: 0 is the root LinearLayout, 1 the included title bar,
        // and 2 to 4 the views with ids. mapBindings is called with the same count of 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits under slot 0, the root, and its binding is stored in slot 1.
        sIncludes.setIncludes(0,
            new String[] {"x35_main_dev_setting_layout_title_bar"},
            new int[] {1},
            new int[] {R.layout.x35_main_dev_setting_layout_title_bar});
        // Each id is looked up in the layout, and the view is stored at the given slot index,
        // which the constructor then casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_fl, 2);
        sViewsWithIds.put(R.id.rv_content, 3);
        sViewsWithIds.put(R.id.view_stub, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivityCommonListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the array before the private constructor
        // runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private X35MainActivityCommonListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered by this binding.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            );
        // The proxy is given its containing binding so that content inflated later from the stub
        // can be linked back to this one.
        this.viewStub.setContainingBinding(this);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // Marks everything dirty, so the first pass pushes the initial null variables into the
        // title bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This is a plain assignment rather than an OR, because bit 0 is the only flag and
            // setting it means rebind everything.
            mDirtyFlags = 0x1L;
        }
        // The included binding holds its own dirty state, so it is invalidated as well.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title bar counts as pending for this binding too.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for the two known variable ids, and false for any other id without storing
     * anything. A non-String value for a known id fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.titleBarName == variableId) {
            setTitleBarName((java.lang.String) variable);
        }
        else if (BR.titleRightText == variableId) {
            setTitleRightText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitleBarName(@Nullable java.lang.String titleBarName) {
        this.mTitleBarName = titleBarName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear about the change at once, but the views change only on the rebind that
        // requestRebind schedules.
        notifyPropertyChanged(BR.titleBarName);
        super.requestRebind();
    }

    @Override
    public void setTitleRightText(@Nullable java.lang.String titleRightText) {
        this.mTitleRightText = titleRightText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleRightText);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the title bar binding uses the same lifecycle owner as this one.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed object marks the whole layout for rebinding.
        if (localFieldId >= 0 && localFieldId < 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Returning false tells the caller that the change led to no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setter that runs during this
            // pass sets the bit again and causes another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleBarName = mTitleBarName;
        java.lang.String titleRightText = mTitleRightText;
        // Any set bit pushes both strings. For example, a change to titleRightText alone still
        // resends titleBarName.
        if (dirtyFlags != 0) {
            this.titleBar.setTitleBarName(titleBarName);
            this.titleBar.setTitleRightText(titleRightText);
        }
        // Runs the title bar's pending bindings now, so its views show the values just set within
        // this same pass.
        executeBindingsOn(titleBar);
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
