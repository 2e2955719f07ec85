/*
 * Loads the report details of one courseware item for ReportPlayerActivity and shows them in an
 * XRecyclerView. setCoursewareId must be called before the activity is created. onActivityCreated
 * shows a loading dialog and sends an exam request (itemInfoType 3) or a practice request
 * (itemInfoType 2) with the login token. setData parses the JSON reply into examInfoBeanList,
 * starts playback of the returned url and refreshes the adapter. Tapping a list item or btn_1
 * seeks the activity's player.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.adapter.ReportListRecyclerViewAdapter;
import com.easefun.polyvsdk.bean.ExamInfoBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.GetExamInfoDetailsRunnable;
import com.easefun.polyvsdk.runnable.GetPracticeInfoDetailsRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsFragment extends Fragment {
    private View view;
    private XRecyclerView recyclerView;

    private Button btn_1;

    /**
     * This is set by setCoursewareId and read in onActivityCreated and setData without a null
     * check, so it must be set before the fragment's activity is created.
     */
    ReportPlayerActivity reportPlayerActivity;
    private SharedPreferences tSharedPreferences;
    /**
     * Stays empty when the "loginUser" preferences hold no "token" entry; the empty value is still
     * sent with the request.
     */
    private String token = "";

    private Dialog mDialog;

    private String coursewareId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate once and reuse the view; onDestroyView detaches it so the view can be added to a
        // new container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_report_details, container, false);
        }

        return view;
    }

    private void findIdAndNew() {

        tSharedPreferences = getActivity().getSharedPreferences("loginUser", getActivity().MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this exact list instance, and setData refills it in place before
        // calling notifyDataSetChanged.
        reportListRecyclerViewAdapter = new ReportListRecyclerViewAdapter(getActivity(), examInfoBeanList);
        //创建并设置Adapter
        recyclerView.setAdapter(reportListRecyclerViewAdapter);
        // Pull-to-refresh and load-more are both off; the list only changes when a reply arrives.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        btn_1 = (Button) view.findViewById(R.id.btn_1);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeks to the fixed value 120000. This is on the same scale as the item callback
                // below, which multiplies by 1000, so it matches position 120.
                reportPlayerActivity.seekTO(120000);
            }
        });
        Logs.logE("ReportPlayerActivity", "" + reportPlayerActivity.itemInfoType);

        reportListRecyclerViewAdapter.setReOnClickLListener(new ReportListRecyclerViewAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // The adapter's position is scaled by 1000 before seeking, for example 5 gives
                // 5000.
                reportPlayerActivity.seekTO(position * 1000);
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog is created before the request; setData closes it on the success, error-code
        // and JSON-failure paths.
        showDialog();
        findIdAndNew();


        // Only itemInfoType 3 and 2 send a request; for any other value setData never runs.
        if (reportPlayerActivity.itemInfoType == 3) {
            GetExamInfoDetailsRunnable getExamInfoRunnable = new GetExamInfoDetailsRunnable(coursewareId, token);
            getExamInfoRunnable.setListener(new GetExamInfoDetailsRunnable.OnListener() {
                @Override
                public void success(String s) {
                    setData(s);
                }

            });
            // Starts the request; the reply reaches setData through the listener's success
            // callback.
            getExamInfoRunnable.getCheckDetails();
        }

        if (reportPlayerActivity.itemInfoType == 2) {
            // This is the practice request; its reply goes through the same setData. setData reads
            // the "list" array only when itemInfoType is 3.
            GetPracticeInfoDetailsRunnable getExamInfoRunnable = new GetPracticeInfoDetailsRunnable(coursewareId, token);
            getExamInfoRunnable.setListener(new GetPracticeInfoDetailsRunnable.OnListener() {
                @Override
                public void success(String s) {
                    setData(s);
                }

            });
            getExamInfoRunnable.getCheckDetails();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is removed from its old parent so onCreateView can return it into a new
        // container.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * ====================================================接收数据==============================================================
     */
    ReportListRecyclerViewAdapter reportListRecyclerViewAdapter;

    /**
     * Shared with the adapter, so it must be changed in place rather than replaced; every
     * successful setData clears it and fills it again.
     */
    List<ExamInfoBean> examInfoBeanList = new ArrayList<>();

    /**
     * 维护数据List
     *
     * @param data
     */
    private void setData(String data) {
        // Each getString, getInt and getJSONArray call throws JSONException when its key is
        // missing, which sends control to the catch block.
        try {
            JSONObject jsonObjectAll = new JSONObject(data);
            String code = jsonObjectAll.getString("code");
            String msg = jsonObjectAll.getString("msg");
            // The dialog is closed as soon as the code and msg are read, whatever the code is.
            closeDialog();
            // Only the code "2000" fills the list; any other code shows msg in a toast and leaves
            // the list unchanged.
            if ("2000".equals(code)) {

                JSONObject jsonObject = jsonObjectAll.getJSONObject("data");
                ExamInfoBean examInfoBean = new ExamInfoBean();
                examInfoBean.setUrls(jsonObject.getString("urls"));
                examInfoBean.setTrainItemTitle(jsonObject.getString("trainItemTitle"));
                examInfoBean.setIsExamItem(jsonObject.getInt("isExamItem"));
                examInfoBean.setTrainStageTitle(jsonObject.getString("trainStageTitle"));
                examInfoBean.setAppointmentDate(jsonObject.getString("appointmentDate"));
                examInfoBean.setEquipment(jsonObject.getString("equipment"));
                examInfoBean.setRealTrainTime(jsonObject.getInt("realTrainTime"));
                examInfoBean.setTrainerName(jsonObject.getString("trainerName"));
                examInfoBean.setComment(jsonObject.getString("comment"));
                // allScore is optional; when it is absent the bean's field is simply not set.
                if (jsonObject.has("allScore")) {
                    examInfoBean.setAllScore(jsonObject.getString("allScore"));
                }

                // The header bean always becomes row 0, ahead of any evaluation rows.
                examInfoBeanList.clear();
                examInfoBeanList.add(examInfoBean);

                // Only exam replies are read for a "list" of evaluation entries; practice replies
                // produce the header row alone.
                if (reportPlayerActivity.itemInfoType == 3) {
                    JSONArray appraiseListInfoList = jsonObject.getJSONArray("list");
                    for (int i = 0; i < appraiseListInfoList.length(); i++) {
                        JSONObject appraiseListInfo = appraiseListInfoList.getJSONObject(i);
                        ExamInfoBean examInfoBean1 = new ExamInfoBean();
                        examInfoBean1.setExamTtitle(appraiseListInfo.getString("examTtitle"));
                        examInfoBean1.setExamScpre(appraiseListInfo.getString("examScpre"));
                        // examtype picks the row layout: 1 gives itemType 1 with spot notes, 2, 3
                        // and 4 give itemType 2 with text, and 5 gives itemType 3 with time and
                        // level. Other values set no itemType but are still added.
                        int type = appraiseListInfo.getInt("examtype");
                        examInfoBean1.setExamtype(type);
                        if (type == 1) {
//                 1.标识+备注
                            examInfoBean1.setItemType(1);
                            JSONArray spotlListArray = appraiseListInfo.getJSONArray("spotlList");
                            List<ExamInfoBean.SpotlList> spotlListList = new ArrayList<>();
                            for (int j = 0; j < spotlListArray.length(); j++) {
                                JSONObject spotlListObject = spotlListArray.getJSONObject(j);

                                ExamInfoBean.SpotlList spotlList = new ExamInfoBean.SpotlList();
                                // -1 is the starting pos for every spot entry.
                                spotlList.setPos(-1);
                                // The remark is shown after its time with one space between them,
                                // so time "T" and remark "R" give "T R".
                                spotlList.setSpotRemarks(spotlListObject.getString("spotTime") + " " + spotlListObject.getString("spotRemarks"));
                                spotlList.setSpotTime(spotlListObject.getString("spotTime"));

                                // The integer seconds are kept apart from the display string.
                                spotlList.setSpotTimeSecond(spotlListObject.getInt("spotTimeSecond"));
                                spotlListList.add(spotlList);
                            }

                            examInfoBean1.setSpotlLists(spotlListList);
                        }
                        if (type == 2) {
                            //2-调针时间记录,标题 + "均值" + avgTime
                            examInfoBean1.setContent("调针时间记录 " + appraiseListInfo.getString("timeGroup") + "均值：" + appraiseListInfo.getString("avgTime"));
                            examInfoBean1.setItemType(2);
                        }
                        if (type == 3) {
                            //3-选项标题
                            examInfoBean1.setItemType(2);
                            examInfoBean1.setContent(appraiseListInfo.getString("optionTitle"));
                        }
                        if (type == 4) {
//                               4-考核时长
                            examInfoBean1.setItemType(2);
                            examInfoBean1.setContent("考核时长：" + appraiseListInfo.getString("realTime"));
                        }

                        if (type == 5) {
//               5-评分结果,标题(评分) + realTime(时间) + levelTitle
                            examInfoBean1.setItemType(3);
                            examInfoBean1.setRealTime(appraiseListInfo.getString("realTime"));
                            examInfoBean1.setLevelTitle(appraiseListInfo.getString("levelTitle"));
                        }
                        examInfoBeanList.add(examInfoBean1);
                    }
                }
                closeDialog();
                // Playback of the reply's urls starts at the ziDong bit rate from PolyvBitRate.
                reportPlayerActivity.playNow(jsonObject.getString("urls"), PolyvBitRate.ziDong.getNum(), true, false, "");

                // The adapter is notified only after the whole list has been rebuilt.
                reportListRecyclerViewAdapter.notifyDataSetChanged();


            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // On a parse failure the dialog is closed and the exception message is shown.
            e.printStackTrace();
            closeDialog();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Must be called before onActivityCreated, which uses both values.
     */
    public void setCoursewareId(String coursewareId, ReportPlayerActivity reportPlayerActivity) {
        this.coursewareId = coursewareId;
        this.reportPlayerActivity = reportPlayerActivity;
        Log.e("++++++++++++++", coursewareId);
    }

    public void showDialog() {
        // The dialog is kept in mDialog so closeDialog can dismiss it later.
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
