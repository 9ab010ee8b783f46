/*
 * Controls pan, tilt, zoom and focus for one bound camera by sending start or stop commands
 * through OneNetAPIManager. Each command carries the master key and id from the parent device's
 * third-property map, plus the camera's channel. Per-device reverse flags swap the direction
 * codes; they are read from HabitCache JSON keyed by device UID when a camera is bound and written
 * back when they change. Speed is cached in mSpeed, filled lazily from camera options or a default
 * of 6, and changed through an option set session. The digital zoom level is kept in mZoomValue
 * and exchanged with camera options. Most methods dereference mCamera, so bindCamera must come
 * first.
 */
package com.dalvafen.onenet.moduleonenet.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.onenet.moduleonenet.api.OneNetAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OneNetPTZController implements PTZ {
    private static final String TAG = OneNetPTZController.class.getSimpleName();

    /**
     * 停止类型：开始
     */
    public static final int STOP_TYPE_START = 0;
    /**
     * 停止类型：停止
     */
    public static final int STOP_TYPE_STOP = 1;

    /**
     * Event codes sent as the event argument of PTZActionControl; stop sends event 0 instead of
     * any of these.
     */
    public static final int PTZ_ZOOM_IN = 0x01;
    public static final int PTZ_ZOOM_OUT = 0x02;
    public static final int PTZ_FOCUS_NEAR = 0x03;
    public static final int PTZ_FOCUS_FAR = 0x04;
    public static final int PTZ_UP = 0x0b;
    public static final int PTZ_DOWN = 0x0c;
    public static final int PTZ_LEFT = 0x0d;
    public static final int PTZ_RIGHT = 0x0e;
    public static final int PTZ_AUTOPAN = 0x16;

    /**
     * -1 means not yet loaded; getSpeed replaces it with the option value on first successful
     * read.
     */
    private int mSpeed = -1;
    private MonitorCamera mCamera;
    private PTZStateCallback mStateCallback;
    /**
     * Set only by cruise, and cleared by stop, resetCruise, onCruiseStop and every
     * PTZActionControl call.
     */
    private boolean mIsCruising = false;

    /**
     * Swap the direction codes the move methods send; loaded in bindCamera and saved through
     * updatePtzReverse whenever a setter changes them.
     */
    private boolean mPtzReverseVertical;
    private boolean mPtzReverseHorizontal;

    /**
     * Null until a zoom value is set or read; getZoomValue reports 1.0 while it is null.
     */
    private Float mZoomValue;

    @Override
    public void bindCamera(MonitorCamera cameraHelper) {
        mCamera = cameraHelper;
        // Reverse flags are loaded only for a non-null camera; binding null leaves the previous
        // flags in place.
        if (null != cameraHelper) {
            performPtzReverse();
        }
    }

    @Override
    public void setStateCallback(PTZStateCallback callback) {
        mStateCallback = callback;
    }

    /**
     * 自动停止巡航
     */
    protected final void onCruiseStop() {
        // Notifies the callback only on a change from cruising to not cruising, so calling it
        // while idle does nothing; the move methods call it first because the command they send
        // next would clear the flag without any notification.
        if (mIsCruising) {
            mIsCruising = false;
            if (null != mStateCallback) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public void moveLeft() {
        onCruiseStop();
        // With horizontal reverse on, moveLeft sends PTZ_RIGHT and moveRight sends PTZ_LEFT;
        // moveUp and moveDown swap the same way under vertical reverse.
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, getSpeed());
        }
    }

    @Override
    public void moveRight() {
        onCruiseStop();
        if (mPtzReverseHorizontal) {
            PTZActionControl(STOP_TYPE_START, PTZ_LEFT, getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_RIGHT, getSpeed());
        }
    }

    @Override
    public void moveUp() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, getSpeed());
        }
    }

    @Override
    public void moveDown() {
        onCruiseStop();
        if (mPtzReverseVertical) {
            PTZActionControl(STOP_TYPE_START, PTZ_UP, getSpeed());
        } else {
            PTZActionControl(STOP_TYPE_START, PTZ_DOWN, getSpeed());
        }
    }

    @Override
    public void updateCruiseStatus(String cruiseStatus) {
    }

    @Override
    public void cruise() {
        PTZActionControl(STOP_TYPE_START, PTZ_AUTOPAN, getSpeed());
        // Set after the command because PTZActionControl clears the flag; setting it first would
        // leave it false.
        mIsCruising = true;
    }

    @Override
    public void cruiseByPosition() {
        cruise();
    }

    @Override
    public void stop() {
        mIsCruising = false;
        // A stop sends STOP_TYPE_STOP with event 0 and the current speed, ending whatever motion,
        // zoom or cruise is running.
        PTZActionControl(STOP_TYPE_STOP, 0, getSpeed());
    }

    @Override
    public boolean isCruising() {
        return mIsCruising;
    }

    @Override
    public void resetCruise() {
        mIsCruising = false;
    }

    @Override
    public void zoomIn() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_IN, getSpeed());
    }

    @Override
    public void zoomOut() {
        PTZActionControl(STOP_TYPE_START, PTZ_ZOOM_OUT, getSpeed());
    }

    @Override
    public void focusNear() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_NEAR, getSpeed());
    }

    @Override
    public void focusFar() {
        PTZActionControl(STOP_TYPE_START, PTZ_FOCUS_FAR, getSpeed());
    }

    @Override
    public boolean isSupportSpeedControl() {
        // True when the camera options report a PTZ speed value.
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    @Override
    public PTZPreset addPreset(String position) {
        return null;
    }

    @Override
    public void addPreset(int position) {

    }

    @Override
    public int genNextNotExistPosition() {
        return 0;
    }

    @Override
    public void go(int position) {

    }

    @Override
    public String getPTZCruiseMode() {
        return null;
    }

    @Override
    public PTZPreset getPreset(int position) {
        return null;
    }

    @Override
    public List<PTZPreset> getPresets() {
        return null;
    }

    @Override
    public boolean isFocusZoomShow() {
        return false;
    }

    @Override
    public boolean isPresetLoaded() {
        return false;
    }

    @Override
    public void loadPresets(PTZPresetCallback listener) {

    }

    @Override
    public void ptzFocusZoomShow(boolean show) {

    }

    @Override
    public void removePreset(int index) {

    }

    @Override
    public void selfCheck() {

    }

    @Override
    public void selfCheckLensLinkage() {

    }

    @Override
    public void setPTZCruiseMode(String mode) {

    }

    @Override
    public int setPresetPosition(int index) {
        return 0;
    }

    @Override
    public void stepDown() {

    }

    @Override
    public void stepLeft() {

    }

    @Override
    public void stepRight() {

    }

    @Override
    public void stepUp() {

    }

    /*
     *@int operate:开始/停止
     *@int event:缩放/四个方向
     */
    public void PTZActionControl(int operate, int event, int speed) {
        // Every command, including zoom and focus, clears the cruise flag without telling the
        // state callback; only onCruiseStop notifies it.
        mIsCruising = false;
        // The credentials come from the parent device's property, under the same keys that
        // OneNetDevice's parameter entry reads.
        Map<String, String> thirdParams = mCamera.getParentDevice().getProperty().getThirdProperty();

        OneNetAPIManager.getInstance().sendPTZCommand(thirdParams.get("key_master_key"),
                thirdParams.get("key_onenet_id"), mCamera.getChannel(), operate, event,
                speed, new JAResponseListener() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, int requestCode, Object obj) {
                        // The response is parsed as JSON, and data.cmd_status is read only when
                        // errno is 0.
                        JSONObject rootObj = JSONObject.parseObject(obj.toString());
                        int errno = rootObj.getInteger("errno");
                        if (errno == 0) {
                            JSONObject dataObj = rootObj.getJSONObject("data");
                            int cmdStatus = dataObj.getInteger("cmd_status");
                            //TODO 需要对error0的命令失败的错误进行处理
                        }
                    }
                });
    }

    /*
     * 设置云台速度
     */
    @Override
    public void setupSpeed(int speed, int channel) {
        // Passes no callback, so the new speed is stored locally right away, before the option
        // session finishes.
        setSpeed(speed, channel, null);
    }

    @Override
    public int setSpeed(int speed, int channel, OptionSessionCallback callback) {
        //没有listener时，直接记录变量
        if (null == callback) {
            mSpeed = speed;
        }

        // Returns -1 when the camera has no options, even though mSpeed may already have been
        // updated above.
        if (null == mCamera.getOptions()) {
            return -1;
        }

        SetOptionSession optionSession = mCamera.getOptions()
                .newSetSession()
                .usePassword()
                .closeAfterFinish()
                .ptzCtrlSpeed(speed)
                .enableCombine(true)
                .addListener((device, error, position, value) -> {
                    if (null != callback) {
                        callback.onSessionListener(device, error, position, value);
                    }
                    if (null != callback && error == 0) {
                        mSpeed = speed;
                    }
                });
        // A negative channel skips per-channel targeting, so the speed is set without a channel.
        if (channel >= 0) {
            optionSession = optionSession.enableChannelSetting(channel);
        }
        return optionSession.commit();
    }


    @Override
    public int getSpeed() {
        // First read pulls the speed from options and caches it; if options report none, 6 is
        // returned but not cached, so the next call queries the options again.
        if (-1 == mSpeed) {//初始化
            Integer speed = mCamera.getOptions().getPTZSpeed();
            if (null == speed) {
                return 6;
            } else {
                mSpeed = speed;
            }
        }
        return mSpeed;
    }

    @Override
    public void reverseVertical(boolean reverse) {
        // Cache is written only when the value actually changes; repeating the current value does
        // nothing.
        if (mPtzReverseVertical != reverse) {
            mPtzReverseVertical = reverse;
            updatePtzReverse();
        }
    }

    @Override
    public void reverseHorizontal(boolean reverse) {
        if (mPtzReverseHorizontal != reverse) {
            mPtzReverseHorizontal = reverse;
            updatePtzReverse();
        }
    }

    @Override
    public boolean isVerticalReverse() {
        return mPtzReverseVertical;
    }

    @Override
    public boolean isHorizontalReverse() {
        return mPtzReverseHorizontal;
    }

    @Override
    public void setZoomValue(float value, boolean dragFinish) {
        // Acts only when the camera supports digital zoom; mZoomValue is updated right after
        // commit without waiting for the session's result.
        if (null != mCamera && null != mCamera.getOptions()
                && mCamera.getOptions().isSupportDigitalZoom()) {
            mCamera.getOptions()
                    .newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .skipMatchExistsGettingField()
                    .setMagnificationCurrent(value)
                    .enableCombine(true)
                    .commit();
            mZoomValue = value;
        }
    }

    @Override
    public float getZoomValue() {
        if (null != mCamera && null != mCamera.getOptions()
                && mCamera.getOptions().isSupportDigitalZoom()) {
            // Passing 0 makes updateZoomValue refresh mZoomValue from the camera's current
            // magnification; without digital zoom support, 0.0 is returned instead.
            updateZoomValue(0);
            return null == mZoomValue ? 1.0f : mZoomValue;
        } else {
            return 0.0f;
        }
    }

    @Override
    public void updateZoomValue(float targetValue) {
        // Float.compare(1.0f, target) <= 0 holds when target is at least 1.0; such a value, e.g.
        // 2.5, is stored directly, while 0 or 0.5 causes a read from the camera options instead.
        if (Float.compare(1.0f, targetValue) <= 0) {
            mZoomValue = targetValue;
            return;
        }
        if (null != mCamera && null != mCamera.getOptions()
                && mCamera.getOptions().isSupportDigitalZoom()) {
            Double currentZoom = null;
            try {
                currentZoom = mCamera.getOptions().getMagnificationCurrent(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed or null read falls back to 1.0, and the exception is only printed.
            mZoomValue = null == currentZoom ? 1.0f : currentZoom.floatValue();
        }
    }

    private void performPtzReverse() {
        // Returns early, leaving the flags unchanged, when the cache is empty or the UID is null;
        // otherwise the first list entry whose eseeid equals the UID supplies both flags.
        String json = HabitCache.getPTZCache();
        if (TextUtils.isEmpty(json)) {
            return;
        }

        String eseeID = mCamera.getParentDevice().getProperty().getUID();
        if (null == eseeID) {
            return;
        }

        PTZReverseListInfo typeInfo = JAGson.getInstance().fromJson(json, PTZReverseListInfo.class);
        List<PTZReverseListInfo.PTZReverseInfo> list = typeInfo.getList();
        for (int i = 0; i < list.size(); i++) {
            if (eseeID.equals(list.get(i).getEseeid())) {
                PTZReverseListInfo.PTZReverseInfo info = list.get(i);
                mPtzReverseVertical = info.isVertical();
                mPtzReverseHorizontal = info.isHorizontal();
                return;
            }
        }
    }

    /**
     * Finds or creates this UID's entry in one of three ways: an empty cache starts a new
     * one-entry list, a list without a match gets a new entry appended, and a null list is
     * replaced by a new one-entry list.
     */
    private void updatePtzReverse() {
        String eseeID = mCamera.getParentDevice().getProperty().getUID();
        if (null == eseeID) {
            return;
        }

        String json = HabitCache.getPTZCache();
        PTZReverseListInfo.PTZReverseInfo info = null;
        PTZReverseListInfo typeInfo;
        if (TextUtils.isEmpty(json)) {
            typeInfo = new PTZReverseListInfo();

            info = new PTZReverseListInfo.PTZReverseInfo();
            info.setEseeid(eseeID);

            List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
            list.add(info);
            typeInfo.setList(list);
        } else {
            typeInfo = JAGson.getInstance().fromJson(json, PTZReverseListInfo.class);
            if (null != typeInfo.getList()) {
                for (PTZReverseListInfo.PTZReverseInfo typeInfoItem : typeInfo.getList()) {
                    if (eseeID.equals(typeInfoItem.getEseeid())) {
                        info = typeInfoItem;
                        break;
                    }
                }
                if (null == info) {
                    info = new PTZReverseListInfo.PTZReverseInfo();
                    info.setEseeid(eseeID);
                    typeInfo.getList().add(info);
                }
            } else {
                info = new PTZReverseListInfo.PTZReverseInfo();
                info.setEseeid(eseeID);

                List<PTZReverseListInfo.PTZReverseInfo> list = new ArrayList<>();
                list.add(info);
                typeInfo.setList(list);
            }
        }

        // Both flags are written even when only one changed, and the whole structure is serialized
        // back, so entries for other devices are kept.
        if (null != info) {
            info.setHorizontal(mPtzReverseHorizontal);
            info.setVertical(mPtzReverseVertical);
            HabitCache.setPTZCache(JAGson.getInstance().toJson(typeInfo));
        }
    }

}
