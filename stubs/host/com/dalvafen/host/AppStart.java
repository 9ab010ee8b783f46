package com.dalvafen.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalvafen.host.cloud.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start under Robolectric (the host): the app starts as on a phone, from the launcher
 * activity of its manifest after its own Application init, with the stand-ins running. Activities
 * the app starts are followed as a phone would show them. When the screen settles, it prints what
 * the screen shows (activity, texts, fields, buttons, dialogs, last toast) and saves a PNG of it to
 * target/screenshots/ where Robolectric's native graphics run (not on Linux Arm: no native runtime
 * for it in nativeruntime-dist-compat).
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.dalvafen.host.AppStart
 */
public final class AppStart {
    /** Fake time the screen must stay unchanged before it counts as settled, and the limit. */
    private static final Duration STEP = Duration.ofMillis(250);
    private static final long SETTLE_MS = 5000;
    private static final long LIMIT_MS = 60000;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        boolean nativeGraphics = !(System.getProperty("os.name").startsWith("Linux")
                && System.getProperty("os.arch").equals("aarch64"));
        System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        if (!nativeGraphics) {
            System.out.println("No native graphics runtime for Linux Arm (nativeruntime-dist-compat): no PNG.");
        }
        startStandIns();
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The app stopped: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The stand-ins that run beside the app, outside its sandbox, started before the app so its
     * settings find them: the stand-in cloud server (it sets the app's API base address).
     */
    private static void startStandIns() {
        CloudServer.startForApp();
    }

    /** The phone: one Robolectric run of the app (a nested class, so no test runner picks it up). */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Phone {
        private final Deque<ActivityController<? extends Activity>> mStack = new ArrayDeque<>();

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                System.out.println("The manifest names no MAIN/LAUNCHER activity.");
                return;
            }
            launch.setClassName(app, launchers.get(0).activityInfo.name);
            System.out.println("Launcher: " + launch.getComponent().getClassName());
            open(launch);

            long quiet = 0;
            long total = 0;
            while (quiet < SETTLE_MS && total < LIMIT_MS && !mStack.isEmpty()) {
                Thread.sleep(100); // the app's own threads (network, pools) run in real time
                // The main looper's clock moves 250 ms for each 100 ms of real sleep, so delayed
                // main-thread work runs about two and a half times sooner, measured against the
                // app's background threads, than it would on a phone.
                shadowOf(Looper.getMainLooper()).idleFor(STEP);
                quiet += STEP.toMillis();
                total += STEP.toMillis();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    if (open(next)) {
                        quiet = 0;
                    }
                } else if (mStack.peek().get().isFinishing()) {
                    close();
                    quiet = 0;
                }
            }
            if (mStack.isEmpty()) {
                System.out.println("The app closed its last activity.");
                return;
            }
            Activity activity = mStack.peek().get();
            printScreen(activity);
            savePng(activity);
        }

        /** Starts the activity an intent names, over the current one. */
        private boolean open(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            if (intent.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("Started outside the app: " + intent);
                    return false;
                }
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Started an activity that is not in the build: " + intent.getComponent().getClassName());
                return false;
            }
            System.out.println("-> " + cls.getName());
            ActivityController<? extends Activity> previous = mStack.peek();
            if (previous != null) {
                previous.pause();
            }
            // Every started intent is pushed as a new activity. Intent flags such as
            // FLAG_ACTIVITY_CLEAR_TOP and manifest launch modes are not applied here, whereas
            // Android would reuse or clear activities for them.
            mStack.push(Robolectric.buildActivity(cls, intent).setup());
            if (previous != null) {
                previous.stop();
                if (previous.get().isFinishing()) {
                    previous.destroy();
                    mStack.remove(previous);
                }
            }
            return true;
        }

        /** The current activity finished: it goes, and the one under it comes back. */
        private void close() {
            ActivityController<? extends Activity> top = mStack.pop();
            System.out.println("<- " + top.get().getClass().getName() + " finished");
            // The finishing activity is stopped and destroyed before the one under it restarts and
            // resumes. On Android the one under it resumes first, and the finishing one is stopped
            // and destroyed after that. This host also hands no result back, so onActivityResult
            // is never delivered as it would be after startActivityForResult on a phone.
            top.pause().stop().destroy();
            if (!mStack.isEmpty()) {
                mStack.peek().restart().resume();
            }
        }

        private static void printScreen(Activity activity) {
            System.out.println();
            System.out.println("== Screen: " + activity.getClass().getName()
                    + (activity.getTitle() != null ? "  (title \"" + activity.getTitle() + "\")" : ""));
            printViews(activity.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    System.out.println("== Dialog: " + dialog.getClass().getName());
                    printViews(dialog.getWindow().getDecorView());
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("== Last toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
        }

        private static void printViews(View root) {
            List<String> texts = new ArrayList<>();
            List<String> fields = new ArrayList<>();
            List<String> buttons = new ArrayList<>();
            collect(root, texts, fields, buttons);
            print("Texts", texts);
            print("Fields", fields);
            print("Buttons", buttons);
        }

        private static void collect(View view, List<String> texts, List<String> fields, List<String> buttons) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof EditText) {
                EditText edit = (EditText) view;
                fields.add(idName(view) + " = \"" + edit.getText() + "\""
                        + (edit.getHint() != null ? " (hint \"" + edit.getHint() + "\")" : ""));
            } else if (view instanceof CompoundButton) {
                buttons.add("[" + label(view) + "] " + (((CompoundButton) view).isChecked() ? "on" : "off"));
            } else if (view instanceof Button || view instanceof ImageButton
                    || (view.isClickable() && view instanceof TextView)) {
                buttons.add("[" + label(view) + "]");
            } else if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add("\"" + text + "\"");
                }
            } else if (view.isClickable() && view.getId() != View.NO_ID) {
                buttons.add("[" + label(view) + "]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), texts, fields, buttons);
                }
            }
        }

        private static String label(View view) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                return ((TextView) view).getText().toString();
            }
            if (view.getContentDescription() != null) {
                return view.getContentDescription().toString();
            }
            return idName(view);
        }

        private static String idName(View view) {
            if (view.getId() == View.NO_ID) {
                return view.getClass().getSimpleName();
            }
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return view.getClass().getSimpleName();
            }
        }

        private static void print(String heading, List<String> lines) {
            if (!lines.isEmpty()) {
                System.out.println(heading + ":");
                for (String line : lines) {
                    System.out.println("  " + line);
                }
            }
        }

        /** The activity's window, with any dialog window drawn over it where the dialog sits. */
        private static void savePng(Activity activity) throws Exception {
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                return;
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing() || dialog.getWindow() == null) {
                    continue;
                }
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                }
                View decor = dialog.getWindow().getDecorView();
                int vertical = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                int top = vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM
                        ? root.getHeight() - decor.getHeight() : (root.getHeight() - decor.getHeight()) / 2;
                canvas.save();
                // A dialog is always centred horizontally and placed only by TOP, BOTTOM or
                // otherwise centre vertical gravity. A phone's window manager would also apply
                // horizontal gravity and the x and y offsets in the layout params.
                canvas.translate((root.getWidth() - decor.getWidth()) / 2f, top);
                decor.draw(canvas);
                canvas.restore();
            }
            File out = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (OutputStream o = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("== Picture: " + out.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        }
    }

    private AppStart() {
    }
}
