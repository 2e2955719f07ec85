package com.dalvenex.mists.trainer.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.CompleteRecyclerAdapter;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 补课订单界面
 * 带下拉刷新，上拉分页加载更多
 */

public class SupplementOrderCompleteOrderFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    private CompleteRecyclerAdapter adapter;                        //适配器
    private XRecyclerView recyclerView;                                      //recycleview控件
    private LinearLayout lin_nodata,layout_new;
    private TextView txt_new;

    private ReceiveCurriculumTabFragment tabFragment;

    /**
     * listAll is the adapter's backing list. It is cleared and refilled in place and never
     * replaced, so the adapter always sees the same instance.
     */
    private List<OrderBean> listAll;//存放所有已完成数据的集合
    private int page = 1;
    private TextView txt_nodata;

    //实现懒加载抽象方法
    @Override
    protected void lazyLoad() {
        // The first lazy load only fetches. Later loads start again from page 1 and re-enable
        // load-more, because an earlier last page may have switched it off.
        if (!isLoad){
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
        // The tab fragment is found by its container id. This only works if the hosting activity
        // has already added it to R.id.fl_tab_r.
        tabFragment = (ReceiveCurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab_r);

        listAll = new ArrayList<OrderBean>();

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);//获取recyclerView控件
        lin_nodata = findViewById(R.id.lin_nodata);
        txt_nodata = findViewById(R.id.txt_nodata);
        txt_new = findViewById(R.id.txt_new);

        // layout_new is read only when this is clicked, which is after init has assigned it
        // further below.
        txt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_new.setVisibility(View.GONE);
                page=1;
                recyclerView.setLoadingMoreEnabled(true);
                getData();
            }
        });
        txt_nodata.setText("暂无已完成订单");
        layout_new = findViewById(R.id.layout_new);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置布局管理器（默认线性管理）
        adapter = new  CompleteRecyclerAdapter(getActivity(),listAll,true);//适配器与相关数据链接
        recyclerView.setAdapter(adapter);//适配器链接recyclerview控件

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        adapter.notifyDataSetChanged();//通知适配器数据改变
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
        // Requests the given page with 20 items per page. The first two arguments select which
        // order list is returned, and this tab uses "3", "4".
        GetApplyOrderListRunnable runnable=new GetApplyOrderListRunnable("3", "4",page+"", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> List, boolean isEnd) {
                layout_new.setVisibility(View.GONE);
                tabFragment.goUnLook();
                TrainerApplication.FFF.hong();
                // Stops the pull-refresh spinner before the list content changes.
                recyclerView.refreshComplete();
                if(page==1){
                    listAll.clear();
                }
                listAll.addAll(List);
                // Once the server reports the last page, load-more stays off until a refresh or
                // reload turns it back on.
                if (isEnd) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();
                // The empty-state view shows only when no order has been loaded at all.
                if (listAll.size()==0){
                    lin_nodata.setVisibility(View.VISIBLE);
                }else{
                    lin_nodata.setVisibility(View.GONE);
                }
            }
        });
        runnable.GetRes();
        // This flag is read right after the request starts, not when the response arrives.
        if (TrainerApplication.isUpdate){
            tabFragment.newMessage(true);
        }else{
            tabFragment.newMessage(false);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_cancelorder;
    }
}
