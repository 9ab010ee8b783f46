/*
 * Binds an X35SettingItem into a settings row. The item's title and right text go into tvTitle and
 * tvRightText, and its alpha and visibility go onto the root. A click on tvCopy puts the shown
 * right text on the system clipboard. setItem stores the item, registers it as observable field 0
 * and requests a rebind. executeBindings then reads mItem and writes every view in one pass,
 * because bit 0 is the only dirty flag. Clicks reach _internalCallbackOnClick through mCallback1,
 * which carries source id 1.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_item_dev_setting_text_copy from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainItemDevSettingTextCopyBindingImpl extends X35MainItemDevSettingTextCopyBinding implements com.bravora.modulemain.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There is no id map. The views carry binding tags and are located through them, and that
        // is why each tag is cleared in the constructor.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final com.bravora.modulemain.generated.callback.OnClickListener mCallback1;

    public X35MainItemDevSettingTextCopyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, then 1 to 3 hold the title, right text and copy views,
        // matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private X35MainItemDevSettingTextCopyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field, slot 0, which setItem fills with the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags used to find these views now that they are held in fields.
        this.tvCopy.setTag(null);
        this.tvRightText.setTag(null);
        this.tvTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Source id 1 is the case that _internalCallbackOnClick handles. The listener is attached
        // to tvCopy in executeBindings, not here.
        mCallback1 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is accepted. A value of another class under that id fails the cast with a
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item) {
        // Registers the item as field 0 so that, if it is observable, its property changes reach
        // onFieldChange. Passing null drops any earlier registration.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that item changed, then schedules executeBindings for
        // the next frame.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed object marks the whole layout for rebinding.
        if (localFieldId >= 0 && localFieldId < 1) {
            // Only id 0, the item, passes the range test. Setting the flag and returning true lets
            // the base class request a rebind.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so a setItem made during this pass leaves bit 0 set
        // for one more rebind.
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        if (dirtyFlags != 0) {
            // A null item passes null to both texts and clears them. For example, a row showing a
            // title and a right text shows neither after setItem(null).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, item != null ? item.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, item != null ? item.getRightText() : null);
            // The same listener is set on every bind, so tvCopy stays clickable even when the item
            // is null.
            this.tvCopy.setOnClickListener(mCallback1);
            // Alpha and visibility come only from a non-null item. A null item leaves the root
            // with the values of the last item bound.
            if (item != null) {
                getRoot().setAlpha(item.getAlpha());
                getRoot().setVisibility(item.getVisibility());
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // A source id other than 1 matches no case and the click is ignored.
        switch (sourceId) {
            case 1: {
                // The clipboard service is looked up from the clicked view's context on every
                // click.
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) callbackArg_0.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // Copies what tvRightText currently shows, under the label text. If the row
                    // shows ABC-123, the clipboard receives ABC-123. Without a clipboard service
                    // the click does nothing.
                    clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", this.tvRightText.getText()));
                }
                break;
            }
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
