/*
 * Reuses the preset panel's presenter and handlers with its own layout, and adds a back button.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.widget.TextView;

import com.bravora.modulemain.R;

/**
 * The preset panel with its own title and back button (brand variant of PTZPresetFragment).
 */
public class PTZPresetFNKFragment extends PTZPresetFragment {

    TextView mDisplayPtzPresetTitleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_ptz_preset_fnk;
    }

    /**
     * Back closes the panel.
     */
    void onBackClicked() {
        // getParentFragmentManager would throw for a fragment that is no longer added.
        // commitAllowingStateLoss lets the removal go through after state is saved.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
