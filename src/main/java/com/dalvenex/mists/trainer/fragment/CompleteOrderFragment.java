/*
 * Shows a paged, pull-to-refresh order list fetched through GetApplyOrderListRunnable, with a
 * banner offering a reload when a push message reports a matching order status. init builds the
 * adapter over listAll; lazyLoad, refreshData, onRefresh, onLoadMore and the banner tap set page
 * and call getData, whose callback clears or appends and toggles the empty state. getNewS
 * registers a push handler that forwards each payload to getNotice on the main thread, which
 * stores message counters on TrainerApplication.
 */
package com.dalvenex.mists.trainer.fragment;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.CompleteRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 已完成订单列表
 */
public class CompleteOrderFragment extends BaseFragment implements XRecyclerView.LoadingListener {
	private TextView txt_nodata, txt_new;
	private XRecyclerView recyclerView;
	private CompleteRecyclerAdapter adapter;
	/**
	 * Backing list shared with the adapter and refilled in place on every load.
	 */
	private List<OrderBean> listAll;
	/**
	 * Page to request next; refresh paths reset it to 1 and onLoadMore increments it.
	 */
	private int page = 1;
	private LinearLayout lin_nodata;
	private LinearLayout layout_new;
	private CurriculumTabFragment tabFragment;

	@Override
	protected int setContentView() {
		return R.layout.fragment_cancelorder;
	}

	@Override
	protected void lazyLoad() {
		// Both branches fetch; with isLoad set, page returns to 1 and load-more is re-enabled
		// first.
		if (!isLoad) {
			getData();
		} else {
			page = 1;
			recyclerView.setLoadingMoreEnabled(true);
			getData();
		}
		getNewS();
	}

	public void refreshData() {
		page = 1;
		getData();
	}

	@Override
	protected void init() {
		tabFragment = (CurriculumTabFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
		listAll = new ArrayList<OrderBean>();
		recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		lin_nodata = (LinearLayout) findViewById(R.id.lin_nodata);
		txt_nodata = (TextView) findViewById(R.id.txt_nodata);
		txt_new = (TextView) findViewById(R.id.txt_new);
		// The listener reads layout_new only when tapped, after init has assigned it further down.
		txt_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_new.setVisibility(View.GONE);
				page = 1;
				recyclerView.setLoadingMoreEnabled(true);
				getData();
			}
		});
		txt_nodata.setText("暂无已完成订单");
		layout_new = (LinearLayout) findViewById(R.id.layout_new);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new CompleteRecyclerAdapter(getActivity(), listAll, false);
		recyclerView.setAdapter(adapter);
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setLoadingListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		page = 1;
		recyclerView.setLoadingMoreEnabled(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 loads, the next swipe requests page 2 and its items are appended.
		page++;
		getData();
	}

	private void getData() {
		// Same request as the cancelled list except the second fixed argument; page is sent as a
		// string.
		GetApplyOrderListRunnable teacher = new GetApplyOrderListRunnable("1", "4", page + "", "20");
		teacher.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
			@Override
			public void success(List<OrderBean> list, boolean lastPage) {
				layout_new.setVisibility(View.GONE);
				tabFragment.goUnLook();
				TrainerApplication.FFF.hong();
				recyclerView.refreshComplete();
				// Page 1 replaces the list while later pages append, e.g. 10 then 4 items give 14
				// rows.
				if (page == 1)
					listAll.clear();
				listAll.addAll(list);
				// Load-more stays off after a last page until a refresh path re-enables it.
				if (lastPage)
					recyclerView.setLoadingMoreEnabled(false);
				adapter.notifyDataSetChanged();
				// The empty-state panel shows only when no items remain after merging.
				if (listAll.size() == 0) {
					lin_nodata.setVisibility(View.VISIBLE);
				} else
					lin_nodata.setVisibility(View.GONE);
			}
		});
		teacher.GetRes();
		// Set right after GetRes returns, outside the callback, from TrainerApplication.isUpdate.
		if(TrainerApplication.isUpdate){

			tabFragment.newMessage(true);
		}else{
			tabFragment.newMessage(false);
		}

	}

	private void getNewS() {
		// Exceptions from push setup are swallowed, so the list still loads without push updates.
		try {
			PushAgent mPushAgent = PushAgent.getInstance(getActivity());
			mPushAgent.setMessageHandler(new UmengMessageHandler() {
				/**
				 * 自定义通知栏样式的回调方法
				 */
				@Override
				public Notification getNotification(Context context,
						final UMessage msg) {
					Logs.logE("UMessage3", msg.extra.get("data"));
					// Moves getNotice, which changes views, onto the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							getNotice(msg.extra.get("data"));
						}
					});
					return super.getNotification(context, msg);
				}
			});
		} catch (Exception e) {
		}
	}

	private void getNotice(String result) {
		TrainerApplication.FFF.hong();
		try {
			// Parses every payload with no websocketType check; a missing key throws JSONException
			// and skips the remaining updates.
			JSONObject json = new JSONObject(result);

			String messageType = json.getString("messageType");

			json.getString("applyOrderId");

			String applyOrderStatus = json.getString("applyOrderStatus");

			// Example: messageType "3" with applyOrderStatus "4" shows the banner; status "2" only
			// refreshes the adapter; messageType "1" goes straight to the counters.
			if (!"1".equals(messageType)) {
				if (applyOrderStatus.equals("4")) {
					layout_new.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			// Overwrites the shared counters; goUnLook and hong run only after all nine are
			// stored.
			TrainerApplication.sendNewMessageWait = json
					.getInt("sendNewMessageWait");
			TrainerApplication.sendNewMessageConfirm = json
					.getInt("sendNewMessageConfirm");
			TrainerApplication.sendNewMessageComplete = json
					.getInt("sendNewMessageComplete");
			TrainerApplication.sendNewMessageCancel = json
					.getInt("sendNewMessageCancel");
			TrainerApplication.receiveNewMessageWait = json
					.getInt("receiveNewMessageWait");
			TrainerApplication.receiveNewMessageConfirm = json
					.getInt("receiveNewMessageConfirm");
			TrainerApplication.receiveNewMessageComplete = json
					.getInt("receiveNewMessageComplete");
			TrainerApplication.receiveNewMessageCancel = json
					.getInt("receiveNewMessageCancel");
			TrainerApplication.localNewMessageConfirm = json
					.getInt("localNewMessageConfirm");
			tabFragment.goUnLook();
			TrainerApplication.FFF.hong();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Becoming visible sets this fragment's push handler again.
		if (!hidden) {
			getNewS();
			Logs.logE("CompleteOrderFragment", "CompleteOrderFragment");
		}
	}
}
