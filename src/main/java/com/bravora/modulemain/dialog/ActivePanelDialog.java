/*
 * Shows a bottom-sheet panel for a device's cloud-storage activity. setDeviceWrapper fills in the
 * title, the device name, the receive button, the remaining-days text and progress bar, and a list
 * of info lines. Those lines come from mActiveInfoMap or are downloaded on a ThreadPool thread and
 * drawn back on the main thread. Most clicks go to the caller's OnClickListener. A device-name
 * click opens a SelectDeviceAdCloudDialog whose choice is saved and fed back into
 * setDeviceWrapper. The receive button runs ordered eligibility checks, and each check uploads an
 * ADVideoClickBtnLogger event.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.jagles.helper.voice.ThreadPool;
import com.dalvafen.http.log.ans.ADVideoClickBtnLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivePanelDialog extends X35BottomSheetDialog {

    /**
     * Device on display; it stays null until setDeviceWrapper gets a device. onReceiveCloudClick
     * and uploadAdVideoClickBtnLogger dereference it directly, so a device must be set before the
     * receive button is pressed.
     */
    private DeviceWrapper mWrapper;

    @BindView(R2.id.root_fl)
    FrameLayout rootFl;

    @BindView(R2.id.active_info_ll)
    LinearLayout activeInfoLl;
    @BindView(R2.id.cloud_storage_benefits_details_tv)
    TextView cloudStorageBenefitsDetailsTv;
    @BindView(R2.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R2.id.cloud_days_tv)
    TextView cloudDaysTv;
    @BindView(R2.id.cloud_days_pb)
    ProgressBar cloudDaysPb;
    @BindView(R2.id.receive_cloud_btn)
    Button receiveCloudBtn;
    @BindView(R2.id.guide_rl)
    RelativeLayout guideRl;
    @BindView(R2.id.guide_device_name_tv)
    TextView guideDeviceNameTv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R2.id.cloud_panel_ll)
    LinearLayout cloudPanelLl;
    @BindView(R2.id.icon_iv)
    ImageView iconIv;

    private OnClickListener mListener;
    private SelectDeviceAdCloudDialog mSelectDeviceAdCloudDialog;
    private ForbidReceiveAdCloudDialog mForbidReceiveAdCloudDialog;

    /**
     * Info lines keyed by the URL from activityPageInfoText. downloadActiveInfo puts an empty list
     * here before its request starts, so a repeat call for the same URL draws from this entry
     * instead of downloading again.
     */
    private Map<String, List<String>> mActiveInfoMap = new HashMap<>();

    /**
     * Text searched for in each info line; showActiveInfo turns its first occurrence into a
     * colored, tappable span that calls onGotoBuyClick.
     */
    private static final String GOTO_BUY = "去选购>";

    /**
     * Bound to the main looper so download results are drawn on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;

    public ActivePanelDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View createDialogView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_dialog_active_panel, null);
        ButterKnife.bind(this, view);
        // The view is made in the base constructor, before any wrapper is set; setDeviceWrapper
        // leaves the UI alone while it is null.
        setDeviceWrapper(mWrapper);
        // Counts devices that are not being removed and have at most one channel, stopping at the
        // second. For example, [removing, 4-channel, single, single] reaches 2 on the last device.
        // The flag is set before showGuide, so the guide appears only while HabitCache still
        // reports it unset.
        setOnShowListener(dialog -> {
            if (!HabitCache.getActivePanelGuide()) {
                int count = 0;
                for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
                    if (wrapper.isRemoving()) {
                        continue;
                    }
                    if (wrapper.getChannelCount() <= 1) {
                        count++;
                        if (count > 1) {
                            break;
                        }
                    }
                }
                if (count > 1) {
                    HabitCache.setActivePanelGuide(true);
                    showGuide();
                }
            }
        });
        return view;
    }

    /**
     * Sizes the window to the full screen, then pushes rootFl down by the screen height minus two
     * thirds of it. Integer division gives the remainder to the margin: a 2000 px screen yields
     * 2000/3=666, times 2 is 1332, so the margin is 668.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenHeight = DisplayUtil.getDisplayMetrics(getContext()).heightPixels;
        int topMargin = screenHeight - screenHeight / 3 * 2;
        params.width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        params.height = screenHeight;
        getWindow().setAttributes(params);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootFl.getLayoutParams();
        layoutParams.topMargin = topMargin;
        rootFl.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds underlining to the text's existing paint flags without clearing the others.
        cloudStorageBenefitsDetailsTv.setPaintFlags(cloudStorageBenefitsDetailsTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Latest connection opened by downloadActiveInfo, assigned on the worker thread. It is
     * disconnected when a newer download starts or when the dialog leaves its window.
     */
    private HttpURLConnection mHttpURLConnection;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHttpURLConnection != null) {
            mHttpURLConnection.disconnect();
        }
    }

    /**
     * The handlers below are wired by ActivePanelDialog_ViewBinding.
     */
    @OnClick(R2.id.close_iv)
    public void onCloseClick() {
        dismiss();
    }

    @OnClick(R2.id.guide_confirm_tv)
    public void onGuideConfirmClick() {
        guideRl.setVisibility(View.GONE);
    }

    @OnClick(R2.id.cloud_storage_benefits_details_tv)
    public void onCloudStorageBenefitsDetailsClick() {
        if (mListener != null) {
            mListener.onCloudBenefitsClick(mWrapper);
        }
    }

    @OnClick(R2.id.upgrade_cloud_btn)
    public void onUpgradeCloudClick() {
        if (mListener != null) {
            mListener.onGotoBuyClick(mWrapper);
        }
    }

    @OnClick(R2.id.device_name_tv)
    public void onDeviceNameClick() {
        // Creates the selector once and reuses it. Its callback saves the chosen UID to HabitCache
        // and re-renders the panel for that device.
        if (mSelectDeviceAdCloudDialog == null) {
            mSelectDeviceAdCloudDialog = new SelectDeviceAdCloudDialog(mContext);
            mSelectDeviceAdCloudDialog.setListener(wrapper -> {
                HabitCache.saveActivePanelLastChooseDeviceID(wrapper.getUID());
                setDeviceWrapper(wrapper);
            });
        }
        if (!mSelectDeviceAdCloudDialog.isShowing()) {
            mSelectDeviceAdCloudDialog.show();
        }
        // Runs on every click, even when the selector is already showing, so it always marks the
        // device currently displayed.
        mSelectDeviceAdCloudDialog.selDeviceWrapper(mWrapper);
    }

    /**
     * Searches only devices that are not being removed and have at most one channel. If no UID
     * matches, including a null id, it returns mWrapper unchanged.
     */
    private DeviceWrapper findDeviceWrapperByID(String deviceId) {
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (wrapper.isRemoving()) {
                continue;
            }
            if (wrapper.getChannelCount() <= 1) {
                if (TextUtils.equals(deviceId, wrapper.getUID())) {
                    return wrapper;
                }
            }
        }
        return mWrapper;
    }

    /**
     * The checks run in order and the first one that matches wins, so an offline device reports
     * only the offline reason even if other checks would also fail. Each refusal uploads its
     * reason string. Only a device that passes every check logs a null message and reaches
     * onLookRewardClick.
     */
    @OnClick(R2.id.receive_cloud_btn)
    public void onReceiveCloudClick() {
        if (mWrapper.getConnectDescription() != SrcStringManager.SRC_myDevice_online) {
            JAToast2.makeText(mContext, "当前设备已离线，请重连后再来领取云存").show();
            uploadAdVideoClickBtnLogger("设备离线");
        } else if (mWrapper.getCloud().hasBought(0) && !mWrapper.getCloud().activeFreeAllow(0)) {
            JAToast2.makeText(mContext, "当前设备已购买云存，已不符合活动条件").show();
            uploadAdVideoClickBtnLogger("设备已购买云存");
        } else if (mWrapper.getCloud().activityAllowTimes() <= 0) {
            JAToast2.makeText(mContext, "今日已领取所有奖励，请明天再来").show();
            uploadAdVideoClickBtnLogger("今日已领取所有奖励");
        } else if (!mWrapper.getCloud().activeDaysAllow(0)) {
            uploadAdVideoClickBtnLogger("已达最高领取天数");
            // The refusal dialog is created once and is not shown a second time while it is
            // already visible.
            if (mForbidReceiveAdCloudDialog == null) {
                mForbidReceiveAdCloudDialog = new ForbidReceiveAdCloudDialog(mContext);
            }
            if (!mForbidReceiveAdCloudDialog.isShowing()) {
                mForbidReceiveAdCloudDialog.show();
            }
        } else {
            uploadAdVideoClickBtnLogger(null);

            if (mListener != null) {
                mListener.onLookRewardClick(mWrapper);
            }
        }
    }

    // 上报视频广告按钮点击事件
    private void uploadAdVideoClickBtnLogger(String msg) {
        // Network type is 0 for a multi-channel device. A single-channel device gets 2 if it
        // supports LTE and 1 if not; for example, a one-channel camera with LTE logs 2. Ability is
        // set only when info exists, and its flag is true only when the third-party channel equals
        // "2".
        ADVideoClickBtnLogger videoClickBtnLogger = new ADVideoClickBtnLogger();
        videoClickBtnLogger.DeviceID(mWrapper.getUID());
        videoClickBtnLogger.Model(mWrapper.getModel());

        int type = 0;
        if(mWrapper.getChannelCount() > 1){
            type = 0;
        }else{
            type = mWrapper.getLTE().isSupport() ? 2 : 1;
        }
        videoClickBtnLogger.DeviceNetType(type);

        videoClickBtnLogger.DeviceType(mWrapper.getDeviceTypeName());
        videoClickBtnLogger.ChannelCnt(mWrapper.getChannelCount());

        ThirdDeviceInfo thirdDeviceInfo = mWrapper.getInfo() != null ?
                mWrapper.getInfo().getThirdDeviceInfo() : null;
        if (mWrapper.getInfo() != null) {
            videoClickBtnLogger.Ability(mWrapper.getInfo().getCapabilities(), thirdDeviceInfo != null
                    && "2".equals(thirdDeviceInfo.getThirdChannel()));
        }

        videoClickBtnLogger.Msg(msg);
        videoClickBtnLogger.upload();
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    private void showGuide() {
        // Scrolls to the top first so the name label is measured where the guide expects it. post
        // defers the measurement until after layout, when getLocationOnScreen returns real
        // coordinates.
        scrollView.scrollTo(0, 0);
        deviceNameTv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                deviceNameTv.getLocationOnScreen(location);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideDeviceNameTv.getLayoutParams();
                layoutParams.leftMargin = location[0];
                // Screen coordinates include the status bar, so its height is subtracted to align
                // the copied label over the real one.
                layoutParams.topMargin = location[1] - StatusBarUtils.getStatusBarHeight(getContext());
                guideDeviceNameTv.setLayoutParams(layoutParams);

                guideRl.setVisibility(View.VISIBLE);
                // Setting even a null listener makes the overlay clickable, so taps on it don't
                // reach the panel beneath; only guide_confirm_tv hides it.
                guideRl.setOnClickListener(null);
            }
        });
    }

    /**
     * Each view is checked for null because this can run before binding or after unbind. A null
     * wrapper is stored but leaves the views as they are.
     */
    public void setDeviceWrapper(DeviceWrapper deviceWrapper) {
        this.mWrapper = deviceWrapper;
        if (mWrapper != null) {
            if (titleTv != null) {
                titleTv.setText(mWrapper.getCloud().activityPageTitleText());
            }

            if (deviceNameTv != null) {
                deviceNameTv.setText(mWrapper.getNickname());
            }
            if (guideDeviceNameTv != null) {
                guideDeviceNameTv.setText(mWrapper.getNickname());
            }
            if (receiveCloudBtn != null) {
                receiveCloudBtn.setText(mWrapper.getCloud().activityPageButtonText(0));
                if (mWrapper.getCloud().activeReceiveTimesAllow(0)) {
                    receiveCloudBtn.setBackgroundResource(R.mipmap.freefunction_btn_available);
                } else {
                    receiveCloudBtn.setBackgroundResource(R.mipmap.freefunction_btn_unavailable);
                }
            }
            // Negative values are clamped, so an end time of -3 shows 0 days and an empty progress
            // bar.
            int days = mWrapper.getCloud().getEndTime(0);
            if (days < 0) {
                days = 0;
            }
            if (cloudDaysTv != null) {
                cloudDaysTv.setText(String.format("当前设备剩余云存服务：%d天", days));
            }
            if (cloudDaysPb != null) {
                cloudDaysPb.setProgress(days);
            }
            if (activeInfoLl != null) {
                // A key that is present, even with a download still running, takes the
                // showActiveInfo path. Only a missing key starts a new download.
                if (mActiveInfoMap.get(mWrapper.getCloud().activityPageInfoText()) != null) {
                    showActiveInfo();
                } else {
                    downloadActiveInfo(mWrapper.getCloud().activityPageInfoText());
                }
            }
        }
    }

    public DeviceWrapper getDeviceWrapper() {
        return mWrapper;
    }

    /**
     * Returns at once for a null or empty URL and leaves the map unchanged.
     */
    private void downloadActiveInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final List<String> textList = new ArrayList<>();
        mActiveInfoMap.put(url, textList);
        ThreadPool.execute(() -> {
            try {
                // A newer download disconnects the connection of any earlier one before opening
                // its own.
                HttpURLConnection previous = mHttpURLConnection;
                if (previous != null) {
                    previous.disconnect();
                }
                URL fileUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) fileUrl.openConnection();
                mHttpURLConnection = connection;
                connection.setRequestMethod("GET");
                // Only a connect timeout is set; reads use the connection's default.
                connection.setConnectTimeout(30_000);
                connection.connect();
                if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String text = "";
                    // Each line of the response becomes one list entry and later one TextView.
                    while ((text = reader.readLine()) != null) {
                        textList.add(text);
                    }
                    reader.close();
                    inputStream.close();
                    connection.disconnect();
                    mActiveInfoMap.put(url, textList);
                    mHandler.post(() -> showActiveInfo());
                } else {
                    // Removing the key on a non-200 response lets a later setDeviceWrapper try
                    // again. After an IOException the entry stays, holding whatever lines were
                    // read.
                    mActiveInfoMap.remove(url);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Looks up the list for the current wrapper's URL rather than the one that was downloaded. So
     * if the device changed during a download, it draws the current device's lines, or nothing if
     * there are none yet. Each call clears and rebuilds every row.
     */
    private synchronized void showActiveInfo() {
        List<String> textList = mActiveInfoMap.get(mWrapper.getCloud().activityPageInfoText());
        if (textList == null) {
            return;
        }
        int margin1 = (int) DisplayUtil.dip2px(mContext, 10);
        int margin2 = (int) DisplayUtil.dip2px(mContext, 3);
        activeInfoLl.removeAllViews();
        LinearLayout.LayoutParams params = null;
        for (String s : textList) {
            TextView textView = new TextView(mContext);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each row takes the full width, with a 10 dp top margin, 12 sp text and 3 dp of extra
            // line spacing.
            params.topMargin = margin1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(Color.parseColor("#8D6666"));
            textView.setLineSpacing(margin2, 1);
            textView.setLayoutParams(params);
            // indexOf finds only the first occurrence, so a later repeat of the marker stays plain
            // text.
            if (s.contains(GOTO_BUY)) {
                int index = s.indexOf(GOTO_BUY);
                SpannableString ss = new SpannableString(s);
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListener != null) {
                            mListener.onGotoBuyClick(mWrapper);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link color from the ForegroundColorSpan but removes the
                        // default link underline.
                        ds.setUnderlineText(false);
                    }
                };
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F8B46C"));
                ss.setSpan(cs, index, index + GOTO_BUY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(foregroundColorSpan, index, index + GOTO_BUY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
                // Without LinkMovementMethod the ClickableSpan would not receive taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                textView.setText(s);
            }
            activeInfoLl.addView(textView);
        }
    }

    /**
     * Callbacks for the panel's actions. Each receives the wrapper on display, which may be null
     * if no device was set.
     */
    public interface OnClickListener {
        /**
         * 优惠详情
         */
        void onCloudBenefitsClick(DeviceWrapper wrapper);

        /**
         * 去选购
         */
        void onGotoBuyClick(DeviceWrapper wrapper);

        /**
         * 看奖励
         */
        void onLookRewardClick(DeviceWrapper wrapper);
    }

}
