/*
 * Test steps for the live display screen, built on the home steps. openLive logs in, taps a device
 * card and takes the intent that tap starts. It builds the display activity from that intent under
 * Robolectric and keeps its controller in liveController, so closeLive can tear the screen down
 * after each test. Function buttons are found by key: the window is first laid out at screen size
 * so the recycler lists bind their rows, then searched depth first for the function list's
 * adapter. The matched row's view is tagged with its FunctionViewInfo so function can read it
 * back. tapText climbs from a matched text to the nearest ancestor with a click listener.
 */
package com.bravora.modulemain.mvpdisplay;

import static com.dalvafen.modulelogin.LoginTestSupport.idleFor;
import static com.dalvafen.modulelogin.LoginTestSupport.waitForStarted;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * Live view steps: logged in, the user taps a device card and the display screen opens, on a
 * 1080x1920 screen unless a test names its own.
 */
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public abstract class LiveTestSupport extends HomeTestSupport {

    /**
     * The display activity's full class name, passed to waitForStarted to pick out the intent a
     * card tap starts.
     */
    protected static final String DISPLAY = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";

    /**
     * Null until openLive builds a screen; a test may replace it with a screen it builds itself,
     * and closeLive closes whichever one it holds last.
     */
    protected ActivityController<X35CommonDisplayActivity> liveController;

    /**
     * The live screen is closed as leaving it closes it on a phone: its controls' bridges are static
     * and would otherwise take the next test's call.
     */
    @After
    public void closeLive() {
        // The isDestroyed check skips a screen the test already destroyed itself, so its lifecycle
        // is not driven a second time.
        if (liveController != null && !liveController.get().isDestroyed()) {
            liveController.pause().stop().destroy();
        }
    }

    /** Logs in, taps the card's picture and builds the live screen from the intent the tap started. */
    protected X35CommonDisplayActivity openLive(String name) {
        X35MainActivity home = logInToHome();
        tapOnCard(home, name, R.id.major_fl);
        // The tap only records the intent, so the activity is built here from that intent and
        // taken through create, start and resume by setup.
        Intent live = waitForStarted(DISPLAY);
        liveController = Robolectric.buildActivity(X35CommonDisplayActivity.class, live).setup();
        X35CommonDisplayActivity display = liveController.get();
        // A first layout lets the recycler lists bind their rows before any search for function
        // buttons.
        layOut(display.getWindow().getDecorView());
        // Gives work the screen has posted 300 ms of clock to run before the test goes on.
        idleFor(Duration.ofMillis(300));
        return display;
    }

    /** The function button of the key (9 definition, 24 snapshot …) shown on the screen, or null. */
    protected static FunctionViewInfo function(Activity screen, int key) {
        // Laid out again on every call, since the buttons shown can change after openLive and only
        // rows bound in a layout can be found.
        layOut(screen.getWindow().getDecorView());
        return function(screen.getWindow().getDecorView(), key);
    }

    protected static void tapFunction(Activity screen, int key) {
        layOut(screen.getWindow().getDecorView());
        tapFunction(screen.getWindow().getDecorView(), key);
    }

    /** The function button of the key shown under root (laid out), or null. */
    protected static FunctionViewInfo function(View root, int key) {
        View item = functionView(root, key);
        // The tag is set by functionView on the row it returns, so reading it straight after the
        // call gives that row's data.
        return item == null ? null : (FunctionViewInfo) item.getTag(R.id.item_func_ll);
    }

    /** Taps the function button of the key shown under root. */
    protected static void tapFunction(View root, int key) {
        View item = functionView(root, key);
        if (item == null) throw new AssertionError("no function button " + key);
        click(item);
    }

    /**
     * Depth-first search. A RecyclerView whose adapter is the function adapter is searched through
     * its data, matching key against each FunctionViewInfo. Any other ViewGroup is searched only
     * while it is visible, so buttons in a hidden panel are never returned.
     */
    private static View functionView(View root, int key) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof DisplayFunctionRecyclerAdapter) {
            RecyclerView list = (RecyclerView) root;
            List<FunctionViewInfo> data = ((DisplayFunctionRecyclerAdapter) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getKey() == key) {
                    // Only rows bound in the last layout have a holder; a key whose row has none
                    // gives null for this list, and the caller goes on to the next child of the
                    // root.
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder == null) return null;
                    View item = holder.itemView.findViewById(R.id.item_func_ll);
                    // Puts the row's data on the button view itself, so function needs nothing but
                    // the view.
                    item.setTag(R.id.item_func_ll, data.get(i));
                    return item;
                }
            }
        }
        // A function list with no matching key also reaches this branch, because a RecyclerView is
        // a ViewGroup; its rows are then searched like any other children.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = functionView(((ViewGroup) root).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row under root showing the text: the nearest view around it that takes taps. */
    protected static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** Lays the window out at the screen's own size, as the window itself does. */
    protected static void layOut(View root) {
        // The size comes from the display metrics the Config qualifiers set; with the class
        // default of 1080dp by 1920dp at mdpi, the root is measured and placed at exactly 1080 by
        // 1920 pixels.
        DisplayMetrics screen = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }
}
