/*
 * A view-model for the doorbell night-vision screen. It builds a list of a header, a preview image
 * row and three selectable modes (auto, always on and off), then marks the mode the device reports
 * as its current one. A tap sends the chosen mode to the device through a set-option session. On
 * success it moves the checked mark, copies the chosen mode's picture and key onto the preview row
 * and republishes the list. `isModify` records that at least one change took effect.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevNightMode;
import com.bravora.modulemain.x350.model.X35BaseSettingVM;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDoorbellNightModeVm extends X35BaseSettingVM {

    public static final int ITEM_TYPE_TITLE_IMG = 0;
    public static final int ITEM_TYPE_TITLE_LEFT = 1;

    public static final int OPERATION_DIALOG_CANCEL = 1;                                            //操作对话框 取消按键

    /**
     * The same list instance is reposted after each change, so observers receive an `Event`
     * wrapping the current contents of `_mSettingItems`.
     */
    private MutableLiveData<Event<List<X35DevNightMode>>> _items = new MutableLiveData<>();
    private List<X35DevNightMode> _mSettingItems = new ArrayList<>();


    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The preview row at index 1. It has no mode of its own; it mirrors the image and key of
     * whichever option is checked.
     */
    private X35DevNightMode imgViewItem;
    private MutableLiveData<Event<Integer>> checkedPosition = new MutableLiveData<>();
    private boolean isModify;


    public X35DevSettingDoorbellNightModeVm(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);


        // The list is rebuilt from scratch, so calling `initData` twice does not duplicate rows.
        _mSettingItems.clear();
        _mSettingItems.add(new X35DevNightMode(3, getApplication().getString(SrcStringManager.SRC_deviceSetting_night_vision_settings), null));
        imgViewItem = new X35DevNightMode(5, R.mipmap.setting_pic_smart, "smart");
        _mSettingItems.add(imgViewItem);

        imgViewItem.setRecommendShow(true);
        X35DevNightMode e = new X35DevNightMode(6, getApplication().getString(SrcStringManager.SRC_dpreview_automatic_night_vision)
                , getApplication().getString(SrcStringManager.SRC_deviceSetting_automatic_night_vision_describe), R.mipmap.setting_pic_auto, "auto");
        e.setRecommendShow(true);
        _mSettingItems.add(e);

        _mSettingItems.add(new X35DevNightMode(6, getApplication().getString(SrcStringManager.SRC_preview_Night_vision_always_on),
                getApplication().getString(SrcStringManager.SRC_deviceSetting_Night_vision_always_on_describe), R.mipmap.setting_pic_infrared, "night"));
        _mSettingItems.add(new X35DevNightMode(6, getApplication().getString(SrcStringManager.SRC_preview_night_vision_off),
                getApplication().getString(SrcStringManager.SRC_deviceSetting_night_vision_off_describe), R.mipmap.setting_pic_off, "daylight", true));
        _items.postValue(new Event<>(_mSettingItems));

        // The index is found by comparing localized titles. The option titles and
        // `getNightModeStr` must use the same string resources, or nothing gets marked.
        int checkedItem = getNightModeCheckIndex();
        // An unrecognised or missing device mode gives -1. The preview keeps its "smart" image and
        // no position is posted.
        if (checkedItem != -1) {
            imgViewItem.setImgId(_mSettingItems.get(checkedItem).getImgId());
            imgViewItem.setKey(_mSettingItems.get(checkedItem).getKey());
            checkedPosition.postValue(new Event<>(checkedItem));
        }
    }


    /**
     * Returns the first row whose title equals the localized name of the device's current mode, or
     * -1 if none does.
     */
    private int getNightModeCheckIndex() {
        int index = -1;

        String nightModeStr = getNightModeStr();

        for (int i = 0; i < _mSettingItems.size(); i++) {
            if (TextUtils.equals(_mSettingItems.get(i).getTitle(), nightModeStr)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Maps the device's light-control key to the title string used by the matching row. For
     * example, "night" gives the always-on title. Any other key gives "".
     */
    public String getNightModeStr() {
        String nightModeKey = mDeviceOption.getLightCtlMode(true);
        if ("auto".equals(nightModeKey)) {
            return getString(SrcStringManager.SRC_dpreview_automatic_night_vision);
        } else if ("night".equals(nightModeKey)) {
            return getString(SrcStringManager.SRC_preview_Night_vision_always_on);
        } else if ("daylight".equals(nightModeKey)) {
            return getString(SrcStringManager.SRC_preview_night_vision_off);
        }
        return "";
    }

    public MutableLiveData<Event<List<X35DevNightMode>>> getItems() {
        return _items;
    }


    public MutableLiveData<Event<Integer>> getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * The key is read from the tapped row and sent as the requested light-control mode.
     */
    public void onItemClick(int position) {
        String mode = _mSettingItems.get(position).getKey();
        // Tapping the preview row sends nothing to the device.
        if (_mSettingItems.get(position).equals(imgViewItem)) {
            return;
        }

        final SetOptionSession session = mDevice.getOptions().newSetSession()
                .usePassword()
                .setLightCtlMode(mode)
                .enableCombine(true)
                .setTimeout(10000)
                .addListener((target, resultType, param2, param3) -> {

                    // A resultType of 0 counts as success. Any other value keeps the previous
                    // selection and only shows the failure message.
                    if (resultType == 0) {
                        checkedPosition.postValue(new Event<>(position));
                        isModify = true;
                        // The preview row and the list are updated in a runnable on the main
                        // looper rather than directly in this callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (position != -1) {
                                    imgViewItem.setImgId(_mSettingItems.get(position).getImgId());
                                    imgViewItem.setKey(_mSettingItems.get(position).getKey());
                                    _items.postValue(new Event<>(_mSettingItems));
                                }


                            }
                        });

                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    // Runs for both outcomes, so the loading dialog opened after a successful
                    // commit is always closed once the device answers.
                    dismissLoading();
                });

        session.enableChannelSetting(mCurrentChannel);
        // The dialog is shown only when `commit` returns 0. Otherwise no callback is expected and
        // nothing is shown.
        if (session.commit() == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
        }

    }


    public boolean isModify() {
        return isModify;
    }


    @Override
    protected void onLoadingOperation(int tag) {
        super.onLoadingOperation(tag);
        // Cancelling only closes the dialog. The session already committed is left as it is.
        if (tag == OPERATION_DIALOG_CANCEL) {
            dismissLoading();
        }
    }
}
