/*
 * Keeps the PTZ state for one camera channel: move speed, a preset list, digital zoom, and the
 * vertical/horizontal mirror and focus-zoom display flags. Binding a camera reads the mirror and
 * focus-zoom flags from a shared habit cache keyed by connect key and channel, and changing a flag
 * rewrites that whole cached list. Presets are fetched once over the data bus and held in a
 * SparseArray keyed by position. Adding a preset needs the list loaded and a position reserved
 * first, through genNextNotExistPosition or setPresetPosition. Speed and zoom go out through
 * option set sessions, and the last value is kept locally so later reads skip the options.
 */
package com.dalvafen.bussiness.device.ptz.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.device.ptz.PTZPreset;
import com.dalvafen.bussiness.device.ptz.PTZPresetCallback;
import com.dalvafen.bussiness.device.ptz.PTZStateCallback;
import com.dalvafen.bussiness.pojo.PTZReverseListInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.utils.JAGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonPTZController implements PTZ {

    /**
     * Exclusive bound of the free-position scan in genNextNotExistPosition, so positions 0 to 254
     * can be picked and 255 never is.
     */
    protected static final int MAX_PTZ_PRESET_NUMBER = 255;

    protected MonitorCamera mCamera;
    /**
     * Stays null until a preset is parsed or added, and null is what loadPresets reports as "no
     * presets available".
     */
    protected SparseArray<PTZPreset> mPresets;
    /**
     * In this class only onCruiseStop touches it, clearing it; nothing shown here sets it to true.
     */
    protected boolean mIsCruising;
    protected boolean mPtzReverseVertical;
    protected boolean mPtzReverseHorizontal;
    protected boolean mIsPtzFocusZoomShow;

    /**
     * Turns true as soon as the bus answers, even if parsing fails. addPreset and
     * genNextNotExistPosition throw while it is false.
     */
    private boolean mIsPresetLoaded;
    /**
     * Null means the zoom has not been read yet; getZoomValue fills it lazily, and setZoomValue
     * and updateZoomValue overwrite it.
     */
    private Float mZoomValue;

    private PTZStateCallback mStateCallback;
    /**
     * -1 means no speed is known locally yet, which makes getSpeed fall back to the camera
     * options.
     */
    private int mSpeed = -1;
    /**
     * -1 means no position is reserved. addPreset consumes the reserved position and resets this
     * to -1, so each new preset needs a fresh reservation.
     */
    private int mNewPresetPosition = -1;

    @Override
    public void bindCamera(MonitorCamera camera) {
        mCamera = camera;
        // Must follow the assignment because getPTZKey dereferences mCamera to build the cache
        // key.
        performPtzReverse();
    }

    @Override
    public void setStateCallback(PTZStateCallback callback) {
        mStateCallback = callback;
    }

    /**
     * Marks the cruise as stopped and notifies the state callback
     */
    protected final void onCruiseStop() {
        // The guard makes the callback fire once per cruise; further calls while not cruising do
        // nothing.
        if (mIsCruising) {
            mIsCruising = false;
            if (mStateCallback != null) {
                mStateCallback.onCruiseStop(mCamera.getChannel());
            }
        }
    }

    @Override
    public boolean isSupportSpeedControl() {
        return mCamera.getOptions().getPTZSpeed() != null;
    }

    @Override
    public void setupSpeed(int progress, int channel) {
        setSpeed(progress, channel, null);
    }

    @Override
    public int setSpeed(int progress, int channel, OptionSessionCallback callback) {
        // Without a callback the speed is stored before anything is sent. With one it is stored
        // only when the session listener reports type 0, so a failed set leaves the old value.
        if (callback == null) {
            mSpeed = progress;
        }
        // Returns -1 without sending, though for callback-less calls mSpeed has already been
        // changed above.
        if (mCamera.getOptions() == null) {
            return -1;
        }
        // Whether the options were already fetched is passed on as the combine flag of the
        // session.
        boolean isGot = mCamera.getOptions().isGot();
        SetOptionSession session = mCamera.getOptions().newSetSession()
                .usePassword()
                .closeAfterFinish()
                .ptzCtrlSpeed(progress)
                .enableCombine(isGot)
                .addListener((device, type, reqId, sessionId) -> {
                    if (callback != null) {
                        callback.onSessionListener(device, type, reqId, sessionId);
                    }
                    if (callback != null && type == 0) {
                        mSpeed = progress;
                    }
                });
        // A negative channel commits without per-channel setting; the commit result is returned as
        // is.
        return channel >= 0 ? session.enableChannelSetting(channel).commit() : session.commit();
    }

    @Override
    public int getSpeed() {
        // The fallback of 6 is not cached, so each later call queries the options again until they
        // report a speed.
        if (mSpeed == -1) {
            Integer speedTemp = mCamera.getOptions().getPTZSpeed();
            if (speedTemp == null) {
                return 6;
            } else {
                mSpeed = speedTemp;
                return mSpeed;
            }
        } else {
            return mSpeed;
        }
    }

    @Override
    public boolean isPresetLoaded() {
        return mIsPresetLoaded;
    }

    @Override
    public PTZPreset getPreset(int position) {
        if (mPresets != null) {
            // SparseArray.get yields null for a position with no preset.
            return mPresets.get(position);
        }
        return null;
    }

    @Override
    public List<PTZPreset> getPresets() {
        // Returns null rather than an empty list when nothing was loaded. Otherwise the order
        // follows SparseArray's ascending keys, e.g. positions 5, 0, 3 come back as 0, 3, 5.
        List<PTZPreset> datas = null;
        if (mPresets != null) {
            datas = new ArrayList<>();
            for (int i = 0; i < mPresets.size(); i++) {
                datas.add(mPresets.valueAt(i));
            }
        }

        return datas;
    }

    /**
     * Every object must carry all four fields; a missing one throws JSONException and keeps the
     * entries parsed before it. An empty array leaves mPresets null, and a repeated position
     * replaces the earlier entry.
     */
    private void parseData2Preset(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        if (jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);
            BasePTZPreset preset = new BasePTZPreset(this);
            preset.mPosition = o.getInt("presetPosition");
            preset.mValue = o.getInt("presetValue");
            preset.mName = o.getString("presetName");
            preset.mMagnification = o.getDouble("presetMagnification");
            if (mPresets == null) {
                mPresets = new SparseArray<>();
            }
            mPresets.put(preset.mPosition, preset);
        }
    }

    @Override
    public void loadPresets(PTZPresetCallback callback) {
        if (mIsPresetLoaded) {
            // Already loaded: the callback is answered at once from memory, with no bus request.
            callback.onPresetAvailable(mPresets != null);
        } else {
            // This bus key uses the parent device UID, while the saved cache entries and the add
            // request use getPTZKey, which is built from the camera connect key; both end in "_"
            // plus the channel.
            String connectKey = mCamera.getParentDevice().getProperty().getUID() + "_" + mCamera.getChannel();
            // 26: load the saved preset list
            DataBus.requestForResult(26, new BusCallback() {
                @Override
                public void onDataAvailable(int action, String result, IOException ex) {
                    // Set before parsing, so a malformed reply still counts as loaded; the
                    // JSONException is swallowed and the callback reports whatever was parsed.
                    mIsPresetLoaded = true;
                    try {
                        parseData2Preset(result);
                    } catch (JSONException err) {

                    }
                    callback.onPresetAvailable(mPresets != null);
                }
            }, connectKey);
        }
    }

    @Override
    public PTZPreset addPreset(String presetName) {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }

        if (mNewPresetPosition == -1) {
            throw new IllegalStateException("A new preset position has not been generated!");
        }

        BasePTZPreset newPreset = new BasePTZPreset(this);
        newPreset.mPosition = mNewPresetPosition;
        // The preset value is simply the position itself.
        newPreset.mValue = mNewPresetPosition;
        newPreset.mName = presetName;
        double presetMagnification = 0;
        // Magnification is read only when digital zoom is supported; otherwise 0 is sent on the
        // bus and the preset's own magnification field is left unassigned.
        if (isSupportDigitalZoom()) {
            presetMagnification = mCamera.getPTZ().getZoomValue();
            newPreset.mMagnification = presetMagnification;
        }

        if (mPresets == null) {
            mPresets = new SparseArray<>();
        }

        // Stored locally before the bus request, and a position that already holds a preset is
        // overwritten.
        mPresets.put(mNewPresetPosition, newPreset);
        // 25: save the new preset
        DataBus.request(25, getPTZKey(), mNewPresetPosition, mNewPresetPosition, presetName, presetMagnification);
        // Calls addPreset(int) with the reserved position after the bus save request has been
        // sent.
        addPreset(mNewPresetPosition);
        // Cleared so a second addPreset without a new reservation throws.
        mNewPresetPosition = -1;

        return newPreset;
    }

    @Override
    public int genNextNotExistPosition() {
        if (!mIsPresetLoaded) {
            throw new IllegalStateException("Preset not load!");
        }

        // Picks the lowest free position: with presets at 0, 1 and 3 it reserves 2. If all of 0 to
        // 254 are taken, the field keeps its previous value, -1 or an older reservation, and that
        // is returned.
        if (mPresets != null) {
            for (int i = 0; i < MAX_PTZ_PRESET_NUMBER; i++) {
                if (mPresets.indexOfKey(i) < 0) {
                    mNewPresetPosition = i;
                    break;
                }
            }
        } else {
            // No presets at all, so the first position is 0.
            mNewPresetPosition = 0;
        }

        return mNewPresetPosition;
    }

    @Override
    public int setPresetPosition(int position) {
        // Not range-checked or checked for existence, so a later addPreset replaces any preset
        // already at this position.
        mNewPresetPosition = position;
        return position;
    }

    @Override
    public void updateCruiseStatus(String status) {

    }

    @Override
    public void reverseVertical(boolean isReverse) {
        // Only a real change rewrites the cache, which avoids serializing the whole list for no
        // change.
        if (mPtzReverseVertical != isReverse) {
            mPtzReverseVertical = isReverse;
            updatePtzReverse();
        }
    }

    @Override
    public void reverseHorizontal(boolean isReverse) {
        if (mPtzReverseHorizontal != isReverse) {
            mPtzReverseHorizontal = isReverse;
            updatePtzReverse();
        }
    }

    @Override
    public void ptzFocusZoomShow(boolean isFocusZoomShow) {
        if (mIsPtzFocusZoomShow != isFocusZoomShow) {
            mIsPtzFocusZoomShow = isFocusZoomShow;
            updateFocusZoomShow();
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
    public boolean isFocusZoomShow() {
        return mIsPtzFocusZoomShow;
    }

    @Override
    public void setZoomValue(float zoom, boolean isAllChannel) {
        // When digital zoom is unsupported or options are missing, the call does nothing and the
        // cached zoom stays as it was.
        if (mCamera != null && mCamera.getOptions() != null && isSupportDigitalZoom()) {
            SetOptionSession session = mCamera.getOptions().newSetSession()
                    .usePassword().closeAfterFinish().setMagnificationCurrent(zoom)
                    .skipMatchExistsGettingField().enableCombine(true);
            // enableChannelSetting with the current channel is applied only when isAllChannel is
            // true.
            if (isAllChannel) {
                session.enableChannelSetting(mCamera.getChannel());
            }
            session.commit();
            // The local value is updated right after commit, without waiting for the device to
            // confirm.
            mZoomValue = zoom;
        }
    }

    private boolean isSupportDigitalZoom() {
        boolean isSupportDigitalZoom = false;
        if (mCamera != null && mCamera.getOptions() != null) {
            Options options = mCamera.getOptions();
            Boolean isSupportDigitalZoomV2 = options.isSupportDigitalZoomV2(mCamera.getChannel());
            // A null answer for the per-channel V2 check counts as unsupported.
            isSupportDigitalZoomV2 = isSupportDigitalZoomV2 != null && isSupportDigitalZoomV2;
            isSupportDigitalZoom = options.isSupportDigitalZoom() || isSupportDigitalZoomV2;
        }
        return isSupportDigitalZoom;
    }

    @Override
    public float getZoomValue() {
        // 0 is returned when zoom is unsupported, which differs from the fallback of 1 used when
        // support exists but no value can be read.
        float zoom = 0;
        if (mCamera != null && mCamera.getOptions() != null && isSupportDigitalZoom()) {
            if (mZoomValue == null) {
                Double magnificationCurrent = null;
                try {
                    magnificationCurrent = mCamera.getOptions().getMagnificationCurrent(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing or failed read gives 1, and that value is cached so later calls do not
                // retry.
                mZoomValue = magnificationCurrent == null ? 1f : magnificationCurrent.floatValue();
            }
            zoom = mZoomValue;
        }
        return zoom;
    }

    @Override
    public void updateZoomValue(float zoom) {
        // Values of 1 or more are stored directly, e.g. 2.5. Smaller ones, e.g. 0.5, trigger a
        // fresh read from the options instead. Because Float.compare ranks NaN above 1, NaN is
        // stored as well.
        if (Float.compare(1, zoom) <= 0) {
            mZoomValue = zoom;
            return;
        }
        if (mCamera != null && mCamera.getOptions() != null && isSupportDigitalZoom()) {
            Double magnificationCurrent = null;
            try {
                magnificationCurrent = mCamera.getOptions().getMagnificationCurrent(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mZoomValue = magnificationCurrent == null ? 1f : magnificationCurrent.floatValue();
        }
    }

    @Override
    public String getPTZCruiseMode() {
        return "";
    }

    @Override
    public void setPTZCruiseMode(String mode) {

    }

    /**
     * 读取缓存中本设备的 PTZ 镜像与变焦显示设置
     */
    private void performPtzReverse() {
        // The cache is one JSON document listing the flags of every device channel.
        String ptzCache = HabitCache.getPTZCache();
        if (!TextUtils.isEmpty(ptzCache)) {
            String ptzKey = getPTZKey();
            //每次存取后都将所有设备的镜像设置完全存起来
            PTZReverseListInfo ptzReverseListInfo = JAGson.getInstance().fromJson(ptzCache, PTZReverseListInfo.class);
            List<PTZReverseListInfo.PTZReverseInfo> list = ptzReverseListInfo.getList();
            //true:镜像 false:正常
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i).getEseeid();
                // The first entry with a matching key wins. Without a match the three flags keep
                // their current values.
                if (ptzKey.equals(key)) {
                    PTZReverseListInfo.PTZReverseInfo info = list.get(i);
                    mPtzReverseVertical = info.isVertical();
                    mPtzReverseHorizontal = info.isHorizontal();
                    mIsPtzFocusZoomShow = info.isFocusZoom();
                    return;
                }
            }
        }
    }

    /**
     * 更新 PTZ 镜像设置参数
     */
    private void updatePtzReverse() {
        // Reads the whole cached list, finds or creates this channel's entry, and writes the whole
        // list back. A missing cache and a list of null each start a new list holding only this
        // entry.
        String ptzKey = getPTZKey();
        PTZReverseListInfo ptzReverseListInfo;
        String ptzCache = HabitCache.getPTZCache();
        PTZReverseListInfo.PTZReverseInfo reverseInfo = null;
        if (TextUtils.isEmpty(ptzCache)) {
            ptzReverseListInfo = new PTZReverseListInfo();
            reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
            reverseInfo.setEseeid(ptzKey);
            List<PTZReverseListInfo.PTZReverseInfo> result = new ArrayList<>();
            result.add(reverseInfo);
            ptzReverseListInfo.setList(result);
        } else {
            ptzReverseListInfo = JAGson.getInstance().fromJson(ptzCache, PTZReverseListInfo.class);
            if (ptzReverseListInfo.getList() != null) {
                for (PTZReverseListInfo.PTZReverseInfo info : ptzReverseListInfo.getList()) {
                    if (ptzKey.equals(info.getEseeid())) {
                        reverseInfo = info;
                        break;
                    }
                }
                if (reverseInfo == null) {
                    reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                    reverseInfo.setEseeid(ptzKey);
                    ptzReverseListInfo.getList().add(reverseInfo);
                }
            } else {
                reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                reverseInfo.setEseeid(ptzKey);
                List<PTZReverseListInfo.PTZReverseInfo> ptzReverseInfos = new ArrayList<>();
                ptzReverseInfos.add(reverseInfo);
                ptzReverseListInfo.setList(ptzReverseInfos);
            }
        }
        // Only the two mirror flags are written here; an existing entry keeps its focus-zoom flag,
        // and a new one keeps that field's default.
        reverseInfo.setHorizontal(mPtzReverseHorizontal);
        reverseInfo.setVertical(mPtzReverseVertical);
        HabitCache.setPTZCache(JAGson.getInstance().toJson(ptzReverseListInfo));
    }

    /**
     * 保存单个设备的变焦显示状态
     */
    private void updateFocusZoomShow() {
        // Same read-modify-write as updatePtzReverse, but it touches only the focus-zoom flag, so
        // the mirror flags of an existing entry survive.
        String ptzKey = getPTZKey();
        PTZReverseListInfo ptzReverseListInfo;
        String ptzCache = HabitCache.getPTZCache();
        PTZReverseListInfo.PTZReverseInfo reverseInfo = null;
        if (TextUtils.isEmpty(ptzCache)) {
            ptzReverseListInfo = new PTZReverseListInfo();
            reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
            reverseInfo.setEseeid(ptzKey);
            List<PTZReverseListInfo.PTZReverseInfo> result = new ArrayList<>();
            result.add(reverseInfo);
            ptzReverseListInfo.setList(result);
        } else {
            ptzReverseListInfo = JAGson.getInstance().fromJson(ptzCache, PTZReverseListInfo.class);
            if (ptzReverseListInfo.getList() != null) {
                for (PTZReverseListInfo.PTZReverseInfo info : ptzReverseListInfo.getList()) {
                    if (ptzKey.equals(info.getEseeid())) {
                        reverseInfo = info;
                        break;
                    }
                }
                if (reverseInfo == null) {
                    reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                    reverseInfo.setEseeid(ptzKey);
                    ptzReverseListInfo.getList().add(reverseInfo);
                }
            } else {
                reverseInfo = new PTZReverseListInfo.PTZReverseInfo();
                reverseInfo.setEseeid(ptzKey);
                List<PTZReverseListInfo.PTZReverseInfo> ptzReverseInfos = new ArrayList<>();
                ptzReverseInfos.add(reverseInfo);
                ptzReverseListInfo.setList(ptzReverseInfos);
            }
        }
        reverseInfo.setFocusZoom(mIsPtzFocusZoomShow);
        HabitCache.setPTZCache(JAGson.getInstance().toJson(ptzReverseListInfo));
    }

    private String getPTZKey() {
        // For example connect key "K" on channel 2 gives "K_2", the key of both the cache entries
        // and the preset save request.
        return mCamera.getConnectKey() + "_" + mCamera.getChannel();
    }
}
