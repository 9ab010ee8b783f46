/*
 * Exercises the phone-number form of the login screen in three cases. In the first, a code is
 * requested, the slider is passed, the code the local server recorded is typed and the user logs
 * in. In the second, the stored phone history is cut down when the screen starts. In the third, a
 * code is requested with an empty number and a prompt is shown. Codes are read back from server
 * state with peekCode, keyed by the field's area text plus the number.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDB;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneDao;
import com.dalvafen.modulelogin.business.login.mobile.db.LoginPhoneEntity;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A5: phone number, slider check, SMS code, logged in (a new number is registered on the way). */
@RunWith(RobolectricTestRunner.class)
public class MobileLoginFragmentTest {
    private CloudServer server;

    @Before
    public void startServer() {
        server = CloudServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void smsCodeAfterTheSliderLogsIn() {
        MainLoginActivity login = launchToLogin();
        View form = formOf(login, MobileLoginFragment.class);
        JALoginEditText mobile = form.findViewById(R.id.mobile_edt);
        JALoginEditText code = form.findViewById(R.id.verify_code_edt);
        mobile.setText("13812345678");

        // The code-request action is the action view inside the code field; other fields carry the
        // same id, so it is found through verify_code_edt.
        code.findViewById(R.id.bottom_right_action_tv).performClick();
        passSlider();

        // The server key is the field's area text followed directly by the digits, with no
        // separator.
        String target = mobile.getAreaText() + "13812345678";
        // The code exists only once the server has handled the request, so it is polled before
        // being typed.
        waitFor(() -> server.state().peekCode(target) != null);
        code.setText(server.state().peekCode(target));
        ((CheckBox) form.findViewById(R.id.protocol_cb)).setChecked(true);
        form.findViewById(R.id.login_tv).performClick();

        waitFor(login::isFinishing);
        assertFalse(UserCache.getInstance().getAccessToken().isEmpty());
        // An account must now exist under that key: a number the server did not know is registered
        // on the way to logging in.
        assertNotNull(server.state().account(target));
    }

    @Test
    public void aLongPhoneHistoryIsCutToItsLimit() {
        LoginPhoneDB store = LoginPhoneDB.instance(RuntimeEnvironment.getApplication());
        LoginPhoneDao dao = store.loginPhoneDao();
        // Nine rows are inserted straight through the DAO before launch, two more than the 7 the
        // table must hold afterwards.
        for (int i = 0; i < 9; i++) {
            dao.insert(new LoginPhoneEntity("+86", "1381234560" + i));
        }
        launchToLogin();
        SQLiteDatabase db = store.getReadableDatabase();
        // Trimming happens after the screen starts, so the row count is polled until it reaches
        // exactly 7.
        waitFor(() -> DatabaseUtils.queryNumEntries(db, "login_phone") == 7);
    }

    @Test
    public void emptyNumberAsksForItBeforeTheSlider() {
        MainLoginActivity login = launchToLogin();
        View form = formOf(login, MobileLoginFragment.class);
        JALoginEditText code = form.findViewById(R.id.verify_code_edt);
        JALoginEditText mobile = form.findViewById(R.id.mobile_edt);
        // An empty number is set explicitly so the request meets the empty case.
        mobile.setText("");

        code.findViewById(R.id.bottom_right_action_tv).performClick();

        // The alert inside the number field must show the enter-number string right after the
        // click, with no slider step in between.
        assertEquals(login.getString(R.string.login_enter_number_first),
                ((android.widget.TextView) mobile.findViewById(R.id.input_alert_tv)).getText().toString());
    }
}
