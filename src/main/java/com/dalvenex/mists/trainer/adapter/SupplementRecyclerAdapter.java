/*
 * Binds a list of OrderBean orders into RecyclerView rows that all use one layout. Each row shows
 * the learner and training details. Depending on the order's status and exam-stage flag, a row
 * also shows either a button to the order-completion screen or a countdown with a button that
 * leads into the evaluation flow. onCreateViewHolder inflates the row and caches its views in the
 * holder, and onBindViewHolder passes each row to setHUIYIDONGTAI, which fills every view from
 * list.get(position). Countdowns started while binding are kept on the holder and in countDownMap,
 * so a rebind can cancel the old one and cancelAllTimers can stop them all.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentListActivity;
import com.dalvenex.mists.trainer.activity.CompleteOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectTypeRunnable;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

/**
 * 补录
 */
public class SupplementRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every click handler here calls context.startActivity without FLAG_ACTIVITY_NEW_TASK, so this
     * must be an Activity context; it also shows the toast in the evaluation flow.
     */
    private final Context context;
    /**
     * The adapter reads this list directly on every bind and every click and never copies it, so
     * the caller's changes appear only after the caller notifies the adapter.
     */
    private final List<OrderBean> list;
    private ReItemOnclick reItemOnclick;
    /**
     * Keyed by the hash code of each row's countdown TextView, so a recycled view overwrites its
     * own entry instead of adding a new one. cancelAllTimers stops the timers kept here.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public interface ReItemOnclick {
        public void setOnClick(int position);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public SupplementRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
        this.countDownMap = new SparseArray<>();
    }


    /**
     * Caches every view of one item_teacher_confiremed row. It also holds the countdown currently
     * writing into this row, so the next bind of the same holder can cancel it.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public ImageView img_isshishi;
        public TextView text_time_name, txt_shenhe;


        public TextView txt_xingming, txt_label, txt_zhuancunzhong, txt_bbb, txt_jieshushijian, txt_yiyuan, txt_xunlianxinagmu, txt_xunlianshijian, txt_xiaoyuzhanghao, txt_beizhu;
        public TextView txt_level, txt_keshi, txt_laoshixingming, txt_gaipai, txt_btn_queren;
        public LinearLayout lin_wancheng, lin_beizhu, lin, lin_dingdanjieshu, lin_xiaoyu;
        public CountDownTimer countDownTimer;

        public RecycleViewHolderHUIYIDONGTAI(View view) {

            super(view);
            txt_xingming = (TextView) view.findViewById(R.id.txt_xingming);
            txt_label = (TextView) view.findViewById(R.id.txt_label);
            txt_zhuancunzhong = (TextView) view.findViewById(R.id.txt_zhuancunzhong);
            lin_dingdanjieshu = (LinearLayout) view.findViewById(R.id.lin_dingdanjieshu);
            txt_bbb = (TextView) view.findViewById(R.id.txt_bbb);
            lin_xiaoyu = (LinearLayout) view.findViewById(R.id.lin_xiaoyu);
            txt_jieshushijian = (TextView) view.findViewById(R.id.txt_jieshushijian);
            txt_yiyuan = (TextView) view.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = (TextView) view.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = (TextView) view.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = (TextView) view.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            lin_wancheng = (LinearLayout) view.findViewById(R.id.lin_wancheng);
            txt_laoshixingming = (TextView) view.findViewById(R.id.txt_laoshixingming);
            txt_gaipai = (TextView) view.findViewById(R.id.txt_gaipai);
            lin_beizhu = (LinearLayout) view.findViewById(R.id.lin_beizhu);
            txt_btn_queren = (TextView) view.findViewById(R.id.txt_btn_queren);
            txt_level = (TextView) view.findViewById(R.id.txt_level);
            txt_keshi = (TextView) view.findViewById(R.id.txt_keshi);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            txt_shenhe = (TextView) view.findViewById(R.id.txt_shenhe);
            text_time_name = (TextView) view.findViewById(R.id.text_time_name);
            img_isshishi = (ImageView) view.findViewById(R.id.img_isshishi);
        }
    }

    /**
     * getItemViewType is not overridden, so RecyclerView's default reports 0 for every row; both
     * branches inflate the same layout into the same holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_confiremed, parent, false);
                holder = new RecycleViewHolderHUIYIDONGTAI(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_confiremed, parent, false);
                holder = new RecycleViewHolderHUIYIDONGTAI(view);
                break;
        }
        return holder;
    }


    /**
     * Only view type 0 is bound, and since every row reports 0, every row goes through
     * setHUIYIDONGTAI.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
                break;
        }
    }


    /**
     * Holders are recycled, so a holder may still carry the previous order's texts, visibilities,
     * listeners and timer; that is why most views here are set in both directions rather than only
     * shown or only hidden.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.img_isshishi.setVisibility(View.GONE);

        holder.txt_xingming.setText(list.get(position).getLearnerName());   //姓名
        holder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());     //医院
        holder.txt_label.setText(list.get(position).getTeachingStageTitle());    //学员阶段
        holder.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());    //培训阶段　培训项目
        holder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());    //培训时间
        holder.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());    //教学帐号
        holder.txt_beizhu.setText(list.get(position).getApplyOrderNote());      //备注
        holder.txt_keshi.setText(list.get(position).getLearnerJob());    //科室
        holder.txt_level.setText(list.get(position).getLearnerLevel());   //等级

        holder.text_time_name.setText("教学时间");
        // "".equals is null-safe: a null note is not equal to "" and so keeps the note row
        // visible, while only an empty string hides it.
        if ("".equals(list.get(position).getApplyOrderNote())) {     //判断备注是否为空
            holder.lin_beizhu.setVisibility(View.GONE);
        } else {
            holder.lin_beizhu.setVisibility(View.VISIBLE);
        }

        // Reset to the pending label on every bind, then switched to the reviewed label below when
        // the status is "6", so a recycled row never keeps the old label.
        holder.txt_laoshixingming.setText("待评价");

        // The review label is only shown where the list changes from status "1" to status "6", so
        // it acts as a group header. Row 0 has no row before it, so it never shows the label.
        if (position > 0) {
            // getApplyOrderStatus() must not be null for this row or the one before, or equals
            // throws NullPointerException. Example: statuses ["1", "1", "6", "6"] show the label
            // on row 2 only.
            if (list.get(position).getApplyOrderStatus().equals("6")
                    && list.get(position - 1).getApplyOrderStatus().equals("1")) {
                holder.txt_shenhe.setVisibility(View.VISIBLE);
            } else {
                holder.txt_shenhe.setVisibility(View.GONE);
            }
        } else {
            holder.txt_shenhe.setVisibility(View.GONE);
        }

        if (list.get(position).getApplyOrderStatus().equals("6")) {    //已结束
            holder.lin_wancheng.setVisibility(View.GONE);
            holder.txt_laoshixingming.setText("已评价");
        } else {
            holder.lin_wancheng.setVisibility(View.VISIBLE);
        }

        // An isExamStage of 0 shows the lin_xiaoyu block and a button to CompleteOrderActivity.
        // Any other value hides that block and shows the countdown and an evaluation-form button
        // instead.
        if (list.get(position).getIsExamStage() == 0) {
            holder.lin_xiaoyu.setVisibility(View.VISIBLE);
            holder.txt_zhuancunzhong.setVisibility(View.GONE);
            holder.lin_dingdanjieshu.setVisibility(View.GONE);
            holder.txt_btn_queren.setText("评价");
            holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The cast throws ClassCastException if the OrderBean does not implement
                    // Serializable.
                    intent.putExtra("OrderBean", (Serializable) list.get(position));
                    intent.setClass(context, CompleteOrderActivity.class);
                    context.startActivity(intent);

                }
            });
        } else {
            if ("".equals(list.get(position).getApplyOrderNote())) {    //备注为空就隐藏
                holder.lin_beizhu.setVisibility(View.GONE);
            } else {
                holder.lin_beizhu.setVisibility(View.VISIBLE);
            }

            holder.txt_btn_queren.setVisibility(View.VISIBLE);       //按钮显示
            holder.text_time_name.setText("提交时间");
            if ("".equals(list.get(position).getOverTimeNote())) {    //超时说明为空就隐藏
                holder.txt_bbb.setVisibility(View.GONE);
            } else {
                holder.txt_bbb.setVisibility(View.VISIBLE);
            }
            holder.txt_bbb.setText(list.get(position).getOverTimeNote());
            holder.lin_xiaoyu.setVisibility(View.GONE);
            if (list.get(position).getVideoSaveOver() == 0) {         //0 视频正在转存中 1已转存完  设备显示转存中
                holder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
            } else {
                holder.txt_zhuancunzhong.setVisibility(View.GONE);
            }
            holder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
            // overTimestamp is compared with the current time in whole seconds, so it is read as
            // Unix time in seconds and sTime is the seconds left. Example: an overTimestamp 90 s
            // after now gives sTime 90 and a 90,000 ms timer ticking every 1,000 ms.
            long overTimestamp = list.get(position).getOverTimestamp();
            long sTime = overTimestamp - System.currentTimeMillis() / 1000;
            Logs.logE("time", overTimestamp + "");
            Logs.logE("System.currentTimeMillis()) / 1000", System.currentTimeMillis() / 1000 + "");
            Logs.logE("sTime", sTime + "");
            // A recycled holder may still be running the timer of the order it showed before.
            // Without this cancel, that timer would keep overwriting txt_jieshushijian with the
            // old order's countdown.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // At zero or below the deadline has already passed, so no timer starts and the expired
            // text is written once.
            if (sTime > 0) {
                holder.countDownTimer = new CountDownTimer(sTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Called about once a second; the remaining milliseconds are formatted by
                        // TimeUtils.getCountTimeByLongTT.
                        holder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.txt_jieshushijian.setText("评价时间已超24小时");
                    }
                }.start();
                // Keying by the TextView's hash code replaces this view's earlier entry, so the
                // map holds at most one timer per row view.
                this.countDownMap.put(holder.txt_jieshushijian.hashCode(), holder.countDownTimer);
            } else {
                holder.txt_jieshushijian.setText("评价时间已超24小时");
            }
            // More than one evaluation opens the list of forms, and the label shows done over
            // total. For example, 1 done out of 3 gives "填写评价表1/3".
            if (list.get(position).getEvaluationCount() > 1) {
                holder.txt_btn_queren.setText("填写评价表"+list.get(position).getEvaluationOverCount()+"/"+list.get(position).getEvaluationCount());
                holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, AssessmentListActivity.class);
                        intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                        intent.putExtra("title", list.get(position).getTrainItemTitle());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.txt_btn_queren.setText("填写评价表");
                holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a single evaluation, the button first asks
                        // GetEvaSubjectTypeRunnable for the subject type. It passes the order id,
                        // the evaluation id as a string and "1", and the listener picks the screen
                        // from the answer.
                        GetEvaSubjectTypeRunnable getEvaSubjectTypeRunnable = new GetEvaSubjectTypeRunnable(list.get(position).getApplyOrderId(), "" + list.get(position).getEvaluationId(), "1");
                        getEvaSubjectTypeRunnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                            @Override
                            public void success(String data,boolean isTranscoded) {
                                // Type "2" opens ReportPlayerActivity straight away, with an empty
                                // aliPlayUrl, and does not check isTranscoded. Any other type goes
                                // to EPlayerActivity, but only once the video is transcoded.
                                if ("2".equals(data)){
                                    Intent intent = new Intent();
                                    intent.setClass(context, ReportPlayerActivity.class);
                                    Bundle localBundle = new Bundle();
                                    localBundle.putBoolean("isVlmsOnline", true);
                                    intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                    intent.putExtra("evaluationId", "" + list.get(position).getEvaluationId());
                                    intent.putExtra("aliPlayUrl", "");
                                    intent.putExtra("type", "1");
                                    // putExtras merges the bundle's isVlmsOnline entry into the
                                    // same extras as the putExtra values.
                                    intent.putExtras(localBundle);
                                    context.startActivity(intent);
                                }else {
                                    // 判断当前视频是否转存完成
                                    if (!isTranscoded) {
                                        Toast.makeText(context, "视频转存中，转存需要30分钟左右", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    Intent intent = new Intent();
                                    intent.setClass(context, EPlayerActivity.class);
                                    Bundle localBundle = new Bundle();
                                    localBundle.putBoolean("isVlmsOnline", true);
                                    intent.putExtra("type", "1");
                                    intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                    intent.putExtra("evaluationId", "" + list.get(position).getEvaluationId());
                                    intent.putExtras(localBundle);
                                    context.startActivity(intent);
                                }
                            }
                        });
                        // The listener is attached before GetRes() is called, so it is already in
                        // place when the result is reported.
                        getEvaSubjectTypeRunnable.GetRes();

                    }
                });
            }
        }
        // Tapping anywhere in the row opens OrderDetailsActivity for any status or stage. Like the
        // other handlers, it reads list.get(position) at click time, using the position captured
        // when the row was bound.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OrderBean", (Serializable) list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Cancels every timer kept in countDownMap. The screen that shows this list calls it when its
     * view goes away, so no countdown outlives the list.
     */
    public void cancelAllTimers() {
        // Cancels by index through valueAt. The map is not cleared, so its entries remain after
        // this call and a later call cancels them again.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }


}
