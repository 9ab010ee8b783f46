/*
 * Declares, on top of IStsLogCollector, the calls an alert-message statistics collector takes.
 * Calls without arguments each mark one event or tap, other calls pass a count, a device id or
 * module, or an on/off status, and upload hands back a boolean. What each call stores, and when it
 * is sent, rests with the implementing class.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of the alert message pages: what was shown, filtered, played and saved.
 */
public interface AlertMessageLogCollector extends IStsLogCollector {

    void Page(int value);

    void Stay();

    void ClearUnreadCnt();

    void FilterCnt();

    void DevicesCnt(int value);

    void MsgDevicesCnt(int value);

    void ImgMsgCnt(int value);

    void DateFilterCnt();

    void TypeFilterCnt();

    void ChannelFilterCnt();

    void DeviceFilterCnt();

    void DeviceID(String value);

    void DeviceModule(String value);

    void ChannelCnt(int count);

    void MsgCnt(int value);

    void ScreenShotNum();

    void RecordNum();

    void SaveNum();

    void PlaybackNum();

    void DownloadNum();

    void CloudBannerNum();

    void SettingNum();

    void CloudStatus(boolean value);

    void TFStatus(boolean value);

    void MoreMsgCnt();

    void Loaded(boolean value);

    void LoadDuration();

    void startLoad();

    void AlarmClick();

    void CloudLD();

    void TFLD();

    boolean upload();
}
