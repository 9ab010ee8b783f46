/*
 * Shows traffic counters for mobile data and lets the user reset them. onCreate inflates the
 * layout, binds the views, then calls initData, which records a value through
 * MobileDataStatisticsHelper only while the device is on a mobile connection. initView then sets
 * the labels and calls updateView, which reads the helper's counters and writes them as KB or MB
 * figures into four text views. A clear request goes through a confirmation dialog, and its
 * confirm click clears the helper's counters and redraws them.
 */
package com.bradelor.moduleperson.activity.setting;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.MobileDataStatisticsHelper;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 移动网络流量统计页面
 */
public class MobileDataStatisticsActivity extends BaseActivity implements AlertDialog.OnAlertDialogClickListener {

    /**
     * Styling reapplied to the dialog buttons each time it is shown: COL_RED colours the confirm
     * button, COL_GREY the cancel button, and DIMEN_TEXT_SIZE sizes both.
     */
    private static final int COL_RED = R.color.src_text_c5;
    private static final int COL_GREY = R.color.src_text_c3;
    private static final int DIMEN_TEXT_SIZE = R.dimen.src_font_14;

    /**
     * Created on the first clear click and reused afterwards, so the listener is registered only
     * once.
     */
    private AlertDialog mAlertDialog;
    /**
     * Holds the "0.00" pattern; initData must set it before updateView formats with it.
     */
    DecimalFormat mDecimalFormat;

    /**
     * The four value fields hold the formatted counters, while the mobile-prefixed fields only
     * receive label strings in initView.
     */
    @BindView(R2.id.this_time_tv)
    TextView mThisTimeTv;

    @BindView(R2.id.today_tv)
    TextView mTodayTv;

    @BindView(R2.id.this_month_tv)
    TextView mMonthTv;

    @BindView(R2.id.total_tv)
    TextView mTotalTv;

    @BindView(R2.id.mobile_this_time_tv)
    TextView mMobileThisTimeTv;

    @BindView(R2.id.mobile_today_tv)
    TextView mMobileTodayTv;

    @BindView(R2.id.mobile_this_month_tv)
    TextView mMobileMonthTv;

    @BindView(R2.id.mobile_total_tv)
    TextView mMobileTotalTv;

    @BindView(R2.id.clear_data_tv)
    TextView mClearDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_setting_statistics);
        // Must run before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        // Runs before initView so that the formatter exists and any noted value is included when
        // updateView reads the counters.
        initData();
        initView();
    }

    private void initView(){
        // In right-to-left locales the arrow image is turned 180 degrees so it points the mirrored
        // way.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())== View.LAYOUT_DIRECTION_RTL){
            findViewById(R.id.clear_data_arrow_iv).setRotation(180);
        }
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_userSettings_mobileData_trafficStat));
        mMobileThisTimeTv.setText(getSourceString(SrcStringManager.SRC_userSettings_mobileData_trafficStat_thisTime));
        mMobileTodayTv.setText(getSourceString(SrcStringManager.SRC_userSettings_molileData_trafficStat_thisDay));
        mMobileMonthTv.setText(getSourceString(SrcStringManager.SRC_userSettings_molileData_trafficStat_thisMonth));
        mMobileTotalTv.setText(getSourceString(SrcStringManager.SRC_history_total_data));
        mClearDataTv.setText(getSourceString(SrcStringManager.SRC_userSettings_molileData_trafficSata_clearData));
        updateView();
    }

    private void initData(){
        mDecimalFormat = new DecimalFormat("0.00");
        if(NetworkUtil.isMobile(this)){
            MobileDataStatisticsHelper.noteOnceValue(this);
        }
    }

    private void updateView(){
        String suffix;
        // Slots 0 to 3 match the counter order expected from getAllValue: this time, today, this
        // month and total.
        TextView[] textViews= new TextView[4];
        textViews[0] = mThisTimeTv;
        textViews[1] = mTodayTv;
        textViews[2] = mMonthTv;
        textViews[3]=  mTotalTv;
        // Precondition: at most four values, because each index also selects a slot in textViews.
        long[] values =MobileDataStatisticsHelper.getAllValue(this);
        for (int i = 0 ; i < values.length; i ++){
            long value = values[i];
            // The value is divided by 1024 once for the KB label and twice for MB; for example,
            // 1536 gives "1.50" KB and 2097152 gives "2.00" MB.
            float result = 1.0f * value / (1024.0f);
            // The comparison is strict, so exactly 1048576 still shows as "1024.00" KB.
            if(value>(1024*1024)){
                result /=1024.0f;
                suffix = getSourceString(SrcStringManager.SRC_traffic_statistics_MB);
            }else {
                suffix = getSourceString(SrcStringManager.SRC_traffic_statistics_KB);
            }
            textViews[i].setText(mDecimalFormat.format(result)+suffix);
        }
    }

    @OnClick(R2.id.clear_data_ll)
    void onClickClearData(View view){
        if(mAlertDialog == null){
            mAlertDialog = new AlertDialog(this);
            mAlertDialog.setOnAlertDialogClickListener(this);
        }
        // Skipped while the dialog is already showing, so a repeated tap does not show it again.
        if(mAlertDialog!=null && !mAlertDialog.isShowing()){
            mAlertDialog.show();
            mAlertDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_userSettings_molileData_trafficSata_clearAlern));
            mAlertDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels, so the size is
            // not scaled a second time.
            mAlertDialog.cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(DIMEN_TEXT_SIZE));
            mAlertDialog.cancelBtn.setTextColor(getResources().getColor(COL_GREY));
            mAlertDialog.confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(DIMEN_TEXT_SIZE));
            mAlertDialog.confirmBtn.setTextColor(getResources().getColor(COL_RED));
            mAlertDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_clear));
        }
    }

    @Override
    public void onAlertDialogClick(View view) {
        // Only the confirm button clears; any other view id, such as cancel, leaves the counters
        // unchanged.
        if(view.getId() == R.id.dialog_confirm_btn){
            MobileDataStatisticsHelper.clearValue(this);
            // Redraws right away so the cleared counters appear without leaving the screen.
            updateView();
        }
    }
}
