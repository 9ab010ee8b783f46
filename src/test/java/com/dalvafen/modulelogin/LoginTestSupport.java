/*
 * Static helpers shared by the login and home tests. launchToLogin clears leftover process-wide
 * state, marks consent as given, and walks from the splash to the login screen. waitFor and
 * idleFor are the polling engine every other helper relies on: each round sleeps in real time so
 * background threads can progress, then advances the main looper by the same amount.
 * waitForStarted drains Robolectric's queue of started activities, and passSlider combines it with
 * reflection to get past the slider check.
 */
package com.dalvafen.modulelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.bussiness.helper.DevChnSettingOptionsHelper;
import com.dalvafen.bussiness.widget.VerifySurfaceView;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.security.GestureVerifyCodeActivity;
import com.dalvafen.modulelogin.event.VerifyEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the login tests: start from the launcher and wait while the server answers. */
public final class LoginTestSupport {
    /**
     * This is kept as a string so it can be compared with component class names in waitForStarted.
     */
    public static final String HOME = "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity";

    private LoginTestSupport() {
    }

    /** Starts from the splash with consent already given and returns the login screen it opens. */
    public static MainLoginActivity launchToLogin() {
        // State is cleared before the splash starts, because the splash reads the login state when
        // it is created.
        forgetSession();
        // With consent already marked, the splash goes straight on and no privacy dialog appears.
        HabitCache.setFirstInstall(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is expected to hand over and finish during setup itself, with no waiting.
        assertTrue(splash.isFinishing());
        Intent next = nextStarted();
        assertEquals(MainLoginActivity.class.getName(), next.getComponent().getClassName());
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class, next).setup().get();
        // This lets posted work from the login screen's creation run before callers touch its
        // views.
        idleFor(Duration.ofMillis(300));
        return login;
    }

    /** A fresh install opens the SMS form; its switch leads to the account and password form. */
    public static MainLoginActivity launchToAccountLogin() {
        MainLoginActivity login = launchToLogin();
        login.findViewById(R.id.login_switch_tv).performClick();
        // The click's fragment switch is posted, so the looper must run before the new form
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** The view of the shown fragment of the given class: both login forms share some view ids. */
    public static View formOf(FragmentActivity activity, Class<? extends Fragment> type) {
        // Only fragments currently in the manager are searched, and the first instance of the type
        // wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Opens the slider check the screen just started and completes it. The drag is a touch gesture
     * on a SurfaceView, so its result is handed to the page's own listener.
     */
    public static GestureVerifyCodeActivity passSlider() {
        Intent slider = waitForStarted(GestureVerifyCodeActivity.class.getName());
        GestureVerifyCodeActivity check = Robolectric.buildActivity(GestureVerifyCodeActivity.class, slider)
                .setup().get();
        VerifySurfaceView view = check.findViewById(R.id.verify_view);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        try {
            java.lang.reflect.Field listener = VerifySurfaceView.class.getDeclaredField("mOnVerifyListener");
            listener.setAccessible(true);
            // The centre of the view is passed as both the start and the end point, so the
            // listener receives a drag of zero length.
            Point release = new Point(view.getWidth() / 2, view.getHeight() / 2);
            ((VerifySurfaceView.OnVerifyListener) listener.get(view)).onComplete(release, release);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The check page finishes once it accepts the result, so finishing marks success.
        waitFor(check::isFinishing);
        return check;
    }

    /**
     * Statics outlive a test: UserCache and IOTOnTrialTipsTool keep the preferences of the run that
     * first used them (the tool's are those of ModuleList's context, the first run's application)
     * and VerifyEvent the earlier runs' screens. A fresh run starts logged out with no screen
     * listening and no trial play counted. ButterKnife drops a tap until a post to the main looper
     * re-arms its static flag: a tap at the end of an earlier test can leave it down. The settings
     * pages' option cache keeps the first run's preferences and the earlier runs' loaded flags (their
     * home, whose end clears them, is never destroyed): a fresh run has it as a new process does.
     */
    private static void forgetSession() {
        try {
            // Nulling the singleton makes the next getInstance read this run's preferences, which
            // start logged out.
            java.lang.reflect.Field instance = UserCache.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            java.lang.reflect.Field trials = IOTOnTrialTipsTool.class.getDeclaredField("sAdapter");
            trials.setAccessible(true);
            trials.set(null, null);
            // commit writes synchronously, so the cleared trial state is already in place when the
            // next step runs.
            ModuleList.getContext().getSharedPreferences("LTEHelper", Context.MODE_PRIVATE).edit().clear().commit();
            java.lang.reflect.Field listeners = VerifyEvent.class.getDeclaredField("mListeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(VerifyEvent.getInstance())).clear();
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // Setting the flag back to true re-arms taps that a previous case left disabled.
            enabled.setBoolean(null, true);
            java.lang.reflect.Field options = DevChnSettingOptionsHelper.class.getDeclaredField("instance");
            options.setAccessible(true);
            options.set(null, null);
            // init after nulling builds the option cache from this run's application, as a new
            // process would.
            DevChnSettingOptionsHelper.init(RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits for the next started activity whose class is named className (null: an implicit
     * intent) and returns its intent.
     */
    public static Intent waitForStarted(String className) {
        // A one-slot array carries the match out of the lambda.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Non-matching intents are consumed and lost while the queue is drained, so callers
            // must wait for activities in the order they start.
            while ((next = nextStarted()) != null) {
                // An intent without a component compares as null, which is how an implicit intent
                // is waited for.
                String started = next.getComponent() == null ? null : next.getComponent().getClassName();
                if (java.util.Objects.equals(className, started)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 s of wall-clock time measured from the first check.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            // This fails with "timed out" only after another round has passed with the condition
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(Duration.ofMillis(50));
        }
    }

    public static void idleFor(Duration time) {
        try {
            // The real sleep gives server and worker threads time to run. The looper is then
            // advanced by the same time, so delayed main-thread tasks fall due.
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
