/*
 * Shows a static information screen. onCreate inflates the layout, binds a list of text views and
 * a click handler through ButterKnife, then sets the title and fills each text view from a fixed
 * list of string ids. The complete button only finishes the activity.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class X35ESimIntroduceActivity extends BaseActivity {

    private final static String TAG = "X35ESimIntroActivity";

    @BindViews({4065, 4066, 4067, 4068, 4069, 4070, 4071, 4072})
    List<TextView> mTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x35_device_activity_esim_introduce);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; initView then relies on mTexts being filled.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_add_Learn_about_cloud_card));
        bindBack();

        int[] baseIds = new int[]{
                SrcStringManager.SRC_add_Learn_about_cloud_card_1,
                SrcStringManager.SRC_add_Learn_about_cloud_card_2,
                SrcStringManager.SRC_add_Learn_about_cloud_card_3,
                SrcStringManager.SRC_add_Learn_about_cloud_card_4,
                SrcStringManager.SRC_add_Learn_about_cloud_card_5,
                SrcStringManager.SRC_add_Learn_about_cloud_card_6,
                SrcStringManager.SRC_add_Learn_about_cloud_card_7,
                SrcStringManager.SRC_add_Learn_about_cloud_card_8};
        // Only the first min(8, mTexts.size()) pairs are set: with eight bound views every id is
        // used, and with six the last two ids are skipped instead of overrunning the list.
        for (int i=0; i<baseIds.length; i++) {
            if (i < mTexts.size()) {
                // setText(int) treats the value as a string resource id, not as a number to
                // display.
                mTexts.get(i).setText(baseIds[i]);
            }
        }

    }

    @OnClick(3118)
    public void clickComplete(View v) {
        finish();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

}
