/*
 * Holds the data for one row of a device-add form, whose layout is given by the Type enum. Each
 * constructor fixes the Type from its parameters and fills only the fields that layout uses. All
 * other fields keep Java defaults (null, 0, false) until setters change them. Callers read the
 * shown text through getContent and the shown icon through getImageId. Each of these chooses
 * between two backing fields using a flag, so the flag setters change what is returned.
 */
package com.dalvafen.device.pojo;

import java.io.Serializable;

public class DeviceAddItemInfo implements Serializable {
    /**
     * A fixed id lets instances serialized before later edits to this class still be read back.
     */
    private static final long serialVersionUID = 3963791577315279314L;

    /**
     * Only the constructors set the type, and no setter exists, so it never changes after
     * construction. GROUP_TV_EDT_TV is chosen only when isCustomHint is passed as true.
     */
    public enum Type {
        GROUP_TV_EDT(),
        GROUP_TV_EDT_IV(),
        GROUP_TV_SB(),
        GROUP_TV_TV_IV(),
        GROUP_TV_EDT_TV(),
    }

    private String tag;
    private Type type;
    private int titleId;
    private String content;
    /**
     * Returned by getContent in place of content while isCustomHint is true. No constructor sets
     * it, so it is null until setHintContent is called.
     */
    private String hintContent;
    /**
     * Filled only by the constructors taking an int hint. The string-hint constructors set
     * contentHint instead and leave this at 0.
     */
    private int contentHintId;
    private boolean isContentEnabled;
    /**
     * getImageId returns imageId1 or imageId2 depending on isFirstImage.
     */
    private int imageId1;
    private int imageId2;
    private boolean isFirstImage;
    private boolean isChecked;
    private boolean isContentHided;
    private String contentHint;
    private boolean forceFocusable;
    private boolean isActionDone;
    private boolean isCustomHint; //是否有自定义的提示内容操作
    /**
     * Stays 0 unless setContentMaxLength is called.
     */
    private int contentMaxLength;
    private boolean isEditAction; //是否可编辑
    private boolean requestFocus;

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    /***
     * 创建文本编辑项目-资源文件赋值
     *
     * @param tag
     * @param titleId
     * @param content
     * @param contentHintId 提示的ID
     * @param isContentEnabled
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean isContentEnabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT;
        this.titleId = titleId;
        this.content = content;
        this.contentHintId = contentHintId;
        this.isContentEnabled = isContentEnabled;
    }

    /***
     * 创建文本编辑项目-资源文件赋值-可以自定义hint
     *
     * @param tag
     * @param titleId
     * @param content
     * @param contentHint 提示的内容
     * @param isContentEnabled
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean isContentEnabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT;
        this.titleId = titleId;
        this.content = content;
        this.contentHint = contentHint;
        this.isContentEnabled = isContentEnabled;
    }

    /***
     * 创建文本编辑项目-资源文件赋值-可以自定义hint-增加自定义hint项
     *
     * @param tag
     * @param titleId
     * @param content
     * @param contentHint 提示的内容
     * @param isContentEnabled
     * @param isCustomHint 是否创建自定义提示
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean isContentEnabled, boolean isCustomHint) {
        this.tag = tag;
        this.isCustomHint = isCustomHint;
        // For example, isCustomHint true gives GROUP_TV_EDT_TV, and false gives the same
        // GROUP_TV_EDT as the five-argument constructor.
        this.type = isCustomHint ? Type.GROUP_TV_EDT_TV : Type.GROUP_TV_EDT;
        this.titleId = titleId;
        this.content = content;
        this.contentHint = contentHint;
        this.isContentEnabled = isContentEnabled;
    }

    /***
     * 创建文本编辑项目-资源文件赋值-带有显示密码操作
     *
     * @param tag
     * @param titleId
     * @param content
     * @param contentHintId 提示的ID
     * @param isContentEnabled
     * @param imageId1 图标1资源
     * @param imageId2 图标2资源
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean isContentEnabled,
                             boolean isContentHided, int imageId1, int imageId2) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT_IV;
        this.titleId = titleId;
        this.content = content;
        this.contentHintId = contentHintId;
        this.isContentEnabled = isContentEnabled;
        this.isContentHided = isContentHided;
        this.imageId1 = imageId1;
        this.imageId2 = imageId2;
        // Starts on imageId1. Calling setFirstImage(false) switches getImageId to imageId2, which
        // lets the icon toggle between the two resources.
        this.isFirstImage = true;
    }

    /***
     * 创建开关项目-资源文件赋值
     *
     * @param tag
     * @param titleId
     * @param isChecked
     * @param isContentEnabled
     */
    public DeviceAddItemInfo(String tag, int titleId, boolean isChecked, boolean isContentEnabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_SB;
        this.titleId = titleId;
        this.isChecked = isChecked;
        this.isContentEnabled = isContentEnabled;
    }

    /**
     * Builds a GROUP_TV_TV_IV row with a single image. imageId2 stays 0, so after
     * setFirstImage(false) getImageId returns 0.
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, boolean isContentEnabled, int imageId1) {
        this.tag = tag;
        this.type = Type.GROUP_TV_TV_IV;
        this.titleId = titleId;
        this.content = content;
        this.isContentEnabled = isContentEnabled;
        this.imageId1 = imageId1;
        this.isFirstImage = true;
    }

    public String getTag() {
        return tag;
    }

    public Type getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public int getContentHintId() {
        return contentHintId;
    }

    public void setContentHintId(int contentHintId) {
        this.contentHintId = contentHintId;
    }

    public boolean isContentEnabled() {
        return isContentEnabled;
    }

    public void setContentEnabled(boolean contentEnabled) {
        isContentEnabled = contentEnabled;
    }

    /**
     * For example, with imageId1=10, imageId2=20 and isFirstImage true, this returns 10. After
     * setFirstImage(false) it returns 20.
     */
    public int getImageId() {
        return isFirstImage ? imageId1 : imageId2;
    }

    public int getImageId1() {
        return imageId1;
    }

    /**
     * Writes imageId1 only, whatever isFirstImage is. The change is visible through getImageId
     * only while isFirstImage is true.
     */
    public void setImageId(int imageId1) {
        this.imageId1 = imageId1;
    }

    public int getImageId2() {
        return imageId2;
    }

    public void setImageId2(int imageId2) {
        this.imageId2 = imageId2;
    }

    public boolean isFirstImage() {
        return isFirstImage;
    }

    public void setFirstImage(boolean firstImage) {
        isFirstImage = firstImage;
    }

    /**
     * For a row built with isCustomHint true, this returns hintContent and never the content
     * passed to the constructor.
     */
    public String getContent() {
        if (isCustomHint) {
            return hintContent;
        } else {
            return content;
        }
    }

    /**
     * Always writes content. While isCustomHint is true, getContent does not return this value.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isContentHided() {
        return isContentHided;
    }

    public void setContentHided(boolean contentHided) {
        isContentHided = contentHided;
    }

    public String getContentHint() {
        return contentHint;
    }

    public void setContentHint(String contentHint) {
        this.contentHint = contentHint;
    }

    public boolean isForceFocusable() {
        return forceFocusable;
    }

    public void setForceFocusable(boolean forceFocusable) {
        this.forceFocusable = forceFocusable;
    }

    public void setContentMaxLength(int maxLength) {
        this.contentMaxLength = maxLength;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public boolean isActionDone() {
        return isActionDone;
    }

    public void setActionDone(boolean actionDone) {
        isActionDone = actionDone;
    }

    public boolean isEditAction() {
        return isEditAction;
    }

    public void setEditAction(boolean editAction) {
        isEditAction = editAction;
    }

    public boolean isCustomHint() {
        return isCustomHint;
    }

    /**
     * Switches which field getContent returns. The Type set by the constructor stays as it was.
     */
    public void setCustomHint(boolean customHint) {
        isCustomHint = customHint;
    }

    public String getHintContent() {
        return hintContent;
    }

    /**
     * Sets the value getContent returns while isCustomHint is true.
     */
    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }
}
