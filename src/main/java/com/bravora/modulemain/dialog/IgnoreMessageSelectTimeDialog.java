/*
 * Bottom-sheet dialog that mutes alarm messages for 30 minutes, 2 hours or 12 hours. On confirm,
 * it stores now plus the chosen duration in UserCache as the ignore end time. It then posts true
 * on the "ignore_message" LiveDataBus channel and uploads a log event by reflection. Cancel only
 * closes the dialog. Views are bound in createDialogView, so initData must run after that.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.CommonSelectAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.lang.reflect.Method;

public class IgnoreMessageSelectTimeDialog extends X35BottomSheetDialog {
    public static final String TAG = "IgnoreMessageSelectTimeDialog";
    private Context mContext;

    @BindView(R2.id.tv_title)
    TextView mTitle;
    @BindView(R2.id.rv_filter_list)
    JARecyclerView mDataListRv;
    @BindView(R2.id.tv_des)
    TextView mDes;
    @BindView(R2.id.tv_check_all)
    TextView mCheckAll;

    private CommonSelectAdapter mSelectAdapter;

    private UserCache mUserCache = UserCache.getInstance();

    public IgnoreMessageSelectTimeDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_dialog_alert_message_display_filter, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    public void initData() {
        mTitle.setText(SrcStringManager.SRC_message_Turn_Do_Not_Disturb_1);
        mDes.setText(SrcStringManager.SRC_message_time_not_receive_alarm_messages_still_logged);
        mDes.setVisibility(View.VISIBLE);
        mSelectAdapter = new CommonSelectAdapter<Integer>(mContext);
        mDataListRv.setAdapter(mSelectAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(mContext));
        // Item values are durations in milliseconds (1,800,000, 7,200,000 and 43,200,000), all
        // within int range. The first item starts selected.
        mSelectAdapter.addItem(30 * 60 * 1000, 30 + mContext.getString(SrcStringManager.SRC_deviceSetting_minute), true);
        mSelectAdapter.addItem(2 * 60 * 60 * 1000, 2 + mContext.getString(SrcStringManager.SRC_deviceSetting_hour), false);
        mSelectAdapter.addItem(12 * 60 * 60 * 1000, 12 + mContext.getString(SrcStringManager.SRC_deviceSetting_hour), false);
        mSelectAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.tv_confirm)
    void onClickConfirm(View view) {
        startIgnore();
        dismiss();
    }

    private void startIgnore() {
        // With no selection, the duration falls back to 30 minutes. A selected value is unboxed to
        // int.
        int duration = mSelectAdapter.getSelectItemInfo() == null ? 30 * 60 * 1000 : (int) mSelectAdapter.getSelectItemInfo();
        long ignoreEndTime = System.currentTimeMillis() + duration;
        mUserCache.setIgnoreMessageTime(ignoreEndTime);
        LiveDataBus.getInstance().with("ignore_message", Boolean.class).postValue(true);

        // Converted to whole minutes for the log and floored at 30: 2 hours gives 120 and 30
        // minutes gives 30.
        int durationMinute = Math.max(30, duration / 60000);
        uploadIgnoreLogger(durationMinute);
    }

    private void uploadIgnoreLogger(int time) {
        // The logger class is loaded by name, so this module needs no compile-time reference to
        // it. Any failure, such as a missing class or method, is swallowed and no log is sent.
        try {
            Class aClass = Class.forName("com.dalvafen.http.log.ans.AlarmNotDisturbLogger");
            Object o = aClass.getDeclaredConstructor().newInstance();
            Method time1 = aClass.getMethod("Time", int.class);
            time1.invoke(o, time);
            Method upload = aClass.getMethod("upload");
            upload.invoke(o);
        } catch (Exception e) {

        }
    }

    @OnClick(R2.id.tv_cancel)
    void onClickCancel(View view) {
        dismiss();
    }
}
