/*
 * Runs a voice call with one camera through its parent device's connector. call() must succeed
 * before talk(true) starts a background thread. That thread records microphone PCM, reports its
 * volume to registered callbacks, converts it to A-law and sends it with a running timestamp until
 * mTalking turns false. sendAudioFile() streams a prepared A-law file on its own thread, paced in
 * real time, and mSendingFile keeps a second file out while one is sending. The volatile flags are
 * the state shared between threads and callers, and isBusy() combines all three.
 */
package com.dalvafen.bussiness.device.ja;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.app.jagles.audio.AudioTransHelper;
import com.dalvafen.bussiness.connector.Connector;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.talk.TalkSession;
import com.dalvafen.bussiness.device.talk.TalkSessionCallback;
import com.dalvafen.bussiness.device.talk.TalkingCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Two-way talk with one camera: call() opens the talk channel, talk(true) records the phone's
 * microphone (8 kHz mono PCM) and sends it as G.711 A-law packets of 40 ms until talk(false);
 * hangup() closes the channel. sendAudioFile() sends an A-law file instead of the microphone.
 */
public class JATalkSession implements TalkSession {

    private static final int SAMPLE_RATE = 8000;
    private static final int PACKET_BYTES = 320;
    private static final String FORMAT = "G711A";

    private final MonitorCamera mCamera;
    private final Context mContext;
    private final Map<String, TalkingCallback> mTalkingCallbacks = new ConcurrentHashMap<>();
    private volatile boolean mCalling;
    private volatile boolean mTalking;
    private volatile boolean mSendingFile;
    private int mVoiceType = VOICE_ORIGIN;
    private Thread mRecordThread;

    JATalkSession(MonitorCamera camera, Context context) {
        mCamera = camera;
        mContext = context;
    }

    private Connector connector() {
        return mCamera.getParentDevice() != null ? mCamera.getParentDevice().getConnector() : null;
    }

    @Override
    public void call(TalkSessionCallback callback) {
        Connector connector = connector();
        int ret = connector != null ? connector.call(mCamera.getConnectKey(), mCamera.getChannel()) : -1;
        // Only a result of 0 counts as calling; the callback gets the raw result, which is -1 when
        // there is no connector.
        mCalling = ret == 0;
        if (callback != null) {
            callback.onTalkResult(mCamera, ret);
        }
    }

    @Override
    public int talk(boolean enable) {
        if (enable) {
            if (!mCalling) {
                return -1;
            }
            // A second talk(true) while recording is already running starts no second thread.
            if (!mTalking) {
                mTalking = true;
                mRecordThread = new Thread(this::recordAndSend, "talk-" + mCamera.getConnectKey());
                mRecordThread.start();
            }
        } else {
            // The recording thread checks mTalking before each read, so it stops after the read in
            // progress and releases the recorder in its finally block.
            mTalking = false;
            mRecordThread = null;
        }
        return 0;
    }

    @SuppressLint("MissingPermission")
    private void recordAndSend() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, PACKET_BYTES * 2 * 4));
            record.startRecording();
        } catch (RuntimeException e) {
            // Clearing the flag lets isTalking() report false and lets a later talk(true) try
            // again.
            mTalking = false;
            return;
        }
        // 640 bytes hold 320 16-bit samples, which is 40 ms at 8000 Hz.
        byte[] pcm = new byte[PACKET_BYTES * 2];
        long timestamp = 0;
        try {
            while (mTalking) {
                int read = record.read(pcm, 0, pcm.length);
                if (read <= 0) {
                    continue;
                }
                reportVolume(pcm, read);
                byte[] alaw = AudioTransHelper.pcmToG711A(pcm, read);
                // mVoiceType is read for each packet, so changeVoice() takes effect from the next
                // packet.
                mCamera.sendAudioPacket(alaw, alaw.length, timestamp, FORMAT, 16, SAMPLE_RATE, mVoiceType, SAMPLE_RATE);
                // Adds the milliseconds of audio just sent: a full read of 640 bytes gives 320
                // samples and adds 40 ms.
                timestamp += read / 2 * 1000L / SAMPLE_RATE;
            }
        } finally {
            record.stop();
            record.release();
        }
    }

    private void reportVolume(byte[] pcm, int length) {
        if (mTalkingCallbacks.isEmpty()) {
            return;
        }
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i < samples; i++) {
            // Samples are little-endian: the signed second byte is the high part, and the first
            // byte is masked to 0..255 as the low part.
            short s = (short) ((pcm[2 * i + 1] << 8) | (pcm[2 * i] & 0xFF));
            sum += (long) s * s;
        }
        double rms = samples > 0 ? Math.sqrt(sum / (double) samples) : 0;
        // Maps loudness in decibels (0 to about 90 for 16-bit audio) to 0..100. For example, rms
        // 1000 gives 20*3 = 60 dB, and 60*100/90 = 66. An rms of 1 or less gives 0, and the
        // maximum of 32767 gives about 100.3, capped at 100.
        int volume = rms <= 1 ? 0 : (int) Math.min(100, 20 * Math.log10(rms) * 100 / 90);
        for (TalkingCallback callback : mTalkingCallbacks.values()) {
            callback.onTalkingVolume(volume);
        }
    }

    @Override
    public boolean isConnected() {
        return mCamera.isConnected();
    }

    @Override
    public boolean isTalking() {
        return mTalking;
    }

    @Override
    public boolean isCalling() {
        return mCalling;
    }

    @Override
    public boolean isBusy() {
        return mCalling || mTalking || mSendingFile;
    }

    @Override
    public int releaseTalk() {
        // Stops recording but keeps the call open, unlike hangup().
        talk(false);
        return 0;
    }

    @Override
    public void hangup() {
        talk(false);
        if (mCalling) {
            Connector connector = connector();
            if (connector != null) {
                connector.hangup(mCamera.getConnectKey(), mCamera.getChannel());
            }
            // The flag is cleared even when there was no connector to hang up.
            mCalling = false;
        }
    }

    /**
     * Sends an A-law file: the first callback tells whether sending started, the second is told
     * when the file has been sent (or sending stopped).
     */
    @Override
    public void sendAudioFile(final InputStream audio, int type, final TalkSessionCallback callback,
                              final TalkSessionCallback doneCallback) {
        // Rejects with -1, before anything is sent, a null stream, a file already sending, or a
        // camera that is not connected.
        if (audio == null || mSendingFile || !mCamera.isConnected()) {
            if (callback != null) {
                callback.onTalkResult(mCamera, -1);
            }
            return;
        }
        mSendingFile = true;
        if (callback != null) {
            callback.onTalkResult(mCamera, 0);
        }
        new Thread(() -> {
            int result = 0;
            byte[] packet = new byte[PACKET_BYTES];
            long timestamp = 0;
            try {
                int read;
                // Each A-law byte is one sample, so a full packet of 320 bytes is 40 ms. The
                // timestamp advances by that amount and the sleep waits as long, pacing the file
                // at playback speed.
                while ((read = audio.read(packet)) > 0) {
                    if (mCamera.sendAudioPacket(packet, read, timestamp, FORMAT, 16, SAMPLE_RATE, type, SAMPLE_RATE) != 0) {
                        result = -1;
                        break;
                    }
                    timestamp += read * 1000L / SAMPLE_RATE;
                    Thread.sleep(read * 1000L / SAMPLE_RATE);
                }
            } catch (IOException | InterruptedException e) {
                result = -1;
            } finally {
                // Cleared before the done callback runs, so that callback may start another file.
                mSendingFile = false;
            }
            if (doneCallback != null) {
                doneCallback.onTalkResult(mCamera, result);
            }
        }, "talk-file").start();
    }

    @Override
    public void changeVoice(int type) {
        mVoiceType = type;
    }

    /**
     * A callback with the id of one already registered replaces it; null is ignored.
     */
    @Override
    public void registerTalkingCallback(TalkingCallback callback) {
        if (callback != null) {
            mTalkingCallbacks.put(String.valueOf(callback.returnCallBackId()), callback);
        }
    }
}
