/*
 * Base fragment that holds back data loading until its view exists and it is visible. onCreateView
 * inflates the layout id from setContentView, runs init, sets isInit and checks, and
 * setUserVisibleHint checks again on each visibility change. lazyLoad runs on every check that
 * finds the view built and visible, with no guard against repeats; stopLoad runs when the fragment
 * is hidden after a load.
 */
package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = "BaseFragment";
    protected View view;
    protected boolean isInit = false;
    protected boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        init();
        // Set only after init, so lazyLoad never runs before subclass views are found.
        isInit = true;
        /*初始化的时候去加载数据*/
        isCanLoadData();

        return view;
    }

    protected abstract int setContentView();

    protected abstract void init();


    /**
     * 视图是否已经对用户可见，系统的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 是否可以加载数据
     * 可以加载数据的条件：
     * 1.视图已经初始化
     * 2.视图对用户可见
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        } else {
            if (isLoad) {
                stopLoad();
            }
        }

    }

    /**视图初始化并且对用户可见时加载数据*/
    protected abstract void lazyLoad();

    /**
     * 当视图初始化并且对用户不可见的时候去停止加载数据
     */
    protected void stopLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags stops visibility changes from loading into a destroyed view, and
        // lets a recreated view load again.
        isInit = false;
        isLoad = false;
    }

    /**
     * 显示toast
     */
    protected void showToast(String msg) {
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取到当前界面的View
     */
    protected View getContentView() {
        return view;
    }

    /**获取控件*/
    protected <T extends View> T findViewById(int resId){
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ( T) getContentView().findViewById(resId);
    }
}
