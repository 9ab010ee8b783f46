/*
 * Builds the time settings list for a two-lens device and turns taps on it into navigation or sync
 * requests for the view. initData fills the list once, using the device's cached timezone and
 * daylight-saving country to decide which rows appear. itemClick routes taps by row tag, so the
 * tags set in initSettingItems must match the switch cases and onTimeZoneChange. Time sync is
 * posted as an action code, while the device write runs in synchronizationLocalTimeToDev, whose
 * outcome comes back as a second action.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.X35DevSettingDayLightTimeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 双目设置-通用-时间设置-VM
 */
public class X35DevBinocularSettingTimeVM extends X35BaseSettingCommonListVM {

    /**
     * Action codes are posted through getAction(): the first asks the view to handle a sync tap,
     * and the second carries the sync result as a Boolean.
     */
    public static final int ACTION_TIME_SYNCHRONIZATION = 0x11;
    public static final int ACTION_TIME_SYNCHRONIZATION_RESULT = 0x12;

    /**
     * Each LiveData holds the Intent for a screen that the view is expected to open when it
     * observes a new value.
     */
    private final MutableLiveData<Intent> mDayLightTime = new MutableLiveData<>();
    private final MutableLiveData<Intent> mTimeZone = new MutableLiveData<>();

    public X35DevBinocularSettingTimeVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        initSettingItems();
    }

    private void initSettingItems() {
        addSection(getString(SrcStringManager.SRC_devicesetting_time_set));
        addCommonItem(getString(SrcStringManager.SRC_synchronous_time), getString(SrcStringManager.SRC_devicesetting_Sync_device_time_phone))
                .withItemTag("adv_setting_time_synchronization");
        // The timezone row is added only when the device reports a timezone, so onTimeZoneChange
        // can find no row by that tag if it was null here.
        Integer timezone = mDeviceOption.getTimezone(false);
        if(timezone!=null) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Time_zone_setting), null, handleTimeStr(timezone)).withItemTag("adv_setting_timezone_setting");
        }
        boolean isFNKStyle = JAODMManager.mJAODMManager.getJaMe().isFNKStyle();
        //非FNK风格且设备有夏令时国家时显示夏令时菜单
        if (!isFNKStyle && !TextUtils.isEmpty(mDeviceOption.getDaylightSavingCountry(false))) {
            addCommonItem(getString(SrcStringManager.SRC_devSetting_daylightTime), null).withItemTag("adv_setting_summer_time");
        }

        // Publishes the items built above, so it runs after every addSection and addCommonItem
        // call.
        postItems();
    }

    public void itemClick(X35SettingItem item) {
        // Rows without a tag, such as section headers or info rows, do nothing when tapped.
        if (item.getItemTag() == null) {
            return;
        }

        switch (item.getItemTag()) {
            //时间同步
            case "adv_setting_time_synchronization":
                // No device call is made here; the view receives ACTION_TIME_SYNCHRONIZATION and
                // decides how to proceed.
                getAction().postValue((IViewAction) () -> ACTION_TIME_SYNCHRONIZATION);
                break;

            //时区设置
            case "adv_setting_timezone_setting":
                // The device UID and current channel go in as extras so the timezone screen can
                // address the same device channel.
                mTimeZone.postValue(new Intent(getApplication(), X35DevSettingTimeZoneActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID()).putExtra("channel", mCurrentChannel));
                break;

            //夏令时
            case "adv_setting_summer_time":
                mDayLightTime.postValue(new Intent(getApplication(), X35DevSettingDayLightTimeActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID()).putExtra("channel", mCurrentChannel));
                break;

            default:
                break;
        }
    }

    public MutableLiveData<Intent> getDayLightTime() {
        return mDayLightTime;
    }

    public MutableLiveData<Intent> getTimeZone() {
        return mTimeZone;
    }

    /**
     * Reads the value as hours followed by two minute digits, e.g. -830 becomes "-8" and "30",
     * then "GMT -8:30"; 800 becomes "GMT +8:00".
     */
    private String handleTimeStr(int timeZone) {
        if (timeZone == 0) {
            return "GMT +0:00";
        }
        String timeZoneText = String.valueOf(timeZone);

        //处理格式  例如" -830 "处理为" -8:30 "
        String part1 = timeZoneText.substring(0, timeZoneText.length() - 2);
        String part2 = timeZoneText.substring(timeZoneText.length() - 2);
        timeZoneText = part1 + ":" + part2;

        //自动补充前缀
        String timeStr = "GMT ";
        // Negative values already carry their minus sign from String.valueOf, so only positive
        // ones need a "+" added.
        if (timeZone > 0) {
            timeStr +="+";
        }
        timeStr += timeZoneText;
        return timeStr;
    }

    public void onTimeZoneChange(ActivityResult data) {
        if (Activity.RESULT_OK == data.getResultCode()) {
            // Only when the timezone screen reports RESULT_OK is the value read again from
            // mDeviceOption and the row's right text refreshed; other results leave it unchanged.
            Integer timezone = mDeviceOption.getTimezone(false);
            getItemByTag("adv_setting_timezone_setting").setRightText(handleTimeStr(timezone));
        }
    }

    /**
     * 同步当前手机时间到设备
     */
    public void synchronizationLocalTimeToDev() {
        //获取到的是在格林威治，所以除以1000转化为秒
        int time = (int) (System.currentTimeMillis() / 1000);
        // The session is built step by step and sent by commit; the listener reports success only
        // for resultCode 0 and posts the Boolean result as ACTION_TIME_SYNCHRONIZATION_RESULT.
        mDeviceOption.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .synchronisedTime(time)
                .addListener((device, resultCode, extra1, extra2) -> {
                    ViewAction<Boolean> action = new ViewAction<>(ACTION_TIME_SYNCHRONIZATION_RESULT, resultCode == 0);
                    getAction().postValue(action);
                })
                .commit();
    }
}
