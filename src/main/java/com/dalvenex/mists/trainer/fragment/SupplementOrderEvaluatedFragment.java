package com.dalvenex.mists.trainer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.SupplementRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 补课订单界面
 * 带下拉刷新，上拉分页加载更多
 */

public class SupplementOrderEvaluatedFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private SupplementRecyclerAdapter adapter;//适配器
    private XRecyclerView recyclerView;//recycleview控件
    private LinearLayout lin_nodata,layout_new;
    private TextView txt_new;

    private SupplementTabFragment tabFragment;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced.
     */
    private List<OrderBean> listAll;//存放所有待评价数据的集合
    private int page = 1;
    private TextView txt_nodata;

    //实现懒加载抽象方法
    @Override
    protected void lazyLoad() {
        // The first lazy load only fetches. Later loads reset to page 1 and re-enable load-more.
        if (!isLoad) {
            getData();
        }
        else {
            page=1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();
        }
    }

    //控件绑定以及相关初始化
    @Override
    protected void init() {
        tabFragment = (SupplementTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_s);

        listAll = new ArrayList<OrderBean>();
        layout_new =findViewById(R.id.layout_new);
        lin_nodata = findViewById(R.id.lin_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        txt_new = findViewById(R.id.txt_new);

        // layout_new is assigned above, so it is set before any click can happen.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_new.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });

        txt_nodata.setText("暂无待评价订单");

        // recyclerView must be found before the layout manager and listeners are set on it below.
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);//获取recyclerView控件
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置布局管理器（默认线性管理）
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        adapter = new SupplementRecyclerAdapter(getActivity(),listAll);//适配器与相关数据链接
        recyclerView.setAdapter(adapter);//适配器链接recyclerview控件
    }

    //控件下拉刷新时的事件
    @Override
    public void onRefresh() {
        page=1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    /**
     * 获取网络数据
     */
    private void getData(){

        // Same paging as the completed tab (20 per page), but "3", "1" selects the to-evaluate
        // list.
        GetApplyOrderListRunnable runnable=new GetApplyOrderListRunnable("3", "1",page+"", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> List, boolean isEnd) {
                layout_new.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                if(page==1){
                    listAll.clear();
                }
                listAll.addAll(List);
                if (isEnd) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();

                // The empty-state view shows only when the combined list is empty.
                if (listAll.size()==0){
                    lin_nodata.setVisibility(View.VISIBLE);
                }else{
                    lin_nodata.setVisibility(View.GONE);
                }
                // The tab badge is updated after every successful page, including load-more pages.
                tabFragment.goUnLook();
            }
        });
        runnable.GetRes();
    }

    /**
     * Every resume reloads from page 1, so any pages appended earlier are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again triggers the same page-1 reload.
        if(!hidden){
            Logs.logE("SupplementOrderFragment","SupplementOrderFragment");
            page = 1;
            recyclerView.setLoadingMoreEnabled(true);
            getData();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list's countdowns are stopped with the view they write to.
        adapter.cancelAllTimers();
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_supplementorder ;
    }
}
