/*
 * Composite password field: the constructor inflates a layout into this ConstraintLayout, binds
 * its label, edit box, eye checkbox and alert views through ButterKnife, applies the hint and
 * label attributes and starts the input masked. Ticking the eye checkbox swaps the edit box
 * between masked and plain display. The public methods pass text, watchers and focus through to
 * the inner EditText or drive the alert line below it.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;

/**
 * 密码输入框
 */
public class PasswordEditText extends ConstraintLayout {

    @BindView(R2.id.edit_label)
    TextView mLabelTv;

    @BindView(R2.id.input_alert_tv)
    TextView mAlertTv;

    @BindView(R2.id.alert_icon)
    ImageView mAlertIcon;

    @BindView(R2.id.edit_text)
    EditText mEditText;

    @BindView(R2.id.password_eye_cb)
    CheckBox mEyeView;


    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        // Both shorter constructors funnel into the three-argument one, which does all of the
        // setup.
        this(context, attrs, -1);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because ButterKnife.bind looks the views up among this
        // layout's children and every later line uses the bound fields.
        LayoutInflater.from(context).inflate(R.layout.view_password_edittext, this, true);
        ButterKnife.bind(this);
        // Both attributes are optional; getString gives null for a missing one, which leaves the
        // label or hint empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        String hint = typedArray.getString(R.styleable.PasswordEditText_hint);
        String label = typedArray.getString(R.styleable.PasswordEditText_label);
        typedArray.recycle();
        mLabelTv.setText(label);
        mEditText.setHint(hint);
        initPswEditText();
    }

    private void initPswEditText() {
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Starts masked; the input type is plain text, so masking comes only from the
        // transformation method that the eye checkbox swaps.
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEyeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the caret after the last character, so it stays at the end after the display
            // switches.
            mEditText.setSelection(mEditText.getText().toString().length());
        });
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Hands focus requests for the compound view to the inner EditText, so focusing this
        // widget places the caret in the input and returns that field's result.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
        // text must be non-null, because its length sets the cursor to the end; a null argument
        // throws here.
        mEditText.setSelection(text.length());
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /**
     * 提示错误信息。
     */
    public void showErrorTip(CharSequence tip) {
        mAlertIcon.setVisibility(VISIBLE);
        mAlertIcon.setImageResource(R.drawable.login_input_alert);
        mAlertTv.setVisibility(VISIBLE);
        // Only this method sets the alert text color, so a later showTip keeps showing its text in
        // this red.
        mAlertTv.setTextColor(getResources().getColor(R.color.login_module_red));
        mAlertTv.setText(tip);
    }

    public void showTip(CharSequence tip) {
        // Hides the icon but still shows the tip text, in whatever color was last set.
        mAlertIcon.setVisibility(GONE);
        mAlertTv.setVisibility(VISIBLE);
        mAlertTv.setText(tip);
    }

    /**
     * 隐藏错误提示view
     */
    public void hideAlertView() {
        // Clears the text and hides both alert views; the text color from showErrorTip is not
        // reset.
        mAlertTv.setText("");
        mAlertTv.setVisibility(GONE);
        mAlertIcon.setVisibility(GONE);
    }

}
