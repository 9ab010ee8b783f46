/*
 * Declares the calls a display-page collector takes on top of IStsLogCollector: single-event marks
 * such as talk, capture or zoomCnt, start and stop calls for live, playback, record search and the
 * two streams (the stream and search stops carry a success flag), and setters for device, battery,
 * codec, stream and status values. X35CommonDisplayActivity builds a DisplayLogger as this type
 * for each screen and calls upload, which this interface inherits, in onDestroy.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of a live or playback page: what the user did there and how the stream went.
 */
public interface DisplayLogCollector extends IStsLogCollector {

    String getSource();

    void id(String id);

    void model(String model);

    void deviceNetType(int netType);

    void deviceType(int type);

    void talk();

    void capture();

    void record();

    void lightCtrl();

    void ptzControl();

    void oob(int oobType);

    /**
     * X35CommonDisplayActivity passes the render pipe's split mode here in onPause.
     */
    void spilt(int splitMode);

    /**
     * X35CommonDisplayActivity passes 0 in wall mode and 1 otherwise, and only while the display
     * mode is above 0.
     */
    void install(int code);

    void soundOn(int isOn);

    void IsAlarm(boolean isOrNot);

    void connect();

    void connectFinish();

    void startLive();

    void stopLive();

    void startPlayback();

    void stopPlayback();

    void fromGroup(boolean fromGroup);

    void battery(int battery);

    void lteSignal(int signal);

    void batterySleep();

    void batteryWake();

    void batteryAWake();

    void setCodec(boolean ish265);

    void setTfCardStatus(String state);

    void recordFound(boolean found);

    void startSearchRecord();

    void stopSearchRecord(boolean isSuccess);

    void startPreviewStream();

    void stopPreviewStream(boolean isSuccess);

    void startPlaybackStream();

    void stopPlaybackStream(boolean isSuccess);

    void criuseOn(int isOn);

    void selfCheck();

    void pTZRate(int rate);

    void presetCnt(int cnt);

    void presetCtrlCnt();

    void gestureOn(int isOn);

    void zoomCnt();

    void focusCnt();

    void isLinkVisual(boolean isOrNot);

    void stream(int stream);

    void switchStream();

    void msgEntryCnt();

    void albumCnt();

    void alarmCnt();

    void detectStatus(int detect);

    void trackStatus(int track);
}
