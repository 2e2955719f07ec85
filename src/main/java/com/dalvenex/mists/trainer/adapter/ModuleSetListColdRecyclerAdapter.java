/*
 * Lists ModuleSetListBean entries, one row each with a module title and a count (moduleSosNum)
 * that the user can edit in place. Tapping the rel area opens NumDialog filled with the current
 * count, and confirming writes back the parsed number. The plus and minus buttons change the count
 * by one, and minus stops at zero. Every change goes into the bean in the caller's list, followed
 * by notifyDataSetChanged, so the edited counts live in that list.
 */
package com.dalvenex.mists.trainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.ModuleSetListBean;
import com.dalvenex.mists.trainer.view.NumDialog;

import java.util.List;

public class ModuleSetListColdRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ModuleSetListBean> list;
    public ModuleSetListColdRecyclerAdapter(Context context, List<ModuleSetListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout and holder type exist, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_cold_item, parent, false);
        return new ModuleSetListColdRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds, since onCreateViewHolder creates only this holder type.
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI)holder, position);
    }

    /**
     * 模块数量设置:点击数字弹窗输入,加减按钮增减
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai,  final int position) {
        huiyidongtai.txt_1.setText(list.get(position).getModuleTitle());

        // Appending an empty string turns the int count into text; passing the int itself would be
        // read as a resource id.
        huiyidongtai.txt_num.setText(list.get(position).getModuleSosNum()+"");

        // Listeners are replaced on every bind and capture the position given at bind time;
        // because each edit calls notifyDataSetChanged, all rows are bound again and the positions
        // stay current.
        huiyidongtai.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NumDialog(context, list.get(position).getModuleSosNum()+"",
                        new NumDialog.WanShanClick() {
                            @Override
                            public void btnOK(String et) {
                                // Integer.parseInt throws NumberFormatException on text that is
                                // not an integer. A typed negative such as -3 is stored as is,
                                // while the minus button never goes below zero.
                                list.get(position).setModuleSosNum(Integer.parseInt(et));
                                notifyDataSetChanged();
                            }
                        }).show();
            }
        });

        huiyidongtai.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit applies; each tap adds one, for example 4 becomes 5.
                list.get(position).setModuleSosNum(list.get(position).getModuleSosNum()+1);
                notifyDataSetChanged();
            }
        });
        huiyidongtai.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops the count at zero: 2 becomes 1, 1 becomes 0, and pressing again
                // at 0 changes nothing and redraws nothing.
                if (list.get(position).getModuleSosNum() >0){
                    list.get(position).setModuleSosNum(list.get(position).getModuleSosNum()-1);
                    notifyDataSetChanged();
                }
            }
        });
    }






    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 模块数量条目
     */
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public TextView txt_1;
        public TextView txt_num;
        public ImageButton img_jian;
        public ImageButton img_jia;
        /**
         * Package-private, unlike the other views, but reached only from this adapter.
         */
        RelativeLayout rel;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_num = (TextView) view.findViewById(R.id.txt_num);

            img_jian = (ImageButton)view.findViewById(R.id.img_jian);
            img_jia = (ImageButton)view.findViewById(R.id.img_jia);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
        }
    }






}
