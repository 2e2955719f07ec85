/*
 * Shows a list of TrainCenterBean items in a dialog and reports which row was tapped. onCreate
 * builds a ChooseItemAdapter over the list given to the constructor; tapping a row calls
 * chooseItem() with that row's position and then dismisses the dialog. Touching outside closes the
 * dialog without calling chooseItem().
 */
package com.easefun.polyvsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.adapter.ChooseItemAdapter;
import com.easefun.polyvsdk.bean.TrainCenterBean;

import java.util.List;

public class ChooseItemDialog extends Dialog {
    ChooseItemAdapter chooseItemAdapter;
    private List<TrainCenterBean> list;
    private ChooseItem chooseItem;
    private Context context;

    /**
     * This is the only constructor that sets list, and it always uses the inputDialogg theme; with
     * the other constructors the adapter is built with a null list.
     */
    public ChooseItemDialog(Context context, List<TrainCenterBean> list) {
        super(context, R.style.inputDialogg);
        this.context = context;
        this.list = list;
    }

    public ChooseItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Leaves both context and list null, so onCreate hands the adapter a null context and a null
     * list.
     */
    protected ChooseItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDialogClickListener(ChooseItem chooseItem) {
        this.chooseItem = chooseItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_chooseitemm);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        this.getWindow().setAttributes(params);

        this.setCanceledOnTouchOutside(true);

        ListView lv = (ListView) findViewById(R.id.lv);
        chooseItemAdapter = new ChooseItemAdapter(context, list);
        lv.setAdapter(chooseItemAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the index of the tapped row as given by the ListView; the listener
                // must be set before any row is tapped.
                chooseItem.chooseItem(position);
                dismiss();
            }
        });
    }


    public interface ChooseItem {

        void Cancel();

        void chooseItem(int position);
    }
}
