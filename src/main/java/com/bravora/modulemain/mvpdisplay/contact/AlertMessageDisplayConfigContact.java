/*
 * Defines the view and presenter contract for alert message display with playback. The presenter
 * side requests paged message lists, loads pictures, downloads or stops records, checks cloud and
 * trial packages, and uploads logs. The view side offers callbacks for list results, download
 * start, progress and result, tips and titles. It also hands out its GL surface, and optionally a
 * texture view, for rendering. Presenter is generic over this IView, so each implementation is
 * bound to a view of this exact type.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

import java.util.List;

public class AlertMessageDisplayConfigContact {

    public interface IView extends IBaseView {

        void showSettingEntry(boolean isShow);

        void showNoMessageHelpTips(boolean isShow);

        /**
         * Both paging flags arrive in the same call as the list, so a view implementation gets
         * paging state and data together rather than in separate callbacks.
         */
        void showAlertMessageListResult(boolean isRefresh, boolean noMore, AlertMessageList resultMsgList);

        void onDownloadStart();

        void showDownloadProgress(int progress);

        void showDownloadResult(boolean success);

        GLSurfaceViewOrg getGLSurfaceView();

        /**
         * The default returns null, so views that render only through getGLSurfaceView need not
         * override it, and callers must cope with a null texture view.
         */
        default GLTextureView getGLTextureView() {
            return null;
        }

        void setDisplayAspect(float aspect);

        void showTitle(String title);

        //IOT试用套餐提示
        void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int channel, String text);

        void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int channel, boolean isEnable);

        void openMiniProgram(LTEAPI lteModule, Bundle bundle);

        void showNoPlaybackPermission();
    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        /**
         * Paging size, query window and channel filters all come in one call; pictureIds is an
         * array and channels a list, so either may be null or empty, and each implementation has
         * to decide how to treat that.
         */
        void requestAlertMessageList(boolean isRequstFirst, String queryCondition, int queryTime, int queryMode, int pageSize, String[] pictureIds, List<Integer> channels);

        boolean checkTodayShouldShowBuyCloudTips(int tipsMode);

        boolean shouldShowKeepHD();

        void readMessage(AlertMessageInfo messageInfo);

        void loadPicture(String url, int pictureSize);

        void configBeforeSurfaceCreate();

        void configAfterSurfaceCreate(RenderPipe sourceInfo);

        void gotoCompleteVideo(int time, boolean jumpToDetail, int errorType);

        void goSetting(boolean isCloudStore);

        void goCloudStore(String source);

        boolean shouldPromptBuyCloud();

        boolean supportCloud();

        boolean supportBuyCloud();

        boolean isPayService();

        void handleBatteryBusyStatus(boolean isPreviousLowPowerMode);

        boolean isLteCardStateException();

        void downloadRecord(int time);

        void analyseMsgInfo(List<AlertMessageInfo> alertMessageInfos);

        void handleNoMessage();

        //IOT试用套餐相关
        void checkIOTOnTrialInfo();

        boolean isIOTOnTrialPackage(boolean needCheckCount);

        int getIOTOnTrialCanUseTime();

        Bundle handleIOTRecharge();

        int getIOTOnTrialPlayOnce();

        void switchFullScreen();

        boolean isUsingOtherCard();

        void goCallSetting();

        boolean shouldShowOneKeyCallGuideTips();

        void selectChannel(int channel);

        boolean isKeepHDStyle();

        boolean isNoSharePermissionDev(DeviceWrapper deviceWrapper);

        void stopDownloadRecord();

        void onDeviceChange(int channel);

        DeviceWrapper getSelectDevice();

        int getTFCardRecordMaxDuration();

        int getCloudRecordMaxDuration();

        void gotoTfCardSetting();

        /**
         * With varargs, a call that passes no previous stream size gives the implementation an
         * empty array rather than null, so it must check the length before reading any element.
         */
        void configDisplayAspect(int channel, float... previousStreamSize);

        int getTimezone();

        void uploadANSPlayPlotLog();

        void uploadANSPlayBackLog(boolean isInit);

    }




}
