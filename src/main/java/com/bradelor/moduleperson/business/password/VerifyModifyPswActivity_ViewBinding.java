/*
 * Binds VerifyModifyPswActivity's view fields and click handlers from a root view, and releases
 * them again. The constructor first lets the base binding handle inherited fields. It then looks
 * up each view by id, casts it to the field's type, and attaches debounced listeners that call
 * onClickSendVerify and onClickOk. unbind reverses this: it clears the activity's fields, detaches
 * the two listeners, and then calls the base unbind.
 */
package com.bradelor.moduleperson.business.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.PasswordEditText;

public class VerifyModifyPswActivity_ViewBinding extends BaseModifyPasswordActivity_ViewBinding {

    /**
     * unbind sets this to null, and that null is how a second unbind call is detected.
     */
    private VerifyModifyPswActivity target;
    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View sendVerifyView;
    private View okButtonView;

    public VerifyModifyPswActivity_ViewBinding(VerifyModifyPswActivity target) {
        // When only the activity is given, its window decor view is used as the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    public VerifyModifyPswActivity_ViewBinding(VerifyModifyPswActivity target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // it uses the quoted description in the message.
        target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.verify_tip, "field 'mVerifyTipTv'", TextView.class);
        target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mVerifyEdt'", EditText.class);
        target.mVerifyAlertTv = Utils.findRequiredViewAsType(source, R.id.verify_alert_tv, "field 'mVerifyAlertTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.send_verify_tv, "field 'mSendVerifyTv' and method 'onClickSendVerify'");
        target.mSendVerifyTv = Utils.castView(view, R.id.send_verify_tv, "field 'mSendVerifyTv'", TextView.class);
        sendVerifyView = view;
        // The debouncing listener filters rapid repeated taps, so one press leads to one handler
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendVerify();
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOKButton' and method 'onClickOk'");
        target.mOKButton = Utils.castView(view, R.id.ok_button, "field 'mOKButton'", Button.class);
        okButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOk();
            }
        });
        target.mNewPswEdt = Utils.findRequiredViewAsType(source, R.id.new_psw_edt, "field 'mNewPswEdt'", PasswordEditText.class);
        target.mPswTipTv = Utils.findRequiredViewAsType(source, R.id.password_tip_tv, "field 'mPswTipTv'", TextView.class);
        target.mNewPswEnsureEdt = Utils.findRequiredViewAsType(source, R.id.new_psw_ensure_edt, "field 'mNewPswEnsureEdt'", PasswordEditText.class);
    }

    @Override
    public void unbind() {
        VerifyModifyPswActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVerifyTipTv = null;
        target.mVerifyEdt = null;
        target.mVerifyAlertTv = null;
        target.mSendVerifyTv = null;
        target.mOKButton = null;
        target.mNewPswEdt = null;
        target.mPswTipTv = null;
        target.mNewPswEnsureEdt = null;

        sendVerifyView.setOnClickListener(null);
        sendVerifyView = null;
        okButtonView.setOnClickListener(null);
        okButtonView = null;

        // Base bindings are cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
