/*
 * Picks which night-vision light control scheme a device channel uses, and holds the ordered mode
 * lists for each scheme, where every entry carries the device mode value, a localized label and an
 * icon. init fills five static lists shared by all instances and must run before any lookup; it
 * also registers, once, a locale-change receiver that rebuilds the lists. getLightMode reads the
 * device's Options capabilities, temporarily swapping in a per-channel settings cache, and returns
 * one of the MODE_ codes. getCurrentModeProperty and getNextModeValue use that code to choose a
 * list, then find a value in it or cycle to the next one.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.helper.DevChnSettingOptionsHelper;
import com.dalvafen.modulelist.R;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class X35LightHelper {

    /**
     * Mode strings compared against the IR-cut modes that Options reports, and stored as the value
     * of each mapping entry.
     */
    public static final String MODE_LIGHT_IR = "ir";
    public static final String MODE_LIGHT_DAY_LIGHT = "daylight";
    public static final String MODE_LIGHT_NIGHT = "night";
    public static final String MODE_LIGHT_AUTO = "auto";
    public static final String MODE_LIGHT_SMART = "smart";
    public static final String MODE_LIGHT_LIGHT = "light";
    public static final String MODE_LIGHT_SENSITIVITY = "sensitivity";

    /**
     * Created and registered at most once; the null check in init stops repeated init calls from
     * registering again.
     */
    private static BroadcastReceiver mReceiver;

    /**
     * Result codes of getLightMode; each code selects the mapping list that the lookup methods
     * use.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE_LIGHT = 1;//单灯控制
    public static final int MODE_OLD_GW_SINGLE_LIGHT = 2;//单灯控制
    public static final int MODE_NIGHT_LED = 3;// 红外灯+全彩
    public static final int MODE_DOUBLE_LIGHT = 4;// 红外灯+白光灯
    public static final int MODE_DOUBLE_LIGHT_WTW_BATTERY = 5;//wtw电池版

    private DeviceWrapper mWrapper;

    /**
     * Empty until init runs. Before that, lookups return null and the get(0) fallbacks in
     * getNextModeValue throw IndexOutOfBoundsException.
     */
    private static List<LightModeMapping> singleNightModeList = new ArrayList<>();
    private static List<LightModeMapping> oldGWSingleNightModeList = new ArrayList<>();
    private static List<LightModeMapping> nightLedModeList = new ArrayList<>();
    private static List<LightModeMapping> doubleNightModeList = new ArrayList<>();
    private static List<LightModeMapping> doubleNightWTWBatteryModeList = new ArrayList<>();

    public X35LightHelper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }


    public static class LightModeMapping {
        String value;
        String showValue;
        int showImgId;

        public LightModeMapping(String _value, String _showValue, int _imgId) {
            value = _value;
            showValue = _showValue;
            showImgId = _imgId;
        }

        public String getValue() {
            return value;
        }

        public String getShowValue() {
            return showValue;
        }

        public int getShowImgId() {
            return showImgId;
        }
    }

    /**
     * Each list is cleared before it is refilled, so calling init again after a locale change
     * replaces the entries instead of duplicating them. The order of entries sets the cycling
     * order in getNextModeValue.
     */
    public static void init(Context context) {
        String autoNightVision = context.getString(SrcStringManager.SRC_dpreview_automatic_night_vision);
        String alwaysOnNightVision = context.getString(SrcStringManager.SRC_preview_Night_vision_always_on);
        String nightVisionOff = context.getString(SrcStringManager.SRC_preview_night_vision_off);
        String smartNightVision = context.getString(SrcStringManager.SRC_preview_smart_night_vision);
        String fullColorNightVision = context.getString(SrcStringManager.SRC_deviceSetting_full_color_night_vision);
        String infraredNightVision = context.getString(SrcStringManager.SRC_deviceSetting_infrared_night_vision);
        String nightVisionOff_ = context.getString(SrcStringManager.SRC_preview_night_vision_off);
        String infraredAlwaysOn = context.getString(SrcStringManager.SRC_preview_infrared_always_on);

        singleNightModeList.clear();
        singleNightModeList.add(new LightModeMapping(MODE_LIGHT_AUTO, autoNightVision, R.mipmap.preview_btn_night_on));
        singleNightModeList.add(new LightModeMapping(MODE_LIGHT_NIGHT, alwaysOnNightVision, R.mipmap.preview_btn_night_on));
        singleNightModeList.add(new LightModeMapping(MODE_LIGHT_DAY_LIGHT, nightVisionOff, R.mipmap.preview_btn_night_off));

        oldGWSingleNightModeList.clear();
        oldGWSingleNightModeList.add(new LightModeMapping(MODE_LIGHT_IR, autoNightVision, R.mipmap.preview_btn_night_on));
        oldGWSingleNightModeList.add(new LightModeMapping(MODE_LIGHT_NIGHT, alwaysOnNightVision, R.mipmap.preview_btn_night_on));
        oldGWSingleNightModeList.add(new LightModeMapping(MODE_LIGHT_DAY_LIGHT, nightVisionOff, R.mipmap.preview_btn_night_off));

        nightLedModeList.clear();
        nightLedModeList.add(new LightModeMapping(MODE_LIGHT_IR, infraredNightVision, R.mipmap.preview_btn_night_on));
        nightLedModeList.add(new LightModeMapping(MODE_LIGHT_LIGHT, fullColorNightVision, R.mipmap.preview_btn_night_on));

        doubleNightModeList.clear();
        // The first three entries (smart, light, ir) are the only ones getNextModeValue cycles
        // through. The night and daylight entries still supply labels for getCurrentModeProperty.
        doubleNightModeList.add(new LightModeMapping(MODE_LIGHT_SMART, smartNightVision, R.mipmap.preview_btn_night_on));
        doubleNightModeList.add(new LightModeMapping(MODE_LIGHT_LIGHT, fullColorNightVision, R.mipmap.preview_btn_night_on));
        doubleNightModeList.add(new LightModeMapping(MODE_LIGHT_IR, infraredNightVision, R.mipmap.preview_btn_night_on));
        doubleNightModeList.add(new LightModeMapping(MODE_LIGHT_NIGHT, infraredAlwaysOn, R.mipmap.preview_btn_night_on));
        doubleNightModeList.add(new LightModeMapping(MODE_LIGHT_DAY_LIGHT, nightVisionOff_, R.mipmap.preview_btn_night_off));

        doubleNightWTWBatteryModeList.clear();
        doubleNightWTWBatteryModeList.add(new LightModeMapping(MODE_LIGHT_LIGHT, fullColorNightVision, R.mipmap.preview_btn_night_on));
        doubleNightWTWBatteryModeList.add(new LightModeMapping(MODE_LIGHT_IR, infraredNightVision, R.mipmap.preview_btn_night_on));
        doubleNightWTWBatteryModeList.add(new LightModeMapping(MODE_LIGHT_NIGHT, infraredAlwaysOn, R.mipmap.preview_btn_night_on));
        doubleNightWTWBatteryModeList.add(new LightModeMapping(MODE_LIGHT_DAY_LIGHT, nightVisionOff_, R.mipmap.preview_btn_night_off));

        // On a locale change, init reruns with the application context so the labels follow the
        // new language; because mReceiver is then non-null, no second receiver is registered.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                        init(context.getApplicationContext());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            context.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * The branches are tested in order and the first match wins, so moving a check changes which
     * scheme a device gets.
     */
    public int getLightMode(int currentChn) {
        // The ODM force flag overrides every device capability and always selects the double-light
        // scheme.
        if (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForceLightCtrl()) {
            return MODE_DOUBLE_LIGHT;
        }
        Options caps = mWrapper.getDevice().getOptions();
        JSONObject backupObj = null;
        Boolean supportChnIR;
        Integer chnLightCtrl;
        // Locking caps keeps any other code that synchronizes on this Options object out while the
        // channel cache is swapped in. The previous getting-option object is put back before the
        // lock is released.
        synchronized (caps) {
            JSONObject cache = DevChnSettingOptionsHelper.getInstance().getCache(mWrapper.getDevice().getConnectKey(), currentChn);
            if (cache != null) {
                backupObj = ((CommonOption) caps).getGettingOptionObj();
                ((CommonOption) caps).setGettingOptionObj(cache);
            }
            // Single-channel devices are queried with -1 instead of a channel index.
            supportChnIR = caps.isChannelSupportIrControlV2(mWrapper.getChannelCount() == 1 ? -1 : currentChn);//是否支持换通道控制ir
            chnLightCtrl = caps.getChannelLightControlV2(mWrapper.getChannelCount() == 1 ? -1 : currentChn);//获取当前通道的控灯方式
            if (backupObj != null) {
                ((CommonOption) caps).setGettingOptionObj(backupObj);
            }
        }
        // These reads run after the restore, so they see the device-level options, not the channel
        // cache.
        List<String> irCutModes = caps.getIRCutModes();
        String irCutMode = caps.getIRCutMode(false);
        boolean supportChannelV2 = caps.isSupportChannelV2();
        // Only an explicit false rules out light control; null means unknown and falls through to
        // the next checks.
        if (supportChnIR != null && !supportChnIR){
            return MODE_NONE;
        }else if (chnLightCtrl == null || chnLightCtrl == 2){
            return irCutMode != null ? MODE_SINGLE_LIGHT : MODE_NONE;
        }else if (irCutMode == null){
            return MODE_NONE;
        }else if (mWrapper.getChannelCount() != 1 && chnLightCtrl == 0 && !supportChannelV2){
            return MODE_NONE;
        }else if ((irCutModes == null || irCutModes.size() <= 0) && (chnLightCtrl == 1
                || irCutMode.equals(MODE_LIGHT_IR) || irCutMode.equals(MODE_LIGHT_SMART)
                || irCutMode.equals(MODE_LIGHT_LIGHT))){
            return MODE_DOUBLE_LIGHT;
        }else if (irCutModes == null || irCutModes.size() <= 0){
            return MODE_SINGLE_LIGHT;
        }else if(JAODMManager.mJAODMManager.getJaMe().isWTWStyle() && isWTWDeviceBatteryDev()){
            return MODE_DOUBLE_LIGHT_WTW_BATTERY;
        }else if (irCutModes.size() == 2
                && irCutModes.contains(MODE_LIGHT_IR)
                && irCutModes.contains(MODE_LIGHT_LIGHT)){
            return MODE_NIGHT_LED;
        }else if (irCutModes.size() > 3 && !irCutModes.contains(MODE_LIGHT_SMART)
                && mWrapper.getChannelCount() != 1 && !supportChannelV2){
            return MODE_NIGHT_LED;
        }else if (irCutModes.size() == 3
                && irCutModes.contains(MODE_LIGHT_IR)
                && irCutModes.contains(MODE_LIGHT_DAY_LIGHT)
                && irCutModes.contains(MODE_LIGHT_NIGHT)){
            return MODE_OLD_GW_SINGLE_LIGHT;
        }else if (irCutModes.contains(MODE_LIGHT_SMART) || MODE_LIGHT_IR.equals(irCutMode)
                || MODE_LIGHT_SMART.equals(irCutMode) || MODE_LIGHT_LIGHT.equals(irCutMode)){
            return MODE_DOUBLE_LIGHT;
        }else{
            return MODE_SINGLE_LIGHT;
        }
    }

    /**
     * True only for a battery device whose mode list contains all four of ir, light, night and
     * daylight.
     */
    private boolean isWTWDeviceBatteryDev(){
        List<String> irCutModes = mWrapper.getDevice().getOptions().getIRCutModes();
        return mWrapper.isBatteryDev() && irCutModes != null
                && !irCutModes.isEmpty() && irCutModes.contains(X35LightHelper.MODE_LIGHT_IR)
                && irCutModes.contains(X35LightHelper.MODE_LIGHT_LIGHT)
                && irCutModes.contains(X35LightHelper.MODE_LIGHT_NIGHT)
                && irCutModes.contains(X35LightHelper.MODE_LIGHT_DAY_LIGHT);
    }
    /**
     * Returns the entry whose value matches in the list for the channel's scheme, or null if there
     * is none. Each branch test calls getLightMode again, so caps is re-read and the cache swapped
     * on every call.
     */
    public LightModeMapping getCurrentModeProperty(int currentChn, String value){
        if (getLightMode(currentChn) == MODE_SINGLE_LIGHT) {
            for (int i = 0; i < singleNightModeList.size(); i++) {
                if (singleNightModeList.get(i).value.equals(value)) {
                    return singleNightModeList.get(i);
                }
            }
        } else if (getLightMode(currentChn) == MODE_OLD_GW_SINGLE_LIGHT) {
            for (int i = 0; i < oldGWSingleNightModeList.size(); i++) {
                if (oldGWSingleNightModeList.get(i).value.equals(value)) {
                    return oldGWSingleNightModeList.get(i);
                }
            }
        } else if (getLightMode(currentChn) == MODE_NIGHT_LED) {
            for (int i = 0; i < nightLedModeList.size(); i++) {
                if (nightLedModeList.get(i).value.equals(value)) {
                    return nightLedModeList.get(i);
                }
            }
        } else if (getLightMode(currentChn) == MODE_DOUBLE_LIGHT_WTW_BATTERY) {
            for (int i = 0; i < doubleNightWTWBatteryModeList.size(); i++) {
                if (doubleNightWTWBatteryModeList.get(i).value.equals(value)) {
                    return doubleNightWTWBatteryModeList.get(i);
                }
            }
        } else {
            for (int i = 0; i < doubleNightModeList.size(); i++) {
                if (doubleNightModeList.get(i).value.equals(value)) {
                    return doubleNightModeList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the value after mode in the scheme's list, wrapping to the start; an unknown mode
     * gives the first entry. For example, in the single-light list, "daylight" at index 2 gives
     * (2+1)%3 = 0, which is "auto".
     */
    public String getNextModeValue(int currentChn, final String mode) {
        if (getLightMode(currentChn) == MODE_SINGLE_LIGHT) {
            for (int i = 0; i < singleNightModeList.size(); i++) {
                if (singleNightModeList.get(i).value.equals(mode)) {
                    int next = (i + 1) % singleNightModeList.size();
                    return singleNightModeList.get(next).getValue();
                }
            }
            return singleNightModeList.get(0).getValue();
        } else if (getLightMode(currentChn) == MODE_OLD_GW_SINGLE_LIGHT) {
            for (int i = 0; i < oldGWSingleNightModeList.size(); i++) {
                if (oldGWSingleNightModeList.get(i).value.equals(mode)) {
                    int next = (i + 1) % oldGWSingleNightModeList.size();
                    return oldGWSingleNightModeList.get(next).getValue();
                }
            }
            return oldGWSingleNightModeList.get(0).getValue();
        } else if (getLightMode(currentChn) == MODE_NIGHT_LED) {
            for (int i = 0; i < nightLedModeList.size(); i++) {
                if (nightLedModeList.get(i).value.equals(mode)) {
                    int next = (i + 1) % nightLedModeList.size();
                    return nightLedModeList.get(next).getValue();
                }
            }
            return nightLedModeList.get(0).getValue();
        } else if (getLightMode(currentChn) == MODE_DOUBLE_LIGHT_WTW_BATTERY) {
            // Cycling covers only light and ir. For example, "ir" at index 1 gives (1+1)%2 = 0,
            // which is "light".
            List<LightModeMapping> nextModes = doubleNightWTWBatteryModeList.subList(0, 2);
            for (int i = 0; i < nextModes.size(); i++) {
                if (nextModes.get(i).value.equals(mode)) {
                    int next = (i + 1) % nextModes.size();
                    return nextModes.get(next).getValue();
                }
            }
            // When mode is neither light nor ir, this returns the first entry of nightLedModeList,
            // which is ir.
            return nightLedModeList.get(0).getValue();
        }
        else {
            // Cycles smart, then light, then ir, then back to smart; a current "night" or
            // "daylight" leads to smart.
            List<LightModeMapping> nextModes = doubleNightModeList.subList(0, 3);
            for (int i = 0; i < nextModes.size(); i++) {
                if (nextModes.get(i).value.equals(mode)) {
                    int next = (i + 1) % nextModes.size();
                    return nextModes.get(next).getValue();
                }
            }
            return nextModes.get(0).getValue();
        }
    }
}
