/*
 * Shows a finished training order passed in through the intent, lets the trainer pick preset
 * comment tags, and submits the order as complete. onCreate runs initView first, which reads the
 * login token, the order and the overrun flag and wires every button, and then loads the comment
 * tags for the order's training item into the tag chooser. Selecting a tag adds an editable line
 * to editTextList, and deselecting it removes that line; on submit, getComment turns that list
 * into the JSON comment payload. onResume reloads the feedback status on every return to the
 * foreground, so the feedback button reflects a report filed in AddQCActivity.
 */
package com.dalvenex.mists.trainer.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.bean.PViewBean;
import com.dalvenex.mists.trainer.bean.Precomment;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderCompleteRunnable;
import com.dalvenex.mists.trainer.runnable.GetPrecommentListRunnable;
import com.dalvenex.mists.trainer.view.MyEditText;
import com.dalvenex.mists.trainer.view.TipsDialog;
import com.dalvenex.mists.trainer.view.TouchChooseView;
import com.easefun.polyvsdk.activity.AddQCActivity;
import com.easefun.polyvsdk.activity.AddToOverrunActivity;
import com.easefun.polyvsdk.runnable.GetApplyOrderProblemStatusRunnable;
import com.jalrovik.uisdk.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteOrderActivity extends Activity{
	private ImageButton btn_back;//返回按钮
	public TextView txt_dingdantitle;//顶部标题
	
	public TextView txt_xingming;//学员姓名
	public TextView txt_level;//学员级别
	public TextView txt_keshi;//学员科室
	public TextView txt_yiyuan;//培训所在医院
	public TextView txt_xunlianxinagmu;//学员培训项目
	public TextView txt_label;//教学阶段
	private EditText edit_time;//教学时长
	public TextView txt_xunlianshijian;//培训时间
	public TextView txt_xiaoyuzhanghao;//小鱼账号
	public TextView txt_beizhu;//备注
	public TextView txt_fuzeren;
	private ImageView img_dian;
	private CheckBox cbox;
	
	private SharedPreferences tSharedPreferences;
	private Intent intent;
	
	private LinearLayout lin_pingyu;//评语对应的评语内容布局
	private LinearLayout lin_quxiao;//取消订单布局
	private LinearLayout lin_beizhu;//备注
	
	private TouchChooseView view_pingjia;//评语说明布局
	public TextView txt_tijiao;//提交评论

	private EditText edit_content;//评语内容
	public TextView txt_f;
	public TextView txt_copy;
	private ImageView img_f;
	private RelativeLayout rel_f;
	
	private String token;//登录token
	/**
	 * One entry per selected tag, kept in selection order; getComment serializes the entries in
	 * this same order.
	 */
	private List<PViewBean> editTextList=new ArrayList<PViewBean>();
	/**
	 * Mirrors the checkbox as 1 or 0 and is sent with the completion request.
	 */
	private int isCheck=0;//复选框是否选中
	private OrderBean orderBean;
	private RelativeLayout rel_time;//时间布局
	/**
	 * Set to 0 in initView only when the order has a nonzero add type and a non-empty stored
	 * teaching time. It is sent as-is to the completion request.
	 */
	private int trainUseTimeStatus=1;//订单已有教学时长时为0
	/**
	 * Read from the intent with a default of 0; a value of 1 opens AddToOverrunActivity after a
	 * successful completion.
	 */
	private int isOverrun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View decorView = getWindow().getDecorView();
		int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(option);
		getWindow().setStatusBarColor(0);
		setContentView(R.layout.activity_complete_order);
		// Must run before the request below because it sets orderBean, whose training item id the
		// request needs.
		initView();
		GetPrecommentListRunnable getPrecommentListRunnable=new GetPrecommentListRunnable(orderBean.getTrainItemId());
		getPrecommentListRunnable.setPrecommentListener(new GetPrecommentListRunnable.OnListener() {
			@Override
			public void success(final List<Precomment> precommentList) {
				// On a null or empty list the chooser is never built, so no tag can be added and
				// submit stays blocked by the empty-list check.
				if(precommentList!=null&&precommentList.size()>0){
					initData(precommentList);
				}
			}
		});
		getPrecommentListRunnable.GetRes();
	}

	/**
	 * Fetches the hospital contact's name and whether feedback was already filed. With isReply 0
	 * the button opens AddQCActivity in edit mode; otherwise the row turns yellow and the button
	 * opens it in view mode with the reply id. The fail callback does nothing, so the previous
	 * texts stay on screen.
	 */
	private void getPro() {
		GetApplyOrderProblemStatusRunnable getLabelRunnable=new GetApplyOrderProblemStatusRunnable();
		getLabelRunnable.setLabelListener(new GetApplyOrderProblemStatusRunnable.OnListener() {
			@Override
			public void success(String trainCenterLearnerName, final int isReply, final String trainerProblemReplyId) {
				txt_fuzeren.setText("本培训点医院负责人为:"+trainCenterLearnerName);
				if(isReply==0){
					txt_f.setText("向培训点医院负责人反馈问题");
					txt_f.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent fintent = new Intent();
							fintent.setClass(CompleteOrderActivity.this, AddQCActivity.class);
							fintent.putExtra("isview", false);
							fintent.putExtra("applyOrderId",orderBean.getApplyOrderId());
							startActivity(fintent);
						}
					});
				}else{
					rel_f.setBackground(getResources().getDrawable(R.color.yellow_vip));
					txt_f.setText("您的反馈已提交");
					txt_f.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent fintent = new Intent();
							fintent.setClass(CompleteOrderActivity.this, AddQCActivity.class);
							fintent.putExtra("isview", true);
							fintent.putExtra("applyOrderId",orderBean.getApplyOrderId());
							fintent.putExtra("trainerProblemReplyId",trainerProblemReplyId);
							startActivity(fintent);
						}
					});
				}
			}

			@Override
			public void fail() {

			}
		});
		// Uses the token and order set in initView; onResume always follows onCreate, so both are
		// already assigned.
		getLabelRunnable.GetCenterList(orderBean.getApplyOrderId(),token);
	}

	private void initData(final List<Precomment> precommentList) {
		final ArrayList<String> select=new ArrayList<String>();
		// agr1 indexes precommentList, and b is true when the tag was just selected and false when
		// it was deselected.
		view_pingjia.initViews(precommentList,select, txt_tijiao, new TouchChooseView.ZDonclick() {
			@Override
			public void onClick(int agr1, final boolean b) {
				if(b){
					// The length passed here equals len below: the title plus the full-width
					// colon. For example, a four-character title gives a protected prefix of 5
					// characters.
					final MyEditText myEditText=new MyEditText(CompleteOrderActivity.this,precommentList.get(agr1).getPrecommentTitle().length()+1);
					PViewBean bean=new PViewBean();
					SpannableString spannableString =new SpannableString(precommentList.get(agr1).getPrecommentTitle()+"：");
					int len=precommentList.get(agr1).getPrecommentTitle().length()+1;
					myEditText.setTextIsSelectable(false);
					myEditText.setTextColor(getResources().getColor(R.color.tip_gray));
					// Only the prefix is drawn in the darker colour, while text typed after it
					// keeps the grey set above.
					spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_black)),0,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					myEditText.setText(spannableString);
					// Puts the cursor after the prefix, so typing appends to the tag's line.
					myEditText.setSelection(myEditText.getText().length());
					myEditText.setBackground(null);
					myEditText.setFocusable(true);
					lin_pingyu.addView(myEditText);
					bean.setId(precommentList.get(agr1).getPrecommentId());
					bean.setEditText(myEditText);
					bean.setPrecommentTitle(precommentList.get(agr1).getPrecommentTitle());
					showKeyBoard(CompleteOrderActivity.this, myEditText);
					editTextList.add(bean);
				}else{
					// Finds the line for the deselected tag by matching precomment ids.
					for(int i=0;i<editTextList.size();i++){
						if(editTextList.get(i).getId().equals(precommentList.get(agr1).getPrecommentId())){
							Logs.logE("editTextList.get(i).getEditText().toString()",editTextList.get(i).getEditText().toString());
							Logs.logE("precommentList.get(agr1).getPrecommentTitle()",precommentList.get(agr1).getPrecommentTitle());

							// A line holding only its prefix has no added text, so it is removed
							// without asking.
							if(editTextList.get(i).getEditText().getText().toString().equals(precommentList.get(agr1).getPrecommentTitle()+"：")){
								lin_pingyu.removeView(editTextList.get(i).getEditText());
								editTextList.remove(i);
							}else{
								// Copies the index so the dialog callback can remove the same
								// entry when it is confirmed later.
								final int i2=i;
								TipsDialog tipsDialog=new TipsDialog(CompleteOrderActivity.this, "删除该标签", R.color.black_weibofang, "该标签下的补充说明也会被删除", "我再想想", R.color.tip_black, "确认删除", R.color.tip_black);
								tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
									@Override
									public void btnRight() {
										lin_pingyu.removeView(editTextList.get(i2).getEditText());
										editTextList.remove(i2);
							}

									@Override
									public void btnLeft() {

									}
								});
								tipsDialog.show();

							}

						}
					}
				}

			}
		});
	}
	
	/**
	 * Reads stored login data and the intent extras, binds the views, fills them from the order,
	 * and attaches the copy, back, submit and checkbox handlers.
	 */
	private void initView() {
		tSharedPreferences=getSharedPreferences("loginUser", MODE_PRIVATE);
		// An empty string is used when no token is stored.
		token=tSharedPreferences.getString("token", "");
		intent=new Intent();
		intent=getIntent();
		// Every later line dereferences this order, so the intent must carry it under this key.
		orderBean= (OrderBean) intent.getSerializableExtra("OrderBean");
		isOverrun=intent.getIntExtra("isOverrun",0);
		txt_xingming= (TextView) findViewById(R.id.txt_xingming);
		txt_f= (TextView) findViewById(R.id.txt_f);
		txt_fuzeren= (TextView) findViewById(R.id.txt_fuzeren);
		cbox= (CheckBox) findViewById(R.id.cbox);
		txt_level= (TextView) findViewById(R.id.txt_level);
		txt_keshi= (TextView) findViewById(R.id.txt_keshi);
		txt_label= (TextView) findViewById(R.id.txt_label);
		txt_yiyuan= (TextView) findViewById(R.id.txt_yiyuan);
		txt_tijiao= (TextView) findViewById(R.id.txt_tijiao);
		lin_quxiao= (LinearLayout) findViewById(R.id.lin_quxiao);
		lin_beizhu= (LinearLayout) findViewById(R.id.lin_beizhu);
		edit_time= (EditText) findViewById(R.id.edit_time);
		rel_f= (RelativeLayout) findViewById(R.id.rel_f);
		txt_copy= (TextView) findViewById(R.id.txt_copy);
		img_f= (ImageView) findViewById(R.id.img_f);
		img_f.setVisibility(View.VISIBLE);
		txt_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies only when the account title is present; otherwise the tap does nothing
				// and no toast appears.
				if(orderBean.getXyAccountTitle()!=null){
					putTextIntoClip(CompleteOrderActivity.this,orderBean.getXyAccountTitle().toString());
					Toast.makeText(CompleteOrderActivity.this, "复制成功", Toast.LENGTH_LONG).show();
				}
			}
		});
		// When the order already has a teaching time, the field is locked, prefilled and sent with
		// status 0.
		if(orderBean.getAddType()!=0){
			if(!"".equals(orderBean.getTrainUseTime())){
				edit_time.setFocusable(false);
				edit_time.setHint("");
				edit_time.setText(orderBean.getTrainUseTime());
				trainUseTimeStatus=0;
			}

		}

		view_pingjia= (TouchChooseView) findViewById(R.id.view_pingjia);
		lin_quxiao.setVisibility(View.GONE);
		txt_xunlianxinagmu= (TextView) findViewById(R.id.txt_xunlianxinagmu);
		txt_xunlianshijian= (TextView) findViewById(R.id.txt_xunlianshijian);
		txt_xiaoyuzhanghao= (TextView) findViewById(R.id.txt_xiaoyuzhanghao);
		txt_beizhu= (TextView) findViewById(R.id.txt_beizhu);
		img_dian= (ImageView) findViewById(R.id.img_dian);
		edit_content= (EditText) findViewById(R.id.edit_content);
		rel_time= (RelativeLayout) findViewById(R.id.rel_time);
		rel_time.setVisibility(View.GONE);
		txt_dingdantitle= (TextView) findViewById(R.id.txt_dingdantitle);
		lin_pingyu= (LinearLayout) findViewById(R.id.lin_pingyu);
		btn_back= (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_xingming.setText(orderBean.getLearnerName());
		txt_yiyuan.setText(orderBean.getTrainCenterTitle());
		txt_label.setText(orderBean.getTeachingStageTitle());
		txt_xunlianxinagmu.setText(orderBean.getTrainItemTitle());
		txt_xunlianshijian.setText(orderBean.getApplyOrderTime());
		txt_xiaoyuzhanghao.setText(orderBean.getXyAccountTitle());
		txt_beizhu.setText(orderBean.getApplyOrderNote());
		txt_level.setText(orderBean.getLearnerLevel());
		txt_keshi.setText(orderBean.getLearnerJob());
		// An empty note hides the whole notes row.
		if(orderBean.getApplyOrderNote().equals("")){
			lin_beizhu.setVisibility(View.GONE);
		}
		txt_dingdantitle.setText("您已完成以下订单");
		img_dian.setBackground(getResources().getDrawable(R.drawable.green_dian));
		rel_time.setVisibility(View.GONE);
		txt_tijiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: teaching time first, then at least one selected tag, and
				// only then the confirmation dialog.
				if(edit_time.getText().toString().equals("")){
					Toast.makeText(CompleteOrderActivity.this, "请填写教学时长", Toast.LENGTH_LONG).show();
				}else if(editTextList.size()==0){
					Toast.makeText(CompleteOrderActivity.this, "请填写评价", Toast.LENGTH_LONG).show();
				}else{
					final TipsDialog tipsDialog=new TipsDialog(CompleteOrderActivity.this, "完成订单", R.color.tip_black, "您是否确定完成订单", "我再想想", R.color.tip_black, "完成订单", R.color.tip_blue);
					tipsDialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
						@Override
						public void btnRight() {
							// getComment is called at confirm time, so the payload reflects the
							// lines as they read at that moment.
							DealApplyOrderCompleteRunnable dealApplyOrderCompleteRunnable=new DealApplyOrderCompleteRunnable(orderBean.getApplyOrderId(),
									getComment(),edit_time.getText().toString(),orderBean.getUpdateTime(),isCheck,trainUseTimeStatus);
							dealApplyOrderCompleteRunnable.setReportDeviceIdListener(new DealApplyOrderCompleteRunnable.OnListener() {
								@Override
								public void success(String str) {
									try {
										JSONObject jsonObject=new JSONObject(str);
										String code=jsonObject.getString("code");
										String msg=jsonObject.getString("msg");
										hideKeyBoard(CompleteOrderActivity.this,edit_time);
										Toast.makeText(CompleteOrderActivity.this, msg, Toast.LENGTH_LONG).show();
										// The server message is shown in every case; only code
										// 2000 closes the screens.
										if("2000".equals(code)){

											// The order details screen is reached through its
											// static instance and closed too, so the user does not
											// return to it.
											if(OrderDetailsActivity.instance!=null){OrderDetailsActivity.instance.finish();}
											finish();
											// finish() does not stop this method, so the overrun
											// screen is still started from this activity.
											if(isOverrun==1){
												Intent intent1=new Intent();
												intent1.setClass(CompleteOrderActivity.this,AddToOverrunActivity.class);
												intent1.putExtra("orderId",orderBean.getApplyOrderId());
												startActivity(intent1);
											}
										}

									} catch (JSONException e) {
										// A response that is not valid JSON, or that lacks the
										// code or msg key, is only logged, and the user stays on
										// this screen.
										e.printStackTrace();
									}
								}
							});
							dealApplyOrderCompleteRunnable.GetRes();
						}

						@Override
						public void btnLeft() {
							tipsDialog.dismiss();
						}
					});
					tipsDialog.show();

				}
			}
		});

		cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Keeps isCheck in step with the checkbox so the submit request reads its current
				// state.
				if(b){
					isCheck=1;
				}else{
					isCheck=0;
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	//评语说明
	private String getComment() {
		JSONArray trainRecord = new JSONArray();
		try {
			for (int i = 0; i < editTextList.size(); i++) {
				JSONObject jsonObject2=new JSONObject();
				jsonObject2.put("precommentId",editTextList.get(i).getId());
				jsonObject2.put("commentContent",getBase64(editTextList.get(i).getEditText().getText().toString().replace(editTextList.get(i).getPrecommentTitle()+"：","")));
				trainRecord.put(jsonObject2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return trainRecord.toString();
	}

	//转BASE64
	private String getBase64(String str) {
		// getBytes uses the platform default charset. Base64.DEFAULT wraps long output and ends it
		// with a newline.
		byte[] b=str.getBytes();
		return Base64.encodeToString(b,Base64.DEFAULT);
	}

	//弹出软键盘

	public static void showKeyBoard(Context context, final View editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.findFocus();
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(CompleteOrderActivity.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	//隐藏键盘
	public static void hideKeyBoard(Context context, final View editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(CompleteOrderActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	/**
	 * 复制到剪切
	 * @param context 环境
	 * @param data 内容数据
	 */
	public static void putTextIntoClip(Context context, String data) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The first argument is only the clip's label; the data argument is the text that gets
		// pasted.
		ClipData mClipData = ClipData.newPlainText("HSFAppDemoClip", data);
		cmb.setPrimaryClip(mClipData);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the feedback status on every resume, including the first one right after
		// onCreate.
		getPro();
	}
}
