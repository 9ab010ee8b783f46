/*
 * Answers the device-list home page from cached habits: whether the new-version guide is due,
 * recording the user's choice, and that groups are always listed.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.X35MainListContact;

public class X35MainListPresenter extends BasePresenter<X35MainListContact.IView> implements X35MainListContact.Presenter {

    @Override
    public boolean shouldShowNewGuide() {
        return HabitCache.shouldShowNewVersionGuide();
    }

    @Override
    public void toggleShowNewGuideStatus(boolean show) {
        // Stores the flag that shouldShowNewGuide reads back on later visits.
        HabitCache.setShowVersionNewGuide(show);
    }

    /**
     * Groups are offered to every account: the home screen always carries the group list too.
     */
    @Override
    public boolean supportGroup() {
        return true;
    }
}
