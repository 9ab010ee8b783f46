/*
 * Builds a login input field as one view: a label, the EditText, an alert row, an optional
 * area-code picker, trailing action buttons and a bottom tip row. The constructor inflates the
 * layout, binds the child views, applies the hint and label from XML attributes and attaches
 * listeners for text and focus. setEditType then picks the keyboard and the password masking. The
 * show and hide methods switch parts of the layout on and off. They all share one action layout,
 * so whether it is visible depends on the clear button and the eye toggle together.
 */
package com.dalvafen.modulelogin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.log.ans.UserLoginBtnClickLogger;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.country.CountryAreaDialog;
import com.dalvafen.modulelogin.business.util.LoginDataCache;

public class JALoginEditText extends ConstraintLayout {

    @BindView(R2.id.edit_label)
    TextView mLabelTv;
    @BindView(R2.id.alert_icon)
    ImageView mAlertIcon;
    @BindView(R2.id.input_alert_tv)
    TextView mAlertTv;

    @BindView(R2.id.group_area)
    Group mAreaGroup;
    @BindView(R2.id.mobile_area_tv)
    TextView mAreaTv;
    @BindView(R2.id.edit_text)
    EditText mEditText;
    @BindView(R2.id.inner_action_layout)
    LinearLayout mInnerActionLayout;

    @BindView(R2.id.action_layout)
    View mActionLayout;
    @BindView(R2.id.password_eye_cb)
    CheckBox mEyeView;
    @BindView(R2.id.clear_input_view)
    View mClearView;
    @BindView(R2.id.history_iv)
    View mHistoryView;
    @BindView(R2.id.input_line)
    CheckBox mInputLineView;

    @BindView(R2.id.bottom_tip_tv)
    TextView mBottomTipTv;
    @BindView(R2.id.bottom_left_action_tv)
    TextView mBottomLeftActionTv;
    @BindView(R2.id.bottom_right_action_tv)
    TextView mBottomRightActionTv;


    public JALoginEditText(Context context) {
        this(context, null);
    }

    public JALoginEditText(Context context, AttributeSet attrs) {
        // Passes -1 as defStyle on to the three-argument constructor.
        this(context, attrs, -1);
    }

    public JALoginEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_ja_login_edittext, this);
        // Must follow inflate, because binding looks up the inflated children by id.
        ButterKnife.bind(this);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.JAEditText);
        String hint = array.getString(R.styleable.JAEditText_hint);

        String labelText = array.getString(R.styleable.JAEditText_label);
        // Both strings are read before recycle; either may be null when the attribute is absent
        // from the XML.
        array.recycle();

        mLabelTv.setText(labelText);
        mEditText.setHint(hint);
        mEditText.addTextChangedListener(new ClearTextWatcher(mEditText, mClearView) {
            @Override
            public void afterTextChanged(Editable s) {
                // The base watcher runs first. Then the action layout is shown whenever the clear
                // view is visible, and hidden only when the eye toggle is also gone, so a password
                // field keeps its eye button.
                super.afterTextChanged(s);
                if (mClearView.getVisibility() == VISIBLE) {
                    mActionLayout.setVisibility(VISIBLE);
                } else if (mEyeView.getVisibility() == View.GONE) {
                    mActionLayout.setVisibility(View.GONE);
                }
            }
        });

        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Trims when focus is lost. setText fires the text watchers again, including any
                // added through addTextWatcher.
                textTrim();
            }
            // The underline checkbox mirrors focus, so its checked state can drive its look.
            mInputLineView.setChecked(hasFocus);
        });
    }

    /**
     * Writes back the trimmed text from getText. The cursor goes wherever EditText puts it after
     * setText.
     */
    public void textTrim() {
        mEditText.setText(getText());
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Forwards focus to the inner EditText so that focusing the compound view opens input.
        return mEditText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setLabelText(CharSequence text) {
        mLabelTv.setText(text);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    /**
     * Resets the masking and the eye toggle first, so switching from PASSWORD to another type
     * leaves no masked text. The action layout stays only while the clear view is visible.
     */
    public void setEditType(EditType type) {
        mEyeView.setVisibility(GONE);
        mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        if (mClearView.getVisibility() == View.GONE) {
            mActionLayout.setVisibility(GONE);
        }
        switch (type) {
            case PHONE:
                initPhoneEditText();
                break;
            case PASSWORD:
                initPswEditText();
                break;
            case VERIFY_CODE:
                initCodeEditText();
                break;
            case NORMAL:
            default:
                initNormalEditText();
                break;
        }
    }

    private void initPhoneEditText() {
        //设置键盘
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    private void initPswEditText() {
        //设置键盘
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        //设置初始状态 隐藏密码
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //设置按钮可见
        mActionLayout.setVisibility(VISIBLE);
        mEyeView.setVisibility(VISIBLE);
        //监听按钮操作
        mEyeView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //选择状态 显示明文--设置为可见的密码
                mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //默认状态 隐藏密码
                mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor to the end again after the transformation changes.
            mEditText.setSelection(mEditText.getText().toString().length());
        });
    }

    private void initCodeEditText() {
        //设置键盘
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initNormalEditText() {
        //设置键盘
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        mEditText.addTextChangedListener(textWatcher);
    }

    public void setText(CharSequence text) {
        // A null becomes "", so setSelection gets 0 and no NullPointerException is thrown.
        text = text == null ? "" : text;
        mEditText.setText(text);
        mEditText.setSelection(text.length());
    }

    public String getText() {
        // Trimmed: an input of "  13800  " returns "13800".
        return mEditText.getText().toString().trim();
    }

    public void showAreaText() {
        mAreaGroup.setVisibility(VISIBLE);
        mAreaTv.setText(LoginDataCache.getDefaultCountry(getContext()));
        mAreaTv.setOnClickListener(v -> {
            // Logs the click with event code 4 before the dialog opens.
            UserLoginBtnClickLogger.clickAndUpload(4);
            showAreaDialog();
        });
    }

    private void showAreaDialog() {
        // The picked entry's value replaces the area text. Read it back through getAreaText.
        new CountryAreaDialog(getContext(), bean -> {
            mAreaTv.setText(bean.getValue());
        }).show();
    }

    public void hideAreaText() {
        mAreaGroup.setVisibility(GONE);
    }

    public String getAreaText() {
        return mAreaTv.getText().toString();
    }

    public void setAreaText(String text) {
        mAreaTv.setText(text);
    }

    public void showErrorTip(CharSequence text) {
        mAlertIcon.setVisibility(View.VISIBLE);
        mAlertIcon.setImageResource(R.drawable.login_input_alert);
        // Clears any tint left by showActionTip, so the alert icon shows its own colours.
        mAlertIcon.setImageTintList(null);
        mAlertTv.setVisibility(View.VISIBLE);
        mAlertTv.setTextColor(Color.parseColor("#FFFC4242"));
        mAlertTv.setText(text);
        // Error tips are not clickable, so any listener from showActionTip is dropped.
        mAlertTv.setOnClickListener(null);
    }

    public void showActionTip(CharSequence text, View.OnClickListener listener) {
        mAlertIcon.setVisibility(View.VISIBLE);
        mAlertIcon.setImageResource(R.drawable.login_ic_question);
        mAlertIcon.setImageTintList(getResources().getColorStateList(R.color.src_c1));
        mAlertTv.setVisibility(View.VISIBLE);
        mAlertTv.setTextColor(getResources().getColor(R.color.src_c1));
        mAlertTv.setText(text);
        mAlertTv.setOnClickListener(listener);
    }

    /**
     * Leaves the text colour as the last tip set it, so a tip shown after an error stays red.
     */
    public void showTip(CharSequence text) {
        mAlertIcon.setVisibility(View.GONE);
        mAlertTv.setVisibility(View.VISIBLE);
        mAlertTv.setText(text);
        mAlertTv.setOnClickListener(null);
    }

    public void hideAlertView() {
        // Resets the icon, text and listener, so the next show call starts from a blank row.
        mAlertIcon.setImageDrawable(null);
        mAlertIcon.setVisibility(View.GONE);
        mAlertTv.setText("");
        mAlertTv.setVisibility(View.GONE);
        mAlertTv.setOnClickListener(null);
    }

    public void showHistoryAction(View.OnClickListener listener) {
        mHistoryView.setVisibility(View.VISIBLE);
        mHistoryView.setOnClickListener(listener);
    }

    public void hideHistoryAction() {
        mHistoryView.setVisibility(View.GONE);
        mHistoryView.setOnClickListener(null);
    }

    public void showBottomTip(CharSequence text) {
        mBottomTipTv.setVisibility(VISIBLE);
        mBottomTipTv.setText(text);
    }

    public void setBottomLeftAction(String text, View.OnClickListener listener) {
        mBottomLeftActionTv.setVisibility(VISIBLE);
        mBottomLeftActionTv.setText(text);
        mBottomLeftActionTv.setOnClickListener(listener);
    }

    public void setBottomRightAction(String text, View.OnClickListener listener) {
        mBottomRightActionTv.setVisibility(VISIBLE);
        mBottomRightActionTv.setText(text);
        mBottomRightActionTv.setOnClickListener(listener);
    }

    public void addInnerAction(String text, OnClickListener listener) {
        TextView actionTv = createTextView(text, listener);
        mInnerActionLayout.setVisibility(VISIBLE);
        // A separator goes only between actions: three calls give five children, action, line,
        // action, line, action.
        if (mInnerActionLayout.getChildCount() > 0) {
            mInnerActionLayout.addView(createLineView());
        }
        mInnerActionLayout.addView(actionTv);
    }

    private View createLineView() {
        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#BBBBBB"));
        // The line is 1dp wide and 11dp tall, with 11dp of space on each side.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(dpToPx(1), dpToPx(11));
        params.leftMargin = dpToPx(11);
        params.rightMargin = dpToPx(11);
        lineView.setLayoutParams(params);
        return lineView;
    }

    private TextView createTextView(String text, OnClickListener listener) {
        TextView actionTv = new TextView(getContext());
        actionTv.setText(text);
        actionTv.setTextColor(getResources().getColor(R.color.src_c1));
        actionTv.setTextSize(10);
        actionTv.setOnClickListener(listener);
        return actionTv;
    }

    public void clearInnerActions() {
        mInnerActionLayout.removeAllViews();
        mInnerActionLayout.setVisibility(GONE);
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 11dp gives 30.25 + 0.5 = 30.75, which
        // casts to 30px.
        return (int) (dp * density + 0.5f);
    }

    public void setMaxLength(int length) {
        // A negative length sets an empty array, which removes every filter, not only length
        // limits. A length of 0 keeps a filter that blocks all input.
        InputFilter[] filters = length >= 0 ? new InputFilter[]{new InputFilter.LengthFilter(length)} : new InputFilter[]{};
        mEditText.setFilters(filters);
    }

    public enum EditType {
        PHONE, PASSWORD, VERIFY_CODE, NORMAL
    }
}
