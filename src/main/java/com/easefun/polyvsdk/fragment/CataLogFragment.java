/*
 * Shows a course's lesson catalogue in a list and decides what a tap on a row does. On each resume
 * it re-reads the stored token and requests the catalogue for CourseId. The response replaces the
 * shared list, sets the isBaoMing flag and highlights the current lesson. A tap broadcasts "login"
 * when no token is stored. With isAuth "1" and isBaoMing set, it plays the lesson through the host
 * CurriculumPlayerActivity; otherwise it opens a dialog picked by isAuth. SetCourseId must be
 * called before the fragment resumes, since the request and the tap handlers use CourseId and the
 * activity reference.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.adapter.CataLogAdapter;
import com.easefun.polyvsdk.bean.CataLogBean;
import com.easefun.polyvsdk.bean.UserInfoBean;
import com.easefun.polyvsdk.runnable.BaoMingRunnable;
import com.easefun.polyvsdk.runnable.GetCurriculumRunnable;
import com.easefun.polyvsdk.runnable.GetUserInfoRunnable;
import com.easefun.polyvsdk.view.BaoMingDialog;
import com.easefun.polyvsdk.view.SignInQuRenZhengDialog;
import com.easefun.polyvsdk.view.SignInSheHeZhongiDialog;
import com.easefun.polyvsdk.view.SignInShiBaiDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CataLogFragment extends Fragment {
    /**
     * Inflated only once and kept for the life of the fragment; onDestroyView detaches it from its
     * parent so onCreateView can hand back the same instance.
     */
    private View view;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    private TextView txt_title;
    private CataLogAdapter cataLogAdapter;
    /**
     * The adapter holds this same list object, so getCurriculum clears and refills it in place
     * instead of assigning a new list.
     */
    private List<CataLogBean> list = new ArrayList<>();
    private ListView lv_zhan;
    private GetCurriculumRunnable getCurriculumRunnable;
    private String CourseId;
    /**
     * Index of the row last marked current, set from the catalogue response and from taps; it
     * starts at 0 before any response arrives.
     */
    private int pos;
    private CurriculumPlayerActivity curriculumPlayerActivity;
    /**
     * Chooses between playing a tapped lesson and offering BaoMingDialog. It is set from "isjoin"
     * on every catalogue load, by the enrol success callback and by isBaoMing().
     */
    private boolean isBaoMing = false;

    /**
     * Must run before initView, which attaches the click listener to lv_zhan bound here.
     */
    private void findIdAndNew(){
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        lv_zhan = (ListView) view.findViewById(R.id.lv_zhan);
        cataLogAdapter = new CataLogAdapter(getActivity(), list);
        lv_zhan.setAdapter(cataLogAdapter);
    }

    private void initView(){
        // tSharedPreferences is first assigned here, and onResume relies on it; onActivityCreated
        // runs before onResume, so it is set in time.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token","");
        lv_zhan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Preferences are read again on every tap, so changes stored after the fragment
                // was set up take effect without recreating it.
                String isAuth = tSharedPreferences.getString("isAuth", "");
                String shother = tSharedPreferences.getString("shother", "");
                // The check reads the stored token rather than the token field, so a token cleared
                // after the last onResume still counts as logged out.
                if("".equals(tSharedPreferences.getString("token",""))){
                    Intent intent = new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                }else{
                    // An isAuth value other than "0" to "3", including the empty default, makes
                    // the tap do nothing.
                    if ("1".equals(isAuth)) {
                        if(isBaoMing){
                            // Tapping the lesson that is already selected does nothing, so it is
                            // not restarted. pos follows the row the catalogue marks as current.
                            if(pos == position){
                                return;
                            }
                            pos = position;
                            // position indexes list directly because the adapter was built over
                            // that same list.
                            curriculumPlayerActivity.playVid(list.get(position).getVideo(),true, list.get(position).getCourseLessenId());
                            cataLogAdapter.setSelectedPosition(position);
                            cataLogAdapter.notifyDataSetChanged();
                        }else {
                            final BaoMingDialog dialog = new BaoMingDialog(getActivity());
                            dialog.setDialogClickListener(new BaoMingDialog.BaoMingDialogClick() {
                                @Override
                                public void btnOK() {
                                    // The request uses the token cached at the last onResume or
                                    // initView.
                                    BaoMingRunnable baoMingRunnable = new BaoMingRunnable(CourseId,token,"1");
                                    baoMingRunnable.setListener(new BaoMingRunnable.OnListener() {
                                        @Override
                                        public void success(String tag) {
                                            // Only the flag changes here; the tapped lesson is not
                                            // played, so the next tap on a row plays it.
                                            isBaoMing = true;
                                            // list.get(0) needs a loaded, non-empty catalogue; the
                                            // activity is passed the first lesson's id.
                                            curriculumPlayerActivity.setBaoMingGone(list.get(0).getCourseLessenId());
                                            Toast.makeText(getActivity(),"报名成功",Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    baoMingRunnable.getDoctorInfo();
                                }
                            });
                            dialog.show();
                        }
                    }else if ("2".equals(isAuth)) {
                        // For "2" the dialog is only informational; its OK handler is empty.
                        final SignInSheHeZhongiDialog dialog = new SignInSheHeZhongiDialog(getActivity());
                        dialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                            @Override
                            public void btnOK() {
                            }
                        });
                        dialog.show();
                    }else if ("3".equals(isAuth)) {
                        // For "3" the stored shother text is shown. OK fetches the user info and
                        // broadcasts "chooseIdentity" with it, sending nothing when the result is
                        // null.
                        final SignInShiBaiDialog dialog = new SignInShiBaiDialog(getActivity(),shother);
                        dialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                            @Override
                            public void btnOK() {
                                GetUserInfoRunnable getUserInfoRunnable = new GetUserInfoRunnable(token);
                                getUserInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                                    @Override
                                    public void success(UserInfoBean userInfoBean) {
                                        if(userInfoBean != null){
                                            Intent intent = new Intent();
                                            intent.setAction("chooseIdentity");
                                            intent.putExtra("userInfoBean",userInfoBean);
                                            getActivity().sendBroadcast(intent);
                                        }
                                    }
                                });
                                getUserInfoRunnable.getUserInfo();
                            }
                        });
                        dialog.show();
                    }else if ("0".equals(isAuth)) {
                        // For "0" no request is made; "chooseIdentity" is broadcast with a newly
                        // constructed UserInfoBean.
                        final SignInQuRenZhengDialog dialog = new SignInQuRenZhengDialog(getActivity());
                        dialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                            @Override
                            public void btnOK() {
                                UserInfoBean userInfoBean = new UserInfoBean();
                                Intent intent = new Intent();
                                intent.setAction("chooseIdentity");
                                intent.putExtra("userInfoBean",userInfoBean);
                                getActivity().sendBroadcast(intent);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

    }

    /**
     * Only code "2000" changes state; any other code shows msg as a toast if the fragment is still
     * attached. A JSONException is printed and leaves list as it was. For example, CourseLessenId
     * "b" with rows "a","b","c" selects row 1 and sets pos to 1.
     */
    private void getCurriculum(){
        Log.e("CourseId",CourseId);
        getCurriculumRunnable = new GetCurriculumRunnable(token,CourseId);
        getCurriculumRunnable.setListener(new GetCurriculumRunnable.ResultListener() {
            @Override
            public void success(String tag) {
                try {
                    JSONObject jsonObject = new JSONObject(tag);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if("2000".equals(code)){
                        List<CataLogBean> list1 = new ArrayList<>();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("list");
                        String CourseLessenId = jsonObject1.getString("CourseLessenId");
                        // Exactly 1 gives true and any other number gives false, so each load
                        // overwrites a value set by a tap or by isBaoMing().
                        if(jsonObject1.getInt("isjoin") == 1){
                            isBaoMing = true;
                        }else {
                            isBaoMing = false;
                        }
                        for (int i = 0; i < jsonArray.length() ; i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CataLogBean bean = new CataLogBean();
                            bean.setCourseLessenId(object.getString("CourseLessenId"));
                            // This highlights the row matching the current lesson id. If nothing
                            // matches, the previous selection and pos stay.
                            if(CourseLessenId.equals(object.getString("CourseLessenId"))){
                                cataLogAdapter.setSelectedPosition(i);
                                pos = i;
                            }
                            bean.setCourseLessenTitle(object.getString("CourseLessenTitle"));
                            bean.setDuration(object.getString("duration"));
                            bean.setOver(object.getString("over"));
                            bean.setVideo(object.getString("video"));
                            list1.add(bean);
                        }
                        // Rows are built in list1 first, so a parse error part-way through never
                        // leaves the shown list half replaced.
                        list.clear();
                        list.addAll(list1);
                        cataLogAdapter.notifyDataSetChanged();
                    }else{
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getCurriculumRunnable.getDoctorInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the kept view on later calls instead of inflating a new one.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_catalog,container,false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    /**
     * Marks the course as enrolled from outside without reloading; the next catalogue load resets
     * the flag from "isjoin".
     */
    public void isBaoMing(){
        isBaoMing = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the kept view from its old parent lets it be attached to a new container when
        // the view is recreated.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called before onResume, whose getCurriculum logs and sends CourseId.
     */
    public void SetCourseId(String courseid,CurriculumPlayerActivity curriculumPlayerActivity) {
        CourseId = courseid;
        this.curriculumPlayerActivity = curriculumPlayerActivity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is re-read on every resume so that a login made while the fragment was paused
        // is used for the request.
        token = tSharedPreferences.getString("token","");
        getCurriculum();
    }

    /**
     * Sets "over" to "1" on every row whose lesson id matches; an id that matches no row changes
     * nothing. Rows are edited in place and the adapter is not notified here.
     */
    public void setPlayOver(String CourseLessenId){
        for (int i = 0 ; i< list.size() ; i++){
            if(list.get(i).getCourseLessenId().equals(CourseLessenId)){
                list.get(i).setOver("1");
            }
        }
    }
}
