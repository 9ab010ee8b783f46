/*
 * Builds one row per camera channel from the device list held by DeviceListManager, each row a
 * pair of a key "eseeid#channel" and a label, and shows the rows with ticks. Clicking a row
 * toggles its key in a set kept in click order and redraws that row. The next button is enabled
 * only while the set is not empty, and it passes the keys to GroupNameInputActivity.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择组合的通道
 * <p>
 * Lists every camera (device and channel) of the account; the ones ticked make a new group,
 * which is named on the next page ("group_channels": "eseeid#channel" items).
 */
public class GroupChannelSelectActivity extends BaseActivity {

    public static final String EXTRA_GROUP_CHANNELS = "group_channels";

    /**
     * Each entry is {key, label}; the adapter reads index 1 for the text and index 0 to look up
     * the tick.
     */
    private final List<String[]> mChannels = new ArrayList<>();
    /**
     * A LinkedHashSet, so keys are unique and the list sent on follows the order they were ticked,
     * not the list order.
     */
    private final Set<String> mSelected = new LinkedHashSet<>();
    private TextView mNextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_group_channel_select);
        bindBack();
        setBaseTitle(getString(R.string.device_group_select_title));

        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            // Devices with no info or an empty eseeid are left out, as no key could be built for
            // them.
            if (wrapper.getInfo() == null || TextUtils.isEmpty(wrapper.getInfo().getEseeid())) {
                continue;
            }
            String name = TextUtils.isEmpty(wrapper.getInfo().getNickname()) ? wrapper.getInfo().getEseeid() : wrapper.getInfo().getNickname();
            // A channel count of 0 or less still gives one row. With 4 channels a device gives
            // keys eseeid#0 to eseeid#3, labelled with numbers 1 to 4; with one channel the label
            // is the plain name.
            int count = Math.max(1, wrapper.getChannelCount());
            for (int channel = 0; channel < count; channel++) {
                String label = count > 1 ? getString(R.string.device_group_channel_name, name, channel + 1) : name;
                mChannels.add(new String[]{wrapper.getInfo().getEseeid() + "#" + channel, label});
            }
        }

        RecyclerView listRv = findViewById(R.id.group_channel_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<String[], BaseViewHolder> adapter = new BaseQuickAdapter<String[], BaseViewHolder>(R.layout.device_item_group_channel, mChannels) {
            @Override
            protected void convert(BaseViewHolder holder, String[] item) {
                holder.setText(R.id.group_channel_name_tv, item[1]);
                holder.setImageResource(R.id.group_channel_check_iv, mSelected.contains(item[0])
                        ? R.mipmap.select_ic_selected : R.mipmap.select_ic_not_selected_dark);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            String key = mChannels.get(position)[0];
            // remove returns false when the key was not ticked, so the same click either unticks
            // the key or ticks it.
            if (!mSelected.remove(key)) {
                mSelected.add(key);
            }
            a.notifyItemChanged(position);
            updateNext();
        });
        listRv.setAdapter(adapter);
        findViewById(R.id.group_empty_tv).setVisibility(mChannels.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);

        mNextTv = findViewById(R.id.group_next_tv);
        mNextTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, GroupNameInputActivity.class);
            intent.putStringArrayListExtra(EXTRA_GROUP_CHANNELS, new ArrayList<>(mSelected));
            startActivity(intent);
        });
        // Runs after mNextTv is set, so the button starts disabled and half transparent.
        updateNext();
    }

    private void updateNext() {
        mNextTv.setEnabled(!mSelected.isEmpty());
        mNextTv.setAlpha(mSelected.isEmpty() ? 0.5f : 1f);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
