package com.bravora.commonutils.mvpbase;

import android.content.Context;

/**
 * A presenter is attached to its view when the view is made and detached when it goes.
 */
public interface IBasePresenter<V extends IBaseView> {

    void onAttach(V view, Context context);

    void onDetach();
}
