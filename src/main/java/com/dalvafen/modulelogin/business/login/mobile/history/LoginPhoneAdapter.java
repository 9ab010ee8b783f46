/*
 * Lists used phone numbers as the dialing code and number joined by a space, and edits the given
 * list in place. The tap and delete handlers read the holder's position at click time, so they act
 * on the right entry after earlier rows were removed. A delete removes the row and animates it out
 * before it tells the listener.
 */
package com.dalvafen.modulelogin.business.login.mobile.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneEntity;

import java.util.List;

/**
 * Rows of phone numbers used to log in ("+area phone"). Tapping a row selects it; the delete icon
 * removes the row from the list and then reports it.
 */
public class LoginPhoneAdapter extends RecyclerView.Adapter<LoginPhoneAdapter.ViewHolder> {

    /**
     * The caller's own list, so removals made here are seen by the caller.
     */
    private final List<LoginPhoneEntity> mDataList;
    private OnItemActionListener mListener;

    public LoginPhoneAdapter(List<LoginPhoneEntity> dataList) {
        mDataList = dataList;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LoginPhoneEntity entity = mDataList.get(position);
        // An entity with area "+86" and phone "12345" shows as "+86 12345".
        holder.mNameTv.setText(entity.area + " " + entity.phone);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // Skips taps on a row already being removed (NO_POSITION), and taps when no listener
            // is set.
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemSelected(mDataList.get(pos));
            }
        });
        holder.mDeleteView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The removed object goes to the listener, because after the removal the index points
            // at the next row.
            LoginPhoneEntity removed = mDataList.remove(pos);
            notifyItemRemoved(pos);
            if (mListener != null) {
                mListener.onItemRemoved(removed);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final View mDeleteView;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.history_name_tv);
            mDeleteView = itemView.findViewById(R.id.history_delete_iv);
        }
    }

    public interface OnItemActionListener {
        void onItemSelected(LoginPhoneEntity item);

        void onItemRemoved(LoginPhoneEntity item);
    }
}
