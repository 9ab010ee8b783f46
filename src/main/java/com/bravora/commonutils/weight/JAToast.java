/*
 * Static helpers that show a system Toast at once: the first two always use the short duration,
 * from text or a string resource id, while the third lets the caller pick gravity and duration.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

/**
 * Short system toasts.
 */
public class JAToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
