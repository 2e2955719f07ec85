/*
 * Builds a bottom popup that lets the user mark one entry of a list and confirm it to submit a
 * reassignment for applyOrderId and updateTime. Row taps only record the chosen item's ID and
 * highlight it through the adapter; the confirm button runs DealApplyOrderReformistRunnable with
 * that ID and, on success, dismisses the popup, notifies the caller and shows the reply's msg.
 * Opening dims the activity window and dismissing restores it, and the popup lives in a static
 * field shared with cloose.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.SelectListAdapter;
import com.dalvenex.mists.trainer.runnable.DealApplyOrderReformistRunnable;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PopSelectTeacherListView{
	private Context context;
	private Activity activity;
	private View mMenuView;
	private static PopupWindow mPopupWindow;
	private List<HashMap<String, String>> list;
	private ListView lv;
	private TextView txt_title;
	/**
	 * Empty until a row is tapped; the confirm button treats empty as no selection.
	 */
	private String ID = "";
	private String title;
	private SelectListAdapter selectListAdapter;
	private String applyOrderId;
	private String updateTime;
    
	
	public PopSelectTeacherListView(Activity activity, Context context,
			List<HashMap<String, String>> list,String title,final String applyOrderId,final String updateTime) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.title = title;
		this.applyOrderId = applyOrderId;
		this.updateTime = updateTime;
	}

	public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
		/* 设置背景颜色变暗 */
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_bottom_teacher_select, null);
			// Always wraps its content height, unlike the list popup that caps long lists at a
			// fixed height.
			mPopupWindow = new PopupWindow(mMenuView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置允许在外点击消失
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

		lv = (ListView) mMenuView.findViewById(R.id.lv);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
		
		selectListAdapter = new SelectListAdapter(context,list);
		lv.setAdapter(selectListAdapter);
		txt_title.setText(title);
		// 上拉式弹出式窗体
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
					Gravity.BOTTOM, 0, 0);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping another row replaces both the highlight and the stored ID; the popup
				// stays open until confirmed.
				selectListAdapter.setSelect(position);
				ID =list.get(position).get("ID");
				selectListAdapter.notifyDataSetChanged();
			}
		});
		
		//确认 按钮
		Button btn_ok = (Button) mMenuView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection only a prompt toast is shown and no request is made.
				if("".equals(ID)) {Toast.makeText(context, "请选择改派培训师", Toast.LENGTH_SHORT).show();}
				else {
					
					DealApplyOrderReformistRunnable runnable = new DealApplyOrderReformistRunnable(ID,applyOrderId,updateTime);
                    // The listener is registered before GetRes is called, so the success result
                    // has a receiver.
                    runnable.setReportDeviceIdListener(new DealApplyOrderReformistRunnable.OnListener() {
						@Override
						public void success(String result) {
							// The popup closes and the caller is told before the reply is parsed,
							// so a reply without msg or with bad JSON still counts as done but
							// shows no toast.
							mPopupWindow.dismiss();
							popwindowInterface.conchoose();
								
							JSONObject object = null;
							try {
								object = new JSONObject(result);
								String msg = object.getString("msg");
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
                    runnable.GetRes();
				}
				
			}
		});
		
		return mPopupWindow;

	}
	/**
	 * 取消
	 */
	public static void cloose() {
		// Dismisses whichever popup the latest showMenuWindow call stored.
		mPopupWindow.dismiss();
	}

	public interface PopwindowInterface {
		public void conchoose();
	}
}
