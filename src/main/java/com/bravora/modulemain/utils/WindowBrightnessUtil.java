/*
 * Reads the system brightness from Settings.System, reads the slider range from framework config
 * integers looked up by name, and sets the brightness attribute of one window. Reading uses the
 * application context from ApplicationHelper. Setting changes only the given activity's window,
 * never the system value.
 */
package com.bravora.modulemain.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * Reads the system screen brightness (0..255) and its limits, and sets the brightness of one
 * window (-1 = follow the system).
 */
public class WindowBrightnessUtil {

    private static final int DEFAULT_MIN = 1;
    private static final int DEFAULT_MAX = 255;

    public static int getSystemBrightness() {
        ContentResolver resolver = ApplicationHelper.getInstance().getContext().getContentResolver();
        try {
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // With no stored value the middle of the range is assumed: 255 / 2 = 127.
            return DEFAULT_MAX / 2;
        }
    }

    public static int getMaxSystemBrightness(Context context) {
        return getPowerConfig(context, "config_screenBrightnessSettingMaximum", DEFAULT_MAX);
    }

    public static int getMinSystemBrightness(Context context) {
        return getPowerConfig(context, "config_screenBrightnessSettingMinimum", DEFAULT_MIN);
    }

    /**
     * Looks the integer up by name in the framework's "android" package. getIdentifier returns 0
     * when the framework has no such entry, and then, as when the lookup fails, def is returned.
     */
    private static int getPowerConfig(Context context, String name, int def) {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier(name, "integer", "android");
        if (id != 0) {
            try {
                return system.getInteger(id);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return def;
    }

    /**
     * @param brightness 0..255, or -1 to let the window follow the system brightness
     */
    public static void setWindowBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The 0..255 value becomes the 0..1 fraction the window uses, e.g. 128 gives about 0.50;
        // any negative value makes the window follow the system again.
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness / 255f;
        // Changes to the attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
    }
}
