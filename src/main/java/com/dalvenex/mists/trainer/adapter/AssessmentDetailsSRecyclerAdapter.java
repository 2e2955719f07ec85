/*
 * Shows a submitted time-graded paper without allowing edits. Each bean's item type picks the row:
 * 100 head, 101 heading and 8 remark map to their own layouts and holders, and any other type maps
 * to a timed row. The constructor passes the list to activity.getAllScore only when
 * AssessmentIncreaseSRecyclerAdapter.canGrade accepts it, so no grade is computed for lists that
 * fail that check.
 */
package com.dalvenex.mists.trainer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentDetailsSActivity;
import com.dalvenex.mists.trainer.bean.AssessmentBean;

import java.util.List;

/**
 * Read-only view of a submitted time-graded paper: the head (item type 100), the training target
 * (101), each timed item with its recorded time and level, and the remark (8). The screen's grade
 * is computed once from the recorded times.
 */
public class AssessmentDetailsSRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 100;
    private static final int TYPE_TITLE = 101;
    private static final int TYPE_NOTE = 8;
    private static final int TYPE_ITEM = 0;

    /**
     * The rows in display order, held by reference; changes to this list must be followed by a
     * notify call on the adapter.
     */
    private final List<AssessmentBean> list;

    public AssessmentDetailsSRecyclerAdapter(AssessmentDetailsSActivity activity, List<AssessmentBean> list) {
        this.list = list;
        if (AssessmentIncreaseSRecyclerAdapter.canGrade(list)) {
            activity.getAllScore(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a bean of type 3 gets view type 0, so every timed row shares one layout and
        // holder.
        int itemType = list.get(position).getItemType();
        if (itemType == TYPE_HEAD || itemType == TYPE_TITLE || itemType == TYPE_NOTE) {
            return itemType;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                return new TextHolder(inflater.inflate(R.layout.item_assessment_head, parent, false));
            case TYPE_TITLE:
                return new TextHolder(inflater.inflate(R.layout.item_assessment_title, parent, false));
            case TYPE_NOTE:
                return new NoteHolder(inflater.inflate(R.layout.item_assessment_note, parent, false));
            default:
                return new TimeHolder(inflater.inflate(R.layout.item_assessment_time, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssessmentBean bean = list.get(position);
        // The holder class is checked before the bean's type; a TextHolder whose bean is not the
        // head is taken as a heading.
        if (holder instanceof NoteHolder) {
            NoteHolder h = (NoteHolder) holder;
            // The remark comes from the first bean of the list, not from the remark row's own
            // bean; a null or empty remark shows "无".
            String note = text(list.get(0).getNote());
            h.edit_content.setText("".equals(note) ? "无" : note);
            // Inputs are disabled on each bind, so the paper stays read-only.
            h.edit_content.setEnabled(false);
        } else if (holder instanceof TimeHolder) {
            TimeHolder h = (TimeHolder) holder;
            h.txt_1.setText(text(bean.getEvaSubjectTitle()));
            h.txt_2.setText(text(bean.getTimeTitle()));
            h.edit_time.setText(text(bean.getUseTime()));
            h.edit_time.setEnabled(false);
            // The time text is set even when the field is hidden, which happens when
            // bean.isUseTime() is false.
            h.edit_time.setVisibility(bean.isUseTime() ? View.VISIBLE : View.GONE);
            h.txt_level.setText(text(bean.getTlevelTitle()));
        } else if (bean.getItemType() == TYPE_HEAD) {
            TextHolder h = (TextHolder) holder;
            h.txt_1.setText("学员：" + text(bean.getLearnerName()));
            h.txt_2.setText("培训中心：" + text(bean.getTrainCenterTitle()));
            h.txt_3.setText("考核时间：" + text(bean.getApplyOrderTime()));
            h.txt_4.setText("考核老师：" + text(bean.getTrainerName()));
        } else {
            TextHolder h = (TextHolder) holder;
            h.txt_1.setText(text(bean.getEvaSubjectTitle()));
            // The heading's second line is cleared on every bind.
            h.txt_2.setText("");
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        // One row per bean, counting the head, heading and remark beans.
        return list.size();
    }

    /**
     * Head and heading rows; the heading layout has no txt_3 or txt_4.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_3, txt_4;

        public TextHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_3 = (TextView) v.findViewById(R.id.txt_3);
            txt_4 = (TextView) v.findViewById(R.id.txt_4);
        }
    }

    public class NoteHolder extends RecyclerView.ViewHolder {
        EditText edit_content;

        public NoteHolder(View v) {
            super(v);
            edit_content = (EditText) v.findViewById(R.id.edit_content);
        }
    }

    /**
     * Holder of the timed rows: subject, time title, recorded time and level.
     */
    public class TimeHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_level;
        EditText edit_time;

        public TimeHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_level = (TextView) v.findViewById(R.id.txt_level);
            edit_time = (EditText) v.findViewById(R.id.edit_time);
        }
    }
}
