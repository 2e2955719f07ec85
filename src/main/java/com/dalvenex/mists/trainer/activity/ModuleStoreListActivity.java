/*
 * Shows a module stock list from the server's queryModuleStore endpoint, grouped by title, with a
 * header row marking each group. initView reads the launch intent to choose one of two modes. The
 * mode sets the title, whether two buttons that open SysActivity are shown, and the type value
 * sent with each request. The filter entries come from GetModuleListRunnable, with a leading "all"
 * entry whose id is "0", the same as moduleId's starting value. HttpTask runs from onResume, after
 * the filter list loads and after each filter choice; each successful response replaces the whole
 * list, so repeated or overlapping requests do not double the rows.
 */
package com.dalvenex.mists.trainer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.ModuleStoreListRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ModuleStoreListBean;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetModuleListRunnable;
import com.dalvenex.mists.trainer.view.ChooseItemDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleStoreListActivity extends BaseActivity{

    private ImageButton img_back;
    private XRecyclerView recyclerView;
    private ModuleStoreListRecyclerAdapter adapter;
    private List<ModuleStoreListBean> moduleListBeanList;
    private TextView txt_title,txt_label,txt_all,txt_sao,txt_pan;
    private LinearLayout lin_nodata;
    /**
     * Filter entries shown by the label's ChooseItemDialog. Each success callback rebuilds it with
     * the "all" entry at index 0, so the dialog's positions index straight into it.
     */
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList=new ArrayList<>();
    /**
     * Sent as the moduleId query parameter. It is set from the chosen entry's trainCenterId, so
     * "0" stands for the leading "all" entry.
     */
    private String moduleId="0";
    private Intent intent;
    private String trainCenterId="";
    /**
     * Holds the launch extra only until initView maps it: extra 4 becomes 0, and any other value
     * becomes 1, including a missing extra, which defaults to 0. The mapped value is the one sent
     * as the type query parameter.
     */
    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_multiplexingmodulelist);
        initView();
        // The dialog is closed in onPostExecute, whether or not the response could be read.
        showDialog();
    }
    private void initView() {
        intent=new Intent();
        intent=getIntent();
        type=intent.getIntExtra("type",0);
        trainCenterId= TrainerApplication.trainCenterId;
        txt_title=findViewById(R.id.txt_title);
        lin_nodata=findViewById(R.id.lin_nodata);
        txt_sao=findViewById(R.id.txt_sao);
        txt_pan=findViewById(R.id.txt_pan);
        // Example: launched with type 4, the title is set to the stock-query text, the two buttons
        // are not made visible here, and requests send type 0. Launched with no extra, the
        // reusable-stock title is set, both buttons are shown, and requests send type 1.
        if(type==4){
            txt_title.setText("库存查询");
            type=0;
        }else {
            txt_title.setText("可复用库存");
            txt_sao.setVisibility(View.VISIBLE);
            txt_pan.setVisibility(View.VISIBLE);
            type=1;
        }
        // The two buttons open the same SysActivity and differ only in the type extra they pass: 3
        // here and 2 below.
        txt_pan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("type",3);
                intent.setClass(ModuleStoreListActivity.this,SysActivity.class);
                startActivity(intent);
            }
        });
        txt_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("type",2);
                intent.setClass(ModuleStoreListActivity.this,SysActivity.class);
                startActivity(intent);
            }
        });
        moduleListBeanList = new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerview);
        txt_label=findViewById(R.id.txt_label);
        txt_all=findViewById(R.id.txt_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModuleStoreListRecyclerAdapter(this,moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        img_back=(ImageButton)findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChooseItemDialog dialog=new ChooseItemDialog(ModuleStoreListActivity.this,trainCenterBeanArrayList);
                dialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    @Override
                    public void chooseItem(int position) {
                        // position indexes trainCenterBeanArrayList, the same list handed to the
                        // dialog. moduleId is set before execute, so the new task's doInBackground
                        // reads the new filter.
                        txt_label.setText(trainCenterBeanArrayList.get(position).getTrainCenterTitle());
                        ModuleStoreListActivity.this.moduleId=trainCenterBeanArrayList.get(position).getTrainCenterId();
                        showDialog();
                        new HttpTask().execute();
                    }
                    @Override
                    public void Cancel() {
                    }
                });
                dialog.show();
            }
        });
        // Loads the filter entries for trainCenterId. The stock request does not wait for this,
        // because onResume also starts one.
        GetModuleListRunnable gettabletRunnable=new GetModuleListRunnable(trainCenterId);
        gettabletRunnable.setLabelListener(new GetModuleListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> arrayList) {
                trainCenterBeanArrayList.clear();
                TrainCenterBean trainCenterBean=new TrainCenterBean();
                trainCenterBean.setTrainCenterId("0");
                trainCenterBean.setTrainCenterTitle("全部");
                trainCenterBeanArrayList.add(trainCenterBean);
                trainCenterBeanArrayList.addAll(arrayList);

                if(trainCenterBeanArrayList.size()>0){
                    new HttpTask().execute();
            }
            }
           @Override
            public void fail() {


            }
        });
        gettabletRunnable.GetModuleList();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the stock list is
        // reloaded when the user comes back from SysActivity or any other screen.
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // trainCenterId, moduleId and type are read when the worker thread builds the URL, so
            // the task uses whatever filter was set before it started.
            String result = OkHttpClientRequest.get().GetRequest("queryModuleStore?token="+ TrainerApplication.TOKEN+"&trainCenterId="+trainCenterId+"&moduleId="+moduleId+"&type="+type) ;
            return result;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        @Override
        protected void onPostExecute(String result) {
            try{
                Logs.logE("result","result");
                // A failed request (empty result) or a non-JSON result throws JSONException and
                // ends up in the catch block, which closes the dialog and leaves the list unchanged.
                JSONObject jsonObject=new JSONObject(result);
                String code= jsonObject.getString("code");
                String msg= jsonObject.getString("msg");
                // Reached only after code and msg were both read. If either is missing, the
                // JSONException branch closes the dialog instead.
                closeDialog();
                if("2000".equals(code)){
                    JSONObject jsonObject_data=jsonObject.getJSONObject("data");
                    txt_all.setText("共 "+jsonObject_data.getString("totalNum")+" 个");
                    // Each element of list is a group with a title and a moduleList. The two loops
                    // flatten the groups into one row per module.
                    JSONArray jsonArray=jsonObject_data.getJSONArray("list");
                    // Cleared just before the new rows are appended, so only the latest successful
                    // response is shown.
                    moduleListBeanList.clear();
                    List<ModuleStoreListBean> items = new ArrayList<>();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        JSONArray jsonArray1=jsonObject1.getJSONArray("moduleList");
                        for(int j=0;j<jsonArray1.length();j++){
                           JSONObject object=jsonArray1.getJSONObject(j);
                           ModuleStoreListBean bean =new ModuleStoreListBean();
                           bean.setTitle(jsonObject1.getString("title"));
                           bean.setModuleTitle(object.getString("moduleTitle"));
                           bean.setNum(object.getString("num"));
                           // Example: group A with two modules and group B with one give three
                           // rows, and rows 0 and 2 carry showTitle to mark where each group
                           // starts. A group with an empty moduleList adds no row, so its title
                           // never appears.
                           if(j==0){
                             bean.setShowTitle(true);
                           }
                           items.add(bean);
                        }

                    }
                    ModuleStoreListActivity.this.moduleListBeanList.addAll(items);
                    adapter.notifyDataSetChanged();
                    // Chooses between the no-data view and the list after the rows are replaced.
                    if( moduleListBeanList.size()==0){
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }


                }else {
                    // On a server-side error the toast shows the server's msg and the rows already
                    // shown stay unchanged.
                    recyclerView.refreshComplete();
                    Toast.makeText(ModuleStoreListActivity.this,msg,Toast.LENGTH_SHORT).show();
                }

            }catch (JSONException e){
                e.printStackTrace();
                closeDialog();
                recyclerView.refreshComplete();
                Toast.makeText(ModuleStoreListActivity.this,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

}
