/*
 * Shows one abnormal order's details and lets the user record how it is handled. The host calls
 * setId first, then onActivityCreated shows a loading dialog, binds the views and fetches the
 * order, which fills the labels and starts playback in the host activity. Each picker fetches a
 * list through a runnable, shows it in a PopSelectAListView and stores the chosen row's ID in a
 * string field. Those fields form one chain of state: measure, then stage, then department, then
 * item. Choosing an earlier link clears the later ones, and txt_ok checks the chain before posting
 * it as a FormBody.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.PolyvPlayerActivity;
import com.easefun.polyvsdk.bean.Abnormal;
import com.easefun.polyvsdk.runnable.GetAbnormalDisposeRunnable;
import com.easefun.polyvsdk.runnable.GetAbnormalInfoRunnable;
import com.easefun.polyvsdk.runnable.GetDepartmentListRunnable;
import com.easefun.polyvsdk.runnable.GetTrainItemListRunnable;
import com.easefun.polyvsdk.runnable.GetTrainStageListRunnable;
import com.easefun.polyvsdk.runnable.SaveAbnormalDisposeRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.PopSelectAListView;

import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

/**
 * demo：异常订单fragment
 */

public class AddToAbnormalFragment extends Fragment {

    /**
     * Inflated once and kept across onCreateView calls. onDestroyView detaches it from its parent
     * so the same instance can be returned again.
     */
    private View view;
    private SharedPreferences tSharedPreferences;
    /**
     * coursewareId comes from setId and is sent as abnormalOrderId. token is read from the
     * "loginUser" preferences in findIdAndNew and is "" if none is stored.
     */
    private String coursewareId,token="";
    private ImageButton img_xia;
    private TextView txt_ok;
    /**
     * Toggled by img_xia clicks. It starts false, so the first click shows lin_weixian and swaps
     * the icon.
     */
    private boolean isXia;
    private LinearLayout lin_weixian,lin_chulicuoshi,lin_fangan;
    private TextView txt_1;//申请人
    private TextView txt_2;//院区
    private TextView txt_3;//申请时间
    private TextView txt_4;//培训目标
    private TextView txt_5;//异常订单编号
    private TextView txt_6;//申请单号
    private TextView txt_7;//申请项目
    private TextView txt_9;//上报时间
    private TextView txt_10;//异常类型
    private TextView txt_11;//异常描述
    private TextView txt_12;//异常备注
    private TextView txt_13;//处理措施时间
    private TextView txt_14;//处理措施人
    private TextView txt_15;//处理措施详情
    private TextView txt_16;//处理措施备注
    private TextView txt_17;//上报人
    private TextView txt_c;//选择处理措施
    private TextView txt_xunlianjieduan;//选择培训阶段
    private RelativeLayout rel4,rel5,rel6;
    private LinearLayout lin_mubiao;//培训目标
    private LinearLayout lin_chongzhi;
    private LinearLayout lin_yichangbeizhu;//异常备注
    private LinearLayout lin_b;
    /**
     * Set by setId. A value of 1 shows the recorded handling section lin_fangan; any other value
     * shows lin_chulicuoshi so a measure can be picked.
     */
    private int type=0;
    /**
     * Stays "" until getData succeeds, then becomes "0" only when the server value is "0" and "1"
     * otherwise. It is passed to GetAbnormalDisposeRunnable when the measure list is requested.
     */
    private String AbnormalType="";//0不影响评价1影响评价
    /**
     * Each ID is "" until picked from a popup. disposeType is the TYPE of the chosen measure, and
     * "1" makes stage and item required. trainStageIsDepartment is the TAG of the chosen stage,
     * and "0" makes a department required as well.
     */
    private String disposeId="",trainStageId="",departmentId="",trainItemId="",trainStageIsDepartment="",disposeType="";
    private TextView txt_xunliankeshi;//选择培训科室
    private TextView txt_xunlianxiangmu;//选择训练项目
    private TextView txt_title;//项目名称
    private EditText edit_content;//备注
    private TextView txt_legth;//备注字数
    private TextView txt_copy;//复制
    /**
     * Holds the dialog from the latest showDialog call; closeDialog closes whatever this field
     * refers to.
     */
    private Dialog mDialog;
    /**
     * Needs view to be inflated already, so it is called from onActivityCreated, which runs after
     * onCreateView.
     */
    private void findIdAndNew() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");

        img_xia=(ImageButton)view.findViewById(R.id.img_xia);
        txt_ok=(TextView) view.findViewById(R.id.txt_ok);
        lin_weixian=(LinearLayout)view.findViewById(R.id.lin_weixian);

        lin_chulicuoshi=(LinearLayout)view.findViewById(R.id.lin_chulicuoshi);


        lin_fangan=(LinearLayout)view.findViewById(R.id.lin_fangan);

        txt_1=(TextView)view.findViewById(R.id.txt_1);
        txt_2=(TextView)view.findViewById(R.id.txt_2);
        txt_5=(TextView)view.findViewById(R.id.txt_5);
        txt_3=(TextView)view.findViewById(R.id.txt_3);
        txt_4=(TextView)view.findViewById(R.id.txt_4);
        txt_6=(TextView)view.findViewById(R.id.txt_6);
        txt_7=(TextView)view.findViewById(R.id.txt_7);
        txt_9=(TextView)view.findViewById(R.id.txt_9);
        txt_10=(TextView)view.findViewById(R.id.txt_10);
        txt_11=(TextView)view.findViewById(R.id.txt_11);

       txt_13=(TextView)view.findViewById(R.id.txt_13);
        txt_14=(TextView)view.findViewById(R.id.txt_14);
        txt_15=(TextView)view.findViewById(R.id.txt_15);
        lin_b=(LinearLayout)view.findViewById(R.id.lin_b);
        txt_16=(TextView)view.findViewById(R.id.txt_16);
        txt_17=(TextView)view.findViewById(R.id.txt_17);
        txt_c=(TextView)view.findViewById(R.id.txt_c);
        rel4=(RelativeLayout)view.findViewById(R.id.rel4);//选择训练阶段
        rel5=(RelativeLayout)view.findViewById(R.id.rel5);//选择科室
        rel6=(RelativeLayout)view.findViewById(R.id.rel6);//选择训练项目
        txt_xunlianjieduan=(TextView)view.findViewById(R.id.txt_xunlianjieduan);
        txt_xunlianxiangmu=(TextView)view.findViewById(R.id.txt_xunlianxiangmu);
        txt_xunliankeshi=(TextView)view.findViewById(R.id.txt_xunliankeshi);
        txt_legth=(TextView)view.findViewById(R.id.txt_legth);
        edit_content=(EditText)view.findViewById(R.id.edit_content);

        txt_copy=(TextView)view.findViewById(R.id.txt_copy);
        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies txt_6, which getData fills with the application order number, and
                // confirms with a toast.
                putTextIntoClip(getActivity(), txt_6.getText().toString());
                Toast toast1 = Toast.makeText(getActivity(),"复制成功", Toast.LENGTH_LONG);
                toast1.show();
            }
        });
        edit_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
              // Recomputed from the whole text on each edit. For example, typing "abc" shows
              // "3/300".
              txt_legth.setText(edit_content.getText().toString().length()+"/300");

            }
        });
        lin_chongzhi=(LinearLayout)view.findViewById(R.id.lin_chongzhi);
        lin_mubiao=(LinearLayout)view.findViewById(R.id.lin_mubiao);
        lin_yichangbeizhu=(LinearLayout)view.findViewById(R.id.lin_yichangbeizhu);
        txt_12=(TextView)view.findViewById(R.id.txt_12);

        txt_title=(TextView)view.findViewById(R.id.txt_title);

        txt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is closed inside success, before the popup opens.
                showDialog();
                GetAbnormalDisposeRunnable data=new GetAbnormalDisposeRunnable(AbnormalType);
                data.setListener(new GetAbnormalDisposeRunnable.OnListener() {
                    @Override
                    public void success(final List<HashMap<String,String>> list) {
                        closeDialog();
                        PopSelectAListView menuWindow = new PopSelectAListView(getActivity(),getActivity(),list,"请选择处理措施");
                        menuWindow.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                            @Override
                            public void conchoose(int i,String s) {
                                // Records the chosen measure's ID, TITLE and TYPE from the row at
                                // index i.
                                disposeId=list.get(i).get("ID");
                                txt_c.setText(list.get(i).get("TITLE"));
                                disposeType=list.get(i).get("TYPE");
                                // Both TYPE branches clear stage, department, item and their
                                // labels, so a measure change never keeps an earlier chain. "0"
                                // hides lin_chongzhi and "1" shows it. A TYPE that is neither
                                // leaves the earlier selections as they were.
                                if(list.get(i).get("TYPE").equals("0")){
                                    lin_chongzhi.setVisibility(View.GONE);
                                    trainStageId="";
                                    trainStageIsDepartment="";
                                    departmentId="";
                                    trainItemId="";
                                    txt_xunliankeshi.setText("请选择");
                                    txt_xunlianxiangmu.setText("请选择");
                                    txt_xunlianjieduan.setText("请选择");
                                }
                                if(list.get(i).get("TYPE").equals("1")){
                                    lin_chongzhi.setVisibility(View.VISIBLE);
                                    trainStageId="";
                                    trainStageIsDepartment="";
                                    departmentId="";
                                    trainItemId="";
                                    txt_xunliankeshi.setText("请选择");
                                    txt_xunlianxiangmu.setText("请选择");
                                    txt_xunlianjieduan.setText("请选择");
                                }
                            }
                        });

                    }
                });
                data.GetRes();
            }
        });

        img_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips lin_weixian between shown and hidden and swaps the arrow icon to match.
                if(!isXia){
                    lin_weixian.setVisibility(View.VISIBLE);
                    img_xia.setBackgroundResource(R.drawable.shang_sanjiao_icon);
                    isXia=true;
                }else{
                    lin_weixian.setVisibility(View.GONE);
                    img_xia.setBackgroundResource(R.drawable.xia_sanjiao_icon);
                    isXia=false;
                }
            }
        });
        // rel4, rel5 and rel6 open the stage, department and item pickers. Each picker loads its
        // list from the server on every click.
        rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTrainStageList();
            }
        });
        rel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDepartmentList();
            }
        });
        rel6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTrainItemList();
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {//保存异常订单进入培训
            @Override
            public void onClick(View v) {
                // With disposeType "" no measure has been chosen yet. With disposeType "0" the
                // stage, department and item checks are skipped entirely.
                if(disposeType.equals("")){
                    Toast toast1 = Toast.makeText(getActivity(),"请填写必填项", Toast.LENGTH_LONG);
                    toast1.show();
                    return;
                }
                // For disposeType "1", stage and item are always required, and a department only
                // when the stage TAG was "0". For example, TYPE "1" with a stage tagged "1" and an
                // item chosen passes with departmentId "".
                if(disposeType.equals("1")){
                    if("".equals(trainStageId)){
                        Toast toast1 = Toast.makeText(getActivity(),"请填写必填项", Toast.LENGTH_LONG);
                        toast1.show();
                        return;
                    }
                    if("0".equals(trainStageIsDepartment)){
                        if("".equals(departmentId)){
                            Toast toast1 = Toast.makeText(getActivity(),"请填写必填项", Toast.LENGTH_LONG);
                            toast1.show();
                            return;
                        }
                    }
                    if("".equals(trainItemId)){
                        Toast toast1 = Toast.makeText(getActivity(),"请填写必填项", Toast.LENGTH_LONG);
                        toast1.show();
                        return;
                    }
                }
               // On success the host activity is finished. On fail only a toast is shown, so the
               // form stays filled for another try.
               showDialog();
                SaveAbnormalDisposeRunnable data=new SaveAbnormalDisposeRunnable(saveOrderForm());
                data.setListener(new SaveAbnormalDisposeRunnable.OnListener() {
                    @Override
                    public void success(String message) {
                        closeDialog();
                        Toast toast1 = Toast.makeText(getActivity(),message, Toast.LENGTH_LONG);
                        toast1.show();
                        getActivity().finish();
                    }

                    @Override
                    public void fail(String message) {
                        closeDialog();
                        Toast toast1 = Toast.makeText(getActivity(),message, Toast.LENGTH_LONG);
                        toast1.show();
                    }
                });
                data.SaveOrder();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the cached view instead of inflating a new one each time the fragment view is
        // recreated.
        if(view==null){
            view = inflater.inflate(R.layout.fragment_abnormal, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog opened here is closed in getData's success callback.
        showDialog();
        findIdAndNew();
        getData();
    }

    /**
     * Set through setId and used by getData to start playback, so setId must run before
     * onActivityCreated.
     */
    PolyvPlayerActivity	polyvPlayerActivity;


    private void getData(){
        // Fetches the order for the coursewareId and type given to setId.
        final GetAbnormalInfoRunnable data=new GetAbnormalInfoRunnable(coursewareId,type);
        data.setListener(new GetAbnormalInfoRunnable.OnListener() {
            @Override
            public void success(Abnormal data) {
                closeDialog();
                if(data!=null){
                    txt_1.setText(data.getLearnerName());//申请人
                    txt_2.setText(data.getTrainCenterTitle());//院区
                    txt_3.setText(data.getApplyOrderTime());//申请时间
                    txt_4.setText(data.getTrainingTarget());//培训目标
                    txt_title.setText(data.getTrainItemTitle());
                    txt_5.setText(data.getApplyOrderNum());//异常订单编号
                    txt_6.setText(data.getApplyOrderNum());//申请单号
                    txt_7.setText(data.getTrainItemTitle());//申请项目
                    txt_9.setText(data.getReportTime());//上报时间
                    txt_17.setText(data.getReportUserName());//上报人
                    // Any value other than "0" is treated as "1" (影响评价). The stored AbnormalType
                    // later selects which measures are offered.
                    if(data.getAbnormalType().equals("0")){
                        AbnormalType="0";
                        txt_10.setText("不影响评价");//异常类型
                    }else{
                        AbnormalType="1";
                        txt_10.setText("影响评价");//异常类型
                    }

                    txt_11.setText(data.getAbnormal());//异常描述
                    // An empty remark hides the whole remark row instead of showing a blank label.
                    if(!"".equals(data.getAbnormalRemark())){
                        txt_12.setText(data.getAbnormalRemark());//异常备注
                    }else{
                        lin_yichangbeizhu.setVisibility(View.GONE);
                    }

                    // Only a null target hides lin_mubiao; an empty string still shows the row.
                    if(data.getTrainingTarget()==null){
                        lin_mubiao.setVisibility(View.GONE);
                    }
                    // With type 1 the existing handling record is shown read-only, and its remark
                    // row is hidden when the remark is "". Any other type hides that record and
                    // shows the picker section.
                    if(type==1){
                        lin_fangan.setVisibility(View.VISIBLE);
                        txt_13.setText(data.getAbnormalDisposeTime());//处理措施时间
                        txt_14.setText(data.getAbnormalDisposeName());//处理措施人
                        txt_15.setText(data.getAbnormalDisposeContent());//处理措施详情
                        if("".equals(data.getAbnormalDisposeRemark())){//处理措施备注
                            lin_b.setVisibility(View.GONE);
                        }else{
                            txt_16.setText(data.getAbnormalDisposeRemark());//处理措施备注

                        }
                    }else{
                        lin_fangan.setVisibility(View.GONE);
                        lin_chulicuoshi.setVisibility(View.VISIBLE);
                    }
                    // Playback starts only after the order data has arrived, using its play URL
                    // and the PolyvBitRate.ziDong number.
                    polyvPlayerActivity.play(data.getPlayUrl(), PolyvBitRate.ziDong.getNum(), true,true);

                }
            }
        });
        data.GetRes();

    }
    //选择训练项目
    private void getTrainItemList(){
        // Checks the stage label rather than trainStageId. The label returns to "请选择" whenever the
        // measure changes, so a stage must be picked again before items can load.
        if(txt_xunlianjieduan.getText().toString().equals("请选择")){
            Toast toast1 = Toast.makeText(getActivity(),"请填写必填项", Toast.LENGTH_LONG);
            toast1.show();
            return;
        }
      showDialog();
         // Sends trainStageId, departmentId ("" when the stage needs no department), the literal
         // "1" and token.
         GetTrainItemListRunnable data=new GetTrainItemListRunnable(trainStageId,departmentId,"1",token);
        data.setReportDeviceIdListener(new GetTrainItemListRunnable.OnListener() {
            @Override
            public void success(final List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectAListView menuWindow = new PopSelectAListView(getActivity(),getActivity(),list,"请选择训练项目");
                menuWindow.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int i,String s) {
                        trainItemId=list.get(i).get("ID");
                        txt_xunlianxiangmu.setText(list.get(i).get("TITLE"));
                    }
                });
            }
        });
        data.GetRes();
    }
    //选择训练阶段
    private void getTrainStageList(){
         showDialog();
         GetTrainStageListRunnable data=new  GetTrainStageListRunnable();
        data.setReportDeviceIdListener(new  GetTrainStageListRunnable.OnListener() {
            @Override
            public void success(final List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectAListView menuWindow = new PopSelectAListView(getActivity(),getActivity(),list,"请选择训练阶段");
                menuWindow.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int i,String s) {
                        // Stores the stage's ID, TITLE and TAG. TAG "0" shows rel5 so a department
                        // can be picked; any other TAG hides it.
                        trainStageId=list.get(i).get("ID");
                        txt_xunlianjieduan.setText(list.get(i).get("TITLE"));

                        trainStageIsDepartment=list.get(i).get("TAG");
                        if("0".equals(trainStageIsDepartment)){
                            rel5.setVisibility(View.VISIBLE);
                        }else{
                            departmentId="";
                            rel5.setVisibility(View.GONE);
                        }
                        // Department and item are cleared for every new stage, because both lists
                        // are fetched using the stage.
                        departmentId="";
                        trainItemId="";
                        txt_xunliankeshi.setText("请选择");
                        txt_xunlianxiangmu.setText("请选择");
                    }
                });
            }
        });
        data.GetRes();
    }
    //选择训练科室
    private void getDepartmentList(){
        showDialog();
        // The department list is requested for the current trainStageId. rel5 is visible only
        // after a stage tagged "0" is picked.
        GetDepartmentListRunnable data=new  GetDepartmentListRunnable(trainStageId);
        data.setReportDeviceIdListener(new  GetDepartmentListRunnable.OnListener() {
            @Override
            public void success(final List<HashMap<String, String>> list) {
                closeDialog();
                PopSelectAListView menuWindow = new PopSelectAListView(getActivity(),getActivity(),list,"请选择训练科室");
                menuWindow.showMenuWindow(new PopSelectAListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int i,String s) {
                        // A new department clears the item, because the item list is fetched with
                        // departmentId.
                        departmentId=list.get(i).get("ID");
                        txt_xunliankeshi.setText(list.get(i).get("TITLE"));
                        trainItemId="";
                        txt_xunlianxiangmu.setText("请选择");
                    }
                });
            }
        });
        data.GetRes();
    }
    /**
     * Sends every field on each save, using "" for parts not chosen. For disposeType "0",
     * trainStageId, departmentId and trainItemId go out empty. The remark is Base64 text.
     */
    private FormBody saveOrderForm(){
        return new FormBody.Builder()
                .add("token",token)
                .add("abnormalOrderId",coursewareId)
                .add("disposeType",disposeType)
                .add("disposeId",disposeId)
                .add("trainStageId",trainStageId)
                .add("departmentId",departmentId)
                .add("trainItemId",trainItemId)
                .add("abnormalDisposeRemark",getBase64(edit_content.getText().toString()))
                .build();
    }
    /**
     * input to base64
     */
    private String getBase64(String str){
        // String.getBytes uses the platform default charset. Base64.DEFAULT wraps long output with
        // line breaks and ends it with a newline, so "ab" becomes "YWI=" followed by a newline.
        byte[] b=str.getBytes();
        String base64_str_data=Base64.encodeToString(b, Base64.DEFAULT);
        return base64_str_data;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view must be removed from its parent here. onCreateView returns the same
        // instance, and a view that still has a parent cannot be attached again.
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must be called before the fragment reaches onActivityCreated, since getData reads
     * coursewareId, type and polyvPlayerActivity there.
     */
    public void setId(String coursewareId, int type,PolyvPlayerActivity polyvPlayerActivity) {
        this.coursewareId = coursewareId;
        this.type=type;
        this.polyvPlayerActivity=polyvPlayerActivity;
    }

    public void showDialog(){
        // Creates and shows a new loading dialog each time and keeps only the newest in mDialog.
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
    }
    public void closeDialog(){

        LoadingDialogUtils.closeDialog(mDialog);
    }
    /**
     * Static helper that puts copyText on the system clipboard as plain text.
     */
    public static void putTextIntoClip(Context context, String copyText) {
        ClipboardManager systemService = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
		/*复制到剪贴板*/
        ClipData copyTextClip = ClipData.newPlainText("HSFAppDemoClip", copyText);
        systemService.setPrimaryClip(copyTextClip);
    }
}
