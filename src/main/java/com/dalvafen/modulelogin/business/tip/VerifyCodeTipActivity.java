/*
 * Explains what to do when no verification code arrives. The caller picks the mode with the
 * "action_type" intent extra. Types 2 and 4 show a "know it" button and an action button, while
 * other values hide both and leave only the back arrow. The action button either closes every
 * activity and opens the main screen, or reopens the login screen in password mode.
 */
package com.dalvafen.modulelogin.business.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.router.RouterUtil;

import java.util.Locale;

public class VerifyCodeTipActivity extends BaseActivity {

    @BindView(R2.id.verify_code_tip_title)
    TextView mTitleTv;

    @BindView(R2.id.know_it_tv)
    TextView mKnowItTv;

    @BindView(R2.id.action_tv)
    TextView mActionTv;

    /**
     * -1 means no action type was passed.
     */
    private int mActionType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_tip);

        ButterKnife.bind(this);
        // The title is the string resource with a question mark added.
        mTitleTv.setText(getString(R.string.login_No_verifica_received) + "?");
        mActionType = getIntent().getIntExtra("action_type", -1);
        // Type 2 shows the buttons, with the action labelled "bind later". Type 4 shows them with
        // the action labelled "log in with a password". Every other value hides them.
        if (mActionType == 2) {
            mKnowItTv.setVisibility(View.VISIBLE);
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.login_bind_later);
        } else if (mActionType == 4) {
            mKnowItTv.setVisibility(View.VISIBLE);
            mActionTv.setVisibility(View.VISIBLE);
            mActionTv.setText(R.string.login_switch_to_password);
        } else {
            mKnowItTv.setVisibility(View.GONE);
            mActionTv.setVisibility(View.GONE);
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.common_title_back_iv).setRotation(180);
        }
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c93));
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c93);
    }

    @OnClick({R2.id.common_title_back_iv})
    void onClickBack(View view) {
        finish();
    }

    @OnClick({R2.id.know_it_tv})
    void onKnowItClick(View view) {
        finish();
    }

    @OnClick({R2.id.action_tv})
    void onPswLoginClick(View view) {
        // Both branches first close every open activity, so the new screen starts from an empty
        // back stack. Any other type does nothing, though in that case the button is hidden
        // anyway.
        if (mActionType == 2) {
            // 关闭所有页面，跳转到首页
            ApplicationHelper.getInstance().finishAllActivity();
            LoginActivityUtils.goMainActivity(this);
        } else if (mActionType == 4) {
            // 关闭所有页面，返回登录页面
            ApplicationHelper.getInstance().finishAllActivity();
            // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task rather than
            // stacking a new one. login_type 0 asks for the password login.
            RouterUtil.build("/ModuleLogin/MainLoginActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .withInt("login_type", 0)
                    .navigation(this);
        }
    }

}
