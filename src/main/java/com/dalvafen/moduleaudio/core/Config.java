/*
 * Plain public fields with defaults and no checks.
 */
package com.dalvafen.moduleaudio.core;

/**
 * Settings of the audio processing chain started with AudCore.start(): the format of the audio
 * and which stages (echo cancelling, gain control, noise suppression) run. The native side reads
 * the fields.
 */
public class Config {

    /**
     * At the default 8000 Hz, the default 160-sample frame is 160 / 8000 = 20 ms of audio.
     */
    public int sampleRate = 8000;
    public int channels = 1;
    /** samples per processed block */
    public int frameSize = 160;
    public boolean enableAec = true;
    public boolean enableAgc = true;
    public boolean enableNs = true;
}
