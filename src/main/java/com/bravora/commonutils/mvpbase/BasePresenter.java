/*
 * Keeps a presenter's view behind a weak reference together with its context. onAttach stores both
 * and then calls init, and onDetach clears the reference. getView and isViewAttached tell later
 * code whether a view is still there. The activity hooks do nothing here, so a subclass overrides
 * only the ones it needs.
 */
package com.bravora.commonutils.mvpbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the view (weakly, so a late callback cannot keep a closed screen) and its context.
 * getView is null before onAttach and after onDetach; init runs once the view is attached.
 */
public abstract class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private WeakReference<V> mView;
    private Context mContext;

    @Override
    public void onAttach(V view, Context context) {
        mView = new WeakReference<>(view);
        mContext = context;
        // Called last, so init can already use getView and getContext.
        init();
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    protected void init() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public V getView() {
        return mView == null ? null : mView.get();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A reference that has been cleared also counts as detached, so this is false after onDetach
     * and once the view has been collected.
     */
    protected boolean isViewAttached() {
        return getView() != null;
    }
}
