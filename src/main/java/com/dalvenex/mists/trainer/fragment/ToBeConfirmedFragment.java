/*
 * Shows a paged, refreshable list of orders fetched through GetApplyOrderListRunnable, with a
 * no-data placeholder and a cancel dialog for each item. The int page and the list listAll are the
 * shared state: onLoadMore only raises page, while onRefresh, onResume, the new-orders button and
 * lazyLoad (once isLoad is true) set it back to 1 and turn load-more on again. The success
 * callback clears listAll on page 1 and appends otherwise. It updates the list only when the tab
 * fragment looked up in init exists, and otherwise finishes the activity and opens IndexActivity.
 * getNotice reads a pushed JSON message to show the new-orders bar, drop a matching order and copy
 * counters into TrainerApplication.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.activity.CancelOrderActivity;
import com.dalvenex.mists.trainer.adapter.PublishedRecyclerAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetApplyOrderListRunnable;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待接单
 * 当在达到接单时候 该页可以手动刷新
 */


public class ToBeConfirmedFragment extends BaseFragment implements XRecyclerView.LoadingListener {


	/**
	 * The adapter is built on this same instance, so it is changed in place and adapterX is
	 * notified, never replaced.
	 */
	private List<OrderBean> listAll;
	private PublishedRecyclerAdapter adapterX;
	private LinearLayout layout_new;
	private TextView txt_new;
	private XRecyclerView recyclerView;
	/**
	 * 1-based page number sent with each request; each request asks for 20 items.
	 */
	private int page=1;
	private LinearLayout lin_nodata;
	private TextView txt_nodata;
	private CurriculumTabFragment tabFragment;

	@Override
	protected void lazyLoad() {
		// On the first load, page keeps its current value; later loads restart at page 1 and turn
		// load-more back on, since an earlier response may have switched it off.
		if(!isLoad){
			getData();
		}else{
			page=1;
			recyclerView.setLoadingMoreEnabled(true);
			getData();
		}
	}

	/**
	 * Resets to page 1 so the callback replaces the list, but leaves load-more as it is.
	 */
	public void refreshData(){
		page=1;
		getData();
	}


	@Override
	protected void init() {
		// Found through the activity's fragment manager; if this is null, every successful
		// response takes the finish-and-open-IndexActivity path.
		tabFragment=(CurriculumTabFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_tab);
		lin_nodata=(LinearLayout)findViewById(R.id.lin_nodata);
		txt_nodata=(TextView)findViewById(R.id.txt_nodata);
		txt_nodata.setText("暂无待接单订单");
		layout_new=(LinearLayout)findViewById(R.id.layout_new);
		txt_new=(TextView)findViewById(R.id.txt_new);
		// Must exist before the adapter is created, because the adapter is given this list.
		listAll=new ArrayList<>();
		recyclerView=(XRecyclerView)findViewById(R.id.recyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadingMoreEnabled(true);
		recyclerView.setLoadingListener(this);
		adapterX=new PublishedRecyclerAdapter(getActivity(),listAll);
		recyclerView.setAdapter(adapterX);
		adapterX.setReOnClickLListener(new PublishedRecyclerAdapter.ReItemOnclick() {
			@Override
			public void setOnClick(int position) {
				// Only the left button acts; the right button's handler is empty.
				TipsDialog dialog = new TipsDialog(getActivity(),"取消订单",R.color.tip_blue,"您是否确定要取消订单?订单取消后不可修改","确认取消",R.color.tip_black,"我再想想", R.color.tip_black);
				dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
					@Override
					public void btnLeft() {
						OrderBean bean=listAll.get(position);
						Intent intent=new Intent();
						intent.setClass(getActivity(), CancelOrderActivity.class);
						// This putExtra overload requires OrderBean to be Serializable or
						// Parcelable.
						intent.putExtra("order",bean);
						startActivity(intent);
					}

					@Override
					public void btnRight() {

					}
				});
				dialog.show();
			}
		});
	}


	@Override
	public void onRefresh() {
		page=1;
		recyclerView.setLoadingMoreEnabled(true);
		getData();
	}

	@Override
	public void onLoadMore() {
		// For example, after pages 1 and 2 are shown, page becomes 3 and the callback appends to
		// listAll instead of clearing it.
		page++;
		getData();
	}


	private void getData() {
		// The page number goes as a string with a fixed page size of "20".
		GetApplyOrderListRunnable runnable=new GetApplyOrderListRunnable("1","0",page+"","20");
		runnable.setReportDeviceIdListener(new GetApplyOrderListRunnable.OnListener() {
			@Override
			public void success(List<OrderBean> list, boolean nomore) {
				try{
					Logs.logE("TTTTTTTTTTTTTTTTTTTTTTTTT","TTTTTTTTTTTTTTTTTTTTTTTTT");
					if(tabFragment!=null){
						tabFragment.goUnLook();
						TrainerApplication.FFF.hong();

						recyclerView.refreshComplete();
						// A page-1 response replaces the list, so a refresh does not duplicate
						// rows.
						if(page==1){
							listAll.clear();
						}
						listAll.addAll(list);
						// Once the server reports no more, load-more stays off until one of the
						// reset paths turns it on again.
						if(nomore){
							recyclerView.setLoadingMoreEnabled(false);
						}
						adapterX.notifyDataSetChanged();
						if(listAll.size()==0){
							lin_nodata.setVisibility(View.VISIBLE);
						}else{
							lin_nodata.setVisibility(View.GONE);
						}
					}else{
						getActivity().finish();
						Intent intent1=new Intent();
						intent1.setClass(getActivity(), IndexActivity.class);
						startActivity(intent1);
					}

				}catch (Exception e){
					// Any exception in the callback leads to the same restart as a missing tab
					// fragment.
					getActivity().finish();
					Intent intent1=new Intent();
					intent1.setClass(getActivity(), IndexActivity.class);
					startActivity(intent1);
				}
			}
		});
		runnable.GetRes();
		// Runs right after the request is started, without waiting for the response.
		setNewBtn();
	}

	private void setNewBtn(){
       // Once isLoad is set, hides the new-orders bar and binds its button to a full reload from
       // page 1.
       if(isLoad){
		   layout_new.setVisibility(View.GONE);
		   txt_new.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View view) {
				   layout_new.setVisibility(View.GONE);
				   page=1;
				   recyclerView.setLoadingMoreEnabled(true);
				   getData();
			   }
		   });
	   }
	}

	@Override
	public void onResume() {
		super.onResume();
		page=1;
		recyclerView.setLoadingMoreEnabled(true);
		getData();
	}






	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(adapterX!=null){
			// Stops the adapter's timers when the view is torn down.
			adapterX.cancelAllTimers();
		}
	}


	private void getNotice(String jsonContent){
		//接收单子后直接从TAB中删除
		Logs.logE("getNotice","getNotice");
		JSONObject object = null;
		try {
			object = new JSONObject(jsonContent);
			// Only messages with websocketType 0 are handled; getInt and getString throw
			// JSONException if a key is missing, which the catch below logs.
			int type =object.getInt("websocketType");
			if(type==0){
				String messageType=object.getString("messageType");
				String applyOrderId=object.getString("applyOrderId");
				String applyOrderStatus=object.getString("applyOrderStatus");
				String messageSendType=object.getString("messageSendType");
				//老师发单
				if("1".equals(messageType)&&"1".equals(messageSendType)){
					//老师有发单则显示BTN
					layout_new.setVisibility(View.VISIBLE);
				}else{
					if(applyOrderStatus.equals("5")){
						//老师撤销刷新
						layout_new.setVisibility(View.VISIBLE);
					}else{
						//已经接单的数据从表单中移除
						if(listAll.size()>0){
							for (int i = 0; i < listAll.size(); i++) {
								if(listAll.get(i).getApplyOrderId().equals(applyOrderId)){
									listAll.remove(i);
								}
							}
							if(listAll.size()==0){
								lin_nodata.setVisibility(View.VISIBLE);
							}else{
								lin_nodata.setVisibility(View.GONE);
							}
						}

					}
					adapterX.notifyDataSetChanged();
				}
				// If any of these keys is missing, the fields after it are left unchanged.
				TrainerApplication.sendNewMessageWait=object.getInt("sendNewMessageWait");
				TrainerApplication.sendNewMessageConfirm=object.getInt("sendNewMessageConfirm");
				TrainerApplication.sendNewMessageComplete=object.getInt("sendNewMessageComplete");
				TrainerApplication.sendNewMessageCancel=object.getInt("sendNewMessageCancel");
				TrainerApplication.receiveNewMessageWait=object.getInt("receiveNewMessageWait");
				TrainerApplication.receiveNewMessageConfirm=object.getInt("receiveNewMessageConfirm");
				TrainerApplication.receiveNewMessageComplete=object.getInt("receiveNewMessageComplete");
				TrainerApplication.receiveNewMessageCancel=object.getInt("receiveNewMessageCancel");
				TrainerApplication.localNewMessageConfirm=object.getInt("localNewMessageConfirm");
				tabFragment.goUnLook();
				TrainerApplication.FFF.hong();

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
			// Only logs when the fragment becomes visible; no reload happens here.
			if(!hidden){
				Logs.logE("onHiddenChanged+++++++++++++","ToBeConfirmedFragment");
			}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_tobeconfirmed;
	}
}
