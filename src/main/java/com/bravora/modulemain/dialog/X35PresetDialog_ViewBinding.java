/*
 * Binds X35PresetDialog's fields to views of the given tree and routes six clicks (help, edit,
 * fast delete, fast set, fast call and close) to its handler methods. Every lookup is required, so
 * a layout missing any id fails in the constructor. The close view is wired only to a method and
 * has no field. unbind clears fields and listeners and may run once; call it when the views go
 * away so they no longer reference the dialog.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds X35PresetDialog views: the tab switch, the preset grid, the fast preset field with its
 * call, set and delete buttons, and the help, edit and close clicks.
 */
public class X35PresetDialog_ViewBinding implements Unbinder {

    private X35PresetDialog target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View presetHelpView;
    private View presetEditView;
    private View presetFastDelView;
    private View presetFastSetView;
    private View presetFastCallView;
    private View presetCloseView;

    /**
     * The constructor touches views and sets listeners, so it belongs on the main thread.
     */
    @UiThread
    public X35PresetDialog_ViewBinding(final X35PresetDialog target, View source) {
        this.target = target;

        View view;
        target.presetTypeNormalRb = Utils.findRequiredViewAsType(source, R.id.preset_type_normal_rb, "field 'presetTypeNormalRb'", RadioButton.class);
        target.presetTypFastRb = Utils.findRequiredViewAsType(source, R.id.preset_typ_fast_rb, "field 'presetTypFastRb'", RadioButton.class);
        // No checked-change listener is set here; the binding covers clicks only.
        target.presetTypeRg = Utils.findRequiredViewAsType(source, R.id.preset_type_rg, "field 'presetTypeRg'", RadioGroup.class);
        // The description names both the field and the method, so a missing view reports what it
        // was needed for.
        view = Utils.findRequiredView(source, R.id.preset_help_iv, "field 'presetHelpIv' and method 'onHelpClicked'");
        target.presetHelpIv = Utils.castView(view, R.id.preset_help_iv, "field 'presetHelpIv'", ImageView.class);
        presetHelpView = view;
        // Each click view gets its own DebouncingOnClickListener, which ignores clicks until the
        // one being handled has finished, so a fast double tap runs onHelpClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_edit_iv, "field 'presetEditIv' and method 'onEditClicked'");
        target.presetEditIv = Utils.castView(view, R.id.preset_edit_iv, "field 'presetEditIv'", ImageView.class);
        presetEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked();
            }
        });
        // presetNormalLayout and presetFastLayout are bound as plain fields with no listener.
        target.presetNormalLayout = Utils.findRequiredViewAsType(source, R.id.preset_normal_layout, "field 'presetNormalLayout'", FrameLayout.class);
        target.presetNumEt = Utils.findRequiredViewAsType(source, R.id.preset_num_et, "field 'presetNumEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.preset_fast_del_tv, "field 'presetFastDelTv' and method 'onClickFastDel'");
        target.presetFastDelTv = Utils.castView(view, R.id.preset_fast_del_tv, "field 'presetFastDelTv'", TextView.class);
        presetFastDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The fast handlers are called with no argument, unlike doClick, which receives
                // the View.
                target.onClickFastDel();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_fast_set_tv, "field 'presetFastSetTv' and method 'onClickFastSetting'");
        target.presetFastSetTv = Utils.castView(view, R.id.preset_fast_set_tv, "field 'presetFastSetTv'", TextView.class);
        presetFastSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFastSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.preset_fast_call_tv, "field 'presetFastCallTv' and method 'onClickFastCall'");
        target.presetFastCallTv = Utils.castView(view, R.id.preset_fast_call_tv, "field 'presetFastCallTv'", TextView.class);
        presetFastCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFastCall();
            }
        });
        // presetRv is bound as a RecyclerView field only; the binding sets no adapter.
        target.presetFastLayout = Utils.findRequiredViewAsType(source, R.id.preset_fast_layout, "field 'presetFastLayout'", LinearLayout.class);
        target.presetRv = Utils.findRequiredViewAsType(source, R.id.preset_rv, "field 'presetRv'", RecyclerView.class);
        // Found with findRequiredView but never cast or stored on the dialog, since only the click
        // is needed.
        view = Utils.findRequiredView(source, R.id.preset_close_iv, "method 'onCloseClicked'");
        presetCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        X35PresetDialog target = this.target;
        // A second unbind throws because target is cleared before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the twelve fields lets the views be collected even while the dialog object lives
        // on.
        target.presetTypeNormalRb = null;
        target.presetTypFastRb = null;
        target.presetTypeRg = null;
        target.presetHelpIv = null;
        target.presetEditIv = null;
        target.presetNormalLayout = null;
        target.presetNumEt = null;
        target.presetFastDelTv = null;
        target.presetFastSetTv = null;
        target.presetFastCallTv = null;
        target.presetFastLayout = null;
        target.presetRv = null;

        // Listeners are removed view by view because each anonymous listener holds the dialog as
        // target.
        presetHelpView.setOnClickListener(null);
        presetHelpView = null;
        presetEditView.setOnClickListener(null);
        presetEditView = null;
        presetFastDelView.setOnClickListener(null);
        presetFastDelView = null;
        presetFastSetView.setOnClickListener(null);
        presetFastSetView = null;
        presetFastCallView.setOnClickListener(null);
        presetFastCallView = null;
        presetCloseView.setOnClickListener(null);
        presetCloseView = null;
    }
}
