/*
 * Binds one row layout to a X35BottomCheckDialogModel.Item, so that sixteen observable fields of
 * the item drive the texts, colours, visibilities, alpha, clickability and check state of ten
 * views. User input flows back through the checkbox and through click handlers on the edit and
 * delete icons. A change never touches views directly: it sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings later takes a snapshot of those bits, clears them and refreshes only the
 * views whose bits are set. Bit 0x10000 (new item) and bit 0x20000 (full rebind) are part of every
 * field's mask, so either one forces all fields to be reread.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

/**
 * Implementing the click Listener interface lets both icon click wrappers call back into
 * _internalCallbackOnClick, each with its own source id.
 */
public class X35MainItemDevSettingDialogSelectBindingImpl extends X35MainItemDevSettingDialogSelectBinding implements com.bravora.modulemain.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no included layouts and no views that are
     * reached only by id.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    private final android.view.View.OnClickListener mCallback19;
    /**
     * These are click wrappers with source ids 2 (delete icon) and 1 (edit icon). They are built
     * once in the constructor and attached on the first full rebind.
     */
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private InverseBindingListener itemCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox's checked state changes on the view side, and copies that state
        // into item.isChecked. If there is no item, or isChecked is null, the new state is
        // dropped. Setting the observable notifies slot 5, which marks bit 0x20, so the next pass
        // writes the same value back to the checkbox.
        @Override
        public void onChange() {
            // Inverse of item.isChecked.get()
            //         is item.isChecked.set(callbackArg_0)
            boolean callbackArg_0 = itemCheckbox.isChecked();
            // localize variables for thread safety
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.isChecked
            androidx.databinding.ObservableBoolean itemIsChecked = null;
            // item.isChecked != null
            boolean itemIsCheckedJavaLangObjectNull = false;
            // item
            X35BottomCheckDialogModel.Item item = mItem;



            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {



                // mItem was copied into a local above, so this read and the set below act on the
                // same item even if setItem runs meanwhile.
                itemIsChecked = item.isChecked;

                itemIsCheckedJavaLangObjectNull = (itemIsChecked) != (null);
                if (itemIsCheckedJavaLangObjectNull) {



                    itemIsChecked.set(callbackArg_0);
                }
            }
        }
    };

    public X35MainItemDevSettingDialogSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the number of views kept from the layout, which become indices 0 to 9 of the
        // bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainItemDevSettingDialogSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of observable slots, matching cases 0 to 15 of onFieldChange and the
        // updateRegistration ids. Each cast picks the bindings index for one view field of the
        // superclass, so it must match the layout's view order; for example, index 5 is the
        // checkbox and index 0 is the root.
        super(bindingComponent, root, 16
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // The tags held the binding markers that mapBindings used to find these views; once the
        // views are captured, the tags are cleared.
        this.itemCheckbox.setTag(null);
        this.ivNextArrow.setTag(null);
        this.ivRightIconDelete.setTag(null);
        this.ivRightIconEdit.setTag(null);
        this.ivTitleRightIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLabel.setTag(null);
        this.tvRight.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback19 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings writes every view and attaches
        // the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces all bits with 0x20000 alone. Every field block tests a mask containing that
        // bit, so all views are refreshed on the next pass. The lock keeps this write from mixing
        // with concurrent flag updates.
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, for example right after construction or setItem,
        // until executeBindings clears the bits.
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
        // BR.item is the only variable this layout accepts; any other id returns false so the
        // caller knows it was not used. An object of the wrong type for item throws a
        // ClassCastException in the cast.
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item Item) {
        // The item is stored before the bit is marked, so the rebind that follows reads the new
        // item. Bit 0x10000 makes every field block reread its value and move its listener from
        // the old item's observable to the new one. A null item resets the views: the arrow, icons
        // and checkbox become INVISIBLE, the right text and label become GONE, alpha becomes 0 and
        // clicks are disabled.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Tells observers of this binding that item changed; requestRebind then schedules the view
        // update instead of running it now.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each slot n maps to dirty bit
        // 1 << n; for example, slot 9 (titleName) sets 0x200. A true result makes the base class
        // request a rebind, while an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemNextIconShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItemRightIconDelete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemItemClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemItemAlpha((androidx.databinding.ObservableFloat) object, fieldId);
            case 4 :
                return onChangeItemLabelText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeItemIsChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeItemTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 7 :
                return onChangeItemSubtitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeItemCheckboxShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeItemTitleName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeItemTitleRightIcon((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeItemRightTextShow((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeItemSubtitleText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeItemRightText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeItemRightIconEdit((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeItemRightTextColor((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemNextIconShow(androidx.databinding.ObservableBoolean ItemNextIconShow, int fieldId) {
        // These observable types report every set with BR._all, so only that id marks the bit. Any
        // other id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightIconDelete(androidx.databinding.ObservableBoolean ItemRightIconDelete, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemItemClickable(androidx.databinding.ObservableBoolean ItemItemClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemItemAlpha(androidx.databinding.ObservableFloat ItemItemAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLabelText(androidx.databinding.ObservableField<java.lang.String> ItemLabelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Besides model-side sets, this also fires when the checkbox listener writes item.isChecked,
     * so user taps come back through here.
     */
    private boolean onChangeItemIsChecked(androidx.databinding.ObservableBoolean ItemIsChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleColor(androidx.databinding.ObservableInt ItemTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitleColor(androidx.databinding.ObservableInt ItemSubtitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemCheckboxShow(androidx.databinding.ObservableBoolean ItemCheckboxShow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleName(androidx.databinding.ObservableField<java.lang.String> ItemTitleName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleRightIcon(androidx.databinding.ObservableBoolean ItemTitleRightIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightTextShow(androidx.databinding.ObservableBoolean ItemRightTextShow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitleText(androidx.databinding.ObservableField<java.lang.String> ItemSubtitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightText(androidx.databinding.ObservableField<java.lang.String> ItemRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightIconEdit(androidx.databinding.ObservableBoolean ItemRightIconEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 is the highest per-field bit; bits 16 and 17 belong to item replacement and full
     * rebind.
     */
    private boolean onChangeItemRightTextColor(androidx.databinding.ObservableInt ItemRightTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means that a change arriving during this
        // pass sets fresh bits and triggers another pass instead of being lost. All values are
        // read first and views are written afterwards. Example: if only titleName changed,
        // dirtyFlags is 0x200. Then 0x200 & 0x30200 is non-zero, so titleName is reread and
        // tvTitle's text is set, while every other mask, such as 0x30040 for its colour, gives
        // zero and is skipped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (false, 0, null) stay in place when item or a field is null, so a missing
        // value hides, blanks or zeroes its view instead of failing.
        androidx.databinding.ObservableBoolean itemNextIconShow = null;
        boolean itemNextIconShowGet = false;
        int itemNextIconShowVisibility = 0;
        androidx.databinding.ObservableBoolean itemRightIconDelete = null;
        boolean itemRightIconDeleteGet = false;
        int itemRightIconDeleteVisibility = 0;
        androidx.databinding.ObservableBoolean itemItemClickable = null;
        boolean itemItemClickableGet = false;
        androidx.databinding.ObservableFloat itemItemAlpha = null;
        float itemItemAlphaGet = 0;
        androidx.databinding.ObservableField<java.lang.String> itemLabelText = null;
        java.lang.String itemLabelTextGet = null;
        boolean itemLabelTextGetJavaLangObjectNull = false;
        int itemLabelTextVisibility = 0;
        androidx.databinding.ObservableBoolean itemIsChecked = null;
        boolean itemIsCheckedGet = false;
        androidx.databinding.ObservableInt itemTitleColor = null;
        int itemTitleColorGet = 0;
        androidx.databinding.ObservableInt itemSubtitleColor = null;
        int itemSubtitleColorGet = 0;
        androidx.databinding.ObservableBoolean itemCheckboxShow = null;
        boolean itemCheckboxShowGet = false;
        int itemCheckboxShowVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> itemTitleName = null;
        java.lang.String itemTitleNameGet = null;
        androidx.databinding.ObservableBoolean itemTitleRightIcon = null;
        boolean itemTitleRightIconGet = false;
        int itemTitleRightIconVisibility = 0;
        androidx.databinding.ObservableBoolean itemRightTextShow = null;
        boolean itemRightTextShowGet = false;
        int itemRightTextShowVisibility = 0;
        androidx.databinding.ObservableField<java.lang.String> itemSubtitleText = null;
        java.lang.String itemSubtitleTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemRightText = null;
        java.lang.String itemRightTextGet = null;
        androidx.databinding.ObservableBoolean itemRightIconEdit = null;
        boolean itemRightIconEditGet = false;
        int itemRightIconEditVisibility = 0;
        androidx.databinding.ObservableInt itemRightTextColor = null;
        int itemRightTextColorGet = 0;
        // Read once, so every block below uses the same item even if setItem runs during the pass.
        X35BottomCheckDialogModel.Item item = mItem;

        // 0x3ffff covers bits 0 to 17, that is, every field, item replacement and full rebind. The
        // higher bits are only set inside this pass.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Each mask is the field's own bit plus 0x30000, so the field is reread after setItem
            // or invalidateAll as well as after its own change.
            if ((dirtyFlags & 0x30001L) != 0) {

                    if (item != null) {
                        // read item.nextIconShow
                        itemNextIconShow = item.nextIconShow;
                    }
                    // Registers slot 0 on the current observable and replaces any earlier
                    // registration. When item or the field is null, passing null simply removes
                    // the old listener.
                    updateRegistration(0, itemNextIconShow);


                    // The null check guards a field left unset on the item; in that case the value
                    // stays false and the arrow ends up INVISIBLE.
                    if (itemNextIconShow != null) {
                        // read item.nextIconShow.get()
                        itemNextIconShowGet = itemNextIconShow.get();
                    }
                if((dirtyFlags & 0x30001L) != 0) {
                    if(itemNextIconShowGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // read item.nextIconShow.get() ? View.VISIBLE : View.INVISIBLE
                    itemNextIconShowVisibility = (itemNextIconShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }

            // As with the arrow, a false or missing flag gives INVISIBLE, so the hidden delete
            // icon still takes up its space in the row.
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (item != null) {
                        // read item.rightIconDelete
                        itemRightIconDelete = item.rightIconDelete;
                    }
                    updateRegistration(1, itemRightIconDelete);


                    if (itemRightIconDelete != null) {
                        // read item.rightIconDelete.get()
                        itemRightIconDeleteGet = itemRightIconDelete.get();
                    }
                if((dirtyFlags & 0x30002L) != 0) {
                    if(itemRightIconDeleteGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read item.rightIconDelete.get() ? View.VISIBLE : View.INVISIBLE
                    itemRightIconDeleteVisibility = (itemRightIconDeleteGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }

            if ((dirtyFlags & 0x30004L) != 0) {

                    if (item != null) {
                        // read item.itemClickable
                        itemItemClickable = item.itemClickable;
                    }
                    updateRegistration(2, itemItemClickable);


                    if (itemItemClickable != null) {
                        // read item.itemClickable.get()
                        itemItemClickableGet = itemItemClickable.get();
                    }
            }

            // A null item or field leaves alpha at 0, which makes the whole row transparent once
            // it is written below.
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (item != null) {
                        // read item.itemAlpha
                        itemItemAlpha = item.itemAlpha;
                    }
                    updateRegistration(3, itemItemAlpha);


                    if (itemItemAlpha != null) {
                        // read item.itemAlpha.get()
                        itemItemAlphaGet = itemItemAlpha.get();
                    }
            }

            // Label visibility depends on whether the text is null, not on a boolean. For example,
            // null gives GONE, while any string, even an empty one, gives VISIBLE.
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (item != null) {
                        // read item.labelText
                        itemLabelText = item.labelText;
                    }
                    updateRegistration(4, itemLabelText);


                    if (itemLabelText != null) {
                        // read item.labelText.get()
                        itemLabelTextGet = itemLabelText.get();
                    }


                    // read item.labelText.get() == null
                    itemLabelTextGetJavaLangObjectNull = (itemLabelTextGet) == (null);
                if((dirtyFlags & 0x30010L) != 0) {
                    if(itemLabelTextGetJavaLangObjectNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read item.labelText.get() == null ? View.GONE : View.VISIBLE
                    itemLabelTextVisibility = (itemLabelTextGetJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }

            // Only the value is read here; the checkbox is updated in the write section, and user
            // changes return through itemCheckboxandroidCheckedAttrChanged.
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (item != null) {
                        // read item.isChecked
                        itemIsChecked = item.isChecked;
                    }
                    updateRegistration(5, itemIsChecked);


                    if (itemIsChecked != null) {
                        // read item.isChecked.get()
                        itemIsCheckedGet = itemIsChecked.get();
                    }
            }

            if ((dirtyFlags & 0x30040L) != 0) {

                    if (item != null) {
                        // read item.titleColor
                        itemTitleColor = item.titleColor;
                    }
                    updateRegistration(6, itemTitleColor);


                    if (itemTitleColor != null) {
                        // read item.titleColor.get()
                        itemTitleColorGet = itemTitleColor.get();
                    }
            }

            if ((dirtyFlags & 0x30080L) != 0) {

                    if (item != null) {
                        // read item.subtitleColor
                        itemSubtitleColor = item.subtitleColor;
                    }
                    updateRegistration(7, itemSubtitleColor);


                    if (itemSubtitleColor != null) {
                        // read item.subtitleColor.get()
                        itemSubtitleColorGet = itemSubtitleColor.get();
                    }
            }

            // When false, the checkbox is made INVISIBLE rather than GONE, so the columns beside
            // it keep their positions.
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (item != null) {
                        // read item.checkboxShow
                        itemCheckboxShow = item.checkboxShow;
                    }
                    updateRegistration(8, itemCheckboxShow);


                    if (itemCheckboxShow != null) {
                        // read item.checkboxShow.get()
                        itemCheckboxShowGet = itemCheckboxShow.get();
                    }
                if((dirtyFlags & 0x30100L) != 0) {
                    if(itemCheckboxShowGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read item.checkboxShow.get() ? View.VISIBLE : View.INVISIBLE
                    itemCheckboxShowVisibility = (itemCheckboxShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }

            if ((dirtyFlags & 0x30200L) != 0) {

                    if (item != null) {
                        // read item.titleName
                        itemTitleName = item.titleName;
                    }
                    updateRegistration(9, itemTitleName);


                    if (itemTitleName != null) {
                        // read item.titleName.get()
                        itemTitleNameGet = itemTitleName.get();
                    }
            }

            if ((dirtyFlags & 0x30400L) != 0) {

                    if (item != null) {
                        // read item.titleRightIcon
                        itemTitleRightIcon = item.titleRightIcon;
                    }
                    updateRegistration(10, itemTitleRightIcon);


                    if (itemTitleRightIcon != null) {
                        // read item.titleRightIcon.get()
                        itemTitleRightIconGet = itemTitleRightIcon.get();
                    }
                if((dirtyFlags & 0x30400L) != 0) {
                    if(itemTitleRightIconGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read item.titleRightIcon.get() ? View.VISIBLE : View.INVISIBLE
                    itemTitleRightIconVisibility = (itemTitleRightIconGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }

            // Unlike the other show flags, false here gives GONE, so the hidden right text frees
            // its space.
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (item != null) {
                        // read item.rightTextShow
                        itemRightTextShow = item.rightTextShow;
                    }
                    updateRegistration(11, itemRightTextShow);


                    if (itemRightTextShow != null) {
                        // read item.rightTextShow.get()
                        itemRightTextShowGet = itemRightTextShow.get();
                    }
                if((dirtyFlags & 0x30800L) != 0) {
                    if(itemRightTextShowGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read item.rightTextShow.get() ? View.VISIBLE : View.GONE
                    itemRightTextShowVisibility = (itemRightTextShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }

            // Subtitle text is passed on as read, so a null value is handed to the text adapter as
            // is.
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (item != null) {
                        // read item.subtitleText
                        itemSubtitleText = item.subtitleText;
                    }
                    updateRegistration(12, itemSubtitleText);


                    if (itemSubtitleText != null) {
                        // read item.subtitleText.get()
                        itemSubtitleTextGet = itemSubtitleText.get();
                    }
            }

            if ((dirtyFlags & 0x32000L) != 0) {

                    if (item != null) {
                        // read item.rightText
                        itemRightText = item.rightText;
                    }
                    updateRegistration(13, itemRightText);


                    if (itemRightText != null) {
                        // read item.rightText.get()
                        itemRightTextGet = itemRightText.get();
                    }
            }

            if ((dirtyFlags & 0x34000L) != 0) {

                    if (item != null) {
                        // read item.rightIconEdit
                        itemRightIconEdit = item.rightIconEdit;
                    }
                    updateRegistration(14, itemRightIconEdit);


                    if (itemRightIconEdit != null) {
                        // read item.rightIconEdit.get()
                        itemRightIconEditGet = itemRightIconEdit.get();
                    }
                if((dirtyFlags & 0x34000L) != 0) {
                    if(itemRightIconEditGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read item.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
                    itemRightIconEditVisibility = (itemRightIconEditGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
            }

            // The right text colour is read on its own bit, separate from the right text and its
            // visibility, so a colour change alone does not reset the text.
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (item != null) {
                        // read item.rightTextColor
                        itemRightTextColor = item.rightTextColor;
                    }
                    updateRegistration(15, itemRightTextColor);


                    if (itemRightTextColor != null) {
                        // read item.rightTextColor.get()
                        itemRightTextColorGet = itemRightTextColor.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x30020L) != 0) {

            // Each write is gated by the same mask as its read block, so a view is touched only
            // when its input may have changed.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, itemIsCheckedGet);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            // The checkbox visibility has its own bit, separate from the checked state above, so
            // either can change without the other.
            this.itemCheckbox.setVisibility(itemCheckboxShowVisibility);
        }
        // Listeners are attached only on a full rebind (bit 0x20000), which means the first pass
        // and any pass after invalidateAll. They read mItem at click time, so setItem never has to
        // reattach them.
        if ((dirtyFlags & 0x20000L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.itemCheckbox, null, itemCheckboxandroidCheckedAttrChanged);
            // The delete icon gets the wrapper with id 2 and the edit icon the one with id 1,
            // matching the cases in _internalCallbackOnClick.
            this.ivRightIconDelete.setOnClickListener(mCallback19);
            this.ivRightIconEdit.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x30001L) != 0) {

            // The arrow, both right icons and the title icon each have their own mask, so toggling
            // one leaves the others untouched.
            this.ivNextArrow.setVisibility(itemNextIconShowVisibility);
        }
        if ((dirtyFlags & 0x30002L) != 0) {

            this.ivRightIconDelete.setVisibility(itemRightIconDeleteVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {

            this.ivRightIconEdit.setVisibility(itemRightIconEditVisibility);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            this.ivTitleRightIcon.setVisibility(itemTitleRightIconVisibility);
        }
        // Alpha is applied to the root row, so fading also covers every child view.
        if ((dirtyFlags & 0x30008L) != 0) {
            // api target 11
            if(getBuildSdkInt() >= 11) {

                this.mboundView0.setAlpha(itemItemAlphaGet);
            }
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            // The root's clickability follows itemClickable and becomes false when there is no
            // item.
            this.mboundView0.setClickable(itemItemClickableGet);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, itemLabelTextGet);
            // Text and visibility are written together because both come only from labelText.
            this.tvLabel.setVisibility(itemLabelTextVisibility);
        }
        if ((dirtyFlags & 0x32000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRight, itemRightTextGet);
        }
        if ((dirtyFlags & 0x38000L) != 0) {

            // An unset rightTextColor reads as 0, which as a colour int is fully transparent; the
            // same applies to the subtitle and title colours below.
            this.tvRight.setTextColor(itemRightTextColorGet);
        }
        if ((dirtyFlags & 0x30800L) != 0) {

            // Visibility of tvRight is written after its text and colour, but each of the three is
            // gated separately.
            this.tvRight.setVisibility(itemRightTextShowVisibility);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemSubtitleTextGet);
        }
        if ((dirtyFlags & 0x30080L) != 0) {

            this.tvSubtitle.setTextColor(itemSubtitleColorGet);
        }
        if ((dirtyFlags & 0x30200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitleNameGet);
        }
        if ((dirtyFlags & 0x30040L) != 0) {

            this.tvTitle.setTextColor(itemTitleColorGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // sourceId is the id given when the wrapper was built: 2 for the delete icon and 1 for the
        // edit icon. mItem is read at click time, so clicks after setItem(null) do nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // item
                X35BottomCheckDialogModel.Item item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    item.onItemDelete();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // item
                X35BottomCheckDialogModel.Item item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    item.onItemEdit();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): item.nextIconShow
        flag 1 (0x2L): item.rightIconDelete
        flag 2 (0x4L): item.itemClickable
        flag 3 (0x8L): item.itemAlpha
        flag 4 (0x10L): item.labelText
        flag 5 (0x20L): item.isChecked
        flag 6 (0x40L): item.titleColor
        flag 7 (0x80L): item.subtitleColor
        flag 8 (0x100L): item.checkboxShow
        flag 9 (0x200L): item.titleName
        flag 10 (0x400L): item.titleRightIcon
        flag 11 (0x800L): item.rightTextShow
        flag 12 (0x1000L): item.subtitleText
        flag 13 (0x2000L): item.rightText
        flag 14 (0x4000L): item.rightIconEdit
        flag 15 (0x8000L): item.rightTextColor
        flag 16 (0x10000L): item
        flag 17 (0x20000L): null
        flag 18 (0x40000L): item.checkboxShow.get() ? View.VISIBLE : View.INVISIBLE
        flag 19 (0x80000L): item.checkboxShow.get() ? View.VISIBLE : View.INVISIBLE
        flag 20 (0x100000L): item.rightTextShow.get() ? View.VISIBLE : View.GONE
        flag 21 (0x200000L): item.rightTextShow.get() ? View.VISIBLE : View.GONE
        flag 22 (0x400000L): item.labelText.get() == null ? View.GONE : View.VISIBLE
        flag 23 (0x800000L): item.labelText.get() == null ? View.GONE : View.VISIBLE
        flag 24 (0x1000000L): item.titleRightIcon.get() ? View.VISIBLE : View.INVISIBLE
        flag 25 (0x2000000L): item.titleRightIcon.get() ? View.VISIBLE : View.INVISIBLE
        flag 26 (0x4000000L): item.rightIconDelete.get() ? View.VISIBLE : View.INVISIBLE
        flag 27 (0x8000000L): item.rightIconDelete.get() ? View.VISIBLE : View.INVISIBLE
        flag 28 (0x10000000L): item.nextIconShow.get() ? View.VISIBLE : View.INVISIBLE
        flag 29 (0x20000000L): item.nextIconShow.get() ? View.VISIBLE : View.INVISIBLE
        flag 30 (0x40000000L): item.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
        flag 31 (0x80000000L): item.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
