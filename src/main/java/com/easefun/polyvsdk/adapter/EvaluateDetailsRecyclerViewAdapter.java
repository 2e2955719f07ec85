/*
 * Shows an evaluation detail as a mixed RecyclerView list in which each CheckDetailsBean chooses
 * its own row layout. getItemViewType maps the bean's itemType to one of four view types.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder dispatches on the
 * holder's class to a set method that fills it from the bean at that position. Type 0 is a header
 * showing score, teacher, start time, student and hospital. Types 1 to 3 are rows with a title,
 * and for type 3 also a score and a divider image.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CheckDetailsBean;

import java.util.List;

public class EvaluateDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //顶部
    private static final int TYPE_IMG_TOP = 0;
    /**
     * Each view-type constant equals the itemType value that selects it, which keeps
     * getItemViewType a direct mapping.
     */
    private static final int TYPE_IMG_ONE = 1;
    private static final int TYPE_IMG_TWO = 2;
    private static final int TYPE_IMG_THREE = 3;
    private final Context context;
    private ReItemOnclick reItemOnclick;
    //总数据源
    private final List<CheckDetailsBean> listNewsBean;

    public EvaluateDetailsRecyclerViewAdapter(Context context, List<CheckDetailsBean> listNewsBean) {
        this.context = context;
        this.listNewsBean = listNewsBean;
    }
    /**
     * Stores the click callback and replaces any listener set earlier.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }
    @Override
    public int getItemViewType(int position) {

        // Values outside 0 to 3 fall back to the header type. For example, itemType 7 gets
        // TYPE_IMG_TOP and the header layout. As a result, only the four known view types ever
        // reach onCreateViewHolder.
        if (listNewsBean.get(position).getItemType() == 0) {
            return TYPE_IMG_TOP;
        } else if (listNewsBean.get(position).getItemType() == 1) {
            return TYPE_IMG_ONE;
        } else if(listNewsBean.get(position).getItemType() ==2)
        {
            return TYPE_IMG_TWO;
        }
        else if(listNewsBean.get(position).getItemType() ==3)
        {
            return TYPE_IMG_THREE;
        }
        else {
            return TYPE_IMG_TOP;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_IMG_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_details_top, parent, false);
            return new RecyclerViewHolderNo(view);

        } else if (viewType == TYPE_IMG_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_one, parent, false);
            return new RecycleViewHolderOne(view);

        }


        else if (viewType == TYPE_IMG_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_two, parent, false);
            return new RecycleViewHolderTwo(view);

        }

        else if (viewType == TYPE_IMG_THREE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_three, parent, false);
            return new RecycleViewHolderThree(view);

        }

        else {
            return null;
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class rather than the view type works because each holder
        // class is created for exactly one view type. The branch order does not matter since the
        // four classes extend ViewHolder independently.
        if (holder instanceof RecycleViewHolderTwo) {
            setFloorTwo((RecycleViewHolderTwo) holder, position);
        }
        else if(holder instanceof  RecycleViewHolderThree)
        {
            setFloorThree((RecycleViewHolderThree) holder, position);
        }
       else if(holder instanceof  RecycleViewHolderOne)
        {
            setOnePic((RecycleViewHolderOne)holder, position);
        }

        else if(holder instanceof  RecyclerViewHolderNo)
        {
            setNoPic((RecyclerViewHolderNo)holder, position);
        }
    }

    @Override
    public int getItemCount() {
       return listNewsBean.size();
    }

    private void setNoPic(RecyclerViewHolderNo no, int position) {
        // Builds the score line from the score, a "分" suffix and the level in parentheses. For
        // example, score "85" and level "A" give "85分(A)".
        no.txt_score.setText(listNewsBean.get(position).getScore()+"分"+"("+listNewsBean.get(position).getScorelevel()+")");
        no.txt_TeacherName.setText(listNewsBean.get(position).getTeacherName());
        no.txt_create_date.setText(listNewsBean.get(position).getStarttime());
        no.txt_StudentName.setText(listNewsBean.get(position).getStudentName());
        no.txt_hospital.setText(listNewsBean.get(position).getHospital());

    }
    private void setOnePic(RecycleViewHolderOne one, int position) {
        // Type "2" hides the rating view and type "1" shows it. Any other value leaves visibility
        // as inflated or as set by the holder's previous binding.
        if (listNewsBean.get(position).getType().equals("2")) {
            one.pingfen.setVisibility(View.GONE);
        }
        if (listNewsBean.get(position).getType().equals("1")) {
            one.pingfen.setVisibility(View.VISIBLE);
        }
        one.txt_title.setText(listNewsBean.get(position).getTitle());



    }
    private void setFloorTwo(RecycleViewHolderTwo two, int position) {
        two.txt_title.setText(listNewsBean.get(position).getTitle());
    }
    private void setFloorThree(RecycleViewHolderThree three, int position) {
        three.txt_title.setText(listNewsBean.get(position).getTitle());
        // A null score clears the text, so a recycled holder does not keep showing the previous
        // row's score.
        if(listNewsBean.get(position).getScore()!=null){
            three.txt_score.setText(listNewsBean.get(position).getScore());
        }
        else {
            three.txt_score.setText("");
        }

        // A true isLine hides the divider image and false shows it. Both branches are set because
        // holders are reused.
        if(listNewsBean.get(position).isLine()){
            three.img_line.setVisibility(View.GONE );
        }
        else {
            three.img_line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击的回调
     */
    public interface ReItemOnclick {
        /**
         * Receives the position of the clicked row.
         */
        void setOnClick(int position);
    }


    /**
     * Holder for type-1 rows: the title and a rating view whose visibility depends on the bean's
     * type.
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        public TextView txt_title,pingfen;
        public RecycleViewHolderOne(View view) {
            super(view);
           txt_title= (TextView)view.findViewById( R.id.txt_title);
            pingfen= (TextView)view.findViewById( R.id.pingfen);
        }
    }

    /**
     * Holder for type-2 rows, which show only a title.
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public TextView txt_title;


        public RecycleViewHolderTwo(View view) {
            super(view);

            txt_title = (TextView)view.findViewById( R.id.txt_title);
        }
    }
    /**
     * Holder for type-3 rows: a title, a score text and a divider image.
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        public TextView txt_score;
        public TextView txt_title;
        public ImageView img_line;


        public RecycleViewHolderThree(View view) {
            super(view);
            txt_score = (TextView)view.findViewById( R.id.txt_score);
            txt_title = (TextView)view.findViewById( R.id.txt_title);
            img_line = (ImageView)view.findViewById( R.id.img_line);

        }
    }
    /**
     * Holder for the type-0 header, caching the five text views that setNoPic fills.
     */
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        public TextView txt_score,txt_TeacherName,txt_create_date,txt_StudentName,txt_hospital;


        public RecyclerViewHolderNo(View view) {
            super(view);

          txt_score=  (TextView)view.findViewById( R.id.txt_score);
          txt_TeacherName=  (TextView)view.findViewById( R.id.txt_TeacherName);
          txt_create_date=  (TextView)view.findViewById( R.id.txt_create_date);
          txt_StudentName=  (TextView)view.findViewById( R.id.txt_StudentName);
           txt_hospital= (TextView)view.findViewById( R.id.txt_hospital);

        }
    }





}
