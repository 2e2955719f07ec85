/*
 * Profile screen. initView binds the views, opens the "loginUser" preferences and wires the
 * buttons: saving a token, opening other activities and web pages, and playing a ring. Each
 * onResume rereads the token and, 500 ms later, requests the user's profile. A successful profile
 * is stored in preferences and TrainerApplication fields, and its avatar is loaded. It then chains
 * a second request that rebuilds the grid's status entries. onHiddenChanged repeats only that
 * second request when the fragment is shown. Both requests share the token field, and both write
 * to userBeanList, the list the grid adapter draws from.
 */
package com.dalvenex.mists.trainer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.TrainerApplication;
import com.dalvenex.mists.trainer.activity.InstallActivity;
import com.dalvenex.mists.trainer.activity.OpinionActivity;
import com.dalvenex.mists.trainer.activity.SendRActivity;
import com.dalvenex.mists.trainer.adapter.UserInfoGVAdapter;
import com.dalvenex.mists.trainer.bean.UserBean;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.GetUserInfoRunnable;
import com.dalvenex.mists.trainer.runnable.GetabnormalOverRunnable;
import com.dalvenex.mists.trainer.twebview.TWebView;
import com.dalvenex.mists.trainer.utils.OutOffLogin;
import com.dalvenex.mists.trainer.utils.RingUtil;
import com.dalvenex.mists.trainer.view.MyGridView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
    private TextView txt_name, txt_y, txt_c, txt_4;
    private ImageView img_avatar;
    private Button btn_ok, btn_sys;
    private EditText edit_token;
    private RelativeLayout rel_my, rel_qc, rel_rz, rel_xieyi, rel_yinsi;
    private MyGridView gridview;
    /**
     * Cleared and refilled by each status response with code "2000", so it holds zero to three
     * entries: at most one each of types 1, 2 and 3.
     */
    private List<UserBean> userBeanList = new ArrayList<>();
    private UserInfoGVAdapter userInfoGVAdapter;
    private SharedPreferences tSharedPreferences;
    /**
     * Empty until onResume reads it from preferences; both requests send whatever it holds at that
     * moment.
     */
    private String token = "";
    private ImageButton img_install;
    /**
     * Filled from the user-info response, together with userName below.
     */
    private String avatarUrl = "";
    private String userName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Same preferences file that later receives chatToken, userName and roleid from the
        // profile response.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        txt_name = view.findViewById(R.id.txt_name);
        edit_token = view.findViewById(R.id.edit_token);
        rel_my = view.findViewById(R.id.rel_my);
        txt_y = view.findViewById(R.id.txt_y);
        txt_c = view.findViewById(R.id.txt_c);
        btn_ok = view.findViewById(R.id.btn_ok);
        rel_qc = view.findViewById(R.id.rel_qc);
        txt_4 = view.findViewById(R.id.txt_4);
        rel_rz = view.findViewById(R.id.rel_rz);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the typed text to preferences (commit blocks until written) and to
                // TrainerApplication.TOKEN. The token field itself is only updated at the next
                // onResume.
                SharedPreferences.Editor edit = tSharedPreferences.edit();
                edit.putString("token", edit_token.getText().toString());
                edit.commit();
                TrainerApplication.TOKEN = edit_token.getText().toString();
            }
        });
        rel_qc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OpinionActivity.class);
                startActivity(intent);
            }
        });

        rel_rz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SendRActivity.class);
                startActivity(intent);
            }
        });

        rel_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SendRActivity.class);
                startActivity(intent);
            }
        });
        rel_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                Intent intent = new Intent();
                intent.setClass(getActivity(), IndexActivity.class);
                startActivity(intent);
            }
        });

        img_avatar = view.findViewById((R.id.img_avatar));
        img_install = view.findViewById(R.id.img_install);
        btn_sys = view.findViewById(R.id.btn_sys);
        rel_xieyi = view.findViewById(R.id.rel_xieyi);
        rel_yinsi = view.findViewById(R.id.rel_yinsi);
        gridview = view.findViewById(R.id.gridview);
        btn_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingUtil.get(getActivity()).ring(getActivity());
            }
        });
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        img_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InstallActivity.class);
                startActivity(intent);
            }
        });

        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this row and the privacy row open a page through TWebView, with the same
                // title string.
                TWebView.get().isShow(getActivity(),
                        "http://www.agreement-site.example/useragreement.html?", "参会指南", "",
                        "", "");
            }
        });

        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TWebView.get().isShow(getActivity(),
                        "http://www.agreement-site.example/privacypolicy.html", "参会指南", "",
                        "", "");
            }
        });
        // The adapter is given userBeanList itself. Later responses change that list in place with
        // clear and add, then call notifyDataSetChanged.
        userInfoGVAdapter = new UserInfoGVAdapter(getActivity(), userBeanList);
        gridview.setAdapter(userInfoGVAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a token saved with btn_ok is picked up before the delayed
        // request builds its form body.
        token = tSharedPreferences.getString("token", "");
        // Request starts 500 ms after resume on the main thread's looper; a fragment detached in
        // that window skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // getToken reads the token field when this runs, 500 ms after resume, not at the
                // moment of resume.
                GetUserInfoRunnable getRoommsgRunnable = new GetUserInfoRunnable(getToken());
                getRoommsgRunnable.setGetUserInfoListener(new GetUserInfoRunnable.OnListener() {
                    @Override
                    public void success(String msg) {
                        // Checked again because the response can arrive after the fragment has
                        // been detached, when getActivity() returns null.
                        if (getActivity() == null) {
                            return;
                        }
                        // Any missing key throws JSONException. The catch then prints the trace
                        // and writes an error text into txt_name.
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            String code = jsonObject.getString("code");
                            // The code reaches OutOffLogin.isLoginOut before the success check, so
                            // every code is handed to it, not just "2000".
                            OutOffLogin.isLoginOut(getActivity(), code);
                            // Only "2000" stores the profile. chatToken, nickName and roleId go to
                            // preferences; chatToken, userPhone and nickName also go to
                            // TrainerApplication fields.
                            if ("2000".equals(code)) {
                                String nick = jsonObject.getJSONObject("data").getString("nickName");
                                TrainerApplication.CHATTTOKEN = jsonObject.getJSONObject("data").getString("chatToken");
                                String userPhone = jsonObject.getJSONObject("data").getString("userPhone");
                                TrainerApplication.userPhone = userPhone;
                                SharedPreferences.Editor edit = tSharedPreferences.edit();
                                edit.putString("chatToken", TrainerApplication.CHATTTOKEN);
                                edit.putString("userName", nick);
                                edit.putString("roleid", jsonObject.getJSONObject("data").getString("roleId"));
                                edit.commit();
                                avatarUrl = jsonObject.getJSONObject("data").getString("userImg");
                                userName = jsonObject.getJSONObject("data").getString("nickName");
                                TrainerApplication.userName = userName;
                                txt_name.setText("" + nick);

                                // Glide.with(getActivity()) needs the fragment to be attached, so
                                // the avatar is loaded only while a context exists.
                                if (getContext() != null) {
                                    Glide.with(getActivity()).load(jsonObject.getJSONObject("data").getString("userImg")).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.img_touxiang)).into(img_avatar);
                                }

                                // The status request is made only after a successful profile load.
                                // It is built from the token field, not from the form body that
                                // getToken returns.
                                GetabnormalOverRunnable getabnormalOverRunnable = new GetabnormalOverRunnable(token);
                                getabnormalOverRunnable.setListener(new GetabnormalOverRunnable.OnListener() {
                                    @Override
                                    public void success(String msg) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(msg);
                                            String code = jsonObject.getString("code");
                                            if ("2000".equals(code)) {
                                                // The list is cleared only on "2000"; any other code
                                                // leaves the previous entries on screen.
                                                userBeanList.clear();
                                                int overType = jsonObject.getJSONObject("data").getInt("overType");
                                                int abnormalType = jsonObject.getJSONObject("data").getInt("abnormalType");
                                                int problemType = jsonObject.getJSONObject("data").getInt("problemType");
                                                // One entry is added per flag equal to 1. Example:
                                                // overType 1, abnormalType 0, problemType 1, overNum
                                                // 3, problemNum 2 gives two entries, type 1 with 3
                                                // and type 3 with 2.
                                                if (overType == 1) {
                                                    UserBean bean = new UserBean();
                                                    bean.setNum(jsonObject.getJSONObject("data").getInt("overNum"));
                                                    bean.setType(1);
                                                    userBeanList.add(bean);
                                                }
                                                if (abnormalType == 1) {
                                                    UserBean bean = new UserBean();
                                                    bean.setNum(jsonObject.getJSONObject("data").getInt("abnormalNum"));
                                                    bean.setType(2);
                                                    userBeanList.add(bean);
                                                }
                                                if (problemType == 1) {
                                                    UserBean bean = new UserBean();
                                                    bean.setNum(jsonObject.getJSONObject("data").getInt("problemNum"));
                                                    bean.setType(3);
                                                    userBeanList.add(bean);
                                                }
                                                userInfoGVAdapter.notifyDataSetChanged();

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                getabnormalOverRunnable.GetRes();

                            } else {
                                // Any code other than "2000" ends here with a toast. The attached
                                // check at the start of success keeps getActivity() non-null.
                                Toast.makeText(getActivity(), "服务器连接失败!", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            txt_name.setText("服务器连接失败");
                        }
                    }
                });
                getRoommsgRunnable.GetUserInfo();

            }
        }, 500);

        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Runs when a transaction shows or hides this fragment, not on resume. On becoming visible it
     * refreshes only the status grid, using the token read at the last onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logs.logE("onHiddenChanged+++++++++++++", "ReceiveConfirmedFragment");
            GetabnormalOverRunnable getabnormalOverRunnable = new GetabnormalOverRunnable(token);
            getabnormalOverRunnable.setListener(new GetabnormalOverRunnable.OnListener() {
                @Override
                public void success(String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String code = jsonObject.getString("code");
                        if ("2000".equals(code)) {
                            // Same rebuild as the one chained after the profile load: clear the
                            // list, then add one entry per flag equal to 1.
                            userBeanList.clear();
                            int overType = jsonObject.getJSONObject("data").getInt("overType");
                            int abnormalType = jsonObject.getJSONObject("data").getInt("abnormalType");
                            int problemType = jsonObject.getJSONObject("data").getInt("problemType");
                            if (overType == 1) {
                                UserBean bean = new UserBean();
                                bean.setNum(jsonObject.getJSONObject("data").getInt("overNum"));
                                bean.setType(1);
                                userBeanList.add(bean);
                            }
                            if (abnormalType == 1) {
                                UserBean bean = new UserBean();
                                bean.setNum(jsonObject.getJSONObject("data").getInt("abnormalNum"));
                                bean.setType(2);
                                userBeanList.add(bean);
                            }
                            if (problemType == 1) {
                                UserBean bean = new UserBean();
                                bean.setNum(jsonObject.getJSONObject("data").getInt("problemNum"));
                                bean.setType(3);
                                userBeanList.add(bean);
                            }
                            userInfoGVAdapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            getabnormalOverRunnable.GetRes();
        }
    }

    /**
     * Form body with the single field token, taken from the token field when called. It is an
     * empty string if preferences held no token.
     */
    private FormBody getToken() {
        return new FormBody.Builder().add("token", token).build();
    }
}
