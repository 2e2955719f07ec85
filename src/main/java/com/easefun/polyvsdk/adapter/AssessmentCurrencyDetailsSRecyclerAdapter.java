/*
 * Shows an assessment's details as a list of mixed rows, one per AssessmentBean, where each bean's
 * item type chooses the row layout. A header row shows the order summary and grade, and section,
 * subject and timed-subject rows show titles and times. A quality-inspection row and a read-only
 * note row complete the list. getItemViewType reads the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder calls the setter for the holder's class. The first bean in
 * the list also carries data for the whole record (grade, trainer, final level, note, expand
 * flag), which several rows read whatever their own position. The header's toggle writes to that
 * bean and rebinds every row.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.AssessmentBean;

import java.util.List;

/**
 * Binding happens in two stages. The bean's item type picks the holder class at creation, and the
 * holder's class then picks the setter at bind time. Several setters read list.get(0), so the list
 * must hold at least one bean whenever any row is bound.
 */
public class AssessmentCurrencyDetailsSRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int CHECKID = -1;
    /**
     * This is the caller's list itself. Bindings write into its beans (the note text and the
     * expand flag), so those changes also reach the caller's data.
     */
    private final List<AssessmentBean> list;
    private final Context context;

    public AssessmentCurrencyDetailsSRecyclerAdapter(Context context, List<AssessmentBean> list) {
        this.list = list;
        this.context = context;
    }

    //创建Item的View,返回Holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Item types map as follows: 100 is the header, 101 a section title, 102 a subject title,
         // 11 the quality-inspection block, 6 a timed subject and 8 the note. Only these six
         // values produce a holder here.
         if (viewType == 100) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_top1, parent, false);
            return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder100(view);
        } else if (viewType == 101) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu1, parent, false);
            return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder101(view);
        }else if (viewType == 102) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entrance_details_title, parent, false);
            return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder102(view);
        }else if (viewType == 11) {
             View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_zhijian, parent, false);
             return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder11(view);
         }else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_51, parent, false);
            return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder6(view);
        }  else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_beizhu1, parent, false);
            return new AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder8(view);
        }
        return null;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch tests the holder's runtime class, not the view type. None of the holder classes
        // extends another, so at most one branch matches and the order of the checks has no
        // effect.
        if (viewHolder instanceof RecycleViewHolder1) {
            set1((RecycleViewHolder1) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder2) {
            set2((RecycleViewHolder2) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder3) {
            set3((RecycleViewHolder3) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder4) {
            set4((RecycleViewHolder4) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder5) {
            set5((RecycleViewHolder5) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder6) {
            set6((RecycleViewHolder6) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder7) {
            set7((RecycleViewHolder7) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder8) {
            set8((RecycleViewHolder8) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder100) {
            set100((RecycleViewHolder100) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder101) {
            set101((RecycleViewHolder101) viewHolder, position);
        } else if (viewHolder instanceof RecycleViewHolder102) {
            set102((RecycleViewHolder102) viewHolder, position);
        }else if (viewHolder instanceof RecycleViewHolder11) {
             set11((RecycleViewHolder11) viewHolder, position);

         }

    }
    //绑定holder
    private void set11(RecycleViewHolder11 holder, final int position) {
        // Quality type codes: "0" (not inspected) sets only txt_1. "1" and "2" fill inspector,
        // result (has problems / no problems) and comment. A null or any other code leaves these
        // texts as the recycled view last had them.
        if (list.get(position).getQualityType() != null) {
            if (list.get(position).getQualityType().equals("0")) {  //未被质检
                holder.txt_1.setText("本订单未被质检");
            } else if (list.get(position).getQualityType().equals("1")) { //有问题
                holder.txt_1.setText("质检人：" + list.get(position).getQualityName());
                holder.txt_2.setText("质检结果:" + "有问题");
                holder.txt_3.setText("质检评价:" + list.get(position).getQualityComment());
            } else if (list.get(position).getQualityType().equals("2")) { //没问题
                holder.txt_1.setText("质检人：" + list.get(position).getQualityName());
                holder.txt_2.setText("质检结果:" + "没问题");
                holder.txt_3.setText("质检评价:" + list.get(position).getQualityComment());
            }
        }
        // The final-inspection block reads element 0, not this row. A nonzero last level makes
        // lin_y visible and maps 1 to 4 onto excellent, good, pass and fail. A level outside 1 to
        // 4 leaves txt_d unchanged. A level of 0 does not touch lin_y at all, so its visibility
        // stays as the layout or an earlier binding set it.
        if (list.get(0).getLastLevel() != 0) {//终检

            holder.lin_y.setVisibility(View.VISIBLE);
            if (list.get(0).getLastLevel() == 1) {
                holder.txt_d.setText("优秀");
            }
            if (list.get(0).getLastLevel() == 2) {
                holder.txt_d.setText("良好");
            }
            if (list.get(0).getLastLevel() == 3) {
                holder.txt_d.setText("及格");
            }
            if (list.get(0).getLastLevel() == 4) {
                holder.txt_d.setText("不及格");
            }
            // The description also comes from element 0, so it matches the level shown above it.
            holder.miaoshu.setText(list.get(0).getDescribe());


        }


    }

    /**
     * The subject-title row shows the bean's subject title and subtitle, both taken from its own
     * position.
     */
    private void set102(final RecycleViewHolder102 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectFuTitle());
    }

    /**
     * The section-title row shows only the bean's evaluation title.
     */
    private void set101(final RecycleViewHolder101 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaluationTitle());
    }

    /**
     * The title, order code, learner, centre, time, target and note come from this row's bean. The
     * grade, trainer name and expand state come from element 0.
     */
    private void set100(final AssessmentCurrencyDetailsSRecyclerAdapter.RecycleViewHolder100 holder, final int position) {
        holder.txt_title.setText(list.get(position).getEvaluationTitle());
        holder.lin_chengji.setVisibility(View.VISIBLE);

        holder.txt_chengji.setVisibility(View.VISIBLE);
        holder.txt_5.setText(list.get(position).getApplyOrderIdCode());

        // The level is a string. Writing the comparisons as "1".equals(...) keeps a null level
        // from throwing. A null, "4", "" or any other value falls to the last branch and shows
        // fail.
        if ("1".equals(list.get(0).getLevel())) {
            holder.txt_chengji.setText("优秀");
        } else if ("2".equals(list.get(0).getLevel())) {
            holder.txt_chengji.setText("良好");
        } else if ("3".equals(list.get(0).getLevel())) {
            holder.txt_chengji.setText("及格");
        } else {
            holder.txt_chengji.setText("不及格");
        }
        holder.txt_laoshi.setText(list.get(0).getTrainerName());
        holder.txt_1.setText(list.get(position).getLearnerName());
        holder.txt_2.setText(list.get(position).getTrainCenterTitle());
        holder.txt_3.setText(list.get(position).getApplyOrderTime());
        holder.txt_4.setText(list.get(position).getTrainingTarget());
        // The target section is hidden only when the target is exactly the empty string, so a null
        // target keeps it shown. Nothing here sets it back to visible, so a reused header view
        // keeps whatever state it had.
        if ("".equals(list.get(position).getTrainingTarget())) {
            holder.lin_mubiao.setVisibility(View.GONE);
        }
        holder.txt_pingjia.setText(list.get(position).getNote());
        // The note is set first and replaced by "无" (none) only when it is exactly empty. A null
        // note passes to setText, which TextView shows as blank.
        if ("".equals(list.get(position).getNote())) {
            holder.txt_pingjia.setText("无");
        }
        // Each bind sets a new listener, replacing the last one. A click flips the expand flag on
        // element 0 and calls notifyDataSetChanged, which rebinds every row. The check below then
        // shows or hides lin_weixian from the new flag. The arrow icon changes only inside the
        // click, not when the row is bound.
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
        // This runs on every bind, so the risk section follows the shared flag even after the view
        // is recycled.
        if (list.get(0).isXia()) {
            holder.lin_weixian.setVisibility(View.VISIBLE);
        } else {
            holder.lin_weixian.setVisibility(View.GONE);
        }

    }

    /**
     * The value returned must be one of the six types handled in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        //根据数据源的position返回当前位置需要展示的布局的标记
        return list.get(position).getItemType();
    }

    /**
     * This holder looks up two labels, a score field and plus/minus buttons from its view. set1
     * writes nothing into them.
     */
    public class RecycleViewHolder1 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView edit_fen;
        ImageButton img_jia;
        ImageButton img_jian;


        public RecycleViewHolder1(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            edit_fen = view.findViewById(R.id.edit_fen);
            img_jia = view.findViewById(R.id.img_jia);
            img_jian = view.findViewById(R.id.img_jian);
        }
    }

    /**
     * Its constructor looks up only the two title labels.
     */
    public class RecycleViewHolder3 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView txt_str_num;
        TextView txt_juzhi;
        TextView txt_dianjijilu;
        RelativeLayout rel_no;
        RelativeLayout rel_have;


        public RecycleViewHolder3(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);

        }
    }

    //数据条数
    @Override
    public int getItemCount() {
        // Each bean is exactly one row, so the count equals the list size.
        return list.size();
    }

    private void set1(final RecycleViewHolder1 holder, final int position) {

    }


    private void set2(final RecycleViewHolder2 holder, final int position) {

    }

    /**
     * Its constructor looks up the two labels only, and set2 binds nothing.
     */
    public class RecycleViewHolder2 extends RecyclerView.ViewHolder {
        CheckBox check_1;
        TextView txt_1;
        TextView txt_2;

        public RecycleViewHolder2(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
        }
    }

    public class RecycleViewHolder7 extends RecyclerView.ViewHolder {
        TextView edit_details_fen;

        public RecycleViewHolder7(View view) {
            super(view);
        }
    }

    private void set7(final RecycleViewHolder7 holder, final int position) {

    }


    /**
     * This holds the note field that set8 fills and watches.
     */
    public class RecycleViewHolder8 extends RecyclerView.ViewHolder {

        public EditText edit_content;

        public RecycleViewHolder8(View view) {
            super(view);

            edit_content = view.findViewById(R.id.edit_content);


        }
    }

    /**
     * The watcher copies the field's trimmed text into the bean at this row's position after every
     * change. The display, however, reads element 0's note.
     */
    private void set8(final RecycleViewHolder8 holder, final int position) {
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                list.get(position).setNote(holder.edit_content.getText().toString().trim());

            }
        };
        // The watcher is attached before setText, so the setText call below already fires it and
        // stores the text shown. For example, a null or empty note on element 0 makes the field
        // show "无", and that "无" is then saved as this row's note.
        holder.edit_content.addTextChangedListener(watcher);
        if (list.get(0).getNote() != null && !"".equals(list.get(0).getNote())) {


            holder.edit_content.setText(list.get(0).getNote());
        } else {

            holder.edit_content.setText("无");
        }
        // Clearing the hint and disabling focus leave the field as read-only text that the
        // keyboard cannot edit.
        holder.edit_content.setHint("");
        holder.edit_content.setFocusable(false);//禁止获取焦点。
    }


    /**
     * Holds the timed-subject labels, the level text and two image buttons from item_kaohe_51.
     */
    public class RecycleViewHolder6 extends RecyclerView.ViewHolder {
        TextView txt_y;
        TextView txt_mm;
        TextView txt_1;
        TextView txt_2;
        TextView txt_level;
        ImageButton img_g;
        TextView txt_yongshi;
        ImageButton img_y1;

        public RecycleViewHolder6(View view) {
            super(view);
            txt_y = view.findViewById(R.id.txt_y);
            txt_mm = view.findViewById(R.id.txt_mm);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_level = view.findViewById(R.id.txt_level);
            img_g = view.findViewById(R.id.img_g);
            txt_mm = view.findViewById(R.id.txt_mm);
            txt_y = view.findViewById(R.id.txt_y);
            txt_yongshi = view.findViewById(R.id.txt_yongshi);
            img_y1 = view.findViewById(R.id.img_y1);
        }
    }

    /**
     * The row is first reset to a fixed state: title set, both time labels shown, img_y1 and the
     * level hidden, and the caption set to "用时" (time used). This keeps a recycled row from
     * showing an earlier bean's state.
     */
    private void set6(final RecycleViewHolder6 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_mm.setVisibility(View.VISIBLE);
        holder.txt_y.setVisibility(View.VISIBLE);
        holder.img_y1.setVisibility(View.GONE);
        holder.txt_level.setVisibility(View.GONE);
        holder.txt_yongshi.setText("用时");
        // A non-null level title switches to result mode. txt_y shows the real time with a seconds
        // suffix (a real time of 12 gives "12秒"), txt_mm shows the level title, and txt_2 is
        // hidden.
        if (list.get(position).getLevelTitle() != null) {
            holder.txt_y.setText(list.get(position).getRealTime() + "秒");
            holder.txt_2.setVisibility(View.GONE);
            holder.txt_mm.setText(list.get(position).getLevelTitle());
        }
        // The use-time text is written even when the step above hid txt_2, so it shows only for
        // beans without a level title. This branch never makes txt_2 visible again.
        if (list.get(position).getUseTime() != null) {
            //训练时用时
            holder.txt_2.setText(list.get(position).getUseTime());
        }

    }

    /**
     * Its constructor looks up no views, and set5 binds nothing.
     */
    public class RecycleViewHolder5 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView txt_fen;
        public RadioGroup rg;

        public RecycleViewHolder5(View view) {
            super(view);
        }
    }

    private void set5(final RecycleViewHolder5 holder, final int position) {

    }

    public class RecycleViewHolder4 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView edit_fenzhong;

        public RecycleViewHolder4(View view) {
            super(view);
        }
    }

    private void set4(final RecycleViewHolder4 holder, final int position) {
    }

    /**
     * A non-null count string switches from the empty panel to the filled one. That panel shows
     * the count and an average-and-deduction line; for example, an average of "2.5" and a
     * deduction of "3" give "均值2.5S  -3分". A null count shows the empty panel.
     */
    private void set3(final RecycleViewHolder3 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
        if (list.get(position).getNumStr() != null) {
            holder.rel_no.setVisibility(View.GONE);
            holder.rel_have.setVisibility(View.VISIBLE);
            holder.txt_str_num.setText(list.get(position).getNumStr());
            holder.txt_juzhi.setText("均值" + list.get(position).getJunzhiStr() + "S  -" + list.get(position).getKoufenStr() + "分");
        } else {
            holder.rel_no.setVisibility(View.VISIBLE);
            holder.rel_have.setVisibility(View.GONE);
        }
        holder.txt_dianjijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.txt_str_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * This holder binds the header layout: the summary labels, the grade line, the target section
     * and the expandable risk section with its arrow button.
     */
    public class RecycleViewHolder100 extends RecyclerView.ViewHolder {
        public TextView txt_pingjia;
        public LinearLayout lin_mubiao;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_5;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_title;
        public ImageButton img_xia;
        public LinearLayout lin_weixian;
        public TextView txt_chengji;
        public LinearLayout lin_chengji;
        public TextView txt_laoshi;


        public RecycleViewHolder100(View view) {
            super(view);
            txt_pingjia = view.findViewById(R.id.txt_pingjia);
            lin_mubiao = view.findViewById(R.id.lin_mubiao);

            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_5 = view.findViewById(R.id.txt_5);
            txt_3 = view.findViewById(R.id.txt_3);
            txt_4 = view.findViewById(R.id.txt_4);
            txt_title = view.findViewById(R.id.txt_title);
            img_xia = view.findViewById(R.id.img_xia);
            lin_weixian = view.findViewById(R.id.lin_weixian);
            txt_chengji = view.findViewById(R.id.txt_chengji);
            lin_chengji = view.findViewById(R.id.lin_chengji);
            txt_laoshi = view.findViewById(R.id.txt_laoshi);
        }
    }

    /**
     * This holds the single title label of item_kaohe_xiangmu1.
     */
    public class RecycleViewHolder101 extends RecyclerView.ViewHolder {

        public TextView txt_1;


        public RecycleViewHolder101(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
        }
    }

    /**
     * This holds the title and subtitle labels that set102 fills.
     */
    public class RecycleViewHolder102 extends RecyclerView.ViewHolder {
        public TextView txt_2;
        public TextView txt_1;


        public RecycleViewHolder102(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
        }
    }

    /**
     * This holds the three inspection lines, plus the final-level container lin_y with its level
     * label and description that set11 fills.
     */
    public class RecycleViewHolder11 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView txt_3;
        LinearLayout lin_y;
        TextView txt_d;
        TextView miaoshu;


        public RecycleViewHolder11(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_3 = view.findViewById(R.id.txt_3);
            lin_y = view.findViewById(R.id.lin_y);
            txt_d = view.findViewById(R.id.txt_d);
            miaoshu = view.findViewById(R.id.miaoshu);


        }
    }
}
