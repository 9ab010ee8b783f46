/*
 * A bottom sheet that shows a list of labels, filled by the caller, in a RecyclerView. addItem and
 * setPosition work before or after the view exists. They refresh the adapter only while one is
 * attached, and onCreateView binds whatever mItems holds at that time. Only the cancel text
 * dismisses the sheet from inside.
 */
package com.bradelor.moduleperson.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list at the bottom of the screen to pick one item, e.g. a channel; the current one carries a
 * mark and items without cloud storage are grey. A tap goes to the listener, which closes it.
 */
public class SelectListFragmentV2 extends DialogFragment {

    /**
     * Kept in the fragment rather than the adapter, so the items survive view recreation. Items
     * are only ever added.
     */
    private final List<ItemInfo> mItems = new ArrayList<>();
    /**
     * -1 matches no row, so no row shows the mark until setPosition is called.
     */
    private int mPosition = -1;
    private OnItemDialogFragmentListener mListener;
    /**
     * Non-null only between onCreateView and onDestroyView. The null checks in addItem and
     * setPosition rely on this.
     */
    private RecyclerView.Adapter<?> mAdapter;

    public void addItem(String text, boolean hasCloud) {
        mItems.add(new ItemInfo(text, hasCloud));
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setPosition(int position) {
        mPosition = position;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemDialogFragmentListener listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and the window can
        // also be null. Either case skips the layout change.
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_dialog_select_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.select_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ItemAdapter();
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.select_list_cancel_tv).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared so later addItem or setPosition calls do not notify an adapter whose
        // RecyclerView is gone. The data stays in mItems for the next view.
        mAdapter = null;
        super.onDestroyView();
    }

    public static class ItemInfo {
        private final String mText;
        private final boolean mHasCloud;

        ItemInfo(String text, boolean hasCloud) {
            mText = text;
            mHasCloud = hasCloud;
        }

        public String getText() {
            return mText;
        }

        public boolean isHasCloud() {
            return mHasCloud;
        }
    }

    public interface OnItemDialogFragmentListener {
        /**
         * position is the index in the order the items were added, read at the moment of the tap.
         */
        void onItemDialogFragment(View view, ItemInfo itemInfo, int position);
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_select, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ItemInfo item = mItems.get(position);
            holder.textTv.setText(item.getText());
            // Items without cloud storage are drawn at 40% opacity but can still be tapped. The
            // listener decides what to do with them.
            holder.textTv.setAlpha(item.isHasCloud() ? 1f : 0.4f);
            // INVISIBLE rather than GONE keeps the mark's space, so rows line up whether or not
            // they are marked.
            holder.markIv.setVisibility(position == mPosition ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than taken from binding, because the
                // holder may have moved since then. NO_POSITION means the item is being removed or
                // the data is being refreshed.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemDialogFragment(v, mItems.get(pos), pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView textTv;
            final ImageView markIv;

            Holder(View itemView) {
                super(itemView);
                textTv = itemView.findViewById(R.id.item_select_tv);
                markIv = itemView.findViewById(R.id.item_select_iv);
            }
        }
    }
}
