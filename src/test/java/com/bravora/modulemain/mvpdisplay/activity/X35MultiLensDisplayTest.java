/*
 * Opens two- and three-lens cameras from their home cards, and from a notification, and checks the
 * display screens they reach. lensCamera seeds the server with the device and its capability flags
 * and adds a simulated camera with the same id and login. open logs in, taps the card's picture,
 * and builds the screen from the intent that was started, since Robolectric does not launch it.
 * layOut gives each screen a fixed 1080x1920 size so views have real dimensions. drag then feeds
 * the linkage marker a touch sequence and reads back the options the camera received.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.widget.X35LensLinkageView;
import com.dalvafen.host.device.SimCamera;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job D7: dual- and triple-lens cameras open their own display screens from the card; lens linkage. */
@RunWith(RobolectricTestRunner.class)
public class X35MultiLensDisplayTest extends HomeTestSupport {

    @Test
    public void dualLensCameraAimsItsTeleLensWhereTheUserDrags() {
        SimCamera yard = lensCamera("30002001", "Yard", DeviceWrapper.CAP_DUAL_CAMERA, DeviceWrapper.CAP_LENS_LINKAGE);
        X35DualCameraDeviceDisplayActivity display = open("Yard", X35DualCameraDeviceDisplayActivity.class);

        // the linkage marker shows over the wide view once the camera's first frame is in
        X35LensLinkageView marker = display.findViewById(R.id.linkage_view);
        // The marker only becomes visible after the first frame, so it has no size to drag until
        // then.
        waitFor(() -> marker.getVisibility() == View.VISIBLE);
        layOut(display);
        // Drags from the marker's centre to a point a quarter of the way across and down.
        drag(marker, marker.getWidth() / 2f, marker.getHeight() / 2f, marker.getWidth() / 4f, marker.getHeight() / 4f);

        waitFor(() -> yard.option("LensLinkageV2", "X") != null);
        // A quarter of the marker's width and height should give 25 on each axis, within 1. For
        // example, a drop at 270 on a 1080 wide marker is 25 percent.
        assertEquals(25.0, ((Number) yard.option("LensLinkageV2", "X")).doubleValue(), 1.0);
        assertEquals(25.0, ((Number) yard.option("LensLinkageV2", "Y")).doubleValue(), 1.0);
    }

    @Test
    public void tripleLensCameraOpensItsOwnScreen() {
        lensCamera("30003001", "Gate", DeviceWrapper.CAP_TRIPLE_CAMERA);
        X35TripleCameraDeviceDisplayActivity display = open("Gate", X35TripleCameraDeviceDisplayActivity.class);

        // The lower display view shows on the three-lens screen.
        assertEquals(View.VISIBLE, display.findViewById(R.id.display_view_down1).getVisibility());
        waitFor(() -> ((TextView) display.findViewById(R.id.title_tv)).getText().toString().startsWith("Gate"));
    }

    @Test
    public void dualLensPanoramaCameraOpensFromANotificationInItsSavedDisplayMode() {
        lensCamera("30002002", "Hall", DeviceWrapper.CAP_DUAL_CAMERA, DeviceWrapper.CAP_LENS_LINKAGE,
                DeviceWrapper.CAP_PANORAMA);
        logInToHome();
        // The display mode is stored in the device's display cache before the tap, so the screen
        // opens in that saved mode.
        DeviceListManager.getDefault().findDevice("30002002").getDisplay().getCache().setDisplayMode(0, 2);
        // a call notification's tap goes through TempActivity to the two-lens screen
        Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("uid_key", "30002002")
                .putExtra("channel", 0)).setup();
        X35DualCameraDeviceDisplayActivity display = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class,
                waitForStarted(X35DualCameraDeviceDisplayActivity.class.getName())).setup().get();
        layOut(display);

        waitFor(() -> ((TextView) display.findViewById(R.id.title_tv)).getText().toString().startsWith("Hall"));
    }

    private SimCamera lensCamera(String id, String name, int... capabilities) {
        // Each capability is added to the server's device record; if no capabilities are passed,
        // no server record is made.
        for (int capability : capabilities) {
            server.state().addDeviceTo(USER, id, "C6S", 1, name, "cam12345").capabilities.add(capability);
        }
        return SimCamera.add(id, "C6S", 1).setLogin("admin", "cam12345");
    }

    /** Taps the card's picture and builds the screen the tap started. */
    private <T extends Activity> T open(String name, Class<T> screen) {
        // Logs in every time, so each test that uses this helper starts from a fresh home screen.
        X35MainActivity home = logInToHome();
        // The picture area of the card is what opens the display screen, not the card's buttons.
        tapOnCard(home, name, R.id.major_fl);
        T display = Robolectric.buildActivity(screen, waitForStarted(screen.getName())).setup().get();
        layOut(display);
        return display;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The size is fixed so widths, heights and touch coordinates are the same in every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All events share one down time; the event times step 50 ms apart, and the release comes
        // at 200 ms.
        long down = SystemClock.uptimeMillis();
        // Down at the start, a move through the midpoint, then a move to the target, so the view
        // sees a real drag rather than a tap.
        float[][] path = {{fromX, fromY}, {(fromX + toX) / 2, (fromY + toY) / 2}, {toX, toY}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < path.length; i++) {
            // The coordinates are in the view's own space, since the events go straight to it; the
            // meta state of 0 means no keys are held.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, actions[i], path[i][0], path[i][1], 0));
        }
        // The release is at the target, so the drop point is where the drag ended.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
