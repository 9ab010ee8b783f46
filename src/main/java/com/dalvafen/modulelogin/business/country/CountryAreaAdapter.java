/*
 * Shows country or area entries in a RecyclerView, one row per entry with its name and dialing
 * code. setDataList swaps the whole list and redraws every row, and a null list shows no rows. Row
 * taps go to the CountryAreaDialog listener, if one is set.
 */
package com.dalvafen.modulelogin.business.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelogin.R;

import java.util.List;

/**
 * Rows of country/area name and dialing code. A tap reports the row's entry.
 */
public class CountryAreaAdapter extends RecyclerView.Adapter<CountryAreaAdapter.ViewHolder> {

    private List<CountryAreaBean> mDataList;
    /**
     * Decides which name getDisplayCountry returns for each row; it is fixed for the adapter's
     * lifetime.
     */
    private final boolean mIsChinese;
    private CountryAreaDialog.OnCountryItemClickListener mListener;

    public CountryAreaAdapter(List<CountryAreaBean> dataList, boolean isChinese) {
        mDataList = dataList;
        mIsChinese = isChinese;
    }

    public void setDataList(List<CountryAreaBean> dataList) {
        mDataList = dataList;
        // Refreshes the whole list, since the new list may share no entries with the old one.
        notifyDataSetChanged();
    }

    public void setCountryItemClickListener(CountryAreaDialog.OnCountryItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_area, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryAreaBean bean = mDataList.get(position);
        holder.mNameTv.setText(bean.getDisplayCountry(mIsChinese));
        holder.mValueTv.setText(bean.getValue());
        // The click captures the bean bound now; rebinding a recycled holder replaces the
        // listener, so a row always reports the entry it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still receives taps.
            if (mListener != null) {
                mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mValueTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.country_name_tv);
            mValueTv = itemView.findViewById(R.id.country_value_tv);
        }
    }
}
