/*
 * Implements the cordon and area binding by observing three LiveData fields of the view model:
 * mode, supportLineMode and customEnabled. It turns them into view visibility, click enablement,
 * the switch state and the clear button's text. setVm, the LiveData observers and invalidateAll
 * each set bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those
 * bits and recomputes only the values whose bits are set. Clicks and switch changes come back
 * through numbered callback objects into _internalCallbackOnClick and
 * _internalCallbackOnCheckedChanged. Both forward to the current view model and do nothing while
 * it is null.
 */
package com.bravora.modulemain.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.mvvmbase.MyViewBindingAdapter;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;
import com.bravora.modulemain.generated.callback.OnCheckedChangeListener;
import com.bravora.modulemain.generated.callback.OnClickListener;
import com.bravora.modulemain.x350.model.X35DevSettingDetectCordonAreaVM;

/**
 * Implements both listener interfaces so each callback object made in the constructor can route
 * back here with its source id.
 */
public class X35MainDevSettingDetectAreaCordonBindingImpl extends X35MainDevSettingDetectAreaCordonBinding implements OnClickListener.Listener, OnCheckedChangeListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are found by id, and each number is the view's slot in the bindings
        // array. The other bound views are found through their binding tags, which the constructor
        // clears afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text1, 13);
        sViewsWithIds.put(R.id.tv_area_des, 14);
        sViewsWithIds.put(R.id.tv_cordon_des, 15);
        sViewsWithIds.put(R.id.content_view_fl, 16);
        sViewsWithIds.put(R.id.display_view, 17);
        sViewsWithIds.put(R.id.grid_view, 18);
        sViewsWithIds.put(R.id.content_view_guide_rl, 19);
        sViewsWithIds.put(R.id.guide_iv, 20);
        sViewsWithIds.put(R.id.cordon_guide_tip_iv, 21);
    }
    /**
     * Each listener below is created once and reused across rebinds; the number it is built with
     * is the source id the dispatch methods switch on.
     */
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final SwitchButton.OnCheckedChangeListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback7;

    public X35MainDevSettingDetectAreaCordonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the layout's 22 views into an array indexed by slot, which the private constructor
        // then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private X35MainDevSettingDetectAreaCordonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: slots 0, 1 and 2 hold mode, supportLineMode
        // and customEnabled, as used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[16]
            , (RelativeLayout) bindings[19]
            , (AppCompatTextView) bindings[21]
            , (JAGLSurfaceView) bindings[17]
            , (JAGridView) bindings[18]
            , (Group) bindings[1]
            , (Group) bindings[2]
            , (AppCompatImageView) bindings[20]
            , (AppCompatImageView) bindings[4]
            , (AppCompatImageView) bindings[7]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[9]
            , (SwitchButton) bindings[3]
            , (NestedScrollView) bindings[0]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[11]
            , (View) bindings[10]
            );
        // Clears the binding tags on the mapped views after lookup; the root's tag is set
        // separately by setRootTag.
        this.groupContent.setTag(null);
        this.groupContent2.setTag(null);
        this.ivArea.setTag(null);
        this.ivAreaSelect.setTag(null);
        this.ivCordon.setTag(null);
        this.ivCordonSelect.setTag(null);
        this.sbCustom.setTag(null);
        this.scrollView.setTag(null);
        this.tvArea.setTag(null);
        this.tvClear.setTag(null);
        this.tvCordon.setTag(null);
        this.tvSelectAll.setTag(null);
        this.view01.setTag(null);
        setRootTag(root);
        // Source ids are 1 for the switch, 2 ivArea, 3 ivCordon, 4 tvArea, 5 tvCordon, 6
        // tvSelectAll and 7 tvClear, matching the listener assignments in executeBindings.
        mCallback11 = new OnClickListener(this, 6);
        mCallback6 = new OnCheckedChangeListener(this, 1);
        mCallback12 = new OnClickListener(this, 7);
        mCallback9 = new OnClickListener(this, 4);
        mCallback8 = new OnClickListener(this, 3);
        mCallback10 = new OnClickListener(this, 5);
        mCallback7 = new OnClickListener(this, 2);
        // Schedules the first full binding pass so every view gets its initial state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit, and every mask that guards a view update includes
                // it. Assigning instead of OR-ing drops earlier bits, because a full pass covers
                // them anyway.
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
        // Only the vm variable is recognised; any other id returns false so the caller can tell it
        // was not applied.
        if (BR.vm == variableId) {
            setVm((X35DevSettingDetectCordonAreaVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable X35DevSettingDetectCordonAreaVM Vm) {
        // The field is written before the dirty bit so the pass requested below reads the new
        // model. Bit 0x8 recomputes every vm-derived value and re-registers the LiveData observers
        // on the new model's fields.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true means the
        // change was recorded and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeVmMode((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVmSupportLineMode((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeVmCustomEnabled((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmMode(MutableLiveData<String> VmMode, int fieldId) {
        // Only a whole-value change (BR._all) marks mode dirty; bit 0x1 feeds the clear text and
        // the selection marks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSupportLineMode(MutableLiveData<Boolean> VmSupportLineMode, int fieldId) {
        // Bit 0x2 only affects the groupContent2 visibility branch.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCustomEnabled(MutableLiveData<Boolean> VmCustomEnabled, int fieldId) {
        // Bit 0x4 drives the custom group: its visibility, click enablement, the switch state and
        // the selection marks.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once so the whole pass works on a single model reference.
        X35DevSettingDetectCordonAreaVM vm = mVm;
        MutableLiveData<String> vmMode = null;
        String vmModeGetValue = null;
        String clearText = null;
        boolean groupContentGone = false;
        int groupContent2Visibility = 0;
        boolean customEnabled = false;
        int groupContentVisibility = 0;
        int regionSelectVisibility = 0;
        int lineSelectVisibility = 0;
        int areaSelectVisibility = 0;
        int cordonSelectVisibility = 0;
        int selectAllVisibility = 0;

        // 0x2f combines mode, supportLineMode, customEnabled, vm and full rebind; each inner mask
        // picks only the inputs its value depends on.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                if (vm != null) {
                    vmMode = vm.mode;
                }
                // Observes the mode LiveData in slot 0, replacing any earlier source; a null
                // source removes the observation.
                updateLiveDataRegistration(0, vmMode);
                if (vmMode != null) {
                    vmModeGetValue = vmMode.getValue();
                }
                // Any value other than exactly "line", including null, counts as not line mode.
                boolean vmModeLine = "line".equals(vmModeGetValue);
                if (vmModeLine) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                if ((dirtyFlags & 0x80000L) != 0) {
                    if (vmModeLine) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // Example: mode "line" picks the devicesetting_Clear_cordon string, while "region"
                // or null picks the clear string.
                clearText = vmModeLine ? tvClear.getResources().getString(R.string.devicesetting_Clear_cordon) : tvClear.getResources().getString(R.string.clear);
            }

            if ((dirtyFlags & 0x2aL) != 0) {
                MutableLiveData<Boolean> vmSupportLineMode = null;
                if (vm != null) {
                    vmSupportLineMode = vm.supportLineMode;
                }
                updateLiveDataRegistration(1, vmSupportLineMode);
                // safeUnbox turns a null value into false, so a missing model or unset value hides
                // groupContent2.
                boolean supportLineMode = ViewDataBinding.safeUnbox(vmSupportLineMode != null ? vmSupportLineMode.getValue() : null);
                if (supportLineMode) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                groupContent2Visibility = supportLineMode ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x2dL) != 0) {
                MutableLiveData<Boolean> vmCustomEnabled = null;
                if (vm != null) {
                    vmCustomEnabled = vm.customEnabled;
                }
                updateLiveDataRegistration(2, vmCustomEnabled);
                // A null model or unset value gives false, which unchecks the switch, hides
                // groupContent and makes its controls non-clickable.
                customEnabled = ViewDataBinding.safeUnbox(vmCustomEnabled != null ? vmCustomEnabled.getValue() : null);
                if (customEnabled) {
                        // When enabled, bits 0x2000 and 0x80000 (and 0x100000 below) open the
                        // selection block. When disabled none of them is set, so the selection
                        // values keep their defaults.
                        dirtyFlags |= 0x2000L|0x8000L|0x80000L;
                }
                else {
                        dirtyFlags |= 0x1000L|0x4000L|0x40000L;
                }
                groupContentVisibility = customEnabled ? View.VISIBLE : View.GONE;
                groupContentGone = groupContentVisibility == View.GONE;
                if (groupContentGone) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }

        // the mode-based selection marks are only evaluated while custom mode is enabled
        if ((dirtyFlags & 0x182000L) != 0) {
            // Reads mode again because this block can run when the 0x29 branch did not, for
            // example when only customEnabled changed; vmMode would otherwise still be null.
            if (vm != null) {
                vmMode = vm.mode;
            }
            updateLiveDataRegistration(0, vmMode);
            if (vmMode != null) {
                vmModeGetValue = vmMode.getValue();
            }

            if ((dirtyFlags & 0x102000L) != 0) {
                boolean vmModeRegion = "region".equals(vmModeGetValue);
                if (vmModeRegion) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // INVISIBLE keeps the mark's space in the layout while it is hidden, unlike GONE.
                regionSelectVisibility = vmModeRegion ? View.VISIBLE : View.INVISIBLE;
            }

            if ((dirtyFlags & 0x80000L) != 0) {
                boolean vmModeLine = "line".equals(vmModeGetValue);
                if ((dirtyFlags & 0x29L) != 0) {
                    if (vmModeLine) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if (vmModeLine) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                // Example: mode "line" shows the line mark, and any other value hides it while
                // keeping its space.
                lineSelectVisibility = vmModeLine ? View.VISIBLE : View.INVISIBLE;
            }
        }

        if ((dirtyFlags & 0x2dL) != 0) {
            // Worked example: customEnabled true with mode "region" gives the area mark VISIBLE,
            // the cordon mark INVISIBLE and select-all VISIBLE. With mode "line" the two marks
            // swap and select-all becomes INVISIBLE. With customEnabled false both marks are
            // INVISIBLE and select-all is GONE.
            areaSelectVisibility = customEnabled ? regionSelectVisibility : View.INVISIBLE;
            cordonSelectVisibility = customEnabled ? lineSelectVisibility : View.INVISIBLE;
            selectAllVisibility = groupContentGone ? View.GONE : regionSelectVisibility;
        }

        if ((dirtyFlags & 0x2cL) != 0) {
            // The clickable flag passed with each listener follows customEnabled, so the area,
            // cordon, select-all and clear controls respond only while custom mode is on.
            this.groupContent.setVisibility(groupContentVisibility);
            ViewBindingAdapter.setOnClick(this.ivArea, mCallback7, customEnabled);
            ViewBindingAdapter.setOnClick(this.ivCordon, mCallback8, customEnabled);
            this.sbCustom.setChecked(customEnabled);
            ViewBindingAdapter.setOnClick(this.tvArea, mCallback9, customEnabled);
            ViewBindingAdapter.setOnClick(this.tvClear, mCallback12, customEnabled);
            ViewBindingAdapter.setOnClick(this.tvCordon, mCallback10, customEnabled);
            ViewBindingAdapter.setOnClick(this.tvSelectAll, mCallback11, customEnabled);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.groupContent2.setVisibility(groupContent2Visibility);
        }
        // Runs only when the full-rebind bit is set, because the fixed images and the switch
        // listener do not depend on the model.
        if ((dirtyFlags & 0x20L) != 0) {
            MyViewBindingAdapter.loadImage(this.ivArea, AppCompatResources.getDrawable(ivArea.getContext(), R.drawable.x35_setting_detect_img_area), null, null);
            MyViewBindingAdapter.loadImage(this.ivCordon, AppCompatResources.getDrawable(ivCordon.getContext(), R.drawable.x35_setting_detect_img_line), null, null);
            MyViewBindingAdapter.setSwitchButtonCheckedChangedListener(this.sbCustom, mCallback6);
        }
        if ((dirtyFlags & 0x2dL) != 0) {
            this.ivAreaSelect.setVisibility(areaSelectVisibility);
            this.ivCordonSelect.setVisibility(cordonSelectVisibility);
            this.tvSelectAll.setVisibility(selectAllVisibility);
            // view01 shares the select-all visibility, so the two always show and hide together.
            this.view01.setVisibility(selectAllVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Written only when mode, vm or a full rebind is pending, the same mask under which
            // clearText was computed.
            TextViewBindingAdapter.setText(this.tvClear, clearText);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Image and label pairs share handlers: ivArea and tvArea both call onClickArea, and
        // ivCordon and tvCordon both call onClickCordon. A click is dropped while no model is
        // bound.
        switch(sourceId) {
            case 6: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickSelectAll();
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickClear();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickArea();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickArea();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickCordon();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // vm != null
                boolean vmJavaLangObjectNull = false;
                X35DevSettingDetectCordonAreaVM vm = mVm;
                // vm != null
                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {
                        vm.onClickCordon();
                }
                break;
            }
        }
    }
    public final void _internalCallbackOnCheckedChanged(int sourceId , SwitchButton callbackArg_0, boolean callbackArg_1, boolean callbackArg_2) {
        // localize variables for thread safety
        // vm != null
        boolean vmJavaLangObjectNull = false;
        X35DevSettingDetectCordonAreaVM vm = mVm;
        // vm != null
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
                // Only one switch listener exists (source id 1), so sourceId is not checked. The
                // two boolean arguments are forwarded unchanged, and the switch reference is not
                // used.
                vm.onCustomCheckedChanged(callbackArg_1, callbackArg_2);
        }
    }
    // dirty flag bits: 0x1 vm.mode, 0x2 vm.supportLineMode, 0x4 vm.customEnabled, 0x8 vm, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
