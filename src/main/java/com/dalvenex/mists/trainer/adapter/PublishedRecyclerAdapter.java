/*
 * Binds OrderBean records to rows from item_assistant_published, showing order details, status
 * labels and, for orders outside the exam stage, a per-row countdown. setHUIYIDONGTAI fills each
 * holder and wires taps to the listener, to OrderDetailsActivity and to PublishActivity. It also
 * starts a CountDownTimer whose finish removes the order from the shared list and rebinds every
 * row. Each holder keeps its own timer and cancels it when rebound, and countDownMap records the
 * timers so cancelAllTimers can stop them together.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.activity.PublishActivity;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PublishedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<OrderBean> list;
    private ReItemOnclick reItemOnclick;

    /**
     * Keyed by txt_time.hashCode(), so rebinding the same holder overwrites its entry rather than
     * adding a new one.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public PublishedRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
        countDownMap = new SparseArray<>();
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public interface ReItemOnclick {
        void setOnClick(int i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_published, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        setHUIYIDONGTAI(huiyidongtai, position);
    }

    /**
     * Most setters run on every bind because holders are reused. txt_querentype is written only
     * for statuses 0 and 5, so any other status keeps whatever text the reused row last had.
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI holder, int position) {
        holder.txt_xingming.setText(list.get(position).getLearnerName());
        holder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
        holder.txt_label.setText(list.get(position).getTeachingStageTitle());
        holder.txt_level.setText(list.get(position).getLearnerLevel());
        holder.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());
        holder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        holder.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());
        holder.txt_beizhu.setText(list.get(position).getApplyOrderNote());
        holder.txt_keshi.setText(list.get(position).getLearnerJob());

        // A getVideoSaveOver of 0 shows txt_zhuancunzhong; any other value hides it.
        if (list.get(position).getVideoSaveOver() == 0) {
            holder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
        } else {
            holder.txt_zhuancunzhong.setVisibility(View.GONE);
        }
        // An exam-stage order (getIsExamStage equal to 1) gets the first label text and hides
        // lin_xiaoyu; every other value gets the second label and shows it.
        if (1 == list.get(position).getIsExamStage()) {
            holder.txt_yu.setText("提交时间");
            holder.lin_xiaoyu.setVisibility(View.GONE);

        } else {
            holder.txt_yu.setText("预约时间");
            holder.lin_xiaoyu.setVisibility(View.VISIBLE);
        }
        if ("0".equals(list.get(position).getApplyOrderStatus())) {
            holder.txt_querentype.setText("待接单");
        }
        if ("5".equals(list.get(position).getApplyOrderStatus())) {
            holder.txt_querentype.setText("修改待接单");
        }


        // Reports the bind-time position to the listener set by setReOnClickLListener, which must
        // be set before a tap since it is called without a null check.
        holder.txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });
        // Only an empty note hides the section; a null note leaves it visible.
        if ("".equals(list.get(position).getApplyOrderNote())) {
            holder.lin_beizhu.setVisibility(View.GONE);
        } else {
            holder.lin_beizhu.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getIsExamStage() != 1) {


            // getSurplusTime is treated as epoch seconds: the deadline is that value plus 600
            // seconds, and subtracting the current epoch seconds leaves the seconds still to run.
            // Example: a surplus time of now plus 300 gives 900 seconds, which becomes a 900000 ms
            // timer ticking each second.
            final long[] totals = {list.get(position).getSurplusTime() + 10 * 60};
            // The record itself is captured, so onFinish removes this order even if positions have
            // shifted by then.
            final OrderBean order = list.get(position);
            totals[0] -= System.currentTimeMillis() / 1000;
            // A reused holder may still be running the timer from its previous row; cancelling it
            // first keeps two timers from writing to the same lin_time and txt_time.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            if (totals[0] > 0) {

                holder.countDownTimer = new CountDownTimer(totals[0] * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The countdown text appears only in the last ten minutes. In the
                        // 900-second example it stays hidden for roughly the first 300 seconds,
                        // then counts down from just under 600.
                        if (millisUntilFinished < 10 * 1000 * 60) {
                            holder.lin_time.setVisibility(View.VISIBLE);
                            holder.txt_time.setText("订单将在 " + TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后 超时");
                        } else {
                            holder.lin_time.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {


                        holder.lin_time.setVisibility(View.GONE);


                        // Removes the order this timer was started for, and the full notify
                        // then rebinds every row.
                        if (list.size() > 0) {
                            // remove(Object) drops the first element equal to order, and any
                            // exception it throws is ignored; the size check skips removal once
                            // the list is empty.
                            try {
                                list.remove(order);
                            } catch (Exception e) {

                            }
                        }
                        notifyDataSetChanged();

                    }
                }.start();
                countDownMap.put(holder.txt_time.hashCode(), holder.countDownTimer);
            } else {
                // When the deadline has already passed, the countdown is hidden and no timer is
                // started.
                holder.lin_time.setVisibility(View.GONE);
            }
        } else {
            // Exam-stage orders have no countdown, so any timer left in this holder from a
            // previous row is stopped.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            holder.lin_time.setVisibility(View.GONE);
        }


        // getApplyOrderPush must not return null here, since equals is called on it. A value of 0
        // shows lin_push with getApplyStartTime in the message; anything else hides it.
        if (list.get(position).getApplyOrderPush().equals("0")) {
            holder.lin_push.setVisibility(View.VISIBLE);
            holder.txt_timepush.setText("未在教学时间内，申请于" + "上午" + list.get(position).getApplyStartTime() + "后处理");
        } else {
            holder.lin_push.setVisibility(View.GONE);
        }


        // Tapping the row opens OrderDetailsActivity with the record at the bind-time position
        // under the extra key OrderBean.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent();
                intent.putExtra("OrderBean", (Serializable) list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        // The edit link opens PublishActivity, passing the record under the same extra key
        // OrderBean.
        holder.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OrderBean orderBean = list.get(position);

                Intent intent = new Intent();
                intent.setClass(context, PublishActivity.class);

                intent.putExtra("OrderBean", orderBean);
                context.startActivity(intent);
            }
        });

        // Only a getIsOverrun of 1 shows txt_chaoxian_label.
        if(list.get(position).getIsOverrun() == 1){
            holder.txt_chaoxian_label.setVisibility(View.VISIBLE);
        }else{
            holder.txt_chaoxian_label.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {

        return list.size();
    }


    //遍历倒计时
    public void cancelAllTimers() {
        // Cancels each recorded timer but leaves the entries in countDownMap; a holder bound
        // afterwards starts a fresh timer and overwrites its entry.
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        int size = countDownMap.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    /**
     * Formats epoch seconds as yyyy-MM-dd HH:mm:ss in the default time zone, multiplying by 1000
     * because Calendar takes milliseconds.
     */
    private String timeStr(long second) {
        long time = new Long(second * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(calendar.getTime());
        return date;
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt_xingming;
        public TextView txt_label,txt_chaoxian_label;
        public TextView txt_zhuancunzhong;
        public TextView txt_yiyuan;
        public TextView txt_xunlianxinagmu;
        public TextView txt_xunlianshijian;
        public TextView txt_xiaoyuzhanghao;
        public TextView txt_beizhu;
        public TextView txt_cancel;
        public LinearLayout lin_push;
        public LinearLayout lin_xiaoyu;
        public TextView txt_timepush;
        public LinearLayout lin_beizhu, lin_time;
        public TextView txt_time, txt_yu;
        public TextView txt_level, txt_keshi, txt_querentype;
        public LinearLayout lin;
        public TextView txt_update;
        /**
         * The running timer for this row, kept on the holder so the next bind of the same holder
         * can cancel it.
         */
        public CountDownTimer countDownTimer;

        /**
         * Each child is looked up once per inflated row, and binding then uses these cached
         * references.
         */
        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_xingming = view.findViewById(R.id.txt_xingming);
            lin_push = view.findViewById(R.id.lin_push);
            txt_timepush = view.findViewById(R.id.txt_timepush);
            txt_label = view.findViewById(R.id.txt_label);
            txt_zhuancunzhong = view.findViewById(R.id.txt_zhuancunzhong);
            txt_chaoxian_label = view.findViewById(R.id.txt_chaoxian_label);
            txt_yu = view.findViewById(R.id.txt_yu);
            lin_xiaoyu = view.findViewById(R.id.lin_xiaoyu);
            txt_update = view.findViewById(R.id.txt_update);
            txt_yiyuan = view.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu = view.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian = view.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao = view.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_beizhu = view.findViewById(R.id.txt_beizhu);
            txt_cancel = view.findViewById(R.id.txt_cancel);
            lin_beizhu = view.findViewById(R.id.lin_beizhu);
            txt_time = view.findViewById(R.id.txt_time);
            lin_time = view.findViewById(R.id.lin_time);
            txt_level = view.findViewById(R.id.txt_level);
            txt_keshi = view.findViewById(R.id.txt_keshi);
            txt_querentype = view.findViewById(R.id.txt_querentype);
            txt_zhuancunzhong = view.findViewById(R.id.txt_zhuancunzhong);
            lin = view.findViewById(R.id.lin);
        }
    }
}
