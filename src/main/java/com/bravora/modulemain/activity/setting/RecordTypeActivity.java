/*
 * Shows a device's recording settings as a list with up to four rows: a motion-detection recording
 * switch, a video clarity row, a timed recording switch and a schedule row. Each row is added only
 * when the device option reports a value for it. onCreate binds views, builds the adapter and its
 * decoration, then restores the logger and session and fills the list. A row click opens either
 * the schedule screen or a clarity chooser, and a checkbox change is written to both mSetSession
 * and mSettingLogger. Rows are recognised by their localized title text, so each title must be
 * distinct.
 */
package com.bravora.modulemain.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 录像类型，视频清晰度，定时视频的相关设置界面
 */
public class RecordTypeActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnCheckBoxChangeListener, SettingItemRecyclerAdapter.OnItemClickListener {

    private static final String TAG = "RecordTypeActivity";

    @BindView(R2.id.contain_rv)
    JARecyclerView mContainRv;

    private SettingItemRecyclerAdapter mAdapter;
    private ListDialogFragment mDialogFragment;

    private SettingItemInfo mScheduleInfo;//定时视频设置对象，开关切换时重新加入列表
    /**
     * Stays null when the device reports an empty stream value; the dialog callback checks for
     * that before updating the row.
     */
    private SettingItemInfo mRecordStreamInfo;//录像清晰度


    /**
     * Built on the first switch-on of timed recording and reused after that; dismissed and
     * released in onDestroy.
     */
    private CommonTipDialog mTipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_type_layout);
        ButterKnife.bind(this);

        // initView must run first, because generalListData adds rows to the mAdapter that initView
        // creates.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
            mTipDialog = null;
        }
    }

    private void initData() {
        //缓存数据恢复,用于保存修改记录的日志数据
        mSettingLogger = SettingLogger.restoreFromMemory();
        // Every change made on this screen is sent through this restored session.
        mSetSession = mDeviceOption.restoreSession();

        generalListData();
    }


    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_device_record));

        bindFinish();

        mAdapter = new SettingItemRecyclerAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnCheckBoxChangeListener(this);

        mContainRv.setLayoutManager(new LinearLayoutManager(this));

        mContainRv.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.OnPaddingListener() {
            @Override
            public boolean enablePadding(int position) {

                // If the position is outside the data list, the catch applies the fallbacks: no
                // padding here, and a divider in enableDivider below.
                try {
                    SettingItemInfo itemInfo = mAdapter.getData().get(position);
                    return itemInfo.isEnablePadding();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public boolean enableDivider(int position) {
                try {
                    SettingItemInfo itemInfo = mAdapter.getData().get(position);
                    return itemInfo.isEnableDivider();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }));

        mContainRv.setAdapter(mAdapter);

    }


    /**
     * A null Boolean or an empty stream string skips that row. For example, motion=true,
     * stream="main" and timed=false give three rows: motion checked, clarity showing the label for
     * "main", and timed unchecked, with the schedule row built but held back.
     */
    private void generalListData() {

        //移动侦测录像开关
        Boolean isMotionEnable = mDeviceOption.isMotionRecordEnabled(true);
        if (isMotionEnable != null) {
            SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(3,
                    getSourceString(SrcStringManager.SRC_devSettings_motionDetection_record),
                    "");
            settingItemInfo.setCheckBoxEnable(isMotionEnable);
            mAdapter.getData().add(settingItemInfo);
        }


        //录像清晰度
        String recordStream = mDeviceOption.getRecordStreamV2(false);
        if (!TextUtils.isEmpty(recordStream)) {
            mRecordStreamInfo = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SrcStringManager.SRC_deviceSetting_Video_clarity),
                    SettingUtil.getRecordStreamV2(this, recordStream));
            mRecordStreamInfo.setEnablePadding(true);
            mAdapter.getData().add(mRecordStreamInfo);
        }


        //定时录像开关
        Boolean isTimeEnable = mDeviceOption.isTimeRecordEnabled(true);
        if (isTimeEnable != null) {
            SettingItemInfo settingItemInfo = SettingItemRecyclerAdapter.addItem(3,
                    getSourceString(SrcStringManager.SRC_devicesetting_timed_recording),
                    "");
            settingItemInfo.setCheckBoxEnable(isTimeEnable);
            mAdapter.getData().add(settingItemInfo);


            //定时录像录像时段
            mScheduleInfo = SettingItemRecyclerAdapter.addItem(2,
                    getSourceString(SrcStringManager.SRC_video_schedule), "");
            if (isTimeEnable) {
                mAdapter.getData().add(mScheduleInfo);
            }
        }

        // A single full refresh runs after all rows are added, rather than one notification per
        // row.
        mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onItemClick(View view, SettingItemInfo info, int position) {

        // The row is matched by its title string, not by its position, because the rows present
        // vary by device.
        if (getSourceString(SrcStringManager.SRC_video_schedule).equals(info.getTitle().toString())) {
            RouterUtil.build("/ModuleMain/TimerScheduleActivity")
                    .withString("uid_key", mDeviceWrapper.getUID())
                    .withInt("channel", mCurrentChannel)
                    .navigation(this);
        } else if (getSourceString(SrcStringManager.SRC_deviceSetting_Video_clarity).equals(info.getTitle().toString())) {

            handleRecordStream();

        }
    }

    private void handleRecordStream() {
        // The dialog and its two choices, "sub" and "main", are created once. Its listener
        // captures this activity and the mRecordStreamInfo row.
        if (mDialogFragment == null) {
            mDialogFragment = new ListDialogFragment();
            mDialogFragment.addContentItem(SettingUtil.getRecordStreamV2(this, "sub"), "sub");
            mDialogFragment.addContentItem(SettingUtil.getRecordStreamV2(this, "main"), "main");

            mDialogFragment.setOnItemClickListener((view, info, position) -> {
                if (mSetSession == null) return;
                String itemName = info.getItemKey();
                mSetSession.switchRecordStream(itemName);

                if (mRecordStreamInfo != null) {
                    mRecordStreamInfo.setContent(SettingUtil.getRecordStreamV2(this, itemName));
                    // Only the clarity row is refreshed, found by indexOf on the stored object.
                    mAdapter.notifyItemChanged(mAdapter.getData().indexOf(mRecordStreamInfo));
                }
            });
        }

        // The value from getRecordStreamV2(true) is preferred; when it is empty,
        // getRecordStreamV2(false), the value used to build the row, becomes the preselected key.
        String recordLevel = mDeviceOption.getRecordStreamV2(true);
        if (TextUtils.isEmpty(recordLevel)) {
            recordLevel = mDeviceOption.getRecordStreamV2(false);
        }
        mDialogFragment.setSelectItem(recordLevel);

        mDialogFragment.show(getSupportFragmentManager(), "RecordTypeActivity");

    }


    /**
     * CheckBox状态改变
     */
    @Override
    public void onCheckBoxChange(View view, SettingItemInfo info, int position) {
        // info already holds the new checked state when this is called.
        boolean isChecked = info.isCheckBoxEnable();
        // Any checkbox change sets RESULT_OK, so the calling screen can tell that something
        // changed.
        setResult(RESULT_OK);
        if (getSourceString(SrcStringManager.SRC_devSettings_motionDetection_record).equals(info.getTitle().toString())) {
            mSetSession.enableMotionRecord(isChecked);
            mSettingLogger.enableMotionRecord(isChecked);
        } else if (getSourceString(SrcStringManager.SRC_devicesetting_timed_recording).equals(info.getTitle().toString())) {
            if (isChecked) {
                // The schedule row is appended at the end. Timed rows are added last in
                // generalListData, so the schedule row lands right after the timed switch.
                mAdapter.addItem(mScheduleInfo, mAdapter.getItemCount());
                mContainRv.requestLayout();
                showTipsDialog();
            } else {
                mAdapter.removeItem(mAdapter.getData().indexOf(mScheduleInfo));
            }
            // The session and logger are updated after the list changes, for both on and off.
            mSetSession.enableTimeRecord(isChecked);
            mSettingLogger.enableTimeRecord(isChecked);
        }
    }

    private void showTipsDialog() {

        if (mTipDialog == null) {
            mTipDialog = new CommonTipDialog(this);
            // On the first call the dialog is shown and then its text, margins and buttons are
            // configured.
            mTipDialog.show();

            mTipDialog.hideCancelBtn();
            mTipDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mTipDialog.mContentTv.setText(SrcStringManager.SRC_devicesetting_turn_on_timer_video_prompt);
            mTipDialog.setContentMargins(13, 20, 13, 25);
            mTipDialog.setTitleTopMargin(12);

            mTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        }

        // Later calls only show the cached dialog again when it is hidden, so the prompt appears
        // each time timed recording is switched on.
        if (!mTipDialog.isShowing()) mTipDialog.show();
    }
}
