package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;

/**
 * 播放页的互动页。No pager of this app adds it, so it only shows that there is no interaction
 * yet.
 */
public class PolyvTalkFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container attaches the returned view itself.
        return inflater.inflate(R.layout.player_fragment_talk, container, false);
    }
}
