/*
 * Shows the alert-type filter as a full-height side panel docked at the end edge of the parent.
 * The constructor inflates the layout and sets up the adapter once. Each show call rebuilds the
 * rows for the given device, checks those whose keys appear in the list last passed to
 * setTypeList, and then displays the window. An item click handler keeps the "all" row at index 0
 * in step with the others. Confirm passes the checked types to the listener, if one is set, before
 * dismissing.
 */
package com.bravora.modulemain.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.AlertMessageLandFilterAdapter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AlertMessageFilterLandPopupWindow extends PopupWindow {

    private View view;
    private Context mContext;
    private List<FilterTypeInfo> mTypeList;
    /**
     * Read only when show runs, so setTypeList must be called before show to take effect. Null
     * means nothing starts checked.
     */
    private List<FilterTypeInfo> mSelectTypeList;
    private OnAlertMessageFilterListener mListener;
    private AlertMessageLandFilterAdapter mAdapter;

    @BindView(R2.id.recyclerview)
    RecyclerView mRecyclerView;

    public AlertMessageFilterLandPopupWindow(Context context) {
        mContext = context;
        init();
    }

    public void setTypeList(List<FilterTypeInfo> selectList) {
        mSelectTypeList = selectList;
    }

    public void init() {
        // A background drawable together with outside touchable lets a tap outside the panel
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        initView();
    }


    @SuppressLint("InflateParams")
    private void initView() {
        view = LayoutInflater.from(mContext).
                inflate(R.layout.main_popup_alert_message_filter_land_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // A fixed 300 dp width converted to pixels; the height fills the parent.
        setWidth((int) DisplayUtil.dip2px(mContext, 300));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AlertMessageLandFilterAdapter<>(mContext);
        // Applies the same "all" rule as AlertMessageFilterDialog. Tapping an unchecked "all"
        // clears every other row; tapping a checked "all" does nothing. Toggling any other row
        // checks "all" only if no other row stays checked, and clears "all" otherwise.
        mAdapter.setItemClickListener(new AlertMessageLandFilterAdapter.ItemClickListener<AlertMessageLandFilterAdapter.DataItemInfo>() {
            @Override
            public boolean handleItemClick(int position, AlertMessageLandFilterAdapter.DataItemInfo item) {
                FilterTypeInfo filterTypeInfo = (FilterTypeInfo) item.getData();

                List<AlertMessageLandFilterAdapter.DataItemInfo> itemList = mAdapter.getItemInfoList();
                if ("all".equals(filterTypeInfo.getKey())) {//全选
                    if (!item.isSelected()) {
                        for (int i = 0; i < itemList.size(); i++) {
                            AlertMessageLandFilterAdapter.DataItemInfo data = itemList.get(i);
                            boolean isSelect = data.equals(item);
                            if (data.isSelected() != isSelect) {
                                data.setSelected(isSelect);
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                } else {//非全选时的点击事件

                    item.setSelected(!item.isSelected());
                    mAdapter.notifyItemChanged(position);

                    int count = itemList.size();
                    if (count > 0) {
                        // Ends as the number of checked rows after index 0; zero means the user
                        // has cleared every specific type.
                        int checkCount = count - 1;
                        for (int i = 1; i < itemList.size(); i++) {
                            if (!itemList.get(i).isSelected()) {
                                --checkCount;
                            }
                        }
                        if (checkCount <= 0) {//其他项都未选中时选中全部
                            if (!itemList.get(0).isSelected()) {
                                itemList.get(0).setSelected(true);
                                mAdapter.notifyItemChanged(0);
                            }
                        } else {//非全选
                            if (itemList.get(0).isSelected()) {
                                itemList.get(0).setSelected(false);
                                mAdapter.notifyItemChanged(0);
                            }
                        }
                    }
                }
                return true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * Clearing first stops repeated show calls from stacking duplicate rows. The key set matches
     * getFilterTypeListSize in AlertMessageFilterDialog, but each entry here also carries an icon
     * resource for its row.
     */
    private void initData(DeviceWrapper wrapper) {

        mAdapter.clear();

        mTypeList = new ArrayList<>();
        mTypeList.add(new FilterTypeInfo(1, "all", getString(SrcStringManager.SRC_AlarmMessage_all_type), R.mipmap.events_ic_all_detection));
        if (wrapper.isBinocularDevice()) {
            mTypeList.add(new FilterTypeInfo(1, "doorbell_call", getString(SrcStringManager.SRC_message_Someone_rings_doorbell),R.mipmap.events_ic_bell));
            mTypeList.add(new FilterTypeInfo(1, "someone_pass", getString(SrcStringManager.SRC_message_Someone_passed_by), R.mipmap.events_ic_person_detection));
            mTypeList.add(new FilterTypeInfo(1, "someone_stays", getString(SrcStringManager.SRC_message_Someone_stopped), R.mipmap.events_ic_stay));
            mTypeList.add(new FilterTypeInfo(1, "forced_demolition", getString(SrcStringManager.SRC_message_demoli_alarm), R.mipmap.events_ic_break));
        } else {
            mTypeList.add(new FilterTypeInfo(1, "md", getString(SrcStringManager.SRC_Screen_change), R.mipmap.events_ic_motion_detection));
            mTypeList.add(new FilterTypeInfo(1, "hd", getString(SrcStringManager.SRC_alarmMessage_someone_is_active), R.mipmap.events_ic_person_detection));
            if (wrapper.isOneKeyCallDev()) {
                mTypeList.add(new FilterTypeInfo(1, "one_key_call", getString(SrcStringManager.SRC_call_device_called), R.mipmap.icon_one_key_call));
            }
        }

        for (int i = 0; i < mTypeList.size(); i++) {
            FilterTypeInfo type = mTypeList.get(i);
            mAdapter.addItem(type, type.getImgRes(), type.getDesc(), isSelect(mSelectTypeList, type));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when no context is held, so a row label can end up null.
     */
    private String getString(int content) {
        String str = null;
        if (mContext != null) {
            str = mContext.getResources().getString(content);
        }
        return str;
    }

    private boolean isSelect(List<FilterTypeInfo> filterInfoList, FilterTypeInfo filterTypeInfo) {
        if (filterInfoList == null) {
           return false;
        } else {
            for (FilterTypeInfo info : filterInfoList) {
                if (info.getKey().equals(filterTypeInfo.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Rebuilds the rows before showing, so the list reflects the current device and the last
     * setTypeList value. Returns this to allow chaining.
     */
    public AlertMessageFilterLandPopupWindow show(View parent, DeviceWrapper wrapper) {
        initData(wrapper);
        showAtLocation(parent, Gravity.END, 0, 0);
        return this;
    }

    @OnClick(R2.id.cancel_iv)
    void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(R2.id.check_all_tv)
    void onCheckAllClicked(View view) {
        mAdapter.checkAll();
    }

    @OnClick(R2.id.confirm_tv)
    void onConfirmClicked(View view) {
        // If no listener is set, confirm only closes the panel.
        if (mListener != null) {
            mListener.onTypeSelectItemClick(mAdapter.getSelectItemInfoList());
        }
        dismiss();
    }

    public void setOnAlertMessageItemClickListener(OnAlertMessageFilterListener listener) {
        mListener = listener;
    }

    public interface OnAlertMessageFilterListener {
        void onTypeSelectItemClick(List<FilterTypeInfo> typeNameList);
    }
}
