/*
 * The root view is chosen in the constructor but given to setContentView only in onCreate, at the
 * first show. The behaviour is then told to skip the collapsed state and to start expanded.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Sheet that rises from the bottom of the screen, opened fully. Its content is the view given to
 * the constructor, or the one a subclass makes in createDialogView, which runs inside the
 * constructor: a subclass may use the views it binds there right after super(context), but its
 * own field initialisers and constructor lines have not run yet when createDialogView does.
 */
public class X35BottomSheetDialog extends BottomSheetDialog {

    private View mContentView;
    protected View mRootView;

    public X35BottomSheetDialog(@NonNull Context context) {
        super(context, R.style.common_utils_bottom_sheet_dialog);
        mRootView = createDialogView(getContext());
    }

    public X35BottomSheetDialog(@NonNull Context context, View contentView) {
        super(context, R.style.common_utils_bottom_sheet_dialog);
        mContentView = contentView;
        // mContentView is set before createDialogView runs, so the default returns the given view.
        // With the one-argument constructor it stays null, and the content has to come from an
        // override.
        mRootView = createDialogView(getContext());
    }

    /**
     * The sheet's content; by default the view given to the constructor.
     */
    protected View createDialogView(Context context) {
        return mContentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootView);
        // With the collapsed state skipped, dragging the expanded sheet down hides it instead of
        // stopping at the peek height.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
