/*
 * Binds the five input and tip views of ModifyPasswordActivity and its OK button, on top of the
 * back-arrow binding made by the base binding.
 */
package com.bradelor.moduleperson.business.password;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.widget.PasswordEditText;

public class ModifyPasswordActivity_ViewBinding extends BaseModifyPasswordActivity_ViewBinding {
    private ModifyPasswordActivity target;

    private View okButtonView;

    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        // The super constructor first binds the back arrow from the same source view.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has a different type, so a layout
        // without any of these views fails here instead of later.
        target.mOldPswEdt = Utils.findRequiredViewAsType(source, R.id.old_psw_edt, "field 'mOldPswEdt'", PasswordEditText.class);
        target.mNewPswEdt = Utils.findRequiredViewAsType(source, R.id.new_psw_edt, "field 'mNewPswEdt'", PasswordEditText.class);
        target.mPswTipTv = Utils.findRequiredViewAsType(source, R.id.password_tip_tv, "field 'mPswTipTv'", TextView.class);
        target.mNewPswEnsureEdt = Utils.findRequiredViewAsType(source, R.id.new_psw_ensure_edt, "field 'mNewPswEnsureEdt'", PasswordEditText.class);
        target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.verify_tip_tv, "field 'mVerifyTipTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ok_button, "method 'onClickOk'");
        okButtonView = view;
        // Debouncing drops rapid repeated taps; isModifying in onClickOk still guards taps that
        // arrive later while a request runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOk(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy is kept because this.target is cleared before the activity's fields are
        // reset.
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields releases the views held by the activity.
        target.mOldPswEdt = null;
        target.mNewPswEdt = null;
        target.mPswTipTv = null;
        target.mNewPswEnsureEdt = null;
        target.mVerifyTipTv = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;

        // The base unbind runs last and clears the back-arrow listener. The base class keeps its
        // own target, so its already-cleared check is separate from this one.
        super.unbind();
    }
}
