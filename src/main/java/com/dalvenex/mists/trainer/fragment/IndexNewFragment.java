/*
 * Shows one fragment class in each of two containers, using FragmentUtils.showFragment with this
 * fragment's child manager. initViews finds the two container views. initData then builds a class
 * list for each container and shows index 0 of both. Each call also passes a bundle that carries
 * the index.
 */
package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexNewFragment extends Base2Fragment{
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private CurriculumTabFragment tabFragment;
    private CurriculumPagerFragment viewPagerFragment;
    private View fl_tab;
    private View fl_viewpager;
    private List<Class<? extends Fragment>> tablist; //替换tab页面
    private List<Class<? extends Fragment>> viewpagelist;//替换pager页面

    @Override
    protected void initData() {
        // Each list holds one class, so 0 is the only valid position for either showFragment call.
        tablist = new ArrayList<>();
        viewpagelist = new ArrayList<>();
        tablist.add(CurriculumTabFragment.class);
        viewpagelist.add(CurriculumPagerFragment.class);
        // Both calls read fl_tab and fl_viewpager, so initViews must already have run; before that
        // the fields are null.
        showFragmenttab(0);
        showFragmentviewpage(0);
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        fl_tab = view.findViewById(R.id.fl_tab);
        fl_viewpager = view.findViewById(R.id.fl_viewpager);
    }
    /**
     * 替换fragment
     *
     * @param position 要替换的fragment的角标
     */
    private void showFragmenttab(int position) {
        // The index is passed directly and also sent in the bundle under the key "position".
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        FragmentUtils.showFragment(getContext(), getChildFragmentManager(), fl_tab, position, tablist,bundle);
    }
    private void showFragmentviewpage(int position) {
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        FragmentUtils.showFragment(getContext(), getChildFragmentManager(), fl_viewpager, position, viewpagelist,bundle);
    }


    @Override
    protected void updateData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }
    /**
     * Does nothing here, unlike IndexFragment.setAll, which forwards to its tab fragment.
     */
    public void setAll(){

    }
}
