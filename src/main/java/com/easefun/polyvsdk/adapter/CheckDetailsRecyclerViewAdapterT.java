/*
 * Shows the same check-details list, with scoring added. itemType 3 rows carry plus and minus
 * buttons that change each bean's fen, and an itemType 4 footer shows the sum of fen over the
 * whole list. A button tap updates the bean and calls notifyDataSetChanged, which rebinds every
 * row, so both the edited row's count and the footer total are redrawn from the list. The list is
 * the only score state, shared by the row buttons and the footer.
 */
package com.easefun.polyvsdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.CheckDetailsBean;

import java.util.List;

public class CheckDetailsRecyclerViewAdapterT extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CheckDetailsBean> listNewsBean;
    private final Context context;
    private static final int TYPE_IMG_TOP = 0;
    private static final int TYPE_IMG_ONE = 1;
    private static final int TYPE_IMG_TWO = 2;
    private static final int TYPE_IMG_THREE = 3;
    /**
     * Extra view type for the total-score footer row.
     */
    private static final int TYPE_IMG_PINGLUN = 4;


    private ReItemOnclick reItemOnclick;

    public CheckDetailsRecyclerViewAdapterT(Context context, List<CheckDetailsBean> listNewsBean) {
        this.context = context;
        this.listNewsBean = listNewsBean;
    }

    /**
     * Stores the row-click callback.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclickLListener) {
        this.reItemOnclick = reItemOnclickLListener;
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 0 to 4 map to the view type of the same number. Anything else is drawn as the
        // header card.
        if (listNewsBean.get(position).getItemType() == 0) {
            return TYPE_IMG_TOP;
        } else if (listNewsBean.get(position).getItemType() == 1) {
            return TYPE_IMG_ONE;
        } else if (listNewsBean.get(position).getItemType() == 2) {
            return TYPE_IMG_TWO;
        } else if (listNewsBean.get(position).getItemType() == 3) {
            return TYPE_IMG_THREE;
        } else if (listNewsBean.get(position).getItemType() == 4) {
            return TYPE_IMG_PINGLUN;
        }
        return TYPE_IMG_TOP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 uses the _t layout, which has the scoring controls. Type 4 uses the comment
        // footer layout. The final null is reached only for a type getItemViewType never returns.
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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_details_three_t, parent, false);
            return new RecycleViewHolderThree(view);
        } else if (viewType == TYPE_IMG_PINGLUN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_bottom, parent, false);
            return new RecycleViewHolderFour(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder class is unrelated to the others, so the test order does not matter. Footer
        // rows go to setFloorFour.
        if (holder instanceof RecycleViewHolderTwo) {
            setFloorTwo((RecycleViewHolderTwo) holder, position);
        } else if (holder instanceof RecycleViewHolderThree) {
            setFloorThree((RecycleViewHolderThree) holder, position);
        } else if (holder instanceof RecycleViewHolderOne) {
            setOnePic((RecycleViewHolderOne) holder, position);
        } else if (holder instanceof RecyclerViewHolderNo) {
            setNoPic((RecyclerViewHolderNo) holder, position);
        } else if (holder instanceof RecycleViewHolderFour) {
            setFloorFour((RecycleViewHolderFour) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return listNewsBean.size();
    }

    /**
     * Header holder. It has no patient wrapper, so the patient fields are always visible.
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

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
            txt_score = (TextView) itemView.findViewById(R.id.txt_score);
            txt_TeacherName = (TextView) itemView.findViewById(R.id.txt_TeacherName);
            txt_create_date = (TextView) itemView.findViewById(R.id.txt_create_date);
            txt_comment = (TextView) itemView.findViewById(R.id.txt_comment);
            txt_StudentName = (TextView) itemView.findViewById(R.id.txt_StudentName);
            txt_hospital = (TextView) itemView.findViewById(R.id.txt_hospital);
            txt_patient = (TextView) itemView.findViewById(R.id.txt_patient);
            txt_patientnum = (TextView) itemView.findViewById(R.id.txt_patientnum);
        }
    }

    public class RecycleViewHolderOne extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public TextView pingfen;

        public RecycleViewHolderOne(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            pingfen = (TextView) itemView.findViewById(R.id.pingfen);
        }
    }

    public class RecycleViewHolderTwo extends RecyclerView.ViewHolder {
        public TextView txt_title;

        public RecycleViewHolderTwo(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }

    /**
     * Scoring-row holder. edit_fen shows the current count, and img_jian and img_jia lower or
     * raise it.
     */
    public class RecycleViewHolderThree extends RecyclerView.ViewHolder {
        public TextView txt_score;
        public TextView txt_title;
        public ImageView img_line;
        TextView edit_fen;
        ImageButton img_jian;
        ImageButton img_jia;


        public RecycleViewHolderThree(View itemView) {
            super(itemView);
            txt_score = (TextView) itemView.findViewById(R.id.txt_score);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            img_line = (ImageView) itemView.findViewById(R.id.img_line);
            edit_fen = (TextView) itemView.findViewById(R.id.edit_fen);
            img_jian = (ImageButton) itemView.findViewById(R.id.img_jian);
            img_jia = (ImageButton) itemView.findViewById(R.id.img_jia);
        }
    }

    /**
     * Footer holder that shows the summed fen.
     */
    public class RecycleViewHolderFour extends RecyclerView.ViewHolder {
        public TextView txt_allscore;

        public RecycleViewHolderFour(View itemView) {
            super(itemView);
            txt_allscore = (TextView) itemView.findViewById(R.id.txt_allscore);
        }
    }

    private void setNoPic(RecyclerViewHolderNo viewHolder, int position) {
        viewHolder.txt_score.setText(listNewsBean.get(position).getScore() + "分");
        viewHolder.txt_TeacherName.setText(listNewsBean.get(position).getTeacherName());
        viewHolder.txt_create_date.setText(listNewsBean.get(position).getCreate_date());
        viewHolder.txt_comment.setText(listNewsBean.get(position).getComment());
        viewHolder.txt_StudentName.setText(listNewsBean.get(position).getStudentName());
        // Patient fields are always filled, and nothing is hidden even when the value is "无".
        viewHolder.txt_patient.setText(listNewsBean.get(position).getPatient());
        viewHolder.txt_patientnum.setText(listNewsBean.get(position).getPatientnum());
        viewHolder.txt_hospital.setText(listNewsBean.get(position).getHospital());
    }

    private void setOnePic(RecycleViewHolderOne viewHolder, int position) {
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

    /**
     * position is final so the button listeners can capture it. Each tap triggers
     * notifyDataSetChanged, which rebinds the row and attaches new listeners.
     */
    private void setFloorThree(RecycleViewHolderThree viewHolder, final int position) {
        // The score appears in brackets: title "Posture" with score "10" shows "Posture(10分)".
        viewHolder.txt_title.setText(listNewsBean.get(position).getTitle() + "(" + listNewsBean.get(position).getScore() + "分)");
        if (listNewsBean.get(position).getScore() != null) {
            viewHolder.txt_score.setVisibility(View.VISIBLE);
            viewHolder.txt_score.setText(listNewsBean.get(position).getScore());
            // fen is joined with "" so that setText gets a String, not a resource id.
            viewHolder.edit_fen.setText(listNewsBean.get(position).getFen() + "");

            // Listeners are only attached when the score is non-null. A row with a null score
            // clears them, along with the fen text, in the else branch below.
            viewHolder.img_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads fen from the bean rather than from the view, so each tap adds one to
                    // the stored value (3 becomes 4). The full refresh then redraws this count and
                    // the footer total.
                    int fen = listNewsBean.get(position).getFen();
                    fen++;
                    listNewsBean.get(position).setFen(fen);
                    notifyDataSetChanged();

                }
            });
            viewHolder.img_jian.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           int fen = listNewsBean.get(position).getFen();
                           // The count stops at zero. At 0 a tap only shows a "0分了" toast and
                           // changes nothing. At 1 it drops to 0 and refreshes.
                           if (fen > 0) {
                               fen--;
                               listNewsBean.get(position).setFen(fen);
                               notifyDataSetChanged();
                           } else {
                               Toast.makeText(context, "0分了", Toast.LENGTH_LONG).show();
                           }
                       }
                   }

            );
        } else {
            viewHolder.txt_score.setVisibility(View.GONE);
            viewHolder.edit_fen.setText("");
            viewHolder.img_jia.setOnClickListener(null);
            viewHolder.img_jian.setOnClickListener(null);
        }

        // isLine true hides the divider and false shows it.
        if (listNewsBean.get(position).isLine()) {
            viewHolder.img_line.setVisibility(View.GONE);
        } else {
            viewHolder.img_line.setVisibility(View.VISIBLE);
        }


    }

    private void setFloorFour(RecycleViewHolderFour viewHolder, int position) {
        // Sums fen over every bean in the list, header and footer included: counts of 2, 0 and 3
        // give 5. Skipping zeros leaves the sum unchanged. The total is recomputed on each rebind
        // that follows a button tap.
        int number = 0;
        for (int i = 0; i < listNewsBean.size(); i++) {
            if (listNewsBean.get(i).getFen() != 0) {
                number += listNewsBean.get(i).getFen();
            }
        }
        viewHolder.txt_allscore.setText(number + "");
    }

    /**
     * Row-click callback, given the adapter position.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

}
