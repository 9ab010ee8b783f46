/*
 * Confirmation dialog built on CommonTipDialog that only sets its title and content from
 * resources. The buttons and what they trigger belong to the base class and to the caller.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;

/**
 * Asks before the close-up (picture-in-picture) view of a close-up camera is turned off; the
 * caller does the switching in the confirm callback.
 */
public class CloseupViewDialog extends CommonTipDialog {

    public CloseupViewDialog(@NonNull Context context) {
        super(context);
        setTitleText(context.getString(R.string.deviceSetting_dual_screen_mode));
        setContentText(context.getString(R.string.settings_closeup_off_tip));
    }
}
