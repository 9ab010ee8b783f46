/*
 * Shows, hides and reports loading marks by screen index, given the current page and split layout.
 */
package com.app.jagles.view;

/**
 * The loading marks drawn over the screens of a video view.
 */
public interface ILoadingMask {

    void showLoading(int index);

    void hideLoading(int index);

    boolean isLoadingShow(int index);

    void setPage(int page);

    void setSplit(int split, int splitMode);
}
