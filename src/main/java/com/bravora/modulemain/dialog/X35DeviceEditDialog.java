/*
 * Rename dialog built on CommonTipDialog. bindDevInfo looks the device up in DeviceListManager by
 * the bundle's uid_key, and fillName puts its nickname into the field once both the device and the
 * view exist, whichever of the two calls comes second. Confirm runs saveName, which checks the
 * trimmed text and sends it with the device's other values through modifyDevice. On result 1 it
 * updates the local nickname, closes the dialog and opens the main activity with CLEAR_TOP. Clicks
 * never close the dialog by themselves.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * Renames a device of the list. The new name is saved on the server; the list is then reloaded.
 */
public class X35DeviceEditDialog extends CommonTipDialog {

    /**
     * Compared with the length of the trimmed name in chars; a name of 16 chars is refused with a
     * toast.
     */
    private static final int MAX_NAME_LENGTH = 15;

    private EditText mNameEt;
    private Activity mActivity;
    private DeviceWrapper mWrapper;

    public X35DeviceEditDialog(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(R.layout.main_dialog_x35_device_edit);
        mNameEt = findViewById(R.id.device_edit_name_et);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_adddevice_set_name);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        // Closing is left to saveName and cancel, so a failed check keeps the dialog open.
        setClickDismiss(false);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                saveName();
            }

            @Override
            public void cancel(View v) {
                X35DeviceEditDialog.this.dismiss();
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        fillName();
    }

    /**
     * The device to rename, by "uid_key" of bundle.
     */
    public void bindDevInfo(Activity activity, Bundle bundle) {
        mActivity = activity;
        // A null bundle or an unknown id leaves mWrapper null, and confirm then only closes the
        // dialog.
        mWrapper = bundle == null ? null : DeviceListManager.getDefault().findDevice(bundle.getString("uid_key"));
        fillName();
    }

    private void fillName() {
        if (mNameEt != null && mWrapper != null) {
            mNameEt.setText(mWrapper.getNickname());
            // Puts the cursor at the end of the name.
            mNameEt.setSelection(mNameEt.getText().length());
        }
    }

    private void saveName() {
        if (mWrapper == null) {
            dismiss();
            return;
        }
        // Trimmed first, so a name of only spaces counts as empty.
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            JAToast.show(getContext(), SrcStringManager.SRC_devicelist_name_cannot_be_empty);
            return;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            JAToast.show(getContext(), SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
            return;
        }
        // An unchanged name needs no request.
        if (name.equals(mWrapper.getNickname())) {
            dismiss();
            return;
        }
        DeviceInfo info = mWrapper.getInfo();
        // Kept in locals, so the callback updates the device being edited even if bindDevInfo
        // changes mWrapper in the meantime.
        DeviceWrapper wrapper = mWrapper;
        // Disabled so that a second tap cannot send a second request; it is enabled again when the
        // reply arrives, whether or not the save worked.
        mConfirmBtn.setEnabled(false);
        // Only the name is new; the type, channel count, serial and temporary flag are sent as the
        // device already has them.
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance().getAccessToken(),
                info.getDevice_id(), null, null, null, name, info.getDevicetype(), wrapper.getChannelCount(),
                info.getSerial_id(), wrapper.isTemporaryDev(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo baseInfo, IOException e) {
                        if (mActivity == null) {
                            return;
                        }
                        // The reply may come off the UI thread, so the view and toast work runs on
                        // the activity's UI thread.
                        mActivity.runOnUiThread(() -> {
                            mConfirmBtn.setEnabled(true);
                            // Only a result of exactly 1 counts as success; a null result or any
                            // other code shows the failure toast, and the IOException is not
                            // looked at.
                            if (result != null && result == 1) {
                                // Keeps the local DeviceInfo in step with the name saved on the
                                // server.
                                info.setNickname(name);
                                JAToast.show(getContext(), SrcStringManager.SRC_devSetting_edit_success);
                                dismiss();
                                // The list is reloaded with the new name.
                                RouterUtil.build("/ModuleMain/X35MainActivity")
                                        .withInt("from", 9)
                                        .withBoolean("result", true)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .navigation(mActivity);
                            } else {
                                JAToast.show(getContext(), SrcStringManager.SRC_devicesetting_setup_fail);
                            }
                        });
                    }
                });
    }
}
