/*
 * Lists Wi-Fi access points for device setup. The caller supplies the entries, the SSID that is
 * currently in use and a click listener through setters. Binding writes each entry's SSID and
 * shows a check mark when it matches the current SSID. When the entry asks to show signal
 * strength, the check is hidden and the signal and encryption icons are shown, with the signal
 * image chosen by RSSI band. A tap on a row goes through the holder's onItemClicked, which reports
 * the position, the entry and whether it is the current network.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.pojo.DeviceLocalWifiInfo;

import java.util.List;

public class ConfigWifiListAdapter extends RecyclerView.Adapter<ConfigWifiListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Assigned as-is by setAPList and may be null until then.
     */
    private List<DeviceLocalWifiInfo> mList;
    private ItemClickListener mListener;
    /**
     * An empty or null value means no row gets a check mark.
     */
    private String mCurrentSSID;

    public ConfigWifiListAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.device_item_ssid_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each DeviceLocalWifiInfo element is assigned to an APHotShotInfo variable, so it is a
        // subtype of APHotShotInfo.
        APHotShotInfo apHotShotInfo = mList.get(position);
        // A null entry is skipped, and its row keeps whatever values the recycled views already
        // hold.
        if (null != apHotShotInfo) {
            holder.mSsidTv.setText(apHotShotInfo.getSsid());
            // The check shows only when the current SSID is non-empty and equal to this entry's
            // SSID, case-sensitive.
            if (!TextUtils.isEmpty(mCurrentSSID)) {
                if (mCurrentSSID.equals(apHotShotInfo.getSsid())) {
                    holder.mCheckIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mCheckIv.setVisibility(View.GONE);
                }
            } else {
                holder.mCheckIv.setVisibility(View.GONE);
            }

            DeviceLocalWifiInfo localWifiInfo = (DeviceLocalWifiInfo) apHotShotInfo;
            if (localWifiInfo.isShowRssi()) {
                // Rows that show signal strength never show the check mark, even for the current
                // network.
                holder.mCheckIv.setVisibility(View.GONE);
                holder.mRncryptiv.setVisibility(View.VISIBLE);
                holder.mRssiiv.setVisibility(View.VISIBLE);

                // Pick the signal icon by RSSI level
                if (localWifiInfo.getRssi() >= -55) {
                    holder.mRssiiv.setImageResource(R.mipmap.rssi_max);
                } else if (localWifiInfo.getRssi() > -88) {
                    holder.mRssiiv.setImageResource(R.mipmap.rssi_midd);
                } else {
                    holder.mRssiiv.setImageResource(R.mipmap.rssi_small);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created before setAPList.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Does not notify, so the caller must refresh the RecyclerView after setting the list.
     */
    public void setAPList(List<DeviceLocalWifiInfo> list) {
        this.mList = list;
    }

    public void setCurrentSSID(String currentSSID) {
        this.mCurrentSSID = currentSSID;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_rl)
        RelativeLayout mItemRl;
        @BindView(R2.id.ssid_tv)
        TextView mSsidTv;
        @BindView(R2.id.check_iv)
        ImageView mCheckIv;
        @BindView(R2.id.rssi_iv)
        ImageView mRssiiv;
        @BindView(R2.id.encrypt_iv)
        ImageView mRncryptiv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_rl)
        public void onItemClicked(View view) {
            // getAdapterPosition returns a negative value while the row is not bound to an adapter
            // position, and the range check rejects it along with stale positions.
            int position = getAdapterPosition();
            if (position >= 0 && position < mList.size()) {
                APHotShotInfo apHotShotInfo = mList.get(position);
                // Uses the same match rule as the check icon in binding.
                boolean isCurrentSSID = !TextUtils.isEmpty(mCurrentSSID) && mCurrentSSID.equals(apHotShotInfo.getSsid());
                if (null != mListener) {
                    mListener.clickedItem(position, apHotShotInfo, isCurrentSSID);
                }
            }
        }
    }

    public interface ItemClickListener {

        void clickedItem(int position, APHotShotInfo ssid, boolean isCurrentSSID);
    }
}
