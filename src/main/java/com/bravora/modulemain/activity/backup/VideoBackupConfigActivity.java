/*
 * Lists one row for each channel of every device in DeviceListManager that is neither shared nor a
 * demo, in single-choice mode so at most one channel is ticked. The search button hands the ticked
 * channel's uid, its channel index and the current time to VideoRecordSearchActivity. With nothing
 * ticked it does nothing.
 */
package com.bravora.modulemain.activity.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Video backup, step one: choose the device channel whose TF card recordings are searched and
 * backed up to the phone.
 */
public class VideoBackupConfigActivity extends BaseActivity {

    @BindView(R2.id.recycler_view)
    JARecyclerView mJARecyclerView;
    @BindView(R2.id.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout mCommonTitleRightFl;

    private final BackupListAdapter mAdapter = new BackupListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_backup_config);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.live_video_backup));
        mCommonTitleRightTv.setText(R.string.live_search);

        // Every channel of the devices of one's own that can record on a TF card.
        List<BackupListAdapter.Row> rows = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (wrapper.isFromShare() || wrapper.isDemo()) {
                continue;
            }
            // A device with four channels yields four rows with its nickname as title and channels
            // 1 to 4 as details; a single-channel device shows its UID instead, and zero channels
            // yields no row.
            for (int channel = 0; channel < wrapper.getChannelCount(); channel++) {
                String detail = wrapper.getChannelCount() > 1 ? getString(R.string.live_channel, channel + 1) : wrapper.getUID();
                // Index 0 holds the uid and index 1 the boxed channel; onSearch casts them back in
                // that order.
                rows.add(new BackupListAdapter.Row(new Object[]{wrapper.getUID(), channel}, wrapper.getNickname(), detail));
            }
        }
        mAdapter.setRows(rows);
        // Check boxes show from the start, and single choice keeps the tick on one channel.
        mAdapter.setChoosing(true, true);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R2.id.common_title_right_fl)
    void onSearch(View view) {
        List<BackupListAdapter.Row> checked = mAdapter.getChecked();
        if (checked.isEmpty()) {
            return;
        }
        // Single choice guarantees the first ticked row is the only one.
        Object[] target = (Object[]) checked.get(0).data;
        Intent intent = new Intent(this, VideoRecordSearchActivity.class);
        intent.putExtra("uid_key", (String) target[0]);
        intent.putExtra("channel", (int) target[1]);
        // The current time makes the search screen look at today's recordings.
        intent.putExtra("key_select_info_time", System.currentTimeMillis());
        startActivity(intent);
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }
}
