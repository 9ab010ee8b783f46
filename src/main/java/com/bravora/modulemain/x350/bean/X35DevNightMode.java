/*
 * Describes one entry of the night mode option list for a multi-item adapter. itemType picks the
 * row layout returned by getItemType, and key identifies the entry. The five constructors fill
 * different subsets of title, subTitle and imgId, and anything not passed keeps its default. Those
 * defaults are null strings, imgId 0, false flags and an empty afterV2Tips. Every field can be
 * changed afterwards through its setter.
 */
package com.bravora.modulemain.x350.bean;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

public class X35DevNightMode implements MultiItemEntity {

    private int itemType;

    private String title;
    private String subTitle;
    /**
     * Stays 0 when the entry is built with a constructor that takes no imgId.
     */
    private int imgId;
    private boolean isChecked = false;
    /**
     * Starts as an empty string rather than null, so getAfterV2Tips returns null only after
     * setAfterV2(null).
     */
    private String afterV2Tips = "";
    private boolean isRecommendShow = false;
    /**
     * Only the six-argument constructor or setLastPosition can make this true.
     */
    private boolean isLastPosition = false;
    /**
     * Every constructor takes key, so it holds whatever the caller passed, including null.
     */
    private String key;

    /**
     * Title and subTitle stay null here, so the row has only an image and a key.
     */
    public X35DevNightMode(int itemType, int imgId, String key) {
        this.itemType = itemType;
        this.imgId = imgId;
        this.key = key;
    }

    /**
     * With this constructor subTitle stays null and imgId stays 0.
     */
    public X35DevNightMode(int itemType, String title, String key) {
        this.itemType = itemType;
        this.title = title;
        this.key = key;
    }

    public X35DevNightMode(int itemType, String title, String subTitle, int imgId, String key) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
        this.imgId = imgId;
        this.key = key;
    }

    public X35DevNightMode(int itemType, String title, String subTitle, String key) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
        this.key = key;
    }

    public X35DevNightMode(int itemType, String title, String subTitle, int imgId, String key, boolean isLastPosition) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
        this.imgId = imgId;
        this.key = key;
        this.isLastPosition = isLastPosition;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAfterV2Tips() {
        return afterV2Tips;
    }

    /**
     * Writes afterV2Tips even though its name does not match the getter getAfterV2Tips.
     */
    public void setAfterV2(String afterV2Tips) {
        this.afterV2Tips = afterV2Tips;
    }

    public boolean isRecommendShow() {
        return isRecommendShow;
    }

    public void setRecommendShow(boolean recommendShow) {
        isRecommendShow = recommendShow;
    }

    public boolean isLastPosition() {
        return isLastPosition;
    }

    public void setLastPosition(boolean lastPosition) {
        isLastPosition = lastPosition;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
