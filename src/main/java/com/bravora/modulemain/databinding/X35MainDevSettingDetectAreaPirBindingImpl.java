/*
 * Binds the PIR detection area layout, which declares no variables and observes no fields. Its
 * only work is loading the x35_setting_detect_pir_area drawable into maskView. The constructor
 * maps five views, clears the tags of the two it keeps and calls invalidateAll, which sets the
 * single dirty bit that executeBindings consumes.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.mvvmbase.MyViewBindingAdapter;
import com.bravora.modulemain.R;

public class X35MainDevSettingDetectAreaPirBindingImpl extends X35MainDevSettingDetectAreaPirBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views found by id are listed; slots 0 and 1 are located by their binding tags.
        sViewsWithIds.put(R.id.display_container, 2);
        sViewsWithIds.put(R.id.display_view, 3);
        sViewsWithIds.put(R.id.thumb_iv, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public X35MainDevSettingDetectAreaPirBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainDevSettingDetectAreaPirBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, so onFieldChange never has anything to route.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (JAGLSurfaceView) bindings[3]
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[4]
            );
        this.maskView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit in use, and it guards the image load.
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
        // No variables are declared, so nothing is stored and the result is true for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock so a later invalidateAll schedules a
            // fresh pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The drawable is a fixed resource, so it is loaded again only when invalidateAll sets
            // the bit again.
            MyViewBindingAdapter.loadImage(this.maskView, AppCompatResources.getDrawable(maskView.getContext(), R.drawable.x35_setting_detect_pir_area), null, null);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
