/*
 * Bottom sheet for recording a voice clip of up to ten seconds, previewing it, naming it, and
 * keeping up to three clips in a list with play, rename and delete actions. show() chooses the
 * list view or the record view from the list passed to updateAudioInfoList, so that call has to
 * come first. One int status field drives both the shared confirm button and the record-status
 * button through the record, stopped and playing states; STATUS_NONE means the list is showing.
 * Saving runs pcmToG711A over the cached PCM recording on a single background thread. It then goes
 * back to the handler to post the entry on DataBus and reload the list from a bus result. Cached
 * recording files are deleted before each new recording, after a save, and on dismiss.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.media.AudioFormat;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.audio.AudioTransHelper;
import com.app.jagles.util.AudioFilePlayUtil;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.VoiceRecordHelper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioAnswerDialog extends X35BottomSheetDialog {
    /**
     * STATUS_NONE means the list view is showing. STATUS_RECORD means the record view is ready or
     * recording. STATUS_STOP_PLAY means a clip exists but is not playing. STATUS_START_PLAY means
     * the clip is being previewed.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_RECORD = 1;
    private static final int STATUS_START_PLAY = 2;
    private static final int STATUS_STOP_PLAY = 3;
    /**
     * Used only in the "00:10" text shown when the timer finishes; the timer length itself is the
     * literal 10 * 1000 in onMicClick.
     */
    private static final int RECORD_AUDIO_DURATION = 10;
    /**
     * A recording that ends with mSeconds below this value is thrown away in stopRecord, and the
     * record view is reset.
     */
    private static final int RECORD_AUDIO_MIN_DURATION = 2;

    /**
     * Timer callbacks and the bus callback post through this handler before they touch any views.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    private CountDownTimer mCountDownTimer;
    /**
     * Elapsed whole seconds of the current recording, written by the timer's onTick and read by
     * stopRecord for the minimum-length check.
     */
    private int mSeconds;
    private CirclePercentView mProgressCpv;
    private int mStatus;
    private VoiceRecordHelper mRecordHelper;
    private AudioFilePlayUtil mAudioFilePlayUtil;
    private AppCompatImageButton mMicIb;
    private AppCompatImageButton mRecordStatusIb;
    private AppCompatTextView mResetRecordTv;
    private AppCompatTextView mRecordStatusTv;
    private AppCompatTextView mPromptTv;
    private ScrollTextView mCancelTv;
    private ScrollTextView mConfirmTv;
    private LinearLayoutCompat mRecordLl;
    private RecyclerView mRecyclerView;
    private AppCompatImageView mRecordEditIv;
    private AudioInfoAdapter mAudioInfoAdapter;
    /**
     * In edit mode, list rows show rename and delete buttons instead of the play icon, and the
     * Cancel button leaves edit mode instead of closing the sheet.
     */
    private boolean mIsEdit;
    private AudioNameEditDialog mNameEditDialog;
    /**
     * Shared with AudioInfoAdapter, which reads it directly. The code replaces it with the parsed
     * bus result after a save, and removes from it on delete.
     */
    private List<LocalAudioAnswerInfo> mAudioInfoList;
    /**
     * A single thread, so conversions and saves run one at a time, in the order they were
     * submitted.
     */
    private ExecutorService mExecutorService;

    public AudioAnswerDialog(Context context) {
        super(context);
        mContext = context;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Stores the reference without copying it. It must be set before show() for the list view to
     * appear.
     */
    public void updateAudioInfoList(List<LocalAudioAnswerInfo> audioInfoList) {
        mAudioInfoList = audioInfoList;
    }

    @Override
    protected View createDialogView(Context context) {
        View mineView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_audio_answer, null);
        initView(mineView);
        return mineView;
    }

    @Override
    public void show() {
        super.show();
        // A null or empty list opens straight into the record view.
        if (mAudioInfoList != null && !mAudioInfoList.isEmpty()) {
            showAudioList();
        } else {
            onResetRecordClick(null);
        }
    }

    @Override
    public void dismiss() {
        if (mNameEditDialog != null) {
            if (mNameEditDialog.isShowing()) {
                mNameEditDialog.dismiss();
            }
            mNameEditDialog = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mRecordHelper != null && mRecordHelper.isRecording()) {
            mRecordHelper.stopRecord();
        }
        stopAudio();
        clearCacheFile();
        super.dismiss();
    }

    public void onPause() {
        // If the preview was playing, stopPlay also puts the button back to its play icon and
        // status. A recording is stopped through stopRecord, which may discard it if it is shorter
        // than two seconds.
        stopAudio();
        if (mRecordHelper != null && mRecordHelper.isRecording()) {
            stopRecord();
        } else if (mStatus == STATUS_START_PLAY) {
            stopPlay();
        }
    }

    private void initView(View mineView) {
        mResetRecordTv = mineView.findViewById(R.id.reset_record_tv);
        mProgressCpv = mineView.findViewById(R.id.progress_cpv);
        mMicIb = mineView.findViewById(R.id.mic_ib);
        mRecordStatusIb = mineView.findViewById(R.id.record_status_ib);
        mRecordStatusTv = mineView.findViewById(R.id.record_status_tv);
        mPromptTv = mineView.findViewById(R.id.prompt_tv);
        mCancelTv = mineView.findViewById(R.id.cancel_tv);
        mConfirmTv = mineView.findViewById(R.id.confirm_tv);
        mRecordLl = mineView.findViewById(R.id.record_ll);
        mRecyclerView = mineView.findViewById(R.id.recycler_view);
        mRecordEditIv = mineView.findViewById(R.id.record_edit_iv);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mResetRecordTv.setOnClickListener(this::onResetRecordClick);
        mMicIb.setOnClickListener(this::onMicClick);
        mRecordStatusIb.setOnClickListener(this::onRecordStatusClick);
        mCancelTv.setOnClickListener(this::onCancelClick);
        mConfirmTv.setOnClickListener(this::onConfirmClick);
        mRecordEditIv.setOnClickListener(this::onEditClick);

        mAudioInfoAdapter = new AudioInfoAdapter();
        mRecyclerView.setAdapter(mAudioInfoAdapter);
    }

    /**
     * Switches to the list view. Setting STATUS_NONE turns the confirm button into an add-voice
     * action.
     */
    private void showAudioList() {
        if (mAudioInfoAdapter != null) {
            mAudioInfoAdapter.notifyDataSetChanged();
        }
        mRecordEditIv.setVisibility(View.VISIBLE);
        mResetRecordTv.setVisibility(View.GONE);

        mRecordLl.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        updateAddAudioView();
        mStatus = STATUS_NONE;
    }

    /**
     * Expects mAudioInfoList to be non-null. The add button is shown only while there are fewer
     * than three clips, for example visible at two and hidden at three. An empty list, as after
     * the last delete, falls back to the record view.
     */
    private void updateAddAudioView() {
        mConfirmTv.setText(SrcStringManager.SRC_deviceSetting_Add_voice);
        if (mAudioInfoList.size() == 0) {
            onResetRecordClick(null);
        } else {
            mConfirmTv.setVisibility(mAudioInfoList.size() < 3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets to the idle record view: mic visible, progress zero, confirm hidden and relabelled.
     * Status becomes STATUS_RECORD before any recording has started.
     */
    public void onResetRecordClick(View view) {
        stopAudio();
        mResetRecordTv.setVisibility(View.GONE);
        mMicIb.setVisibility(View.VISIBLE);
        mProgressCpv.setProgress(0);
        mRecordStatusIb.setVisibility(View.GONE);
        mRecordStatusTv.setVisibility(View.GONE);
        mPromptTv.setText(SrcStringManager.SRC_deviceSetting_click_microphone_voice);
        mConfirmTv.setVisibility(View.GONE);
        mConfirmTv.setText(SrcStringManager.SRC_confirm);

        mRecordLl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mRecordEditIv.setVisibility(View.GONE);
        mIsEdit = false;
        mStatus = STATUS_RECORD;
    }

    public void onEditClick(View view) {
        mIsEdit = true;
        mAudioInfoAdapter.notifyDataSetChanged();
        mRecordEditIv.setVisibility(View.GONE);
    }

    /**
     * Clears the cached files first so the new recording does not start alongside an old cache
     * file. The timer is created once and reused on later recordings.
     */
    public void onMicClick(View view) {
        clearCacheFile();
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    mHandler.post(() -> {
                        // l is the time left in milliseconds. For example, l = 7990 gives
                        // ceil(7.99) = 8, so mSeconds = 2: the text shows "00:02" and progress is
                        // 20 out of 100.
                        mSeconds = (int) (10 - Math.ceil(l / 1000f));
                        mPromptTv.setText("00:" + (mSeconds < 10 ? "0" + mSeconds : mSeconds));
                        mProgressCpv.setProgress(mSeconds * 10);
                    });
                }

                @Override
                public void onFinish() {
                    // Fires after the full ten seconds and stops the recording as if the user had
                    // pressed stop, with progress at 100.
                    mHandler.post(() -> {
                        mProgressCpv.setProgress(100);
                        mPromptTv.setText("00:" + RECORD_AUDIO_DURATION);
                        stopRecord();
                    });
                }
            };
        }
        mMicIb.setVisibility(View.GONE);
        mRecordStatusIb.setVisibility(View.VISIBLE);
        mRecordStatusIb.setImageResource(R.mipmap.setting_audio_ic_stop);
        mRecordStatusTv.setVisibility(View.VISIBLE);
        mRecordStatusTv.setText(SrcStringManager.SRC_message_Stop);
        // Confirm stays visible while recording; in STATUS_RECORD it acts as a second stop button.
        mConfirmTv.setVisibility(View.VISIBLE);

        if (mRecordHelper == null) {
            mRecordHelper = VoiceRecordHelper.create();
        }
        mRecordHelper.startRecord();
        mCountDownTimer.start();
    }

    /**
     * Same button, three roles: stop recording, stop preview, or start preview, depending on the
     * current status.
     */
    public void onRecordStatusClick(View view) {
        switch (mStatus) {
            case STATUS_RECORD:
                stopRecord();
                break;
            case STATUS_START_PLAY:
                stopPlay();
                break;
            case STATUS_STOP_PLAY:
                startPlay();
                break;
        }
    }

    /**
     * Cancel first leaves edit mode; only outside edit mode does it close the sheet.
     */
    public void onCancelClick(View view) {
        if (mIsEdit) {
            mIsEdit = false;
            mAudioInfoAdapter.notifyDataSetChanged();
            mRecordEditIv.setVisibility(View.VISIBLE);
        } else {
            dismiss();
        }
    }

    public void onConfirmClick(View view) {
        // In the list view this is the add button. The size check repeats the three-clip limit
        // that updateAddAudioView enforces by hiding the button.
        if (mStatus == STATUS_NONE) {
            if (mAudioInfoList != null && mAudioInfoList.size() >= 3) {
                JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_devicesetting_can_add_custom_voices)).show();
            } else {
                onResetRecordClick(null);
            }
        } else if (mStatus == STATUS_RECORD) {
            stopRecord();
        } else if (mStatus == STATUS_START_PLAY) {
            stopPlay();
        } else if (mStatus == STATUS_STOP_PLAY) {
            // 存入数据库
            showNameEditDialog(new LocalAudioAnswerInfo());
        }
    }

    /**
     * One name dialog is reused for new clips and renames. The click listener is replaced on every
     * call, so confirming saves whichever entry was passed last.
     */
    private void showNameEditDialog(LocalAudioAnswerInfo audioAnswerInfo) {
        if (mNameEditDialog == null) {
            mNameEditDialog = new AudioNameEditDialog(mContext);
        }
        if (!mNameEditDialog.isShowing()) {
            mNameEditDialog.show();
        }
        mNameEditDialog.mEditNameEt.setText(audioAnswerInfo.getAudioNameCN());
        mNameEditDialog.mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mNameEditDialog.mEditNameEt.getText().toString();
                // An empty name shows a toast and leaves the dialog open. Otherwise the same text
                // is stored as both the EN and CN names.
                if (TextUtils.isEmpty(name)) {
                    JAToast2.makeText(mContext, mContext.getString(SrcStringManager.SRC_message_enter_name)).show();
                } else {
                    mNameEditDialog.dismiss();
                    audioAnswerInfo.setAudioNameEN(name);
                    audioAnswerInfo.setAudioNameCN(name);
                    saveAudio(audioAnswerInfo);
                }
            }
        });
    }

    /**
     * The file name is the current millis plus ".g711a", for example "1700000000000.g711a". It is
     * assigned and converted only for entries without an id; a rename skips conversion and only
     * re-posts the entry.
     */
    private void saveAudio(LocalAudioAnswerInfo audioAnswerInfo) {
        mExecutorService.execute(() -> {
            String suffix = "g711a";
            String fileName = System.currentTimeMillis() + "." + suffix;
            if (audioAnswerInfo.get_id() == null) {
                audioAnswerInfo.setFileName(fileName);
                try {
                    AudioTransHelper.pcmToG711A(new FileInputStream(FileUtil.getDownloadAudio("PushAudioRecord.pcm")), FileUtil.getAudioDir(fileName));
                } catch (FileNotFoundException e) {
                }
            }
            // Runs after the conversion finishes on the worker thread, so clearing the cache here
            // does not delete the PCM file while it is still being read.
            mHandler.post(() -> {
                clearCacheFile();
                DataBus.request(56,
                        audioAnswerInfo);
                // Reloads the list from the JSON body of the code 57 result. An empty body keeps
                // the current list, or creates an empty one so that updateAddAudioView does not
                // receive null.
                DataBus.requestForResult(57, new BusCallback() {
                    @Override
                    public void onDataAvailable(int code, String body, IOException e) {
                        mHandler.post(() -> {
                            if (!TextUtils.isEmpty(body)) {
                                mAudioInfoList = JAGson.getInstance().fromJson(body, new TypeToken<List<LocalAudioAnswerInfo>>() {
                                }.getType());
                            } else if (mAudioInfoList == null) {
                                mAudioInfoList = new ArrayList<>();
                            }
                            showAudioList();
                        });
                    }
                });
            });
        });
    }

    /**
     * Whatever the length, the status ends as STATUS_STOP_PLAY. The check below then either resets
     * to the record view or offers play and re-record. For example, stopping at mSeconds = 1
     * resets; stopping at 2 keeps the clip.
     */
    private void stopRecord() {
        if (mRecordHelper != null) {
            mRecordHelper.stopRecord();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mStatus = STATUS_STOP_PLAY;
        if (mSeconds < RECORD_AUDIO_MIN_DURATION) {
            JAToast2.makeText(mContext, mContext.getString(SrcStringManager.SRC_deviceSetting_less_re_record)).show();
            onResetRecordClick(null);
        } else {
            mResetRecordTv.setVisibility(View.VISIBLE);
            mRecordStatusIb.setImageResource(R.mipmap.setting_audio_ic_play);
            mRecordStatusTv.setText(SrcStringManager.SRC_deviceSetting_Alarm_voice_Custom_play);
        }
    }

    /**
     * Previews the cached PCM recording. When playback completes, stopPlay puts the button back to
     * its play state. If the file cannot be opened, the status and views are left as they were.
     */
    private void startPlay() {
        try {
            playAudio(false, new FileInputStream(FileUtil.getDownloadAudio("PushAudioRecord.pcm")), new AudioFilePlayUtil.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    stopPlay();
                }
            });
            mRecordStatusIb.setImageResource(R.mipmap.setting_audio_ic_stop);
            mRecordStatusTv.setText(SrcStringManager.SRC_message_Stop);
            mStatus = STATUS_START_PLAY;
        } catch (FileNotFoundException e) {
        }
    }

    /**
     * The player is built once for 8000 Hz mono 16-bit PCM and reused. Any current playback is
     * stopped first so that only one stream plays.
     */
    private void playAudio(boolean isRealtime, InputStream inputStream, AudioFilePlayUtil.OnCompletionListener onCompletionListener) {
        if (mAudioFilePlayUtil == null) {
            mAudioFilePlayUtil = new AudioFilePlayUtil(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        }
        stopAudio();
        mAudioFilePlayUtil.startPlay(isRealtime, inputStream, onCompletionListener);
    }

    private void stopAudio() {
        if (mAudioFilePlayUtil != null && mAudioFilePlayUtil.isPlaying()) {
            mAudioFilePlayUtil.stopPlay();
        }
    }

    /**
     * Stops the sound and returns the controls to the recorded-but-idle state.
     */
    private void stopPlay() {
        stopAudio();
        mRecordStatusIb.setImageResource(R.mipmap.setting_audio_ic_play);
        mRecordStatusTv.setText(SrcStringManager.SRC_deviceSetting_Alarm_voice_Custom_play);
        mStatus = STATUS_STOP_PLAY;
    }

    // 清除缓存文件
    private void clearCacheFile() {
        // Deletes every file in the download audio directory whose name begins with
        // PushAudioRecord or PushAudioSystem. This includes PushAudioRecord.pcm, which the preview
        // and the save read.
        File directory = new File(FileUtil.getDownloadAuidoDir());
        if (directory.exists()) {
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith("PushAudioRecord") ||
                            name.startsWith("PushAudioSystem");
                }
            });
            if (files != null && files.length > 0) {
                for (int i = 0, length = files.length; i < length; i++) {
                    FileUtil.deleteFile(files[i].getAbsolutePath());
                }
            }
        }
    }

    /**
     * Asks for confirmation before deleting. On confirm, the entry's id is posted on the bus with
     * code 58, the entry is removed from the local list, and the add button or record view is
     * refreshed through updateAddAudioView.
     */
    private void confirmDel(int position) {
        CommonTipDialog dialog = new CommonTipDialog(mContext);
        dialog.show();
        dialog.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DataBus.request(58, mAudioInfoList.get(position).get_id());
                mAudioInfoList.remove(position);
                mAudioInfoAdapter.notifyDataSetChanged();
                updateAddAudioView();
            }
        });
        dialog.mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialog.mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dialog.mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_sure_delete_voice);
    }

    /**
     * Binds mAudioInfoList rows. The mIsEdit flag switches every row between playback and
     * rename/delete mode whenever the data set is re-notified.
     */
    class AudioInfoAdapter extends RecyclerView.Adapter<AudioInfoAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_audio_answer, null));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            LocalAudioAnswerInfo answerInfo = mAudioInfoList.get(position);
            holder.mRecordNameTv.setText(answerInfo.getAudioNameCN());
            holder.mRecordPlayIv.setVisibility(mIsEdit ? View.GONE : View.VISIBLE);
            holder.mRecordRenameIb.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
            holder.mRecordDeleteIb.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
            // The root click listener is cleared in edit mode because rows are recycled and might
            // otherwise keep a playback listener from an earlier bind.
            if (mIsEdit) {
                holder.mRootLl.setOnClickListener(null);
            } else {
                holder.mRootLl.setOnClickListener(view -> {
                    try {
                        // Saved clips are played from the audio directory by file name, with
                        // isRealtime true and no completion listener, so the record-status
                        // controls are not changed.
                        InputStream inputStream = new FileInputStream(FileUtil.getAudioDir(answerInfo.getFileName()));
                        playAudio(true, inputStream, null);
                    } catch (FileNotFoundException e) {
                    }
                });
            }

            holder.mRecordRenameIb.setOnClickListener(view -> showNameEditDialog(answerInfo));
            holder.mRecordDeleteIb.setOnClickListener(view -> {
                // Uses the position captured at bind time; the notifyDataSetChanged after each
                // delete rebinds the rows with fresh positions.
                confirmDel(position);
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero while no list has been supplied, so the adapter can be attached before
            // updateAudioInfoList is called.
            return mAudioInfoList == null ? 0 : mAudioInfoList.size();
        }

        /**
         * Caches the row views looked up once per inflated item layout.
         */
        class Holder extends RecyclerView.ViewHolder {
            LinearLayoutCompat mRootLl;
            AppCompatTextView mRecordNameTv;
            AppCompatImageView mRecordPlayIv;
            AppCompatImageButton mRecordRenameIb;
            AppCompatImageButton mRecordDeleteIb;

            public Holder(View itemView) {
                super(itemView);
                mRootLl = itemView.findViewById(R.id.root_ll);
                mRecordNameTv = itemView.findViewById(R.id.record_name_tv);
                mRecordPlayIv = itemView.findViewById(R.id.record_play_iv);
                mRecordRenameIb = itemView.findViewById(R.id.record_rename_ib);
                mRecordDeleteIb = itemView.findViewById(R.id.record_delete_ib);
            }
        }
    }
}
