/*
 * Base Fragment that wires layout inflation, ButterKnife view binding, presenter attachment and
 * one shared loading dialog into the fragment lifecycle. onCreateView inflates getLayoutId, binds
 * views, lets the subclass register presenters in addPresenters, attaches each of them to this
 * view, then calls init. onDestroyView undoes this in turn: presenters are detached, bindings
 * released and the dialog dismissed and dropped. The three loading-dialog methods may be called
 * from any thread; they post their work to the activity's UI thread and check again there that the
 * fragment is still attached.
 */
package com.bravora.commonutils.mvpbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bravora.commonutils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment的基类，请使用Fragment作为VC层的情况下使用，请将此Fragment绑定在一个MVPActivity中使用
 *
 * @see BaseMVPActivity
 */
public abstract class BaseMVPFragment extends Fragment implements IBaseView {

    /**
     * Layout resource inflated in onCreateView; the ButterKnife bindings apply to this view.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after view binding and before init; implementations register presenters through
     * addToPresenters so the loop that follows attaches them.
     */
    protected abstract void addPresenters();

    /**
     * Runs last in onCreateView, after every registered presenter has been attached, so it can use
     * both bound views and presenters.
     */
    protected abstract void init();

    /**
     * Not cleared in onDestroyView, so when the view is recreated, addToPresenters' duplicate
     * check is what keeps the same presenter instance from being added twice.
     */
    private final List<IBasePresenter> mPresenters = new ArrayList<>();
    /**
     * Set in onCreateView and released in onDestroyView, which therefore relies on onCreateView
     * having run first.
     */
    private Unbinder mUnbinder;
    private String mCustomTag;
    private static final String DEBUG_FILTER_TAG = "Fragment lifecycle - ";

    /**
     * Switches the lifecycle trace below; each entry is logged at error level under the concrete
     * class's simple name, with DEBUG_FILTER_TAG in front so all entries can be filtered together.
     */
    private boolean mDebug = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The appended boolean is true when there is no saved state, meaning a fresh creation
        // rather than a restore.
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onCreate: " + (savedInstanceState == null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onCreateView: " + (savedInstanceState == null));
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        addPresenters();
        // Each presenter receives this fragment as its view and the current Context; null entries
        // are skipped.
        for (IBasePresenter presenter: mPresenters) {
            if (presenter != null)
                presenter.onAttach(this, getContext());
        }
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onViewCreated: " + (savedInstanceState == null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onActivityCreated: " + (savedInstanceState == null));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onStop");
    }

    @Override
    public void onDestroyView() {
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onDestroyView");
        // Presenters are detached while the views are still bound; unbinding follows.
        for (IBasePresenter presenter: mPresenters) {
            presenter.onDetach();
        }
        mUnbinder.unbind();
        // The dialog is dismissed and dropped together with the view, so the next show call builds
        // a new one for the current activity.
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mDebug) Log.e(this.getClass().getSimpleName(), DEBUG_FILTER_TAG + "onViewStateRestored: " + (savedInstanceState == null));
    }

    /**
     * Empty by default; subclasses override it to handle an Intent handed in by the caller.
     */
    public void onNewIntent(Intent intent) {
    }


    /**
     * Null and already-registered presenters are ignored, so repeating a call with the same
     * instance has no effect.
     */
    protected void addToPresenters(IBasePresenter presenter) {
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    /**
     * 获取string资源
     *
     * @param resId 资源id
     * @return 对应的字符串
     */
    protected final String getSourceString(int resId) {
        // getContext() is null while the fragment is not attached, so calling this then throws a
        // NullPointerException.
        return getContext().getResources().getString(resId);
    }

    //////////////////////////////
    /////// Loading View  ////////
    //////////////////////////////

    private LoadingDialog mLoadingDialog;

    @Override
    public void showLoadingDialog() {
        // The first check is needed to reach runOnUiThread; the runnable checks again because the
        // fragment may be detached before it runs.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Created lazily and reused; if the dialog is already showing nothing changes, so
                // repeated calls never stack dialogs.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getActivity());
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    mLoadingDialog.defaultLayout();
                }
            }
        });
    }

    @Override
    public void showLoadingDialogWithText(final int textId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getActivity());
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                    // The text is applied only when the dialog is newly shown; if it is already
                    // visible, the new textId is ignored.
                    mLoadingDialog.setLoadText(getSourceString(textId));
                }
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                // Hiding keeps the instance for the next show call; only onDestroyView discards
                // it.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public String getCustomTag() {
        return mCustomTag;
    }

    public void setCustomTag(String tag) { // 自定义tag，一般是用于在宿主（Activity）中区分不同的Fragment
        mCustomTag = tag;
    }

}
