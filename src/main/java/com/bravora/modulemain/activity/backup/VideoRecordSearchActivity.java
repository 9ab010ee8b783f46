/*
 * Searches one camera channel's events for the day given in key_select_info_time, lists the
 * records found with check boxes, and copies the ticked ones to the phone one at a time. download
 * fills mQueue, and copyNext starts the next copy with startBackup. The device reports progress
 * through mBackupCallback, registered in onCreate and removed in onDestroy. Each report is moved
 * onto the main thread through mHandler, where reaching 100 counts the record as done and starts
 * the next. mCopying blocks a second run and late reports; leaving the screen during a copy calls
 * stopBackup.
 */
package com.bravora.modulemain.activity.backup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Video backup, step two: the TF card recordings of the chosen channel on the chosen day; the
 * records ticked are copied one after the other into the phone's backup folder of the device.
 */
public class VideoRecordSearchActivity extends BaseActivity {

    @BindView(R2.id.recycler_view)
    JARecyclerView mJARecyclerView;
    @BindView(R2.id.common_title_back_fl)
    FrameLayout backFl;
    @BindView(R2.id.common_title_left_fl)
    FrameLayout leftFl;
    @BindView(R2.id.common_title_left_tv)
    TextView leftTv;
    @BindView(R2.id.status_tv)
    TextView statusTv;
    @BindView(R2.id.item_download_iv)
    ImageView downloadIv;
    @BindView(R2.id.item_download_tv)
    TextView downloadTv;
    @BindView(R2.id.common_title_right_fl)
    FrameLayout rightFl;
    @BindView(R2.id.common_title_right_tv)
    TextView rightTv;
    @BindView(R2.id.prompt_ll)
    LinearLayout mPrompt;
    @BindView(R2.id.empty_tv)
    TextView mEmptyTv;
    @BindView(R2.id.bottom_cv)
    CardView mBottomCard;

    /**
     * Main stream of a record.
     */
    private static final int STREAM_MAIN = 0;

    private final BackupListAdapter mAdapter = new BackupListAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Records still waiting to be copied; copyNext removes them from the head.
     */
    private final LinkedList<EventProperty> mQueue = new LinkedList<>();

    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;
    private int mChannel;
    private long mDayTime;
    /**
     * Status counters: while a copy runs the text shows record mDone + 1 of mTotal.
     */
    private int mDone;
    private int mTotal;
    /**
     * True from the start of a download run until the queue empties or a copy fails to start.
     */
    private boolean mCopying;

    private final DeviceEventCallback mBackupCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return PARAM_PLAYBACK;
        }

        @Override
        public void onDownloadProgress(int size, int progress) {
            // Posted to the main thread because the work touches views and the queue, both of
            // which download and copyNext use there.
            mHandler.post(() -> {
                // Reports arriving after the screen is finishing, or after the run has ended, are
                // dropped.
                if (isFinishing() || !mCopying) {
                    return;
                }
                // With three records ticked, a report of 40 shows record 1 of 3 at 40; a report of
                // 100 makes mDone 1 and starts record 2.
                if (progress >= 100) {
                    mDone++;
                    copyNext();
                } else {
                    statusTv.setText(getString(R.string.live_backup_progress, mDone + 1, mTotal, progress));
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_video_record_search);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.live_video_backup));
        leftTv.setText(R.string.live_cancel);
        rightTv.setText(R.string.live_select_all);
        downloadTv.setText(R.string.live_backup_download);

        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        // Without a device nothing can be searched; the screen closes before registering the
        // callback, so onDestroy finds mCopying false and mDevice null.
        if (mWrapper == null || mWrapper.getDevice() == null) {
            finish();
            return;
        }
        mDevice = mWrapper.getDevice();
        // Missing extras fall back to channel 0 and the current time.
        mChannel = getIntent().getIntExtra("channel", 0);
        mCamera = mDevice.getCamera(mChannel);
        mDayTime = getIntent().getLongExtra("key_select_info_time", System.currentTimeMillis());
        mDevice.registerEventCallback(mBackupCallback);

        // Multi-choice from the start, so the check boxes are always visible here.
        mAdapter.setChoosing(true, false);
        mJARecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mJARecyclerView.setAdapter(mAdapter);
        search();
    }

    @Override
    protected void onDestroy() {
        if (mCopying) {
            mDevice.stopBackup(STREAM_MAIN, mChannel);
        }
        if (mDevice != null) {
            mDevice.unregisterEventCallback(mBackupCallback);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void search() {
        statusTv.setText(R.string.live_backup_searching);
        // The time is converted to seconds, and floorMod removes the seconds past the last UTC
        // midnight: 90000 minus 3600 gives a search from 86400.
        int dayStart = (int) (mDayTime / 1000L);
        mCamera.getEvents().newSession().from(dayStart - Math.floorMod(dayStart, 24 * 3600)).addListener((camera, result) -> mHandler.post(() -> {
            if (isFinishing()) {
                return;
            }
            // Records are fetched by the date of dayStart only for RESULT_FOUND; any other result
            // gives no rows. Only RESULT_FAILED selects the search-failed text, and every other
            // result selects the no-record text.
            List<EventProperty> records = result == SearchSession.RESULT_FOUND
                    ? mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(dayStart)) : null;
            showRecords(records, result != SearchSession.RESULT_FAILED);
        })).commit();
    }

    private void showRecords(List<EventProperty> records, boolean success) {
        List<BackupListAdapter.Row> rows = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        if (records != null) {
            for (EventProperty record : records) {
                // Start and end are seconds, multiplied by 1000 for the formatter and shown in
                // GMT.
                String title = format.format(record.getStartTime() * 1000L) + " - " + format.format(record.getEndTime() * 1000L);
                rows.add(new BackupListAdapter.Row(record, title, getString(R.string.live_backup_seconds, record.getDuration())));
            }
        }
        mAdapter.setRows(rows);
        boolean empty = rows.isEmpty();
        mPrompt.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The empty text is set even when rows exist, but the prompt holding it is hidden then.
        mEmptyTv.setText(success ? R.string.live_backup_no_record : R.string.live_backup_search_failed);
        // Clears the searching text set in search.
        statusTv.setText("");
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        finish();
    }

    @OnClick(R2.id.common_title_left_fl)
    void cancel(View view) {
        // Unticks every row but keeps choosing mode, so the check boxes stay.
        mAdapter.setAllChecked(false);
    }

    @OnClick(R2.id.common_title_right_tv)
    void selectAll(View view) {
        // If every row is ticked, all are unticked; otherwise all are ticked. On an empty list 0
        // equals 0, and ticking all changes nothing.
        boolean all = mAdapter.getChecked().size() == mAdapter.getItemCount();
        mAdapter.setAllChecked(!all);
    }

    /**
     * Copies the records ticked, one after the other, into the backup folder of the device.
     */
    @OnClick(R2.id.bottom_cv)
    void download(View view) {
        if (mCopying) {
            return;
        }
        // The queue is a snapshot of the rows ticked at the moment of the click; ticking rows
        // during a run does not change it.
        mQueue.clear();
        for (BackupListAdapter.Row row : mAdapter.getChecked()) {
            mQueue.add((EventProperty) row.data);
        }
        if (mQueue.isEmpty()) {
            return;
        }
        mTotal = mQueue.size();
        mDone = 0;
        mCopying = true;
        copyNext();
    }

    private void copyNext() {
        // poll returns null once the queue is empty, which ends the run and reports how many
        // records finished.
        EventProperty record = mQueue.poll();
        if (record == null) {
            mCopying = false;
            statusTv.setText(getString(R.string.live_backup_finished, mDone));
            return;
        }
        File dir = new File(FileUtil.getBackupDir(), mWrapper.getUID());
        // The uid folder is created before each copy, so a folder deleted meanwhile is restored.
        FileUtil.createFileDir(dir.getAbsolutePath());
        // Named channel_start_end.mp4, the pattern VideoBackupExploreByDeviceActivity parses:
        // channel 0 from 3600 to 3660 becomes 0_3600_3660.mp4.
        String path = new File(dir, mChannel + "_" + record.getStartTime() + "_" + record.getEndTime() + ".mp4").getAbsolutePath();
        statusTv.setText(getString(R.string.live_backup_progress, mDone + 1, mTotal, 0));
        // A non-zero return ends the whole run and leaves the rest in mQueue, which the next
        // download clears.
        if (mDevice.startBackup(record.getStartTime(), record.getEndTime(), path, STREAM_MAIN, mChannel) != 0) {
            mCopying = false;
            statusTv.setText(R.string.live_backup_failed);
        }
    }
}
