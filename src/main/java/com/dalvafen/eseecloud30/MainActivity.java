/*
 * Screen that shows the cached push registration id in an editable field and, through click
 * handlers bound by ButterKnife, sends the login and alert buttons to other screens by route path.
 */
package com.dalvafen.eseecloud30;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;

public class MainActivity extends CommonActivity {

    @BindView(R.id.push_token_edt)
    EditText pushTokenEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come after setContentView, because ButterKnife looks up pushTokenEdt and
        // the click targets in the content view that was just set.
        ButterKnife.bind(this);

        pushTokenEdt.setText(UserCache.getInstance().getFCMPushRegisterID());
    }

    @OnClick({R.id.test})
    void onClickTest(View view) {
    }

    @OnClick({R.id.album})
    void onClickAlbum(View view) {
    }

    @OnClick({R.id.person})
    void onClickPerson(View view) {
    }

    @OnClick({R.id.login_act})
    void onClickLogin(View view) {
        // Navigation goes through a route path string, so this screen needs no compile-time
        // reference to the target screen's class.
        RouterUtil.navigation("/ModuleLogin/MainLoginActivity");
    }

    @OnClick({R.id.alert})
    void onClickAlert(View view) {
        RouterUtil.navigation("/ModulePerson/MessageAlertActivity");
    }
}
