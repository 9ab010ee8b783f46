/*
 * Holds the display state of one function button: base and pressed variants of its image, text,
 * text resource and text color, plus size, switch, enabled, touch and visibility flags. The
 * pressed flag selects which variant each getCurrent method returns, and a pressed variant left at
 * 0 (or a null string) means that part has no pressed look. Identity is the integer key alone, so
 * a rebuilt instance with the same key equals the old one. Most setters return this so setup can
 * be chained, but the void ones end a chain.
 */
package com.bravora.modulemain.pojo;

import android.view.animation.Animation;

public class FunctionViewInfo {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_SMALL = 1;

    /**
     * Sole basis of equals; fixed at construction and has no setter.
     */
    private int key;

    private int imageResId;
    private int pressedImageResId;

    private String contentStr;
    private String pressedContentStr;

    private int contentResId;
    private int pressedContentResId;

    private int contentColorResId;
    private int pressedContentColorResId;

    /**
     * Meant to hold SIZE_NORMAL or SIZE_SMALL; no check enforces this.
     */
    private int size = SIZE_NORMAL;
    private boolean sswitch = false;
    private boolean pressed = false;

    private boolean enabled = true;
    private boolean touchEnable = true;
    private boolean hideContent = false;

    private boolean mListenTouch;
    private boolean mSpecialStatus;

    /**
     * Stays -1 until setMaxLines is called; the class itself does not interpret it.
     */
    private int mMaxLines = -1;
    private int position;
    private Animation mAnimation;

    public FunctionViewInfo(int key) {
        this.key = key;
    }

    /**
     * Uses instanceof, so null yields false and subclass instances with the same key also compare
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FunctionViewInfo) {
            FunctionViewInfo targetInfo = (FunctionViewInfo) obj;

            return key == targetInfo.getKey();
        }

        return false;
    }

    public int getKey() {
        return key;
    }

    public FunctionViewInfo setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public FunctionViewInfo setPressedImageResId(int pressedImageResId) {
        this.pressedImageResId = pressedImageResId;
        return this;
    }

    /**
     * A zero pressed id means there is no pressed image, so the base is returned even while
     * pressed: imageResId=A, pressedImageResId=0, pressed=true gives A, while pressedImageResId=B
     * gives B.
     */
    public int getCurrentImageResId() {
        if (pressedImageResId == 0) {
            return imageResId;
        }

        return pressed ? pressedImageResId : imageResId;
    }

    public FunctionViewInfo setContentResId(int resId) {
        this.contentResId = resId;
        return this;
    }

    public FunctionViewInfo setPressedContentResId(int pressedContentResId) {
        this.pressedContentResId = pressedContentResId;
        return this;
    }

    public int getCurrentContentResId() {
        if (pressedContentResId == 0) {
            return contentResId;
        }

        return pressed ? pressedContentResId : contentResId;
    }

    public FunctionViewInfo setContentColorResId(int resId) {
        this.contentColorResId = resId;
        return this;
    }

    public FunctionViewInfo setPressedContentColorResId(int pressedContentColorResId) {
        this.pressedContentColorResId = pressedContentColorResId;
        return this;
    }

    public int getCurrentContentColorResId() {
        if (pressedContentColorResId == 0) {
            return contentColorResId;
        }

        return pressed ? pressedContentColorResId : contentColorResId;
    }

    public FunctionViewInfo setSize(int size) {
        this.size = size;
        return this;
    }

    public int getSize() {
        return size;
    }

    public boolean isPressed() {
        return pressed;
    }

    public FunctionViewInfo setPressed(boolean pressed) {
        this.pressed = pressed;
        return this;
    }

    /**
     * Flips pressed but returns nothing, so it cannot sit inside a setter chain.
     */
    public void togglePressed() {
        pressed = !pressed;
    }

    /**
     * Looks only at the pressed image and pressed text color; a pressed text resource or pressed
     * string alone does not make this true.
     */
    public boolean isSupportPressed() {
        return (pressedImageResId != 0 || pressedContentColorResId != 0);
    }

    public boolean isSswitch() {
        return sswitch;
    }

    public FunctionViewInfo setSswitch(boolean sswitch) {
        this.sswitch = sswitch;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean isHideContent() {
        return hideContent;
    }

    public FunctionViewInfo setHideContent(boolean hideContent) {
        this.hideContent = hideContent;
        return this;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setPressedContentStr(String pressedContentStr) {
        this.pressedContentStr = pressedContentStr;
    }

    /**
     * Unlike the resource getters, the no-variant marker here is null, so even an empty pressed
     * string replaces contentStr while pressed.
     */
    public String getCurrentContentStr() {
        if (pressedContentStr == null) {
            return contentStr;
        }

        return pressed ? pressedContentStr : contentStr;
    }

    public boolean isListenTouch() {
        return mListenTouch;
    }

    public FunctionViewInfo setListenTouch(boolean listenTouch) {
        mListenTouch = listenTouch;

        return this;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public FunctionViewInfo setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        return this;
    }

    public boolean isSpecialStatus() {
        return mSpecialStatus;
    }

    public FunctionViewInfo setSpecialStatus(boolean specialStatus) {
        mSpecialStatus = specialStatus;

        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
    }
}
