/*
 * Builds a load list of modules and quantities for one fridge and submits it. onCreate sets up the
 * views, reads the fridge id, title, frigType and type from the Intent, and fetches the selectable
 * module options for the current training center into trainCenterBeanArrayList. The user picks an
 * option through ChooseItemDialog and enters a count, and the confirm text merges that pair into
 * moduleListBeanList by module id. The OK button serializes the list through setTi and sends it
 * with ConfirmStoreSaveRunnable, closing the screen on success.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ModuleSetListColdRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ModuleSetListBean;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetModuleListRunnable;
import com.dalvenex.mists.trainer.runnable.ConfirmStoreSaveRunnable;
import com.dalvenex.mists.trainer.view.ChooseItemDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingColdModuleActivity extends BaseActivity {

    private RelativeLayout rel_label;
    private Intent intent = new Intent();
    private ModuleSetListColdRecyclerAdapter adapter;

    private List<ModuleSetListBean> moduleListBeanList;
    private XRecyclerView recyclerView;
    private Button btn_ok;
    private ImageButton img_back;

    private String title;

    TextView txt_title;
    private EditText edit_num;
    private TextView txt_x;
    private TextView txt_q;

    /**
     * Options for the picker dialog; the list stays empty until the fetch succeeds, so a dialog
     * opened earlier is built from an empty list.
     */
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();

    private String trainCenterId = "";
    /**
     * Set together with moduleTitle and txt_x when an option is picked. It keeps its value after
     * refreshList resets the label, but the "请选择" check stops it from being reused without a new
     * pick.
     */
    private String moduleId = "";
    private String moduleTitle = "";
    private String frigId = "";
    private int frigType;
    /**
     * The initial 1 is always overwritten in onCreate by the "type" extra, which defaults to -1.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_loadingcoldmodulelist);
        // initView runs before the extras are read because the title text below needs txt_title to
        // be found already.
        initView();
        // Taken from application-wide state rather than the Intent and passed to
        // GetModuleListRunnable to request the options.
        trainCenterId = TrainerApplication.trainCenterId;
        intent = getIntent();
        title = intent.getStringExtra("title");
        frigId = intent.getStringExtra("frigId");
        frigType = intent.getIntExtra("frigType", -1);
        type = intent.getIntExtra("type", -1);
        if (frigType == 0) {
            txt_title.setText(title + "(冷藏)上货中");
        } else {
            txt_title.setText(title + "(冷冻)上货中");
        }
        // The progress dialog closes in both success and fail. A failure also shows a short
        // message.
        showDialog();
        GetModuleListRunnable getModuleListRunnable = new GetModuleListRunnable(trainCenterId);
        getModuleListRunnable.setLabelListener(new GetModuleListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> list) {
                // Clearing first keeps a repeated success from duplicating options.
                trainCenterBeanArrayList.clear();
                trainCenterBeanArrayList.addAll(list);
                closeDialog();
            }

            @Override
            public void fail() {
                closeDialog();
                Toast.makeText(LoadingColdModuleActivity.this, "获取模块列表失败", Toast.LENGTH_LONG).show();
            }
        });
        getModuleListRunnable.GetModuleList();
    }

    private void initView() {
        moduleListBeanList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview);
        txt_title = findViewById(R.id.txt_title);
        rel_label = findViewById(R.id.rel_label);
        txt_x = findViewById(R.id.txt_x);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModuleSetListColdRecyclerAdapter(this, moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        img_back = findViewById(R.id.btn_back);
        btn_ok = findViewById(R.id.btn_ok);
        txt_q = findViewById(R.id.txt_q);
        edit_num = findViewById(R.id.edit_num);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list sends nothing and gives no feedback.
                if (moduleListBeanList.size() > 0) {
                    showDialog();
                    ConfirmStoreSaveRunnable storeSaveRunnable = new ConfirmStoreSaveRunnable(setTi());
                    storeSaveRunnable.setConfirmStoreListener(new ConfirmStoreSaveRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            // The toast is shown before the dialog closes, and the screen finishes
                            // only on success.
                            Toast.makeText(LoadingColdModuleActivity.this, msg, Toast.LENGTH_LONG).show();
                            closeDialog();
                            finish();
                        }

                        @Override
                        public void fail(String msg) {
                            Toast.makeText(LoadingColdModuleActivity.this, msg, Toast.LENGTH_LONG).show();
                            closeDialog();
                        }
                    });
                    storeSaveRunnable.GetConfirmStore();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rel_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseItemDialog chooseItemDialog = new ChooseItemDialog(LoadingColdModuleActivity.this, trainCenterBeanArrayList);
                chooseItemDialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    @Override
                    public void Cancel() {

                    }

                    @Override
                    public void chooseItem(int position) {
                        // The picked option's id and title become the module to add; position
                        // indexes the same list the dialog was built from.
                        txt_x.setText(trainCenterBeanArrayList.get(position).getTrainCenterTitle());
                        moduleId = trainCenterBeanArrayList.get(position).getTrainCenterId();
                        moduleTitle = trainCenterBeanArrayList.get(position).getTrainCenterTitle();
                    }
                });
                chooseItemDialog.show();
            }
        });
        txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is silently ignored in any of three cases: an empty count, a count of
                // zero or less, or no option picked, with the label still reading "请选择". Only when
                // all three checks pass is the count parsed again and added.
                if ("".equals(edit_num.getText().toString())) {

                } else if (Integer.parseInt(edit_num.getText().toString()) <= 0) {

                } else if ("请选择".equals(txt_x.getText().toString())) {

                } else {
                    hideKeyBoard(LoadingColdModuleActivity.this, edit_num);
                    refreshList(moduleId, moduleTitle, Integer.parseInt(edit_num.getText().toString()));
                }
            }
        });
    }

    /**
     * Merges a count into the list by module id: an existing row gains num, and otherwise a new
     * row is appended. For example, adding module A with 3 and then A with 2 leaves one row for A
     * showing 5, not two rows.
     */
    private void refreshList(String id, String moduleTitle, int num) {
        boolean flag = false;
        for (int i = 0; i < moduleListBeanList.size(); i++) {
            if (moduleListBeanList.get(i).getModuleId().equals(id)) {
                moduleListBeanList.get(i).setModuleSosNum(moduleListBeanList.get(i).getModuleSosNum() + num);
                flag = true;
                // Stops at the first match, so this method never adds a second row for the same
                // id.
                break;
            }
        }
        if (!flag) {
            ModuleSetListBean moduleListBean = new ModuleSetListBean();
            moduleListBean.setModuleId(id);
            moduleListBean.setModuleTitle(moduleTitle);
            moduleListBean.setModuleSosNum(num);
            moduleListBeanList.add(moduleListBean);
        }
        // Resets the input and sets the label back to "请选择", which makes the next confirm tap
        // require a fresh pick.
        edit_num.setText("");
        txt_x.setText("请选择");
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds the save form with frigId, type and a JSON array holding moduleNum and moduleId for
     * each row in list order; unlike the stock-count screen, no positionCode is sent. Returns null
     * if building the JSON throws.
     */
    private FormBody setTi() {
        FormBody formBody = null;
        FormBody.Builder builder = new FormBody.Builder();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < moduleListBeanList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("moduleNum", moduleListBeanList.get(i).getModuleSosNum());
                object.put("moduleId", moduleListBeanList.get(i).getModuleId());
                jsonArray.put(object);
            }
            Logs.logE("jsonArray.toString()", jsonArray.toString());
            formBody = builder.add("frigId", frigId)
                    .add("type", type + "")
                    .add("data", jsonArray.toString()).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return formBody;
    }
}
