package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for NewbieGuide (not served): a view-less child fragment, tagged "listener_fragment",
 * that a guide shown from a fragment adds so it goes away with that fragment's view.
 */
public class V4ListenerFragment extends Fragment {
    private FragmentLifecycle mFragmentLifecycle;

    public void setFragmentLifecycle(FragmentLifecycle lifecycle) {
        mFragmentLifecycle = lifecycle;
    }

    /**
     * Only this callback is forwarded; NewbieGuide's fragment also forwards start, stop and
     * destroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragmentLifecycle != null) {
            mFragmentLifecycle.onDestroyView();
        }
    }
}
