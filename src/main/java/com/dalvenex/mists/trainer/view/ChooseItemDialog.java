/*
 * Dialog listing TrainCenterBean items through ChooseItemAdapter and reporting the tapped row's
 * position to a ChooseItem listener before closing. The list comes from the first constructor, the
 * listener from setDialogClickListener, and both are read when onCreate builds the list view.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.ChooseItemAdapter;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;

import java.util.List;

public class ChooseItemDialog extends Dialog {

    private Context context;
    private List<TrainCenterBean> list;
    ChooseItemAdapter chooseItemAdapter;

    private ChooseItem chooseItem;

    public interface ChooseItem {
        void chooseItem(int position);
        void Cancel();
    }

    public ChooseItemDialog(Context context, List<TrainCenterBean> list) {
        // Uses the inputDialog style and keeps the list reference that onCreate hands to the
        // adapter.
        super(context, R.style.inputDialog);
        this.context = context;
        this.list = list;
    }

    public ChooseItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ChooseItemDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Item taps call this without a null check, so set it before showing.
     */
    public void setDialogClickListener(ChooseItemDialog.ChooseItem listener){
        this.chooseItem = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chooseitem);
        //点击外部区域可关闭dialog
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(true);
        ListView lv= findViewById(R.id.lv);
        chooseItemAdapter = new ChooseItemAdapter(context,list);
        lv.setAdapter(chooseItemAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in the list passed in, so the caller can index its own
                // list with it; the callback runs before the dialog is dismissed.
                chooseItem.chooseItem(position);
                dismiss();
            }
        });
    }
}
