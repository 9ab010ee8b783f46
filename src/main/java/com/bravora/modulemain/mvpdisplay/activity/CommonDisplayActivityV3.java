/*
 * Everything except the inflated layout comes from X35CommonDisplayActivity, so this layout must
 * hold every view that class binds by id.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import com.bravora.modulemain.R;

/**
 * Live view and playback of panorama devices and of demos: the common display screen, laid out
 * with the panorama title and loading area of its own layout.
 */
public class CommonDisplayActivityV3 extends X35CommonDisplayActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_common_display_v3;
    }
}
