package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.helper.BinocularMessageUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Top-level list of alert message groups. Each AlertMessageList row becomes one of three holder
 * types, chosen by its dev name. The foot-action marker gives the paging buttons, the
 * load-more-device marker gives the load-more tile, and any other name gives a normal group card.
 */
public class X35AlertMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "X35AlertMessageAdapter";

    //普通属性集合实体
    private List<AlertMessageList> mMessageLists;
    private RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Marker dev name. A row with this name is drawn as the paging footer, and its special message
     * type picks which pre/next buttons show.
     */
    public static final String DEFAULT_ALERT_MSG_LIST_FOOT_ACTION_NAME = "JA_X35_ALERT_MSG_LIST_FOOT_ACTION";

    /**
     * Marker dev name for the trailing load-more tile. addMessageLists drops such a tile from the
     * end before it appends a new batch.
     */
    public static final String DEFAULT_ALERT_MSG_LIST_LOAD_MORE_DEVICE_NAME = "JA_X35_ALERT_MSG_LIST_LOAD_MORE_DEVICE";

    //使用年月日的日期格式
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the order must stay Sunday first through
     * Saturday last.
     */
    private static final int[] sDateStrId = {
            SrcStringManager.SRC_person_alarm_selct_time_sun,
            SrcStringManager.SRC_person_alarm_selct_time_monday,
            SrcStringManager.SRC_person_alarm_selct_time_tuesday,
            SrcStringManager.SRC_person_alarm_selct_time_wed,
            SrcStringManager.SRC_person_alarm_selct_time_thur,
            SrcStringManager.SRC_person_alarm_selct_time_fri,
            SrcStringManager.SRC_person_alarm_selct_time_sat};

    private OnItemClickListener mListener;

    private OnFootActionListener onFootActionListener;

    private OnLoadMoreDeviceListener onLoadMoreDeviceListener;

    private boolean mSingleDeviceMode;

    /**
     * Once true, addAlarmNativeAd inserts nothing more. Only setAlreadyLoadedAd can reset it.
     */
    private boolean isAlreadyLoadedAd = false;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the nested refresh callback can check whether layout is being computed before it
        // notifies.
        mRecyclerView = recyclerView;
    }

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder. Any type not
     * listed falls to the normal card.
     */
    public static final int HOLDER_TYPE_DEFAULT = 0;

    public static final int HOLDER_TYPE_FOOT_ACTION = 1;

    public static final int HOLDER_TYPE_LOAD_MORE_DEVICE = 2;

    /**
     * Footer types are read from getSpecialMessageType of the footer row. The title types below
     * are read from the same field, but on normal rows that have no messages.
     */
    public static final int FOOT_ACTION_TYPE_ONLY_PRE = 0;

    public static final int FOOT_ACTION_TYPE_ONLY_NEXT = 1;

    public static final int FOOT_ACTION_TYPE_BOTH = 2;

    public static final int TITLE_TYPE_NO_MESSAGE = 3;

    public static final int TITLE_TYPE_NO_PERMISSION = 4;

    public static final int TITLE_TYPE_PROMPT_BUY_CLOUD = 5;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every bind method uses this context, so binding relies on at least one holder having
        // been created first.
        mContext = parent.getContext();
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case HOLDER_TYPE_FOOT_ACTION:
                viewHolder = new FootActionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_x35_alert_message_foot_action, parent, false));
                break;
            case HOLDER_TYPE_LOAD_MORE_DEVICE:
                viewHolder = new LoadMoreDeviceHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_x35_alert_message_load_more_device, parent, false));
                break;
            default:
                viewHolder = new NormalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_x35_alert_message, parent, false));
        }
        return viewHolder;
    }

    /**
     * Partial bind. A "thumb" payload, sent by refreshItemThumb, only refreshes thumbnails in the
     * nested adapter and leaves the card layout as it is. An empty payload list falls back to the
     * full bind. Any other payload does nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else if ("thumb".equals(payloads.get(0))) {
            // 刷新缩略图
            if (viewHolder instanceof NormalViewHolder) {
                NormalViewHolder holder = (NormalViewHolder) viewHolder;
                if (holder.mListRv.getAdapter() instanceof X35MessageItemAdapter) {
                    X35MessageItemAdapter itemAdapter = (X35MessageItemAdapter) holder.mListRv.getAdapter();
                    itemAdapter.refreshItemThumb();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof NormalViewHolder) {
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            bindNormalHolder(holder, position);
        } else if (viewHolder instanceof FootActionViewHolder) {
            FootActionViewHolder footActionViewHolder = (FootActionViewHolder) viewHolder;
            bindFootActionHolder(footActionViewHolder, position);
        } else if (viewHolder instanceof LoadMoreDeviceHolder) {
            LoadMoreDeviceHolder loadMoreDeviceHolder = (LoadMoreDeviceHolder) viewHolder;
            bindLoadMoreDeviceHolder(loadMoreDeviceHolder, position);
        }
    }

    /**
     * Binds a group card: the name, the unread badge, either the nested message list or an empty
     * text, and a date header that hides when the previous row falls on the same day.
     */
    private void bindNormalHolder(final NormalViewHolder holder, int position) {
        AlertMessageList alertMessageList = mMessageLists.get(position);

        final String name = alertMessageList.getDevName();
        holder.mNameTv.setText(name);

        String eseeId = null;
        String prevEseeId = "";

        // The badge is hidden in single device mode. A count of 100 or more shows as "99+".
        if (alertMessageList.getUnread_count() > 0 && !isSingleDeviceMode()) {
            String text = alertMessageList.getUnread_count() + "";
            if (alertMessageList.getUnread_count() > 99) {
                text = "99+";
            }
            holder.mNumTv.setText(text);
            holder.mNumTv.setVisibility(View.VISIBLE);
        } else {
            holder.mNumTv.setText("");
            holder.mNumTv.setVisibility(View.GONE);
        }

        boolean isDual = false;
        boolean isTriple = false;
        boolean shouldShowDownCamera = false;
        boolean isMultichannelDevice = false;
        // Device flags come from the first message's eseeid. With no messages or an unknown
        // device, every flag stays false.
        if (alertMessageList.getList_count() > 0) {
            eseeId = alertMessageList.getList().get(0).getEseeid();
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(eseeId);
            if (wrapper != null) {
                isDual = wrapper.isDualCameraDevice();
                isTriple = wrapper.isTripleCameraDevice();
                shouldShowDownCamera = wrapper.isLensSupportLinkageDevice();
                isMultichannelDevice = wrapper.getChannelCount() > 1;
            }
        }

        X35MessageItemAdapter itemAdapter;
        // A recycled holder reuses its nested adapter and only swaps the flags. The listeners are
        // attached once, when the adapter is first made, so they must read the holder's current
        // position rather than the one captured at creation.
        if (holder.mListRv.getAdapter() instanceof X35MessageItemAdapter) {
            itemAdapter = (X35MessageItemAdapter) holder.mListRv.getAdapter();
            itemAdapter.clear();
            itemAdapter.setIsDualCameraDevice(isDual);
            itemAdapter.setIsTripleCameraDevice(isTriple);
            itemAdapter.setShouldShowDownCamera(shouldShowDownCamera);
            itemAdapter.setIsMultichannelDevice(isMultichannelDevice);
        } else {
            itemAdapter = new X35MessageItemAdapter(isMultichannelDevice, isDual, isTriple, shouldShowDownCamera, false);
            holder.mListRv.setLayoutManager(new LinearLayoutManager(mContext));
            holder.mListRv.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener(new X35MessageItemAdapter.OnItemClickListener() {
                @Override
                public void itemClick(AlertMessageInfo alertMessageInfo, int messagePosition) {
                    // The position is negative when the holder is no longer bound; the click is
                    // then dropped.
                    int position = holder.getBindingAdapterPosition();
                    if (position >= 0 && mListener != null) {
                        mListener.clickItem(mMessageLists.get(position), position, messagePosition);
                    }
                }

                @Override
                public void thumbClick(AlertMessageInfo alertMessageInfo, int messagePosition) {
                    int position = holder.getBindingAdapterPosition();
                    if (position >= 0 && mListener != null) {
                        mListener.clickThumb(mMessageLists.get(position), position, messagePosition);
                    }
                }

            });
            // RecyclerView refuses notifyItemChanged while it is computing a layout, so in that
            // case the notify is posted to run after the pass.
            itemAdapter.setOnRequestRefreshCallback(new X35MessageItemAdapter.OnRequestRefreshCallback(position) {
                @Override
                void requestRefresh(int index) {
                    if (mRecyclerView != null) {
                        if (mRecyclerView.isComputingLayout()) {
                            mRecyclerView.post(() -> notifyItemChanged(index));
                        } else {
                            notifyItemChanged(index);
                        }
                    }
                }
            });
        }

        if (alertMessageList.getList_count() > 0) {
            holder.mEmptyTv.setVisibility(View.GONE);
            eseeId = alertMessageList.getList().get(0).getEseeid();
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(eseeId);
            //密码错误处理
            if (wrapper != null && SrcStringManager.SRC_devicelist_wrong_user_name_password == wrapper.getConnectDescription()) {
                holder.mEmptyTv.setVisibility(View.VISIBLE);
                //错误的问题描述
                Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_state_red_dot, null);
                holder.mEmptyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                holder.mEmptyTv.setTextSize(12.6f);
                holder.mEmptyTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c56));
                holder.mEmptyTv.setText(SrcStringManager.SRC_device_password_error);
            }

            holder.mListRv.setVisibility(View.VISIBLE);
            // With messages present, the bottom padding is 0 and the content block has no click.
            // The empty branch restores the bottom padding to match the top and makes the whole
            // block open "more".
            holder.mContentLl.setPaddingRelative(holder.mContentLl.getPaddingStart(), holder.mContentLl.getPaddingTop(), holder.mContentLl.getPaddingEnd(), 0);
            holder.mContentLl.setOnClickListener(null);
            if (mSingleDeviceMode) {
                holder.mMoreTv.setVisibility(View.GONE);
                // 单告警刷新List里面的告警消息
                List<AlertMessageInfo> messageItems = alertMessageList.getList();
                // In single device mode, ad placeholders are inserted into the group's own list
                // before it goes to the item adapter.
                addAlarmNativeAd(messageItems);
                itemAdapter.setMessageItems(messageItems);
            } else {
                holder.mMoreTv.setVisibility(View.VISIBLE);
                //合并不同镜头消息
                BinocularMessageUtil.mergeMessages(alertMessageList.getList());
                // subList is a view backed by the group's list, not a copy.
                itemAdapter.setAlertMessageMultiDeviceItems(alertMessageList.getList_count() > 3 ? alertMessageList.getList().subList(0, 3) : alertMessageList.getList());
            }
        } else {
            holder.mEmptyTv.setVisibility(View.VISIBLE);
            holder.mEmptyTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            holder.mEmptyTv.setTextSize(10.5f);
            holder.mEmptyTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));

            // An unknown type leaves the text empty.
            int specialMessageType = alertMessageList.getSpecialMessageType();
            String title = "";
            switch (specialMessageType) {
                case TITLE_TYPE_NO_MESSAGE:
                    title = mContext.getString(SrcStringManager.SRC_message_No_alarm_message);
                    break;
                case TITLE_TYPE_NO_PERMISSION:
                    title = mContext.getString(SrcStringManager.SRC_devicelist_no_permissions_view_message);
                    break;
                case TITLE_TYPE_PROMPT_BUY_CLOUD:
                    title = mContext.getString(SrcStringManager.SRC_message_open_cloud_more_news) + " >";
                    break;
            }
            holder.mEmptyTv.setText(title);

            holder.mMoreTv.setVisibility(View.GONE);
            holder.mListRv.setVisibility(View.GONE);
            holder.mContentLl.setPaddingRelative(holder.mContentLl.getPaddingStart(), holder.mContentLl.getPaddingTop(), holder.mContentLl.getPaddingEnd(), holder.mContentLl.getPaddingTop());
            holder.mContentLl.setOnClickListener(holder::clickMore);
        }

        int start = alertMessageList.getStart();

        // start is in seconds. Multiplying by 1000L gives milliseconds as a long without int
        // overflow, e.g. 1700000000 becomes 1700000000000.
        Date stamp = new Date(start * 1000L);
        // 使用Calendar类获取消息日期
        Calendar cal = Calendar.getInstance();
        cal.setTime(stamp);
        // 获取消息日期是星期几（返回的值为1-7，其中1表示星期日）
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 to 7 with 1 = Sunday, so Saturday (7) maps to index 6.
        String strDate = mContext.getString(sDateStrId[dayOfWeek - 1]);
        String strStamp = mDateFormat.format(stamp);

        holder.mDateTv.setText(String.format("%1$s %2$s", strStamp, strDate));

        // The first row never shows a date and sits with no top margin.
        if (position == 0) {
            holder.mDateTv.setVisibility(View.GONE); //第一个不显示日期居中
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
            mlp.topMargin = 0;
            holder.mItemLl.setLayoutParams(mlp);
        } else {
            AlertMessageList prevMessageList = mMessageLists.get(position - 1);
            int prevStamp = prevMessageList.getStart();
            Date prevDate = new Date(prevStamp * 1000L);
            String prevStrStamp = mDateFormat.format(prevDate);
            String prevName = prevMessageList.getDevName();
            if (prevMessageList.getList_count() > 0) {
                prevEseeId = prevMessageList.getList().get(0).getEseeid();
            }
            // Same day as the previous row, so the date header hides. If the device name and the
            // first eseeid also match, the title row hides too, and a -6dp top margin pulls the
            // card up against the one above.
            if (strStamp.equals(prevStrStamp)) {//日期一样
                holder.mDateTv.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
                if (prevName.equals(name) && prevEseeId.equals(eseeId)) { //名称与上一个title一样不显示
                    holder.mContentTitleLl.setVisibility(View.GONE);
                    mlp.topMargin = -(int) DisplayUtil.dip2px(mContext, 6);
                    holder.mItemLl.setLayoutParams(mlp);
                } else {
                    // The margin is raised to 15dp only when it is currently 0.
                    if (mlp.topMargin == 0) {
                        mlp.topMargin = (int) DisplayUtil.dip2px(mContext, 15);
                        holder.mItemLl.setLayoutParams(mlp);
                    }
                }
            } else { //日期不一样居中现实
                // Different day, so the date header shows. The title row and the 15dp margin are
                // restored only when the name matches the previous row.
                holder.mDateTv.setVisibility(View.VISIBLE);
                if (prevName.equals(name)) {
                    holder.mContentTitleLl.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.mItemLl.getLayoutParams();
                    mlp.topMargin = (int) DisplayUtil.dip2px(mContext, 15);
                    holder.mItemLl.setLayoutParams(mlp);
                }
            }
        }
    }

    /**
     * Inserts up to two placeholder items of type "alarmNativeAd", at index 1 and index 7 (i * 6 +
     * 1), and appends instead when the list is shorter. The given list is changed in place. A slot
     * is skipped if an ad already sits there, or if isAlreadyLoadedAd is set. The flag is set at
     * the end, so later binds add nothing. Example: with 10 items, an ad goes in at 1 (11 items),
     * then at 7 (12 items). With 0 items, both ads are appended.
     */
    private void addAlarmNativeAd(List<AlertMessageInfo> messageItems) {
        for (int i = 0; i < 2; i++) {
            int index = i * 6 + 1;
            boolean hasAd = messageItems.size() > index && "alarmNativeAd".equals(messageItems.get(index).getType());

            if (!(isAlreadyLoadedAd || hasAd)) {
                AlertMessageInfo alertMessageInfo = new AlertMessageInfo();
                alertMessageInfo.setType("alarmNativeAd");
                if (messageItems.size() > index) {
                    messageItems.add(index, alertMessageInfo);
                } else {
                    messageItems.add(alertMessageInfo);
                }
            }
        }

        isAlreadyLoadedAd = true;
    }

    /**
     * Only rows carrying the footer marker name are changed. The type shows the lone pre button,
     * the lone next button, or the pair; any other type hides all four buttons.
     */
    private void bindFootActionHolder(final FootActionViewHolder viewHolder, int position) {
        AlertMessageList alertMessageList = mMessageLists.get(position);
        if (DEFAULT_ALERT_MSG_LIST_FOOT_ACTION_NAME.equals(alertMessageList.getDevName())) {
            int footActionType = alertMessageList.getSpecialMessageType();
            switch (footActionType) {
                case FOOT_ACTION_TYPE_ONLY_PRE:
                    viewHolder.mLastBtn.setVisibility(View.GONE);
                    viewHolder.mNextBtn.setVisibility(View.GONE);

                    viewHolder.mOnlyLastBtn.setVisibility(View.VISIBLE);
                    viewHolder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
                case FOOT_ACTION_TYPE_ONLY_NEXT:
                    viewHolder.mLastBtn.setVisibility(View.GONE);
                    viewHolder.mNextBtn.setVisibility(View.GONE);

                    viewHolder.mOnlyLastBtn.setVisibility(View.GONE);
                    viewHolder.mOnlyNextBtn.setVisibility(View.VISIBLE);
                    break;
                case FOOT_ACTION_TYPE_BOTH:
                    viewHolder.mLastBtn.setVisibility(View.VISIBLE);
                    viewHolder.mNextBtn.setVisibility(View.VISIBLE);

                    viewHolder.mOnlyLastBtn.setVisibility(View.GONE);
                    viewHolder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.mLastBtn.setVisibility(View.GONE);
                    viewHolder.mNextBtn.setVisibility(View.GONE);

                    viewHolder.mOnlyLastBtn.setVisibility(View.GONE);
                    viewHolder.mOnlyNextBtn.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void bindLoadMoreDeviceHolder(final LoadMoreDeviceHolder viewHolder, int position) {
        if (viewHolder != null) {
            viewHolder.bind();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mMessageLists == null ? 0 : mMessageLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, the type falls back to the default.
        if (mMessageLists == null || mMessageLists.isEmpty()) {
            return super.getItemViewType(position);
        }

        AlertMessageList alertMessageList = mMessageLists.get(position);
        String devName = alertMessageList.getDevName();

        // A String switch throws NullPointerException on null, so every row must carry a non-null
        // dev name.
        switch (devName) {
            case DEFAULT_ALERT_MSG_LIST_FOOT_ACTION_NAME:
                return HOLDER_TYPE_FOOT_ACTION;
            case DEFAULT_ALERT_MSG_LIST_LOAD_MORE_DEVICE_NAME:
                return HOLDER_TYPE_LOAD_MORE_DEVICE;
            default:
                return HOLDER_TYPE_DEFAULT;
        }
    }

    public void setSingleDeviceMode(boolean singleDeviceMode) {
        mSingleDeviceMode = singleDeviceMode;
    }

    public boolean isSingleDeviceMode() {
        return mSingleDeviceMode;
    }

    public void setAlreadyLoadedAd(boolean alreadyLoadedAd) {
        isAlreadyLoadedAd = alreadyLoadedAd;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setOnFootActionListener(OnFootActionListener listener) {
        onFootActionListener = listener;
    }

    public void setOnLoadMoreDeviceListener(OnLoadMoreDeviceListener listener) {
        onLoadMoreDeviceListener = listener;
    }

    /**
     * Does nothing, and sends no notify, when the list is already empty.
     */
    public void clear() {
        if (mMessageLists == null || mMessageLists.isEmpty()) return;

        mMessageLists.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place. The adapter keeps its own ArrayList, so later changes to the
     * argument are not seen. A null or empty argument leaves the adapter empty.
     */
    public void setMessageLists(List<AlertMessageList> messageLists) {
        if (mMessageLists == null) {
            mMessageLists = new ArrayList<>();
        } else {
            mMessageLists.clear();
        }

        if (messageLists != null && !messageLists.isEmpty()) {
            mMessageLists.addAll(messageLists);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a batch. A trailing load-more tile is removed first, so the tile only ever stays at
     * the end if the new batch brings one. The whole set is notified even when nothing was added.
     */
    public void addMessageLists(List<AlertMessageList> messageLists) {
        if (mMessageLists == null) {
            mMessageLists = new ArrayList<>();
        }

        if (messageLists != null && !messageLists.isEmpty()) {
            //先检查末尾是否有加载更多设备项 有就删除掉
            if (mMessageLists.size() > 0) {
                AlertMessageList alertMessageList = mMessageLists.get(getItemCount() - 1);
                if (alertMessageList != null && DEFAULT_ALERT_MSG_LIST_LOAD_MORE_DEVICE_NAME.equals(alertMessageList.getDevName())) {
                    mMessageLists.remove(alertMessageList);
                }
            }
            mMessageLists.addAll(messageLists);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, which is null before the first set or add.
     */
    public List<AlertMessageList> getMessageLists() {
        return mMessageLists;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public AlertMessageList getItem(int index) {
        if (index < 0 || index >= getItemCount()) return null;

        return mMessageLists.get(index);
    }

    /**
     * Sends the "thumb" payload to each group whose first message belongs to this device, so only
     * thumbnails rebind. eseeId must not be null.
     */
    public void refreshItemThumb(String eseeId) {
        if (mMessageLists == null || mMessageLists.isEmpty()) return;

        for (int i = 0; i < mMessageLists.size(); i++) {
            List<AlertMessageInfo> messageItems = mMessageLists.get(i).getList();
            if (messageItems != null && !messageItems.isEmpty() && eseeId.equals(messageItems.get(0).getEseeid())) {
                notifyItemChanged(i, "thumb");
            }
        }
    }

    public interface OnItemClickListener {

        /**
         * item点击监听
         *
         * @param messageList 数据
         */
        void clickItem(AlertMessageList messageList, int listPosition, int messagePosition);

        void clickThumb(AlertMessageList messageList, int listPosition, int messagePosition);

        void clickMore(AlertMessageList messageList, int listPosition);

    }

    public interface OnFootActionListener {

        /**
         * 上一页
         */
        void clickPre();

        /**
         * 下一页
         */
        void clickNext();

    }

    public interface OnLoadMoreDeviceListener {

        /**
         * 继续加载
         */
        void load();

    }

    protected class NormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.date_tv)
        TextView mDateTv;
        @BindView(R2.id.device_name_tv)
        TextView mNameTv;
        @BindView(R2.id.content_ll)
        LinearLayout mContentLl;
        @BindView(R2.id.content_title_ll)
        LinearLayout mContentTitleLl;
        @BindView(R2.id.unread_num_tv)
        TextView mNumTv;
        @BindView(R2.id.event_list_rv)
        JARecyclerView mListRv;
        @BindView(R2.id.more_event_tv)
        TextView mMoreTv;
        @BindView(R2.id.empty_tv)
        TextView mEmptyTv;
        @BindView(R2.id.alert_msg_normal_item_ll)
        LinearLayout mItemLl;


        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Also used as the content block's click when the group has no messages.
         */
        @OnClick(R2.id.more_event_tv)
        public void clickMore(View view) {
            int position = getBindingAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.clickMore(mMessageLists.get(position), position);
            }
        }
    }

    protected class FootActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.foot_action_only_last)
        Button mOnlyLastBtn;

        @BindView(R2.id.foot_action_only_next)
        Button mOnlyNextBtn;

        @BindView(R2.id.foot_action_last)
        Button mLastBtn;

        @BindView(R2.id.foot_action_next)
        Button mNextBtn;

        public FootActionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.foot_action_only_last)
        public void clickOnlyLastAction(View view) {
            if (onFootActionListener != null) {
                onFootActionListener.clickPre();
            }
        }

        @OnClick(R2.id.foot_action_only_next)
        public void clickOnlyNextAction(View view) {
            if (onFootActionListener != null) {
                onFootActionListener.clickNext();
            }
        }

        @OnClick(R2.id.foot_action_last)
        public void clickLastAction(View view) {
            if (onFootActionListener != null) {
                onFootActionListener.clickPre();
            }
        }

        @OnClick(R2.id.foot_action_next)
        public void clickNextAction(View view) {
            if (onFootActionListener != null) {
                onFootActionListener.clickNext();
            }
        }
    }

    /**
     * Load-more tile. hasClick blocks repeated load calls until the next bind resets it.
     */
    protected class LoadMoreDeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.load_more_device_content)
        ConstraintLayout contentLayout;
        @BindView(R2.id.load_more_device_iv)
        ImageView deviceIv;

        @BindView(R2.id.load_more_device_load_iv)
        ImageView loadingIv;

        private boolean hasClick;

        public LoadMoreDeviceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind: it clears hasClick and restores the idle look. Padding is read
         * before setBackground and applied again afterwards, because a new background can replace
         * the view's padding with the drawable's.
         */
        public void bind() {
            hasClick = false;
            if (loadingIv != null) {
                deviceIv.setVisibility(View.VISIBLE);
                loadingIv.setVisibility(View.GONE);
                //还原背景
                int paddingStart = contentLayout.getPaddingStart();
                int paddingEnd = contentLayout.getPaddingEnd();
                int paddingTop = contentLayout.getPaddingTop();
                int paddingBottom = contentLayout.getPaddingBottom();
                contentLayout.setBackground(ResourcesCompat.getDrawable(contentLayout.getResources(), R.drawable.main_item_x35_single_shape, null));
                contentLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
            }
        }

        private void startLoading() {
            if (loadingIv != null) {
                deviceIv.setVisibility(View.INVISIBLE);
                loadingIv.setVisibility(View.VISIBLE);
                // The background turns transparent while the loading image rotates, at 1500 ms per
                // turn.
                contentLayout.setBackground(ResourcesCompat.getDrawable(contentLayout.getResources(), R.color.transparent, null));
                Animation rotateAnim = AnimationUtils.loadAnimation(loadingIv.getContext(), R.anim.main_item_loading);
                rotateAnim.setDuration(1500);
                loadingIv.startAnimation(rotateAnim);
            }
        }

        @OnClick(R2.id.load_more_device_content)
        public void onContentClick(View view) {
            // Only the first click after a bind starts loading and calls load.
            if (onLoadMoreDeviceListener != null && !hasClick) {
                hasClick = true;
                startLoading();
                onLoadMoreDeviceListener.load();
            }
        }

    }

}
