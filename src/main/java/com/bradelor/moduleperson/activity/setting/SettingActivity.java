/*
 * Builds the settings screen from a login check taken in each onResume, which picks the account
 * text, the log-in/log-out label and which rows appear. Row clicks go through a local onItemClick
 * switch on the item key; the alarm-tips row acts only through its switch. A log-out asks for
 * confirmation, then unbinds push, clears the cached session and device data, and goes to the
 * login screen with every page closed. The title keeps a tap counter in mTitleTaps and
 * mFirstTapTime for the hidden version view.
 */
package com.bradelor.moduleperson.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.adapter.PersonSettingAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.http.api.OpenAPIManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * App settings: the account row (to the profile), password, mobile data, the alarm tip over live
 * view, account cancellation, and log out (log in when the app runs without an account).
 * Five quick taps on the title show the version; a long press copies the push token.
 */
public class SettingActivity extends BaseActivity {

    private static final int KEY_PASSWORD = 1;
    private static final int KEY_MOBILE_DATA = 2;
    private static final int KEY_ALARM_TIPS = 3;
    private static final int KEY_CANCELLATION = 4;

    /**
     * Five taps with the last within 3000 ms of the first toggle the version view.
     */
    private static final int TITLE_TAPS = 5;
    private static final long TITLE_TAP_WINDOW_MS = 3000;

    TextView mTitleTv;
    JARecyclerView mSettingRecyclerView;
    FrameLayout mTitleRightFl;
    LinearLayout mTitleLogoutLl;
    TextView mTitleLogoutTv;
    RelativeLayout mRelayout;

    private SettingSharePreferencesManager mSettingManager;
    private PersonSettingAdapter mAdapter;
    private CommonTipDialog mLogoutDialog;
    private int mTitleTaps;
    private long mFirstTapTime;

    /**
     * The LINE client the app logs out with (login type 3).
     */
    public static LineApiClient getLineApiClient(Context context) {
        // Built fresh on each call with the application context, so a background logout never
        // holds an Activity.
        return new LineApiClientBuilder(context.getApplicationContext(), ApplicationHelper.LINE_CHANNELID).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_setting);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_me_app_setting));
        // The "setting" preferences file holds the alarm-tips flag, which buildItems reads and the
        // switch writes.
        mSettingManager = new SettingSharePreferencesManager(this, "setting");
        ((TextView) findViewById(R.id.common_title_right_tv)).setText(AppVersionUtil.getAppVersionName(this));
        mSettingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSettingRecyclerView.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, true));
        mAdapter = new PersonSettingAdapter();
        mAdapter.setOnItemClickListener(new PersonSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PersonSettingAdapter.Item item) {
                SettingActivity.this.onItemClick(item);
            }

            @Override
            public void onSwitchChanged(PersonSettingAdapter.Item item, boolean checked) {
                if (item.key == KEY_ALARM_TIPS) {
                    mSettingManager.setPreviewAlarmTipsEnable(checked);
                }
            }
        });
        mSettingRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so coming back from login or the profile page updates the
        // text, the label and the rows.
        boolean loggedIn = isLoggedIn();
        TextView accountTv = findViewById(R.id.setting_account_tv);
        accountTv.setText(loggedIn ? UserCache.getInstance().getUserName() : getString(R.string.person_not_logged_in));
        mTitleLogoutTv.setText(loggedIn ? R.string.person_logout : R.string.person_login);
        mAdapter.setItems(buildItems(loggedIn));
    }

    private boolean isLoggedIn() {
        // Local mode counts as logged out even if an access token is still stored.
        return !OpenAPIManager.getInstance().isLocalMode()
                && !TextUtils.isEmpty(UserCache.getInstance().getAccessToken());
    }

    private List<PersonSettingAdapter.Item> buildItems(boolean loggedIn) {
        List<PersonSettingAdapter.Item> items = new ArrayList<>();
        // The login type is read every time but only matters when loggedIn is true.
        int loginType = UserCache.getInstance().getLoginType();
        // WeChat, Google and LINE accounts have no password of their own
        if (loggedIn && loginType != 1 && loginType != 2 && loginType != 3) {
            items.add(new PersonSettingAdapter.Item(KEY_PASSWORD, getString(R.string.person_modify_password), null));
        }
        items.add(new PersonSettingAdapter.Item(KEY_MOBILE_DATA, getSourceString(SrcStringManager.SRC_userSettings_mobileData_trafficStat), null));
        items.add(new PersonSettingAdapter.Item(KEY_ALARM_TIPS, getString(R.string.person_preview_alarm_tips),
                mSettingManager.isPreviewAlarmTipsEnable()));
        // Cancellation is offered only to a logged-in account. A signed-out user sees just mobile
        // data and alarm tips.
        if (loggedIn) {
            items.add(new PersonSettingAdapter.Item(KEY_CANCELLATION, getString(R.string.person_cancellation_title), null));
        }
        return items;
    }

    private void onItemClick(PersonSettingAdapter.Item item) {
        // KEY_ALARM_TIPS falls to default. Its row reacts only through onSwitchChanged.
        switch (item.key) {
            case KEY_PASSWORD:
                RouterUtil.navigation("/ModulePerson/ModifyPasswordActivity");
                break;
            case KEY_MOBILE_DATA:
                RouterUtil.navigation("/ModulePerson/MobileDataStatisticsActivity");
                break;
            case KEY_CANCELLATION:
                RouterUtil.navigation("/ModulePerson/CancellationActivity");
                break;
            default:
        }
    }

    /**
     * Uses elapsedRealtime, so clock changes don't affect the window. For taps at 0, 500, 1000,
     * 1500 and 2000 ms, the fifth tap reaches 5, toggles the view and resets the count. If the
     * fourth tap comes at 3500 ms, more than 3000 ms after the first, the count restarts with that
     * tap as the first.
     */
    void onTitleClicked() {
        long now = SystemClock.elapsedRealtime();
        if (mTitleTaps == 0 || now - mFirstTapTime > TITLE_TAP_WINDOW_MS) {
            mTitleTaps = 0;
            mFirstTapTime = now;
        }
        if (++mTitleTaps >= TITLE_TAPS) {
            mTitleTaps = 0;
            mTitleRightFl.setVisibility(mTitleRightFl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Always returns true, which a long-click listener uses to mark the press as handled. An empty
     * or null token only shows a toast.
     */
    boolean onTitleLongClicked() {
        String token = UserCache.getInstance().getFCMPushRegisterID();
        if (TextUtils.isEmpty(token)) {
            showToast(getString(R.string.person_push_token_none));
        } else {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("push token", token));
            showToast(getString(R.string.person_push_token_copied));
        }
        return true;
    }

    /**
     * The account row opens the profile when logged in and the login screen otherwise, without
     * closing other pages.
     */
    void onClick() {
        if (isLoggedIn()) {
            startActivity(new Intent(this, PersonalInformationActivity.class));
        } else {
            goLogin(false);
        }
    }

    /**
     * The same button logs in when no one is logged in. Only a real session gets the confirm
     * dialog.
     */
    void OnClickLogout(View view) {
        if (!isLoggedIn()) {
            goLogin(false);
            return;
        }
        // Built once and reused. The isShowing check keeps repeated taps from stacking the dialog.
        if (mLogoutDialog == null) {
            mLogoutDialog = new CommonTipDialog(this);
            mLogoutDialog.setContentText(getString(R.string.person_logout_confirm));
            mLogoutDialog.setConfirmText(getString(R.string.person_logout));
            mLogoutDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    logout();
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean negative) {
                }
            });
        }
        if (!mLogoutDialog.isShowing()) {
            mLogoutDialog.show();
        }
    }

    /**
     * Ends the session: the push binding goes while the token is still valid, then the stored
     * session and the cached device state, and the login screen replaces every page.
     */
    private void logout() {
        UserCache userCache = UserCache.getInstance();
        ApplicationHelper.PushIntentServiceListener pushListener = ApplicationHelper.getPushIntentServiceListener();
        if (pushListener != null) {
            pushListener.unBindPush(userCache.getAccessToken());
        }
        if (userCache.getLoginType() == 3) {
            Context appContext = getApplicationContext();
            // The LINE logout runs on a ThreadManager thread. It captures only the application
            // context, so the page can finish while it runs.
            ThreadManager.getInstance().execute(() -> getLineApiClient(appContext).logout());
        }
        // A zero expiry and an empty token make isLoggedIn false from here on. The other fields
        // clear what was stored for this account.
        userCache.setExpireIn(0L);
        userCache.setAccessToken("");
        userCache.setUserPassword("");
        userCache.setBindMobile(null);
        userCache.setBindMail(null);
        userCache.setWeChatToken("");
        userCache.setWeChatBindState(-1);
        userCache.setLineBindState(false);
        userCache.setAppStatement(1);
        // Clears the cached device list and device flags, so the next account does not start with
        // the previous one's devices.
        HabitCache.setDeviceListCache("");
        HabitCache.setSingleDevice(false);
        HabitCache.setNotRemindPromo(false);
        goLogin(true);
    }

    /**
     * Local API mode is turned off first. finishAll is true only after a real logout; a plain
     * login tap leaves the settings page in the back stack.
     */
    private void goLogin(boolean finishAll) {
        OpenAPIManager.getInstance().enableLocalAPI(false);
        if (finishAll) {
            ApplicationHelper.getInstance().finishAllActivity();
        }
        RouterUtil.build("/ModuleLogin/MainLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from outliving its window.
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            mLogoutDialog.dismiss();
        }
        super.onDestroy();
    }
}
