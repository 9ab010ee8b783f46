/*
 * Checks the album, the full-screen gallery it opens and the list of backed-up videos, running on
 * Robolectric. Each test logs in, grants the read-media permission where the album needs it and
 * writes 2 KB files with time-stamped names. It then opens the screen and checks title counts,
 * page counters, files on disk and prompts. One test deletes a single photo from the gallery and
 * the rest by select-all, and one checks an empty album. One recreates the gallery as a rotation
 * does, and one checks that a backed-up video reaches the player as a readable content URI.
 */
package com.bradelor.moduleperson.activity.resource;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.MeTabTest;
import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.modulemain.activity.backup.VideoBackupExploreByDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Job D10: the album groups the phone's snapshots and recordings by day; one is deleted from the
 * full-screen view, the rest by selecting all.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeResourcesActivity02Test extends MeTabTest {
    /** 2 March 2024, 00:00 GMT. */
    private static final long DAY = 1709337600000L;
    /**
     * One hour in milliseconds. Names built as DAY plus or minus whole hours put the files on
     * chosen days.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void photosByDayThenDeleteAll() throws IOException {
        logIn("liam@example.com", "liampw12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSION_READ_MEDIA);
        // Two photos fall 10 and 11 hours after DAY; the third falls 15 hours before it, on the
        // previous day.
        File[] photos = {
                snapshot(FileUtil.getDownloadImage("30003001_" + (DAY + 10 * HOUR) + ".jpg")),
                snapshot(FileUtil.getDownloadImage("30003001_" + (DAY + 11 * HOUR) + ".jpg")),
                snapshot(FileUtil.getDownloadImage("30003001_" + (DAY - 15 * HOUR) + ".jpg"))};
        // A video on the same day as the first two photos. It is the only entry on the video tab
        // and must survive the photo deletes.
        File video = snapshot(FileUtil.getDownloadVideo("30003001_" + (DAY + 9 * HOUR) + ".mp4"));

        NativeResourcesActivity02 album = openFromMe(NativeResourcesActivity02.class);
        TextView count = album.findViewById(R.id.person_title_tv);
        waitFor(() -> "3 photos".contentEquals(count.getText()));
        RecyclerView grid = album.findViewById(R.id.resource_recyclerview);
        // Three grid items for three photos, so a day is not an item of its own; the day break
        // comes from the span sizes below.
        assertEquals(3, grid.getAdapter().getItemCount());
        // the two photos of 2 March fill a row up, so 1 March starts a row of its own
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(1));

        // Switching tabs changes the title count. Going back to photos waits for the grid to lay
        // out children before anything is tapped.
        album.findViewById(R.id.tab_video).performClick();
        waitFor(() -> "1 videos".contentEquals(count.getText()));
        album.findViewById(R.id.tab_photo).performClick();
        waitFor(() -> "3 photos".contentEquals(count.getText()) && grid.getChildCount() > 0);

        // a tap shows the newest photo full screen; deleted there, it leaves the album too
        grid.getChildAt(0).findViewById(R.id.item_resource_fl).performClick();
        // The tap opened the gallery on the first grid item, the newest photo, which is photos[1].
        NativeGalleryActivity gallery = open(NativeGalleryActivity.class);
        gallery.findViewById(R.id.native_gallery_delete_ll).performClick();
        // Confirming runs the gallery's delete of the page shown.
        waitForDialog(CommonTipDialog.class).mConfirmBtn.performClick();
        assertFalse(photos[1].exists());
        // After the delete the gallery stays at index 0, and the counter reads 1 of the 2 photos
        // left.
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.native_gallery_page_tv)).getText().toString());
        // The same delete also brings the album's count down to 2.
        waitFor(() -> "2 photos".contentEquals(count.getText()));
        close(gallery);

        // Enters edit mode and then selects all. The short idles let the popup bar appear before
        // it is read.
        album.findViewById(R.id.title_right2_fl).performClick();
        idleFor(Duration.ofMillis(50));
        album.findViewById(R.id.edit_fl).performClick();
        idleFor(Duration.ofMillis(50));
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bar.getContentView().findViewById(R.id.delete_ll).performClick();
        // Confirming deletes every selected photo.
        waitForDialog(MaterialTipDialog.class).findViewById(R.id.tv_positive).performClick();

        for (File photo : photos) assertFalse(photo.exists());
        // Only the photo tab was selected, so the video file is left.
        assertTrue(video.exists());
        assertEquals(View.VISIBLE, album.findViewById(R.id.prompt_ll).getVisibility());
        // With the photo tab empty, the title reads "0 photos" and the empty prompt shows.
        assertEquals("0 photos", count.getText().toString());
    }

    @Test
    public void emptyAlbumShowsZeroAndPrompt() {
        logIn("liam@example.com", "liampw12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSION_READ_MEDIA);

        NativeResourcesActivity02 album = openFromMe(NativeResourcesActivity02.class);
        TextView count = album.findViewById(R.id.person_title_tv);
        // With no files, the count settles at zero, the prompt shows and the last dialog opened is
        // no longer showing.
        waitFor(() -> "0 photos".contentEquals(count.getText()));
        assertEquals(View.VISIBLE, album.findViewById(R.id.prompt_ll).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fullScreenPhotoStaysWhenThePhoneTurns() throws IOException {
        logIn("liam@example.com", "liampw12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionManager.PERMISSION_READ_MEDIA);
        snapshot(FileUtil.getDownloadImage("30003001_" + (DAY + 10 * HOUR) + ".jpg"));
        snapshot(FileUtil.getDownloadImage("30003001_" + (DAY + 11 * HOUR) + ".jpg"));

        NativeResourcesActivity02 album = openFromMe(NativeResourcesActivity02.class);
        RecyclerView grid = album.findViewById(R.id.resource_recyclerview);
        waitFor(() -> "2 photos".contentEquals(((TextView) album.findViewById(R.id.person_title_tv)).getText())
                && grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.item_resource_fl).performClick();
        // turning the phone rebuilds the full-screen view: the new one still shows the tapped photo
        NativeGalleryActivity gallery = Robolectric.buildActivity(NativeGalleryActivity.class,
                waitForStarted(NativeGalleryActivity.class.getName())).setup().recreate().get();
        // The recreated gallery must not finish, which needs photoList to survive the recreation.
        // It reopens on the tapped first photo as "1/2".
        assertFalse(gallery.isFinishing());
        assertEquals("1/2", ((TextView) gallery.findViewById(R.id.native_gallery_page_tv)).getText().toString());
    }

    @Test
    public void backedUpVideoPlaysInThePhonesPlayer() throws IOException {
        logIn("liam@example.com", "liampw12");
        // The folder is named after the uid extra the page receives, matching how the page builds
        // its folder.
        File folder = new File(FileUtil.getBackupDir(), "30003001");
        folder.mkdirs();
        // Channel 0 with start and end times in seconds, 60 apart. The page titles it channel 1
        // with the start time in GMT.
        File video = snapshot(new File(folder, "0_1709337600_1709337660.mp4").getPath());
        VideoBackupExploreByDeviceActivity page = Robolectric.buildActivity(VideoBackupExploreByDeviceActivity.class,
                new Intent().putExtra("uid_key", "30003001")).setup().get();
        // The row is found by its title text, as the page builds it from the file name.
        tapRow(page.findViewById(com.bravora.modulemain.R.id.recycler_view), "CH1  2024-03-02 00:00:00");

        // the player, another app, gets a content URI it may read (a file URI is refused from Android 7)
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("content", play.getData().getScheme());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI returns the file's size under OpenableColumns.SIZE, showing
        // that the URI points at the file written above.
        try (Cursor file = page.getContentResolver().query(play.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(video.length(), file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    /** A picture or clip as the live view saves it (the album skips files under 1 KB). */
    private static File snapshot(String path) throws IOException {
        File file = new File(path);
        // Writes 2048 zero bytes. That is over the album's 1 KB floor, and the backup page lists
        // it as 2 KB.
        Files.write(file.toPath(), new byte[2048]);
        return file;
    }
}
