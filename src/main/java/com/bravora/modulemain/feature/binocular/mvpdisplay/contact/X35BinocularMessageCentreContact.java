/*
 * Declares the MVP contract for a binocular message centre screen as two nested interfaces. IView
 * receives results such as the title, day-tab dot marks, battery percent, paged alert lists and
 * password prompts for a DeviceWrapper. Presenter takes Bundle arguments and exposes requests,
 * navigation actions and state queries that drive that view.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.List;

public class X35BinocularMessageCentreContact {

    public interface IView extends IBaseView {

        /**
         * Both password callbacks hand back a DeviceWrapper, the same type handleModifyPwdToServer
         * takes along with the new password.
         */
        void shouldInputNewPwdForDev(DeviceWrapper wrapper);

        void showDevPwdIncorrect(DeviceWrapper wrapper);

        void showLowPowerTips();

        void showTitle(String title);

        void updateDayTabDot(int[] day);

        void updateBatteryInfo(int percent);

        /**
         * dateChange and isAppend tell the view how the given list relates to what it already
         * shows.
         */
        void showAlertMessageListResult(boolean dateChange, boolean isAppend, AlertMessageList list);

        void showSettingEntry(boolean show);
    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        void handleModifyPwdToServer(final DeviceWrapper selectDevice, final String password);

        void checkDateDotMark();

        void getBatteryInfo();

        /**
         * Paging is set by rank and page_size, and filtering by id_type, the event_types array and
         * the devices list of ids.
         */
        void requestAlertMessageList(boolean isRefresh,
                                     String date,
                                     int rank,
                                     int page_size,
                                     int id_type,
                                     String[] event_types,
                                     List<Integer> devices);

        void readMessage(AlertMessageInfo alertMessageInfo);

        void goAlertMessageDisplay(AlertMessageInfo alertMessageInfo);

        void goCloudStore();

        void goLive();

        DeviceWrapper getSelectDevice();

        void goSetting();

        boolean isPayService();

        boolean isNoSharePermissionDev();

        boolean shouldPromptBuyCloud();
    }
}
