/*
 * Shows a bottom-sheet picker that runs in one of three modes, chosen by initData: alert types, a
 * single device, or channels. initData stores the mode and fills the one list view with a new
 * adapter for that mode. Later, the confirm button reads the same mode to pick which adapter to
 * query and which listener method gets the result, then closes the dialog. In alert-type mode, an
 * item click handler keeps the "all" row at index 0 in step with the other rows. The type rows
 * come from a static list that getFilterTypeListSize rebuilds, so every instance shares it.
 */
package com.bravora.modulemain.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.CommonSelectAdapter;
import com.bravora.modulemain.adapter.CommonSelectCheckAdapter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AlertMessageFilterDialog extends X35BottomSheetDialog {

    public static final String TAG = "AlertMessageFilterPopWindow";

    /**
     * Mode codes passed to initData and kept in mSelectType. Any other value leaves the list
     * empty, and confirm then only dismisses.
     */
    public static final int FILTER_TYPE_MESSAGE = 1;
    public static final int FILTER_TYPE_DEVICE = 2;
    public static final int FILTER_TYPE_CHANNEL = 3;

    private Context mContext;
    /**
     * Static, so each call to getFilterTypeListSize, from anywhere, replaces the list that the
     * next initType reads.
     */
    private static List<FilterTypeInfo> mTypeList;
    private OnAlertMessageListener mListener;
    private CommonSelectCheckAdapter<FilterTypeInfo> mTypeSelectAdapter;
    private CommonSelectCheckAdapter mChannelSelectAdapter;
    private CommonSelectAdapter mDeviceSelectAdapter;

    private int mSelectType;

    @BindView(R2.id.rv_filter_list)
    JARecyclerView mDataListRv;
    @BindView(R2.id.tv_title)
    TextView mTitle;
    @BindView(R2.id.tv_check_all)
    TextView mCheckAll;

    public AlertMessageFilterDialog(Context context){
        super(context);
        mContext = context;
    }

    /**
     * Callers must pass args in the order each mode casts them. Message mode takes the current
     * selection list and then a device wrapper. Device mode takes the wrapper to preselect.
     * Channel mode takes a ChannelInfo. A wrong type or too few args fails with a cast or index
     * exception. The init methods write to the bound views, so this must run after
     * createDialogView has bound them.
     */
    public void initData(int type, Object... args) {
        mSelectType = type;

        switch (type) {
            case FILTER_TYPE_MESSAGE:
                initType((List<FilterTypeInfo>) args[0], (DeviceWrapper) args[1]);
                break;
            case FILTER_TYPE_DEVICE:
                initDevice((DeviceWrapper) args[0]);
                break;
            case FILTER_TYPE_CHANNEL:
                initChannel((ChannelInfo) args[0]);
                break;
            default:
                break;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_dialog_alert_message_display_filter, null);
        // Binding fills mDataListRv, mTitle and mCheckAll and wires the three buttons; every init
        // method depends on these fields.
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    /**
     * Lists devices from the shared device list and checks the one whose UID equals the given
     * wrapper's, so the wrapper must not be null. If no UID matches, nothing starts checked.
     */
    private void initDevice(DeviceWrapper wrapper) {
        mTitle.setText(SrcStringManager.SRC_addDevice_choose);
        mCheckAll.setVisibility(View.GONE);
        mDeviceSelectAdapter = new CommonSelectAdapter<>(mContext);
        mDataListRv.setAdapter(mDeviceSelectAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(mContext));

        List<DeviceWrapper> deviceList = DeviceListManager.getDefault().getList(); //获取所有设备列表
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceWrapper device = deviceList.get(i);
            //只显示非涂鸦设备 以及 有告警通知的设备
            if (!device.isTuyaDevice() && device.getAlarm().isSupport()) {
                // The device object itself is the row's data, which is why confirm can hand the
                // chosen row back as a DeviceWrapper by cast.
                mDeviceSelectAdapter.addItem(
                        device,
                        device.getInfo().getNickname(),
                        wrapper.getUID().equals(device.getUID())
                );
            }
        }
        mDeviceSelectAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.tv_cancel)
    void onClickCancel(View view) {
        dismiss();
    }

    @OnClick(R2.id.tv_confirm)
    void onClickConfirm(View view) {
        // The result depends on the mode: a list for types and channels, a single device for
        // device mode. The listener is called without a null check, so it must be set before the
        // user can confirm.
        switch (mSelectType) {
            case FILTER_TYPE_MESSAGE:
                mListener.onTypeSelectItemClick(mTypeSelectAdapter.getSelectItemInfoList());
                break;
            case FILTER_TYPE_DEVICE:
                mListener.onDeviceItemClick((DeviceWrapper) mDeviceSelectAdapter.getSelectItemInfo());
                break;
            case FILTER_TYPE_CHANNEL:
                mListener.onChannelSelectItemClick(mChannelSelectAdapter.getSelectItemInfoList());
                break;
            default:
                break;
        }
        dismiss();
    }

    @OnClick(R2.id.tv_check_all)
    void onClickCheckAll(View view) {
        // Each branch also checks its adapter, because a mode's adapter stays null until its init
        // method has run. The button is hidden in message and device modes and shown only by
        // initChannel.
        if (mSelectType == FILTER_TYPE_MESSAGE && mTypeSelectAdapter != null) {
            mTypeSelectAdapter.checkAll();
        } else if (mSelectType == FILTER_TYPE_CHANNEL && mChannelSelectAdapter != null) {
            mChannelSelectAdapter.checkAll();
        }
    }

    private void initType(List<FilterTypeInfo> filterInfoList, DeviceWrapper wrapper) {
        mTitle.setText(SrcStringManager.SRC_AlarmMessage_alarm_type);
        mCheckAll.setVisibility(View.GONE);

        mTypeSelectAdapter = new CommonSelectCheckAdapter<FilterTypeInfo>(mContext);
        // Keeps index 0, the "all" row, consistent with the rest. Tapping an unselected "all"
        // checks it and clears every other row; tapping a checked "all" changes nothing. Tapping
        // any other row toggles it, then checks "all" only if no other row is left checked, and
        // clears "all" otherwise. Example with [all, md, hd] and only all checked: tapping md
        // checks md and clears all; tapping md again leaves no other row checked, so all is
        // checked again.
        mTypeSelectAdapter.setItemClickListener((position, item) -> {

            FilterTypeInfo filterTypeInfo = (FilterTypeInfo) item.getData();

            List<CommonSelectCheckAdapter<FilterTypeInfo>.DataItemInfo> itemList = mTypeSelectAdapter.getItemList();
            if ("all".equals(filterTypeInfo.getKey())) {//全选

                if (!item.isSelected()) {
                    for (int i = 0; i < itemList.size(); i++) {
                        CommonSelectCheckAdapter<FilterTypeInfo>.DataItemInfo data = itemList.get(i);
                        boolean isSelect = data.equals(item);
                        if (data.isSelected() != isSelect) {
                            data.setSelected(isSelect);
                            mTypeSelectAdapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {//非全选时的点击事件

                item.setSelected(!item.isSelected());
                mTypeSelectAdapter.notifyItemChanged(position);

                int count = itemList.size();
                if (count > 0) {
                    // checkCount starts at the number of rows after index 0 and drops by one for
                    // each unchecked row among them. It ends as the count of checked rows from
                    // index 1 on, which assumes "all" sits at index 0, where getFilterTypeListSize
                    // puts it.
                    int checkCount = count - 1;
                    for (int i = 1; i < itemList.size(); i++) {
                        CommonSelectCheckAdapter<FilterTypeInfo>.DataItemInfo data = itemList.get(i);
                        if (!data.isSelected()) {
                            --checkCount;
                        }
                    }

                    if (checkCount <= 0) {//其他项都未选中时选中全部
                        if (!itemList.get(0).isSelected()) {
                            itemList.get(0).setSelected(true);
                            mTypeSelectAdapter.notifyItemChanged(0);
                        }
                    } else {//非全选
                        if (itemList.get(0).isSelected()) {
                            itemList.get(0).setSelected(false);
                            mTypeSelectAdapter.notifyItemChanged(0);
                        }
                    }
                }
            }
            return true;
        });
        mDataListRv.setAdapter(mTypeSelectAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Called to rebuild the static mTypeList that the loop below reads; the returned size is
        // not used here.
        getFilterTypeListSize(wrapper);
        for (int i = 0; i < mTypeList.size(); i++) {
            FilterTypeInfo type = mTypeList.get(i);
            // A row starts checked when the caller's list holds an entry with the same key.
            mTypeSelectAdapter.addItem(type, type.getDesc(), isSelect(filterInfoList, type));
        }
        mTypeSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Matches on key only, so an entry whose other fields differ still counts. A null list means
     * nothing starts checked.
     */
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
     * Rebuilds the static type list for the given device and returns its length. "all" always
     * comes first. It is followed by four door-related keys when isBinocularDevice is true;
     * otherwise by md and hd, plus one_key_call when isOneKeyCallDev is true. That gives 5, 3 or 4
     * entries. Strings come from the application context, so this works without a dialog instance.
     */
    public static int getFilterTypeListSize(DeviceWrapper wrapper) {
        mTypeList = new ArrayList<>();
        Context context = ApplicationHelper.getInstance().getContext();
        Resources res = context.getResources();
        mTypeList.add(new FilterTypeInfo(1, "all", res.getString(SrcStringManager.SRC_AlarmMessage_all_type)));
        if (wrapper.isBinocularDevice()) {
            mTypeList.add(new FilterTypeInfo(1, "doorbell_call", res.getString(SrcStringManager.SRC_message_Someone_rings_doorbell)));
            mTypeList.add(new FilterTypeInfo(1, "someone_pass", res.getString(SrcStringManager.SRC_message_Someone_passed_by)));
            mTypeList.add(new FilterTypeInfo(1, "someone_stays", res.getString(SrcStringManager.SRC_message_Someone_stopped)));
            mTypeList.add(new FilterTypeInfo(1, "forced_demolition", res.getString(SrcStringManager.SRC_message_demoli_alarm)));
        } else {
            mTypeList.add(new FilterTypeInfo(1, "md", res.getString(SrcStringManager.SRC_Screen_change)));
            mTypeList.add(new FilterTypeInfo(1, "hd", res.getString(SrcStringManager.SRC_alarmMessage_someone_is_active)));
            if (wrapper.isOneKeyCallDev()) {
                mTypeList.add(new FilterTypeInfo(1, "one_key_call", res.getString(SrcStringManager.SRC_call_device_called)));
            }
        }


        return mTypeList.size();
    }

    private void initChannel(ChannelInfo channelInfo) {
        mTitle.setText(SrcStringManager.SRC_channel_choose);
        // Measures the localized title in pixels with the view's own paint. Above 650 px, the view
        // is capped at 500 px wide; otherwise its width is left unchanged.
        float titlePxLen = mTitle.getPaint().measureText(mTitle.getText().toString());
        if (titlePxLen > 650f) {
            mTitle.setMaxWidth(500);
        }

        mCheckAll.setVisibility(View.VISIBLE);

        mChannelSelectAdapter = new CommonSelectCheckAdapter<>(mContext);
        mDataListRv.setAdapter(mChannelSelectAdapter);
        mDataListRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Rows keep the zero-based channel index as data but show it one-based, so index 2 reads
        // as the channel label followed by 3. A row starts checked when getChannels contains its
        // index.
        for (int i = 0; i < channelInfo.getChannelCount(); i++) {
            mChannelSelectAdapter.addItem(
                    i, mContext.getResources().getString(SrcStringManager.SRC_channel) + " " + (i + 1),
                    channelInfo.getChannels().contains(i)
            );
        }
        mChannelSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Input for channel mode: channelCount sets how many rows appear, and channels lists the
     * zero-based indexes to preselect.
     */
    public static class ChannelInfo {
        private int channel;

        private int channelCount;

        private List<Integer> channels = new ArrayList<>();

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }

        public List<Integer> getChannels() {
            return channels;
        }

        /**
         * A null argument is ignored, so getChannels never returns null and initChannel can call
         * contains on it.
         */
        public void setChannels(List<Integer> channels) {
            if (channels != null) {
                this.channels = channels;
            }
        }
    }

    public void setOnAlertMessageItemClickListener(OnAlertMessageListener listener) {
        mListener = listener;
    }

    /**
     * Receives the result of confirm; only the method that matches the dialog's current mode is
     * called.
     */
    public interface OnAlertMessageListener {
        void onTypeSelectItemClick(List<FilterTypeInfo> typeNameList);
        void onDeviceItemClick(DeviceWrapper device);
        void onChannelSelectItemClick(List<Integer> channels);
    }
}
