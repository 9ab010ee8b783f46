/*
 * Records a short voice clip while the user holds a button, and lets them replay, discard or keep
 * it. onTouch starts VoiceRecordHelper and a 100 ms tick on the main handler. The tick fills the
 * progress ring and stops the recording after MAX_SECONDS; lifting the finger stops it earlier.
 * The clip lives in one fixed file from FileUtil.getDownloadAudio. play streams that file to an
 * AudioTrack on a background thread and reset deletes it. save leaves the file in place and
 * returns only a generated name.
 */
package com.bravora.modulemain.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bravora.commonutils.helper.VoiceRecordHelper;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Records a custom alarm tone (route /ModuleMain/RecordToneActivity): hold the button to record,
 * up to MAX_SECONDS, play it back, record again, and save, which returns its name as "tone_name".
 */
public class RecordToneActivity extends BaseActivity {

    private static final int MAX_SECONDS = 10;
    /**
     * play treats the file as raw 16-bit mono PCM at this rate.
     */
    private static final int SAMPLE_RATE = 8000;

    TextView mDescriptionTv;
    TextView mPlayTv;
    TextView mSaveTv;
    TextView mSelectTv;
    ImageView mResetIv;
    CirclePercentView mProcessCpv;
    NestedScrollView mNestedScrollView;

    private final VoiceRecordHelper mRecorder = VoiceRecordHelper.create();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock start of the current recording; mTick measures elapsed time from it.
     */
    private long mRecordStart;
    /**
     * True once a stopped recording left a non-empty file. It enables play and save and shows the
     * reset icon.
     */
    private boolean mHasRecord;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long elapsed = System.currentTimeMillis() - mRecordStart;
            // Progress is elapsed ms divided by MAX_SECONDS*10, which is the percent of the limit.
            // For example, 2500 ms / 100 gives 25, and the value is capped at 100.
            mProcessCpv.setProgress((int) Math.min(100, elapsed / (MAX_SECONDS * 10L)));
            // At the limit the tick stops the recording itself and does not repost. Otherwise it
            // runs again in 100 ms.
            if (elapsed >= MAX_SECONDS * 1000L) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_record_tone);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.settings_record_tone));
        bindFinish();
        updateButtons();
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without the microphone permission, the press only asks for it and returns false,
                // so the rest of this gesture is not tracked. The user must press again after
                // granting.
                if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PermissionManager.PERMISSION_RECORD, 104);
                    return false;
                }
                mRecordStart = System.currentTimeMillis();
                mRecorder.startRecord();
                mHandler.post(mTick);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture stops the recording the same way a lifted finger does.
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                return true;
            default:
                return true;
        }
    }

    private void stopRecord() {
        // Removing the tick first keeps it from calling stopRecord again. The isRecording check
        // makes a second call do nothing, such as when the finger lifts after the time limit.
        mHandler.removeCallbacks(mTick);
        if (mRecorder.isRecording()) {
            mRecorder.stopRecord();
            // File.length is 0 for an empty or missing file; either case counts as no recording.
            mHasRecord = recordFile().length() > 0;
            updateButtons();
        }
    }

    private File recordFile() {
        // Always the same path, built from RECORD_FILE. Recording, playback and reset all use it.
        return new File(FileUtil.getDownloadAudio(VoiceRecordHelper.RECORD_FILE));
    }

    private void updateButtons() {
        mPlayTv.setEnabled(mHasRecord);
        mSaveTv.setEnabled(mHasRecord);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        mResetIv.setVisibility(mHasRecord ? View.VISIBLE : View.INVISIBLE);
        mDescriptionTv.setText(mHasRecord ? R.string.settings_record_tone_done : R.string.settings_record_tone_hold);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.play_tv) {
            play();
        } else if (id == R.id.reset_iv) {
            // Deleting the file, clearing the flag and resetting the ring return the page to its
            // start state.
            recordFile().delete();
            mHasRecord = false;
            mProcessCpv.setProgress(0);
            updateButtons();
        } else if (id == R.id.save_tv) {
            // Only a name is returned, built from the current month, day and time in MM-dd HH:mm
            // format. The recorded file stays at its fixed path.
            String name = getString(R.string.settings_recorded_tone,
                    new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            setResult(RESULT_OK, new Intent().putExtra("tone_name", name));
            finish();
        } else if (id == R.id.select_tv) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Plays the 8 kHz 16-bit mono recording.
     */
    private void play() {
        File file = recordFile();
        // Playback runs on its own thread because a stream-mode write blocks until the data is
        // queued. Each tap starts a new thread and a new AudioTrack.
        new Thread(() -> {
            int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024), AudioTrack.MODE_STREAM);
            try (FileInputStream in = new FileInputStream(file)) {
                track.play();
                byte[] buffer = new byte[Math.max(size, 1024)];
                int len;
                // Reads the file in buffer-sized chunks until read returns -1 at the end.
                while ((len = in.read(buffer)) > 0) {
                    track.write(buffer, 0, len);
                }
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                // The track is released in every case, including a missing file or a track that
                // failed to start.
                track.release();
            }
        }, "RecordTonePlay").start();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick and the recorder so neither keeps running after the page closes.
        mHandler.removeCallbacks(mTick);
        mRecorder.stopRecord();
        super.onDestroy();
    }
}
