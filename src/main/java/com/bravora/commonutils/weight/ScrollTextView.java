/*
 * Sets single line, marquee ellipsis and endless repeats in the constructor, then overrides
 * isFocused, since TextView only runs a marquee on a focused or selected view. The answer comes
 * from the callback, so the text can scroll without really taking focus.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls sideways (marquee) when it is too long. It takes the focus the
 * marquee needs only while its NeedFocusCallBack allows (e.g. not while a search field is being
 * typed in).
 */
public class ScrollTextView extends AppCompatTextView {

    public interface NeedFocusCallBack {
        boolean isNeed();
    }

    private NeedFocusCallBack mNeedFocusCallBack;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setNeedFocusCallBack(NeedFocusCallBack callBack) {
        mNeedFocusCallBack = callBack;
    }

    @Override
    public boolean isFocused() {
        // With no callback set, the view always reports itself focused.
        return mNeedFocusCallBack == null || mNeedFocusCallBack.isNeed();
    }
}
