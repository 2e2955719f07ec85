/*
 * Shows one exam question's answer options in a list, and after a single-choice answer appends one
 * analysis row below them. Each option bean has an item type: 0 draws an option row, and 1 draws
 * the analysis row, which takes its data from the shared question bean. Tapping an unselected
 * single-choice option marks the question over and calls selectOneToNext. That method selects only
 * that option, appends the analysis item, and 200 ms later calls ItemSelected.MoveToNext if the
 * option is correct. Multi-choice taps only toggle selection and add or remove option ids in
 * getAnswerDUO; drawing a selected option for question type "1" also writes setTure on the
 * question bean.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EDiscussPlayerActivity;
import com.easefun.polyvsdk.bean.AnswerViewItemBean;
import com.easefun.polyvsdk.bean.AnswerViewItemTiMuBean;
import com.dalvenex.mists.trainer.log.Logs;

import java.util.List;

public class AnswerViewItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The options list also receives the appended analysis item, so its size grows by one after a
     * single-choice answer.
     */
    private List<AnswerViewItemBean> list;//选项
    /**
     * Question-level state shared by every row: its type, the isOver lock, the isTure result, the
     * multi-choice id collection and the analysis fields.
     */
    private AnswerViewItemTiMuBean answerViewItemTiMuBean;
    private ItemSelected itemSelected;
    private AnswerViewAdapter answerViewAdapter;

    /**
     * Callback fired only from selectOneToNext, and only when the chosen option is correct.
     */
    public interface ItemSelected{
        void MoveToNext();
    }
    /**
     * Must be called before a correct single-choice option is tapped, because the delayed runnable
     * calls itemSelected without a null check.
     */
    public void setSelected(ItemSelected itemSelected){
        this.itemSelected=itemSelected;
    }

    public AnswerViewItemAdapter(Context context, List<AnswerViewItemBean> list, AnswerViewItemTiMuBean answerViewItemTiMuBean,AnswerViewAdapter answerViewAdapter) {
        this.context = context;
        this.list = list;
        this.answerViewItemTiMuBean=answerViewItemTiMuBean;
        this.answerViewAdapter=answerViewAdapter;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; the other methods call list.get directly, so they rely on the
        // framework asking only for positions below this count.
        return list==null?0:list.size();

    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts, option and analysis. BaseAdapter requires every getItemViewType result
        // to fall in 0..1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean, so the appended analysis bean (itemType 1) gets the
        // analysis layout even though it shares the list with the options.
        return list.get(position).getItemType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0://选项
                AnswerViewItemHolder answerViewItemHolder = null;
                // Option rows reuse convertView through the holder stored in its tag; the
                // framework passes back only views of the same view type.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.answer_lv_item, parent, false);
                    answerViewItemHolder = new AnswerViewItemHolder();
                    answerViewItemHolder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                    answerViewItemHolder.txt_xuanxiang = (TextView) convertView.findViewById(R.id.txt_xuanxiang);
                    answerViewItemHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
                    answerViewItemHolder.img = convertView.findViewById(R.id.img);
                    convertView.setTag(answerViewItemHolder);
                } else {
                    answerViewItemHolder = (AnswerViewItemHolder) convertView.getTag();
                }
                answerViewItemHolder.txt_xuanxiang.setText(list.get(position).getTitle());
                // Type "1" shows the value as text; any other type, including null, treats the
                // value as an image URL for Glide, with a gray placeholder while loading and the
                // same shape on error.
                if ("1".equals(list.get(position).getType())) {//文字
                    answerViewItemHolder.img.setVisibility(View.GONE);
                    answerViewItemHolder.txt_content.setVisibility(View.VISIBLE);
                    answerViewItemHolder.txt_content.setText(list.get(position).getValue());

                } else {
                    answerViewItemHolder.img.setVisibility(View.VISIBLE);
                    answerViewItemHolder.txt_content.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(list.get(position).getValue())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.gray_shape)
                                    .error(R.drawable.gray_shape))
                            .into(answerViewItemHolder.img);
                }
                // Selected options are styled by question type and state, and unselected ones get
                // gray styling plus a click handler that selects.
                if (list.get(position).isSelected()){//选中改变样式
                    Logs.logE("isSelected","isSelected");
                    // For question type "1", drawing a selected option also decides the question
                    // result: a correct option gives a green circle and setTure(true), a wrong one
                    // a red circle and setTure(false). The analysis row reads that flag when it
                    // draws after this option.
                    if (answerViewItemTiMuBean.getType().equals("1")){
                        if (list.get(position).isExamOptionIstrue()){
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_green));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            answerViewItemTiMuBean.setTure(true);
                        }else {
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_red));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            answerViewItemTiMuBean.setTure(false);
                        }
                    }else {
                        // Other question types use rectangles. Once the question is over, every
                        // selected option takes the question-wide isTure colour, not its own
                        // correctness, so all picks show green or all show red.
                        if (answerViewItemTiMuBean.isOver()){
                            if (answerViewItemTiMuBean.isTure()){
                                answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_rectangle_green));
                                answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            }else {
                                answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_rectangle_red));
                                answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            }

                        }else {
                            // While a multi-choice question is still open, selected options are
                            // blue and tapping one again deselects it.
                            answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.btn_circle_blue_shape));
                            answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.top_layout_color_white));
                            answerViewItemHolder.lin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //多选时 如果已经选中
                                    if (list.get(position).isDan()){
                                    }else {
                                        // isOver locks the question: once set, taps no longer
                                        // change the selection.
                                        if (answerViewItemTiMuBean.isOver()){

                                        }else {
                                            list.get(position).setSelected(false);
                                            // Removes the same "" + id string that the select path
                                            // adds, so a select followed by a deselect leaves
                                            // getAnswerDUO as it was.
                                            answerViewItemTiMuBean.getAnswerDUO().remove(""+list.get(position).getExamOptionId());
                                            notifyDataSetChanged();
                                        }

                                    }
                                }
                            });
                        }
                    }
                }else {//未选中
                    // Circle versus rectangle gray marks single-choice versus multi-choice
                    // options.
                    if (list.get(position).isDan()){
                        answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_circle_gray));
                    }else {
                        answerViewItemHolder.txt_xuanxiang.setBackground(context.getResources().getDrawable(R.drawable.answer_img_rectangle_gray));
                    }
                    answerViewItemHolder.txt_xuanxiang.setTextColor(context.getResources().getColor(R.color.answer_selected));
                    answerViewItemHolder.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //单选时
                            if (list.get(position).isDan()){
                                // isOver is set before selectOneToNext runs, so a second tap on
                                // any option is ignored and only one analysis row is appended.
                                if (answerViewItemTiMuBean.isOver()){

                                }else {
                                    answerViewItemTiMuBean.setOver(true);
                                    selectOneToNext(position);//选中当前，答对则跳转下一题
                                }
                            }
                            // Multi-choice selection adds the option id as a string and redraws so
                            // the row switches to the selected style; a separate submit step is
                            // expected to set isOver.
                            if (!list.get(position).isDan()){//多选
                                if (answerViewItemTiMuBean.isOver()){//已经回答再点击无效

                                }else {
                                    list.get(position).setSelected(true);
                                    answerViewItemTiMuBean.getAnswerDUO().add(""+list.get(position).getExamOptionId());
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });

                }

                break;
            case 1://试题解析
                AnswerResultHolder answerResultHolder;
                // The analysis row inflates a fresh view each time instead of reusing convertView,
                // and stores a new holder in its tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_answer_over, parent, false);
                answerResultHolder = new AnswerResultHolder();
                answerResultHolder.img_tag=(ImageView)convertView.findViewById(R.id.img_tag);
                answerResultHolder.img=(ImageView) convertView.findViewById(R.id.img);
                answerResultHolder.txt_tag=(TextView)convertView.findViewById(R.id.txt_tag);
                answerResultHolder.txt_content=(TextView)convertView.findViewById(R.id.txt_content);
                answerResultHolder.txt_note=(TextView)convertView.findViewById(R.id.txt_note);
                answerResultHolder.lin_kejian=(LinearLayout) convertView.findViewById(R.id.lin_kejian);
                convertView.setTag(answerResultHolder);
                // The thumbnail comes from the question's getVideoImg, not from the appended bean,
                // which carries only its item type.
                Glide.with(context)
                        .load(answerViewItemTiMuBean.getVideoImg())
                        .into(answerResultHolder.img);
                // Opens the player for the question's video, limited to the start and end points
                // held as strings on the question bean.
                answerResultHolder.lin_kejian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it  = new Intent(context, EDiscussPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isVlmsOnline", true);
                        it.putExtra("value",answerViewItemTiMuBean.getVideoId());
                        it.putExtra("CourseVideoId","");
                        // Integer.parseInt throws NumberFormatException if getStartDrop or
                        // getEndDrop is null or not integer text, so the click would fail before
                        // the activity starts.
                        it.putExtra("startTime",Integer.parseInt(answerViewItemTiMuBean.getStartDrop()));
                        it.putExtra("endTime",Integer.parseInt(answerViewItemTiMuBean.getEndDrop()));
                        it.putExtras(bundle);
                        context.startActivity(it);
                    }
                });
                // There are three outcomes: isTure gives "answered correctly"; otherwise
                // isAnswer() true gives "this question was not answered"; otherwise "answered
                // incorrectly". All three show the same analysis text.
                if (answerViewItemTiMuBean.isTure()){//正确
                    Glide.with(context)
                            .load(R.drawable.zhengqu_icon_small)
                            .into(answerResultHolder.img_tag);
                    answerResultHolder.txt_tag.setText("回答正确");
                    answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.answer_selected_true));
                    answerResultHolder.txt_content.setText(answerViewItemTiMuBean.getExamSubjectAnalysis());
                    // The courseware block and its note appear only when getIsCourseInfo is
                    // exactly "1"; null or any other value hides it.
                    if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())){//显示课件
                        answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                        answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                    }else {
                        answerResultHolder.lin_kejian.setVisibility(View.GONE);
                    }
                }else {
                    if (answerViewItemTiMuBean.isAnswer()){//未作答
                        Glide.with(context)
                                .load(R.drawable.weizuoda_icon)
                                .into(answerResultHolder.img_tag);
                        answerResultHolder.txt_tag.setText("此题未作答");
                        answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.wei_gray));
                        answerResultHolder.txt_content.setText(answerViewItemTiMuBean.getExamSubjectAnalysis());
                        if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())){//显示课件
                            answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                            answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                        }else {
                            answerResultHolder.lin_kejian.setVisibility(View.GONE);
                        }
                    }else {//错误
                        Glide.with(context)
                                .load(R.drawable.cuowu_icon_small)
                                .into(answerResultHolder.img_tag);
                        answerResultHolder.txt_tag.setText("回答错误");
                        answerResultHolder.txt_tag.setTextColor(context.getResources().getColor(R.color.answer_selected_false));
                        answerResultHolder.txt_content.setText(answerViewItemTiMuBean.getExamSubjectAnalysis());
                        if ("1".equals(answerViewItemTiMuBean.getIsCourseInfo())){//显示课件
                            answerResultHolder.txt_note.setText(answerViewItemTiMuBean.getNote());
                            answerResultHolder.lin_kejian.setVisibility(View.VISIBLE);
                        }else {
                            answerResultHolder.lin_kejian.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Holder cached in an option row's tag so a recycled row skips findViewById.
     */
    public static class AnswerViewItemHolder {//每个选项控件集
        TextView txt_xuanxiang;
        TextView txt_content;
        ImageView img;
        LinearLayout lin;
    }
    /**
     * Holder for the analysis row's views; it is rebuilt on every getView call for that row.
     */
    public static class AnswerResultHolder {//每个试题解析控件集
        ImageView img_tag;
        TextView txt_tag;
        TextView txt_content;
        TextView txt_note;
        ImageView img;
        LinearLayout lin_kejian;
    }

    /**
     * For example, with options A–D and a tap on C at position 2, the loop selects index 2 and
     * clears 0, 1 and 3, then the analysis bean goes to index 4, so getCount grows from 4 to 5.
     */
    private void selectOneToNext(final int position){

        // The loop runs before the append, so the new analysis bean's selected flag is never
        // touched here.
        for (int i=0;i<list.size();i++){
            if (i==position){
                list.get(position).setSelected(true);
            }else {
                list.get(i).setSelected(false);
            }
        }
        AnswerViewItemBean answerViewItemBean = new AnswerViewItemBean();
        answerViewItemBean.setItemType(1);//试题解析
        this.list.add(answerViewItemBean);
        // Redraws so the chosen option takes its selected style, which for question type "1" also
        // sets isTure before the analysis row reads it.
        notifyDataSetChanged();
        // The Handler is created on the calling thread, the UI thread in a click handler, so
        // MoveToNext runs there 200 ms later and after the redraw above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reads the option's own correctness, not the question's isTure, and a wrong
                // answer leaves the list on this question showing its analysis.
                if (list.get(position).isExamOptionIstrue()){//正确
                    itemSelected.MoveToNext();//移动到下一条
                }
            }
        }, 200);

    }




}
