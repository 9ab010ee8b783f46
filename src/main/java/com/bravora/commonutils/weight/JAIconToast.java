/*
 * Shows a short AlertToast with an icon and a message in one static call: it builds the toast,
 * sets both by resource id, sets the duration, then shows it.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

import com.bravora.commonutils.dialog.AlertToast;

/**
 * Toast of an icon above a message.
 */
public class JAIconToast {

    public static void show(Context context, int iconRes, int textRes) {
        AlertToast toast = new AlertToast(context);
        toast.setImageResource(iconRes);
        toast.setImageText(textRes);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
