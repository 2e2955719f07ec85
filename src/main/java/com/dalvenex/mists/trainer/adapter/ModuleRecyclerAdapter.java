/*
 * Shows a list of AppointmentIndexBean as one RecyclerView with four kinds of row, chosen by each
 * bean's itemType. getItemViewType turns itemType into a TYPE constant. onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then picks a set method by holder
 * class, and that method reads the bean at the same position. Date and time rows hold a nested
 * GridView, which gets a fresh DateTimeGVAdapter on every bind. The adapter keeps no state beyond
 * the context and the list passed in.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.AppointmentIndexBean;

import java.util.List;

public class ModuleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //各条目的视图类型
    private static final int TYPE_TITLE = 0;
    /**
     * These are the RecyclerView view types. getItemViewType maps itemType values 0 to 3 onto them
     * one to one, and onCreateViewHolder uses each one to pick a layout and holder class.
     */
    private static final int TYPE_MODULE = 1;
    private static final int TYPE_NAME = 2;
    private static final int TYPE_TIME = 3;
    /**
     * Used only to build the nested DateTimeGVAdapter; layout inflation uses the parent view's
     * context instead.
     */
    private final Context context;
    /**
     * The caller's list is stored by reference, so positions here are positions in that list, and
     * changes to it only appear after a notify call on this adapter.
     */
    private final List<AppointmentIndexBean> list;

    public ModuleRecyclerAdapter(Context context, List<AppointmentIndexBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据不同类型返回不同的ViewHolder
        if (viewType == TYPE_TITLE) {//0
            // Each layout is inflated with attachToRoot false because RecyclerView attaches rows
            // itself; passing parent still lets the root's layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_item_title, parent, false);
            return new ModuleRecyclerAdapter.RecycleViewHolderDINGDANZHUANGTAI(view);
        } else   if (viewType == TYPE_MODULE) {//1
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_item_module_num, parent, false);
            return new ModuleRecyclerAdapter.RecycleViewHolderSHENQINGXINXI(view);
        } else   if (viewType == TYPE_NAME) {//2
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_grid, parent, false);
            return new ModuleRecyclerAdapter.RecycleViewHolderJIAOXUEPINGJIATITLE(view);
        } else   if (viewType == TYPE_TIME) {//3
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_item_module_pro, parent, false);
            return new ModuleRecyclerAdapter.RecycleViewHolderPINGJIADA(view);
        }else{
            // getItemViewType returns only the four TYPE constants, so this branch is reached only
            // for a view type outside them.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定数据
        if (holder instanceof ModuleRecyclerAdapter.RecycleViewHolderDINGDANZHUANGTAI){
            setDINGDANZHUANGTAI((RecycleViewHolderDINGDANZHUANGTAI) holder, position);
        }else   if (holder instanceof ModuleRecyclerAdapter.RecycleViewHolderSHENQINGXINXI){
            setSHENQINGXINXI((RecycleViewHolderSHENQINGXINXI) holder, position);
        }else   if (holder instanceof ModuleRecyclerAdapter.RecycleViewHolderJIAOXUEPINGJIATITLE){
            setJIAOXUEPINGJIATITLE((RecycleViewHolderJIAOXUEPINGJIATITLE) holder, position);
        }else   if (holder instanceof ModuleRecyclerAdapter.RecycleViewHolderPINGJIADA){
            setPINGJIADA((RecycleViewHolderPINGJIADA) holder, position);
        }
    }

    /**
     * 培训项目及预约类型
     */
    private void setPINGJIADA(RecycleViewHolderPINGJIADA pingjiada, int position) {
        // Every row of this kind shows the train item title; only the icon and the second line
        // depend on appointmentType.
        pingjiada.txt_1.setText("      " + list.get(position).getTrainItemTitle());

        // For example, appointmentType 1 with moduleNumT 3 shows the first icon and the text 模块*3.
        if (list.get(position).getAppointmentType() == 1) {
            pingjiada.img.setImageResource(R.mipmap.xun_xiao_icon);
            pingjiada.txt_2.setText("模块*" + list.get(position).getModuleNumT());
        }else if (list.get(position).getAppointmentType() == 2) {
            pingjiada.img.setImageResource(R.mipmap.yu_xiao_icon);
            pingjiada.txt_2.setText("预考核开始时间" + list.get(position).getHelpStartTime());
        }else{
            pingjiada.img.setImageResource(R.mipmap.kao_xiao_icon);
            pingjiada.txt_2.setText("考核开始时间" + list.get(position).getHelpStartTime());
        }

    }


    /**
     * 日期和时间
     */
    private void setJIAOXUEPINGJIATITLE(RecycleViewHolderJIAOXUEPINGJIATITLE jiaoxuepingjiatitle, int position) {
        // A new grid adapter is built on each bind from this bean's timeItemList, so a recycled
        // holder never keeps the times of the bean it showed before.
        DateTimeGVAdapter adpater = new DateTimeGVAdapter(context, list.get(position).getTimeItemList());
        jiaoxuepingjiatitle.gridview.setAdapter(adpater);

        jiaoxuepingjiatitle.txt_1.setText(list.get(position).getStudentName());
        // txt_2 is filled from getTimeCansel as returned, with no prefix added.
        jiaoxuepingjiatitle.txt_2.setText(list.get(position).getTimeCansel());
    }

    /**
     * 模块名称和数量
     */
    private void setSHENQINGXINXI(RecycleViewHolderSHENQINGXINXI shenqingxinxi, int position) {
        // With moduleNum 2 the second line reads 模块*2; the number is joined to the prefix as text.
        shenqingxinxi.txt_1.setText(list.get(position).getItmeName());
        shenqingxinxi.txt_2.setText("模块*"+list.get(position).getModuleNum());
    }

    @Override
    public int getItemViewType(int position) {
        //实现这个方法后,可以在onCreateViewHolder()和onBindViewHolder()根据不同的类型处理
        if (list.get(position).getItemType() == 0) {
            return TYPE_TITLE;
        } else   if (list.get(position).getItemType() == 1) {
            return TYPE_MODULE;
        } else   if (list.get(position).getItemType() == 2) {
            return TYPE_NAME;
        } else  if (list.get(position).getItemType() == 3) {
            return TYPE_TIME;
        }else   if (list.get(position).getItemType() == 4) {
            // Type 4 has no layout of its own, so a bean with itemType 4 is shown as a title row.
            return TYPE_TITLE;//没有定义
        }
        return TYPE_TITLE;//0
    }

    @Override
    public int getItemCount() {
        // Each list element is one row; an empty list shows nothing and never calls the bind
        // methods.
        return list.size();
    }
    /**
     * 订单状态
     */
    public class RecycleViewHolderDINGDANZHUANGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;

        public RecycleViewHolderDINGDANZHUANGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);

        }
    }

    /**
     * Binds nothing, so title rows show txt_1 exactly as their layout defines it.
     */
    private void setDINGDANZHUANGTAI(ModuleRecyclerAdapter.RecycleViewHolderDINGDANZHUANGTAI huiyidongtai, int position) {

    }


    /**
     * 申请信息
     */
    public class RecycleViewHolderSHENQINGXINXI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_2;

        public RecycleViewHolderSHENQINGXINXI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }

    /**
     * 教学评价题
     */
    public class RecycleViewHolderJIAOXUEPINGJIATITLE extends RecyclerView.ViewHolder {
        /**
         * These fields are private, but the enclosing adapter's set methods can still read them,
         * as Java allows for nested classes.
         */
        private GridView gridview;
        private TextView txt_2;
        private TextView txt_1;

        public RecycleViewHolderJIAOXUEPINGJIATITLE(View view) {
            super(view);
            // The grid inside the row gets its adapter in setJIAOXUEPINGJIATITLE, not here.
            gridview = (GridView) view.findViewById(R.id.gridview);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
        }
    }

    /**
     * 评价答
     */
    public class RecycleViewHolderPINGJIADA extends RecyclerView.ViewHolder {
        /**
         * Like the fields above, these private views are set by setPINGJIADA in the outer class.
         */
        private ImageView img;
        private TextView txt_2;
        private TextView txt_1;

        public RecycleViewHolderPINGJIADA(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_2 = (TextView) view.findViewById(R.id.txt_2);
        }
    }



    /**
     * 评价小
     */
    public class RecycleViewHolderPINGJIADXIAO extends RecyclerView.ViewHolder {
        private TextView txt_trainernamex;
        private TextView txt_commenttimex;
        private TextView txt_commentcontentx;
        private LinearLayout lin;
        private LinearLayout lin_back;
        private LinearLayout lin_backx;
        private TextView txt_chakan;

        /**
         * Looks up each of the seven views by id once, when the holder is created, so later binds
         * reuse the references instead of searching the row again.
         */
        public RecycleViewHolderPINGJIADXIAO(View view) {
            super(view);
            txt_trainernamex = (TextView) view.findViewById(R.id.txt_trainernamex);
            txt_commenttimex = (TextView) view.findViewById(R.id.txt_commenttimex);
            txt_commentcontentx = (TextView) view.findViewById(R.id.txt_commentcontentx);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            lin_back = (LinearLayout) view.findViewById(R.id.lin_back);
            lin_backx = (LinearLayout) view.findViewById(R.id.lin_backx);
            txt_chakan = (TextView) view.findViewById(R.id.txt_chakan);
        }
    }

    /**
     * 申请小
     */
    public class RecycleViewHolderSHENQINGXIAO extends RecyclerView.ViewHolder {
        TextView txt_tracktitle;
        TextView txt_trackcontent;
        TextView txt_tracktime;
        LinearLayout lin;
        LinearLayout lin_back;
        LinearLayout lin_backx;

        /**
         * Finds three texts and three LinearLayouts with the same ids used by
         * RecycleViewHolderSHENQINGDA, so the two can share one layout shape.
         */
        public RecycleViewHolderSHENQINGXIAO(View view) {
            super(view);
            txt_tracktitle = (TextView) view.findViewById(R.id.txt_tracktitle);
            txt_trackcontent = (TextView) view.findViewById(R.id.txt_trackcontent);
            txt_tracktime = (TextView) view.findViewById(R.id.txt_tracktime);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            lin_back = (LinearLayout) view.findViewById(R.id.lin_back);
            lin_backx = (LinearLayout) view.findViewById(R.id.lin_backx);
        }
    }

    /**
     * 申请答
     */
    public class RecycleViewHolderSHENQINGDA extends RecyclerView.ViewHolder {
        TextView txt_tracktitle;
        TextView txt_trackcontent;
        TextView txt_tracktime;
        LinearLayout lin;
        LinearLayout lin_back;
        LinearLayout lin_backx;

        /**
         * Casts assume the row's views with these ids are TextViews and LinearLayouts; a
         * mismatched layout fails here with ClassCastException.
         */
        public RecycleViewHolderSHENQINGDA(View view) {
            super(view);
            txt_tracktitle = (TextView) view.findViewById(R.id.txt_tracktitle);
            txt_trackcontent = (TextView) view.findViewById(R.id.txt_trackcontent);
            txt_tracktime = (TextView) view.findViewById(R.id.txt_tracktime);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            lin_back = (LinearLayout) view.findViewById(R.id.lin_back);
            lin_backx = (LinearLayout) view.findViewById(R.id.lin_backx);
        }
    }
}
