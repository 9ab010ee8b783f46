package com.bravora.modulemain.mvpdisplay.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.CloudIntroduceDialog;
import com.bravora.modulemain.dialog.DeviceBelongDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FreeCloudStorageDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This is the device list screen. It renders presenter results, inserts hint and ad items into the
 * list, and owns the dialogs it shows, which are dismissed in onDestroyView().
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements
        X35DeviceListContact.IView {
    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();
    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private boolean odmYiShunXiangStyle;

    private ActivePanelBroadcastReceiver mActivePanelReceiver;
    private NetworkBroadcastReceiver mNetworkReceiver;

    @BindView(R2.id.main_tv_empty_data)
    TextView mEmptyDataTv;
    @BindView(R2.id.main_rv_dev_list)
    RecyclerView mListRv;
    @BindView(R2.id.main_no_device_view)
    NoDeviceEmptyView mNoDeviceView;
    @BindView(R2.id.main_ad_container_fl)
    FrameLayout mAdContainerFl;

    private X35DeviceListAdapter mListAdapter;
    private X35LoadingDialog mLoadingDialog;
    private AlertToast mImageToast;

    private Handler mHandler;

    private CommonTipDialog mBindCatDialog;//绑定隐患猫dialog
    private CommonTipDialog mLoginAlertDialog;//登录弹框
    private CommonTipDialog mFullConnectorDialog;//设备连接已满
    private CommonTipDialog mConnectWifiDialog;
    private PIRHintDialog mPairDialog;
    private CommonTipDialog mPromptDialog;//提示弹框
    private ShareModifyPwdDialog mModifyPwdDialog;//修改管理员密码
    private DevicePwdDialog mPwdDialog;
    private ShareDeviceDialog mShareDialog;
    private CommonTipDialog mCloudAlertDialog;
    private CommonCheckDialog mAlarmDisableDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private CommonCheckDialog mFWUpgradeDialog;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;
    private DevicePwdDialog mInputNewPwdDialog;
    private Map<String, CommonCheckDialog> mFourGTips;
    private Map<String, CommonCheckDialog> mOtherFourGTips;
    private X35IOTOnTrialInfoDialog iotOnTrialInfoDialog;
    private X35DeviceEditDialog mEditDialog; //编辑设备名字对话框
    private CommonTipDialog m4GRechargeTipDialog;
    private IAD mInterstitialAd;
    private DeviceBelongDialog mDeviceBelongDialog;
    private CommonTipDialog mForceDismantleDialog;
    private CloudIntroduceDialog mCloudIntroduceDialog;
    private FreeCloudStorageDialog mFreeCloudStorageDialog;

    private float mAlpha;


    @Override
    public void onDestroyView() {
        // The layout listener is removed from the same RecyclerView's observer it was added to.
        // The field is cleared so a second pass does nothing.
        if (mListRv != null && mLayoutListener != null) {
            mListRv.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
            mLayoutListener = null;
        }

        if (mNetworkReceiver != null && getContext() != null) {
            // This receiver was registered on the context, not on LocalBroadcastManager, so it is
            // unregistered there. The field is cleared because a second unregister throws
            // IllegalArgumentException.
            getContext().unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }

        super.onDestroyView();
        if (mImageToast != null) {
            mImageToast.cancel();
        }

        if (mBindCatDialog != null) {
            if (mBindCatDialog.isShowing()) {
                mBindCatDialog.dismiss();
            }
            mBindCatDialog = null;
        }

        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }

        if (mFullConnectorDialog != null) {
            if (mFullConnectorDialog.isShowing()) {
                mFullConnectorDialog.dismiss();
            }
            mFullConnectorDialog = null;
        }
        if (mConnectWifiDialog != null) {
            if (mConnectWifiDialog.isShowing()) {
                mConnectWifiDialog.dismiss();
            }
            mConnectWifiDialog = null;
        }

        if (mPairDialog != null) {
            if (mPairDialog.isShowing()) {
                mPairDialog.dismiss();
            }
            mPairDialog = null;
        }

        if (mPromptDialog != null) {
            if (mPromptDialog.isShowing()) {
                mPromptDialog.dismiss();
            }
            mPromptDialog = null;
        }

        if (mModifyPwdDialog != null) {
            if (mModifyPwdDialog.isShowing()) {
                mModifyPwdDialog.dismiss();
            }
            mModifyPwdDialog = null;
        }

        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog = null;
        }

        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }

        if (mAlarmDisableDialog != null) {
            if (mAlarmDisableDialog.isShowing()) {
                mAlarmDisableDialog.dismiss();
            }
            mAlarmDisableDialog = null;
        }

        if (mDeleteDialogV2 != null) {
            if (mDeleteDialogV2.isShowing()) {
                mDeleteDialogV2.dismiss();
            }
            mDeleteDialogV2 = null;
        }

        if (mCloudAlertDialog != null) {
            if (mCloudAlertDialog.isShowing()) {
                mCloudAlertDialog.dismiss();
            }
            mCloudAlertDialog = null;
        }

        if (mFWUpgradeDialog != null) {
            if (mFWUpgradeDialog.isShowing()) {
                mFWUpgradeDialog.dismiss();
            }
            mFWUpgradeDialog = null;
        }
        if (mFWUpgradePromptDialog != null) {
            if (mFWUpgradePromptDialog.isShowing()) {
                mFWUpgradePromptDialog.dismiss();
            }
            mFWUpgradePromptDialog = null;
        }

        if (mInputNewPwdDialog != null) {
            if (mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
            mInputNewPwdDialog = null;
        }

        if (mHandler != null) {
            // A null token drops every pending callback and message, so nothing posted earlier
            // runs after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mFourGTips != null) {
            mFourGTips.clear();
            mFourGTips = null;
        }

        if (mOtherFourGTips != null) {
            mOtherFourGTips.clear();
            mOtherFourGTips = null;
        }

        if (iotOnTrialInfoDialog != null) {
            if (iotOnTrialInfoDialog.isShowing()) {
                iotOnTrialInfoDialog.dismiss();
            }
            iotOnTrialInfoDialog = null;
        }

        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }

        if (mEditDialog != null) {
            if (mEditDialog.isShowing()) {
                mEditDialog.dismiss();
            }
            mEditDialog = null;
        }

        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }

        if (mInterstitialAd != null) {
            // The listener is cleared before destroy() so no ad callback reaches this fragment
            // during teardown.
            mInterstitialAd.setAdListener(null);
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        if (mDeviceBelongDialog != null && mDeviceBelongDialog.isShowing()) {
            mDeviceBelongDialog.dismiss();
        }
        if (mForceDismantleDialog != null && mForceDismantleDialog.isShowing()) {
            mForceDismantleDialog.dismiss();
        }
        if (mCloudIntroduceDialog != null && mCloudIntroduceDialog.isShowing()) {
            mCloudIntroduceDialog.dismiss();
        }
        if (mFreeCloudStorageDialog != null && mFreeCloudStorageDialog.isShowing()) {
            mFreeCloudStorageDialog.dismiss();
        }

        if (mActivePanelReceiver != null) {
            // The active panel receiver is a local broadcast receiver, so it must be unregistered
            // through LocalBroadcastManager rather than the context.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mActivePanelReceiver);
        }
    }

    //---------------------------------------以下是对IView的基类实现--------------------------------------//

    @Override
    public void showToast(int toastStrRes) {
        showToast(getSourceString(toastStrRes));
    }

    @Override
    public void showToast(String toastStr) {
        showToast(toastStr, false);
    }

    @Override
    public void showToast(int toastStrRes, boolean isLong) {
        showToast(getSourceString(toastStrRes), isLong);
    }

    @Override
    public void showToast(String toastStr, boolean isLong) {
        // -1 is the default albumPreId when none is given.
        showToast(toastStr, isLong, -1);
    }

    @Override
    public void showToast(String toastStr, boolean isLong, int albumPreId) {
        // No toast is shown without a context or for a null or empty message.
        if (getContext() == null || TextUtils.isEmpty(toastStr)) {
            return;
        }
        if (isLong) {
            // isLong maps to duration 1, and short maps to 0.
            JAToast.show(getContext(), toastStr, albumPreId, 1);
        } else {
            JAToast.show(getContext(), toastStr, albumPreId, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Every reload in this fragment passes the same argument, 15.
        mPresenter.requestListData(15);
        hideInputMethod();
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void handleRefreshListData(List<DeviceWrapper> deviceList, boolean autoRefresh) {
        //请求到广告信息
        if (!autoRefresh) {
            // A manual refresh requests customised adverts only for devices in the first three
            // positions that have belong info in HabitCache. The list passed on may be empty.
            List<DeviceWrapper> adisDeviceList = new ArrayList<>();
            for (DeviceWrapper deviceWrapper : deviceList) {
                int index = deviceList.indexOf(deviceWrapper);
                if (index < 3 && HabitCache.getDeviceBelongInfo(deviceWrapper.getUID()) != null) {
                    adisDeviceList.add(deviceWrapper);
                }
            }

            mPresenter.getAdvertCustomize(adisDeviceList, false);
        }
        boolean isAddOrRefresh = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            // The flag must be read before hideLoadingDialog(), while the dialog is still showing.
            // It is true only when the loading text equals the "Setting up" string. The list then
            // scrolls back to the top after the update.
            isAddOrRefresh = getSourceString(SrcStringManager.SRC_devicesetting_Setting_up).equals(mLoadingDialog.getShowingText());
            hideLoadingDialog();
        }
        // The refresh indicator is completed only for manual refreshes. Auto refreshes leave it
        // untouched.
        if (!autoRefresh && mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }
        // Without an adapter the list is not touched, but the unread count below is still updated.
        if (null != mListAdapter) {
            // A null list is treated as empty, so the no-device view is shown.
            if (deviceList == null) {
                deviceList = new ArrayList<>();
            }
            List newList = new ArrayList<>(deviceList);

            // With 8 or more devices, a viewType 14 hint item is put at position 0 and the devices
            // shift down by one. For example, 8 devices give 9 items, with the hint at 0.
            if (!newList.isEmpty() && newList.size() >= 8) {
                //添加提示item
                ListItemInfo hint = new ListItemInfo();
                hint.setViewType(14);
                newList.add(0, hint);
                setEmptyDeviceViewIsShow(false);
            } else if (newList.isEmpty()) {
                setEmptyDeviceViewIsShow(true);
            } else if (newList.size() >= 3) {
                if (!autoRefresh) {
                    mListAdapter.removeItemWithViewType(10, false, true);

                }
                setEmptyDeviceViewIsShow(false);

            } else {
                if (!autoRefresh) {
                    mPresenter.loadSelfAd();
                }
                setEmptyDeviceViewIsShow(false);
            }

            // This size already counts the hint item, so any list of 8 or more devices passes. The
            // bottom self ad is requested only on manual refreshes.
            if (odmYiShunXiangStyle && newList.size() >= 3) {
                if (!autoRefresh) {
                    mPresenter.loadBottomSelfAd();
                }
            }

            if (!autoRefresh && getActivity() != null) {
                // The native ad is appended after all devices. It is added only on a manual
                // refresh while the fragment is attached to an activity, and a null ad adds
                // nothing.
                IAD ad = mPresenter.loadNativeAd(getActivity());

                if (ad != null) {
                    NativeAdInfo adInfo = new NativeAdInfo();
                    adInfo.setAd(ad);
                    newList.add(adInfo);
                }
            }

            mPresenter.loadBottomFloatAd(mAdContainerFl);
            mListAdapter.updateListItems(newList, false);
            if (isAddOrRefresh) {
                mListRv.scrollToPosition(0);
            }
        }

        mPresenter.updateUnreadCountUi();
    }

    /**
     * Toggles only the no-device view. The search empty text is handled separately in
     * handleSearchListData().
     */
    private void setEmptyDeviceViewIsShow(boolean isShow) {
        if (isShow) {
            mNoDeviceView.setVisibility(View.VISIBLE);
        } else {
            mNoDeviceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleSearchListData(List<DeviceWrapper> deviceList, String keyword) {
        boolean isAddOrRefresh = false;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            isAddOrRefresh = getSourceString(SrcStringManager.SRC_devicesetting_Setting_up).equals(mLoadingDialog.getShowingText());
            hideLoadingDialog();
        }
        if (mRefreshCallback != null) {
            mRefreshCallback.refreshComplete();
        }

        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        List newList = new ArrayList<>(deviceList);

        //添加提示item
        ListItemInfo hint = new ListItemInfo();
        hint.setViewType(14);
        // Search results always get the hint item at position 0, whatever their size. They are
        // passed to the adapter with true, unlike the refresh path.
        newList.add(0, hint);


        deviceList.isEmpty();
        mListAdapter.updateListItems(newList, true);

        if (deviceList.isEmpty()) {
            String s = getString(SrcStringManager.SRC_search_no_relate_content);
            String searchReg = String.format(s, keyword);
            // The highlight covers the first occurrence of the keyword in the formatted message.
            // For example, "%s not found" with "cam" gives "cam not found", and the span covers 0
            // to 3.
            int start = searchReg.indexOf(keyword);
            int end = start + keyword.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(searchReg);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c1)),
                    start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmptyDataTv.setText(builder);
            mEmptyDataTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyDataTv.setText("");
            mEmptyDataTv.setVisibility(View.GONE);
            if (isAddOrRefresh) {
                mListRv.scrollToPosition(0);
            }
        }
    }

    @Override
    public void handleDevRemoveSuccess(int oldListSize) {
        // Items of viewType 14 are removed only when the list held fewer than 8 entries before the
        // removal.
        if (oldListSize < 8) {
            if (mListAdapter != null) {
                mListAdapter.removeItemWithViewType(14, false, false);
            }
        }
    }

    @Override
    public void handleDeviceAddSuccess(int promptRes, boolean craw) {
        if (promptRes > 0) {
            // craw selects an image toast over a plain text toast. A promptRes of 0 or less shows
            // nothing, but the list still reloads.
            if (craw) {
                showImageToast(R.mipmap.icon_add_succeed_white, promptRes);
            } else {
                JAToast2.makeText(getContext(), getSourceString(promptRes)).show();
            }
        }
        // Scrolling to the top and showing the indicator come before the reload, so the new device
        // is visible once the data arrives.
        mListRv.scrollToPosition(0);
        if (null != mRefreshCallback) {
            mRefreshCallback.showRefresh();
        }
        mPresenter.requestListData(15);
    }

    @Override
    public void handleDevDeleteResult(boolean isSuccess) {
        hideLoadingDialog();
        // Only a successful delete reloads the list. A failure shows a toast and leaves the list
        // as it is.
        if (isSuccess) {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_delete_success);
            if (null != mRefreshCallback) {
                mRefreshCallback.showRefresh();
            }
            mPresenter.requestListData(15);
        } else {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devSetting_delete_failure);
        }
    }

    @Override
    public void handleDevPwdModifyResult(boolean isSuccess) {
        hideLoadingDialog();
        if (isSuccess) {
            showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_devicelist_Password_set_successfully);
            // CLEAR_TOP removes any activities above an existing X35MainActivity instead of
            // stacking a new one.
            RouterUtil.build("/ModuleMain/X35MainActivity")
                    .withInt("from", 2)
                    .withInt("action", 0)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(getActivity());
        } else {
            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
        }
    }

    @Override
    public void handleModifyPwdToServerResult(boolean modifyResult, DeviceWrapper deviceWrapper, int playType) {
        hideLoadingDialog();
        if (modifyResult) {
            // handleDevPlay may return null, in which case playback does not start. The
            // new-password dialog is dismissed only on success and stays open after a failure.
            Bundle bundle = mPresenter.handleDevPlay(deviceWrapper, playType, false);
            if (bundle != null) {
                handlePlayDev(bundle, deviceWrapper);
            }
            if (mInputNewPwdDialog != null && mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
        } else {
            showToast(SrcStringManager.SRC_devicelist_Password_setting_failed);
        }
    }

    @Override
    public void handleShareDev(Bundle bundle) {
        RouterUtil.build("/ModuleMain/DeviceShareActivity")
                .with(bundle)
                .navigation();
    }

}
