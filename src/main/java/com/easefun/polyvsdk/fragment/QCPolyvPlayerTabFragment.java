package com.easefun.polyvsdk.fragment;

import com.easefun.polyvsdk.R;

/**
 * 问题反馈播放页的tab栏，放在QCPolyvPlayerActivity的R.id.fl_tab里。
 * The pager (QCPolyvPlayerViewPagerFragment) holds one page, so the bar shows one tab.
 */
public class QCPolyvPlayerTabFragment extends ReportTabFragment {

    @Override
    protected int title() {
        // Only the label differs; layout and selection come from ReportTabFragment.
        return R.string.player_tab_qc;
    }
}
