/*
 * Builds the offline-help dialog for one device. setDeviceWrapper sorts the device by its LTE
 * abilities into one of three types, and initData then fills mData with ItemInfo rows for that
 * type and hands them to mAdapter. As rows are bound, handlerSpecialListItem and handlerLRRBItem
 * style them, and multi-line rows become stacked sub-TextViews. In the rechargeable-LTE texts,
 * colorSpan and obtainListener make one phrase clickable; tapping it opens the cloud-store screen
 * with the device UID and mChannel and closes the dialog. setDeviceWrapper writes to mCheck, so
 * initSpecialView must have found the views before it runs.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.utils.MyMovementMethod;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;

/**
 * 功能描述: 【设备管理】设备离线提示弹窗
 */
public class X35DevOfflineHelpDialog extends RechargeCenterDialog {
    /**
     * Values for mDevType that choose which fill method initData runs; the int field is compared
     * with them by unboxing.
     */
    public static final Integer DEV_TYPE_JUAN = 0; // 橘联设备
    public static final Integer DEV_TYPE_NO_JUAN = 1; // 非橘联设备
    public static final Integer DEV_TYPE_WIFI = 2; // WiFi设备

    // 跳转云存储页面
    private final int LISTENER_4G_STORED = 0x00;

    private LinearLayout mLayout;
    private TextView mTV;
    private TextView mCheck;
    private X35BatterySignalDialog mBatteryDialog;

    /**
     * Rows in display order, appended by the fill methods and passed to mAdapter at the end of
     * initData.
     */
    private ArrayList<ItemInfo> mData = new ArrayList<>();
    /**
     * Pixel width of the first label that measured non-zero, reused as the start indent for rows
     * that set paddingStart; null until such a label is measured.
     */
    private Integer mLabelWidth;
    private int mDevType;
    private DeviceWrapper mWrapper;
    /**
     * Channel sent to the cloud-store screen; it stays 0 unless setChannel is called.
     */
    int mChannel;

    public X35DevOfflineHelpDialog(@NonNull Context context) {
        super(context);
    }

    public X35DevOfflineHelpDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected X35DevOfflineHelpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * LTE supported and rechargeable gives DEV_TYPE_JUAN, LTE supported but not rechargeable gives
     * DEV_TYPE_NO_JUAN, and no LTE gives DEV_TYPE_WIFI. setChannel may come before or after this
     * call, because mChannel is read only when the link is tapped.
     */
    public X35DevOfflineHelpDialog setDeviceWrapper(DeviceWrapper wrapper) {
        mWrapper = wrapper;
        LTEAPI lte = wrapper.getLTE();
        boolean juan = lte.isSupport() && lte.canRecharge();
        boolean other = lte.isSupport() && !lte.canRecharge();
        if (juan) {
            mDevType = DEV_TYPE_JUAN;
        } else if (other) {
            mDevType = DEV_TYPE_NO_JUAN;
        } else {
            mDevType = DEV_TYPE_WIFI;
            // Only the WiFi type replaces the check button's text; LTE devices keep the text from
            // the layout.
            mCheck.setText(mContext.getString(SrcStringManager.SRC_offline_Check_battery_before));
        }

        // The check button is shown for battery devices of any type and hidden otherwise.
        mCheck.setVisibility(wrapper.isBatteryDev() ? View.VISIBLE : View.GONE);

        // Rows are built here, so mWrapper and mDevType must already be set.
        initData();
        return this;
    }

    @Override
    protected void initView() {
        super.initView();

        setGravity(Gravity.CENTER_VERTICAL);
    }

    public X35DevOfflineHelpDialog setChannel(int channel) {
        mChannel = channel;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x35_dialog_dev_offline_help;
    }

    @Override
    protected void initSpecialView() {
        mLayout = findViewById(R.id.ll_dev_offline_help);
        mTV = findViewById(R.id.tv_cancel);
        mCheck = findViewById(R.id.tv_check_power_signal);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Dialog.onStart runs each time the dialog is shown, so the margins are applied again on
        // every show.
        setMargins(mLayout, 16, 16);
    }

    /**
     * Any type other than WiFi and DEV_TYPE_JUAN falls to the non-recharge LTE rows.
     */
    protected void initData() {
        if (mDevType == DEV_TYPE_WIFI) {
            doFillWifiDev();
        } else {
            if (mDevType == DEV_TYPE_JUAN) {
                doFillJuan4GDev();
            } else {
                doFillOther4GDev();
            }
        }

        mAdapter.setData(mData);
    }

    /**
     * Rows for LTE devices that cannot recharge: a centred heading, then steps labelled 1 to 3.
     * Devices that are not battery devices also get two indented multi-line rows between steps 2
     * and 3.
     */
    private void doFillOther4GDev() {
        Resources res = mContext.getResources();
        mData.add(new ItemInfo(1, res.getString(R.string.devicelist_Offline_help_view))
                .setGravity(Gravity.CENTER).setMarginBottom(17).setTextSize(15));
        if (mWrapper.isBatteryDev()) {
            String content = res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_8);
            // Drops the first and last character: a 7-character string keeps indices 1 to 5. A
            // string shorter than 2 characters makes substring throw.
            content = content.substring(1, content.length() - 1);
            mData.add(new ItemInfo(1, content).setLabel("1."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_1)).setLabel("2."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_5)).setLabel("3.").setMarginBottom(29));
        } else {
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_1)).setLabel("1."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_1)).setLabel("2."));
            // Type-3 rows hold several strings that handlerLRRBItem draws one per line.
            // paddingStart 21 becomes a 21 dp indent there, and in handlerSpecialListItem it also
            // triggers the label-width indent.
            mData.add(new ItemInfo(3, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_2),
                    res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_8), res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_5))
                    .setTextSize(13).setPaddingStart(21f));
            mData.add(new ItemInfo(3, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_6),
                    res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_7))
                    .setTextSize(13).setPaddingStart(21f));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_5)).setLabel("3."));
        }
    }

    /**
     * Same row layout as doFillOther4GDev, but the 4G_3 text, with its 4G_4 phrase made clickable,
     * takes the place of 4G_8.
     */
    private void doFillJuan4GDev() {
        Resources res = mContext.getResources();
        mData.add(new ItemInfo(1, res.getString(R.string.devicelist_Offline_help_view))
                .setGravity(Gravity.CENTER).setMarginBottom(17).setTextSize(15));
        if (mWrapper.isBatteryDev()) {
            String content = res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_3);
            // The text is trimmed before colorSpan runs, so the span offsets refer to the trimmed
            // text.
            content = content.substring(1, content.length() - 1);
            SpannableString str = colorSpan(content,
                    new ColorSpan(res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_4), obtainListener(LISTENER_4G_STORED)));
            mData.add(new ItemInfo(1, str).setLabel("1."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_1)).setLabel("2."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_5)).setLabel("3.").setMarginBottom(29));
        } else {
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_1)).setLabel("1."));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_1)).setLabel("2."));
            // Here 4G_3 is used untrimmed; colorSpan searches with indexOf, so it finds the phrase
            // either way.
            SpannableString str = colorSpan(res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_3),
                    new ColorSpan(res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_4), obtainListener(LISTENER_4G_STORED)));
            mData.add(new ItemInfo(3, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_2), str,
                    res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_5)).setPaddingStart(21f).setTextSize(13));
            mData.add(new ItemInfo(3, res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_6),
                    res.getString(SrcStringManager.SRC_devicelist_offline_help_4G_7)).setPaddingStart(21f).setTextSize(13));
            mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_5)).setLabel("3."));
        }
    }

    /**
     * Rows for devices without LTE support: the heading plus five numbered steps, with extra space
     * after the last.
     */
    private void doFillWifiDev() {
        Resources res = mContext.getResources();
        mData.add(new ItemInfo(1, res.getString(R.string.devicelist_Offline_help_view))
                .setGravity(Gravity.CENTER).setMarginBottom(17).setTextSize(15));
        mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_1)).setLabel("1."));
        mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_2)).setLabel("2."));
        mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_3)).setLabel("3."));
        mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_4)).setLabel("4."));
        mData.add(new ItemInfo(1, res.getString(SrcStringManager.SRC_devicelist_offline_help_wifi_5)).setLabel("5.").setMarginBottom(25.15f));
    }

    @Override
    protected void initEvent() {
        mTV.setOnClickListener(v -> dismiss());
        // The battery dialog is created on the first tap and reused afterwards; query runs after
        // show on every tap.
        mCheck.setOnClickListener(v -> {
            if (mBatteryDialog == null) {
                mBatteryDialog = new X35BatterySignalDialog(mContext, mWrapper);
            }

            mBatteryDialog.show();
            mBatteryDialog.query();
        });
    }

    @Override
    protected void handlerSpecialListItem(ItemInfo item, TextView contentView, TextView labelView) {
        contentView.setSingleLine(false);
        contentView.setPaddingRelative(contentView.getPaddingStart(), ConvertUtils.dp2px(3), contentView.getPaddingEnd(), ConvertUtils.dp2px(3));
        // A missing gravity is written back into the item as START.
        item.gravity = item.gravity == null ? Gravity.START : item.gravity;
        contentView.setGravity(item.gravity);
        // The 13 sp default applies only when the row sets no textSize.
        if (item.textSize == null) {
            contentView.setTextSize(13);
            labelView.setTextSize(13);
        }
        // Spannable text needs a movement method, otherwise its ClickableSpan gets no taps.
        if (item.phoneNumber instanceof SpannableString) {
            contentView.setText((SpannableString) item.phoneNumber);
            contentView.setMovementMethod(MyMovementMethod.getInstance());
        }
        // measure(0, 0) passes UNSPECIFIED specs, which gives the label's natural width even
        // before layout.
        labelView.measure(0, 0);
        int width = labelView.getMeasuredWidth();
        // Only the first non-zero width is kept. For example, if label "1." measures 30 px, every
        // later indented row starts at 30 px.
        if (mLabelWidth == null && width != 0) {
            mLabelWidth = width;
        }
        // The indent uses the cached label width, not the paddingStart value, so indented rows
        // line up with the text of the numbered rows.
        if (item.paddingStart != null && mLabelWidth != null)
            contentView.setPaddingRelative(mLabelWidth, contentView.getPaddingTop(), contentView.getPaddingEnd(), contentView.getPaddingBottom());
    }

    @Override
    protected void handlerLRRBItem(RecyclerView.ViewHolder holder, ItemInfo item) {
        if (holder instanceof TvLeftRightRightBottomViewHolder) {
            TvLeftRightRightBottomViewHolder viewHolder = (TvLeftRightRightBottomViewHolder) holder;
            // Rows with no content entries are left unchanged.
            if (item == null || item.content == null || item.content.length <= 0) {
                return;
            }
            TextView view = viewHolder.mContent;
            if (item.phoneNumber != null) {
                // Here phoneNumber is shown as plain text, so any spans it carries are dropped.
                view.setText(item.phoneNumber.toString());
            }
            if (item.textSize != null) {
                view.setTextSize(item.textSize);
            }
            if (item.paddingStart != null) {
                LinearLayout layout = viewHolder.mContentLayout;
                // A paddingStart of 21f is cut to int and converted, giving dp2px(21) pixels of
                // padding.
                layout.setPaddingRelative(ConvertUtils.dp2px(item.paddingStart.intValue()), layout.getPaddingTop(), layout.getPaddingEnd(), layout.getPaddingBottom());
            }
            for (Object obj : item.content) {
                TextView subView = new TextView(mContext);
                // SpannableString entries keep their spans and get a movement method so their link
                // can be tapped; all other entries are shown through toString.
                if (obj instanceof SpannableString) {
                    subView.setText((SpannableString) obj);
                    subView.setMovementMethod(MyMovementMethod.getInstance());
                } else {
                    subView.setText(obj.toString());
                }
                if (item.gravity != null) {
                    // Any non-null gravity aligns the sub-lines to START, whatever its value.
                    subView.setGravity(Gravity.START);
                }
                if (item.textSize != null) {
                    subView.setTextSize(item.textSize);
                }
                subView.setTextColor(mContext.getResources().getColor(R.color.item_default_color));
                // A 3 dp bottom padding separates the stacked lines.
                subView.setPaddingRelative(subView.getPaddingStart(), subView.getPaddingTop(), subView.getPaddingEnd(), ConvertUtils.dp2px(3));
                viewHolder.mSubContentLayout.addView(subView);
            }
        }
    }

    /**
     * The returned span runs handlerListener and then dismisses the dialog. It draws its phrase in
     * the cancel colour with no underline.
     */
    private ClickableSpan obtainListener(final int index) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                handlerListener(index);
                dismiss();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(R.color.item_default_cancel_color));
            }
        };
    }

    private void handlerListener(int index) {
        // Indexes other than LISTENER_4G_STORED do nothing.
        if (index == LISTENER_4G_STORED) {
            Bundle bundle = new Bundle();
            bundle.putString("uid_key", mWrapper.getUID());
            bundle.putInt("from", 22);
            bundle.putInt("channel", mChannel);
            Intent intent = new Intent();
            // The target activity is named by a string, so renaming that class is not caught at
            // build time.
            intent.setClassName(getContext(), "com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            getContext().startActivity(intent.putExtras(bundle));
        }
    }

    /**
     * Pairs a phrase to look for in the text with the clickable span to attach to it.
     */
    class ColorSpan {
        String target;
        ClickableSpan listener;

        ColorSpan(String target, ClickableSpan listener) {
            this.target = target;
            this.listener = listener;
        }
    }

    // 为content中出现的每个目标文字设置可点击的样式
    private SpannableString colorSpan(String content, ColorSpan... colorSpans) {
        // Only the first occurrence of each target is marked. For example, content "abcdef" with
        // target "cd" gives start 2 and end 4; a target that is not found gives start -1 and is
        // skipped.
        SpannableString str = new SpannableString(content);
        for (ColorSpan span : colorSpans) {
            int start = content.indexOf(span.target);
            int end = start + span.target.length();
            if (start >= 0 && end >= 0) {
                // With INCLUSIVE_INCLUSIVE, text inserted at either edge of the span would also be
                // covered by it.
                str.setSpan(span.listener, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return str;
    }
}
