/*
 * Binds a flat list of AssessmentBean rows into one RecyclerView. Each row's getItemType value
 * picks both the layout inflated in onCreateViewHolder and the setN method that fills it in
 * onBindViewHolder. Two flags shape every bind: isLook, fixed by the constructor, hides editing
 * controls and shows stored results, and isHeng swaps in transparent backgrounds and light text.
 * The bean at list.get(0) also carries screen-wide state (isXia, isJian, the note, feedback
 * status) that many rows read. User actions change beans in place, call notifyDataSetChanged to
 * rebind, and report to the EDetailsNormalFragment (scores, marks, player progress) or to the
 * ReItemOnclick listener (seek, pause or resume, H5 page, time pickers).
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.AddQCActivity;
import com.easefun.polyvsdk.activity.AddToAbnormalActivity;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.util.PolyvTimeUtils;
import com.easefun.polyvsdk.view.KouFenDialog;
import com.easefun.polyvsdk.view.PingJiaDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list reference rather than building its own, so bean setters
 * called here change the caller's data, and later binds read those changes back. Every change is
 * followed by a notify call, because nothing else makes the screen show it.
 */
public class AssessmentNormalIncreaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getItemViewType reads each bean's item type from this list. Index 0 also serves as the
     * holder of screen-wide flags and note data for several row kinds.
     */
    private final List<AssessmentBean> list;
    private final Context context;
    private int CHECKID = -1;
    /**
     * Many click handlers call this listener directly, so setReOnClickLListener must have been
     * called before any of those rows can be tapped.
     */
    ReItemOnclick reItemOnclick;
    /**
     * Set once in the constructor and never changed afterwards, so look mode stays fixed for the
     * adapter's whole life.
     */
    private boolean isLook = false;
    private EDetailsNormalFragment eDetailsNormalFragment;
    /**
     * Read only while binding, so a change through setHeng shows on screen only after the caller
     * triggers a rebind.
     */
    private boolean isHeng = false;
    /**
     * Passed into every nested XiangMu2 or XiangMu4 adapter built during a bind, so a new value
     * reaches them on the next bind of those rows.
     */
    private int videoOverTime =0;

    //构造器
    public AssessmentNormalIncreaseRecyclerAdapter(final EDetailsNormalFragment eDetailsNormalFragment, Context context, List<AssessmentBean> list, String status) {
        this.list = list;
        this.context = context;
        this.eDetailsNormalFragment = eDetailsNormalFragment;
        // Calling equals on the literal also handles a null status: null and any value other than
        // "2" leave isLook false.
        if ("2".equals(status)) {
            isLook = true;
        }
    }


    /**
     * Only stores the value, without rebinding; nested adapters receive it the next time set1 or
     * set7 runs for their row.
     */
    public void setVideoOverTime(int time){
        this.videoOverTime = time;
    }

    /**
     * Does not call notifyDataSetChanged itself; the caller must refresh the list for the new
     * styling to be applied.
     */
    public void setHeng(boolean heng) {
        isHeng = heng;
        Logs.logE("isHeng",isHeng+"");
    }

    //回调
    public void setReOnClickLListener(ReItemOnclick onReItemOnclick) {
        this.reItemOnclick = onReItemOnclick;
    }

    /**
     * Maps each type code to a layout and holder class. 100 is the header, 101 and 102 are title
     * rows, 1 and 8 share one layout, 6 and 10 both build RecycleViewHolder8 from different
     * layouts, and 11 is the quality block. Codes not listed here get null back, so getItemType
     * must only return handled values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_top1, parent, false);
            RecycleViewHolder100 vh1 = new RecycleViewHolder100(view);
            return vh1;
        } else if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmuyi, parent, false);
            RecycleViewHolder101 vh1 = new RecycleViewHolder101(view);
            return vh1;

        } else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu1, parent, false);
            RecycleViewHolder102 vh1 = new RecycleViewHolder102(view);
            return vh1;
        }else if (viewType == 1||viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_2, parent, false);
            RecycleViewHolder1 vh1 = new RecycleViewHolder1(view);
            return vh1;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_null, parent, false);
            RecycleViewHolder2 vh2 = new RecycleViewHolder2(view);
            return vh2;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_5, parent, false);
            RecycleViewHolder3 vh3 = new RecycleViewHolder3(view);
            return vh3;
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_1, parent, false);
            RecycleViewHolder4 vh4 = new RecycleViewHolder4(view);
            return vh4;
        } else if (viewType == 6) {
            // Type 6 inflates a different layout but reuses RecycleViewHolder8. That layout has to
            // contain every id the holder looks up, or those fields stay null and set8 would fail
            // on them.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_51, parent, false);
            RecycleViewHolder8 vh8 = new RecycleViewHolder8(view);
            return vh8;

        }else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_3, parent, false);
            RecycleViewHolder5 vh5 = new RecycleViewHolder5(view);
            return vh5;
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu_4, parent, false);
            RecycleViewHolder7 vh7 = new RecycleViewHolder7(view);
            return vh7;
        } else if (viewType == 10) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_beizhu1, parent, false);
            RecycleViewHolder8 vh8 = new RecycleViewHolder8(view);
            return vh8;
        } else if (viewType == 9) {
            // Type 9 gets a holder with no looked-up views, and onBindViewHolder has no branch for
            // it, so the row is shown exactly as inflated.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_9, parent, false);
            RecycleViewHolder9 vh9 = new RecycleViewHolder9(view);
            return vh9;
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_zhijian, parent, false);
            RecycleViewHolder11 vh11 = new RecycleViewHolder11(view);
            return vh11;

        } else {
            return null;
        }

    }


    /**
     * Dispatch goes by holder class, not by the raw view type. That is why types 6 and 10 both end
     * up in set8, and types 1 and 8 both end up in set1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecycleViewHolder1) {
            set1((RecycleViewHolder1) holder, position);
        } else if (holder instanceof RecycleViewHolder2) {
            set2((RecycleViewHolder2) holder, position);
        } else if (holder instanceof RecycleViewHolder3) {
            set3((RecycleViewHolder3) holder, position);
        } else if (holder instanceof RecycleViewHolder4) {
            set4((RecycleViewHolder4) holder, position);
        } else if (holder instanceof RecycleViewHolder5) {
            set5((RecycleViewHolder5) holder, position);
        } else if (holder instanceof RecycleViewHolder6) {
            set6((RecycleViewHolder6) holder, position);
        } else if (holder instanceof RecycleViewHolder7) {
            set7((RecycleViewHolder7) holder, position);
        } else if (holder instanceof RecycleViewHolder8) {
            set8((RecycleViewHolder8) holder, position);
        }else if (holder instanceof RecycleViewHolder100) {
            set100((RecycleViewHolder100) holder, position);
        }else if (holder instanceof RecycleViewHolder101) {
            set101((RecycleViewHolder101) holder, position);
        }else if (holder instanceof RecycleViewHolder102) {
            set102((RecycleViewHolder102) holder, position);
        }else   if (holder instanceof RecycleViewHolder11) {
            set11((RecycleViewHolder11) holder, position);
        }


    }

    //质检

    private  void  set11(RecycleViewHolder11 holder,final int position) {
        // The null check guards only the type string. A value other than "0", "1" or "2" leaves
        // all three texts as they were, which on a recycled holder means the previous row's text.
        if(list.get(position).getQualityType() != null){
            // Type "0" writes only txt_1. Types "1" and "2" also fill the result and comment
            // lines, and they differ only in the result wording.
            if(list.get(position).getQualityType().equals("0")){
                //未质检
                holder.txt_1.setText("本订单未被质检");
            }else if(list.get(position).getQualityType().equals("1")){
                //有问题
                holder.txt_1.setText("质检人："+list.get(position).getQualityName());
                holder.txt_2.setText("质检结果:"+"有问题");
                holder.txt_3.setText("质检评价:"+list.get(position).getQualityComment());

            }else if(list.get(position).getQualityType().equals("2")){
                //没有问题
                holder.txt_1.setText("质检人："+list.get(position).getQualityName());
                holder.txt_2.setText("质检结果:"+"没问题");
                holder.txt_3.setText("质检评价:"+list.get(position).getQualityComment());

            }
        }



    }




    /**
     * In isHeng mode the background and compound drawables are cleared and the title is drawn at
     * half alpha. The other branch puts alpha back to 1 because a recycled holder may still carry
     * 0.5 from an earlier isHeng bind.
     */
    private void set102(RecycleViewHolder102 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        if (isHeng){
            holder.lin_l.setBackground(null);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_1.setAlpha(0.5f);
            holder.txt_1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        }else {
            holder.txt_1.setAlpha(1.0f);

            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
        }
    }

    /**
     * This title row changes only the container background and text colour with isHeng; alpha 0.8
     * is set only in that branch.
     */
    private void set101(RecycleViewHolder101 holder,final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        if (isHeng){
            holder.lin_xiangmu.setBackgroundResource(R.drawable.touming_hui_icon);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_1.setAlpha(0.8f);
        }else {
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));

        }
    }

    /**
     * Fills the header from the bean at this position, but reads and writes the isXia and isJian
     * toggles and the score and trainer on list.get(0). When the header sits at position 0, both
     * refer to the same bean.
     */
    private void set100(final RecycleViewHolder100 holder,final int position) {
        holder.txt_title.setText(list.get(position).getEvaluationTitle());
        holder.txt_1.setText(list.get(position).getLearnerName());
        holder.txt_2.setText(list.get(position).getTrainCenterTitle());
        holder.txt_3.setText(list.get(position).getApplyOrderTime());
        holder.txt_4.setText(list.get(position).getTrainingTarget());
        holder.txt_5.setText(list.get(position).getApplyOrderIdCode());
        // The target row is hidden only for an exact empty string; a null target does not equal ""
        // and leaves the row visible. This bind never makes the row visible again.
        if("".equals(list.get(position).getTrainingTarget())){
            holder.lin_mubiao.setVisibility(View.GONE);
        }
        holder.txt_pingjia.setText(list.get(position).getNote());
        //考核开始截始时间
        holder.txt_k.setText(PolyvTimeUtils.generateTime((list.get(position).getTimeK()/1000)*1000));
        holder.txt_j.setText(PolyvTimeUtils.generateTime((list.get(position).getTimeJ()/1000)*1000));
        // The total is the truncated end minus the truncated start. For example, start 1500 and
        // end 4700 give 4000 minus 1000, so 3000 is formatted.
        holder.text_all.setText(PolyvTimeUtils.generateTime((list.get(position).getTimeJ()/1000)*1000-(list.get(position).getTimeK()/1000)*1000));

        // This is only a default; the isXia check further down decides the final visibility on
        // every bind.
        holder.lin_weixian.setVisibility(View.VISIBLE);

        // In edit mode, the header shows the time block and the txt_y button. That button opens
        // AddToAbnormalActivity with the order id and evaluation id as string extras.
        if (!isLook) {
            holder.lin_shijian.setVisibility(View.VISIBLE);
            holder.txt_y.setVisibility(View.VISIBLE);
            holder.txt_y.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddToAbnormalActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("orderId", list.get(position).getApplyOrderId());
                    intent.putExtra("evaluationId", list.get(position).getEvaluationId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Within edit mode, isHeng hides the name block, the time block and img_1, and clears
            // the header background. The else branch only makes the name and time blocks visible
            // again.
            if (isHeng) {
                holder.lin_nameall.setVisibility(View.GONE);
                holder.lin_shijian.setVisibility(View.GONE);
                holder.img_1.setVisibility(View.GONE);
                holder.lin_top1.setBackground(null);
            } else {
                holder.lin_nameall.setVisibility(View.VISIBLE);
                holder.lin_shijian.setVisibility(View.VISIBLE);
            }
        } else {
            // Look mode hides the time pickers. When the stored note is an empty string, the
            // evaluation line shows a placeholder instead of nothing.
            holder.lin_shijian.setVisibility(View.GONE);
            if ("".equals(list.get(position).getNote())){
                holder.txt_pingjia.setText("无");
            }
        }


        //开始、结束时间的点击事件
        holder.lin_kai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(position, true);
            }
        });
        holder.lin_jie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(position, false);
            }
        });
        // Flips isXia on list.get(0) and rebinds everything. The rebind re-runs the visibility
        // check below, which is what actually shows or hides lin_weixian; the icon set here is
        // only immediate feedback.
        holder.img_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(0).isXia()) {
                    holder.img_xia.setBackgroundResource(R.drawable.xia_sanjiao_icon);
                    list.get(0).setXia(false);
                    notifyDataSetChanged();
                } else {
                    holder.img_xia.setBackgroundResource(R.drawable.shang_sanjiao_icon);
                    list.get(0).setXia(true);
                    notifyDataSetChanged();
                }
            }
        });
        // isXia on the first bean alone controls whether lin_weixian is shown.
        if (list.get(0).isXia()) {
            holder.lin_weixian.setVisibility(View.VISIBLE);
        } else {
            holder.lin_weixian.setVisibility(View.GONE);
        }
        //是不是看老的
        if (isLook) {
            // Look mode hides the shrink icon and shows the final result. Level "1" to "4" each
            // select one grade label, and any other level leaves it empty. For example, score 85
            // with an unknown level prints "85分 " with a trailing space.
            holder.img_j.setVisibility(View.GONE);
            holder.lin_chengji.setVisibility(View.VISIBLE);
            //成绩的展示
            holder.txt_chengji.setVisibility(View.VISIBLE);
            String  pingji="";
            if ("4".equals(list.get(position).getLevel())) {
                pingji = "不及格";
            }
            if ("3".equals(list.get(position).getLevel())) {
                pingji = "及格";
            }
            if ("2".equals(list.get(position).getLevel())) {
                pingji = "良好";
            }
            if ("1".equals(list.get(position).getLevel())) {
                pingji = "优秀";
            }
            holder.txt_chengji.setText(list.get(0).getScore() + "分 " + pingji);
            holder.txt_laoshi.setText(list.get(0).getTrainerName());
        }


        //缩放
        if (!list.get(0).isJian() && !isLook && !isHeng) {
            holder.img_j.setBackgroundResource(R.drawable.jian_icon);
            holder.img_j.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(0).setJian(true);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.img_j.setBackgroundResource(R.drawable.xiang_icon);
            holder.img_j.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(0).setJian(false);
                    notifyDataSetChanged();
                }
            });
        }

    }


    //备注与问题反馈
    private void set8(RecycleViewHolder8 holder, final int position) {
        // Every value in this block comes from list.get(0), whatever position is being bound, so
        // the note and feedback data must live on the first bean.
        if(!isLook){
            // A config flag of 0 shows the radio group and stores the choice on list.get(0). Any
            // other value shows a sentence built from the configured time and the count of
            // guidance sessions since then. The radio group's checked state is not set from the
            // bean here.
            if(list.get(0).getIsSetTeachConfig() == 0){
                holder.rel_j.setVisibility(View.VISIBLE);
                // The handler reads the group's checked id instead of the argument i. rb_1 stores
                // true, and any other id, including a cleared group, stores false.
                holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        if(holder.rg.getCheckedRadioButtonId() == R.id.rb_1){
                            list.get(0).setSetTeachConfigRB(true);
                            Logs.logE("1111111111","1111111111");
                        }else{
                            list.get(0).setSetTeachConfigRB(false);
                            Logs.logE("22222222222","222222222222");

                        }
                    }
                });
            }else{
                holder.text_1.setVisibility(View.VISIBLE);
                holder.text_1.setText("本学员本项目设定的默认勾选预约纠偏服务的时间为:"+list.get(0).getSetTeachConfigTime()+"，该设置后培训老师对该学员已经进行了"+list.get(0).getTeachTimesAfterSet()+"次的纠偏指导");
            }
        }

        // The note is shown in a TextView, not edited in place. Tapping it opens a dialog
        // pre-filled with the current text, and OK writes the result back to list.get(0).
        holder.edit_content.setText(list.get(0).getNote());
        holder.txt_fuzeren.setText("本培训点医院负责人为:"+list.get(0).getAdminList());
        //标记位
        if (list.get(0).getStatus() == 0) {
            //否

            holder.txt_f.setText("向培训点医院负责人反馈问题");
            // Feedback status 0 offers a new submission, opening AddQCActivity with isview false
            // and the order id. Any other status recolours rel_f and opens the same activity with
            // isview true and the reply id.
            holder.txt_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddQCActivity.class);
                    //传递参数
                    intent.putExtra("isview", false);
                    intent.putExtra("applyOrderId",list.get(0).getApplyOrderId());
                    context.startActivity(intent);
                }
            });
        } else {
            //是
            holder.rel_f.setBackground(context.getResources().getDrawable(R.color.yellow_vip));
            // Status is compared only against 0, so any non-zero value, not just 1, counts as
            // already submitted.
            holder.txt_f.setText("您的反馈已提交");
            holder.txt_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent();
                    intent.setClass(context, AddQCActivity.class);
                    //传递参数
                    intent.putExtra("isview",true);
                    intent.putExtra("applyOrderId",list.get(0).getApplyOrderId());
                    intent.putExtra("trainerProblemReplyId",list.get(0).getTrainerProblemReplyId());
                    context.startActivity(intent);
                }
            });
        }
        // In isHeng mode playback is paused before the dialog opens and resumed on both OK and
        // Cancel, so the player does not stay paused after the dialog closes either way.
        holder.edit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHeng) {
                    reItemOnclick.toPlay(false);
                }
                new PingJiaDialog(context, holder.edit_content.getText().toString(), new PingJiaDialog.WanShanClick() {
                    @Override
                    public void btnOK(String content) {
                        list.get(0).setNote(content);
                        notifyDataSetChanged();
                        if (isHeng) {
                            reItemOnclick.toPlay(true);
                        }
                    }

                    @Override
                    public void btnCancel() {
                        if (isHeng) {
                            reItemOnclick.toPlay(true);
                        }
                    }
                }).show();
            }
        });
        // Both branches set every styled view, because a recycled holder keeps whatever the
        // previous bind left on it.
        if (isHeng) {
            holder.lin.setBackground(null);
            holder.lin_nn.setBackground(null);
            holder.txt_p.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_p.setAlpha(0.5f);
            holder.edit_content.setBackgroundResource(R.drawable.gray_shape1);
            holder.edit_content.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.edit_content.setHintTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_p.setCompoundDrawables(null, null, null, null);
        } else {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.f5_color));
            holder.lin_nn.setBackground(context.getResources().getDrawable(R.color.f5_color));
            holder.txt_p.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.edit_content.setBackground(context.getResources().getDrawable(R.color.colorwhite));
            holder.edit_content.setTextColor(context.getResources().getColor(R.color.center_right_text_color_gray));
            holder.edit_content.setHintTextColor(context.getResources().getColor(R.color.center_right_text_color_gray));
        }
    }

    //类型7的项目
    private void set7(RecycleViewHolder7 holder, final int position) {
        // The note is hidden first, and the isJian check at the end decides its final visibility.
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
        holder.txt_2.setVisibility(View.GONE);
        // Asks the fragment to open its add view for this item. -1 is passed as the second
        // argument and isHeng as the third.
        holder.txt_zengjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eDetailsNormalFragment.showAdditionalView(position,-1,isHeng);
            }
        });
        // A new nested adapter is built on every bind over the list returned by getUseTimeList. It
        // gets the fragment, this position, both mode flags and videoOverTime, so it always
        // reflects the current bean state.
        final XiangMu4RecyclerAdapter xiangMuRecyclerAdapter = new XiangMu4RecyclerAdapter(context, list.get(position).getUseTimeList(),eDetailsNormalFragment,position,isLook,isHeng,videoOverTime);
        holder.recyclerView.setAdapter(xiangMuRecyclerAdapter);
        xiangMuRecyclerAdapter.notifyDataSetChanged();
        // When a nested time row is tapped, the player seeks to t. Then the click flag is cleared
        // on every UseTime of every type 1, 8 or 7 item before entry i of this item is marked, so
        // at most one entry among those items stays marked. Only the nested list is refreshed
        // here.
        xiangMuRecyclerAdapter.setReOnClickLListener(new XiangMu4RecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int t,int i) {
                  reItemOnclick.seekTo(t);
                for (int k = 0; k < list.size(); k++) {
                    if(list.get(k).getItemType() == 1||list.get(k).getItemType()==8||list.get(k).getItemType() == 7){
                        for (int j = 0; j < list.get(k).getUseTimeList().size(); j++) {
                            list.get(k).getUseTimeList().get(j).setClick(false);
                        }
                    }

                }
                list.get(position).getUseTimeList().get(i).setClick(true);

                xiangMuRecyclerAdapter.notifyDataSetChanged();
                //修改打点
                if (!isLook) {
                eDetailsNormalFragment.setAllPoint();
                }
            }
        });

        // With at least one recorded time, the count is appended and coloured. For example, title
        // "AB" with 3 entries becomes "AB(3)", and the span runs from index 2 to 5, covering
        // "(3)".
        if (list.get(position).getUseTimeList().size() > 0) {
            //SpannableStringBuilder
            String setTitle = list.get(position).getEvaSubjectTitle() + "(" + list.get(position).getUseTimeList().size() + ")";
            SpannableStringBuilder builder = new SpannableStringBuilder(setTitle);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.center_right_text_color_red));
            builder.setSpan(redSpan, list.get(position).getEvaSubjectTitle().length(), setTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.txt_1.setText(builder);
        }

        // Look mode removes the add button and the note; the styling and icon steps below still
        // run.
        if (isLook) {
            holder.txt_zengjia.setVisibility(View.GONE);
            holder.txt_2.setVisibility(View.GONE);
        }
        //横屏
        if (isHeng) {
            holder.lin.setBackground(null);
            holder.lin_n.setBackground(null);
            holder.recyclerView.setBackground(null);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.colorwhite));
        } else {
            holder.lin.setBackground(context.getDrawable(R.color.f8_color));
            holder.lin_n.setBackground(context.getDrawable(R.color.colorwhite));
            holder.recyclerView.setBackground(context.getDrawable(R.color.f5_color));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.center_right_text_color_gray));
        }

        //标记的图标
        if (list.get(position).getKoufenStr().equals("0") || list.get(position).getKoufenStr().equals("0.0") || list.get(position).getKoufenStr().equals("0.00")) {
            // Only the exact strings "0", "0.0" and "0.00" count as no deduction. Any other text,
            // such as "0.000", gets the deducted icon.
            holder.img_k.setImageResource(R.drawable.kao_bukou_icon);
        } else {
            holder.img_k.setImageResource(R.drawable.kao_kou_icon);
        }
        // Same shared expand rule as the other item rows: the note is shown only when list.get(0)
        // is expanded in edit mode without isHeng.
        if (list.get(0).isJian() && !isLook&&!isHeng) {
            holder.txt_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.GONE);
        }

    }

    private void set6(RecycleViewHolder6 holder, final int position) {
    }

    //类型5的项目
    private void set5(RecycleViewHolder5 holder, final int position) {
        // Option-style item: the user picks one rule from getCutScoreRuleArray, and the choice
        // sets both the deduction and the selected title.
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
        // The sign and unit are added around the stored string, so "2" shows as "-2分". For zero
        // values the zero check below hides this text.
        holder.txt_f.setText("-" + list.get(position).getKoufenStr() + "分");
        if (list.get(position).getKoufenStr().equals("0") || list.get(position).getKoufenStr().equals("0.0") || list.get(position).getKoufenStr().equals("0.00")) {
            holder.img_k.setImageResource(R.drawable.kao_bukou_icon);
            holder.txt_f.setVisibility(View.GONE);
        } else {
            holder.img_k.setImageResource(R.drawable.kao_kou_icon);
            holder.txt_f.setVisibility(View.VISIBLE);
        }
        //选项的添加、
        holder.lin_r.removeAllViews();
        // The options are rebuilt from scratch on each bind, after lin_r is emptied just above.
        // Without that clear, a recycled row would pile up TextViews from earlier binds.
        for (int i = 0; i < list.get(position).getCutScoreRuleArray().size(); i++) {
            TextView txt_z = new TextView(context);
            if (isHeng) {
                txt_z.setTextColor(context.getResources().getColor(R.color.colorwhite));
            }
            txt_z.setText(list.get(position).getCutScoreRuleArray().get(i).getOptionTitle());
            Drawable drawable=null;
            boolean isDraw=true;
            //旁边的图标
            if (list.get(position).getFuHe() != null) {
                if (list.get(position).getFuHe().equals(list.get(position).getCutScoreRuleArray().get(i).getOptionTitle())) {
                    //选中了
                    drawable = context.getResources().getDrawable(R.drawable.xuan_hui_icon);
                    if (isHeng){
                        drawable = context.getResources().getDrawable(R.drawable.lv_xuan_icon);
                    }
                    if (isLook){
                        isDraw = false;
                    }
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.weixuan_hui_icon);
                }
            } else {
                drawable = context.getResources().getDrawable(R.drawable.xuan_hui_icon);
                if (isHeng){
                    drawable = context.getResources().getDrawable(R.drawable.lv_xuan_icon);
                }
            }
            txt_z.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            txt_z.setCompoundDrawablePadding(4);
            //布局位置
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20,0,0,0);
            txt_z.setLayoutParams(layoutParams);
            //查看时只显示选中的选项
            if (isLook){
               // In look mode only the option matching FuHe is added, and the note is hidden with
               // it. If FuHe is null or matches no title, lin_r stays empty.
               if (!isDraw){
                   holder.lin_r.addView(txt_z);
                   holder.txt_2.setVisibility(View.GONE);
               }

            }else {
                holder.lin_r.addView(txt_z);
            }

            // The loop index is copied into a final local so the click listener below can capture
            // it.
            final int position1 = i;
            // A tap sets JiGeTYPE5 true only when the option's cutScoreType is "1", copies its
            // cutScore into koufenStr and its title into FuHe, and rebinds. The fragment's
            // getAllScore then recomputes the total from the updated beans.
            txt_z.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(list.get(position).getCutScoreRuleArray().get(position1).getCutScoreType().equals("1")) {
                        list.get(position).setJiGeTYPE5(true);
                    }else {
                        list.get(position).setJiGeTYPE5(false);
                    }
                    list.get(position).setKoufenStr(list.get(position).getCutScoreRuleArray().get(position1).getCutScore());
                    list.get(position).setFuHe(list.get(position).getCutScoreRuleArray().get(position1).getOptionTitle());
                    notifyDataSetChanged();
                    //调结果
                    eDetailsNormalFragment.getAllScore();
                }
            });

        }

        // In isHeng mode the divider takes another colour at 0.28 alpha. The other branch does not
        // set txt_2's colour or the divider's alpha.
        if (isHeng) {
            holder.lin.setBackground(null);
            holder.lin_3.setBackground(null);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.img_line.setBackgroundResource(R.color.select_huihui);
            holder.img_line.setAlpha(0.28f);
        } else {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.f8_color));
            holder.lin_3.setBackground(context.getResources().getDrawable(R.color.colorwhite));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.img_line.setBackgroundResource(R.color.gray_img);
        }
        if (list.get(0).isJian() && !isLook&&!isHeng) {
            holder.txt_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.GONE);
        }

    }


    //类型4的项目
    private void set4(RecycleViewHolder4 holder, final int position) {
        // Manual deduction item: the value is typed into a dialog instead of being derived from
        // options or timestamps.
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
        // The duration uses the first bean's start and end times, subtracted directly without the
        // whole-second truncation the header applies. A difference of 125000 is passed as is.
        holder.txt_3.setText("考核时长："+PolyvTimeUtils.generateTime(list.get(0).getTimeJ()-list.get(0).getTimeK()));

        // txt_4 is written only for a non-null value; otherwise it keeps its layout or recycled
        // text.
        if (list.get(position).getKoufenStr() != null) {
            holder.txt_4.setText("-" + list.get(position).getKoufenStr() + "分");
            list.get(position).getKoufenStr().equals("0.00");
        }

        // The dialog starts from the current koufenStr, and OK stores the entered string
        // unchanged. After the rebind the fragment recomputes the total. Playback is paused and
        // resumed around the dialog in isHeng mode, as with the note dialog.
        holder.txt_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHeng) {
                    reItemOnclick.toPlay(false);

                }
                //弹窗
                KouFenDialog kouFenDialog = new KouFenDialog(context, list.get(position).getKoufenStr(), new KouFenDialog.WanShanClick() {
                    @Override
                    public void btnOK(String content) {
                        list.get(position).setKoufenStr(content);
                        notifyDataSetChanged();
                        //调结果
                        eDetailsNormalFragment.getAllScore();
                        if (isHeng) {
                            reItemOnclick.toPlay(true);
                        }
                    }

                    @Override
                    public void btnCancel() {
                        if (isHeng) {
                            reItemOnclick.toPlay(true);
                        }
                    }
                });
                kouFenDialog.show();
            }
        });
        //是不是看老的
        if (isLook) {
            // Look mode hides the edit button and the note. Edit mode makes the button visible
            // again, which a recycled holder needs.
            holder.txt_5.setVisibility(View.GONE);
            holder.txt_2.setVisibility(View.GONE);
        } else {
            holder.txt_5.setVisibility(View.VISIBLE);
        }

        //标记的图标
        if (list.get(position).getKoufenStr().equals("0") || list.get(position).getKoufenStr().equals("0.0") || list.get(position).getKoufenStr().equals("0.00")) {
            holder.img_k.setImageResource(R.drawable.kao_bukou_icon);
        } else {
            holder.img_k.setImageResource(R.drawable.kao_kou_icon);
        }

        // In isHeng mode the edit button takes a different colour, and both branches set it, so a
        // recycled holder gets the right one.
        if (isHeng) {
            holder.lin.setBackground(null);
            holder.lin_nn.setBackground(null);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_3.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.img_line.setBackgroundResource(R.color.select_huihui);
            holder.img_line.setAlpha(0.28f);
            holder.txt_5.setTextColor(context.getResources().getColor(R.color.commom_dialog_color_lv));
        } else {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.f8_color));
            holder.lin_nn.setBackground(context.getResources().getDrawable(R.color.colorwhite));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.txt_2.setTextColor(context.getResources().getColor(R.color.top_text_color_black));
            holder.txt_3.setTextColor(context.getResources().getColor(R.color.top_text_color_black));
            holder.img_line.setBackgroundResource(R.color.gray_img);
            holder.txt_5.setTextColor(context.getResources().getColor(R.color.select_blue));
        }

        if (list.get(0).isJian() && !isLook&&!isHeng) {
            holder.txt_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.GONE);
        }
    }

    //类型3的项目，结果来自H5
    private void set3(RecycleViewHolder3 holder, final int position) {
        // The result for this item is not stored in bean fields. It is parsed on every bind from
        // the JSON string returned by getH5JsonReq.
        holder.txt_title.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_5.setText(list.get(position).getEvaSubjectNote());


        // The start button and the review link both open the H5 page through the listener, passing
        // isHeng along.
        holder.txt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.toH5(isHeng);
            }
        });
        holder.txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.toH5(isHeng);
            }
        });

        //隐藏了结果
        holder.txt_x.setVisibility(View.GONE);
        // Each bind first resets to the no-result state: no times, a visible start button and
        // score text, and the no-deduct icon. The parse below then overrides these only when a
        // result exists.
        holder.txt_t.setVisibility(View.GONE);
        holder.txt_f.setVisibility(View.VISIBLE);
        holder.txt_3.setVisibility(View.VISIBLE);
        holder.img_k.setImageResource(R.drawable.kao_bukou_icon);
        //判断结果
        try {
            // The JSON must hold a "cutScoreResult" object. A missing key or malformed text throws
            // JSONException, which is caught, so the row keeps the no-result state.
            JSONObject jsonObject = new JSONObject(list.get(position).getH5JsonReq());
            JSONObject result = jsonObject.getJSONObject("cutScoreResult");
            // timeGroup is a semicolon-separated list, and each part gets "s;" appended: "1.2;3.4"
            // becomes "1.2s;3.4s;". If avgTime or realCutScore is missing, getString throws after
            // the visibility changes, leaving a partly updated row.
            if (result.has("timeGroup")) {
                String s = result.getString("timeGroup");
                String[] split = s.split(";");
                String times = "";
                for (int k = 0; k < split.length; k++) {
                    times = times + split[k] + "s;";
                }
                holder.txt_x.setVisibility(View.VISIBLE);
                holder.txt_t.setVisibility(View.VISIBLE);
                holder.txt_3.setVisibility(View.GONE);
                holder.txt_t.setText("时间 " + times + " 均值：" + result.getString("avgTime") + "s");
                holder.txt_f.setText("-" + result.getString("realCutScore") + "分");
                // An empty string or exactly "0" keeps the no-deduct icon. Any other value,
                // including "0.0", switches to the deducted icon.
                if (!"".equals(result.getString("realCutScore")) && !"0".equals(result.getString("realCutScore"))) {
                    holder.txt_3.setVisibility(View.GONE);
                    holder.img_k.setImageResource(R.drawable.kao_kou_icon);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //是不是看老的
        if (isLook) {
            // Look mode hides the review link and the note, even when a result was parsed.
            holder.txt_x.setVisibility(View.GONE);
            holder.txt_5.setVisibility(View.GONE);
        }

        //判断横屏
        if (isHeng) {
            // In isHeng mode the title gets the light colour. The other branch also puts the
            // title's alpha back to 1, for holders that a header-style bind may have dimmed.
            holder.lin_5.setBackground(null);
            holder.lin_55.setBackground(null);
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_t.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.txt_5.setTextColor(context.getResources().getColor(R.color.colorwhite));
            holder.img_line.setBackgroundResource(R.color.select_huihui);
            holder.img_line.setAlpha(0.28f);
            holder.txt_x.setTextColor(context.getResources().getColor(R.color.commom_dialog_color_lv));

        } else {
            holder.txt_title.setAlpha(1.0f);

            holder.lin_5.setBackground(context.getResources().getDrawable(R.color.f8_color));
            holder.lin_55.setBackground(context.getResources().getDrawable(R.color.colorwhite));
            holder.txt_title.setTextColor(context.getResources().getColor(R.color.select_black));
            holder.txt_t.setTextColor(context.getResources().getColor(R.color.black_weibofang));
            holder.txt_5.setTextColor(context.getResources().getColor(R.color.center_right_text_color_gray));
            holder.img_line.setBackgroundResource(R.color.gray_img);
            holder.txt_x.setTextColor(context.getResources().getColor(R.color.select_blue));
        }

        // Shared expand rule again: the note shows only for an expanded list.get(0) in edit mode
        // without isHeng.
        if (list.get(0).isJian() && !isLook&&!isHeng) {
            holder.txt_5.setVisibility(View.VISIBLE);
        } else {
            holder.txt_5.setVisibility(View.GONE);
        }


    }

    private void set2(RecycleViewHolder2 holder, final int position) {
    }

    //类型1、8的项目
    private void set1(RecycleViewHolder1 holder, final int position) {
        // Timestamp deduction item for view types 1 and 8: each tap records the player's current
        // progress as a UseTime entry, and the fragment derives the deduction from them.
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
        holder.txt_y.setVisibility(View.GONE);
        // koufenStr must parse as a number, or this throws before anything else is bound. "1.5" is
        // shown as "-1.50分" after two-decimal formatting.
        double v = Double.parseDouble(list.get(position).getKoufenStr());
        String num = String.format("%.2f", v);
        String s12 = "-" + num + "分";

        holder.txt_f.setText(s12);
        // A zero deduction hides the score and shows the record button. cutScoreType "8" shows
        // txt_y in both branches, while other types keep it hidden from the reset above.
        if (list.get(position).getKoufenStr().equals("0") || list.get(position).getKoufenStr().equals("0.0") || list.get(position).getKoufenStr().equals("0.00")) {
            holder.img_k.setImageResource(R.drawable.kao_bukou_icon);
            holder.txt_f.setVisibility(View.GONE);
            holder.txt_jilu.setVisibility(View.VISIBLE);
            if (list.get(position).getCutScoreType().equals("8")) {
                holder.txt_y.setVisibility(View.VISIBLE);
            }
        } else {
            holder.img_k.setImageResource(R.drawable.kao_kou_icon);
            holder.txt_f.setVisibility(View.VISIBLE);
            holder.txt_jilu.setVisibility(View.GONE);
            // With a non-zero deduction and recorded times, the title gets the red count suffix,
            // in the same way as set7.
            if (list.get(position).getUseTimeList().size() > 0) {
                //SpannableStringBuilder
                String setTitle = list.get(position).getEvaSubjectTitle() + "(" + list.get(position).getUseTimeList().size() + ")";
                SpannableStringBuilder builder = new SpannableStringBuilder(setTitle);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.center_right_text_color_red));
                builder.setSpan(redSpan, list.get(position).getEvaSubjectTitle().length(), setTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_1.setText(builder);
            }
            if (list.get(position).getCutScoreType().equals("8")) {
                holder.txt_y.setVisibility(View.VISIBLE);
            } else {
                holder.txt_f.setVisibility(View.VISIBLE);
            }
        }


        //判断是记录
        if (isLook) {
            // Look mode never offers recording and always shows the score, even for a zero
            // deduction.
            holder.txt_jilu.setVisibility(View.GONE);
            holder.txt_f.setVisibility(View.VISIBLE);
        }


        // Ignored in look mode. When getCutScoreAllStatus is 0, entries are capped at
        // getCutTimesType: with a cap of 2 and 2 entries a toast appears and the method returns
        // before setItemKou. Otherwise any number may be added. The entry's time comes from the
        // fragment's getProgress.
        holder.txt_jilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否看老的
                if (isLook) {
                    return;
                }
                //多次扣分
                if (list.get(position).getCutScoreRule().getCutScoreAllStatus() == 0) {
                    //条数控制
                    int cutTimesType = list.get(position).getCutScoreRule().getCutTimesType();
                    if (list.get(position).getUseTimeList().size() >= cutTimesType) {
                        Toast.makeText(context, "该项目最多扣" + cutTimesType + "次", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        //获取进度条进度
                        AssessmentBean.UseTime times = new AssessmentBean.UseTime();
                        times.setUseTime(eDetailsNormalFragment.getProgress());
                        list.get(position).getUseTimeList().add(times);
                        notifyDataSetChanged();
                    }
                } else {
                    //获取进度条进度
                    AssessmentBean.UseTime times = new AssessmentBean.UseTime();
                    times.setUseTime(eDetailsNormalFragment.getProgress());
                    list.get(position).getUseTimeList().add(times);
                    notifyDataSetChanged();
                }
                //扣分
                eDetailsNormalFragment.setItemKou(position);
            }
        });

        // Same recording path as the record button, but each added entry is also followed by
        // setAllPoint, so the player marks are refreshed right away.
        holder.txt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否看老的
                if (isLook) {
                    return;
                }
                //多次扣分
                if (list.get(position).getCutScoreRule().getCutScoreAllStatus() == 0) {
                    //条数控制
                    int cutTimesType = list.get(position).getCutScoreRule().getCutTimesType();
                    if (list.get(position).getUseTimeList().size() >= cutTimesType) {
                        Toast.makeText(context, "该项目最多扣" + cutTimesType + "次", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        //获取进度条进度
                        AssessmentBean.UseTime times = new AssessmentBean.UseTime();
                        times.setUseTime(eDetailsNormalFragment.getProgress());
                        list.get(position).getUseTimeList().add(times);
                        notifyDataSetChanged();
                        //修改打点
                        if (!isLook) {
                            eDetailsNormalFragment.setAllPoint();
                        }
                    }

                } else {
                    //获取进度条进度
                    AssessmentBean.UseTime times = new AssessmentBean.UseTime();
                    times.setUseTime(eDetailsNormalFragment.getProgress());
                    list.get(position).getUseTimeList().add(times);
                    notifyDataSetChanged();
                    //修改打点
                    if (!isLook) {
                        eDetailsNormalFragment.setAllPoint();
                    }
                }
                //扣分
                eDetailsNormalFragment.setItemKou(position);
            }
        });
        // A new nested adapter is built on every bind over this item's time list, passing the mode
        // flags and videoOverTime so its rows match the current state.
        final XiangMu2RecyclerAdapter xiangMu2RecyclerAdapter = new XiangMu2RecyclerAdapter(context, list.get(position).getUseTimeList(), isLook,isHeng,videoOverTime);
        holder.recyclerView.setAdapter(xiangMu2RecyclerAdapter);
        xiangMu2RecyclerAdapter.notifyDataSetChanged();
        // Same single-selection rule as in set7. This path also rebinds the outer list, which
        // re-runs set1 and replaces this nested adapter with a new one.
        xiangMu2RecyclerAdapter.setReOnClickLListener(new XiangMu2RecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int t, int i) {
                reItemOnclick.seekTo(t);
                for (int k = 0; k < list.size(); k++) {
                    if(list.get(k).getItemType() == 1||list.get(k).getItemType()==8||list.get(k).getItemType() == 7) {
                        for (int j = 0; j < list.get(k).getUseTimeList().size(); j++) {
                            list.get(k).getUseTimeList().get(j).setClick(false);
                        }
                    }
                }
                list.get(position).getUseTimeList().get(i).setClick(true);
                xiangMu2RecyclerAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
                //修改打点
                if (!isLook) {
                    eDetailsNormalFragment.setAllPoint();
                }
            }

            // Called after the nested list removes an entry. The deduction is recomputed first,
            // then the marks, and the marks only in edit mode.
            @Override
            public void setRemove() {
                //扣分
                eDetailsNormalFragment.setItemKou(position);
                //修改打点
                if (!isLook) {
                    eDetailsNormalFragment.setAllPoint();
                }
            }

            // Pause or resume requests from the nested list reach the player only in isHeng mode.
            @Override
            public void isPlay(boolean isplay) {
                if (isHeng) {
                    reItemOnclick.toPlay(isplay);
                }
            }
        });

        //是不是看老的
        if (isLook) {
            holder.txt_2.setVisibility(View.GONE);
        }


        //判断是否是横屏
        if (isHeng) {
            // The isHeng branch leaves txt_2's colour unchanged, and the other branch sets the
            // title colour only.
            holder.lin.setBackground(null);
            holder.lin_2.setBackground(null);
            holder.recyclerView.setBackground(null);
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.colorwhite));
        } else {

            holder.lin.setBackground(context.getResources().getDrawable(R.color.f8_color));
            holder.lin_2.setBackground(context.getResources().getDrawable(R.color.colorwhite));
            holder.recyclerView.setBackground(context.getResources().getDrawable(R.color.f5_color));
            holder.txt_1.setTextColor(context.getResources().getColor(R.color.tip_black));

        }

        // Shared expand rule: the note is shown only when list.get(0) is expanded and neither
        // isLook nor isHeng is set.
        if (list.get(0).isJian() && !isLook&&!isHeng) {
            holder.txt_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.GONE);
        }

    }


    //回调接口
    public interface ReItemOnclick {
        /**
         * Called from the header's time blocks with the header position; type is true for the
         * start block and false for the end block.
         */
        void setOnClick(int t, boolean type);

        /**
         * Requested by H5-result rows; the flag passes on the current isHeng value.
         */
        void toH5(boolean isHeng);

        /**
         * false pauses and true resumes playback around dialogs and nested-list actions; callers
         * here send it only when isHeng is set.
         */
        void toPlay(boolean isPlay);
        /**
         * Receives the time value t that a nested time list reports when one of its rows is
         * tapped.
         */
        void seekTo(int pos);

    }

    //Re  1
    public class RecycleViewHolder1 extends RecyclerView.ViewHolder {
        private XRecyclerView recyclerView;
        TextView txt_jilu, edit_fen, txt_f;
        private ImageView img_k;
        LinearLayout lin, lin_fen;
        TextView txt_1, txt_2, txt_y;
        ImageButton img_jia, img_jian;
        LinearLayout lin_2 ;

        /**
         * An inner class, so it can use the adapter's context for the nested layout manager.
         * Pull-to-refresh and load-more are turned off on the nested list.
         */
        public RecycleViewHolder1(View view) {
            super(view);
            lin_2 = (LinearLayout) view.findViewById(R.id.lin_2);
            txt_y = (TextView) view.findViewById(R.id.txt_y);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_jilu = (TextView) view.findViewById(R.id.txt_jilu);
            img_k = (ImageView) view.findViewById(R.id.img_k);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            edit_fen = (TextView) view.findViewById(R.id.edit_fen);
            txt_f = (TextView) view.findViewById(R.id.txt_f);
            img_jia = (ImageButton) view.findViewById(R.id.img_jia);
            img_jian = (ImageButton) view.findViewById(R.id.img_jian);
            lin_fen = (LinearLayout) view.findViewById(R.id.lin_fen);
            recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    //Re  2
    public class RecycleViewHolder2 extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2;
        LinearLayout lin_fen;
        CheckBox check_1;


        public RecycleViewHolder2(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            lin_fen = (LinearLayout) view.findViewById(R.id.lin_fen);
        }
    }

    //Re  3
    public class RecycleViewHolder3 extends RecyclerView.ViewHolder {
        TextView txt_1, txt_title,   txt_3, txt_x;
        TextView  txt_5,   txt_f,txt_t;
        private LinearLayout lin_5;
        private LinearLayout lin_55;
        private ImageView img_k,img_line;
        public RecycleViewHolder3(View view) {
            super(view);
            lin_5 = (LinearLayout) view.findViewById(R.id.lin_5);
            lin_55 = (LinearLayout) view.findViewById(R.id.lin_55);
            img_line=(ImageView) view.findViewById(R.id.img_line);
            txt_f = (TextView) view.findViewById(R.id.txt_f);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            img_k = (ImageView) view.findViewById(R.id.img_k);
            txt_x = (TextView) view.findViewById(R.id.txt_x);
            txt_t = (TextView) view.findViewById(R.id.txt_t);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
        }
    }

    //Re  4
    public class RecycleViewHolder4 extends RecyclerView.ViewHolder {

        TextView txt_1, txt_2, txt_3, txt_4, txt_5;
        ImageView img_k,img_line;
        LinearLayout lin,lin_nn;


        public RecycleViewHolder4(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_3 = (TextView) view.findViewById(R.id.txt_3);
            txt_4 = (TextView) view.findViewById(R.id.txt_4);
            txt_5 = (TextView) view.findViewById(R.id.txt_5);
            img_k=(ImageView)view.findViewById(R.id.img_k);
            img_line=(ImageView)view.findViewById(R.id.img_line);
            lin=(LinearLayout)view.findViewById(R.id.lin);
            // The field lin_nn is filled from the view with id lin_n.
            lin_nn=(LinearLayout)view.findViewById(R.id.lin_n);
        }
    }

    //Re  5
    public class RecycleViewHolder5 extends RecyclerView.ViewHolder {
        LinearLayout lin;
        LinearLayout lin_r;
        ImageView img_k,img_line;
        LinearLayout lin_3;
        TextView txt_1, txt_2,txt_f;

        public RecycleViewHolder5(View view) {
            super(view);
            lin=(LinearLayout)view.findViewById(R.id.lin);
            img_line=(ImageView)view.findViewById(R.id.img_line);
            lin_3=(LinearLayout)view.findViewById(R.id.lin_3);

            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_f = (TextView) view.findViewById(R.id.txt_f);
            lin_r = (LinearLayout) view.findViewById(R.id.lin_r);
            img_k = (ImageView) view.findViewById(R.id.img_k);
        }
    }

    //Re  6
    public class RecycleViewHolder6 extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2;


        public RecycleViewHolder6(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);

        }
    }

    //Re  7
    public class RecycleViewHolder7 extends RecyclerView.ViewHolder {

        TextView txt_1, txt_2,txt_zengjia;
        ImageView img_k;
        LinearLayout lin,lin_n;
        ImageButton img_jia, img_jian;
        LinearLayout lin_fen;
        TextView edit_fen;
        private XRecyclerView recyclerView;

        /**
         * Sets up the nested time list the same way as RecycleViewHolder1: the adapter's context
         * for layout, with refresh and load-more turned off.
         */
        public RecycleViewHolder7(View view) {
            super(view);

            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            img_k = (ImageView) view.findViewById(R.id.img_k);
            lin=(LinearLayout)view.findViewById(R.id.lin);
            lin_n=(LinearLayout)view.findViewById(R.id.lin_n);
            txt_zengjia=(TextView)view.findViewById(R.id.txt_zengjia);
            edit_fen = (TextView) view.findViewById(R.id.edit_fen);
            img_jia = (ImageButton) view.findViewById(R.id.img_jia);
            img_jian = (ImageButton) view.findViewById(R.id.img_jian);
            lin_fen = (LinearLayout) view.findViewById(R.id.lin_fen);
            recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview_item);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setPullRefreshEnabled(false);
            recyclerView.setLoadingMoreEnabled(false);
        }
    }

    //Re  8
    public class RecycleViewHolder8 extends RecyclerView.ViewHolder {

        public TextView edit_content,text_1,txt_p,txt_f,txt_fuzeren;
        public RelativeLayout rel_f;
        public RelativeLayout rel_j;
        public LinearLayout lin,lin_nn;
        public RadioGroup rg;
        public RadioButton rb_1,rb_2;

        public RecycleViewHolder8(View view) {
            super(view);
            // edit_content is looked up as a plain TextView; set8 edits its text only through the
            // dialog.
            edit_content=(TextView)view.findViewById(R.id.edit_content);
            lin=(LinearLayout)view.findViewById(R.id.lin);
            lin_nn=(LinearLayout)view.findViewById(R.id.lin_nn);
            txt_p=(TextView)view.findViewById(R.id.txt_p);
            txt_f=(TextView)view.findViewById(R.id.txt_f);
            rel_f=(RelativeLayout)view.findViewById(R.id.rel_f);
            text_1=(TextView)view.findViewById(R.id.text_1);
            txt_fuzeren=(TextView)view.findViewById(R.id.txt_fuzeren);
            rel_j=(RelativeLayout)view.findViewById(R.id.rel_j);
            rg=(RadioGroup)view.findViewById(R.id.rg);
            rb_1=(RadioButton)view.findViewById(R.id.rb_1);
            rb_2=(RadioButton)view.findViewById(R.id.rb_2);

        }
    }

    //re  9
    public class RecycleViewHolder9 extends RecyclerView.ViewHolder {


        public RecycleViewHolder9(View view) {
            super(view);


        }
    }



    public class RecycleViewHolder100 extends RecyclerView.ViewHolder {

        public ImageView img_1;
        public LinearLayout lin_nameall;
        public ImageView img_j;
        public TextView txt_title;
        public ImageButton txt_y;
        public LinearLayout lin_mubiao;
        public TextView text_all;
        public ImageButton img_xia;
        public TextView txt_k,txt_j;
        public TextView txt_1, txt_2, txt_3, txt_4, txt_5;
        public LinearLayout lin_top1;
        public TextView txt_chengji,txt_laoshi,txt_pingjia;
        public LinearLayout lin_chengji;
        public LinearLayout lin_weixian,lin_shijian,lin_jie,lin_kai;

        public RecycleViewHolder100(View view) {
            super(view);
            img_1=(ImageView)view.findViewById(R.id.img_1);
            img_j=(ImageView)view.findViewById(R.id.img_j);
            lin_nameall=(LinearLayout)view.findViewById(R.id.lin_nameall);
            txt_title=(TextView)view.findViewById(R.id.txt_title);
            // txt_y is cast to ImageButton, so the header layout must declare that id with a
            // compatible widget.
            txt_y=(ImageButton)view.findViewById(R.id.txt_y);
            lin_mubiao=(LinearLayout)view.findViewById(R.id.lin_mubiao);
            text_all=(TextView)view.findViewById(R.id.text_all);
            img_xia=(ImageButton) view.findViewById(R.id.img_xia);
            txt_j=(TextView)view.findViewById(R.id.txt_j);
            txt_k=(TextView)view.findViewById(R.id.txt_k);
            txt_1=(TextView)view.findViewById(R.id.txt_1);
            txt_2=(TextView)view.findViewById(R.id.txt_2);
            txt_3=(TextView)view.findViewById(R.id.txt_3);
            txt_4=(TextView)view.findViewById(R.id.txt_4);
            txt_5=(TextView)view.findViewById(R.id.txt_5);
            lin_top1=(LinearLayout)view.findViewById(R.id.lin_top1);
            txt_chengji=(TextView)view.findViewById(R.id.txt_chengji);
            txt_laoshi=(TextView)view.findViewById(R.id.txt_laoshi);
            txt_pingjia=(TextView)view.findViewById(R.id.txt_pingjia);
            lin_chengji=(LinearLayout)view.findViewById(R.id.lin_chengji);
            lin_weixian=(LinearLayout)view.findViewById(R.id.lin_weixian);
            lin_shijian=(LinearLayout)view.findViewById(R.id.lin_shijian);
            lin_jie=(LinearLayout)view.findViewById(R.id.lin_jie);
            lin_kai=(LinearLayout)view.findViewById(R.id.lin_kai);

        }
    }


    public class RecycleViewHolder101 extends RecyclerView.ViewHolder {


        public TextView txt_1;
        public LinearLayout lin_xiangmu;

        public RecycleViewHolder101(View view) {
            super(view);
            txt_1=(TextView)view.findViewById(R.id.txt_1);
            lin_xiangmu=(LinearLayout)view.findViewById(R.id.lin_xiangmu);


        }
    }

    public class RecycleViewHolder102 extends RecyclerView.ViewHolder {


        public TextView txt_1,txt_2;
        LinearLayout lin_l;

        public RecycleViewHolder102(View view) {
            super(view);
            txt_1=(TextView)view.findViewById(R.id.txt_1);
            txt_2=(TextView)view.findViewById(R.id.txt_2);
            lin_l=(LinearLayout)view.findViewById(R.id.lin_l);
        }
    }
    //质检
    public class RecycleViewHolder11 extends RecyclerView.ViewHolder {

        public TextView txt_1,txt_2,txt_3;

        public RecycleViewHolder11(View view) {
            super(view);

            txt_1 = (TextView)view.findViewById(R.id.txt_1);
            txt_2 = (TextView)view.findViewById(R.id.txt_2);
            txt_3 = (TextView)view.findViewById(R.id.txt_3);

        }
    }
    /**
     * Returns the bean's item type unchanged, so each bean must carry one of the codes
     * onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    /**
     * An empty list binds no rows, so the reads of list.get(0) inside the bind methods never run
     * on an empty list.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }
}
