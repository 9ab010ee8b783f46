/*
 * Feeds a RecyclerView of alarm messages, binding each row as a message row or as a native ad
 * slot, chosen by the row's type string. setMessageItems and addMessageItems replace or extend the
 * data, merge it through BinocularMessageUtil, place ad entries at fixed slots and record per day
 * how many items the merge removed. A full bind builds the title, icons, time text and thumbnail,
 * while a partial bind keyed by a payload string updates one part only. The three date formatters
 * are shared across all methods and carry the time zone of the last fully bound row.
 */
package com.bravora.modulemain.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.ad.AdController;
import com.dalvafen.modulelogin.ad.MultipleNativeAdHelper;
import com.bravora.commonutils.utils.BlurTransformation;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.SplicingTransformation;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.feature.binocular.helper.BinocularMessageUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Rows are read by position from mMessageInfos, and selection, merge counts and ad counting are
 * all tied to positions or dates in that list.
 */
@SuppressWarnings({"UnusedReturnValue", "unused", "FieldCanBeLocal"})
public class X35MessageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Holds a position fixed at construction. notifyChange, which the "thumb" refresh calls after
    // reloading a picture, always forwards that stored position, not the row being refreshed.
    public abstract static class OnRequestRefreshCallback {

        private final int mPosition;

        public OnRequestRefreshCallback(int position) {
            mPosition = position;
        }

        public void notifyChange() {
            requestRefresh(mPosition);
        }

        /**
         * Package-private, so only subclasses inside this package can implement it.
         */
        abstract void requestRefresh(int position);
    }

    private static final String TAG = "X35MessageItemAdapter";

    //告警广告
    private final static String ALARM_NATIVE_AD = "alarmNativeAd";

    //告警类型
    private static final String ALARM_MD = "md";    //移动侦测告警
    private static final String ALARM_FD = "fd";
    private static final String ALARM_HD = "hd";    //人形侦测告警
    private static final String ALARM_RE = "re";    //视频错误
    private static final String ALARM_BI = "bi";
    private static final String ALARM_RC = "rc";    //远程控制
    private static final String ALARM_VC = "vc";    //声音控制
    private static final String ALARM_VM = "vm";    //视频遮盖
    private static final String ALARM_VO = "vo";
    private static final String ALARM_LV = "lv";    //视频丢失
    private static final String ALARM_IR = "ir";    //红外
    private static final String ALARM_SM = "sm";    //烟雾
    private static final String ALARM_DS = "ds";    //门磁
    private static final String ALARM_DK = "dk";    //门铃推送
    private static final String ALARM_DB = "db";    //tf卡空间不足
    private static final String ALARM_DE = "de";    //tf卡不可读写（需要格式化）
    private static final String ALARM_ND = "nd";    //不存在TF卡
    private final static String NONE_FLOW = "noflow";    //无流量推送
    private final static String PPACKAGEEXPIRED = "ppackageexpired";    //4G套餐到期推送
    private final static String TFCLOUD = "osscloud";    //云服务即将到期推送
    //门铃不接
    private final static String DOORBELL_NO_ANSWER = "doorbell_no_answer";
    //门铃响铃
    private final static String DOORBELL_CALL = "doorbell_call";
    //有人通过
    private final static String SOMEONE_PASS = "someone_pass";
    //有人停留
    private final static String SOMEONE_STAYS = "someone_stays";
    //电量低
    private final static String BC_LOWPOWER = "bc_lowpower";
    //电池电量低
    private final static String BC_LOWPOWER2 = "bc_lowpower2";
    //TF卡出错
    private final static String TF_ERROR = "tf_error";
    private final static String TF_NOT_EXIST = "tf_not_exist";
    //呼叫未接听
    private final static String CALL_NO_ANSWER = "call_no_answer";
    private final static String ONE_KEY_CALL = "one_key_call";
    private final static String YWBB = "ywbb";//手环低电量
    private final static String YWBD = "ywbd";//手环跌倒
    private final static String YWBF = "ywbf";//手环发烧
    private final static String YWBH = "ywbh";//手环心率
    private final static String YWBO = "ywbo";//手环血氧
    private final static String FORCED_DEMOLITION = "forced_demolition";//强拆告警

    // Maps a yyyy-MM-dd date string to the number of items the merge removed from the page loaded
    // for that date; getFirstPageHasMergeCount reads it back.
    private final HashMap<String, Integer> mFirstPageHasMergeCountMap = new HashMap<>();//首页合并的数据信息。

    // A full bind resets these formatters' time zone from each row's handled time, so every later
    // use formats in the zone of the last bound row.
    private final SimpleDateFormat mSdfHM;
    private final SimpleDateFormat mSdfMD;
    private final SimpleDateFormat mSdfYMD;

    private List<AlertMessageInfo> mMessageInfos;
    // -1 means that no row is selected.
    private int mSelectedIndex = -1;
    private Context mContext;
    private boolean mFocusTextColor;
    private boolean mIsDark;

    private boolean mIsDualCameraDevice;
    private boolean mIsTripleCameraDevice;
    private boolean mShouldShowDownCamera;
    private boolean mIsMultichannelDevice; // 是否是多通道设备
    private OnItemClickListener mListener;

    // setMessageItems resets it to zero, and it is compared with the number of ad rows so that
    // only that many ad slots load an ad.
    private int adNum; //已添加的广告数量

    // handlerRemoveAlarmAd sets this when the incoming list held at least one ad entry; it decides
    // whether adapterAlarmAdPosition inserts ads again.
    private boolean mNeedAppendNativeAd;

    private OnRequestRefreshCallback mRefreshCallback;

    // showSeconds picks a 12-hour pattern with or without seconds, for example "03:07:09 PM"
    // against "03:07 PM". The US locale keeps AM/PM in English whatever the device language.
    public X35MessageItemAdapter(boolean isMultichannelDevice, boolean isDualCameraDevice, boolean isTripleCameraDevice, boolean shouldShowDownCamera, boolean showSeconds) {
        if (showSeconds) {
            mSdfHM = new SimpleDateFormat("hh:mm:ss a", Locale.US);
        } else {
            mSdfHM = new SimpleDateFormat("hh:mm a", Locale.US);
        }
        mSdfMD = new SimpleDateFormat("MM-dd", Locale.US);
        mSdfYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mIsDualCameraDevice = isDualCameraDevice;
        mIsTripleCameraDevice = isTripleCameraDevice;
        mShouldShowDownCamera = shouldShowDownCamera;
        mIsMultichannelDevice = isMultichannelDevice;
    }

    // Ad entries get view type 1 and every other type gets 0; the switch on a String needs a
    // non-null type.
    @Override
    public int getItemViewType(int position) {
        AlertMessageInfo info = mMessageInfos.get(position);
        String type = info.getType();
        switch (type) {
            case ALARM_NATIVE_AD:
                return 1;

            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is stored here and used by getString, the image loaders and the ad
        // holders; before the first holder is created it is null.
        mContext = parent.getContext();
        switch (viewType) {
            case 1:
                // Ad rows inflate the native ad layout, and all other types inflate the message
                // row layout.
                View nativeAdView = LayoutInflater.from(mContext).inflate(R.layout.main_iten_native_ad, parent, false);
                return new X35MessageItemAdapter.AlarmNativeAdViewHolder(nativeAdView);

            default:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.main_item_x35_message_item, parent, false);
                return new X35MessageItemAdapter.ViewHolder(itemView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Dispatch is by holder class; ad holders ignore payloads and run their normal bind.
        if (holder instanceof X35MessageItemAdapter.ViewHolder) {
            handlerListItemViewHolder((X35MessageItemAdapter.ViewHolder) holder, position, payloads);
        } else if (holder instanceof X35MessageItemAdapter.AlarmNativeAdViewHolder) {
            ((X35MessageItemAdapter.AlarmNativeAdViewHolder) holder).bindItemView(position);
        }
    }

    private void handlerListItemViewHolder(X35MessageItemAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the superclass falls through to the two-argument onBindViewHolder,
        // which does the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            AlertMessageInfo info = mMessageInfos.get(position);
            String type = info.getType();
            // Only the first payload is read, and an unrecognised one falls back to a full bind.
            if ("selected".equals(payloads.get(0))) {
                // A selected row uses c75; otherwise the color is white in dark mode or c1, and
                // focus mode forces c1 for both texts.
                int typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (mIsDark ? R.color.src_white : R.color.src_text_c1);
                int infoTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (mIsDark ? R.color.src_white : R.color.src_text_c1);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c1;
                    infoTextColor = R.color.src_text_c1;
                }
                //是否已读
                float alpha = (position == mSelectedIndex || !info.isRead()) ? 1f : 0.6f;

                // These warning types repaint the title in c74 while unread, and always in c74 in
                // focus mode, the same rule the full bind applies.
                switch (type) {
                    case BC_LOWPOWER:
                    case BC_LOWPOWER2:
                    case TF_ERROR:
                    case TF_NOT_EXIST:
                    case YWBD:
                    case YWBF:
                    case YWBB:
                    case YWBO:
                    case YWBH:
                    case CALL_NO_ANSWER:
                        typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                        if (mFocusTextColor) {
                            typeTextColor = R.color.src_text_c74;
                        }
                        break;
                }
                holder.mTypeTv.setTextColor(mContext.getResources().getColor(typeTextColor));
                holder.mInfoTv.setTextColor(mContext.getResources().getColor(infoTextColor));
                holder.mTypeTv.setAlpha(alpha);
                holder.mInfoTv.setAlpha(alpha);
                handlePlayStatus(info, holder);
            } else if ("playStatus".equals(payloads.get(0))) {
                handlePlayStatus(info, holder);
            } else if ("thumb".equals(payloads.get(0))) { //缩略图有更新，刷新对应item的缩略图
                // The error icon is visible exactly when the last bind blurred the picture, so its
                // visibility records the previous blur decision.
                boolean hasErrorIconView = holder.mErrorPlaceHolderIv.getVisibility() == View.VISIBLE;
                //模糊显示状态未变化时不需要更新
                boolean needUpdateThumb = shouldBlurShow(position) == hasErrorIconView;
                // Returns when the blur decision is unchanged. For example, a device that still
                // reports a wrong password keeps blur true and the icon visible, so nothing is
                // reloaded.
                if (needUpdateThumb) {
                    return;
                }

                //更新缩略图
                String url = info.getOssImageUrl();
                if (TextUtils.isEmpty(url)) {
                    // Without a URL the picture is a bundled resource picked by type, the same
                    // mapping the full bind uses.
                    int defaultRes = R.mipmap.playlist_img_default;
                    switch (type) {
                        case BC_LOWPOWER:
                        case BC_LOWPOWER2:
                            defaultRes = R.mipmap.playlist_img_electricity;
                            break;
                        case TF_ERROR:
                            defaultRes = R.mipmap.playlist_img_tf_card_abnormal;
                            break;
                        case TF_NOT_EXIST:
                            defaultRes = R.mipmap.playlist_img_tf_card_not_exist;
                            break;
                        case ONE_KEY_CALL:
                        case CALL_NO_ANSWER:
                            defaultRes = R.mipmap.icon_alarm_call;
                            break;
                        case DOORBELL_CALL:
                        case DOORBELL_NO_ANSWER:
                            defaultRes = R.mipmap.icon_alarm_bell;
                            break;
                        default:
                            break;
                    }
                    RequestOptions requestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .dontAnimate();
                    if (shouldBlurShow(position)) {
                        requestOptions = requestOptions.transform(new BlurTransformation(mContext, 20, 1.5f));
                        holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
                    }
                    loadPictureWithResourceId(mContext, holder.mPicIv, defaultRes, requestOptions);
                } else {
                    // The current drawable is the placeholder so the row keeps its picture while
                    // the new one loads.
                    RequestOptions requestOptions = new RequestOptions()
                            .override(Target.SIZE_ORIGINAL)
                            .placeholder(holder.mPicIv.getDrawable())
                            .dontAnimate();
                    if (shouldBlurShow(position)) {
                        requestOptions = requestOptions.transform(new BlurTransformation(mContext, 20, 1.5f));
                        holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
                    }
                    loadPicture(url, holder.mPicIv, requestOptions);
                }

                // The callback reports the reload with its own stored position.
                if (mRefreshCallback != null) {
                    mRefreshCallback.notifyChange();
                }
            } else if ("message".equals(payloads.get(0))) {
                //是否已读
                float alpha = (position == mSelectedIndex || !info.isRead()) ? 1f : 0.6f;
                holder.mTypeTv.setAlpha(alpha);
                holder.mInfoTv.setAlpha(alpha);
            } else if ("duration".equals(payloads.get(0))) {
                // Shows whole seconds with an "s" suffix, so 12 becomes "12s"; zero or a negative
                // value hides the label.
                if (info.getVideoDuration() > 0) {
                    holder.mPlayingDurationTv.setText(info.getVideoDuration() + "s");
                    holder.mPlayingDurationTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mPlayingDurationTv.setVisibility(View.GONE);
                }
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof X35MessageItemAdapter.ViewHolder) {
            handlerListItemViewHolder((X35MessageItemAdapter.ViewHolder) holder, position);
        } else if (holder instanceof X35MessageItemAdapter.AlarmNativeAdViewHolder) {
            ((X35MessageItemAdapter.AlarmNativeAdViewHolder) holder).bindItemView(position);
        }
    }

    private void handlerListItemViewHolder(final X35MessageItemAdapter.ViewHolder holder, final int position) {
        final AlertMessageInfo info = mMessageInfos.get(position);

        // A recycled view still holds the icons from its earlier bind, so they are removed before
        // new ones are added.
        holder.mHumanContainerLl.removeAllViews();
        holder.mTypeContainerLl.removeAllViews();

        final AlertMessageInfo.HandledTime handledTime = info.getHandledTime();
        // All three formatters switch to this row's zone, which also affects isItemHeader,
        // getGroupName and the merge-count date keys until the next full bind.
        mSdfHM.setTimeZone(handledTime.getFormatTimezone());
        mSdfMD.setTimeZone(handledTime.getFormatTimezone());
        mSdfYMD.setTimeZone(handledTime.getFormatTimezone());

        String time;
        // A device with one channel shows only the time. Otherwise, including when the device is
        // not found, the 1-based channel follows after four spaces: channel 1 gives "09:05 PM
        // CH2".
        if (isSingleDev(position)) {
            time = mSdfHM.format(handledTime.time());
        } else {
            time = String.format("%1$s    %2$s",
                    mSdfHM.format(handledTime.time()),
                    "CH" + (info.getChannel() + 1));
        }
        holder.mInfoTv.setText(time);

        String type = info.getType();
        int defaultRes = R.mipmap.playlist_img_default;
        // The title and info colors start from the selection and the theme; the switch below may
        // repaint the title for warning types.
        int typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (mIsDark ? R.color.src_white : R.color.src_text_c1);
        int infoTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (mIsDark ? R.color.src_white : R.color.src_text_c1);
        float alpha = (position == mSelectedIndex || !info.isRead()) ? 1f : 0.6f;
        if (mFocusTextColor) {
            typeTextColor = R.color.src_text_c1;
            infoTextColor = R.color.src_text_c1;
        }
        List<Integer> resList = new ArrayList<>();
        List<String> childWarningTypes = info.getChildWarningTypes();
        // Child warning types add icons in a fixed order: person, pet, car, package.
        if (childWarningTypes != null && !childWarningTypes.isEmpty()) {
            if (childWarningTypes.contains(ALARM_HD)) {
                resList.add(R.mipmap.events_ic_person_detection);
            }
            if (childWarningTypes.contains("ad")) {
                resList.add(R.mipmap.events_ic_pet_detection);
            }
            if (childWarningTypes.contains("vd")) {
                resList.add(R.mipmap.events_ic_car_detection);
            }
            if (childWarningTypes.contains("pd")) {
                resList.add(R.mipmap.events_ic_package_detection);
            }
        }
        AlertMessageInfo.extraParam extraParam = info.getExtraParam();
        String ywkey = null;
        String bckey = null;

        if (extraParam != null) {
            ywkey = extraParam.getYwkey();
            bckey = extraParam.getBckey();
        }

        // The raw type string is replaced by a localized title. An unknown type keeps its raw
        // string as the title and falls through to the abnormal icon.
        switch (type) {
            case ALARM_MD:
                type = getString(SrcStringManager.SRC_Screen_change);
                // Plain motion with no child types shows the motion icon. With child types the
                // title lists them: hd and vd give the two names joined by "、" and inserted into
                // the detected pattern.
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_motion_detection);
                } else {
                    List<String> names = new ArrayList<>();
                    for (Integer res : resList) {
                        if (res.intValue() == R.mipmap.events_ic_person_detection) {
                            names.add(getString(SrcStringManager.SRC_message_People));
                        } else if (res.intValue() == R.mipmap.events_ic_pet_detection) {
                            names.add(getString(SrcStringManager.SRC_message_Pet));
                        } else if (res.intValue() == R.mipmap.events_ic_car_detection) {
                            names.add(getString(SrcStringManager.SRC_message_Car));
                        } else if (res.intValue() == R.mipmap.events_ic_package_detection) {
                            names.add(getString(SrcStringManager.SRC_message_Package));
                        }
                    }
                    if (!names.isEmpty()) {
                        String pattern = getString(SrcStringManager.SRC_message_detected);
                        StringBuilder update = new StringBuilder();
                        for (int i = 0; i < names.size(); i++) {
                            if (i == 0) {
                                update.append(names.get(i));
                            } else {
                                update.append("、").append(names.get(i));
                            }
                        }
                        type = String.format(pattern, update.toString());
                    }
                }
                break;

            case ALARM_FD:
            // The person icon is used only when the child types supplied no icon.
            case ALARM_HD:
                type = getString(SrcStringManager.SRC_alarmMessage_someone_is_active);
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_person_detection);
                }
                break;

            case ALARM_RE:
                type = mContext.getString(SrcStringManager.SRC_devPlay_video_error);
                break;

            case ALARM_BI:
                type = mContext.getString(SrcStringManager.SRC_alarmMessage_msgType_bi);
                break;

            case ALARM_RC:
                type = mContext.getString(SrcStringManager.SRC_remote_control);
                break;

            case ALARM_VC:
                type = mContext.getString(SrcStringManager.SRC_voice_control);
                break;

            case ALARM_VM:
                type = mContext.getString(SrcStringManager.SRC_play_video_cover);
                break;

            case ALARM_VO:
                type = mContext.getString(SrcStringManager.SRC_play_video_keepOut);
                break;

            case ALARM_LV:
                type = mContext.getString(SrcStringManager.SRC_play_video_loss);
                break;

            case ALARM_IR:
                type = mContext.getString(SrcStringManager.SRC_infrared);
                break;

            case ALARM_SM:
                type = mContext.getString(SrcStringManager.SRC_smoke);
                break;

            case ALARM_DS:
                type = mContext.getString(SrcStringManager.SRC_magnetic_door);
                break;

            case ALARM_DK:
                type = mContext.getString(SrcStringManager.SRC_aperson_alarm_Doorbell_push);
                break;

            case ALARM_DB:
                type = mContext.getString(SrcStringManager.SRC_devSetting_hardDisk_insufficient);
                break;

            case ALARM_DE:
                type = mContext.getString(SrcStringManager.SRC_devSetting_hardDisk_error);
                break;

            case ALARM_ND:
                type = mContext.getString(SrcStringManager.SRC_devSetting_hardDisk_cannotFind);
                break;

            case BC_LOWPOWER:
                defaultRes = R.mipmap.playlist_img_electricity;
                // Warning types share one color rule: c75 when selected, c1 when read, c74 when
                // unread, and always c74 in focus mode.
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                type = getString(SrcStringManager.SRC_message_Equipment_low_battery);
                break;

            case NONE_FLOW:
                type = mContext.getString(SrcStringManager.SRC_devicesetting_flow_alarm_push);
                break;

            case PPACKAGEEXPIRED:
                type = mContext.getString(SrcStringManager.SRC_setting_4G_package_expire);
                break;

            case TFCLOUD:
                type = mContext.getString(SrcStringManager.SRC_cloud_is_about_expire);
                break;


            case SOMEONE_PASS:
                type = mContext.getString(SrcStringManager.SRC_message_Someone_passed_by);
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_person_detection);
                }
                break;

            case SOMEONE_STAYS:
                type = mContext.getString(SrcStringManager.SRC_message_Someone_stopped);
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_stay);
                }
                break;

            case DOORBELL_CALL:
                defaultRes = R.mipmap.icon_alarm_bell;
                type = mContext.getString(SrcStringManager.SRC_message_Someone_rings_doorbell);

                //门铃图标
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_bell);
                }
                break;

            case DOORBELL_NO_ANSWER:
                defaultRes = R.mipmap.icon_alarm_bell;
                type = mContext.getString(SrcStringManager.SRC_message_Someone_doorbell_not_answered);
                //门铃图标
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_bell);
                }
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                break;

            case BC_LOWPOWER2:
                defaultRes = R.mipmap.playlist_img_electricity;
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                // When bckey is present it is formatted into the battery-lower string; without it
                // the generic low-battery title is used.
                if (TextUtils.isEmpty(bckey)) {
                    type = getString(SrcStringManager.SRC_message_Equipment_low_battery);
                } else {
                    type = String.format(getString(SrcStringManager.SRC_message_Battery_lower), bckey);
                }
                break;

            case TF_ERROR:
                defaultRes = R.mipmap.playlist_img_tf_card_abnormal;
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                type = mContext.getString(SrcStringManager.SRC_person_alarm_tf_abnormal);
                break;

            case TF_NOT_EXIST:
                defaultRes = R.mipmap.playlist_img_tf_card_not_exist;
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                type = mContext.getString(SrcStringManager.SRC_person_alarm_not_exist);
                break;

            case ONE_KEY_CALL:
                defaultRes = R.mipmap.icon_alarm_call;
                type = mContext.getString(SrcStringManager.SRC_call_device_called);
                //电话图标
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.icon_one_key_call);
                }
                break;

            case CALL_NO_ANSWER:
                defaultRes = R.mipmap.icon_alarm_call;
                type = mContext.getString(SrcStringManager.SRC_call_not_answered);
                //电话图标
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.icon_one_key_call);
                }
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                break;

            case FORCED_DEMOLITION:
                type = mContext.getString(SrcStringManager.SRC_message_demoli_alarm);
                if (resList.isEmpty()) {
                    resList.add(R.mipmap.events_ic_break);
                }
                break;

            case YWBB:
                type = mContext.getString(SrcStringManager.SRC_alarm_bracelet_power_low);
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                // ywkey is appended in parentheses when present.
                if (!TextUtils.isEmpty(ywkey)) {
                    type = type + "(" + ywkey + ")";
                }
                break;

            case YWBD:
                type = mContext.getString(SrcStringManager.SRC_alarm_baby_bracelet_fall);
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                break;

            case YWBF:
                type = mContext.getString(SrcStringManager.SRC_alarm_baby_fever_warning);
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    type = type + "(" + ywkey + ")";
                }
                break;

            case YWBH:
                type = mContext.getString(SrcStringManager.SRC_alarm_baby_heart);
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    // The heart-rate value gets the per-minute unit inside the parentheses.
                    type = type + "(" + ywkey + mContext.getString(SrcStringManager.SRC_alarm_heart_rate_times_min) + ")";
                }
                break;
            case YWBO:
                type = mContext.getString(SrcStringManager.SRC_alarm_baby_ox_blood);
                typeTextColor = position == mSelectedIndex ? R.color.src_text_c75 : (info.isRead() ? R.color.src_text_c1 : R.color.src_text_c74);
                if (mFocusTextColor) {
                    typeTextColor = R.color.src_text_c74;
                }
                if (!TextUtils.isEmpty(ywkey)) {
                    type = type + "(" + ywkey + ")";
                }
                break;
            default:
                break;
        }
        //没有合适的图标时，显示默认图标
        if (resList.isEmpty()) {
            resList.add(R.mipmap.events_ic_abnormal);
        }
        //根据是否已读,改变字体颜色及透明度
        holder.mTypeTv.setText(type);
        holder.mTypeTv.setTextColor(mContext.getResources().getColor(typeTextColor));
        holder.mInfoTv.setTextColor(mContext.getResources().getColor(infoTextColor));
        holder.mTypeTv.setAlpha(alpha);
        holder.mInfoTv.setAlpha(alpha);

        if (!resList.isEmpty()) {
            Collections.reverse(resList); //倒序显示图标
            // Icons are 25dp squares that overlap by 9dp, both converted to pixels.
            int imageSize = (int) DisplayUtil.dip2px(mContext, 25);
            int bypassMargin = -(int)DisplayUtil.dip2px(mContext, 9);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            boolean isRtlLayout = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
            for (int i = 0; i < resList.size(); i++) {
                ImageView defIv = new ImageView(mContext);
                //如果存在多个图标 则设置负边距使图标重叠
                if (i > 0) {
                    // Under a right-to-left locale the end margin is used instead. From the second
                    // icon on, the shared params carry the negative margin.
                    if (isRtlLayout){
                        layoutParams.setMarginEnd(bypassMargin);
                    }else{
                        layoutParams.setMarginStart(bypassMargin);
                    }
                }
                defIv.setImageResource(resList.get(i));
                holder.mTypeContainerLl.addView(defIv, layoutParams);
            }
            //动态设置容器控件宽度
            ViewGroup.LayoutParams params = holder.mTypeContainerLl.getLayoutParams();
            // The width takes the overlaps into account: three 25dp icons with -9dp margins give
            // 75 - 18 = 57dp.
            params.width = imageSize * resList.size() + bypassMargin * (resList.size() - 1);
            holder.mTypeContainerLl.setLayoutParams(params);

        }

        // defaultRes serves as the placeholder here and, through the tag set below, as the image
        // shown when a dual-camera load fails.
        RequestOptions requestOptions = new RequestOptions()
                .override(Target.SIZE_ORIGINAL)
                .placeholder(defaultRes)
                .dontAnimate();
        //是否需要模糊显示图片
        if (shouldBlurShow(position)) {
            // Blur applies when the row's device reports the wrong-user-name-or-password connect
            // description. The error icon is shown with it, and the "thumb" refresh relies on that
            // pairing.
            requestOptions = requestOptions.transform(new BlurTransformation(mContext, 20, 1.5f));
            holder.mErrorPlaceHolderIv.setVisibility(View.VISIBLE);
        } else {
            holder.mErrorPlaceHolderIv.setVisibility(View.GONE);
        }
        boolean needLoadDefaultRes = true;
        String url = info.getOssImageUrl();
        // A row with a URL loads it, possibly from the local cache; otherwise the type's bundled
        // picture loads with the same options.
        if (!TextUtils.isEmpty(url)) {
            loadPicture(url, holder.mPicIv, requestOptions);
            needLoadDefaultRes = false;
        }
        if (needLoadDefaultRes) {
            loadPictureWithResourceId(mContext, holder.mPicIv, defaultRes, requestOptions);
        }
        //加载失败时需要显示的默认图
        holder.mPicIv.setTag(R.id.alarm_message_default_thumb, defaultRes);

        handlePlayStatus(info, holder);

        // Rows take clicks only once a listener is set, so rows bound before
        // setOnItemClickListener stay inert until they are bound again.
        holder.mRootLl.setClickable(mListener != null);
    }

    // Status 1, 2 and 3 show the overlay with the playing, pause and replay visuals, and 0 hides
    // it. Other values change no view but are still recorded in the tag.
    private void handlePlayStatus(AlertMessageInfo info, ViewHolder holder) {
        int playStatus = info.getPlayStatus();
        // The tag holds the status last applied to this holder, so the icon and text are reset
        // only on first use or when the status changes.
        Integer mPlayingStatus = (Integer) holder.mPlayingStatusLl.getTag();
        switch (playStatus) {
            case 3:
                // Dimming changes only when visibility changes, so repeated calls with the same
                // status do not reapply the filter.
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    updatePicShade(holder.mPicIv, true);
                }

                if (mPlayingStatus == null || playStatus != mPlayingStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.video_ic_replay);
                    holder.mPlayingStatusTv.setText(SrcStringManager.SRC_message_Replay);
                }
                break;
            case 2:
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    updatePicShade(holder.mPicIv, true);
                }

                if (mPlayingStatus == null || playStatus != mPlayingStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.video_ic_pause);
                    holder.mPlayingStatusTv.setText(SrcStringManager.SRC_cloud_stop);
                }
                break;
            case 1:
                if (holder.mPlayingStatusLl.getVisibility() != View.VISIBLE) {
                    holder.mPlayingStatusLl.setVisibility(View.VISIBLE);
                    updatePicShade(holder.mPicIv, true);
                }

                if (mPlayingStatus == null || playStatus != mPlayingStatus) {
                    holder.mPlayingStatusIv.setImageResource(R.mipmap.video_ic_playing_1);
                    holder.mPlayingStatusTv.setText(SrcStringManager.SRC_message_Playing);
                }
                break;
            case 0:
                if (holder.mPlayingStatusLl.getVisibility() != View.GONE) {
                    holder.mPlayingStatusLl.setVisibility(View.GONE);
                    updatePicShade(holder.mPicIv, false);
                }
                break;
            default:
                break;
        }
        holder.mPlayingStatusLl.setTag(playStatus);
    }

    // Integer.MIN_VALUE is 0x80000000, which is black with alpha 128, drawn over the picture with
    // SRC_ATOP; 0 is fully transparent and clears the tint.
    private void updatePicShade(ImageView target, boolean isNeedFilter) {
        target.setColorFilter(isNeedFilter ? Integer.MIN_VALUE : 0x00000000, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is set, so RecyclerView binds nothing before data exists.
        return mMessageInfos == null ? 0 : mMessageInfos.size();
    }

    // True only for an in-range position whose device is found and whose connect description
    // equals the wrong user name or password string id.
    private boolean shouldBlurShow(int position) {
        DeviceWrapper deviceWrapper = null;
        if (mMessageInfos != null && position >= 0 && position < getItemCount()) {
            AlertMessageInfo info = mMessageInfos.get(position);
            deviceWrapper = DeviceListManager.getDefault().findDevice(info.getEseeid());
        }
        return deviceWrapper != null && SrcStringManager.SRC_devicelist_wrong_user_name_password == (deviceWrapper.getConnectDescription());
    }

    // True only when the device is found and has exactly one channel.
    private boolean isSingleDev(int position) {
        DeviceWrapper deviceWrapper = null;
        if (mMessageInfos != null && position < getItemCount()) {
            AlertMessageInfo info = mMessageInfos.get(position);
            deviceWrapper = DeviceListManager.getDefault().findDevice(info.getEseeid());
        }
        return deviceWrapper != null && deviceWrapper.getChannelCount() == 1;
    }


    // Returns null until onCreateViewHolder has stored a context.
    private String getString(int resId) {
        if (mContext != null) {
            return mContext.getResources().getString(resId);
        }
        return null;
    }

    // Empties the list in place without notifying the view.
    public void clear() {
        if (mMessageInfos != null && !mMessageInfos.isEmpty()) {
            this.mMessageInfos.clear();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setOnRequestRefreshCallback(OnRequestRefreshCallback refreshCallback) {
        this.mRefreshCallback = refreshCallback;
    }

    // The caller's list is changed in place: ads are removed, the rest is merged, then ads are
    // inserted again at their slots.
    public void setMessageItems(List<AlertMessageInfo> messageItems) {
        //在适配器中合并消息
        int firstPageDataSize = 0;
        if (messageItems != null) {
            // This size is counted before ads are removed and before the merge, so the recorded
            // count is this size minus the final size with ads included, clamped at zero. For
            // example, 20 items including one ad that merge to 15 messages plus 2 ads give 20 - 17
            // = 3.
            firstPageDataSize = messageItems.size();
            //在数据合并前先移除告警广告，合并后再按位置插入广告item
            handlerRemoveAlarmAd(messageItems);
            mergeMessages(messageItems);
            adapterAlarmAdPosition(messageItems);
        }
        if (mMessageInfos == null) {
            mMessageInfos = new ArrayList<>();
        } else {
            mMessageInfos.clear();
        }

        if (null != messageItems && !messageItems.isEmpty()) {
            // The list was cleared just above, so this check always passes here and the count is
            // stored under the first item's date.
            if (checkShouldUpdateMergeCountMap(messageItems)) {
                updateFirstPageHasMergeCount(messageItems.get(0).getTime(), Math.max(0, firstPageDataSize - messageItems.size()));
            }
            this.mMessageInfos.addAll(messageItems);
        }
        notifyDataSetChanged();
        // Reset so that ad holders bound for the new data load their ads again.
        adNum = 0;
    }

    // Replaces the rows exactly as given, with no ad handling, merging or merge-count bookkeeping.
    public void setAlertMessageMultiDeviceItems(List<AlertMessageInfo> extraItems) {
        if (mMessageInfos == null) {
            mMessageInfos = new ArrayList<>();
        } else {
            mMessageInfos.clear();
        }

        if (null != extraItems && !extraItems.isEmpty()) {
            this.mMessageInfos.addAll(extraItems);
        }
        notifyDataSetChanged();
    }

    // Message times are in seconds, hence the scaling to milliseconds; the date key uses the
    // formatter's current zone.
    private void updateFirstPageHasMergeCount(long eventTimeStamp, int mergeCount) {
        //按日期保存被合并掉的消息数量
        String date = mSdfYMD.format(eventTimeStamp * 1000L);
        if (mFirstPageHasMergeCountMap != null) {
            mFirstPageHasMergeCountMap.put(date, mergeCount);
        }
    }

    // Looks up the count saved for this row's date and returns 0 when no page for that date
    // recorded one.
    public int getFirstPageHasMergeCount(int position) {
        long time = mMessageInfos.get(position).getTime() * 1000L;
        String date = mSdfYMD.format(time);
        int firstPageHasMergeCount = 0;
        if (null != mFirstPageHasMergeCountMap) {
            Integer saveCount = mFirstPageHasMergeCountMap.get(date);
            if (null != saveCount) {
                firstPageHasMergeCount = saveCount;
            }
        }
        return firstPageHasMergeCount;
    }

    /**
     * 当前列表为空，或之前最后一条数据的时间和新的第一条数据时间不是同一天时，需要更新首页合并信息数据
     *
     * @param firstPageInfos 新加入的消息列表
     */
    public boolean checkShouldUpdateMergeCountMap(List<AlertMessageInfo> firstPageInfos) {
        boolean b = false;
        // In setMessageItems the list was cleared just before this call, so this branch returns
        // true there.
        if ((null != mMessageInfos) && mMessageInfos.isEmpty()) {
            b = true;
        } else {
            if (null != firstPageInfos && !firstPageInfos.isEmpty() && (null != mMessageInfos)) {
                AlertMessageInfo lastMessageInfo = mMessageInfos.get(mMessageInfos.size() - 1);
                AlertMessageInfo firstPageLastMessageInfo = firstPageInfos.get(0);
                // Otherwise the last existing row and the first new row are compared by calendar
                // day in GMT, with seconds scaled to milliseconds.
                if (null != lastMessageInfo && null != firstPageLastMessageInfo && !DateUtil.isTheSameDay(lastMessageInfo.getTime() * 1000L, firstPageLastMessageInfo.getTime() * 1000L, "GMT")) {
                    b = true;
                }
            }
        }
        return b;

    }


    //移除列表中的广告类型数据
    private void handlerRemoveAlarmAd(List<AlertMessageInfo> messageItems) {
        // Cleared first so that a list without ads does not keep the flag from an earlier call.
        mNeedAppendNativeAd = false;
        // Removal goes through the iterator, because removing from the list directly while looping
        // would throw ConcurrentModificationException.
        for (Iterator<AlertMessageInfo> it = messageItems.iterator(); it.hasNext(); ) {
            AlertMessageInfo mes = it.next();
            if (ALARM_NATIVE_AD.equals(mes.getType())) {
                it.remove();
                mNeedAppendNativeAd = true;
            }
        }
    }

    /**
     * 适配广告位置,在第2(index 1)和第8条(index 7)插入nativeAd
     *
     * @param messageInfos 消息列表
     */
    private void adapterAlarmAdPosition(List<AlertMessageInfo> messageInfos) {
        if (mNeedAppendNativeAd) {
            if (null != messageInfos && !messageInfos.isEmpty()) {
                // size is taken before any insertion, so both slot checks use the original count.
                int size = messageInfos.size();
                // A single message gets an ad after it, at index 1.
                if (size == 1) {
                    messageInfos.add(obtainAdMessageInfo());
                    return;
                }
                for (int i = 0; i < 2; i++) {
                    // The slots are index 1 and index 7. With 10 messages one ad goes to 1 and
                    // another to 7, giving 12 rows. With exactly 6 messages the second ad is
                    // appended and lands at 7. With 2 to 5 messages only the first ad is added.
                    int index = 6 * i + 1;
                    if (size >= index) {
                        // No second ad is inserted where one already sits.
                        if (!ALARM_NATIVE_AD.equals(messageInfos.get(index).getType())) {
                            messageInfos.add(index, obtainAdMessageInfo());
                        }
                    } else if (size == index - 1) {
                        messageInfos.add(obtainAdMessageInfo());
                    }
                }
            }
        }
    }

    private AlertMessageInfo obtainAdMessageInfo() {
        AlertMessageInfo info = new AlertMessageInfo();
        info.setType(ALARM_NATIVE_AD);
        return info;
    }

    // Removes ad entries from the given list only; the adapter's own rows stay as they are.
    public void clearAlarmNativeAd(AlertMessageList alertMessageList) {
        if (null != alertMessageList && null != alertMessageList.getList()) {
            List<AlertMessageInfo> messageItems = alertMessageList.getList();
            if (!messageItems.isEmpty()) {
                for (Iterator<AlertMessageInfo> it = messageItems.iterator(); it.hasNext(); ) {
                    AlertMessageInfo mes = it.next();
                    if (ALARM_NATIVE_AD.equals(mes.getType())) {
                        it.remove();
                    }
                }
            }

        }
    }

    // Appends a page, then runs the merge over the whole combined list, not just the new page.
    public void addMessageItems(List<AlertMessageInfo> messageItems) {
        if (mMessageInfos == null) {
            mMessageInfos = new ArrayList<>();
        }
        if (null != messageItems && !messageItems.isEmpty()) {
            // Decided before appending, while the last row is still the old one.
            boolean shouldUpdateMergeCountMap = checkShouldUpdateMergeCountMap(messageItems);
            // This is the combined size before the merge, so the drop after merging is the merged
            // count: 30 + 20 rows merging to 44 stores 6.
            int firstPageDataSize = mMessageInfos.size() + messageItems.size();
            this.mMessageInfos.addAll(messageItems);
            mergeMessages(mMessageInfos);
            //新数据与已有数据不在同一天时，更新合并数量
            if (shouldUpdateMergeCountMap && (messageItems.get(0) != null) && null != mMessageInfos) {
                updateFirstPageHasMergeCount(messageItems.get(0).getTime(), Math.max(0, firstPageDataSize - mMessageInfos.size()));
            }
        }
        notifyDataSetChanged();
    }

    // The old and the new row each get a "selected" partial refresh; -1 clears the selection and
    // refreshes only the old row.
    public void setSelectedIndex(int selectedIndex) {
        int preIndex = mSelectedIndex;
        mSelectedIndex = selectedIndex;

        if (preIndex >= 0) {
            notifyItemChanged(preIndex, "selected");
        }
        // The new index is refreshed only when it falls inside the list.
        if (mSelectedIndex >= 0 && mSelectedIndex < getItemCount()) {
            notifyItemChanged(mSelectedIndex, "selected");
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    // Returns the list the adapter itself uses, so changes made through it are not notified.
    public List<AlertMessageInfo> getDataList() {
        return mMessageInfos;
    }

    // Counts the ad rows now in the list; bindItemView stops loading ads once adNum reaches this
    // count.
    private int getTotalMessageAdNum() {
        int adNum = 0;
        if (null != mMessageInfos && !mMessageInfos.isEmpty()) {
            for (AlertMessageInfo ad : mMessageInfos) {
                if (ALARM_NATIVE_AD.equals(ad.getType())) {
                    adNum++;
                }
            }
        }
        return adNum;
    }

    public void setDark(boolean isDark) {
        this.mIsDark = isDark;
    }

    public void setFocusTextColor(boolean focusColor) {
        this.mFocusTextColor = focusColor;
    }

    // A row starts a date group when it is first, when the list has at most one row, or when its
    // MM-dd date differs from the previous row's. Only month and day are compared.
    public boolean isItemHeader(int position) {
        boolean ret = false;
        if (position == 0) {
            ret = true;
        } else if (getItemCount() <= 1) {
            ret = true;
        } else {
            String preDate = mSdfMD.format(mMessageInfos.get(position - 1).getTime() * 1000L);
            String curDate = mSdfMD.format(mMessageInfos.get(position).getTime() * 1000L);
            if (!preDate.equals(curDate)) {
                ret = true;
            }
        }
        return ret;
    }

    public String getGroupName(int position) {
        final long time = mMessageInfos.get(position).getTime() * 1000L;
        String yMd = mSdfYMD.format(time);
        // Formatting to yyyy-MM-dd and parsing back gives midnight of that day in the formatter's
        // zone, and that is the date passed to DateUtil.getDateBetweenToDay.
        Date date = mSdfYMD.parse(yMd, new ParsePosition(0));
        String groupName;
        // Zero days apart means today, shown with the localized today text; any other day is shown
        // as MM-dd.
        if (DateUtil.getDateBetweenToDay(date) == 0) {
            groupName = mContext.getString(SrcStringManager.SRC_MJRefreshHeaderDateTodayText);
        } else {
            groupName = mSdfMD.format(time);
        }
        return groupName;
    }

    public int getMsgNum(int position) {
        return mMessageInfos.get(position).getMsgCount();
    }

    // Sends a "thumb" payload to every row, and each row reloads only when its blur decision has
    // changed.
    public void refreshItemThumb() {
        if (getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            notifyItemChanged(i, "thumb");
        }
    }

    public void setIsDualCameraDevice(boolean isDualCameraDevice) {
        mIsDualCameraDevice = isDualCameraDevice;
    }

    public void setIsTripleCameraDevice(boolean isTripleCameraDevice) {
        mIsTripleCameraDevice = isTripleCameraDevice;
    }

    public void setShouldShowDownCamera(boolean shouldShowDownCamera) {
        this.mShouldShowDownCamera = shouldShowDownCamera;
    }

    public void setIsMultichannelDevice(boolean isMultichannelDevice) {
        this.mIsMultichannelDevice = isMultichannelDevice;
    }

    // Loads a drawable resource into the view with the given options, doing nothing when there is
    // no context or the activity is destroyed.
    private void loadPictureWithResourceId(final Context context, final ImageView target, @DrawableRes int resId, @Nullable RequestOptions requestOptions) {
        if (context == null) {
            return;
        }
        // Glide.with throws for a destroyed activity, so the load is skipped.
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(resId);
        if (requestOptions != null) {
            requestBuilder = requestBuilder.apply(requestOptions);
        }
        requestBuilder.into(target);
    }

    // Loads a remote URL or local path as a bitmap, cropping it for dual-camera devices or
    // splicing it for multichannel devices.
    private void loadBitmapWithUrl(final Context context, final ImageView target, String path, @Nullable RequestOptions requestOptions) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        if ((context instanceof Activity) && ((Activity) context).isDestroyed()) {
            return;
        }

        // Dual but not triple camera: the bitmap is loaded into the view, cut to one half, and
        // set on the view by the listener.
        if (mIsDualCameraDevice && !mIsTripleCameraDevice) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap().load(path);
            if (requestOptions != null) {
                bitmapRequestBuilder = bitmapRequestBuilder.apply(requestOptions);
            }
            bitmapRequestBuilder.addListener(new RequestListener<Bitmap>() {
                // On failure the view shows the default resource that the full bind stored in the
                // tag, and returning true stops Glide from handling the failure. Without that tag
                // Glide handles it.
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> bitmapTarget, boolean isFirstResource) {

                    Object resObj = target.getTag(R.id.alarm_message_default_thumb);
                    if (resObj instanceof Integer) {
                        target.setImageResource((Integer) resObj);
                        return true;
                    }
                    return false;
                }

                // The listener sets the cropped bitmap itself and returns true, so Glide does not
                // also set the full one. A 640x720 image with the lower half wanted gives a
                // 640x360 bitmap taken from y = 360.
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> bitmapTarget, DataSource dataSource, boolean isFirstResource) {
                    /*
                    双目设备只展示图片的上半部分或下半部分
                     */
                    Bitmap cutBitmap = Bitmap.createBitmap(resource, 0, mShouldShowDownCamera ? resource.getHeight() / 2 : 0, resource.getWidth(), resource.getHeight() / 2, new Matrix(), true);
                    target.setImageBitmap(cutBitmap);
                    return true;
                }

            }).into(target);
        } else {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap().load(path);
            if (requestOptions != null) {
                // Multichannel images go through SplicingTransformation. If a blur transformation
                // was already set, a combined splice-then-blur transformation takes its place.
                // With null options the bitmap loads unmodified.
                if (mIsMultichannelDevice) {
                    bitmapRequestBuilder = bitmapRequestBuilder.apply(requestOptions.isTransformationSet()
                            ? requestOptions.transform(new MultiTransformation<Bitmap>(new SplicingTransformation(), new BlurTransformation(mContext, 20, 1.5f)))
                            : requestOptions.transform(new SplicingTransformation()));
                } else {
                    bitmapRequestBuilder = bitmapRequestBuilder.apply(requestOptions);
                }
            }
            bitmapRequestBuilder.into(target);
        }
    }

    // Prefers a locally cached copy of the message image over the path, then hands off to
    // loadBitmapWithUrl.
    private void loadPicture(String path, final ImageView target, @Nullable RequestOptions requestOptions) {
        String fileName;
        // The query string is cut so the cache key depends on the path alone: "…/a.jpg?sig=1" and
        // "…/a.jpg?sig=2" map to the same key.
        if (path.contains("?")) {
            fileName = path.substring(0, path.indexOf("?"));
        } else {
            fileName = path;
        }

        String imageKey = EncryptionUtil.encode(fileName.getBytes());
        if (!TextUtils.isEmpty(imageKey)) {
            // A non-empty cached file in the message cache directory replaces the remote path;
            // otherwise the original path, query included, is loaded.
            File imageFile = new File(FileUtil.getCacheMessageDir() + imageKey);
            if (imageFile.exists() && imageFile.length() > 0) {
                path = imageFile.getAbsolutePath();
            }
        }
        loadBitmapWithUrl(mContext, target, path, requestOptions);
    }

    private void mergeMessages(List<AlertMessageInfo> messageInfos) {
        BinocularMessageUtil.mergeMessages(messageInfos);
    }

    // Holds one message row; ButterKnife binds its fields and click methods in the constructor.
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.event_root_ll)
        LinearLayout mRootLl;
        @BindView(R2.id.event_pic_iv)
        ImageView mPicIv;
        @BindView(R2.id.event_duration_tv)
        TextView mDurationTv;
        @BindView(R2.id.event_type_tv)
        TextView mTypeTv;
        @BindView(R2.id.event_info_tv)
        TextView mInfoTv;
        @BindView(R2.id.event_human_container_ll)
        LinearLayout mHumanContainerLl;
        @BindView(R2.id.event_human_container_nsv)
        HorizontalScrollView mHumanContainerNsv;
        @BindView(R2.id.event_type_container_ll)
        LinearLayout mTypeContainerLl;
        @BindView(R2.id.error_placeholder_iv)
        ImageView mErrorPlaceHolderIv;
        @BindView(R2.id.event_playing_status_ll)
        LinearLayout mPlayingStatusLl;
        @BindView(R2.id.event_playing_status_iv)
        ImageView mPlayingStatusIv;
        @BindView(R2.id.event_playing_status_tv)
        TextView mPlayingStatusTv;
        @BindView(R2.id.event_playing_duration_tv)
        TextView mPlayingDurationTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.event_root_ll)
        public void clickItem(View view) {
            // getBindingAdapterPosition returns -1 when the holder has no current position, and
            // such clicks are ignored.
            final int position = getBindingAdapterPosition();
            if (position >= 0) {
                AlertMessageInfo info = mMessageInfos.get(position);
                if (mListener != null) {
                    mListener.itemClick(info, position);
                }
            }
        }

        @OnClick(R2.id.event_human_container_ll)
        public void clickHuman(View view) {
            final int position = getBindingAdapterPosition();
            // Unlike clickItem, this checks the listener before reading the list.
            if (position >= 0 && mListener != null) {
                mListener.thumbClick(mMessageInfos.get(position), position);
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * 点击条目
         */
        void itemClick(AlertMessageInfo info, int position);

        /**
         * 点击缩略图
         */
        void thumbClick(AlertMessageInfo info, int position);
    }

    /**
     * 告警列表广告
     */
    protected class AlarmNativeAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Frame into which the ad helper places the ad view.
         */
        FrameLayout container;

        public AlarmNativeAdViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.native_ad_container);
            // Sets 5dp of padding on every side, converted to pixels.
            int padding = ConvertUtils.dp2px(5f);

            container.setPaddingRelative(padding, padding, padding, padding);

        }

        public void bindItemView(int position) {
            int adNumSum = getTotalMessageAdNum();

            //已添加的广告数量达到列表中的广告条目数时不再添加
            if (adNum >= adNumSum) {
                return;
            }
            // Each bind below the limit creates a new AdController and hands it, with the
            // container and row position, to the shared MultipleNativeAdHelper, then counts it.
            MultipleNativeAdHelper.get().add(new AdController(mContext), container, position);
            adNum++;
        }
    }
}
