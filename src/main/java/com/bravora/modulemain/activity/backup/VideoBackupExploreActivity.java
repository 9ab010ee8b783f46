/*
 * Reads the folder given by FileUtil.getBackupDir, where each subfolder is named after a device
 * uid and holds that device's .mp4 copies, and lists every subfolder with at least one video. The
 * list is rebuilt in onResume, so copies made through the add path appear on return. Edit mode
 * swaps back for cancel and the add bar for the delete card, and allows ticking several folders.
 * Outside edit mode a click opens VideoBackupExploreByDeviceActivity for that folder. Delete
 * removes the files, then the folder, leaves edit mode and reloads.
 */
package com.bravora.modulemain.activity.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Videos backed up to the phone, by device: a device opens its videos; in edit mode devices are
 * ticked and their backups deleted; "add" starts a new backup.
 */
public class VideoBackupExploreActivity extends BaseActivity {

    @BindView(R2.id.recycler_view)
    JARecyclerView mJARecyclerView;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView rightTv;
    @BindView(R2.id.common_title_left_fl)
    FrameLayout leftFl;
    @BindView(R2.id.common_title_left_tv)
    TextView leftTv;
    @BindView(R2.id.common_title_back_fl)
    FrameLayout backFl;
    @BindView(R2.id.bottom_edit_cv)
    CardView bottomEditCv;
    @BindView(R2.id.bottom_add_tv)
    TextView bottomAddTv;
    @BindView(R2.id.bottom_add_ll)
    LinearLayout bottomAddLl;
    @BindView(R2.id.delete_iv)
    ImageView deleteIv;
    @BindView(R2.id.delete_tv)
    TextView deleteTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPrompt;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    private final BackupListAdapter mAdapter = new BackupListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_backup_explore);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.live_video_backup));
        rightTv.setText(R.string.live_edit);
        leftTv.setText(R.string.live_cancel);
        bottomAddTv.setText(R.string.live_backup_add);
        deleteTv.setText(R.string.live_delete);
        mEmptyTv.setText(R.string.live_backup_empty);
        // In edit mode a click only toggles the tick in the adapter; otherwise the folder name is
        // passed as the uid, the same name VideoRecordSearchActivity gives the folder.
        mAdapter.setOnRowClickListener((row, position) -> {
            if (!mAdapter.isChoosing()) {
                Intent intent = new Intent(this, VideoBackupExploreByDeviceActivity.class);
                intent.putExtra("uid_key", ((File) row.data).getName());
                startActivity(intent);
            }
        });
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        // Starts outside edit mode with an empty list; onResume fills it.
        showEditMode(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDevices();
    }

    /**
     * One row per device folder of the backup folder, with its number of videos.
     */
    private void loadDevices() {
        List<BackupListAdapter.Row> rows = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty; the filter keeps only subfolders.
        File[] dirs = new File(FileUtil.getBackupDir()).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                File[] videos = dir.listFiles(f -> f.getName().endsWith(".mp4"));
                int count = videos != null ? videos.length : 0;
                // Only .mp4 files are counted, so a folder without any videos is not shown, for
                // example one emptied on the per-device screen.
                if (count == 0) {
                    continue;
                }
                DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(dir.getName());
                // Falls back to the raw uid when the device is no longer in the device list.
                String name = wrapper != null ? wrapper.getNickname() : dir.getName();
                rows.add(new BackupListAdapter.Row(dir, name, getString(R.string.live_backup_video_count, count)));
            }
        }
        mAdapter.setRows(rows);
        mPrompt.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // With no rows the empty prompt shows and the edit button hides, so edit mode cannot be
        // entered on an empty list.
        rightFl.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showEditMode(boolean edit) {
        // Multi-choice; leaving edit mode through setChoosing(false) also unticks every row.
        mAdapter.setChoosing(edit, false);
        leftFl.setVisibility(edit ? View.VISIBLE : View.GONE);
        backFl.setVisibility(edit ? View.GONE : View.VISIBLE);
        bottomEditCv.setVisibility(edit ? View.VISIBLE : View.GONE);
        bottomAddLl.setVisibility(edit ? View.GONE : View.VISIBLE);
    }

    @OnClick(R2.id.common_title_right_fl)
    void onClickEdit(View view) {
        showEditMode(true);
    }

    @OnClick(R2.id.common_title_left_fl)
    void onExitEdit(View view) {
        showEditMode(false);
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    /**
     * Deletes the backups of the devices ticked.
     */
    @OnClick(R2.id.bottom_edit_cv)
    void onDelete(View view) {
        for (BackupListAdapter.Row row : mAdapter.getChecked()) {
            // Every file in the folder, not only the videos, is deleted before the folder itself,
            // so the folder is empty when its own delete runs.
            File[] videos = ((File) row.data).listFiles();
            if (videos != null) {
                for (File video : videos) {
                    FileUtil.deleteFile(video.getAbsolutePath());
                }
            }
            FileUtil.deleteFile(((File) row.data).getAbsolutePath());
        }
        // Leaves edit mode before reloading, so the rebuilt rows appear without check boxes.
        showEditMode(false);
        loadDevices();
    }

    @OnClick(R2.id.bottom_add_tv)
    void addVideo(View view) {
        startActivity(new Intent(this, VideoBackupConfigActivity.class));
    }
}
