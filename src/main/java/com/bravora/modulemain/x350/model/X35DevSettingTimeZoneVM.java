/*
 * Builds a single-choice list of time zones from the bundled timezones XML and saves the chosen
 * offset to the device. initData fills mTotalTimeZoneList once. That list is the source that
 * searchTimeZone filters into the displayed list, and that itemClick and checkModifyAndSave read.
 * Each row's tag holds the offset as an hhmm-style integer, and checkModifyAndSave compares it
 * with the device's current value before it opens a set session. The result of the save arrives
 * later through mSaveData.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import androidx.lifecycle.MutableLiveData;

import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 切换时区
 */
public class X35DevSettingTimeZoneVM extends X35BaseSettingCommonListVM {

    private final MutableLiveData<Boolean> mSaveData = new MutableLiveData<>();
    /**
     * Every time zone row built in initSettingItems, kept apart from the displayed list so that a
     * search can be cleared and the full list restored.
     */
    private final List<X35SettingItem> mTotalTimeZoneList = new ArrayList<>();

    public X35DevSettingTimeZoneVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        initSettingItems();
    }

    private void initSettingItems() {
        addSection(getString(SrcStringManager.SRC_setting_select_time));

        XmlResourceParser xml = getApplication().getResources().getXml(R.xml.timezones);
        try {
            // The pull parser is walked by hand: each pass checks the current event, and
            // xml.next() at the end of the loop advances it until END_DOCUMENT.
            while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG) {
                    if(xml.getName().equals("timezone")){
                        // The zone id is read from the first attribute, whatever its name. Any
                        // text from the last "-" onward is removed before the id is passed to
                        // TimeZone.
                        String tz = xml.getAttributeValue(0);
                        if(tz.contains("-")){
                            tz = tz.substring(0,tz.lastIndexOf("-"));
                        }
                        TimeZone timeZone = TimeZone.getTimeZone(tz);
                        // Integer division comes first, so precision is hundredths of an hour.
                        // Example: a raw offset of 19800000 ms becomes 550, then 5.5f.
                        float offsetHours = (timeZone.getRawOffset()/36000)*1.0f/100;
                        int offsetHoursInt = (int)offsetHours;
                        // Converts fractional hours to an hhmm-style integer. For 5.5 this gives
                        // 500 + 30 = 530; for -3.5 it gives -300 + (int)(-30) = -330.
                        int time = offsetHoursInt * 100 + (int)((offsetHours-offsetHoursInt)*60);
                        String srcKey = xml.getAttributeValue(0);
                        // The resource key is the raw attribute with both "/" and "-" turned into
                        // "_", so the original attribute is read again instead of the trimmed tz.
                        srcKey = srcKey.replaceAll("/","_");
                        if(srcKey.contains("-")){
                            srcKey = srcKey.replaceAll("-","_");
                        }
                        String offset = ResFormatUtil.getResString(getApplication(), srcKey);
                        String hour = handleTimeStr(time);
                        String str = offset+"  "+hour;
                        SpannableString spannableString = new SpannableString(str);
                        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null
                                , Typeface.NORMAL, DisplayUtil.sp2px(getApplication(), 14f)
                                , ColorStateList.valueOf(Color.parseColor("#7F2A363E")), null);
                        // The span covers only the offset suffix, which is drawn at 14sp in a
                        // translucent grey, while the zone name keeps the default style.
                        int start = str.indexOf(hour);
                        spannableString.setSpan(appearanceSpan, start, start+hour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        // The numeric offset is stored as the tag so that checkModifyAndSave can
                        // parse it back with Integer.parseInt.
                        mTotalTimeZoneList.add(addSimpleCheck(spannableString).withItemTag(String.valueOf(time)));
                    }
                }
                xml.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        postItems();
    }

    public MutableLiveData<Boolean> getSaveData() {
        return mSaveData;
    }

    public void itemClick(int position, X35SettingItem item) {
        // Type 0 is the "no regions" placeholder that searchTimeZone builds, so clicking it
        // changes nothing.
        if(item.getItemType() == 0) return;
        // Unchecks across the full list, not just the visible rows, so at most one zone stays
        // checked while a filter is active.
        for (X35SettingItem item1 : mTotalTimeZoneList) {
            item1.setChecked(false);
        }
        item.setChecked(true);

    }

    public void searchTimeZone(String s) {
        //删除所有列表数据
        if(getSettingItemsData().size()>0) {
            // Clears every displayed row, the section header included, before the filtered rows
            // are inserted at index 0.
            removeItems(0, getSettingItemsData().size());
        }
        List<X35SettingItem> dataList = new ArrayList<>();

        if("".equals(s)){//搜索框为空时显示全部数据
            dataList.addAll(mTotalTimeZoneList);
        }else{//筛选时区
            for (X35SettingItem item : mTotalTimeZoneList) {
                // Plain, case-sensitive substring match against the row title or its right text.
                if(item.getTitle().toString().contains(s) || item.getRightText().toString().contains(s)){
                    dataList.add(item);
                }
            }
            //查询不到时展示
            if(dataList.isEmpty()){
                X35SettingItem noSelectTimezoneItem = new X35SettingItem(0
                        , getString(SrcStringManager.SRC_devicesetting_searche_no_regions),"");
                noSelectTimezoneItem.setShowNext(false);
                dataList.add(noSelectTimezoneItem);
            }
        }
        addItems(0,dataList);
    }


    public boolean checkModifyAndSave(){
        //初始化未勾选，则不需要保存操作
        boolean modify = false;
        //修改时区操作
        Integer timezone = mDeviceOption.getTimezone(false);
        String timezoneStr = handleTimeStr(timezone);
        Integer firstCheckedTimeZone = null;
        for (X35SettingItem item : mTotalTimeZoneList) {
            if(item.isChecked()){
                firstCheckedTimeZone = Integer.parseInt(item.getItemTag());
                //根据勾选item和项仪器获取到的值对比，值不同才需要对设备进行保存操作
                if(!timezoneStr.equals(item.getRightText().toString()) && timezone.intValue() != firstCheckedTimeZone.intValue()){
                    modify = true;
                }
                break;
            }
        }
        if(modify) {//保存操作
            // The listener posts true to mSaveData only for result code 0. The boolean returned
            // here only says whether a request was sent.
            mDeviceOption.newSetSession().enableCombine(true).usePassword().closeAfterFinish()
                    .setTimezone(firstCheckedTimeZone)
                    .addListener((device, resultCode, id, paramInt) -> {
                        //更新ui
                        mSaveData.postValue(resultCode == 0);
                    }).commit();
        }

        return modify;
    }

    private String handleTimeStr(int time){
        // Zero needs its own branch because the substring split below would need at least three
        // characters.
        if(time == 0){
            return "GMT +0:00";
        }else {
            String origin = String.valueOf(time);
            // Puts a colon before the last two digits: 530 becomes "5:30" and -330 becomes
            // "-3:30". Negative values already carry their own sign.
            origin = origin.substring(0,origin.length()-2) +":"+origin.substring(origin.length()-2);
            return time > 0 ? "GMT +"+origin : "GMT "+origin;
        }
    }
}
