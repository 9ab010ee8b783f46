/*
 * Drives the screen for a device network-setup flow built on a base connect activity: it shows
 * circular progress, three step icons, a wave animation and a countdown, and updates the icons
 * from the number text view's progress values. Inherited task hooks are overridden so that
 * password-setting and timezone tasks can pause the task chain for a password dialog. A timeout
 * past the overall limit ends in failure. Success caches the Wi-Fi credentials before opening a
 * success screen. A failure opens its screen at once when resumed, otherwise a DelayTask holds it
 * until onResume.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.BaseConnectDeviceActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputDevicePasswordDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.device.widget.WaveView;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class X35BaseConnectDeviceActivity extends BaseConnectDeviceActivity {
    private static final String TAG = "X35ConnectDevActivity";
    /**
     * Overall limit in milliseconds (180 * 1000 = 180000, three minutes). onTaskTimeout compares
     * it with the task manager's total cost time, and at or past it any timeout ends the flow on
     * the failure page.
     */
    private static final long MAX_EXE_TASK_TIME = 180 * 1000;

    @BindView(R2.id.progress_cpv)
    CirclePercentView mProgressCpv;

    @BindView(R2.id.progress_nttv)
    NumberTransferTextView mProgressNttv;

    @BindView(R2.id.remind_tv)
    TextView mRemindTv;

    @BindView(R2.id.network_tv)
    TextView mNetworkTv;

    @BindView(R2.id.step_layout)
    LinearLayout mStepLayout;

    @BindView(R2.id.step_1_iv)
    ImageView mStep1Iv;

    @BindView(R2.id.step_2_iv)
    ImageView mStep2Iv;

    @BindView(R2.id.step_3_iv)
    ImageView mStep3Iv;

    @BindView(R2.id.step_1_tv)
    TextView mStep1Tv;

    @BindView(R2.id.step_2_tv)
    TextView mStep2Tv;

    @BindView(R2.id.step_3_tv)
    TextView mStep3Tv;

    @BindView(R2.id.progress_25_v)
    View mProgress25V;

    @BindView(R2.id.progress_50_v)
    View mProgress50V;

    @BindView(R2.id.progress_75_v)
    View mProgress75V;

    @BindView(R2.id.progress_100_v)
    View mProgress100V;

    @BindView(R2.id.wave_view)
    WaveView mWaveView;

    @BindView(R2.id.iv_step)
    ImageView mIvStep;

    @BindView(R2.id.tv_count_down)
    TextView mTvCountDown;

    private CommonTipDialog mExitDialog;

    private CountDownTimer mTimer;
    /**
     * Countdown length in seconds. initView multiplies it by 1000, so 180 gives a 180000 ms timer
     * that ticks once per second.
     */
    private int mCountDown = 180;// s

    /**
     * True from onResume until onPause. The failure paths read it to choose between starting the
     * failure screen now and storing a DelayTask.
     */
    private boolean mResumed;

    /**
     * Navigation held back while paused. Each failure path overwrites it, so only the latest one
     * is kept, and onResume runs it and clears it.
     */
    private DelayTask mDelayTask;

    private InputDevicePasswordDialog mInputDevicePsdDialog;

    /**
     * Tag and parameter object from the most recent call that opened the password dialog. The
     * dialog callback is created only once, so it reads these fields and resumes that latest task.
     */
    private DeviceSetupTag mPsdSetupTag;

    private TaskExecParam mPsdExecParam;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_x35_connect_device;
    }

    @Override
    protected void init() {
        // After base setup, the progress callback is wired and the icons start in the first-step
        // state, because updateStepUi(0) takes the progress <= 1 branch.
        super.init();
        initEvent();

        setODMColor(null);
        updateStepUi(0);
    }

    private void initEvent() {
        // Each value reported by the number text view moves both the step icons and the circular
        // progress, so the two never disagree. onDestroy removes this callback.
        mProgressNttv.setValueCallback(step -> {
            updateStepUi(step);
            mProgressCpv.setProgress(step);
        });
    }

    @Override
    protected void initView() {
        mRemindTv.setText(SrcStringManager.SRC_add_connec_process_takes_about_12minutes);
        mWaveView.setDuration(5000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setStrokeWidth((int) DisplayUtil.dip2px(this, 1));
        mWaveView.setSpeed(1000);
        mWaveView.setColor(Color.parseColor("#991A6AC1"));
        mWaveView.setInterpolator(new LinearInterpolator());
        mWaveView.start();
        // The text is refreshed each second from the remaining time. The password dialog cancels
        // this timer, and CountDownTimer.start begins again from the full duration.
        mTimer = new CountDownTimer(mCountDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountDown.setText(makeTimeString(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                mTimer.cancel();
            }
        };
        mTimer.start();

    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds. For example, 125000 ms gives 125000
     * / 60000 = 2, shown as "02", and 125000 % 60000 / 1000 = 5, shown as "05", for "02:05".
     * Minutes above 99 print with three digits.
     */
    private String makeTimeString(long mills) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mills / (60 * 1000) < 10 ? "0" + (mills / (60 * 1000)) : mills / (60 * 1000));
        stringBuffer.append(":");
        stringBuffer.append(mills % (60 * 1000) / 1000 < 10 ? "0" + (mills % (60 * 1000) / 1000) : mills % (60 * 1000) / 1000);
        return stringBuffer.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // The span from here to onPause is reported as the page stay time.
        mStartTime = System.currentTimeMillis();
        // A failure that arrived while paused is delivered here, after mResumed is set, and then
        // cleared so that it runs only once.
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        mEndTime = System.currentTimeMillis();
        // The stay time is in whole seconds by integer division, so 7400 ms between resume and
        // pause reports 7.
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2009/1/1", (mEndTime - mStartTime) / 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callback stops late progress values from updating views after destruction.
        // Both dialogs are dismissed and released so they do not outlive the window.
        mProgressNttv.setValueCallback(null);
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
        if (mInputDevicePsdDialog != null) {
            mInputDevicePsdDialog.dismiss();
            mInputDevicePsdDialog = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @OnClick(R2.id.cancel_fl)
    protected void onClickCancel(View v) {
        onBackPressed();
    }

    @Override
    protected void showExitDialog() {
        // The dialog is built once and reused. It ignores outside touches and back presses, so the
        // user must choose cancel, which only dismisses it, or confirm, which calls handleBack.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.setCancelable(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_device_network_want_exit);
            mExitDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mExitDialog.mConfirmBtn.setText(SrcStringManager.SRC_cloud_error_tips_drop);
            mExitDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c118));
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    handleBack();
                }

                @Override
                public void cancel(View v) {
                    mExitDialog.dismiss();
                }

                @Override
                public void dismiss(boolean b) {

                }
            });
        }
        // On first creation the dialog is already showing, so this check matters only on later
        // calls.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * Receives the confirmed exit from the dialog. It is protected, so subclasses can replace the
     * exit behaviour.
     */
    protected void handleBack() {
        backToMain(1, false, 0);
    }

    @Override
    protected void goToSuccessPage() {
        super.goToSuccessPage();
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        // Credentials are cached before the success screen starts. The setup info travels under
        // the "INTENT_SETUP_INFO" extra.
        cacheWiFiInfo();
        Intent successIntent = new Intent(this, AddDeviceSuccessDialogActivity.class);
        successIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        startActivity(successIntent);
    }

    @Override
    protected void goToFailedPage(DeviceSetupTag tag, final boolean skip) {
        // The failure reason is written to the log collector before base handling and navigation.
        recordLogFailedReason(tag, skip);

        super.goToFailedPage(tag, skip);
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        // The setup info is marked failed before any failure intent is built.
        mSetupInfo.configFailed();
        if (mResumed) {
            Intent failedIntent = new Intent(this, X35ConfigFailedActivity.class);
            failedIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(failedIntent);
        } else {
            // While paused, the launch is wrapped for onResume. mSetupInfo is read when the task
            // runs, not at this point.
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    Intent failedIntent = new Intent(context, X35ConfigFailedActivity.class);
                    failedIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
                    startActivity(failedIntent);
                }
            };
        }
    }

    /**
     * Works like goToFailedPage but starts an intent built by the caller, such as one from
     * buildIntentWithMsg. The same captured intent is used whether the launch happens now or after
     * resume.
     */
    protected void goToFailedPageWithIntent(DeviceSetupTag tag, boolean skip, final Intent failedIntent) {
        recordLogFailedReason(tag, skip);

        super.goToFailedPage(tag, skip);
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        mSetupInfo.configFailed();
        if (mResumed) {
            startActivity(failedIntent);
        } else {
            mDelayTask = new DelayTask() {
                @Override
                public void doTask(Context context) {
                    startActivity(failedIntent);
                }
            };
        }
    }

    /**
     * Builds the failure intent with the setup info and an "error_msg" extra. It is meant for
     * goToFailedPageWithIntent.
     */
    protected Intent buildIntentWithMsg(String msg) {
        Intent failedIntent = new Intent(this, X35ConfigFailedActivity.class);
        failedIntent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
        failedIntent.putExtra("error_msg", msg);
        return failedIntent;
    }

    /**
     * Maps progress to three visual states: up to 1 shows the scanning step with a spinning first
     * icon; 50 to 99 marks steps one and two done; 100 or more marks all three done. Values from 2
     * to 49 match no branch, so the icons keep what the last call set. For example, 60 shows the
     * cloud picture, success on steps one and two, and the initialize icon on step three.
     */
    protected void updateStepUi(int progress) {
        if (progress <= 1) {
            //正在配网。显示第一步(第一个图标转动使用动画)
            mIvStep.setImageResource(R.mipmap.add_connect_step_scan);
            mStep1Iv.setImageResource(R.mipmap.add_connect_ic_loading_new);
            mStep2Iv.setImageResource(R.mipmap.add_connect_ic_cloud_new);
            mStep3Iv.setImageResource(R.mipmap.add_connect_ic_initialize_new);
            // The spin starts only if no animation is attached, so repeated low values do not
            // restart it.
            if (mStep1Iv.getAnimation() == null) {
                // Rotates from 0 to 359 degrees about the view's centre (0.5 of its width and
                // height). It repeats without end (count -1), with one turn every 1500 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(-1);
                rotateAnimation.setDuration(1500);
                mStep1Iv.startAnimation(rotateAnimation);
            }
        } else if (progress >= 100) {
            //显示第三步，全部步骤完成
            mIvStep.setImageResource(R.mipmap.add_connect_step_initialize);
            // The rotation is stopped before the image is swapped, so the success icon stays
            // still.
            mStep1Iv.clearAnimation();
            mStep1Iv.setImageResource(R.mipmap.add_connect_ic_success_new);
            mStep2Iv.setImageResource(R.mipmap.add_connect_ic_success_new);
            mStep3Iv.setImageResource(R.mipmap.add_connect_ic_success_new);
        } else if (progress >= 50) {
            //显示第二步（连接云端）
            mIvStep.setImageResource(R.mipmap.add_connect_step_cloud);
            mStep1Iv.clearAnimation();
            mStep1Iv.setImageResource(R.mipmap.add_connect_ic_success_new);
            mStep2Iv.setImageResource(R.mipmap.add_connect_ic_success_new);
            mStep3Iv.setImageResource(R.mipmap.add_connect_ic_initialize_new);
        }
    }

    /**
     * Temporary setups and empty SSIDs are not cached. The "setting" preferences hold a JSON map
     * from SSID to password, and a fresh map is used when the stored string is empty or parses to
     * null. Putting an SSID that is already stored replaces its password.
     */
    private void cacheWiFiInfo() {
        if (!mSetupInfo.isTemp()) {
            String ssid = mSetupInfo.getUserWifi().getSSID();
            String psd = mSetupInfo.getUserWifi().getPassword();
            if (!TextUtils.isEmpty(ssid)) {
                SettingSharePreferencesManager sManager = new SettingSharePreferencesManager(this, "setting");
                String wifiString = sManager.getCacheUseWifiMap();

                Map<String, String> cacheWifiMap = null;
                if (!TextUtils.isEmpty(wifiString)) {
                    cacheWifiMap = JAGson.getInstance().fromJson(wifiString, new TypeToken<Map<String, String>>() {
                    }.getType());
                }

                if (cacheWifiMap == null) {
                    cacheWifiMap = new HashMap<>();
                }
                cacheWifiMap.put(ssid, psd);
                sManager.setCacheUseWifiMap(JAGson.getInstance().toJson(cacheWifiMap));
            }
        }
    }

    /**
     * Past the overall limit, any timed-out task fails the flow with skip true. Below it, a
     * password-setting timeout clears the pending password and moves to the next task, and other
     * tags go to the base class, whose result is returned. Every other path returns true.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long mills) {
        // 防止执行任务时间过长
        if (mTaskManager != null && mTaskManager.getCurrentCostTime() >= MAX_EXE_TASK_TIME) {
            goToFailedPage(tag, true);
        } else {
            if (DeviceSetupTag.SET_PWD_TO_DEVICE == tag) {
                // 修改密码超时，清空待设置的密码
                mSetupInfo.setPasswordNeedToSet("");
                LogcatUtil.d(TAG, "修改设备密码超时：" + mills, true);
                // runOnUiThread runs doNextTask at once when already on the UI thread and posts it
                // otherwise.
                runOnUiThread(this::doNextTask);
            } else {
                return super.onTaskTimeout(tag, object, mills);
            }
        }
        return true;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag setupTag, TaskExecParam execParam) {
        // Password setting is skipped when there is no setup info or no reset is needed. Otherwise
        // the dialog may pause the chain.
        if (DeviceSetupTag.SET_PWD_TO_DEVICE == setupTag) {
            if (mSetupInfo == null || !mSetupInfo.shouldResetPassword()) {
                execParam.skip = true;
            } else {
                // 配置修改设备密码标签
                showInputPasswordDialog(setupTag, execParam);
            }

        } else if (DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE == setupTag) {
            // The timezone task asks for a password unless the static setup type is FORCE_RANDOM
            // and the setup is not MONOPOLY. In that case execParam is left untouched. Because of
            // short-circuiting, mSetupInfo is read only when the type is FORCE_RANDOM.
            if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                    || mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                // 常规或独占情况下修改时区需要密码
                showInputPasswordDialog(setupTag, execParam);
            }

        } else {
            super.getTaskParam(setupTag, execParam);
        }
    }

    /**
     * With no pending password, both timers stop and bbreak halts the chain until the user types
     * one. The callback then stores it, clears bbreak and reruns the same tag. The dialog is built
     * once, and its callback uses the tag and params from the latest call.
     */
    private void showInputPasswordDialog(DeviceSetupTag setupTag, TaskExecParam execParam) {
        String psd = mSetupInfo.getPasswordNeedToSet();
        if (TextUtils.isEmpty(psd)) {
            // 暂停计时，等待用户输入密码
            pauseTimer();
            if (mTimer != null) {
                mTimer.cancel();
            }
            execParam.bbreak = true;
            mPsdSetupTag = setupTag;
            mPsdExecParam = execParam;
            if (mInputDevicePsdDialog == null) {
                mInputDevicePsdDialog = new InputDevicePasswordDialog(this, passwordString -> {
                    // 恢复计时并继续执行任务
                    startTimer();
                    if (mTimer != null) {
                        // The restarted countdown starts again from its full length, not from
                        // where it stopped.
                        mTimer.start();
                    }
                    mSetupInfo.setPasswordNeedToSet(passwordString);
                    mPsdExecParam.bbreak = false;
                    doTask(mPsdSetupTag);
                });
            }
            if (!mInputDevicePsdDialog.isShowing()) {
                mInputDevicePsdDialog.show();
            }
        } else {
            // With a password already pending, the chain is not paused. The task receives
            // mSetupInfo as its only argument.
            LogcatUtil.d(TAG, "修改设备密码：" + setupTag, true);
            mSetupInfo.setPasswordNeedToSet(psd);
            execParam.objects = new Object[]{mSetupInfo};
        }
    }

    @Override
    protected boolean doNextTask() {
        // Once the activity is finishing, no further task starts and false is returned, so late
        // callbacks cannot push the chain forward.
        if (isFinishing()) {
            return false;
        }
        return super.doNextTask();
    }

    /**
     * Appends a "[TAG timeout:skip]" entry to the restored collector, or to a new AddDeviceLogV3
     * if none was restored. For example, SET_PWD_TO_DEVICE with skip true gives
     * "[SET_PWD_TO_DEVICE timeout:true]".
     */
    protected void recordLogFailedReason(DeviceSetupTag tag, boolean skip) {
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLogV3();
        }

        collector.msg("[" + tag.name() + " timeout:" + skip + "]");
    }

    @Override
    protected void recordLogAndUpload(int buttonState) {
        // mSetupInfo 可能为空
        if (mSetupInfo == null) return;
        // Each step entry is added only when its cost time is positive. It is a JSON object with I
        // (step), D (cost) and R (result). Any exception is swallowed, which keeps entries already
        // added and skips the rest.
        try {
            String deviceId = mSetupInfo.getEseeId();
            Enum vconState = mTaskManager.getTaskState(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
            if (collector == null) {
                collector = new AddDeviceLogV3();
            }
            collector.type(addType);
            collector.deviceId(deviceId);
            collector.result(buttonState);

            long vconStepConsume = mTaskManager.getTaskCostTime(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            long sendWifiStepConsume = mTaskManager.getTaskCostTime(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);

            PreConnectHelper preConnectHelper = mSetupInfo.getConnectHelper();
            if (sendWifiStepConsume > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("I", "WIFI");
                jsonObject.put("D", sendWifiStepConsume);
                jsonObject.put("R", buttonState);
                AddDeviceLogV3EventHelper.getInstance().setApStepJsonArray(jsonObject);
            }

            if (vconStepConsume > 0) {
                // Timezone counts as success (1) only when the task state's string equals that of
                // VCON.GOT. Any other state gives 0.
                int userStepResult = (TaskStateHelper.VCON.GOT.toString()).equals(vconState.toString()) ? 1 : 0;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("I", "Timezone");
                jsonObject.put("D", vconStepConsume);
                jsonObject.put("R", userStepResult);
                AddDeviceLogV3EventHelper.getInstance().setApStepJsonArray(jsonObject);
            }

            if (preConnectHelper != null) {
                long apStepConsume = mTaskManager.getTaskCostTime(DeviceSetupTag.CONNECT_DEVICE_2);
                // The P2P result is 1 only when the pre-connect helper reports a connection. The
                // entry needs both a helper and a positive cost.
                int apResult = preConnectHelper.isPreConnected() ? 1 : 0;
                if (apStepConsume > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("I", "P2P");
                    jsonObject.put("D", apStepConsume);
                    jsonObject.put("R", apResult);
                    AddDeviceLogV3EventHelper.getInstance().setApStepJsonArray(jsonObject);
                }
            }

            // 按第三方通道记录类型：通道2、通道3
            if (mSetupInfo.hasThirdDeviceInfo()) {
                ThirdDeviceInfo thirdDeviceInfo = mSetupInfo.getThirdDeviceInfo();
                // Channel "2" maps to third type 1 and "3" to 2. Any other channel leaves the
                // third type unset.
                if ("2".equals(thirdDeviceInfo.getThirdChannel())) {
                    collector.thirdType(1);
                } else if ("3".equals(thirdDeviceInfo.getThirdChannel())) {
                    collector.thirdType(2);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Callback for navigation deferred until onResume, which passes the activity as the context.
     */
    public interface DelayTask {

        void doTask(Context context);

    }

}
