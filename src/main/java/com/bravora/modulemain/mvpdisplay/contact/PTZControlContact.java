/*
 * Declares the PTZ contract: bundle key strings, a preset ceiling, the IView and Presenter pair,
 * and SimpleView, an adapter with empty bodies. The presenter takes direction, zoom, focus, scale
 * and stop commands, plus preset, guard and speed management by position number. The view exposes
 * showPresetResult, updatePtzGuard, updateSpeedDialog and showNewPresetCapture for those outcomes.
 * Subclassing SimpleView lets a caller override only the callbacks it cares about.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

import java.util.List;

public class PTZControlContact {
    public static final String BUNDLE_PTZ_OPEN = "ptz_open";
    public static final String BUNDLE_PTZ_SPEED_OPEN = "ptz_speed_open";
    public static final String BUNDLE_ENABLE_STATE = "bundle_enable_state";
    public static final String BUNDLE_CHANNEL_OPEN_STATE_LIST = "channel_open_state_list";

    public static final String BUNDLE_PTZ_PRESET_OPEN = "ptz_preset_open";
    public static final String BUNDLE_PTZ_PRESET_NUMBER = "ptz_preset_number";
    public static final String BUNDLE_PTZ_PRESET_MODE = "ptz_preset_mode";
    public static final String BUNDLE_PTZ_PRESET_CHANGE = "ptz_preset_change";

    /**
     * A fixed 255. getMaxPreset() is a separate presenter method, and nothing in this class ties
     * its result to this constant.
     */
    public static final int MAX_PTZ_PRESET_NUMBER = 255;

    /**
     * Of IView's own methods it leaves only getGLSurfaceView() abstract, so every concrete
     * subclass must supply that one, along with any IBaseView method not stubbed below. Every stub
     * here discards its arguments and does nothing.
     */
    public abstract static class SimpleView implements IView {
        @Override
        public void configHorizontalPTZ() {}

        @Override
        public void configVerticalPTZ() {}

        @Override
        public void updatePtzGesture(boolean enable) {}

        /**
         * Parameter names differ from IView's (position, isAdd). An override matches on types
         * only, so int then boolean is all that binds it.
         */
        @Override
        public void updatePtzGuard(int preset, boolean isGuard) {}

        @Override
        public void showHideSelfCheck(boolean isShow, boolean showDb) {}

        @Override
        public void notSupportPTZAF() {}

        @Override
        public void showPresetResult(List<PTZPreset> presets, String selectName) {}

        @Override
        public void showSpeedLevelDialog() {}

        @Override
        public void updateSpeedDialog(int speed) {}

        @Override
        public void unbindPTZAdjustFunction() {}

        @Override
        public void showLoadingDialog() {}

        @Override
        public void showLoadingDialogWithText(int msgResId) {}

        @Override
        public void hideLoadingDialog() {}

        @Override
        public void showNewPresetCapture(boolean isSuccess, String path) {}

        @Override
        public void switchCruise(boolean open) {}

        @Override
        public void showToast(String pMsg, boolean pIsOnTop, int duration) {}

        @Override
        public void showToast(String pMsg, boolean pIsOnTop) {}

        @Override
        public void showToast(String pMsg) {}

        @Override
        public void showToast(int pMsgID, boolean pIsOnTop) {}

        @Override
        public void showToast(int pMsgID) {}
    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        boolean isCChipDevice();

        void setEnabled(boolean enable);

        String getEseeId();

        boolean isPtzGestureEnable(boolean load);

        /**
         * 修改手势滑动状态
         */
        void setPtzGestureEnable();

        void selectChannel(int channel);

        void moveLeft();

        void moveRight();

        void moveUp();

        void moveDown();

        void zoomIn();

        void zoomOut();

        void focusFar();

        void focusNear();

        /**
         * Varargs: a caller may pass zero, one or two floats. With none, center is an empty array
         * rather than null, so an implementation has to check its length before indexing.
         */
        void scaleIn(float... center);

        void scaleOut(float... center);

        void scaleStop();

        void stop();

        boolean isSupportSelfCheck();

        void selfCheck();


        boolean isNeverTipsGesture();

        void neverTipsGestureEnable();

        void configSpeed();

        void setSpeed(int speed);

        void speedLevelSetting();

        int getMaxPreset();

        boolean isSupportGuardPosition();

        /**
         * 负数表示不支持
         *
         * @return
         */
        int getGuardIndex();

        int getCustomPresetCnt();

        int getPresetSize();

        void loadPresetIfChanged();

        boolean isMultiChannelDevice();

        /**
         * 检查是否已存在该名字的预置点
         *
         * @param name
         * @return
         */
        boolean checkPresetNameExit(String name);

        /**
         * 预置点捕获
         */
        void capture4Preset();

        /**
         * 增加某个位置的预置点
         *
         * @param targetPosition
         */
        void addPreset(int targetPosition);

        void capture4PresetX35(int targetPosition);

        /**
         * 删除某个位置的预置点
         *
         * @param position
         */
        void removePreset(int position);

        boolean isPresetEmpty();

        /**
         * 生成下一个点位
         *
         * @return
         */
        int genNextPresetPosition();

        /**
         * 设置新的预置点位置
         *
         * @param targetPosition
         * @return
         */
        int setPresetPosition(int targetPosition);

        void go(int targetPosition);

        /**
         * 设置或撤销守望点
         *
         * @param isSet
         */
        void settingGuard(boolean isSet, int targetPosition);


        /**
         * 查看是否是半球云台
         *
         * @return
         */
        boolean isSingleDev();

        /**
         * 是否支持半球云台 用于 功能入口
         *
         * @return
         */
        boolean isSupportCruise();

        boolean isCruising();

        /**
         * Overloads addPreset(int targetPosition): the int form returns nothing, while this String
         * form returns a PTZPreset. So addPreset(3) resolves to the position overload and
         * addPreset("3") to this one.
         */
        PTZPreset addPreset(String presetName);

        boolean isThirdPartyPtz();

        boolean isDualCameraDevice();

        boolean isGuardEnable();

        boolean isFocusZoomShow();
    }

    public interface IView extends IBaseView {
        GLSurfaceViewOrg getGLSurfaceView();

        void configVerticalPTZ();

        void configHorizontalPTZ();

        /**
         * Same signature as LiveControlContact.IView.updatePtzGesture(boolean), so a view
         * implementing both writes it once. The differing parameter name has no effect.
         */
        void updatePtzGesture(boolean ntApp);

        void updatePtzGuard(int position, boolean isAdd);

        void showHideSelfCheck(boolean isShow, boolean enable);

        void notSupportPTZAF();

        void showPresetResult(List<PTZPreset> arrayList, String name);

        void switchCruise(boolean open);

        void showSpeedLevelDialog();

        void updateSpeedDialog(int num);

        void unbindPTZAdjustFunction();

        void showNewPresetCapture(boolean isSuccess, String path);
    }
}
