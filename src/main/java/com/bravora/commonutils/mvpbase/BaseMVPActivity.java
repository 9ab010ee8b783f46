/*
 * Besides the setup order, the activity acts as the IBaseView of its presenters. The loading
 * dialog and toasts are posted to the UI thread, so presenters may call them from any thread.
 * mLoadingDialog is created on first use and shared by the show and hide calls.
 */
package com.bravora.commonutils.mvpbase;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base of the MVP screens: the layout of getLayoutId is set and bound (and its title
 * painted by setODMColor), init runs, the presenters named in addPresenters are attached, and
 * afterPresenterInited runs. Presenters are
 * detached when the activity is destroyed.
 *
 * @see BaseMVPFragment
 */
public abstract class BaseMVPActivity extends CommonActivity implements IBaseView {

    protected abstract int getLayoutId();

    /**
     * Presenters must be registered here through addToPresenters; only those get onAttach and
     * onDetach.
     */
    protected abstract void addPresenters();

    protected abstract void init();

    /**
     * List order is the order of attaching and detaching.
     */
    private final List<IBasePresenter> mPresenters = new ArrayList<>();
    private LoadingDialog mLoadingDialog;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before binding, because ButterKnife looks up its views in the content.
        setContentView(getLayoutId());
        // not unbound here: subclasses that bind themselves use their views after super.onDestroy()
        ButterKnife.bind(this);
        setODMColor();
        addPresenters();
        // init hands the presenters their arguments (the display presenters' init reads them), so
        // it runs before they are attached; afterPresenterInited runs once they are
        init();
        // Each presenter is attached with this activity, in the order of registration.
        for (IBasePresenter presenter : mPresenters) {
            presenter.onAttach(this, this);
        }
        afterPresenterInited();
    }

    /**
     * Paints the screen's own title views in the app's style, once the layout is bound.
     */
    public void setODMColor() {
    }

    /**
     * Runs after init, once every presenter is attached.
     */
    protected void afterPresenterInited() {
    }

    protected void addToPresenters(IBasePresenter presenter) {
        // Null and duplicate presenters are ignored, so each one is attached and detached once.
        if (presenter != null && !mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached before super.onDestroy runs.
        for (IBasePresenter presenter : mPresenters) {
            presenter.onDetach();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingDialog() {
        runOnUiThread(() -> {
            // No dialog is opened on a finishing activity; hiding is still allowed.
            if (isFinishing()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            // An already showing dialog is left alone, so repeated calls do not stack.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void showLoadingDialogWithText(final int textId) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            // Text is applied only when the dialog is hidden, so a plain spinner already on screen
            // keeps no text.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.setLoadText(getSourceString(textId));
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void showToast(int resId) {
        showToast(getSourceString(resId));
    }

    @Override
    public void showToast(String text) {
        showToast(text, false, Gravity.BOTTOM);
    }

    @Override
    public void showToast(int resId, boolean isLong) {
        showToast(getSourceString(resId), isLong);
    }

    @Override
    public void showToast(String text, boolean isLong) {
        showToast(text, isLong, Gravity.BOTTOM);
    }

    /**
     * One toast at a time: a new one replaces the one shown.
     */
    @Override
    public void showToast(String text, boolean isLong, int gravity) {
        runOnUiThread(() -> {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(this, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // BOTTOM keeps the toast's default position; other gravities are used with zero
            // offsets.
            if (gravity != Gravity.BOTTOM) {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.show();
        });
    }
}
