package com.easefun.polyvsdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

/**
 * 报告播放页的tab栏，放在ReportPlayerActivity的R.id.fl_tab里。
 * The pager (ReportPagerFragment) holds one page, so the bar shows one tab.
 */
public class ReportTabFragment extends Fragment {
    private View view;
    private TextView tv_cur;
    private View v_line;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_fragment_tab, container, false);
        return view;
    }

    private void findIdAndNew() {
        tv_cur = (TextView) view.findViewById(R.id.tv_cur);
        v_line = view.findViewById(R.id.v_line);
        tv_cur.setText(title());
    }

    /** The tab's label; the other players' bars differ only in it. */
    protected int title() {
        return R.string.player_tab_report;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findIdAndNew must run before resetViewStatus, which uses tv_cur and v_line. A
        // resetViewStatus call before onActivityCreated finds them null.
        findIdAndNew();
        resetViewStatus(0);
    }

    /**
     * Marks the tab of the pager's current page; index 0 is the only page, any other index
     * clears the mark.
     */
    public void resetViewStatus(int currentIndex) {
        boolean selected = currentIndex == 0;
        tv_cur.setSelected(selected);
        tv_cur.setTextColor(selected ? Color.BLACK : getResources().getColor(R.color.center_bottom_text_color_gray));
        // INVISIBLE keeps the line's space, so the label does not shift when the mark is cleared.
        v_line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
