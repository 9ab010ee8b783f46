/*
 * Exposes native audio processing through one shared instance. AGC, noise suppression, VAD and
 * SoundTouch each use a create, process, destroy cycle: the long returned by create is passed to
 * that group's process and destroy calls. The start, farbuff, process and stop group takes a
 * Config and no handle.
 */
package com.dalvafen.moduleaudio.core;

public class AudCore {

    static {
        // This static block runs before sCore is built, so the library is loaded before any native
        // call. If loading fails, the class cannot initialize.
        System.loadLibrary("JAAud");
    }

    private static final AudCore sCore = new AudCore();

    /**
     * The constructor is private, so the instance returned by getsCore is the only one.
     */
    private AudCore() {
    }

    public native String getModuleName();

    public native long createAgcHandle(int nAgcMode, int nTargetLevelDbfs, int nCompressionGaindB,
                                       short minLevel, short maxLevel, short compressionRatio);

    public native byte[] processAgc(long agcHandle, byte[] audio);

    public native int destroyAgcHandle(long agcHandle);

    public native long createNsHandle(int sampleRate, int nsMode);

    public native byte[] processNs(long nsHandle, byte[] audio);

    public native int destroyNsHandle(long nsHandle);

    public native long createVadHandle(int sampleRate, int level, int hangoverTime);

    public native int processVad(long vadHandle, byte[] audio);

    public native int destroyVadHandle(long handle);

    public native long createSoundTouch(int channels, int sampleRate, float pitch, int type, float tempo);

    public native byte[] processSoundTouch(long handle, byte[] audio);

    public native int destroySoundTouch(long handle);

    public native int start(Config config);

    public native int farbuff(byte[] audio);

    public native byte[] process(byte[] audio);

    public native int stop();

    public static AudCore getsCore() {
        return sCore;
    }
}
