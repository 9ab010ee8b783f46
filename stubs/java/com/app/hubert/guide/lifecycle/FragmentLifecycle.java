package com.app.hubert.guide.lifecycle;

/** Stand-in for NewbieGuide (not served): what a guide hears of the fragment it was shown from. */
public interface FragmentLifecycle {
    /**
     * Only onDestroyView; NewbieGuide's interface also has onStart, onStop and onDestroy.
     */
    void onDestroyView();
}
