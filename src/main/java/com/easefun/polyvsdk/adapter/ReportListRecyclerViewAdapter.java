/*
 * Feeds a RecyclerView with report rows built from a list of ExamInfoBean, with one layout per
 * item type. getItemViewType turns each bean's itemType into a view type, onCreateViewHolder
 * inflates the matching layout into its own holder, and onBindViewHolder picks a set method by the
 * holder's class. The list is held by reference and changed in place when a timeline spot is
 * tapped. After a tap the whole list is rebound and the chosen spot's second value goes to the
 * registered ReItemOnclick. The header row also reads the static itemInfoType on
 * ReportPlayerActivity to choose its labels.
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
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.view.TouchChooseView;

import java.util.List;

public class ReportListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference, so the caller and the adapter share the same beans, and set1's tap
     * handler writes spot pos values straight into them.
     */
    private final List<ExamInfoBean> examInfoBeanList;
    /**
     * set1's tap handler calls this without a null check, so it must be set through
     * setReOnClickLListener before any spot is tapped.
     */
    private ReItemOnclick reItemOnclick;
    /**
     * Each view type constant equals the itemType it stands for, so getItemViewType maps 0 to
     * TYPE_0, 1 to TYPE_1 and so on up to 6.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;
    private static final int TYPE_6 = 6;
    private String TAG = "";
    public ReportListRecyclerViewAdapter(Context context, List<ExamInfoBean> examInfoBeanList) {

        this.context = context;
        this.examInfoBeanList = examInfoBeanList;

    }

    public interface ReItemOnclick {
        /**
         * content carries the getSpotTimeSecond value of the tapped spot.
         */
        void setOnClick(int content);
    }

    public void setReOnClickLListener(ReItemOnclick l) {
        this.reItemOnclick = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType outside 0 to 6 falls through to the final return, so a bean with itemType 9
        // is drawn with the TYPE_0 header layout.
        if (examInfoBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (examInfoBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (examInfoBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (examInfoBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (examInfoBeanList.get(position).getItemType() == 4) {
            return TYPE_4;
        } else if (examInfoBeanList.get(position).getItemType() == 5) {
            return TYPE_5;
        } else if (examInfoBeanList.get(position).getItemType() == 6) {
            return TYPE_6;
        }

        return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //viewType这个值就是前面 getItemViewType(int )方法中返回的 int 值
        switch (viewType) {
            // attachToRoot is false because RecyclerView attaches the inflated row itself, while
            // parent still supplies the layout params.
            case TYPE_0:
                //这个条目是被加载到上方的头条目的
                View itemView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_topname, parent, false);
                RecyclerViewHolder0 viewHolder0 = new RecyclerViewHolder0(itemView0);
                return viewHolder0;
            case TYPE_1:
                View itemView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_time_kou, parent, false);
                RecyclerViewHolder1 viewHolder1 = new RecyclerViewHolder1(itemView1);
                return viewHolder1;
            case TYPE_2:
                View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_notime_kou, parent, false);
                RecyclerViewHolder2 viewHolder2 = new RecyclerViewHolder2(itemView2);
                return viewHolder2;
            case TYPE_3:
                View itemView3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_a_time, parent, false);

                RecyclerViewHolder3 viewHolder3 = new RecyclerViewHolder3(itemView3);

                return viewHolder3;

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each view type has its own holder class, so the holder's runtime class alone decides
        // which set method fills it; position is passed on so that method reads the right bean.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            set4((RecyclerViewHolder4) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set5((RecyclerViewHolder5) holder, position);
        } else if (holder instanceof RecyclerViewHolder6) {
            set6((RecyclerViewHolder6) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return examInfoBeanList.size();
    }

    //条目类
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        TextView txt_time;
        TextView txt_1, txt_2, txt_3, txt_4, txt_5, txt_6, txt_7, txt_8, txt_9, txt_x, txt_t, txt_p;
        LinearLayout lin_k;


        /**
         * Every header view is looked up once here so that binding makes no findViewById calls;
         * lin_k is the block shown only when itemInfoType is 3.
         */
        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            this.txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            this.txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            this.txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            this.txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            this.txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            this.txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            this.txt_6 = (TextView) itemView.findViewById(R.id.txt_6);
            this.txt_7 = (TextView) itemView.findViewById(R.id.txt_7);
            this.txt_8 = (TextView) itemView.findViewById(R.id.txt_8);
            this.txt_9 = (TextView) itemView.findViewById(R.id.txt_9);
            this.txt_x = (TextView) itemView.findViewById(R.id.txt_x);
            this.txt_t = (TextView) itemView.findViewById(R.id.txt_t);
            this.txt_p = (TextView) itemView.findViewById(R.id.txt_p);
            this.lin_k = (LinearLayout) itemView.findViewById(R.id.lin_k);

        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_fen;
        private TouchChooseView touchChooseView;

        /**
         * txt_fen is also handed to the TouchChooseView in set1, together with the row's spot
         * list.
         */
        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            this.txt_fen = (TextView) itemView.findViewById(R.id.txt_fen);

            this.touchChooseView = (TouchChooseView) itemView.findViewById(R.id.view_time);
        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_fen;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            this.txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            this.txt_fen = (TextView) itemView.findViewById(R.id.txt_fen);
        }
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_1;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            this.txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView txt_title;
        private TextView txt_1;
        private TextView txt_2;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            this.txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            this.txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
        }
    }

    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder5(View itemView) {
            super(itemView);

        }
    }

    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder6(View itemView) {
            super(itemView);

        }
    }

    /**
     * Every field comes from element 0 of the list, not from position, so the header shows the
     * first bean's data wherever it is bound.
     */
    private void set0(RecyclerViewHolder0 holder, final int position) {
        holder.txt_1.setText(examInfoBeanList.get(0).getTrainItemTitle());
        // txt_2 shows only when the first bean's isExamItem is exactly 1; any other value sets
        // GONE, so the view takes no space.
        if (examInfoBeanList.get(0).getIsExamItem() == 1) {

            holder.txt_2.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.GONE);
        }
        // itemInfoType is a static field read at bind time, so a change shows only after the
        // header is rebound; 3 turns on lin_k with the total score and the assessment labels, and
        // any other value hides lin_k and uses the teaching labels.
        if (ReportPlayerActivity.itemInfoType == 3) {
            holder.lin_k.setVisibility(View.VISIBLE);
            holder.txt_6.setText(examInfoBeanList.get(0).getAllScore());
            holder.txt_time.setText("考核时间");
            holder.txt_x.setText("考核时长");
            holder.txt_t.setText("考核老师");
            holder.txt_p.setText("考核评价");
        } else {
            holder.lin_k.setVisibility(View.GONE);
            holder.txt_time.setText("教学时间");
            holder.txt_x.setText("教学时长");
            holder.txt_t.setText("指导老师");
            holder.txt_p.setText("教学评价");
        }

        holder.txt_3.setText(examInfoBeanList.get(0).getTrainStageTitle());
        holder.txt_4.setText(examInfoBeanList.get(0).getAppointmentDate());

        holder.txt_5.setText(examInfoBeanList.get(0).getEquipment());
        // realTrainTime is joined with the minutes suffix, so 45 shows as 45分钟.
        holder.txt_7.setText(examInfoBeanList.get(0).getRealTrainTime() + "分钟");
        holder.txt_8.setText(examInfoBeanList.get(0).getTrainerName());
        holder.txt_9.setText(examInfoBeanList.get(0).getComment());

    }

    /**
     * Fills a timed exam row with its title, its score and a TouchChooseView timeline built from
     * the bean's spot list; the timeline's tap handler selects a spot.
     */
    private void set1(RecyclerViewHolder1 holder, final int position) {
        holder.txt_title.setText(examInfoBeanList.get(position).getExamTtitle());
        holder.txt_fen.setText(examInfoBeanList.get(position).getExamScpre());
        //初始化时间轴组件
        holder.touchChooseView.initViews(examInfoBeanList.get(position).getSpotlLists(), holder.txt_fen, new TouchChooseView.ZDonclick() {
            @Override
            public void onClick(int i) {

                // Clears the selection across the whole list: every spot of every bean whose
                // examtype is 1 gets pos -1 before the tapped spot is marked.
                for (int j = 0; j < examInfoBeanList.size(); j++) {
                    if (examInfoBeanList.get(j).getExamtype() == 1) {
                        for (int k = 0; k < examInfoBeanList.get(j).getSpotlLists().size(); k++) {
                            examInfoBeanList.get(j).getSpotlLists().get(k).setPos(-1);
                        }
                    }
                }
                // Marks spot i of this row's bean with pos 1. notifyDataSetChanged then rebinds
                // all rows, so each timeline redraws from the new pos values, and after that the
                // spot's second value goes to the listener.
                examInfoBeanList.get(position).getSpotlLists().get(i).setPos(1);
                Logs.logE("examInfoBeanList", examInfoBeanList.size() + "");
                Logs.logE("examInfoBeanList", examInfoBeanList.size() + "");
                notifyDataSetChanged();
                reItemOnclick.setOnClick(examInfoBeanList.get(position).getSpotlLists().get(i).getSpotTimeSecond());
            }
        }); //点击定位监听

    }

    /**
     * Untimed exam row: the bean's title, score and content text, with no timeline.
     */
    private void set2(RecyclerViewHolder2 holder, final int position) {
        holder.txt_title.setText(examInfoBeanList.get(position).getExamTtitle());
        holder.txt_fen.setText(examInfoBeanList.get(position).getExamScpre());
        holder.txt_1.setText(examInfoBeanList.get(position).getContent());
    }

    /**
     * Builds one line from the title, three spaces, realTime with the seconds suffix, and the
     * level title in full-width brackets; title A, realTime 90 and level B give "A   90秒（B）".
     */
    private void set3(RecyclerViewHolder3 holder, int position) {
        //实训总时长

        holder.txt_1.setText(examInfoBeanList.get(position).getExamTtitle() + "   " + examInfoBeanList.get(position).getRealTime() + "秒（" + examInfoBeanList.get(position).getLevelTitle() + "）");
    }

    private void set4(RecyclerViewHolder4 holder, int position) {


    }

    private void set5(RecyclerViewHolder5 holder, int position) {


    }

    private void set6(RecyclerViewHolder6 holder, int position) {
    }
}
