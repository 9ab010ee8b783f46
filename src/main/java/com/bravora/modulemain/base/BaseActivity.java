/*
 * Gives screens two helpers over the common title bar, one that sets its text and one that makes
 * its back button finish the screen. Both look the views up by id, so they work only after
 * setContentView, and both do nothing when the layout has no such view.
 */
package com.bravora.modulemain.base;

import android.view.View;
import android.widget.TextView;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.modulemain.R;

/**
 * Base of this module's plain screens that use the common title bar (common_title_tv with the
 * back button common_title_back_fl).
 */
public abstract class BaseActivity extends CommonActivity {

    protected void setBaseTitle(String title) {
        TextView titleTv = findViewById(R.id.common_title_tv);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * The title bar's back button closes the screen.
     */
    protected void bindFinish() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
    }
}
