/*
 * Binds a list of OrderBean orders to rows inflated from item_order_p_v. Each row shows title,
 * learner, an action button and an optional icon. The button's label comes from the order add
 * type, and its click is forwarded to the registered ReItemOnclick with the order's id and update
 * time. For orders outside the exam stage, a per-row CountDownTimer counts to the deadline
 * (surplus time plus 600 or 300 seconds) and shows the remaining time in txt3. When it finishes,
 * the order is removed from the shared list and the whole list is rebound. The timer is kept on
 * the holder so the next bind of that row can cancel it first.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.List;

public class ReceivedCallRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OrderBean> list;

    public ReceivedCallRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
        countDownMap = new SparseArray<>();  // 初始化 countDownMap
    }

    /**
     * Must be set through setReOnClickLListener before the action button is tapped. Binding never
     * reads it, only the click does.
     */
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_p_v, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setItemData((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setItemData(RecycleViewHolderHUIYIDONGTAI holder, int position) {
        holder.txt1.setText(list.get(position).getTrainItemTitle());
        holder.txt2.setText(list.get(position).getLearnerName());
        //根据后台返回的类型判断
        if (list.get(position).getOrderAddType() == 1 && list.get(position).getOrderAddType() != 0) {
            holder.txt4.setText("进入指导");
        } else {
            holder.txt4.setText("接单");
        }

        holder.txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the bind-time position with the order's applyOrderId and updateTime, so
                // the receiver can identify the order without holding the list.
                reItemOnclick.setCommitClick(position, list.get(position).getApplyOrderId(), list.get(position).getUpdateTime());
            }
        });
        //如果不是考试阶段
        if (list.get(position).getIsExamStage() == 0) {
            // The timeout window in seconds: 600 for add type 1, 300 for every other type.
            int time = 0;
            if (list.get(position).getOrderAddType() == 1) {
                time = 600;
            } else {
                time = 300;
            }
            // 超时时间戳（秒）= 接口返回的时间 + 超时时长
            long unixtime = list.get(position).getSurplusTime() + time;

            Logs.logE("超时时间戳----" + position, unixtime + "");
            Logs.logE("实际时间----" + position, list.get(position).getSurplusTime() + "");
            // This turns the deadline into seconds remaining, treating surplusTime as Unix
            // seconds. For example, surplusTime 1000 with type 1 gives 1600, and at device time
            // 1300 s that leaves 300 s, so the timer runs for 300000 ms.
            unixtime = unixtime - System.currentTimeMillis() / 1000;
            Logs.logE("剩余时间", unixtime + "");
            // The old timer is cancelled before a new one starts. Otherwise it would keep writing
            // into this reused txt3 and, on finishing, remove the order it was first bound to.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();//取消定时器
            }
            if (unixtime > 0) {
                int finalTime = time;
                OrderBean finalBean = list.get(position);
                try {
                    holder.countDownTimer = new CountDownTimer(unixtime * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The countdown text shows only while the time left is under the
                            // window (5 or 10 minutes). It stays hidden when the time left is
                            // larger, which happens when surplusTime is ahead of the device clock.
                            if (finalTime == 300) {
                                if (millisUntilFinished < 5 * 60 * 1000) {
                                    holder.txt3.setVisibility(View.VISIBLE);
                                    holder.txt3.setText(TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后超时");
                                } else {
                                    //超过5分钟隐藏
                                    holder.txt3.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                if (millisUntilFinished < 10 * 60 * 1000) {
                                    holder.txt3.setVisibility(View.VISIBLE);
                                    holder.txt3.setText(TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后超时");
                                } else {
                                    holder.txt3.setVisibility(View.INVISIBLE);
                                }

                            }

                        }

                        //如果时间到了删除这条数据
                        @Override
                        public void onFinish() {
                            holder.txt3.setVisibility(View.INVISIBLE);
                            try {
                                // This removes the order that was bound to this row, so a shift in
                                // the list since bind time does not change which entry is removed.
                                // If it is no longer in the list, nothing is removed.
                                list.remove(finalBean);//如果倒计时结束则将数据删除
                            } catch (Exception e) {
                            }
                            // Rebinding every row recomputes each deadline from the list, so the
                            // remaining timers restart in step with the shortened list.
                            notifyDataSetChanged();
                        }
                    }.start();
                    // Keyed by the txt3 view's hash code, one entry per row view. Rebinding the
                    // same row replaces its entry with the newest timer.
                    countDownMap.put(holder.txt3.hashCode(), holder.countDownTimer);//保存计时器，便于后续取消
                } catch (Exception e) {
                }
            } else {
                // An order already past its deadline gets no timer and hidden text, and it stays
                // in the list, because removal happens only in onFinish.
                holder.txt3.setVisibility(View.INVISIBLE);
            }
        } else {
            //在考试阶段时隐藏
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();//取消定时器
            }
            holder.txt3.setVisibility(View.INVISIBLE);
        }
        // The icon shows only for add type 1 and is set on every bind, so recycled rows do not
        // keep it.
        if (list.get(position).getOrderAddType() == 1) {
            holder.img1.setVisibility(View.VISIBLE);
        } else {
            holder.img1.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ReItemOnclick {
        //接单
        void setCommitClick(int p, String id, String time);

        void setChangeClick(int p);
    }

    /**
     * Created in the constructor, and holds the most recent timer started for each row view.
     */
    private SparseArray<CountDownTimer> countDownMap;//用来保存计时器

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public TextView txt1, txt2, txt3, txt4;
        public ImageView img1;
        /**
         * The timer last started for this row. It survives recycling so the next bind, or the
         * exam-stage branch, can cancel it.
         */
        public CountDownTimer countDownTimer;


        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img1);
            txt1 = itemView.findViewById(R.id.txt1);
            txt2 = itemView.findViewById(R.id.txt2);
            txt3 = itemView.findViewById(R.id.txt3);
            txt4 = itemView.findViewById(R.id.txt4);


        }
    }
}
