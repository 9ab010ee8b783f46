/*
 * Backs the messages tab, which has nothing to set up.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.X35MessageCentreContact;

/**
 * Presenter of the messages tab. The tab only hosts the alert and system message lists, which
 * have their own presenters, so there is nothing to prepare here.
 */
public class X35MessageCentrePresenter extends BasePresenter<X35MessageCentreContact.IView> implements X35MessageCentreContact.Presenter {

    @Override
    protected void init() {
    }
}
