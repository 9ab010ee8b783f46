/*
 * Backs a device settings screen for night vision, doorbell and indoor-station ringtones and
 * volumes. It builds the list rows from the current device options and writes changes back through
 * device option set sessions. Ringtone labels and their raw sound resources are kept in parallel
 * lists whose index order must match, because one dialog position picks both the label and the
 * preview sound. Each write commits a session and shows a cancellable loading dialog only when
 * commit returns 0. Its listener then updates the row by its tag or reports failure, and dismisses
 * loading. One MediaPlayer is shared by both ringtone dialogs and released when the view model is
 * cleared.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import androidx.lifecycle.MutableLiveData;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularPictureSoundVm extends X35BaseSettingCommonListVM {


    /**
     * Indoor-station ringtone labels. Position i matches indoorRingVoiceList position i and the
     * device's 0-based indoor ring type i.
     */
    private List<String> indoorRingTypeStrList;
    private List<Integer> indoorRingVoiceList;
    /**
     * Operation id passed to showLoading for the Cancel button and matched again in
     * onLoadingOperation.
     */
    public final static int OPERATION_DIALOG_CANCEL = 1;

    /**
     * Preview player shared by both ringtone dialogs. It is replaced on each new selection and
     * released in onCleared.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Emits the indoor ringtone dialog model each time the dialog is opened. mIndoorRingTypeData
     * is built once on first use and reused after that.
     */
    private MutableLiveData<X35BottomCheckDialogModel> _IndoorRingTypeData = new MutableLiveData<>();
    private X35BottomCheckDialogModel mIndoorRingTypeData = null;

    /**
     * Doorbell ringtone labels, each the ringtone string plus 1, 2 or 3. Position i maps to device
     * ring type i + 1 and to doorbellRingVoiceList position i.
     */
    private List<String> doorbellRingTypeStrList;
    private List<Integer> doorbellRingVoiceList;

    private MutableLiveData<X35BottomCheckDialogModel> _DoorbellRingTypeData = new MutableLiveData<>();
    private X35BottomCheckDialogModel mDoorbellRingTypeData = null;

    public X35DevSettingBinocularPictureSoundVm(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The lists must be filled before the rows below are added, since
        // getDoorbellRingTypeStrList and getIndoorRingTypeStrList index into them.
        indoorRingTypeStrList = new ArrayList<>();
        indoorRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Someone_ring_doorbell));
        indoorRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Ding_dong));
        indoorRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Marimba));
        indoorRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Wind_traveler));
        indoorRingVoiceList = new ArrayList<>();
        indoorRingVoiceList.add(R.raw.some_one_door_bell_call);
        indoorRingVoiceList.add(R.raw.dingdong);
        indoorRingVoiceList.add(R.raw.malimba);
        indoorRingVoiceList.add(R.raw.winds_traveler);

        doorbellRingTypeStrList = new ArrayList<>();
        doorbellRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Ringtone) + "1");
        doorbellRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Ringtone) + "2");
        doorbellRingTypeStrList.add(getString(SrcStringManager.SRC_deviceSetting_Ringtone) + "3");

        doorbellRingVoiceList = new ArrayList<>();
        doorbellRingVoiceList.add(R.raw.doorbell1);
        doorbellRingVoiceList.add(R.raw.doorbell2);
        doorbellRingVoiceList.add(R.raw.doorbell3);

        // Each row tag is later passed to getItemByTag to update the row's right text. The strings
        // here and in the listeners must match exactly, including the upper-case indoor ringtone
        // tag.
        addSection(getString(SrcStringManager.SRC_deviceSetting_Night_vision));
        addCommonItem(getString(SrcStringManager.SRC_preview_Night_vision_mode), "", getNightModeStr()).withItemTag("item_picture_sound_night_mode");
        addSection(getString(SrcStringManager.SRC_deviceSetting_Doorbell_sound));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_ringtone), "", getDoorbellRingTypeStrList()).withItemTag("item_picture_sound_rings");
        Integer doorbellVolume = mDeviceOption.getDoorbellVolume(false);
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_volume), "", String.valueOf(doorbellVolume)).withItemTag("item_picture_sound_rings_sound");
        addSection(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_sound));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_ringtone), "", getIndoorRingTypeStrList()).withItemTag("ITEM_PICTURE_SOUND_INDOOR_RINGS");
        Integer indoorVolume = mDeviceOption.getIndoorVolume(false);
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_volume), "", String.valueOf(indoorVolume)).withItemTag("item_picture_sound_indoor_rings_sound");
        postItems();
    }

    /**
     * Maps the light control mode to a label: "auto" to automatic, "night" to always on and
     * "daylight" to off. Any other value gives an empty string, and because equals is called on
     * the constants, a null mode does too.
     */
    public String getNightModeStr() {
        String lightCtlMode = mDeviceOption.getLightCtlMode(true);
        String nightModeStr = "";
        if ("auto".equals(lightCtlMode)) {
            nightModeStr = getString(SrcStringManager.SRC_dpreview_automatic_night_vision);
        } else if ("night".equals(lightCtlMode)) {
            nightModeStr = getString(SrcStringManager.SRC_preview_Night_vision_always_on);
        } else if ("daylight".equals(lightCtlMode)) {
            nightModeStr = getString(SrcStringManager.SRC_preview_night_vision_off);
        }
        return nightModeStr;
    }

    /**
     * Writes the doorbell volume with a timeout of 10 * 1000 = 10000. The row text changes only
     * when the listener gets result code 0, so a failed write leaves the old value shown.
     */
    public void saveDoorbellVolume(int volume) {
        int result = mDevice.getOptions().newSetSession().usePassword().setDoorbellVolume(volume).enableCombine(true).setTimeout(10 * 1000).addListener((device, resultCode, extra1, extra2) -> {
            if (resultCode == 0) {
                getItemByTag("item_picture_sound_rings_sound").setRightText(String.valueOf(volume));
            } else {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
            dismissLoading();
        }).commit();
        // Loading is opened only for a commit result of 0; any other result opens no dialog here.
        if (result == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
        }
    }

    public int getVolume() {
        Integer doorbellVolume = mDeviceOption.getDoorbellVolume(true);
        // A missing doorbell volume reads as 0.
        return doorbellVolume == null ? 0 : doorbellVolume;
    }

    /**
     * Same flow as saveDoorbellVolume, but for the indoor-station volume and its row.
     */
    public void saveIndoorVolume(int volume) {
        int result = mDevice.getOptions().newSetSession().usePassword().setIndoorVolume(volume).enableCombine(true).setTimeout(10 * 1000).addListener((device, resultCode, extra1, extra2) -> {
            if (resultCode == 0) {
                getItemByTag("item_picture_sound_indoor_rings_sound").setRightText(String.valueOf(volume));
            } else {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
            dismissLoading();
        }).commit();
        if (result == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
        }
    }

    public int getIndoorVolume() {
        int volume = mDeviceOption.getIndoorVolume(true);
        return volume;
    }

    /**
     * Asks the device to play the indoor ring at the current indoor volume as a preview. The
     * session closes after it finishes, and the listener ignores resultCode and only dismisses
     * loading.
     */
    public void onItemClickAudition(){
        //音量试听
        int result = mDeviceOption.newSetSession().usePassword()
                .closeAfterFinish().setIndoorRingVolumeAudition(getIndoorVolume())
                .enableCombine(true).skipMatchExistsGettingField()
                .addListener((device, resultCode, extra1, extra2) -> {
                    dismissLoading();
                }).commit();
        // Uses the plain loading dialog, without the Cancel button that the save methods offer.
        if (result == 0) {
            showLoading();
        }
    }

    /**
     * Refreshes the night-vision row from the current light control mode.
     */
    public void updateNightModeRightText(){
        getItemByTag("item_picture_sound_night_mode").setRightText(getNightModeStr());
    }

    /**
     * A checked item shows its checkbox and the highlight title colour; an unchecked item hides it
     * and uses the normal colour. Callers clear the old item first so that at most one item looks
     * selected.
     */
    private void setItemCheck(X35BottomCheckDialogModel.Item item, boolean check) {
        if (check) {
            item.checkboxShow.set(true);
            item.isChecked.set(true);
            item.titleColor.set(0xFF4D94FF);
        } else {
            item.checkboxShow.set(false);
            item.isChecked.set(false);
            item.titleColor.set(0xFF2A363E);
        }
    }

    /**
     * 门铃铃声底部弹窗start
     */
    public void onClickDoorbellRingType() {
        setDoorbellRingTypeDialogData();
    }

    /**
     * Builds the dialog model only on first use. Every later call reuses it, re-applies the check
     * marks from the device's current ring type and posts it again.
     */
    private void setDoorbellRingTypeDialogData() {
        if (mDoorbellRingTypeData == null) {
            mDoorbellRingTypeData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_Doorbell_ringtone));
            mDoorbellRingTypeData.rightBtnGone.set(true);
            List<X35BottomCheckDialogModel.Item> list = new ArrayList<>();
            for (int i = 0; i < doorbellRingTypeStrList.size(); i++) {
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1,
                        doorbellRingTypeStrList.get(i), "", "" + (i + 1));
                item.nextIconShow.set(false);
                item.titleRightIcon.set(true);
                list.add(item);
            }
            mDoorbellRingTypeData.listData.addAll(list);
        }

        // When checkIndex is -1, the loop leaves every item unchecked.
        int checkIndex = getDoorbellRingTypeCheckIndex();
        for (int i = 0; i < mDoorbellRingTypeData.listData.size(); i++) {
            setItemCheck(mDoorbellRingTypeData.listData.get(i), i == checkIndex);
        }
        // postValue allows this to run off the main thread; observers receive the model later on
        // the main thread.
        _DoorbellRingTypeData.postValue(mDoorbellRingTypeData);
    }

    /**
     * Finds the selected position by comparing labels, so it depends on the labels being distinct.
     * Returns -1 when no label matches.
     */
    private int getDoorbellRingTypeCheckIndex() {
        for (int i = 0; i < doorbellRingTypeStrList.size(); i++) {
            if (doorbellRingTypeStrList.get(i).equals(getDoorbellRingTypeStrList())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the label for the device's doorbell ring type, which is 1-based. For example, type 2
     * maps to index 1, the ringtone string plus "2". A null type falls back to 1 and the first
     * label.
     */
    public String getDoorbellRingTypeStrList() {
        Integer doorbellRingType = mDeviceOption.getDoorbellRingType(true);
        if (doorbellRingType == null) {
            doorbellRingType = 1;
        }
        String itemString = doorbellRingTypeStrList.get(doorbellRingType - 1);
        return itemString;
    }

    /**
     * Updates the check marks at once, plays the matching preview sound, then sends the new ring
     * type, and swaps the marks back on failure. Tapping the already checked item does nothing,
     * because old and new are then the same object.
     */
    public void onDoorbellRingTypeDialogChecked(int position) {
        X35BottomCheckDialogModel.Item newCheckItem = mDoorbellRingTypeData.listData.get(position);
        X35BottomCheckDialogModel.Item oldCheckItem = mDoorbellRingTypeData.listData.get(getDoorbellRingTypeCheckIndex());
        if (oldCheckItem != newCheckItem) {
            if (oldCheckItem != null) {
                setItemCheck(oldCheckItem, false);
            }
            setItemCheck(newCheckItem, true);

            // An existing player is stopped and released only while it is playing, and is then
            // replaced by a new one.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            // position indexes doorbellRingVoiceList directly, which works because the dialog
            // items were built in the same order as that list.
            mMediaPlayer = MediaPlayer.create(getApplication(), doorbellRingVoiceList.get(position));
            mMediaPlayer.start();

            // The value sent comes from the item key rather than the position, so position 2 sends
            // 3.
            int result = mDevice.getOptions().newSetSession()
                    .usePassword().setDoorbellRingType(Integer.parseInt(newCheckItem.key.get()))
                    .enableCombine(true).setTimeout(10 * 1000)
                    .addListener((device, resultCode, extra1, extra2) -> {
                        if (resultCode == 0) {
                            // Re-reads the ring type from the device option rather than using the
                            // key, so the row shows what the option now holds.
                            getItemByTag("item_picture_sound_rings").setRightText(getDoorbellRingTypeStrList());
                        } else {
                            // Restores the captured old and new items so the dialog matches the
                            // unchanged device setting.
                            if (oldCheckItem != null) {
                                setItemCheck(oldCheckItem, true);
                            }
                            setItemCheck(newCheckItem, false);
                            showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                        }
                        dismissLoading();
                    }).commit();
            if (result == 0) {
                showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
            }
        }
    }

    /**
     * Observed by the view to show the doorbell ringtone dialog.
     */
    public MutableLiveData<X35BottomCheckDialogModel> getDoorbellRingTypeData() {
        return _DoorbellRingTypeData;
    }
    /**
     * 门铃铃声底部弹窗end
     */


    /**
     * 室内铃声底部弹窗start
     */
    public void onClickIndoorRingType() {
        setIndoorRingTypeDialogData();
    }

    /**
     * Same build-once flow as the doorbell dialog, but with 0-based keys.
     */
    private void setIndoorRingTypeDialogData() {
        if (mIndoorRingTypeData == null) {
            mIndoorRingTypeData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_Indoor_station_ringtone));
            mIndoorRingTypeData.rightBtnGone.set(true);
            List<X35BottomCheckDialogModel.Item> list = new ArrayList<>();
            for (int i = 0; i < indoorRingTypeStrList.size(); i++) {
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1,
                        indoorRingTypeStrList.get(i), "", "" + i);
                item.nextIconShow.set(false);
                item.titleRightIcon.set(true);
                list.add(item);
            }
            mIndoorRingTypeData.listData.addAll(list);
        }

        int checkIndex = getIndoorRingTypeCheckIndex();
        for (int i = 0; i < mIndoorRingTypeData.listData.size(); i++) {
            setItemCheck(mIndoorRingTypeData.listData.get(i), i == checkIndex);
        }
        _IndoorRingTypeData.postValue(mIndoorRingTypeData);
    }

    private int getIndoorRingTypeCheckIndex() {
        for (int i = 0; i < indoorRingTypeStrList.size(); i++) {
            if (indoorRingTypeStrList.get(i).equals(getIndoorRingTypeStrList())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The indoor ring type is used directly as a 0-based index, so type 3 gives the fourth label.
     * Unlike the doorbell version, there is no null fallback.
     */
    public String getIndoorRingTypeStrList() {
        int indoorRingType = mDeviceOption.getIndoorRingType(true);
        String itemString = indoorRingTypeStrList.get(indoorRingType);
        return itemString;
    }

    /**
     * Same flow as onDoorbellRingTypeDialogChecked, using the indoor lists, the 0-based key and
     * the indoor row tag.
     */
    public void onIndoorRingTypeDialogChecked(int position) {
        X35BottomCheckDialogModel.Item newCheckItem = mIndoorRingTypeData.listData.get(position);
        X35BottomCheckDialogModel.Item oldCheckItem = mIndoorRingTypeData.listData.get(getIndoorRingTypeCheckIndex());
        if (oldCheckItem != newCheckItem) {
            if (oldCheckItem != null) {
                setItemCheck(oldCheckItem, false);
            }
            setItemCheck(newCheckItem, true);

            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            mMediaPlayer = MediaPlayer.create(getApplication(), indoorRingVoiceList.get(position));
            mMediaPlayer.start();

            int result = mDevice.getOptions().newSetSession()
                    .usePassword().setIndoorRingType(Integer.parseInt(newCheckItem.key.get()))
                    .enableCombine(true).setTimeout(10 * 1000)
                    .addListener((device, resultCode, extra1, extra2) -> {
                        if (resultCode == 0) {
                            getItemByTag("ITEM_PICTURE_SOUND_INDOOR_RINGS").setRightText(getIndoorRingTypeStrList());
                        } else {
                            if (oldCheckItem != null) {
                                setItemCheck(oldCheckItem, true);
                            }
                            setItemCheck(newCheckItem, false);
                            showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                        }
                        dismissLoading();
                    }).commit();
            if (result == 0) {
                showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
            }
        }
    }

    public MutableLiveData<X35BottomCheckDialogModel> getIndoorRingTypeData() {
        return _IndoorRingTypeData;
    }
    /**
     * 室内铃声底部弹窗end
     */

    @Override
    protected void onLoadingOperation(int type) {
        super.onLoadingOperation(type);
        // Cancel only closes the loading dialog. Nothing here stops the pending session, so its
        // listener can still run later and update the row or show an error.
        switch (type) {
            case OPERATION_DIALOG_CANCEL:
                dismissLoading();
                break;
        }
    }

    @Override
    protected void onCleared() {
        // Stops and releases the shared preview player when the view model goes away. The field is
        // set to null so no later code touches the released player.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onCleared();
    }
}
