/*
 * A full-screen login tip that can only be closed, either with the title back arrow or with the
 * "know it" button. Both simply finish the activity.
 */
package com.dalvafen.modulelogin.business.tip;

import android.os.Bundle;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;

import java.util.Locale;

public class LoginTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tip);

        ButterKnife.bind(this);
        // In right-to-left locales the back arrow is turned 180 degrees so it points the way the
        // layout reads.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            findViewById(R.id.common_title_back_iv).setRotation(180);
        }
        setStatusBar();
        // The navigation bar uses the same colour that getStatusBarColor returns.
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
}
