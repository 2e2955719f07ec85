/*
 * Shows the details of one lesson and its teacher, and drives enrolment, the isGuanzhu and collect
 * toggles and playback in the host CurriculumPlayerActivity. onActivityCreated binds views and
 * listeners and opens the "loginUser" preferences. Each onResume then refreshes the token and
 * calls getViedio, whose success path starts playback, fills the lesson fields and shared flags,
 * and only then calls getDoctorInfo, because that request needs the teacherId it has just stored.
 * Click handlers and the public entry points read and change the same fields (token, collectNum,
 * isCollect, isGuanzhu, isBaoMing, video, CourseLessenId), so a later response can overwrite a
 * state flipped locally. SetvId must be called before the first resume, because getViedio sends
 * vId and its callback calls the host activity.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.CurriculumPlayerActivity;
import com.easefun.polyvsdk.activity.TutorActivity;
import com.easefun.polyvsdk.bean.UserInfoBean;
import com.easefun.polyvsdk.listener.CancelFollowListener;
import com.easefun.polyvsdk.listener.ResultListener;
import com.easefun.polyvsdk.runnable.BaoMingRunnable;
import com.easefun.polyvsdk.runnable.FollowRunnable;
import com.easefun.polyvsdk.runnable.GetCataLogDetailsRunnable;
import com.easefun.polyvsdk.runnable.GetDoctorInfoRunnable;
import com.easefun.polyvsdk.runnable.GetUserInfoRunnable;
import com.easefun.polyvsdk.runnable.XProgressRunnable;
import com.easefun.polyvsdk.runnable.ZanRunnable;
import com.easefun.polyvsdk.view.BaoMingDialog;
import com.easefun.polyvsdk.view.SignInQuRenZhengDialog;
import com.easefun.polyvsdk.view.SignInSheHeZhongiDialog;
import com.easefun.polyvsdk.view.SignInShiBaiDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by the click listeners, the network callbacks and the public
 * methods, and the root view is inflated once and reused when the view is recreated.
 */
public class CurriculumDetailsFragment extends Fragment {
    private TextView txt_title, txt_viewnum, txt_collectnum, txt_createtime, txt_vcontent, txt_name, txt_work, txt_hospital, txt_content,txt_ke;
    private ImageView img_avatar,img_type_guanzhu;
    private Button btn_baoming,btn_xuexi;
    /**
     * Lesson id set by SetvId and sent with the details, collect and enrolment requests.
     */
    private String vId;
    /**
     * Opened in initView; the button handlers read token and isAuth from it again on each click,
     * so changes saved elsewhere apply at once.
     */
    private SharedPreferences tSharedPreferences;
    /**
     * Kept across onDestroyView so that onCreateView can return the same tree, and the lookups and
     * listeners set in findIdAndNew stay bound to it.
     */
    private View view;
    private CurriculumPlayerActivity curriculumPlayerActivity;
    /**
     * An empty string means not logged in. It is loaded in initView and reloaded on each onResume.
     */
    private String token = "";
    /**
     * Stays -1 until a details response sets it from zannum, and the collect toggle ignores clicks
     * while it is -1.
     */
    private int collectNum = -1;
    /**
     * Boxed Booleans, initialised to false so that unboxing in the if tests never meets null.
     */
    private Boolean isCollect = false, isGuanzhu = false;
    /**
     * Empty until getViedio succeeds, so a teacher click before then passes an empty vId, and
     * btn_xuexi plays an empty video.
     */
    private String teacherId = "",video ="",CourseLessenId="";
    private LinearLayout lin_baoming,lin_xuexi;
    private LinearLayout lin1,lin2;
    /**
     * Set from isjoin in getViedio and by every enrolment path, and read by showBaoMing to choose
     * between the dialog and returning true.
     */
    private Boolean isBaoMing = false;

    /**
     * Needs the inflated view, which onActivityCreated guarantees because onCreateView has already
     * returned by then.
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
        lin_baoming = (LinearLayout) view.findViewById(R.id.lin_baoming);
        lin_xuexi = (LinearLayout) view.findViewById(R.id.lin_xuexi);
        btn_baoming = (Button) view.findViewById(R.id.btn_baoming);
        btn_xuexi = (Button) view.findViewById(R.id.btn_xuexi);
        txt_ke = (TextView) view.findViewById(R.id.txt_ke);
        lin1 = (LinearLayout) view.findViewById(R.id.lin1);
        lin2 = (LinearLayout) view.findViewById(R.id.lin2);

        // A marquee-ellipsized TextView scrolls only while it is selected, so this lets a long
        // txt_ke title scroll if the layout uses marquee.
        txt_ke.setSelected(true);

        // The avatar, name, work and hospital views all do the same thing: open TutorActivity with
        // teacherId as the "vId" extra, then finish the host activity.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent();
                tIntent.setClass(getActivity(), TutorActivity.class);
                tIntent.putExtra("vId", teacherId);
                startActivity(tIntent);
                getActivity().finish();
            }
        });
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent();
                tIntent.setClass(getActivity(), TutorActivity.class);
                tIntent.putExtra("vId", teacherId);
                startActivity(tIntent);
                getActivity().finish();
            }
        });
        txt_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent();
                tIntent.setClass(getActivity(), TutorActivity.class);
                tIntent.putExtra("vId", teacherId);
                startActivity(tIntent);
                getActivity().finish();
            }
        });
        txt_hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tIntent = new Intent();
                tIntent.setClass(getActivity(), TutorActivity.class);
                tIntent.putExtra("vId", teacherId);
                startActivity(tIntent);
                getActivity().finish();
            }
        });
        //关注
        img_type_guanzhu = (ImageView) view.findViewById(R.id.img_type_guanzhu);
        // Without a token it broadcasts "login" and stops. Otherwise the icon and isGuanzhu flip
        // at once, and because both success callbacks are empty, the shown state comes only from
        // this flip until getDoctorInfo reloads isinterest.
        img_type_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(token)) {
                    Intent tIntent = new Intent();
                    tIntent.setAction("login");
                    getActivity().sendBroadcast(tIntent);
                    return;
                }
                if (isGuanzhu) {
                    // Mode "2" is sent when isGuanzhu is true and "1" when it is false.
                    // guanzhu_icon goes with false and yiguanzhu_icon with true, the same pairing
                    // getDoctorInfo uses.
                    FollowRunnable tFollowRunnable = new FollowRunnable(teacherId, token, "2");
                    tFollowRunnable.setListener(new CancelFollowListener() {
                        @Override
                        public void success(String s) {

                        }
                    });
                    tFollowRunnable.getDoctorInfo();

                    Glide.with(getActivity()).load(R.drawable.guanzhu_icon).into(img_type_guanzhu);
                    isGuanzhu = false;

                } else {
                    FollowRunnable tFollowRunnable = new FollowRunnable(teacherId, token, "1");
                    tFollowRunnable.setListener(new CancelFollowListener() {
                        @Override
                        public void success(String s) {

                        }
                    });
                    tFollowRunnable.getDoctorInfo();

                    Glide.with(getActivity()).load(R.drawable.yiguanzhu_icon).into(img_type_guanzhu);
                    isGuanzhu = true;
                }
            }
        });
        //点赞
        txt_collectnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(token)) {
                    Intent tIntent = new Intent();
                    tIntent.setAction("login");
                    getActivity().sendBroadcast(tIntent);
                    return;

                }
                // A value of -1 means no details have loaded yet, so the click is dropped and no
                // request is sent.
                if (collectNum != -1) {

                    if (isCollect) {
                        // Worked example: with collectNum 12 and isCollect true, this sends mode
                        // "2", shows dianzan_off and sets the count to 11 with its suffix, without
                        // waiting for the response.
                        ZanRunnable tZanRunnable = new ZanRunnable(vId, token, "2");
                        tZanRunnable.getDoctorInfo();

                        isCollect = false;

                        Drawable drawable = getResources().getDrawable(R.drawable.dianzan_off);
                        // setCompoundDrawables draws with the bounds as they are, so without
                        // setBounds the drawable would have zero size and not appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                        collectNum = collectNum - 1;
                        txt_collectnum.setText(collectNum + "赞");

                    } else {
                        // Worked example: with collectNum 12 and isCollect false, this sends mode
                        // "1", shows dianzan_on and displays 13.
                        ZanRunnable tZanRunnable = new ZanRunnable(vId, token, "1");
                        tZanRunnable.getDoctorInfo();

                        isCollect = true;

                        Drawable drawable = getResources().getDrawable(R.drawable.dianzan_on);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                        collectNum = collectNum + 1;
                        txt_collectnum.setText(collectNum + "赞");
                    }
                }

            }
        });
        //报名
        btn_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // shother is read only for the SignInShiBaiDialog branch, where it is passed in as
                // that dialog's text.
                String isAuth = tSharedPreferences.getString("isAuth", "");
                String tString = tSharedPreferences.getString("shother", "");

                // The login check reads the stored token rather than the token field, but the
                // requests below still send the field, which is refreshed in onResume.
                if ("".equals(tSharedPreferences.getString("token", ""))) {
                    Intent tIntent = new Intent();
                    tIntent.setAction("login");
                    getActivity().sendBroadcast(tIntent);
                    return;
                }

                // isAuth "1" enrols directly. "2" shows SignInSheHeZhongiDialog, whose OK does
                // nothing. "3" shows SignInShiBaiDialog, and its OK fetches user info and
                // broadcasts "chooseIdentity". "0" shows SignInQuRenZhengDialog, and its OK
                // broadcasts "chooseIdentity" with an empty bean. Any other value, including a
                // missing one, does nothing.
                if ("1".equals(isAuth)) {

                    BaoMingRunnable tBaoMingRunnable = new BaoMingRunnable(vId,token,"1");
                    tBaoMingRunnable.setListener(new BaoMingRunnable.OnListener() {
                        @Override
                        public void success(String s) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity() would be null, so it returns early.
                            if (!isAdded())
                                return;
                            isBaoMing = true;
                            // The host is told about the enrolment before this fragment swaps
                            // btn_baoming for lin_xuexi.
                            curriculumPlayerActivity.BaoMinged(true);
                            btn_baoming.setVisibility(View.GONE);
                            lin_xuexi.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(),"报名成功",Toast.LENGTH_LONG).show();

                        }
                    });
                    tBaoMingRunnable.getDoctorInfo();
                } else if ("2".equals(isAuth)) {
                    SignInSheHeZhongiDialog dialog = new SignInSheHeZhongiDialog(getActivity());
                    dialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {

                        }
                    });
                    dialog.show();
                } else if ("3".equals(isAuth)) {
                    SignInShiBaiDialog dialog = new SignInShiBaiDialog(getActivity(), tString);
                    dialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            GetUserInfoRunnable tGetUserInfoRunnable = new GetUserInfoRunnable(token);
                            tGetUserInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                                @Override
                                public void success(UserInfoBean iBean) {
                                    // A null bean sends no broadcast, so the dialog's OK has no
                                    // visible effect.
                                    if (iBean != null) {
                                        Intent tIntent = new Intent();
                                        tIntent.setAction("chooseIdentity");
                                        tIntent.putExtra("userInfoBean", iBean);
                                        getActivity().sendBroadcast(tIntent);
                                    }
                                }
                            });
                            tGetUserInfoRunnable.getUserInfo();
                        }
                    });
                    dialog.show();
                } else if ("0".equals(isAuth)) {
                    SignInQuRenZhengDialog dialog = new SignInQuRenZhengDialog(getActivity());
                    dialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            // A freshly built UserInfoBean is sent, unlike the "3" branch, which
                            // sends the fetched one.
                            UserInfoBean bb = new UserInfoBean();
                            Intent tIntent = new Intent();
                            tIntent.setAction("chooseIdentity");
                            tIntent.putExtra("userInfoBean", bb);
                            getActivity().sendBroadcast(tIntent);
                        }
                    });
                    dialog.show();
                }

            }

        });
        //去学习
        btn_xuexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same token and isAuth checks as btn_baoming, but isAuth "1" starts playback
                // instead of enrolling.
                String isAuth = tSharedPreferences.getString("isAuth", "");
                String tString = tSharedPreferences.getString("shother", "");

                if ("".equals(tSharedPreferences.getString("token", ""))) {
                    Intent tIntent = new Intent();
                    tIntent.setAction("login");
                    getActivity().sendBroadcast(tIntent);
                    return;
                }

                if ("1".equals(isAuth)) {

                    // Replays the video and CourseLessenId stored by getViedio (or the id updated
                    // by setLinGone or setPlayOver), passing true where getViedio passes false.
                    curriculumPlayerActivity.playVid(video,true,CourseLessenId);

                } else if ("2".equals(isAuth)) {
                    SignInSheHeZhongiDialog dialog = new SignInSheHeZhongiDialog(getActivity());
                    dialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {

                        }
                    });
                    dialog.show();
                } else if ("3".equals(isAuth)) {
                    SignInShiBaiDialog dialog = new SignInShiBaiDialog(getActivity(), tString);
                    dialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            GetUserInfoRunnable tGetUserInfoRunnable = new GetUserInfoRunnable(token);
                            tGetUserInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                                @Override
                                public void success(UserInfoBean iBean) {
                                    if (iBean != null) {
                                        Intent tIntent = new Intent();
                                        tIntent.setAction("chooseIdentity");
                                        tIntent.putExtra("userInfoBean", iBean);
                                        getActivity().sendBroadcast(tIntent);
                                    }
                                }
                            });
                            tGetUserInfoRunnable.getUserInfo();
                        }
                    });
                    dialog.show();
                } else if ("0".equals(isAuth)) {
                    SignInQuRenZhengDialog dialog = new SignInQuRenZhengDialog(getActivity());
                    dialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                        @Override
                        public void btnOK() {
                            UserInfoBean bb = new UserInfoBean();
                            Intent tIntent = new Intent();
                            tIntent.setAction("chooseIdentity");
                            tIntent.putExtra("userInfoBean", bb);
                            getActivity().sendBroadcast(tIntent);
                        }
                    });
                    dialog.show();
                }

            }
        });

    }

    /**
     * Must run before onResume reads tSharedPreferences, which the call order in onActivityCreated
     * ensures.
     */
    private void initView(){
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", getActivity().MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

    }

    /**
     * Called only from getViedio's success path, after teacherId has been set from TeacherId.
     */
    private void getDoctorInfo() {
        GetDoctorInfoRunnable tGetDoctorInfoRunnable = new GetDoctorInfoRunnable(teacherId, token);
        tGetDoctorInfoRunnable.setListener(new ResultListener() {
            @Override
            public void success(String s) {
                try {
                    // The callback may run after detach, and the Glide and getActivity calls below
                    // need an attached fragment.
                    if (!isAdded())
                        return;
                    JSONObject tJSONObject = new JSONObject(s);
                    String code = tJSONObject.getString("code");
                    String msg = tJSONObject.getString("msg");
                    // Only code "2000" fills the teacher panel; any other code hides lin2 and
                    // leaves isGuanzhu as it was.
                    if ("2000".equals(code)) {
                        JSONObject data = tJSONObject.getJSONObject("data");
                        Glide.with(getActivity()).load(data.getString("photo")).into(img_avatar);

                        // An empty work value hides txt_work; nothing in this file sets it visible
                        // again.
                        if (data.getString("work").equals("")){
                            txt_work.setVisibility(View.GONE);
                        }


                        txt_name.setText(data.getString("name"));
                        txt_work.setText(data.getString("work"));
                        txt_hospital.setText(data.getString("hospital"));
                        txt_content.setText(data.getString("content"));
                        /**
                         *0未关注 1已关注
                         */
                        if ("0".equals(data.getString("isinterest"))) {
                            // Only "0" counts as not followed; any other isinterest value sets
                            // isGuanzhu true and shows yiguanzhu_icon.
                            isGuanzhu = false;
                            Glide.with(getActivity()).load(R.drawable.guanzhu_icon).into(img_type_guanzhu);

                        } else
                        {
                            isGuanzhu = true;
                            Glide.with(getActivity()).load(R.drawable.yiguanzhu_icon).into(img_type_guanzhu);
                        }

                    }else {
                        lin2.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A missing key stops the update at that point, and the fields set before it
                    // stay set.
                    e.printStackTrace();
                }

            }
        });
        tGetDoctorInfoRunnable.getDoctorInfo();
    }

    /**
     * Runs on every onResume and resets the lesson state from the server, overwriting local flips
     * of isCollect and collectNum.
     */
    private void getViedio() {
        GetCataLogDetailsRunnable tZhangJieInfoRunnable = new GetCataLogDetailsRunnable(vId, token);
        tZhangJieInfoRunnable.setListener(new GetCataLogDetailsRunnable.ResultListener() {
            @Override
            public void success(String s) {
                try {
                    if (!isAdded())
                        return;
                    JSONObject tJSONObject = new JSONObject(s);
                    String code = tJSONObject.getString("code");
                    String msg = tJSONObject.getString("msg");
                    if ("2000".equals(code)) {
                        JSONObject data = tJSONObject.getJSONObject("data");
                        // Stored so btn_xuexi can replay the same video and lesson later.
                        video = data.getString("video");
                        CourseLessenId = data.getString("CourseLessenId");
                        // Playback starts before the text fields are filled, so a JSONException on
                        // a later key still leaves the video playing.
                        curriculumPlayerActivity.playVid(video,false,CourseLessenId);

                        txt_title.setText(data.getString("title"));

                        txt_viewnum.setText(data.getString("viewnum") + "观看");
                        txt_collectnum.setText(data.getString("zannum") + "赞");
                        // getInt accepts zannum as a number or as a numeric string; a non-numeric
                        // value throws and skips the remaining updates.
                        collectNum = data.getInt("zannum");
                        txt_createtime.setText(data.getString("updatetime") + "更新");
                        txt_vcontent.setText(data.getString("content"));
                        // An empty content hides lin1, and only this branch touches its
                        // visibility.
                        if ("".equals(data.getString("content"))){
                            lin1.setVisibility(View.GONE);
                        }
                        // Must be set before getDoctorInfo runs at the end of this block, since
                        // that request sends teacherId.
                        teacherId = data.getString("TeacherId");

                        txt_ke.setText(data.getString("Coursestepnum") + "  " + data.getString("CourseLessenTitle"));
                        /**
                         *0未加入 1已加入
                         */
                        if ("0".equals(data.getString("isjoin"))){
                            // Only "0" counts as not joined, and both branches show lin_baoming.
                            // Any other isjoin hides btn_baoming and shows lin_xuexi.
                            isBaoMing = false;
                            lin_baoming.setVisibility(View.VISIBLE);
                            btn_baoming.setVisibility(View.VISIBLE);

                        }else {
                            isBaoMing = true;
                            lin_baoming.setVisibility(View.VISIBLE);
                            lin_xuexi.setVisibility(View.VISIBLE);
                            btn_baoming.setVisibility(View.GONE);
                        }

                        /**
                         *0未点赞 1已点赞
                         */
                        if ("1".equals(data.getString("iszan"))) {
                            // Only iszan "1" sets isCollect true; any other value shows the off
                            // icon.
                            isCollect = true;
                            Drawable drawable = getResources().getDrawable(R.drawable.dianzan_on);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            txt_collectnum.setCompoundDrawables(null, drawable, null, null);

                        }  else {
                            isCollect = false;
                            Drawable drawable = getResources().getDrawable(R.drawable.dianzan_off);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            txt_collectnum.setCompoundDrawables(null, drawable, null, null);
                        }

                        getDoctorInfo();

                    } else {
                        // For a code other than "2000", only msg is shown, so collectNum and the
                        // flags keep their earlier values, and -1 on the first load.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends the update here without any message to
                    // the user.
                    e.printStackTrace();
                }

            }
        });
        tZhangJieInfoRunnable.getDoctorInfo();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call and returns the kept view on later ones.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_curriculumdetails, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners must be bound before initView, and both must finish before onResume, which
        // reads tSharedPreferences.
        findIdAndNew();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept view lets the next onCreateView add it to a new container; a view
        // that still has a parent throws IllegalStateException when added again.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must be called before the fragment resumes, because getViedio sends vId and its callback
     * calls curriculumPlayerActivity.
     */
    public void SetvId(String vId, CurriculumPlayerActivity curriculumPlayerActivity){
        this.curriculumPlayerActivity = curriculumPlayerActivity;
        this.vId = vId;
    }

    /**
     * Stores the lesson id for btn_xuexi, hides lin_baoming and sends progress mode "0". It needs
     * findIdAndNew and initView to have run, since it uses lin_baoming and token.
     */
    public void setLinGone(String id){
        CourseLessenId = id;
        lin_baoming.setVisibility(View.GONE);
        new XProgressRunnable(id,token,"0").getDoctorInfo();
    }

    /**
     * Applies the same UI and flag change as a successful enrolment, without sending a request.
     */
    public void setBaoMingGone(String id){
        isBaoMing = true;
        btn_baoming.setVisibility(View.GONE);
        lin_xuexi.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the lesson id and sends progress mode "1", where setLinGone sends mode "0".
     */
    public void setPlayOver(String id){
        CourseLessenId = id;
        new XProgressRunnable(id,token,"1").getDoctorInfo();

    }

    /**
     * Returns true only when a token exists, isAuth is "1" and isBaoMing is already true. Every
     * other path broadcasts "login" or shows a dialog and returns false.
     */
    public boolean showBaoMing(){
        String isAuth = tSharedPreferences.getString("isAuth", "");
        String tString = tSharedPreferences.getString("shother", "");

        if ("".equals(tSharedPreferences.getString("token", ""))) {
            Intent tIntent = new Intent();
            tIntent.setAction("login");
            getActivity().sendBroadcast(tIntent);
            return false;
        }

        if ("1".equals(isAuth)) {

            // When not yet enrolled, shows BaoMingDialog and returns false at once. Enrolment
            // happens only later, if its OK is pressed.
            if (!isBaoMing){
                BaoMingDialog dialog = new BaoMingDialog(getActivity());
                dialog.setDialogClickListener(new BaoMingDialog.BaoMingDialogClick() {
                    @Override
                    public void btnOK() {
                        // isBaoMing is set before the request is sent, so a second call to
                        // showBaoMing returns true even before the response arrives.
                        isBaoMing = true;
                        BaoMingRunnable tBaoMingRunnable = new BaoMingRunnable(vId,token,"1");
                        tBaoMingRunnable.setListener(new BaoMingRunnable.OnListener() {
                            @Override
                            public void success(String s) {
                                // The catalogue lets lessons play once the enrolment is made.
                                curriculumPlayerActivity.BaoMinged(true);
                                btn_baoming.setVisibility(View.GONE);
                                lin_xuexi.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(),"报名成功",Toast.LENGTH_LONG).show();

                            }
                        });
                        tBaoMingRunnable.getDoctorInfo();
                    }
                });
                dialog.show();
                return false;
            }else
                return true;

        } else if ("2".equals(isAuth)) {
            SignInSheHeZhongiDialog dialog = new SignInSheHeZhongiDialog(getActivity());
            dialog.setDialogClickListener(new SignInSheHeZhongiDialog.SignInDialogClick() {
                @Override
                public void btnOK() {

                }
            });
            dialog.show();

        } else if ("3".equals(isAuth)) {
            SignInShiBaiDialog dialog = new SignInShiBaiDialog(getActivity(), tString);
            dialog.setDialogClickListener(new SignInShiBaiDialog.SignInDialogClick() {
                @Override
                public void btnOK() {
                    GetUserInfoRunnable tGetUserInfoRunnable = new GetUserInfoRunnable(token);
                    tGetUserInfoRunnable.setLoginListener(new GetUserInfoRunnable.OnListener() {
                        @Override
                        public void success(UserInfoBean iBean) {
                            if (iBean != null) {
                                Intent tIntent = new Intent();
                                tIntent.setAction("chooseIdentity");
                                tIntent.putExtra("userInfoBean", iBean);
                                getActivity().sendBroadcast(tIntent);
                            }
                        }
                    });
                    tGetUserInfoRunnable.getUserInfo();
                }
            });
            dialog.show();
        } else if ("0".equals(isAuth)) {
            SignInQuRenZhengDialog dialog = new SignInQuRenZhengDialog(getActivity());
            dialog.setDialogClickListener(new SignInQuRenZhengDialog.SignInDialogClick() {
                @Override
                public void btnOK() {
                    UserInfoBean bb = new UserInfoBean();
                    Intent tIntent = new Intent();
                    tIntent.setAction("chooseIdentity");
                    tIntent.putExtra("userInfoBean", bb);
                    getActivity().sendBroadcast(tIntent);
                }
            });
            dialog.show();
        }

        // Reached for isAuth "0", "2", "3" or any other value after its dialog, if any, is shown.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the token so that a login made while this fragment was paused is sent by
        // getViedio and later requests.
        token = tSharedPreferences.getString("token", "");

        // Reloads the details on every resume, which restarts playback through playVid with false
        // and resets the collect and enrolment state from the server.
        getViedio();

    }
}
