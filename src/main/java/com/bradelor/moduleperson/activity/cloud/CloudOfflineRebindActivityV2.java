/*
 * Moves a package to this device's channel, but lists packages from the local device list instead
 * of the server: each channel with a package on another of the user's own devices that looks
 * offline. It reuses the parent's screen, single choice and operate chain, and a failed step
 * reloads this local list. The chosen package is always unbound from its source channel before it
 * is bound here.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A package held by one of the user's own devices that looks offline (it cannot use it) is moved
 * to the channel of this device (uid_key, channel, default 0), which has just connected.
 */
public class CloudOfflineRebindActivityV2 extends CloudRebindActivityV2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate already runs this class's load; the empty text is set afterwards,
        // so it stays.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.empty_tv)).setText(R.string.person_cloud_offline_rebind_none);
    }

    @Override
    protected String headerText() {
        return getString(R.string.person_cloud_offline_rebind_header, mUid);
    }

    /**
     * The user's own channels holding a package, on the other devices that look offline.
     */
    @Override
    protected void load() {
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            // Shared devices, this device, devices not looking offline and devices with no camera
            // list are skipped.
            if (wrapper.isFromShare() || wrapper.getUID().equals(mUid) || !wrapper.isLookAsOffline()
                    || wrapper.getInfo().getCameralist() == null) {
                continue;
            }
            for (CameraInfo camera : wrapper.getInfo().getCameralist()) {
                // A cloud id of zero or less means the channel holds no package.
                if (camera.getCloud_id() <= 0) {
                    continue;
                }
                PersonRowAdapter.Row row = new PersonRowAdapter.Row(wrapper.getInfo().getNickname(),
                        new Object[]{wrapper.getUID(), camera.getChannel(), camera.getCloud_id()});
                row.sub = getString(R.string.person_order_device, wrapper.getUID(), camera.getChannel() + 1);
                rows.add(row);
            }
        }
        mAdapter.setRows(rows);
        mAdapter.setSelectMode(true);
        mPromptLl.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The package leaves the offline device's channel picked, then is bound to this channel.
     */
    @Override
    protected void onChosen(PersonRowAdapter.Row row) {
        Object[] source = (Object[]) row.data;
        Integer cloudId = (Integer) source[2];
        showLoading();
        // One loading mark covers both steps; the bind starts only after the unbind returns code
        // 1.
        operate((String) source[0], (Integer) source[1], false, cloudId, () -> operate(mUid, mChannel, true, cloudId, this::onMoved));
    }
}
