/*
 * Lays out a head, a title, a remark and timed rows, and grades each typed time against the row's
 * own rules as the user types. A timed row's watcher stores the trimmed text as useTime, looks up
 * the matching rule through ruleFor, and writes its cut score and level back onto the bean. After
 * each keystroke canGrade checks the whole shared list, and only when it passes does the
 * activity's getAllScore run. Watchers are removed before a recycled field is refilled, so
 * restoring one row's time does not write into another bean.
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
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentIncreaseSActivity;
import com.dalvenex.mists.trainer.bean.AssessmentBean;

import java.util.List;

/**
 * Editor of a time-graded paper: item type 100 is the head, 101 the training target, 8 the remark;
 * every timed item (isUseTime) takes its time in whole seconds. A time is graded by the item's own
 * rule ranges (tcutScore, tlevelTitle, which the screen submits) and, once every timed item has a
 * gradable time, the screen grades the paper by the longest one.
 */
public class AssessmentIncreaseSRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEAD = 100;
    private static final int TYPE_TITLE = 101;
    private static final int TYPE_NOTE = 8;
    private static final int TYPE_ITEM = 0;

    private final Context context;
    private final AssessmentIncreaseSActivity activity;
    private final List<AssessmentBean> list;

    public AssessmentIncreaseSRecyclerAdapter(Context context, AssessmentIncreaseSActivity activity, List<AssessmentBean> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = list.get(position).getItemType();
        if (itemType == TYPE_HEAD || itemType == TYPE_TITLE || itemType == TYPE_NOTE) {
            return itemType;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadHolder(inflater.inflate(R.layout.item_assessment_head, parent, false));
            case TYPE_TITLE:
                return new TitleHolder(inflater.inflate(R.layout.item_assessment_title, parent, false));
            case TYPE_NOTE:
                return new NoteHolder(inflater.inflate(R.layout.item_assessment_note, parent, false));
            default:
                return new TimeHolder(inflater.inflate(R.layout.item_assessment_time, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AssessmentBean bean = list.get(position);
        if (holder instanceof HeadHolder) {
            HeadHolder h = (HeadHolder) holder;
            h.txt_1.setText("学员：" + text(bean.getLearnerName()));
            h.txt_2.setText("培训中心：" + text(bean.getTrainCenterTitle()));
            h.txt_3.setText("考核时间：" + text(bean.getApplyOrderTime()));
            // This head's fourth line is the level note, not the training target.
            h.txt_4.setText("评分说明：" + text(bean.getLevelNote()));
        } else if (holder instanceof TitleHolder) {
            TitleHolder h = (TitleHolder) holder;
            h.txt_1.setText(text(bean.getEvaSubjectTitle()));
            // The second line is blanked, since a recycled title view could otherwise keep stale
            // text.
            h.txt_2.setText("");
        } else if (holder instanceof NoteHolder) {
            final NoteHolder h = (NoteHolder) holder;
            // Removed before setText so refilling the field does not fire the previous row's
            // watcher.
            if (h.watcher != null) {
                h.edit_content.removeTextChangedListener(h.watcher);
            }
            if (bean.getNote() == null) {
                // A remark without its own text starts from the first row's note.
                bean.setNote(list.get(0).getNote());
            }
            h.edit_content.setText(text(bean.getNote()));
            h.watcher = new SimpleWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    bean.setNote(s.toString());
                }
            };
            h.edit_content.addTextChangedListener(h.watcher);
        } else {
            bindTime((TimeHolder) holder, bean);
        }
    }

    private void bindTime(final TimeHolder h, final AssessmentBean bean) {
        h.txt_1.setText(text(bean.getEvaSubjectTitle()));
        h.txt_2.setText(text(bean.getTimeTitle()));
        // Dropping the old watcher first keeps setText from regrading the previous bean with this
        // row's time.
        if (h.watcher != null) {
            h.edit_time.removeTextChangedListener(h.watcher);
            h.watcher = null;
        }
        h.edit_time.setText(text(bean.getUseTime()));
        h.txt_level.setText(text(bean.getTlevelTitle()));
        // Rows that are not timed hide the input and get no watcher, so they never trigger
        // grading.
        h.edit_time.setVisibility(bean.isUseTime() ? View.VISIBLE : View.GONE);
        if (!bean.isUseTime()) {
            return;
        }
        h.watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                bean.setUseTime(value);
                AssessmentBean.CutScoreRule rule = ruleFor(bean.getCutScoreRuleArray(), value);
                // A time that fits no range clears both fields to "", so a stale level does not
                // remain. Example: with ranges 0..60 and 61..120, typing "75" stores the second
                // rule's cut score and level.
                bean.setTcutScore(rule == null ? "" : text(rule.getCutScore()));
                bean.setTlevelTitle(rule == null ? "" : text(rule.getLevelTitle()));
                h.txt_level.setText(text(bean.getTlevelTitle()));
                // Grading waits until every timed row is gradable, so a partly filled paper never
                // reaches the activity.
                if (canGrade(list)) {
                    activity.getAllScore(list);
                }
            }
        };
        h.edit_time.addTextChangedListener(h.watcher);
    }

    /**
     * The first rule whose inclusive range smallTime..bigTime holds the time, or null (no rules,
     * no time, or a value that is not a whole number).
     */
    static AssessmentBean.CutScoreRule ruleFor(List<AssessmentBean.CutScoreRule> rules, String time) {
        if (rules == null || time == null || "".equals(time)) {
            return null;
        }
        try {
            long t = Long.parseLong(time);
            // Ranges are tried in list order, so where two overlap the earlier rule wins.
            for (AssessmentBean.CutScoreRule rule : rules) {
                // A rule missing either bound is skipped; a bound that is not a whole number ends
                // the whole search with null.
                if (rule.getSmallTime() != null && rule.getBigTime() != null
                        && Long.parseLong(rule.getSmallTime()) <= t && t <= Long.parseLong(rule.getBigTime())) {
                    return rule;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    /**
     * True when the screen can grade the paper: every timed item has a time in its own ranges and the longest time
     * lies in a range of the last timed item's rules, the rules the screen grades by.
     */
    static boolean canGrade(List<AssessmentBean> list) {
        // max starts at -1 below any parsed time, and last at -1 to flag a paper with no timed
        // rows.
        long max = -1;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            AssessmentBean b = list.get(i);
            if (!b.isUseTime()) {
                continue;
            }
            // A single timed row with a missing, non-integer or out-of-range time blocks grading.
            if (ruleFor(b.getCutScoreRuleArray(), b.getUseTime()) == null) {
                return false;
            }
            try {
                max = Math.max(max, Integer.parseInt(b.getUseTime()));
            } catch (NumberFormatException e) {
                return false;
            }
            // Ends at the index of the last timed row, whose rules grade the whole paper.
            last = i;
        }
        // Example: times 40 and 90 give max 90; if the last timed row's ranges end at 60, the
        // check fails. With no timed rows, last stays -1 and the result is false.
        return last >= 0 && ruleFor(list.get(last).getCutScoreRuleArray(), String.valueOf(max)) != null;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Lets each watcher implement only afterTextChanged.
     */
    abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_3, txt_4;

        public HeadHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_3 = (TextView) v.findViewById(R.id.txt_3);
            txt_4 = (TextView) v.findViewById(R.id.txt_4);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2;

        public TitleHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
        }
    }

    public class NoteHolder extends RecyclerView.ViewHolder {
        EditText edit_content;
        TextWatcher watcher;

        public NoteHolder(View v) {
            super(v);
            edit_content = (EditText) v.findViewById(R.id.edit_content);
        }
    }

    public class TimeHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_level;
        EditText edit_time;
        /**
         * The watcher currently on edit_time; it stays null for rows that are not timed.
         */
        TextWatcher watcher;

        public TimeHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_level = (TextView) v.findViewById(R.id.txt_level);
            edit_time = (EditText) v.findViewById(R.id.edit_time);
        }
    }
}
