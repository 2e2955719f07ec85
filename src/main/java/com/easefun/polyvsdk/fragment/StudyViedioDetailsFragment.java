/*
 * Shows the details of one video: its title, view count, creation time and description.
 * onActivityCreated binds the text views and reads the login token from the "loginUser"
 * preferences. Each onResume reads the token again and calls getViedio, which requests the details
 * with vId and that token. The response listener either fills the views or shows the server
 * message. SetvId must therefore be called before the fragment is first resumed.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.listener.ResultListener;
import com.easefun.polyvsdk.runnable.GetStudentViedioInfoRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 */
public class StudyViedioDetailsFragment extends Fragment{
    private View view;
    private TextView txt_name, txt_content, txt_hospital, txt_work,txt_collectnum;
    private ImageView img_type_guanzhu, img_avatar;

    private SharedPreferences tSharedPreferences;
    private TextView txt_title,txt_viewnum,txt_createtime,txt_vcontent;
    private String vId;
    private String token="";

    private void findIdAndNew() {
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_viewnum = (TextView) view.findViewById(R.id.txt_viewnum);
        txt_collectnum = (TextView) view.findViewById(R.id.txt_collectnum);
        txt_createtime = (TextView) view.findViewById(R.id.txt_createtime);
        txt_vcontent = (TextView) view.findViewById(R.id.txt_vcontent);
    }

    private void initView() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        // This first read is refreshed in onResume before every request.
        token=tSharedPreferences.getString("token","");

    }

    private void getViedio(){
        // A new request object is created on each call, carrying the current vId and token; its
        // result arrives in the success callback below.
        GetStudentViedioInfoRunnable getStudentViedioInfoRunnable=new GetStudentViedioInfoRunnable(vId,token);
        getStudentViedioInfoRunnable.setListener(new ResultListener() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // For any code other than "2000", the server's msg is shown as a toast. The
                    // getActivity check skips the toast when the fragment is no longer attached.
                    if ("2000".equals(code)) {
                        JSONObject dataobject = jsonObject.getJSONObject("data");
                        txt_title.setText(dataobject.getString("title"));
                        // The count is shown as text with 观看 appended; for example, a viewnum of
                        // "12" becomes "12观看".
                        txt_viewnum.setText(dataobject.getString("viewnum")+"观看");
                        txt_createtime.setText( dataobject.getString("createtime"));
                        txt_vcontent.setText(dataobject.getString("content"));
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the response cannot be parsed, the views keep whatever text they already
                    // had.
                    e.printStackTrace();
                }
            }
        });
        getStudentViedioInfoRunnable.getViedioInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated only once; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_studyviediodetails, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its old container so the next onCreateView can return it
        // without it already having a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void SetvId(String vId) {
        // getViedio reads this id on every resume, so it must be set before the first onResume.
        this.vId=vId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the token is refreshed and the details are reloaded on every resume, a login or
        // data change made on another screen shows up when the user returns.
        token=tSharedPreferences.getString("token","");
        getViedio();
    }
}
