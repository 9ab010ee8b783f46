/*
 * Reduces TextWatcher's three callbacks to one: subclasses implement onTextChanged(boolean), which
 * is called after every edit.
 */
package com.dalvafen.modulelogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * TextWatcher that only reports whether the field has text after each change.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    public abstract void onTextChanged(boolean hasContent);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every edit even when the answer has not changed, so true can arrive many times
        // in a row.
        onTextChanged(!TextUtils.isEmpty(s));
    }
}
