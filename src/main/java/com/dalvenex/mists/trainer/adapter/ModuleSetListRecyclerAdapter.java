/*
 * Lists ModuleSetListBean entries with a module title and an editable count (moduleSosNum).
 * Tapping the rel_num area opens NumDialog with the current value, and confirming stores the
 * parsed number. The plus and minus buttons step the count by one, and minus never takes it below
 * zero. Each change is written into the bean in the caller's list and followed by
 * notifyDataSetChanged, which redraws every row and rebinds the listeners.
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

public class ModuleSetListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<ModuleSetListBean> list;
    public ModuleSetListRecyclerAdapter(Context context, List<ModuleSetListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this single layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module_set_item, parent, false);
        return new ModuleSetListRecyclerAdapter.RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast always holds because only this holder type is ever created.
            setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI)holder, position);
    }

    /**
     * 模块数量设置:点击数字弹窗输入,加减按钮增减
     */
    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI huiyidongtai,  final int position) {
        huiyidongtai.txt_1.setText(list.get(position).getModuleTitle());

        huiyidongtai.txt_num.setText(list.get(position).getModuleSosNum()+"");

        // Only the number area opens the dialog, not the whole row; the dialog starts with the
        // count as text.
        huiyidongtai.rel_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NumDialog(context, list.get(position).getModuleSosNum()+"",
                        new NumDialog.WanShanClick() {
            @Override
            public void btnOK(String et) {
                // Non-integer input makes parseInt throw NumberFormatException; a negative entry
                // is accepted, unlike the floor kept by the minus button.
                list.get(position).setModuleSosNum(Integer.parseInt(et));
                notifyDataSetChanged();
            }
        }).show();
            }
        });

        huiyidongtai.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count grows by one per tap without a limit, and the whole list is redrawn.
                list.get(position).setModuleSosNum(list.get(position).getModuleSosNum()+1);
                notifyDataSetChanged();
            }
        });
        huiyidongtai.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of 0 is left alone and nothing is redrawn; any positive count drops by
                // one, for example 3 becomes 2.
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
        public RelativeLayout rel_num;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            txt_1 = (TextView) view.findViewById(R.id.txt_1);
            txt_num = (TextView) view.findViewById(R.id.txt_num);

            img_jian = (ImageButton)view.findViewById(R.id.img_jian);
            img_jia = (ImageButton)view.findViewById(R.id.img_jia);

            // rel_num must be present in item_module_set_item, since bind sets a listener on it
            // without a null check.
            rel_num = (RelativeLayout) view.findViewById(R.id.rel_num);

        }
    }






}
