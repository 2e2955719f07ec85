/*
 * Loads the details of one evaluation over the network, starts its video in the host
 * CheckPlayerActivity and shows the evaluation as a flat list in an XRecyclerView. SetActivity
 * must run before onActivityCreated, because the request uses the stored evaluation id and the
 * success path calls play on the stored activity. The login token comes from the "loginUser"
 * preferences. The nested JSON reply is flattened into CheckDetailsBean rows tagged with item
 * types 0 to 4, so the adapter can draw header, section, subsection, content and footer rows. The
 * bean list and the inflated view outlive view recreation, so a repeated onActivityCreated reuses
 * the list instead of fetching again.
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
import com.easefun.polyvsdk.adapter.CheckDetailsRecyclerViewAdapterT;
import com.easefun.polyvsdk.bean.CheckDetailsBean;
import com.easefun.polyvsdk.runnable.GetCheckDetailsRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDetailsFragmentTest extends Fragment {
    private View view;
    private XRecyclerView recyclerView;
    private CheckDetailsRecyclerViewAdapterT checkDetailsRecyclerViewAdapter;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private Intent intent;
    private CheckPlayerActivity curriculumPlayerActivity;
    private String UserEvaluationId = "";
    /**
     * Shared by reference with each adapter created in findIdAndNew; setData only appends to it
     * and then notifies, so it keeps every row across view recreation.
     */
    private List<CheckDetailsBean> checkDetailsBeanList = new ArrayList<>();
    private String vid = "";

    /**
     * Runs on every onActivityCreated, so a fresh adapter is bound each time over the same list;
     * the token defaults to empty when no login was saved, and refresh and load-more are off
     * because the data comes from one request.
     */
    private void findIdAndNew() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        checkDetailsRecyclerViewAdapter = new CheckDetailsRecyclerViewAdapterT(getActivity(), checkDetailsBeanList);
        recyclerView.setAdapter(checkDetailsRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and handed back on later calls, which is why onDestroyView
        // detaches it from its old parent.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.activity_check_details, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        // setData appends rows, so fetching again would duplicate the whole evaluation; the new
        // adapter already shows the kept rows.
        if (!checkDetailsBeanList.isEmpty()) {
            return;
        }
        // UserEvaluationId and token must already be set here; the request runs once per fragment
        // instance while the list is empty.
        GetCheckDetailsRunnable getCheckDetails = new GetCheckDetailsRunnable(UserEvaluationId, token);
        getCheckDetails.setListener(new GetCheckDetailsRunnable.OnListener() {
            @Override
            public void success(String json) {
                setData(json);
            }
        });
        getCheckDetails.getCheckDetails();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cached view that still has a parent cannot be added to a new container, so it is
        // removed here to let the next onCreateView return it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Flattens the reply in display order: one header row, then for each section a title row
     * followed by its children, then one footer row. The adapter is notified once, after every row
     * is added.
     */
    private void setData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            // "data" is read before the code is checked, so a reply without it goes to the catch
            // block whatever its code; replies with any code other than "2000" add nothing.
            JSONObject data = jsonObject.getJSONObject("data");
            if ("2000".equals(code)) {
                JSONObject data2 = jsonObject.getJSONObject("data");
                vid = data2.getString("video");
                // Playback starts before the rows are built, at the PolyvBitRate.ziDong rate, and
                // needs the activity passed to SetActivity.
                curriculumPlayerActivity.play(vid, PolyvBitRate.ziDong.getNum(), false, false);
                CheckDetailsBean checkDetailsBean = new CheckDetailsBean();
                checkDetailsBean.setScore(data2.getString("score"));
                checkDetailsBean.setTeacherName(data2.getString("TeacherName"));
                checkDetailsBean.setCreate_date(data2.getString("create_date"));
                checkDetailsBean.setComment(data2.getString("comment"));
                checkDetailsBean.setStudentName(data2.getString("StudentName"));
                checkDetailsBean.setHospital(data2.getString("hospital"));
                checkDetailsBean.setPatient(data2.getString("patient"));
                checkDetailsBean.setPatientnum(data2.getString("patientnum"));
                checkDetailsBean.setItemType(0);//头部信息
                checkDetailsBeanList.add(checkDetailsBean);
                JSONArray datalist = data2.getJSONArray("list");
                for (int i = 0; i < datalist.length(); i++) {
                    JSONObject datalistobj = datalist.getJSONObject(i);
                    CheckDetailsBean checkDetailsBean1 = new CheckDetailsBean();
                    checkDetailsBean1.setTitle(datalistobj.getString("title"));
                    checkDetailsBean1.setType(datalistobj.getString("type"));
                    checkDetailsBean1.setItemType(1);//类型
                    checkDetailsBeanList.add(checkDetailsBean1);
                    // Sections with a leveltype other than "1" or "2" keep their title row but get
                    // no child rows.
                    String leveltype = datalistobj.getString("leveltype");
                    // Level 1: content rows sit directly under the section; fen is set to 5 only
                    // when the item carries a score.
                    if ("1".equals(leveltype)) {
                        final JSONArray list = datalistobj.getJSONArray("list");
                        for (int i1 = 0; i1 < list.length(); i1++) {
                            JSONObject datalistobList = list.getJSONObject(i1);
                            CheckDetailsBean checkDetailsBeanList11 = new CheckDetailsBean();
                            checkDetailsBeanList11.setTitle(datalistobList.getString("title"));
                            if (datalistobList.has("score")) {
                                checkDetailsBeanList11.setScore(datalistobList.getString("score"));
                                checkDetailsBeanList11.setFen(5);
                            }
                            checkDetailsBeanList11.setItemType(3);//内容
                            // Only the last content row of a section gets the line; with three
                            // items, rows 0 and 1 get false and row 2 gets true.
                            if (i1 == list.length() - 1) {
                                checkDetailsBeanList11.setLine(true);
                            } else {
                                checkDetailsBeanList11.setLine(false);
                            }
                            checkDetailsBeanList.add(checkDetailsBeanList11);
                        }
                    }
                    // Level 2: each subsection adds a type 2 title row, then its content rows,
                    // whose fen is set to 4 when they carry a score.
                    if ("2".equals(leveltype)) {
                        final JSONArray list = datalistobj.getJSONArray("list");
                        for (int i1 = 0; i1 < list.length(); i1++) {
                            CheckDetailsBean checkDetailsBeanList11 = new CheckDetailsBean();
                            final JSONObject datalistobList = list.getJSONObject(i1);
                            checkDetailsBeanList11.setTitle(datalistobList.getString("title"));
                            checkDetailsBeanList11.setItemType(2);//子类型
                            checkDetailsBeanList.add(checkDetailsBeanList11);
                            final JSONArray list1 = datalistobList.getJSONArray("list");
                            for (int i2 = 0; i2 < list1.length(); i2++) {
                                final JSONObject datalistobList1 = list1.getJSONObject(i2);
                                CheckDetailsBean checkDetailsBeanList1 = new CheckDetailsBean();
                                checkDetailsBeanList1.setTitle(datalistobList1.getString("title"));
                                if (datalistobList1.has("score")) {
                                    checkDetailsBeanList1.setScore(datalistobList1.getString("score"));
                                    checkDetailsBeanList1.setFen(4);
                                }
                                checkDetailsBeanList1.setItemType(3);//内容
                                // The line goes only on the last row of the last subsection; with
                                // subsections of 2 and 3 items, only i1 = 1, i2 = 2 gets true, and
                                // if the last subsection is empty no row gets it.
                                if (i1 == list.length() - 1 && i2 == list1.length() - 1) {
                                    checkDetailsBeanList1.setLine(true);
                                } else {
                                    checkDetailsBeanList1.setLine(false);
                                }
                                checkDetailsBeanList.add(checkDetailsBeanList1);
                            }
                        }
                    }
                }

                //底部的分割线
                CheckDetailsBean checkDetailsBean1 = new CheckDetailsBean();
                // Type 4 rows carry no data, only the footer divider.
                checkDetailsBean1.setItemType(4);
                checkDetailsBeanList.add(checkDetailsBean1);
                checkDetailsRecyclerViewAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // The parser's message is shown in a long Toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Must be called before the fragment reaches onActivityCreated, because the request and
     * playback read these two fields there.
     */
    public void SetActivity(CheckPlayerActivity curriculumPlayerActivity, String UserEvaluationId) {
        this.curriculumPlayerActivity = curriculumPlayerActivity;
        this.UserEvaluationId = UserEvaluationId;
    }
}
