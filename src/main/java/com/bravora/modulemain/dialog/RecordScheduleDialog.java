/*
 * Shows a non-cancelable dialog for editing one recording schedule: seven weekday toggles plus
 * from and to times, read from and written to the RecordScheduleInfo in mInfo. show() starts a
 * blank schedule marked new, while show(info) edits new instances built from the given one, and
 * both then call updateView to redraw. Day taps change mInfo directly. Time taps and confirm go to
 * the OnScheduleChangedListener, which picks the times and decides what happens on confirm,
 * because confirm does not close the dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.RecordScheduleRecyclerAdapter;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class RecordScheduleDialog extends CommonDialog {

    /**
     * Day labels, set by initView from Sunday at index 0 to Saturday at index 6; viewList holds
     * the matching backgrounds that updateView recolors.
     */
    @BindViews({8422, 7192, 8745, 9073, 8559, 5973, 8091})
    List<TextView> textViewList;

    @BindViews({8423, 7193, 8746, 9074, 8560, 5974, 8092})
    List<View> viewList;

    @BindView(5975)
    TextView fromTitleTv;
    @BindView(5976)
    TextView fromTv;
    @BindView(8707)
    TextView toTitleTv;
    @BindView(8708)
    TextView toTv;

    private OnScheduleChangedListener mListener;

    private RecordScheduleRecyclerAdapter.RecordScheduleInfo mInfo;
    private RecordScheduleRecyclerAdapter.RecordScheduleInfo mCompareInfo;
    /**
     * True when the dialog was opened for a new schedule rather than an existing one; it is passed
     * through on confirm.
     */
    private boolean mIsNew;


    public RecordScheduleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_setting_schedule_layout);
        ButterKnife.bind(this);

        // Back presses and outside taps do not close the dialog; only the cancel button does.
        setCancelable(false);
        initData();
        initView();
    }

    private void initData() {
        mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
    }

    private void initView() {
        fromTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_from));
        toTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devSettings_schedule_to));
        textViewList.get(0).setText(mContext.getResources().getString(SrcStringManager.SRC_Sunday));
        textViewList.get(1).setText(mContext.getResources().getString(SrcStringManager.SRC_Monday));
        textViewList.get(2).setText(mContext.getResources().getString(SrcStringManager.SRC_Tuesday));
        textViewList.get(3).setText(mContext.getResources().getString(SrcStringManager.SRC_Wednesday));
        textViewList.get(4).setText(mContext.getResources().getString(SrcStringManager.SRC_Thursday));
        textViewList.get(5).setText(mContext.getResources().getString(SrcStringManager.SRC_Friday));
        textViewList.get(6).setText(mContext.getResources().getString(SrcStringManager.SRC_Saturday));
    }


    @Override
    public void show() {
        // super.show() comes first because the first show triggers onCreate, which binds the views
        // updateView needs.
        super.show();

        mIsNew = true;
        // Fresh objects on each show, so a reused dialog does not carry over the last schedule.
        mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
        mCompareInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo();
        updateView();
    }

    public void show(RecordScheduleRecyclerAdapter.RecordScheduleInfo scheduleInfo){
        if(scheduleInfo == null){
            show();
        }else{
            super.show();

            mIsNew = false;
            // Builds new instances from the given schedule instead of keeping the caller's
            // reference as mInfo.
            mInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo(scheduleInfo);
            mCompareInfo = new RecordScheduleRecyclerAdapter.RecordScheduleInfo(scheduleInfo);
            updateView();
        }
    }

    @OnClick({4749})
    public void onCancelClicked(View v){
        dismiss();
    }

    @OnClick({5059})
    public void onConfirmClicked(View v){
        if(mListener != null){
            // Passes mInfo, the new flag and mInfo.isEmptyChecked(); the dialog stays open.
            mListener.onScheduleConfirm(mInfo, mIsNew, mInfo.isEmptyChecked());
        }
    }

    @OnClick({8421})
    public void onOneClicked(){
        handleWeekClicked(0);
    }

    @OnClick({7191})
    public void onTwoClicked(){
        handleWeekClicked(1);
    }

    @OnClick({8744})
    public void onThreeClicked(){
        handleWeekClicked(2);
    }

    @OnClick({9072})
    public void onFourClicked(){
        handleWeekClicked(3);
    }

    @OnClick({8558})
    public void onFiveClicked(){
        handleWeekClicked(4);
    }

    @OnClick({5972})
    public void onSixClicked(){
        handleWeekClicked(5);
    }

    @OnClick({8090})
    public void onSevenClicked(){
        handleWeekClicked(6);
    }

    @OnClick({5976, 8708})
    public void onFormOrToClicked(View view){
        if(mListener != null){
            // isFrom is true only when the tapped view's id is R.id.from_tv; any other bound view
            // counts as the end time.
            mListener.onScheduleTimeClicked(mInfo, view.getId() == R.id.from_tv);
        }
    }

    private void handleWeekClicked(int position){
        // Flips the chosen day, where position 0 is Sunday, then redraws.
        mInfo.getDayChecked()[position] = !mInfo.getDayChecked()[position];
        updateView();
    }

    public void updateView(){
        fromTv.setText(mInfo.getFromTime());
        toTv.setText(mInfo.getToTime());
        boolean[] dayChecked = mInfo.getDayChecked();
        // Loops over dayChecked.length, so the array must not hold more entries than the seven
        // views in viewList.
        for (int position = 0; position < dayChecked.length; position ++){
            viewList.get(position).setBackgroundResource(dayChecked[position] ? R.drawable.main_shape_item_schedule_week_selected : R.drawable.main_shape_item_schedule_week_normal);
        }

    }

    /**
     * With no listener set, time taps and confirm do nothing.
     */
    public void setOnScheduleChangedListener(OnScheduleChangedListener listener){
        mListener = listener;
    }

    public interface OnScheduleChangedListener{
        /**
         * 点击时间， 开始或结束时间
         */
        void onScheduleTimeClicked(RecordScheduleRecyclerAdapter.RecordScheduleInfo scheduleInfo, boolean isFrom);

        /**
         * 点击确认
         */
        void onScheduleConfirm(RecordScheduleRecyclerAdapter.RecordScheduleInfo scheduleInfo, boolean isNew, boolean isEmpty);
    }


}
