/*
 * Plays one input stream at a time on a background thread through a streaming AudioTrack, decoding
 * A-law bytes to 16-bit samples on the way. startPlay stops the previous play and starts a new
 * thread. stopPlay clears mPlaying and mThread, and the thread checks both before each read, so a
 * stopped or replaced play ends after its current chunk. The thread releases the track and closes
 * the input itself, and it calls the listener only when the stream ran to its end.
 */
package com.app.jagles.util;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an audio stream on the phone's speaker: 16-bit PCM as it is, or G.711 A-law (as the
 * devices send it) decoded first.
 */
public class AudioFilePlayUtil {

    public interface OnCompletionListener {
        void onCompletion();
    }

    private final int mSampleRate;
    private final int mChannelConfig;
    private final int mAudioFormat;
    private volatile boolean mPlaying;
    /**
     * Identifies the current play; any thread that is no longer this one stops.
     */
    private volatile Thread mThread;

    public AudioFilePlayUtil(int sampleRate, int channelConfig, int audioFormat) {
        mSampleRate = sampleRate;
        mChannelConfig = channelConfig;
        mAudioFormat = audioFormat;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * @param aLaw true when the stream is G.711 A-law, false for PCM
     */
    public synchronized void startPlay(final boolean aLaw, final InputStream input, final OnCompletionListener listener) {
        // Any earlier play is stopped first, and its thread may still be finishing while the new
        // one starts.
        stopPlay();
        mPlaying = true;
        mThread = new Thread(() -> {
            int minBuffer = AudioTrack.getMinBufferSize(mSampleRate, mChannelConfig, mAudioFormat);
            AudioTrack track = null;
            boolean completed = false;
            try {
                // The track buffer is at least 1024 bytes, the size of each read.
                track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, mChannelConfig, mAudioFormat,
                        Math.max(minBuffer, 1024), AudioTrack.MODE_STREAM);
                track.play();
                byte[] buffer = new byte[1024];
                int read;
                // The loop ends on stop, on replacement, or when read returns 0 or -1.
                while (mPlaying && mThread == Thread.currentThread() && (read = input.read(buffer)) > 0) {
                    if (aLaw) {
                        // Each A-law byte becomes a little-endian 16-bit sample, so 1024 bytes
                        // read become 2048 bytes written; the track must then be set up for 16-bit
                        // PCM.
                        byte[] pcm = new byte[read * 2];
                        for (int i = 0; i < read; i++) {
                            short sample = aLawToLinear(buffer[i]);
                            pcm[2 * i] = (byte) sample;
                            pcm[2 * i + 1] = (byte) (sample >> 8);
                        }
                        track.write(pcm, 0, pcm.length);
                    } else {
                        track.write(buffer, 0, read);
                    }
                }
                // Counts as completed only when the stream ran out, not when the play was stopped
                // or replaced.
                completed = mPlaying && mThread == Thread.currentThread();
            } catch (IOException | RuntimeException e) {
                completed = false;
            } finally {
                if (track != null) {
                    try {
                        // stop throws IllegalStateException on a track that never initialized.
                        track.stop();
                    } catch (IllegalStateException ignored) {
                        // never started
                    }
                    track.release();
                }
                try {
                    input.close();
                } catch (IOException ignored) {
                    // closed already
                }
                synchronized (AudioFilePlayUtil.this) {
                    // Only the current play clears mPlaying, so an old thread ending late cannot
                    // cancel a newer play.
                    if (mThread == Thread.currentThread()) {
                        mPlaying = false;
                    }
                }
            }
            // The listener runs on the playback thread, after cleanup.
            if (completed && listener != null) {
                listener.onCompletion();
            }
        }, "audio-file-play");
        mThread.start();
    }

    public synchronized void stopPlay() {
        mPlaying = false;
        mThread = null;
    }

    /**
     * ITU-T G.711 A-law decoding of one byte.
     */
    private static short aLawToLinear(byte value) {
        // Example: 0xD5 gives a = 0x80, segment 0, t = 8 and the sign bit set, so +8. 0xF5 gives a
        // = 0xA0, segment 2, t = 0x108 << 1 = 528, so +528.
        int a = (value ^ 0x55) & 0xFF;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
