/*
 * Declares the contract a playing-screen presenter offers its fragments, typed by the IPlayView it
 * drives. Control passes through setArguments, then channel selection, sound, capture, record and
 * cruise calls. ReplayState has source retention, so it marks values in code only and leaves
 * nothing in class files.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.os.Bundle;

import com.bravora.commonutils.mvpbase.IBasePresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Presenter of a playing screen: it is bound to a device by setArguments ("uid_key", "from"),
 * plays one channel at a time, and captures, records, cruises and switches sound and aspect.
 */
public interface IBaseDisplayPresenter<V extends IPlayView> extends IBasePresenter<V> {

    /**
     * The "uid_key" and "from" keys are the same ones X35SurfaceConfigPresenter reads.
     */
    void setArguments(Bundle arguments);

    void setEnabled(boolean enabled, boolean force);

    boolean isEnabled();

    void selectChannel(int which);

    int getCurrentChannel();

    /**
     * options[0]: landscape (default false), options[1]: at the current channel (default true).
     */
    void enableSound(boolean enable, boolean fromUser, boolean... options);

    void setOldSoundStare(boolean oldAudioState);

    void capture();

    void captureThumb(int channel);

    void startRecord();

    void stopRecord(boolean saveFile);

    void stopAllRecord();

    /**
     * Recording state is asked per channel, not for the whole screen.
     */
    boolean isRecording(int channel);

    /**
     * Returns false while a recording blocks the caller, showing errorMessage when it is given.
     */
    boolean checkRecording(String errorMessage);

    boolean startCruise();

    void stopCruise();

    void switchFullScreen();

    boolean isVideoFullScreen();

    boolean isChannelSplicing();

    boolean isOnToday(long givenTime);

    /**
     * The fragments hand on each orientation change; a presenter that lays out by orientation
     * overrides this.
     */
    default void screenOrientationChange(int orientation) {
    }

    /**
     * The replay mode the playback view is told about (the presenter's current replay mode).
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ReplayState {
    }
}
