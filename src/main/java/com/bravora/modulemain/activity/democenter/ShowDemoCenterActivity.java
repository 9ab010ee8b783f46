/*
 * Passes the base demo centre only the section whose key equals the video_type extra, turns the
 * per-section "more" action into a no-op, and always reports RESULT_OK on finish.
 */
package com.bravora.modulemain.activity.democenter;

import android.view.View;

import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * "More" demos: the demo centre showing only the section named by the extra video_type. Leaving
 * reports RESULT_OK so the caller refreshes its play counts.
 */
public class ShowDemoCenterActivity extends X35DemoCentreActivity {

    public static final String EXTRA_VIDEO_TYPE = "video_type";

    @Override
    public void onNewDataCome(Map<String, String> map) {
        String videoType = getIntent().getStringExtra(EXTRA_VIDEO_TYPE);
        // The map stays empty when the extra is missing, the data is null or the key is absent, so
        // the base class then gets an empty map rather than every section.
        Map<String, String> section = new LinkedHashMap<>();
        if (videoType != null && map != null && map.containsKey(videoType)) {
            section.put(videoType, map.get(videoType));
        }
        super.onNewDataCome(section);
    }

    @Override
    public void onMoreClick(View view, String videoType) {
        // this page already shows the whole section
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
