/*
 * Implements the move-detection level dialog binding: an image, a description text, a seek bar and
 * a close view under a LinearLayoutCompat root. Five setters store their values, and each sets its
 * own dirty bit. executeBindings takes and clears all bits under the lock. It then updates the
 * image, description, seek bar progress or listeners only where the matching bit or the
 * full-rebind bit is set. Clicks on the close view and the end of a seek bar drag go through two
 * forwarding callbacks, installed once. These look up the current listener when the event fires
 * and skip the call when none is set.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogMoveDetectionLevelSettingBindingImpl extends X35MainDialogMoveDetectionLevelSettingBinding implements com.bravora.modulemain.generated.callback.OnStopTrackingTouch.Listener, com.bravora.modulemain.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the four views with no binding expression are found by id, at slots 5 to 8. Slots 0
        // to 4 come from binding tags in the layout.
        sViewsWithIds.put(R.id.title_tv, 5);
        sViewsWithIds.put(R.id.distance_low_tv, 6);
        sViewsWithIds.put(R.id.distance_center_tv, 7);
        sViewsWithIds.put(R.id.distance_high_tv, 8);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    // listeners
    @Nullable
    private final androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * Bits: 0x1 image, 0x2 onClickCancel, 0x4 onStopTrackingTouch, 0x8 desText, 0x10 level, 0x20
     * full rebind. All bits start set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public X35MainDialogMoveDetectionLevelSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indexes 0 to 8, cover the root, the four tagged views and the four id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private X35MainDialogMoveDetectionLevelSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.closeTv.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.seekBar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.bravora.modulemain.generated.callback.OnStopTrackingTouch(this, 1);
        mCallback2 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x20 is needed: every mask in executeBindings includes it, so one pass
                // rebinds every view and installs the listeners.
                mDirtyFlags = 0x20L;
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
        if (BR.image == variableId) {
            // Casting Object to int unboxes an Integer, so a null or non-Integer value throws
            // here; the same holds for level below.
            setImage((int) variable);
        }
        else if (BR.onClickCancel == variableId) {
            setOnClickCancel((android.view.View.OnClickListener) variable);
        }
        else if (BR.onStopTrackingTouch == variableId) {
            setOnStopTrackingTouch((androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch) variable);
        }
        else if (BR.desText == variableId) {
            setDesText((java.lang.String) variable);
        }
        else if (BR.level == variableId) {
            setLevel((int) variable);
        }
        else {
            // An unknown id returns false without touching any field or bit.
            variableSet = false;
        }
            return variableSet;
    }

    public void setImage(int Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }
    public void setOnClickCancel(@Nullable android.view.View.OnClickListener OnClickCancel) {
        this.mOnClickCancel = OnClickCancel;
        synchronized(this) {
            // No mask in executeBindings tests 0x2 or 0x4. The forwarders read these listener
            // fields at event time, so a new listener applies without touching the views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onClickCancel);
        super.requestRebind();
    }
    public void setOnStopTrackingTouch(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch OnStopTrackingTouch) {
        this.mOnStopTrackingTouch = OnStopTrackingTouch;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.onStopTrackingTouch);
        super.requestRebind();
    }
    public void setDesText(@Nullable java.lang.String DesText) {
        this.mDesText = DesText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.desText);
        super.requestRebind();
    }
    public void setLevel(int Level) {
        this.mLevel = Level;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.level);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step lets a setter that runs during this
            // pass leave its bit for the next rebind instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            int image = mImage;
            android.view.View.OnClickListener onClickCancel = mOnClickCancel;
            androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;
            java.lang.String desText = mDesText;
            int level = mLevel;
        // Listeners are attached only on a full rebind. The seek bar gets just the stop-tracking
        // forwarder, with the start, progress and inverse-binding slots null.
        if ((dirtyFlags & 0x20L) != 0) {

            this.closeTv.setOnClickListener(mCallback2);
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, (androidx.databinding.adapters.SeekBarBindingAdapter.OnStartTrackingTouch)null, mCallback3, (androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
        // 0x21 is image or full rebind. Example: setImage then setLevel leaves 0x11, so this
        // branch and the 0x30 progress branch run while the description branch, 0x28, is skipped.
        if ((dirtyFlags & 0x21L) != 0) {

            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.loadImage(this.imageView, image, null, null);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, desText);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // 0x30 is level or full rebind, so the seek bar position follows mLevel; a user drag
            // does not write back to mLevel here.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, level);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnStopTrackingTouch(int sourceId , android.widget.SeekBar callbackArg_0) {
        // localize variables for thread safety
        // onStopTrackingTouch != null
        boolean onStopTrackingTouchJavaLangObjectNull = false;
        // onStopTrackingTouch
        androidx.databinding.adapters.SeekBarBindingAdapter.OnStopTrackingTouch onStopTrackingTouch = mOnStopTrackingTouch;



        // The listener is read once into a local, so the null test and the call see the same
        // reference. With no listener set, the end of a drag is ignored.
        onStopTrackingTouchJavaLangObjectNull = (onStopTrackingTouch) != (null);
        if (onStopTrackingTouchJavaLangObjectNull) {



            onStopTrackingTouch.onStopTrackingTouch(callbackArg_0);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // onClickCancel
        android.view.View.OnClickListener onClickCancel = mOnClickCancel;
        // onClickCancel != null
        boolean onClickCancelJavaLangObjectNull = false;



        // The cancel listener gets the same single read; sourceId is not consulted because each
        // forwarder has its own method.
        onClickCancelJavaLangObjectNull = (onClickCancel) != (null);
        if (onClickCancelJavaLangObjectNull) {




            onClickCancel.onClick(callbackArg_0);
        }
    }
}
