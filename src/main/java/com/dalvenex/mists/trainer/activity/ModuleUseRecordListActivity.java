/*
 * Shows paged module use records from the server's moduleRecord endpoint, 15 per page. An optional
 * filter can be chosen from a list loaded by GetStudentListRunnable, with a leading "all" entry
 * whose id is "0". The page field is shared by the loading callbacks and HttpTask: onRefresh, a
 * filter choice and the filter list's success callback reset it to 1, onLoadMore raises it, and
 * failures lower it again. HttpTask sends the page, learnerId and trainCenterId through getData,
 * replaces the rows for page 1 or appends them for later pages, and turns off load-more once the
 * server's last_page equals the page just loaded.
 */
package com.dalvenex.mists.trainer.activity;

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
import com.dalvenex.mists.trainer.adapter.ModuleUseRecordRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ModuleRecordListBean;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetStudentListRunnable;
import com.dalvenex.mists.trainer.view.ChooseItemDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleUseRecordListActivity extends BaseActivity implements XRecyclerView.LoadingListener{

    private ImageButton img_back;
    private XRecyclerView recyclerView;
    private ModuleUseRecordRecyclerAdapter adapter;
    private List<ModuleRecordListBean> moduleListBeanList;
    private TextView txt_l;
    private LinearLayout lin_x,lin_nodata;
    /**
     * Sent as learnerId. "0" matches the id of the leading "all" filter entry.
     */
    private String learnerId = "0";
    /**
     * Page number of the latest request, starting at 1. A raised value stays in place only when
     * that page loads successfully.
     */
    private int page = 1;
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList=new ArrayList<>();
    private String trainCenterId="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_modulerecord);
        initView();
        // Requests the first page before the filter list arrives. The success callback requests
        // page 1 again; each page-1 response clears the list first, so the rows are not doubled.
        new HttpTask().execute();
    }
    private void initView() {
        trainCenterId= TrainerApplication.trainCenterId;
        moduleListBeanList = new ArrayList<>();
        recyclerView=findViewById(R.id.recyclerview);
        lin_x=findViewById(R.id.lin_x);
        txt_l=findViewById(R.id.txt_l);
        lin_nodata=findViewById(R.id.lin_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ModuleUseRecordRecyclerAdapter(this,moduleListBeanList);
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        img_back=(ImageButton)findViewById(R.id.btn_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        finish();
                    }
                });
        lin_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ChooseItemDialog dialog=new ChooseItemDialog(ModuleUseRecordListActivity.this,trainCenterBeanArrayList);
                dialog.setDialogClickListener(new ChooseItemDialog.ChooseItem() {
                    @Override
                    public void chooseItem(int position) {
                        txt_l.setText(trainCenterBeanArrayList.get(position).getTrainCenterTitle());
                        // Stores the chosen id as learnerId and starts paging over, so the new
                        // filter's rows replace the old ones.
                        ModuleUseRecordListActivity.this.learnerId=trainCenterBeanArrayList.get(position).getTrainCenterId();
                        page=1;
                        // Turned back on because reaching the last page under the previous filter
                        // may have switched load-more off.
                        recyclerView.setLoadingMoreEnabled(true);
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
        GetStudentListRunnable gettabletRunnable=new GetStudentListRunnable(trainCenterId);
        gettabletRunnable.setLabelListener(new GetStudentListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> arrayList) {
                trainCenterBeanArrayList.clear();
                TrainCenterBean trainCenterBean=new TrainCenterBean();
                trainCenterBean.setTrainCenterId("0");
                trainCenterBean.setTrainCenterTitle("全部");
                trainCenterBeanArrayList.add(trainCenterBean);
                trainCenterBeanArrayList.addAll(arrayList);
                page=1;
                new HttpTask().execute();
            }

            @Override
            public void fail() {


            }
        });
        gettabletRunnable.GetModuleList();
    }

    @Override
    public void onRefresh() {
        // Resets paging the same way a filter change does, so the next response replaces the rows
        // rather than appending.
        recyclerView.setLoadingMoreEnabled(true);
        page=1;
            new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request is sent. A failed request lowers it again, so the
        // next load-more retries that page.
        page++;
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            // Example: on page 2 with learnerId "0", the token is followed by
            // &page=2&limit=15&learnerId=0&trainCenterId= and the application's current centre id.
            String result = OkHttpClientRequest.get().GetRequest("moduleRecord?token="+ TrainerApplication.TOKEN+getData(""+page,"15")) ;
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
            // Closed before parsing, so every outcome, including unreadable JSON, closes it. The
            // first request from onCreate shows no dialog but still reaches this line.
            closeDialog();
            try{
                Logs.logE("result","result");
                JSONObject jsonObject=new JSONObject(result);
                String code= jsonObject.getString("code");
                String msg= jsonObject.getString("msg");
                if("2000".equals(code)){
                    JSONObject jsonObject_data=jsonObject.getJSONObject("data");
                    JSONArray jsonArray= jsonObject_data.getJSONArray("list");
                    List<ModuleRecordListBean> items = new ArrayList<>();

                    for (int i=0;i<jsonArray.length();i++) {
                        JSONObject  jsonObject1=jsonArray.getJSONObject(i);
                        JSONArray jsonArray1=jsonObject1.getJSONArray("moduleList");
                        for(int j=0;j<jsonArray1.length();j++){
                         JSONObject object=jsonArray1.getJSONObject(j);
                         ModuleRecordListBean item = new ModuleRecordListBean();
                            // The record-level fields are copied onto every module row of that
                            // record. Only the first row sets showTitle, so the record's details
                            // mark the start of its group once.
                            item.setFrigTitle(jsonObject1.getString("frigTitle"));
                            item.setLearnerName(jsonObject1.getString("learnerName"));
                            item.setUserTime(jsonObject1.getString("userTime"));
                            item.setTrainCenterTitle(jsonObject1.getString("trainCenterTitle"));
                            item.setUseNum(object.getString("useNum"));
                            item.setModuleTitle(object.getString("moduleTitle"));
                            if(j==0){
                                item.setShowTitle(true);
                            }
                            items.add(item);
                        }


                    }
                    // Page 1 replaces the rows, while later pages append to the rows that earlier
                    // pages loaded.
                    if(page==1){
                        moduleListBeanList.clear();
                    }
                    // Compared as text. With last_page "3", loading page 3 turns load-more off,
                    // while pages 1 and 2 leave it on.
                    String last_page=jsonObject_data.getString("last_page");
                    ModuleUseRecordListActivity.this.moduleListBeanList.addAll(items);
                    if(last_page.equals(""+page)){
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                    recyclerView.refreshComplete();
                    adapter.notifyDataSetChanged();
                    if( moduleListBeanList.size()==0){
                        lin_nodata.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else {
                        recyclerView.setVisibility(View.VISIBLE);
                        lin_nodata.setVisibility(View.GONE);
                    }

                }else {
                    recyclerView.refreshComplete();
                    // The guard keeps page at 1 or above when page 1 itself fails.
                    if(page>1){
                        page--;
                    }
                    Toast.makeText(ModuleUseRecordListActivity.this,msg,Toast.LENGTH_SHORT).show();
                }

            }catch (JSONException e){
                e.printStackTrace();
                if(page>1){
                    page--;
                }
                recyclerView.refreshComplete();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
    private String getData(String pageNum,String limit){
        // Reads TrainerApplication.trainCenterId at call time, not the trainCenterId field that
        // initView copied.
        return "&page="+pageNum+"&limit="+limit+"&learnerId="+learnerId+"&trainCenterId="+ TrainerApplication.trainCenterId;
    }

}
