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
 * The device (uid_key) is offline and cannot use its cloud storage: its package (the channel,
 * default 0) is moved to a channel of another of the user's own devices that has none.
 */
public class CloudOfflineRebindActivityV2 extends CloudRebindActivityV2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.empty_tv)).setText(R.string.person_cloud_offline_rebind_none);
    }

    @Override
    protected String headerText() {
        return getString(R.string.person_cloud_offline_rebind_header, mUid);
    }

    /**
     * The user's own channels without a package, on the other devices.
     */
    @Override
    protected void load() {
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (wrapper.isFromShare() || wrapper.getUID().equals(mUid) || wrapper.getInfo().getCameralist() == null) {
                continue;
            }
            for (CameraInfo camera : wrapper.getInfo().getCameralist()) {
                if (camera.getCloud_id() > 0) {
                    continue;
                }
                PersonRowAdapter.Row row = new PersonRowAdapter.Row(wrapper.getInfo().getNickname(),
                        new Object[]{wrapper.getUID(), camera.getChannel()});
                row.sub = getString(R.string.person_order_device, wrapper.getUID(), camera.getChannel() + 1);
                rows.add(row);
            }
        }
        mAdapter.setRows(rows);
        mAdapter.setSelectMode(true);
        mPromptLl.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The package leaves the offline device's channel, then is bound to the channel picked.
     */
    @Override
    protected void onChosen(PersonRowAdapter.Row row) {
        Object[] target = (Object[]) row.data;
        showLoading();
        operate(mUid, mChannel, false, null, () -> operate((String) target[0], (Integer) target[1], true, null, this::onMoved));
    }
}
