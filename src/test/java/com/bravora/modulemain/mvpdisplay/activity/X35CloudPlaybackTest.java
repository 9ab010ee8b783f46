/*
 * Checks cloud playback of a camera's recordings held on the test server. The display page lists
 * the day's records, playing caches segments on the phone, and the download page saves a clip
 * built from those segments. openCloudPlayback waits until the time bar has blocks and View all is
 * clickable. waitForPlayedSegmentsCached waits until the played segment is fully cached, and the
 * download steps start only after both. One test runs the download under an Arabic default locale,
 * and one checks HttpFileCache against a local server that sends chunked responses.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.videodownload.CloudVideoDownloadActivity;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

/** Job D9: cloud playback of the day's cloud recordings, and a clip downloaded to the phone. */
@RunWith(RobolectricTestRunner.class)
public class X35CloudPlaybackTest extends CloudTestSupport {

    /** Six segments of four 188-byte packets: a 55-second recording in 10-second segments. */
    private static final int CLIP_BYTES = 6 * 4 * 188;

    @Test
    public void cloudPlaybackListsTheDaysRecordsAndAClipDownloadsToThePhone() throws IOException {
        cloudCamera("30001001", "Porch");
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        int now = (int) (System.currentTimeMillis() / 1000);
        // records on two days
        server.state().addCloudRecord("30001001", 0, now - 86400 - 120, 60);
        // The 55-second record at now - 120 is today's only record. The other one is a day
        // earlier, so the download list below has one row.
        server.state().addCloudRecord("30001001", 0, now - 120, 55);

        View viewAll = openCloudPlayback().findViewById(R.id.playback_total_tv);
        waitForPlayedSegmentsCached();

        // "View all" lists the day's one recording; downloading it saves its six segments as one file
        click(viewAll);
        CloudVideoDownloadActivity download = Robolectric.buildActivity(CloudVideoDownloadActivity.class,
                waitForStarted(CloudVideoDownloadActivity.class.getName())).setup().get();
        RecyclerView list = download.findViewById(R.id.video_download_rv);
        layOut(download);
        // Exactly one row, for the day's one recording.
        assertEquals(1, list.getAdapter().getItemCount());
        click(list.getChildAt(0));
        click(download.findViewById(R.id.video_download_btn));
        // Only the folder is wanted here. The file name is passed just to get the download
        // directory as its parent.
        File folder = new File(FileUtil.getDownloadVideo("clip.mp4")).getParentFile();
        waitFor(() -> {
            File[] saved = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
            // 6 × 4 × 188 = 4512 bytes, so the saved file must be all six segments joined whole.
            return saved != null && saved.length == 1 && saved[0].length() == CLIP_BYTES;
        });
        byte[] clip = Files.readAllBytes(folder.listFiles((dir, name) -> name.endsWith(".mp4"))[0].toPath());
        // Bytes 4 to 16 of the first 188-byte packet hold the record's start time followed by _0.
        // The same range of the last packet holds _5, so the file starts with segment 0 and ends
        // with segment 5.
        assertArrayEquals(((now - 120) + "_0").getBytes(), Arrays.copyOfRange(clip, 4, 16));
        assertArrayEquals(((now - 120) + "_5").getBytes(), Arrays.copyOfRange(clip, clip.length - 188 + 4, clip.length - 188 + 16));
    }

    @Test
    public void cloudPlaybackListsRecordsKeptOnOneDayOnly() {
        cloudCamera("30001001", "Porch");
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        int now = (int) (System.currentTimeMillis() / 1000);
        // a bucket listing of one day holds a single CommonPrefixes entry
        server.state().addCloudRecord("30001001", 0, now - 120, 55);

        // This test has no assertion of its own. openCloudPlayback's wait, for a filled time bar
        // and a clickable View all, is the check, here with records on a single day.
        openCloudPlayback();
    }

    @Test
    public void aClipDownloadsToTheEndInALocaleWithItsOwnDigits() {
        cloudCamera("30001001", "Porch");
        server.state().addBoundCloudPackage(USER, "30001001", 0, "Cloud 30", 30);
        int now = (int) (System.currentTimeMillis() / 1000);
        server.state().addCloudRecord("30001001", 0, now - 86400 - 120, 60);
        server.state().addCloudRecord("30001001", 0, now - 120, 55);

        View viewAll = openCloudPlayback().findViewById(R.id.playback_total_tv);
        waitForPlayedSegmentsCached();

        // Arabic writes numbers with its own digits; the download's progress must still be read
        Locale locale = Locale.getDefault();
        // Locale.setDefault is process-wide, so the finally block restores the previous locale for
        // the tests that follow.
        Locale.setDefault(Locale.forLanguageTag("ar"));
        try {
            click(viewAll);
            CloudVideoDownloadActivity download = Robolectric.buildActivity(CloudVideoDownloadActivity.class,
                    waitForStarted(CloudVideoDownloadActivity.class.getName())).setup().get();
            RecyclerView list = download.findViewById(R.id.video_download_rv);
            layOut(download);
            click(list.getChildAt(0));
            click(download.findViewById(R.id.video_download_btn));
            // Lays out on every poll so the first row's state text is current. The wait ends when
            // that text equals the done string.
            waitFor(() -> {
                layOut(download);
                TextView state = list.getChildAt(0).findViewById(R.id.item_video_download_state_tv);
                return download.getString(R.string.main_video_download_done).contentEquals(state.getText());
            });
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aClipSentInChunksWithNoLengthIsCachedWhole() throws IOException {
        // a server that answers in chunked transfer, with no Content-Length
        HttpServer storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/", exchange -> {
            // With com.sun.net.httpserver, a response length of 0 means chunked transfer with no
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[CLIP_BYTES]);
            }
        });
        storage.start();
        try {
            File file = new File(FileUtil.getCacheMessageDir() + "chunked.ts");
            HttpFileCache cache = new HttpFileCache();
            String url = "http://127.0.0.1:" + storage.getAddress().getPort() + "/clip.ts";
            // put must report 0 and leave a file of all 4512 bytes, though the server announced no
            // length.
            assertEquals(0, cache.put(new HttpFileCache.HttpFileSource(cache, file, url, 0, null, true)));
            assertEquals(CLIP_BYTES, file.length());
        } finally {
            // stop(0) closes the server at once, also when an assertion above fails.
            storage.stop(0);
        }
    }

    /** The card's cloud entry opens the display on the cloud's recordings; waits for the day's list. */
    private X35CommonDisplayActivity openCloudPlayback() {
        // The Porch card's cloud_video_tv entry starts X35CommonDisplayActivity, and the test
        // builds that activity from the started intent.
        tapOnCard(logInToHome(), "Porch", R.id.cloud_video_tv);
        X35CommonDisplayActivity display = Robolectric.buildActivity(X35CommonDisplayActivity.class,
                waitForStarted(X35CommonDisplayActivity.class.getName())).setup().get();
        X35DateTimeBarView timeBar = display.findViewById(R.id.playback_time_dtv);
        View viewAll = display.findViewById(R.id.playback_total_tv);
        // Lays out on each poll so the time bar and View all reflect the loaded day before they
        // are read.
        waitFor(() -> {
            layOut(display);
            return !timeBar.isBlockEmpty() && viewAll.isClickable();
        });
        return display;
    }

    /** Playing the latest recording caches its segments on the phone (a download resumes that cache). */
    private static void waitForPlayedSegmentsCached() {
        File cache = new File(FileUtil.getCacheDir("local_cache/12"));
        waitFor(() -> {
            File[] cached = cache.listFiles((dir, name) -> name.endsWith(".ts"));
            // The single .ts file must be non-empty and no longer reported as running by
            // LocalCacheManager, that is, its write has ended. A short idle follows before the
            // caller goes on.
            return cached != null && cached.length == 1 && cached[0].length() > 0
                    && !LocalCacheManager.isRunning(cached[0].getAbsolutePath());
        });
        idleFor(Duration.ofMillis(300));
    }
}
