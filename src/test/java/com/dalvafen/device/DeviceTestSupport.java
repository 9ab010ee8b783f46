package com.dalvafen.device;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.nextStarted;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35QrPairCodeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.view.JALoginEditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Shared steps of the add-a-device tests: the stand-in cloud runs, the user has logged in through
 * the app's login screen, and each screen is opened from the intent the previous one started.
 */
public abstract class DeviceTestSupport {
    protected static final String USER = "dora@example.com";
    protected static final String PASSWORD = "secret12";

    protected CloudServer server;

    @Before
    public void logIn() throws ReflectiveOperationException {
        // ButterKnife's click debouncer re-arms through a post to the main looper: a click at the
        // end of an earlier test can leave it off.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);

        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
        server = CloudServer.startForApp();
        server.state().addAccount(USER, PASSWORD);
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.account_edt)).setText(USER);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.psw_edt)).setText(PASSWORD);
        ((CheckBox) form.findViewById(com.dalvafen.modulelogin.R.id.protocol_cb)).setChecked(true);
        form.findViewById(com.dalvafen.modulelogin.R.id.ok_button).performClick();
        waitFor(login::isFinishing);
        while (nextStarted() != null) {
            // the home screen the login opened is not part of these tests
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the add flow from the home's add button, one screen after the other

    /** The kinds of device (the home's add button), then "camera": the ways to add one. */
    public static AddDeviceMethodActivity methods() {
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        clickRow(types.findViewById(R.id.device_type_rv), 1);
        return follow(AddDeviceMethodActivity.class);
    }

    /** "Wi-Fi camera": the power-on guide. */
    public static X35DevPowerOnActivity powerOnGuide() {
        clickRow(methods().findViewById(R.id.rv_add_device_method), 0);
        return follow(X35DevPowerOnActivity.class);
    }

    /** The light blinks, Next: the Wi-Fi the camera is to join. */
    public static X35ConfigWifiActivity wifiForm() {
        X35DevPowerOnActivity guide = powerOnGuide();
        click(guide.findViewById(R.id.src_adddevice_select_ll));
        click(guide.findViewById(R.id.src_cloud_sdk_cancel_tv));
        return follow(X35ConfigWifiActivity.class);
    }

    /** The Wi-Fi given, Next: the pairing code, once the cloud gave its session. */
    public static X35QrPairCodeActivity pairingCode() {
        X35ConfigWifiActivity form = wifiForm();
        ((EditText) form.findViewById(R.id.ssid_edt)).setText("home-net");
        ((EditText) form.findViewById(R.id.pwd_edt)).setText("wifi-pass1");
        click(form.findViewById(R.id.next_tv));
        X35QrPairCodeActivity code = follow(X35QrPairCodeActivity.class);
        waitFor(() -> code.findViewById(R.id.next_tv).isEnabled());
        return code;
    }

    /** The text of the QR code the image view shows. */
    public static String qrText(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            throw new AssertionError(e);
        }
    }

    /** The value of the key in a code of "&"-joined key=value pairs. */
    public static String valueOf(String code, String key) {
        for (String pair : code.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the position of the list (laid out first). */
    public static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Waits for the start of an activity of the class and returns its intent. */
    public static Intent waitForStarted(Class<?> type) {
        return com.dalvafen.modulelogin.LoginTestSupport.waitForStarted(type.getName());
    }

    /** Waits for the screen to start the activity of the class and opens it. */
    public static <T extends Activity> T follow(Class<T> type) {
        return open(waitForStarted(type));
    }
}
