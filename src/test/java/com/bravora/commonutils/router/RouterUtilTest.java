/*
 * Checks RouterUtil once the app's Application has set up routing. A registered path starts its
 * screen, a full class name routes with its extras, and an unknown path starts nothing. Each
 * started intent is read from the application shadow, which hands it out only once.
 */
package com.bravora.commonutils.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Navigation by path and by class name, after the app's own Application init (ARouter.init). */
@RunWith(RobolectricTestRunner.class)
public class RouterUtilTest {
    private static final String MAIN_LOGIN = "com.dalvafen.modulelogin.business.MainLoginActivity";

    @Test
    public void pathStartsItsScreen() throws Exception {
        RouterUtil.navigation("/ModuleLogin/MainLoginActivity");

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAIN_LOGIN, intent.getComponent().getClassName());
        // The started intent is used to build the real screen, which must not finish itself during
        // setup.
        Class<? extends Activity> screen = Class.forName(MAIN_LOGIN).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void classNameIsRoutedToThatClassWithItsExtras() {
        // A plain class name is accepted in place of a path, and the int extra arrives unchanged
        // as 10.
        RouterUtil.build(MAIN_LOGIN).withInt("from", 10).navigation();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAIN_LOGIN, intent.getComponent().getClassName());
        assertEquals(10, intent.getIntExtra("from", 0));
    }

    @Test
    public void pathWithoutRouteStartsNothing() {
        RouterUtil.navigation("/ModuleTuya/SceneListActivity");

        // No route is registered for this path, so no activity start is recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
