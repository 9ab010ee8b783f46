/*
 * Shows a small popup beside a base view with a 4G trial countdown, a recharge button and a close
 * button, and can log those two clicks. The owner sets a limit with showWithCount or
 * resetCountWithMax, then calls count() once per step. Each step updates the text and notifies an
 * OnCountListener. At the limit, finish fires and the text switches to trial ended. pauseCount and
 * resumeCount gate both count() and updateInfo. Window changes go through runOnUiThread and text
 * changes through post, so these methods can be called off the UI thread.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvafen.http.log.ans.Free4GTrafficSuspLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

public class IOT4GTrailTimeTipsPopupWindow {
    private static final String TAG = "IOT4GTrailTimeTipsPopup";

    private final Activity context;
    private final View baseView;

    private View root;
    private PopupWindow popupWindow;
    private TextView infoTv;
    private ImageButton closeBtn;
    private TextView mRechargeTv;

    /**
     * currentCount is the number of steps taken and maxCount is the limit. While shouldCount is
     * false, count() does nothing.
     */
    private int currentCount = 0;
    private int maxCount;
    /**
     * Tracked by showTop: it is set on the first show and added to on each later call while the
     * popup is showing.
     */
    private int currentYOffset;
    private boolean shouldCount = true;

    private ImageView mStartDecIv;
    private TextView mStartDecTv;

    private IOT4GTrailTimeTipsPopupWindow.OnCountListener countListener;

    private IOT4GTrailTimeTipsPopupWindow.OnLayoutClickListener layoutClickListener;
    /**
     * Set only by enableLog. While it is false, recharge and close clicks upload nothing.
     */
    private boolean shouldUploadLogger = false;
    private DeviceWrapper deviceWrapper;

    public IOT4GTrailTimeTipsPopupWindow(Activity context, View baseView) {
        this.context = context;
        this.baseView = baseView;
        initView();
    }

    private void initView() {
        initRootView();
        initPopupWindow();
    }

    private void initRootView() {

        root = LayoutInflater.from(context).inflate(R.layout.iot_4g_trail_time_tips_popup_window, null);

        mRechargeTv = root.findViewById(R.id.iot_4g_trail_time_tips_recharge);
        mRechargeTv.setText(SrcStringManager.SRC_devicelist_recharge);
        infoTv = root.findViewById(R.id.iot_4g_trail_time_tips_info);
        infoTv.setText("");

        mStartDecTv = root.findViewById(R.id.iot_4g_trail_time_tips_dec_tv);
        mStartDecIv = root.findViewById(R.id.iot_4g_trail_time_tips_dec_iv);
        // Chinese-language locales show the image label and blank the text. Other locales hide the
        // image and show the trial string instead.
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().contains("zh")) {
            mStartDecIv.setVisibility(View.VISIBLE);
            mStartDecTv.setText("");
        } else {
            mStartDecIv.setVisibility(View.GONE);
            mStartDecTv.setText(SrcStringManager.SRC_preview_Trial);
        }

        closeBtn = root.findViewById(R.id.iot_4g_trail_time_tips_close);
        // Closing turns counting back on before dismissing, so a count paused earlier advances
        // again on the next count() call.
        closeBtn.setOnClickListener(v -> {
            if(shouldUploadLogger) {
                uploadLog(2);
            }
            shouldCount = true;
            realDismiss();
        });

        mRechargeTv.setOnClickListener(v -> {
            if (shouldUploadLogger) {
                uploadLog(1);
            }

            if (null != layoutClickListener) {
                layoutClickListener.onClick(v);
            }
        });
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
    }

    public void setDeviceWrapper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    public void updateInfo(String info) {
        // Ignored when info is empty, or while counting is paused and the limit is not yet
        // reached. The && binds before the ||, so once the limit is hit, updates get through even
        // while paused.
        if (context == null || infoTv == null || TextUtils.isEmpty(info) || !shouldCount && currentCount < maxCount) return;
        infoTv.post(() -> infoTv.setText(info));
    }

    public boolean show(int yOffset) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Anchored below baseView, 15dp to the right and 30dp above the caller's offset.
            // Nothing happens if the popup is already showing, but true is still returned.
            context.runOnUiThread(() -> popupWindow.showAsDropDown(baseView,
                    (int) DisplayUtil.dip2px(context, 15), yOffset + (int) -DisplayUtil.dip2px(context, 30),
                    Gravity.START | Gravity.BOTTOM));
        }
        return true;
    }

    public int getCurrentYOffset() {
        return currentYOffset;
    }

    public void showWithCount(int yOffset, int max) {
        maxCount = max;
        showTop(yOffset);
    }

    /**
     * Restarts the countdown and at once shows the full limit as seconds left; for example, max 10
     * shows 10.
     */
    public void resetCountWithMax(int max) {
        currentCount = 0;
        maxCount = max;
        if (infoTv != null) {
            infoTv.post(() ->
                    infoTv.setText(context.getString(SrcStringManager.SRC_preview_seconds_left_trial,
                        maxCount + ""))
            );
        }
    }

    public boolean hasTimeOut() {
        return currentCount >= maxCount;
    }

    public void pauseCount() {
        shouldCount = false;
    }

    public void resumeCount() {
        shouldCount = true;
    }

    /**
     * Example with maxCount 3: calls 1 to 3 move currentCount to 1, 2 and 3, call tick, and show
     * 2, 1 and 1 seconds left, since the value is floored at 1. Call 4 sees 3 >= 3, fires finish,
     * shows trial ended and returns true. Every later call does the same.
     */
    public boolean count() {
        if (!shouldCount) return false;

        // A negative count is treated as zero before comparing it with the limit.
        if (currentCount < 0) {
            currentCount = 0;
        }
        if (currentCount >= maxCount) {
            if (countListener != null) {
                countListener.finish();
            }
            if (infoTv != null) {
                infoTv.post(() -> infoTv.setText(SrcStringManager.SRC_preview_trial_ended));
            }
            return true;
        }
        currentCount += 1;
        if (countListener != null) {
            countListener.tick(maxCount, currentCount);
        }
        if (infoTv != null) {
            infoTv.post(() ->
                    infoTv.setText(context.getString(SrcStringManager.SRC_preview_seconds_left_trial,
                            (Math.max(1, maxCount - currentCount)) + ""))
            );
        }
        return false;
    }

    /**
     * If the popup is already showing, it is moved to x 15dp and the given y, and currentYOffset
     * accumulates the offset. Otherwise it opens at the top-start of baseView's window at that
     * offset.
     */
    public boolean showTop(int yOffset) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                currentYOffset += yOffset;
                context.runOnUiThread(() -> popupWindow.update((int) DisplayUtil.dip2px(context, 15), yOffset, -1, -1));
            } else {
                currentYOffset = yOffset;
                context.runOnUiThread(() -> popupWindow.showAtLocation(baseView, Gravity.START | Gravity.TOP,
                        (int) DisplayUtil.dip2px(context, 15), yOffset));
            }
        }
        return true;
    }

    /**
     * Pausing first keeps count() from advancing after the popup is gone.
     */
    public boolean dismissImmediately() {
        pauseCount();
        return realDismiss();
    }

    /**
     * The isShowing check runs inside the UI-thread task, so repeated calls dismiss at most once.
     * The result is always true.
     */
    public boolean realDismiss() {
        context.runOnUiThread(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        return true;
    }

    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setLayoutClickListener(IOT4GTrailTimeTipsPopupWindow.OnLayoutClickListener listener) {
        this.layoutClickListener = listener;
    }

    public void setCountListener(IOT4GTrailTimeTipsPopupWindow.OnCountListener listener) {
        this.countListener = listener;
    }

    public void removeCountListener() {
        this.countListener = null;
    }


    /**
     * tick receives the limit and the new count after each step. finish is called on every count()
     * call at or past the limit, not just once.
     */
    public interface OnCountListener {
        void tick(int total, int current);
        void finish();
    }


    public interface OnLayoutClickListener {
        void onClick(View view);
    }

    public void enableLog() {
        shouldUploadLogger = true;
    }

    /**
     * @param action 1-立即充值, 2-关闭
     */
    private void uploadLog(int action) {
        // Device fields are added only when a wrapper is set. Any exception while reading them is
        // swallowed, so the click event is still uploaded with whatever fields were set before the
        // failure.
        Free4GTrafficSuspLogger logger = new Free4GTrafficSuspLogger();
        logger.click(action);
        if (deviceWrapper != null) {
            try {
                ThirdDeviceInfo thirdDeviceInfo = deviceWrapper.getInfo() != null ? deviceWrapper.getInfo().getThirdDeviceInfo() : null;
                List<Integer> capabilities = deviceWrapper.getInfo().getCapabilities();
                // Third-party IoT support means the third-party info exists and its channel equals
                // "2".
                boolean supportIotThirdPart = thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel());
                logger.Ability(capabilities, supportIotThirdPart);
                logger.DeviceID(deviceWrapper.getUID());
                logger.ChannelCnt(deviceWrapper.getChannelCount());
                logger.Model(deviceWrapper.getModel());
                logger.DeviceType(deviceWrapper.getDeviceTypeName());
                // Devices with more than one channel are reported as type 0 whatever their LTE
                // support.
                if (deviceWrapper.getChannelCount() > 1) {
                    logger.DeviceNetType(0); //0-NVR
                } else {
                    logger.DeviceNetType(deviceWrapper.getLTE().isSupport() ? 2 : 1); //1-有线设备, 2-物联网卡设备
                }
                logger.PackageType(deviceWrapper.getLTE().getOnTrailPackName());
            } catch (Exception e) {
            }
        }

        logger.upload();
    }
}
