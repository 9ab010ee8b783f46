/*
 * The renderer reports taps with split mode, page and page code, page and selection changes, which
 * screens are visible and drawn, and zoom and scroll. It also asks which panorama scene to use.
 */
package com.dalvafen.bussiness.player.listener;

/**
 * Events of the video renderer: taps, paging, zoom and scroll of the screens.
 */
public interface OnRenderChangedListener {

    void onSingleClicked(int screenIndex, int splitMode, int page, int pageCode);

    void onDoubleClicked(int screenIndex, int splitMode, int page, int pageCode);

    void onPageChanged(int page, int pageCount, int splitMode, int pageCode);

    void onSelectScreenChanged(boolean selected, int screenIndex, int channel);

    void onScreenVisibilityChanged(int splitMode, int[] visibleScreens, int[] drawnScreens, int[] landscapeChannels);

    void onFrameSizeChange(int screenIndex);

    void onScaleZoomBack(float scaleX, float scaleY, float scale);

    void onCustomScaleChange(float scale, boolean fling);

    void onScroll(int direction);

    /**
     * A no-op by default, so implementers need not handle edge scrolls.
     */
    default void onScrollToEdge(int edge) {
    }

    void onCruiseStop();

    /**
     * @return the scene (180 / 360) a double tap on a panorama view switches to
     */
    int getScene4PanoramaDoubleTap();
}
