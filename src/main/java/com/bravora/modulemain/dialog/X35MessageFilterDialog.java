/*
 * Shows a bottom sheet where the user ticks devices and event types to filter messages by. Each
 * adapter keeps its checked state on the FilterTypeInfo objects in its mTypeList. The device grid
 * is rebuilt from DeviceListManager on every show and collapses to two rows when it holds more
 * than three entries. Reset clears every tick, Sure passes the selected device UIDs and expanded
 * event keys to FilterCallback and then dismisses, and setFilterInfo/removeFilterInfo change
 * selections from outside. Until createDialogView has built the adapters, the public getters
 * return null or an empty list and the setters do nothing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35MessageFilterDialog extends X35BottomSheetDialog {

    /**
     * Assigned in createDialogView and used for dp conversion, resources and colours, so it is
     * null before the view is created.
     */
    private Context mContext;

    @BindView(R2.id.device_name_rv)
    JARecyclerView mDeviceListJrv;
    @BindView(R2.id.list_expand_tv)
    TextView mListExpandTv;
    @BindView(R2.id.device_tv)
    TextView mDeviceTv;

    @BindView(R2.id.event_rv)
    JARecyclerView mEventListJrv;

    @BindView(R2.id.reset_tv)
    TextView mResetTv;
    @BindView(R2.id.sure_tv)
    TextView mSureTv;

    /**
     * Both adapters stay null until initView runs, which is why every method here checks them
     * before use.
     */
    private DeviceListAdapter mDeviceListAdapter;
    private EventListAdapter mEventListAdapter;

    public X35MessageFilterDialog(@NonNull Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View createDialogView(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.main_dialog_x35_message_filter, null);
        // Binding must happen before initView, which reads the bound RecyclerViews and TextViews.
        ButterKnife.bind(this, v);
        initView();
        return v;
    }

    private void initView() {

        GridLayoutManager deviceLayoutManager = new GridLayoutManager(mContext, 3);
        mDeviceListJrv.setLayoutManager(deviceLayoutManager);
        mDeviceListAdapter = new DeviceListAdapter();
        mDeviceListJrv.setAdapter(mDeviceListAdapter);

        // The DeviceListAdapter constructor adds nothing and updateList has not run yet, so the
        // count here is 0 and the else branch hides the expand button; show() redoes this check
        // once the list is filled.
        if (mDeviceListAdapter.getItemCount() > 3) {
            mListExpandTv.setVisibility(View.VISIBLE);
            // Two grid rows of 51.4dp each; the int cast drops the fractional pixel.
            int height = (int) (DisplayUtil.dip2px(mContext, 51.4f) * 2);
            ViewGroup.LayoutParams layoutParams = mDeviceListJrv.getLayoutParams();
            layoutParams.height = height;
            mDeviceListJrv.setLayoutParams(layoutParams);
            mListExpandTv.setText(SrcStringManager.SRC_message_Expand_all);
            Drawable drawableExpand = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.list_ic_expand, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableExpand, null);
        } else {
            mListExpandTv.setVisibility(View.GONE);
        }

        LinearLayoutManager eventLayoutManager = new LinearLayoutManager(mContext);
        mEventListJrv.setLayoutManager(eventLayoutManager);
        mEventListAdapter = new EventListAdapter(mContext);
        mEventListJrv.setAdapter(mEventListAdapter);

        // The event list is fixed at three 46dp rows, enough for the two or three entries
        // EventListAdapter creates.
        int eventHeight = (int) (DisplayUtil.dip2px(mContext, 46f) * 3);
        ViewGroup.LayoutParams eventLayoutParam = mEventListJrv.getLayoutParams();
        eventLayoutParam.height = eventHeight;
        mEventListJrv.setLayoutParams(eventLayoutParam);

    }

    @Override
    public void show() {
        // super.show runs first, then the device list is rebuilt on every show, so newly added
        // devices appear while entries already present keep their ticks.
        super.show();
        if (null != mDeviceListAdapter) {
            mDeviceTv.setVisibility(View.VISIBLE);
            mDeviceListJrv.setVisibility(View.VISIBLE);
            mDeviceListAdapter.updateList();
            if (mDeviceListAdapter.getItemCount() > 3) {
                mListExpandTv.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = mDeviceListJrv.getLayoutParams();
                // Collapse to two rows only when the list currently wraps its content; if it
                // already has a fixed height it is left as it is.
                if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int height = (int) (DisplayUtil.dip2px(mContext, 51.4f) * 2);
                    layoutParams.height = height;
                    mDeviceListJrv.setLayoutParams(layoutParams);
                    mListExpandTv.setText(SrcStringManager.SRC_message_Expand_all);
                    Drawable drawableExpand = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.list_ic_expand, null);
                    mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableExpand, null);
                }
            } else {
                // Three or fewer devices fit on one grid row of three, so the list wraps its
                // content and needs no expand button.
                mListExpandTv.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = mDeviceListJrv.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDeviceListJrv.setLayoutParams(layoutParams);
                // 只有一个设备时隐藏设备布局
                if (null != mDeviceListAdapter && mDeviceListAdapter.getItemCount() == 1) {
                    mDeviceTv.setVisibility(View.GONE);
                    mDeviceListJrv.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick(R2.id.reset_tv)
    public void clickReset(View view) {
        if (null != mDeviceListAdapter) {
            for (FilterTypeInfo info : mDeviceListAdapter.mTypeList) {
                info.setChecked(false);
            }
            mDeviceListAdapter.notifyDataSetChanged();
        }
        if (null != mEventListAdapter) {
            for (FilterTypeInfo info : mEventListAdapter.mTypeList) {
                info.setChecked(false);
            }

            mEventListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.sure_tv)
    public void clickSure(View view) {
        if (null != mCallback) {
            List<String> deviceList = new ArrayList<>();
            List<String> eventList = new ArrayList<>();
            if (null != mDeviceListAdapter) {
                deviceList.addAll(mDeviceListAdapter.getSelectedDevice());
            }

            if (null != mEventListAdapter) {
                eventList.addAll(mEventListAdapter.getSelectedType());
            }
            mCallback.callback(deviceList, eventList);
        }
        dismiss();
    }

    @OnClick(R2.id.list_expand_tv)
    public void clickExpandList(View view) {
        int height = (int) (DisplayUtil.dip2px(mContext, 51.4f) * 2);
        ViewGroup.LayoutParams layoutParams = mDeviceListJrv.getLayoutParams();
        // True when the list currently shows all rows, so this click collapses it to two rows and
        // the label switches back to "Expand all".
        boolean expand = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = expand ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mDeviceListJrv.setLayoutParams(layoutParams);
        if (expand) {
            // 收起
            mListExpandTv.setText(SrcStringManager.SRC_message_Expand_all);
            Drawable drawableExpand = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.list_ic_expand, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableExpand, null);
        } else {
            mListExpandTv.setText(SrcStringManager.SRC_message_Put_away);
            Drawable drawablePutaway = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.list_ic_put_away, null);
            mListExpandTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawablePutaway, null);
        }
    }

    @OnTouch({R2.id.device_name_rv, R2.id.event_rv})
    public boolean touchList(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                getBehavior().setHideable(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                view.getParent().requestDisallowInterceptTouchEvent(false);
                getBehavior().setHideable(true);
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * May be null; clickSure then just dismisses.
     */
    private FilterCallback mCallback;

    public void setFilterCallback(FilterCallback callback) {
        mCallback = callback;
    }

    /**
     * Receives the selected device UIDs and the event type keys, including the extra keys added by
     * getSelectedType.
     */
    public interface FilterCallback {
        void callback(List<String> devIdList, List<String> typeList);
    }


    /** ---------------------------- 对外方法 --------------------------- */

    public List<String> getFilterType() {
        // Returns a new list of the expanded event keys, or null if the dialog view has not been
        // created yet.
        if (null != mEventListAdapter) {
            return new ArrayList<>(mEventListAdapter.getSelectedType());
        }

        return null;
    }

    public List<String> getFilterDevID() {
        // Returns a new list of the checked device UIDs, or null before the view exists.
        if (null != mDeviceListAdapter) {
            return new ArrayList<>(mDeviceListAdapter.getSelectedDevice());
        }

        return null;
    }

    public List<FilterTypeInfo> getAllFilterInfo() {
        // Event entries come first, then device entries. The list holds the adapters' own
        // FilterTypeInfo objects, so changing their checked flag changes the dialog's state.
        List<FilterTypeInfo> infos = new ArrayList<>();
        if (null != mEventListAdapter) {
            for (FilterTypeInfo typeInfo : mEventListAdapter.mTypeList) {
                if (typeInfo.isChecked()) {
                    infos.add(typeInfo);
                }
            }
        }

        if (null != mDeviceListAdapter) {
            for (FilterTypeInfo typeInfo : mDeviceListAdapter.mTypeList) {
                if (typeInfo.isChecked()) {
                    infos.add(typeInfo);
                }
            }
        }
        return infos;
    }

    public void setFilterInfo(List<FilterTypeInfo> list) {
        // Replaces the whole selection: everything is unticked first, so a null or empty list
        // simply clears all ticks.
        if (null == mEventListAdapter || null == mDeviceListAdapter) {
            return;
        }

        for (FilterTypeInfo info : mEventListAdapter.mTypeList) {
            info.setChecked(false);
        }

        for (FilterTypeInfo info : mDeviceListAdapter.mTypeList) {
            info.setChecked(false);
        }

        if (list == null || list.isEmpty()) {
            mEventListAdapter.notifyDataSetChanged();
            mDeviceListAdapter.notifyDataSetChanged();
            return;
        }

        // Type 1 entries are looked up in the event list and all others in the device list, using
        // indexOf, so matching relies on FilterTypeInfo.equals. For example, an entry of type 1
        // with key "hd" ticks the "hd" row, and entries that match nothing are ignored.
        for (FilterTypeInfo info : list) {
            if (1 == info.getType()) {
                int index = mEventListAdapter.mTypeList.indexOf(info);
                if (index >= 0) {
                    mEventListAdapter.mTypeList.get(index).setChecked(true);
                }
            } else {
                int index = mDeviceListAdapter.mTypeList.indexOf(info);
                if (index >= 0) {
                    mDeviceListAdapter.mTypeList.get(index).setChecked(true);
                }
            }
        }

        mEventListAdapter.notifyDataSetChanged();
        mDeviceListAdapter.notifyDataSetChanged();
    }

    /**
     * 删除已选项
     */
    public void removeFilterInfo(FilterTypeInfo data) {
        // Matches on type and key directly rather than equals. The event list is searched first
        // and the device list only when nothing was found there, and only the first match is
        // unticked and redrawn.
        if (null == mEventListAdapter || null == mDeviceListAdapter) {
            return;
        }

        boolean isFindSucc = false;
        for (int index = 0; index < mEventListAdapter.mTypeList.size(); index++) {
            FilterTypeInfo info = mEventListAdapter.mTypeList.get(index);
            if (info.getType() == data.getType() && info.getKey().equals(data.getKey())) {
                info.setChecked(false);
                mEventListAdapter.notifyItemChanged(index);
                isFindSucc = true;
                break;
            }
        }

        if (isFindSucc) {
            return;
        }

        for (int i = 0; i < mDeviceListAdapter.mTypeList.size(); i++) {
            FilterTypeInfo info = mDeviceListAdapter.mTypeList.get(i);
            if (info.getType() == data.getType() && info.getKey().equals(data.getKey())) {
                info.setChecked(false);
                mDeviceListAdapter.notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Starts empty and is filled by updateList, which show() calls; its list is read and changed
     * directly by the dialog methods above.
     */
    protected class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

        private final List<FilterTypeInfo> mTypeList = new ArrayList<>();

        public DeviceListAdapter() {
        }

        private void updateList() {
            List<DeviceWrapper> deviceList = DeviceListManager.getDefault().getList();
            // When the manager returns an empty list, mTypeList keeps its previous entries, but
            // the adapter is still notified.
            if (!deviceList.isEmpty()) {
                List<FilterTypeInfo> tempList = new ArrayList<>();
                for (DeviceWrapper wrapper : deviceList) {
                    // 去除涂鸦设备，不支持告警的设备不展示
                    if (wrapper.isTuyaDevice() || !wrapper.getAlarm().isSupport()) {
                        continue;
                    }

                    // Type 0 marks device entries, with the UID as key and the nickname as text.
                    // Reusing an equal entry found by indexOf keeps its checked flag, and the
                    // order follows the manager's list.
                    FilterTypeInfo info = new FilterTypeInfo(0, wrapper.getUID(), wrapper.getNickname());
                    int index = mTypeList.indexOf(info);
                    if (index >= 0) {
                        tempList.add(mTypeList.get(index));
                    } else {
                        tempList.add(info);
                    }
                }

                // The old list is replaced only after the loop, because indexOf searches it while
                // the loop runs.
                mTypeList.clear();
                mTypeList.addAll(tempList);
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DeviceListAdapter.DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_name, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceListAdapter.DeviceViewHolder holder, int position) {
            FilterTypeInfo info = mTypeList.get(position);
            holder.mSelectCb.setText(info.getDesc());
            // setChecked here can fire the bound listener and so reach checkChange.
            holder.mSelectCb.setChecked(info.isChecked());
        }

        @Override
        public int getItemCount() {
            return mTypeList.size();
        }


        /**
         * 获取选中设备的 uid
         */
        public List<String> getSelectedDevice() {
            List<String> list = new ArrayList<>();
            for (FilterTypeInfo info : mTypeList) {
                if (info.isChecked()) {
                    list.add(info.getKey());
                }
            }
            return list;
        }

        protected class DeviceViewHolder extends RecyclerView.ViewHolder {

            @BindView(R2.id.select_cb)
            CheckBox mSelectCb;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnCheckedChanged
            public void checkChange(CompoundButton v, boolean isChecked) {
                // getBindingAdapterPosition is negative when the holder is not bound to a current
                // position; the tick is then not stored.
                int position = getBindingAdapterPosition();
                if (position >= 0) {
                    mTypeList.get(position).setChecked(isChecked);
                }

            }
        }
    }


    protected class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

        private final List<FilterTypeInfo> mTypeList = new ArrayList<>();

        /**
         * Entries are built once here with type 1, so unlike the device list they are not
         * refreshed when the dialog is shown again.
         */
        public EventListAdapter(Context context) {
            mTypeList.add(new FilterTypeInfo(1, "md", context.getResources().getString(SrcStringManager.SRC_Screen_change)));
            mTypeList.add(new FilterTypeInfo(1, "hd", context.getResources().getString(SrcStringManager.SRC_alarmMessage_someone_is_active)));

            // The loop stops at the first device that is either one-key-call or binocular, and
            // either one adds the "one_key_call" entry.
            List<DeviceWrapper> deviceList = DeviceListManager.getDefault().getList();
            boolean isBinocular = false;
            boolean isOneKeyCall = false;
            for (DeviceWrapper wrapper : deviceList) {
                if (wrapper.isOneKeyCallDev()) {
                    isOneKeyCall = true;
                    break;
                } else if (wrapper.isBinocularDevice()) {
                    isBinocular = true;
                    break;
                }
            }
            // 存在一键呼叫或双目设备时才展示
            if(isBinocular || isOneKeyCall){
                mTypeList.add(new FilterTypeInfo(1, "one_key_call", context.getResources().getString(SrcStringManager.SRC_call_device_called)));
            }

        }

        @NonNull
        @Override
        public EventListAdapter.EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_event_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EventListAdapter.EventViewHolder holder, int position) {
            // Checked rows get the src_c1 colour and selected icon, the others the src_text_c40
            // colour and unselected icon; clickRoot must use the same pairing.
            FilterTypeInfo info = mTypeList.get(position);
            holder.mTypeTv.setText(info.getDesc());
            if (!info.isChecked()) {
                holder.mTypeTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c40));
                holder.mIconIv.setImageResource(R.mipmap.select_ic_not_selected_dark);
            } else {
                holder.mTypeTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                holder.mIconIv.setImageResource(R.mipmap.select_ic_selected);
            }
        }

        @Override
        public int getItemCount() {
            return mTypeList.size();
        }

        /**
         * A checked key may add extra keys. For example, with "md" and "hd" checked the result is
         * md, hd, fd, someone_pass, someone_stays, and "one_key_call" adds four more keys after
         * itself.
         */
        public List<String> getSelectedType() {
            List<String> list = new ArrayList<>();
            for (FilterTypeInfo info : mTypeList) {
                if (info.isChecked()) {
                    list.add(info.getKey());
                    if ("hd".equals(info.getKey())) {
                        list.add("fd");
                        list.add("someone_pass");
                        list.add("someone_stays");
                    }else if("one_key_call".equals(info.getKey())){
                        list.add("call_no_answer");
                        list.add("doorbell_call");
                        list.add("doorbell_no_answer");
                        list.add("forced_demolition");
                    }
                }
            }
            return list;
        }

        protected class EventViewHolder extends RecyclerView.ViewHolder {
            @BindView(R2.id.root_ll)
            LinearLayout mRootLl;
            @BindView(R2.id.type_tv)
            TextView mTypeTv;
            @BindView(R2.id.icon_iv)
            ImageView mIconIv;

            public EventViewHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R2.id.root_ll)
            public void clickRoot(View view) {
                int position = getBindingAdapterPosition();
                if (position >= 0) {
                    FilterTypeInfo info = mTypeList.get(position);
                    if (info.isChecked()) {
                        mTypeTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c40));
                        mIconIv.setImageResource(R.mipmap.select_ic_not_selected_dark);

                    } else {
                        mTypeTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                        mIconIv.setImageResource(R.mipmap.select_ic_selected);
                    }

                    info.setChecked(!info.isChecked());
                }
            }
        }
    }
}
