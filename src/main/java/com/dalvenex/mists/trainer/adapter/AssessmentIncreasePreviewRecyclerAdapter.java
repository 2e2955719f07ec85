/*
 * Shows an assessment as a RecyclerView list, one row per AssessmentBean, with the row layout
 * chosen by the bean's getItemType value. onCreateViewHolder turns each type code into a layout
 * and one of the inner holder classes. onBindViewHolder then picks the matching setN method by
 * holder class, and that method fills the views from the bean at the same position. A type string
 * of "2" passed to the constructor turns on look mode (isLook), which changes the type-100 header,
 * the backgrounds and the note row. The caller's list is shared: the adapter reads the score,
 * trainer and note from the first bean, and writes the note and the showAll flag back into the
 * beans.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.AssessmentBean;

import java.util.List;

public class AssessmentIncreasePreviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to resolve color drawables for row backgrounds.
     */
    private final Context context;
    /**
     * The caller's list object itself, not a copy, so the note and showAll values written during
     * binding are visible to the caller, and changes the caller makes appear on the next bind.
     */
    private final List<AssessmentBean> list;
    private int CHECKID = -1;
    /**
     * True only when the constructor receives type "2"; fixed for the adapter's lifetime.
     */
    private boolean isLook = false;

    /**
     * Any type other than "2", including null, leaves the adapter in preview mode, because
     * "2".equals(null) is false.
     */
    public AssessmentIncreasePreviewRecyclerAdapter(Context crontext, List<AssessmentBean> list, String type) {
        this.list = list;
        context = crontext;
        if ("2".equals(type)) {
            isLook = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // isLook matters only for type 100: preview mode builds an editable-name header
        // (RecycleViewHolder100), while look mode builds the detail header (RecycleViewHolder103).
        // Every other type ignores the mode here.
        if (viewType == 100 && !isLook) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_top_name, parent, false);
            RecycleViewHolder100 vh100 = new RecycleViewHolder100(v);
            return vh100;
        }
        if (viewType == 100 && isLook) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_top1, parent, false);
            RecycleViewHolder103 vh103 = new RecycleViewHolder103(v);
            return vh103;
        }
        if (viewType == 101) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_xiangmu1, parent, false);
            RecycleViewHolder101 vh101 = new RecycleViewHolder101(v);
            return vh101;
        }
        if (viewType == 102) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entrance_details_title, parent, false);
            RecycleViewHolder102 vh102 = new RecycleViewHolder102(v);
            return vh102;
        }
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_1_preview, parent, false);
            RecycleViewHolder1 vh1 = new RecycleViewHolder1(v);
            return vh1;
        }

        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_2_preview, parent, false);
            RecycleViewHolder2 vh2 = new RecycleViewHolder2(v);
            return vh2;
        }

        if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_3_preview, parent, false);
            RecycleViewHolder3 vh3 = new RecycleViewHolder3(v);
            return vh3;
        }
        if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_4_preview, parent, false);
            RecycleViewHolder4 vh4 = new RecycleViewHolder4(v);
            return vh4;
        }
        // A viewType 6 row is built as a RecycleViewHolder8, so it is bound through set8 and
        // shares the note logic with viewType 8.
        if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_51, parent, false);
            RecycleViewHolder8 vh8 = new RecycleViewHolder8(v);
            return vh8;
        }
        if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_6_preview, parent, false);
            RecycleViewHolder5 vh5 = new RecycleViewHolder5(v);
            return vh5;
        }
        if (viewType == 7) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_7_preview, parent, false);
            RecycleViewHolder7 vh7 = new RecycleViewHolder7(v);
            return vh7;
        }
        if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_beizhu1, parent, false);
            RecycleViewHolder8 vh8 = new RecycleViewHolder8(v);
            return vh8;
        }
        // onBindViewHolder has no branch for RecycleViewHolder9, so a viewType 9 row shows its
        // layout exactly as inflated.
        if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kaohe_9, parent, false);
            RecycleViewHolder9 vh9 = new RecycleViewHolder9(v);
            return vh9;
        }
        return null;

    }

    /**
     * Dispatches on the holder's runtime class, not on the view type, so what a row displays
     * depends on which holder onCreateViewHolder built for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof RecycleViewHolder1) {
            set1((RecycleViewHolder1) vh, position);
        } else if (vh instanceof RecycleViewHolder2) {
            set2((RecycleViewHolder2) vh, position);
        } else if (vh instanceof RecycleViewHolder3) {
            set3((RecycleViewHolder3) vh, position);
        } else if (vh instanceof RecycleViewHolder4) {
            set4((RecycleViewHolder4) vh, position);
        } else if (vh instanceof RecycleViewHolder5) {
            set5((RecycleViewHolder5) vh, position);
        } else if (vh instanceof RecycleViewHolder6) {
            set6((RecycleViewHolder6) vh, position);
        } else if (vh instanceof RecycleViewHolder7) {
            set7((RecycleViewHolder7) vh, position);
        } else if (vh instanceof RecycleViewHolder8) {
            set8((RecycleViewHolder8) vh, position);
        } else if (vh instanceof RecycleViewHolder100) {
            set100((RecycleViewHolder100) vh, position);
        } else if (vh instanceof RecycleViewHolder101) {
            set101((RecycleViewHolder101) vh, position);
        } else if (vh instanceof RecycleViewHolder102) {
            set102((RecycleViewHolder102) vh, position);
        } else if (vh instanceof RecycleViewHolder103) {
            set103((RecycleViewHolder103) vh, position);
        }
    }

    /**
     * Fills the look-mode header with the learner, training center, order time and target from
     * this row's bean, then adds the score line, the teacher and a collapse arrow.
     */
    private void set103(final RecycleViewHolder103 holder103, final int position) {
        holder103.txt_1.setText(list.get(position).getLearnerName());
        holder103.txt_2.setText(list.get(position).getTrainCenterTitle());
        holder103.txt_3.setText(list.get(position).getApplyOrderTime());
        holder103.txt_4.setText(list.get(position).getTrainingTarget());
        if (isLook) {
            holder103.lin_chengji.setVisibility(View.VISIBLE);
            holder103.imag_xia.setVisibility(View.VISIBLE);
            holder103.txt_chengji.setVisibility(View.VISIBLE);
            // Level codes "1" to "4" map to excellent, good, pass and fail. Any other value, or
            // null, leaves the label empty.
            String level = "";
            if ("4".equals(list.get(position).getLevel())) {
                level = "不及格";
            }
            if ("3".equals(list.get(position).getLevel())) {
                level = "及格";
            }
            if ("2".equals(list.get(position).getLevel())) {
                level = "良好";
            }
            if ("1".equals(list.get(position).getLevel())) {
                level = "优秀";
            }
            // The score and trainer are read from the bean at index 0, while the level comes from
            // this row. With a score of 85 at index 0 and a level of "2" here, the text is "85分
            // 良好".
            holder103.txt_chengji.setText(list.get(0).getScore() + "分 " + level);
            holder103.txt_laoshi.setText(list.get(0).getTrainerName());
            // The showAll flag stored on the bean keeps the arrow hidden when the row is bound
            // again after the user has expanded it.
            if (list.get(position).isShowAll()) {
                holder103.imag_xia.setVisibility(View.GONE);
            }
            // The click captures the position from bind time. It hides the arrow, reveals the
            // lin_weixian section and records the expansion on that bean.
            holder103.imag_xia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder103.imag_xia.setVisibility(View.GONE);
                    holder103.lin_weixian.setVisibility(View.VISIBLE);
                    list.get(position).setShowAll(true);
                }
            });
        } else {
            holder103.lin_weixian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Section title row with a fixed gray background. The subtitle is set only in preview mode, so
     * in look mode txt_2 keeps whatever text it already holds.
     */
    private void set102(RecycleViewHolder102 holder102, int position) {
        holder102.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder102.lin.setBackground(context.getResources().getDrawable(R.color.gray_f8));
        if (!isLook) {
            holder102.txt_2.setText(list.get(position).getEvaSubjectFuTitle());
        }
    }

    private void set101(RecycleViewHolder101 holder101, int position) {
        holder101.txt_1.setText(list.get(position).getEvaSubjectTitle());
    }

    /**
     * Header row for preview mode, showing the learner name and the total score followed by the
     * unit "分".
     */
    private void set100(RecycleViewHolder100 holder100, int position) {
        holder100.txt_name.setText(list.get(position).getLearnerName());
        holder100.txt_fen.setText(list.get(position).getAllFen() + "分");
    }

    /**
     * Binds the note box, whose text always lives in the bean at index 0, whatever the row's
     * position.
     */
    private void set8(final RecycleViewHolder8 holder, final int position) {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is written straight back into the first bean, where the note is read
                // from below, so the list holds the current note text.
                list.get(0).setNote(holder.edit_content.getText().toString());
            }
        };
        // The watcher is attached before setText below, so the text set here also passes through
        // afterTextChanged into the first bean.
        if (holder.edit_content.getTag() instanceof TextWatcher) {
            // Recycled views keep the watcher from their last bind in the view tag. Removing it
            // first keeps a row from holding several watchers that would all fire on one edit.
            holder.edit_content.removeTextChangedListener((TextWatcher) holder.edit_content.getTag());
        }
        holder.edit_content.addTextChangedListener(watcher);
        // The tag is the only record of the attached watcher, so the next bind of this view can
        // find and remove it.
        holder.edit_content.setTag(watcher);
        // An empty note stays editable in preview mode. In look mode it becomes a read-only gray
        // "无", and the watcher also stores that text into the first bean.
        if (list.get(0).getNote() == null || "".equals(list.get(0).getNote())) {
            if (isLook) {
                holder.edit_content.setFocusable(false);
                holder.edit_content.setText("无");
                holder.edit_content.setBackground(context.getResources().getDrawable(R.color.gray_f8));
            }
        } else {
            // Once the first bean holds a note, every later bind shows it read-only with a gray
            // background, in either mode.
            holder.edit_content.setText(list.get(0).getNote());
            holder.edit_content.setBackground(context.getResources().getDrawable(R.color.gray_f8));
            holder.edit_content.setFocusable(false);
        }
    }

    /**
     * Binds the extra-deduction row: the deduction field and a detail text, which shows the bean's
     * otherNote in preview mode and is replaced by cutScoreTitle in look mode.
     */
    private void set7(final RecycleViewHolder7 holder, final int position) {
        String fen = "";

        if (list.get(position).getKoufenStr() == null || "".equals(list.get(position).getKoufenStr())) {
            // A null or empty deduction clears the field, so a recycled row does not keep an
            // earlier value.
            holder.edit_details_fen.setText(fen);
        } else {
            // A non-empty deduction is shown negated with two decimals.
            fen = "-" + String.format("%.2f", Double.parseDouble(list.get(position).getKoufenStr())) + "分";
            holder.edit_details_fen.setText(fen);
        }
        holder.edit_details.setText(list.get(position).getOtherNote());
        if (isLook) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
            holder.edit_details.setText(list.get(position).getCutScoreTitle());
        }
    }

    private void set6(RecycleViewHolder6 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        holder.txt_2.setText(list.get(position).getEvaSubjectNote());
    }

    /**
     * Binds a pass/fail scoring item: its title, a deduction or verdict in txt_fen, the FuHe text
     * and, in look mode, a white background.
     */
    private void set5(RecycleViewHolder5 holder, final int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        // "-100" and "0" are checked before the general branch. Otherwise "-100" would format as
        // "--100.00分" and "0" as "-0.00分". "0" blanks the field, and null or empty leaves txt_fen
        // untouched.
        if ("-100".equals(list.get(position).getKoufenStr())) {
            holder.txt_fen.setText("不合格");
        } else if ("0".equals(list.get(position).getKoufenStr())) {
            holder.txt_fen.setText("");
        } else if (list.get(position).getKoufenStr() == null || "".equals(list.get(position).getKoufenStr())) {

        } else {
            // For example, "2.5" becomes "-2.50分". A value that Double.parseDouble cannot read
            // throws NumberFormatException out of the bind, because nothing here catches it.
            String fen = "-" + String.format("%.2f", Double.parseDouble(list.get(position).getKoufenStr())) + "分";
            holder.txt_fen.setText(fen);
        }
        holder.txt_fu.setText(list.get(position).getFuHe());
        if (isLook) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
        }
    }

    /**
     * Binds a timed item: its title, a negated deduction in txt_4 and the elapsed time in txt_3.
     * Either of the last two is skipped when its bean value is missing.
     */
    private void set4(RecycleViewHolder4 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());

        if (isLook) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
        }
        String fen = "";
        String realtime = "";
        if (list.get(position).getKoufenStr() == null || "".equals(list.get(position).getKoufenStr())) {

        } else {
            fen = "-" + String.format("%.2f", Double.parseDouble(list.get(position).getKoufenStr())) + "分";
            holder.txt_4.setText(fen);
        }
        // A null real time leaves txt_3 as it was.
        if (list.get(position).getRealTime() == null) {
        } else {
            try {
                // real time is given in seconds; shown as minutes and seconds
                int seconds = Integer.parseInt(list.get(position).getRealTime());
                // For example, 125 seconds gives minutes 2 and remainder 5, which shows as "2分5秒",
                // while 45 seconds shows as "45秒". A negative value such as -30 gives minutes 0
                // through integer division and shows as "-30秒".
                int minutes = seconds / 60;
                if (minutes > 0) {
                    int remainder = seconds % 60;
                    realtime = "" + seconds / 60;
                    realtime = realtime + "分" + remainder;
                    realtime = realtime + "秒";
                } else {
                    realtime = seconds + "秒";
                }
            } catch (NumberFormatException e) {
            }
            // If parsing fails, realtime stays empty and the label shows only the "用时：" prefix.
            holder.txt_3.setText("用时：" + realtime);
        }

    }

    /**
     * Binds a timed-attempt item: the attempt count, title, mean time and time title, plus a
     * negated deduction when one is present. Look mode gives it a white background.
     */
    private void set3(RecycleViewHolder3 holder, int position) {
        holder.txt_str_num.setText(list.get(position).getNumStr());
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
        // The mean comes from getJunzhiStr unformatted, between the "均值" prefix and an "S" suffix.
        holder.txt_juzhi.setText("均值" + list.get(position).getJunzhiStr() + "S");
        holder.txt_title.setText(list.get(position).getTimeTitle());

        if (list.get(position).getKoufenStr() == null || "".equals(list.get(position).getKoufenStr())) {

        } else {
            String fen = "-" + String.format("%.2f", Double.parseDouble(list.get(position).getKoufenStr())) + "分";
            holder.txt_fen.setText(fen);
        }
        if (isLook) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
        }
    }

    private void set2(RecycleViewHolder2 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());
    }

    /**
     * Binds a basic scoring item. An empty deduction leaves txt_fen unchanged, and a non-empty one
     * uses the same two-decimal negated format as the other items.
     */
    private void set1(RecycleViewHolder1 holder, int position) {
        holder.txt_1.setText(list.get(position).getEvaSubjectTitle());

        if (list.get(position).getKoufenStr() == null || "".equals(list.get(position).getKoufenStr())) {

        } else {
            String fen = "-" + String.format("%.2f", Double.parseDouble(list.get(position).getKoufenStr())) + "分";
            holder.txt_fen.setText(fen);
        }
        if (isLook) {
            holder.lin.setBackground(context.getResources().getDrawable(R.color.white));
        }

    }

    /**
     * Every bean is one row, headers included, so the count is the list size.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The bean decides its own row kind. Values outside the codes onCreateViewHolder handles make
     * it return null.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getItemType();
    }

    /**
     * Holder for viewType 1 rows, bound by set1.
     */
    public class RecycleViewHolder1 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_fen;
        LinearLayout lin;

        public RecycleViewHolder1(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_fen = (TextView) v.findViewById(R.id.txt_fen);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder2 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        LinearLayout lin;

        public RecycleViewHolder2(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder3 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView txt_dianjijilu;
        TextView txt_str_num;
        RelativeLayout rel_have;
        RelativeLayout rel_no;
        TextView txt_juzhi;
        TextView txt_title_2;
        TextView txt_title;
        TextView txt_fen;
        LinearLayout lin;

        public RecycleViewHolder3(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_dianjijilu = (TextView) v.findViewById(R.id.txt_dianjijilu);
            txt_str_num = (TextView) v.findViewById(R.id.txt_str_num);
            rel_have = (RelativeLayout) v.findViewById(R.id.rel_have);
            rel_no = (RelativeLayout) v.findViewById(R.id.rel_no);
            txt_juzhi = (TextView) v.findViewById(R.id.txt_juzhi);
            txt_title_2 = (TextView) v.findViewById(R.id.txt_title_2);
            txt_title = (TextView) v.findViewById(R.id.txt_title);
            txt_fen = (TextView) v.findViewById(R.id.txt_fen);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder4 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        TextView edit_fenzhong;
        TextView txt_3;
        TextView txt_4;
        TextView txt_xiugai;
        LinearLayout lin_fen;
        LinearLayout lin_fen_xiu;
        LinearLayout lin;

        public RecycleViewHolder4(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            edit_fenzhong = (TextView) v.findViewById(R.id.edit_fenzhong);
            txt_3 = (TextView) v.findViewById(R.id.txt_3);
            txt_4 = (TextView) v.findViewById(R.id.txt_4);
            txt_xiugai = (TextView) v.findViewById(R.id.txt_xiugai);
            lin_fen = (LinearLayout) v.findViewById(R.id.lin_fen);
            lin_fen_xiu = (LinearLayout) v.findViewById(R.id.lin_fen_xiu);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder5 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        public RadioGroup rg;
        TextView txt_fen;
        TextView txt_fu;
        LinearLayout lin;

        public RecycleViewHolder5(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            // The radio group is looked up under the id rp, not a name matching the field.
            rg = (RadioGroup) v.findViewById(R.id.rp);
            txt_fen = (TextView) v.findViewById(R.id.txt_fen);
            txt_fu = (TextView) v.findViewById(R.id.txt_fu);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder6 extends RecyclerView.ViewHolder {
        TextView txt_1;
        TextView txt_2;
        LinearLayout lin;

        public RecycleViewHolder6(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    public class RecycleViewHolder7 extends RecyclerView.ViewHolder {
        EditText edit_details;
        TextView edit_details_fen;
        LinearLayout lin_fen;
        LinearLayout lin;

        public RecycleViewHolder7(View v) {
            super(v);
            edit_details_fen = (TextView) v.findViewById(R.id.edit_details_fen);
            edit_details = (EditText) v.findViewById(R.id.edit_details);
            lin_fen = (LinearLayout) v.findViewById(R.id.lin_fen);
            lin = (LinearLayout) v.findViewById(R.id.lin);

        }
    }

    /**
     * edit_content is typed as TextView, which is enough for set8, since the watcher, tag, focus
     * and background calls are all TextView or View methods.
     */
    public class RecycleViewHolder8 extends RecyclerView.ViewHolder {
        public TextView edit_content;
        LinearLayout lin;

        public RecycleViewHolder8(View v) {
            super(v);
            lin = (LinearLayout) v.findViewById(R.id.lin);
            edit_content = (TextView) v.findViewById(R.id.edit_content);
        }
    }

    /**
     * Holds no views, since viewType 9 rows are never bound.
     */
    public class RecycleViewHolder9 extends RecyclerView.ViewHolder {
        public RecycleViewHolder9(View v) {
            super(v);
        }
    }

    public class RecycleViewHolder100 extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public TextView txt_fen;

        public RecycleViewHolder100(View v) {
            super(v);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_fen = (TextView) v.findViewById(R.id.txt_fen);
        }
    }

    public class RecycleViewHolder101 extends RecyclerView.ViewHolder {
        public TextView txt_1;

        public RecycleViewHolder101(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
        }
    }

    public class RecycleViewHolder102 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        LinearLayout lin;

        public RecycleViewHolder102(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            lin = (LinearLayout) v.findViewById(R.id.lin);
        }
    }

    /**
     * Built only in look mode for viewType 100. lin_weixian is the section that the arrow click in
     * set103 reveals.
     */
    public class RecycleViewHolder103 extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public ImageView imag_xia;
        public LinearLayout lin_weixian;
        public TextView txt_chengji;
        public LinearLayout lin_chengji;
        public TextView txt_laoshi;

        public RecycleViewHolder103(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_3 = (TextView) v.findViewById(R.id.txt_3);
            txt_4 = (TextView) v.findViewById(R.id.txt_4);
            imag_xia = (ImageView) v.findViewById(R.id.imag_xia);
            lin_weixian = (LinearLayout) v.findViewById(R.id.lin_weixian);
            txt_chengji = (TextView) v.findViewById(R.id.txt_chengji);
            lin_chengji = (LinearLayout) v.findViewById(R.id.lin_chengji);
            txt_laoshi = (TextView) v.findViewById(R.id.txt_laoshi);
        }
    }

}
