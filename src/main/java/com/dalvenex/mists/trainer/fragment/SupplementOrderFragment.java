package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.R;

/**
 * Host that puts the tab strip and the pager fragment into the two containers of its layout.
 */
public class SupplementOrderFragment extends Fragment {
    private SupplementTabFragment tabFragment;
    private SupplementPagerFragment viewPagerFragment;
    private FragmentManager fm;
    private FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_test_s, container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Uses the activity's fragment manager so the tab and pager fragments can find each other
        // by container id.
        fm = getActivity().getSupportFragmentManager();
        Fragment foundTab = fm.findFragmentByTag("stabFragment");
        Fragment foundPager = fm.findFragmentByTag("sviewPagerFragment");
        if (foundTab != null) {
            tabFragment = (SupplementTabFragment) foundTab;
        }
        if (foundPager != null) {
            viewPagerFragment = (SupplementPagerFragment) foundPager;
        }
        if (foundTab != null && foundPager != null) {
            return;
        }
        transaction = fm.beginTransaction();

        if (tabFragment == null) {
            tabFragment = new SupplementTabFragment();
        }
        if (viewPagerFragment == null) {
            viewPagerFragment = new SupplementPagerFragment();
        }

        // These container ids must match the findFragmentById lookups in the tab and pager
        // fragments.
        if (foundTab == null) {
            transaction.add(R.id.fl_tab_s, tabFragment,"stabFragment");
        }
        if (foundPager == null) {
            transaction.add(R.id.fl_viewpager_s, viewPagerFragment,"sviewPagerFragment");
        }

        // Because the transaction is on the back stack, pressing Back removes both fragments.
        transaction.addToBackStack(null);

        transaction.show(tabFragment);
        transaction.show(viewPagerFragment);
        // Allows the commit even after state is saved, in which case this transaction may not be
        // restored.
        transaction.commitAllowingStateLoss();
    }



}
