/*
 * Shows a landscape side panel that lists alarm messages for one day, with buttons to step to the
 * previous or next day and to open a type filter. Callers must call setAdapter and setDate before
 * show, because show updates the date label and attaches the adapter. Day steps and type choices
 * are reported through OnAlertMessageFilterListener; both are refused with a toast when the
 * event-control presenter's checkRecording returns false. The day can move only between the value
 * DateUtil.getDateBetweenToDay gives 0 for and the one it gives mMaxDaySelect for.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlertMessageListLandPopupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    @BindView(7237)
    RecyclerView mRecyclerViewLand;

    /**
     * The day whose messages are shown. It is moved one calendar day at a time by handleDateClick.
     */
    private Date mDate;
    private X35MessageItemAdapter mAdapter;
    private View mShowView;

    private OnAlertMessageFilterListener mListener;

    private List<FilterTypeInfo> mSelectTypeList;

    @BindView(R2.id.filter_iv)
    ImageView mFilterIv;
    @BindView(R2.id.next_iv)
    ImageView mNextIv;
    @BindView(R2.id.previous_iv)
    ImageView mPreviousIv;
    @BindView(R2.id.date_tv)
    TextView mDateTv;
    @BindView(R2.id.no_message_view_land)
    LinearLayout mNoMessageViewLand;
    @BindView(R2.id.title_binocular_land_ll)
    LinearLayout mTitleBinocularLandLl;
    @BindView(R2.id.message_filter_land_rl)
    RelativeLayout mMessageFilterLandRl;

    private DeviceWrapper mDeviceWrapper;

    private AlertMessageFilterLandPopupWindow alertMessageFilterLandPopupWindow;

    /**
     * The getDateBetweenToDay value at which stepping back is refused and the previous arrow is
     * dimmed.
     */
    private int mMaxDaySelect;

    private EventControlContact.Presenter mEventControlPresenter;

    public AlertMessageListLandPopupWindow(Context context) {
        mContext = context;
        init();
    }

    public void init() {
        // A background drawable is set together with setOutsideTouchable so that a touch outside
        // the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        initView();
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.main_popup_alert_message_list_land_layout, null);
        setContentView(mView);
        ButterKnife.bind(this, mView);

        // The panel is 300 dp wide, converted to pixels, and takes the full height.
        final float width = DisplayUtil.dip2px(mContext, 300.f);
        setWidth((int)width);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRecyclerViewLand.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * The anchor view is kept so that the filter popup can later be shown from the same view.
     */
    public AlertMessageListLandPopupWindow show(View view) {
        mShowView = view;
        updateDateText();
        mRecyclerViewLand.setAdapter(mAdapter);
        mAdapter.setDark(true);
        showAtLocation(view, Gravity.END, 0, 0);
        return this;
    }

    private void updateDateText(){
        // A result of 0 shows the "today" text and dims the next arrow, and a result equal to
        // mMaxDaySelect dims the previous arrow. Any other result restores both arrows to full
        // opacity.
        int day = DateUtil.getDateBetweenToDay(mDate);
        if (day == 0){
            mDateTv.setText(SrcStringManager.SRC_MJRefreshHeaderDateTodayText);
            mNextIv.setAlpha(0.5f);
        } else if (day == mMaxDaySelect){
            mDateTv.setText(DateUtil.longToMdDate(mDate.getTime() / 1000));
            mPreviousIv.setAlpha(0.5f);
        } else {
            mDateTv.setText(DateUtil.longToMdDate(mDate.getTime() / 1000));
            mNextIv.setAlpha(1f);
            mPreviousIv.setAlpha(1f);
        }
    }

    public void setAdapter(X35MessageItemAdapter adapter) {
        mAdapter = adapter;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public void setTypeList(List<FilterTypeInfo> typeList) {
        mSelectTypeList = typeList;
    }

    public void setDeviceWrapper(DeviceWrapper deviceWrapper) {
        this.mDeviceWrapper = deviceWrapper;
    }

    public void setMaxDaySelect(int maxDaySelect) {
        this.mMaxDaySelect = maxDaySelect;
    }

    /**
     * 是否只显示标题栏（针对双目视频详情进入消息中心）
     */
    public void showComeFromBinocularMessageCentreView(boolean isComeFromBinocularMessageCentre){
        if (isComeFromBinocularMessageCentre){
            mTitleBinocularLandLl.setVisibility(View.VISIBLE);
            mMessageFilterLandRl.setVisibility(View.GONE);
        }
    }

    public void setEventControlPresenter(EventControlContact.Presenter presenter) {
        this.mEventControlPresenter = presenter;
    }

    @OnClick({R2.id.filter_iv, 4655})
    void onFilterClicked(View v) {
        // The filter popup is created once and reused, and its type-choice callback is attached
        // only at creation.
        if (alertMessageFilterLandPopupWindow == null){
            alertMessageFilterLandPopupWindow = new AlertMessageFilterLandPopupWindow(mContext);
            alertMessageFilterLandPopupWindow.setOnAlertMessageItemClickListener(typeList -> {
                // While checkRecording returns false, the choice is refused and neither the
                // listener nor mSelectTypeList changes.
                if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(null)) {
                    JAToast2.makeText(mContext, mContext.getResources().getString(SrcStringManager.SRC_preview_close_recording_operate)).show();
                    return;
                }
                if (mListener != null){
                    mListener.onTypeSelectItemClick(typeList);
                    // The stored list is updated only when a listener exists, so it is passed back
                    // to the filter popup the next time it opens.
                    mSelectTypeList = typeList;
                }
            });
        }

        if (!alertMessageFilterLandPopupWindow.isShowing()){
            alertMessageFilterLandPopupWindow.setTypeList(mSelectTypeList);
            // Uses the view passed to show, so show must have been called first.
            alertMessageFilterLandPopupWindow.show(mShowView,mDeviceWrapper);
        }
    }

    @OnClick(R2.id.previous_iv)
    void onPreviousClicked(View v) {
        // At the mMaxDaySelect limit, a toast says there are no earlier messages and the date is
        // not changed.
        if (DateUtil.getDateBetweenToDay(mDate) == mMaxDaySelect){
            JAToast2.makeText(mContext, mContext.getString(SrcStringManager.SRC_message_earlier_message_not)).show();
            return;
        }
        handleDateClick(false);
    }

    @OnClick(R2.id.next_iv)
    void onNextClicked(View v) {
        // Stepping forward stops where getDateBetweenToDay reports 0.
        if (DateUtil.getDateBetweenToDay(mDate) == 0){
            return;
        }
        handleDateClick(true);
    }

    @OnClick(8644)
    void onBackClicked(View v){
        dismiss();
    }

    private void handleDateClick(boolean isNextDate){

        // The date is not changed while checkRecording returns false.
        if (null != mEventControlPresenter && !mEventControlPresenter.checkRecording(null)) {
            JAToast2.makeText(mContext, mContext.getResources().getString(SrcStringManager.SRC_preview_close_recording_operate)).show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int calCode = isNextDate ? 1 : -1;
        // Adding a day to DAY_OF_MONTH rolls into the next or previous month or year as needed.
        calendar.add(Calendar.DAY_OF_MONTH, calCode);
        mDate = calendar.getTime();

        // The range starts at mDate's own instant, with its time of day kept, and ends 86399
        // seconds later; for example, a start of S seconds gives an end of S + 86399.
        int startTime = (int)(mDate.getTime() / 1000);
        int endTime = startTime + 86400 - 1;
        if (mListener != null){
            mListener.onTimeSelect(startTime, endTime);
        }

        updateDateText();
    }

    /**
     * Shows exactly one of the list and the empty-message view.
     */
    public void showListViewOrEmpty(boolean show){
        mRecyclerViewLand.setVisibility(show ? View.VISIBLE : View.GONE);
        mNoMessageViewLand.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void setOnAlertMessageFilterListener(OnAlertMessageFilterListener listener) {
        mListener = listener;
    }

    /**
     * Receives the newly chosen filter types, and the time range in epoch seconds each time the
     * day changes.
     */
    public interface OnAlertMessageFilterListener {
        void onTypeSelectItemClick(List<FilterTypeInfo> typeList);

        void onTimeSelect(int startTimeSecond, int endTimeSecond);
    }
}
