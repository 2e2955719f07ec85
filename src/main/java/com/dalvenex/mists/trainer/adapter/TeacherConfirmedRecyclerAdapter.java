/*
 * Binds a list of order beans into cards whose labels, buttons and visible blocks depend on each
 * order's stage code (isExamStage), training state and overrun flag. Taps either go to the host
 * through the ReItemOnclick callback or open other activities with order data as extras.
 * onBindViewHolder hands every holder to bindItem, which first resets shared views and then
 * branches by stage, so values left by an earlier row are overwritten on reuse. For stages 0 and 1
 * bindItem may start a per-holder CountDownTimer towards a deadline computed from
 * getStartTime/getEndTime or the order's over timestamp, and records it in countDownMap so
 * cancelAllTimers can stop it later. showDialog and closeDialog bracket the asynchronous
 * evaluation-type lookup with a loading dialog.
 */
package com.dalvenex.mists.trainer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentListActivity;
import com.dalvenex.mists.trainer.activity.CompleteOrderActivity;
import com.dalvenex.mists.trainer.activity.EvaluateOrderActivity;
import com.dalvenex.mists.trainer.activity.OrderDetailsActivity;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetEvaSubjectTypeRunnable;
import com.jalrovik.uisdk.utils.ClickUtils;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.dalvenex.mists.trainer.utils.TimeUtils;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.jalrovik.uisdk.bean.OrderBean;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Lists teacher-confirmed orders. Each holder owns at most one running countdown, which is
 * cancelled when the holder is rebound, and by cancelAllTimers when the screen goes away.
 */
public class TeacherConfirmedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every target activity is started from this context without FLAG_ACTIVITY_NEW_TASK, so it
     * needs to be an Activity context. It is also the source of drawables and toasts.
     */
    private final Context context;
    /**
     * The caller's list is held by reference and read both at bind time and when a click fires. A
     * listener looks up its row by the position captured at bind, so changes to the list need a
     * matching notify call to keep those positions valid.
     */
    private final List<OrderBean> list;
    private int index = 0;
    private Dialog mDialog;
    /**
     * Holds started countdown timers keyed by the hash code of their text view, so that
     * cancelAllTimers can stop them.
     */
    private SparseArray<CountDownTimer> countDownMap;


    /**
     * countDownMap starts empty and is filled only when bindItem starts a countdown.
     */
    public TeacherConfirmedRecyclerAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
        countDownMap = new SparseArray<>();
    }

    //item按钮点击回调
    private ReItemOnclick reItemOnclick;

    /**
     * Both methods receive the adapter position captured when the row was bound. setOnClick fires
     * from the enter-guidance button. setCancelOnClick fires from the cancel button, which appears
     * only on stage-2 orders the teacher may cancel.
     */
    public interface ReItemOnclick {
        //进入指导
        void setOnClick(int position);

        //取消项目
        void setCancelOnClick(int position);
    }

    /**
     * Call this before any guidance or cancel button can be tapped. The click handlers call
     * reItemOnclick without a null check, so a tap with no listener set throws
     * NullPointerException.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the row itself while the row still
        // gets layout params from parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_teacher_confiremed, parent, false);

        // There is a single view type, so viewType is not consulted.
        RecycleViewHolderHUIYIDONGTAI holder = new RecycleViewHolderHUIYIDONGTAI(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        RecycleViewHolderHUIYIDONGTAI itemViewHolder = (RecycleViewHolderHUIYIDONGTAI) holder;
        bindItem(itemViewHolder, position);
    }

    /**
     * Looks up every view of the card once, in the constructor, so bindItem does no findViewById
     * calls while binding.
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        public LinearLayout lin;
        public TextView txt_is;
        public TextView txt_jieshushijian, txt_bbb,
                txt_zhanghao,
                txt_level, txt_xingming, txt_keshi, txt_laoshixingming, txt_tongzhi, txt_jiaoxueshichang, txt_pingjia, txt_jiupian, txt_chaoxian_label, txt_label, txt_yiyuan, txt_xiangmu, txt_xunlianxinagmu, txt_xunlianshijian, txt_xiaoyuzhanghao, txt_beizhu, txt_gaipai, txt_shenhe, txt_btn_queren, txt_btn_jinruzhidao, txt_zhuancunzhong, text_time_name, txt_btn_quxiao;
        public LinearLayout lin_beizhu, lin_xiaoyu, lin_shichang, lin_dingdanjieshu, lin_wancheng, lin_pingjia;
        public ImageButton img_isshishi;
        /**
         * The timer last started for this card. It stays null until a first countdown starts, and
         * later binds that reach the timer code or the other-stage branch cancel it.
         */
        public CountDownTimer countDownTimer;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);

            //项目名称
            txt_xiangmu = (TextView) view.findViewById(R.id.txt_xiangmu);
            //时间标题
            text_time_name = (TextView) view.findViewById(R.id.text_time_name);
            //订单层级
            txt_label = (TextView) view.findViewById(R.id.txt_label);
            //医院名称
            txt_yiyuan = (TextView) view.findViewById(R.id.txt_yiyuan);
            //转存中
            txt_zhuancunzhong = (TextView) view.findViewById(R.id.txt_zhuancunzhong);
            //订单结束布局
            lin_dingdanjieshu = (LinearLayout) view.findViewById(R.id.lin_dingdanjieshu);
            //小鱼账号布局
            lin_xiaoyu = (LinearLayout) view.findViewById(R.id.lin_xiaoyu);
            //超时说明
            txt_bbb = (TextView) view.findViewById(R.id.txt_bbb);
            //账号标题
            txt_zhanghao = (TextView) view.findViewById(R.id.txt_zhanghao);
            //订单结束时间
            txt_jieshushijian = (TextView) view.findViewById(R.id.txt_jieshushijian);

            //订单完成布局
            lin_wancheng = (LinearLayout) view.findViewById(R.id.lin_wancheng);
            //评价布局
            lin_pingjia = (LinearLayout) view.findViewById(R.id.lin_pingjia);
            txt_laoshixingming = (TextView) view.findViewById(R.id.txt_laoshixingming);
            txt_gaipai = (TextView) view.findViewById(R.id.txt_gaipai);
            //小鱼账号
            txt_xiaoyuzhanghao = (TextView) view.findViewById(R.id.txt_xiaoyuzhanghao);
            //备注
            txt_beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            //订单时间
            txt_xunlianshijian = (TextView) view.findViewById(R.id.txt_xunlianshijian);
            txt_xunlianxinagmu = (TextView) view.findViewById(R.id.txt_xunlianxinagmu);

            //学员职位
            txt_keshi = (TextView) view.findViewById(R.id.txt_keshi);

            //学员层级
            txt_level = (TextView) view.findViewById(R.id.txt_level);
            txt_shenhe = (TextView) view.findViewById(R.id.txt_shenhe);
            //学员名字
            txt_xingming = (TextView) view.findViewById(R.id.txt_xingming);
            //训练状态提示
            txt_tongzhi = (TextView) view.findViewById(R.id.txt_tongzhi);
            //备注布局
            lin_beizhu = (LinearLayout) view.findViewById(R.id.lin_beizhu);
            //这是订单确认/取消按钮
            txt_btn_queren = (TextView) view.findViewById(R.id.txt_btn_queren);
            txt_btn_quxiao = (TextView) view.findViewById(R.id.txt_btn_quxiao);
            //教学时长布局
            lin_shichang = (LinearLayout) view.findViewById(R.id.lin_shichang);
            //教学时长
            txt_jiaoxueshichang = (TextView) view.findViewById(R.id.txt_jiaoxueshichang);
            //订单评价内容
            txt_pingjia = (TextView) view.findViewById(R.id.txt_pingjia);
            //"纠偏单"红色字体
            txt_jiupian = (TextView) view.findViewById(R.id.txt_jiupian);
            //"超限订单"订单类型标识
            txt_chaoxian_label = (TextView) view.findViewById(R.id.txt_chaoxian_label);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            txt_is = (TextView) view.findViewById(R.id.txt_is);
            //进入指导按钮
            txt_btn_jinruzhidao = (TextView) view.findViewById(R.id.txt_btn_jinruzhidao);
            img_isshishi = (ImageButton) view.findViewById(R.id.img_isshishi);
        }
    }

    private void bindItem(RecycleViewHolderHUIYIDONGTAI holder, final int position) {
        // Hides the views that only some branches turn on and restores the two titles that stage 2
        // renames. A recycled card therefore starts from the default layout before the stage
        // branches run.
        holder.txt_btn_jinruzhidao.setVisibility(View.GONE);
        holder.txt_tongzhi.setVisibility(View.GONE);
        holder.txt_xingming.setText(list.get(position).getLearnerName());//学员名字
        holder.txt_yiyuan.setText(list.get(position).getTrainCenterTitle());//医院名称
        holder.txt_label.setText(list.get(position).getTeachingStageTitle());//订单层级
        // Wraps the stage title in brackets before the item title; for example, stage "A" and item
        // "B" give "【A】B".
        holder.txt_xunlianxinagmu.setText("【" + list.get(position).getTrainStageTitle() + "】" + list.get(position).getTrainItemTitle());
        holder.txt_xunlianshijian.setText(list.get(position).getApplyOrderTime());//订单开始时间
        holder.txt_xiaoyuzhanghao.setText(list.get(position).getXyAccountTitle());//小鱼账号
        holder.txt_beizhu.setText(list.get(position).getApplyOrderNote());  //备注
        holder.txt_keshi.setText(list.get(position).getLearnerJob());//职位
        holder.txt_level.setText(list.get(position).getLearnerLevel());//层级

        holder.txt_zhuancunzhong.setVisibility(View.GONE);//转存中
        holder.txt_xiangmu.setText("训练项目");//项目名称
        holder.txt_zhanghao.setText("小鱼账号"); //账号标题
        holder.txt_btn_quxiao.setVisibility(View.GONE);
        holder.txt_btn_queren.setVisibility(View.GONE);
        // Only an exact empty string hides the note block. Because equals is called on the
        // literal, a null note does not throw; it leaves the block visible.
        if ("".equals(list.get(position).getApplyOrderNote())) {
            holder.lin_beizhu.setVisibility(View.GONE);
        } else {
            holder.lin_beizhu.setVisibility(View.VISIBLE);//备注
        }
        // equals is called on the returned status, so it must not be null. Status "6" hides the
        // completion block, and any other value shows it.
        if (list.get(position).getApplyOrderStatus().equals("6")) {
            holder.lin_wancheng.setVisibility(View.GONE);
        } else {
            holder.lin_wancheng.setVisibility(View.VISIBLE);
        }

        // Stages 0 and 2 take the first branch below, and every other value takes the else branch.
        // Further down, only stages 0 and 1 get the comment, the correction warning and the
        // deadline.
        final int isExamStage = list.get(position).getIsExamStage();
        // A non-empty value such as "45" shows the duration block as "45分钟", and an empty value
        // hides it.
        if (!"".equals(list.get(position).getTrainUseTime())) {
            holder.lin_shichang.setVisibility(View.VISIBLE);//教学时长布局
            holder.txt_jiaoxueshichang.setText(list.get(position).getTrainUseTime() + "分钟");//时长
        } else {
            holder.lin_shichang.setVisibility(View.GONE);
        }

        // Stage 0 keeps the booking-time wording and shows the account row. Stage 2 switches the
        // titles to surgery and meeting-password wording and hides that row.
        if (isExamStage == 0 || isExamStage == 2) {
            holder.txt_btn_queren.setVisibility(View.VISIBLE);
            holder.lin_dingdanjieshu.setVisibility(View.GONE);
            holder.text_time_name.setText("预约时间");

            holder.lin_xiaoyu.setVisibility(View.VISIBLE);
            if (isExamStage == 2) {
                holder.text_time_name.setText("手术时间");
                holder.txt_xiangmu.setText("手术名称");
                holder.txt_zhanghao.setText("会议密码");

                holder.lin_xiaoyu.setVisibility(View.GONE);
                // The cancel button appears only when the server flag is exactly 1. Its listener
                // passes the bound position to the host callback.
                if (list.get(position).getTeacherCanCancel() == 1) {
                    holder.txt_btn_quxiao.setVisibility(View.VISIBLE);
                    holder.txt_btn_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reItemOnclick.setCancelOnClick(position);
                        }
                    });
                } else {
                    holder.txt_btn_quxiao.setVisibility(View.GONE);
                }
            }
            holder.txt_bbb.setVisibility(View.GONE);


            // This decides the evaluate button's visibility and overrides the VISIBLE set at the
            // start of this branch: the button shows only when trainIsOver is 1.
            if (list.get(position).getTrainIsOver() == 1) {
                holder.txt_btn_queren.setVisibility(View.VISIBLE);
            } else {
                holder.txt_btn_queren.setVisibility(View.GONE);
            }
            holder.txt_btn_queren.setText("评价");
            // Stage 2 opens EvaluateOrderActivity, and stage 0 opens CompleteOrderActivity with
            // the overrun flag. The whole bean is cast to Serializable for the extra, so OrderBean
            // must implement Serializable or the click throws ClassCastException.
            holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExamStage == 2) {
                        Intent intent = new Intent();
                        intent.setClass(context, EvaluateOrderActivity.class);
                        intent.putExtra("OrderBean", (Serializable) list.get(position));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("OrderBean", (Serializable) list.get(position));
                        intent.setClass(context, CompleteOrderActivity.class);
                        intent.putExtra("isOverrun", list.get(position).getIsOverrun());//传入是否为超限单
                        context.startActivity(intent);
                    }

                }
            });
            //老师指导
            if (list.get(position).getLearnerIsInRoom() == 0 && list.get(position).getAddType() != 0) {
                // This branch covers a learner who is not in the room with a nonzero addType; it
                // uses the blue_yuan_w_tuo background. The in-room case below uses blue_yuan_tuo
                // instead, and when addType is 0 both the notice and the guidance button stay
                // hidden.
                holder.txt_tongzhi.setVisibility(View.VISIBLE);
                holder.txt_tongzhi.setText("本单项目当前未在训练中");
                holder.txt_btn_jinruzhidao.setVisibility(View.VISIBLE);
                holder.txt_btn_jinruzhidao.setBackground(context.getDrawable(R.drawable.blue_yuan_w_tuo));
                holder.txt_btn_jinruzhidao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setOnClick(position);
                    }
                });
            } else if (list.get(position).getLearnerIsInRoom() == 1 && list.get(position).getAddType() != 0) {
                holder.txt_tongzhi.setVisibility(View.VISIBLE);
                holder.txt_tongzhi.setText("学员在触屏端正在训练本单项目");
                holder.txt_btn_jinruzhidao.setVisibility(View.VISIBLE);
                holder.txt_btn_jinruzhidao.setBackground(context.getDrawable(R.drawable.blue_yuan_tuo));
                holder.txt_btn_jinruzhidao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setOnClick(position);
                    }
                });
            } else {
                holder.txt_btn_jinruzhidao.setVisibility(View.GONE);
                holder.txt_tongzhi.setVisibility(View.GONE);
            }
        } else {
            if ("".equals(list.get(position).getOverTimeNote())) {
                holder.txt_bbb.setVisibility(View.GONE);
            } else {
                holder.txt_bbb.setVisibility(View.GONE);
            }
            // For stage 1 and any other stage except 0 and 2, the card shows the end-time block,
            // titles the time as submission time and hides the account row.
            holder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
            holder.text_time_name.setText("提交时间");
            holder.txt_bbb.setText(list.get(position).getOverTimeNote());
            holder.lin_xiaoyu.setVisibility(View.GONE);
            // A videoSaveOver of 0 shows the label that the video is still being transferred.
            if (list.get(position).getVideoSaveOver() == 0) {
                holder.txt_zhuancunzhong.setVisibility(View.VISIBLE);
            } else {
                holder.txt_zhuancunzhong.setVisibility(View.GONE);
            }
            //多张评价表时进入评价表列表
            if (list.get(position).getEvaluationCount() > 1) {
                // With more than one evaluation form, the button shows progress as done/total. For
                // example, 1 of 3 finished reads "填写评价表1/3", and the tap opens
                // AssessmentListActivity for the order.
                holder.txt_btn_queren.setVisibility(View.VISIBLE);
                holder.txt_btn_queren.setText("填写评价表" + list.get(position).getEvaluationOverCount() + "/" + list.get(position).getEvaluationCount());
                holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, AssessmentListActivity.class);
                        intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                        intent.putExtra("title", list.get(position).getTrainItemTitle());
                        intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                        context.startActivity(intent);
                    }
                });
            } else {
                // With one form or none, the tap first asks the server for the evaluation type and
                // only then picks a player screen.
                holder.txt_btn_queren.setVisibility(View.VISIBLE);
                holder.txt_btn_queren.setText("填写评价表");
                holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The lookup proceeds only when ClickUtils.isFastClick() returns true,
                        // which keeps repeated taps from stacking requests and dialogs.
                        if (ClickUtils.isFastClick()) {
                            // The dialog is shown before GetRes starts the lookup. success closes
                            // it as its first step, so the early returns after a toast do not
                            // leave it open.
                            showDialog();
                            // The evaluation id is concatenated to an empty string so it can be
                            // passed as a String, together with the fixed type argument "1".
                            GetEvaSubjectTypeRunnable runnable = new GetEvaSubjectTypeRunnable(list.get(position).getApplyOrderId(),
                                    "" + list.get(position).getEvaluationId(), "1");
                            runnable.setEvaSubjectListener(new GetEvaSubjectTypeRunnable.OnListener() {
                                @Override
                                public void success(String type, boolean isSaved) {
                                    closeDialog();
                                    // Type "2" opens ReportPlayerActivity, and any other type
                                    // opens EPlayerActivity. In both cases an unsaved video only
                                    // shows a long toast and returns.
                                    if ("2".equals(type)) {
                                        if (!isSaved) {
                                            Toast.makeText(context, "视频转存中，转存需要30分钟左右", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(context, ReportPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isVlmsOnline", true);
                                        intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                        intent.putExtra("evaluationId", "" + list.get(position).getEvaluationId());
                                        intent.putExtra("aliPlayUrl", "");
                                        intent.putExtra("type", "1");
                                        intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        if (!isSaved) {
                                            Toast.makeText(context, "视频转存中，转存需要30分钟左右", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        //播放页未打开时才进入
                                        if (EPlayerActivity.instance == 0) {
                                            Intent intent = new Intent();
                                            intent.setClass(context, EPlayerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("isVlmsOnline", true);
                                            intent.putExtra("type", "1");
                                            intent.putExtra("applyOrderId", list.get(position).getApplyOrderId());
                                            intent.putExtra("evaluationId", "" + list.get(position).getEvaluationId());
                                            intent.putExtra("isOverrun", list.get(position).getIsOverrun());
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // The listener is attached before GetRes is called, so the result has
                            // a receiver as soon as it arrives.
                            runnable.GetRes();
                        }
                    }
                });
            }
        }
        // Every card, whatever its stage, opens OrderDetailsActivity with the full bean when
        // tapped outside its buttons.
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("OrderBean", (Serializable) list.get(position));
                intent.setClass(context, OrderDetailsActivity.class);
                context.startActivity(intent);
            }
        });

        if (list.get(position).getOrderAddType() == 1) {
            // The icon shows only when orderAddType is exactly 1.
            holder.img_isshishi.setVisibility(View.VISIBLE);
        } else {
            holder.img_isshishi.setVisibility(View.GONE);
        }

        //是否为超限订单
        if (list.get(position).getIsOverrun() == 1) {
            holder.txt_chaoxian_label.setVisibility(View.VISIBLE);
        } else {
            holder.txt_chaoxian_label.setVisibility(View.GONE);
        }

        //超限单填写原因入口
        if (list.get(position).getHasEvaluate() == 1 && list.get(position).getIsOverrun() == 1) {
            // This block runs after the stage branches. For an overrun order with hasEvaluate 1,
            // it replaces the text and the click target chosen above with the overrun-reason
            // screen, while leaving the button's visibility as the stage branch set it.
            holder.txt_btn_queren.setText("填写超限原因");
            holder.txt_btn_queren.setBackground(context.getResources().getDrawable(R.drawable.red_tuo_t));
            holder.txt_btn_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddToOverrunActivity.class);
                    intent.putExtra("orderId", list.get(position).getApplyOrderId());
                    context.startActivity(intent);
                }
            });
        } else {
            // Resets the background so a recycled card does not keep the overrun style.
            holder.txt_btn_queren.setBackground(context.getResources().getDrawable(R.drawable.red_tuo));
        }


        final int addType = list.get(position).getAddType();
        // Stages 0 and 1 get the comment, the correction warning and the countdown. Stage 2 and
        // all other values go to the final else.
        if (isExamStage == 0 || isExamStage == 1) {
            //订单评价内容
            if (!"".equals(list.get(position).getApplyOrderComment())) {
                holder.lin_pingjia.setVisibility(View.VISIBLE);
                holder.txt_pingjia.setText(list.get(position).getApplyOrderComment());
            } else {
                holder.lin_pingjia.setVisibility(View.GONE);
            }
            //纠偏单和结束预约时间
            if (list.get(position).isToday() && list.get(position).getTrainIsOver() == 1) {
                // The warning needs both an order dated today and finished training. Otherwise the
                // text is cleared as well as hidden.
                holder.txt_jiupian.setVisibility(View.VISIBLE);
                holder.txt_jiupian.setText("*纠偏单要求当天评价完，请尽快评价");
                Logs.logE("11111111111111111", list.get(position).getLearnerName());
            } else {
                holder.txt_jiupian.setText("");
                holder.txt_jiupian.setVisibility(View.GONE);
                Logs.logE("22222222222222", list.get(position).getLearnerName());
            }
            // Stage 0 shows the end-time block only when addType is 1, and stage 1 always shows
            // it. A stage-0 order with any other addType hides the block and returns before the
            // timer code.
            if (isExamStage == 0 && addType == 1) {
                holder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
            } else if (isExamStage == 1) {
                holder.lin_dingdanjieshu.setVisibility(View.VISIBLE);
            } else {
                holder.lin_dingdanjieshu.setVisibility(View.GONE);
                return;
            }

            // All three hold seconds. dmsTime is the time left until the deadline, and only a
            // positive value starts a countdown.
            Long getTime = 0L;
            Long timeNow = 0L;
            long dmsTime = 0L;
            if (isExamStage == 0) {
                timeNow = list.get(position).getApplyOrderTimestamp();
                Logs.logE("当前时间", "当前时间" + timeNow * 1000);
                Logs.logE("开始时间", "开始时间" + getStartTime());
                Logs.logE("结束时间", "结束时间" + getEndTime());
                // The stored stamp is in seconds, so it is scaled to milliseconds before being
                // compared with today's bounds, and the comparison is strict. For example, if the
                // order is dated today and the clock reads 22:00:00.000, the remaining 7,199,999
                // ms divide to 7199 seconds until 23:59:59.999.
                if (getStartTime() < timeNow * 1000 && timeNow * 1000 < getEndTime()) {
                    Logs.logE("yes", "是今天" + list.get(position).getLearnerName());
                    dmsTime = (getEndTime() - System.currentTimeMillis()) / 1000;
                } else {
                    Logs.logE("NO", "不是今天" + list.get(position).getLearnerName());
                    dmsTime = 0;
                }
            } else {
                // For stage 1 the deadline is the order's over timestamp in seconds. For example,
                // a stamp one hour ahead of the current time gives a dmsTime of 3600.
                getTime = list.get(position).getOverTimestamp();
                timeNow = System.currentTimeMillis() / 1000;
                dmsTime = getTime - timeNow;
            }
            // Any earlier countdown on this holder is cancelled before a new one may start.
            // Without this, two timers could write into the same end-time text view.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            // This check comes after the cancel, so a stage-0 order whose training is unfinished
            // hides the block with no countdown left running.
            if (isExamStage == 0 && list.get(position).getTrainIsOver() != 1) {
                holder.lin_dingdanjieshu.setVisibility(View.GONE);
                return;
            }
            if (dmsTime > 0) {
                // The countdown converts dmsTime back to milliseconds and ticks every 1000 ms; a
                // dmsTime of 3600 runs for 3,600,000 ms. Each tick formats the remaining
                // milliseconds through TimeUtils, and onFinish replaces the text with the
                // over-24-hours notice.
                holder.countDownTimer = new CountDownTimer(dmsTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.txt_jieshushijian.setText(TimeUtils.getCountTimeByLongTT(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.txt_jieshushijian.setText("评价时间已超24小时");
                    }
                };
                holder.countDownTimer.start();
                // The key is the hash of the holder's own end-time view. Rebinding the same holder
                // replaces its entry, so the map holds at most one timer per card view.
                countDownMap.put(holder.txt_jieshushijian.hashCode(), holder.countDownTimer);
            } else {
                // With no time left, an examOverTimeStatus of 0 hides the block. Any other status
                // shows the expired wording, which is "评价已超时" for stage 0 and the over-24-hours
                // text for stage 1.
                if (isExamStage == 0) {
                    if (list.get(position).getExamOverTimeStatus() == 0) {
                        holder.lin_dingdanjieshu.setVisibility(View.GONE);
                    } else {
                        holder.txt_jieshushijian.setText("评价已超时");
                    }

                } else {
                    if (list.get(position).getExamOverTimeStatus() == 0) {
                        holder.lin_dingdanjieshu.setVisibility(View.GONE);
                    } else {
                        holder.txt_jieshushijian.setText("评价时间已超24小时");
                    }
                }

            }
        } else {
            // For isExamStage 2 and other values, any leftover timer is stopped and the end-time
            // block is hidden, but only when a timer exists. The comment and the correction
            // warning, shown only for stages 0 and 1, are hidden.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
                holder.lin_dingdanjieshu.setVisibility(View.GONE);
            }
            holder.lin_pingjia.setVisibility(View.GONE);
            holder.txt_jiupian.setVisibility(View.GONE);
        }
    }

    // 今天0点的时间戳
    private static Long getStartTime() {
        // Clears the time fields of the current moment in the default time zone, giving local
        // midnight at the start of today.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }

    // 今天23:59:59.999的时间戳
    private static Long getEndTime() {
        // Sets the last millisecond of today in the default time zone. Together with getStartTime,
        // this bounds the strict "is today" test used for stage 0.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTimeInMillis();
    }

    @Override
    public int getItemCount() {
        // One card per list entry; an empty list shows no cards.
        return list.size();
    }

    /**
     * Cancels every timer kept in countDownMap. The screen that shows this list calls it when its
     * view goes away, so no countdown outlives the list.
     */
    public void cancelAllTimers() {
        // Cancels the timers in key order. The entries stay in the map, so the same timers are
        // cancelled again if this method runs a second time.
        for (int i = 0; i < countDownMap.size(); i++) {
            countDownMap.valueAt(i).cancel();
        }
    }

    public void showDialog() {
        // Each call creates a new dialog and replaces the stored reference, so closeDialog only
        // closes the most recent one.
        mDialog = LoadingDialogUtils.createLoadingDialog(context, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
