/*
 * Ties a clear button to a text field. The constructor sets the button's first visibility from the
 * current text and wires its tap, and afterTextChanged keeps the visibility current.
 */
package com.dalvafen.modulelogin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Shows the clear view while the field has text; tapping it empties the field.
 */
public class ClearTextWatcher implements TextWatcher {

    private final View mClearView;

    /**
     * The constructor does not add itself to the field; the caller must pass it to
     * addTextChangedListener, or the button keeps its first visibility.
     */
    public ClearTextWatcher(EditText editText, View clearView) {
        mClearView = clearView;
        mClearView.setVisibility(TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE);
        mClearView.setOnClickListener(v -> editText.setText(""));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mClearView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
