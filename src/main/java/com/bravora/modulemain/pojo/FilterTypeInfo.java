/*
 * Describes one selectable filter option: a type code, a key, a description, an optional image
 * resource and a checked flag that can be flipped in place. Equality and hashing rest on type, key
 * and description only, so changing the image or checked state does not change how an entry is
 * found in hash-based collections.
 */
package com.bravora.modulemain.pojo;

import java.util.Objects;

public class FilterTypeInfo {
    /**
     * Values meant for mType; the class itself never checks that a type is one of them.
     */
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_EVENT = 1;

    private int mType;
    private String mKey;
    private String mDesc;
    private int mImgRes;
    private boolean mChecked;

    /**
     * Leaves mImgRes at 0 and mChecked false.
     */
    public FilterTypeInfo(int type, String key, String desc) {
        mType = type;
        mKey = key;
        mDesc = desc;
    }

    public FilterTypeInfo(int type, String key, String desc, int imgRes) {
        mType = type;
        mKey = key;
        mDesc = desc;
        mImgRes = imgRes;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public int getImgRes() {
        return mImgRes;
    }

    public void setImgRes(int imgRes) {
        mImgRes = imgRes;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    /**
     * Requires this instance's mKey and mDesc to be non-null, since equals is called on them
     * directly; image and checked state are ignored, so an entry equals its checked copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterTypeInfo that = (FilterTypeInfo) o;
        return mType == that.mType &&
                mKey.equals(that.mKey) &&
                mDesc.equals(that.mDesc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mKey, mDesc);
    }

    @Override
    public String toString() {
        return "FilterTypeInfo{" +
                "mType=" + mType +
                ", mKey='" + mKey + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mChecked=" + mChecked +
                '}';
    }
}
