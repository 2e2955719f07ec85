/*
 * Shows EvaluationBean entries in a RecyclerView, one item_entrance_list row each, with the
 * evaluation title and either a gray pending label or the evaluation level. onCreateViewHolder
 * inflates a row and caches its views in the holder, and onBindViewHolder hands that holder to
 * bindItem, which fills it from the list entry at the position. A row tap passes its position to
 * the callback given to setReOnClickLListener, so that callback must be set before rows can be
 * tapped. The constructor keeps the caller's list itself, so the count and contents follow that
 * list.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.EvaluationBean;

import java.util.List;

public class AssessmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<EvaluationBean> list;
	private final Context context;
	public AssessmentListAdapter(Context context, List<EvaluationBean> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * Receives the position of a tapped row; it stays null until setReOnClickLListener is called.
	 */
	private ReItemOnclick reItemOnclick;
	public interface ReItemOnclick{
		void setOnClick(int position);
	}
	public void setReOnClickLListener(ReItemOnclick reItemOnclick){
		this.reItemOnclick = reItemOnclick;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entrance_list, parent, false);
		RecyclerView.ViewHolder assessmentViewHolder = new RecycleViewHolderHUIYIDONGTAI(view);
		return assessmentViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		RecycleViewHolderHUIYIDONGTAI myHolder = (RecycleViewHolderHUIYIDONGTAI) holder;
		myHolder = bindItem(myHolder,position);
	}
	private RecycleViewHolderHUIYIDONGTAI bindItem(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
		holder.txt_1.setText(list.get(position).getEvaluationTitle());

		// Only the exact string "0" selects the pending state; any other value, null included,
		// shows the level text in the highlight color.
		if("0".equals(list.get(position).getIsEvaluationEnd())){    //待审核
			holder.txt_2.setText("待审核");
			holder.txt_2.setTextColor(context.getResources().getColor(R.color.tip_gray));
		}else{
			holder.txt_2.setText(list.get(position).getEvaluationLevel());
			holder.txt_2.setTextColor(context.getResources().getColor(R.color.tab_select_color1));
		}
		// A new listener is set on every bind, replacing the one from the row's earlier use, so a
		// recycled row always reports the position it was last bound to.
		holder.lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reItemOnclick.setOnClick(position);
			}
		});
		return holder;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
		private LinearLayout lin;
		public TextView txt_1,txt_2;
		public RecycleViewHolderHUIYIDONGTAI(View view) {
			super(view);
			txt_1 = (TextView) view.findViewById(R.id.txt_1);
			txt_2 = view.findViewById(R.id.txt_2);
			lin = view.findViewById(R.id.lin);
		}
	}
}
