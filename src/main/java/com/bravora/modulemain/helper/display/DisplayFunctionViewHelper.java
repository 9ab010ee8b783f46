/*
 * Holds every function key of a display screen by key, plus the adapters and plain views that show
 * them. Callers build each adapter's list from the stored keys with bindView and unbindView. A
 * change to one key's state is pushed to every registered adapter whose list holds that key.
 * setEnableStatus on the whole panel changes all keys and bound views and refreshes every adapter,
 * and adapters get these refreshes only after bindAdapter2View.
 */
package com.bravora.modulemain.helper.display;

import android.util.SparseArray;

import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the function keys of a display screen by key, and the adapters and plain views that show
 * them. A change of a key's pressed state, image, text or enabled state is shown by every adapter
 * holding that key; enabling or disabling the whole panel also reaches the bound views.
 */
public class DisplayFunctionViewHelper {

    /**
     * Keyed by each info's getKey(); adding a second info with the same key replaces the first.
     */
    private final SparseArray<FunctionViewInfo> mFunctionViews = new SparseArray<>();
    private final List<DisplayFunctionRecyclerAdapter> mAdapters = new ArrayList<>();
    private final List<ViewHelper> mViewHelpers = new ArrayList<>();

    /**
     * The panel starts disabled; it is enabled once the first frame is shown.
     */
    private boolean mEnable = false;

    protected void add2Map(FunctionViewInfo info) {
        mFunctionViews.put(info.getKey(), info);
    }

    public FunctionViewInfo getFunctionView(int key) {
        return mFunctionViews.get(key);
    }

    /**
     * Registration is what lets notifyRelativeAdapter and setEnableStatus refresh this adapter;
     * adding the same adapter twice is ignored.
     */
    public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter) {
        if (adapter != null && !mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }
    }

    public void bindView(ViewHelper helper) {
        if (helper != null && !mViewHelpers.contains(helper)) {
            mViewHelpers.add(helper);
        }
    }

    /**
     * Appends the key to the list shown by the adapter.
     */
    public void bindView(int key, List<FunctionViewInfo> list, DisplayFunctionRecyclerAdapter adapter) {
        bindView(key, list, list.size(), false, adapter);
    }

    /**
     * Puts the key at index of the list shown by the adapter: inserted, or replacing the key at
     * that index when replace is set. A key the list holds already stays where it is; the
     * adapter is refreshed either way.
     */
    public void bindView(int key, List<FunctionViewInfo> list, int index, boolean replace, DisplayFunctionRecyclerAdapter adapter) {
        // A key never added with add2Map does nothing, not even an adapter refresh.
        FunctionViewInfo info = mFunctionViews.get(key);
        if (info == null) {
            return;
        }
        // The index is clamped into 0..size. With three items, 10 appends at 3 and -2 inserts at
        // 0, and replace at an index equal to size also appends.
        index = Math.max(0, Math.min(index, list.size()));
        if (list.contains(info)) {
            // already shown
        } else if (replace && index < list.size()) {
            list.set(index, info);
        } else {
            list.add(index, info);
        }
        if (adapter != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the key from the list, and refreshes the adapters showing that list.
     */
    public void unbindView(int key, List<FunctionViewInfo> list) {
        FunctionViewInfo info = mFunctionViews.get(key);
        if (info == null || !list.remove(info)) {
            return;
        }
        for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
            // Only adapters holding this very list object are refreshed; an adapter showing an
            // equal copy is not.
            if (adapter.getData() == list) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The adapter need not be registered; passing notify false lets the caller refresh it later.
     */
    public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> list, boolean notify) {
        adapter.setData(list);
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the key's pressed state; silent leaves the adapters to be refreshed by the caller.
     */
    public void setPressStatus(int key, boolean pressed, boolean silent) {
        setPressStatus(mFunctionViews.get(key), pressed, silent);
    }

    public void setPressStatus(FunctionViewInfo info, boolean pressed, boolean silent) {
        if (info == null) {
            return;
        }
        info.setPressed(pressed);
        if (!silent) {
            notifyRelativeAdapter(info);
        }
    }

    /**
     * Sets the key's image for its pressed state (pressed) or its normal state.
     */
    public void setImageResId(int key, boolean pressed, int resId) {
        FunctionViewInfo info = mFunctionViews.get(key);
        if (info == null) {
            return;
        }
        if (pressed) {
            info.setPressedImageResId(resId);
        } else {
            info.setImageResId(resId);
        }
        notifyRelativeAdapter(info);
    }

    /**
     * Sets the key's text for its pressed state (pressed) or its normal state.
     */
    public void setContent(int key, boolean pressed, String content) {
        FunctionViewInfo info = mFunctionViews.get(key);
        if (info == null) {
            return;
        }
        if (pressed) {
            info.setPressedContentStr(content);
        } else {
            info.setContentStr(content);
        }
        notifyRelativeAdapter(info);
    }

    /**
     * Enables or disables every key and bound view, except the keys named, which keep their state.
     */
    public void setEnableStatus(boolean enable, int... exceptKeys) {
        // mEnable records the panel state even when some keys are left out, and isSetEnable reads
        // it back.
        mEnable = enable;
        for (int i = 0; i < mFunctionViews.size(); i++) {
            FunctionViewInfo info = mFunctionViews.valueAt(i);
            // exceptKeys may be empty or null; the keys listed keep whatever enabled state they
            // had.
            if (!contains(exceptKeys, info.getKey())) {
                info.setEnabled(enable);
            }
        }
        // Bound views have no exceptions; every one of them follows enable.
        for (ViewHelper helper : mViewHelpers) {
            helper.setEnable(enable);
        }
        // Each registered adapter gets a full refresh, since any of its items may have changed.
        for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables one key.
     */
    public void setEnableStatus(FunctionViewInfo info) {
        setEnableStatus(info, true);
    }

    /**
     * Changes one key only and leaves mEnable as it was, so isSetEnable keeps reporting the last
     * panel-wide state.
     */
    public void setEnableStatus(FunctionViewInfo info, boolean enable) {
        if (info == null) {
            return;
        }
        info.setEnabled(enable);
        notifyRelativeAdapter(info);
    }

    /**
     * The state the whole panel was last set to.
     */
    public boolean isSetEnable() {
        return mEnable;
    }

    /**
     * Refreshes the item of the key in every adapter that shows it.
     */
    public void notifyRelativeAdapter(FunctionViewInfo info) {
        for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
            List<FunctionViewInfo> data = adapter.getData();
            if (data == null) {
                continue;
            }
            // indexOf finds the first matching item, so a key listed twice in one adapter
            // refreshes only its first row.
            int index = data.indexOf(info);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    private static boolean contains(int[] keys, int key) {
        // The array is null when a caller passes null explicitly for the varargs.
        if (keys == null) {
            return false;
        }
        for (int k : keys) {
            if (k == key) {
                return true;
            }
        }
        return false;
    }
}
