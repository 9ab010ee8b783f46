/*
 * Covers both ways to change the password from the settings row. One uses the old password: a
 * wrong old password is refused with a field alert and a correct one changes it. The other uses an
 * SMS code after the slider: a first submit is refused and the issued code resets the password.
 * Both successes end in confirmReLogin, which accepts the notice and waits for the login screen to
 * start. The server's stored password is read directly before and after each success.
 */
package com.bradelor.moduleperson.business.password;

import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.widget.PasswordEditText;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs I2 and I3: change the password with the old one, or reset it by SMS code after the slider. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest extends MeTabTest {

    @Test
    public void oldPasswordChangesItAndAsksToLogInAgain() {
        logIn("erin@example.com", "oldpass12");
        ModifyPasswordActivity modify = openModify();
        // After a password login, the SMS reset link stays hidden.
        assertEquals(View.GONE, modify.findViewById(R.id.verify_tip_tv).getVisibility());

        fill(modify, R.id.old_psw_edt, "guess123");
        fill(modify, R.id.new_psw_edt, "newpass34");
        fill(modify, R.id.new_psw_ensure_edt, "newpass34");
        modify.findViewById(R.id.ok_button).performClick();
        // The alert is the input_alert_tv inside the old-password field, so each PasswordEditText
        // shows its own message.
        TextView oldAlert = modify.findViewById(R.id.old_psw_edt).findViewById(R.id.input_alert_tv);
        waitFor(() -> oldAlert.getVisibility() == View.VISIBLE);
        assertEquals(modify.getString(R.string.device_password_error), oldAlert.getText().toString());
        // A refused attempt leaves the password on the server unchanged.
        assertEquals("oldpass12", server.state().account("erin@example.com").password);

        // The correct old password, with matching new entries, changes the password and ends the
        // session.
        fill(modify, R.id.old_psw_edt, "oldpass12");
        fill(modify, R.id.new_psw_edt, "newpass34");
        fill(modify, R.id.new_psw_ensure_edt, "newpass34");
        modify.findViewById(R.id.ok_button).performClick();
        confirmReLogin();
        assertEquals("newpass34", server.state().account("erin@example.com").password);
    }

    @Test
    public void smsCodeAfterTheSliderResetsIt() {
        String account = logInBySms("13900001111");
        // the Me tab keeps the bound mobile of the account info it reads (updateBindInfo)
        UserCache.getInstance().setBindMobile(account);
        ModifyPasswordActivity modify = openModify();
        TextView link = modify.findViewById(R.id.verify_tip_tv);
        Spanned text = (Spanned) link.getText();
        // The first clickable span of the tip opens the slider, and the code page follows once the
        // slider is passed.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        passSlider();

        VerifyModifyPswActivity verify = open(VerifyModifyPswActivity.class);
        waitFor(() -> server.state().peekCode(account) != null);
        EditText code = verify.findViewById(R.id.edit_text);
        // This first submit is expected to fail, which shows the alert under the code field.
        code.setText("000000");
        fill(verify, R.id.new_psw_edt, "smspass56");
        fill(verify, R.id.new_psw_ensure_edt, "smspass56");
        verify.findViewById(R.id.ok_button).performClick();
        TextView codeAlert = verify.findViewById(R.id.verify_alert_tv);
        waitFor(() -> codeAlert.getVisibility() == View.VISIBLE);

        // Only the issued code, read back from the server, completes the reset.
        code.setText(server.state().peekCode(account));
        verify.findViewById(R.id.ok_button).performClick();
        confirmReLogin();
        assertEquals("smspass56", server.state().account(account).password);
    }

    private ModifyPasswordActivity openModify() {
        SettingActivity settings = openFromMe(SettingActivity.class);
        tapRow(settings.findViewById(R.id.setting_recyclerview), settings.getString(R.string.person_modify_password));
        return open(ModifyPasswordActivity.class);
    }

    /**
     * The fields are PasswordEditText composites, so text is set through that type and not through
     * a plain EditText.
     */
    private static void fill(android.app.Activity screen, int id, String text) {
        ((PasswordEditText) screen.findViewById(id)).setText(text);
    }

    /** The success notice can only be confirmed; it ends the session and opens the login screen. */
    private static void confirmReLogin() {
        CommonTipDialog notice = waitForDialog(CommonTipDialog.class);
        notice.mConfirmBtn.performClick();
        waitForStarted(MainLoginActivity.class.getName());
        assertTrue(UserCache.getInstance().getAccessToken().isEmpty());
    }
}
