/*
 * startRecord starts one thread that opens the file for overwriting, creates the recorder and
 * copies each read buffer to the file until mRecording is cleared or a read fails. stopRecord
 * clears the flag and waits up to one second for that thread. The volatile flag is shared by the
 * caller and the thread, and the thread clears it when it ends, so isRecording turns false after
 * errors too.
 */
package com.bravora.commonutils.helper;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bravora.commonutils.utils.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as raw PCM (8 kHz, mono, 16 bit, the input of the G.711 coder) into the
 * download audio file "PushAudioRecord.pcm", replacing what it held.
 */
public class VoiceRecordHelper {

    public static final String RECORD_FILE = "PushAudioRecord.pcm";
    /**
     * 8000 samples per second of 2 bytes on one channel make 16000 bytes of file per second.
     */
    private static final int SAMPLE_RATE = 8000;

    private volatile boolean mRecording;
    private Thread mThread;

    public static VoiceRecordHelper create() {
        return new VoiceRecordHelper();
    }

    public boolean isRecording() {
        return mRecording;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord() {
        // A second start while recording is ignored; the file is not reopened.
        if (mRecording) {
            return;
        }
        mRecording = true;
        mThread = new Thread(() -> {
            // getMinBufferSize returns a negative error code for unsupported settings, and the
            // 1024-byte floor keeps the size positive.
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1024);
            AudioRecord record = null;
            try (FileOutputStream out = new FileOutputStream(FileUtil.getDownloadAudio(RECORD_FILE), false)) {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                record.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (mRecording) {
                    int len = record.read(buffer, 0, buffer.length);
                    // A read of 0 bytes loops again, while a negative result is an error code and
                    // ends the loop.
                    if (len > 0) {
                        out.write(buffer, 0, len);
                    } else if (len < 0) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A failure to open the file or to create or start the recorder ends the thread
                // here; the finally block still releases the recorder.
                e.printStackTrace();
            } finally {
                if (record != null) {
                    try {
                        // stop throws IllegalStateException on a recorder that never started,
                        // which is ignored so that release still runs.
                        record.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    record.release();
                }
                // Cleared here so that isRecording turns false even when the loop ended on an
                // error, and a new startRecord can begin.
                mRecording = false;
            }
        }, "VoiceRecord");
        mThread.start();
    }

    public synchronized void stopRecord() {
        mRecording = false;
        if (mThread != null) {
            try {
                // If the thread ends within the second, the file is closed and the recorder
                // released by the time this returns.
                mThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the join cleared.
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }
}
