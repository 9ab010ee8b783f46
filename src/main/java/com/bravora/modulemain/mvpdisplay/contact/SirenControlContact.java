/*
 * Pairs the siren key's view with its presenter. The presenter is given a device and a channel,
 * then alarm() and cancelAlarm() start and stop the siren, and the view is told through
 * showCountdown and cancelAlarmStateShow. The two tip methods read and switch off the preview
 * alarm tip.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * Contract of the siren of the live view's "more" panel: sounding the camera's siren for its
 * countdown and stopping it.
 */
public class SirenControlContact {

    public interface IView extends IBaseView {

        /**
         * The siren sounds: the countdown starts.
         */
        void showCountdown();

        /**
         * The siren stopped: the siren key leaves its sounding state.
         */
        void cancelAlarmStateShow();
    }

    public interface Presenter extends IBasePresenter<IView> {

        void setDevice(MonitorDevice device);

        void setChannel(int channel);

        void alarm();

        void cancelAlarm();

        boolean isShowPreviewAlarmTips();

        void disablePreviewAlarmTips();
    }
}
