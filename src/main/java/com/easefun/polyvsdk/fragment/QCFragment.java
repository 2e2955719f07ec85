/*
 * Shows one submitted problem report and, depending on a mode, lets the user reply to it or record
 * how it was handled. setId must run before the fragment's activity is created, because it sets
 * the mode, the report id and the host player activity that later steps read. onActivityCreated
 * binds the views, reads the login token from preferences and starts HttpTask. HttpTask fetches
 * the report, fills the text, builds itemList and shows one tile for each attached image or video.
 * Tile clicks and the submit button then work on that list and on the replyStatus the response
 * stored.
 */
package com.easefun.polyvsdk.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.QCPolyvPlayerActivity;
import com.easefun.polyvsdk.bean.OpinionListBean;
import com.dalvenex.mists.trainer.http.OkHttpClientRequest;
import com.dalvenex.mists.trainer.log.Logs;
import com.easefun.polyvsdk.runnable.ProblemDealSaveRunnable;
import com.easefun.polyvsdk.runnable.ProblemReplySaveRunnable;
import com.dalvenex.mists.trainer.utils.LoadingDialogUtils;
import com.easefun.polyvsdk.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QCFragment extends Fragment {
	/**
	 * Inflated only once and reused on every onCreateView; onDestroyView detaches it from its
	 * parent so it can be returned again.
	 */
	private View view;
	/**
	 * Created in showDialog before the request starts and handed to LoadingDialogUtils.closeDialog
	 * when the response arrives.
	 */
	private Dialog mDialog;
	/**
	 * Stays empty until findIdAndNew reads it. Both the query request and the submitted forms send
	 * it.
	 */
	private String token = "";
	private SharedPreferences tSharedPreferences;

	private TextView t1;
	private TextView t2;
	private TextView t3;

	private LinearLayout lin_c;
	private LinearLayout lin_h;
	/**
	 * The three media tiles are public and stay hidden until getViewShow turns on the ones the
	 * response fills.
	 */
	public RelativeLayout rel_1;
	public RelativeLayout rel_2;
	private EditText edit_h;
	private EditText edit_c;
	private TextView txt_ok;

	public RelativeLayout rel_3;
	private TextView txt_1;
	private TextView txt_2;
	private TextView txt_3;
	private TextView text_c;
	private TextView text_h;
	public ImageView img_1;
	public ImageView img_2;
	public ImageView img_3;

	/**
	 * 0 只查看，1 回复，2 处理
	 * **/
	private int type = 0;

	private LinearLayout lin_all;

	/**
	 * Needs view to be inflated already. The tile listeners registered here read itemList and
	 * polyvPlayerActivity when clicked, not when registered, so they see the list HttpTask fills
	 * later.
	 */
	private void findIdAndNew() {
		// 想办法获取token
		tSharedPreferences = getActivity().getSharedPreferences("loginUser",
				getActivity().MODE_PRIVATE);
		// If no login was stored, the empty default is still sent as the token.
		token = tSharedPreferences.getString("token", "");
		t1 = (TextView) view.findViewById(R.id.t1);
		t2 = (TextView) view.findViewById(R.id.t2);
		t3 = (TextView) view.findViewById(R.id.t3);
		lin_c = (LinearLayout) view.findViewById(R.id.lin_c);
		lin_h = (LinearLayout) view.findViewById(R.id.lin_h);
		rel_1 = (RelativeLayout) view.findViewById(R.id.rel_1);
		rel_2 = (RelativeLayout) view.findViewById(R.id.rel_2);
		edit_h = (EditText) view.findViewById(R.id.edit_h);
		edit_c = (EditText) view.findViewById(R.id.edit_c);
		txt_ok = (TextView) view.findViewById(R.id.txt_ok);

		rel_3 = (RelativeLayout) view.findViewById(R.id.rel_3);
		txt_1 = (TextView) view.findViewById(R.id.txt_1);
		txt_2 = (TextView) view.findViewById(R.id.txt_2);
		txt_3 = (TextView) view.findViewById(R.id.txt_3);
		text_c = (TextView) view.findViewById(R.id.text_c);
		text_h = (TextView) view.findViewById(R.id.text_h);
		img_1 = (ImageView) view.findViewById(R.id.img_1);
		img_2 = (ImageView) view.findViewById(R.id.img_2);
		img_3 = (ImageView) view.findViewById(R.id.img_3);
		lin_all = (LinearLayout) view.findViewById(R.id.lin_all);

		// Each tile plays the itemList entry at its own index (0, 1 or 2). It gets the outlined
		// background, and the other two are reset to white, so only one tile looks selected.
		rel_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				polyvPlayerActivity.playView(itemList, 0);
				rel_1.setBackground(getActivity().getResources().getDrawable(
						R.drawable.blues_line_shape));
				rel_2.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
				rel_3.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
			}
		});
		rel_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				polyvPlayerActivity.playView(itemList, 1);
				rel_2.setBackground(getActivity().getResources().getDrawable(
						R.drawable.blues_line_shape));
				rel_3.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
				rel_1.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
			}
		});
		rel_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				polyvPlayerActivity.playView(itemList, 2);
				rel_3.setBackground(getActivity().getResources().getDrawable(
						R.drawable.blues_line_shape));
				rel_2.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
				rel_1.setBackground(getActivity().getResources().getDrawable(
						R.color.white));
			}
		});

		// 提交处理过程，
		txt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Deal mode. Only an exactly empty field is rejected, so text made only of spaces
				// still gets submitted.
				if (type == 2) {
					if (edit_c.getText().toString().equals("")) {
						Toast.makeText(getActivity(), "请输入处理内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// saveD reads edit_c at click time, so the form carries whatever is typed when
					// the button is pressed.
					ProblemDealSaveRunnable problemDealSaveRunnable = new ProblemDealSaveRunnable(
							saveD());
					problemDealSaveRunnable
							.setListener(new ProblemDealSaveRunnable.OnListener() {
								@Override
								public void success(String msg) {
									// The save callback can arrive after the fragment has left its
									// activity. In that case there is nothing to toast or finish.
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();
									// replyStatus comes from the last loaded response; 0 means no
									// reply has been sent yet. The right button reopens
									// QCPolyvPlayerActivity for the same report with type 1, which
									// is reply mode, and closes the current screen. The left
									// button only closes it.
									if (replyStatus == 0) {
										TipsDialog tipsDialog = new TipsDialog(
												polyvPlayerActivity, "提示",
												"系统检测到您还未对用户进行回复,是否需要进行回复",
												"暂不回复", "立即回复");
										tipsDialog
												.setDialogClickListener(new TipsDialog.TipsDialogListener() {
													@Override
													public void btnLeft() {
														getActivity().finish();
													}

													@Override
													public void btnRight() {
														Intent intent = new Intent(
																getActivity(),
																QCPolyvPlayerActivity.class);
														Bundle bundle = new Bundle();
														bundle.putBoolean(
																"isVlmsOnline",
																true);
														intent.putExtra(
																"CourseVideoId",
																coursewareId
																		+ "");
														intent.putExtra("type",
																1);
														intent.putExtras(bundle);
														getActivity()
																.startActivity(
																		intent);
														getActivity().finish();
													}
												});
										tipsDialog.show();
									} else {
										getActivity().finish();
									}
								}

								@Override
								public void fail(String message) {
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								}
							});
					problemDealSaveRunnable.SaveOrder();
				}
				// Reply mode. Since type holds a single value, at most one of the two branches
				// runs, and in view-only mode (0) neither does.
				if (type == 1) {
					if (edit_h.getText().toString().equals("")) {
						Toast.makeText(getActivity(), "请输入回复内容",
								Toast.LENGTH_SHORT).show();
						return;
					}
					ProblemReplySaveRunnable problemDealSaveRunnable = new ProblemReplySaveRunnable(
							saveP());
					problemDealSaveRunnable
							.setListener(new ProblemReplySaveRunnable.OnListener() {
								@Override
								public void success(String msg) {
									if (getActivity() == null) {
										return;
									}
									getActivity().finish();
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void fail(String message) {
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), message,
											Toast.LENGTH_SHORT).show();
								}
							});
					problemDealSaveRunnable.SaveOrder();
				}
			}
		});

	}

	/**
	 * Returning the cached view keeps the references bound in findIdAndNew pointing at the views
	 * on screen.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (view == null)
			view = inflater.inflate(R.layout.fragment_question_view,
					container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading dialog is shown before the views are bound and before the request starts.
		// onPostExecute closes it, unless the screen has closed by then.
		showDialog();
		findIdAndNew();
		// Modes 1 and 2 each hide the other mode's input section right away. Mode 0 is adjusted
		// only after the response, based on the statuses.
		if (type == 1) {
			lin_c.setVisibility(View.GONE);
		}
		if (type == 2) {
			lin_h.setVisibility(View.GONE);
		}
		// The GET request runs on a background thread, and its body is parsed on the main thread
		// in onPostExecute.
		new HttpTask().execute();
	}

	/**
	 * The deal form sends the token, the report id under trainerProblemReplyId, and the deal text
	 * Base64-encoded by getBase64.
	 */
	private FormBody saveD() {
		FormBody formBody = new FormBody.Builder()
				.add("token", token)
				.add("trainerProblemReplyId", coursewareId)
				.add("dealContent",
						getBase64(edit_c.getText().toString() + "")).build();
		return formBody;
	}

	/**
	 * The reply form has the same fields as saveD, except the edit_h text goes under replyContent.
	 */
	private FormBody saveP() {
		FormBody formBody = new FormBody.Builder()
				.add("token", token)
				.add("trainerProblemReplyId", coursewareId)
				.add("replyContent",
						getBase64(edit_h.getText().toString() + "")).build();
		return formBody;
	}

	/**
	 * Takes the string's bytes in the platform default charset. Base64.DEFAULT wraps long output
	 * and ends it with a newline, so "abc" becomes "YWJj\n".
	 */
	private String getBase64(String str) {
		String encodeToString = null;
		byte[] bytes = str.getBytes();
		encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
		return encodeToString;
	}

	/**
	 * Removing the cached view from its old container lets the next onCreateView hand it back
	 * without it already having a parent.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Takes no parameters. It returns the raw response body as a String.
	 */
	private class HttpTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// The token and report id are appended to the relative path as query parameters,
			// exactly as they are.
			String result = OkHttpClientRequest
					.get()
					.GetRequest(
							"problemInfo?token=" + token
									+ "&trainerProblemReplyId=" + coursewareId);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() == null) {
				return;
			}
			JSONObject object;
			try {
				// This runs before parsing, so the loading dialog closes even when the body turns
				// out not to be valid JSON and the catch below is reached.
				closeDialog();
				Logs.logE("result", "result");
				object = new JSONObject(result);
				String code = object.getString("code");
				// The message value is discarded. Still, a response without a msg key throws here
				// and skips all display updates.
				object.getString("msg");
				// Only code "2000" updates the screen. Any other code just leaves the dialog
				// closed and the views empty.
				if ("2000".equals(code)) {
					JSONObject data = object.getJSONObject("data");
					t1.setText("问题类型：" + data.getString("problemType"));
					t2.setText("反馈时间：" + data.getString("submitTime"));
					t3.setText(data.getString("problemContent"));
					// Stored in the field so the deal-save callback can later decide whether to
					// offer a reply.
					replyStatus = data.getInt("replyStatus");
					int dealStatus = data.getInt("dealStatus");
					JSONArray arr = data.getJSONArray("videoList");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						OpinionListBean.OpinionListBeanItem listBean = new OpinionListBean.OpinionListBeanItem();
						listBean.setType(obj.getInt("type"));
						// Type 0 is an image: it takes the img URL and a fixed duration of "10".
						// Any other type is treated as a video and takes its cover URL, play URL
						// and the Duration from videoInfo.VideoBase.
						if (obj.getInt("type") == 0) {
							listBean.setImg(obj.getString("img"));
							listBean.setDuration("10");
						} else {
							listBean.setImg(obj.getString("videoCoverURL"));
							listBean.setAliPlayUrl(obj.getString("aliPlayUrl"));
							listBean.setDuration(obj.getJSONObject("videoInfo")
									.getJSONObject("VideoBase")
									.getString("Duration"));
						}
						// Entries are appended. The list is not cleared before the loop.
						itemList.add(listBean);
					}
					getViewShow();
					// View-only mode hides both inputs and the submit button. A reply or deal text
					// is shown only when its status is 1; otherwise its whole section is hidden.
					if (type == 0) {
						edit_c.setVisibility(View.GONE);
						edit_h.setVisibility(View.GONE);
						txt_ok.setVisibility(View.GONE);
						if (replyStatus == 1) {
							text_h.setVisibility(View.VISIBLE);
							text_h.setText("回复内容："
									+ data.getString("replyContent"));
						} else {
							lin_h.setVisibility(View.GONE);
						}
						if (dealStatus == 1) {
							text_c.setVisibility(View.VISIBLE);
							text_c.setText("处理描述："
									+ data.getString("dealContent"));
						} else {
							lin_c.setVisibility(View.GONE);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}

	List<OpinionListBean.OpinionListBeanItem> itemList = new ArrayList<>();

	/**
	 * Turns on one tile for each entry when the list holds one to three items, labelling and
	 * iconing each one by type. For example, types [1, 0] show rel_1 as a video and rel_2 as an
	 * image. A list longer than three matches none of the size branches, so no tile becomes
	 * visible.
	 */
	private void getViewShow() {
		if (itemList.size() > 0) {
			lin_all.setVisibility(View.VISIBLE);
			if (itemList.size() == 1) {
				if (itemList.get(0).getType() == 0) {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("图片");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("视频");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
			}
			if (itemList.size() == 2) {
				if (itemList.get(0).getType() == 0) {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("图片");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("视频");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
				if (itemList.get(1).getType() == 0) {
					rel_2.setVisibility(View.VISIBLE);
					txt_2.setText("图片");
					img_2.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_2.setVisibility(View.VISIBLE);
					txt_2.setText("视频");
					img_2.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
			}
			if (itemList.size() == 3) {
				if (itemList.get(0).getType() == 0) {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("图片");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_1.setVisibility(View.VISIBLE);
					txt_1.setText("视频");
					img_1.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
				if (itemList.get(1).getType() == 0) {
					rel_2.setVisibility(View.VISIBLE);
					txt_2.setText("图片");
					img_2.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_2.setVisibility(View.VISIBLE);
					txt_2.setText("视频");
					img_2.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
				if (itemList.get(2).getType() == 0) {
					rel_3.setVisibility(View.VISIBLE);
					txt_3.setText("图片");
					img_3.setBackground(getResources().getDrawable(
							R.drawable.tp_iconx));
				} else {
					rel_3.setVisibility(View.VISIBLE);
					txt_3.setText("视频");
					img_3.setBackground(getResources().getDrawable(
							R.drawable.sp_iconx));
				}
			}
		}
		// This runs even when the list is empty. It plays the first entry and outlines the first
		// tile as selected.
		polyvPlayerActivity.playView(itemList, 0);
		rel_1.setBackground(getActivity().getResources().getDrawable(
				R.drawable.blues_line_shape));
	}

	/**
	 * The mode, the report id and the player activity must all be set here before
	 * onActivityCreated runs.
	 */
	public void setId(String ReplyId, int type,
			QCPolyvPlayerActivity polyvPlayerActivity) {
		this.type = type;
		coursewareId = ReplyId;
		this.polyvPlayerActivity = polyvPlayerActivity;
	}

	/**
	 * 显示dialog
	 */
	public void showDialog() {
		// Attached to the current activity, so it must be called only while the fragment is
		// attached.
		mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(), "请稍等...");
	}

	/**
	 * 关闭dialog
	 */
	public void closeDialog() {
		LoadingDialogUtils.closeDialog(mDialog);
	}

	/**
	 * Replaces the clipboard's primary clip with the given text as a plain-text clip.
	 */
	public static void putTextIntoClip(Context context, String citedDetail) {
		ClipboardManager clipboardManager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData mClipData = ClipData.newPlainText("HSFAppDemoClip",
				citedDetail);
		clipboardManager.setPrimaryClip(mClipData);
	}

	/**
	 * Defaults to 0 until a response with status 1 arrives.
	 */
	int replyStatus;
	/**
	 * The host activity that plays the selected media and owns the reply prompt dialog.
	 */
	QCPolyvPlayerActivity polyvPlayerActivity;

	/**
	 * Holds the report id from setId and is sent as trainerProblemReplyId in every request.
	 */
	private String coursewareId;

}
