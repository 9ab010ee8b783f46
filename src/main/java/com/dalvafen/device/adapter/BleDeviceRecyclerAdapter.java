/*
 * Shows Bluetooth scan results as a list in which each row shows the device ID, an icon and a name
 * chosen from the device type, plus an add button. Callers push results through updateList, which
 * replaces every row and redraws the list. A tap on a row's add button goes to the listener set
 * with setListener, together with that row's scan entry and index.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.receiver.bluetooth.controller.BLEScanController;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceRecyclerAdapter extends RecyclerView.Adapter<BleDeviceRecyclerAdapter.Holder> {

    /**
     * The adapter's own list of scan results. It stays null until the first updateList call, so
     * getItemCount reports zero before then.
     */
    private List<BLEScanController.ScanInfo> mList;
    private OnItemClickListener mListener;

    private Context mContext;

    public BleDeviceRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_scan_ble_device_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BLEScanController.ScanInfo scanInfo = mList.get(position);
        // The positional %1$s puts the device ID after the fixed "ID:" prefix.
        holder.mDeviceIdTv.setText(String.format("ID:%1$s",scanInfo.getDeviceId()));
        // 55: base station, 68: indoor doorbell base
        switch (scanInfo.getDeviceType()){
            case 55:
                holder.mDeviceTypeIv.setImageResource(R.mipmap.add_base_bluetooth);
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_deviceSetting_Base_station_equipment);
                break;
            case 68:
                holder.mDeviceTypeIv.setImageResource(R.mipmap.add_btlist_ic_device);
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_add_indoor_base_doorbell);
                break;
            // Any type other than the two listed gets the camera icon and name. Each branch sets
            // both the icon and the name, so a recycled row never keeps the previous device's
            // image or text.
            default:
                holder.mDeviceTypeIv.setImageResource(R.mipmap.search_list_ic_device);
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_network_camera);
                break;
        }
        // The listener gets the entry and position captured when this row was bound. With no
        // listener set, taps do nothing.
        holder.mDeviceAddTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(scanInfo, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Entries are copied into the adapter's own list rather than keeping the caller's list, so
     * later changes to the caller's list do not show until the next call. A null or empty argument
     * leaves no rows, and every call redraws all rows.
     */
    public void updateList(List<BLEScanController.ScanInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public class Holder extends RecyclerView.ViewHolder {

        private LinearLayout mRootLl;
        private ImageView mDeviceTypeIv;
        private TextView mDeviceNameTv;
        private TextView mDeviceIdTv;
        private TextView mDeviceAddTv;

        public Holder(View itemView) {
            super(itemView);
            mRootLl = itemView.findViewById(R.id.root_ll);
            mDeviceTypeIv = itemView.findViewById(R.id.device_type_iv);
            mDeviceNameTv = itemView.findViewById(R.id.device_name_tv);
            mDeviceIdTv = itemView.findViewById(R.id.device_id_tv);
            mDeviceAddTv = itemView.findViewById(R.id.device_add_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BLEScanController.ScanInfo scanInfo, int position);
    }
}
