/*
 * Shows a dialog-sized screen for two jobs chosen by the boolean "isview" extra: composing
 * feedback with up to three attached images or videos, or viewing feedback already saved. In
 * compose mode a background fetch fills the problem-type picker. The submit button checks the type
 * and text, then walks listFilepath one item at a time using the shared 1-based counter orders.
 * Photos go through a multipart request; videos first get an upload address and auth, then go
 * through the VOD upload client. Each finished upload stores its returned id on its item,
 * increments orders and calls uploadAll again; once orders passes the list size, saveUpload posts
 * the whole list with the Base64-encoded text. In view mode a second fetch loads the saved text
 * and attachments into itemList, and showV draws them.
 */
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.bumptech.glide.Glide;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.bean.ChooseBean;
import com.easefun.polyvsdk.bean.OpinionListBean;
import com.easefun.polyvsdk.bean.UpLoadPhotoBean;
import com.easefun.polyvsdk.fragment.EDetailsCurrencyFragment;
import com.easefun.polyvsdk.fragment.EDetailsNormalFragment;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.CreateUploadVideoOpinionRunnable;
import com.easefun.polyvsdk.runnable.SaveOpinionRunnable;
import com.easefun.polyvsdk.util.GetPathFromUri;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.TouchChooseRangeView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddQCActivity extends Activity {
    /**
     * Holds whichever loading dialog was created last; showDialog1 and showDialog both assign it,
     * and closeDialog1 and closeDialog dismiss whatever it refers to at that moment.
     */
    private Dialog mDialog;
    LinearLayout lin_up;
    ImageView img_1, img_2, img_3;
    TextView txt_title, txt_x1, txt_x2, txt_t, txt_g;
    TouchChooseRangeView touchChooseRangeView;
    private SharedPreferences tSharedPreferences;
    private String token;
    EditText txt_content;
    private RelativeLayout rel1, rel2, rel3;
    private TextView txt_time_1, txt_time_2, txt_time_3, txt_p_1, txt_p_2, txt_p_3;
    private ImageButton imgbtn_1, imgbtn_2, imgbtn_3, img_x_1, img_x_2, img_x_3;
    /**
     * Attachments in the order they were picked. Its size (0 to 3 through the UI) decides which
     * preview slots getImg shows. During upload each entry receives its server id, which
     * saveUpload later sends as "title".
     */
    private List<UpLoadPhotoBean> listFilepath = new ArrayList<>();
    /**
     * Created and wired to the callback in initView and stopped in onDestroy; it uploads one video
     * file per uploadAll round.
     */
    public VODUploadClient uploader;
    /**
     * uploadAuth, uploadAddress and VideoId come from the latest create-upload response and are
     * read later by the upload callback. problemType stays empty until a picker item is tapped,
     * and submit refuses to run while it is empty.
     */
    private String uploadAuth = "", uploadAddress = "", VideoId = "", problemType = "", applyOrderId = "",
            trainerProblemReplyId = "";
    /**
     * Read from the intent in initView; true switches onCreate to the read-only view branch.
     */
    private boolean isview = false;
    private TextView txt_w, txt_j, txt_size, txt_dd, txt_rq, txt_sj, txt_ls;
    /**
     * 1-based position of the attachment being uploaded, so the current item is
     * listFilepath.get(orders - 1). The progress callback also uses it to choose which of the
     * three slot labels to update.
     */
    private int orders = 1;
    /**
     * Placeholder only; initView replaces it with getIntent() before any extra is read from it.
     */
    private Intent intent = new Intent();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diolag_opinion);
        // Resizes the window to a fraction of the screen; see setDisplay for the ratios.
        setDisplay();
        // initView reads the isview, applyOrderId and token values, so it must run before the
        // branch below tests isview.
        initView();
        if (isview) {
            txt_x2.setVisibility(View.GONE);
            txt_x1.setVisibility(View.GONE);
            txt_j.setText("反馈的内容");
            txt_title.setText("反馈内容");
            txt_size.setVisibility(View.GONE);
            img_x_3.setVisibility(View.GONE);
            img_x_2.setVisibility(View.GONE);
            img_x_1.setVisibility(View.GONE);
            // Only view mode needs the reply id. It must be set before HttpTask1 executes, because
            // its query string is built from this field.
            trainerProblemReplyId = intent.getStringExtra("trainerProblemReplyId");

            // Loads the saved feedback; the problem-type list is not fetched in this mode.
            HttpTask1 httpTask = new HttpTask1();
            httpTask.execute();

        } else {
            // Compose mode fetches the selectable problem types to fill the picker.
            HttpTask httpTask = new HttpTask();
            httpTask.execute();
        }

    }

    private void initView() {
        intent = getIntent();
        applyOrderId = intent.getStringExtra("applyOrderId");
        isview = intent.getBooleanExtra("isview", false);// isview false为发送反馈 true为查看反馈
        // Falls back to an empty token when no login has been stored; onResume reads it again each
        // time the screen returns.
        tSharedPreferences = getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        touchChooseRangeView = (TouchChooseRangeView) findViewById(R.id.view_time1);
        txt_w = (TextView) findViewById(R.id.txt_w);
        txt_j = (TextView) findViewById(R.id.txt_j);
        txt_size = (TextView) findViewById(R.id.txt_size);
        txt_x2 = (TextView) findViewById(R.id.txt_x2);
        txt_x1 = (TextView) findViewById(R.id.txt_x1);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_t = (TextView) findViewById(R.id.txt_t);
        txt_g = (TextView) findViewById(R.id.txt_g);
        img_1 = (ImageView) findViewById(R.id.img_1);
        img_2 = (ImageView) findViewById(R.id.img_2);
        img_3 = (ImageView) findViewById(R.id.img_3);
        txt_content = (EditText) findViewById(R.id.txt_content);


        txt_time_1 = (TextView) findViewById(R.id.txt_time_1);
        txt_time_2 = (TextView) findViewById(R.id.txt_time_2);
        txt_time_3 = (TextView) findViewById(R.id.txt_time_3);
        txt_p_3 = (TextView) findViewById(R.id.txt_p_3);
        txt_p_2 = (TextView) findViewById(R.id.txt_p_2);
        txt_p_1 = (TextView) findViewById(R.id.txt_p_1);
        img_x_3 = (ImageButton) findViewById(R.id.img_x_3);
        img_x_2 = (ImageButton) findViewById(R.id.img_x_2);
        img_x_1 = (ImageButton) findViewById(R.id.img_x_1);
        txt_size = (TextView) findViewById(R.id.txt_size);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel3 = (RelativeLayout) findViewById(R.id.rel3);
        imgbtn_2 = (ImageButton) findViewById(R.id.imgbtn_2);
        imgbtn_3 = (ImageButton) findViewById(R.id.imgbtn_3);
        imgbtn_1 = (ImageButton) findViewById(R.id.imgbtn_1);
        lin_up = (LinearLayout) findViewById(R.id.lin_up);
        // The add tile opens the system content picker; the result comes back through
        // onActivityResult and handle.
        lin_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosephoto();
            }
        });
        // Removes the first attachment and redraws. Later items shift down one slot, so with three
        // items the old second item is shown in slot 1 afterwards.
        img_x_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(0);
                getImg();
            }
        });
        // Same removal for slot 2; the item that was third moves into slot 2.
        img_x_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(1);
                getImg();
            }
        });
        // Removes the third attachment; getImg then shows the add tile again because the list has
        // dropped below three.
        img_x_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listFilepath.remove(2);
                getImg();
            }
        });

        txt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the live character count against 400; for example, typing twelve
                // characters shows "12/400".
                txt_size.setText(charSequence.length() + "/400");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // The client needs a Context. init must be called before any file is added, and that
        // happens a few lines below.
        uploader = new VODUploadClientImpl(this);

        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
                OSSLog.logDebug("onsucceed ------------------" + info.getFilePath());
                Logs.logE("onsucceed", info.getFilePath());

                // Tags the current item with the id from the most recent create-upload response,
                // then moves orders forward and lets uploadAll pick the next item or finish with
                // saveUpload.
                listFilepath.get(orders - 1).setVideoId(VideoId);
                orders++;
                uploadAll();

            }

            @Override
            public void onUploadFailed(final UploadFileInfo info, String code, String message) {
                OSSLog.logError("onfailed ------------------ " + info.getFilePath() + " " + code + " " + message);
                Logs.logE("onfailed111111111", info.getFilePath());
                // A failed video ends the whole submit chain: the dialog closes and orders is left
                // where it stopped, until the next submit tap resets it to 1.
                closeDialog1();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AddQCActivity.this, "提交失败，请您重新操作", Toast.LENGTH_LONG).show();
                        Logs.logE("onfailed2222222222222222", info.getFilePath());
                    }
                });
            }

            @Override
            public void onUploadProgress(final UploadFileInfo info, final long uploadedSize, final long totalSize) {
                OSSLog.logDebug("onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
                Logs.logE("onProgress ------------------", " " + uploadedSize + " " + totalSize);
                // Multiplying before dividing keeps the long math from truncating to zero; for
                // example, 524288 of 1048576 bytes gives 100*524288/1048576 = 50.
                Logs.logE("getobj_progress:进度 ", 100 * uploadedSize / totalSize + "%");

                // orders picks the slot that shows this percentage and hides the other two labels.
                // tipTextView belongs to the dialog built by showDialog1, which the submit handler
                // opens before any upload starts.
                if (orders == 1) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txt_p_1.setText("上传中.." + uploadedSize * 100 / totalSize + "%");
                            txt_p_1.setVisibility(View.VISIBLE);
                            txt_p_2.setVisibility(View.GONE);
                            txt_p_3.setVisibility(View.GONE);
                            tipTextView.setText("视频1上传中.." + uploadedSize * 100 / totalSize + "%");
                        }
                    });
                }
                if (orders == 2) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txt_p_2.setText("上传中.." + uploadedSize * 100 / totalSize + "%");
                            txt_p_2.setVisibility(View.VISIBLE);
                            txt_p_1.setVisibility(View.GONE);
                            txt_p_3.setVisibility(View.GONE);
                            tipTextView.setText("视频2上传中.." + uploadedSize * 100 / totalSize + "%");
                        }
                    });
                }
                if (orders == 3) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txt_p_3.setText("上传中.." + uploadedSize * 100 / totalSize + "%");
                            txt_p_3.setVisibility(View.VISIBLE);
                            txt_p_1.setVisibility(View.GONE);
                            txt_p_2.setVisibility(View.GONE);
                            tipTextView.setText("视频3上传中.." + uploadedSize * 100 / totalSize + "%");
                        }
                    });
                }
            }

            @Override
            public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");

                // 如果TOKEN 过期了，更新上传凭证
                uploader.resumeWithAuth(uploadAuth);
                // Also closes the progress dialog after the client has been resumed with the
                // stored uploadAuth.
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
            public void onUploadStarted(UploadFileInfo info) {
                OSSLog.logError("onUploadStarted ------------- ");
                Logs.logE("onUploadStarted", "onUploadStarted");
                // 设置上传凭证和上传地址
                uploader.setUploadAuthAndAddress(info, uploadAuth, uploadAddress);
            }
        };
        uploader.init(callback);
        // Upload part size of 1048576 bytes, which is 1 MiB per chunk.
        uploader.setPartSize(1048576);
        txt_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a problem type and non-empty text are required; nothing is uploaded or
                // saved until they are present.
                if ("".equals(problemType)) {
                    Toast.makeText(AddQCActivity.this, "请您选择问题类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(txt_content.getText().toString())) {
                    Toast.makeText(AddQCActivity.this, "请填写意见或建议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With attachments, orders is reset to 1 so the chain starts at the first item,
                // even after an earlier failed attempt. Without attachments, saveUpload is called
                // straight away on the UI thread.
                if (listFilepath.size() > 0) {
                    showDialog1();
                    orders = 1;
                    uploadAll();
                } else {
                    showDialog1();
                    saveUpload();
                }
            }
        });
        txt_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Processes one attachment per call and is called again from each success path. For example,
     * with two items the calls see orders 1, then 2, then 3; at 3 the test 2 < 2 fails and the
     * method saves.
     */
    private void uploadAll() {
        if (orders - 1 < listFilepath.size()) {
            // For a video, credentials are requested first. Their success handler stores auth,
            // address and id in the shared fields before upload() queues the file, because
            // onUploadStarted and onUploadSucceed read those fields.
            if (!listFilepath.get(orders - 1).isPhoto()) {
                CreateUploadVideoOpinionRunnable createUploadVideoRunnable = new CreateUploadVideoOpinionRunnable(token, problemType, applyOrderId);
                createUploadVideoRunnable.setCreateUploadVideoListener(new CreateUploadVideoOpinionRunnable.OnListener() {
                    @Override
                    public void success(String address, String videoId, String other, String auth) {
                        uploadAuth = auth;
                        uploadAddress = address;
                        VideoId = videoId;
                        upload(listFilepath.get(orders - 1).getFliePath());
                    }

                    @Override
                    public void fail(String list) {
                        closeDialog1();
                        Toast.makeText(AddQCActivity.this, "网络连接失败", Toast.LENGTH_LONG).show();

                    }
                });
                // Starts the create-upload request; success or fail arrives through the listener
                // set above.
                createUploadVideoRunnable.GetRes();
            } else {
                // A photo is sent as a multipart upload; HttpTaskupload stores the returned id and
                // continues the chain itself.
                HttpTaskupload httpTask = new HttpTaskupload();
                httpTask.execute(listFilepath.get(orders - 1).getFliePath());
            }
        } else {
            // Every item has an id at this point, so the dialog closes and saveUpload runs on a
            // new thread with the collected ids.
            closeDialog1();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveUpload();
                }
            }).start();
        }
    }

    /**
     * Sends the final record. Each attachment becomes {"type","title"}, with type "0" for a photo
     * and "1" for a video. For example, a photo with id a followed by a video with id v gives
     * [{"type":"0","title":"a"},{"type":"1","title":"v"}].
     */
    private void saveUpload() {


        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < listFilepath.size(); i++) {
            JSONObject json = new JSONObject();
            try {

                if (listFilepath.get(i).isPhoto()) {
                    json.put("type", "0");
                } else {
                    json.put("type", "1");
                }
                json.put("title", listFilepath.get(i).getVideoId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(json);
        }

        // The content text is sent Base64-encoded through getBase64; the attachment array is sent
        // as one JSON string field.
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .add("videoList", "" + jsonArray.toString())
                .add("applyOrderId", applyOrderId)
                .add("problemType", problemType)
                .add("problemContent", "" + getBase64(txt_content.getText().toString()))
                .build();
        SaveOpinionRunnable saveOpinionRunnable = new SaveOpinionRunnable(formBody);
        saveOpinionRunnable.setListener(new SaveOpinionRunnable.OnListener() {
            @Override
            public void success(String msg) {
                closeDialog1();
                // Places the toast one fifth of the window height above the bottom; for example, a
                // 1920-pixel display gives an offset of 384.
                int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(AddQCActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, windowHeight / 5);
                toast.show();
                // Each fragment is refreshed only if its static instance exists, so both list
                // screens show the new entry when the user returns.
                if (EDetailsCurrencyFragment.eDetailsCurrencyFragment != null) {
                    EDetailsCurrencyFragment.initN();
                }
                if (EDetailsNormalFragment.eDetailsNormalFragment != null) {
                    EDetailsNormalFragment.initN();
                }
                // The screen closes only on success. The fail branch below just shows the message
                // and leaves the form open, so the user can submit again.
                finish();
            }

            @Override
            public void fail(String msg) {
                closeDialog1();
                int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(AddQCActivity.this, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, windowHeight / 5);
                toast.show();

            }
        });
        saveOpinionRunnable.getRes();
    }


    /**
     * Redraws all three preview slots from listFilepath. It first hides every slot and play icon
     * and clears every duration, so no state from a larger earlier list stays on screen.
     */
    private void getImg() {
        rel1.setVisibility(View.GONE);
        rel2.setVisibility(View.GONE);
        rel3.setVisibility(View.GONE);
        imgbtn_1.setVisibility(View.GONE);
        txt_time_1.setText("");
        imgbtn_2.setVisibility(View.GONE);
        txt_time_2.setText("");
        imgbtn_3.setVisibility(View.GONE);
        txt_time_3.setText("");

        // With no attachments only the add tile is visible.
        if (listFilepath.size() == 0) {
            lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
        } else if (listFilepath.size() == 1) {
            lin_up.setVisibility(View.VISIBLE);
            Glide.with(this).load(listFilepath.get(0).getFliePath()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
            // A video slot gets a play icon and its length. For example, a 75000 ms clip shows
            // "01:15", because getDuration returns milliseconds and generateTime formats them.
            if (!listFilepath.get(0).isPhoto()) {
                imgbtn_1.setVisibility(View.VISIBLE);
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()), false));
            } else {
                imgbtn_1.setVisibility(View.GONE);
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(0).isPhoto()) {
                    }
                }
            });
        } else if (listFilepath.size() == 2) {
            lin_up.setVisibility(View.VISIBLE);
            rel1.setVisibility(View.VISIBLE);
            Glide.with(this).load(listFilepath.get(0).getFliePath()).into(img_1);
            rel2.setVisibility(View.VISIBLE);
            Glide.with(this).load(listFilepath.get(1).getFliePath()).into(img_2);
            rel3.setVisibility(View.GONE);
            if (!listFilepath.get(0).isPhoto()) {
                imgbtn_1.setVisibility(View.VISIBLE);
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()), false));
            } else {
                imgbtn_1.setVisibility(View.GONE);
                txt_time_1.setText("");
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            if (!listFilepath.get(1).isPhoto()) {
                imgbtn_2.setVisibility(View.VISIBLE);
                txt_time_2.setText(generateTime(getDuration(listFilepath.get(1).getFliePath()), false));
            } else {
                imgbtn_2.setVisibility(View.GONE);
                txt_time_2.setText("");
                rel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(0).isPhoto()) {
                    }
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(1).isPhoto()) {
                    }
                }
            });
        } else if (listFilepath.size() == 3) {
            // At three attachments the add tile is hidden, which is how the UI caps the list at
            // three.
            lin_up.setVisibility(View.GONE);
            Glide.with(this).load(listFilepath.get(0).getFliePath()).into(img_1);
            rel1.setVisibility(View.VISIBLE);
            Glide.with(this).load(listFilepath.get(1).getFliePath()).into(img_2);
            rel2.setVisibility(View.VISIBLE);
            Glide.with(this).load(listFilepath.get(2).getFliePath()).into(img_3);
            rel3.setVisibility(View.VISIBLE);

            if (!listFilepath.get(0).isPhoto()) {
                imgbtn_1.setVisibility(View.VISIBLE);
                txt_time_1.setText(generateTime(getDuration(listFilepath.get(0).getFliePath()), false));
            } else {
                imgbtn_1.setVisibility(View.GONE);
                txt_time_1.setText("");
                rel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            if (!listFilepath.get(1).isPhoto()) {
                imgbtn_2.setVisibility(View.VISIBLE);
                txt_time_2.setText(generateTime(getDuration(listFilepath.get(1).getFliePath()), false));
            } else {
                imgbtn_2.setVisibility(View.GONE);
                txt_time_2.setText("");
                rel2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
            if (!listFilepath.get(2).isPhoto()) {
                imgbtn_3.setVisibility(View.VISIBLE);
                txt_time_3.setText(generateTime(getDuration(listFilepath.get(2).getFliePath()), false));
            } else {
                imgbtn_3.setVisibility(View.GONE);
                txt_time_3.setText("");
                rel3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            imgbtn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(0).isPhoto()) {
                    }
                }
            });
            imgbtn_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(1).isPhoto()) {
                    }
                }
            });
            imgbtn_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listFilepath.get(2).isPhoto()) {
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reads the token again after every pause, so a login change made elsewhere is used by the
        // next request.
        token = tSharedPreferences.getString("token", "");
    }

    /**
     * Queues one video with fixed title, description and category 11, then starts the client. The
     * stored auth and address are attached later in onUploadStarted.
     */
    private void upload(String path) {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");
        vodInfo.setDesc("描述");
        vodInfo.setCateId(11);
        // 参数说明，参见VODUploadClient.addFile()方法
        uploader.addFile(path, vodInfo);
        uploader.start();
    }

    /**
     * Turns each picked Uri into a filesystem path, classifies it as photo or video, appends it
     * and redraws after each addition.
     */
    public void handle(Uri... uris) {
        for (int i = 0; i < uris.length; i++) {
            String auth = "";
            // A content: Uri is resolved to a file path through GetPathFromUri; any other Uri uses
            // its path part directly.
            if (uris[i].toString().startsWith("content")) {
                auth = GetPathFromUri.getPath(this, uris[i]);
            } else {

                auth = uris[i].getPath();
            }
            File file = new File(auth);
            Log.e("fFFFFFFFFFFFFFFFFFF", "" + isImageFile(file.toString()));
            UpLoadPhotoBean upLoadPhotoBean = new UpLoadPhotoBean();
            // The type is judged from the file name alone; anything not recognised as an image,
            // including an unknown extension, is treated as a video.
            if (isImageFile(file.toString())) {
                upLoadPhotoBean.setPhoto(true);
            } else {
                upLoadPhotoBean.setPhoto(false);
            }
            upLoadPhotoBean.setFliePath(file.toString());
            listFilepath.add(upLoadPhotoBean);
            getImg();
        }

    }

    public boolean isImageFile(String filePath) {
        // guessContentTypeFromName looks only at the extension. "a.jpg" maps to image/jpeg and
        // gives true, while a null result gives false.
        String contentType = URLConnection.guessContentTypeFromName(filePath);
        return contentType != null && contentType.startsWith("image");
    }

    /**
     * Converts milliseconds to a clock string. For example, 3725000 ms is 3725 s, which is 1 h 2
     * min 5 s, giving "01:02:05". Below one hour with showHours false, only minutes and seconds
     * are shown, so 75000 gives "01:15".
     */
    public static String generateTime(long time, boolean showHours) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (!showHours && hours <= 0) {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }


    //视频总时长
    private int getDuration(String path) {
        // Prepares a MediaPlayer synchronously on the file to read its length in milliseconds.
        // Exceptions from setDataSource or prepare are swallowed, and the player is released in
        // either case before returning.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
        }
        int duration = player.getDuration();
        player.release();
        return duration;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any upload the client is still running when the screen is destroyed.
        uploader.stop();
    }

    private String getBase64(String txt) {
        // Encodes the platform-default bytes (UTF-8 on Android) with NO_WRAP so the value has no
        // line breaks; for example, "hi" becomes "aGk=". Null input becomes an empty string.
        return (txt == null) ? "" : Base64.encodeToString(txt.getBytes(), Base64.NO_WRAP);
    }


    /**
     * Builds the upload progress dialog: full width, content height, centred. Back can cancel it
     * but an outside tap cannot. It also stores tipTextView, which the progress callback writes
     * into.
     */
    public void showDialog1() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_loadingt, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        mDialog = new Dialog(this, R.style.MyDialogStyle);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        mDialog.show();
    }

    /**
     * Null until showDialog1 runs; only the upload progress callback uses it.
     */
    TextView tipTextView;

    // 关闭dialog
    public void closeDialog1() {
        // Requires that showDialog1 or showDialog has assigned mDialog first.
        mDialog.dismiss();
    }

    /**
     * Sizes this activity's window to 90% of screen width and 70% of height; for example,
     * 1080x1920 becomes 972x1344.
     */
    private void setDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        Window window = getWindow();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (dm.heightPixels * 0.7);
        lp.width = (int) (dm.widthPixels * 0.9);
        getWindow().setAttributes(lp);
    }

    private void getViewShow() {
    }

    /**
     * Creates the shared loading dialog through LoadingDialogUtils and stores it in mDialog, where
     * closeDialog later finds it.
     */
    public void showDialog() {

        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");

    }

    public void closeDialog() {

        // 关闭dialog
        LoadingDialogUtils.closeDialog(mDialog);

    }

    /**
     * Accepts any MIME type; request code 12 is the one onActivityResult checks.
     */
    public void choosephoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// 所有类型
        startActivityForResult(Intent.createChooser(intent, "完成操作需使用"), 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            if (resultCode == RESULT_OK && data != null) {
                // Only the single Uri from getData is handled, so each pick adds at most one
                // attachment.
                handle(data.getData());
            } else {
                Toast.makeText(this, "视频获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the saved attachments from itemList in view mode. Type 0 (image) hides the play icon.
     * An empty image URL falls back to the numbered placeholder drawable for that slot.
     */
    private void showV() {
        if (itemList.size() == 0) {
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.GONE);
            rel3.setVisibility(View.GONE);
        } else if (itemList.size() == 1) {
            rel1.setVisibility(View.VISIBLE);
            if (itemList.get(0).getType() == 0) {
                imgbtn_1.setVisibility(View.GONE);
            } else {
                imgbtn_1.setVisibility(View.VISIBLE);
            }
            if (!"".equals(itemList.get(0).getImg())) {
                Glide.with(this).load(itemList.get(0).getImg()).into(img_1);
            } else {
                Glide.with(this).load(R.drawable.v1_icon).into(img_1);
            }

            rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (itemList.size() == 2) {
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.VISIBLE);
            if (itemList.get(0).getType() == 0) {
                imgbtn_1.setVisibility(View.GONE);
            } else {
                imgbtn_1.setVisibility(View.VISIBLE);
            }
            if (itemList.get(1).getType() == 0) {
                imgbtn_2.setVisibility(View.GONE);
            } else {
                imgbtn_2.setVisibility(View.VISIBLE);
            }
            if (!"".equals(itemList.get(0).getImg())) {
                Glide.with(this).load(itemList.get(0).getImg()).into(img_1);
            } else {
                Glide.with(this).load(R.drawable.v1_icon).into(img_1);
            }
            if (!"".equals(itemList.get(1).getImg())) {
                Glide.with(this).load(itemList.get(1).getImg()).into(img_2);
            } else {
                Glide.with(this).load(R.drawable.v2_icon).into(img_2);
            }

            rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            rel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        } else if (itemList.size() == 3) {
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.VISIBLE);
            rel3.setVisibility(View.VISIBLE);
            if (itemList.get(0).getType() == 0) {
                imgbtn_1.setVisibility(View.GONE);
            } else {
                imgbtn_1.setVisibility(View.VISIBLE);
            }
            if (itemList.get(1).getType() == 0) {
                imgbtn_2.setVisibility(View.GONE);
            } else {
                imgbtn_2.setVisibility(View.VISIBLE);
            }
            if (itemList.get(2).getType() == 0) {
                imgbtn_3.setVisibility(View.GONE);
            } else {
                imgbtn_3.setVisibility(View.VISIBLE);
            }
            if (!"".equals(itemList.get(0).getImg())) {
                Glide.with(this).load(itemList.get(0).getImg()).into(img_1);
            } else {
                Glide.with(this).load(R.drawable.v1_icon).into(img_1);
            }
            if (!"".equals(itemList.get(1).getImg())) {
                Glide.with(this).load(itemList.get(1).getImg()).into(img_2);
            } else {
                Glide.with(this).load(R.drawable.v2_icon).into(img_2);
            }
            if (!"".equals(itemList.get(2).getImg())) {
                Glide.with(this).load(itemList.get(2).getImg()).into(img_3);
            } else {
                Glide.with(this).load(R.drawable.v3_icon).into(img_3);
            }

            rel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            rel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            rel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }

    /**
     * Filled by HttpTask1 from the server's videoList and read only by showV.
     */
    List<OpinionListBean.OpinionListBeanItem> itemList = new ArrayList<>();

    /**
     * Fetches the selectable problem types in compose mode and installs them in the picker with
     * single-choice behaviour.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            // Runs off the UI thread; the raw response body is handed to onPostExecute.
            return OkHttpClientRequest.get().GetRequest("problemTypeList?");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" is handled. data.list is an array of plain strings, and each
                // one becomes an unselected ChooseBean.
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    JSONArray jsonArray = jsonObject1.getJSONArray("list");
                    final List<ChooseBean> chooseBeansList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ChooseBean chooseBean = new ChooseBean();
                        chooseBean.setOpinionTypeTitle(jsonArray.getString(i));
                        chooseBean.setPos(0);
                        chooseBeansList.add(chooseBean);
                    }
                    if (chooseBeansList.size() > 0) {
                        touchChooseRangeView.initViews(AddQCActivity.this, chooseBeansList, txt_w);
                        touchChooseRangeView.setonLister(new TouchChooseRangeView.ZDonclick() {
                            @Override
                            public void onClick(int paramInt, boolean paramBoolean) {
                                // Makes the choice exclusive; for example, tapping index 2 of four
                                // entries leaves the pos values as 0,0,1,0. The title is then
                                // stored in problemType and the picker is redrawn.
                                for (int i = 0; i < chooseBeansList.size(); i++) {
                                    if (i == paramInt) {
                                        chooseBeansList.get(i).setPos(1);
                                    } else {
                                        chooseBeansList.get(i).setPos(0);
                                    }
                                }
                                problemType = chooseBeansList.get(paramInt).getOpinionTypeTitle();
                                touchChooseRangeView.initViews(AddQCActivity.this, chooseBeansList, txt_w);
                            }
                        });
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response shows the parser message as a toast at the same bottom
                // offset used elsewhere.
                int windowHeight = getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(AddQCActivity.this,e.getMessage() , Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, windowHeight / 5);
                toast.show();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Loads one saved feedback entry for view mode and fills the text, the preselected type and
     * itemList.
     */
    private class HttpTask1 extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // The token and reply id go into the query string as they are, with no URL encoding.
            return OkHttpClientRequest.get().GetRequest("problemInfo?token=" + token + "&trainerProblemReplyId=" + trainerProblemReplyId);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                closeDialog();
                Logs.logE("result", "result");

                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    // Making the field unfocusable keeps the loaded text read-only.
                    txt_content.setFocusable(false);
                    txt_content.setText(jsonObject1.getString("problemContent"));

                    // View mode shows only the saved type, preselected with pos 1.
                    final List<ChooseBean> chooseBeansList = new ArrayList<>();
                    ChooseBean chooseBean = new ChooseBean();
                    chooseBean.setOpinionTypeTitle(jsonObject1.getString("problemType"));
                    chooseBean.setPos(1);
                    chooseBeansList.add(chooseBean);
                    lin_up.setVisibility(View.GONE);
                    if (chooseBeansList.size() > 0) {
                        touchChooseRangeView.initViews(AddQCActivity.this, chooseBeansList, txt_w);
                        touchChooseRangeView.setonLister(new TouchChooseRangeView.ZDonclick() {
                            @Override
                            public void onClick(int paramInt, boolean paramBoolean) {
                                for (int i = 0; i < chooseBeansList.size(); i++) {
                                    if (i == paramInt) {
                                        chooseBeansList.get(i).setPos(1);
                                    } else {
                                        chooseBeansList.get(i).setPos(0);
                                    }
                                }
                                problemType = chooseBeansList.get(paramInt).getOpinionTypeTitle();
                                touchChooseRangeView.initViews(AddQCActivity.this, chooseBeansList, txt_w);
                            }
                        });
                    }

                    // Each entry carries type 0 for an image with its URL under "img". Any other
                    // type reads the cover URL, the play URL and the duration from
                    // videoInfo.VideoBase.Duration.
                    JSONArray jsonArray = jsonObject1.getJSONArray("videoList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectT = jsonArray.getJSONObject(i);
                        OpinionListBean.OpinionListBeanItem opinionListBeanItem = new OpinionListBean.OpinionListBeanItem();
                        opinionListBeanItem.setType(jsonObjectT.getInt("type"));
                        if (jsonObjectT.getInt("type") == 0) {
                            opinionListBeanItem.setImg(jsonObjectT.getString("img"));
                            // Images get a fixed duration value of "10".
                            opinionListBeanItem.setDuration("10");

                        } else {
                            opinionListBeanItem.setImg(jsonObjectT.getString("videoCoverURL"));
                            opinionListBeanItem.setAliPlayUrl(jsonObjectT.getString("aliPlayUrl"));
                            opinionListBeanItem.setDuration(jsonObjectT.getJSONObject("videoInfo").getJSONObject("VideoBase").getString("Duration"));
                        }
                        itemList.add(opinionListBeanItem);
                    }
                    // Hiding the submit button keeps view mode read-only.
                    txt_t.setVisibility(View.GONE);

                    if (itemList.size() > 0) {
                        showV();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Uploads one photo file, given as the first parameter, and continues the upload chain when it
     * succeeds.
     */
    private class HttpTaskupload extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // Sends the file path to the "upImg" endpoint with the token and the
            // "trainerProblemReply" tag.
            return OkHttpClientRequest.get().uploadfile("upImg", token, strings[0], "trainerProblemReply");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", result);
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                jsonObject.getString("msg");
                // data is read before code is checked, so a response without it throws and ends in
                // the catch branch's failure toast.
                String data = jsonObject.getString("data");
                if ("2000".equals(code)) {
                    // The "img" value inside the data JSON becomes the item's id, which saveUpload
                    // sends as "title". The chain then moves to the next item.
                    listFilepath.get(orders - 1).setVideoId(new JSONObject(data).getString("img"));
                    orders++;
                    uploadAll();
                } else {
                    // A non-success code stops the chain with the dialog closed; the next submit
                    // tap starts again from the first item.
                    closeDialog1();
                    Toast.makeText(AddQCActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                closeDialog1();
                Toast.makeText(AddQCActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onCancelled() {
        }
    }


}
