/*
 * Holds the display state of one list row and pushes changes to data-bound views. The row kind is
 * an int fixed by a constructor or setItemType and reported by getItemType, and the TYPE_
 * constants name nine kinds. Most setters store the value and then call notifyChange on a shared
 * PropertyChangeRegistry, which reaches every callback added through addOnPropertyChangedCallback.
 * The with* methods wrap those setters and return the same object, so a row can be built and
 * configured in one chained expression. Some fields are plain holders whose setters notify nobody.
 */
package com.bravora.modulemain.pojo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;
import com.bravora.modulemain.BR;

import java.util.Locale;

public class X35SettingItem implements MultiItemEntity, Observable {
    public static final int TYPE_COMMON_ITEM = 0;
    public static final int TYPE_SECTION_TITLE = 1;
    public static final int TYPE_CHECKBOX = 2;
    public static final int TYPE_TEXT_COPY = 3;
    public static final int TYPE_CHECK = 4;
    public static final int TYPE_SIMPLE_CHECK = 5;
    public static final int TYPE_LINK_TEXT = 6;
    public static final int TYPE_SIMPLE_COMMON_ITEM = 7;
    public static final int TYPE_IMG_TITLE_ITEM = 8;

    /**
     * Shared by every notifying setter; notifyChange passes this object plus the generated BR id
     * of one property, so a listener can refresh only that property instead of the whole row.
     */
    private PropertyChangeRegistry registry = new PropertyChangeRegistry();

    /**
     * Written only by the constructors and setItemType and never checked against the TYPE_
     * constants, so any int passed in is reported unchanged by getItemType.
     */
    private int itemType;

    /**
     * Fields it does not set keep their initializers, so title, subtitle, online subtitle and
     * right text start as empty strings rather than null.
     */
    public X35SettingItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Field initializers declared further down still run before this body, so the assignments here
     * win over the empty-string defaults; no notification is sent, and none could reach anyone
     * because no callback can be registered yet.
     */
    public X35SettingItem(int itemType, CharSequence title) {
        this.itemType = itemType;
        this.title = title;
    }

    public X35SettingItem(int itemType, CharSequence title, CharSequence subtitle) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subtitle;
    }

    public X35SettingItem(int itemType, CharSequence title, CharSequence subtitle, CharSequence rightText) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subtitle;
        this.rightText = rightText;
    }

    /**
     * Unlike the four-text overload, the online subtitle comes before the plain subtitle here;
     * both are CharSequence, so swapping the arguments compiles silently but fills the wrong
     * fields.
     */
    public X35SettingItem(int itemType, CharSequence title, CharSequence subTitleOnline, CharSequence subtitle, int borderIcon) {
        this.itemType = itemType;
        this.title = title;
        this.subTitleOnline = subTitleOnline;
        this.subTitle = subtitle;
        this.borderIcon = borderIcon;
    }

    /**
     * Shares its first three parameter types with the text overloads, and the trailing boolean is
     * what selects this overload to set the initial checked state.
     */
    public X35SettingItem(int itemType, CharSequence title, CharSequence subtitle, boolean checked) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subtitle;
        this.checked = checked;
    }

    /**
     * Sends no property-change event, so a view already bound to this object is not told that the
     * row type changed.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    private CharSequence subTitleOnline = "";

    @Bindable
    public CharSequence getSubTitleOnline() {
        return subTitleOnline;
    }

    public void setSubTitleOnline(CharSequence subTitleOnline) {
        this.subTitleOnline = subTitleOnline;
    }

    private CharSequence title = "";

    @Bindable
    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        registry.notifyChange(this, BR.title);
    }

    /**
     * Null until setBundle is called; setBundle sends no change event.
     */
    private Bundle bundle;

    @Bindable
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private CharSequence subTitle = "";

    @Bindable
    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        registry.notifyChange(this, BR.subTitle);
    }

    private CharSequence rightText = "";

    @Bindable
    public CharSequence getRightText() {
        return rightText;
    }

    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        registry.notifyChange(this, BR.rightText);
    }

    private int rightTextColor = 0x7F2A363E;

    @Bindable
    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        registry.notifyChange(this, BR.rightText);
    }

    private int rightIconMax;

    @Bindable
    public int getRightIconMax() {
        return rightIconMax;
    }

    public void setRightIconMax(int rightIconMax) {
        this.rightIconMax = rightIconMax;
        registry.notifyChange(this, BR.rightIconMax);
    }

    private Drawable rightTextBg;

    @Bindable
    public Drawable getRightTextBg() {
        return rightTextBg;
    }

    public void setRightTextBg(Drawable rightTextBg) {
        this.rightTextBg = rightTextBg;
        registry.notifyChange(this, BR.rightTextBg);
    }

    private boolean checked = false;

    @Bindable
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        registry.notifyChange(this, BR.checked);
    }

    private boolean clickable = true;

    @Bindable
    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        registry.notifyChange(this, BR.clickable);
    }

    private boolean showNext = true;

    @Bindable
    public boolean isShowNext() {
        return showNext;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
        registry.notifyChange(this, BR.showNext);
    }

    private int borderIcon;

    @Bindable
    public int getBorderIcon() {
        return borderIcon;
    }

    public void setBorderIcon(int borderIcon) {
        this.borderIcon = borderIcon;
        registry.notifyChange(this, BR.borderIcon);
    }

    private int borderIconBottom;

    @Bindable
    public int getBorderIconBottom() {
        return borderIconBottom;
    }

    public void setBorderIconBottom(int borderIconBottom) {
        this.borderIconBottom = borderIconBottom;
        registry.notifyChange(this, BR.borderIconBottom);
    }

    /**
     * Starts as null, unlike the other text fields, which start empty, so readers of
     * getRightIconSubtitle must handle null.
     */
    private CharSequence rightIconSubtitle;

    @Bindable
    public CharSequence getRightIconSubtitle() {
        return rightIconSubtitle;
    }

    public void setRightIconSubtitle(CharSequence rightIconSubtitle) {
        this.rightIconSubtitle = rightIconSubtitle;
        registry.notifyChange(this, BR.rightIconSubtitle);
    }

    private int rightIconId;

    @Bindable
    public int getRightIconId() {
        return rightIconId;
    }

    public void setRightIconId(int rightIconId) {
        this.rightIconId = rightIconId;
        registry.notifyChange(this, BR.rightIconId);
    }

    /**
     * Defaults to fully opaque; setAlpha stores whatever float it gets without clamping.
     */
    private float alpha = 1.0f;

    @Bindable
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        registry.notifyChange(this, BR.alpha);
    }

    private int titleColor = 0xFF2A363E;

    @Bindable
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        registry.notifyChange(this, BR.titleColor);
    }

    private boolean checkable = true;

    @Bindable
    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        registry.notifyChange(this, BR.checkable);
    }

    /**
     * Computed once per instance from the default locale when the object is created and has no
     * setter, so a later change of locale does not affect items that already exist.
     */
    private boolean rtlDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    @Bindable
    public boolean isRtlDirection() {
        return rtlDirection;
    }

    private Drawable titleRightIcon;

    @Bindable
    public Drawable getTitleRightIcon() {
        return titleRightIcon;
    }

    public void setTitleRightIcon(Drawable titleRightIcon) {
        this.titleRightIcon = titleRightIcon;
        registry.notifyChange(this, BR.titleRightIcon);
    }

    /**
     * Starts as View.VISIBLE; setVisibility accepts any int without checking that it is one of the
     * View visibility constants.
     */
    private int visibility = View.VISIBLE;

    @Bindable
    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        registry.notifyChange(this, BR.visibility);
    }

    private boolean largeRightText = false;

    public void setLargeRightText(boolean largeRightText) {
        this.largeRightText = largeRightText;
    }

    public boolean isLargeRightText() {
        return largeRightText;
    }

    private boolean isShowHelpIcon = false;

    @Bindable
    public boolean isShowHelpIcon() {
        return isShowHelpIcon;
    }

    public void setShowHelpIcon(boolean showHelpIcon) {
        isShowHelpIcon = showHelpIcon;
    }

    /**
     * Null until set; a plain tag with no binding and no notification.
     */
    private String itemTag;

    public String getItemTag() {
        return itemTag;
    }

    public void setItemTag(String tag) {
        itemTag = tag;
    }

    private SpannableString spannableString;

    public void setSpannableString(SpannableString spable) {
        spannableString = spable;
    }
    @Bindable
    public SpannableString getSpannableString(){
        return spannableString;
    }

    /**
     * Stays -1 until setItemStartImg stores a value; the getter returns the field exactly as
     * stored.
     */
    private int startResId = -1;

    public void setItemStartImg(int resId) {
        startResId = resId;
    }

    public int getItemStartImg() {
        return startResId;
    }

    /**
     * Stays -1 until setImgItemBgColor is called; the value is neither checked nor notified.
     */
    private int imgItemBgColor = -1;

    public void setImgItemBgColor(int color) {
        imgItemBgColor = color;
    }

    public int getImgItemBgColor() {
        return imgItemBgColor;
    }

    /**
     * Starts as an empty string, not null, and setImgItemStartDec replaces it without
     * notification.
     */
    private String imgItemStartDec = "";

    public String getImgItemStartDec() {
        return imgItemStartDec;
    }

    public void setImgItemStartDec(String tisp) {
        imgItemStartDec = tisp;
    }

    /**
     * Every with* method goes through the matching setter, so it sends the same notification that
     * setter does and, in chained use, each step notifies on its own.
     */
    public X35SettingItem withTitle(CharSequence title) {
        this.setTitle(title);
        return this;
    }

    public X35SettingItem withSubtitle(CharSequence subTitle) {
        this.setSubTitle(subTitle);
        return this;
    }

    public X35SettingItem withRightText(CharSequence rightText) {
        this.setRightText(rightText);
        return this;
    }

    public X35SettingItem withRightTextColor(int rightTextColor) {
        this.setRightTextColor(rightTextColor);
        return this;
    }

    public X35SettingItem withRightTextBg(Drawable rightTextBg) {
        this.setRightTextBg(rightTextBg);
        return this;
    }

    public X35SettingItem withChecked(boolean checked) {
        this.setChecked(checked);
        return this;
    }

    public X35SettingItem withClickable(boolean clickable) {
        this.setClickable(clickable);
        return this;
    }

    public X35SettingItem withBorderIcon(int borderIcon) {
        this.setBorderIcon(borderIcon);
        return this;
    }

    public X35SettingItem withBorderIconBottom(int borderIconBottom) {
        this.setBorderIconBottom(borderIconBottom);
        return this;
    }

    /**
     * Accepts only a String, while setRightIconSubtitle takes any CharSequence, so styled text
     * must go through the setter.
     */
    public X35SettingItem withRightIconSubtitle(String rightIconSubtitle) {
        this.setRightIconSubtitle(rightIconSubtitle);
        return this;
    }

    /**
     * Forwards to setRightIconMax and therefore updates rightIconMax, not rightIconId.
     */
    public X35SettingItem withRightIconMaxId(int rightIconMax) {
        this.setRightIconMax(rightIconMax);
        return this;
    }

    public X35SettingItem withRightIconId(int rightIconId) {
        this.setRightIconId(rightIconId);
        return this;
    }

    public X35SettingItem withShowNext(boolean showNext) {
        this.setShowNext(showNext);
        return this;
    }

    public X35SettingItem withAlpha(float alpha) {
        this.setAlpha(alpha);
        return this;
    }

    public X35SettingItem withTitleRightIcon(Drawable titleRightIcon) {
        this.setTitleRightIcon(titleRightIcon);
        return this;
    }

    public X35SettingItem withVisibility(int visibility) {
        this.setVisibility(visibility);
        return this;
    }

    /**
     * This and the remaining with* methods forward to setters that send no change event, so using
     * them after binding does not refresh bound views.
     */
    public X35SettingItem withItemTag(String itemTag) {
        this.setItemTag(itemTag);
        return this;
    }

    public X35SettingItem withHelpIcon(boolean isShow) {
        this.setShowHelpIcon(isShow);
        return this;
    }

    public X35SettingItem withLargeRightText(boolean isLargeRightText) {
        this.setLargeRightText(isLargeRightText);
        return this;
    }

    public X35SettingItem withSpannableString(SpannableString spable) {
        this.setSpannableString(spable);
        return this;
    }

    public X35SettingItem withStartImg(int startResId){
        this.setItemStartImg(startResId);
        return this;
    }

    public X35SettingItem withImgItemBgColor(int colorId){
        this.setImgItemBgColor(colorId);
        return this;
    }

    public X35SettingItem withImgItemStartDec(String item){
        this.setImgItemStartDec(item);
        return this;
    }

    /**
     * Callbacks are held by the registry, which calls each of them on every notifyChange until
     * removeOnPropertyChangedCallback drops it.
     */
    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.remove(callback);
    }
}
