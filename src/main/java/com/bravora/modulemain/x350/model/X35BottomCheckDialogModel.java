/*
 * Holds the observable content of a bottom check dialog and of each choice in it, so a bound
 * layout can read and change them. A dialog model is built with a title and, optionally, a
 * description. Choices are Item objects that the caller appends to listData. Each Item carries its
 * own display flags, colors and an optional key. Each Item also forwards edit and delete taps to
 * the one OnItemOperateListener set on it.
 */
package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the bottom check dialog: a title, an optional description, the left and right
 * buttons and the list of choices. Every field is observable, so a change shows at once in the
 * open dialog.
 */
public class X35BottomCheckDialogModel {

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<String> leftBtnName = new ObservableField<>();
    /**
     * False by default, so the right button shows unless a caller sets this to true.
     */
    public final ObservableBoolean rightBtnGone = new ObservableBoolean(false);
    /**
     * Unlike the other fields, the list itself is a plain ArrayList, so adding or removing entries
     * raises no change notice; only the fields inside each Item are observable.
     */
    public final List<Item> listData = new ArrayList<>();

    public X35BottomCheckDialogModel(String title) {
        this.title.set(title);
    }

    /**
     * Chains to the one-argument constructor so the title is set before the description.
     */
    public X35BottomCheckDialogModel(String title, String description) {
        this(title);
        this.description.set(description);
    }

    /**
     * One choice. Its key names it for the view model (a value, a mode); edit and delete are
     * handed to the listener set with setOnItemOperateListener.
     */
    public static class Item {

        public final ObservableField<String> titleName = new ObservableField<>();
        public final ObservableField<String> subtitleText = new ObservableField<>();
        public final ObservableField<String> labelText = new ObservableField<>();
        public final ObservableField<String> rightText = new ObservableField<>();
        public final ObservableBoolean isChecked = new ObservableBoolean(false);
        public final ObservableBoolean checkboxShow = new ObservableBoolean(false);
        public final ObservableBoolean nextIconShow = new ObservableBoolean(false);
        public final ObservableBoolean titleRightIcon = new ObservableBoolean(false);
        public final ObservableBoolean rightTextShow = new ObservableBoolean(false);
        public final ObservableBoolean rightIconEdit = new ObservableBoolean(false);
        public final ObservableBoolean rightIconDelete = new ObservableBoolean(false);
        /**
         * A new item starts enabled and fully opaque (alpha 1f); callers lower both to show a row
         * that cannot be chosen.
         */
        public final ObservableBoolean itemClickable = new ObservableBoolean(true);
        public final ObservableFloat itemAlpha = new ObservableFloat(1f);
        /**
         * Colors are packed ARGB ints whose top byte 0xFF makes them fully opaque.
         */
        public final ObservableInt titleColor = new ObservableInt(0xFF333333);
        public final ObservableInt subtitleColor = new ObservableInt(0xFF999999);
        public final ObservableInt rightTextColor = new ObservableInt(0xFF999999);
        public final ObservableField<String> key = new ObservableField<>();

        /**
         * Fixed when the item is built; there is no setter.
         */
        private final int itemType;
        /**
         * At most one listener; a second call replaces it and null clears it.
         */
        private OnItemOperateListener mOperateListener;

        public Item(int itemType, String title, String subtitle) {
            this.itemType = itemType;
            titleName.set(title);
            subtitleText.set(subtitle);
        }

        public Item(int itemType, String title, String subtitle, String key) {
            this(itemType, title, subtitle);
            this.key.set(key);
        }

        public int getItemType() {
            return itemType;
        }

        public void setOnItemOperateListener(OnItemOperateListener listener) {
            mOperateListener = listener;
        }

        /**
         * Does nothing when no listener is set; passing this lets one listener serve many items
         * and tell them apart.
         */
        public void onItemEdit() {
            if (mOperateListener != null) {
                mOperateListener.onEdit(this);
            }
        }

        public void onItemDelete() {
            if (mOperateListener != null) {
                mOperateListener.onDelete(this);
            }
        }
    }

    /**
     * Receives the item whose edit or delete icon was tapped.
     */
    public interface OnItemOperateListener {
        void onEdit(Item item);

        void onDelete(Item item);
    }
}
