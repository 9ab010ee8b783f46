/*
 * Builds a titled page with the base back handling and fills its one text view from the launching
 * intent.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;

/**
 * Shows the full text of an announcement from the system messages (extra message_content).
 */
public class AnnouncementMessageActivity extends BaseActivity {

    TextView announcementContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_announcement_message);
        // Binding runs right after setContentView and before the text view is used.
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.main_announcement));
        bindFinish();
        String content = getIntent().getStringExtra("message_content");
        // A missing extra shows as empty text rather than null.
        announcementContentTv.setText(content == null ? "" : content);
    }
}
