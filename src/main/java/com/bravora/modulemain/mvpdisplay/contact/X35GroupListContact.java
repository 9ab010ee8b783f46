/*
 * Pairs the groups tab's view with its presenter. requestListData is answered through
 * handleListData, possibly twice: once from the local copy and once from the server. showLoading
 * and dismissLoading bracket work the view must wait on. deleteGroup reports through
 * handleGroupDelete. editGroup and handleGroupPlay return extras, or null in the cases their
 * comments give.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

import java.util.List;

/**
 * Contract of the device group list (favourites tab).
 */
public class X35GroupListContact {

    public interface IView extends IBaseView {
        float getAlpha();

        /**
         * The groups to show; null when the request failed. fromLocal is true for the copy on
         * the phone that comes before the server's answer.
         */
        void handleListData(List<DeviceWrapper> groupWrappers, boolean fromLocal);

        void handleGroupAdd();

        /**
         * isSuccess tells whether the group was removed.
         */
        void handleGroupDelete(boolean isSuccess);

        void refreshItem(DeviceWrapper wrapper);

        void handleShareMessage(String deviceId, int permission, String nickname, String shareUrl,
                                boolean forever, long validTime);

        void showLoading();

        void dismissLoading();
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * Each call can produce a local answer before the server's, so the view must accept
         * handleListData more than once per request.
         */
        void requestListData();

        void deleteGroup(DeviceWrapper wrapper);

        /**
         * Extras of the group name page, or null while the group is being removed.
         */
        Bundle editGroup(DeviceWrapper wrapper);

        /**
         * Extras of the live view of the group, or null for a repeated tap.
         */
        Bundle handleGroupPlay(DeviceWrapper wrapper, boolean vivid);

        void changeBatteryBusy(DeviceWrapper wrapper, boolean busy);

        /**
         * The user went to create a group; the list is reloaded when he comes back.
         */
        void prepareAddGroup();
    }
}
