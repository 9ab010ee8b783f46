/*
 * Lifecycle contract between a screen and its presenter: the screen calls onAttach once its view
 * exists, forwards new intents, activity creation and activity results, and calls onDetach when
 * the view goes.
 */
package com.bravora.commonutils.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A presenter is attached to its view when the view is made and detached when it goes; its screen
 * hands on a new intent, the activity's creation and activity results.
 */
public interface IBasePresenter<V extends IBaseView> {

    void onAttach(V view, Context context);

    void onDetach();

    void onNewIntent(Intent intent);

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
