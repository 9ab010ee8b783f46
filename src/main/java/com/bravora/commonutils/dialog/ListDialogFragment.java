/*
 * Items live in mItems, apart from any view, so add, update and select calls may come before or
 * after the view exists. Each call ends in refresh, which rebuilds every row from the list when
 * the container is there and does nothing otherwise. onCreateView runs refresh once to draw what
 * was added earlier, and onDestroyView drops the container so later calls only change the list.
 * onStart pins the window to the bottom at full width with its animation.
 */
package com.bravora.commonutils.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu rising from the bottom: rows with an icon, rows with a switch, and plain choices of which
 * one is marked as selected. A tap on a row goes to the listener; a row with a switch keeps the
 * menu open (the caller sets the switch with updateSwitchItem), the others close it.
 */
public class ListDialogFragment extends DialogFragment {

    /**
     * A row's kind decides which extra view it shows and whether a tap closes the menu.
     */
    private static final int KIND_ICON = 0;
    private static final int KIND_SWITCH = 1;
    private static final int KIND_CONTENT = 2;

    private final List<ItemInfo> mItems = new ArrayList<>();
    private String mSelectKey;
    private OnItemDialogFragmentListener mListener;
    private LinearLayout mListLl;

    public interface OnItemDialogFragmentListener {
        void onItemDialogFragment(View parentLayout, ItemInfo info, int position);
    }

    /**
     * For icon and switch rows itemKey is the text itself, so updateSwitchItem and listeners match
     * on the text; content rows use the key the caller gives.
     */
    public static class ItemInfo {
        private final int kind;
        private final String text;
        private final String itemKey;
        private final int iconRes;
        /**
         * Not final, because updateSwitchItem changes it in place; it is only drawn for switch
         * rows.
         */
        private boolean checked;

        ItemInfo(int kind, String text, String itemKey, int iconRes, boolean checked) {
            this.kind = kind;
            this.text = text;
            this.itemKey = itemKey;
            this.iconRes = iconRes;
            this.checked = checked;
        }

        public String getItemKey() {
            return itemKey;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public void setOnItemClickListener(OnItemDialogFragmentListener listener) {
        mListener = listener;
    }

    public void addIconItem(String text, int iconRes) {
        mItems.add(new ItemInfo(KIND_ICON, text, text, iconRes, false));
        refresh();
    }

    public void addSwitchItem(String text, int iconRes, boolean checked) {
        mItems.add(new ItemInfo(KIND_SWITCH, text, text, iconRes, checked));
        refresh();
    }

    public void addContentItem(String text, String key) {
        mItems.add(new ItemInfo(KIND_CONTENT, text, key, 0, false));
        refresh();
    }

    /**
     * Every switch row whose key equals the given key is set, so two switch rows with the same
     * text change together. A key that matches none leaves the list as it was but still redraws.
     */
    public void updateSwitchItem(String key, boolean checked) {
        for (ItemInfo item : mItems) {
            if (item.kind == KIND_SWITCH && item.itemKey.equals(key)) {
                item.checked = checked;
            }
        }
        refresh();
    }

    /**
     * Marks the choice with this key as the selected one.
     */
    public void setSelectItem(String key) {
        // Only one choice is marked, because the new key replaces the previous one; null marks
        // none, since equals(null) is false.
        mSelectKey = key;
        refresh();
    }

    /**
     * mSelectKey is kept, so a choice added later with the same key is marked again.
     */
    public void clearAdapter() {
        mItems.clear();
        refresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_dialog_fragment, container, false);
        mListLl = view.findViewById(R.id.list_ll);
        // Cancel only closes the menu; the listener is not told.
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(v -> dismiss());
        // Draws the items added before the view existed.
        refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the layout's own shape show at the screen's bottom
            // edge.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.common_dialog_fragment_bottom_default);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a refresh after the view is gone returns early instead of drawing into a
        // detached container.
        mListLl = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (mListLl == null) {
            return;
        }
        // Rows are never reused: each call rebuilds all of them, so a row's look comes only from
        // its ItemInfo.
        mListLl.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mListLl.getContext());
        for (int i = 0; i < mItems.size(); i++) {
            final ItemInfo item = mItems.get(i);
            final int position = i;
            View row = inflater.inflate(R.layout.common_list_dialog_item, mListLl, false);
            ImageView iconIv = row.findViewById(R.id.icon_iv);
            TextView textTv = row.findViewById(R.id.text_tv);
            SwitchButton switchBtn = row.findViewById(R.id.item_switch);
            ImageView selectIv = row.findViewById(R.id.select_iv);
            textTv.setText(item.text);
            // An iconRes of 0 means no icon, and content rows always pass 0; the icon otherwise
            // keeps the layout's visibility.
            if (item.iconRes != 0) {
                iconIv.setImageResource(item.iconRes);
                iconIv.setVisibility(View.VISIBLE);
            }
            if (item.kind == KIND_SWITCH) {
                switchBtn.setVisibility(View.VISIBLE);
                switchBtn.setChecked(item.checked);
                // The switch takes no taps itself: the tap on the row reaches the listener, and
                // the switch shows a new state only after the caller calls updateSwitchItem, which
                // redraws.
                switchBtn.setClickable(false);
            }
            // Only content rows can be marked, even when an icon row's text equals mSelectKey.
            if (item.kind == KIND_CONTENT && item.itemKey.equals(mSelectKey)) {
                selectIv.setVisibility(View.VISIBLE);
                textTv.setSelected(true);
            }
            row.setOnClickListener(v -> {
                // Icon and content rows close the menu before the listener is told; switch rows
                // leave it open. position is the index in mItems at the time this row was drawn.
                if (item.kind != KIND_SWITCH) {
                    dismiss();
                }
                if (mListener != null) {
                    mListener.onItemDialogFragment(row, item, position);
                }
            });
            mListLl.addView(row);
        }
    }
}
