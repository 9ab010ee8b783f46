/*
 * Runs a screen that adds a device by its cloud ID, or edits an existing device when an "uid_key"
 * extra matches a device in DeviceListManager. The form rows come from intent extras, scan results
 * and the stored device, and each row is looked up by a string tag. On completion the rows are
 * copied into mSetupInfo, and the inherited task manager runs the ID setup chain. This class
 * supplies each step's parameters and handles each step's result, error and timeout. When
 * ListConstants.X35_STYLE_ENABLED is set, failure messages become dialogs with an online-service
 * link, and the time spent on the page is logged for analytics.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.NewTipDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends the IP add screen and reuses its task manager, adapter, edit-mode fields and dialogs,
 * overriding the ID-specific steps. The rows it creates are keyed by the tags "item_dev_id",
 * "item_dev_name", "item_dev_user", "item_dev_psw", "item_dev_channel" and "item_dev_sw". Any code
 * that reads a row must test for null wherever that row is only added conditionally.
 */
public class AddIDDeviceActivity extends AddIPDeviceActivity {
    private static final String TAG = "AddIDDeviceActivity";

    /**
     * Tag of the cloud ID row. Scan results, onImageClicked and handleDevice2Server all look the
     * row up by this key.
     */
    private static final String ITEM_DEV_ID = "item_dev_id";

    /**
     * Request code shared by the smart-scan route and CodeScanV5Activity, so onActivityResult
     * handles the result of either scanner in the same branch.
     */
    private static final int REQUEST_SCAN_CODE = 345;

    /**
     * A tap on the empty area counts toward the hidden gesture only if it comes within 250 ms of
     * the previous tap. The sixth such consecutive tap reveals the hidden password row.
     */
    private static final long HIDDEN_ITEM_CLICK_INTERVAL = 250;
    private static final long HIDDEN_ITEM_CLICK_MAX_COUNT = 6;

    @BindView(R2.id.tv_other)
    TextView mOtherTv;
    @BindView(R2.id.ll_id_description)
    LinearLayout mIdDescriptionLl;
    @BindView(R2.id.tv_qr_code)
    TextView mQrTv;
    @BindView(R2.id.tv_online_service)
    TextView mServiceTv;
    @BindView(R2.id.iv_tab)
    ImageView mTabIv;
    View mEmptyAreaView;

    /**
     * When true in add mode, the ID row shows a scan icon, and tapping that icon goes through
     * onImageClicked. Edit mode ignores this flag.
     */
    protected boolean isSupportCodeScan = true;
    /**
     * Set when the ID came from a scanned TutkQRCodeInfo rather than a plain string.
     * handleDevice2Server uses it to decide whether to fill the written ID.
     */
    private boolean mIsTutkId = false; // 是否是tutk云id
    private long mHiddenClickTime; // 隐藏条目点击开始时间
    private long mHiddenClickCount; // 隐藏条目点击次数

    /**
     * Holds the device being edited. It stays null in add mode, which canModifyUserAndPsw in
     * initAdapter relies on.
     */
    private DeviceWrapper mDeviceWrapper;

    /**
     * Timestamps in milliseconds used by recordPage. mStartTime is only set in onResume when
     * titleType is 2.
     */
    private long mStartTime, mEndTime;

    /**
     * Copied from the edited device and used as the editable flag of the user row. In add mode it
     * stays true.
     */
    private boolean mCanModifyName = true;

    /**
     * Created on the first camera-permission denial and reused for every later denial.
     */
    private CommonTipDialog mCameraDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_id;
    }

    /**
     * Keeps the inherited initialisation and then sets up the views. The task chain is primed for
     * the ID flow. The type is forced to ID only in add mode, because initData may have marked an
     * edited device as MONOPOLY, and that type must survive.
     */
    @Override
    protected void init() {
        super.init();
        initView();

        initTask(DeviceSetupType.ID);
        if (!mEditMode && null != mSetupInfo) {
            mSetupInfo.setType(DeviceSetupType.ID);
        }
    }

    /**
     * Starts the page-stay timer only for the union-entrance layout (titleType 2). recordPage
     * measures from this value when it runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (titleType == 2) {
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * initODM must run before initData, because initAdapter reads the static
     * DeviceSetupInfo.passwordSetupType to decide whether to add the user and password rows.
     */
    @Override
    protected void initPriData() {
        initODM();
        initData();
    }

    /**
     * Maps the configured password way to the enum by ordinal, so way must lie between 0 and
     * values().length - 1, or the array access throws. The result is stored in a static field, so
     * it is shared by every DeviceSetupInfo user in the process.
     */
    private void initODM() {
        int way = mODMManager.getJaAddDeviceKinds().getPasswordConfigWay();
        PasswordSetupType type = PasswordSetupType.values()[way];
        DeviceSetupInfo.passwordSetupType = type;
    }

    /**
     * Decides between edit mode and add mode. If "uid_key" names a device found in the device
     * list, its stored values are copied both into the mOrigin* fields, which later serve as
     * fallbacks, and into a fresh mSetupInfo. Otherwise only a default nickname is generated on a
     * scratch info. The adapter rows are built last, because they read these fields.
     */
    private void initData() {
        String uid = getIntent().getStringExtra("uid_key");
        DeviceInfo deviceInfo = null;
        if (!TextUtils.isEmpty(uid)) {
            mDeviceWrapper = DeviceListManager.getDefault().findDevice(uid);
            if (null != mDeviceWrapper) {
                deviceInfo = mDeviceWrapper.getInfo();
            }
        }
        mSetupInfo = new DeviceSetupInfo();
        if (null != deviceInfo) {
            mEditMode = true;
            mOriginUser = deviceInfo.getDevice_user();
            mOriginPassword = deviceInfo.getDevice_password();
            mOriginChannel = deviceInfo.getChannel_count();
            mOriginDeviceType = deviceInfo.getDevicetype();
            mOriginDeviceName = deviceInfo.getNickname();
            mCanModifyName = deviceInfo.isCanModifyName();

            mSetupInfo.setlDeviceId(deviceInfo.getDevice_id());
            mSetupInfo.setEseeId(deviceInfo.getEseeid());
            mSetupInfo.setDeviceNick(deviceInfo.getNickname());
            mSetupInfo.setDeviceUser(deviceInfo.getDevice_user());
            mSetupInfo.setDevicePassword(deviceInfo.getDevice_password());
            mSetupInfo.setChannelCount(deviceInfo.getChannel_count());
            mSetupInfo.setDeviceType(deviceInfo.getDevicetype());
            mSetupInfo.setTemp(deviceInfo.isTemp());

            // The third-party id is read from the "iotId" entry of the device's third property
            // map.
            if (mDeviceWrapper.isLvDevice()) {
                ThirdDeviceInfo thirdDeviceInfo = new ThirdDeviceInfo();
                String deviceId = mDeviceWrapper.getDevice().getProperty().getThirdProperty().get("iotId");
                thirdDeviceInfo.setThirdDeviceId(deviceId);
                thirdDeviceInfo.setThirdChannel("2");
                mSetupInfo.setThirdDeviceInfo(thirdDeviceInfo);
            }

            // A monopoly value of exactly "1" switches the setup type to MONOPOLY. initAdapter
            // then leaves out the user and password rows, and showHiddenItem stays able to add a
            // password row later.
            if (!TextUtils.isEmpty(deviceInfo.getMonopoly()) && deviceInfo.getMonopoly().equals("1")) {
                mSetupInfo.setType(DeviceSetupType.MONOPOLY);
            }
            // These are static fields, so the edited nickname becomes the process-wide default
            // name. SEND_SESSION_TO_DEVICE_BY_OPT falls back to it when the name row is empty.
            DeviceSetupInfo.hasNickSet = true;
            DeviceSetupInfo.defaultNick = mSetupInfo.getDeviceNick();
        } else {
            DeviceSetupInfo infoTmp = new DeviceSetupInfo();
            infoTmp.setEseeId(mSetupInfo.getEseeId());
            genDefaultNick(infoTmp);
        }

        initAdapter();
    }

    /**
     * Builds the form rows in display order: ID, name, then optionally user and password, then
     * optionally channel and panorama. The ID is taken first from "key_content_data". If that
     * extra is absent, the DUID of a TutkQRCodeInfo under "key_code_data" is used, and otherwise
     * the empty string. An empty result falls back to "uid_key". For example, a QR extra with a
     * DUID and getChNum() of 4 sets mIsTutkId and makes mOriginChannel 4.
     */
    private void initAdapter() {
        // 设置id
        String eseeId = getIntent().getStringExtra("key_content_data");
        if (null == eseeId) {
            TutkQRCodeInfo qrCodeInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra("key_code_data");
            if (null != qrCodeInfo) {
                mIsTutkId = true;
                eseeId = qrCodeInfo.getDUID();
                if (qrCodeInfo.getChNum() > 0) {
                    mOriginChannel = qrCodeInfo.getChNum();
                }
            } else {
                eseeId = "";
            }
        }

        if (TextUtils.isEmpty(eseeId)) {
            eseeId = getIntent().getStringExtra("uid_key");
        }

        mAdapter = new DeviceAddItemRecyclerAdapter(this);
        mAdapter.setListener(this);
        DeviceAddItemInfo addItemInfo;
        // In edit mode the ID row shows the stored ID and passes false where the other two
        // constructors pass true, so the ID cannot be changed. The add-mode variants pass the
        // resolved ID and true, and add the scan icon when isSupportCodeScan is set.
        if (mEditMode) {
            addItemInfo = new DeviceAddItemInfo(ITEM_DEV_ID, SrcStringManager.SRC_cloud_ID, mSetupInfo.getEseeId(), SrcStringManager.SRC_addDevice_ID_cloud_input, false);
        } else if (isSupportCodeScan) {
            // 编辑模式下，不支持扫描
            addItemInfo = new DeviceAddItemInfo(ITEM_DEV_ID,
                    SrcStringManager.SRC_cloud_ID,
                    eseeId,
                    SrcStringManager.SRC_addDevice_ID_cloud_input,
                    true,
                    false,
                    R.mipmap.icon_other_add_way_scan,
                    0
            );
        } else {
            addItemInfo = new DeviceAddItemInfo(ITEM_DEV_ID,
                    SrcStringManager.SRC_cloud_ID,
                    eseeId,
                    SrcStringManager.SRC_addDevice_ID_cloud_input,
                    true);
        }
        mAdapter.addData(addItemInfo);
        DeviceAddItemInfo nickInfo = new DeviceAddItemInfo("item_dev_name", SrcStringManager.SRC_addDevice_name, mEditMode ? mSetupInfo.getDeviceNick() : "", SrcStringManager.SRC_addDevice_enter_name, true);
        // The nickname row accepts at most 25 characters. In add mode it starts empty, even when a
        // default nickname was generated.
        nickInfo.setContentMaxLength(25);
        mAdapter.addData(nickInfo);


        // The user and password rows appear only when the password setup type is not FORCE_RANDOM,
        // the setup type is not MONOPOLY, and the device is new or is neither an isLvDevice() nor
        // an isOneNetDevice() device. showHiddenItem evaluates the same hasPassword test to decide
        // whether it may add a password row.
        boolean hasPassword = (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) &&
                mSetupInfo.getType() != DeviceSetupType.MONOPOLY;
        boolean canModifyUserAndPsw = mDeviceWrapper == null || (!mDeviceWrapper.isLvDevice() && !mDeviceWrapper.isOneNetDevice());

        if (hasPassword && canModifyUserAndPsw) { // 有些类型的设备账户密码是固定的，不能修改
            DeviceAddItemInfo userInfo = new DeviceAddItemInfo("item_dev_user",
                    SrcStringManager.SRC_addDevice_user_name,
                    mSetupInfo.getDeviceUser(),
                    SrcStringManager.SRC_addDecice_user_input,
                    mCanModifyName);

            String user = getIntent().getStringExtra("key_content_user");
            if (!TextUtils.isEmpty(user)) {
                userInfo.setContent(user);
            }
            mAdapter.addData(userInfo);
            // The password row starts from the stored password and uses the hide and show icons as
            // a visibility toggle. setActionDone makes the keyboard action of this row trigger
            // onActionDone, which submits the form.
            DeviceAddItemInfo itemInfo = new DeviceAddItemInfo("item_dev_psw", SrcStringManager.SRC_password,
                    mOriginPassword,
                    SrcStringManager.SRC_addDevice_enter_password,
                    true, true, R.mipmap.device_icon_add_hide,
                    R.mipmap.device_icon_add_show);
            itemInfo.setForceFocusable(true);
            itemInfo.setActionDone(true);
            //扫一扫会携带密码回来
            String itemPwd = getIntent().getStringExtra("key_code_pwd");
            if (!TextUtils.isEmpty(itemPwd)) {
                itemInfo.setContent(itemPwd);
            }
            mAdapter.addData(itemInfo);
        }
        // Channel and panorama rows exist only in the local API mode. handleDevice2Server reads
        // the channel from them there; in other modes it keeps the original channel and device
        // type.
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelInfo = new DeviceAddItemInfo("item_dev_channel",
                    SrcStringManager.SRC_addDevice_choose_channel,
                    "" + (mEditMode ? mSetupInfo.getChannelCount() : mOriginChannel), true, R.mipmap.icon_arrow_right);
            mAdapter.addData(channelInfo);

            // Decides whether the panorama switch starts checked. Take a device type of 3 with one
            // channel: the switch is checked if mSingleChannelPanorama is set, or if that flag is
            // off and the screen is in edit mode. A new single-channel device without the flag
            // starts unchecked.
            boolean isPanorama = mSetupInfo.getDeviceType() > 0 && mOriginChannel == 1;
            boolean isPanoramaAuto = false;
            if (mSingleChannelPanorama) {
                isPanoramaAuto = isPanorama;
            } else if (mEditMode && isPanorama) {
                isPanoramaAuto = true;
            }

            mPanoramaItem = new DeviceAddItemInfo("item_dev_sw",
                    SrcStringManager.SRC_addDevice_choose_panorama,
                    isPanoramaAuto, true);
            // The panorama row is kept in mPanoramaItem even when it is not shown, so
            // onActivityResult can add or remove it after a scan reports the channel count.
            if (mOriginChannel == 1) {
                mAdapter.addData(mPanoramaItem);
            }
        }
        // 已带入id时，焦点移到名称输入框
        if (!TextUtils.isEmpty(eseeId) && !mEditMode) {
            // Focus is requested after the RecyclerView has laid out, so the name row's view
            // exists when the adapter rebinds it.
            mDevItemRv.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.getData("item_dev_name").setRequestFocus(true);
                    mAdapter.notifyItem("item_dev_name");
                }
            });
        }
    }

    /**
     * Configures the visible extras around the form. In edit mode the "other way" and "not found"
     * links are hidden and the list stops stretching. In add mode the texts follow the
     * union-entrance setting. The hidden tap gesture is wired to the empty area, and the ID
     * description block with the online-service link is shown.
     */
    private void initView() {

        mEmptyAreaView = findViewById(R.id.view_empty);

        if (mEditMode) {
            mOtherTv.setVisibility(View.GONE);
            mNotFoundTv.setVisibility(View.GONE);
            mDevItemRv.setHasFixedSize(false);
            // Weight is set to 0 after layout so the edited list takes only its content height.
            // The list's fixed-size flag is disabled just before, so its size can follow the
            // content.
            mDevItemRv.post(() -> {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDevItemRv.getLayoutParams();
                layoutParams.weight = 0;
                mDevItemRv.setLayoutParams(layoutParams);
            });
        } else {
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                // titleType 2 turns on page-time recording in onResume and onPause.
                titleType = 2;
                if (null != mTitleTv) {
                    mTitleTv.setText(SrcStringManager.SRC_addDevice_ID_addition);
                }

                mOtherTv.setText(SrcStringManager.SRC_addDevice_process_IP_DDNS_add);
            } else {
                mOtherTv.setText(SrcStringManager.SRC_addDevice_other_add);
                mNotFoundTv.setText(SrcStringManager.SRC_adddevice_not_found_id);
            }
        }

        if (null != mOtherTv) {
            mOtherTv.setOnClickListener(v -> {
                if (mIsFinish) {
                    return;
                }
                Intent intent = new Intent(AddIDDeviceActivity.this, AddIPDeviceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        }

        if (null != mEmptyAreaView) {
            // The counter rises only while taps arrive within the interval, and a slower tap
            // resets it to 1. For example, six taps 200 ms apart give 1, 2, 3, 4, 5, 6, and the
            // sixth calls showHiddenItem. After that the early return ignores every further tap,
            // so the row is added at most once per screen.
            mEmptyAreaView.setOnClickListener(v -> {
                if (mHiddenClickCount >= HIDDEN_ITEM_CLICK_MAX_COUNT) {
                    return;
                }
                if ((SystemClock.elapsedRealtime() - mHiddenClickTime) <= HIDDEN_ITEM_CLICK_INTERVAL) {
                    mHiddenClickCount++;
                } else {
                    mHiddenClickCount = 1;
                }
                mHiddenClickTime = SystemClock.elapsedRealtime();
                if (mHiddenClickCount == HIDDEN_ITEM_CLICK_MAX_COUNT) {
                    showHiddenItem();
                }
            });
        }

        if (!mEditMode && null != mIdDescriptionLl) {
            mIdDescriptionLl.setVisibility(View.VISIBLE);
            if (null != mQrTv)
                mQrTv.setText(SrcStringManager.SRC_addDevice_ID_QRcode_label_device);
            if (null != mServiceTv) {
                mServiceTv.setOnClickListener(v -> {
                    openOnlineService();
                });
            }

            // Any non-Chinese locale gets the English label image. The layout default is kept for
            // Chinese.
            if(!LanguageUtil.isZh(this) && null!=mTabIv){
                mTabIv.setImageResource(R.mipmap.add_id_label_en);
            }
        }

        // The configuration can hide the online-service link in every mode, overriding the
        // visibility set above.
        if (null != mServiceTv && mODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            mServiceTv.setVisibility(View.GONE);
        }
    }


    /**
     * For request code 103, a granted first permission opens CodeScanActivity with plain
     * startActivity, so that scanner's result does not come back through onActivityResult. A
     * denial shows the settings dialog. Other request codes are left to the parent only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许权限
                startActivity(new Intent(this, CodeScanActivity.class));
            } else { //禁止权限
                showNoCameraDialog();

            }
        }
    }

    /**
     * Consumes REQUEST_SCAN_CODE results here and never passes them to the parent. Other request
     * codes are forwarded. Results other than RESULT_OK are ignored, so cancelling the scanner
     * keeps the current form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_CODE) {
            if (resultCode != RESULT_OK) return;
            String eseeId = data.getStringExtra("key_content_data");
            if (null == eseeId) {
                // A QR result without a plain ID carries a TutkQRCodeInfo. Its DUID fills the ID
                // row, and its channel number, when positive, updates both mOriginChannel and any
                // channel row.
                TutkQRCodeInfo qrCodeInfo = (TutkQRCodeInfo) data.getSerializableExtra("key_code_data");
                if (null != qrCodeInfo) {
                    mIsTutkId = true;
                    DeviceAddItemInfo addItemInfo = mAdapter.getData(ITEM_DEV_ID);
                    addItemInfo.setContent(qrCodeInfo.getDUID());
                    mAdapter.notifyItem(ITEM_DEV_ID);

                    if (qrCodeInfo.getChNum() > 0) {
                        mOriginChannel = qrCodeInfo.getChNum();
                        DeviceAddItemInfo channelInfo = mAdapter.getData("item_dev_channel");
                        if (null != channelInfo) {
                            channelInfo.setContent("" + qrCodeInfo.getChNum());
                            mAdapter.notifyItem("item_dev_channel");
                        }
                    }

                    // The panorama switch is reset after every QR scan. With more than one channel
                    // the row is removed; otherwise it is re-added. The adapter index return
                    // decides whether to refresh, and -1 means nothing changed. For example,
                    // getChNum() of 8 removes the row, while 1 or 0 adds it.
                    if (null != mPanoramaItem) {
                        mPanoramaItem.setChecked(false);
                    }
                    if (qrCodeInfo.getChNum() > 1) {
                        mDevItemRv.post(new Runnable() {
                            @Override
                            public void run() {
                                int idx = mAdapter.removeData(mPanoramaItem);
                                if (idx != -1) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        int idx = mAdapter.addData(mPanoramaItem);
                        if (idx != -1) {
                            mDevItemRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            } else {
                // Scanned values are written only into rows that exist. User and password are
                // skipped when initAdapter did not create those rows. Filled rows lose forced
                // focus, so the cursor can move on.
                DeviceAddItemInfo addItemInfo = mAdapter.getData(ITEM_DEV_ID);
                addItemInfo.setContent(eseeId);
                addItemInfo.setForceFocusable(false);
                mAdapter.notifyItem(ITEM_DEV_ID);
                String user = data.getStringExtra("key_content_user");
                if (!TextUtils.isEmpty(user) && null != mAdapter.getData("item_dev_user")) {
                    DeviceAddItemInfo itemInfo = mAdapter.getData("item_dev_user");
                    itemInfo.setContent(user);
                    itemInfo.setForceFocusable(false);
                    mAdapter.notifyItem("item_dev_user");
                }

                //扫一扫会携带密码回来
                String itemPwd = data.getStringExtra("key_code_pwd");
                if (!TextUtils.isEmpty(itemPwd) && null != mAdapter.getData("item_dev_psw")) {
                    DeviceAddItemInfo itemInfo = mAdapter.getData("item_dev_psw");
                    itemInfo.setContent(itemPwd);
                    itemInfo.setForceFocusable(false);
                    mAdapter.notifyItem("item_dev_psw");

                }

                // Moves focus to the name row after 100 ms, giving the notified rows time to
                // rebind first.
                mDevItemRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.getData("item_dev_name").setRequestFocus(true);
                        mAdapter.notifyItem("item_dev_name");


                    }
                }, 100);
            }
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles a tap on the scan icon of the ID row, ignored once the screen is finishing.
     * SmartScanUtil chooses between the routed smart-scan screen and CodeScanV5Activity. The
     * latter opens only when the camera permission is already held; otherwise the permission is
     * requested. Both scanners return through REQUEST_SCAN_CODE. Every other row falls back to the
     * parent.
     */
    @Override
    public boolean onImageClicked(DeviceAddItemInfo itemInfo) {
        switch (itemInfo.getTag()) {
            case ITEM_DEV_ID:
                if (mIsFinish) {
                    return false;
                }

                SmartScanUtil.routeHelper(this, isSmartScan -> {
                    if (isSmartScan) {
                        RouterUtil.build("/ModuleDevice/SmartScanActivity")
                                .withBoolean("key_from_id", true)
                                .withBoolean("otherAddWay", false)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(AddIDDeviceActivity.this, REQUEST_SCAN_CODE);
                    } else {
                        if (!PermissionUtil.isHasCameraPermission(AddIDDeviceActivity.this)) {
                            PermissionUtil.requestCameraPermission(AddIDDeviceActivity.this);
                        } else {
                            Intent intent = new Intent(AddIDDeviceActivity.this, CodeScanV5Activity.class);
                            intent.putExtra("otherAddWay", false);
                            intent.putExtra("scan_ble", false);
                            intent.putExtra("key_from_id", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, REQUEST_SCAN_CODE);
                        }
                    }
                });
                return false;
        }
        return super.onImageClicked(itemInfo);
    }

    /**
     * Opens the V3 IP add screen with CLEAR_TOP, ignored while the screen is finishing.
     */
    @OnClick(R2.id.tv_other)
    public void onOtherClicked() {
        if (mIsFinish) {
            return;
        }
        Intent intent = new Intent(this, AddIPDeviceV3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R2.id.tv_not_found)
    @Override
    public void onNotFoundClicked() {
        showNoFoundIdDialog();
    }

    /**
     * Shared submit path for the keyboard action and the complete button. It makes sure a log
     * collector exists, records page time, copies the form into mSetupInfo, and restarts the ID
     * task chain from its first step. The check reads the name row: add mode always proceeds,
     * while edit mode with an empty name goes to handleError with -14.
     */
    private void onComplete() {
        if (AddDeviceLogCollector.restore() == null) {
            new AddDeviceLogV3();
        }

        recordPage();
        String eseeId = mAdapter.getData("item_dev_name").getContent();
        if (!mEditMode || !TextUtils.isEmpty(eseeId)) {
            if (mIsFinish) {
                return;
            }
            hideInputMethod();
            // Returning false here means the form was rejected; handleInvalidParam has already
            // reported why, so no task is started.
            if (!handleDevice2Server()) {
                return;
            }
            initTask(DeviceSetupType.ID);
            doFirstTask();
        } else {
            handleError(-14, null);
        }
    }

    @Override
    public void onActionDone() {
        onComplete();
    }

    @Override
    public void onCompleteClicked() {
        onComplete();
    }

    /**
     * Copies the form into mSetupInfo and returns whether the task chain may start. Missing user
     * or password rows leave the mOrigin* values in place, and an unparsable channel keeps
     * mOriginChannel. In the local API mode a checked panorama row gives device type 0x2e and
     * anything else gives 0. In edit mode, infoChanged is true only if user or password differ
     * from the stored ones.
     */
    @Override
    protected boolean handleDevice2Server() {
        String eseeId = mAdapter.getData(ITEM_DEV_ID).getContent();
        String nick = mAdapter.getData("item_dev_name").getContent();
        String user = mOriginUser;
        String password = mOriginPassword;
        int channel = mOriginChannel;
        int type = mOriginDeviceType;
        DeviceAddItemInfo userInfo = mAdapter.getData("item_dev_user");
        if (null != userInfo) {
            user = userInfo.getContent();
        }
        DeviceAddItemInfo pwdInfo = mAdapter.getData("item_dev_psw");
        if (null != pwdInfo) {
            password = pwdInfo.getContent();
        }
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelInfo = mAdapter.getData("item_dev_channel");
            if (null != channelInfo) {
                try {
                    channel = Integer.parseInt(channelInfo.getContent());
                } catch (NumberFormatException e) {
                }
            }

            DeviceAddItemInfo panoramaInfo = mAdapter.getData("item_dev_sw");
            type = (null != panoramaInfo && panoramaInfo.isChecked()) ? 0x2e : 0;
        }
        // In add mode a changed ID replaces mSetupInfo with a fresh object, so results that
        // earlier tasks stored for the old ID are not reused. The same ID keeps the existing info.
        if (!mEditMode && !TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            if (!eseeId.equals(mSetupInfo.getEseeId())) {
                mSetupInfo = new DeviceSetupInfo();
            }
        }
        mSetupInfo.setEseeId(eseeId);

        // The written ID is set only for scanned IDs exactly 20 characters long, and cleared to
        // null otherwise. For example, a typed 20-character ID still gives null, because mIsTutkId
        // is false.
        mSetupInfo.setTutkIdWritten(mIsTutkId && eseeId.length() == 20 ? eseeId : null);
        mSetupInfo.setDeviceNick(nick);
        mSetupInfo.setDeviceUser(user);
        mSetupInfo.setDevicePassword(password);
        mSetupInfo.setChannelCount(channel);
        mSetupInfo.setDeviceType(type);
        if (mEditMode) {
            mSetupInfo.setInfoChanged(false);
            if (!user.equals(mOriginUser) || !password.equals(mOriginPassword)) {
                mSetupInfo.setInfoChanged(true);
            }
        }

        // Only an edited temporary device is validated here. checkParamAvailable returns 0 when
        // the values are acceptable, and any other code goes to handleInvalidParam.
        if (mEditMode && mSetupInfo.isTemp()) {
            int result = checkParamAvailable();
            if (0 == result) {
                return true;
            } else {
                handleInvalidParam(result);
                return false;
            }
        }
        return true;
    }

    /**
     * After the parent's handling, pushes the edited user, password, nickname, type and channel
     * count to the server. The callback ignores the result code and any IOException; it always
     * records page time and finishes the task.
     */
    @Override
    protected void onTempDeviceEdit() {
        super.onTempDeviceEdit();

        OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(), null,
                mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(),
                mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), null, true, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                        recordPage();
                        onTaskFinish();
                    }
                });
    }

    /**
     * For the listed steps, a non-null result is the updated DeviceSetupInfo and replaces
     * mSetupInfo before the next step runs. GET_APP_ADD_MODE reports a special remote protocol
     * device instead. In that case the current chain is stopped and cleared, the timer stops, and
     * the MONOPOLY_SESSION_P2P chain starts from its first step. The return skips doNextTask so
     * the old chain does not advance.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean doNext) {
        switch (tag) {
            case CHECK_ID_FORMAT:
            case SEARCH_DEVICE_ON_SERVER:
            case GENERATE_PAIR_QRCODE:
            case QUERY_ID_BY_SESSION:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                if (null != result) {
                    mSetupInfo = (DeviceSetupInfo) result;
                }
                if (doNext) {
                    doNextTask();
                }
                break;
            case GET_APP_ADD_MODE:
                if (null != result) {
                    mSetupInfo = (DeviceSetupInfo) result;
                    if (mSetupInfo.isSpecialRemoteProtocolDevice()) {// 远程协议使用会话，无需绑定服务器，跳过
                        mTaskManager.stopTask();
                        mTaskManager.clearTask();
                        stopTimer();
                        initTask(DeviceSetupType.MONOPOLY_SESSION_P2P);
                        doFirstTask();
                        return;
                    }
                }
                if (doNext) {
                    doNextTask();
                }
                break;
            default:
                super.onTaskChanged(tag, result, doNext);
                break;
        }
    }

    /**
     * Maps step failures to feedback. Format and device-info errors go through handleError, and
     * several network steps show the generic add-failure toast. Session steps whose error is the
     * integer 3803 clear the chain and show the bound prompt with code 1001. A non-integer error
     * throws on the cast, is caught, and falls through to the toast.
     */
    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        switch (tag) {
            case CHECK_ID_FORMAT:
            case GET_DEVICE_INFO_V2:
                dismissLoading();
                handleError(error);
                break;
            case GENERATE_PAIR_QRCODE:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                break;
            case QUERY_ID_BY_SESSION:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                try {
                    if (null != error) {
                        int retCode = (int) error;
                        if (retCode == 3803) {
                            dismissLoading();
                            mTaskManager.clearTask();
                            handleDeviceBoundPrompt(1001);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                break;
            // If a password saved for this ID when a device was deleted exists, a CONNECT_DEVICE_2
            // failure is not reported and the chain moves on. Without one, the parent decides.
            case CONNECT_DEVICE_2:
                String pwdTmp = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (TextUtils.isEmpty(pwdTmp)) {
                    super.onTaskError(tag, error);
                    return;
                }
                doNextTask();
                break;
            default:
                super.onTaskError(tag, error);
                break;
        }
    }

    /**
     * Returns whether the step has run too long. A true return comes with the failure toast
     * already shown, so the parent does not show it again. For example, GET_APP_ADD_MODE at 20,001
     * ms returns true, while SEARCH_DEVICE_ON_SERVER at 30,000 ms returns false, because its limit
     * is 60,000 ms. CONNECT_DEVICE_2 times out at once when there is no network.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object param, long escapeTime) {
        boolean isTimeOut = false;
        switch (tag) {
            case GET_APP_ADD_MODE:
                isTimeOut = escapeTime > 20_000;
                if (isTimeOut) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                }
                return isTimeOut;
            case CONNECT_DEVICE_2:
                if (NetworkUtil.isNetworkConnected(this)) {
                    isTimeOut = escapeTime > 20_000;
                    if (isTimeOut) {
                        dismissLoading();
                        showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                    }
                } else {
                    isTimeOut = true;
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_network_failure);
                }
                return isTimeOut;
            // GENERATE_PAIR_QRCODE always shows the failure toast on any timeout callback and then
            // lets the parent decide the return value.
            case GENERATE_PAIR_QRCODE:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                return super.onTaskTimeout(tag, param, escapeTime);
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                isTimeOut = escapeTime > 20_000;
                if (isTimeOut) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                }
                return isTimeOut;
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER:
                isTimeOut = escapeTime > 60_000;
                if (isTimeOut) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                }
                return isTimeOut;
            default:
                return super.onTaskTimeout(tag, param, escapeTime);
        }
    }

    /**
     * Fills the positional argument array that each task reads, so the order and count of
     * param.objects must match what that task expects. Setting param.skip makes the task manager
     * skip the step. Tags not listed use the parent's parameters.
     */
    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        switch (tag) {
            case QUERY_ID_BY_SESSION:
            case GET_DEVICE_INFO_V2:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case GENERATE_PAIR_QRCODE:
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                param.objects[1] = true;
                break;
            // The search step receives the access token, the setup info, and the flags false and
            // true. The current local device list is attached to the setup info as well. Wrappers
            // with isIPDDNSDev() or isTuyaDevice() are left out, as are wrappers without info, and
            // the count and collection time describe the filtered list.
            case SEARCH_DEVICE_ON_SERVER: {
                param.objects = new Object[4];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                param.objects[2] = false;
                param.objects[3] = true;
                // 带上本地已有的设备列表
                DeviceTempListInfo listInfo = new DeviceTempListInfo();
                List<DeviceInfo> infoList = new ArrayList<>();
                List<DeviceWrapper> wrapperList = DeviceListManager.getDefault().getList();
                for (DeviceWrapper wrapper : wrapperList) {
                    // IP添加的设备也不比较
                    if (wrapper.isIPDDNSDev() || wrapper.isTuyaDevice()) {
                        continue;
                    }
                    DeviceInfo info = wrapper.getInfo();
                    if (null != info) {
                        infoList.add(info);
                    }
                }
                listInfo.setList(infoList);
                listInfo.setCount(infoList.size());
                listInfo.setGotTime(System.currentTimeMillis());
                mSetupInfo.setDeviceList(listInfo);
                break;
            }
            case GET_APP_ADD_MODE:
                if (mSetupInfo.isSpecialRemoteProtocolDevice()) {// 远程协议设备跳过此步骤
                    param.skip = true;
                    return;
                }
                super.getTaskParam(tag, param);
                break;
            // For special remote protocol devices the name row wins. An empty row uses the static
            // default nickname, and the nickname stays unchanged only if both are empty.
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                if (mSetupInfo.isSpecialRemoteProtocolDevice()) {// 远程协议设备使用输入的名称，为空时使用默认名称
                    String name = mAdapter.getData("item_dev_name").getContent();
                    if (TextUtils.isEmpty(name))  {
                        name = DeviceSetupInfo.defaultNick;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        mSetupInfo.setDeviceNick(name);
                    }
                }
                super.getTaskParam(tag, param);
                break;
            // The ID format check gets the token, the setup info and the long value 5000 as its
            // third argument.
            case CHECK_ID_FORMAT:
                param.objects = new Object[3];
                param.objects[0] = mAccessToken;
                param.objects[1] = mSetupInfo;
                param.objects[2] = 5000L;
                break;
            // The step runs only if a password from a deleted device is cached for this ID. That
            // password replaces the form password before the parent fills in its parameters.
            case CONNECT_DEVICE_2:
                String pwdTmp = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (!TextUtils.isEmpty(pwdTmp)) {
                    mSetupInfo.setDevicePassword(pwdTmp);
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                } else {
                    param.skip = true;
                }
                super.getTaskParam(tag, param);
                break;
            // With a cached password, the info is marked to set that password on the device, and
            // the method returns without the parent's parameters. Without one, the parent supplies
            // them.
            case CONNECT_DEVICE_3:
                String pwdTmp2 = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (!TextUtils.isEmpty(pwdTmp2)) {
                    mSetupInfo.setDevicePassword(pwdTmp2);
                    mSetupInfo.setPasswordNeedToSet(pwdTmp2);
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                    break;
                }
                super.getTaskParam(tag, param);
                break;
            // CHECK_IS_GREAT_DEVICE is always skipped in the ID flow.
            case CHECK_IS_GREAT_DEVICE:
                param.skip = true;
                super.getTaskParam(tag, param);
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    /**
     * -4 (empty ID) and -5 (illegal ID) get their own messages, and other codes go to the parent.
     * The method always returns true, whatever the parent returns.
     */
    @Override
    protected boolean handleError(int result, BaseInfo baseInfo) {
        switch (result) {
            case -4:
                showToast(SrcStringManager.SRC_cloud_ID_be_empty, Toast.LENGTH_SHORT);
                break;
            case -5:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_ID_illegal);
                break;
            default:
                super.handleError(result, baseInfo);
                break;
        }
        return true;
    }

    /**
     * Built and shown once on the first denial, then given its texts. Later denials only re-show
     * it. Confirming opens the app's permission settings page.
     */
    private void showNoCameraDialog() {
        if (mCameraDialog == null) {
            mCameraDialog = new CommonTipDialog(AddIDDeviceActivity.this);
            mCameraDialog.show();
            mCameraDialog.mContentTv.setText(SrcStringManager.SRC_permissions_camera_QR_code);
            mCameraDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCameraDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_go_to_open);
            mCameraDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.gotoPermissionPage(AddIDDeviceActivity.this);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean viaCodeOp) {
                }
            });
        }
        if (!mCameraDialog.isShowing()) {
            mCameraDialog.show();
        }
    }

    /**
     * Explains where the ID is printed on the device, with an image loaded through Glide using the
     * DATA disk cache strategy. The dialog is created once and re-shown on later taps, and
     * confirming dismisses it.
     */
    private void showNoFoundIdDialog() {
        if (null == mNotFoundIdDialog) {
            mNotFoundIdDialog = new NewTipDialog(this);
            mNotFoundIdDialog.show();
            mNotFoundIdDialog.mTitleTv.setText(SrcStringManager.SRC_addevice_ID_location);
            mNotFoundIdDialog.mContentTv.setText(SrcStringManager.SRC_addevice_ID_location_device_body);
            Glide.with(this).load(R.mipmap.id_position_icon)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mNotFoundIdDialog.mTipIv);
            mNotFoundIdDialog.mTipIv.setVisibility(View.VISIBLE);
            mNotFoundIdDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNotFoundIdDialog.setClickListener(new NewTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    if (mNotFoundIdDialog != null && mNotFoundIdDialog.isShowing()) {
                        mNotFoundIdDialog.dismiss();
                    }
                }
            });
        }
        if (!mNotFoundIdDialog.isShowing()) {
            mNotFoundIdDialog.show();
        }
    }

    /**
     * Cloud promotion is checked only when adding, online rather than in local mode, and on the
     * union entrance layout.
     */
    @Override
    protected boolean shouldCheckCloudPromotion() {
        return !mEditMode && !OpenAPIManager.getInstance().isLocalMode() && DisplayUtil.USE_UNION_ENTRANCE;
    }

    /**
     * Records the stay time whenever the union-entrance screen leaves the foreground. It pairs
     * with the timer started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (titleType == 2) {
            recordPage();
        }
    }

    /**
     * Dismisses and drops the two add-failure and monopolize dialogs this class keeps, after the
     * parent's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddFailedDialog != null) {
            if (mAddFailedDialog.isShowing()) {
                mAddFailedDialog.dismiss();
            }
            mAddFailedDialog = null;
        }

        if (mMonopolizeDialog != null) {
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }
    }

    /**
     * Logs how long the page was open, in whole seconds truncated by integer division. For
     * example, 12,900 ms gives 12. It is called from onPause, onComplete and onTempDeviceEdit, so
     * one visit can be logged more than once.
     */
    private void recordPage() {
        mEndTime = System.currentTimeMillis();
        long time = (mEndTime - mStartTime) / 1000;
        AddDeviceLogManage.getInstance().setPageTime("4500", time);
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2023/1/1", time);
    }

    /**
     * Reached through the six-tap gesture. It adds a read-only password row only when initAdapter
     * left one out for a FORCE_RANDOM or MONOPOLY setup, and returns without change otherwise. The
     * row is appended last and inserted by position, so the rest of the list does not rebind.
     */
    private void showHiddenItem() {
        boolean hasPassword = (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) &&
                mSetupInfo.getType() != DeviceSetupType.MONOPOLY;
        if (hasPassword) {
            return;
        }

        DeviceAddItemInfo itemInfo = new DeviceAddItemInfo("item_dev_psw", SrcStringManager.SRC_password,
                mOriginPassword,
                SrcStringManager.SRC_editDevice_enter_password,
                false, true, R.mipmap.device_icon_add_hide,
                R.mipmap.device_icon_add_show);
        itemInfo.setForceFocusable(false);
        itemInfo.setRequestFocus(false);
        itemInfo.setActionDone(true);
        mAdapter.addData(itemInfo);
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
    }

    /**
     * Without a set ID that DeviceTool accepts as an esee ID, it opens the generic support chat at
     * once. Otherwise it shows loading and asks HelpCenterUtils whether that ID is supported. The
     * callback may run off the UI thread, so it checks isFinishing, hops to the UI thread, and
     * checks again before navigating to the device chat or to help and feedback.
     */
    private void openOnlineService() {
        if (null == mSetupInfo || TextUtils.isEmpty(mSetupInfo.getEseeId()) || !DeviceTool.isEseeId(mSetupInfo.getEseeId())) {
            Bundle onlineServiceParam = new Bundle();
            RouterUtil.build("/ModulePerson/SupportCenterActivity")
                    .withString("go_uri", "HelpCenter_Chat")
                    .withBoolean("is_on_line_service", true)
                    .withBundle("extra_bundle", onlineServiceParam).navigation(this);
            return;
        }
        showLoading();
        HelpCenterUtils.getInstance().getAndCheckSupportSdk(getApplicationContext(), mSetupInfo.getEseeId(), hasSupport -> {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (hasSupport) {
                    Bundle onlineServiceParam = new Bundle();
                    onlineServiceParam.putString("esee_id", mSetupInfo.getEseeId());
                    RouterUtil.build("/ModulePerson/SupportCenterActivity")
                            .withString("go_uri", "HelpCenter_Chat")
                            .withString("esee_id", mSetupInfo.getEseeId())
                            .withBoolean("is_on_line_service", true)
                            .withBundle("extra_bundle", onlineServiceParam).navigation(this);
                } else {
                    RouterUtil.build("/ModulePerson/HelpAndFeedBackActivity")
                            .withBoolean("newhelpandfeedback", false).navigation(this);
                }
            });
        });
    }

    /**
     * Dialog for the multi-channel password error. Unlike the add-failure dialog, its only button
     * closes it.
     */
    private CommonTipDialog mAddFailedConfirmDialog;

    private void hideAddFailedConfirmDialog() {
        if (mAddFailedConfirmDialog != null && mAddFailedConfirmDialog.isShowing()) {
            mAddFailedConfirmDialog.dismiss();
        }
    }

    /**
     * One-time setup makes the dialog non-cancelable, bold-titled and single-button. Each call
     * updates gravity, title, content and listener. Empty content clears the text and switches to
     * the margins used for a title-only dialog; non-empty content uses the padded layout. It is
     * shown only if not already visible.
     */
    private void showAddFailedConfirmDialog(String errorTitle, String errorContent, int gravity, CommonTipDialog.ClickListener listener) {
        if (mAddFailedConfirmDialog == null) {
            mAddFailedConfirmDialog = new CommonTipDialog(this);
            mAddFailedConfirmDialog.show();
            mAddFailedConfirmDialog.setCancelable(false);
            mAddFailedConfirmDialog.setCanceledOnTouchOutside(false);
            mAddFailedConfirmDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAddFailedConfirmDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mAddFailedConfirmDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mAddFailedConfirmDialog.hideCancelBtn();
        }
        mAddFailedConfirmDialog.mContentTv.setGravity(gravity);
        mAddFailedConfirmDialog.mTitleTv.setText(errorTitle);
        if (TextUtils.isEmpty(errorContent)) {
            mAddFailedConfirmDialog.mContentTv.setText("");
            mAddFailedConfirmDialog.setTitleTopMargin(40);
            mAddFailedConfirmDialog.setContentMargins(-1, 12.7f, -1, 0);
        } else {
            mAddFailedConfirmDialog.mContentTv.setText(errorContent);
            mAddFailedConfirmDialog.setTitleTopMargin(29.3f);
            mAddFailedConfirmDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
        mAddFailedConfirmDialog.setClickListener(listener);
        if (!mAddFailedConfirmDialog.isShowing()) {
            mAddFailedConfirmDialog.show();
        }
    }

    private CommonTipDialog mAddFailedDialog;

    /**
     * Convenience overload that left-aligns the content with Gravity.START.
     */
    private void showAddFailedDialog(String errorTitle, String errorContent, CommonTipDialog.ClickListener listener) {
        showAddFailedDialog(errorTitle, errorContent, Gravity.START, listener);
    }

    /**
     * Same layout rules as the confirm dialog, but its button reads help, keeps the dialog's
     * cancel button, and the listeners given by callers open online service.
     */
    private void showAddFailedDialog(String errorTitle, String errorContent, int gravity, CommonTipDialog.ClickListener listener) {
        if (mAddFailedDialog == null) {
            mAddFailedDialog = new CommonTipDialog(this);
            mAddFailedDialog.show();
            mAddFailedDialog.setCancelable(false);
            mAddFailedDialog.setCanceledOnTouchOutside(false);
            mAddFailedDialog.mTitleTv.setVisibility(View.VISIBLE);
            mAddFailedDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mAddFailedDialog.mConfirmBtn.setText(SrcStringManager.SRC_help);
        }
        mAddFailedDialog.mContentTv.setGravity(gravity);
        mAddFailedDialog.mTitleTv.setText(errorTitle);
        if (TextUtils.isEmpty(errorContent)) {
            mAddFailedDialog.mContentTv.setText("");
            mAddFailedDialog.setTitleTopMargin(40);
            mAddFailedDialog.setContentMargins(-1, 12.7f, -1, 0);
        } else {
            mAddFailedDialog.mContentTv.setText(errorContent);
            mAddFailedDialog.setTitleTopMargin(29.3f);
            mAddFailedDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
        mAddFailedDialog.setClickListener(listener);
        if (!mAddFailedDialog.isShowing()) {
            mAddFailedDialog.show();
        }
    }

    /**
     * Only for the X35 style, turns two known failures into help dialogs. The incoming message
     * must equal the localized "cloud ID does not exist" text, or the exclusive-occupation text
     * with "(1000)" appended. Any other message, or a slight text difference, keeps the normal
     * toast. Each dialog case also logs its failure reason and uploads the log.
     */
    @Override
    protected void showCustomToast(String message, int duration) {
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.showCustomToast(message, duration);
            return;
        }

        if (getSourceString(SrcStringManager.SRC_cloud_id_inexistence).equals(message)) {
            showAddFailedDialog(message,
                    String.format("%1$s\n%2$s",
                            getSourceString(SrcStringManager.SRC_addDevice_cloud_id_inexistence_help_1),
                            getSourceString(SrcStringManager.SRC_addDevice_cloud_id_inexistence_help_2)),
                    new CommonTipDialog.ClickListener() {
                        @Override
                        public void confirm(View view) {
                            openOnlineService();
                        }

                        @Override
                        public void cancel(View view) {
                        }

                        @Override
                        public void dismiss(boolean viaCodeOp) {
                        }
                    }
            );
            recordAddFailedMsg("云ID不存在");
            handleUploadLog(0);
        } else if ((getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(" + 1000 + ")").equals(message)) {
            showAddFailedDialog(getSourceString(SrcStringManager.SRC_addDevice_device_exclusively_bound),
                    String.format("%1$s\n%2$s",
                            getSourceString(SrcStringManager.SRC_addDevice_device_exclusively_bound_1),
                            getSourceString(SrcStringManager.SRC_addDevice_device_exclusively_bound_2)),
                    new CommonTipDialog.ClickListener() {
                        @Override
                        public void confirm(View view) {
                            openOnlineService();
                        }

                        @Override
                        public void cancel(View view) {
                        }

                        @Override
                        public void dismiss(boolean viaCodeOp) {
                        }
                    }
            );
            recordAddFailedMsg("摄像机被绑定");
            handleUploadLog(0);
        } else {
            super.showCustomToast(message, duration);
        }
    }

    /**
     * Only for the X35 style. Code 1001 is shown as a monopolize tip for special remote protocol
     * devices. For devices with at most one channel it is a password-failure dialog. Otherwise it
     * is a password error dialog with NVR and base-station hints. Any other code titles the
     * bound-by-other-accounts dialog with the code, so 2005 gives "text(2005)". Every path logs
     * the reason and uploads the log.
     */
    @Override
    protected void handleDeviceBoundPrompt(int errorCode) {
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.handleDeviceBoundPrompt(errorCode);
            return;
        }

        if (1001 == errorCode) {
            if (mSetupInfo.isSpecialRemoteProtocolDevice()) {
                showDeviceMonopolizeTip();
                recordAddFailedMsg("摄像机被绑定");
                handleUploadLog(0);
                return;
            }

            CommonTipDialog.ClickListener listener = new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    hideAddFailedConfirmDialog();
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void dismiss(boolean viaCodeOp) {
                }
            };

            if (mSetupInfo.getChannelCount() <= 1) {
                new MaterialTipDialog.Builder(this)
                        .title(getString(R.string.addDevice_add_failure))
                        .content(getString(R.string.add_check_password_correct))
                        .positiveText(getString(R.string.add_smart_scenes_task_ok))
                        .show();
                recordAddFailedMsg("摄像机被绑定");
                handleUploadLog(0);
                return;
            }

            showAddFailedConfirmDialog(getSourceString(SrcStringManager.SRC_devicelist_device_password_error), "",
                    Gravity.START, listener);

            // Must follow showAddFailedConfirmDialog, because it only writes into that dialog when
            // the dialog exists. It replaces the empty content set just before.
            mulChannelPasswordErrorTips(
                    getSourceString(SrcStringManager.SRC_add_password_error_NVR),
                    getSourceString(SrcStringManager.SRC_add_password_error_base_station));
            recordAddFailedMsg("password invalid");
            handleUploadLog(0);
            return;
        }
        showAddFailedDialog(String.format("%1$s(%2$s)",
                getSourceString(SrcStringManager.SRC_addDevice_bound_by_other_accounts), errorCode),
                String.format("%1$s\n%2$s",
                        getSourceString(SrcStringManager.SRC_addDevice_bound_by_other_accounts_1),
                        getSourceString(SrcStringManager.SRC_addDevice_bound_by_other_accounts_2)),
                new CommonTipDialog.ClickListener() {
                    @Override
                    public void confirm(View view) {
                        openOnlineService();
                    }

                    @Override
                    public void cancel(View view) {
                    }

                    @Override
                    public void dismiss(boolean viaCodeOp) {
                    }
                }
        );
        recordAddFailedMsg("摄像机被绑定");
        handleUploadLog(0);
    }

    /**
     * Joins the hints with a blank line between them and bolds each one from its start up to its
     * first colon. For example, "NVR: check" and "Base: reset" give a bold "NVR" and a bold "Base"
     * on separate paragraphs. Nothing happens without hints or without the confirm dialog.
     */
    void mulChannelPasswordErrorTips(String... params) {
        if (params.length <= 0) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < params.length; i++) {
            ssb.append(new BoldSpan(Typeface.BOLD, params[i]).getContent());
            if (i != params.length - 1) {
                ssb.append("\n\n");
            }
        }
        if (null != mAddFailedConfirmDialog) {
            mAddFailedConfirmDialog.mContentTv.setText(ssb);
            mAddFailedConfirmDialog.setTitleTopMargin(29.3f);
            mAddFailedConfirmDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
    }

    private CommonTipDialog mMonopolizeDialog;

    /**
     * Intents whose "extra" is 4 log add type 4. All other intents use the parent's type. A
     * collector is created first when none can be restored.
     */
    @Override
    protected void recordAddType() {
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLogV3();
        }
        boolean isQrAdd = getIntent().getIntExtra("extra", 0) == 4;
        if (isQrAdd) {
            logCollector.type(4);
        } else {
            super.recordAddType();
        }
    }

    /**
     * Created and styled once. The listener is replaced on every call, and each of its callbacks
     * dismisses the dialog if it is showing.
     */
    protected void showDeviceMonopolizeTip() {
        if (mMonopolizeDialog == null) {
            mMonopolizeDialog = new CommonTipDialog(this);
            mMonopolizeDialog.show();
            mMonopolizeDialog.hideCancelBtn();
            mMonopolizeDialog.setContentMargins(24, 15f, 24, -1);
            mMonopolizeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mMonopolizeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMonopolizeDialog.mTitleTv.setTextSize(16);
            mMonopolizeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mMonopolizeDialog.setTitleTopMargin(30f);
            mMonopolizeDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_be_bound);
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_add_device_may_added_reset);
            mMonopolizeDialog.mContentTv.setTextSize(14);
        }
        mMonopolizeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }

            @Override
            public void cancel(View view) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean viaCodeOp) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }
        });
        if (!mMonopolizeDialog.isShowing()) {
            mMonopolizeDialog.show();
        }
    }

    /**
     * Applies itself to its own SpannableString from index 0 up to the first colon of the text. In
     * addition to the StyleSpan style, it turns on fake bold when drawing.
     */
    private class BoldSpan extends StyleSpan {
        private SpannableString mSpan;

        public BoldSpan(int style, String param) {
            super(style);
            mSpan = new SpannableString(param);
            mSpan.setSpan(this, 0, param.indexOf(":"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
            super.updateDrawState(tp);
        }

        public SpannableString getContent() {
            return mSpan;
        }
    }
}
