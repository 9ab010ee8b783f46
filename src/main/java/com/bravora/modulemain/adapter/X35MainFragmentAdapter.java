package com.bravora.modulemain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen: one fragment per page, in the order they were added.
 */
public class X35MainFragmentAdapter<T extends Fragment> extends FragmentStateAdapter {

    private final List<T> mFragments = new ArrayList<>();

    public X35MainFragmentAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Appends a page; notify tells the pager at once (use false while building the list before
     * the adapter is attached).
     */
    public void addItem(T fragment, boolean notify) {
        mFragments.add(fragment);
        if (notify) {
            notifyItemInserted(mFragments.size() - 1);
        }
    }

    public List<T> getFragments() {
        return mFragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
