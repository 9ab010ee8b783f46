/*
 * Declares the view/presenter contract for a player that also handles calls, alarms, recording,
 * capture, text two-way talk and IOT on-trial tips. The presenter gets its arguments through
 * setArguments and then takes playback, stream, talk, record and capture commands. The view hands
 * over its surfaces and receives first-frame, render-init, error and result calls. Call status
 * keys and codes repeat the other contacts' values exactly.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.device.talk.TalkingCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public class PushAlertMessageControlContact {


    public static final String BUNDLE_CALL_STATUS = "call_status";

    public static final String BUNDLE_CALLING_STATUS = "calling_status";

    // 呼叫相关
    public static final int CALL_STATUS_NONE = -1;
    public static final int CALL_STATUS_CALLING = 0;
    public static final int CALL_STATUS_CALLED = 1;
    public static final int CALL_STATUS_COMMUNICATION = 2;

    //年检设备流量消耗过快提示
    public static final int HANDLE_MSG_WHAT_SHOW_USE_TRAFFIC_2_MIN_TOAST = 0x1001;


    public interface IView extends IBaseView {
        /**
         * 获取FloatSurfaceView
         * @return
         */
        GLTextureView getFloatSurfaceView();

        /**
         * Returns void, unlike Presenter.changeStream(int), which returns a boolean. The two live
         * on separate interfaces, and nothing here makes one call the other.
         */
        void changeStream(int mode);

        void showAlarmDialog();

        void connectStatusChange();

        //获取GLTextureView
        default GLTextureView getGLTextureView(){
            // Default returns null, as does getGLTextureView1(), so a caller must check for null
            // before using either texture view.
            return null;
        }
        //获取GLTextureView
        default GLTextureView getGLTextureView1(){
            return null;
        }
        void show4FirstFrame(int width,int height);
        /**
         * onGLRenderHelperInit and onGLRenderHelperInit1 take one GLRenderHelper each, mirroring
         * the two texture-view getters. The interface does not say which helper belongs to which
         * view.
         */
        void onGLRenderHelperInit(GLRenderHelper glRenderHelper);
        void onGLRenderHelperInit1(GLRenderHelper glRenderHelper);

        default void showCountdown() {}

        /**
         * 显示IOT试用套餐UI
         * @param deviceWrapper，
         */
        void showIOTOnTrialTipsFromLive(DeviceWrapper deviceWrapper, String cmd);

        /**
         * 只有正在显示IOT试用号套餐播放图层才隐藏图层（是否需要取消弹窗弹窗），否则不隐藏
         * @param deviceWrapper，
         * @param playNow 是否继续播放
         */
        void hideIOTOnTrialTipsFromLive(DeviceWrapper deviceWrapper, int loadingInTime, boolean playNow);

        /**
         * IOT试用套餐数据更新
         * 实时消耗点播次数
         * @param time
         */
        void updateOnTrialTipsFromLive(int time);

        /**
         * Presenter.capture() returns void, and this is the view method that takes a capture's
         * success, saved path and autoShare flag.
         */
        void showCaptureResult(boolean success,String path,boolean autoShare);
        /**
         * 获取预览窗口
         */
        GLSurfaceViewOrg getGLSurfaceView();

        /**
         * 画面全部显示后取消封面显示
         */
        default void cancelAlarmStateShow() {}

        boolean isSurfaceCreated();

        int getChannel();

        void onRenderInit(RenderPipe renderPipe);

        /**
         * 更新文本对讲界面
         */
        void updateTwoWayTalk();

        void showCallResult(boolean isSuccess, boolean isCalled);

        void showHangupResult(boolean hangup);

        /**
         * Takes success and a long duration. startRecord() and stopRecord(boolean) on the
         * presenter are the matching commands, and isRecording() reports the current state.
         */
        void showRecordingResult(boolean success, long duration);

        /**
         * Takes two separate ints, errorCode and err, and no constants for either are defined in
         * this class.
         */
        void showPlayError(int errorCode,int err);

        void showSteamDisconnectStatus();

        void showRecordStatus(int mode);
        /**
         * 录像结束
         */
        void hideRecordStatus();

    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle arguments);
        /**
         * 是否在窗口上播放
         * @param on
         */
        void playOnWindow(boolean on);

        /**
         * 是否分割播放
         * @return
         */
        boolean isChannelSplicing();

        /**
         * 打开声音
         */
        void enableSound(boolean on);

        /**
         * 对讲状态
         */
        void talk(boolean talk);

        /**
         * 释放对讲
         */
        void releaseTalk();

        /**
         * 拍照
         */
        void capture();

        /**
         * 切换码流
         * @param mode
         */
        boolean changeStream(int mode);

        /**
         * 录像
         */
        void startRecord();

        /**
         * 停止录像
         *
         * @param success
         */
        void stopRecord(boolean success);

        /**
         * 流量检测
         */
        void checkIotTraffic(CommandResultListener listener);

        /**
         * 是否支持文本双向对讲
         */
        boolean isSupportTwoWayTalk();

        void onPause();
        void onResume();

        void reconnectAndPlay();

        boolean startPlay();

        void stopPlay();

        boolean isPlayFloat();

        /**
         * Same two-argument registerTalkingCallback as LiveControlContact and
         * OneKeyCallControlContact, again with no default, so every implementation must write it.
         */
        void registerTalkingCallback(TalkingCallback callback, boolean yes);

        void hangup();

        void call();

        void alarm();

        void cancelAlarm();

        void disablePreviewAlarmTips();

        /**
         * iot是否还有剩余试用时间
         */
        boolean isIOTOnTrialPackage(boolean isOnTrialPackage);

        boolean noNeedPlay(boolean visibleToUser);
        /**
         * 播放端课单流量消耗过快
         * @return
         */
        boolean shouldShowUseTraffic2MinToast();
         /**
         * 是否正在录像
         *
         * @return boolean
         */
        boolean isRecording();

        /**
         * 流量耗尽，获取IOT试用套餐剩余播放次数
         */
        int getIOTOnTrialPlayOnce();

        /**
         * 获取可以使用的次数【用于保存历史记录使用】
         */
        int getIOTOnTrialCanUseTime();

        /**
         * Same int getStreamType() as LiveControlContact.Presenter, so a presenter implementing
         * both contracts writes it once.
         */
        int getStreamType();

        void checkIOTOnTrialInfo();
    }
}
