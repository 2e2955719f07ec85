/*
 * Binds a list of orders to recycler rows and keeps a per-row countdown running for each order
 * that has a deadline. onBindViewHolder hands every row to setHUIYIDONGTAI, which fills the text
 * fields and sets the click actions. It then picks one of three layouts from getIsExamStage().
 * Stage 0 counts down to the order timeout and removes the order when the timer ends; stage 2
 * shows no countdown; any other stage counts down to getOverTimestamp(). Each timer is stored both
 * on its holder and in countDownMap, so a rebind can cancel the old timer and cancelAllTimers can
 * stop all of them together. Change and confirm taps are passed to the ReItemOnclick listener.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class ReceivedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;
    private final List<OrderBean> list;

    /**
     * Timers keyed by the hashCode of the TextView they write to; a holder bound again under the
     * same key replaces its old entry instead of adding a second one.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public ReceivedRecyclerAdapter(Context context, List<OrderBean> list){
        this.context=context;
        this.list=list;
        countDownMap =new SparseArray<>();
    }

    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(final ReItemOnclick reItemOnclick){
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Receives the row buttons' taps; setCommitClick is given the order id and update time as read
     * from the list at the moment of the tap, not at bind time.
     */
    public interface ReItemOnclick {
        void setChangeClick(int position);
        void setCommitClick(int position,String applyOrderId,String updateTime);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_confireming,parent,false);
        RecycleViewHolderHUIYIDONGTAI holder=new RecycleViewHolderHUIYIDONGTAI(view);
        return holder;
    }

    /**
     * 数据刷新。显示
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only RecycleViewHolderHUIYIDONGTAI instances are created in onCreateViewHolder, so this
        // cast always succeeds.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder,position);
    }

    /**
     * Every visibility and text is set in both branches of each check, because recycled holders
     * still carry the values left by the previous item.
     */
    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI holder, final int position){

        //------姓名
        holder.txt_xingming.setText(list.get(position).getLearnerName());
        //------医院
        holder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());
        //------标签
        holder.txt_label.setText(list.get(position).getTeachingStageTitle());
        //------训练项目
        holder.txt_xunlianxinagmu.setText("【"+list.get(position).getTrainStageTitle()+"】"+list.get(position).getTrainItemTitle());
        //------预约时间
        holder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());
        //------小鱼账号
        holder.txt_xiaoyuzhanghao.setText( list.get(position).getXyAccountTitle());
        //------备注
        holder.txt_beizhu.setText( list.get(position).getApplyOrderNote());
        //----科室
        holder.txt_keshi.setText(list.get(position).getLearnerJob());
        //------等级
        holder.txt_level.setText(list.get(position).getLearnerLevel());

        "0".equals(list.get(position).getApplyOrderStatus());
        "5".equals(list.get(position).getApplyOrderStatus());
        /**
         * 改派
         */
        holder.txt_btn_gaipai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reItemOnclick must be set through setReOnClickLListener before any tap, or the
                // call throws a NullPointerException.
                reItemOnclick.setChangeClick(position);
            }
        });

        /**
         * 确认
         */
        holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setCommitClick(position,list.get(position).getApplyOrderId(),list.get(position).getUpdateTime());
            }
        });

        //是否改派过了
        if(!"".equals(list.get(position).getReformistTrainerName())){
            // Only an exact empty string clears the label; any other value, null included, is
            // shown inside the phrase.
            holder.txt_gaipai.setText("由"+list.get(position).getReformistTrainerName()+"改派");
        }else{
            holder.txt_gaipai.setText("");
        }

        if("".equals(list.get(position).getApplyOrderNote())){
            holder.lin_beizhu.setVisibility(View.GONE);
        }else{
            holder.lin_beizhu.setVisibility(View.VISIBLE);
        }

        // A tap anywhere on the row opens OrderDetailsActivity, passing the whole bean under the
        // extra key "OrderBean".
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("OrderBean", (Serializable) list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });


        // Stage 0 shows the training labels with a timeout countdown, stage 2 hides the
        // countdowns, and any other value shows the evaluation countdown.
        if(list.get(position).getIsExamStage()==0){
            holder.txt_xiangmu.setText("训练项目");
            holder.txt_yu.setText("预约时间");
            holder.txt_xiaoyu.setText("小鱼账号");
            holder.lin_xiaoyu.setVisibility(View.VISIBLE);
            holder.lin_dingdanjieshu.setVisibility(View.GONE);
            holder.txt_zhuancunzhong.setVisibility(View.GONE);

            // Timeout window in seconds (ten minutes), added to the bean's timestamp.
            final int OutTime=10*60;
            final OrderBean order=list.get(position);

            list.get(position).getOrderAddType();
            // Both values are in seconds. For example, with getSurplusTime() 1000 and a current
            // time of 1300, time is 1600 and sTime is 300, so the timer runs for 300000 ms.
            long time=list.get(position).getSurplusTime()+OutTime;
            Logs.logE("超时时间戳----"+position,time+"");
            Logs.logE("实际时间----"+position,list.get(position).getSurplusTime()+"");
            long sTime=time-System.currentTimeMillis() / 1000;
            Logs.logE("剩余时间",sTime+"");

            // The holder may still own a timer started for another item; without this cancel, that
            // timer would keep writing into this row.
            if(holder.countDownTimer!=null){
                holder.countDownTimer.cancel();
            }

            //未超时则开始倒计时
            if(sTime>0){
                try{
                holder.countDownTimer=new CountDownTimer(sTime * 1000, 1000) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        if(OutTime==300){
                            if (millisUntilFinished < 5 * 60 * 1000) {
                                if (list.size()>0&&list.get(position).getIsExamStage() != 2) {
                                    holder.lin_time.setVisibility(View.VISIBLE);
                                    holder.txt_time.setText("订单将在 "+ TimeUtils.getCountTimeByLong(millisUntilFinished)+"秒后 超时");
                                }
                            } else {
                                holder.lin_time.setVisibility(View.GONE);
                            }
                        }else {
                            // With OutTime at 600, this branch is the one that runs: the timeout
                            // row appears once under ten minutes remain, and only while position
                            // is still inside the list and the item has not moved to stage 2.
                            if (millisUntilFinished < 10 * 60 * 1000) {
                                if (list.size()>0&&position < list.size() && list.get(position).getIsExamStage() != 2) {
                                    holder.lin_time.setVisibility(View.VISIBLE);
                                    holder.txt_time.setText("订单将在 "+ TimeUtils.getCountTimeByLong(millisUntilFinished)+"秒后 超时");
                                }
                            } else {
                                holder.lin_time.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The captured order object is removed rather than the index, so the right
                        // item goes even when earlier rows have been removed first.
                        holder.lin_time.setVisibility(View.GONE);
                        try{
                            if(list.size()>0){
                                list.remove(order);
                            }
                        }catch (Exception e){

                        }
                        notifyDataSetChanged();
                    }
                };
                holder.countDownTimer.start();
                // Registered so that cancelAllTimers can stop it later.
                countDownMap.put(holder.txt_time.hashCode(), holder.countDownTimer);
                }catch (Exception w){

                }
            }else{
                // Deadline already passed: no timer is started and the timeout row stays hidden.
                holder.lin_time.setVisibility(View.GONE);
            }


        }else if(list.get(position).getIsExamStage()==2){
            // Stage 2 uses no countdown, so any timer left from an earlier bind of this holder is
            // stopped.
            if(holder.countDownTimer!=null){
                holder.countDownTimer.cancel();
            }
            holder.lin_xiaoyu.setVisibility(View.GONE);
            holder.txt_yu.setText("手术时间");
            holder.txt_xiangmu.setText("手术名称");
            holder.txt_xiaoyu.setText("会议密码");
            holder.lin_dingdanjieshu.setVisibility(View.GONE);
            holder.lin_time.setVisibility(View.GONE);
            holder.txt_zhuancunzhong.setVisibility(View.GONE);
        } else{
            holder.txt_xiangmu.setText("训练项目");
            holder.lin_time.setVisibility(View.GONE);
            holder.txt_yu.setText("提交时间");
            holder.lin_xiaoyu.setVisibility(View.GONE);
            holder.lin_dingdanjieshu.setVisibility(View.VISIBLE);

            // A getVideoSaveOver() value of 0 shows the in-progress label; any other value hides
            // it.
            if(list.get(position).getVideoSaveOver()==0){
                holder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
            }else{
                holder.txt_zhuancunzhong.setVisibility(View.GONE);
            }

            long time=list.get(position).getOverTimestamp();
            // getOverTimestamp() is compared in seconds; for example, 5000 against a current time
            // of 4000 gives a 1000-second countdown.
            long sTime=time-System.currentTimeMillis() / 1000;
            Logs.logE("time",time+"");
            Logs.logE("System.currentTimeMillis()) / 1000",System.currentTimeMillis() / 1000+"");
            Logs.logE("sTime",sTime+"");

            if(holder.countDownTimer!=null){
                holder.countDownTimer.cancel();
            }

            if(sTime>0){
                holder.countDownTimer = new CountDownTimer(sTime * 1000, 1000) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // Rewritten every second with the remaining time as formatted by
                        // TimeUtils.
                        holder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                    }
                    @Override
                    public void onFinish() {
                        // The same expired text as the sTime <= 0 case, so the row looks the same
                        // whether the deadline passes during display or before it.
                        holder.txt_jieshushijian.setText("评价时间已超24小时");
                    }
                };
                holder.countDownTimer.start();
                // Keyed by txt_jieshushijian rather than txt_time, so this holder's entry is
                // separate from the stage 0 key.
                countDownMap.put(holder.txt_jieshushijian.hashCode(), holder.countDownTimer);
            }else{
                holder.txt_jieshushijian.setText("评价时间已超24小时");
            }

        }

        // Both flags are checked against exactly 1; every other value hides the marker.
        if(list.get(position).getOrderAddType()==1){
            holder.img_isshishi.setVisibility(View.VISIBLE);
        }else{
            holder.img_isshishi.setVisibility(View.GONE);
        }
        if(list.get(position).getIsOverrun()==1){
            holder.txt_chaoxian_label.setVisibility(View.VISIBLE);
        }else{
            holder.txt_chaoxian_label.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so removals made in onFinish change the count before
        // notifyDataSetChanged redraws.
        return list.size();
    }

    /**
     * Cancels every timer kept in countDownMap. The screen that shows this list calls it when its
     * view goes away, so no countdown outlives the list.
     */
    public void cancelAllTimers() {
        // Entries are only cancelled, not removed, so the map keeps its references after this
        // call.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }

    /**
     * Looks up every row view once when the holder is created, so binding reuses the references
     * and skips findViewById.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_xingming,txt_label,txt_yiyuan,txt_xunlianxinagmu,txt_xunlianshijian,txt_btn_gaipai
                ,txt_btn_queren,txt_gaipai,txt_beizhu,txt_level,txt_time,txt_keshi,txt_is, txt_yu, txt_xiaoyu, txt_xiangmu
                ,txt_xiaoyuzhanghao,txt_jieshushijian,txt_chaoxian_label,txt_zhuancunzhong,txt_querentype;
        public LinearLayout lin,lin_beizhu,lin_time,lin_xiaoyu,lin_dingdanjieshu;
        public ImageButton img_isshishi;
        /**
         * Kept on the holder so the next bind of this row can cancel it before starting another.
         */
        public CountDownTimer countDownTimer;

        public RecycleViewHolderHUIYIDONGTAI(View itemView) {
            super(itemView);
            txt_xiaoyu = (TextView) itemView.findViewById(R.id.txt_xiaoyu);
            txt_xiangmu = (TextView) itemView.findViewById(R.id.txt_xiangmu);
            txt_xingming=(TextView)itemView.findViewById(R.id.txt_xingming);
            lin_dingdanjieshu=(LinearLayout)itemView.findViewById(R.id.lin_dingdanjieshu);
            txt_chaoxian_label=(TextView) itemView.findViewById(R.id.txt_chaoxian_label);
            txt_label=(TextView)itemView.findViewById(R.id.txt_label);
            txt_zhuancunzhong=(TextView)itemView.findViewById(R.id.txt_zhuancunzhong);
            lin_xiaoyu=(LinearLayout)itemView.findViewById(R.id.lin_xiaoyu);
            txt_yu=(TextView)itemView.findViewById(R.id.txt_yu);
            txt_yiyuan=(TextView)itemView.findViewById(R.id.txt_yiyuan);
            txt_xunlianxinagmu=(TextView)itemView.findViewById(R.id.txt_xunlianxinagmu);
            txt_xunlianshijian=(TextView)itemView.findViewById(R.id.txt_xunlianshijian);
            txt_xiaoyuzhanghao=(TextView)itemView.findViewById(R.id.txt_xiaoyuzhanghao);
            txt_jieshushijian=(TextView)itemView.findViewById(R.id.txt_jieshushijian);
            txt_beizhu=(TextView)itemView.findViewById(R.id.txt_beizhu);
            txt_btn_gaipai=(TextView)itemView.findViewById(R.id.txt_btn_gaipai);
            txt_btn_queren=(TextView)itemView.findViewById(R.id.txt_btn_queren);
            txt_gaipai=(TextView)itemView.findViewById(R.id.txt_gaipai);
            lin_beizhu=(LinearLayout)itemView.findViewById(R.id.lin_beizhu);
            txt_level=(TextView)itemView.findViewById(R.id.txt_level);
            txt_time=(TextView)itemView.findViewById(R.id.txt_time);
            lin_time = (LinearLayout) itemView.findViewById(R.id.lin_time);
            txt_keshi=(TextView)itemView.findViewById(R.id.txt_keshi);
            txt_is=(TextView)itemView.findViewById(R.id.txt_is);
            lin=(LinearLayout)itemView.findViewById(R.id.lin);
            txt_querentype=(TextView) itemView.findViewById(R.id.txt_querentype);
            img_isshishi=(ImageButton) itemView.findViewById(R.id.img_isshishi);
        }

    }

}
