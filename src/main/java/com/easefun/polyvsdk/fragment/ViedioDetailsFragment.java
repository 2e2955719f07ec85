/*
 * Shows a video's details and its teacher's profile, and lets the user follow the teacher and
 * collect the video. The video id comes from SetvId, which must be called before onResume because
 * getViedio sends it. onActivityCreated binds the views and click handlers and then reads the
 * token; each onResume rereads the token and fetches the video, and the success handler of that
 * request stores teacherId and then fetches the teacher. Follow and collect clicks send their
 * request and change the icons, flags and count at once without waiting for a reply; with no token
 * they broadcast "login" instead.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.TutorActivity;
import com.easefun.polyvsdk.listener.CancelFollowListener;
import com.easefun.polyvsdk.listener.ResultListener;
import com.easefun.polyvsdk.runnable.CollectRunnable;
import com.easefun.polyvsdk.runnable.DelCollectRunnable;
import com.easefun.polyvsdk.runnable.FollowRunnable;
import com.easefun.polyvsdk.runnable.GetDoctorInfoRunnable;
import com.easefun.polyvsdk.runnable.GetViedioInfoRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class ViedioDetailsFragment extends Fragment {
    private View view;

    private String vId;

    private TextView txt_title;
    private TextView txt_viewnum;
    private TextView txt_collectnum;
    private TextView txt_createtime;
    private TextView txt_vcontent;
    private TextView txt_name;
    private TextView txt_work;
    private TextView txt_hospital;
    private TextView txt_content;

    private ImageView img_avatar;
    private ImageView img_type_guanzhu;


    private SharedPreferences tSharedPreferences;
    /**
     * "" means no logged-in user; clicks on follow or collect then broadcast "login".
     */
    private String token = "";
    /**
     * Stays -1 until a video reply sets it; collect clicks are ignored while it is -1, so
     * collecting waits until the count is known.
     */
    private int collectNum = -1;
    /**
     * Set from the reply's iscollect value and flipped on each collect click; it decides whether
     * the next click adds or removes.
     */
    private Boolean isCollect = false;
    /**
     * Set from the teacher reply's isinterest value and flipped on each follow click; it picks
     * which action string the next click sends.
     */
    private Boolean isGuanzhu = false;
    /**
     * Empty until the video reply supplies TeacherId; a profile click before that passes an empty
     * id.
     */
    private String teacherId = "";

    /**
     * Must run after onCreateView, because every lookup goes through view.
     */
    private void findIdAndNew() {
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_viewnum = (TextView) view.findViewById(R.id.txt_viewnum);
        txt_collectnum = (TextView) view.findViewById(R.id.txt_collectnum);
        txt_createtime = (TextView) view.findViewById(R.id.txt_createtime);
        txt_vcontent = (TextView) view.findViewById(R.id.txt_vcontent);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_work = (TextView) view.findViewById(R.id.txt_work);
        txt_hospital = (TextView) view.findViewById(R.id.txt_hospital);
        txt_content = (TextView) view.findViewById(R.id.txt_content);

        img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
        // The avatar, name, work and hospital views all do the same thing: open TutorActivity with
        // teacherId under the extra "vId", then finish the host activity so that going back does
        // not return here.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorActivity.class);
                intent.putExtra("vId", teacherId);
                startActivity(intent);
                getActivity().finish();
            }
        });
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorActivity.class);
                intent.putExtra("vId", teacherId);
                startActivity(intent);
                getActivity().finish();
            }
        });
        txt_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorActivity.class);
                intent.putExtra("vId", teacherId);
                startActivity(intent);
                getActivity().finish();
            }
        });
        txt_hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TutorActivity.class);
                intent.putExtra("vId", teacherId);
                startActivity(intent);
                getActivity().finish();
            }
        });
        img_type_guanzhu = (ImageView) view.findViewById(R.id.img_type_guanzhu);
        img_type_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                } else {
                    // When already followed it sends "2" and shows guanzhu_icon; otherwise it
                    // sends "1" and shows yiguanzhu_icon. The listener ignores the reply, and the
                    // flag and icon change right away.
                    if (isGuanzhu) {
                        FollowRunnable followRunnable = new FollowRunnable(teacherId, token, "2");
                        followRunnable.setListener(new CancelFollowListener() {
                            @Override
                            public void success(String success) {
                            }
                        });
                        followRunnable.getDoctorInfo();
                        Glide.with(getActivity()).load(R.drawable.guanzhu_icon).into(img_type_guanzhu);
                        isGuanzhu = false;
                    } else {
                        FollowRunnable followRunnable = new FollowRunnable(teacherId, token, "1");
                        followRunnable.setListener(new CancelFollowListener() {
                            @Override
                            public void success(String success) {
                            }
                        });
                        followRunnable.getDoctorInfo();
                        Glide.with(getActivity()).load(R.drawable.yiguanzhu_icon).into(img_type_guanzhu);
                        isGuanzhu = true;
                    }
                }
            }
        });
        txt_collectnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setAction("login");
                    getActivity().sendBroadcast(intent);
                } else {
                    // -1 means the video reply has not arrived, so the click does nothing.
                    if (collectNum != -1) {
                        if (isCollect) {
                            // The video id is sent wrapped in brackets with "3" as the third
                            // argument, e.g. vId 15 becomes "[15]".
                            DelCollectRunnable getDoctorInfoRunnable = new DelCollectRunnable("[" + vId + "]", token, "3");
                            getDoctorInfoRunnable.setListener(new CancelFollowListener() {
                                @Override
                                public void success(String success) {
                                }
                            });
                            getDoctorInfoRunnable.getDoctorInfo();
                            isCollect = false;
                            Drawable drawable = getResources().getDrawable(R.drawable.unshoucang_cion);
                            // setCompoundDrawables draws the drawable at its bounds, so the bounds
                            // are set to the drawable's minimum size first; otherwise it would
                            // take no space.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                            // The count changes only on this side: 12 becomes 11 on removal here
                            // and 13 on addition below, and the label is rebuilt from the new
                            // number.
                            collectNum = collectNum - 1;
                            txt_collectnum.setText(collectNum + "收藏");
                        } else {
                            CollectRunnable collectRunnable = new CollectRunnable(vId, token);
                            collectRunnable.getDoctorInfo();
                            isCollect = true;
                            Drawable drawable = getResources().getDrawable(R.drawable.shoucang_icon);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                            collectNum = collectNum + 1;
                            txt_collectnum.setText(collectNum + "收藏");
                        }
                    }

                }
            }
        });
    }

    /**
     * Runs after findIdAndNew in onActivityCreated, which comes before onResume, so
     * tSharedPreferences is set before onResume reads it again.
     */
    private void initView() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
    }

    /**
     * Called only from the video reply handler, after teacherId is set. The reply is applied only
     * while the fragment is added, because getActivity and the views are needed. Code "2000" fills
     * the profile and follow icon, and any other code shows msg in a toast. A missing key throws
     * JSONException, which is printed, and the fields after it stay unfilled.
     */
    private void getDoctorInfo() {
        GetDoctorInfoRunnable getDoctorInfoRunnable = new GetDoctorInfoRunnable(teacherId, token);
        getDoctorInfoRunnable.setListener(new ResultListener() {
            @Override
            public void success(String success) {
                try {
                    if (ViedioDetailsFragment.this.isAdded()) {
                        JSONObject jb = new JSONObject(success);
                        String code = jb.getString("code");
                        String msg = jb.getString("msg");
                        if ("2000".equals(code)) {
                            JSONObject data = jb.getJSONObject("data");
                            Glide.with(getActivity()).load(data.getString("photo")).into(img_avatar);
                            txt_name.setText(data.getString("name"));
                            txt_work.setText(data.getString("work"));
                            txt_hospital.setText(data.getString("hospital"));
                            txt_content.setText(data.getString("content"));
                            // Only "0" counts as not followed; any other value shows the followed
                            // icon.
                            if ("0".equals(data.getString("isinterest"))) {
                                isGuanzhu = false;
                                Glide.with(getActivity()).load(R.drawable.guanzhu_icon).into(img_type_guanzhu);
                            } else {
                                isGuanzhu = true;
                                Glide.with(getActivity()).load(R.drawable.yiguanzhu_icon).into(img_type_guanzhu);
                            }
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getDoctorInfoRunnable.getDoctorInfo();
    }

    /**
     * Runs on every onResume, so the counts and flags are fetched from the server again each time
     * the fragment comes back.
     */
    private void getViedio() {
        GetViedioInfoRunnable getViedioInfoRunnable = new GetViedioInfoRunnable(vId, token);
        getViedioInfoRunnable.setListener(new ResultListener() {
            @Override
            public void success(String success) {
                try {
                    if (ViedioDetailsFragment.this.isAdded()) {
                        JSONObject jb = new JSONObject(success);
                        String code = jb.getString("code");
                        String msg = jb.getString("msg");
                        if ("2000".equals(code)) {
                            JSONObject data = jb.getJSONObject("data");
                            txt_title.setText(data.getString("title"));
                            txt_viewnum.setText(data.getString("viewnum") + "观看");
                            txt_collectnum.setText(data.getString("collectnum") + "收藏");
                            // collectnum is used twice, once as text and once parsed with getInt;
                            // a non-numeric value throws here, before teacherId is read and the
                            // teacher fetch starts.
                            collectNum = data.getInt("collectnum");
                            txt_createtime.setText(data.getString("createtime"));
                            txt_vcontent.setText(data.getString("content"));
                            teacherId = data.getString("TeacherId");
                            // Only "1" counts as collected; any other value shows the empty icon.
                            if ("1".equals(data.getString("iscollect"))) {
                                isCollect = true;
                                Drawable drawable = getResources().getDrawable(R.drawable.shoucang_icon);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                            } else {
                                isCollect = false;
                                Drawable drawable = getResources().getDrawable(R.drawable.unshoucang_cion);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                            }
                            // Chained here because the teacher request needs the TeacherId from
                            // this reply.
                            getDoctorInfo();
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getViedioInfoRunnable.getViedioInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only once and reuses the view; onDestroyView removes it from its parent so the
        // next onCreateView can attach it again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_viediodetails, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Must be called before the fragment resumes; otherwise vId is still null when getViedio
     * builds its request.
     */
    public void SetvId(String vId) {
        this.vId = vId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading the token here picks up a login or logout that happened on another screen
        // before the video is fetched again.
        token = tSharedPreferences.getString("token", "");
        getViedio();
    }
}
