package com.bravora.modulemain.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备列表首页
 *
 * @use 展示设备、设备分组列表，展示广告
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {



    private CommonTipDialog m4GRechargeTipDialog;                    //4G充值提示对话框


    private final List<ViewCommand> mViewCommands = new ArrayList<>();

    private final DeviceListHelper mListHelper = new DeviceListHelper();
    private final Handler mHandler = new Handler();

    private boolean mIsModifying;                                   //标记设备密码是否正在修改

    private enum IOTREQUESTTYPE {
        BIND, UNBIND, ISTBIND
    }

    private class SystemBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    JAConnectorV2.nativeResetTransfer();
                    mHandler.removeCallbacks(NetworkRunnable);
                    // Connectivity broadcasts often come in bursts. Removing the pending runnable
                    // before posting again means it runs once, 4000 ms after the last change.
                    mHandler.postDelayed(NetworkRunnable, 4000);
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    // When the screen turns off, the transfer is reset only while MainActivity is
                    // in front.
                    if (ApplicationHelper.getInstance().getCurrentActivity() instanceof MainActivity) {
                        JAConnectorV2.nativeResetTransfer();
                    }
                    break;
            }
        }

    }

    private void showInputNewDevPwd(final DeviceWrapper wrapper) {
        if (mInputNewPwdDialog == null) {
            mInputNewPwdDialog = new DevicePwdDialog(mContext);
            mInputNewPwdDialog.show();
            mInputNewPwdDialog.mPwdEt.setHint("");
        }

        // The listener is replaced on every call, so it always captures the wrapper passed this
        // time even though the dialog is reused.
        mInputNewPwdDialog.setOnClickBtnListener((type, pwd) -> {
            // Failing to hide the keyboard is ignored and never blocks the submit.
            try {
                IBinder iBinder = mInputNewPwdDialog.mPwdEt.getWindowToken();
                if (iBinder != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception ex) {
                //do nothing
            }

            // With no network the click returns silently and the dialog stays open. A null context
            // skips this check.
            if (mContext != null && !NetworkUtil.isNetworkConnected(mContext)) {
                return;
            }

            //创建DeviceWrapper，提交到设备管理中心并连接设备
            DeviceInfo srcDevice = wrapper.getInfo();
            if (srcDevice == null) {
                return;
            }

            //销毁原有连接
            wrapper.getDevice().disconnect();

            // Only the listed fields are copied. The password is replaced by the typed one, and
            // verify is rebuilt from the current time, the user and the new password.
            DeviceInfo device = new DeviceInfo();
            device.setThirdDeviceInfo(srcDevice.getThirdDeviceInfo());
            device.setEseeid(srcDevice.getEseeid());
            device.setPort(srcDevice.getPort());
            device.setCapabilities(srcDevice.getCapabilities());
            device.setTutkid(srcDevice.getTutkid());
            device.setSystem(srcDevice.getSystem());
            device.setDevice_user(srcDevice.getDevice_user());
            device.setDevice_password(pwd);
            device.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), srcDevice.getDevice_user(), pwd));
            device.setMonopoly(srcDevice.getMonopoly());
            device.setSerial_id(srcDevice.getSerial_id());
            device.setChannel_count(srcDevice.getChannel_count());

            final DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(device, true);
            tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
                /** 标记设备是否已连接 */
                private final AtomicBoolean mConnected = new AtomicBoolean(false);

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }

                @Override
                public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                    super.onConnectChanged(device, state, errCode);
                    boolean needUnregister = false;
                    // Once the fragment view is gone, the callback unregisters itself and shows
                    // nothing.
                    if (getView() == null) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                        return;
                    }

                    // States 10 and 11 are connect errors, 6 is the success path, and 2 and 17 are
                    // auth failures. Any other state leaves the callback registered so later
                    // states are still seen.
                    switch (state) {
                        case 10:
                            // UI work goes through mHandler. Each runnable checks the activity
                            // again because it may have finished before the runnable runs.
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    JAToast.show(mContext, SrcStringManager.SRC_play_error_tips_2);
                                }
                            });
                            needUnregister = true;
                            break;
                        case 11:
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    JAToast.show(mContext, SrcStringManager.SRC_connection_timeout);
                                }
                            });
                            needUnregister = true;
                            break;
                        case 6:
                            if (mConnected.getAndSet(true)) {
                                return;
                            }
                            // The server password is changed on the original wrapper, not on the
                            // temporary one. A result of 1 reopens MainActivity with CLEAR_TOP,
                            // and any other result shows the failure toast.
                            mListHelper.modifyServerPassword(wrapper, pwd, 1, command -> mHandler.post(() -> {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                dismissLoading();
                                if (command.result == 1) {
                                    RouterUtil.build("/ModuleMain/MainActivity")
                                            .withInt("from", 2)
                                            .withInt("action", 0)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation(getActivity());
                                } else {
                                    JAToast.show(mContext, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                }
                            }));
                            needUnregister = true;
                            break;
                        case 2:
                        case 17:
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    //弹出认证失败提示
                                    JAToast.show(mContext, SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                                }
                            });
                            needUnregister = true;
                            break;
                    }

                    if (needUnregister) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                    }
                }
            });
            showLoading();
            mIsModifying = true;
            // connect() runs last, after the callback is registered and loading is shown, so no
            // state change is missed.
            tempWrapper.getDevice().connect();
        });

        // On the first call the dialog was already shown when it was created, so this only reopens
        // a reused dialog.
        if (!mInputNewPwdDialog.isShowing()) {
            mInputNewPwdDialog.show();
        }
    }

    /**
     * 设备状态校验
     *
     * @return 状态正常返回True，状态异常返回False。
     */
    private boolean checkDevStateCorrect(final DeviceWrapper wrapper) {
        // For a wrong password, shared devices and devices with monopoly "1" only get a help
        // dialog. Only other devices get the new-password prompt. All three cases return false.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            //密码错误
            if (wrapper.isFromShare()) {
                showContentPromptDialog(SrcStringManager.SRC_help, SrcStringManager.SRC_adddevice_change_device_password_add,
                        SrcStringManager.SRC_newbie_guide_text_1, 0, null);
            } else if ("1".equals(wrapper.getInfo().getMonopoly())) {
                showContentPromptDialog(SrcStringManager.SRC_help, SrcStringManager.SRC_adddevice_delete_reset_add,
                        SrcStringManager.SRC_newbie_guide_text_1, 0, null);
            } else {
                showInputNewDevPwd(wrapper);
            }
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    /**
     * The dialog is built once. Later calls only reshow it, and its confirm still opens the intent
     * from the first call; the intent argument is then ignored.
     */
    private void showRechargeAlertDialog(Intent intent) {
        if (m4GRechargeTipDialog == null) {
            show4GRechargeTipsDialog(intent);
        } else if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }


    private void show4GRechargeTipsDialog(Intent intent) {

        m4GRechargeTipDialog = new CommonTipDialog(getActivity());

        m4GRechargeTipDialog.show();

        m4GRechargeTipDialog.showCancelBtn();

        m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);

        m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);

        m4GRechargeTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }

                IntentUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void cancel(View v) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }

            }

            @Override
            public void dismiss(boolean buttonDismiss) {
            }
        });
    }

    private void TuYaDeviceEdit(String uid) {
    }

    private CheckAlertDialog mCheckAlertDialog;
    private DevicePwdDialog mInputNewPwdDialog;
    private DeviceRecyclerAdapterV2 mListAdapter;
    private DeviceWrapper mOperationDevice;


    /**
     * This diff only matches ad rows. Any two ad items count as the same item, and no non-ad item
     * ever matches, so DiffUtil treats non-ad rows as removed and inserted.
     */
    private static class NativeAdDiffCallback extends DiffUtil.Callback {

        private List<ListItemInfo> mOldList;
        private List<ListItemInfo> mNewList;

        public NativeAdDiffCallback(List<ListItemInfo> oldList, List<ListItemInfo> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return mOldList == null ? 0 : mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList == null ? 0 : mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int i, int i1) {
            //新旧Item均为广告Item时判定为相同Item
            ListItemInfo oldItem = mOldList.get(i);
            ListItemInfo newItem = mNewList.get(i1);
            return oldItem instanceof NativeAdInfo && newItem instanceof NativeAdInfo;
        }

        @Override
        public boolean areContentsTheSame(int i, int i1) {
            //若广告Item对应的广告源相同，判定为一致
            boolean ret = false;
            ListItemInfo oldItem = mOldList.get(i);
            ListItemInfo newItem = mNewList.get(i1);
            if (oldItem instanceof NativeAdInfo && newItem instanceof NativeAdInfo) {
                IAD oldAD = ((NativeAdInfo) oldItem).getAd();
                IAD newAD = ((NativeAdInfo) newItem).getAd();
                // An ad item whose old ad is null is always reported as changed.
                if (oldAD != null) {
                    ret = oldAD.equals(newAD);
                }
            }
            return ret;
        }
    }


    public interface GuideListener {
        void showGuide();

        void showCloudGuide(View anchor);
    }


    private class DeviceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("DEVICE_OPTION_CHANGED")) {
                int type = intent.getIntExtra("OPTION_TYPE", 0);
                switch (type) {
                    // Types 2, 4 and 5 refresh only the row of mOperationDevice.
                    case 2:
                    case 4:
                    case 5:
                        mListAdapter.notifyItem(mOperationDevice);
                        break;
                    // Type 7 updates at once only when the fragment is visible and resumed.
                    // Otherwise it is queued for later.
                    case 7:
                        String uid = intent.getStringExtra("uid_key");
                        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
                        if (wrapper != null) {
                            if (getUserVisibleHint() && isResumed()) {
                                refreshDeviceOptions(wrapper);
                            } else {
                                //添加至队列，放在可见时更新
                                boolean needInsert = true; //队列中不存在相同类型操作时插入
                                // Only one command per type is kept. A later type 7 that arrives
                                // while one is queued is dropped, and the first wrapper stays.
                                if (!mViewCommands.isEmpty()) {
                                    for (ViewCommand command : mViewCommands) {
                                        if (command.type == type) {
                                            needInsert = false;
                                            break;
                                        }
                                    }
                                }
                                if (needInsert) {
                                    ViewCommand command = new ViewCommand();
                                    command.type = type;
                                    command.wrapper = wrapper;
                                    mViewCommands.add(command);
                                }
                            }
                        }
                        break;
                }
            } else if (action.equals("START_CHANGING_HOME")) {
                // Switching home side is allowed only when containSingleDevice() is true.
                // Otherwise a toast explains it.
                if (DeviceListManager.getDefault().containSingleDevice()) {
                    final int tmpHomeSide = HabitCache.getHomeSide();
                    AlertDialog.OnAlertDialogClickListener listener = new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onAlertDialogClick(View view) {
                            // A null view means the prompt is turned off and the action runs
                            // directly. Otherwise only the positive button switches.
                            if (view == null || view.getId() == CommonDialog.POSITIVE_ID) {
                                // A ticked checkbox stops the prompt from showing next time.
                                if (mCheckAlertDialog != null && mCheckAlertDialog.getChecked()) {
                                    HabitCache.setHomeSidePrompt(false);
                                }
                                // Side 1 becomes 2, and any other value becomes 1.
                                int newHomeSide = (tmpHomeSide == 1) ? 2 : 1;
                                HabitCache.setHomeSide(newHomeSide);
                                RouterUtil.build("/ModuleMain/ChangingHomeActivity")
                                        .withInt("key_home", newHomeSide)
                                        .navigation(mContext);
                            }
                        }
                    };
                    if (HabitCache.getHomeSidePrompt()) {
                        showCheckAlertDialog(tmpHomeSide == 1 ? SrcStringManager.SRC_devicelist_outhome_prompt : SrcStringManager.SRC_devicelist_inhome_prompt, listener);
                    } else {
                        listener.onAlertDialogClick(null);
                    }
                } else {
                    JAToast.show(mContext, SrcStringManager.SRC_devicelist_switch_Family_mode);
                }
            } else if (action.equals("LIST_THUMB_CHANGED")) {
                mListAdapter.notifyItem(mOperationDevice);
            } else if (action.equals("GROUP_THUMB_CHANGED")) {
                // A group thumbnail change can affect several rows, so the whole list is redrawn.
                mListAdapter.notifyDataSetChanged();
            } else if (action.equals("CLOUD_STATE_CHANGED")) {
                refreshList(true);
            } else if (action.equals("DEVICE_WIFI_CHANGED")) {
                refreshList(true);
            }
        }

    }
}
