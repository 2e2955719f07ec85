/*
 * Shows OrderBean orders in a RecyclerView, one item_assistant_cancel row each. bindItem copies
 * the order's text fields into the cached holder views, then picks labels and visibility from the
 * status, video-save flag, exam-stage type, empty note or reason, and add type. Tapping a row
 * starts OrderDetailsActivity with the whole order passed as an extra under the key "OrderBean".
 * The constructor keeps the caller's list itself, so the count and contents follow that list.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class CancelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final List<OrderBean> list;
	private final Context context;
	public CancelRecyclerAdapter(Context context, List<OrderBean> list) {
		this.context = context;
		this.list = list;
	}

	private ReItemOnclick reItemOnclick;

	public interface ReItemOnclick {
		void setOnClick(int position);
	}

	public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
		this.reItemOnclick = reItemOnclick;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_cancel, parent, false);
		RecyclerView.ViewHolder cancelViewHolder = new RecycleViewHolderHUIYIDONGTAI(view);
		return cancelViewHolder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		RecycleViewHolderHUIYIDONGTAI myHolder = (RecycleViewHolderHUIYIDONGTAI) holder;
		myHolder = bindItem(myHolder, position);
	}
	private RecycleViewHolderHUIYIDONGTAI bindItem(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
		holder.txt_xingming.setText(list.get(position).getLearnerName());
		holder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
		holder.txt_label.setText(list.get(position).getTeachingStageTitle());
		// Wraps the stage title in corner brackets before the item title, so stage "A" with item
		// "B" shows "【A】B".
		holder.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());
		holder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
		holder.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());
		holder.txt_beizhu.setText(list.get(position).getApplyOrderNote());
		holder.txt_quxiao.setText(list.get(position).getApplyOrderCancelReason());
		holder.txt_level.setText(list.get(position).getLearnerLevel());
		holder.txt_keshi.setText(list.get(position).getLearnerJob());

		// Status "2" shows the cancelled label; any other status shows the timed-out label, which
		// ends in a trailing space.
		if (list.get(position).getApplyOrderStatus().equals("2")) {
			holder.txt_type.setText("已取消");
		} else {
			holder.txt_type.setText("已超时 ");
		}

		// A value of 0 shows the txt_zhuancunzhong indicator; any other value hides it.
		if(list.get(position).getVideoSaveOver()==0){
			holder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
		}else{
			holder.txt_zhuancunzhong.setVisibility(View.GONE);
		}

		// Stage type 1 relabels the time and item fields as submit time and training item and
		// hides the lin_xiaoyu row. Type 2 switches to surgery time, surgery name and a
		// meeting-password label, and leaves the row visible. Any other value uses appointment
		// time, training item and the account label, also with the row visible.
		if(1==list.get(position).getIsExamStage()){
			holder.txt_yu.setText("提交时间");
			holder.txt_xiangmu.setText("训练项目");
			holder.lin_xiaoyu.setVisibility(View.GONE);
		}else{
			if(list.get(position).getIsExamStage()==2){
				holder.lin_xiaoyu.setVisibility(View.GONE);
				holder.txt_yu.setText("手术时间");
				holder.txt_xiangmu.setText("手术名称");
				holder.txt_xiaoyu.setText("会议密码");
				holder.lin_xiaoyu.setVisibility(View.VISIBLE);
			}else{
				holder.txt_yu.setText("预约时间");
				holder.txt_xiangmu.setText("训练项目");
				holder.txt_xiaoyu.setText("小鱼账号");
				holder.lin_xiaoyu.setVisibility(View.VISIBLE);
			}
		}
		// Only an exact empty reason hides its row; null or any non-empty text leaves it visible,
		// and the note check below works the same way.
		if ("".equals(list.get(position).getApplyOrderCancelReason())) {
			holder.lin_quxiao.setVisibility(View.GONE);
		} else {
			holder.lin_quxiao.setVisibility(View.VISIBLE);
		}
		if ("".equals(list.get(position).getApplyOrderNote())) {
			holder.lin_beizhu.setVisibility(View.GONE);
		} else {
			holder.lin_beizhu.setVisibility(View.VISIBLE);
		}
		// The listener captures the bind-time position. It reads the order from the list when
		// tapped, so a list changed without re-binding sends whatever entry is then at that index.
		holder.lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// The cast needs the stored OrderBean to be Serializable; if it is not, the tap
				// throws a ClassCastException.
				intent.putExtra("OrderBean", (Serializable) list.get(position));
				intent.setClass(context, OrderDetailsActivity.class);
				context.startActivity(intent);
			}
		});
		// Add type 1 shows the img_isshishi marker; any other value hides it.
		if (list.get(position).getOrderAddType() == 1) {
			holder.img_isshishi.setVisibility(View.VISIBLE);
		} else {
			holder.img_isshishi.setVisibility(View.GONE);
		}
		return holder;
	}


	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Looks up every child view once when the row is created, so each bind sets views without
	 * searching the layout again.
	 */
	public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
		public TextView txt_xingming, txt_label, txt_yiyuan, txt_xunlianxinagmu, txt_xiaoyu, txt_xiangmu, txt_yu,
				txt_xunlianshijian, txt_xiaoyuzhanghao, txt_beizhu, txt_laoshixingming, txt_quxiao, txt_level, txt_keshi,
				txt_type, txt_is;
		public ImageButton img_isshishi;
		public TextView txt_zhuancunzhong;
		public LinearLayout lin, lin_quxiao, lin_beizhu,lin_xiaoyu;

		public RecycleViewHolderHUIYIDONGTAI(View view) {
			super(view);
			txt_xingming = view.findViewById(R.id.txt_xingming);
			txt_label = view.findViewById(R.id.txt_label);
			txt_yiyuan = view.findViewById(R.id.txt_yiyuan);
			txt_xunlianxinagmu = view.findViewById(R.id.txt_xunlianxinagmu);
			txt_xiaoyu = view.findViewById(R.id.txt_xiaoyu);
			txt_xiangmu = view.findViewById(R.id.txt_xiangmu);
			txt_yu = view.findViewById(R.id.txt_yu);
			txt_xunlianshijian = view.findViewById(R.id.txt_xunlianshijian);
			txt_xiaoyuzhanghao = view.findViewById(R.id.txt_xiaoyuzhanghao);
			txt_beizhu = view.findViewById(R.id.txt_beizhu);
			txt_laoshixingming = view.findViewById(R.id.txt_laoshixingming);
			lin_beizhu = view.findViewById(R.id.lin_beizhu);
			lin_quxiao = view.findViewById(R.id.lin_quxiao);
			txt_quxiao = view.findViewById(R.id.txt_quxiao);
			txt_level = view.findViewById(R.id.txt_level);
			txt_keshi = view.findViewById(R.id.txt_keshi);
			lin = view.findViewById(R.id.lin);
			txt_type = view.findViewById(R.id.txt_type);
			txt_is = view.findViewById(R.id.txt_is);
			img_isshishi = view.findViewById(R.id.img_isshishi);
			txt_yu = view.findViewById(R.id.txt_yu);
			txt_zhuancunzhong = view.findViewById(R.id.txt_zhuancunzhong);
			lin_xiaoyu = view.findViewById(R.id.lin_xiaoyu);
		}
	}
}
