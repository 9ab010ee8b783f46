/*
 * Shared flow for confirming account deletion. Subclasses supply the layout and call
 * showConfirmDialog, whose confirm button sends the delete request to the server. The response is
 * handled on the UI thread and recorded in the log collector as step 3 on success or 2 on failure.
 * It is then passed to onCancellationResult, which on success uploads the log and logs out: it
 * clears cached credentials and device state and opens the login screen. After success,
 * isCancellationSuccess makes back navigation log out too, and onDestroy uploads any log not yet
 * sent.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.business.cancellation.dialog.CancellationConfirmDialog;
import com.bradelor.moduleperson.log.CancellationLogCollector;
import com.bradelor.moduleperson.log.CancellationLogger;
import com.bradelor.moduleperson.pojo.CancellationResultInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.thread.ThreadManager;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.commonutils.weight.JAToast2;

import java.io.IOException;
import java.util.Locale;

/**
 * 注销账号确认流程的公共逻辑
 */
public abstract class BaseCancellationConfirmActivity extends BaseActivity {

    protected UserCache mUserCache;
    /**
     * 数据上传收集器
     */
    protected CancellationLogCollector collector;

    @BindView(R2.id.common_title_back_iv)
    View mView;

    /**
     * Set by onCancellationResult. When true, onBackPressed logs out instead of only finishing.
     */
    protected boolean isCancellationSuccess = false;
    private CommonTipDialog mConfirmDialog;

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c56));
        // In right-to-left locales the back arrow is turned 180 degrees so it points the right
        // way.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mView.setRotation(180);
        }

        // Takes a collector kept in memory, if one exists, and marks step 1. Subclasses may
        // replace it after super.onCreate, as CancellationActivity does.
        collector = CancellationLogger.restoreFromMemory();
        if (collector != null) {
            collector.Step(1);
        }
        mUserCache = UserCache.getInstance();
    }

    @OnClick(R2.id.common_title_back_iv)
    void onClickBack(View view) {
        onBackPressed();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 注销账号成功之后，按back直接退出已登录的账号
        if (isCancellationSuccess) {
            logout();
        } else {
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    /**
     * The dialog is built once and reused. The first call shows it right after it is created;
     * later calls show it again only if it was dismissed.
     */
    protected void showConfirmDialog() {
        if (null == mConfirmDialog) {
            mConfirmDialog = new CancellationConfirmDialog(this,
                    view -> onDialogConfirmClick());
            mConfirmDialog.show();
        }
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }


    /**
     * 点击二次确认Dialog注销按钮
     */
    protected void onDialogConfirmClick() {
        // The loading indicator stays up until the server answers; the response callback dismisses
        // it.
        showLoading();

        deleteAndClearAccount();
    }

    protected void deleteAndClearAccount() {
        // mHttpTag holds the tag the request call returns. It is reset to 0 when the answer
        // arrives, meaning no request is in flight.
        mHttpTag = OpenAPIManager.getInstance().getUserController().deleteAndClearAccount(UserCache.getInstance().getAccessToken(),
                CancellationResultInfo.class,
                new JAResultListener<Integer, CancellationResultInfo>() {
                    @Override
                    public void onResultBack(Integer httpRequestTag, CancellationResultInfo cancellationResultInfo, IOException e) {
                        mHttpTag = 0;
                        // runOnUiThread moves dismissing the loading indicator, updating the
                        // collector and showing any toast onto the UI thread.
                        runOnUiThread(() -> {
                            dismissLoading();
                            boolean successful = false;
                            // The request succeeds only when the body's ack is the string "200",
                            // and any other ack is recorded in the collector. A null body counts
                            // as a failure with error code -1.
                            if (null != cancellationResultInfo) {
                                if ("200".equals(cancellationResultInfo.getAck())) {
                                    successful = true;
                                } else if (collector != null) {
                                    collector.Msg(cancellationResultInfo.getAck());
                                }
                            }
                            if (collector != null) {
                                collector.Step(successful ? 3 : 2);
                            }
                            onCancellationResult(successful, null != cancellationResultInfo ?
                                    cancellationResultInfo.getError() : -1);
                        });

                    }
                });
    }

    /**
     * On failure, errorCode is turned into a message by ServerErrorCodeToString and shown as a
     * long toast. The user stays on the page and can try again.
     */
    protected void onCancellationResult(boolean isSuccess, int errorCode) {
        isCancellationSuccess = isSuccess;
        if (isSuccess) {
            if (collector != null) {
                collector.upload();
            }

            logout();
        } else {
            JAToast2.makeText(this, ServerErrorCodeToString.getBackString(this, errorCode), Toast.LENGTH_LONG).show();
        }
    }

    private void logout() {
        //退出前解绑推送
        unBindPush(mUserCache.getAccessToken());

        // Login type 3 also needs its external client logged out, which is done on a ThreadManager
        // thread so the activity does not wait.
        if (mUserCache.getLoginType() == 3) {
            // Line退登
            ThreadManager.getInstance().execute(() -> SettingActivity.getLineApiClient(this).logout());
        }
        // Clears the stored account fields so nothing of the deleted account is kept for the next
        // login.
        mUserCache.setUserName("");
        mUserCache.setExpireIn(0L);
        mUserCache.setAccessToken("");
        mUserCache.setUserPassword("");
        mUserCache.setBindMobile(null);
        mUserCache.setBindMail(null);
        mUserCache.setWeChatToken("");
        mUserCache.setWeChatBindState(-1);
        mUserCache.setLineBindState(false);
        mUserCache.setAppStatement(1);

        HabitCache.setDeviceListCache("");
        HabitCache.setSingleDevice(false);
        HabitCache.setNotRemindPromo(false);
        //登出 本地API模式 置为不可用模式(false)
        OpenAPIManager.getInstance().enableLocalAPI(false);
        // Every open activity is closed before the login screen opens, and that screen receives
        // is_cancellation set to true.
        ApplicationHelper.getInstance().finishAllActivity();
        RouterUtil.build("/ModuleLogin/MainLoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withBoolean("is_cancellation", true)
                .navigation(this);

    }

    /**
     * Does nothing when no push listener is registered.
     */
    private void unBindPush(String accessToke) {
        ApplicationHelper.PushIntentServiceListener intentServiceListener = ApplicationHelper.getPushIntentServiceListener();
        if (intentServiceListener != null) {
            intentServiceListener.unBindPush(accessToke);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        // Uploads the log here if the flow ended without success, for example when the user leaves
        // after a failed request. The success path has already uploaded it.
        if (collector != null && !collector.isUploaded()) {
            collector.upload();
        }
    }
}
