package com.app.hubert.guide.lifecycle;

/** Stand-in for NewbieGuide (not served): a FragmentLifecycle that ignores everything. */
public class FragmentLifecycleAdapter implements FragmentLifecycle {
    @Override
    public void onDestroyView() {
    }
}
