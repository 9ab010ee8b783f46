package com.bravora.commonutils.mvpbase;

/**
 * The view side of a presenter: screens show and hide the loading dialog for it.
 */
public interface IBaseView {

    void showLoadingDialog();

    void showLoadingDialogWithText(int textId);

    void hideLoadingDialog();
}
