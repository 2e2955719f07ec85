package com.easefun.polyvsdk.fragment;

import com.easefun.polyvsdk.R;

/**
 * 学习播放页的tab栏，与StudyPlayerViewPagerFragment放在同一Activity的R.id.fl_tab里。
 * The pager (StudyPlayerViewPagerFragment) holds one page, so the bar shows one tab.
 */
public class StudyPlayerTabFragment extends ReportTabFragment {

    @Override
    protected int title() {
        // Only the label differs; the selection logic is inherited from ReportTabFragment.
        return R.string.player_tab_study;
    }
}
