/*
 * Backs a ViewPager with a fixed list of fragments, returning the fragment at each position and
 * the list's size as the page count.
 */
package com.easefun.polyvsdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 播放页下方ViewPager的适配器：按列表顺序显示给定的Fragment
 */
public class PolyvPlayerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> lists;

    public PolyvPlayerFragmentAdapter(FragmentManager fm, List<Fragment> lists) {
        super(fm);
        // Holds the caller's list itself, not a copy.
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getCount() {
        return lists.size();
    }
}
