/*
 * Loads one evaluation's details by UserEvaluationId, starts its video in the host
 * CheckPlayerActivity and lists the details in a single XRecyclerView. SetActivity must be called
 * before onActivityCreated, because the request uses UserEvaluationId and setData calls play on
 * the activity. setData flattens the nested JSON into one list of CheckDetailsBean rows told apart
 * by itemType: 0 for the summary, 1 for each section, 2 for each group under leveltype "2", and 3
 * for each scored leaf. The adapter renders that list in order.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CheckPlayerActivity;
import com.easefun.polyvsdk.adapter.CheckDetailsRecyclerViewAdapter;
import com.easefun.polyvsdk.bean.CheckDetailsBean;
import com.easefun.polyvsdk.runnable.GetCheckDetailsRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailsFragment extends Fragment {
    private View view;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private XRecyclerView recyclerView;
    private CheckDetailsRecyclerViewAdapter checkDetailsRecyclerViewAdapter;
    private String  UserEvaluationId = "";
    /**
     * Shared by reference with the adapter; setData only appends to it.
     */
    private List<CheckDetailsBean> checkDetailsBeanList = new ArrayList<>();
    private String vid = "";
    private CheckPlayerActivity curriculumPlayerActivity;
    private Intent intent;
    /**
     * Kept on the fragment instance, so it survives view recreation and blocks a second request.
     */
    private boolean detailsRequested = false;

    private void findIdAndNew(){
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // The token is read only here; it is not refreshed later.
        token = tSharedPreferences.getString("token","");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkDetailsRecyclerViewAdapter = new CheckDetailsRecyclerViewAdapter(getActivity(),checkDetailsBeanList);
        recyclerView.setAdapter(checkDetailsRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off, so the single request is the only source of
        // rows.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(view == null){
            // Reuses the kept view when the fragment's view is recreated.
            view = inflater.inflate(R.layout.activity_check_details,container,false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        // This fetch is issued only the first time onActivityCreated runs. Because setData appends
        // without clearing, a repeated fetch would duplicate rows.
        if (detailsRequested) {
            return;
        }
        detailsRequested = true;
        GetCheckDetailsRunnable getCheckDetailsRunnable = new GetCheckDetailsRunnable(UserEvaluationId,token);
        getCheckDetailsRunnable.setListener(new GetCheckDetailsRunnable.OnListener() {
            @Override
            public void success(String tag) {
                setData(tag);
            }
        });
        getCheckDetailsRunnable.getCheckDetails();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept view so the same instance can be returned by onCreateView again.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The "data" object is fetched before the code is checked, so a response without it throws,
     * and the JSONException is shown as a toast. A well-formed response with a code other than
     * "2000" adds nothing.
     */
    private void setData(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String code = jsonObject.getString("code");
            jsonObject.getString("msg");
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            if("2000".equals(code)){
                jsonObject1 = jsonObject.getJSONObject("data");
                vid = jsonObject1.getString("video");
                // Playback starts as soon as the video id is parsed, before any row is built.
                curriculumPlayerActivity.play(vid, PolyvBitRate.ziDong.getNum(),false, false);
                // The summary row is always the first row added, with itemType 0.
                CheckDetailsBean bean = new CheckDetailsBean();
                bean.setScore(jsonObject1.getString("score"));
                bean.setTeacherName(jsonObject1.getString("TeacherName"));
                bean.setCreate_date(jsonObject1.getString("create_date"));
                bean.setComment(jsonObject1.getString("comment"));
                bean.setStudentName(jsonObject1.getString("StudentName"));
                bean.setHospital(jsonObject1.getString("hospital"));
                bean.setPatient(jsonObject1.getString("patient"));
                bean.setPatientnum(jsonObject1.getString("patientnum"));
                bean.setItemType(0);
                checkDetailsBeanList.add(bean);
                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                for (int i = 0 ; i < jsonArray.length() ; i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    CheckDetailsBean bean1 = new CheckDetailsBean();
                    bean1.setTitle(object.getString("title"));
                    bean1.setType(object.getString("type"));
                    bean1.setItemType(1);
                    checkDetailsBeanList.add(bean1);
                    // leveltype "1" puts scored leaves directly under the section; "2" adds
                    // groups, each holding its own leaves; any other value adds only the section
                    // row.
                    String type = object.getString("leveltype");
                    if("1".equals(type)){
                        JSONArray jsonArray1 = object.getJSONArray("list");
                        for (int j = 0 ; j < jsonArray1.length() ; j++){
                            // object is reused for the children; the section's fields and
                            // leveltype were already read, so the later "2" check is unaffected.
                            object = jsonArray1.getJSONObject(j);
                            bean1 = new CheckDetailsBean();
                            bean1.setTitle(object.getString("title"));
                            // Leaves without "score" keep whatever default the bean has.
                            if(object.has("score")){
                                bean1.setScore(object.getString("score"));
                            }
                            bean1.setItemType(3);
                            // Only the section's last leaf gets the line; with three leaves only j
                            // = 2 does.
                            if(j == jsonArray1.length() - 1){
                                bean1.setLine(true);
                            }else{
                                bean1.setLine(false);
                            }
                            checkDetailsBeanList.add(bean1);
                        }
                    }
                    if("2".equals(type)){
                        JSONArray jsonArray1 = object.getJSONArray("list");
                        for (int j = 0 ; j < jsonArray1.length() ; j++){
                            bean1 = new CheckDetailsBean();
                            object = jsonArray1.getJSONObject(j);
                            bean1.setTitle(object.getString("title"));
                            bean1.setItemType(2);
                            checkDetailsBeanList.add(bean1);
                            JSONArray jsonArray2 = object.getJSONArray("list");
                            for (int k = 0 ; k < jsonArray2.length() ; k++){
                                object = jsonArray2.getJSONObject(k);
                                bean1 = new CheckDetailsBean();
                                bean1.setTitle(object.getString("title"));
                                if(object.has("score")){
                                    bean1.setScore(object.getString("score"));
                                }
                                bean1.setItemType(3);
                                // Only the last leaf of the last group gets the line: with groups
                                // of 2 and 3 leaves, only j = 1, k = 2 does.
                                if(j == jsonArray1.length() - 1 && k == jsonArray2.length()-1){
                                    bean1.setLine(true);
                                }else{
                                    bean1.setLine(false);
                                }
                                checkDetailsBeanList.add(bean1);
                            }
                        }
                    }
                }
                // The adapter is notified once, after every row has been appended.
                checkDetailsRecyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception text is shown to the user as a long toast.
            Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must be called before onActivityCreated; the activity is kept for setData's play call.
     */
    public void SetActivity(CheckPlayerActivity checkPlayerActivity,String UserEvaluationId) {
        this.curriculumPlayerActivity = checkPlayerActivity;
        this.UserEvaluationId = UserEvaluationId;
    }
}
