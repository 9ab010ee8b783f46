/*
 * Lists the .mp4 files in the backup folder named after a device uid. Each row is titled with the
 * channel and start time parsed from the file name and sized in kilobytes. Outside edit mode,
 * tapping a row hands the file to another app's player through a FileProvider content URI with
 * read permission. Edit mode swaps the back button for cancel, shows the bottom delete bar and
 * lets the adapter tick rows. Delete removes the ticked files from disk and reloads the list from
 * the folder.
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
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The videos backed up from one device: a video plays in the phone's player; in edit mode videos
 * are ticked and deleted.
 */
public class VideoBackupExploreByDeviceActivity extends BaseActivity {

    @BindView(R2.id.recycler_view)
    JARecyclerView mJARecyclerView;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView rightTv;
    @BindView(R2.id.common_title_back_fl)
    FrameLayout backFl;
    @BindView(R2.id.common_title_left_fl)
    FrameLayout leftFl;
    @BindView(R2.id.common_title_left_tv)
    TextView leftTv;
    @BindView(R2.id.bottom_edit_cv)
    CardView bottomEditCv;
    @BindView(R2.id.delete_iv)
    ImageView deleteIv;
    @BindView(R2.id.delete_tv)
    TextView deleteTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPrompt;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;

    private final BackupListAdapter mAdapter = new BackupListAdapter();
    private File mDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_backup_explore_by_device);
        ButterKnife.bind(this);
        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
        // Uses the device's nickname as the title when the device list knows the uid; otherwise
        // the raw uid is shown.
        setBaseTitle(wrapper != null ? wrapper.getNickname() : uid);
        rightTv.setText(R.string.live_edit);
        leftTv.setText(R.string.live_cancel);
        deleteTv.setText(R.string.live_delete);
        mEmptyTv.setText(R.string.live_backup_empty);
        // Every listing reads this folder, whose name is the uid extra.
        mDir = new File(FileUtil.getBackupDir(), uid);
        mAdapter.setOnRowClickListener((row, position) -> {
            // In edit mode a tap belongs to ticking, so the player opens only outside it.
            if (!mAdapter.isChoosing()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the app's package name plus ".fileProvider". The MIME type is
                // fixed to video/mp4 because only .mp4 files are listed.
                intent.setDataAndType(FileProvider.getUriForFile(this, AppVersionUtil.getAppPackageName(this) + ".fileProvider", (File) row.data), "video/mp4");
                // Lets the receiving app read the content URI for this one file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                IntentUtils.startActivity(this, intent);
            }
        });
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        showEditMode(false);
        loadVideos();
    }

    /**
     * The videos of the device, named channel_start_end.mp4 (times in seconds).
     */
    private void loadVideos() {
        List<BackupListAdapter.Row> rows = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable. That case falls through
        // to an empty list, which shows the prompt and hides the edit button.
        File[] videos = mDir.listFiles(f -> f.getName().endsWith(".mp4"));
        if (videos != null) {
            // Files sort by full name as text. Rows therefore group by channel and, for start
            // times with the same number of digits, run oldest first.
            Arrays.sort(videos);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            for (File video : videos) {
                // For "0_1709337600_1709337660.mp4" this gives ["0","1709337600","1709337660"].
                // Channel 0 is shown as channel 1, and the start of 1709337600 seconds becomes
                // 1709337600000 ms, formatted in GMT. The end time is not used.
                String[] parts = video.getName().replace(".mp4", "").split("_");
                String title = video.getName();
                // A name without exactly three parts, or with parts that do not parse as numbers,
                // keeps the file name as its title.
                if (parts.length == 3) {
                    try {
                        title = getString(R.string.live_channel, Integer.parseInt(parts[0]) + 1) + "  "
                                + format.format(Long.parseLong(parts[1]) * 1000L);
                    } catch (NumberFormatException e) {
                        title = video.getName();
                    }
                }
                // The size is in whole kilobytes, rounded down: 2048 bytes shows as 2, and
                // anything under 1024 bytes shows as 0.
                rows.add(new BackupListAdapter.Row(video, title, getString(R.string.live_backup_size_kb, video.length() / 1024)));
            }
        }
        mAdapter.setRows(rows);
        mPrompt.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // With nothing listed there is nothing to edit, so the edit button is hidden.
        rightFl.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The two modes differ only in which title button shows, whether the bottom delete bar shows
     * and whether the adapter is choosing.
     */
    private void showEditMode(boolean edit) {
        mAdapter.setChoosing(edit, false);
        leftFl.setVisibility(edit ? View.VISIBLE : View.GONE);
        backFl.setVisibility(edit ? View.GONE : View.VISIBLE);
        bottomEditCv.setVisibility(edit ? View.VISIBLE : View.GONE);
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

    @OnClick(R2.id.bottom_edit_cv)
    void onDelete(View view) {
        // Deletes each ticked file by its absolute path. The reload below lists what is left in
        // the folder, so a file that could not be removed stays in the list.
        for (BackupListAdapter.Row row : mAdapter.getChecked()) {
            FileUtil.deleteFile(((File) row.data).getAbsolutePath());
        }
        showEditMode(false);
        loadVideos();
    }
}
