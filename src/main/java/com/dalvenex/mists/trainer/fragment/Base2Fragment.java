package com.dalvenex.mists.trainer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template base: inflates getLayoutId(), then calls initViews with the new view and initData;
 * updateData runs each time the fragment is shown again after being hidden.
 */
public abstract class Base2Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are set up before initData so data loading can use them.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hide and show changes call this, so updateData does not run on the first display;
        // initData covers that.
        if (!hidden) {
            updateData();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses look their views up here; they call super first.
     */
    protected void initViews(View view) {
    }

    protected abstract void initData();

    protected abstract void updateData();
}
