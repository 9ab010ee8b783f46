/*
 * The toast overloads take a string resource or a text, and can also take whether the toast is
 * long and where it sits (gravity).
 */
package com.bravora.commonutils.mvpbase;

/**
 * The view side of a presenter: screens show and hide the loading dialog and show toasts for it.
 */
public interface IBaseView {

    void showLoadingDialog();

    void showLoadingDialogWithText(int textId);

    void hideLoadingDialog();

    void showToast(int resId);

    void showToast(String text);

    void showToast(int resId, boolean isLong);

    void showToast(String text, boolean isLong);

    void showToast(String text, boolean isLong, int gravity);
}
