/*
 * Binds the paper's rows into four holder kinds and, for scored rows, turns each input into a
 * deduction string stored on that row's bean. onBindViewHolder picks a binder by holder class.
 * bindItem hides every input group, drops the old note watcher and calls the one binder that
 * matches the bean's cutScoreType. Each binder writes the bean first and then calls changed, which
 * redraws the row's score and passes the whole shared list to the activity's getAllScore. Holders
 * are recycled across rows, so listeners are detached or replaced before views are refilled;
 * otherwise a refill would write into the previous row's bean.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.AssessmentIncreaseActivity;
import com.dalvenex.mists.trainer.bean.AssessmentBean;
import com.dalvenex.mists.trainer.view.CiShuDialog;
import com.dalvenex.mists.trainer.view.FenZhongDialog;
import com.dalvenex.mists.trainer.view.ShiWuDialog;
import com.dalvenex.mists.trainer.view.TiaoZheniDialog;

import java.util.List;
import java.util.Locale;

/**
 * Editor of a cumulative-score paper (累积得分). Rows of item type 100 are the paper's head, 101 and
 * 102 headings, 8 the remark, 9 the empty notice; every other row is a scored item whose input
 * follows its cutScoreType:
 * "1" a count of faults times the rule's cutScore (ShiWuDialog or the +/- buttons), "2" a fail box
 * (a fail is the veto "-100"), "3" the times of each try graded by their mean (TiaoZheniDialog),
 * "4" the time used past the rule's start time (FenZhongDialog), "5" a choice of the rule options
 * (an option of cutScoreType "1" is the veto), "7" a free deduction (CiShuDialog) with its reason.
 * Each change is written into the shared beans (koufenStr and the inputs that the screen submits)
 * and the screen recomputes the total.
 */
public class AssessmentIncreaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Types 100, 101, 102, 8 and 9 each keep their own view type; any other item type collapses
     * into TYPE_ITEM.
     */
    private static final int TYPE_HEAD = 100;
    private static final int TYPE_TITLE = 101;
    private static final int TYPE_TITLE_2 = 102;
    private static final int TYPE_NOTE = 8;
    private static final int TYPE_EMPTY = 9;
    private static final int TYPE_ITEM = 0;
    /**
     * The deduction string that marks a veto; showFen shows it as a failing label instead of a
     * number.
     */
    private static final String VETO = "-100";

    private final Context context;
    private final AssessmentIncreaseActivity activity;
    /**
     * The same list the activity totals; binders mutate its beans in place.
     */
    private final List<AssessmentBean> list;
    /**
     * Type "2" is the read-only preview: inputs are shown but cannot be changed.
     */
    private final boolean isLook;

    public AssessmentIncreaseRecyclerAdapter(Context context, AssessmentIncreaseActivity activity, List<AssessmentBean> list, String type) {
        this.context = context;
        this.activity = activity;
        this.list = list;
        // Any type other than "2", including null, leaves the editor writable.
        this.isLook = "2".equals(type);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item type of 3 is not one of the five layout types, so it returns TYPE_ITEM
        // (0).
        int itemType = list.get(position).getItemType();
        if (itemType == TYPE_HEAD || itemType == TYPE_TITLE || itemType == TYPE_TITLE_2
                || itemType == TYPE_NOTE || itemType == TYPE_EMPTY) {
            return itemType;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadHolder(inflater.inflate(R.layout.item_assessment_head, parent, false));
            case TYPE_TITLE:
            case TYPE_TITLE_2:
            // The empty notice reuses the title layout; onBindViewHolder tells it apart from a
            // real heading by the bean's item type.
            case TYPE_EMPTY:
                return new TitleHolder(inflater.inflate(R.layout.item_assessment_title, parent, false));
            case TYPE_NOTE:
                return new NoteHolder(inflater.inflate(R.layout.item_assessment_note, parent, false));
            default:
                return new ItemHolder(inflater.inflate(R.layout.item_assessment_increase, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssessmentBean bean = list.get(position);
        if (holder instanceof HeadHolder) {
            HeadHolder h = (HeadHolder) holder;
            h.txt_1.setText("学员：" + text(bean.getLearnerName()));
            h.txt_2.setText("培训中心：" + text(bean.getTrainCenterTitle()));
            h.txt_3.setText("考核时间：" + text(bean.getApplyOrderTime()));
            h.txt_4.setText("训练目标：" + text(bean.getTrainingTarget()));
        } else if (holder instanceof TitleHolder) {
            TitleHolder h = (TitleHolder) holder;
            if (bean.getItemType() == TYPE_EMPTY) {
                h.txt_1.setText("暂无评价项目");
                h.txt_2.setText("");
            } else {
                h.txt_1.setText(text(bean.getEvaSubjectTitle()));
                h.txt_2.setText(text(bean.getEvaSubjectFuTitle()));
            }
        } else if (holder instanceof NoteHolder) {
            // Head and title rows are display-only, but note and item rows attach listeners, so
            // they go through their own binders.
            bindNote((NoteHolder) holder, bean);
        } else {
            bindItem((ItemHolder) holder, bean);
        }
    }

    private void bindNote(NoteHolder h, final AssessmentBean bean) {
        // The old watcher must go before setText, or refilling the field would fire it and
        // overwrite the previous bean's note.
        if (h.watcher != null) {
            h.edit_content.removeTextChangedListener(h.watcher);
        }
        if (bean.getNote() == null) {
            // A note row without its own text starts from the first row's note, so the remark
            // opens with what that bean carries.
            bean.setNote(list.get(0).getNote());
        }
        h.edit_content.setText(text(bean.getNote()));
        h.edit_content.setEnabled(!isLook);
        h.watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setNote(s.toString());
            }
        };
        h.edit_content.addTextChangedListener(h.watcher);
    }

    private void bindItem(final ItemHolder h, final AssessmentBean bean) {
        h.txt_1.setText(text(bean.getEvaSubjectTitle()));
        String note = bean.getEvaSubjectNote();
        // A blank or whitespace-only subject note falls back to the time title.
        h.txt_2.setText(note == null || "".equals(note.trim()) ? text(bean.getTimeTitle()) : note);
        showFen(h, bean);
        // A recycled holder may still show another cutScoreType's inputs, so every group is hidden
        // before the matching one is shown again.
        h.lin_times.setVisibility(View.GONE);
        h.cb_fail.setVisibility(View.GONE);
        h.edit_time.setVisibility(View.GONE);
        h.rg_option.setVisibility(View.GONE);
        h.edit_note.setVisibility(View.GONE);
        h.edit_fen.setVisibility(View.GONE);
        // Removes the free-text watcher left by a type "7" binding so it cannot write into this
        // bean.
        clearWatchers(h);
        String cutScoreType = text(bean.getCutScoreType());
        if ("1".equals(cutScoreType)) {
            bindTimes(h, bean);
        } else if ("2".equals(cutScoreType)) {
            bindFail(h, bean);
        } else if ("3".equals(cutScoreType) || "4".equals(cutScoreType)) {
            bindTime(h, bean, "3".equals(cutScoreType));
        } else if ("5".equals(cutScoreType)) {
            bindOptions(h, bean);
        } else if ("7".equals(cutScoreType)) {
            // Any other cutScoreType shows only the title, note and current score, with no input.
            bindFree(h, bean);
        }
    }

    private void bindTimes(final ItemHolder h, final AssessmentBean bean) {
        h.lin_times.setVisibility(View.VISIBLE);
        // The count shown is the bean's stored TIMES, so a rebound row keeps its earlier count.
        h.txt_times.setText(bean.getTIMES() + "次");
        final AssessmentBean.CutScoreRule rule = bean.getCutScoreRule();
        // In preview the listener is cleared, so taps do nothing.
        h.txt_jia.setOnClickListener(isLook ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimes(h, bean, bean.getTIMES() + 1);
            }
        });
        h.txt_jian.setOnClickListener(isLook ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at zero, so the count never goes negative.
                if (bean.getTIMES() > 0) {
                    setTimes(h, bean, bean.getTIMES() - 1);
                }
            }
        });
        h.txt_times.setOnClickListener(isLook ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current count and the rule's cutScoreAll as an int, or 0
                // when the bean has no rule.
                new ShiWuDialog(context, bean.getTIMES() + "", rule == null ? 0 : (int) rule.getCutScoreAll(), new ShiWuDialog.WanShanClick() {
                    @Override
                    public void btnOK(int shiwunums) {
                        setTimes(h, bean, shiwunums);
                    }
                }).show();
            }
        });
    }

    private void setTimes(ItemHolder h, AssessmentBean bean, int times) {
        // Without a rule each fault costs 0, so the deduction stays "0" whatever the count.
        double per = bean.getCutScoreRule() == null ? 0 : toDouble(bean.getCutScoreRule().getCutScore());
        bean.setTIMES(times);
        // Example: cutScore "0.5" and 3 faults give 1.5, stored as "1.5"; with 4 faults 2.0 is
        // stored as "2".
        bean.setKoufenStr(format(times * per));
        h.txt_times.setText(times + "次");
        changed(h, bean);
    }

    private void bindFail(final ItemHolder h, final AssessmentBean bean) {
        h.cb_fail.setVisibility(View.VISIBLE);
        // The listener is detached before setChecked so restoring the recycled box does not fire
        // the previous row's handler.
        h.cb_fail.setOnCheckedChangeListener(null);
        h.cb_fail.setChecked(bean.isFail());
        h.cb_fail.setEnabled(!isLook);
        h.cb_fail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setFail(isChecked);
                // Unchecking writes "0" rather than null, so showFen blanks the score.
                bean.setKoufenStr(isChecked ? VETO : "0");
                changed(h, bean);
            }
        });
    }

    /**
     * group true ("3"): the times of each try, in seconds, graded by their mean (TiaoZheniDialog);
     * false ("4"): minutes and seconds, a deduction for each started step past the rule's start
     * time (FenZhongDialog).
     */
    private void bindTime(final ItemHolder h, final AssessmentBean bean, final boolean group) {
        h.edit_time.setVisibility(View.VISIBLE);
        h.edit_time.setHint(group ? "点击填写各次用时（秒）" : "点击填写用时");
        showTime(h, bean, group);
        h.edit_time.setOnClickListener(isLook ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group) {
                    new TiaoZheniDialog(context, text(bean.getNumStr()), bean.getTimeNums(), bean.getCutScoreRuleArray(), new TiaoZheniDialog.WanShanClick() {
                        @Override
                        public void btnOK(String timenums, String time, String level) {
                            // The dialog returns the try times, their mean and a level; the level
                            // string becomes the deduction as it is.
                            bean.setNumStr(timenums);
                            bean.setJunzhiStr(time);
                            bean.setKoufenStr(level);
                            showTime(h, bean, true);
                            changed(h, bean);
                        }
                    }).show();
                    return;
                }
                AssessmentBean.CutScoreRule rule = bean.getCutScoreRule();
                new FenZhongDialog(context, rule.getStartTime(), rule.getAddTime(), (float) toDouble(rule.getCutScore()), bean.getFenTime(), bean.getMiaoTime(), new FenZhongDialog.WanShanClick() {
                    @Override
                    public void btnOK(String stramount, int shiqian, int shihou, String rmb, String allTime) {
                        bean.setFen(stramount);
                        bean.setFenTime(shiqian);
                        bean.setMiaoTime(shihou);
                        // allTime is stored both as allTime and as realTime.
                        bean.setAllTime(allTime);
                        bean.setRealTime(allTime);
                        // The dialog's computed amount is written straight into the deduction.
                        bean.setKoufenStr(rmb);
                        showTime(h, bean, false);
                        changed(h, bean);
                    }
                }).show();
            }
        });
    }

    private static void showTime(ItemHolder h, AssessmentBean bean, boolean group) {
        if (group) {
            // Until the try times are set the field stays empty; afterwards it shows the times
            // followed by their mean in seconds.
            h.edit_time.setText(bean.getNumStr() == null ? "" : bean.getNumStr() + "  均值" + bean.getJunzhiStr() + "秒");
        } else {
            // Empty until the time dialog has set allTime, then shows the stored minutes and
            // seconds.
            h.edit_time.setText(text(bean.getAllTime()).isEmpty() ? "" : "用时：" + bean.getFenTime() + "分" + bean.getMiaoTime() + "秒");
        }
    }

    private void bindOptions(final ItemHolder h, final AssessmentBean bean) {
        h.rg_option.setVisibility(View.VISIBLE);
        // Detaching the listener before clearCheck keeps the clearing from writing into the bean.
        h.rg_option.setOnCheckedChangeListener(null);
        h.rg_option.clearCheck();
        // Buttons are rebuilt on each bind because the option count differs between rows.
        h.rg_option.removeAllViews();
        final List<AssessmentBean.CutScoreRule> rules = bean.getCutScoreRuleArray();
        if (rules == null) {
            return;
        }
        int checkedId = -1;
        for (int i = 0; i < rules.size(); i++) {
            RadioButton rb = new RadioButton(context);
            // Ids start at 1, so index i maps to id i + 1, and a cleared group's -1 cannot match a
            // real option.
            rb.setId(i + 1);
            rb.setText(text(rules.get(i).getOptionTitle()));
            rb.setEnabled(!isLook);
            h.rg_option.addView(rb);
            // An option is restored only when its title equals the stored fuHe and a deduction
            // already exists, so a title alone does not check a button.
            if (rules.get(i).getOptionTitle() != null && rules.get(i).getOptionTitle().equals(bean.getFuHe())
                    && bean.getKoufenStr() != null) {
                checkedId = i + 1;
            }
        }
        if (checkedId > 0) {
            // check runs while no listener is attached, so restoring the choice does not rewrite
            // the deduction.
            h.rg_option.check(checkedId);
        }
        h.rg_option.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Guards against a cleared group reporting -1 and against any id outside the built
                // buttons.
                if (checkedId < 1 || checkedId > rules.size()) {
                    return;
                }
                AssessmentBean.CutScoreRule rule = rules.get(checkedId - 1);
                bean.setFuHe(rule.getOptionTitle());
                // An option whose own cutScoreType is "1" writes the veto instead of its cutScore.
                if ("1".equals(rule.getCutScoreType())) {
                    bean.setKoufenStr(VETO);
                } else {
                    // Example: an option cutScore of "3.0" is stored as "3", and one of "2.5" as
                    // "2.5".
                    bean.setKoufenStr(format(toDouble(rule.getCutScore())));
                }
                changed(h, bean);
            }
        });
    }

    private void bindFree(final ItemHolder h, final AssessmentBean bean) {
        h.edit_note.setVisibility(View.VISIBLE);
        h.edit_fen.setVisibility(View.VISIBLE);
        if (bean.getOtherNote() == null) {
            // On first bind the reason starts as the rule's cutScore title; later binds keep
            // whatever was typed.
            bean.setOtherNote(bean.getCutScoreTitle());
        }
        h.edit_note.setText(text(bean.getOtherNote()));
        showFree(h, bean);
        h.edit_note.setEnabled(!isLook);
        // The watcher is added only after setText, so filling the field does not overwrite
        // otherNote with itself.
        h.noteWatcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                bean.setOtherNote(s.toString());
            }
        };
        h.edit_note.addTextChangedListener(h.noteWatcher);
        h.edit_fen.setOnClickListener(isLook ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the score field's current text, which is empty when the
                // deduction is zero.
                new CiShuDialog(context, h.edit_fen.getText().toString(), new CiShuDialog.WanShanClick() {
                    @Override
                    public void btnOK(String content) {
                        bean.setKoufenStr("".equals(content.trim()) ? "0" : format(toDouble(content)));
                        showFree(h, bean);
                        changed(h, bean);
                    }
                }).show();
            }
        });
    }

    private static void showFree(ItemHolder h, AssessmentBean bean) {
        String fen = bean.getKoufenStr();
        // A zero or missing deduction leaves the field empty so its hint can show.
        h.edit_fen.setText(fen == null || "0".equals(fen) ? "" : fen);
    }

    private void clearWatchers(ItemHolder h) {
        // Only the note field gets a watcher on item rows, so it is the only one to remove.
        if (h.noteWatcher != null) {
            h.edit_note.removeTextChangedListener(h.noteWatcher);
            h.noteWatcher = null;
        }
    }

    private void changed(ItemHolder h, AssessmentBean bean) {
        showFen(h, bean);
        // The activity recomputes from the whole list, not just the changed bean.
        activity.getAllScore(list);
    }

    private void showFen(ItemHolder h, AssessmentBean bean) {
        String fen = bean.getKoufenStr();
        if (VETO.equals(fen)) {
            h.txt_fen.setText("不合格");
        } else if (fen == null || "".equals(fen) || toDouble(fen) == 0) {
            h.txt_fen.setText("");
        } else {
            // Example: "1.5" is shown as "-1.50分"; Locale.US keeps the decimal point a dot.
            h.txt_fen.setText("-" + String.format(Locale.US, "%.2f", toDouble(fen)) + "分");
        }
    }

    private static double toDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 2 " parses as 2.0; text that does not parse
            // yields 0.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A deduction as the screen adds it up: "2" for whole numbers, "1.5" otherwise.
     */
    private static String format(double value) {
        // rint returns the value unchanged only for whole numbers, which then print without ".0"
        // through the long cast.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    private static String text(String s) {
        // Null becomes the empty string so setText and concatenations never show "null".
        return s == null ? "" : s;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Leaves the two unused callbacks empty so each watcher only implements afterTextChanged.
     */
    private abstract static class SimpleWatcher implements TextWatcher {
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

    /**
     * Holds every input group for all cutScoreTypes; bindItem shows only the one group the bean
     * needs.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView txt_1, txt_2, txt_fen, txt_jian, txt_times, txt_jia;
        LinearLayout lin_times;
        CheckBox cb_fail;
        TextView edit_time, edit_fen;
        EditText edit_note;
        RadioGroup rg_option;
        /**
         * The watcher currently attached to edit_note, kept so the next bind can remove it.
         */
        TextWatcher noteWatcher;

        public ItemHolder(View v) {
            super(v);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_fen = (TextView) v.findViewById(R.id.txt_fen);
            txt_jian = (TextView) v.findViewById(R.id.txt_jian);
            txt_times = (TextView) v.findViewById(R.id.txt_times);
            txt_jia = (TextView) v.findViewById(R.id.txt_jia);
            lin_times = (LinearLayout) v.findViewById(R.id.lin_times);
            cb_fail = (CheckBox) v.findViewById(R.id.cb_fail);
            edit_time = (TextView) v.findViewById(R.id.edit_time);
            edit_note = (EditText) v.findViewById(R.id.edit_note);
            edit_fen = (TextView) v.findViewById(R.id.edit_fen);
            rg_option = (RadioGroup) v.findViewById(R.id.rg_option);
        }
    }
}
