/*
 * Builds and drives the personal-centre screen: a RecyclerView list of rows whose taps open other
 * screens, a login prompt, a share-code dialog or an app version check. The fragment is the view
 * side of an MVP pair: X35PersonalCentrePresenter answers capability questions directly and
 * reports version-check and download results back through the IView callbacks below. Those
 * callbacks refresh the version row and drive a loading dialog, an install dialog and, when the
 * presenter asks for it, a progress notification. They also toggle the ProcessDetectHelper
 * interceptor flag while a download runs. A bind-information request writes its reply into
 * UserCache through a Handler that onDestroyView clears.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.order.MyOrderActivity;
import com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bradelor.moduleperson.dialog.ShareUIDDialog;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.collector.GlobalPVStsLog;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.dalvafen.modulelogin.util.VersionDownloadHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NotificationUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35PersonCentreAdapter;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;
import com.bravora.modulemain.mvpdisplay.contact.X35PersonalCentreContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35PersonalCentrePresenter;
import com.bravora.modulemain.utils.VersionUpgradeHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class X35PersonalCentreFragment extends BaseMVPFragment implements X35PersonalCentreContact.IView {

    private static final String TAG = "X35PCentreFragment";

    /**
     * Always false; it is the only style flag handed to the adapter constructor.
     */
    private final boolean mODMStyle = false;

    @BindView(R2.id.fragment_x35_personal_centre_list)
    JARecyclerView mContentRv;

    /**
     * True between onResume and onPause. The bind-information callback refreshes the info row only
     * while it is set, and the presenter receives the same value through setFocus.
     */
    private boolean mFocus;

    private X35PersonCentreAdapter mAdapter;

    private final X35PersonalCentrePresenter mPresenter = new X35PersonalCentrePresenter();

    private ShareUIDDialog mUIDDialog;

    /**
     * TipsDialog
     */
    private AlertDialog mVersionAlertDialog;
    /**
     * LoadingDialog
     */
    private X35LoadingDialog mUpdateDialog;
    /**
     * LoginDialog
     */
    private LoginAlertDialog mLoginAlertDialog;

    /**
     * Counts down once per onResume. refreshInfoItem runs only while the value before decrementing
     * is above zero, so it runs on the first three resumes (3, 2, 1) and never again, since later
     * resumes keep pushing the value below zero.
     */
    private int mRefreshInfoCount = 3;

    /**
     * UserCache
     */
    private final UserCache mUserCache = UserCache.getInstance();

    /**
     * Process-detection interceptor fetched in initData. Its flag is set to true with argument 1
     * when a download starts in onNewIntent, and set back to false when the download finishes,
     * fails or is cancelled.
     */
    private ProcessDetectHelper.DetectInterceptor mInterceptor;

    /**
     * 用于通知栏下载
     */
    private NotificationUtil mNotificationUtil;
    /**
     * Created right after mNotificationUtil in onNewIntent, so every path that has checked
     * mNotificationUtil != null can use this builder. The same notification id 0 is reused for
     * progress, completion and cancel.
     */
    private Notification.Builder mUpdateBuilder;

    private boolean isWooCloudStyle;

    /**
     * Created in initData on the thread that runs init. updateBindInfo posts its reply through it,
     * and onDestroyView clears pending posts and nulls it so a late network reply is dropped.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_personal_centre;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        // initData must run first, because it creates mAdapter. initView attaches that adapter to
        // the RecyclerView, and initEvent attaches the click listener to it.
        initData();
        initView();
        initEvent();
    }

    /**
     * Builds the initial rows: a header row of type 0 whose sub-list holds only the key-0 entry,
     * an optional gallery row, and then share management, app settings, privacy settings, privacy
     * policy and a version row whose value text is the installed version name.
     */
    private void initData() {
        Context context = getContext();
        mAdapter = new X35PersonCentreAdapter(mODMStyle, context);
        // Must exist before updateBindInfo runs at the end of this method, because that method's
        // reply is posted through it.
        mHandler = new Handler();
        List<X35PersonCentreAdapter.PersonItem> itemList = new ArrayList<>();
        List<X35PersonCentreAdapter.PersonItem> infoItemList = new ArrayList<>();
        // True only when the ODM config has a WooCloud style object with adding enabled; the null
        // check guards the second getWooCloudStyle call.
        isWooCloudStyle = JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle()!=null && JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().isEnableAdd();
        infoItemList.add(new X35PersonCentreAdapter.PersonItem(1, 0, 0, 0, null));
        itemList.add(new X35PersonCentreAdapter.PersonItem(0, 0, 0, 0, null, infoItemList));
        // The gallery row is added only when the presenter reports photo support, so positions
        // after it shift by one. This class always looks rows up by key or type, never by
        // position.
        if (mPresenter.supportPhoto()) {
            itemList.add(new X35PersonCentreAdapter.PersonItem(1, 6, R.mipmap.me_ic_gallery, SrcStringManager.SRC_me_Screenshot_video, null, 0, null));
        }
        itemList.add(new X35PersonCentreAdapter.PersonItem(1, 7, R.mipmap.me_ic_sharelist, SrcStringManager.SRC_share_management, null, 1, null));
        itemList.size();
        itemList.add(new X35PersonCentreAdapter.PersonItem(1, 3, R.mipmap.me_ic_appset, SrcStringManager.SRC_me_app_setting, null, 1, null));
        itemList.add(new X35PersonCentreAdapter.PersonItem(1, 9, R.mipmap.me_ic_permissions, SrcStringManager.SRC_person_privacy_set, null, 1, null));
        itemList.add(new X35PersonCentreAdapter.PersonItem(1, 14, R.mipmap.me_ic_privacy, SrcStringManager.SRC_person_privacyPolicy, null, 1, null));
        itemList.add(new X35PersonCentreAdapter.PersonItem(2, 10, R.mipmap.me_ic_version, SrcStringManager.SRC_version, AppVersionUtil.getAppVersionName(getContext()), 2, null));
        mAdapter.updateItems(itemList);
        // May be null; every later use checks for that before touching the flag.
        mInterceptor = ProcessDetectHelper.getInterceptor();
        updateBindInfo();
    }

    private void initView() {
        mContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRv.setAdapter(mAdapter);
        // requireContext throws if the fragment is not attached, unlike the getContext call above,
        // which may return null.
        mContentRv.addItemDecoration(new CommonItemDecoration(requireContext(), R.color.src_line_c9, true));
    }

    /**
     * Routes every row tap through one listener that switches on the index the adapter reports.
     * Rows that need an account first call checkShouldLogin and show the login dialog instead of
     * opening their screen. Indexes with no case, such as 12, fall through to the empty default.
     */
    private void initEvent() {
        if (mAdapter != null) {
            mAdapter.setItemClickListener((index, item) -> {
                switch (index) {
                    case 0:
                        if (mPresenter.checkShouldLogin()) {
                            showLoginAlertDialog();
                        } else {
                            startActivity(new Intent(requireContext(), PersonalInformationActivity.class));
                        }
                        break;
                    case 1:
                        // A null share code shows nothing. A non-null code updates and shows the
                        // reused share dialog.
                        String uid = mPresenter.getTuyaShareCode();
                        if (uid != null) {
                            showShareDialog(uid);
                        }
                        break;
                    case 2:
                        if (mPresenter.checkShouldLogin()) {
                            showLoginAlertDialog();
                        } else {
                            startActivity(new Intent(requireContext(), CloudStoreActivity03.class).putExtra(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SHOP_ME.referTag).putExtra("from", 12));
                        }
                        break;
                    case 3:
                        startActivity(new Intent(requireContext(), SettingActivity.class));
                        break;
                    case 4:
                        if (mPresenter.checkShouldLogin()) {
                            showLoginAlertDialog();
                        } else {
                            startActivity(new Intent(requireContext(), SystemMessageActivity.class));
                        }
                        break;
                    case 5:
                        startActivity(new Intent(requireContext(), X35DemoCentreActivity.class));
                        break;
                    case 6:
                        startActivity(new Intent(requireContext(), NativeResourcesActivity02.class));
                        break;
                    case 7:
                        if (mPresenter.checkShouldLogin()) {
                            showLoginAlertDialog();
                        } else {
                            startActivity(new Intent(requireContext(), DeviceShareManageActivity.class));
                        }
                        break;
                    case 8:
                        startActivity(new Intent(requireContext(), SupportCenterActivity.class));
                        break;
                    case 9:
                        startActivity(new Intent(requireContext(), PrivacySettingActivity.class));
                        break;
                    case 10:
                    case 11:
                        // Both cases start the same check. A loading text appears first;
                        // hasNewVersionCanDownload or checkVersionFailed later closes it, and
                        // versionAlreadyNewly replaces it with its own text.
                        showUpdateLoadingDialog(getSourceString(SrcStringManager.SRC_devicesetting_Device_signal_checking));
                        mPresenter.checkVersionUpgrade(true);
                        break;
                    case 13:
                        // The UI is undone only when the presenter confirms the cancel: the
                        // version row returns to its key-11 state, the id-0 notification is
                        // removed and the interceptor flag is cleared. A false return leaves
                        // everything as it is.
                        if (mPresenter.cancelDownloadNewVersion()) {
                            mAdapter.refreshVersionItem(new X35PersonCentreAdapter.PersonItem(0, 11, 0, 0, null, null));
                            if (mPresenter.showNotificationWithDownload()) {
                                if (mNotificationUtil != null) {
                                    mNotificationUtil.cancelNotification(0);
                                    mUpdateBuilder.setOngoing(false);
                                }
                            }
                            if (mInterceptor != null && mInterceptor.shouldIntercept()) {
                                mInterceptor.setInterceptFlag(false, 1);
                            }
                        }
                        break;
                    case 14:
                        ProtocolUtil.showPrivacyPolicy(requireContext());
                        break;
                    case 15:
                        // Login is checked before store support; the break inside the if skips the
                        // rest of this case.
                        if (mPresenter.checkShouldLogin()) {
                            showLoginAlertDialog();
                            break;
                        }

                        if (mPresenter.supportCloudStore(true)) {
                            boolean canOpenOrder = false;
                            // With store support, the order list opens only if at least one listed
                            // device reports capability 13. The loop stops at the first match, and
                            // an empty device list sends the user to the store with "from" 31.
                            List<DeviceWrapper> deviceWrappers = DeviceListManager.getDefault().getList();

                            for (DeviceWrapper device : deviceWrappers) {
                                List<Integer> array = device.getInfo().getCapabilities();

                                if (array != null && array.contains(13)) {
                                    canOpenOrder = true;
                                    break;
                                }
                            }

                            if (canOpenOrder) {
                                startActivity(new Intent(requireContext(), MyOrderActivity.class));
                            } else {
                                startActivity(new Intent(requireContext(), CloudStoreActivity03.class).putExtra("from", 31));
                            }
                        } else {
                            // Without store support the store screen still opens, with "from" 30
                            // when supportIOT4G returns exactly 1 and 31 for any other value.
                            int type = 31;

                            if (mPresenter.supportIOT4G() == 1) {
                                type = 30;
                            }

                            startActivity(new Intent(requireContext(), CloudStoreActivity03.class).putExtra("from", type));
                        }
                        break;
                    case 16:
                        // Indexes 16 to 20 each open the web container with one URL taken from the
                        // ODM WooCloud style config.
                        BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getStoreUrl(), null);
                        break;
                    case 17:
                        BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getHomeUrl(), null);
                        break;
                    case 18:
                        BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getCustomerSupportUrl(), null);
                        break;
                    case 19:
                        BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getWarrantyUrl(), null);
                        break;
                    case 20:
                        BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getDataPlan4GUrl(), null);
                        break;
                    default:
                }

            });
        }
    }

    /**
     * "from" 28 starts the app download unless shouldGotoStore returns true. It then sets the
     * interceptor flag and, when downloads are shown as a notification, creates the notification
     * helper and builder. Any other value, including the default 0, is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int key = intent.getIntExtra("from", 0);
        if (28 == key && !mPresenter.shouldGotoStore()) {
            mPresenter.startDownloadNewVersion();
            if (mInterceptor != null) {
                mInterceptor.setInterceptFlag(true, 1);
            }
            // The null check makes repeated intents reuse the first helper and builder pair.
            if (mPresenter.showNotificationWithDownload() && mNotificationUtil == null) {
                mNotificationUtil = new NotificationUtil(getContext());
                mUpdateBuilder = mNotificationUtil.getNotification(getContext(), 0);
            }
        }
    }

    @Override
    public void onResume() {
        // Each resume re-applies the transparent, dark-theme status bar, hands focus to the
        // presenter and logs a page view under "PMy" with focus true.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.onResume();
        }
        StatusBarUtils.setRootViewFitsSystemWindows(getActivity(), false);
        StatusBarCompatUtil.setStatusBarFullTransparent(getActivity(), true);
        StatusBarUtils.setStatusBarDarkTheme(getActivity(), true);
        mFocus = true;
        mPresenter.setFocus(mFocus);
        GlobalPVStsLog.getInstance().save("PMy", mFocus);
        if (mRefreshInfoCount-- > 0) {
            refreshInfoItem();
        }
        // Runs on every resume, after the limited info refresh. It rebuilds the info row whenever
        // the top-level list has no key-2 item.
        cloudSupportChange1();
    }

    /**
     * Scans only the adapter's top-level items for key 2. When none is found it calls
     * cloudSupportChange(true), which rebuilds the info sub-list from the presenter's current
     * answers. It uses mAdapter without a null check, so initData must have run.
     */
    private void cloudSupportChange1() {
        boolean hasInfo = false;
        for (X35PersonCentreAdapter.PersonItem item : mAdapter.getItems()) {
            if (item.getKey() == 2) {
                hasInfo = true;
                break;
            }
        }
        if (!hasInfo) {
            cloudSupportChange(true);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume with focus false for the presenter and the page-view log. Clearing
        // mFocus also stops the bind-information reply from refreshing the info row.
        super.onPause();
        if (mAdapter != null) {
            mAdapter.onPause();
        }
        mFocus = false;
        mPresenter.setFocus(mFocus);
        GlobalPVStsLog.getInstance().save("PMy", mFocus);
    }

    @Override
    public void onDestroyView() {
        // The Handler is cleared first so a pending bind-information post cannot reach the view
        // afterwards. Each dialog is dismissed if showing and then nulled, so the show methods
        // build a fresh one from the current activity next time.
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        if (mUIDDialog != null) {
            if (mUIDDialog.isShowing()) {
                mUIDDialog.dismiss();
            }
            mUIDDialog = null;
        }
        if (mVersionAlertDialog != null) {
            if (mVersionAlertDialog.isShowing()) {
                mVersionAlertDialog.dismiss();
            }
            mVersionAlertDialog = null;
        }
        if (mUpdateDialog != null) {
            if (mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
            mUpdateDialog = null;
        }
    }

    @Override
    public void showToast(int resId) {
        // All toast overloads funnel into the three-argument form: resource ids go through
        // getSourceString, a missing isLong means short, and a missing gravity is passed as -1.
        showToast(getSourceString(resId));
    }

    @Override
    public void showToast(String tip) {
        showToast(tip, false);
    }

    @Override
    public void showToast(int resId, boolean isLong) {
        showToast(getSourceString(resId), isLong);
    }

    @Override
    public void showToast(String tip, boolean isLong) {
        showToast(tip, isLong, -1);
    }

    /**
     * @param tip:     提示语
     * @param isLong:  true: 长,    false:短
     * @param gravity: 显示位置
     */
    @Override
    public void showToast(String tip, boolean isLong, int gravity) {
        // Nothing is shown without a context or for a null or empty tip. The last JAToast argument
        // is 1 for long and 0 for short.
        if (getContext() == null) return;
        if (!TextUtils.isEmpty(tip)) {
            if (isLong) {
                JAToast.show(getContext(), tip, gravity, 1);
            } else {
                JAToast.show(getContext(), tip, gravity, 0);
            }
        }
    }

    private void showLoginAlertDialog() {
        // One LoginAlertDialog is reused for the life of the view, and show is called only when it
        // is not visible, so a second tap while it is open does nothing.
        if (getActivity() == null) return;
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(getActivity());
        }
        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }

    private void showShareDialog(String uid) {
        // The share dialog is reused. Its code is updated on every call, even when the dialog is
        // already showing, so a visible dialog displays the newest code.
        if (getActivity() == null) return;
        if (mUIDDialog == null) {
            mUIDDialog = new ShareUIDDialog(getActivity());
        }
        mUIDDialog.update(uid);
        if (!mUIDDialog.isShowing()) {
            mUIDDialog.show();
        }
    }

    /**
     * show update result dialog: check failure or ready to install
     */
    private void showUpdateNoticeDialog(boolean isForce) {
        // Two modes share one AlertDialog. With isForce true it shows the failure text and a
        // single confirm button that only closes it. With false it shows the install prompt, a
        // cancel button and an install button that starts the presenter's install intent. Any
        // loading dialog is closed first.
        if (isDetached() || isRemoving() || getActivity() == null) return;
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        if (mVersionAlertDialog == null) {
            mVersionAlertDialog = new AlertDialog(getActivity());
        }

        // Texts and listeners are set only when the dialog is not already showing, so a second
        // call while it is open keeps the first call's mode and texts.
        if (!mVersionAlertDialog.isShowing()) {
            mVersionAlertDialog.show();
            // Cancel is made visible on each new show because an earlier failure-mode show may
            // have hidden it.
            mVersionAlertDialog.cancelBtn.setVisibility(View.VISIBLE);

            String tip = getSourceString(SrcStringManager.SRC_me_version_downloadedAndInstall);
            String okTip = getSourceString(SrcStringManager.SRC_cloud_install_now);
            if (isForce) {
                tip = getSourceString(SrcStringManager.SRC_me_version_failure);
                okTip = getSourceString(SrcStringManager.SRC_confirm);
                mVersionAlertDialog.cancelBtn.setVisibility(View.GONE);
            }
            mVersionAlertDialog.contentTv.setText(tip);
            mVersionAlertDialog.confirmBtn.setText(okTip);
            mVersionAlertDialog.confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_14));
            mVersionAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mVersionAlertDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mVersionAlertDialog.cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_14));
            mVersionAlertDialog.confirmBtn.setOnClickListener(view -> {
                if (getContext() == null) return;
                if (isForce) {
                    mVersionAlertDialog.dismiss();
                } else {
                    //Install new APP
                    Intent intent = mPresenter.getInstallAPKIntent();
                    // A null install intent leaves the dialog open and does nothing.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });
            mVersionAlertDialog.cancelBtn.setOnClickListener(view -> mVersionAlertDialog.dismiss());
        }
    }

    @Override
    public void checkVersionFailed(String errorMsg) {
        // The error message is not displayed; every failed check ends in the failure mode of the
        // notice dialog.
        showUpdateNoticeDialog(true);
    }

    @Override
    public void newVersionIsReadyInstall(String filePath, boolean isForce, boolean isSmall) {
        // Closes the loading text, resets the version row to key 11, clears the interceptor flag
        // and hands the file to VersionUpgradeHelper. The notification part runs only when
        // downloads are shown as a notification and onNewIntent created the helper.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        if (mAdapter != null) {
            mAdapter.refreshVersionItem(new X35PersonCentreAdapter.PersonItem(0, 11, 0, 0, null, null));
        }
        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
            mInterceptor.setInterceptFlag(false, 1);
        }
        VersionUpgradeHelper.onDownloadSuccess(filePath, isForce, isSmall);

        if (mPresenter.showNotificationWithDownload() && mNotificationUtil != null && getContext() != null) {
            Intent intent;
            File apkFile = new File(filePath);
            intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(getContext(), AppVersionUtil.getAppPackageName(getContext()) + ".fileProvider", apkFile);
                // setFlags replaces all flags, so it must come before addFlags; swapping the two
                // would drop FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Android 8, installing needs the per-app unknown-sources permission. Without
                // it, the notification opens the settings intent from AppVersionDownloadThread
                // instead of the installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        intent = AppVersionDownloadThread.startInstallPermissionSettingActivity(getContext(), 1);
                    }
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            PendingIntent pendingIntent;
            // Android 12 requires a mutability flag on every PendingIntent; older versions get
            // flags 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
            }
            // Turns the progress notification into a finished one: no bar, not ongoing, tap to
            // install (or to grant permission), and removed once tapped.
            mUpdateBuilder
                    .setContentTitle(AppVersionUtil.getAppName(getContext()) + getSourceString(SrcStringManager.SRC_download_complete))
                    .setContentText(getSourceString(SrcStringManager.SRC_click_install))
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
            mNotificationUtil.sendNotification(0, mUpdateBuilder);
        }
    }

    @Override
    public void hasNewVersionCanDownload(LoginUserInfo response, boolean showDialog) {
        // The upgrade UI is shown when the check was user-started (showDialog) or when
        // VersionDownloadHelper says it is due. For an automatic check the version is first stored
        // in HabitCache as shown. In every case, including a null response, the loading text
        // closes and the version row returns to key 11.
        if (response != null && (showDialog || VersionDownloadHelper.needShowDialog(response))) {
            if (!showDialog)
                HabitCache.setUpgradeShowedVersion(response.getVersion());
            VersionUpgradeHelper.onVersionUpdate(response);
        }
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        if (mAdapter != null) {
            mAdapter.refreshVersionItem(new X35PersonCentreAdapter.PersonItem(0, 11, 0, 0, null, null));
        }
    }

    @Override
    public void versionAlreadyNewly() {
        // Reuses the loading dialog as a plain message saying the version is current. A 3000 ms
        // timer then closes it; its 1000 ms ticks do nothing.
        showUpdateLoadingDialog(getSourceString(SrcStringManager.SRC_me_version_latest));
        new MyCountDownTimer(3000, 1000).start();
    }

    @Override
    public void versionDownloadProgress(int progress) {
        // Progress is read on a 0 to 100 scale, matching the maximum of 100 given to the
        // notification bar: 45 gives a bar at 45 of 100 and the text "45%". The version row
        // switches to its key-12 state with the value as extra.
        VersionUpgradeHelper.onProgress(progress);
        if (mAdapter != null) {
            mAdapter.refreshVersionItem(new X35PersonCentreAdapter.PersonItem(0, 12, 0, 0, null, Integer.valueOf(progress)));
        }
        if (getContext() != null && mPresenter.showNotificationWithDownload() && mNotificationUtil != null) {
            mUpdateBuilder.setProgress(100, progress, false)
                    .setContentTitle(AppVersionUtil.getAppName(getContext()))
                    .setContentText(progress + "%")
                    .setOngoing(true)
                    .setAutoCancel(false);
            mNotificationUtil.sendNotification(0, mUpdateBuilder);
        }
    }

    @Override
    public void downloadNewVersionFailed(boolean isForceUpgrade) {
        // Undoes the download UI: the version row returns to key 11, the id-0 notification is
        // cancelled and marked not ongoing, and the interceptor flag is cleared.
        // VersionUpgradeHelper receives the force flag.
        VersionUpgradeHelper.onDownloadFailed(isForceUpgrade);
        if (mAdapter != null) {
            mAdapter.refreshVersionItem(new X35PersonCentreAdapter.PersonItem(0, 11, 0, 0, null, null));
        }
        if (mPresenter.showNotificationWithDownload() && mNotificationUtil != null) {
            mNotificationUtil.cancelNotification(0);
            mUpdateBuilder.setOngoing(false);
        }
        if (mInterceptor != null && mInterceptor.shouldIntercept()) {
            mInterceptor.setInterceptFlag(false, 1);
        }
    }

    @Override
    public void handleUnreadMessage(int num) {
        // Only a positive count changes anything: the key-8 help row is refreshed with its last
        // argument true. Zero or a negative count leaves the row as it is.
        boolean hasMsg = num > 0;
        if (hasMsg) {
            if (mAdapter != null) {
                X35PersonCentreAdapter.PersonItem item = new X35PersonCentreAdapter.PersonItem(1, 8, R.mipmap.me_icon_customer_service, SrcStringManager.SRC_me_help, null, true);
                mAdapter.refreshSettingItem(item);
            }
        }
    }

    @Override
    public void cloudSupportChange(boolean support) {
        // Rebuilds the info sub-list from scratch and hands it to the adapter. It always holds the
        // key-0 entry, adds key 1 when supportTuyaQrcode is true, and adds key 2 only when
        // supportCloudStore(false) and supportCloudEntry both hold. A false argument returns
        // without touching the list.
        if (!support) return;
        List<X35PersonCentreAdapter.PersonItem> infoItemList = new ArrayList<>();
        infoItemList.add(new X35PersonCentreAdapter.PersonItem(1, 0, 0, 0, null, null));
        if (mPresenter.supportTuyaQrcode()) {
            infoItemList.add(new X35PersonCentreAdapter.PersonItem(1, 1, 0, 0, null, null));
        }
        if (mPresenter.supportCloudStore(false)) {
            if (mPresenter.supportCloudEntry()) {
                infoItemList.add(new X35PersonCentreAdapter.PersonItem(1, 2, 0, 0, null, null));
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshInfoItem(infoItemList);
        }
    }

    /**
     * 更新用户绑定信息(BindMail、BindMobile、注册时间、设备绑定时间)
     */
    private void updateBindInfo() {
        // Nothing is requested when the access token is null or empty. Only code 1 with a non-null
        // body counts as success; any other reply is dropped without notice.
        final String accessToken = UserCache.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }

        OpenAPIManager.getInstance().getUserController().getBindInformation(accessToken, LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(final Integer code, final LoginUserInfo loginUserInfo, IOException e) {
                        if (code == 1 && loginUserInfo != null) {
                            // A null handler means onDestroyView has run, so the reply is ignored.
                            if (mHandler == null) {
                                return;
                            }
                            // Moves the UserCache writes and the row refresh onto the Handler's
                            // thread before touching the adapter.
                            mHandler.post(() -> {
                                UserCache userCache = UserCache.getInstance();
                                userCache.setBindMail(loginUserInfo.getEmail());
                                userCache.setBindMobile(loginUserInfo.getMobile());
                                // The register time is stored only when it is a plain digit
                                // string; otherwise the cached value is left unchanged.
                                if (canParseInt(loginUserInfo.getUserRegisterTime())) {
                                    userCache.setUserRegisterTime(Integer.parseInt(loginUserInfo.getUserRegisterTime()));
                                }
                                // Device bind times are stored as a JSON string produced by
                                // JAGson.
                                userCache.setUserDevBindTime(JAGson.getInstance().toJson(loginUserInfo.getDeviceBindTime()));
                                if (mFocus) {
                                    refreshInfoItem();
                                }
                            });
                        }
                    }
                });
    }

    private boolean canParseInt(final String str) {
        // Returns false for null. matches requires the whole string to be one or more ASCII
        // digits, so "1700000000" passes while "", "-5", " 12" and "1.5" fail.
        if (null == str) {
            return false;
        }

        return str.matches("\\d+");
    }

    private void refreshInfoItem() {
        // Finds the first top-level item of type 0, the header whose extra is the info sub-list.
        // If supportTuyaQrcode is true and no key-1 entry exists, one is added to that same extra
        // list, and the list is pushed back to the adapter. The loop stops at the first type-0
        // item even when its extra is null.
        if (mAdapter != null) {
            for (X35PersonCentreAdapter.PersonItem item : mAdapter.getItems()) {
                if (item.getType() == 0) {
                    if (item.getExtra() != null) {
                        List<X35PersonCentreAdapter.PersonItem> infoItemList = (List) item.getExtra();
                        if (mPresenter.supportTuyaQrcode()) {
                            boolean hasItem = false;
                            for (X35PersonCentreAdapter.PersonItem subItem : infoItemList) {
                                if (subItem.getKey() == 1) {
                                    hasItem = true;
                                    break;
                                }
                            }
                            if (!hasItem) {
                                infoItemList.add(new X35PersonCentreAdapter.PersonItem(1, 1, 0, 0, null));
                            }
                        }
                        mAdapter.refreshInfoItem(infoItemList);
                    }
                    break;
                }
            }
        }
    }

    private void showUpdateLoadingDialog(String tip) {
        // Reuses one loading dialog: if it is showing it is closed first and then reopened in
        // text-only mode, so a new tip replaces the old one. It does nothing without an activity.
        if (getActivity() == null) return;

        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        if (mUpdateDialog == null) {
            mUpdateDialog = new X35LoadingDialog(getActivity());
        }
        mUpdateDialog.showOnlyText(tip);
    }

    /**
     * Its only purpose is to close the loading dialog when the countdown ends. It reads the
     * fragment's dialog field at that moment, so the null check covers onDestroyView having
     * already cleared it.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
                mUpdateDialog.dismiss();
            }
        }
    }
}
