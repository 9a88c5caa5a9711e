/*
 * Serves the given fragments by position, reading the list on each call. Only the page on screen
 * is resumed.
 */
package com.fenrarel.attendance.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the given fragments, in list order; the caller builds the matching tabs.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragmentArrayList;

    public TabAdapter(FragmentManager manager, ArrayList<Fragment> fragmentArrayList) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is used as given, so its order fixes the page order.
        this.fragmentArrayList = fragmentArrayList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }
}
