/*
 * Lists the account's cloud storage packages from the server and moves the one picked to a channel
 * of this device (uid_key, channel). A move is a chain of operate calls: when the package serves
 * another channel it is first unbound there, and only on success bound here, with onMoved ending
 * the chain. The loading mark stays up across the whole chain and is dismissed at its end or at
 * the first failure, which also reloads the list. Subclasses replace load, headerText and onChosen
 * but share the row selection and operate.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves one of the account's cloud storage packages to a channel of this device (uid_key,
 * channel): the packages still running are listed, the one picked leaves the device it serves
 * and is bound to this channel. An expired package cannot be moved.
 */
public class CloudRebindActivityV2 extends BaseActivity {

    protected PersonRowAdapter mAdapter;
    protected View mPromptLl;
    protected TextView mBottomBtn;
    protected String mUid;
    protected int mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_list);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_cloud_migration_button));
        mUid = getIntent().getStringExtra("uid_key");
        // A negative channel is clamped to 0.
        mChannel = Math.max(getIntent().getIntExtra("channel", 0), 0);
        mPromptLl = findViewById(R.id.prompt_ll);
        TextView header = findViewById(R.id.person_list_header_tv);
        header.setText(headerText());
        header.setVisibility(View.VISIBLE);
        JARecyclerView recyclerView = findViewById(R.id.person_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, false));
        mAdapter = new PersonRowAdapter();
        // The clicked row's own checked state, as the adapter leaves it, decides whether the
        // button is enabled.
        mAdapter.setOnRowClickListener((row, position, selectMode) -> {
            // one choice at a time
            for (PersonRowAdapter.Row other : mAdapter.getRows()) {
                if (other != row && other.checked) {
                    other.checked = false;
                }
            }
            mAdapter.notifyDataSetChanged();
            mBottomBtn.setEnabled(row.checked);
        });
        recyclerView.setAdapter(mAdapter);
        mBottomBtn = findViewById(R.id.person_list_bottom_btn);
        mBottomBtn.setText(getSourceString(SrcStringManager.SRC_cloud_migration_button));
        mBottomBtn.setVisibility(View.VISIBLE);
        mBottomBtn.setEnabled(false);
        mBottomBtn.setOnClickListener(v -> {
            // Only the first checked row is used; the click listener keeps at most one row
            // checked.
            List<PersonRowAdapter.Row> checked = mAdapter.getCheckedRows();
            if (!checked.isEmpty()) {
                onChosen(checked.get(0));
            }
        });
        // This calls the overridable load, so a subclass's load runs after the views above are
        // built.
        load();
    }

    protected String headerText() {
        // Channels count from 1 on screen: channel 0 reads as 1.
        return getString(R.string.person_cloud_rebind_header, mUid, mChannel + 1);
    }

    protected void load() {
        showLoading();
        mHttpTag = OpenAPIManager.getInstance().getCloudController().getCloudList(
                UserCache.getInstance().getAccessToken(), "", CloudServiceInfoList.class,
                new JAResultListener<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer code, CloudServiceInfoList list, IOException e) {
                        mHttpTag = 0;
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // A failed call still fills the list, which is empty when no list came, so
                        // the empty prompt shows together with the toast.
                        if (code == null || code != 1 || list == null) {
                            showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
                        }
                        showPackages(list != null ? list.getList() : null);
                    }
                });
    }

    private void showPackages(List<CloudServiceInfo> services) {
        // Seconds, so it can be compared with cloud_endtime below.
        long now = System.currentTimeMillis() / 1000;
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        if (services != null) {
            for (CloudServiceInfo service : services) {
                CloudServiceInfo.BindStatus bind = service.getBind_status();
                // A package counts as bound only with a nonzero state and a device id.
                boolean bound = bind != null && bind.getState() != 0 && !TextUtils.isEmpty(bind.getEseeid());
                // The package already on this very channel is left out, since moving it here would
                // change nothing.
                if (bound && mUid != null && mUid.equals(bind.getEseeid()) && bind.getChannel() == mChannel) {
                    continue;
                }
                PersonRowAdapter.Row row = new PersonRowAdapter.Row(service.getCloud_name(), service);
                row.sub = bound ? getString(R.string.person_order_device, bind.getEseeid(), bind.getChannel() + 1)
                        : getString(R.string.person_order_not_bound);
                row.detail = getString(R.string.person_cloud_valid_until, DateUtil.longToYMdDate(service.getCloud_endtime()));
                // Expired packages are listed but cannot be chosen; an end time equal to now
                // already counts as expired.
                row.enabled = service.getCloud_endtime() > now;
                if (!row.enabled) {
                    row.state = getString(R.string.person_order_expired);
                }
                rows.add(row);
            }
        }
        mAdapter.setRows(rows);
        mAdapter.setSelectMode(true);
        mPromptLl.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.empty_tv)).setText(R.string.person_cloud_rebind_none);
    }

    /**
     * The package leaves its device (when it serves one), then is bound to this channel.
     */
    protected void onChosen(PersonRowAdapter.Row row) {
        CloudServiceInfo service = (CloudServiceInfo) row.data;
        CloudServiceInfo.BindStatus bind = service.getBind_status();
        // This is the same bound test as in showPackages, so a package is unbound first exactly
        // when its row named a device.
        boolean bound = bind != null && bind.getState() != 0 && !TextUtils.isEmpty(bind.getEseeid());
        showLoading();
        if (bound) {
            operate(bind.getEseeid(), bind.getChannel(), false, service.getCloud_id(), () -> operate(mUid, mChannel, true, service.getCloud_id(), this::onMoved));
        } else {
            operate(mUid, mChannel, true, service.getCloud_id(), this::onMoved);
        }
    }

    /** cloudId names the package to bind or unbind (null: the server picks one). */
    protected void operate(String eseeId, int channel, boolean bind, Integer cloudId, Runnable next) {
        // The channel is sent as a one-item list text: channel 2 goes as [2].
        mHttpTag = OpenAPIManager.getInstance().getCloudController().operate(UserCache.getInstance().getAccessToken(),
                eseeId, "[" + channel + "]", bind, cloudId, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo info, IOException e) {
                        mHttpTag = 0;
                        if (isFinishing()) {
                            return;
                        }
                        // Only code 1 moves on. A null or other code stops the chain, dismisses
                        // the mark and reloads the list, which then shows the package wherever the
                        // finished steps left it; an unbind that worked before a failed bind
                        // leaves it unbound.
                        if (code != null && code == 1) {
                            next.run();
                        } else {
                            dismissLoading();
                            showToast(getString(R.string.person_cloud_rebind_failed));
                            load();
                        }
                    }
                });
    }

    protected void onMoved() {
        dismissLoading();
        showToast(getString(R.string.person_cloud_rebind_done));
        // Refreshes the device list so the devices show their new package; RESULT_OK tells the
        // caller that a move happened.
        DeviceListManager.getDefault().refresh(1, null);
        setResult(RESULT_OK);
        finish();
    }
}
