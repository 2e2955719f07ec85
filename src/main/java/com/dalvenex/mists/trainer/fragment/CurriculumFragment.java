/*
 * Shows the training modules of a selected training center. On view creation it fetches the center
 * list. The first center becomes the selection, stored both in a field and in TrainerApplication
 * statics, and HttpTask then loads that center's trainerIndex. Tapping the center title opens a
 * searchable picker, and the chosen title is mapped back to its id before the modules reload.
 * onResume copies the saved token from the "loginUser" preferences into the field and
 * TrainerApplication.TOKEN, and fetches the centers again only if none are loaded. HttpTask turns
 * the response into header rows and grid rows for MoKuaiRecyclerAdapter.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.adapter.MoKuaiRecyclerAdapter;
import com.dalvenex.mists.trainer.bean.ShouModuleBean;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetCenterListRunnable;
import com.dalvenex.mists.trainer.view.PopSelectListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现课程资源管理界面
 */

public class CurriculumFragment extends Fragment {
    /**
     * Preferences file "loginUser"; only its "token" entry is read, in onResume.
     */
    private SharedPreferences tSharedPreferences;
    private XRecyclerView recyclerView;
    private List<ShouModuleBean> shouModuleBeanList;
    private MoKuaiRecyclerAdapter moKuaiRecyclerAdapter;
    private TextView txt_center;
    /**
     * Starts empty and is set in onResume. HttpTask puts it into the request URL.
     */
    private String token = "";
    /**
     * Id of the selected center. It is set from the first fetched center or from the picker and
     * mirrored into TrainerApplication.trainCenterId.
     */
    private String trainCenterId;
    /**
     * Filled only by the center-list callbacks. While it is empty, the picker does nothing and
     * onResume fetches again.
     */
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_peixun, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        shouModuleBeanList = new ArrayList<>();
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        txt_center = (TextView) view.findViewById(R.id.txt_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        moKuaiRecyclerAdapter = new MoKuaiRecyclerAdapter(getActivity(), shouModuleBeanList);
        recyclerView.setAdapter(moKuaiRecyclerAdapter);
        // Pull-to-refresh and load-more are both off. onPostExecute still calls refreshComplete on
        // every parse.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        GetCenterListRunnable runnable = new GetCenterListRunnable();
        runnable.setLabelListener(new GetCenterListRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> trainCenterBeanList) {
                // Replaces any earlier centers. An empty result leaves the title, id and modules
                // unchanged and starts no module load.
                trainCenterBeanArrayList.clear();
                trainCenterBeanArrayList.addAll(trainCenterBeanList);
                if (trainCenterBeanArrayList.size() > 0) {
                    txt_center.setText(trainCenterBeanArrayList.get(0).getTrainCenterTitle());
                    trainCenterId = trainCenterBeanArrayList.get(0).getTrainCenterId();
                    TrainerApplication.trainCenterId = trainCenterId;
                    TrainerApplication.trainCenterTitle = trainCenterBeanArrayList.get(0).getTrainCenterTitle();
                    new HttpTask().execute();
                }
            }

            @Override
            public void fail() {

            }
        });
        runnable.GetCenterList();


        txt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trainCenterBeanArrayList.size() > 0) {
                    // Each center becomes a map with keys "TITLE" and "ID", the form
                    // PopSelectListView is given here.
                    final List<HashMap<String, String>> list = new ArrayList<>();
                    for (int i = 0; i < trainCenterBeanArrayList.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("TITLE", trainCenterBeanArrayList.get(i).getTrainCenterTitle());
                        map.put("ID", trainCenterBeanArrayList.get(i).getTrainCenterId());
                        list.add(map);
                    }
                    PopSelectListView pop = new PopSelectListView(getActivity(),
                            getActivity(), list, "请选择培训中心", "请搜索培训中心");
                    pop.showMenuWindow(new PopSelectListView.PopwindowInterface() {
                        @Override
                        public void conchoose(int position, String title) {
                            // The picker returns a title, so the id is found by matching titles.
                            // If two centers share a title, the last one wins. If none matches,
                            // the id stays "" and the request is still sent.
                            trainCenterId = "";
                            txt_center.setText(title);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).get("TITLE").equals(title)) {
                                    trainCenterId = list.get(i).get("ID");
                                }
                            }
                            TrainerApplication.trainCenterId = trainCenterId;
                            TrainerApplication.trainCenterTitle = title;
                            new HttpTask().execute();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so a changed login is picked up; an absent entry gives "".
        token = tSharedPreferences.getString("token", "");
        TrainerApplication.TOKEN = token;
        // Same fetch and selection as in initView, repeated only while no centers are loaded.
        if (trainCenterBeanArrayList.size() == 0) {
            GetCenterListRunnable runnable = new GetCenterListRunnable();
            runnable.setLabelListener(new GetCenterListRunnable.OnListener() {
                @Override
                public void success(ArrayList<TrainCenterBean> trainCenterBeanList) {
                    trainCenterBeanArrayList.clear();
                    trainCenterBeanArrayList.addAll(trainCenterBeanList);
                    if (trainCenterBeanArrayList.size() > 0) {
                        txt_center.setText(trainCenterBeanArrayList.get(0).getTrainCenterTitle());
                        trainCenterId = trainCenterBeanArrayList.get(0).getTrainCenterId();
                        TrainerApplication.trainCenterId = trainCenterId;
                        TrainerApplication.trainCenterTitle = trainCenterBeanArrayList.get(0).getTrainCenterTitle();
                        new HttpTask().execute();
                    }
                }

                @Override
                public void fail() {

                }
            });
            runnable.GetCenterList();
        }
    }

    /**
     * doInBackground performs the GET off the main thread. onPostExecute parses the result and
     * updates the views on the main thread.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            OkHttpClientRequest ot = OkHttpClientRequest.get();
            // Relative URL built by concatenation. For example, token "abc" and center "7" give
            // trainerIndex?token=abc&trainCenterId=7.
            String url = "trainerIndex?token=" + token + "&trainCenterId=" + trainCenterId;
            String res = ot.GetRequest(url);
            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                // Called before parsing so the list's refresh state is cleared whatever the
                // response holds.
                recyclerView.refreshComplete();
                Logs.logE("result", "result");
                JSONObject jsonObjectM = new JSONObject(res);
                String code = jsonObjectM.getString("code");
                String msg = jsonObjectM.getString("msg");
                // Only code "2000" changes the list. Any other code leaves the current modules on
                // screen.
                if ("2000".equals(code)) {
                    // Each module adds a header row (item type 0) with its title, then one grid
                    // row (item type 1) holding all its children if it has any. Example: modules A
                    // with 3 children and B with none give [header A, grid of 3, header B].
                    List<ShouModuleBean> listM = new ArrayList<>();
                    JSONObject data = jsonObjectM.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject moduleItem = list.getJSONObject(i);
                        ShouModuleBean shouModuleBean = new ShouModuleBean();
                        String title = moduleItem.getString("title");
                        shouModuleBean.setTitle(title);
                        shouModuleBean.setItemType(0);
                        listM.add(shouModuleBean);
                        JSONArray childList = moduleItem.getJSONArray("childList");
                        ShouModuleBean shouModuleBean2 = new ShouModuleBean();
                        List<ShouModuleBean.GVItemBean> gvItemBeanList = new ArrayList<>();
                        for (int j = 0; j < childList.length(); j++) {
                            JSONObject childModuleItem = childList.getJSONObject(j);
                            ShouModuleBean.GVItemBean gvItemBean = new ShouModuleBean.GVItemBean();
                            gvItemBean.setTitle(childModuleItem.getString("childTitle"));
                            gvItemBean.setImg(childModuleItem.getString("childIcon"));
                            gvItemBean.setType(childModuleItem.getInt("childType"));
                            // "childUrl" is optional, while every other child key is required and
                            // throws JSONException if missing.
                            if(childModuleItem.has("childUrl")){
                                gvItemBean.setChildUrl(childModuleItem.getString("childUrl"));
                            }
                            gvItemBeanList.add(gvItemBean);
                        }
                        if (gvItemBeanList.size() > 0) {
                            shouModuleBean2.setGvItemBeanList(gvItemBeanList);
                            shouModuleBean2.setItemType(1);
                            listM.add(shouModuleBean2);
                        }
                    }
                    // The shown list is replaced only after the whole response has parsed, so a
                    // failure partway keeps the old modules.
                    shouModuleBeanList.clear();
                    shouModuleBeanList.addAll(listM);
                    moKuaiRecyclerAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.refreshComplete();
                // No activity means the fragment is detached, so the toast is skipped.
                if (getActivity() == null) {
                    return;
                }
                WindowManager wm1 = getActivity().getWindowManager();
                int height = wm1.getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), "网络连接失败",
                        Toast.LENGTH_LONG);
                // Raised from the bottom by a fifth of the display height. A 1920-pixel-tall
                // display gives an offset of 384.
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
        }

        @Override
        protected void onCancelled() {
        }
    }
}
