package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NewbieGuide (not served): one page of a guide, a tinted mask with holes over the
 * highlighted views and a layout of its own on top.
 */
public class GuidePage {
    private final List<HighLight> mHighLights = new ArrayList<>();
    private int mBackgroundColor = 0xb2000000;
    private boolean mEverywhereCancelable = true;
    private int mLayoutRes;
    private OnLayoutInflatedListener mOnLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        mEverywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        mOnLayoutInflatedListener = listener;
        return this;
    }

    /**
     * The only way to add a highlight here; NewbieGuide also takes RectF areas and shorter
     * overloads.
     */
    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        mHighLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    public List<HighLight> getHighLights() {
        return mHighLights;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean isEverywhereCancelable() {
        return mEverywhereCancelable;
    }

    public int getLayoutRes() {
        return mLayoutRes;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return mOnLayoutInflatedListener;
    }
}
