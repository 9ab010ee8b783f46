/*
 * Opens a live view, waits until a stream is actually flowing, and checks that nothing has been
 * logged yet. It then leaves the view and waits for the server to receive a "LivePlayback" log
 * whose user and duration match the session.
 */
package com.dalvafen.http.log;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.LiveTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job K2: the usage log of a live view session reaches the log service when the user leaves it. */
@RunWith(RobolectricTestRunner.class)
public class StsLogUploadTest extends LiveTestSupport {

    @Test
    public void leavingTheLiveViewUploadsItsSessionLog() throws Exception {
        camera("30001001", "Porch", "cam12345");
        X35CommonDisplayActivity live = openLive("Porch");
        TextView title = live.findViewById(R.id.common_title_tv);
        // A title of the camera name followed by a non-zero KB/s rate shows that frames are
        // arriving, so the session has a duration.
        waitFor(() -> title.getText().toString().matches("Porch\\n[1-9][0-9]* KB/s"));
        idleFor(Duration.ofMillis(300));
        // This confirms the log is sent on leaving, not while watching.
        assertFalse(server.state().logSources().contains("LivePlayback"));

        live.onBackPressed();
        // Robolectric does not finish the activity by itself, so the controller drives it through
        // to destroy, where the upload can happen.
        liveController.pause().stop().destroy();

        waitFor(() -> server.state().logSources().contains("LivePlayback"));
        JSONObject log = new JSONObject(server.state().logContent("LivePlayback"));
        assertEquals(USER, log.getString("user"));
        // LiveDur above zero shows that the measured session time reached the log.
        assertTrue(log.getLong("LiveDur") > 0);
    }
}
