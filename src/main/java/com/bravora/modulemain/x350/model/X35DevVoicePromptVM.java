/*
 * Lists the device's voice prompt options as a single choice: one "off" row plus one row per
 * supported language. It writes the choice back to the device. initSettingItems records which row
 * starts checked, and itemClick moves the check by that index. checkModifyAndSave compares the
 * checked row's tag with the device's current prompt state and language, and sends a set session
 * only when they differ. The outcome is posted to mSaveData.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class X35DevVoicePromptVM extends X35BaseSettingCommonListVM {

    private final MutableLiveData<Boolean> mSaveData = new MutableLiveData<>();
    /**
     * Display index of the checked row, which itemClick uses to uncheck the previous choice. It
     * stays 0 if no row was checked at start.
     */
    private int mLastSelectIndex;

    public X35DevVoicePromptVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        initSettingItems();
    }

    private void initSettingItems() {
        addSection(getString(SrcStringManager.SRC_devicesetting_Device_voice_list));

        // The "off" row is checked exactly when prompts are disabled. Its tag is what
        // checkModifyAndSave uses to tell it apart from the language rows.
        Boolean enablePromptSound = mDeviceOption.isPromptEnabled(false);
        //关闭
        addCheckItem(getString(SrcStringManager.SRC_play_close))
              .withChecked(!enablePromptSound)
              .withItemTag("adv_setting_device_voice_prompt");
        String currentLanguage = mDeviceOption.getPromptLanguage(false);

        List<String> languages = mDeviceOption.getPromptLanguages();
        //支持了提示音语言的列表
        if(languages != null) {
            for (String language : languages) {
                // The "chinese" entry is skipped, so no row is ever built for it.
                if("chinese".equals(language)){
                    continue;
                }
                addCheckItem(SettingUtil.getLanguageValue(getApplication(), language))
                        .withChecked(enablePromptSound && language.equals(currentLanguage))
                        .withItemTag(language);
            }
        }
        else {
            // When the device reports no language list, a single English row is offered.
            addCheckItem(SettingUtil.getLanguageValue(getApplication(), "english"))
                    .withChecked(enablePromptSound && "english".equals(currentLanguage))
                    .withItemTag("english");
        }
        //首次初始化默认选中的项先记录
        for (int i = 0; i < getSettingItemsData().size(); i++) {
            if(getSettingItemsData().get(i).isChecked()){
                mLastSelectIndex = i;
                break;
            }
        }
        postItems();

    }

    public MutableLiveData<Boolean> getSaveData() {
        return mSaveData;
    }

    public void itemClick(int position, X35SettingItem item) {
        // Rows of type 1 are ignored and leave the current selection untouched.
        if(item.getItemType() == 1) return;
        X35SettingItem itemInfo;
        itemInfo = getItemByPosition(mLastSelectIndex);
        itemInfo.setChecked(false);
        item.setChecked(true);

        // The position argument becomes the next row to uncheck, so it must be the item's index in
        // the displayed list.
        mLastSelectIndex = position;
    }

    public boolean checkModifyAndSave(){
        //查找当前选中的item的item_tag
        String item_tag = null;
        for (X35SettingItem item : getSettingItemsData()) {
            if(item.isChecked()){
                item_tag = item.getItemTag();
                break;
            }
        }
        // Choosing "off" only sends a request if prompts are on. When they are already off, the
        // method returns false and posts nothing.
        if("adv_setting_device_voice_prompt".equals(item_tag)){
            if(mDeviceOption.isPromptEnabled(false)) {//需要保存状态为关闭，而原来的状态为打开
                mDeviceOption.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enablePromptSound(false)
                        .enableCombine(true)
                        .addListener((device, resultCode, id, paramInt) -> {
                            mSaveData.postValue(resultCode == 0);
                        }).commit();
                return true;
            }
        }else {
            boolean needSave = true;
            //保存状态为打开，原来的状态为打开，则需要判断语言是否相同
            if(mDeviceOption.isPromptEnabled(false) && (item_tag == null || mDeviceOption.getPromptLanguage(false).equals(item_tag))){
                needSave = false;
                mSaveData.postValue(true);
            }
            //相同时不需要保存(不相同 || 原来的状态为关闭)，提示音语言为必传字段
            if(needSave) {
                mDeviceOption.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enablePromptSound(true)
                        .setPromptSoundLanguage(item_tag)
                        .enableCombine(true)
                        .addListener((device, resultCode, id, paramInt) -> {
                            mSaveData.postValue(resultCode == 0);
                        }).commit();
                return true;
            }
        }
        return false;
    }
}
