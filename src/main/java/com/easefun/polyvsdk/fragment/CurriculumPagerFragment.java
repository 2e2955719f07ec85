/*
 * Hosts a ViewPager of three child fragments for one course id: details, catalog and comments. It
 * keeps the separate CurriculumTabFragment in sync with the visible page. SetvId must run before
 * onActivityCreated, because initView hands vId and the activity to the children then. Each child
 * also receives the activity's intent extras as arguments. The public methods forward calls from
 * the activity to the details and catalog children, so they only work after initView has built
 * those children.
 */
package com.easefun.polyvsdk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.adapter.PolyvPlayerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment
 * - 切换三个界面的页面切换器
 * - id：R.layout.polyv_fragment_player_viewpager
 */
public class CurriculumPagerFragment extends Fragment {

    /**
     * Inflated once and returned again on later onCreateView calls.
     */
    private View view;
    private ViewPager vp_player;
    private List<Fragment> lists;
    private PolyvPlayerFragmentAdapter adapter;
    /**
     * Field names do not follow page order: curFragment is page 0 (details), talkFragment is page
     * 1 (catalog), sumFragment is page 2 (comments).
     */
    private Fragment curFragment, sumFragment, talkFragment;
    private CurriculumTabFragment tabFragment;
    private String vId = "";
    /**
     * Read by CurriculumTabFragment after its first layout to decide whether to draw the indicator
     * under tab 0.
     */
    private int currentIndex;
    private CurriculumPlayerActivity curriculumPlayerActivity;
    //生命周期

    /**
     * id：R.layout.polyv_fragment_player_viewpager
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.polyv_fragment_player_viewpager, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        vp_player = (ViewPager) view.findViewById(R.id.vp_player);
        // Looked up in the activity's fragment manager under R.id.fl_tab, so both fragments must
        // sit in the same activity.
        tabFragment = (CurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
        lists = new ArrayList<>();
    }

    private void initView() {

        //内容区设置
        curFragment = new CurriculumDetailsFragment();
        ((CurriculumDetailsFragment)curFragment).SetvId(vId, curriculumPlayerActivity);
        sumFragment = new CommentCurriculumFragment();
        ((CommentCurriculumFragment)sumFragment).SetvId(vId);
        talkFragment = new CataLogFragment();
        ((CataLogFragment)talkFragment).SetCourseId(vId, curriculumPlayerActivity);
        // The order of the adds fixes the page indexes 0, 1 and 2 that the tab clicks and
        // resetViewStatus use.
        lists.add(curFragment);
        lists.add(talkFragment);
        lists.add(sumFragment);
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setArguments(getActivity().getIntent().getExtras());
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new PolyvPlayerFragmentAdapter(getChildFragmentManager(), lists);
        vp_player.setAdapter(adapter);
        //初始化控制器
        vp_player.setCurrentItem(0);
        // Set by hand because selecting item 0 on a new pager may not fire onPageSelected.
        currentIndex = 0;
        //页面切换监听，同步Tab状态
        vp_player.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Keeps the tab highlight and indicator line in step when the user swipes instead
                // of tapping a tab.
                tabFragment.resetViewStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //设置该ViewPager左边和右边的页数
        vp_player.setOffscreenPageLimit(3);
    }

    /*******************
     * Public 方法
     *******************/
    /**
     * 设置ViewPager显示内容，参数为Fragment对应编号
     */
    public void setCurrentItem(int index) {
        // A change of page reaches onPageSelected, which updates currentIndex and the tabs.
        vp_player.setCurrentItem(index);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PolyvTalkFragment getTalkFragment() {
        return (PolyvTalkFragment) talkFragment;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because findIdAndNew needs getActivity() and its
        // fragment manager.
        findIdAndNew();
        initView();
    }

    /**
     * Only stores the values; they reach the children when initView creates them.
     */
    public void SetvId(String vId, CurriculumPlayerActivity curriculumPlayerActivity) {
        this.vId = vId;
        this.curriculumPlayerActivity = curriculumPlayerActivity;
    }

    /**
     * Forwards to the details page; curFragment is null until initView has run.
     */
    public void setLinGone(String vId){
        ((CurriculumDetailsFragment)curFragment).setLinGone(vId);
    }

    /**
     * Both the details page and the catalog page are told about the finished video.
     */
    public void setPlayOver(String vId){
        ((CurriculumDetailsFragment)curFragment).setPlayOver(vId);
        ((CataLogFragment)talkFragment).setPlayOver(vId);
    }

    public void setBaoMingGone(String vId){
        ((CurriculumDetailsFragment)curFragment).setBaoMingGone(vId);
    }

    public void isBaoMing(boolean baoMing){
        ((CataLogFragment) talkFragment).isBaoMing();
    }

    public boolean showBaoMing(){
        // The answer comes entirely from the details page.
        return ((CurriculumDetailsFragment)curFragment).showBaoMing();
    }

}
