package com.app.hubert.guide.core;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter;
import com.app.hubert.guide.lifecycle.V4ListenerFragment;
import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for NewbieGuide (not served): shows a guide's pages one after another as an overlay on
 * the activity's window. A guide whose label was shown before is skipped unless alwaysShow is set.
 */
public class Controller {
    private static final String SP_NAME = "NewbieGuide";
    private static final String LISTENER_FRAGMENT_TAG = "listener_fragment";

    private final Builder mBuilder;
    private GuideLayout mCurrentLayout;
    private int mPageIndex;

    Controller(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        if (mCurrentLayout != null || mBuilder.mPages.isEmpty() || mBuilder.mActivity == null) {
            return;
        }
        SharedPreferences sp = mBuilder.mActivity.getSharedPreferences(SP_NAME, 0);
        // A label shows once, as in NewbieGuide with its default show count of one, but there is
        // no setShowCounts here to raise that count.
        if (!mBuilder.mAlwaysShow && sp.getInt(mBuilder.mLabel, 0) > 0) {
            return;
        }
        sp.edit().putInt(mBuilder.mLabel, sp.getInt(mBuilder.mLabel, 0) + 1).apply();
        if (mBuilder.mFragment != null) {
            V4ListenerFragment listener = new V4ListenerFragment();
            listener.setFragmentLifecycle(new FragmentLifecycleAdapter() {
                @Override
                public void onDestroyView() {
                    remove();
                }
            });
            mBuilder.mFragment.getChildFragmentManager().beginTransaction()
                    .add(listener, LISTENER_FRAGMENT_TAG).commitAllowingStateLoss();
        }
        mPageIndex = 0;
        showPage();
        if (mBuilder.mOnGuideChangedListener != null) {
            mBuilder.mOnGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        GuidePage page = mBuilder.mPages.get(mPageIndex);
        mCurrentLayout = new GuideLayout(mBuilder.mActivity, page, this);
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(mBuilder.mActivity).inflate(page.getLayoutRes(), mCurrentLayout, false);
            mCurrentLayout.addView(view);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
        ((ViewGroup) mBuilder.mActivity.getWindow().getDecorView()).addView(mCurrentLayout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The current page was tapped where it may be dismissed: the next page, or the end. */
    void nextPage() {
        if (mPageIndex + 1 < mBuilder.mPages.size()) {
            removeCurrentLayout();
            mPageIndex++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (mCurrentLayout == null) {
            return;
        }
        removeCurrentLayout();
        if (mBuilder.mFragment != null && mBuilder.mFragment.isAdded()) {
            FragmentManager manager = mBuilder.mFragment.getChildFragmentManager();
            androidx.fragment.app.Fragment listener = manager.findFragmentByTag(LISTENER_FRAGMENT_TAG);
            if (listener != null) {
                manager.beginTransaction().remove(listener).commitAllowingStateLoss();
            }
        }
        if (mBuilder.mOnGuideChangedListener != null) {
            mBuilder.mOnGuideChangedListener.onRemoved(this);
        }
    }

    private void removeCurrentLayout() {
        ViewGroup parent = (ViewGroup) mCurrentLayout.getParent();
        if (parent != null) {
            parent.removeView(mCurrentLayout);
        }
        mCurrentLayout = null;
    }
}
