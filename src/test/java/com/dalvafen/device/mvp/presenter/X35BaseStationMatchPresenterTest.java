/*
 * Tests the base station presenter against a hand-written page that records what the presenter
 * tells it. The setup starts with an empty password, which the simulated base station refuses, so
 * the presenter asks for one. The test answers through connectDevWithPwd and waits for the result.
 * It then checks the cloud record and the extras the presenter prepared for the next screen.
 */
package com.dalvafen.device.mvp.presenter;

import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalvafen.device.DeviceTestSupport;
import com.dalvafen.device.mvp.contact.X35BaseStationMatchContact;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.host.device.SimCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job C13: a base station paired: its password asked for when its login is refused, then added. */
@RunWith(RobolectricTestRunner.class)
public class X35BaseStationMatchPresenterTest extends DeviceTestSupport {

    /** The pairing page as the presenter sees it. */
    private static class Page implements X35BaseStationMatchContact.IView {
        /**
         * One entry per addResult call, kept in step with prompts, so index 0 of each belongs to
         * the first result.
         */
        final List<Boolean> results = new ArrayList<>();
        final List<ArrayList<String>> prompts = new ArrayList<>();
        /**
         * Counts how often the presenter asked for a password; the test waits for exactly one
         * request.
         */
        int passwordAsked;

        @Override
        public void addResult(boolean success, ArrayList<String> prompts) {
            results.add(success);
            this.prompts.add(prompts);
        }

        @Override
        public void remindInputDevPwd() {
            passwordAsked++;
        }

        // the base of every page: loading and toasts (not part of this job)
        @Override public void showLoadingDialog() { }
        @Override public void showLoadingDialogWithText(int textId) { }
        @Override public void hideLoadingDialog() { }
        @Override public void showToast(int resId) { }
        @Override public void showToast(String text) { }
        @Override public void showToast(int resId, boolean isLong) { }
        @Override public void showToast(String text, boolean isLong) { }
        @Override public void showToast(String text, boolean isLong, int gravity) { }
    }

    @Test
    public void baseStationIsAddedWithThePasswordAskedFor() {
        server.state().addDevice("3900000001", "B1", 1);
        SimCamera.add("3900000001", "B1", 1).setLogin("admin", "Base1!pw");
        DeviceSetupInfo setup = new DeviceSetupInfo();
        setup.setCodeExtra(new CodeExtra("E1444000A_3900000001"));
        setup.setEseeId("3900000001");
        setup.setDeviceUser("admin");
        // An empty password cannot match the camera's login, which forces the password request.
        setup.setDevicePassword("");
        setup.setChannelCount(1);

        // A plain Activity is enough as the context the presenter works in.
        Activity target = Robolectric.buildActivity(Activity.class).setup().get();
        Page page = new Page();
        X35BaseStationMatchPresenter presenter = new X35BaseStationMatchPresenter();
        // The presenter is attached before the argument is set and addDevice runs, so it can reach
        // the page when it reports.
        presenter.onAttach(page, target);
        presenter.setArgument(new Intent().putExtra("setup_info", setup));
        presenter.addDevice(target);

        waitFor(() -> page.passwordAsked == 1);
        // The answer is given only after the request, the order in which the page would supply it.
        presenter.connectDevWithPwd("Base1!pw");
        waitFor(() -> !page.results.isEmpty());
        // The recorded prompts are the failure message, so a refused add shows what the presenter
        // reported.
        assertEquals(page.prompts.toString(), true, page.results.get(0));
        assertEquals("3900000001", server.state().devicesOf(USER).get(0).get("eseeid"));
        assertEquals("3900000001", presenter.getExtraBundle().getString("uid_key"));
        // Both the ID and the setup info must be in the bundle for the next screen.
        assertTrue(presenter.getExtraBundle().containsKey("setup_info"));
    }
}
