/*
 * Inflates a layout with two containers and, in one transaction on the activity's fragment
 * manager, places a tab fragment and a pager fragment in them. Each fragment is first looked up by
 * tag and only created and added if absent. The transaction goes on the back stack. setAll
 * forwards to the tab fragment.
 */
package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.R;

public class IndexFragment extends Fragment {
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private CurriculumTabFragment tabFragment;
    private CurriculumPagerFragment viewPagerFragment;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_test, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        // The activity's manager is used, not the child manager, so both tags are looked up across
        // the whole activity rather than inside this fragment.
        fm=getActivity().getSupportFragmentManager();
        transaction = fm.beginTransaction();

        // Reuses an instance registered under this tag, for example after recreation. The cast
        // assumes the tag always holds this type.
        if (tabFragment == null) {
            tabFragment = (CurriculumTabFragment) fm.findFragmentByTag("itabFragment");
        }
        if (tabFragment == null) {
            tabFragment = new CurriculumTabFragment();
        }
        if (viewPagerFragment==null){
            viewPagerFragment = (CurriculumPagerFragment) fm.findFragmentByTag("vviewPagerFragment");
        }
        if (viewPagerFragment==null){
            viewPagerFragment = new CurriculumPagerFragment();
        }

        // Fragments already in the manager, e.g. restored after recreation, are reused rather
        // than added again.
        if (!tabFragment.isAdded()) {
            transaction.add(R.id.fl_tab,tabFragment,"itabFragment");
        }
        if (!viewPagerFragment.isAdded()) {
            transaction.add(R.id.fl_viewpager,viewPagerFragment,"vviewPagerFragment");
        }
        // Back-stack entry: pressing Back pops this transaction and removes any fragments it
        // added.
        transaction.addToBackStack(null);
        transaction.show(tabFragment);
        transaction.show(viewPagerFragment);
        // Commits even after the activity has saved its state; in that case the change can be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Does nothing until initView has set tabFragment.
     */
    public void setAll(){
       if (tabFragment!=null){
           tabFragment.setAll();
       }
    }
}
