/*
 * Keeps a settings row's views in step with an observable X35SettingItem. setItem or setVariable
 * stores the item, registers it in observable slot 0 and sets flag 0x1, while onFieldChange and
 * onChangeItem turn each later property change into its own bit in mDirtyFlags. executeBindings
 * takes and clears those bits under the object's lock, calls only the getters whose bit (or the
 * item or full-invalidate bit) is set, and pushes the results to the title, subtitle, right text,
 * right icon, next arrow and root layout. Every access to mDirtyFlags, the only state shared
 * between the callbacks and the binding pass, is synchronized on this.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainItemDeviceSettingBindingImpl extends X35MainItemDeviceSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds the two views that have ids but no bound expression, the barrier and the space, at
     * binding indexes 6 and 7, so mapBindings puts them in those slots; slots 0 to 5 hold the root
     * and the bound views whose tags the private constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.barrier_right_image, 6);
        sViewsWithIds.put(R.id.space_right_image, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public X35MainItemDeviceSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: index 0 is the root layout, 1 to 5 are the bound
        // views and 6 to 7 are the barrier and space listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the number of observable slots, matching slot 0, the only slot that
        // setItem registers and onFieldChange handles.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.Space) bindings[7]
            , (com.bravora.commonutils.weight.AdjustTextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Once each view is held in a field, the tags used to locate it while mapping are cleared.
        this.ivNextArrow.setTag(null);
        this.ivRightIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRightText.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        // setRootTag ties the root view to this binding, and invalidateAll then marks everything
        // dirty so the first binding pass fills every view even if no item has been set yet.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites all pending bits with 0x2000 (flag 13). Assigning is enough because every view
     * mask in executeBindings includes that bit, so the next pass rewrites all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts, including the all-ones starting value, so this reports true from
     * construction until executeBindings first clears the word.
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
     * Only BR.item is accepted; any other id returns false and changes nothing, and a non-null
     * value of another type fails the cast with a ClassCastException.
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
     * The registration comes before the field write so that property changes on the new item reach
     * onFieldChange through slot 0 from now on. Flag 0x1 is part of every mask in executeBindings,
     * so a new item, or null, makes every view reread.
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
     * Slot 0 is the only registered observable, so any other localFieldId returns false; otherwise
     * the result says whether onChangeItem recorded the change.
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
     * Each property id sets one bit, following the flag mapping at the end of the class, so only
     * the views that read that property are refreshed. For example, a title change sets 0x10,
     * which only the 0x2011 mask for tvTitle contains. BR._all sets 0x1, the same bit as a new
     * item, so everything refreshes. Unknown ids return false and leave the flags untouched.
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
        else if (fieldId == BR.rtlDirection) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears mDirtyFlags while holding the lock, then works only from the local copy. A
     * property change during the pass therefore sets fresh bits for a later pass instead of being
     * wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read below guards against a null item and falls back to null, 0, 0f or false. With
        // no item the root gets alpha 0 and visibility 0, is not clickable, and all texts are
        // null.
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        java.lang.CharSequence itemTitle = null;
        int itemVisibility = 0;
        int itemRightIconId = 0;
        int itemTitleColor = 0;
        float itemAlpha = 0f;
        boolean isItemRtlDirection = false;
        boolean itemClickable = false;
        android.content.res.ColorStateList itemTitleColorGetTitleColorItemAndroidContent = null;
        java.lang.CharSequence itemRightText = null;
        java.lang.CharSequence itemSubTitle = null;
        boolean itemShowNext = false;
        int itemNextArrowVisibility = 0;
        int itemSubTitleVisibility = 0;
        android.graphics.drawable.Drawable itemRightTextBg = null;
        int itemRightIconVisibility = 0;
        int itemRotation = 0;
        int itemRightTextColor = 0;
        android.content.res.ColorStateList itemRightTextColorGetRightTextColorItemAndroidContent = null;
        int itemRightTextVisibility = 0;
        boolean textUtilsIsEmptyItemRightText = false;
        boolean textUtilsIsEmptyItemSubTitle = false;

        // 0x3fff covers flags 0 to 13, every property bit plus the full-invalidate bit; the
        // getters are only called when at least one of them is set.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Mask 0x2081 is full-invalidate, item and rtlDirection. After setItem (0x1) it is
            // nonzero; after a title-only change (0x10) it is zero and the arrow is left alone. A
            // true rtlDirection gives a rotation of 180 degrees, otherwise 0.
            if (((dirtyFlags & 0x2081L) != 0)) {

                    // read item.rtlDirection
                    isItemRtlDirection = item != null ? item.isRtlDirection() : false;
                // The bits OR-ed here only mark the local copy with which branch was taken;
                // mDirtyFlags is not changed.
                if((dirtyFlags & 0x2081L) != 0) {
                    if(isItemRtlDirection) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read item.rtlDirection ? @android:int/180 : @android:int/0
                    itemRotation = ((isItemRtlDirection) ? (180) : (0));
            }
            if ((dirtyFlags & 0x2011L) != 0) {

                    // read item != null ? item.getTitle() : null
                    itemTitle = item != null ? item.getTitle() : null;
            }
            if ((dirtyFlags & 0x2009L) != 0) {

                    // read item != null ? item.getVisibility() : 0
                    itemVisibility = item != null ? item.getVisibility() : 0;
            }
            // An icon id above 0 gives visibility 0; an id of 0, a negative id or a null item
            // gives 8.
            if (((dirtyFlags & 0x2201L) != 0)) {

                    // read item.rightIconId
                    itemRightIconId = item != null ? item.getRightIconId() : 0;
                if((dirtyFlags & 0x2201L) != 0) {
                    if(itemRightIconId > 0) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read item.rightIconId > 0 ? @android:int/0 : @android:int/8
                    itemRightIconVisibility = (itemRightIconId > 0) ? (0) : (8);
            }
            if (((dirtyFlags & 0x2401L) != 0)) {

                    // read item.rightTextBg
                    itemRightTextBg = item != null ? item.getRightTextBg() : null;
            }
            // The colour int is wrapped by ColorStateList.valueOf because setTextColor on tvTitle
            // is given a ColorStateList.
            if ((dirtyFlags & 0x2021L) != 0) {

                    // read item != null ? item.getTitleColor() : 0
                    itemTitleColor = item != null ? item.getTitleColor() : 0;


                    // read android.content.res.ColorStateList.valueOf(item != null ? item.getTitleColor() : 0)
                    itemTitleColorGetTitleColorItemAndroidContent = android.content.res.ColorStateList.valueOf(itemTitleColor);
            }
            if ((dirtyFlags & 0x2101L) != 0) {

                    // read item.showNext
                    itemShowNext = item != null ? item.isShowNext() : false;
                if((dirtyFlags & 0x2101L) != 0) {
                    if(itemShowNext) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read item.showNext ? @android:int/0 : @android:int/8
                    itemNextArrowVisibility = ((itemShowNext) ? (0) : (8));
            }
            if ((dirtyFlags & 0x2005L) != 0) {

                    // read item != null ? item.isClickable() : false
                    itemClickable = item != null ? item.isClickable() : false;
            }
            if ((dirtyFlags & 0x2003L) != 0) {

                    // read item != null ? item.getAlpha() : 0
                    itemAlpha = item != null ? item.getAlpha() : 0f;
            }
            // TextUtils.isEmpty treats null and an empty string alike, so right text that is null
            // or "" gives visibility 8 and any other text gives 0.
            if (((dirtyFlags & 0x2801L) != 0)) {

                    // read item.rightText
                    itemRightText = item != null ? item.getRightText() : null;

                    // read TextUtils.isEmpty(item.rightText)
                    textUtilsIsEmptyItemRightText = android.text.TextUtils.isEmpty(itemRightText);
                if((dirtyFlags & 0x2801L) != 0) {
                    if(textUtilsIsEmptyItemRightText) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read TextUtils.isEmpty(item.rightText) ? @android:int/8 : @android:int/0
                    itemRightTextVisibility = (textUtilsIsEmptyItemRightText) ? (8) : (0);
            }
            // Mask 0x3001 is the only one that reaches flag 12, so a rightTextColor change
            // recolours tvRightText without touching its text or background.
            if ((dirtyFlags & 0x3001L) != 0) {

                    // read item != null ? item.getRightTextColor() : 0
                    itemRightTextColor = item != null ? item.getRightTextColor() : 0;


                    // read android.content.res.ColorStateList.valueOf(item != null ? item.getRightTextColor() : 0)
                    itemRightTextColorGetRightTextColorItemAndroidContent = android.content.res.ColorStateList.valueOf(itemRightTextColor);
            }
            // Same emptiness rule as the right text: a null or empty subtitle gives visibility 8,
            // anything else gives 0.
            if (((dirtyFlags & 0x2041L) != 0)) {

                    // read item.subTitle
                    itemSubTitle = item != null ? item.getSubTitle() : null;

                    // read TextUtils.isEmpty(item.subTitle)
                    textUtilsIsEmptyItemSubTitle = android.text.TextUtils.isEmpty(itemSubTitle);
                if((dirtyFlags & 0x2041L) != 0) {
                    if(textUtilsIsEmptyItemSubTitle) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
                    itemSubTitleVisibility = (textUtilsIsEmptyItemSubTitle) ? (8) : (0);
            }
        }

        // Each apply block repeats the mask of its read block, so a view is only written when its
        // inputs were read above; defaults for unread inputs are never applied.
        if ((dirtyFlags & 0x2081L) != 0) {

            // Rotation, like alpha below, is only set when getBuildSdkInt() returns 11 or more; on
            // lower values the view keeps its current value.
            if(getBuildSdkInt() >= 11) {

                this.ivNextArrow.setRotation(itemRotation);
            }
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            this.ivNextArrow.setVisibility(itemNextArrowVisibility);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.ivRightIcon.setVisibility(itemRightIconVisibility);
            // loadImage gets the icon id plus two null arguments, and it is called even when the
            // id is not above 0 and the icon has visibility 8.
            com.bravora.commonutils.mvvmbase.MyViewBindingAdapter.loadImage(this.ivRightIcon, itemRightIconId, null, null);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            if(getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            this.mboundView0.setClickable(itemClickable);
        }
        // The item's visibility int is passed to the whole row unchanged, so one item can hide or
        // show its entire row.
        if ((dirtyFlags & 0x2009L) != 0) {

            this.mboundView0.setVisibility(itemVisibility);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            // With a null item the background passed is null.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvRightText, itemRightTextBg);
        }
        if ((dirtyFlags & 0x2801L) != 0) {

            // Text and visibility share mask 0x2801, so setting empty text also gives tvRightText
            // visibility 8 in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
            this.tvRightText.setVisibility(itemRightTextVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            this.tvRightText.setTextColor(itemRightTextColorGetRightTextColorItemAndroidContent);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            // Subtitle text and visibility are applied together for the same reason as the right
            // text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemSubTitle);
            this.tvSubtitle.setVisibility(itemSubTitleVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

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
        flag 7 (0x80L): item.rtlDirection
        flag 8 (0x100L): item.showNext
        flag 9 (0x200L): item.rightIconId
        flag 10 (0x400L): item.rightTextBg
        flag 11 (0x800L): item.rightText
        flag 12 (0x1000L): item.rightTextColor
        flag 13 (0x2000L): null
        flag 14 (0x4000L): item.rightIconId > 0 ? @android:int/0 : @android:int/8
        flag 15 (0x8000L): item.rightIconId > 0 ? @android:int/0 : @android:int/8
        flag 16 (0x10000L): item.rtlDirection ? @android:int/180 : @android:int/0
        flag 17 (0x20000L): item.rtlDirection ? @android:int/180 : @android:int/0
        flag 18 (0x40000L): TextUtils.isEmpty(item.rightText) ? @android:int/8 : @android:int/0
        flag 19 (0x80000L): TextUtils.isEmpty(item.rightText) ? @android:int/8 : @android:int/0
        flag 20 (0x100000L): item.showNext ? @android:int/0 : @android:int/8
        flag 21 (0x200000L): item.showNext ? @android:int/0 : @android:int/8
        flag 22 (0x400000L): TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
        flag 23 (0x800000L): TextUtils.isEmpty(item.subTitle) ? @android:int/8 : @android:int/0
    flag mapping end*/
}
