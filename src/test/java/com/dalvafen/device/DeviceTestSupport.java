/*
 * Shared base of the add-a-device tests. Before each test it starts the test cloud server with one
 * account, logs that account in through the real login form, and drains the started intents. The
 * static steps then walk the add flow. Each step clicks a control, idles the main looper, and
 * opens the activity that the click started with follow. Each builder calls the one before it, so
 * pairCamera replays the flow from the device-type list. Helpers also build and read QR codes,
 * send form posts to the server, and read the latest toast.
 */
package com.dalvafen.device;

import static com.dalvafen.modulelogin.LoginTestSupport.formOf;
import static com.dalvafen.modulelogin.LoginTestSupport.launchToAccountLogin;
import static com.dalvafen.modulelogin.LoginTestSupport.nextStarted;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.activity.X35ConfigWifiActivity;
import com.dalvafen.device.activity.X35ConnectQrPairDeviceActivity;
import com.dalvafen.device.activity.X35DevPowerOnActivity;
import com.dalvafen.device.activity.X35QrPairCodeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.dialog.InputDevicePasswordDialog;
import com.dalvafen.host.cloud.CloudServer;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.login.account.AccountLoginFragment;
import com.dalvafen.modulelogin.view.JALoginEditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Shared steps of the add-a-device tests: the stand-in cloud runs, the user has logged in through
 * the app's login screen, and each screen is opened from the intent the previous one started.
 */
public abstract class DeviceTestSupport {
    /**
     * This is the account logIn creates on the server and types into the form; tests read its
     * devices with devicesOf(USER).
     */
    protected static final String USER = "dora@example.com";
    protected static final String PASSWORD = "secret12";

    /**
     * Created fresh in logIn for each test and stopped in stopServer.
     */
    protected CloudServer server;

    @Before
    public void logIn() {
        // the phone plays the voice prompts (half a second each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // the device list of an earlier test's account
        DeviceListManager.getDefault().clear();
        // The server must run before the login screen launches, so the app's requests reach it.
        server = CloudServer.startForApp();
        // The account must exist before the form is submitted, or the login cannot succeed.
        server.state().addAccount(USER, PASSWORD);
        // The server and account are ready at this point; the form is filled and submitted below.
        MainLoginActivity login = launchToAccountLogin();
        View form = formOf(login, AccountLoginFragment.class);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.account_edt)).setText(USER);
        ((JALoginEditText) form.findViewById(com.dalvafen.modulelogin.R.id.psw_edt)).setText(PASSWORD);
        ((CheckBox) form.findViewById(com.dalvafen.modulelogin.R.id.protocol_cb)).setChecked(true);
        // The agreement box is ticked first, because the form is submitted with it checked.
        form.findViewById(com.dalvafen.modulelogin.R.id.ok_button).performClick();
        // Waiting for the login screen to finish means the login answer has arrived.
        waitFor(login::isFinishing);
        // This empties the queue of started intents. Later follow and waitForStarted calls then
        // see only intents from the add flow.
        while (nextStarted() != null) {
            // the home screen the login opened is not part of these tests
        }
    }

    @After
    public void stopServer() {
        // Stopping the server after each test keeps the next test's fresh server from sharing its
        // state.
        server.stop();
    }

    /** Opens the screen the intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component explicitly, because the class to build is taken
            // from it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, as the system would
            // when showing it.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the add flow from the home's add button, one screen after the other

    /** The kinds of device (the home's add button), then "camera": the ways to add one. */
    public static AddDeviceMethodActivity methods() {
        AddDeviceTypeActivity types = Robolectric.buildActivity(AddDeviceTypeActivity.class).setup().get();
        // Row 1 of the device-type list is "camera", as the Javadoc above says.
        clickRow(types.findViewById(R.id.device_type_rv), 1);
        return follow(AddDeviceMethodActivity.class);
    }

    /** "Wi-Fi camera": the power-on guide. */
    public static X35DevPowerOnActivity powerOnGuide() {
        // Row 0 of the method list is "Wi-Fi camera".
        clickRow(methods().findViewById(R.id.rv_add_device_method), 0);
        return follow(X35DevPowerOnActivity.class);
    }

    /** The light blinks, Next: the Wi-Fi the camera is to join. */
    public static X35ConfigWifiActivity wifiForm() {
        X35DevPowerOnActivity guide = powerOnGuide();
        // This ticks the "the light blinks" confirmation; the next click is the guide's Next.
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
        // Next is enabled only after the cloud session arrives asynchronously. Returning earlier
        // would hand back a page whose QR code has no session yet.
        waitFor(() -> code.findViewById(R.id.next_tv).isEnabled());
        return code;
    }

    /**
     * The camera reads the pairing code and registers with the cloud through its session; Next:
     * the wait while it registers.
     */
    public static X35ConnectQrPairDeviceActivity pairCamera(CloudServer server, SimCamera camera) {
        X35QrPairCodeActivity code = pairingCode();
        // The session is read from the code's "A" field. Registering the camera under that session
        // is what the app waits for after Next.
        server.state().pairDevice(valueOf(qrText(code.findViewById(R.id.qr_code_iv)), "A"), camera.id,
                String.valueOf(camera.option("DeviceInfo", "Model")), camera.channels);
        click(code.findViewById(R.id.next_tv));
        return follow(X35ConnectQrPairDeviceActivity.class);
    }

    /**
     * A new camera (factory login) is paired; returns when the setup asks for its new admin
     * password, with that dialog showing.
     */
    public static X35ConnectQrPairDeviceActivity pairNewCamera(CloudServer server, String id) {
        // No setLogin is called here, so the camera keeps its factory login and the setup goes on
        // to ask for a new admin password.
        X35ConnectQrPairDeviceActivity pairing = pairCamera(server, SimCamera.add(id, "C6S", 1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputDevicePasswordDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return pairing;
    }

    /**
     * Shows the scan screen a picture of a QR code of the text, picked from the album as the
     * screen asks for it.
     */
    public static void scanPicture(Activity scan, String text) {
        scan.findViewById(R.id.album_iv).performClick();
        // Idling lets the album click's activity-for-result start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        try {
            File file = File.createTempFile("code", ".png");
            file.deleteOnExit();
            // The code is drawn 300 by 300 pixels: dark modules become black (0), light ones white
            // (0xffffff).
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
                }
            }
            ImageIO.write(image, "png", file);
            // This delivers the picture's file URI as the picker's OK result, as if the user had
            // picked it.
            shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException | WriterException e) {
            throw new AssertionError(e);
        }
        // Idling lets the screen decode the picture and act on the text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the password into the dialog showing and confirms it. */
    public static Dialog enterPassword(String password) {
        // The latest dialog must be the password dialog, with pwd_edt and tv_positive; otherwise
        // the casts or lookups fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pwd_edt)).setText(password);
        click(dialog.findViewById(R.id.tv_positive));
        return dialog;
    }

    /** The text of the QR code the image view shows. */
    public static String qrText(ImageView view) {
        // The image view must hold a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE tells the reader that the image holds only the code, without a search
            // for it in a wider scene.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
        } catch (ReaderException e) {
            throw new AssertionError(e);
        }
    }

    /** The value of the key in a code of "&"-joined key=value pairs. */
    public static String valueOf(String code, String key) {
        // For example, with "E=aG9t&A=xyz" and key "A", this returns "xyz". Matching on key + "="
        // keeps key "A" from matching a pair such as "AB=1". It returns null when no pair has the
        // key.
        for (String pair : code.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        // Idling runs the work the click posted to the main looper, such as starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at the position of the list (laid out first). */
    public static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // A list that has not been laid out has no view holders, and
        // findViewHolderForAdapterPosition would return null. Laying it out at 1080 by 1920
        // creates rows for the first positions.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A call to the cloud stand-in as another phone makes it; returns the answer's JSON. */
    public JsonObject call(String path, String... keyValues) {
        StringBuilder form = new StringBuilder();
        // Pairs are joined as key=value with "&", and a trailing key without a value is dropped.
        // For example, ("account", "a@b", "password", "x y") gives "account=a%40b&password=x+y".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            // For status 400 and above the error stream is read, so a refused call still returns
            // its JSON body instead of throwing.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast shown. */
    public static String lastToast() {
        // The app's toast uses a custom view, so the text is read from its toast_text_tv.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv);
        return text.getText().toString();
    }

    /** Waits for the start of an activity of the class and returns its intent. */
    public static Intent waitForStarted(Class<?> type) {
        // This delegates to the login tests' helper, which matches on the class name.
        return com.dalvafen.modulelogin.LoginTestSupport.waitForStarted(type.getName());
    }

    /** Waits for the screen to start the activity of the class and opens it. */
    public static <T extends Activity> T follow(Class<T> type) {
        return open(waitForStarted(type));
    }
}
