/*
 * Drives the Square tab end to end against the simulated cloud. One demo is seeded, and the test
 * logs in, switches tabs and finds the tab's fragment among home's fragments. It waits for the
 * list to fill, then taps the demo's row and checks the intent that opens the player. It then
 * hands a result back to home to count the play, and polls with refresh until a newly loaded list
 * carries the count from the cloud.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.fragment.X35DemoCenterFragment;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job I8: the Square tab lists the cloud's demos by section; a demo plays and its play is counted. */
@RunWith(RobolectricTestRunner.class)
public class X35DemoCentreActivityTest extends HomeTestSupport {

    @Test
    public void demoPlaysAndIsCounted() {
        server.state().addDemo("Indoor", "Front door", "30004001", 0);
        X35MainActivity home = logInToHome();
        selectTab(home, "tab_demo_center");
        // If several fragments match, the loop keeps the last; if none does, square stays null and
        // the next line fails.
        X35DemoCenterFragment square = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof X35DemoCenterFragment) square = (X35DemoCenterFragment) f;
        }
        RecyclerView list = square.requireView().findViewById(R.id.demo_recycler);
        // The list fills asynchronously from the cloud, so the count must be awaited; one section
        // holding one demo is expected to give two adapter items.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        layOut(home);
        View row = find(list, "Front door");
        while (row.getParent() != list) row = (View) row.getParent();
        click(row);
        Intent play = waitForStarted(CommonDisplayActivityV3.class.getName());
        assertEquals("30004001", play.getStringExtra("uid_key"));
        assertEquals(11, play.getIntExtra("from", 0));

        // Keeps the object the list holds now, so the local increment made by the result can be
        // checked on that same instance.
        DemosInfo played = demo();
        shadowOf(home).receiveResult(play, Activity.RESULT_OK, null);
        assertEquals(1, played.getPlaycount());
        // the count goes to the cloud on its own: pull to refresh until the list shows it from there
        X35DemoCenterFragment tab = square;
        waitFor(() -> {
            // A different object means the list was reloaded, and a count of 1 on it proves the
            // cloud stored the play; until then each poll asks for a refresh.
            if (demo() != played && demo().getPlaycount() == 1) return true;
            tab.onRefresh();
            return false;
        });
    }

    /**
     * Reads afresh on every call, so it sees the list's replacement objects after a refresh.
     */
    private static DemosInfo demo() {
        return DeviceListManager.getDefault().getDemo().getVideoList("Indoor").get(0);
    }
}
