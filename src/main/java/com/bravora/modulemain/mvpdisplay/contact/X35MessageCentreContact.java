/*
 * Declares an empty view and presenter pair; the messages tab adds nothing to the base MVP
 * interfaces.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * Contract of the messages tab that holds the alert and system message lists.
 */
public class X35MessageCentreContact {

    public interface IView extends IBaseView {
    }

    public interface Presenter extends IBasePresenter<IView> {
    }
}
