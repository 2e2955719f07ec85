/*
 * Feeds a ViewPager from a list of fragments: position n returns the nth fragment, and the count
 * is the list size. FragmentPagerAdapter calls getItem only when it creates a page.
 */
package com.dalvenex.mists.trainer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of page fragments, in list order.
 */
public class PolyvPlayerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public PolyvPlayerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
