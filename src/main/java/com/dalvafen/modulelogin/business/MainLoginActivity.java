/*
 * Hosts the two login forms, password and mobile code, as fragments in one container and switches
 * between them with hide and show. On creation it removes forms restored from saved state, clears
 * the app badge, loads country-area data and asks MainLoginViewModel for the usual login users.
 * The observed list is cached in LoginDataCache and either refreshes the account form or, on a
 * first install with no users, opens the privacy dialog. During a first install no form is shown
 * and no version check runs until that dialog is accepted; rejecting it finishes the activity.
 */
package com.dalvafen.modulelogin.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.app.AppService;
import com.dalvafen.bussiness.app.IApp;
import com.dalvafen.bussiness.push.PushService;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.ExtraKey;
import com.dalvafen.modulelogin.base.LoginEnum;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.business.login.mobile.MobileLoginFragment;
import com.dalvafen.modulelogin.business.register.RegisterSecurityAuthActivity;
import com.dalvafen.modulelogin.business.util.LoginDataCache;
import com.dalvafen.modulelogin.dialog.CancelExperienceModeDialog;
import com.dalvafen.modulelogin.util.VersionDownloadHelper;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.BadgeUtils;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.weight.JAToast2;

import java.util.List;

public class MainLoginActivity extends BaseActivity {

    /**
     * When the launching intent carries this key with FROM_REGISTER_CLASS_VALUE, isFromSplash is
     * set and passed on to AccountLoginFragment.newInstance.
     */
    public static final String FROM_REGISTER_CLASS_KEY = "from_register_class_key";
    public static final String FROM_REGISTER_CLASS_VALUE = "com.dalvafen.modulelogin.activity.SplashActivity";

    @BindView(R2.id.sign_up)
    TextView mSignUpTv;

    private boolean isFromSplash = false;
    /**
     * The form now visible in login_content_fl, null until the first showLoginFragment call; it is
     * hidden on each switch and decides the register mode.
     */
    private Fragment mCurrentFragment;
    /**
     * Created lazily and reused, so switching forms keeps each form's state instead of rebuilding
     * it.
     */
    private AccountLoginFragment mAccountLoginFragment;
    private MobileLoginFragment mMobileLoginFragment;
    private MainLoginViewModel mViewModel;
    private final UserCache mUserCache = UserCache.getInstance();
    private VersionDownloadHelper mVersionDownloadHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        ButterKnife.bind(this);
        setStatusBar();

        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c93));

        isFromSplash = getIntent() != null && FROM_REGISTER_CLASS_VALUE.equals(getIntent().getStringExtra(FROM_REGISTER_CLASS_KEY));

        if (savedInstanceState == null) {
            // Only a fresh start shows the account-cancelled toast; a recreation carries the same
            // intent and would show it again.
            boolean isCancellation = null != getIntent() && getIntent().getBooleanExtra(ExtraKey.IS_CANCELLATION, false);
            if (isCancellation) {
                JAToast2.makeText(this,getString(R.string.login_Account_cancelled),Toast.LENGTH_LONG).show();
            }
        } else {
            // After recreation the fragment manager restores the old forms, but the form fields
            // here are new and null. The restored copies are removed so that no untracked second
            // form stays stacked in the container. commitNow finishes this before initLoginType
            // adds fresh forms.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (!fragments.isEmpty()) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // 移除恢复状态时系统重建的 fragment
                for (Fragment fragment : fragments) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }

        // Deferred on first install; the privacy dialog's agree path runs the check instead.
        if (!HabitCache.isFirstInstall()) {
            checkVersionUpdate();
        }

        mViewModel = new ViewModelProvider(this).get(MainLoginViewModel.class);

        BadgeUtils.setBadgeNumber(this, 0);
        PushService.clearBadge();
        LoginDataCache.initCountryAreaData(this);

        // The experience-mode notice appears once, because the flag is cleared right after the
        // dialog is shown.
        if(mUserCache.IsShowExperienceMode()){
            CancelExperienceModeDialog deletePdialog = new CancelExperienceModeDialog(this);
            deletePdialog.show();
            mUserCache.setIsShowExperienceMode(false);
        }

        initView();
        // Must follow the view model's creation, since it observes that view model's LiveData.
        initData();
        // On first install the container stays empty until the privacy dialog is accepted.
        if (!HabitCache.isFirstInstall()) {
            initLoginType();
        }
    }

    private void initView() {
        final String SIGN_UP = getString(R.string.login_new_user);
        final String UP_TO = getString(R.string.register);
        // The text is the "new user" string, a space, then the register string; only the register
        // part is coloured with src_c1.
        final SpanText spanText = new SpanText(SIGN_UP + " " + UP_TO);
        //设置颜色
        spanText.setSpanText(UP_TO).setTextColor(getResources().getColor(R.color.src_c1));
        mSignUpTv.setText(spanText);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c93);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(null == intent){
            return;
        }
        // Reuses this activity: TYPE_ACCOUNT or TYPE_MOBILE switches to that form and prefills
        // USER_NAME, while a missing extra reads -1 and changes nothing. Nothing happens during a
        // first install, when no form is shown.
        if (!HabitCache.isFirstInstall()) {
            int loginType = intent.getIntExtra(ExtraKey.LOGIN_TYPE, -1);
            String account = intent.getStringExtra(ExtraKey.USER_NAME);
            if (loginType == LoginEnum.LoginType.TYPE_ACCOUNT) {
                showPswLoginFragment();
                // showPswLoginFragment has just created the field if it was null, so it is
                // non-null here.
                mAccountLoginFragment.setAccount(account);
            } else if (loginType == LoginEnum.LoginType.TYPE_MOBILE) {
                showVerifyCodeLoginFragment();
                mMobileLoginFragment.setMobilePhone(account);
            }
        }
    }

    private void initLoginType() {
        // Any stored type other than TYPE_ACCOUNT, including TYPE_ONE_CLICK, opens the mobile
        // form.
        if (mUserCache.getLoginType() == LoginEnum.LoginType.TYPE_ACCOUNT) {
            showPswLoginFragment();
        } else {
            showVerifyCodeLoginFragment();
        }

    }

    private void initData() {
        // The observer follows this activity's lifecycle and gets the latest value when it becomes
        // active. The list is cached even when it is null or empty.
        mViewModel.getUsualLoginUserResult().observe(this, usualLoginUsersResult -> {
            List<UsualLoginUserInfo> loginUsers = usualLoginUsersResult.getUsualLoginUserList();
            LoginDataCache.setUsualLoginUserList(loginUsers);
            if (loginUsers == null || loginUsers.isEmpty()) {
                if (HabitCache.isFirstInstall()) {
                    showPrivateDialog();
                }
            } else {
                // The account form may not be created yet, in which case only the cache is
                // updated.
                if (mAccountLoginFragment != null) {
                    mAccountLoginFragment.updateUsualLoginUserData();
                }
            }

        });
        mViewModel.getUsualLoginUsers();
    }

    public void showPswLoginFragment() {
        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = AccountLoginFragment.newInstance(isFromSplash);
        }
        showLoginFragment(mAccountLoginFragment);
    }

    public void showVerifyCodeLoginFragment() {
        if (mMobileLoginFragment == null) {
            mMobileLoginFragment = MobileLoginFragment.newInstance();
        }
        showLoginFragment(mMobileLoginFragment);
    }

    private void showLoginFragment(Fragment fragment) {

        // Re-showing the visible form returns early, so repeated calls build no empty
        // transactions.
        if(fragment.equals(mCurrentFragment)){
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each form is added once; later switches only hide and show it, keeping its view.
        if (!fragment.isAdded()) {
            transaction.add(R.id.login_content_fl, fragment);
        }

        if(null != mCurrentFragment){
            transaction.hide(mCurrentFragment);
        }

        // Runs synchronously, so mCurrentFragment matches the screen when this returns, and does
        // not throw if state was already saved.
        transaction.show(fragment).commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    @OnClick(R2.id.sign_up)
    void onClickSignUp(View view) {
        // The register screen opens in mobile mode only while the mobile form is visible; with no
        // form shown it defaults to account.
        boolean isMobileRegister = mCurrentFragment != null && mCurrentFragment.equals(mMobileLoginFragment);
        Intent intent = new Intent(this, RegisterSecurityAuthActivity.class);
        // If RegisterSecurityAuthActivity is already in the task, the activities above it are
        // finished and that instance receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ExtraKey.LOGIN_TYPE, isMobileRegister ? LoginEnum.LoginType.TYPE_MOBILE : LoginEnum.LoginType.TYPE_ACCOUNT);
        startActivity(intent);
    }

    private void showPrivateDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this, (di, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The first-install flag is cleared before initLoginType; the app's initSecondStep
                // runs only when AppService returns an app.
                HabitCache.setFirstInstall(false);
                IApp mApp = AppService.getAPP();
                if (mApp != null) {
                    mApp.initSecondStep();
                }
                initLoginType();
                checkVersionUpdate();
            } else {
                // Any button other than positive closes the login screen.
                finish();
            }
        });
        dialog.show();
    }

    private void checkVersionUpdate() {
        FileUtil.initialize(this);

        // A new helper replaces any earlier one; onDestroy cancels the request of the latest.
        mVersionDownloadHelper = new VersionDownloadHelper(this);
        mVersionDownloadHelper.checkForce();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mVersionDownloadHelper){
            // Cancels any request the helper still has open once the activity is gone.
            mVersionDownloadHelper.cancelRequest();
        }
    }
}
