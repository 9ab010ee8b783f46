package com.bravora.modulemain.mvpdisplay.fragment;

import static com.bravora.modulesrc.SrcStringManager.*;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.CloseAppleContractHelpActivity;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.X35ListMoreDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;

/**
 * Device-list fragment that answers the presenter's calls and drives the per-device "more" sheet
 * and its confirm dialogs.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {

    /**
     * 设备列表细节功能弹窗
     */
    private X35ListMoreDialog mListMoreDialog;

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    private CommonCheckDialog mAlarmDisableDialog;

    /**
     * Turning alarm push off first warns the user, unless they chose never to be reminded; turning
     * it on never shows the warning.
     */
    private void handleAlarmPush(DeviceWrapper wrapper, boolean enable) {
        if (!enable && !HabitCache.getNotRemindAlarm()) {
            showAlarmDisableDialog();
        }

        // Captured before the request so the callback can fall back to the inverse of what was
        // asked for.
        boolean checked = !enable;
        String uid = wrapper.getUID();
        // The callback is dropped if the sheet is gone or the wrapper's UID changed while the
        // request was pending.
        mPresenter.refreshDevPushStatus(wrapper, enable, (errorCode, errorMsg, value) -> {
            if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                return;
            }

            Boolean mapped = wrapper.isMapped();
            // With no mapped state reported, the switch shows the inverse of the requested state,
            // e.g. enable=true puts the switch off.
            if (mapped == null) {
                mapped = checked;
            }
            mListMoreDialog.updateSwitchItem(getString(SRC_devicelist_alarm_push), mapped);
        });

    }

    private void showAlarmDisableDialog() {
        if (getActivity() == null) {
            return;
        }

        // Built once and reused; the code after this block runs on every call, so a reused dialog
        // never keeps an old tick or listener.
        if (mAlarmDisableDialog == null) {
            mAlarmDisableDialog = new CommonCheckDialog(getActivity());
            mAlarmDisableDialog.show();
            mAlarmDisableDialog.setCanceledOnTouchOutside(false);
            mAlarmDisableDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mAlarmDisableDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mAlarmDisableDialog.mCheckTv.setText(getSourceString(SRC_do_not_tip_always));

            mAlarmDisableDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAlarmDisableDialog.mTitleTv.setText(SRC_hint);
            mAlarmDisableDialog.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            mAlarmDisableDialog.mContentTv.setGravity(Gravity.START);
            mAlarmDisableDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);

            mAlarmDisableDialog.setContentMargins(-1, 18, -1, 17);
            mAlarmDisableDialog.hideCancelBtn();
        }

        mAlarmDisableDialog.mContentTv.setText(SRC_devicelist_Turn_off_alarm_push_phone_notreceive);
        mAlarmDisableDialog.setChecked(false);
        mAlarmDisableDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View view) {

            }

            @Override
            public void confirm(View view) {
                // The "do not tip" flag is stored only when the box is ticked at confirm time;
                // cancel and dismiss store nothing.
                if (mAlarmDisableDialog.getChecked()) {
                    HabitCache.setNotRemindAlarm(true);
                }
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mAlarmDisableDialog.isShowing()) {
            mAlarmDisableDialog.show();
        }
    }

    private CommonTipDialog mForceDismantleDialog;

    private void handleTamperAlarm(DeviceWrapper wrapper, boolean enable) {
        // Turning the tamper alarm off needs confirmation, so no request is sent here for that
        // case.
        if (!enable) {
            showTamperAlarmDisableDialog(wrapper);
            return;
        }

        String uid = wrapper.getUID();
        mPresenter.refreshDevTamperAlarmStatus(wrapper, enable, (errMsg, status, errCode) -> {
            if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                return;
            }

            // Status 1 means the device reports the alarm on, so the switch shows on only when
            // that matches the request: enable=true with status 1 gives on, with status 0 gives
            // off.
            boolean checked = status == 1;
            mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), enable == checked);
        });
    }

    private void showTamperAlarmDisableDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }

        if (mForceDismantleDialog == null) {
            mForceDismantleDialog = new CommonTipDialog(getActivity());
            mForceDismantleDialog.show();
            mForceDismantleDialog.setCancelable(false);
            mForceDismantleDialog.setCanceledOnTouchOutside(false);

            mForceDismantleDialog.mTitleTv.setText(getString(SRC_deviceSetting_Burglar_alarm_notification));
            mForceDismantleDialog.mTitleTv.setVisibility(View.VISIBLE);
            mForceDismantleDialog.mCancelBtn.setText(getSourceString(SRC_cancel));
            mForceDismantleDialog.mConfirmBtn.setText(getSourceString(SRC_person_feedback_shut_down));

            mForceDismantleDialog.mContentTv.setText(SRC_deviceSetting_turn_off_Burglar_notification);
            mForceDismantleDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c29));
            mForceDismantleDialog.setTitleTopMargin(29.3f);
            mForceDismantleDialog.setContentMargins(-1, 12.6f, -1, 28.3f);
        }

        mForceDismantleDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View view) {
                // Declining to turn it off puts the switch back on.
                mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), true);
            }

            @Override
            public void confirm(View view) {
                String uid = wrapper.getUID();
                // The request is sent only after confirm; the same UID guard as the enable path
                // applies.
                mPresenter.refreshDevTamperAlarmStatus(wrapper, false, (errMsg, status, errCode) -> {
                    if (mListMoreDialog == null || !wrapper.getUID().equals(uid)) {
                        return;
                    }

                    boolean checked = status == 1;
                    mListMoreDialog.updateSwitchItem(getSourceString(SRC_message_demoli_alarm), !checked);
                });
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mForceDismantleDialog.isShowing()) {
            mForceDismantleDialog.show();
        }
    }

    private CommonTipDialog mCloudAlertDialog;

    private CommonTipDialog mAppleCloudContractTipsDialog;

    private void showAppleCloudContractTipsDialog(DeviceWrapper wrapper) {

        if (getActivity() == null) {
            return;
        }
        if (mAppleCloudContractTipsDialog == null) {
            mAppleCloudContractTipsDialog = new CommonTipDialog(getActivity());
            mAppleCloudContractTipsDialog.show();
            mAppleCloudContractTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mAppleCloudContractTipsDialog.mCancelBtn.setText(SRC_cancel);
            mAppleCloudContractTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c85));
            mAppleCloudContractTipsDialog.mConfirmBtn.setText(SRC_delete);
            mAppleCloudContractTipsDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mAppleCloudContractTipsDialog.mContentTv.setTextSize(15f);
        }
        String content = getSourceString(SRC_devicelist_iPhone_purchase_cloud_delete)+"\n\n"+getSourceString(SRC_devicelist_view_auto_renewal_cancel);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        String href = getSourceString(SRC_devicelist_view_auto_renewal_cancel_1);
        // The link phrase may be missing from the combined text in some languages; then the text
        // shows with no link.
        if (content.contains(href)) {
            ClickableSpan clickableSpan = new ClickableSpan(){
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(getActivity(), CloseAppleContractHelpActivity.class));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            };
            // Spans cover the first occurrence only, end exclusive: a phrase at index 40 with
            // length 10 spans 40 to 50.
            int index = content.indexOf(href);
            int len = index+href.length();
            stringBuilder.setSpan(clickableSpan,index,len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.src_c1));
            stringBuilder.setSpan(span,index,len,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        mAppleCloudContractTipsDialog.setContentMargins(20,30,20,30);
        mAppleCloudContractTipsDialog.mContentTv.setText(stringBuilder);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        mAppleCloudContractTipsDialog.mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        mAppleCloudContractTipsDialog.mContentTv.setGravity(Gravity.START);
        mAppleCloudContractTipsDialog.mContentTv.setLineSpacing(DisplayUtil.dip2px(getActivity(),5),1);
        mAppleCloudContractTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                handleDevDelete(wrapper);
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mAppleCloudContractTipsDialog.isShowing()) {
            mAppleCloudContractTipsDialog.show();
        }
    }


    private void handleDevDelete(DeviceWrapper wrapper) {
        // Shared devices, devices where isConnected(0) is false, and devices without reset support
        // get the plain confirm and are deleted with no reset; others get the dialog with the
        // reset option.
        if (wrapper.isFromShare() || !wrapper.getDevice().isConnected(0)
                || !wrapper.getDevice().getOptions().isSupportResetDefault()) {
            showDeleteConfirmDialog(wrapper, view -> {
                // The listener gets both confirm and cancel, so only the confirm button's id goes
                // on to delete.
                if (view.getId() != R.id.dialog_confirm_btn) {
                    return;
                }
                showLoadingDialog();
                mPresenter.handleDeleteDev(wrapper, false);
            });
            return;
        }

        handleRebuildDevice(wrapper);
    }

    private CommonCheckDialog mDeleteDialogV2;

    /**
     * One dialog instance serves both the plain and the reset flow, so each caller sets its own
     * margins, check layout and text after this.
     */
    private void createDeleteDialogV2() {
        if (getActivity() == null) {
            return;
        }
        if (mDeleteDialogV2 == null) {
            mDeleteDialogV2 = new CommonCheckDialog(getActivity());
            mDeleteDialogV2.show();
            mDeleteDialogV2.mCancelBtn.setTextColor(getResources().getColor(R.color.src_text_c17));
            mDeleteDialogV2.mCancelBtn.setText(SRC_cancel);
            mDeleteDialogV2.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c85));
            mDeleteDialogV2.mConfirmBtn.setText(SRC_delete);
            mDeleteDialogV2.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mDeleteDialogV2.mContentTv.setTextSize(15f);
            mDeleteDialogV2.setCheckMargins(15,15,26,-2,-1,Gravity.CENTER);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            mDeleteDialogV2.mCheckTv.getLayoutParams().width = -2;
            mDeleteDialogV2.mCheckTv.setText(SRC_devicelist_delete_reset);
            mDeleteDialogV2.mCheckTv.setTextColor(getResources().getColor(R.color.src_c83));
            mDeleteDialogV2.setCheckImageSize(15,15);
            mDeleteDialogV2.setChecked(false, R.mipmap.icon_profile_elect,R.mipmap.icon_uncheck);
        }
    }

    private void showDeleteConfirmDialog(DeviceWrapper wrapper, AlertDialog.OnAlertDialogClickListener listener) {
        if (getActivity() == null) {
            return;
        }

        createDeleteDialogV2();
        mDeleteDialogV2.setContentMargins(15,30,15,30);
        mDeleteDialogV2.switchCheckLayout(false, false);
        mDeleteDialogV2.mContentTv.setText(mPresenter.isDevBindCloud(wrapper) ?
                SRC_cloud_tips_text_5 : SRC_devicelist_Are_delete_this_device);
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void cancel(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    private void handleRebuildDevice(DeviceWrapper wrapper) {

        if (getActivity() == null) {
            return;
        }
        createDeleteDialogV2();

        mDeleteDialogV2.setContentMargins(15,34,15,11);
        // Shows the reset checkbox that the plain flow hides.
        mDeleteDialogV2.switchCheckLayout(true,true);
        // The cloud warning is shown only when suites are supported and some channel has a bought
        // plan (index 0 or above).
        mDeleteDialogV2.mContentTv.setText(wrapper.getCloud().isSupportSuit() &&
                wrapper.getCloud().findFirstBoughtChannel() >= 0
                ? SRC_cloud_tips_text_5 : SRC_devicelist_Are_delete_this_device);
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                showLoadingDialog();
                // The checkbox state at confirm time becomes the reset flag for the delete.
                mPresenter.handleDeleteDev(wrapper, mDeleteDialogV2.getChecked());
            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean cancel) {

            }
        });
        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    private void handleJoinPromotionCloudSuccess(String uid) {
        // Closes the cloud dialog only while it is showing and tagged for this device: for uid
        // "A1" only the signs "A1#9" and "A1#10" match.
        if (mCloudAlertDialog != null && mCloudAlertDialog.isShowing()) {
            String sign = mCloudAlertDialog.getSign();
            if (!TextUtils.isEmpty(sign)) {
                if ((uid + "#9").equals(sign)
                        || (uid + "#10").equals(sign)) {
                    mCloudAlertDialog.dismiss();
                }
            }
        }
    }
}
