/*
 * Shows a help screen of six text rows about adding, deleting and limiting warning lines. onCreate
 * binds the six TextViews and builds a matching array of localized strings. One of those strings
 * has the maximum line count from the launching intent formatted into it. Each string is then
 * copied into the view at the same index. Tapping the back area in the title finishes the
 * activity.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

public class CordonHelpActivity extends BaseActivity {

    /**
     * Intent extra key for the maximum line count shown in the last help row; callers put an int
     * under it.
     */
    public final static String EXTRA_MAX_LINE = "max_line";

    @BindView(R2.id.cordon_help_text_1)
    TextView mCordonHelpText1;
    @BindView(R2.id.cordon_help_text_2)
    TextView mCordonHelpText2;
    @BindView(R2.id.cordon_help_text_3)
    TextView mCordonHelpText3;
    @BindView(R2.id.cordon_help_text_4)
    TextView mCordonHelpText4;
    @BindView(R2.id.cordon_help_text_5)
    TextView mCordonHelpText5;
    @BindView(R2.id.cordon_help_text_6)
    TextView mCordonHelpText6;

    /**
     * Filled in onCreate, where index i of mHelpText shows index i of mHelpString.
     */
    private TextView[] mHelpText;
    private String[] mHelpString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_cordon_help_layout);
        // Must follow setContentView so the bound views already exist in the window.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so the formatted last row then shows 0.
        int maxLineNum = intent.getIntExtra(EXTRA_MAX_LINE, 0);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_warn_line_help));
        // Built only after bind, because before it these fields are still null.
        mHelpText = new TextView[]{
                mCordonHelpText1,
                mCordonHelpText2,
                mCordonHelpText3,
                mCordonHelpText4,
                mCordonHelpText5,
                mCordonHelpText6,
        };
        // For example, with the extra set to 4, the placeholder in the resource format string is
        // filled with 4 for the sixth row.
        String maxLineNumText = String.format(getSourceString(SrcStringManager.SRC_devicesetting_warn_line_number_detail), maxLineNum);
        mHelpString = new String[]{
                getSourceString(SrcStringManager.SRC_devicesetting_add_warn_line),
                getSourceString(SrcStringManager.SRC_devicesetting_add_warn_line_detail),
                getSourceString(SrcStringManager.SRC_devicesetting_delete_warn_line),
                getSourceString(SrcStringManager.SRC_devicesetting_delete_warn_line_detail),
                getSourceString(SrcStringManager.SRC_devicesetting_warn_line_number),
                maxLineNumText
        };
        // The loop bound comes from mHelpText, so both arrays must keep the same six entries in
        // the same order, or the views and texts fall out of step.
        for (int i = 0; i < mHelpText.length; i++) {
            mHelpText[i].setText(mHelpString[i]);
        }
    }

    @OnClick(R2.id.common_title_back_fl)
    public void onClickBack() {
        finish();
    }
}
