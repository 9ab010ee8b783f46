/*
 * Collects address, port, name, user, password and channel count in a list of editable rows,
 * checks them, and saves the device to the account through the device controller. It either adds a
 * new record or modifies the existing one. init builds the rows from the device named in the
 * intent, if there is one. The complete button or onActionDone runs onCompleteClicked, which
 * validates through handleDevice2Server into mSetupInfo and then calls saveIpDevice, with the
 * checked address and port kept in fields between the two steps. A channel picker dialog rewrites
 * the channel row and can add or remove a panorama row.
 */
package com.dalvafen.device.activity.server;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.adapter.DeviceChannelRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.NewTipDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.Arrays;

/**
 * 通过IP/域名添加设备
 * <p>
 * Form for adding a device reached by address (IP or domain and port), or for editing one
 * ("uid_key"). Its rows are DeviceAddItemInfo items in a DeviceAddItemRecyclerAdapter. Subclasses
 * fill the rows in initPriData() and send them in handleDevice2Server().
 */
public class AddIPDeviceActivity extends Add2ServerActivity implements DeviceAddItemRecyclerAdapter.OnItemListener {
    private static final String TAG = "AddIPDeviceActivity";

    private static final String ITEM_DEV_IP = "item_dev_ip";
    private static final String ITEM_DEV_PORT = "item_dev_port";
    /**
     * Choices offered by the channel dialog; all are numeric, so the parse after a pick cannot
     * fail.
     */
    private static final String[] CHANNELS = {"1", "4", "8", "9", "16", "25", "32", "36"};

    @BindView(R2.id.common_title_tv)
    protected TextView mTitleTv;
    @BindView(R2.id.dev_item_rv)
    protected RecyclerView mDevItemRv;
    @BindView(R2.id.tv_not_found)
    protected TextView mNotFoundTv;

    protected DeviceAddItemRecyclerAdapter mAdapter;
    protected DeviceAddItemInfo mPanoramaItem;
    protected NewTipDialog mNotFoundIdDialog;

    /**
     * 1: normal title, 2: title of the united add entrance.
     */
    protected int titleType = 1;

    /**
     * Defaults for a new device; initPriData overwrites them from the stored device in edit mode,
     * and a channel pick updates mOriginChannel.
     */
    protected String mOriginUser = "admin";
    protected String mOriginPassword = "";
    protected int mOriginChannel = 1;
    /**
     * Stays 0 for a new device because it is only set in edit mode, and it is sent as the device
     * type either way.
     */
    protected int mOriginDeviceType;
    protected String mOriginDeviceName;

    private Dialog mChannelDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_ip;
    }

    @Override
    protected void init() {
        super.init();
        mDevItemRv.setLayoutManager(new LinearLayoutManager(this));
        // Must run before setAdapter because it creates mAdapter.
        initPriData();
        mDevItemRv.setAdapter(mAdapter);
        // mEditMode is set inside initPriData, so this check has to come after it.
        if (mEditMode && mTitleTv != null) {
            mTitleTv.setText(SrcStringManager.SRC_edit);
        }
        initTask(DeviceSetupType.SERVER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so both
        // dialogs are dismissed here.
        if (mNotFoundIdDialog != null) {
            if (mNotFoundIdDialog.isShowing()) {
                mNotFoundIdDialog.dismiss();
            }
            mNotFoundIdDialog = null;
        }
        if (mChannelDialog != null && mChannelDialog.isShowing()) {
            mChannelDialog.dismiss();
        }
    }

    /**
     * Fills the form: the device named by "uid_key" is edited, otherwise a new one is added.
     */
    protected void initPriData() {
        mSetupInfo = new DeviceSetupInfo();
        String uid = getIntent().getStringExtra("uid_key");
        // An empty or missing extra skips the lookup, and an id not in the device list also leaves
        // info null, so in both cases the form opens empty for a new device.
        DeviceWrapper wrapper = TextUtils.isEmpty(uid) ? null : DeviceListManager.getDefault().findDevice(uid);
        DeviceInfo info = wrapper != null ? wrapper.getInfo() : null;
        String ip = "";
        String port = "";
        if (info != null) {
            mEditMode = true;
            mOriginUser = info.getDevice_user();
            mOriginPassword = info.getDevice_password();
            mOriginChannel = info.getChannel_count();
            mOriginDeviceType = info.getDevicetype();
            mOriginDeviceName = info.getNickname();
            ip = info.getIp();
            // A stored port of 0 or less shows as an empty field rather than "0".
            port = info.getPort() > 0 ? String.valueOf(info.getPort()) : "";
            mSetupInfo.setlDeviceId(info.getDevice_id());
            mSetupInfo.setDeviceNick(info.getNickname());
        }

        mAdapter = new DeviceAddItemRecyclerAdapter(this);
        mAdapter.setListener(this);
        mAdapter.addData(new DeviceAddItemInfo(ITEM_DEV_IP, SrcStringManager.SRC_deviceSetting_IP_address,
                ip, R.string.device_add_ip_hint, true));
        mAdapter.addData(new DeviceAddItemInfo(ITEM_DEV_PORT, R.string.device_add_port, port,
                R.string.device_add_port_hint, true));
        DeviceAddItemInfo nickInfo = new DeviceAddItemInfo("item_dev_name", SrcStringManager.SRC_addDevice_name,
                mEditMode ? mOriginDeviceName : "", SrcStringManager.SRC_addDevice_enter_name, true);
        // Matches the 25-character limit that checkParamAvailable enforces.
        nickInfo.setContentMaxLength(25);
        mAdapter.addData(nickInfo);
        mAdapter.addData(new DeviceAddItemInfo("item_dev_user", SrcStringManager.SRC_addDevice_user_name,
                mOriginUser, SrcStringManager.SRC_addDecice_user_input, true));
        DeviceAddItemInfo pwdInfo = new DeviceAddItemInfo("item_dev_psw", SrcStringManager.SRC_password,
                mOriginPassword, SrcStringManager.SRC_addDevice_enter_password, true, true,
                R.mipmap.device_icon_add_hide, R.mipmap.device_icon_add_show);
        // Marks the password row as the last input; onActionDone in this class submits the form.
        pwdInfo.setActionDone(true);
        mAdapter.addData(pwdInfo);
        // The channel row is not typed into; onImageClicked on this tag opens the channel dialog
        // instead.
        mAdapter.addData(new DeviceAddItemInfo("item_dev_channel", SrcStringManager.SRC_addDevice_choose_channel,
                String.valueOf(mOriginChannel), true, R.mipmap.icon_arrow_right));
    }

    /**
     * Steps the server part leaves open (the device steps of a setup by ID or by session) work on
     * the setup.
     */
    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        super.getTaskParam(tag, param);
        // Only fills in steps the base class left open, so a skipped, stopped or already
        // parameterised step is left alone.
        if (!param.skip && !param.bbreak && param.objects == null) {
            param.objects = new Object[]{mSetupInfo};
        }
    }

    protected void hideInputMethod() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /**
     * @return 0 when the nick can be saved, otherwise the error code of handleError (-14 not
     * allowed characters, -15 too long)
     */
    protected int checkParamAvailable() {
        String nick = mSetupInfo.getDeviceNick();
        // Empty and emoji names share code -14. A 26-character name passes this test and returns
        // -15 below, and length counts UTF-16 units, not visible characters.
        if (TextUtils.isEmpty(nick) || NickHandleTool.isContainEmoji(nick)) {
            return -14;
        }
        if (nick.length() > 25) {
            return -15;
        }
        return 0;
    }

    protected void handleInvalidParam(int result) {
        handleError(result, null);
    }

    /**
     * Takes the form into the setup info.
     *
     * @return false when the form cannot be sent
     */
    protected boolean handleDevice2Server() {
        String ip = mAdapter.getData(ITEM_DEV_IP).getContent();
        // A blank address stops here, before the port is read.
        if (TextUtils.isEmpty(ip)) {
            showCustomToast(getString(R.string.device_add_ip_empty));
            return false;
        }
        int port;
        try {
            // Blank or non-numeric text throws and becomes 0, which the range check rejects:
            // "8080" passes, while "70000" and "abc" both fail.
            port = Integer.parseInt(mAdapter.getData(ITEM_DEV_PORT).getContent());
        } catch (NumberFormatException e) {
            port = 0;
        }
        if (port <= 0 || port > 65535) {
            showCustomToast(SrcStringManager.SRC_addDevice_port_not_support);
            return false;
        }
        String nick = mAdapter.getData("item_dev_name").getContent();
        // An empty name falls back to the address, so on this path an empty nick never reaches
        // checkParamAvailable.
        mSetupInfo.setDeviceNick(TextUtils.isEmpty(nick) ? ip : nick);
        mSetupInfo.setDeviceUser(mAdapter.getData("item_dev_user").getContent());
        mSetupInfo.setDevicePassword(mAdapter.getData("item_dev_psw").getContent());
        int channel = mOriginChannel;
        try {
            // Unparsable text keeps mOriginChannel, so the count sent is the last picked or stored
            // one.
            channel = Integer.parseInt(mAdapter.getData("item_dev_channel").getContent());
        } catch (NumberFormatException e) {
        }
        mSetupInfo.setChannelCount(channel);
        // The type cannot be edited on this form and comes only from the stored device.
        mSetupInfo.setDeviceType(mOriginDeviceType);
        int result = checkParamAvailable();
        if (result != 0) {
            handleInvalidParam(result);
            return false;
        }
        // Set only after every check passes, so saveIpDevice never sees values that were only
        // partly checked.
        mIpAddress = ip;
        mIpPort = port;
        return true;
    }

    private String mIpAddress;
    private int mIpPort;

    /**
     * A device reached by address has no cloud id: it is written to the account directly.
     */
    private void saveIpDevice() {
        showLoading(false);
        // The result may arrive off the main thread, so handling is posted to the UI thread and
        // dropped once the activity is finishing.
        JAResultListener<Integer, DeviceInfo> listener = (code, info, e) -> runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // Only a code of exactly 1 counts as success; a null code or any other value takes the
            // error path.
            if (code != null && code == 1) {
                onTaskFinish();
            } else {
                dismissLoading();
                // When handleError(info) returns false, a generic add or save failure toast is
                // shown instead.
                if (!handleError(info)) {
                    showCustomToast(mEditMode ? SrcStringManager.SRC_setting_save_failed : SrcStringManager.SRC_addDevice_add_failure);
                }
            }
        });
        // Editing sends the stored device id and no port; adding sends an empty first string
        // argument together with the port.
        if (mEditMode) {
            mHttpTag = OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(),
                    mIpAddress, mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(),
                    mSetupInfo.getDeviceNick(), mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), null, false,
                    DeviceInfo.class, listener);
        } else {
            mHttpTag = OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken, "", mIpAddress,
                    mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), null, null, mIpPort, null, false,
                    null, DeviceInfo.class, listener);
        }
    }

    @Override
    public boolean onImageClicked(DeviceAddItemInfo itemInfo) {
        if ("item_dev_channel".equals(itemInfo.getTag())) {
            showChannelDialog(itemInfo);
            // Returns false after opening the channel dialog; every other row returns true.
            return false;
        }
        return true;
    }

    @Override
    public void onActionDone() {
        onCompleteClicked();
    }

    @OnClick(R2.id.complete_tv)
    public void onCompleteClicked() {
        // Ignores taps once mIsFinish is set, so a finishing flow is not sent again.
        if (mIsFinish) {
            return;
        }
        hideInputMethod();
        if (handleDevice2Server()) {
            saveIpDevice();
        }
    }

    @OnClick(R2.id.tv_not_found)
    public void onNotFoundClicked() {
        // Built once and reused; later taps only show it again if it is hidden.
        if (mNotFoundIdDialog == null) {
            mNotFoundIdDialog = new NewTipDialog(this);
            // The texts are set right after the first show() and are kept for later shows.
            mNotFoundIdDialog.show();
            mNotFoundIdDialog.mTitleTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
            mNotFoundIdDialog.mContentTv.setText(R.string.device_add_ip_help);
            mNotFoundIdDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNotFoundIdDialog.setClickListener(view -> mNotFoundIdDialog.dismiss());
        }
        if (!mNotFoundIdDialog.isShowing()) {
            mNotFoundIdDialog.show();
        }
    }

    protected void recordAddFailedMsg(String msg) {
        // Appends to the stored log collector when one is restored, otherwise to a new
        // AddDeviceLogV3.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLogV3();
        }
        collector.msg(msg);
    }

    private void showChannelDialog(DeviceAddItemInfo itemInfo) {
        DeviceChannelRecyclerAdapter channelAdapter = new DeviceChannelRecyclerAdapter(this);
        channelAdapter.setData(Arrays.asList(CHANNELS));
        // A value not in CHANNELS, such as "12", gives indexOf -1, which max turns into 0, so the
        // first choice "1" is selected.
        channelAdapter.setSelectIndex(Math.max(0, Arrays.asList(CHANNELS).indexOf(itemInfo.getContent())));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(channelAdapter);
        // A new dialog is made on each call and replaces the reference, so onDestroy dismisses
        // only the latest one.
        mChannelDialog = new Dialog(this);
        mChannelDialog.setContentView(list);
        channelAdapter.setOnChannelItemClickListener(channel -> {
            itemInfo.setContent(channel);
            mAdapter.notifyItem(itemInfo.getTag());
            // Picking "8" sets mOriginChannel to 8, which handleDevice2Server falls back on if the
            // row text cannot be parsed.
            mOriginChannel = Integer.parseInt(channel);
            // This class never assigns mPanoramaItem, so this block acts only when a subclass sets
            // it.
            if (mPanoramaItem != null) {
                // More than one channel unchecks and removes the panorama row, and a single
                // channel adds it back; the list is refreshed only when removeData or addData
                // returns something other than -1.
                if (mOriginChannel > 1) {
                    mPanoramaItem.setChecked(false);
                    if (mAdapter.removeData(mPanoramaItem) != -1) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (mAdapter.addData(mPanoramaItem) != -1) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            mChannelDialog.dismiss();
        });
        mChannelDialog.show();
    }
}
