/*
 * Shows a list of OrderBean orders as RecyclerView rows with a title, a learner name, a button
 * that reports to the ReItemOnclick callback and, for orders with getIsExamStage 0, a live
 * countdown in txt3. The deadline is the order's getSurplusTime plus 600 or 300 seconds, measured
 * against the current epoch second. When a countdown ends, the order is removed from the shared
 * list and every row is rebound. Each timer is kept on its holder, so a rebind cancels it, and in
 * countDownMap, so cancelAllTimers can stop every timer. setReOnClickLListener must be called
 * before any button tap.
 */
package com.jalrovik.uisdk.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrovik.uisdk.R;
import com.jalrovik.uisdk.bean.OrderBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.TimeUtils;

import java.util.List;

public class ReceivedCallRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OrderBean> list;
    /**
     * Keyed by the hashCode of a holder's txt3, so a recycled holder overwrites its own entry
     * instead of adding one.
     */
    private SparseArray<CountDownTimer> countDownMap;
    /**
     * When true, binding skips the whole countdown block and txt3 keeps whatever visibility it
     * last had.
     */
    private boolean isY = false;
    private ReItemOnclick reItemOnclick;


    /**
     * 构造函数
     *
     * @param context Context
     * @param list    List
     */
    public ReceivedCallRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        // The list is kept by reference, so orders removed by finishing timers also disappear from
        // the caller's list.
        this.list = list;
        countDownMap = new SparseArray<>();
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // The second parameter is the view type; every row uses the same layout and holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_p_v, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    public void setY(boolean y) {
        isY = y;
    }

    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        holder.txt1.setText(list.get(position).getTrainItemTitle());
        holder.txt2.setText(list.get(position).getLearnerName());
        if (list.get(position).getOrderAddType() == 1 && list.get(position).getOrderAddType() != 0) {
            holder.txt4.setText("进入指导");
        } else {
            holder.txt4.setText("进入指导");
        }
        holder.txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and reItemOnclick is dereferenced
                // without a check, so the listener must already be set.
                reItemOnclick.setCommitClick(position, list.get(position).getApplyOrderId(), list.get(position).getUpdateTime());
            }
        });
        // Holders are recycled, so without this the old timer would keep writing into txt3 and
        // later remove the order it was bound to.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        if (!isY) {
            if (list.get(position).getIsExamStage() == 0) {
                int chaoshi;
                //orderAddType为1时超时600秒，否则300秒
                if (list.get(position).getOrderAddType() == 1) {
                    chaoshi = 600;
                } else {
                    chaoshi = 300;
                }

                // Example: getSurplusTime 1000 with orderAddType 1 gives 1600; at epoch second
                // 1300 the next line leaves 300 seconds, so the timer runs 300000 ms.
                long surplusTime = list.get(position).getSurplusTime() + chaoshi;

                Logs.logE("超时时间戳----" + position, surplusTime + "");
                Logs.logE("实际时间----" + position, list.get(position).getSurplusTime() + "");

                surplusTime = surplusTime - (System.currentTimeMillis() / 1000);
                Logs.logE("剩余时间", surplusTime + "");

                // An order whose deadline has already passed gets no timer and stays in the list,
                // with txt3 hidden.
                if (surplusTime > 0) {
                    //开始计时
                    try {
                        final int finalChaoshi = chaoshi;
                        // Capturing the order object lets onFinish remove that exact order even if
                        // positions have shifted since binding.
                        final OrderBean finalOrder = list.get(position);
                        holder.countDownTimer = new CountDownTimer(surplusTime * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // txt3 appears only once the remaining time drops below chaoshi; a
                                // deadline 700 s away with chaoshi 600 stays hidden for the first
                                // 100 s.
                                if (finalChaoshi == 300) {
                                    if (millisUntilFinished < 300 * 1000) {
                                        holder.txt3.setVisibility(View.VISIBLE);
                                        holder.txt3.setText(TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后超时");
                                    } else {
                                        holder.txt3.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (millisUntilFinished < 600 * 1000) {
                                        holder.txt3.setVisibility(View.VISIBLE);
                                        holder.txt3.setText(TimeUtils.getCountTimeByLong(millisUntilFinished) + "秒后超时");
                                    } else {
                                        holder.txt3.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                holder.txt3.setVisibility(View.INVISIBLE);
                                // The timer removes the order it was bound with; any exception
                                // is swallowed.
                                try {
                                    list.remove(finalOrder);
                                } catch (Exception e) {
                                }
                                notifyDataSetChanged();
                            }
                        }.start();
                        // Registering the timer lets cancelAllTimers reach it after the holder is
                        // rebound or detached.
                        countDownMap.put(holder.txt3.hashCode(), holder.countDownTimer);
                    } catch (Exception e) {
                    }
                } else {
                    holder.txt3.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.txt3.setVisibility(View.INVISIBLE);
            }
        }

        // img1 marks rows whose orderAddType is 1, the same orders that get the 600 s allowance.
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

    /**
     * Cancels every timer kept in countDownMap. The screen that shows this list calls it when it
     * goes away, so no countdown outlives the list.
     */
    public void cancelAllTimers() {
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt1, txt2, txt3, txt4;
        public ImageView img1;
        /**
         * The timer currently driving this row's txt3, cancelled and replaced on each bind.
         */
        public CountDownTimer countDownTimer;


        /**
         * Constructor
         *
         * @param itemView @view
         */
        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            txt1 = (TextView) itemView.findViewById(R.id.txt1);
            txt2 = (TextView) itemView.findViewById(R.id.txt2);
            txt3 = (TextView) itemView.findViewById(R.id.txt3);
            txt4 = (TextView) itemView.findViewById(R.id.txt4);
        }
    }

    public interface ReItemOnclick {
        /**
         * Receives the clicked position with the order's getApplyOrderId and getUpdateTime values.
         */
        void setCommitClick(int position, String s, String date);

        void setChangeClick(int position);
    }
}
