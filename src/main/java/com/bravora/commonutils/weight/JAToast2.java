/*
 * Builds system Toasts centred on the screen without showing them, so the caller can change them
 * before calling show(); the two-argument form defaults to the short duration.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts in the middle of the screen; the caller shows the returned toast.
 */
public class JAToast2 {

    public static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
