/*
 * Ties the record list, the download queue and the subclass's downloader together. onCreate
 * resolves the device and camera, builds the views and the adapter, registers on the bus and calls
 * initData, which hands the day's records to showSearchResult. Ticks from the rows and selectAll
 * feed onDownloadClicked, which fills the queue and calls startDownload. The subclass reports back
 * through updateDownloadStatus, handleProgressChanged and updateDownloadedRecord. The rows and the
 * queue hold the same item objects, so queue membership is found with contains and indexOf, and
 * refreshBottom keeps the button and status line in step with downloadState and the ticks.
 */
package com.bravora.modulemain.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Download of a day's recordings of one channel to the phone. The page lists the day's records
 * (uid_key, channel, key_select_info_time in ms, from = 2 when opened from the settings, which
 * searches the day first); the ticked ones are queued in selectedList and downloaded one after the
 * other by the subclass, the head of the queue first. Taking records off the queue is posted as a
 * DownloadProcessRemoveEvent on the page's bus, which the subclass handles.
 * <p>
 * downloadState: 0 idle, 1 downloading, 2 all done, 3 failed.
 */
public abstract class BaseVideoDownloadActivity extends BaseActivity {

    /**
     * Static, so every page instance registered at that moment receives what one of them posts;
     * ThreadEnforcer.ANY lets the event be posted from any thread.
     */
    private static final Bus DOWNLOAD_BUS = new Bus(ThreadEnforcer.ANY);

    /**
     * Carries redraws from download threads to the main thread; onDestroy clears it, so no redraw
     * runs on a destroyed page.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The download queue, with index 0 the record being downloaded; it is empty whenever no
     * download runs.
     */
    protected final List<RecordItemInfoV3> selectedList = new ArrayList<>();
    /**
     * The adapter's rows in display order; showSearchResult replaces them all.
     */
    protected final List<RecordItemInfoV3> recordList = new ArrayList<>();
    protected RecordAdapter adapter;
    protected LoadingDialog loadingDialog;
    protected SearchSession mSearchSession;

    protected DeviceWrapper mWrapper;
    protected MonitorDevice mDevice;
    protected MonitorCamera mCamera;
    protected String connectKey;
    protected int currentChannel;
    protected boolean isFromSetting;
    /**
     * Falls back to the time the page opened when the extra is missing.
     */
    protected long enterInfoStartTime;
    protected int downloadState;

    private TextView mRightTv;
    private TextView mStatusTv;
    private TextView mEmptyTv;
    private Button mDownloadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        if (mWrapper == null || mWrapper.getDevice() == null) {
            // The page closes before any view or the adapter exists, and it never registers on the
            // bus; onDestroy relies on this through its adapter check.
            finish();
            return;
        }
        currentChannel = getIntent().getIntExtra("channel", 0);
        mDevice = mWrapper.getDevice();
        mCamera = mDevice.getCamera(currentChannel);
        if (mCamera == null) {
            finish();
            return;
        }
        connectKey = mDevice.getConnectKey();
        isFromSetting = getIntent().getIntExtra("from", 0) == 2;
        enterInfoStartTime = getIntent().getLongExtra("key_select_info_time", System.currentTimeMillis());

        setContentView(R.layout.main_activity_video_download);
        setBaseTitle(getString(R.string.main_video_download_title));
        // Back goes through onBackPressed, so a running download asks before the page closes.
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> onBackPressed());
        mRightTv = findViewById(R.id.common_title_right_tv);
        mRightTv.setText(SrcStringManager.SRC_selectAll);
        findViewById(R.id.common_title_right_fl).setOnClickListener(v -> selectAll());
        mStatusTv = findViewById(R.id.video_download_status_tv);
        mEmptyTv = findViewById(R.id.video_download_empty_tv);
        mDownloadBtn = findViewById(R.id.video_download_btn);
        mDownloadBtn.setOnClickListener(v -> onDownloadClicked());
        RecyclerView recyclerView = findViewById(R.id.video_download_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);

        // Runs after the adapter and views exist, because initData ends in showSearchResult, which
        // uses the adapter and mEmptyTv. The last call then sets the button for an empty list:
        // plain text, disabled.
        initBase();
        DOWNLOAD_BUS.register(this);
        initData();
        refreshBottom();
    }

    /**
     * Sets up what the page needs before the records are listed.
     */
    protected void initBase() {
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Lists the day's records: either from the search done before, or by searching the day.
     */
    protected abstract void initData();

    /**
     * Starts the download of the head of selectedList. isDownloadTailer: the queue goes on, so the
     * state is already "downloading".
     */
    public abstract void startDownload(boolean isDownloadTailer);

    public abstract void stopDownload();

    /**
     * The head of the queue is done (or, isRemove, taken off): it leaves the queue and the next
     * one starts.
     */
    protected abstract void downloadNext(boolean isRemove);

    @Override
    public void onBackPressed() {
        // Only state 1 (downloading) asks first; idle, done and failed pages close at once.
        if (downloadState != 1) {
            super.onBackPressed();
            return;
        }
        AlertDialog dialog = new AlertDialog(this);
        dialog.titleTv.setVisibility(View.GONE);
        dialog.contentTv.setText(SrcStringManager.SRC_message_download_video_stop_exit_queue_sure);
        dialog.confirmBtn.setText(R.string.main_confirm);
        dialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        dialog.setOnAlertDialogClickListener(view -> {
            if (view == dialog.confirmBtn) {
                // A copy is posted, so the event's list stays fixed while the subclass takes items
                // off the real queue.
                removeFromQueue(new ArrayList<>(selectedList));
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (mSearchSession != null) {
            mSearchSession.cancel();
            mSearchSession = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The adapter is set only when onCreate got past both early finishes, which is also when
        // the page registered, so unregister runs only for a registered page.
        if (adapter != null) {
            DOWNLOAD_BUS.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shows the records found (null or empty: none); a record whose file was saved before shows
     * as downloaded.
     */
    protected void showSearchResult(boolean success, List<EventProperty> records) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        recordList.clear();
        if (records != null) {
            for (EventProperty record : records) {
                // Every record becomes a new item, so ticks and marks from an earlier list do not
                // carry over.
                RecordItemInfoV3 item = new RecordItemInfoV3(record.getStartTime(), record.getEndTime(), record.getRecordType());
                String path = handleFile(item);
                if (new File(path).exists()) {
                    item.setLocalPath(path);
                    // 2 is the same saved mark that updateDownloadedRecord sets, so a file already
                    // on the phone shows as done and cannot be ticked.
                    item.setDownloadResult(2);
                }
                recordList.add(item);
            }
        }
        // The message is shown only when the list is empty, so a failed search that still returned
        // records shows those records.
        if (!success) {
            mEmptyTv.setText(R.string.main_video_download_search_failed);
        } else {
            mEmptyTv.setText(R.string.main_video_download_none);
        }
        mEmptyTv.setVisibility(recordList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        refreshBottom();
    }

    /**
     * Where the record is saved: the phone's video folder, named by the channel and the record's
     * start, so a record saved before is found again.
     */
    protected String handleFile(RecordItemInfoV3 item) {
        // Start times are in seconds and the name uses milliseconds: a record starting at 3600 is
        // saved as <mediaKey>_3600000.mp4.
        return FileUtil.getDownloadVideo(mWrapper.getMediaKey(currentChannel) + "_" + item.getStartTime() * 1000L + ".mp4");
    }

    protected void updateDownloadStatus(int state) {
        // Stored first, so refreshBottom below reads the new state.
        downloadState = state;
        if (state == 3) {
            // The head failed: it is marked so, and the rest of the queue waits again.
            if (!selectedList.isEmpty()) {
                // An item marked -1 by an earlier failure keeps its mark; clearing the queue
                // leaves no row shown as queued, and the button offers the download again.
                selectedList.get(0).setDownloadResult(-1);
            }
            for (RecordItemInfoV3 item : selectedList) {
                if (item.getDownloadResult() != -1) {
                    item.setDownloadResult(0);
                }
                item.setDownloadProcess(0);
            }
            selectedList.clear();
            JAToast.show(this, SrcStringManager.SRC_deviceSetting_Videobackup_download_failed);
        } else if (state == 2) {
            JAToast.show(this, getString(R.string.main_video_download_all_done));
        }
        adapter.notifyDataSetChanged();
        refreshBottom();
    }

    /**
     * Progress in percent of the head of the queue.
     */
    protected void handleProgressChanged(int progress) {
        // Progress that arrives with no queue, for example after a failure cleared it, is dropped.
        if (selectedList.isEmpty()) {
            return;
        }
        RecordItemInfoV3 head = selectedList.get(0);
        head.setDownloadProcess(progress);
        // Only the head's row is redrawn; a head no longer among the rows is skipped.
        int index = recordList.indexOf(head);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Marks a record that left the queue: saved, or (isRemove) back to not chosen.
     *
     * @return whether the queue goes on
     */
    protected boolean updateDownloadedRecord(RecordItemInfoV3 item, boolean isRemove) {
        if (isRemove) {
            item.setDownloadResult(0);
            item.setDownloadProcess(0);
        } else {
            item.setDownloadResult(2);
            item.setDownloadProcess(100);
        }
        // Unticked in both cases, so refreshBottom no longer counts it toward the download button.
        item.setSelected(false);
        // A download may end on the thread that carried it; the list is redrawn on the main one.
        Runnable redraw = () -> {
            int index = recordList.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
            refreshBottom();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            redraw.run();
        } else {
            mainHandler.post(redraw);
        }
        // After the back dialog's finish(), or once the state has left 1, this returns false and
        // the subclass stops the queue.
        return downloadState == 1 && !isFinishing();
    }

    private void selectAll() {
        // Ticks are locked while a download runs.
        if (downloadState == 1) {
            return;
        }
        // Acts as a toggle. If every row not yet saved is already ticked, all ticks are cleared;
        // otherwise every unsaved row is ticked. With rows saved, ticked and unticked, one tap
        // ticks the last row and a second tap clears both. An empty list leaves all true and
        // changes nothing.
        boolean all = true;
        for (RecordItemInfoV3 item : recordList) {
            if (!item.isDownloaded() && !item.isSelected()) {
                all = false;
                break;
            }
        }
        for (RecordItemInfoV3 item : recordList) {
            item.setSelected(!all && !item.isDownloaded());
        }
        adapter.notifyDataSetChanged();
        refreshBottom();
    }

    private void onDownloadClicked() {
        // While downloading, the button reads cancel and takes the whole queue off.
        if (downloadState == 1) {
            removeFromQueue(new ArrayList<>(selectedList));
            return;
        }
        // The queue follows list order, so the earliest listed record is downloaded first; setting
        // the result to 0 clears a failed mark (-1) from an earlier try.
        selectedList.clear();
        for (RecordItemInfoV3 item : recordList) {
            if (item.isSelected() && !item.isDownloaded()) {
                item.setDownloadResult(0);
                selectedList.add(item);
            }
        }
        if (selectedList.isEmpty()) {
            return;
        }
        // false: this is a fresh start and the state is not yet downloading.
        startDownload(false);
    }

    /**
     * Takes records off the queue; the subclass stops the one under way among them.
     */
    private void removeFromQueue(List<RecordItemInfoV3> items) {
        // An empty list posts nothing, so the subclass never sees an empty removal.
        if (!items.isEmpty()) {
            DOWNLOAD_BUS.post(new DownloadProcessRemoveEvent(items));
        }
    }

    private void refreshBottom() {
        // Null until onCreate builds the views, as on a page that closed early.
        if (mDownloadBtn == null) {
            return;
        }
        if (downloadState == 1) {
            mStatusTv.setVisibility(View.VISIBLE);
            mStatusTv.setText(getString(R.string.main_video_download_queue, selectedList.size()));
            mDownloadBtn.setText(SrcStringManager.SRC_cancel);
            mDownloadBtn.setEnabled(true);
            return;
        }
        mStatusTv.setVisibility(View.GONE);
        int count = 0;
        for (RecordItemInfoV3 item : recordList) {
            if (item.isSelected() && !item.isDownloaded()) {
                count++;
            }
        }
        // With three unsaved rows ticked the button reads the download text followed by " (3)";
        // with none it is disabled.
        mDownloadBtn.setText(count > 0 ? getString(SrcStringManager.SRC_deviceSetting_videoBackup_download) + " (" + count + ")"
                : getString(SrcStringManager.SRC_deviceSetting_videoBackup_download));
        mDownloadBtn.setEnabled(count > 0);
    }

    protected class RecordAdapter extends RecyclerView.Adapter<RecordHolder> {

        /**
         * GMT, so the seconds are shown without the phone's offset: a start of 3661 shows as
         * 01:01:01.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

        RecordAdapter() {
            mFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        @NonNull
        @Override
        public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_video_download, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
            RecordItemInfoV3 item = recordList.get(position);
            holder.timeTv.setText(mFormat.format(new Date(item.getStartTime() * 1000L)) + " - "
                    + mFormat.format(new Date(item.getEndTime() * 1000L)));
            // Queued means being in selectedList; ticks are cleared only when an item leaves the
            // queue, so both can hold at once.
            boolean queued = selectedList.contains(item);
            // Saved rows stay checked and disabled, so they cannot be ticked again.
            holder.checkBox.setChecked(item.isSelected() || queued || item.isDownloaded());
            holder.checkBox.setEnabled(!item.isDownloaded());
            // Result 1 is set outside this class and marks the record under way; waiting queued
            // rows show no bar.
            holder.progressBar.setVisibility(queued && item.getDownloadResult() == 1 ? View.VISIBLE : View.GONE);
            holder.progressBar.setProgress(item.getDownloadProcess());
            // A saved mark wins over a failed one, and a failed one over the progress and waiting
            // texts.
            if (item.isDownloaded()) {
                holder.stateTv.setText(R.string.main_video_download_done);
            } else if (item.getDownloadResult() == -1) {
                holder.stateTv.setText(SrcStringManager.SRC_deviceSetting_Videobackup_download_failed);
            } else if (queued && item.getDownloadResult() == 1) {
                holder.stateTv.setText(getString(R.string.main_video_download_percent, item.getDownloadProcess()));
            } else if (queued) {
                holder.stateTv.setText(R.string.main_video_download_waiting);
            } else {
                holder.stateTv.setText("");
            }
            holder.itemView.setOnClickListener(v -> {
                if (item.isDownloaded()) {
                    return;
                }
                // While a download runs, taps never tick; a tap on an unqueued row does nothing.
                if (downloadState == 1) {
                    // A tap on a queued record takes it off the queue.
                    if (selectedList.contains(item)) {
                        removeFromQueue(Collections.singletonList(item));
                    }
                    return;
                }
                item.setSelected(!item.isSelected());
                // The holder's current position is used, because the bound position can be out of
                // date by the time of the tap.
                notifyItemChanged(holder.getAdapterPosition());
                refreshBottom();
            });
        }

        @Override
        public int getItemCount() {
            return recordList.size();
        }
    }

    protected static class RecordHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView timeTv;
        final TextView stateTv;
        final ProgressBar progressBar;

        RecordHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_video_download_cb);
            timeTv = itemView.findViewById(R.id.item_video_download_time_tv);
            stateTv = itemView.findViewById(R.id.item_video_download_state_tv);
            progressBar = itemView.findViewById(R.id.item_video_download_pb);
        }
    }
}
