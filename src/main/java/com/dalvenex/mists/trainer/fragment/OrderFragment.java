/*
 * Shows confirmed received orders in a pull-to-refresh list that loads 20 a page. Every show, by
 * resume or by unhiding, calls onRefresh, which resets page to 1, and onLoadMore asks for the next
 * page. getData's callback appends beans to orderList and display text to rows at matching
 * indices, so a tapped row finds its bean and opens OrderDetailsActivity.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.adapter.OrderItemRecyclerAdapter;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.jalrovik.uisdk.bean.OrderBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单 tab of the home screen: the confirmed orders the trainer has received and still has to
 * teach, 20 a page, newest load on every show; a row's button opens the order's details, where the
 * teaching is started.
 */
public class OrderFragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * GetApplyOrderListRunnable arguments of the confirmed received orders, as in
     * ReceiveConfirmedFragment.
     */
    private static final String MESSAGE_SEND_TYPE = "2";
    private static final String STATUS_CONFIRMED = "1";

    private XRecyclerView recyclerView;
    private LinearLayout lin_nodata;
    private OrderItemRecyclerAdapter adapter;
    /**
     * Parallel to rows: entry i is the bean behind display row i, and both lists grow and clear
     * together in getData.
     */
    private final List<OrderBean> orderList = new ArrayList<>();
    private final List<HashMap<String, String>> rows = new ArrayList<>();
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        lin_nodata = view.findViewById(R.id.lin_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderItemRecyclerAdapter(getActivity(), rows);
        adapter.setReOnClickLListener(new OrderItemRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int i) {
                // The index comes from the adapter, so it is checked against orderList before use;
                // an out-of-range tap does nothing.
                if (i < 0 || i >= orderList.size()) {
                    return;
                }
                OrderBean orderBean = orderList.get(i);
                // The details screen gets the bean marked with the same send type the list was
                // requested with.
                orderBean.setMessageSendType(MESSAGE_SEND_TYPE);
                Intent intent = new Intent();
                intent.putExtra("OrderBean", orderBean);
                intent.setClass(getActivity(), OrderDetailsActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is refreshed by onHiddenChanged instead, when it is shown again.
        if (!isHidden()) {
            onRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show, as FragmentUtils.showFragment does, get this call
        // rather than onResume.
        if (!hidden) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // An earlier last page turned load-more off; a refresh starts over, so it is turned back
        // on.
        recyclerView.setLoadingMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    private void getData() {
        // Captured because page may have moved on, for example through a load-more, before this
        // response arrives.
        final int requested = page;
        GetApplyOrderListRunnable runnable = new GetApplyOrderListRunnable(MESSAGE_SEND_TYPE, STATUS_CONFIRMED, requested + "", "20");
        runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
            @Override
            public void success(List<OrderBean> orderBeans, boolean islast) {
                // The fragment may be detached by the time the response arrives, and its views are
                // then left alone.
                if (getActivity() == null) {
                    return;
                }
                recyclerView.refreshComplete();
                // Page 1 replaces the list, and later pages append to it.
                if (requested == 1) {
                    orderList.clear();
                    rows.clear();
                }
                for (OrderBean bean : orderBeans) {
                    orderList.add(bean);
                    HashMap<String, String> row = new HashMap<>();
                    // One display string per order: learner name and item on the first line,
                    // centre and order time on the second, with each pair separated by two spaces.
                    row.put("title", bean.getLearnerName() + "  " + bean.getTrainItemTitle() + "\n"
                            + bean.getTrainCenterTitle() + "  " + bean.getApplyOrderTime());
                    rows.add(row);
                }
                if (islast) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                adapter.notifyDataSetChanged();
                lin_nodata.setVisibility(orderList.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(orderList.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        runnable.GetRes();
    }
}
