/*
 * Host fragment that inflates activity_test_r and places the tab fragment in fl_tab_r and the
 * pager fragment in fl_viewpager_r. It uses the activity's fragment manager and string tags, so
 * the tab fragment can find the pager there by container id. setAll1 passes a stage reset on to
 * the tab fragment.
 */
package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenex.mists.trainer.R;

public class ReceiveFragment extends Fragment{
    private ReceiveCurriculumTabFragment tabFragment;
    private ReceiveCurriculumPagerFragment viewPagerFragment;
    private FragmentManager fm;
    private FragmentTransaction transaction;

    public ReceiveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_test_r, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        fm = getActivity().getSupportFragmentManager();
        // A single transaction adds and shows both children. commitAllowingStateLoss lets it
        // commit even after the state is saved, but then the transaction can be lost on restore.
        transaction = fm.beginTransaction();
        // The null checks keep the same child instances if initView runs again, reuse children the
        // fragment manager already holds, and only add children that are not added yet.
        if (tabFragment == null) tabFragment = (ReceiveCurriculumTabFragment) fm.findFragmentByTag("rtabFragment");
        if (viewPagerFragment == null) viewPagerFragment = (ReceiveCurriculumPagerFragment) fm.findFragmentByTag("rviewPagerFragment");
        if (tabFragment == null) tabFragment = new ReceiveCurriculumTabFragment();
        if (viewPagerFragment == null) viewPagerFragment = new ReceiveCurriculumPagerFragment();
        if (!tabFragment.isAdded()) transaction.add(R.id.fl_tab_r, tabFragment, "rtabFragment");
        if (!viewPagerFragment.isAdded()) transaction.add(R.id.fl_viewpager_r, viewPagerFragment, "rviewPagerFragment");
        // Because the transaction is on the back stack, a back press pops it.
        transaction.addToBackStack(null);
        transaction.show(tabFragment);
        transaction.show(viewPagerFragment);
        transaction.commitAllowingStateLoss();
    }

    //学段重置为全部
    public void setAll1() {
        // Does nothing until initView has set tabFragment.
        if (tabFragment!=null){
            tabFragment.setALL();
        }
    }
}
