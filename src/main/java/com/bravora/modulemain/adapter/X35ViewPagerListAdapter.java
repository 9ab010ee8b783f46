/*
 * Holds the home pages as ready-made fragment instances for a ViewPager2, and replaces them as a
 * whole through updateList.
 */
package com.bravora.modulemain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home list: the device list and, where groups are offered, the group list.
 */
public class X35ViewPagerListAdapter extends FragmentStateAdapter {

    private final List<BaseMVPFragment> mList = new ArrayList<>();

    public X35ViewPagerListAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /**
     * Copies the given list, treating null as no pages, and then refreshes every page;
     * createFragment later hands back these same instances rather than building new ones.
     */
    public void updateList(List<? extends BaseMVPFragment> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
