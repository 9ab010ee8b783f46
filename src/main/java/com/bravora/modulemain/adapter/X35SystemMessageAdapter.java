/*
 * Feeds a RecyclerView from one flat list that mixes date-title rows and message rows.
 * getItemViewType reads each entry's stored type, so onCreateViewHolder and onBindViewHolder
 * choose the matching layout and holder. Callers append messages through addSystemMessageItem,
 * which adds a title row when no existing title matches the message's month-day and then appends
 * the message through addClickableItem. A message row gets the bottom-rounded background when it
 * is last or followed by a title. Clicks on message rows go, with their adapter position, to a
 * listener set from outside.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类描述:      系统消息列表适配器
 */
public class X35SystemMessageAdapter extends RecyclerView.Adapter {

    /**
     * The item types double as RecyclerView view types, returned by getItemViewType and tested in
     * onCreateViewHolder.
     */
    public static final int MESSAGE_TITLE_TIME = 0; // 消息时间标题
    public static final int MESSAGE_DATA_CONTENT = 1; // 消息数据

    /**
     * Push-type codes that addClickableItem compares against to pick a message's local icon; any
     * other code leaves the image id at 0.
     */
    public String PUSH_SYSTEM_MESSAGE_4G = "1";
    public String PUSH_SYSTEM_MESSAGE_CLOUD = "2";
    public String PUSH_SYSTEM_MESSAGE_AD = "3";

    public String PUSH_SYSTEM_MESSAGE_ANNOUNCEMENT = "4";//公告

    private final int direction;

    private ArrayList<String> mDateList; // 消息时间标题
    /**
     * Backing list of rows, indexed by adapter position, with title rows and message rows
     * interleaved.
     */
    private List<X35SystemMessageItemInfo> mItemInfoList; // 消息列表
    /**
     * Null until setOnItemClickLister is called; while it is null, row clicks do nothing.
     */
    private OnItemClickLister mOnItemClickLister;
    private Context context;

    /**
     * Starts with empty lists; the context is used for inflation, Glide loads and resource
     * strings.
     */
    public X35SystemMessageAdapter(Context context) {
        this.context = context;

        mItemInfoList = new ArrayList<>();
        mDateList = new ArrayList<>();

        direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than the title type gets the message layout and holder.
        if (viewType == MESSAGE_TITLE_TIME){
            View view = LayoutInflater.from(context).inflate(R.layout.x35_mian_system_message_title_item, parent, false);
            return new SystemMessageTimeTitleHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.x35_main_system_message_item, parent, false);
            return new X35SystemMessageHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the stored entry, so an entry's type must be set before it is
        // added; both add methods do this.
        return mItemInfoList.get(position).getMessageItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts below are sound because the holder was created for the same entry type that
        // getItemViewType reported.
        X35SystemMessageItemInfo messageItemInfo = mItemInfoList.get(position);

        // 设置日期标题
        if (messageItemInfo.getMessageItemType() == MESSAGE_TITLE_TIME){
            SystemMessageTimeTitleHolder systemMessageTimeHolder = (SystemMessageTimeTitleHolder) holder;
            systemMessageTimeHolder.messageDateTv.setText(messageItemInfo.getDate()); // 设置 消息时间标题 日期
            systemMessageTimeHolder.messageDayTv.setText(messageItemInfo.getDay()); // 设置 消息时间标题 星期
        } else { // 设置数据内容
            X35SystemMessageHolder x35SystemMessageHolder = (X35SystemMessageHolder) holder;

            // With a remote URL, the image gets 5dp rounded corners and the local icon serves as
            // placeholder and error image.
            if (!TextUtils.isEmpty(messageItemInfo.getImgUrl())) {
                Glide.with(context).load(messageItemInfo.getImgUrl())
                        .apply(new RequestOptions().transform(new RoundedCorners((int)
                                DisplayUtil.dip2px(context, 5))).
                                placeholder(messageItemInfo.getImageId()).error(messageItemInfo.getImageId())).into(x35SystemMessageHolder.messageIv);
            } else {
                // Without a URL, only the local icon chosen from the push type is shown.
                Glide.with(context).load(messageItemInfo.getImageId()).into(x35SystemMessageHolder.messageIv); // 设置 消息图标
            }
            x35SystemMessageHolder.messageTimeTv.setText(messageItemInfo.getMessageTime()); // 消息时间
            x35SystemMessageHolder.messageTitleTv.setText("【" + messageItemInfo.getMessageTitle() + "】"); // 消息标题
            x35SystemMessageHolder.messageContentTv.setText(messageItemInfo.getMessageContent()); // 消息内容

            // Becomes the row's bottom margin; it stays 0 unless the row is the last one.
            int count = 0;
            int backgroundId;

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) x35SystemMessageHolder.messageItem.getLayoutParams();
            // 判断是否是列表中的最后一个或者下一个是隔断
            if (position > 0 && (position == (getItemCount() - 1)
                    || (position + 1) < getItemCount() && getItemViewType(position + 1) == MESSAGE_TITLE_TIME)) {
                count = position == (getItemCount() - 1) ? (int) DisplayUtil.dip2px(x35SystemMessageHolder.messageItem.getContext(), 15) : 0;
                backgroundId = R.drawable.main_item_x35_bottom_shape;
            } else {
                backgroundId = R.drawable.main_item_x35_middle_shape;
            }

            // Background and margin are set on every bind because holders are recycled; otherwise
            // a reused holder would keep an earlier row's shape or margin.
            Drawable drawable1 = ResourcesCompat.getDrawable(x35SystemMessageHolder.messageItem.getResources(), backgroundId, null);
            x35SystemMessageHolder.messageItem.setBackground(drawable1);
            if (layoutParams != null) {
                layoutParams.bottomMargin = count;
                x35SystemMessageHolder.messageItem.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * With no payloads this does a full bind. Otherwise only the first payload is used, cast to
     * String, and it replaces the date text of a title row or the content text of a message row. A
     * non-String payload throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        X35SystemMessageItemInfo messageItemInfo = mItemInfoList.get(position);
        if (payloads.isEmpty()) {
            // 调用无荷载方法，走完整初始化绑定流程
           onBindViewHolder(holder, position);
        } else {
            // 仅针对某部分布局做更新，不做完整的绑定。
            if (messageItemInfo.getMessageItemType() == MESSAGE_TITLE_TIME){
                SystemMessageTimeTitleHolder systemMessageTimeHolder = (SystemMessageTimeTitleHolder) holder;
                systemMessageTimeHolder.messageDateTv.setText((String)payloads.get(0)); // 设置 消息时间标题 日期
            } else {
                X35SystemMessageHolder x35SystemMessageHolder = (X35SystemMessageHolder) holder;
                x35SystemMessageHolder.messageContentTv.setText((String)payloads.get(0)); // 设置 消息内容
            }
        }
    }

    /**
     * 添加消息列表
     */
    public void addSystemMessageItem(SystemMessageInfo.DataBean.ListBean listBean, int position, int listPosition) {

        // The title lookup only decides whether to add a new title. The message itself is always
        // appended at the end, so it sits under its own title only when messages arrive grouped by
        // date.
        String eseeId = listBean.getEseeid();
        // getGoInterface must return a non-null object here, or this line throws.
        int goType = listBean.getGoInterface().getGoType();
        String goSrc = listBean.getGoInterface().getGoUri();
        String pushType = listBean.getPushType();
        int messageTime = listBean.getCreateTime();
        String messageTitle = listBean.getMessageTitle();
        String messageContent = listBean.getMessageContent();
        String messageDate = DateUtil.longToMdDate(listBean.getCreateTime());
        String messageDay = DateUtil.getWeek(context, listBean.getCreateTime());
        String messageImgUrl = listBean.getImageUrl();

        // Position and list position both being 0 marks the very first message, which always gets
        // a title without any lookup.
        if (position == 0 && listPosition == 0) {
            if (mDateList != null) {
                mDateList.add(DateUtil.longToMdDate(listBean.getCreateTime())); // 添加新日期
            }
            addTitleItem(messageDate, messageDay); // 添加消息时间标题
        } else {
            // Only title rows are checked; their stored date is compared with the message's
            // month-day.
            if (!mItemInfoList.isEmpty()) {
                boolean isExitDate = false;
                for (int i = 0; i < mItemInfoList.size(); i++) {
                    if (mItemInfoList.get(i).getMessageItemType() != MESSAGE_TITLE_TIME) { continue; }

                    String date = mItemInfoList.get(i).getDate();
                    // addTitleItem replaces today's date with the localized "today" string, so
                    // that string is mapped back here to today's month-day before comparing.
                    String resString = context.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today);
                    if (resString.equals(date)) {
                        // Splitting on the first hyphen with limit 2 drops the year and keeps the
                        // rest, to match the longToMdDate form.
                        date = DateUtil.currentTimeYmd().split("-", 2)[1];
                    }
                    if (DateUtil.longToMdDate(messageTime).equals(date)) {
                        isExitDate = true;
                        break;
                    }
                }

                // 添加消息时间标题
                if (!isExitDate) {
                    addTitleItem(messageDate, messageDay); // 添加消息时间标题
                }
            }
        }
        // The message is appended last, after any title added above.
        addClickableItem(eseeId, goType, goSrc, pushType, messageTime, messageTitle, messageContent, messageImgUrl); // 添加消息
    }

    /**
     * 添加消息数据项
     */
    public void addClickableItem(String eseeId, int goType, String skipActivityStr, String pushType, int messageTime, String messageTitle, String messageContent, String messageImgUrl) {
        // Builds a message row; pushType must not be null because equals is called on it.
        X35SystemMessageItemInfo clickableItem = new X35SystemMessageItemInfo();
        clickableItem.setMessageItemType(MESSAGE_DATA_CONTENT);
        if (pushType.equals(PUSH_SYSTEM_MESSAGE_4G)) {
            clickableItem.setImageId(R.mipmap.system_img_4g_expired);
        } else if (pushType.equals(PUSH_SYSTEM_MESSAGE_CLOUD)) {
            clickableItem.setImageId(R.mipmap.system_img_cloud_storage_expired);
        } else if (pushType.equals(PUSH_SYSTEM_MESSAGE_AD)) {
            clickableItem.setImageId(R.mipmap.system_img_mall_promotion);
        } else if (pushType.equals(PUSH_SYSTEM_MESSAGE_ANNOUNCEMENT)) {
            clickableItem.setImageId(R.mipmap.system_img_announcement);
        }
        clickableItem.setEseeId(eseeId); // 设备eseeId
        clickableItem.setGoType(goType); // 消息跳转类型
        clickableItem.setPushType(pushType); // 消息类型
        clickableItem.setSkipActivityStr(skipActivityStr); // 跳转地址
        clickableItem.setCreateMessageTime(messageTime); // 消息创建时间
        // The raw creation time is kept as well as this formatted string, which the row displays.
        clickableItem.setMessageTime(DateUtil.getTime(messageTime)); // 消息创建时间
        clickableItem.setMessageTitle(messageTitle); // 消息标题
        clickableItem.setImgUrl(messageImgUrl); // 消息广告图片
        clickableItem.setMessageContent(messageContent); // 消息内容
        mItemInfoList.add(clickableItem);

        // Only the new last position is announced; existing rows are not rebound by this call.
        notifyItemInserted(mItemInfoList.size() - 1);
    }

    /**
     * 添加消息时间标题
     */
    public void addTitleItem(String date, String day) {
        // Builds a title row showing the month-day date and the weekday text; date must not be
        // null.
        X35SystemMessageItemInfo titleItem = new X35SystemMessageItemInfo();
        titleItem.setMessageItemType(MESSAGE_TITLE_TIME);
        titleItem.setDate(date);

        // When the title's date equals today's month-day, the row shows the localized "today"
        // string instead.
        String[] split = DateUtil.currentTimeYmd().split("-", 2);
        if (!TextUtils.isEmpty(split[1])) {
            if (date.equals(split[1])) {
                titleItem.setDate(context.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today));
            }
        }
        titleItem.setDay(day);
        mItemInfoList.add(titleItem);

        // A full refresh rebinds existing rows, so the message just before the new title is
        // redrawn with the bottom shape.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * 获取消息数量
     */
    public int getMessageItemCount(){
        // Counts title rows and subtracts them from the total; for example, 5 rows including 2
        // titles gives 3 messages.
        if (mItemInfoList.size() == 0) { return 0; }
        int count = 0;
        for (int i = 0; i < mItemInfoList.size(); i++) {
            if (mItemInfoList.get(i).getMessageItemType() != MESSAGE_TITLE_TIME) { continue; }
            count++;
        }
        return getItemCount() - count;
    }

    /**
     * 获取未读消息数量
     */
    public int getUnReadMessageCount(){
        // Counts rows flagged as read and subtracts them from the message count. Title rows are
        // never flagged, so 3 messages with 1 read gives 2.
        if (mItemInfoList.size() == 0) { return 0; }
        int count = 0;
        for (int i = 0; i < mItemInfoList.size(); i++) {
            if (!mItemInfoList.get(i).isReadMessage()) { continue; }
            count++;
        }
        return getMessageItemCount() - count;
    }

    /**
     * 设置子项点击监听器
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.mOnItemClickLister = onItemClickLister;
    }


    /**
     * item点击事件监听接口
     */
    public interface OnItemClickLister {
        /**
         * The position is the adapter position, which also counts title rows.
         */
        void onItemClick(X35SystemMessageItemInfo clickableItem, int position);
    }

    /**
     * An inner, non-static class, so onClick can read the adapter's list and listener directly.
     */
    public class X35SystemMessageHolder extends RecyclerView.ViewHolder{
        @BindView(R2.id.system_message_item_ll)
        LinearLayout messageItem; // 消息item

        @BindView(R2.id.system_message_item_iv)
        ImageView messageIv; // 消息配图

        @BindView(R2.id.system_message_item_title_tv)
        TextView messageTitleTv; // 消息标题

        @BindView(R2.id.system_message_item_time_tv)
        TextView messageTimeTv; // 消息时间

        @BindView(R2.id.system_message_item_content_tv)
        TextView messageContentTv; // 消息内容

        public X35SystemMessageHolder(View itemView) {
            super(itemView);
            // Fills the fields annotated with BindView from the row view and attaches the click
            // handler.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.system_message_item_ll)
        void onClick(View view){
            // getAdapterPosition returns -1 while the holder has no current position, and the
            // range check below guards that case.
            int position = getAdapterPosition();

            if (position < 0 || position >= mItemInfoList.size()) { return; }

            X35SystemMessageItemInfo clickableItem = mItemInfoList.get(position);

            // 判断是否是时间标题项，是则不做处理
            if (clickableItem.getMessageItemType() == MESSAGE_TITLE_TIME) { return; }

            // Title rows and an unset listener are both ignored; only message rows reach the
            // listener.
            if (mOnItemClickLister != null) mOnItemClickLister.onItemClick(clickableItem, position);
        }
    }

    public class SystemMessageTimeTitleHolder extends RecyclerView.ViewHolder{

        @BindView(R2.id.message_date)
        TextView messageDateTv; // 消息标题 日期

        @BindView(R2.id.message_day)
        TextView messageDayTv; // 消息标题 星期

        public SystemMessageTimeTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 消息列表 数据对象
     */
    public class X35SystemMessageItemInfo{

        /**
         * One class serves both row kinds: title rows use the date and day, and message rows use
         * the other fields.
         */
        private int messageItemType; // 消息数据类型
        private int createMessageTime; // 消息时间
        private String date; // 消息标题 日期
        private String day; // 消息标题 星期
        private int imageId; // 消息图片
        private String messageTitle; // 消息标题
        private String messageTime; // 消息时间
        private String messageContent; // 消息内容

        private String eseeId;
        private int goType;
        private String pushType;
        private String skipActivityStr;

        /**
         * False by default; getUnReadMessageCount counts only entries set to true.
         */
        private boolean readMessage;

        public String getEseeId() {
            return eseeId;
        }

        public void setEseeId(String eseeId) {
            this.eseeId = eseeId;
        }

        public int getGoType() {
            return goType;
        }

        public void setGoType(int goType) {
            this.goType = goType;
        }

        public String getPushType() {
            return pushType;
        }

        public void setPushType(String pushType) {
            this.pushType = pushType;
        }

        public String getSkipActivityStr() {
            return skipActivityStr;
        }

        public void setSkipActivityStr(String skipActivityStr) {
            this.skipActivityStr = skipActivityStr;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public int getCreateMessageTime() {
            return createMessageTime;
        }

        public void setCreateMessageTime(int createMessageTime) {
            this.createMessageTime = createMessageTime;
        }

        public String getMessageTime() {
            return messageTime;
        }

        public void setMessageTime(String messageTime) {
            this.messageTime = messageTime;
        }

        public int getMessageItemType() {
            return messageItemType;
        }

        public void setMessageItemType(int messageItemType) {
            this.messageItemType = messageItemType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public boolean isReadMessage() {
            return readMessage;
        }

        public void setReadMessage(boolean readMessage) {
            this.readMessage = readMessage;
        }

        /**
         * Empty or null makes onBindViewHolder show the local icon only.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * 消息图片url
         */
        private String imgUrl;
    }

    /**
     * 清除指定消息
     *
     */
    public void removeMessageItem(String messageTitle) {
        // Removes only the first message row whose title matches; TextUtils.equals also matches
        // two nulls. Title rows are never removed here.
        for (int i = 0; i < mItemInfoList.size(); i++) {
            if (mItemInfoList.get(i).getMessageItemType() != MESSAGE_TITLE_TIME
                    && TextUtils.equals(mItemInfoList.get(i).getMessageTitle(), messageTitle)) {
                mItemInfoList.remove(i);
                notifyDataSetChanged();
                // Stopping right after the removal avoids walking a list whose indexes have just
                // shifted.
                break;
            }
        }
    }

    /**
     * Empties the list including title rows, so the next addSystemMessageItem call with both
     * positions at 0 starts a fresh first title.
     */
    public void clearMessageItemList() {
        mItemInfoList.clear();
        notifyDataSetChanged();
    }
}
