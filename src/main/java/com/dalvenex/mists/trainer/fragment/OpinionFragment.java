/*
 * Runs a feedback form where the user picks a problem type from a server list, picks a training
 * center, types text and attaches photos or videos, then submits it all. The problem types are
 * fetched each time the fragment is shown again, and the center list is fetched once when the view
 * is built. Attachments come in through handle() and are drawn by getImg() into at most three
 * slots. On submit, uploadAll() walks listFilepath one item at a time, with `orders` as the shared
 * cursor: videos go through the VOD uploader and its callback, photos through HttpTaskupload, and
 * each success stores the returned id and calls uploadAll() again. After the last item,
 * saveUpload() posts the whole form.
 */
package com.dalvenex.mists.trainer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OpinionActivity;
import com.dalvenex.mists.trainer.activity.PhotoLookActivity;
import com.dalvenex.mists.trainer.bean.TrainCenterBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.CreateUploadVideoOpinionRunnable;
import com.dalvenex.mists.trainer.runnable.GetCenterListNRunnable;
import com.easefun.polyvsdk.runnable.SaveOpinionRunnable;
import com.dalvenex.mists.trainer.utils.OutOffLogin;
import com.dalvenex.mists.trainer.view.PopSelectListView;
import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.bean.ChooseBean;
import com.easefun.polyvsdk.bean.UpLoadPhotoBean;
import com.easefun.polyvsdk.util.GetPathFromUri;
import com.easefun.polyvsdk.view.TouchChooseRangeView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpinionFragment extends Fragment {
    TouchChooseRangeView touchChooseRangeView;
    OpinionActivity opinionActivity;
    ImageView img_1,img_2,img_3;
    TextView txt_x,tipTextView;
    EditText txt_content;
    private TextView txt_ls,txt_rq,txt_dd,txt_sj,txt_p_1,txt_p_2,txt_p_3;
    private TextView txt_w,txt_t;
    private String token;
    private SharedPreferences tSharedPreferences;
    /**
     * Ordered attachments. The index is both the slot number (0 to slot 1) and the upload order.
     * After a successful upload, each bean's video id field holds the returned id (a video id or
     * the server's "img" value), and saveUpload sends that id as "title".
     */
    private List<UpLoadPhotoBean> listFilepath = new ArrayList<>();
    /**
     * uploadAuth, uploadAddress and VideoId are overwritten by each credential request in
     * uploadAll. onUploadStarted and onUploadSucceed read them, so they always describe the video
     * that is currently uploading.
     */
    private String uploadAuth = "";
    private String uploadAddress = "";
    private String VideoId = "";
    /**
     * Title of the chosen problem type. Empty means none is chosen, which blocks submit. It is
     * cleared each time the fragment is shown again.
     */
    private String problemType="";
    /**
     * One-based cursor into listFilepath for the upload chain, so orders-1 is the current index.
     * Submit resets it to 1, each successful upload advances it, and onUploadProgress also uses it
     * to pick which slot label shows progress.
     */
    private  int orders=1;
    public VODUploadClient uploader;
    LinearLayout lin_up;
    private ArrayList<TrainCenterBean> trainCenterBeanArrayList = new ArrayList<>();
    /**
     * Id of the chosen training center. Empty until a popup choice matches a fetched title, which
     * blocks submit.
     */
    private String trainCenterId="";
    private ImageButton img_x_1,img_x_2,img_x_3;
    private RelativeLayout rel1,rel2,rel3;
    private ImageButton imgbtn_1,imgbtn_2,imgbtn_3;
    private TextView txt_time_1,txt_time_2,txt_time_3,txt_size;
    /**
     * Set by showDialog1. closeDialog1 dismisses whatever it holds, so showDialog1 must run before
     * closeDialog1.
     */
    private Dialog mDialog;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opinion,container,false);
        // The token comes from the "loginUser" preferences and is empty when it is absent.
        // onResume and onHiddenChanged read it again, so a newer login is picked up before the
        // next request.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView(view);

        return view;
    }

    /**
     * Must be called before the user taps the add area or a save succeeds, because both of those
     * paths call methods on opinionActivity.
     */
    public void setActivity(OpinionActivity opinionActivity) {
        this.opinionActivity = opinionActivity;

    }
    /**
     * Binds every view, starts the center list request, wires all listeners and builds the
     * uploader. All of this runs again each time the view is created.
     */
    private void initView(View view) {
        touchChooseRangeView = view.findViewById(R.id.view_time1);
        txt_w = view.findViewById(R.id.txt_w);
        txt_t = view.findViewById(R.id.txt_t);
        img_1 = view.findViewById(R.id.img_1);
        img_2 = view.findViewById(R.id.img_2);
        img_3 = view.findViewById(R.id.img_3);
        txt_x = view.findViewById(R.id.txt_x);
        GetCenterListNRunnable runnable = new GetCenterListNRunnable();
        runnable.setLabelListener(new GetCenterListNRunnable.OnListener() {
            @Override
            public void success(ArrayList<TrainCenterBean> trainCenterBeans) {
                // Each successful response replaces the whole list. Until it arrives the list is
                // empty and tapping the center field does nothing.
                trainCenterBeanArrayList.clear();
                trainCenterBeanArrayList.addAll(trainCenterBeans);
                trainCenterBeanArrayList.size();
            }

            @Override
            public void fail() {

            }

        });
        runnable.GetCenterList();
        txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Builds TITLE/ID maps for the popup. The popup reports the choice by title, so the id is
        // found by matching the title against the list. If titles repeat, the last match wins.
        txt_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(trainCenterBeanArrayList.size()>0){
                    final List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
                    for(int i=0;i<trainCenterBeanArrayList.size();i++){
                        HashMap<String, String> item = new HashMap<>();
                        item.put("TITLE",trainCenterBeanArrayList.get(i).getTrainCenterTitle());
                        item.put("ID",trainCenterBeanArrayList.get(i).getTrainCenterId());
                        list.add(item);
                    }
                    PopSelectListView popSelectListView = new PopSelectListView(getActivity(),getActivity(),list,"请选择培训中心","请搜索培训中心");
                    popSelectListView.showMenuWindow(new PopSelectListView.PopwindowInterface() {
                        @Override
                        public void conchoose(int psoi,String title) {
                            // Cleared before the search, so a title with no match leaves the id
                            // empty and submit stops at the center check.
                            trainCenterId = "";
                            txt_x.setText(title);
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).get("TITLE").equals(title)){
                                    trainCenterId = list.get(i).get("ID");
                                }
                            }
                        }
                    });
                }

            }
        });
        txt_content = view.findViewById(R.id.txt_content);
        txt_time_1 = view.findViewById(R.id.txt_time_1);
        txt_time_2 = view.findViewById(R.id.txt_time_2);
        txt_time_3 = view.findViewById(R.id.txt_time_3);
        txt_p_3 = view.findViewById(R.id.txt_p_3);
        txt_p_2 = view.findViewById(R.id.txt_p_2);
        txt_p_1 = view.findViewById(R.id.txt_p_1);
        img_x_3 = view.findViewById(R.id.img_x_3);
        img_x_2 = view.findViewById(R.id.img_x_2);
        img_x_1 = view.findViewById(R.id.img_x_1);
        txt_size = view.findViewById(R.id.txt_size);
        rel1 = view.findViewById(R.id.rel1);
        rel2 = view.findViewById(R.id.rel2);
        rel3 = view.findViewById(R.id.rel3);
        imgbtn_2 = view.findViewById(R.id.imgbtn_2);
        imgbtn_3 = view.findViewById(R.id.imgbtn_3);
        imgbtn_1 = view.findViewById(R.id.imgbtn_1);
        lin_up = view.findViewById(R.id.lin_up);
        // The host picks the media, and the chosen URIs come back through handle().
        lin_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opinionActivity.choosephoto();
            }
        });
        // Removing an item shifts the later items down one index, so getImg redraws every slot
        // rather than only this one.
        img_x_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listFilepath.remove(0);
                getImg();
            }
        });
        img_x_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listFilepath.remove(1);
                getImg();
            }
        });
        img_x_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listFilepath.remove(2);
                getImg();
            }
        });
        txt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 400; for example, 37 characters shows "37/400". Nothing
                // here stops input past 400.
                txt_size.setText(s.length()+"/400");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        uploader = new VODUploadClientImpl(getActivity());


        // UI changes made from these callbacks are posted with runOnUiThread.
        VODUploadCallback callback=new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
                // Stores the id from the latest credential request on the item at orders-1, then
                // advances the cursor and continues the chain. For the list video, photo, video:
                // orders 1 uploads here and becomes 2, the photo goes through HttpTaskupload and
                // makes it 3, and the last video finishes the chain.
                OSSLog.logDebug("onsucceed ------------------" + info.getFilePath());
                Logs.logE("onsucceed", ""+info.getFilePath());
                listFilepath.get(orders-1).setVideoId(VideoId);
                orders++;
                uploadAll();

            }
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                // Ends the chain, closes the dialog and shows a toast. Ids already stored stay on
                // their beans, and the next submit resets orders to 1 and starts again from the
                // first item.
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                Logs.logE("onfailed111111111", ""+info.getFilePath());
                closeDialog1();
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getActivity(),"提交失败，请您重新操作",Toast.LENGTH_LONG).show();
                    Logs.logE("onfailed2222222222222222", ""+info.getFilePath());
                });
            }
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // The percentage is integer long math; for example, 350000 uploaded of 1000000
                // gives 35. Only the current slot's label is shown. tipTextView comes from the
                // dialog that submit opens before the chain starts.
                OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
                Logs.logE("onProgress ------------------", " " + uploadedSize + " " + totalSize);
                Logs.logE("getobj_progress:进度 ", uploadedSize * 100 / totalSize + "%");
                if(orders==1){
                    getActivity().runOnUiThread(() -> {
                         txt_p_1.setText("上传中.."+uploadedSize * 100 / totalSize + "%");
                        txt_p_1.setVisibility(View.VISIBLE);
                        txt_p_2.setVisibility(View.GONE);
                        txt_p_3.setVisibility(View.GONE);
                        tipTextView.setText("视频1上传中.."+uploadedSize * 100 / totalSize + "%");
                    });

                }
                if(orders==2){
                    getActivity().runOnUiThread(() -> {
                        txt_p_2.setText("上传中.."+uploadedSize * 100 / totalSize + "%");
                        txt_p_2.setVisibility(View.VISIBLE);
                        txt_p_1.setVisibility(View.GONE);
                        txt_p_3.setVisibility(View.GONE);
                        tipTextView.setText("视频2上传中.."+uploadedSize * 100 / totalSize + "%");
                    });

                }
                if(orders==3){
                    getActivity().runOnUiThread(() -> {
                        txt_p_3.setText("上传中.."+uploadedSize * 100 / totalSize + "%");
                        txt_p_3.setVisibility(View.VISIBLE);
                        txt_p_1.setVisibility(View.GONE);
                        txt_p_2.setVisibility(View.GONE);
                        tipTextView.setText("视频3上传中.."+uploadedSize * 100 / totalSize + "%");
                    });

                }

            }
            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
                // Resumes with the auth from the most recent credential request, then closes the
                // dialog.
                uploader.resumeWithAuth(uploadAuth);
                closeDialog1();
            }
            @Override
            public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
            }
            @Override
            public void onUploadRetryResume() {
                OSSLog.logError("onUploadRetryResume ------------- ");
            }
            @Override
            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                OSSLog.logError("onUploadStarted ------------- ");
                Logs.logE("onUploadStarted", ""+"onUploadStarted");
                // Hands this file the auth and address from the latest credential request. This is
                // why uploadAll fetches credentials before it calls upload().
                uploader.setUploadAuthAndAddress(uploadFileInfo, uploadAuth, uploadAddress);
            }
        };
        /**
         * 初始化，只需在上传之前调用一次
         */
        uploader.init(callback);
        // Part size is 1024 * 1024 = 1,048,576 bytes, so a 5 MB video is sent in 5 parts.
        uploader.setPartSize(1024 * 1024);
        txt_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: problem type, then center, then text. The first one
                // that fails shows a toast and stops. The text check only rejects an exact empty
                // string, so text made only of spaces passes.
                if("".equals(problemType)){
                    Toast.makeText(getActivity(),"请您选择问题类型",Toast.LENGTH_SHORT).show();
                    return;
                }
                if("".equals(trainCenterId)){
                    Toast.makeText(getActivity(),"请您选择培训中心",Toast.LENGTH_SHORT).show();
                    return;
                }
                if("".equals(txt_content.getText().toString())){
                    Toast.makeText(getActivity(),"请填写意见或建议",Toast.LENGTH_SHORT).show();
                    return;
                }

                // With attachments, the dialog opens and the chain starts at the first item.
                // Without any, the form is saved at once with an empty video list.
                if(listFilepath.size()>0){
                    showDialog1();
                    orders=1;
                    uploadAll();

                }else {
                    showDialog1();
                    saveUpload();
                }

            }
        });
    }
    /**
     * Handles one step of the chain. While orders-1 is inside the list, it uploads that item, and
     * every success path increments orders and calls back into this method. Once past the end, it
     * saves the form. For two items, orders 1 and 2 upload, and at orders 3 the check 2 < 2 fails,
     * so saveUpload runs.
     */
    private void uploadAll() {
        if(orders-1<listFilepath.size()){
            if(!listFilepath.get(orders-1).isPhoto()){
                // Asks for upload credentials for this video. The request carries the token,
                // center id and problem type.
                CreateUploadVideoOpinionRunnable runnable =new CreateUploadVideoOpinionRunnable(token,trainCenterId,problemType);
                runnable.setCreateUploadVideoListener(new CreateUploadVideoOpinionRunnable.OnListener() {
                    @Override
                    public void success(String address, String videoId, String requestId, String uploadauth) {
                        uploadAuth = uploadauth;
                        uploadAddress = address;
                        VideoId =videoId;
                        // Credentials are now stored in the fields, so the uploader can hand them
                        // over in onUploadStarted.
                        upload(listFilepath.get(orders-1).getFliePath());
                    }

                    @Override
                    public void fail(String msg) {
                        // A credential failure ends the chain, and the items after this one are
                        // not uploaded.
                        closeDialog1();
                        Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_LONG).show();
                    }
                });
                runnable.GetRes();

            }else {
                new HttpTaskupload().execute(listFilepath.get(orders-1).getFliePath());
            }
        }else {
             // The dialog closes before the save. The save is posted to the UI thread because this
             // branch can be reached from the uploader callback.
             closeDialog1();
            getActivity().runOnUiThread(() -> {
                saveUpload();
            });

        }

    }

    /**
     * Builds the videoList JSON array with one object per item: "type" is "0" for a photo and "1"
     * for a video, and "title" is the stored upload id. It then posts it with the token, type,
     * center and Base64 text. With no attachments, videoList is "[]".
     */
    private void saveUpload() {
        JSONArray array=new JSONArray();
        for(int i=0;i<listFilepath.size();i++){
            JSONObject object=new JSONObject();
            // A put error is only printed, and the object is still appended, so the array keeps
            // one entry per item.
            try {
                if(listFilepath.get(i).isPhoto()){
                    object.put("type","0");

                }else {
                    object.put("type","1");
                }
                object.put("title",listFilepath.get(i).getVideoId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);

        }

        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("videoList", array.toString())
                .add("problemType", problemType)
                .add("trainCenterId", trainCenterId)
                .add("problemContent", ""+getBase64(txt_content.getText().toString()))
                .build();
        SaveOpinionRunnable runnable =new SaveOpinionRunnable(formBody);
        runnable.setListener(new SaveOpinionRunnable.OnListener() {
            @Override
            public void success(String msg) {
                // The toast sits at the bottom, raised by a fifth of the screen height (1920 px
                // gives 384 px). The host is then told to reset and switch to tab 1.
                closeDialog1();
                int dHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(),msg,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, dHeight / 5);
                toast.show();
                opinionActivity.resetImg();
                opinionActivity.setSelect(1);

            }

            @Override
            public void fail(String msg) {
                // Shows the server message with the same placement.
                int dHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(),msg,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, dHeight / 5);
                toast.show();

            }
        });
        runnable.getRes();

    }

    /**
     * Redraws the slots from the list size, for 0 to 3 items. The add area hides only at 3. For
     * each shown item, Glide loads its path. A video gets an mm:ss label from getDuration, and a
     * photo hides its button and opens PhotoLookActivity when its slot is tapped. Sizes above 3
     * match no branch and leave the views as they were.
     */
    private void getImg(){
        if(listFilepath.size()==0){
           lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);

        }else if(listFilepath.size()==1){
            lin_up.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(listFilepath.get(0).getFliePath()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            if(!listFilepath.get(0).isPhoto()){
                // Formats the duration in milliseconds without the hours field, unless it is an
                // hour or longer.
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()),false));
            }else {
                // For a photo, the whole slot opens the viewer, which gets the local path as
                // "imgUrl".
                imgbtn_1.setVisibility(View.GONE);
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            // Reads listFilepath when tapped, so it acts on whatever item is at index 0 at that
            // moment.
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(0).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });

        }else if(listFilepath.size()==2){
            lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(listFilepath.get(0).getFliePath()).into(img_1);
            Glide.with(getActivity()).load(listFilepath.get(1).getFliePath()).into(img_2);
            rel2.setVisibility(View.VISIBLE);
            rel3.setVisibility(View.GONE);
            if(!listFilepath.get(0).isPhoto()){
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()),false));
            }else {
                imgbtn_1.setVisibility(View.GONE);
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            if(!listFilepath.get(1).isPhoto()){
                txt_time_2.setText(generateTime(getDuration(listFilepath.get(1).getFliePath()),false));
            }else {
                imgbtn_2.setVisibility(View.GONE);
                rel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(1).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(0).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(1).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(1).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });
        }else if(listFilepath.size()==3){
            // Three items fill every slot, so the add area is hidden.
            lin_up.setVisibility(View.GONE);
            Glide.with(getActivity()).load(listFilepath.get(0).getFliePath()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(listFilepath.get(1).getFliePath()).into(img_2);
            rel2.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(listFilepath.get(2).getFliePath()).into(img_3);
            rel3.setVisibility(View.VISIBLE);
            if(!listFilepath.get(0).isPhoto()){
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()),false));
            }else {
                imgbtn_1.setVisibility(View.GONE);
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            if(!listFilepath.get(1).isPhoto()){
                txt_time_2.setText(generateTime(getDuration(listFilepath.get(1).getFliePath()),false));
            }else {
                imgbtn_2.setVisibility(View.GONE);
                rel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(1).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            if(!listFilepath.get(2).isPhoto()){
                txt_time_3.setText(generateTime(getDuration(listFilepath.get(2).getFliePath()),false));
            }else {
                imgbtn_3.setVisibility(View.GONE);
                rel3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(2).getFliePath());
                        getActivity().startActivity(intent);
                    }
                });
            }
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(0).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(0).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(1).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(1).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });
            imgbtn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listFilepath.get(2).isPhoto()){
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), PhotoLookActivity.class);
                        intent.putExtra("imgUrl", listFilepath.get(2).getFliePath());
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public void onHiddenChanged( boolean hidden) {
        super.onHiddenChanged(hidden);
        token = tSharedPreferences.getString("token", "");
        if(hidden){
            Logs.logE("onHiddenChanged", "onHiddenChanged");
        }else {
            problemType="";
            listFilepath.clear();
            getImg();
            txt_content.setText("");
            new HttpTask().execute();

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");

    }

    /**
     * Queues the file at the given path with a fixed title, description and category 11, then
     * starts the uploader. The upload's progress and result come back through the callback set in
     * initView.
     */
    private void upload(String jsonString) {
        VodInfo info = new VodInfo();
        info.setTitle("标题");
        info.setDesc("描述");
        info.setCateId(11);
        uploader.addFile(jsonString, info);
        uploader.start();


    }

    /**
     * content URIs are turned into file paths through GetPathFromUri. For other URIs, the path of
     * the URI is used as it is. Each URI adds one item, and the slots are redrawn after each one.
     */
    public void handle(Uri... data) {

        for (int i = 0; i < data.length; i++) {
            String fPath = "";
            if (data[i].toString().startsWith("content")) {
                fPath = GetPathFromUri.getPath(getActivity(), data[i]);
            } else {
                fPath = data[i].getPath();
            }
            File f = new File(fPath);
            Log.e("fFFFFFFFFFFFFFFFFFF",""+isImageFile(f.toString()));
            UpLoadPhotoBean bean = new UpLoadPhotoBean();
            // Anything whose name does not guess as an image is treated as a video.
            if(isImageFile(f.toString())){
                bean.setPhoto(true);
            }else {
                bean.setPhoto(false);
            }
            bean.setFliePath(f.toString());
            listFilepath.add(bean);
            getImg();
        }

    }
    /**
     * Guesses the type from the file extension only. "a.jpg" gives "image/jpeg" and returns true,
     * while "a.mp4" or an unknown extension (null) returns false.
     */
    public boolean isImageFile(String fileName) {
        String contentfromName = URLConnection.guessContentTypeFromName(fileName);
        return !((contentfromName == null) || (!contentfromName.startsWith("image")));
    }
    /**
     * Takes a position in milliseconds. 3,725,000 ms is 3725 s, which becomes "01:02:05", and
     * 65,000 ms becomes "01:05". flag forces the hours field even under an hour.
     */
    public static String generateTime(long position, boolean flag) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (flag || hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }
    /**
     * prepare() is synchronous, so this blocks the calling thread (the UI thread when called from
     * getImg) while the file is read. It returns the duration in milliseconds and releases the
     * player afterwards.
     */
    private int getDuration(String path){
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        int mediaDuration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return mediaDuration;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the uploader built in initView.
        uploader.stop();
    }
    /**
     * Null gives an empty string. Otherwise the bytes are Base64 encoded with NO_WRAP, so "hi"
     * becomes "aGk=".
     */
    private String getBase64(String str)
    {
        if (str == null)
            return "";
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }
    /**
     * Builds a new dialog on each call and replaces mDialog and tipTextView, which closeDialog1
     * and the progress callback then use. Back can cancel it, but a touch outside cannot. It is
     * full width, sized to its content and centered.
     */
    public  void showDialog1() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_loadingt, null);
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.dialog_loading_view);
        tipTextView = view.findViewById(R.id.tipTextView);
        mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        mDialog.show();

    }
    public void closeDialog1() {
        mDialog.dismiss();
    }
    /**
     * Fetches the problem types with a GET in the background, then parses the result on the UI
     * thread. Code "2000" means success. Any other code goes to OutOffLogin with that code, and a
     * parse error shows its message when the fragment is still attached.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        //线程开启后执行的方法
        protected String doInBackground(String... msg) {
            return OkHttpClientRequest.get().GetRequest("problemTypeList?");
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object=new JSONObject(result);
                String code=object.getString("code");
                String msg=object.getString("msg");
                if("2000".equals(code)){
                    // Each entry of data.list is a plain string and becomes one ChooseBean, with
                    // none selected (pos 0).
                    JSONArray array=object.getJSONObject("data").getJSONArray("list");
                    final List<ChooseBean> chooseBeansList=new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        ChooseBean bean=new ChooseBean();
                        bean.setOpinionTypeTitle(array.getString(i));
                        bean.setPos(0);
                        chooseBeansList.add(bean);
                    }
                    if(chooseBeansList.size()>0){
                        if(getActivity()!=null){
                            // The list is drawn only when attached, but the click listener is set
                            // either way.
                            touchChooseRangeView.initViews(getActivity(),chooseBeansList,txt_w);
                        }
                        touchChooseRangeView.setonLister(new TouchChooseRangeView.ZDonclick() {
                            @Override
                            public void onClick(int pos, boolean isReady) {
                                // Marks only the tapped index as selected (1), takes its title as
                                // the problem type and redraws the list.
                                for (int i=0;i<chooseBeansList.size();i++){
                                    if(i==pos){
                                        chooseBeansList.get(i).setPos(1);
                                    }else {
                                        chooseBeansList.get(i).setPos(0);
                                    }

                                }
                                problemType = chooseBeansList.get(pos).getOpinionTypeTitle();
                                touchChooseRangeView.initViews(getActivity(),chooseBeansList,txt_w);
                            }
                        });

                    }
                }else {
                    OutOffLogin.isLoginOut(getActivity(),code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (getActivity() == null) {
                    return;
                }
                int dHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(),e.getMessage(),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, dHeight / 5);
                toast.show();
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onCancelled() {
        }
    }
    /**
     * Uploads one photo file to "upImg" with the token and "trainerProblemReply". On code "2000",
     * it stores the returned "img" value on the current item and continues the chain. Any other
     * code, or a parse error, closes the dialog and shows a toast.
     */
    private class HttpTaskupload extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        //线程开启后执行的方法
        protected String doInBackground(String... msg) {
            return OkHttpClientRequest.get().uploadfile("upImg",token,msg[0],"trainerProblemReply");
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", result);
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                // "data" is read as text and then parsed into its own object to get the "img"
                // field.
                String data = object.getString("data");
                if ("2000".equals(code)) {
                    JSONObject object1 = new JSONObject(data);
                    listFilepath.get(orders-1).setVideoId(object1.getString("img"));
                    orders++;
                    uploadAll();

                } else {
                    closeDialog1();
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                closeDialog1();
                Toast.makeText(getActivity(),"上传失败",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }
        @Override
        protected void onCancelled() {}
    }

}
