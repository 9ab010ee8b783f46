package com.app.hubert.guide.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for NewbieGuide (not served): collects a guide's pages and settings. */
public class Builder {
    final Activity mActivity;
    final Fragment mFragment;
    final List<GuidePage> mPages = new ArrayList<>();
    String mLabel;
    boolean mAlwaysShow;
    OnGuideChangedListener mOnGuideChangedListener;

    public Builder(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public Builder setLabel(String label) {
        mLabel = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        mPages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        mOnGuideChangedListener = listener;
        return this;
    }

    /**
     * Checks nothing, unlike NewbieGuide's build, which throws when no label is set.
     */
    public Controller build() {
        return new Controller(this);
    }

    public Controller show() {
        Controller controller = build();
        controller.show();
        return controller;
    }
}
