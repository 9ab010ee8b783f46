/*
 * Binds a settings row with a check mark to an observable X35SettingItem. setItem registers the
 * item in slot 0 and sets flag 0x1, onChangeItem maps each property change to one bit, and
 * executeBindings rereads only the flagged getters before writing to the title, subtitle, right
 * text, check image and root layout. mDirtyFlags is the only state shared between the change
 * callbacks and the binding pass, and each access to it is synchronized on this. Compared with the
 * row without a check mark, the checked property drives checkIv's visibility, and the right text
 * is shown whether or not it is empty.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;

public class X35MainItemDeviceSettingCheckBindingImpl extends X35MainItemDeviceSettingCheckBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every mapped view here has a bound expression, so none has to be found by id
     * alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingCheckBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root layout at index 0 and the four bound views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingCheckBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single slot 0 used by setItem and
        // onFieldChange.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.checkIv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRightText.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass writes every view, even before an item
        // is set.
        invalidateAll();
    }

    /**
     * 0x400 (flag 10) is part of every view mask in executeBindings, so replacing all pending bits
     * with it makes the next pass refresh all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction, since the word starts as all ones, until executeBindings
     * clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than BR.item returns false without side effects; a non-null value of the wrong
     * type throws ClassCastException at the cast.
     */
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
     * Registering in slot 0 before storing the item routes the new item's property changes to
     * onFieldChange. Flag 0x1 appears in every read and apply mask, so a new item, including null,
     * refreshes all views.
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
     * Slot 0 is the only observable slot; other ids fall through and return false.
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
     * One bit per property, as in the flag mapping at the end of the class. For example, checked
     * sets 0x80, and only the 0x481 mask for checkIv contains it. BR._all sets 0x1 like a new
     * item, and unrecognised ids return false.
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
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots and clears mDirtyFlags under the lock, so changes that arrive while views are
     * being written set new bits instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A null item gives null texts, colour 0, alpha 0f, visibility 0 and not clickable,
        // because every read falls back to those defaults.
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        java.lang.CharSequence itemTitle = null;
        int itemVisibility = 0;
        int itemTitleColor = 0;
        int itemCheckedVisibility = 0;
        float itemAlpha = 0f;
        android.content.res.ColorStateList itemTitleColorGetTitleColorItemAndroidContent = null;
        boolean itemClickable = false;
        int itemRightTextColor = 0;
        android.content.res.ColorStateList itemRightTextColorGetRightTextColorItemAndroidContent = null;
        java.lang.CharSequence itemRightText = null;
        java.lang.CharSequence itemSubTitle = null;
        boolean itemChecked = false;
        int itemSubTitleVisibility = 0;
        boolean textUtilsIsEmptyItemSubTitle = false;

        // 0x7ff covers flags 0 to 10, all property bits plus the full-invalidate bit.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x411L) != 0) {

                    // read item != null ? item.getTitle() : null
                    itemTitle = item != null ? item.getTitle() : null;
            }
            if ((dirtyFlags & 0x409L) != 0) {

                    // read item != null ? item.getVisibility() : 0
                    itemVisibility = item != null ? item.getVisibility() : 0;
            }
            if ((dirtyFlags & 0x421L) != 0) {

                    // read item != null ? item.getTitleColor() : 0
                    itemTitleColor = item != null ? item.getTitleColor() : 0;


                    // read android.content.res.ColorStateList.valueOf(item != null ? item.getTitleColor() : 0)
                    itemTitleColorGetTitleColorItemAndroidContent = android.content.res.ColorStateList.valueOf(itemTitleColor);
            }
            // A true checked gives checkIv visibility 0; false or a null item gives 8. The bits
            // OR-ed below only mark the local copy.
            if (((dirtyFlags & 0x481L) != 0)) {

                    // read item.checked
                    itemChecked = item != null ? item.isChecked() : false;
                if((dirtyFlags & 0x481L) != 0) {
                    if(itemChecked) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read item.checked ? @android:int/0 : @android:int/8
                    itemCheckedVisibility = (itemChecked) ? (0) : (8);
            }
            if ((dirtyFlags & 0x403L) != 0) {

                    // read item != null ? item.getAlpha() : 0
                    itemAlpha = item != null ? item.getAlpha() : 0f;
            }
            if ((dirtyFlags & 0x405L) != 0) {

                    // read item != null ? item.isClickable() : false
                    itemClickable = item != null ? item.isClickable() : false;
            }
            // Wrapped by ColorStateList.valueOf because setTextColor on tvRightText is given a
            // ColorStateList.
            if ((dirtyFlags & 0x601L) != 0) {

                    // read item != null ? item.getRightTextColor() : 0
                    itemRightTextColor = item != null ? item.getRightTextColor() : 0;


                    // read android.content.res.ColorStateList.valueOf(item != null ? item.getRightTextColor() : 0)
                    itemRightTextColorGetRightTextColorItemAndroidContent = android.content.res.ColorStateList.valueOf(itemRightTextColor);
            }
            // Unlike the subtitle, the right text gets no emptiness test, so tvRightText keeps its
            // visibility whatever the text is.
            if ((dirtyFlags & 0x501L) != 0) {

                    // read item != null ? item.getRightText() : null
                    itemRightText = item != null ? item.getRightText() : null;
            }
            // TextUtils.isEmpty counts null and "" as empty, so a missing subtitle gives
            // visibility 8 and any text gives 0.
            if (((dirtyFlags & 0x441L) != 0)) {

                    // read item.subTitle
                    itemSubTitle = item != null ? item.getSubTitle() : null;

                    // read TextUtils.isEmpty(item.subTitle)
                    textUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(itemSubTitle);
                if((dirtyFlags & 0x441L) != 0) {
                    if(textUtilsIsEmptyItemSubTitle) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
                    itemSubTitleVisibility = (textUtilsIsEmptyItemSubTitle) ? (8) : (0);
            }
        }

        if ((dirtyFlags & 0x481L) != 0) {

            this.checkIv.setVisibility(itemCheckedVisibility);
        }
        // Alpha is only applied when getBuildSdkInt() returns 11 or more.
        if ((dirtyFlags & 0x403L) != 0) {

            if(getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x405L) != 0) {

            this.mboundView0.setClickable(itemClickable);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            // The item's visibility applies to the whole row layout, not to a single child.
            this.mboundView0.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.tvRightText.setTextColor(itemRightTextColorGetRightTextColorItemAndroidContent);
        }
        // Text and visibility share mask 0x441, so they always change in the same pass.
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemSubTitle);
            this.tvSubtitle.setVisibility(itemSubTitleVisibility);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        // Mask 0x421 combines titleColor with the item and full-invalidate bits, so the title is
        // only recoloured when one of those changes.
        if ((dirtyFlags & 0x421L) != 0) {

            this.tvTitle.setTextColor(itemTitleColorGetTitleColorItemAndroidContent);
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
        flag 8 (0x100L): item.rightText
        flag 9 (0x200L): item.rightTextColor
        flag 10 (0x400L): null
        flag 11 (0x800L): item.checked ? @android:int/0 : @android:int/8
        flag 12 (0x1000L): item.checked ? @android:int/0 : @android:int/8
        flag 13 (0x2000L): TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
        flag 14 (0x4000L): TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
    flag mapping end*/
}
