/*
 * Describes a settings row; itemType picks the layout and the other fields fill it. Type and title
 * are fixed, while content, the edit text and the display flags can change as the user edits.
 */
package com.bravora.modulemain.pojo;

/**
 * A row of the older settings lists. Item types: 0 section title, 2 row with a check/arrow icon,
 * 3 row with a switch, 7 row with a text field (editContent) and a unit after it (backText).
 */
public class SettingItemInfo {

    private final int itemType;
    private final String title;
    private String content;
    /**
     * Starts as "", and the setter turns null into "", so getEditContent never returns null.
     */
    private CharSequence editContent = "";
    /**
     * Unit text shown after the text field on a type 7 row.
     */
    private String backText;
    /**
     * The boolean flags default to false, except enableDivider, which starts true so rows are
     * divided unless told otherwise.
     */
    private boolean checkBoxEnable;
    private boolean successIcon;
    private boolean enablePadding;
    private boolean enableDivider = true;

    public SettingItemInfo(int itemType, String title, String content) {
        this.itemType = itemType;
        this.title = title;
        this.content = content;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CharSequence getEditContent() {
        return editContent;
    }

    public void setEditContent(CharSequence editContent) {
        this.editContent = editContent == null ? "" : editContent;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public boolean isCheckBoxEnable() {
        return checkBoxEnable;
    }

    public void setCheckBoxEnable(boolean checkBoxEnable) {
        this.checkBoxEnable = checkBoxEnable;
    }

    public boolean isSuccessIcon() {
        return successIcon;
    }

    public void setSuccessIcon(boolean successIcon) {
        this.successIcon = successIcon;
    }

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public boolean isEnableDivider() {
        return enableDivider;
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
    }
}
