package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.MeTabTest;
import com.bravora.modulemain.R;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job I8: the demo centre lists the cloud's demos by section; a demo plays and its play is counted. */
@RunWith(RobolectricTestRunner.class)
public class X35DemoCentreActivityTest extends MeTabTest {

    @Test
    public void demoPlaysAndIsCounted() {
        logIn("mona@example.com", "monapw12");
        server.state().addDemo("Indoor", "Front door", "30004001", 0);
        X35DemoCentreActivity centre = openFromMe(X35DemoCentreActivity.class);
        RecyclerView list = centre.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        tapRow(list, "Front door");
        Intent play = waitForStarted(CommonDisplayActivityV3.class.getName());
        assertEquals("30004001", play.getStringExtra("uid_key"));
        assertEquals(11, play.getIntExtra("from", 0));

        DemosInfo played = demo();
        shadowOf(centre).receiveResult(play, Activity.RESULT_OK, null);
        assertEquals(1, played.getPlaycount());
        // the count goes to the cloud on its own: pull to refresh until the list shows it from there
        waitFor(() -> {
            if (demo() != played && demo().getPlaycount() == 1) return true;
            centre.onRefresh();
            return false;
        });
    }

    private static DemosInfo demo() {
        return DeviceListManager.getDefault().getDemo().getVideoList("Indoor").get(0);
    }
}
