/*
 * Backs a settings screen for the on-screen date and name overlays. It builds list rows from the
 * device option's values, lets bottom-sheet check dialogs, switches and a rename step edit them,
 * and writes the result back to the device. initData builds the rows at once, then asks the device
 * for the OSD text settings and rebuilds every row on the UI thread when that read succeeds.
 * Dialog picks update LiveData fields and row texts through onClickBottomItem, and each switch
 * inserts or removes its group of rows just below itself. onClickConfirm reads the tagged switch
 * rows and the LiveData fields, so the rows must have been built first.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;

import static com.bravora.modulesrc.SrcStringManager.*;

public class X35DevSettingOSDVM extends X35BaseSettingCommonListVM {

    /**
     * Action codes sent to the view through getAction(). ACTION_SAVE_DATA_RESULT carries a
     * Boolean, ACTION_MESSAGE_SHOW a message string and ACTION_UPDATE_HEAD_VIEW the dialog model
     * that changed.
     */
    public static final int ACTION_UPDATE_HEAD_VIEW = 0x1005;
    public static final int ACTION_INIT_HEAD_VIEW = 0x1006;
    public static final int ACTION_SAVE_DATA_RESULT = 0x1007;
    public static final int ACTION_DISMISS_RENAME_DIALOG = 0x1008;
    public static final int ACTION_MESSAGE_SHOW = 0x1009;

    /**
     * Corner codes held by the two position-type LiveData fields. Until getOsdPositionStr or a
     * dialog pick sets one, the fields hold -1.
     */
    public static final int OSD_POSITION_TYPE_LEFT_TOP = 0x1001;
    public static final int OSD_POSITION_TYPE_RIGHT_TOP = 0x1002;
    public static final int OSD_POSITION_TYPE_LEFT_BOTTOM = 0x1003;
    public static final int OSD_POSITION_TYPE_RIGHT_BOTTOM = 0x1004;

    /**
     * Detail rows shown under each switch. The same lists are handed to addItems and removeItems,
     * so removal takes out exactly the rows that were inserted.
     */
    private List<X35SettingItem> mOSDTitlePositionSettingItemInfo;
    private List<X35SettingItem> mOSDDatePositionSettingItemInfo;

    /**
     * 日期显示位置
     */
    public final MutableLiveData<Integer> mOSDDatePositionType = new MutableLiveData();
    /**
     * Localized corner label for the date overlay. When the area dialog is built it is compared
     * with each dialog label to pick the checked row.
     */
    public final MutableLiveData<String> mOSDDatePositionTypeStr = new MutableLiveData();

    /**
     * 日期格式
     */
    public final MutableLiveData<String> mOSDDateFormat = new MutableLiveData<>();
    /**
     * 时间格式
     */
    public final MutableLiveData<Integer> mOSDDateTimeFormat = new MutableLiveData();

    /**
     * onClickConfirm reads index 0 as X and index 1 as Y.
     */
    public List<Double> osdDatePositionList;
    /**
     * A null value means the device reports no support, and the whole group is left out. Any other
     * value is also the switch's initial checked state.
     */
    public Boolean isSupportDataOSD;
    public Boolean isSupportTitleOSD;

    public final MutableLiveData<Integer> mOSDTitlePositionType = new MutableLiveData();
    public final MutableLiveData<String> mOSDTitlePositionTypeStr = new MutableLiveData();

    /**
     * Title text bound to the rename dialog. doDeviceRename checks it and onClickConfirm sends it.
     */
    public final ObservableField<String> mOSDTitleName = new ObservableField<>();

    public List<Double> osdTitlePositionList;

    private DecimalFormat df;

    /**
     * Dialog models created once by the set...DialogData methods. onClickBottomItem tells them
     * apart by comparing its argument with these fields.
     */
    public X35BottomCheckDialogModel _DateFormatTypeData = null;
    public X35BottomCheckDialogModel _DateTimeFormatData = null;
    public X35BottomCheckDialogModel _DateAreaData = null;
    public X35BottomCheckDialogModel _NameAreaData = null;

    public X35DevSettingOSDVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);

        mOSDTitlePositionSettingItemInfo = new ArrayList<>();
        mOSDDatePositionSettingItemInfo = new ArrayList<>();
        osdDatePositionList = new ArrayList<>();
        osdTitlePositionList = new ArrayList<>();

        // US symbols keep '.' as the decimal separator, so Double.parseDouble can read the
        // formatted coordinate text back whatever the phone's locale is.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        // -1 marks the position as not yet known, until initSettingItem works it out from the
        // stored coordinates.
        mOSDDatePositionType.setValue(-1);
        mOSDTitlePositionType.setValue(-1);
        // Rows are built at once, before the device read below returns, so the screen is not empty
        // while it waits. The success path clears them and builds them again.
        initSettingItem();
        showLoading();
        mDeviceOption.newGetSession().usePassword()
                .appendOSDTextSetting()
                .addListener((device, errorType, errorCode, errorMessage) -> {
                    // Only a zero errorType counts as success. On failure the rows built above
                    // stay, and loading is dismissed in both cases.
                    if (errorType == 0) {
                        // The rebuild calls LiveData.setValue, which must run on the main thread,
                        // so it is posted there from the listener.
                        ThreadUtils.runOnUiThread(() -> {
                            removeAllItems();
                            initSettingItem();
                        });
                    }
                    dismissLoading();
                })
                .commit();

    }

    /**
     * For each supported overlay, adds a switch row and, when the switch is on, its detail rows;
     * then it publishes the list and asks the view to set up its header. The Boolean from
     * isSupport...OSDSet is both the support test and the switch state. A device returning FALSE
     * therefore gets an unchecked switch with its detail rows prepared but not shown.
     */
    private void initSettingItem(){
        isSupportDataOSD = mDeviceOption.isSupportDataOSDSet(false);
        isSupportTitleOSD = mDeviceOption.isSupportTitleOSDSet(false);

        if (isSupportDataOSD != null){
            boolean isEnable = mDeviceOption.isSupportDataOSDSet(false);
            addCheckboxItem(getString(SRC_deviceSetting_date_OSD)).withChecked(isEnable).withItemTag("osd_setting_item_date_switch");

            initOSDDateItems();
            if (isEnable){
                for (X35SettingItem item : mOSDDatePositionSettingItemInfo){
                    addItem(item);
                }
            }
        }
        if (isSupportTitleOSD  != null){
            boolean isEnable = mDeviceOption.isSupportTitleOSDSet(false);
            addCheckboxItem(getString(SRC_deviceSetting_name_OSD)).withChecked(isEnable).withItemTag("osd_setting_item_name_switch");

            // The title rows are built even when the switch is off, because
            // onOSDTitleSwitchChecked inserts this list without rebuilding it.
            initOSDTitleItems();
            if (isEnable){
                for (X35SettingItem item : mOSDTitlePositionSettingItemInfo){
                    addItem(item);
                }
            }
        }
        postItems();

        getAction().postValue((IViewAction) () -> ACTION_INIT_HEAD_VIEW);
    }

    /**
     * Makes the tapped row the only checked one in data, then stores the choice in the fields of
     * whichever dialog data belongs to. For the area dialogs, position is a row index: 0 left top,
     * 1 right top, 2 left bottom, 3 right bottom. Any other index leaves the stored type unchanged
     * but still updates the label.
     */
    public void onClickBottomItem(X35BottomCheckDialogModel data, int position) {
        for (X35BottomCheckDialogModel.Item item : data.listData){
            if (item.isChecked.get()){
                setItemCheck(item, false,false);
            }
        }
        X35BottomCheckDialogModel.Item checkItem = data.listData.get(position);
        setItemCheck(checkItem, true, false);
        if (data.equals(_DateFormatTypeData)) {
            mOSDDateFormat.setValue(String.valueOf(checkItem.titleName.get()));
            X35SettingItem item = getItemByTag("osd_setting_item_date_type");
            item.setRightText(String.valueOf(checkItem.titleName.get()));
        }else if(data.equals(_DateTimeFormatData)){
            // Rows are 12 then 24, so index 0 gives 12 and every other index gives 24. The row
            // text gets an "h" suffix, for example "24h".
            mOSDDateTimeFormat.setValue(position == 0 ? 12 : 24);
            X35SettingItem item = getItemByTag("osd_setting_item_date_time_format");
            item.setRightText(String.valueOf(checkItem.titleName.get()) + "h");
        }else if(data.equals(_DateAreaData)){
            mOSDDatePositionTypeStr.setValue(String.valueOf(checkItem.titleName.get()));
            X35SettingItem item = getItemByTag("osd_setting_item_date_area");
            item.setRightText(String.valueOf(checkItem.titleName.get()));
            switch (position){
                case 0:
                    mOSDDatePositionType.setValue(OSD_POSITION_TYPE_LEFT_TOP);
                    break;
                case 1:
                    mOSDDatePositionType.setValue(OSD_POSITION_TYPE_RIGHT_TOP);
                    break;
                case 2:
                    mOSDDatePositionType.setValue(OSD_POSITION_TYPE_LEFT_BOTTOM);
                    break;
                case 3:
                    mOSDDatePositionType.setValue(OSD_POSITION_TYPE_RIGHT_BOTTOM);
                    break;
            }
        }else if(data.equals(_NameAreaData)){
            mOSDTitlePositionTypeStr.setValue(String.valueOf(checkItem.titleName.get()));
            X35SettingItem item = getItemByTag("osd_setting_item_name_area");
            item.setRightText(String.valueOf(checkItem.titleName.get()));
            switch (position){
                case 0:
                    mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_LEFT_TOP);
                    break;
                case 1:
                    mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_RIGHT_TOP);
                    break;
                case 2:
                    mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_LEFT_BOTTOM);
                    break;
                case 3:
                    mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_RIGHT_BOTTOM);
                    break;
            }
        }

        getAction().postValue(new ViewAction(ACTION_UPDATE_HEAD_VIEW, data));
    }

    /**
     * Resets the three date rows and the date LiveData fields from the device option. Choices made
     * in the dialogs but not yet saved are therefore replaced.
     */
    private void initOSDDateItems() {
        mOSDDatePositionSettingItemInfo.clear();
        //日期格式
        String dateFormat = mDeviceOption.getOSDDateFormat(false);
        X35SettingItem item_one = new X35SettingItem(0, getString(SRC_deviceSetting_date_type), "", dateFormat);
        item_one.setItemTag("osd_setting_item_date_type");
        mOSDDatePositionSettingItemInfo.add(item_one);
        mOSDDateFormat.setValue(dateFormat);

        //时间格式
        Integer dateTimeFormat = mDeviceOption.getOSDTimeFormat(false);
        X35SettingItem item_two = new X35SettingItem(0, getString(SRC_deviceSetting_time_format), "", dateTimeFormat + "h");
        item_two.setItemTag("osd_setting_item_date_time_format");
        mOSDDatePositionSettingItemInfo.add(item_two);
        mOSDDateTimeFormat.setValue(dateTimeFormat);

        // "#.00" rounds each coordinate to two places before parsing. For example, 33.456 becomes
        // "33.46" and then 33.46, and 0.5 becomes ".50", which parses to 0.5.
        Double OSDDateX = Double.parseDouble(df.format(mDeviceOption.getOSDDateX(true)));
        Double OSDDateY = Double.parseDouble(df.format(mDeviceOption.getOSDDateY(true)));
        // Besides returning the label, this call also sets mOSDDatePositionType.
        String positionStr = getOsdPositionStr(OSDDateX, OSDDateY, true);
        X35SettingItem item_nine = new X35SettingItem(0, getString(SRC_deviceSetting_date_OSD_area), "", positionStr);
        item_nine.setItemTag("osd_setting_item_date_area");
        mOSDDatePositionSettingItemInfo.add(item_nine);
        mOSDDatePositionTypeStr.setValue(positionStr);
    }

    private void initOSDTitleItems() {
        mOSDTitlePositionSettingItemInfo.clear();
        String textStr = mDeviceOption.getOSDTextStr(false);
        X35SettingItem item_one = new X35SettingItem(0, getString(SRC_deviceSetting_channel_name), "", textStr);
        item_one.setItemTag("osd_setting_item_name_edit");
        mOSDTitlePositionSettingItemInfo.add(item_one);
        mOSDTitleName.set(textStr);

        Double OSDTitleX = Double.parseDouble(df.format(mDeviceOption.getOSDTextX(true)));
        Double OSDTitleY = Double.parseDouble(df.format(mDeviceOption.getOSDTextY(true)));
        String positionStr = getOsdPositionStr(OSDTitleX, OSDTitleY, false);
        X35SettingItem item_two = new X35SettingItem(0, getString(SRC_deviceSetting_name_OSD_area), "", positionStr);
        item_two.setItemTag("osd_setting_item_name_area");
        mOSDTitlePositionSettingItemInfo.add(item_two);
        mOSDTitlePositionTypeStr.setValue(positionStr);
    }

    /**
     * Builds the date format dialog only once; later calls keep the old model, and
     * onClickBottomItem keeps its checks in step. A row starts checked only when the current
     * format equals one of the six entries exactly. Any other device value leaves all six
     * unchecked.
     */
    public void setDateFormatTypeDialogData(){
        if (_DateFormatTypeData == null){
            _DateFormatTypeData = new X35BottomCheckDialogModel(getString(SRC_deviceSetting_date_type));
            _DateFormatTypeData.rightBtnGone.set(true);
            String lastDateFormat = mOSDDateFormat.getValue();
            List<X35BottomCheckDialogModel.Item> itemList = new ArrayList<>();
            String[] dateFormatList = new String[]{"YYYY/MM/DD", "MM/DD/YYYY", "DD/MM/YYYY",
                    "YYYY-MM-DD", "MM-DD-YYYY", "DD-MM-YYYY"};
            for (int i = 0; i < 6; i++){
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, dateFormatList[i].toString(), "");
                if (dateFormatList[i].equals(lastDateFormat)){
                    setItemCheck(item, true, false);
                }
                itemList.add(item);
            }
            _DateFormatTypeData.listData.addAll(itemList);
        }
    }

    /**
     * Row order 12 then 24 must match the index mapping in onClickBottomItem. A null current value
     * checks neither row.
     */
    public void setDateTimeFormatTypeDialogData(){
        if (_DateTimeFormatData == null){
            _DateTimeFormatData = new X35BottomCheckDialogModel(getString(SRC_deviceSetting_time_format));
            _DateTimeFormatData.rightBtnGone.set(true);
            Integer value = mOSDDateTimeFormat.getValue();
            List<X35BottomCheckDialogModel.Item> itemList = new ArrayList<>();
            int[] dateTimeFormatList = new int[]{12, 24};
            for (int i = 0; i < 2; i++){
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, dateTimeFormatList[i] + "", "");
                if (value != null && dateTimeFormatList[i] == value){
                    setItemCheck(item, true, false);
                }
                itemList.add(item);
            }
            _DateTimeFormatData.listData.addAll(itemList);
        }
    }

    /**
     * The corner labels are compared with the stored label, which getOsdPositionStr takes from the
     * same strings. The current corner therefore comes up checked.
     */
    public void setDateAreaTypeDialogData(){
        if (_DateAreaData == null){
            _DateAreaData = new X35BottomCheckDialogModel(getString(SRC_deviceSetting_name_OSD_area));
            _DateAreaData.rightBtnGone.set(true);
            String lastValue = mOSDDatePositionTypeStr.getValue();
            List<X35BottomCheckDialogModel.Item> itemList = new ArrayList<>();
            String[] areaList = new String[]{getString(SRC_deviceSetting_left_top), getString(SRC_deviceSetting_right_top), getString(SRC_deviceSetting_left_bottom),getString(SRC_deviceSetting_right_bottom)};
            for (int i = 0; i < 4; i++){
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, areaList[i], "");
                if (areaList[i].equals(lastValue)){
                    setItemCheck(item, true, false);
                }
                itemList.add(item);
            }
            _DateAreaData.listData.addAll(itemList);
        }
    }

    public void setNameAreaTypeDialogData(){
        if (_NameAreaData == null){
            _NameAreaData = new X35BottomCheckDialogModel(getString(SRC_deviceSetting_name_OSD_area));
            _NameAreaData.rightBtnGone.set(true);
            String lastValue = mOSDTitlePositionTypeStr.getValue();
            List<X35BottomCheckDialogModel.Item> itemList = new ArrayList<>();
            String[] areaList = new String[]{getString(SRC_deviceSetting_left_top), getString(SRC_deviceSetting_right_top), getString(SRC_deviceSetting_left_bottom),getString(SRC_deviceSetting_right_bottom)};
            for (int i = 0; i < 4; i++) {
                X35BottomCheckDialogModel.Item item = new X35BottomCheckDialogModel.Item(1, areaList[i], "");
                if (areaList[i].equals(lastValue)) {
                    setItemCheck(item, true, false);
                }
                itemList.add(item);
            }
            _NameAreaData.listData.addAll(itemList);
        }
    }

    /**
     * Turning the switch on rebuilds the date rows from the device option before inserting them
     * right below the switch, so unsaved date choices are dropped. Turning it off removes the rows
     * this list holds.
     */
    public void onOSDDateSwitchChecked(boolean isChecked){
        if (isChecked){
            initOSDDateItems();
            int dateSwitchPosition = getItemPosition(getItemByTag("osd_setting_item_date_switch"));
            addItems(dateSwitchPosition + 1, mOSDDatePositionSettingItemInfo);
        }else{
            removeItems(mOSDDatePositionSettingItemInfo);
        }
        postItems();
    }

    /**
     * Unlike the date switch, this reinserts the existing title rows without rebuilding them, so
     * an edited name survives turning the switch off and on.
     */
    public void onOSDTitleSwitchChecked(boolean isChecked){
        if (isChecked){
            int titleSwitchPosition = getItemPosition(getItemByTag("osd_setting_item_name_switch"));
            addItems(titleSwitchPosition + 1, mOSDTitlePositionSettingItemInfo);
        }else{
            removeItems(mOSDTitlePositionSettingItemInfo);
        }
        postItems();
    }

    /**
     * 获取默认区域
     */
    private String getOsdPositionStr(double x, double y, boolean isTime){
        // Picks a corner by comparing each coordinate with 50 (x grows rightward, y downward),
        // stores it in the date or title position type and returns its label. A value of exactly
        // 50 fails every strict test. So x=50, y=80 falls through to left top, as does x=30, y=20.
        if (x > 50 && y < 50) {
            if (isTime){
                mOSDDatePositionType.setValue(OSD_POSITION_TYPE_RIGHT_TOP);
            }else{
                mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_RIGHT_TOP);
            }
            return getString(SRC_deviceSetting_right_top);
        } else if (x < 50 && y > 50) {
            if (isTime){
                mOSDDatePositionType.setValue(OSD_POSITION_TYPE_LEFT_BOTTOM);
            }else{
                mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_LEFT_BOTTOM);
            }
            return getString(SRC_deviceSetting_left_bottom);
        } else if (x > 50 && y > 50) {
            if (isTime){
                mOSDDatePositionType.setValue(OSD_POSITION_TYPE_RIGHT_BOTTOM);
            }else{
                mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_RIGHT_BOTTOM);
            }
            return getString(SRC_deviceSetting_right_bottom);
        } else {
            if (isTime){
                mOSDDatePositionType.setValue(OSD_POSITION_TYPE_LEFT_TOP);
            }else{
                mOSDTitlePositionType.setValue(OSD_POSITION_TYPE_LEFT_TOP);
            }
            return getString(SRC_deviceSetting_left_top);
        }
    }

    //保存
    public void onClickConfirm() {

        // Settings are added to this session below only for the groups the device supports, and it
        // is committed once at the end.
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().closeAfterFinish();

        // Support is asked for again here, while the title block uses the value cached by
        // initSettingItem.
        if (mDeviceOption.isSupportDataOSDSet(false) != null) {
            if(getItemByTag("osd_setting_item_date_switch").isChecked()){
                session.setOSDDateSettingEnable(true);
                if (mOSDDateFormat.getValue() != null){
                    session.setOSDDateFormat(mOSDDateFormat.getValue());
                }
                if (mOSDDateTimeFormat.getValue() != null){
                    session.setOSDDateTimeFormat(mOSDDateTimeFormat.getValue());
                }
                // A non-empty list must hold at least two values, sent as X and then Y.
                if (osdDatePositionList != null && !osdDatePositionList.isEmpty()){
                    session.setOSDDateSettingTextX(osdDatePositionList.get(0));
                    session.setOSDDateSettingTextY(osdDatePositionList.get(1));
                }
            }else{
                session.setOSDDateSettingEnable(false);
            }
        }


        if (isSupportTitleOSD != null) {
            if(getItemByTag("osd_setting_item_name_switch").isChecked()){
                session.setOSDTitleSettingEnable(true);
                if (mOSDTitleName.get() != null){
                    session.setOSDSettingTextStr(mOSDTitleName.get());
                }
                if (osdTitlePositionList != null && !osdTitlePositionList.isEmpty()){
                    session.setOSDSettingTextX(osdTitlePositionList.get(0));
                    session.setOSDSettingTextY(osdTitlePositionList.get(1));
                }
            }else{
                session.setOSDTitleSettingEnable(false);
            }
        }

        showLoading();
        // postValue can be called from any thread, so the listener reports directly. The view gets
        // true only when errorType is 0.
        session.addListener((device, errorType, errorCode, errorMessage) -> {
                    if (errorType == 0){
                        getAction().postValue(new ViewAction(ACTION_SAVE_DATA_RESULT, true));
                    }else{
                        getAction().postValue(new ViewAction(ACTION_SAVE_DATA_RESULT, false));
                    }
                    dismissLoading();
                })
                .commit();

    }

    /**
     * Checked rows show their checkbox and the highlight colour. Unchecked rows get the normal
     * colour and show the checkbox only when isEnable is true; every caller here passes false.
     */
    private void setItemCheck(X35BottomCheckDialogModel.Item item, boolean isCheck,
                              boolean isEnable) {
        if (isCheck) {
            item.checkboxShow.set(true);
            item.isChecked.set(true);
            item.titleColor.set(0xFF4D94FF);
        } else {
            item.checkboxShow.set(isEnable);
            item.isChecked.set(false);
            item.titleColor.set(0xFF2A363E);
        }
    }

    public ObservableField<String> getOSDTitleName(){
        return mOSDTitleName;
    }

    /**
     * Only checks the edited name and copies it to the name row; nothing reaches the device until
     * onClickConfirm. A null, blank or emoji-containing name gets the empty-name message. A name
     * over LimitStringTool's limit of 25 gets the length message. In either case no dismiss action
     * is posted.
     */
    public void doDeviceRename() {
        String deviceName = mOSDTitleName.get();
        if (deviceName == null || TextUtils.isEmpty(deviceName.trim()) || NickHandleTool.isContainEmoji(deviceName)){
            getAction().postValue(new ViewAction(ACTION_MESSAGE_SHOW, getString(SRC_devicelist_name_cannot_be_empty)));
            return;
        }
        if (LimitStringTool.isMoreThanLimitCount(deviceName, 25)) {
            getAction().postValue(new ViewAction(ACTION_MESSAGE_SHOW, getString(SRC_devSetting_name_length_not_more_than_15)));
            return;
        }
        X35SettingItem item = getItemByTag("osd_setting_item_name_edit");
        item.setRightText(mOSDTitleName.get());

        getAction().postValue((IViewAction) () -> ACTION_DISMISS_RENAME_DIALOG);
    }
}
