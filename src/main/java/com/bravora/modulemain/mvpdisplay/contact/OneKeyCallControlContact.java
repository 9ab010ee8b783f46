/*
 * Declares a call-only variant of the live contract. It has the same two key strings and call
 * status codes -1 to 2 as LiveControlContact, and a presenter limited to talk, call, hangup,
 * playback and screen-visibility commands. Its view adds only call and hangup results and a close
 * hook to IPlayView.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.mvpdisplay.view.IBaseDisplayPresenter;
import com.bravora.modulemain.mvpdisplay.view.IPlayView;

public class OneKeyCallControlContact {

    public static final String BUNDLE_CALL_STATUS = "call_status";

    public static final String BUNDLE_CALLING_STATUS = "calling_status";

    // 呼叫相关
    public static final int CALL_STATUS_NONE = -1;
    public static final int CALL_STATUS_CALLING = 0;
    public static final int CALL_STATUS_CALLED = 1;
    /**
     * This set has no failure code; LiveControlContact alone defines CALL_STATUS_FAIL as 3.
     */
    public static final int CALL_STATUS_COMMUNICATION = 2;

    public interface Presenter extends IBaseDisplayPresenter<IView> {
        void talk(boolean talk);
        void releaseTalk();
        void hangup();
        void call();
        void onPause();
        void onResume();
        void reconnectAndPlay();
        boolean startPlay();
        void stopPlay();
        void registerTalkingCallback(TalkingCallback callback, boolean yes);
        /**
         * 双目门铃发送信息到设备，用于更新界面UI
         *
         * @param info
         */
        void binocularMessage(LocalAudioAnswerInfo info);

        /**
         * @param changeViewIds      需要显示的View的id数组
         * @param goneViewIds        需要隐藏的View的id数组
         * @param cancelTimeOutViews 需要取消超时逻辑中隐藏的View的id数组
         */
        void changeScreenVisibility(int[] changeViewIds, int[] goneViewIds, int[] cancelTimeOutViews);

        void disableTamperAlarm();
    }

    public interface IView extends IPlayView {
        void showCallResult(boolean isSuccess, boolean isCalled);

        void showHangupResult(boolean hangup);

        /**
         * Defaults to a no-op, so only views that react to closing need to override it.
         */
        default void onCloseResult() {}
    }
}
