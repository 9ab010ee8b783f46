/*
 * Carries one dialog choice; the list shows the title and reports value back when the row is
 * picked. X35SurfaceConfigPresenter fills value, title and the two display icons for panorama
 * display modes.
 */
package com.bravora.modulemain.pojo;

/**
 * One choice of a multi-item list: a title, the value it stands for and optional icons for the
 * selected/unselected row and for the display-mode button (portrait and landscape).
 */
public class MultiItemData {

    private String title;
    /**
     * The option's meaning to the caller, such as a panorama display mode 1 to 4.
     */
    private int value;
    /**
     * Icon fields are resource ids, and 0 means none was set.
     */
    private int selectedImgResId;
    private int unselectedImgResId;
    private int displayImgResId;
    private int displayLandImgResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSelectedImgResId() {
        return selectedImgResId;
    }

    public void setSelectedImgResId(int selectedImgResId) {
        this.selectedImgResId = selectedImgResId;
    }

    public int getUnselectedImgResId() {
        return unselectedImgResId;
    }

    public void setUnselectedImgResId(int unselectedImgResId) {
        this.unselectedImgResId = unselectedImgResId;
    }

    public int getDisplayImgResId() {
        return displayImgResId;
    }

    public void setDisplayImgResId(int displayImgResId) {
        this.displayImgResId = displayImgResId;
    }

    public int getDisplayLandImgResId() {
        return displayLandImgResId;
    }

    public void setDisplayLandImgResId(int displayLandImgResId) {
        this.displayLandImgResId = displayLandImgResId;
    }
}
