/*
 * Runs the naming step of the add-device flow and then registers the device or continues setup.
 * init reads the setup info from the intent, asks for the serial if it is missing, prepares the
 * server task list and, for temporary setups, builds a temporary device. Next copies the typed
 * name into mSetupInfo, pushes it as OSD text, and then either calls the add or modify API
 * directly (temporary setups) or starts the base task chain. onTaskFinish then opens a
 * tamper-alarm screen, a detection guide or the base finish. mSetupInfo is shared, mutable state
 * read and rewritten by almost every method.
 */
package com.dalvafen.device.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.device.widget.FlowLayout;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 设备名称界面
 */
public class X35DeviceNameActivity extends Add2ServerActivity {
    private static final String TAG = "X35DeviceNameActivity";
    /**
     * Name suggestions shown as tappable chips in mUsualFl by addCommonNick, in this order.
     */
    private static final int[] COMMON_NICK_LIST = {
            SrcStringManager.SRC_addDevice_nameExample_parlor,
            SrcStringManager.SRC_addDevice_nameExample_study,
            SrcStringManager.SRC_addDevice_nameExample_masterBedRoom,
            SrcStringManager.SRC_addDevice_nameExample_office,
            SrcStringManager.SRC_adddevice_the_store,
    };
    /**
     * Passed as the limit to LimitStringTool.limitByteCount while typing; checkParamAvailable uses
     * its own literal 25, so changing this constant alone does not change that check.
     */
    private static final int LIMIT_NAME_LENGTH = 25;

    @BindView(R2.id.next_tv)
    TextView mNextTv;

    @BindView(R2.id.device_name_edt)
    EditText mNameEdt;
    @BindView(R2.id.usual_name_tv)
    TextView mUsualNameTv;
    @BindView(R2.id.clear_iv)
    ImageView mClearIv;

    @BindView(R2.id.usual_fl)
    FlowLayout mUsualFl;

    /**
     * Created lazily by showExitDialog and reused on later back presses; cleared in onDestroy.
     */
    private CommonTipDialog mExitDialog;//显示退出框
    /**
     * Set only in init and only for temporary setups; addLocalDevice reads its UID, so that path
     * depends on init having run with isTemp true.
     */
    private DeviceWrapper mDeviceWrapper;//临时设备

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_x35_device_name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before dropping the reference keeps its window
        // from outliving the activity.
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    @OnClick(R2.id.cancel_tv)
    protected void onClickCancel(View view) {
        onBackPressed();
    }

    /**
     * Also called with a null view from the keyboard Done action, so the view must not be used.
     * The temporary path does not check mIsFinish.
     */
    @OnClick(R2.id.next_tv)
    protected void onClickNext(View view) {
        //更新设备名称
        if (mSetupInfo.isTemp()) {
            // updateInfo must run before handleOsd so the OSD receives the typed name rather than
            // the hint or default nick.
            updateInfo();
            handleOsd(mSetupInfo.getDeviceNick());
            addLocalDevice();
        } else {
            // 执行流程
            if (!mIsFinish) {
                //更新设备名称
                updateInfo();
                handleOsd(mSetupInfo.getDeviceNick());
                // Runs the task chain prepared by initTask(DeviceSetupType.SERVER) in init;
                // getTaskParam below adjusts individual tasks.
                doFirstTask();
            }
        }
    }

    @Override
    protected void handleError() {
        super.handleError();
        dismissLoading();
    }

    /**
     * Builds a new temporary device from the current setup info on each call and, for
     * single-channel devices only, asks it for the OSD text setting. When the query answers with
     * state 0 and reports OSD support, a second session writes name as the OSD text. Both sessions
     * are asynchronous and nothing waits for them, so the flow continues whatever the outcome.
     */
    private void handleOsd(String name) {
        DeviceInfo deviceInfo = genDeviceInfo();
        DeviceWrapper wrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        if (wrapper != null) {
            MonitorDevice device = wrapper.getDevice();
            if (wrapper.getChannelCount() > 1) {
                return;
            }
            //查询是否支持OSD设置，支持则将OSD文字设为设备名称
            device.getOptions().newGetSession()
                    .appendOSDTextSetting()
                    .usePassword()
                    .autoConnect(true)
                    .addListener(((dev, state, data, extra) -> {
                        if (state == 0 && dev != null && dev.getOptions() != null
                                && dev.getOptions().isSupportOSDSet()) {
                            dev.getOptions().newSetSession().usePassword().enableCombine(true)
                                    .autoConnect(true)
                                    .setOSDSettingTextStr(name)
                                    .commit();
                        }
                    }))
                    .commit();
        }
    }

    @OnClick(R2.id.clear_iv)
    protected void onClickClear(View view) {
        // Clearing the text also fires afterTextChanged, which hides the icon as well; hiding it
        // here makes that immediate.
        mNameEdt.setText("");
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void init() {
        // Must be assigned first: getDeviceInfo, initView and the later steps dereference
        // mSetupInfo.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        // Sends an asynchronous serial-number request before the view is built; its callback
        // refreshes the Next label if the serial changes the outcome.
        getDeviceInfo();

        super.init();

        // Prepares the server-side task list that doFirstTask runs when Next is pressed on a
        // non-temporary setup.
        initTask(DeviceSetupType.SERVER);

        initView();
        initEvent();

        // Temporary setups skip the task chain and register through addLocalDevice, which needs
        // this wrapper.
        if (mSetupInfo.isTemp()) {
            DeviceInfo deviceInfo = genDeviceInfo();
            mDeviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        }

        cacheAddedTime();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-null result means the edit pushed the text past the limit; it carries the
                // shortened text and the caret position. Calling setText here re-enters this
                // watcher with the shortened text.
                LimitStringTool.LimitString limitResult = LimitStringTool.limitByteCount(
                        s.toString(), start, before, count, LIMIT_NAME_LENGTH);
                if (null != limitResult) {
                    String destStr = limitResult.toString();
                    mNameEdt.setText(destStr);
                    mNameEdt.setSelection(limitResult.getSelectPosition());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mClearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        mNameEdt.setOnEditorActionListener((v, actionId, event) -> {
            // Done behaves like Next: the keyboard is hidden, then onClickNext runs with a null
            // view.
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                hideInputMethod();
                onClickNext(null);
                return true;
            }
            return false;
        });
        // addCommonNick sizes chips from the FlowLayout width, so chips are added only after a
        // layout with width above 0. The listener removes itself first, so chips are added once.
        // If the layout params are null, no chips are added.
        mUsualFl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mUsualFl.getMeasuredWidth() > 0) {
                    mUsualFl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int fillHeight = mUsualFl.getMaxHeightOfWrapContent();
                    ViewGroup.LayoutParams lp = mUsualFl.getLayoutParams();
                    if (null != lp) {
                        lp.height = fillHeight;
                        mUsualFl.setLayoutParams(lp);
                        addCommonNick();
                    }
                }
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        setODMColor(null);

        int color = getResources().getColor(R.color.src_text_c1);
        // Keeps the RGB channels and masks alpha to its top bit. For example, 0xFF333333 becomes
        // 0x80333333, about half opacity; a colour whose alpha is below 0x80 becomes fully
        // transparent.
        mNameEdt.setHintTextColor(color & 0x80FFFFFF);

        //设备昵称不为空，显示此昵称
        if (null != mSetupInfo) {
            // A nick that is empty or equal to the esee id counts as unnamed. It is cleared and a
            // default is requested; onDefaultNickSet below writes any non-empty default into both
            // the hint and mSetupInfo.
            if (TextUtils.isEmpty(mSetupInfo.getDeviceNick())
                    || mSetupInfo.getDeviceNick().equals(mSetupInfo.getEseeId())) {
                mSetupInfo.setDeviceNick("");
                genDefaultNick(mSetupInfo);
            } else {
                // An existing nick is shown only as the hint, and the box stays empty. updateInfo
                // leaves that nick in place if the user types nothing.
                mNameEdt.setHint(mSetupInfo.getDeviceNick());
            }
        }

        // Shows "next" when onTaskFinish will open another screen and "completion" otherwise.
        // getDeviceInfo recomputes this, because a serial that arrives later can change
        // supportDetectionGuide.
        mNextTv.setText(getSourceString(supportTamperAlarm() || supportDetectionGuide()
                ? SrcStringManager.SRC_next : SrcStringManager.SRC_completion));
    }

    @Override
    protected void onDefaultNickSet(String original, String destNick) {
        if (!TextUtils.isEmpty(destNick)) {
            if (null != mNameEdt) {
                //更改输入框hint
                mNameEdt.setHint(destNick);
            }
            if (null != mSetupInfo) {
                mSetupInfo.setDeviceNick(destNick);
            }
        }
    }

    /**
     * 添加常用昵称
     */
    private void addCommonNick() {
        //添加文本
        ViewGroup.LayoutParams usualLp = mUsualNameTv.getLayoutParams();
        // The size is converted to sp because setTextSize(float) reads its argument as sp. Each
        // chip copies the size, padding and colour of mUsualNameTv.
        float textSize = DisplayUtil.px2sp(this, mUsualNameTv.getTextSize());
        int padding = mUsualNameTv.getPaddingTop();
        int textColor = mUsualNameTv.getCurrentTextColor();
        // Chips are at least 27% of the flow width wide and a third of that tall. For example, a
        // 1000 px wide layout gives 270 by 90 px.
        int minWidth = (int) (0.27f * mUsualFl.getWidth());
        int minHeight = minWidth / 3;
        for (int srcId : COMMON_NICK_LIST) {
            TextView textView = new TextView(this);
            textView.setText(srcId);
            textView.setMinWidth(minWidth);
            textView.setMinHeight(minHeight);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.device_selector_item_cor_bg);
            // The same LayoutParams instance is shared by every chip.
            textView.setLayoutParams(usualLp);
            textView.setPadding(padding, padding, padding, padding);
            // A tap copies the chip text into the box with the caret at the end. The text watcher
            // still applies, so the length limit holds.
            textView.setOnClickListener(v -> {
                String name = ((TextView) v).getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    mNameEdt.setText(name);
                    mNameEdt.setSelection(name.length());
                }
            });
            mUsualFl.addView(textView);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly: it shows the exit dialog, and once mIsFinish is true it
        // does nothing.
        if (!mIsFinish) {
            showExitDialog();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        super.getTaskParam(tag, param);
        // Only DEVICE_CLOUD_PROMOTION is changed, to skip; every other tag keeps the parameters
        // the base class set.
        switch (tag) {
            case DEVICE_CLOUD_PROMOTION: {
                param.skip = true;
                break;
            }
        }
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        View focusView = getWindow().getCurrentFocus();
        // The keyboard is hidden only when the focused view is attached to a window and the input
        // method is active for it.
        if (focusView != null && focusView.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm && imm.isActive(focusView)) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * 更新设备名称
     */
    private void updateInfo() {
        if (null != mSetupInfo) {
            // Input is trimmed. Blank or unchanged input leaves the existing nick (hint or
            // default) in mSetupInfo.
            String name = mNameEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(name) && !name.equals(mSetupInfo.getDeviceNick())) {
                mSetupInfo.setDeviceNick(name);
            }
        }
    }

    /**
     * Copies identity and credentials from mSetupInfo into a new DeviceInfo. system is "TUTK" when
     * a tutk id is present and empty otherwise.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSerial_id(mSetupInfo.getSerialId());
        deviceInfo.setCapabilities(mSetupInfo.getCapabilities());
        deviceInfo.setSystem(!TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "TUTK" : "");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        // The verify value is derived from the current time, so each call produces a different
        // value even for the same credentials.
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),
                deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    /**
     * 添加设备到本地列表
     */
    private boolean addLocalDevice() {
        // In local mode, or when a parameter check fails, this returns false before any loading is
        // shown. A failed check is reported through handleError; the caller ignores the result.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            return false;
        }

        // checkParamAvailable may also rewrite the user and nick in mSetupInfo, so the requests
        // below send the normalised values.
        int error = checkParamAvailable();
        if (error != 0) {
            handleError(error, null);
            return false;
        }

        showLoading(false);

        // If the device list already holds this UID as a temporary entry, it is modified;
        // otherwise the device is added as new.
        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());
        if (deviceWrapper != null && deviceWrapper.isTemporaryDev()) {
            OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken,
                    mSetupInfo.getlDeviceId(), null,
                    mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(),
                    mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(),
                    null, true,
                    BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo obj, IOException e) {
                            // The modify path finishes no matter what code or exception comes
                            // back. The add path below proceeds only on code 1.
                            cacheApInfo();
                            onTaskFinish();
                        }
                    });
        } else {
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken, mSetupInfo.getEseeId(),
                    null, mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), mSetupInfo.getDetail(), mSetupInfo.getSerialId(),
                    0, null, true, UserCache.getInstance().getUserName(), BaseInfo.class,
                    new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo obj, IOException e) {
                            if (code == 1) {
                                cacheApInfo();
                                onTaskFinish();
                            } else {
                                // Loading is dismissed on the callback thread. The failure toast
                                // is posted to the UI thread only if the activity still exists.
                                dismissLoading();
                                if (!isDestroyed()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JAToast.show(X35DeviceNameActivity.this, SrcStringManager.SRC_addDevice_add_failure);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }

        return true;
    }

    /**
     * 校验参数是否可用
     */
    private int checkParamAvailable() {
        // Checks run in order: password, then user, then nick. The first failing rule returns its
        // nonzero code for handleError, and a null field skips its checks. A password over 20
        // characters gives -6, unsupported characters give -7, and failing URL encoding or the
        // password pattern gives -21.
        String devPwd = mSetupInfo.getDevicePassword();
        if (devPwd != null) {
            if (devPwd.length() > 20) {
                return -6;
            }
            if (RegularUtil.isContainUnsupportedSpecialChar(devPwd)) {
                return -7;
            }
            if (!RegularUtil.isURLEncodeSupport(devPwd)
                    || !RegularUtil.isDevPwdMatchCorrect(devPwd)) {
                return -21;
            }
        }

        String devUser = mSetupInfo.getDeviceUser();
        if (devUser != null) {
            // The user is trimmed and must be 1 to 20 characters (-8) with no special characters
            // (-9). The trimmed value is written back.
            devUser = devUser.trim();
            if (devUser.length() == 0 || devUser.length() > 20) {
                return -8;
            }

            if (RegularUtil.isContainSpecialChar(devUser)) {
                return -9;
            }

            mSetupInfo.setDeviceUser(devUser);
        }

        String devNick = mSetupInfo.getDeviceNick();
        if (devNick != null) {
            // The default nick skips the emoji check and formatting but is still length-checked. A
            // nick that formats to empty falls back to the default.
            if (!devNick.equals(DeviceSetupInfo.defaultNick)) {
                if (NickHandleTool.isContainEmoji(devNick)) {
                    //昵称包含emoji
                    return -14;
                }
                //处理昵称符号
                devNick = NickHandleTool.formatNick(devNick);
                if (TextUtils.isEmpty(devNick)) {
                    devNick = DeviceSetupInfo.defaultNick;
                }
                mSetupInfo.setDeviceNick(devNick);
            }
            // Nicks over the 25 limit return -15.
            if (LimitStringTool.isMoreThanLimitCount(devNick, 25)) {
                //昵称长度超出限制
                return -15;
            }
        }

        return 0;
    }

    /**
     * 缓存AP信息
     */
    private void cacheApInfo() {
        // Saves the esee id and the user's Wi-Fi SSID and password as JSON to a cache file named
        // by encoding "AP" + user name + esee id. getUserWifi must be non-null here.
        ApInfo apInfo = new ApInfo();
        apInfo.setEseeid(mSetupInfo.getEseeId());
        apInfo.setSsid(mSetupInfo.getUserWifi().getSSID());
        apInfo.setPwd(mSetupInfo.getUserWifi().getPassword());

        FileUtil.writeStringToFile(JAGson.getInstance().toJson(apInfo), FileUtil.getCacheDir("tmp/"
                + EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + apInfo.getEseeid()).getBytes())));
    }

    /**
     * 显示退出弹窗
     */
    private void showExitDialog() {
        // The first call builds the dialog, configures it and shows it. Later calls reuse it and
        // show it only if it is hidden.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // On confirm, non-temporary wired setups reset ADD_DEVICE_PROCESS to 0, other
                    // non-temporary setups upload the log with result 1, and every case then
                    // returns to main.
                    if (null != mSetupInfo && !mSetupInfo.isTemp()) {
                        if (DeviceSetupType.WIRED == mSetupInfo.getType()) {
                            DisplayUtil.ADD_DEVICE_PROCESS = 0;
                        } else {
                            handleUploadLog(1);
                        }
                    }
                    backToMain(1, true, 0);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean dismiss) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }

        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected void handleUploadLog(int finishStauts) {
        // Marks the process as 1 and reports the time spent on the page in whole seconds since
        // mStartTime. For example, 95400 ms gives 95.
        DisplayUtil.ADD_DEVICE_PROCESS = 1;
        //添加设备页面停留时间上报
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2010/1/1",
                (System.currentTimeMillis() - mStartTime) / 1000);
        // A stored collector is reused if one can be restored; otherwise a new AddDeviceLogV3 is
        // filled.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (collector == null) {
            collector = new AddDeviceLogV3();
        }
        if (mSetupInfo != null) {
            collector.deviceId(mSetupInfo.getEseeId());
            collector.Word(mSetupInfo.getDevicePassword());
            if (mSetupInfo.getCodeExtra() != null) {
                collector.deviceType(mSetupInfo.getCodeExtra().getDeviceType());
            }
        }
        collector.result(finishStauts);
        collector.upload();
    }

    /**
     * 缓存最近通过二维码添加的设备信息
     */
    private void cacheAddedTime() {
        // Only non-temporary QR setups are recorded, as the esee id and the current milliseconds
        // joined by "#".
        if (mSetupInfo == null || mSetupInfo.isTemp()) {
            return;
        }

        if (DeviceSetupType.QR == mSetupInfo.getType()) {
            HabitCache.cacheLastUseQrAddDevInfo(mSetupInfo.getEseeId() + "#" + System.currentTimeMillis());
        }
    }

    @Override
    protected void onTaskFinish() {
        // The tamper-alarm check comes first, so a device matching both goes to the tamper screen.
        // Only that branch sets mIsFinish. The detection guide instead clears the task stack
        // through its intent flags.
        if (supportTamperAlarm()) {
            mIsFinish = true;
            dismissLoading();
            if (mSetupInfo != null) {
                handleUploadLog(1);
            }
            saveAddDeviceInfo();
            RouterUtil.build("/ModuleDevice/X35DevTamperAlarmActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                    .navigation();
            finish();
        } else if (supportDetectionGuide()) {
            dismissLoading();
            if (mSetupInfo != null) {
                handleUploadLog(1);
            }
            saveAddDeviceInfo();
            Intent intent = new Intent(this, DetectionGuideActivity.class);
            intent.putExtra("intent_setup_info", mSetupInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onTaskFinish();
        }
    }

    private boolean supportTamperAlarm() {
        // True only for a code extra whose device type is 68. Assumes mSetupInfo is non-null.
        return mSetupInfo.getCodeExtra() != null && 68 == mSetupInfo.getCodeExtra().getDeviceType();
    }

    private boolean supportDetectionGuide() {
        // Needs the model-switch flag, STA Wi-Fi without 4G, a device type outside the listed
        // values, and a non-empty serial not starting with "JAB". It returns false until
        // getDeviceInfo has supplied a missing serial.
        if (HabitCache.isModelSwitchConfigStatus() && mSetupInfo != null) {
            CodeExtra extra = mSetupInfo.getCodeExtra();
            if (extra != null && !extra.hasAbility4G() && extra.hasAbilityStaWifi()
                    && 57 != extra.getDeviceType() && 51 != extra.getDeviceType()
                    && 65 != extra.getDeviceType()
                    && 66 != extra.getDeviceType() && 68 != extra.getDeviceType()
                    && !TextUtils.isEmpty(mSetupInfo.getSerialId()) && !mSetupInfo.getSerialId().startsWith("JAB")) {
                return true;
            }
        }
        return false;
    }

    private void getDeviceInfo() {
        // The serial is fetched only when it is missing. On code 1 with a body, it is stored and
        // the Next label is recomputed, guarded against an unbound view.
        if (TextUtils.isEmpty(mSetupInfo.getSerialId())) {
            //获取设备信息
            OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(
                    mSetupInfo.getEseeId(), DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {
                        @Override
                        public void onResultBack(Integer code, DeviceStaticInfo obj, IOException e) {
                            if (code == 1 && obj != null) {
                                mSetupInfo.setSerialId(obj.getSn());
                                if (mNextTv != null) {
                                    mNextTv.setText(getSourceString(supportTamperAlarm() || supportDetectionGuide()
                                            ? SrcStringManager.SRC_next : SrcStringManager.SRC_completion));
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    protected void bindBack() {
        
    }
}
