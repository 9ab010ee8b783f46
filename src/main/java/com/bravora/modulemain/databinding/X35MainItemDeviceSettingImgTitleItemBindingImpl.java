/*
 * Keeps an image-and-title settings row in step with one X35SettingItem. Replacing the item, or a
 * property change it reports, sets dirty bits, and executeBindings re-reads only the flagged
 * getters and writes the matching views. Here the invalidate-all bit is 0x1000, and it sits with
 * the whole-item bit 0x1 in every mask. Three views (title image, barrier, space) are located by
 * id only and never written. Derived values: the next arrow turns 180 degrees for right-to-left
 * and is hidden unless showNext is true, the right icon is shown only for an id above 0, and the
 * right text is hidden when empty.
 */
package com.bravora.modulemain.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.bravora.commonutils.mvvmbase.MyViewBindingAdapter;
import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainItemDeviceSettingImgTitleItemBindingImpl extends X35MainItemDeviceSettingImgTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expressions to array slots 6, 7 and 8, after the root at
     * 0 and the five tagged views at 1 to 5.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.im_title, 6);
        sViewsWithIds.put(R.id.barrier_right_image, 7);
        sViewsWithIds.put(R.id.space_right_image, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Nine slots in all: the root, five bound views and three id-only views.
     */
    public X35MainItemDeviceSettingImgTitleItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private X35MainItemDeviceSettingImgTitleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The index order must match the parent constructor: 7 barrier, 6 title image, 3 next
        // arrow, 4 right icon, 8 space, 1 description, 5 right text, 2 title.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.Space) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.bravora.commonutils.weight.AdjustTextView) bindings[5]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[2]
            );
        // Only the six views located by tag have their tags cleared; the id-only views are not
        // touched here.
        this.ivNextArrow.setTag(null);
        this.ivRightIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDec.setTag(null);
        this.tvRightText.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is bit 12, just above the twelve property bits 0x1 to 0x800, and every
                // mask in executeBindings includes it.
                mDirtyFlags = 0x1000L;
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
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the change listener in slot 0 to the new item and sets 0x1, which is in every mask, so
     * the whole row refreshes.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.bravora.modulemain.pojo.X35SettingItem) object, fieldId);
        }
        return false;
    }
    /**
     * Same scheme as the flag mapping below; unknown ids return false. imgItemStartDec has no id
     * here, so the description text refreshes only under 0x1 or 0x1000.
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
        else if (fieldId == BR.rtlDirection) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.showNext) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.rightIconId) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextBg) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.rightText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.rightTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and zeroed under the lock. The branch bits 0x2000 to 0x100000 are later
        // set only on this local copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        int viewRtlDirectionRotation = 0;
        String itemImgItemStartDec = null;
        CharSequence itemTitle = null;
        int itemVisibility = 0;
        int itemRightIconId = 0;
        int itemRightIconIdVisibility = 0;
        Drawable itemRightTextBg = null;
        ColorStateList itemTitleColorStateList = null;
        int itemShowNextVisibility = 0;
        boolean itemClickable = false;
        float itemAlpha = 0f;
        CharSequence itemRightText = null;
        int itemRightTextVisibility = 0;
        ColorStateList itemRightTextColorStateList = null;

        if ((dirtyFlags & 0x1fffL) != 0) {
                // 0x1041 = 0x1 | 0x40 | 0x1000. rtlDirection true gives a rotation of 180; false
                // or a null item gives 0.
                if ((dirtyFlags & 0x1041L) != 0) {
                        boolean itemRtlDirection = false;
                        if (item != null) {
                            // read item.rtlDirection
                            itemRtlDirection = item.isRtlDirection();
                        }
                        if((dirtyFlags & 0x1041L) != 0) {
                            if(itemRtlDirection) {
                                    dirtyFlags |= 0x10000L;
                            }
                            else {
                                    dirtyFlags |= 0x8000L;
                            }
                        }
                        viewRtlDirectionRotation = itemRtlDirection ? 180 : 0;
                }
                if ((dirtyFlags & 0x1001L) != 0 && item != null) {
                    // read item.imgItemStartDec
                    itemImgItemStartDec = item.getImgItemStartDec();
                }
                if ((dirtyFlags & 0x1011L) != 0 && item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
                if ((dirtyFlags & 0x1009L) != 0 && item != null) {
                    // read item.visibility
                    itemVisibility = item.getVisibility();
                }
                // rightIconId 0 (also the null-item default) or any negative id gives View.GONE;
                // any positive id gives View.VISIBLE.
                if ((dirtyFlags & 0x1101L) != 0) {
                        if (item != null) {
                            // read item.rightIconId
                            itemRightIconId = item.getRightIconId();
                        }
                        boolean itemHasRightIcon = itemRightIconId > 0;
                        if((dirtyFlags & 0x1101L) != 0) {
                            if(itemHasRightIcon) {
                                    dirtyFlags |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000L;
                            }
                        }
                        itemRightIconIdVisibility = itemHasRightIcon ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x1201L) != 0 && item != null) {
                    // read item.rightTextBg
                    itemRightTextBg = item.getRightTextBg();
                }
                // A null item still produces ColorStateList.valueOf(0), a single transparent
                // colour.
                if ((dirtyFlags & 0x1021L) != 0) {
                    // read item.titleColor
                    itemTitleColorStateList = ColorStateList.valueOf(item != null ? item.getTitleColor() : 0);
                }
                // The arrow is visible only when showNext is true; false or a null item gives
                // View.GONE.
                if ((dirtyFlags & 0x1081L) != 0) {
                        boolean itemShowNext = false;
                        if (item != null) {
                            // read item.showNext
                            itemShowNext = item.isShowNext();
                        }
                        if((dirtyFlags & 0x1081L) != 0) {
                            if(itemShowNext) {
                                    dirtyFlags |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000L;
                            }
                        }
                        itemShowNextVisibility = itemShowNext ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x1005L) != 0 && item != null) {
                    // read item.clickable
                    itemClickable = item.isClickable();
                }
                if ((dirtyFlags & 0x1003L) != 0 && item != null) {
                    // read item.alpha
                    itemAlpha = item.getAlpha();
                }
                // Null or empty right text gives View.GONE: "" hides the view and "On" shows it.
                if ((dirtyFlags & 0x1401L) != 0) {
                        if (item != null) {
                            // read item.rightText
                            itemRightText = item.getRightText();
                        }
                        boolean itemRightTextEmpty = TextUtils.isEmpty(itemRightText);
                        if((dirtyFlags & 0x1401L) != 0) {
                            if(itemRightTextEmpty) {
                                    dirtyFlags |= 0x40000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000L;
                            }
                        }
                        itemRightTextVisibility = itemRightTextEmpty ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0x1801L) != 0) {
                    // read item.rightTextColor
                    itemRightTextColorStateList = ColorStateList.valueOf(item != null ? item.getRightTextColor() : 0);
                }
        }
        // View.setRotation exists from API level 11, so older builds leave the arrow unrotated.
        if ((dirtyFlags & 0x1041L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.ivNextArrow.setRotation(viewRtlDirectionRotation);
            }
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            this.ivNextArrow.setVisibility(itemShowNextVisibility);
        }
        // Visibility is applied first. loadImage is still called when the id is 0 and the icon is
        // hidden.
        if ((dirtyFlags & 0x1101L) != 0) {
            this.ivRightIcon.setVisibility(itemRightIconIdVisibility);
            MyViewBindingAdapter.loadImage(this.ivRightIcon, itemRightIconId, null, null);
        }
        // A null item yields alpha 0 here.
        if ((dirtyFlags & 0x1003L) != 0) {
            if (getBuildSdkInt() >= 11) {

                    this.mboundView0.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x1005L) != 0) {

                // read item.clickable
                this.mboundView0.setClickable(itemClickable);
        }
        // The value is passed straight through; a null item gives 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1009L) != 0) {

                // read item.visibility
                this.mboundView0.setVisibility(itemVisibility);
        }
        // Mask 0x1001 has no property bit, only the whole-item and invalidate-all bits.
        if ((dirtyFlags & 0x1001L) != 0) {
            TextViewBindingAdapter.setText(this.tvDec, itemImgItemStartDec);
        }
        // A null background, from the item or from a null item, is passed on to setBackground as
        // is.
        if ((dirtyFlags & 0x1201L) != 0) {
            ViewBindingAdapter.setBackground(this.tvRightText, itemRightTextBg);
        }
        // Text and visibility share mask 0x1401 because both come from rightText.
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.tvRightText, itemRightText);
            this.tvRightText.setVisibility(itemRightTextVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            this.tvRightText.setTextColor(itemRightTextColorStateList);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, itemTitle);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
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
        flag 6 (0x40L): item.rtlDirection
        flag 7 (0x80L): item.showNext
        flag 8 (0x100L): item.rightIconId
        flag 9 (0x200L): item.rightTextBg
        flag 10 (0x400L): item.rightText
        flag 11 (0x800L): item.rightTextColor
        flag 12 (0x1000L): null
        flag 13 (0x2000L): item.rightIconId > 0 false
        flag 14 (0x4000L): item.rightIconId > 0 true
        flag 15 (0x8000L): item.rtlDirection false
        flag 16 (0x10000L): item.rtlDirection true
        flag 17 (0x20000L): item.rightText not empty
        flag 18 (0x40000L): item.rightText empty
        flag 19 (0x80000L): item.showNext false
        flag 20 (0x100000L): item.showNext true
    flag mapping end*/
}
