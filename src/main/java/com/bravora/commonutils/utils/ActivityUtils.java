/*
 * Adds and removes fragments in one call each, committing with commitAllowingStateLoss so the call
 * does not throw after the activity has saved its state.
 */
package com.bravora.commonutils.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions of the display screens.
 */
public class ActivityUtils {

    /**
     * Adds the fragment into the container, tagged with its class's simple name (as the screens look it up).
     */
    public static void addFragmentToActivityWithTag(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        // A null fragment, or one that is not currently added, is ignored, so removing twice is
        // harmless.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
