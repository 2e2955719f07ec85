/*
 * Renders a check-details page as a RecyclerView with four row kinds: a header card (score, names,
 * date, comment, patient data), two kinds of title rows, and scored item rows. Each bean's
 * itemType picks the view type. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches by holder class to one set* method that fills the row from the same
 * list entry. The list is held by reference, so the caller's changes show after the adapter is
 * refreshed.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CheckDetailsBean;

import java.util.List;

public class CheckDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CheckDetailsBean> listNewsBean;
    private final Context context;
    /**
     * These view-type ids equal the itemType values they come from, so 0 to 3 pass straight
     * through.
     */
    private static final int TYPE_IMG_TOP = 0;
    private static final int TYPE_IMG_ONE = 1;
    private static final int TYPE_IMG_TWO = 2;
    private static final int TYPE_IMG_THREE = 3;


    /**
     * Row-click callback, stored by setReOnClickLListener.
     */
    private ReItemOnclick reItemOnclick;
    public CheckDetailsRecyclerViewAdapter(Context context, List<CheckDetailsBean> listNewsBean) {
        this.context = context;
        this.listNewsBean = listNewsBean;
    }
    public void setReOnClickLListener(ReItemOnclick reItemOnclickLListener) {
        this.reItemOnclick = reItemOnclickLListener;
    }
    @Override
    public int getItemViewType(int position) {
        // Maps itemType 0 to 3 to the view type of the same number. Any other value falls back to
        // the header type, so that bean is drawn as a header card.
        if (listNewsBean.get(position).getItemType() == 0) {
            return TYPE_IMG_TOP;
        } else if (listNewsBean.get(position).getItemType() == 1) {
            return TYPE_IMG_ONE;
        } else if (listNewsBean.get(position).getItemType() == 2) {
            return TYPE_IMG_TWO;
        } else if (listNewsBean.get(position).getItemType() == 3) {
            return TYPE_IMG_THREE;
        }
        return TYPE_IMG_TOP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false, so the RecyclerView adds the view itself
        // while layout params still come from parent. The trailing null is reached only for a view
        // type getItemViewType never returns.
        if (viewType == TYPE_IMG_TOP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_top, parent, false);
            return new RecyclerViewHolderNo(view);
        } else if (viewType == TYPE_IMG_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_one, parent, false);
            return new RecycleViewHolderOne(view);
        } else if (viewType == TYPE_IMG_TWO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_two, parent, false);
            return new RecycleViewHolderTwo(view);
        } else if (viewType == TYPE_IMG_THREE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_three, parent, false);
            return new RecycleViewHolderThree(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Each holder extends
        // RecyclerView.ViewHolder directly, so the order of these tests does not matter.
        if (holder instanceof RecycleViewHolderTwo) {
            setFloorTwo((RecycleViewHolderTwo) holder, position);
        } else if (holder instanceof RecycleViewHolderThree) {
            setFloorThree((RecycleViewHolderThree) holder, position);
        } else if (holder instanceof RecycleViewHolderOne) {
            setOnePic((RecycleViewHolderOne) holder, position);
        } else if (holder instanceof RecyclerViewHolderNo) {
            setNoPic((RecyclerViewHolderNo) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return listNewsBean.size();
    }

    /**
     * Holder for the header card (itemType 0). lin_p wraps the patient section that setNoPic can
     * hide.
     */
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {
        public TextView txt_score;
        public TextView txt_TeacherName;
        public TextView txt_create_date;
        public TextView txt_comment;
        public TextView txt_StudentName;
        public TextView txt_hospital;
        public TextView txt_patient;
        public TextView txt_patientnum;
        public LinearLayout lin_p;

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
            txt_score = (TextView) itemView.findViewById(R.id.txt_score);
            txt_TeacherName = (TextView)  itemView.findViewById(R.id.txt_TeacherName);
            txt_create_date = (TextView) itemView.findViewById(R.id.txt_create_date);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_StudentName = (TextView) itemView.findViewById(R.id.txt_StudentName);
            txt_hospital = (TextView) itemView.findViewById(R.id.txt_hospital);
            txt_patient = (TextView) itemView.findViewById(R.id.txt_patient);
            txt_patientnum = (TextView) itemView.findViewById(R.id.txt_patientnum);
            lin_p = (LinearLayout) itemView.findViewById(R.id.lin_p);
        }
    }
    /**
     * Holder for itemType 1 rows: a title, plus a pingfen label whose visibility follows the
     * bean's type.
     */
    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public TextView pingfen;

        public RecycleViewHolderOne(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            pingfen = (TextView) itemView.findViewById(R.id.pingfen);
        }
    }
    /**
     * Holder for itemType 2 rows, which show only a title.
     */
    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public TextView txt_title;

        public RecycleViewHolderTwo(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }
    /**
     * Holder for itemType 3 rows: a title, optional score text and a divider line.
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        public TextView txt_score;
        public TextView txt_title;
        public ImageView img_line;


        public RecycleViewHolderThree(View itemView) {
            super(itemView);
            txt_score = (TextView)itemView.findViewById(R.id.txt_score);
            txt_title = (TextView)itemView.findViewById(R.id.txt_title);
            img_line = (ImageView)itemView.findViewById(R.id.img_line);
        }
    }

    private void setNoPic(RecyclerViewHolderNo viewHolder, int position) {
        // Appends "分" to the score, so a score of 85 shows as "85分".
        viewHolder.txt_score.setText(listNewsBean.get(position).getScore()+"分");
        viewHolder.txt_TeacherName.setText(listNewsBean.get(position).getTeacherName());
        viewHolder.txt_create_date.setText(listNewsBean.get(position).getCreate_date());
        viewHolder.txt_comment.setText(listNewsBean.get(position).getComment());
        viewHolder.txt_StudentName.setText(listNewsBean.get(position).getStudentName());

        // A patient of "无" hides the whole patient block. Both branches set visibility, so a
        // recycled header never keeps the previous state. getPatient must not return null here.
        if(listNewsBean.get(position).getPatient().equals("无")){
            viewHolder.lin_p.setVisibility(View.GONE);
        }else {
            viewHolder.lin_p.setVisibility(View.VISIBLE);
        }
        // The patient texts are still set while the block is hidden.
        viewHolder.txt_patient.setText(listNewsBean.get(position).getPatient());
        viewHolder.txt_patientnum.setText(listNewsBean.get(position).getPatientnum());
        viewHolder.txt_hospital.setText(listNewsBean.get(position).getHospital());
    }

    private void setOnePic(RecycleViewHolderOne viewHolder, int position) {
        // Type "2" hides the pingfen label and "1" shows it. Any other value keeps whatever
        // visibility the recycled holder had.
        if (listNewsBean.get(position).getType().equals("2")) {
            viewHolder.pingfen.setVisibility(View.GONE);
        }
        if (listNewsBean.get(position).getType().equals("1")) {
            viewHolder.pingfen.setVisibility(View.VISIBLE);
        }
        viewHolder.txt_title.setText(listNewsBean.get(position).getTitle());
    }

    private void setFloorTwo(RecycleViewHolderTwo viewHolder, int position) {
        viewHolder.txt_title.setText(listNewsBean.get(position).getTitle());
    }

    private void setFloorThree(RecycleViewHolderThree viewHolder, int position) {
        viewHolder.txt_title.setText(listNewsBean.get(position).getTitle());
        // A null score hides the score text. Any non-null value, including an empty string, is
        // shown as-is with no unit.
        if (listNewsBean.get(position).getScore() != null) {
            viewHolder.txt_score.setVisibility(View.VISIBLE);
            viewHolder.txt_score.setText(listNewsBean.get(position).getScore());
        } else {
            viewHolder.txt_score.setVisibility(View.GONE);
        }

        // isLine true hides the divider and false shows it. Both are set explicitly, so recycled
        // rows stay correct.
        if (listNewsBean.get(position).isLine()) {
            viewHolder.img_line.setVisibility(View.GONE);
        } else {
            viewHolder.img_line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Row-click callback, given the adapter position.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

}
