/*
 * Pairs the messages tab's view with its presenter. The presenter fetches alert messages for a set
 * of device uids over a time window, either from the server or from cache. The view receives them
 * grouped by device, to replace or to append, or receives a failure flagged the same way. The
 * presenter also marks messages read through RequestCallback, retries a device whose password was
 * refused, and asks for per-day counts that come back through updateDayTabDot.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.List;

/**
 * Contract of the alert message list of every device (messages tab).
 */
public class X35AlertMessageContact {

    public interface IView extends IBaseView {
        /**
         * The account has no device that keeps alert messages.
         */
        void deviceListEmpty();

        /**
         * Messages grouped by device; append adds them to the ones shown.
         */
        void messageArrived(List<AlertMessageList> data, boolean append, int queryTime);

        /**
         * append tells the view whether the failed request was for more messages or for a fresh
         * list.
         */
        void requestFailed(boolean append);

        void showDevPwdIncorrect(DeviceWrapper device);

        void shouldInputNewPwdForDev(DeviceWrapper device);

        /**
         * deltaCount is a change to the unread count, not a new total.
         */
        void updateUnreadCount(int deltaCount);

        void receiveDevStatusChange(DeviceWrapper device);

        /**
         * Message counts of the last days, today first.
         */
        void updateDayTabDot(int[] dotCountArray);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * startTime and stopTime bound the window. The answer reaches the view through
         * messageArrived or requestFailed.
         */
        void requestDevMessage(String refreshType, String[] uidArray, String[] type, int startTime, int stopTime, int limitNumber);

        /**
         * Same window as requestDevMessage, served from cache, with no paging or type filter.
         */
        void requestDevCacheMessage(String[] uidArray, int startTime, int stopTime);

        /**
         * Extras of the message player for one message of a device's list.
         */
        Bundle getBundle(AlertMessageList alertMessageList, int index);

        List<String> getAllSupportDevID();

        boolean isNoSharePermissionDev(String uid);

        void handleModifyPwdToServer(DeviceWrapper device, String newPwd);

        void readAllMessage(List<AlertMessageList> messageListArray, RequestCallback<List<AlertMessageList>> callback);

        void readMessage(AlertMessageList alertMessageList, int position, RequestCallback<AlertMessageList> callback);

        /**
         * Whether messages from this time (seconds) may be asked for.
         */
        boolean requestTimeAllow(int time);

        void requestMsgDot(int selectTime);
    }
}
