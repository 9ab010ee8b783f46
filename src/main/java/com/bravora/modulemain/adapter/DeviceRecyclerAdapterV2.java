/*
 * Builds and fills the device list's rows. onCreateViewHolder picks a holder class per view type,
 * and onBindViewHolder hands the row to that holder's bind. Device holders form a chain:
 * DeviceViewHolder, then CommonDeviceViewHolder, then the one-channel, multi-channel or
 * third-party card. Each bind calls super first and then fills its own views. Every tap reads the
 * holder's position at tap time, so a row that moved since binding still reports the right item.
 * mLocalMode and mShowDisableItem are read on each bind, so changing them shows only after the
 * rows are redrawn.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;
import com.bumptech.glide.Glide;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.Date;
import java.util.List;

/**
 * The older device list: a card per device (one channel with its picture, 2-4 or 5-8 channel
 * tiles, third-party devices), the add entry, image ads and ads of an ad network. A tap is reported
 * to the listener with the operate code of the part tapped.
 */
public class DeviceRecyclerAdapterV2 extends DeviceBaseRecyclerAdapter {

    /**
     * Read on every bind; the rows must be redrawn for a change to show.
     */
    private boolean mLocalMode;
    private boolean mShowDisableItem = true;

    public DeviceRecyclerAdapterV2(Context context) {
        super(context);
    }

    /**
     * Without an account, what needs one (cloud, share, messages, data plans) is shown disabled,
     * or hidden when disabled items are not to be shown.
     */
    public void setLocalMode(boolean localMode) {
        mLocalMode = localMode;
    }

    public void setShowDisableItem(boolean show) {
        mShowDisableItem = show;
    }

    /**
     * Loads the ads of an ad network whose rows are on screen and not loaded yet.
     */
    public void load(RecyclerView recyclerView) {
        // Only attached children are visited. Ads scrolled off screen wait until they are back and
        // load is called again.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof NativeAdViewHolder) {
                ((NativeAdViewHolder) holder).load();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Unknown types, TYPE_SINGLE among them, fall through to the one-channel card.
        switch (viewType) {
            case TYPE_NVR4:
                return new CardViewNVR4(inflater.inflate(R.layout.main_item_device_nvr4, parent, false));
            case TYPE_NVR8:
                return new CardViewNVR8(inflater.inflate(R.layout.main_item_device_nvr8, parent, false));
            case TYPE_TUYA:
                return new TuyaViewHolder(inflater.inflate(R.layout.main_item_device_tuya, parent, false));
            case TYPE_ADD:
                // Goes through an overridable method so a subclass can swap the layout and holder
                // of the add entry.
                return createAddHolder(inflater, parent);
            case TYPE_AD:
                return new AdViewHolder(inflater.inflate(R.layout.main_item_device_ad, parent, false));
            case TYPE_NATIVE_AD:
                return new NativeAdViewHolder(inflater.inflate(R.layout.main_item_device_native_ad, parent, false));
            default:
                return new CardViewHolder(inflater.inflate(R.layout.main_item_device_card, parent, false));
        }
    }

    protected RecyclerView.ViewHolder createAddHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AddViewHolder(inflater.inflate(R.layout.main_item_device_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts hold because the holder class was chosen from this row's view type. Holders
        // without a bind, such as the add entries, keep what they set when created.
        ListItemInfo item = getItem(position);
        if (holder instanceof DeviceViewHolder) {
            ((DeviceViewHolder) holder).bind((DeviceWrapper) item);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind((ADInfo) item);
        } else if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).bind((NativeAdInfo) item);
        }
    }

    private void clicked(RecyclerView.ViewHolder holder, View view, int operate, Object... param) {
        // Uses the position at tap time. For a holder being removed it is -1, getItem then returns
        // null, and the tap is dropped.
        int position = holder.getBindingAdapterPosition();
        ListItemInfo item = getItem(position);
        if (item != null && mListener != null) {
            // param is passed on as the same varargs array, so the listener gets the extra values
            // unchanged.
            mListener.onItemClicked(view, item, position, operate, param);
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static boolean isOffline(DeviceWrapper wrapper) {
        // Compares resource ids. A device counts as offline when its state text is the offline
        // string, or when it is flagged to look offline.
        return wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline || wrapper.isLookAsOffline();
    }

    /**
     * What every device card has: name, state, "more", cloud and the function row.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemBgLl;
        LinearLayout itemDiscripll;
        TextView itemNameTv;
        ScrollTextView itemStateTv;
        ImageView itemNetworkTipIv;
        FrameLayout itemMoreFl;
        TextView itemMoreTv;
        ImageView itemMoreiv;
        FrameLayout itemOnlineFl;
        TextView itemOnlineTv;
        FrameLayout itemCloudFl;
        TextView itemCloudTv;
        LinearLayout itemFunc0Ll;
        ScrollTextView itemFunc0Tv;
        ImageView service_iv;
        LinearLayout itemFunc1Ll;
        ScrollTextView itemFunc1Tv;
        ImageView share_iv;
        LinearLayout itemFuncChargeLl;
        ScrollTextView itemFuncChargeTv;
        ImageView charge_iv;
        LinearLayout itemFunc2Ll;
        ScrollTextView itemFunc2Tv;
        ImageView message_iv;
        TextView itemFunc2IndicateTv;
        LinearLayout itemFunc3Ll;
        ImageView playback_iv;
        ScrollTextView itemFunc3Tv;
        FrameLayout itemFunc4Fl;
        ImageView setting_iv;
        ScrollTextView itemFunc4Tv;
        LinearLayout itemFuncSceneLl;
        ScrollTextView itemFuncSceneTv;
        ImageView scene_iv;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds this holder's whole chain of bindings (the most derived one).
            ButterKnife.bind(this, itemView);
            // Lets the state text ask the adapter, through isNeed, whether it may scroll.
            itemStateTv.setNeedFocusCallBack(DeviceRecyclerAdapterV2.this);
        }

        void bind(DeviceWrapper wrapper) {
            itemNameTv.setText(wrapper.getNickname());
            int description = wrapper.getConnectDescription();
            // A description of 0 means there is no string resource, so the state is cleared
            // instead of passing 0 to getString.
            itemStateTv.setText(description != 0 ? mContext.getString(description) : "");
            itemNetworkTipIv.setVisibility(wrapper.getLTE().isSupport() ? View.VISIBLE : View.GONE);
            itemMoreTv.setText(R.string.main_card_more);

            // Shared devices never show the cloud entry, even when the device supports cloud.
            boolean cloud = !wrapper.isFromShare() && wrapper.getCloud().isSupport();
            itemCloudFl.setVisibility(cloud ? View.VISIBLE : View.GONE);
            // The label reads "on" as soon as any channel has a bought plan, that is, when
            // findFirstBoughtChannel returns 0 or more.
            itemCloudTv.setText(wrapper.getCloud().findFirstBoughtChannel() >= 0 ? R.string.main_card_cloud_on : R.string.main_card_cloud);
            accountFunction(itemCloudFl, cloud);

            // Without an account the service entry is hidden rather than shown disabled.
            show(itemFunc0Ll, !mLocalMode);
            setText(itemFunc0Tv, mContext.getString(R.string.main_card_service));
            accountFunction(itemFunc1Ll, !wrapper.isFromShare());
            setText(itemFunc1Tv, mContext.getString(R.string.main_card_share));
            accountFunction(itemFuncChargeLl, wrapper.getLTE().isSupport());
            setText(itemFuncChargeTv, mContext.getString(R.string.main_card_data_plan));
            // Messages are offered on every device, so only the account rule decides their state.
            accountFunction(itemFunc2Ll, true);
            setText(itemFunc2Tv, mContext.getString(R.string.main_card_messages));
            String unread = wrapper.getAlarm().getUnreadCountString();
            setText(itemFunc2IndicateTv, unread);
            // The badge shows only when there is unread text; an empty or null string hides it.
            show(itemFunc2IndicateTv, !TextUtils.isEmpty(unread));
            setText(itemFunc3Tv, mContext.getString(R.string.main_playback));
            setText(itemFunc4Tv, mContext.getString(R.string.main_card_settings));
            // Scenes appear only on third-party devices.
            show(itemFuncSceneLl, wrapper.isTuyaDevice());
            setText(itemFuncSceneTv, mContext.getString(R.string.main_card_scenes));
        }

        /**
         * A function that needs the account: hidden when the device lacks it; without an account
         * disabled, or hidden when disabled items are not shown.
         */
        private void accountFunction(View view, boolean has) {
            if (view == null) {
                return;
            }
            // Example: a device that has the function, in local mode with disabled items shown,
            // gets visible, disabled, alpha 0.4. With disabled items not shown it gets gone. With
            // an account it gets visible, enabled, alpha 1. Enabled and alpha are set even while
            // hidden.
            boolean visible = has && (!mLocalMode || mShowDisableItem);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setEnabled(!mLocalMode);
            view.setAlpha(mLocalMode ? 0.4f : 1f);
        }

        /**
         * Each handler only forwards the operate code of its part. The codes are listed on
         * OnItemChangedListener.
         */
        void onMoreClicked(View view) {
            clicked(this, view, 2);
        }

        /**
         * A tap on the online area reports the same code 4 as the offline help button.
         */
        void onOnlineClicked(View view) {
            clicked(this, view, 4);
        }

        void onCloudClicked(View view) {
            clicked(this, view, 3);
        }

        /**
         * The service entry reports 17, although its views are numbered 0.
         */
        void onFunction0Clicked(View view) {
            clicked(this, view, 17);
        }

        void onFunction1Clicked(View view) {
            clicked(this, view, 5);
        }

        void onFunctionChargeClicked(View view) {
            clicked(this, view, 15);
        }

        void onFunction2Clicked(View view) {
            clicked(this, view, 6);
        }

        void onFunction3Clicked(View view) {
            clicked(this, view, 7);
        }

        void onFunction4Clicked(View view) {
            clicked(this, view, 9);
        }

        void onFunctionSceneClicked(View view) {
            clicked(this, view, 16);
        }
    }

    /**
     * A card of a device of the cloud: ID and the offline cover with its help button.
     */
    public class CommonDeviceViewHolder extends DeviceViewHolder {
        TextView itemEseeId;
        FrameLayout itemOfflineFl;
        TextView itemOfflineTv;
        TextView itemOfflineBtn;
        TextView itemOfflineTimeTv;

        CommonDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bind(DeviceWrapper wrapper) {
            super.bind(wrapper);
            setText(itemEseeId, wrapper.getUID());
            boolean offline = isOffline(wrapper);
            itemOfflineFl.setVisibility(offline ? View.VISIBLE : View.GONE);
            itemOfflineTv.setText(SrcStringManager.SRC_myDevice_offline);
            itemOfflineBtn.setText(R.string.main_card_offline_help);
            // Date reads offlineTime as milliseconds since the epoch. A value of 0 or less hides
            // the line.
            long since = wrapper.getDevStatusHelper().offlineTime;
            if (offline && since > 0) {
                itemOfflineTimeTv.setVisibility(View.VISIBLE);
                // Date and time are formatted by the user's locale and 12/24-hour setting, then
                // joined by a space into the string's argument.
                itemOfflineTimeTv.setText(mContext.getString(R.string.main_card_offline_since,
                        DateFormat.getDateFormat(mContext).format(new Date(since)) + " "
                                + DateFormat.getTimeFormat(mContext).format(new Date(since))));
            } else {
                itemOfflineTimeTv.setVisibility(View.GONE);
            }
        }

        void onOfflineHelpClicked(View view) {
            clicked(this, view, 4);
        }
    }

    /**
     * One channel: its last picture, cloud offer, body-heat switch and the card's warnings.
     */
    public class CardViewHolder extends CommonDeviceViewHolder {
        JAImageView itemThumbIv;
        ImageView itemPlayIv;
        LinearLayout itemVsLl;
        TextView itemVsTv;
        TextView itemVsSubTv;
        Button itemVsBtn;
        LinearLayout itemPIRLl;
        SwitchButton itemPIRSwitch;
        ImageView itemApIv;
        LinearLayout itemNoFlowLl;
        TextView itemNoFlowTv;
        LinearLayout itemTfCardExLl;
        TextView itemTfCardExTv;
        ImageView itemTfCardExiv;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bind(DeviceWrapper wrapper) {
            super.bind(wrapper);
            // This card has one channel, so it always shows channel 0.
            loadThumb(itemThumbIv, wrapper, 0);
            itemPlayIv.setVisibility(isOffline(wrapper) ? View.GONE : View.VISIBLE);

            // The offer shows only with an account, and only for own devices that support cloud
            // and have no plan on channel 0.
            boolean offerCloud = !mLocalMode && !wrapper.isFromShare() && wrapper.getCloud().isSupport()
                    && !wrapper.getCloud().hasBought(0);
            itemVsLl.setVisibility(offerCloud ? View.VISIBLE : View.GONE);
            itemVsTv.setText(R.string.main_card_cloud_offer);
            itemVsSubTv.setText(R.string.main_card_cloud_offer_detail);
            itemVsBtn.setText(R.string.main_card_cloud_offer_get);

            Options options = wrapper.getDevice().getOptions();
            // Missing options or a null answer hides the switch row. The switch is set only when a
            // state is known.
            Boolean pir = options != null ? options.isPIREnabled(false) : null;
            itemPIRLl.setVisibility(pir != null ? View.VISIBLE : View.GONE);
            if (pir != null) {
                itemPIRSwitch.setChecked(pir);
            }
            show(itemApIv, wrapper.getAp().isEnable());

            LTEAPI lte = wrapper.getLTE();
            // On an LTE device with no flow left (0 or less), the no-data warning shows, but only
            // with an account.
            itemNoFlowLl.setVisibility(!mLocalMode && lte.isSupport() && lte.getAllFlow() <= 0 ? View.VISIBLE : View.GONE);
            setText(itemNoFlowTv, mContext.getString(R.string.main_card_no_flow));
            String tfStatus = options != null ? options.getTFCardStatus() : null;
            // Only this exact status shows the TF card warning. A null status compares false
            // without throwing.
            itemTfCardExLl.setVisibility("force_format".equals(tfStatus) ? View.VISIBLE : View.GONE);
            setText(itemTfCardExTv, mContext.getString(R.string.main_card_tf_exception));
        }

        void onVideoServiceClicked(View view) {
            clicked(this, view, 3);
        }

        void onPIRClicked(View view) {
            int position = getBindingAdapterPosition();
            ListItemInfo item = getItem(position);
            // Channel 0 is passed because this card has a single channel.
            if (item != null && mListener != null) {
                // The switch shows the device's state; the wanted state is asked for first.
                mListener.onItemCheckChanged(view, item, 0, !itemPIRSwitch.isChecked(), 0);
            }
        }

        void onNoFlowClicked(View view) {
            clicked(this, view, 13);
        }

        void onTfCardExClicked(View view) {
            clicked(this, view, 14);
        }

        /**
         * A tap on the card's background opens the device with code 1.
         */
        void onBgClicked(View view) {
            clicked(this, view, 1);
        }
    }

    /**
     * Several channels: a tile per channel, and the retry of a failed channel firmware update.
     */
    public class CardViewNVRHolder extends CommonDeviceViewHolder {
        ImageView itemPlayIv;
        LinearLayout updateFailLayout;
        TextView updateFailTv;
        List<JAImageView> itemThumbIvs;
        List<FrameLayout> itemGroupFls;
        List<TextView> itemBtnTvs;

        CardViewNVRHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bind(DeviceWrapper wrapper) {
            super.bind(wrapper);
            itemPlayIv.setVisibility(isOffline(wrapper) ? View.GONE : View.VISIBLE);
            // The retry bar shows only while the wrapper reports a failed channel firmware update.
            updateFailLayout.setVisibility(wrapper.isNVRFixFailed() ? View.VISIBLE : View.GONE);
            updateFailTv.setText(R.string.main_card_nvr_update_failed);
            int count = wrapper.getChannelCount();
            // Goes over every tile of the layout. Tiles past the channel count are made invisible,
            // not gone, so the grid keeps its shape. For example, four tiles and 3 channels show
            // tiles 0-2 and leave tile 3 blank. Only visible tiles load a picture.
            for (int i = 0; i < itemGroupFls.size(); i++) {
                itemGroupFls.get(i).setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
                // Labels are one-based: tile 0 reads channel 1.
                itemBtnTvs.get(i).setText(mContext.getString(R.string.main_card_channel, i + 1));
                if (i < count) {
                    loadThumb(itemThumbIvs.get(i), wrapper, i);
                }
            }
        }

        void clickItem(View view) {
            // The channel is the index of the tapped label in itemBtnTvs. A view not in that list
            // gives -1, and the tap is ignored.
            int channel = itemBtnTvs.indexOf(view);
            int position = getBindingAdapterPosition();
            ListItemInfo item = getItem(position);
            if (channel >= 0 && item != null && mListener != null) {
                mListener.onChannelItemClicked(view, item, position, channel, 1);
            }
        }

        void onUpdateFailClicked(View view) {
            clicked(this, view, 12);
        }

        void onBgClicked(View view) {
            clicked(this, view, 1);
        }
    }

    /**
     * This class and CardViewNVR8 exist only so each multi-channel view type has its own holder
     * class for its layout. Their behaviour is all in CardViewNVRHolder.
     */
    public class CardViewNVR4 extends CardViewNVRHolder {
        CardViewNVR4(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR8 extends CardViewNVRHolder {
        CardViewNVR8(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A device of a third-party platform: its name over the content area.
     */
    public class TuyaViewHolder extends DeviceViewHolder {
        TextView itemDeviceName;
        LinearLayout itemTuYaContentLl;

        TuyaViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        void bind(DeviceWrapper wrapper) {
            super.bind(wrapper);
            // Puts the name a second time in the content area, besides the name row the base class
            // fills.
            itemDeviceName.setText(wrapper.getNickname());
        }

        void onAdClickTuyaDevice(View view) {
            clicked(this, view, 1);
        }
    }

    /**
     * The add entry at the end of the list, with the teaching video.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        TextView itemTeachTv;
        TextView itemAddTv;
        LinearLayout itemBgLl;
        ImageView itemAddIv;
        TextView mOdmItemTipTv;

        AddViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Texts are set once at creation because they don't depend on the row; these add
            // holders have no bind.
            itemAddTv.setText(R.string.main_menu_add_device);
            itemTeachTv.setText(R.string.main_teaching_video);
        }

        /**
         * Both taps report code 1, and the listener tells them apart by the view passed.
         */
        void onTeachClicked(View view) {
            clicked(this, view, 1);
        }

        void onAClicked(View view) {
            clicked(this, view, 1);
        }
    }

    /**
     * The add entry of the brand's own style: add by ID, search the local network, teaching video.
     */
    public class AddViewODMHolder extends RecyclerView.ViewHolder {
        TextView itemConnectTv;
        TextView itemLanTv;
        TextView itemTeachTv;

        AddViewODMHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemConnectTv.setText(R.string.main_card_add_by_id);
            itemLanTv.setText(R.string.main_card_lan_scan);
            itemTeachTv.setText(R.string.main_teaching_video);
        }

        void onTeachClicked(View view) {
            clicked(this, view, 1);
        }

        void onConnectClicked(View view) {
            // These two taps report their own codes, so the listener can tell them apart from the
            // teaching video's code 1.
            clicked(this, view, 6358);
        }

        void onLanClicked(View view) {
            clicked(this, view, 6426);
        }
    }

    /**
     * An image ad; a tap hands its data on.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {
        final ImageView adIv;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adIv = itemView.findViewById(R.id.item_ad_iv);
        }

        void bind(ADInfo info) {
            List<ADInfo.DataBean> data = info.getData();
            // Only the first DataBean is shown. A null or empty list hides the row and clears the
            // tap, so a recycled holder can't report an earlier ad.
            final ADInfo.DataBean bean = data != null && !data.isEmpty() ? data.get(0) : null;
            itemView.setVisibility(bean != null ? View.VISIBLE : View.GONE);
            if (bean == null) {
                adIv.setOnClickListener(null);
                return;
            }
            Glide.with(mContext).load(bean.getADImageUrl()).into(adIv);
            // The bean is passed as the tap's param, so the listener receives it in param[0].
            adIv.setOnClickListener(v -> clicked(this, v, 1, bean));
        }
    }

    /**
     * An ad of an ad network: its view goes into the row once the ad delivered it.
     */
    class NativeAdViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout container;
        private NativeAdInfo mInfo;

        NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_native_ad_container);
        }

        void bind(NativeAdInfo info) {
            // Kept for load, which the adapter's load calls later for holders on screen.
            mInfo = info;
            info.setItemIndex(getBindingAdapterPosition());
            View adView = info.getView();
            // Re-adding is skipped when the ad view is already the container's first child, so
            // rebinding the same row doesn't detach and reattach it.
            if (adView != null && (container.getChildCount() == 0 || container.getChildAt(0) != adView)) {
                container.removeAllViews();
                // A view can have only one parent. The ad view is taken out of wherever it was
                // shown before, since addView would throw otherwise.
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                if (info.getLayoutParams() != null) {
                    container.addView(adView, info.getLayoutParams());
                } else {
                    container.addView(adView);
                }
            }
        }

        void load() {
            if (mInfo == null) {
                return;
            }
            IAD ad = mInfo.getAd();
            // Loads only when no load is running and either no view has been delivered yet or a
            // reload was asked for. The force flag is cleared first, so one request causes one
            // load.
            if (ad != null && !ad.isLoading() && (mInfo.getView() == null || mInfo.isForceLoad())) {
                mInfo.setForceLoad(false);
                ad.load();
            }
        }
    }

    private void loadThumb(ImageView view, DeviceWrapper wrapper, int channel) {
        // Devices for which isIPDDNSDev is true are looked up by device id, all others by UID,
        // with the channel as the second key.
        ThumbInfo thumb = ThumbManager.getInstance().getThumb(
                wrapper.isIPDDNSDev() ? String.valueOf(wrapper.getInfo().getDevice_id()) : wrapper.getUID(), channel);
        if (thumb != null && !TextUtils.isEmpty(thumb.getPath())) {
            // The default picture shows while Glide loads. Without a stored path, the default is
            // set directly.
            Glide.with(mContext).load(thumb.getPath()).placeholder(wrapper.getDefaultThumbId()).into(view);
        } else {
            view.setImageResource(wrapper.getDefaultThumbId());
        }
    }
}
