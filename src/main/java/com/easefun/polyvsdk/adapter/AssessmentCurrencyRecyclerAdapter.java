/*
 * Renders an assessment as a RecyclerView list whose row layout is picked by each AssessmentBean's
 * itemType: 100 is a header, 101 and 102 are title rows, 6 is a timed subject row and 8 is a
 * closing form. Item 0 of the list also holds state for the whole list, such as the expand flag,
 * the overall level, the description, the feedback status and the apply order id, and rows of
 * types 100 and 8 read and write it. Dialogs opened from rows write their results back into the
 * beans, then call notifyDataSetChanged so every row rebinds. Changes that affect scoring also
 * pass the whole list to the fragment's getAllScore. Two fixed level lists built in the
 * constructor feed the ChooseItemDialog pickers, which report an index into the list they were
 * given.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.AddQCActivity;
import com.easefun.polyvsdk.activity.AddToAbnormalActivity;
import com.easefun.polyvsdk.bean.AssessmentBean;
import com.easefun.polyvsdk.bean.TrainCenterBean;
import com.easefun.polyvsdk.fragment.EDetailsCurrencyFragment;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.view.ChooseItemDialog;
import com.easefun.polyvsdk.view.MiaoShuDialog;
import com.easefun.polyvsdk.view.YCMiaoShuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, so edits made here through setters are visible to the
 * fragment that owns the list.
 */
public class AssessmentCurrencyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Each element's itemType selects its row layout, and element 0 doubles as the store for
     * list-wide form state.
     */
    private final List<AssessmentBean> list;
    /**
     * Receives getAllScore(list) after any change to a time, a subject level or the overall level.
     */
    private EDetailsCurrencyFragment eDetailsCurrencyFragment;

    /**
     * Four level entries with ids "1" to "4", used by the subject-row level picker, which copies
     * only the chosen title into the bean.
     */
    List<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();
    /**
     * Five entries: a placeholder with id "0" followed by the same four levels. The form-row
     * picker parses the chosen id into lastLevel, so every id here must stay a numeric string.
     */
    List<TrainCenterBean> trainCenterBeanArrayList11 = new ArrayList<>();
    private int CHECKID = -1;

    /**
     * Insertion order matters, because a picker returns a position and the code looks up that same
     * index in these lists.
     */
    public AssessmentCurrencyRecyclerAdapter(EDetailsCurrencyFragment eDetailsCurrencyFragment, Context context, List<AssessmentBean> list) {
        this.list = list;
        this.context = context;
        this.eDetailsCurrencyFragment = eDetailsCurrencyFragment;
        TrainCenterBean trainCenterBean = new TrainCenterBean();
        trainCenterBean.setTrainCenterId("1");
        trainCenterBean.setTrainCenterTitle("优秀");
        TrainCenterBean trainCenterBean1 = new TrainCenterBean();
        trainCenterBean1.setTrainCenterId("2");
        trainCenterBean1.setTrainCenterTitle("良好");
        TrainCenterBean trainCenterBean2 = new TrainCenterBean();
        trainCenterBean2.setTrainCenterId("3");
        trainCenterBean2.setTrainCenterTitle("及格");
        TrainCenterBean trainCenterBean3 = new TrainCenterBean();
        trainCenterBean3.setTrainCenterId("4");
        trainCenterBean3.setTrainCenterTitle("不及格");
        trainCenterBeanArrayList.add(trainCenterBean);
        trainCenterBeanArrayList.add(trainCenterBean1);
        trainCenterBeanArrayList.add(trainCenterBean2);
        trainCenterBeanArrayList.add(trainCenterBean3);

        TrainCenterBean T = new TrainCenterBean();
        T.setTrainCenterId("0");
        T.setTrainCenterTitle("请选择等级");
        TrainCenterBean T1 = new TrainCenterBean();
        T1.setTrainCenterId("1");
        T1.setTrainCenterTitle("优秀");
        TrainCenterBean T2 = new TrainCenterBean();
        T2.setTrainCenterId("2");
        T2.setTrainCenterTitle("良好");
        TrainCenterBean T3 = new TrainCenterBean();
        T3.setTrainCenterId("3");
        T3.setTrainCenterTitle("及格");
        TrainCenterBean T4 = new TrainCenterBean();
        T4.setTrainCenterId("4");
        T4.setTrainCenterTitle("不及格");
        trainCenterBeanArrayList11.add(T);
        trainCenterBeanArrayList11.add(T1);
        trainCenterBeanArrayList11.add(T2);
        trainCenterBeanArrayList11.add(T3);
        trainCenterBeanArrayList11.add(T4);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tested viewType matches an itemType value returned by getItemViewType, and each
        // branch inflates its own layout into its own holder class.
        if (viewType == 100) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_top1, parent, false);
            //创建一个ViewHolder
            RecycleViewHolder100 holder = new RecycleViewHolder100(v);
            return holder;
        }
        if (viewType == 101) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu1, parent, false);
            //创建一个ViewHolder
            RecycleViewHolder101 holder = new RecycleViewHolder101(v);
            return holder;
        }
        if (viewType == 102) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entrance_details_title, parent, false);
            //创建一个ViewHolder
            RecycleViewHolder102 holder = new RecycleViewHolder102(v);
            return holder;
        }
        if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_51, parent, false);
            //创建一个ViewHolder
            RecycleViewHolder6 holder = new RecycleViewHolder6(v);
            return holder;
        }
        if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_1, parent, false);
            //创建一个ViewHolder
            RecycleViewHolder8 holder = new RecycleViewHolder8(v);
            return holder;
        }
        return null;
    }


    /**
     * Dispatches on the holder's class rather than the view type. Each setter reads the bean at
     * the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof RecycleViewHolder6) {
            set6((RecycleViewHolder6) holder, position);
        } else if (holder instanceof RecycleViewHolder8) {
            set8((RecycleViewHolder8) holder, position);
        } else if (holder instanceof RecycleViewHolder100) {
            set100((RecycleViewHolder100) holder, position);
        } else if (holder instanceof RecycleViewHolder101) {
            set101((RecycleViewHolder101) holder, position);
        } else if (holder instanceof RecycleViewHolder102) {
            set102((RecycleViewHolder102) holder, position);
        }
    }

    /**
     * Fills a subject title row with its title and sub-title.
     */
    private void set102(RecycleViewHolder102 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectFuTitle());
    }

    private void set101(RecycleViewHolder101 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaluationTitle());
    }

    /**
     * Header row: the evaluation and learner details come from this position, but the expand state
     * is read from item 0.
     */
    private void set100(final RecycleViewHolder100 holder, final int position) {
        holder.txt_title.setText(list.get(position).getEvaluationTitle());
        holder.txt_1.setText(list.get(position).getLearnerName());
        holder.txt_y.setVisibility(View.VISIBLE);

        // Opens AddToAbnormalActivity with this row's apply order id and evaluation id as extras.
        // The position is captured when the row is bound.
        holder.txt_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, AddToAbnormalActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("orderId", list.get(position).getApplyOrderId());
                intent.putExtra("evaluationId",list.get(position).getEvaluationId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.txt_2.setText(list.get(position).getTrainCenterTitle());
        holder.txt_3.setText(list.get(position).getApplyOrderTime());
        holder.txt_4.setText(list.get(position).getTrainingTarget());
        holder.txt_5.setText(list.get(position).getApplyOrderIdCode());

        // Only an empty string hides the target row. A null target leaves it shown.
        if ("".equals(list.get(position).getTrainingTarget())) {
            holder.lin_mubiao.setVisibility(View.GONE);
        }
        holder.txt_pingjia.setText(list.get(position).getNote());
        // An empty note is shown as a placeholder text, while a null note is set as is.
        if ("".equals(list.get(position).getNote())) {
            holder.txt_pingjia.setText("无");
        }


        // The expand flag lives on item 0, so it survives rebinding. The icon is swapped at once,
        // and the full rebind then applies the new flag to lin_weixian through the check below.
        holder.img_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (list.get(0).isXia()) {
                    holder.img_xia.setBackgroundResource(R.drawable.xia_sanjiao_icon);
                    list.get(0).setXia(false);
                    AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();
                } else {
                    holder.img_xia.setBackgroundResource(R.drawable.shang_sanjiao_icon);
                    list.get(0).setXia(true);
                    AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // Runs on every bind, so lin_weixian always follows item 0's flag and not a leftover state
        // from a recycled holder.
        if (list.get(0).isXia()) {
            holder.lin_weixian.setVisibility(View.VISIBLE);
        } else {
            holder.lin_weixian.setVisibility(View.GONE);
        }
    }

    /**
     * Closing form row: only the note is stored at this row's position, and every other field
     * reads or writes item 0.
     */
    private void set8(final RecycleViewHolder8 holder, final int position) {
        //是否进行过预约纠偏服务
        if (list.get(0).getIsSetTeachConfig() == 0) {
            holder.rel_j.setVisibility(View.VISIBLE);

            // Shown only when isSetTeachConfig is 0. The radio choice is stored on item 0 as a
            // boolean, true for rb_1 and false for any other checked button.
            holder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the group's current checked id rather than the checkedId parameter,
                    // and the two give the same value here.
                    if (holder.rg.getCheckedRadioButtonId() == R.id.rb_1) {
                        list.get(0).setSetTeachConfigRB(true);
                        Logs.logE("1111111111", "1111111111");
                    } else {
                        list.get(0).setSetTeachConfigRB(false);
                        Logs.logE("22222222222", "222222222222");
                    }

                }

            });
        } else {
            //是否进行过预约纠偏服务  这个字段不是 0 的话
            holder.text_1.setVisibility(View.VISIBLE);
            // Used when isSetTeachConfig is not 0: the text joins item 0's config time and its
            // count of teach sessions since that setting.
            holder.text_1.setText("本学员本项目设定的默认勾选预约纠偏服务的时间为:" + list.get(0).getSetTeachConfigTime() + "，该设置后培训老师对该学员已经进行了" + list.get(0).getTeachTimesAfterSet() + "次的纠偏指导");

        }


        // Copies the trimmed editor text into this position's note after every change.
        TextWatcher watcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                list.get(position).setNote(holder.edit_content.getText().toString().trim());
            }
        };
        // Attached before the note is restored below, so the setText call also fires
        // afterTextChanged and writes the trimmed note back to this position.
        holder.edit_content.addTextChangedListener(watcher1);
        // Existing note text is restored only when it is non-null and non-empty: the note kept at
        // this position once there is one, else the saved note of item 0.
        String note = list.get(position).getNote() != null ? list.get(position).getNote() : list.get(0).getNote();
        if (note != null && !"".equals(note)) {
            holder.edit_content.setText(note);
        }

        // Java string concatenation shows a null admin list as the text "null".
        holder.txt_fuzeren.setText("本培训点医院负责人为:" + list.get(0).getAdminList());

        // Status 0 opens AddQCActivity in edit mode (isview false). Any other status tints rel_f
        // and opens the same activity in view mode, passing the reply id as well.
        if (list.get(0).getStatus() == 0) {
            holder.txt_f.setText("向培训点医院负责人反馈问题");
            holder.txt_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddQCActivity.class);
                    intent.putExtra("isview", false);
                    intent.putExtra("applyOrderId", list.get(0).getApplyOrderId());
                    context.startActivity(intent);
                }
            });
        } else {
            holder.txt_f.setText("您的反馈已提交");
            holder.rel_f.setBackground(context.getResources().getDrawable(R.color.yellow_vip));
            holder.txt_f.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, AddQCActivity.class);
                    intent.putExtra("isview", true);
                    intent.putExtra("applyOrderId", list.get(0).getApplyOrderId());
                    intent.putExtra("trainerProblemReplyId", list.get(0).getTrainerProblemReplyId());
                    context.startActivity(intent);
                }
            });
        }

        // The description dialog edits item 0's describe value, and the rebind then shows it
        // through the null check below.
        holder.miaoshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YCMiaoShuDialog(context, list.get(0).getDescribe(), new YCMiaoShuDialog.WanShanClick() {
                    @Override
                    public void btnOK(String miao) {
                        list.get(0).setDescribe(miao);
                        AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();
                    }
                }).show();
            }
        });
        if (list.get(0).getDescribe() != null) {
            holder.miaoshu.setText(list.get(0).getDescribe());
        }
        // lastLevel values 0 to 4 map to the same titles as trainCenterBeanArrayList11. Any other
        // value leaves txt_d with its current text.
        if (list.get(0).getLastLevel() == 0) {
            holder.txt_d.setText("请选择等级");
        }
        if (list.get(0).getLastLevel() == 1) {
            holder.txt_d.setText("优秀");
        }
        if (list.get(0).getLastLevel() == 2) {
            holder.txt_d.setText("良好");
        }
        if (list.get(0).getLastLevel() == 3) {
            holder.txt_d.setText("及格");
        }if (list.get(0).getLastLevel() == 4) {
            holder.txt_d.setText("不及格");
        }
        // Picking index 2, for example, shows that entry's title, parses its id "2" into lastLevel
        // 2, rebinds the list and asks the fragment to recompute the score.
        holder.txt_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseItemDialog chooseItemDialog = new ChooseItemDialog(context, trainCenterBeanArrayList11);
                chooseItemDialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    // This position parameter is the picker index and hides the row position of
                    // the enclosing method.
                    @Override
                    public void chooseItem(int position) {
                        holder.txt_d.setText(trainCenterBeanArrayList11.get(position).getTrainCenterTitle());
                        list.get(0).setLastLevel(Integer.parseInt(trainCenterBeanArrayList11.get(position).getTrainCenterId()));
                        AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();
                        AssessmentCurrencyRecyclerAdapter.this.eDetailsCurrencyFragment.getAllScore(list);


                    }

                    @Override
                    public void Cancel() {

                    }
                });
                chooseItemDialog.show();
            }
        });
    }

    /**
     * Subject row: the user enters a time, which is matched against the bean's cut-score rules to
     * set a level and a cut score. After that the level can be changed by hand.
     */
    private void set6(final RecycleViewHolder6 holder, final int position) {

        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());

        // The time text is set only when it is non-null and non-empty, otherwise the view keeps
        // its current text.
        if (list.get(position).getUseTime() != null && !"".equals(list.get(position).getUseTime())) {
            holder.txt_2.setText(list.get(position).getUseTime());
        }

        // The pending state is reset on every bind, so a recycled holder never keeps another row's
        // level. A non-empty tlevelTitle then replaces it with the blue title and shows img_g.
        holder.txt_level.setText("待匹配");
        holder.img_g.setVisibility(View.INVISIBLE);
        holder.txt_level.setTextColor(context.getResources().getColor(R.color.wei_gray));
        if (list.get(position).getTlevelTitle() != null && !"".equals(list.get(position).getTlevelTitle())) {
            holder.txt_level.setText(list.get(position).getTlevelTitle());
            holder.txt_level.setTextColor(context.getResources().getColor(R.color.select_blue));
            holder.img_g.setVisibility(View.VISIBLE);
        }


        // The dialog starts with the current time. On OK the raw string is stored first and then
        // matched against the rules.
        holder.txt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MiaoShuDialog(context, list.get(position).getUseTime(), new MiaoShuDialog.WanShanClick() {
                    @Override
                    public void btnOK(String str) {

                        list.get(position).setUseTime(str);

                        //匹配到纠偏规则
                        try {
                        // Each rule covers the range (smallTime, bigTime], and later matches
                        // overwrite earlier ones. With rules (0,30] and (30,60], an input of 45
                        // fails the first check because 45 <= 30 is false, and matches the second.
                        // If no rule matches, the previous cut score and title stay.
                        for (int i = 0; i < list.get(position).getCutScoreRuleArray().size(); i++) {
                            int a = Integer.parseInt(list.get(position).getCutScoreRuleArray().get(i).getSmallTime());
                            // The int input is widened to long for the comparison with bigTime.
                            Long b = Long.parseLong(list.get(position).getCutScoreRuleArray().get(i).getBigTime());
                            // The dialog text is parsed as an int on every pass. Non-numeric or
                            // empty input, and smallTime and bigTime strings that are not
                            // numbers, stop the matching.
                            int c = Integer.parseInt(str);
                            if (a < c && c <= b) {
                                list.get(position).setTcutScore(list.get(position).getCutScoreRuleArray().get(i).getCutScore());
                                list.get(position).setTlevelTitle(list.get(position).getCutScoreRuleArray().get(i).getLevelTitle());
                            }
                        }
                        } catch (NumberFormatException e) {
                        }

                        // Rebinding and score recomputation run even when parsing stopped the
                        // matching early.
                        AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();

                        AssessmentCurrencyRecyclerAdapter.this.eDetailsCurrencyFragment.getAllScore(list);
                    }
                }).show();
            }
        });

        // Clicks do nothing while the level still shows the pending text, so a level can be picked
        // by hand only after a time has matched a rule.
        holder.txt_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txt_level.getText().toString().equals("待匹配")) {
                    return;
                }
                ChooseItemDialog chooseItemDialog = new ChooseItemDialog(context, trainCenterBeanArrayList);
                chooseItemDialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    @Override
                    public void chooseItem(int position1) {
                        // A manual pick replaces only the title. The cut score keeps the value
                        // from the last rule match.
                        list.get(position).setTlevelTitle(trainCenterBeanArrayList.get(position1).getTrainCenterTitle());

                        AssessmentCurrencyRecyclerAdapter.this.notifyDataSetChanged();

                        AssessmentCurrencyRecyclerAdapter.this.eDetailsCurrencyFragment.getAllScore(list);

                    }

                    @Override
                    public void Cancel() {

                    }
                });
                chooseItemDialog.show();


            }
        });
    }


    @Override
    public int getItemCount() {
        // One row per bean, including the header, title and form beans.
        return list.size();
    }

    //还需要重写一个方法来获取当前Item的类型
    @Override
    public int getItemViewType(int position) {
        // The bean's itemType is returned as the view type, so it must be one of the values that
        // onCreateViewHolder inflates.
        return list.get(position).getItemType();
    }


    /**
     * Holder for type 101, showing the evaluation title.
     */
    public class RecycleViewHolder101 extends RecyclerView.ViewHolder {
        public TextView txt_1;

        public RecycleViewHolder101(View itemView) {
            super(itemView);

            this.txt_1 = itemView.findViewById(R.id.txt_1);

        }
    }

    /**
     * Holder for type 6: subject title, time text, level text and the img_g marker shown once a
     * level is set.
     */
    public class RecycleViewHolder6 extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_level;
        ImageButton img_g;

        public RecycleViewHolder6(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_level = itemView.findViewById(R.id.txt_level);
            img_g = itemView.findViewById(R.id.img_g);
        }
    }

    /**
     * Holder for the type-100 header. lin_weixian is the section toggled by img_xia.
     */
    public class RecycleViewHolder100 extends RecyclerView.ViewHolder {
        public TextView txt_title;//评估名称
        public LinearLayout lin_mubiao;
        public TextView txt_1;//学员姓名
        public ImageButton txt_y;
        public ImageButton img_xia;
        public LinearLayout lin_chengji;
        public LinearLayout lin_weixian;
        public TextView txt_chengji;
        public TextView txt_laoshi;
        public TextView txt_2;//培训中心名称
        public TextView txt_3;
        public TextView txt_4;//评估目标
        public TextView txt_5;
        public TextView txt_pingjia;

        public RecycleViewHolder100(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            lin_mubiao = itemView.findViewById(R.id.lin_mubiao);
            txt_y = itemView.findViewById(R.id.txt_y);
            img_xia = itemView.findViewById(R.id.img_xia);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_4 = itemView.findViewById(R.id.txt_4);
            txt_5 = itemView.findViewById(R.id.txt_5);
            txt_chengji = itemView.findViewById(R.id.txt_chengji);
            txt_laoshi = itemView.findViewById(R.id.txt_laoshi);
            txt_pingjia = itemView.findViewById(R.id.txt_pingjia);
            lin_chengji = itemView.findViewById(R.id.lin_chengji);
            lin_weixian = itemView.findViewById(R.id.lin_weixian);


        }
    }

    /**
     * Holder for type 102, showing the subject title and sub-title.
     */
    public class RecycleViewHolder102 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;

        public RecycleViewHolder102(View itemView) {
            super(itemView);
            this.txt_1 = itemView.findViewById(R.id.txt_1);
            this.txt_2 = itemView.findViewById(R.id.txt_2);
        }
    }

    /**
     * Holder for the type-8 form: note editor, level picker txt_d, description text, config radio
     * group and feedback button.
     */
    public class RecycleViewHolder8 extends RecyclerView.ViewHolder {
        public EditText edit_content;
        public TextView txt_d, miaoshu, text_1;
        public RelativeLayout rel_j, rel_f;
        public RadioButton rb_1, rb_2;
        public RadioGroup rg;
        public TextView txt_fuzeren, txt_f;

        public RecycleViewHolder8(View itemView) {
            super(itemView);
            edit_content = itemView.findViewById(R.id.edit_content);
            txt_d = itemView.findViewById(R.id.txt_d);
            miaoshu = itemView.findViewById(R.id.miaoshu);
            text_1 = itemView.findViewById(R.id.text_1);
            rel_j = itemView.findViewById(R.id.rel_j);
            rel_f = itemView.findViewById(R.id.rel_f);
            rg = itemView.findViewById(R.id.rg);
            rb_1 = itemView.findViewById(R.id.rb_1);
            rb_2 = itemView.findViewById(R.id.rb_2);
            txt_fuzeren = itemView.findViewById(R.id.txt_fuzeren);
            txt_f = itemView.findViewById(R.id.txt_f);
        }
    }
}
