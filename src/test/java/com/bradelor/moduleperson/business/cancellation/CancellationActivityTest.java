/*
 * Covers account deletion, starting from its settings row. Deletion is refused while the account
 * holds a device, and it succeeds either by password with a confirm dialog or by an SMS code after
 * the slider. Every success ends in backToLogin, which waits for the login screen to start and
 * checks that the token is cleared. The server's state is queried directly to show that the
 * account survives a refusal or a wrong password and is gone after a success.
 */
package com.bradelor.moduleperson.business.cancellation;

import static com.dalvafen.modulelogin.LoginTestSupport.passSlider;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.business.cancellation.dialog.CancellationConfirmDialog;
import com.bradelor.moduleperson.business.cancellation.dialog.HasDeviceDialog;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.business.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job I4: delete the account; refused while it holds devices, confirmed by dialog with the password or by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CancellationActivityTest extends MeTabTest {

    @Test
    public void refusedWhileDevicesRemain() {
        logIn("gina@example.com", "ginapw12");
        // The account gets one device on the server. The next lines fill the shared device list
        // the way the home screen does, so that the deletion page sees a non-empty list.
        server.state().addDeviceTo("gina@example.com", "30002001", "C6S", 1, "Hall", "cam12345");
        // the device list, loaded as the home screen loads it
        DeviceListManager.getDefault().refresh(1, null);
        waitFor(() -> DeviceListManager.getDefault().getListSize() == 1);

        openCancellation().findViewById(R.id.cancellation_btn).performClick();

        // Only the device dialog appears, and the server still holds the account.
        waitForDialog(HasDeviceDialog.class);
        assertNotNull(server.state().account("gina@example.com"));
    }

    @Test
    public void passwordConfirmedByDialogDeletesIt() {
        logIn("hank@example.com", "hankpw12");
        openCancellation().findViewById(R.id.cancellation_btn).performClick();
        PswCancellationActivity psw = open(PswCancellationActivity.class);
        // For an account logged in by password, the SMS link on the password page stays hidden.
        assertEquals(View.GONE, psw.findViewById(R.id.verify_tip).getVisibility());
        EditText password = psw.findViewById(R.id.edit_text);

        password.setText("wrongpw1");
        confirm(psw);
        // A wrong password is reported by toast after the confirm dialog, and nothing is deleted.
        waitFor(() -> psw.getString(SrcStringManager.SRC_device_password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.state().account("hank@example.com"));

        password.setText("hankpw12");
        confirm(psw);
        backToLogin();
        assertNull(server.state().account("hank@example.com"));
    }

    @Test
    public void deletedAfterBackingOutOfThePasswordPageOnce() {
        logIn("iris@example.com", "irispw12");
        CancellationActivity cancellation = openCancellation();
        cancellation.findViewById(R.id.cancellation_btn).performClick();
        // Opening the password page and backing out once must not block a second attempt from the
        // same deletion screen.
        close(open(PswCancellationActivity.class));

        cancellation.findViewById(R.id.cancellation_btn).performClick();
        PswCancellationActivity psw = open(PswCancellationActivity.class);
        ((EditText) psw.findViewById(R.id.edit_text)).setText("irispw12");
        confirm(psw);
        backToLogin();
        assertNull(server.state().account("iris@example.com"));
    }

    @Test
    public void smsCodeDeletesIt() {
        // For an account logged in by SMS the verify link is shown. Its first clickable span opens
        // the slider, and passing the slider leads to the code page.
        String account = logInBySms("13900002222");
        openCancellation().findViewById(R.id.cancellation_btn).performClick();
        PswCancellationActivity psw = open(PswCancellationActivity.class);
        TextView link = psw.findViewById(R.id.verify_tip);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        passSlider();

        VerifyCancellationActivity verify = open(VerifyCancellationActivity.class);
        // The code is read from the server once it has been issued, so the test types exactly the
        // code that was sent.
        waitFor(() -> server.state().peekCode(account) != null);
        ((EditText) verify.findViewById(R.id.edit_text)).setText(server.state().peekCode(account));
        verify.findViewById(R.id.ok_button).performClick();
        backToLogin();
        assertNull(server.state().account(account));
    }

    private CancellationActivity openCancellation() {
        SettingActivity settings = openFromMe(SettingActivity.class);
        tapRow(settings.findViewById(R.id.setting_recyclerview), settings.getString(R.string.person_cancellation_title));
        return open(CancellationActivity.class);
    }

    /**
     * Submits the password page, then accepts the confirm dialog that follows.
     */
    private static void confirm(PswCancellationActivity psw) {
        psw.findViewById(R.id.ok_button).performClick();
        waitForDialog(CancellationConfirmDialog.class).mConfirmBtn.performClick();
    }

    private static void backToLogin() {
        Intent login = waitForStarted(MainLoginActivity.class.getName());
        // The login screen starts with is_cancellation set to true, and the local token has been
        // cleared.
        assertTrue(login.getBooleanExtra("is_cancellation", false));
        assertTrue(UserCache.getInstance().getAccessToken().isEmpty());
    }
}
