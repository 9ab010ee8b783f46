/*
 * Helpers shared by the settings tests. The helpers walk a chain of screens in which each activity
 * is built from the intent the previous one started. `openSettings` logs in and taps a card's
 * settings entry. `open` taps a row and calls `next`, which takes the started intent, checks its
 * class and builds the activity. The row lookups poll the activity's `rv_content` list, laying the
 * window out at 1080×1920 before each pass so the rows exist. `tapText` searches the whole window
 * and not only the list.
 */
package com.bravora.modulemain.x350;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.HomeTestSupport;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Steps of the settings tests: a screen is built from the intent the screen before started. */
public abstract class SettingTestSupport extends HomeTestSupport {

    /** Logs in and opens the settings of the device from its card's settings entry. */
    protected X35DevSettingSingleActivity openSettings(String name) {
        X35MainActivity home = logInToHome();
        tapOnCard(home, name, R.id.setting_tv);
        return next(home, X35DevSettingSingleActivity.class);
    }

    /** Builds the screen of the class from the intent the activity started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The one-element array lets the `waitFor` lambda store the intent it polled, since a
        // local variable captured by a lambda cannot be assigned.
        Intent[] started = new Intent[1];
        // Robolectric's `getNextStartedActivity` removes the intent from the queue. The check
        // therefore consumes it, and a later `next` on the same activity sees only newer starts.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // A start of any other class fails the test at once instead of building the wrong screen.
        // For example, a row that opened a dialog screen rather than the expected page is caught
        // here.
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        // After setup, the main looper runs for 300 ms, so the new screen's first loading work has
        // run before the caller looks at it.
        idleFor(Duration.ofMillis(300));
        return controller.get();
    }

    /** Taps the row of the text and builds the screen it starts. */
    protected static <T extends Activity> T open(Activity from, String rowText, Class<T> type) {
        click(row(from, rowText));
        return next(from, type);
    }

    /** Lays the activity out at a phone's size. */
    protected static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The text the view of the id shows, after a layout pass ("" when it is not there). */
    protected static String text(Activity screen, int id) {
        layOut(screen);
        android.widget.TextView view = screen.findViewById(id);
        // A missing view yields "" rather than null. Callers can then test it with `equals` or
        // `endsWith` without a null check.
        return view == null ? "" : view.getText().toString();
    }

    /** The row of the setting list that shows the text (waits for it). */
    protected static View row(Activity screen, String text) {
        return rowWhere(screen, row -> find(row, text) != null);
    }

    /** The first row of the setting list with a text that holds the part (waits for it). */
    protected static View rowContaining(Activity screen, String part) {
        return rowWhere(screen, row -> holds(row, part));
    }

    /** Whether a text under the view holds the part. */
    protected static boolean holds(View view, String part) {
        // Checks the view's own text first and then recurses depth-first into the children. Any
        // nested text view containing the part makes the whole row match.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(part)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) view).getChildAt(i), part)) return true;
        }
        return false;
    }

    /**
     * Polls until some laid-out row of `rv_content` passes the test, and returns the first such
     * row in child order. The window is laid out on every poll, so rows bound after data arrives
     * are found.
     */
    private static View rowWhere(Activity screen, java.util.function.Predicate<View> test) {
        RecyclerView list = screen.findViewById(R.id.rv_content);
        View[] found = new View[1];
        waitFor(() -> {
            layOut(screen);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (test.test(list.getChildAt(i))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Taps the shown view of the text (a button under the list) and lets the main looper run. */
    protected static void tapText(Activity screen, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            layOut(screen);
            // The search covers the whole decor view, so buttons below or outside the list are
            // found too. The first match is the one tapped.
            return (found[0] = find(screen.getWindow().getDecorView(), text)) != null;
        });
        click(found[0]);
    }
}
