/*
 * Ties the system message list to its presenter. requestSysMessage asks for one page, and the view
 * gets it back through requestSysMessageResult with a status and the total count for paging.
 * handleDataBase reports through the presenter's ReadDataCallback rather than through the view.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;

import java.util.List;

/**
 * Contract of the system message list (announcements, offers, service notices).
 */
public class X35SystemMessageContact {

    public interface IView extends IBaseView {
        /**
         * One page of messages; justCacheFile when it came from the phone's copy.
         */
        void requestSysMessageResult(int status, int totalNum, List<SystemMessageInfo.DataBean.ListBean> sysMsgInfo,
                                     String refresh, boolean justCacheFile);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * startNumber and pageSize select the page. The same kind of refresh string comes back in
         * the result, so the view can match a result to its request.
         */
        void requestSysMessage(String messageType, int startNumber, int pageSize, boolean isShowLoading, String refresh);

        /**
         * Marks a message read in the phone's store and reports its read state.
         */
        void handleDataBase(SystemMessageInfo.DataBean.ListBean listBean, boolean isCache, int sysMsgPos, int size,
                            X35SystemMessagePresenter.ReadDataCallback callback);

        boolean isEseeidExistInDevList(String eseeId);
    }
}
