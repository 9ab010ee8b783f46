/*
 * Robolectric tests of camera thumbnails. The first opens the live view for a camera and stops the
 * home screen, then waits for ThumbManager to store a picture. It then presses back and feeds the
 * started home intent to the home controller, and waits until the device card's thumbnail view is
 * tagged with the stored path. The second writes a 10x20 JPEG and loads it through ThumbHelper
 * with and without the half flag. loadThumb turns the helper's callback into a blocking call by
 * polling.
 */
package com.dalvafen.http.manager;

import static com.dalvafen.modulelogin.LoginTestSupport.HOME;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bravora.commonutils.helper.ThumbHelper;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.LiveTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/** Job K5: the live view keeps a picture of the camera, and back home the camera's card shows it. */
@RunWith(RobolectricTestRunner.class)
public class LiveThumbnailTest extends LiveTestSupport {

    @Test
    public void theLiveViewsPictureShowsOnTheCard() {
        // the phone has room for pictures
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        camera("30001001", "Porch", "cam12345");
        X35CommonDisplayActivity live = openLive("Porch");
        X35MainActivity home = homeController.get();
        // The home screen is stopped as it would be under the live view, so it must be restarted
        // later.
        homeController.pause().stop();

        // the first picture of the stream is kept as the camera's thumbnail
        waitFor(() -> ThumbManager.getInstance().getThumb("30001001", 0) != null);

        // back: the live view keeps its last picture, closes and brings the home screen to the
        // front with its result; the card shows the newest picture
        live.onBackPressed();
        Intent back = waitForStarted(HOME);
        // The live view is torn down before home comes back, in the same order as a real back
        // navigation.
        liveController.pause().stop().destroy();
        homeController.newIntent(back).restart().resume();
        // The card loads its image asynchronously and records the path as a view tag under
        // device_list_img_id, so the test polls until that tag matches the stored thumb.
        waitFor(() -> ThumbManager.getInstance().getThumb("30001001", 0).getPath().equals(deviceListCard(home, "Porch")
                .findViewById(R.id.thumbnail_1_iv).getTag(R.id.device_list_img_id)));
        File shown = new File(ThumbManager.getInstance().getThumb("30001001", 0).getPath());
        assertTrue(shown.getName().endsWith("_0_30001001_0.jpeg"));
        // The file may still be being written, so the test waits for content.
        waitFor(() -> shown.length() > 0);
    }

    @Test
    public void aPictureAskedWholeAfterItsLowerHalfComesWhole() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bitmap is 10 wide and 20 high, compressed at quality 100.
            Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A half request halves the height, 20 / 2 = 10, while a whole request keeps 20. The whole
        // request also proves no stale half copy is returned.
        assertEquals(10, BitmapFactory.decodeFile(loadThumb(picture.getPath(), true).getFilePath()).getHeight());
        assertEquals(20, BitmapFactory.decodeFile(loadThumb(picture.getPath(), false).getFilePath()).getHeight());
    }

    private static ThumbInfo loadThumb(String imagePath, boolean halfImage) {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        ThumbInfo[] loaded = new ThumbInfo[1];
        ThumbHelper helper = ThumbHelper.getInstance();
        // The ok flag is ignored: only a non-null info ends the wait.
        helper.loadThumbWithRequest(helper.createRequest(imagePath, null, halfImage), (ok, info) -> loaded[0] = info);
        waitFor(() -> loaded[0] != null);
        return loaded[0];
    }
}
