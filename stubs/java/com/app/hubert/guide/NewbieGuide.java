package com.app.hubert.guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

/**
 * Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide, JitPack only, not served): a
 * first-use overlay on an activity's window, one page at a time, remembered by label.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getActivity(), fragment);
    }
}
