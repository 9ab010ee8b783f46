/*
 * Lists Bluetooth scan results as single-choice rows. Each row shows the device ID and a name
 * chosen from the device type, and a check icon marks the row at the selected position. updateList
 * replaces the rows and moves the selection to the first row when the old selection is unset or
 * out of range. Tapping anywhere on a row passes its scan entry and index to the listener, and
 * setSelectedPosition moves the mark and redraws every row.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.receiver.bluetooth.controller.BLEScanController;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class BleDeviceRecyclerAdapterV2 extends RecyclerView.Adapter<BleDeviceRecyclerAdapterV2.Holder> {

    private List<BLEScanController.ScanInfo> mList;
    private OnItemClickListener mListener;

    private Context mContext;

    /**
     * A value of -1 means no row is selected; updateList replaces it with 0 once entries arrive.
     */
    private int mSelectedPosition = -1;

    public BleDeviceRecyclerAdapterV2(Context context) {
        mContext = context;
    }

    /**
     * The value is not checked against the list size, so a position that matches no row leaves
     * every check icon hidden.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_scan_ble_device_info_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BLEScanController.ScanInfo scanInfo = mList.get(position);
        holder.mDeviceIdTv.setText(String.format("ID:%1$s",scanInfo.getDeviceId()));
        // 55: base station, 68: indoor doorbell base
        switch (scanInfo.getDeviceType()) {
            case 55:
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_deviceSetting_Base_station_equipment);
                break;

            case 68:
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_add_indoor_base_doorbell);
                break;

            default:
                holder.mDeviceNameTv.setText(SrcStringManager.SRC_network_camera);
                break;
        }

        // Both branches set visibility, so a recycled row does not keep the check icon of the row
        // it showed before.
        if (this.mSelectedPosition == position){
            holder.mDeviceSelectedIv.setVisibility(View.VISIBLE);
        }else {
            holder.mDeviceSelectedIv.setVisibility(View.GONE);
        }
        // The whole row is the tap target, and the listener gets the entry and position captured
        // at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (BleDeviceRecyclerAdapterV2.this.mListener != null) {
                mListener.onItemClick(scanInfo, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * The selection is kept only while it points inside the new list. With selection 3 and a new
     * list of 2 entries, 3 >= 2, so it resets to 0; selection 1 would stay. A null or empty list
     * clears the rows and leaves the selection unchanged.
     */
    public void updateList(List<BLEScanController.ScanInfo> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (list != null && !list.isEmpty()) {
            if (mSelectedPosition == -1 || mSelectedPosition >= list.size()){
                mSelectedPosition = 0;
            }
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    public class Holder extends RecyclerView.ViewHolder {

        private ImageView mDeviceTypeIv;
        private ImageView mDeviceSelectedIv;
        private TextView mDeviceNameTv;
        private TextView mDeviceIdTv;

        public Holder(View itemView) {
            super(itemView);
            mDeviceTypeIv = itemView.findViewById(R.id.device_type_iv);
            mDeviceSelectedIv = itemView.findViewById(R.id.iv_device_selected);
            mDeviceNameTv = itemView.findViewById(R.id.device_name_tv);
            mDeviceIdTv = itemView.findViewById(R.id.device_id_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BLEScanController.ScanInfo info, int position);
    }
}
