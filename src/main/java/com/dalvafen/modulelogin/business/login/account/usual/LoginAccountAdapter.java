/*
 * Lists remembered accounts by name and edits the list it was given in place. The tap and delete
 * handlers read the holder's position at click time rather than at bind time, so they stay correct
 * after earlier rows are removed. A selection always passes isEdit false. A removal drops the
 * entry and animates it out before the listener hears of it.
 */
package com.dalvafen.modulelogin.business.login.account.usual;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;

import java.util.List;

/**
 * Rows of remembered login accounts. Tapping a row selects it; the delete icon removes the row
 * from the list and then reports it.
 */
public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy, so deletions made here change the caller's list too.
     */
    private final List<UsualLoginUserInfo> mDataList;
    private OnItemActionListener mListener;

    public LoginAccountAdapter(List<UsualLoginUserInfo> dataList) {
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
        holder.mNameTv.setText(mDataList.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet; such a tap is
            // ignored.
            if (pos != RecyclerView.NO_POSITION && mListener != null) {
                mListener.onItemSelected(mDataList.get(pos), false);
            }
        });
        holder.mDeleteView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Removes first, then notifies with the same index, so the item count and the
            // animation agree; deleting row 2 of 5 leaves 4 rows and shifts the later ones up.
            UsualLoginUserInfo info = mDataList.remove(pos);
            notifyItemRemoved(pos);
            if (mListener != null) {
                mListener.onItemRemoved(info);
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

        /**
         * @param isEdit true when the row was picked for editing and the list should stay open
         */
        void onItemSelected(UsualLoginUserInfo userInfo, boolean isEdit);

        void onItemRemoved(UsualLoginUserInfo userInfo);
    }
}
