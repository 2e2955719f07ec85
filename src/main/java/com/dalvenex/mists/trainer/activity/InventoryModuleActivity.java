/*
 * Shows a stock-count screen for one fridge, loads its module groups, and posts the counted
 * quantities back. onCreate reads the fridge id, title, frigType and type from the launching
 * Intent. It then picks the refrigerated or frozen list request and appends each success result to
 * moduleListBeanList before refreshing the adapter. The OK button turns that same list into a form
 * body through setTi and submits it with ConfirmStoreSaveRunnable, closing the screen on success.
 * HttpTask holds a separate parser for a confirmStore GET response that fills the same list and
 * toggles the empty-state view.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ModuleListRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ModuleListBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.ConfirmStoreSaveRunnable;
import com.dalvenex.mists.trainer.runnable.GetModuleAllListFreezeRunnable;
import com.dalvenex.mists.trainer.runnable.GetModuleAllListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryModuleActivity extends BaseActivity {

    private Intent intent = new Intent();
    private String frigId;
    private String title;
    /**
     * Read from the "frigType" extra with -1 as the default; 0 selects the refrigerated path, and
     * any other value, including the default, takes the frozen path.
     */
    private int frigType;
    /**
     * Read from the "type" extra with -1 as the default; 3 forces the frozen request with
     * freezeType 1, and the value is also sent as the "type" form field on save.
     */
    private int type;
    private ImageButton img_back;
    TextView txt_title;
    private XRecyclerView recyclerView;
    private LinearLayout lin_nodata;
    private ModuleListRecyclerAdapter adapter;
    /**
     * Shared by the fetch callbacks, the adapter, setTi and HttpTask; each group holds a list of
     * items whose counts are submitted.
     */
    private List<ModuleListBean> moduleListBeanList;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_loadingmodulelist);
        intent = getIntent();
        title = intent.getStringExtra("title");
        frigId = intent.getStringExtra("frigId");
        frigType = intent.getIntExtra("frigType", -1);
        type = intent.getIntExtra("type", -1);
        initView();
        // The title is chosen before the type 3 override below, so with frigType 0 and type 3 it
        // still reads refrigerated while the frozen list is loaded.
        if (frigType == 0) {
            txt_title.setText("库存盘点—"+title+"(冷藏)");
        }else {
            txt_title.setText("库存盘点—"+title+"(冷冻)");
        }
        if(type == 3){
            frigType = 1;
        }
        // Only frigType 0 takes the refrigerated request; for example, frigType -1 from a missing
        // extra falls to the frozen branch with freezeType 0.
        if (frigType == 0) {
            GetModuleAllListRunnable getModuleAllListRunnable = new GetModuleAllListRunnable(frigId);
            getModuleAllListRunnable.setModuleAllListListener(new GetModuleAllListRunnable.OnListener() {
                @Override
                public void success(List<ModuleListBean> moduleListBeanList) {
                    // Results are appended, not replaced, so the list grows with each success
                    // call; the empty-state view is not toggled here.
                    InventoryModuleActivity.this.moduleListBeanList.addAll(moduleListBeanList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(InventoryModuleActivity.this, msg, Toast.LENGTH_LONG).show();

                }
            });
            getModuleAllListRunnable.GetRes();
        }else {
            // freezeType is 1 only when type is 3, otherwise 0.
            int freezeType = 0;
            if(type == 3){
                freezeType = 1;
            }else {
                freezeType = 0;
            }
            GetModuleAllListFreezeRunnable getModuleAllListRunnable = new GetModuleAllListFreezeRunnable(frigId,freezeType);
            getModuleAllListRunnable.setModuleAllListListener(new GetModuleAllListFreezeRunnable.OnListener() {
                @Override
                public void success(List<ModuleListBean> moduleListBeanList) {
                    InventoryModuleActivity.this.moduleListBeanList.addAll(moduleListBeanList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(InventoryModuleActivity.this, msg, Toast.LENGTH_LONG).show();

                }
            });
            getModuleAllListRunnable.GetRes();
        }
    }

    private void initView() {
        // Created before the adapter is built with it, so initView must run before either fetch
        // callback appends to this list.
        moduleListBeanList = new ArrayList<>();
        lin_nodata = findViewById(R.id.lin_nodata);
        txt_title =  findViewById(R.id.txt_title);
        recyclerView = findViewById(R.id.recyclerview);
        btn_ok = findViewById(R.id.btn_ok);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModuleListRecyclerAdapter(this, moduleListBeanList, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        img_back = findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list sends nothing and shows no message, so tapping OK before the fetch
                // returns does nothing.
                if(moduleListBeanList.size() > 0){
                    showDialog();
                    // setTi returns null if building the JSON fails, and that null is passed
                    // straight to the save request.
                    ConfirmStoreSaveRunnable confirmStoreSaveRunnable = new ConfirmStoreSaveRunnable(setTi());
                    confirmStoreSaveRunnable.setConfirmStoreListener(new ConfirmStoreSaveRunnable.OnListener() {
                        @Override
                        public void success(String msg) {
                            closeDialog();
                            Toast.makeText(InventoryModuleActivity.this, msg, Toast.LENGTH_LONG).show();
                            // The screen closes only after a successful save; on failure it stays
                            // open so the user can retry.
                            finish();
                        }

                        @Override
                        public void fail(String msg) {
                            closeDialog();
                            Toast.makeText(InventoryModuleActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                    confirmStoreSaveRunnable.GetConfirmStore();
                }
            }
        });
    }

    /**
     * Builds the save form from frigId, type as a decimal string, and data as a JSON array with
     * one object per item across all groups. For example, two groups holding 2 and 3 items give a
     * five-element array, each object carrying moduleNum from the item's kucunNum plus moduleId
     * and positionCode.
     */
    private FormBody setTi() {
        FormBody formBody = null;
        FormBody.Builder builder = new FormBody.Builder();
        try {
            JSONArray jsonArray = new JSONArray();
            // Group order, and item order within each group, set the order of objects in the
            // array.
            for(int i = 0;i < moduleListBeanList.size();i++){
                for(int j = 0;j < moduleListBeanList.get(i).getGvItemBeanList().size();j++){
                    JSONObject object = new JSONObject();
                    object.put("moduleNum",moduleListBeanList.get(i).getGvItemBeanList().get(j).getKucunNum());
                    object.put("moduleId",moduleListBeanList.get(i).getGvItemBeanList().get(j).getModuleId());
                    object.put("positionCode",moduleListBeanList.get(i).getGvItemBeanList().get(j).getPositionCode());
                    jsonArray.put(object);
                }
            }
            Logs.logE("jsonArray.toString()",jsonArray.toString());
            formBody = builder.add("frigId",frigId)
                    .add("type",type+"")
                    .add("data",jsonArray.toString()).build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null when a JSONException was caught; otherwise the built form.
        return formBody;
    }

    /**
     * Parses a confirmStore GET response requested with the session token and frigId, then fills
     * moduleListBeanList on the main thread in onPostExecute.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = OkHttpClientRequest.get().GetRequest("confirmStore?token="+ TrainerApplication.TOKEN+"&frigId="+frigId);
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(s);
                String Codestr = object.getString("code");
                String Msgstr = object.getString("msg");
                // Only code "2000" is handled; any other code leaves the list and views unchanged,
                // and the message in Msgstr is not shown.
                if ("2000".equals(Codestr)) {
                    JSONObject dataobject = object.getJSONObject("data");
                    JSONArray array = dataobject.getJSONArray("moduleList");
                    // Refrigerated responses give one group per moduleList entry, titled by its
                    // "position" and filled from its "modeuleDetail" array.
                    if(frigType == 0){
                        for(int i = 0;i < array.length();i++){
                            JSONObject object1 = array.getJSONObject(i);
                            JSONArray array1 = object1.getJSONArray("modeuleDetail");
                            ModuleListBean moduleListBean = new ModuleListBean();
                            String position = object1.getString("position");
                            moduleListBean.setTitle(position);
                            List<ModuleListBean.GVItemBean> gvItemBeanList = new ArrayList<>();
                            for(int j = 0;j < array1.length();j++){
                                JSONObject object2 = array1.getJSONObject(j);
                                ModuleListBean.GVItemBean gvItemBean = new ModuleListBean.GVItemBean();
                                gvItemBean.setTitle(object2.getString("moduleTitle"));
                                gvItemBean.setKucun(object2.getString("moduleNum"));
                                gvItemBean.setModuleId(object2.getString("moduleId"));
                                gvItemBean.setPositionCode(object2.getString("positionCode"));
                                // moduleNum is stored twice: as text for display through setKucun
                                // and as an int through setKucunNum, which setTi later submits.
                                gvItemBean.setKucunNum(object2.getInt("moduleNum"));
                                gvItemBeanList.add(gvItemBean);
                            }
                            moduleListBean.setGvItemBeanList(gvItemBeanList);
                            moduleListBeanList.add(moduleListBean);
                        }
                    }
                    // These checks use frigType after the type 3 override, so type 3 always parses
                    // the frozen shape here.
                    if(frigType == 1){
                        // The frozen shape reads only the first moduleList entry and its nested
                        // moduleList array, producing a single untitled group; an empty outer
                        // array throws JSONException here.
                        for(int i = 0;i < 1;i++){
                            JSONObject object1 = array.getJSONObject(i);
                            JSONArray array1 = object1.getJSONArray("moduleList");
                            ModuleListBean moduleListBean = new ModuleListBean();
                            List<ModuleListBean.GVItemBean> gvItemBeanList = new ArrayList<>();
                            for(int j = 0;j < array1.length();j++){
                                JSONObject object2 = array1.getJSONObject(j);
                                ModuleListBean.GVItemBean gvItemBean = new ModuleListBean.GVItemBean();
                                gvItemBean.setTitle(object2.getString("moduleTitle"));
                                gvItemBean.setKucun(object2.getString("moduleNum"));
                                gvItemBean.setModuleId(object2.getString("moduleId"));
                                gvItemBean.setPositionCode(object2.getString("positionCode"));
                                gvItemBean.setKucunNum(object2.getInt("moduleNum"));
                                gvItemBeanList.add(gvItemBean);
                            }
                            moduleListBean.setGvItemBeanList(gvItemBeanList);
                            moduleListBeanList.add(moduleListBean);
                        }
                    }
                    // Shows the no-data layout in place of the list when the list is empty, which
                    // also counts rows appended by earlier calls.
                    if (moduleListBeanList.size() == 0) {
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error only the refresh state is ended; the empty-state views are left
                // as they were.
                recyclerView.refreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

}
