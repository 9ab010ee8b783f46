/*
 * A bottom sheet whose view comes from createDialogView, which runs during the base constructor;
 * this constructor then attaches the adapter. selDeviceWrapper fills mDevices from the device list
 * manager and remembers the current device. The adapter draws the device names, with a check mark
 * on that device. A row tap marks the device, closes the sheet and reports the device to the
 * listener; the cancel text only closes the sheet.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device a free cloud storage reward is claimed for: the devices of the list that are
 * not being removed, the chosen one marked.
 */
public class SelectDeviceAdCloudDialog extends X35BottomSheetDialog {

    public interface OnSelectListener {
        void onSelect(DeviceWrapper wrapper);
    }

    private final List<DeviceWrapper> mDevices = new ArrayList<>();
    private final DeviceAdapter mAdapter = new DeviceAdapter();
    /**
     * Compared by reference, so only the very same wrapper object from the manager's list is
     * marked.
     */
    private DeviceWrapper mSelected;
    private OnSelectListener mListener;

    public SelectDeviceAdCloudDialog(@NonNull Context context) {
        super(context);
        // The adapter field is set only after the base constructor has made the view.
        ((RecyclerView) mRootView.findViewById(R.id.select_device_rv)).setAdapter(mAdapter);
    }

    @Override
    protected View createDialogView(Context context) {
        // Only builds views; the cancel row closes the sheet without calling the listener.
        View root = LayoutInflater.from(context).inflate(R.layout.main_dialog_select_device_ad_cloud, null);
        RecyclerView listRv = root.findViewById(R.id.select_device_rv);
        listRv.setLayoutManager(new LinearLayoutManager(context));
        root.findViewById(R.id.select_device_cancel_tv).setOnClickListener(v -> dismiss());
        return root;
    }

    public void setListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Reloads the devices and marks the one shown now.
     */
    public void selDeviceWrapper(DeviceWrapper wrapper) {
        mSelected = wrapper;
        // Rebuilt on every call, so the list matches the manager's list at that moment; devices
        // being removed are left out.
        mDevices.clear();
        // Until this is called the list is empty and nothing is marked.
        for (DeviceWrapper device : DeviceListManager.getDefault().getList()) {
            if (!device.isRemoving()) {
                mDevices.add(device);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private class DeviceAdapter extends RecyclerView.Adapter<DeviceHolder> {
        @NonNull
        @Override
        public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_item_select_device_ad_cloud, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
            DeviceWrapper device = mDevices.get(position);
            holder.mNameTv.setText(device.getNickname());
            // The chosen row shows both the selected text state and the check mark. Unmarked rows
            // use INVISIBLE, which keeps the check's space, so every row has the same layout.
            holder.mNameTv.setSelected(device == mSelected);
            holder.mCheckV.setVisibility(device == mSelected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // The selection is stored and the rows redrawn before closing, so showing the
                // sheet again without calling selDeviceWrapper shows the new mark.
                mSelected = device;
                notifyDataSetChanged();
                dismiss();
                if (mListener != null) {
                    mListener.onSelect(device);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }
    }

    private static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final View mCheckV;

        DeviceHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.select_device_name_tv);
            mCheckV = itemView.findViewById(R.id.select_device_check_iv);
        }
    }
}
