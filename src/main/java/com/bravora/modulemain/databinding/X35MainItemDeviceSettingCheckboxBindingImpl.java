/*
 * Keeps a checkbox-style settings row in step with one X35SettingItem: a ConstraintLayout root, a
 * SwitchButton, a help ImageView and three TextViews. Replacing the item, or a property change the
 * item reports, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits under the lock, re-reads only the getters whose bits are set, and writes the
 * results to the views. Bit 0x1 (whole item) and bit 0x800 (invalidate all) are part of every read
 * and write mask, so either one refreshes the entire row. With a null item every value falls back
 * to its default: null text, false, alpha 0, visibility 0 and colour 0.
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bravora.commonutils.mvvmbase.MyViewBindingAdapter;
import com.bravora.modulemain.BR;

public class X35MainItemDeviceSettingCheckboxBindingImpl extends X35MainItemDeviceSettingCheckboxBinding {

    /**
     * There are no included layouts and no id-only views, so mapBindings finds all six views
     * (slots 0 to 5) through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Root of the row; it receives the item's alpha, clickable and visibility values.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingCheckboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingCheckboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; slot 0 holds the item, as used by
        // updateRegistration and onFieldChange. The array indices must match the order the parent
        // constructor expects: 4 switch, 2 help icon, 5 right text, 3 subtitle, 1 title.
        super(bindingComponent, root, 1
            , (com.bravora.commonutils.weight.SwitchButton) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to locate each bound view.
        this.cbRight.setTag(null);
        this.ivHelp.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRightText.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        // Links this binding to root so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with only the invalidate-all bit 0x800; every mask in
                // executeBindings includes 0x800, so this one bit refreshes all views.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending while any dirty bit remains; there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.item is accepted; any other id returns false and the value is ignored. For BR.item
     * the value is cast, so an object of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, Item) moves the change listener in slot 0 from the previous item to
     * this one. Bit 0x1 is in every mask, so setting it marks every view dirty, and requestRebind
     * schedules the update.
     */
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only observed object; returning true tells the base class that a rebind is
     * needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Each bindable property id maps to its own bit, as listed in the flag mapping below, and
     * BR._all sets the whole-item bit 0x1. An unknown id returns false and triggers nothing.
     * showHelpIcon has no id of its own here, so it is re-read only under bits 0x1 and 0x800.
     */
    private boolean onChangeItem(com.bravora.modulemain.pojo.X35SettingItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.alpha) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.clickable) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.visibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.titleColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.subTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.checkable) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a change that arrives while views
        // are being written sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        CharSequence itemTitle = null;
        int itemVisibility = 0;
        ColorStateList itemTitleColorStateList = null;
        int itemShowHelpIconVisibility = 0;
        boolean itemClickable = false;
        float itemAlpha = 0f;
        boolean itemCheckable = false;
        CharSequence itemRightText = null;
        boolean itemChecked = false;
        ColorStateList itemRightTextColorStateList = null;
        CharSequence itemSubTitle = null;
        int itemSubTitleVisibility = 0;

        if ((dirtyFlags & 0xfffL) != 0) {
                // Each mask is the property's own bit plus 0x1 and 0x800. For title, 0x811 = 0x10
                // | 0x1 | 0x800, so it is re-read on a title change, on a new item or on
                // invalidateAll.
                if ((dirtyFlags & 0x811L) != 0 && item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
                if ((dirtyFlags & 0x809L) != 0 && item != null) {
                    // read item.visibility
                    itemVisibility = item.getVisibility();
                }
                // The colour is converted even when item is null, which gives
                // ColorStateList.valueOf(0), a single fully transparent colour.
                if ((dirtyFlags & 0x821L) != 0) {
                    // read item.titleColor
                    itemTitleColorStateList = ColorStateList.valueOf(item != null ? item.getTitleColor() : 0);
                }
                // The help icon is shown only when showHelpIcon is true; a null item or false
                // gives View.GONE.
                if ((dirtyFlags & 0x801L) != 0) {
                    boolean itemShowHelpIcon = false;
                    if (item != null) {
                        // read item.showHelpIcon
                        itemShowHelpIcon = item.isShowHelpIcon();
                    }
                    // Records the chosen branch as bit 0x2000 (true) or 0x1000 (false), only in
                    // the local copy of the flags.
                    if ((dirtyFlags & 0x801L) != 0) {
                        if (itemShowHelpIcon) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    itemShowHelpIconVisibility = itemShowHelpIcon ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x805L) != 0 && item != null) {
                    // read item.clickable
                    itemClickable = item.isClickable();
                }
                if ((dirtyFlags & 0x803L) != 0 && item != null) {
                    // read item.alpha
                    itemAlpha = item.getAlpha();
                }
                // checkable decides, through MyViewBindingAdapter.setEnable, whether the switch is
                // enabled; checked sets its state separately.
                if ((dirtyFlags & 0x901L) != 0 && item != null) {
                    // read item.checkable
                    itemCheckable = item.isCheckable();
                }
                if ((dirtyFlags & 0xa01L) != 0 && item != null) {
                    // read item.rightText
                    itemRightText = item.getRightText();
                }
                if ((dirtyFlags & 0x881L) != 0 && item != null) {
                    // read item.checked
                    itemChecked = item.isChecked();
                }
                if ((dirtyFlags & 0xc01L) != 0) {
                    // read item.rightTextColor
                    itemRightTextColorStateList = ColorStateList.valueOf(item != null ? item.getRightTextColor() : 0);
                }
                // A null or empty subtitle hides the subtitle view. For subTitle "",
                // TextUtils.isEmpty returns true, giving View.GONE; "Auto" gives View.VISIBLE.
                if ((dirtyFlags & 0x841L) != 0) {
                    if (item != null) {
                        // read item.subTitle
                        itemSubTitle = item.getSubTitle();
                    }
                    boolean itemSubTitleEmpty = TextUtils.isEmpty(itemSubTitle);
                    if ((dirtyFlags & 0x841L) != 0) {
                        if (itemSubTitleEmpty) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    itemSubTitleVisibility = itemSubTitleEmpty ? View.GONE : View.VISIBLE;
                }
        }
        // Write phase: each view is touched only when its mask matched, reusing the values read
        // above, so unchanged views are left alone.
        if ((dirtyFlags & 0x881L) != 0) {
            this.cbRight.setChecked(itemChecked);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            MyViewBindingAdapter.setEnable(this.cbRight, itemCheckable);
        }
        if ((dirtyFlags & 0x801L) != 0) {
            this.ivHelp.setVisibility(itemShowHelpIconVisibility);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            // View.setAlpha exists from API level 11, so older builds skip alpha.
            if (getBuildSdkInt() >= 11) {

                    // A null item yields alpha 0 here.
                    this.mboundView0.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x805L) != 0) {

                // read item.clickable
                this.mboundView0.setClickable(itemClickable);
        }
        // The value is passed straight through; a null item gives 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x809L) != 0) {

                // read item.visibility
                this.mboundView0.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            this.tvRightText.setTextColor(itemRightTextColorStateList);
        }
        // Text and visibility share mask 0x841 because both come from subTitle.
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.tvSubtitle, itemSubTitle);
            this.tvSubtitle.setVisibility(itemSubTitleVisibility);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.tvTitle.setTextColor(itemTitleColorStateList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.alpha
        flag 2 (0x4L): item.clickable
        flag 3 (0x8L): item.visibility
        flag 4 (0x10L): item.title
        flag 5 (0x20L): item.titleColor
        flag 6 (0x40L): item.subTitle
        flag 7 (0x80L): item.checked
        flag 8 (0x100L): item.checkable
        flag 9 (0x200L): item.rightText
        flag 10 (0x400L): item.rightTextColor
        flag 11 (0x800L): null
        flag 12 (0x1000L): item.showHelpIcon false
        flag 13 (0x2000L): item.showHelpIcon true
        flag 14 (0x4000L): item.subTitle not empty
        flag 15 (0x8000L): item.subTitle empty
    flag mapping end*/
}
