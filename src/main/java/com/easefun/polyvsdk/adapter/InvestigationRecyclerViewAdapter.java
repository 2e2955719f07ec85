/*
 * Shows a survey as one scrolling list with four kinds of row: a header with the participant's
 * details, typed-score questions, single-choice questions and a submit row. getItemViewType maps
 * each bean's item type to a layout, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder sends each holder to its own binder. The binders write answers straight back
 * into the beans of the list given to the constructor, so the caller's list holds the user's input
 * when the submit callback fires. setReOnClickLListener must be called before the submit row is
 * tapped, since the click handler calls the callback without a check.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.InvestigationDetailsBean;

import java.util.List;

public class InvestigationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes equal the bean item types 0 to 3, so getItemViewType passes known types
     * through unchanged.
     */
    private static final int TYPE_NAME = 0;
    private static final int TYPE_T1 = 1;
    private static final int TYPE_T2 = 2;
    private static final int TYPE_TIJIAO = 3;
    /**
     * Receives the submit tap. It is assigned only through setReOnClickLListener.
     */
    ReItemOnclick reItemOnclick;
    /**
     * Shared with the caller and changed in place by the answer listeners, never copied.
     */
    private List<InvestigationDetailsBean> listNewsBean;
    private final Context context;

    public InvestigationRecyclerViewAdapter(Context context, List<InvestigationDetailsBean> listNewsBean) {
        this.context = context;
        this.listNewsBean = listNewsBean;
    }

    public void setReOnClickLListener(ReItemOnclick reOnClickLListener) {
        this.reItemOnclick = reOnClickLListener;
    }

    /**
     * 根据type进行区分具体类型
     */
    @Override
    public int getItemViewType(int position) {
        // Any item type outside 0 to 3 falls back to the header layout, so a bean with type 7
        // renders as a name row.
        if (listNewsBean.get(position).getItemType() == 0) {
            return TYPE_NAME;
        } else if (listNewsBean.get(position).getItemType() == 1) {
            return TYPE_T1;
        } else if (listNewsBean.get(position).getItemType() == 2) {
            return TYPE_T2;
        } else if (listNewsBean.get(position).getItemType() == 3) {
            return TYPE_TIJIAO;
        }
        return TYPE_NAME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolderType;

        if (viewType == TYPE_NAME) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investigation_topname, parent, false);
            viewHolderType = new RecyclerViewHolderName(inflatedView);

        } else if (viewType == TYPE_T1) {

            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investigation_fen, parent, false);
            viewHolderType = new RecyclerViewHolderT1(inflatedView);

        } else if (viewType == TYPE_T2) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investigation_xuan, parent, false);
            viewHolderType = new RecyclerViewHolderT2(inflatedView);

        } else if (viewType == TYPE_TIJIAO) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_investigation_tijiao, parent, false);
            viewHolderType = new RecycleViewHolderC(inflatedView);
        } else {
            // getItemViewType only yields the four codes above, so this adapter's own types never
            // reach this branch.
            viewHolderType = null;
        }
        return viewHolderType;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Dispatch uses the holder's class, and each holder class is created for exactly one view
        // type in onCreateViewHolder.
        if (holder instanceof RecyclerViewHolderName) {

            setName((RecyclerViewHolderName) holder, position);
        } else if (holder instanceof RecyclerViewHolderT1) {

            setT1((RecyclerViewHolderT1) holder, position);
        } else if (holder instanceof RecyclerViewHolderT2) {

            setT2((RecyclerViewHolderT2) holder, position);
        } else if (holder instanceof RecycleViewHolderC) {

            setC((RecycleViewHolderC) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return listNewsBean.size();
    }


    //名单
    private void setName(RecyclerViewHolderName h1, int position) {

        // Every header field is read from the bean at this position, so a type-0 bean must carry
        // name, hospital, title and duration.
        h1.t1.setText("姓名: " + listNewsBean.get(position).getName());
        h1.t2.setText("单位: " + listNewsBean.get(position).getHospital());
        h1.t3.setText("当前培训班: " + listNewsBean.get(position).getTitle());
        h1.t4.setText("研修时长: " + listNewsBean.get(position).getDuration());
    }

    //第一题
    private void setT1(RecyclerViewHolderT1 t1, final int position) {
        // A recycled holder still carries the watcher from its previous position. Detaching it
        // before setText keeps the new text from overwriting the old position's bean.
        if (t1.scoreWatcher != null) {
            t1.edit_score.removeTextChangedListener(t1.scoreWatcher);
        }
        t1.txt_title.setText(listNewsBean.get(position).getTitleT());
        // The stored score is shown again on each bind, so text typed earlier survives scrolling.
        t1.edit_score.setText(listNewsBean.get(position).getScore());
        // The "kong" marker turns the title red. Every other value resets it to the normal color,
        // which recycled rows need.
        if (listNewsBean.get(position).getIsNull().equals("kong")) {
            t1.txt_title.setTextColor(context.getResources().getColor(R.color.red_bofangzhong));
        } else {
            t1.txt_title.setTextColor(context.getResources().getColor(R.color.black_weibofang));
        }
        // A fresh watcher is made on each bind and captures this position, so edits always go to
        // the bean currently shown.
        t1.scoreWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing only when the text differs skips redundant updates, such as the echo of
                // the stored score being set back.
                if (!listNewsBean.get(position).getScore().equals(s.toString())) {
                    listNewsBean.get(position).setScore(s.toString());
                    Log.e("setScore", s.toString());
                }
            }
        };
        t1.edit_score.addTextChangedListener(t1.scoreWatcher);
    }

    //第二题
    private void setT2(final RecyclerViewHolderT2 t2, final int position) {

        t2.txt_title.setText(listNewsBean.get(position).getTitleT());
        if (listNewsBean.get(position).getIsNull().equals("kong")) {
            t2.txt_title.setTextColor(context.getResources().getColor(R.color.red_bofangzhong));
        } else {
            t2.txt_title.setTextColor(context.getResources().getColor(R.color.black_weibofang));
        }
        t2.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The whole button id is stored as the chosen order, then decoded to the option
                // index to copy that option's id into the score. At position 3 with option 2 the
                // id is 32, and 32 % 10 gives index 2. The encoding only holds with at most ten
                // options per question.
                listNewsBean.get(position).setScroeOrder(checkedId);
                // 按钮id为 position * 10 + 选项下标
                listNewsBean.get(position).setScore(listNewsBean.get(position).getItemInvestigationList().get(checkedId % 10).getId());
                Log.e("checkedId", checkedId % 10 + "");
                Log.e("checkedId", listNewsBean.get(position).getScore() + "");
            }
        });
        // Buttons are rebuilt on every bind because a recycled group still holds the previous
        // question's options.
        t2.rg.removeAllViews();
        for (int i = 0; i < listNewsBean.get(position).getItemInvestigationList().size(); i++) {
            RadioButton r2 = new RadioButton(context);
            r2.setText(listNewsBean.get(position).getItemInvestigationList().get(i).getTitle());
            int id = position * 10 + i;
            r2.setId(id);
            // Only the option saved earlier at this same position matches the stored id, so every
            // other button is explicitly unchecked.
            if (listNewsBean.get(position).getScroeOrder() == id) {
                r2.setChecked(true);
            } else {
                r2.setChecked(false);
            }
            t2.rg.addView(r2);
        }
    }

    //提交
    private void setC(RecycleViewHolderC c, final int position) {
        // A tap anywhere on the submit text reports 0 to the callback. The row's position is not
        // passed on.
        c.txt_ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(0);
            }
        });

    }


    //点击回调接口
    public interface ReItemOnclick {
        /**
         * The argument tells the listener which action fired. The submit row is the only caller
         * here and always passes 0.
         */
        void setOnClick(int i);


    }


    //名单
    public class RecyclerViewHolderName extends RecyclerView.ViewHolder {
        public TextView t1, t2, t3, t4, t5;

        public RecyclerViewHolderName(View itemView) {
            super(itemView);
            // The header holder looks up four text views, which setName fills with the labelled
            // fields.
            t1 = (TextView) itemView.findViewById(R.id.t1);
            t2 = (TextView) itemView.findViewById(R.id.t2);
            t3 = (TextView) itemView.findViewById(R.id.t3);
            t4 = (TextView) itemView.findViewById(R.id.t4);
        }
    }

    //第一题:填空题
    public class RecyclerViewHolderT1 extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public EditText edit_score;
        /**
         * The watcher currently attached to edit_score, kept so the next bind can detach it. It
         * stays null until the holder is first bound.
         */
        public TextWatcher scoreWatcher;

        public RecyclerViewHolderT1(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            edit_score = (EditText) itemView.findViewById(R.id.edit_score);
        }
    }

    //第二题:选择题
    public class RecyclerViewHolderT2 extends RecyclerView.ViewHolder {

        public TextView txt_title;
        /**
         * Holds radio buttons that setT2 creates at bind time, using ids of the form position * 10
         * + option index.
         */
        public RadioGroup rg;

        public RecyclerViewHolderT2(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            rg = (RadioGroup) itemView.findViewById(R.id.rg);
        }
    }

    //提交试题
    public class RecycleViewHolderC extends RecyclerView.ViewHolder {


        public TextView txt_ti;

        public RecycleViewHolderC(View itemView) {
            super(itemView);
            // The only clickable view of the submit row, wired in setC.
            txt_ti = (TextView) itemView.findViewById(R.id.txt_ti);
        }
    }


}
