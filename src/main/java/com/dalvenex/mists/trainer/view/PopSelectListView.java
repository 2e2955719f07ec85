/*
 * Builds a bottom popup list of HashMap items, optionally with a search field that filters by each
 * item's TITLE. The caller's list stays the full set, while listAll is the filtered copy the
 * adapter displays; search and the text watcher rewrite listAll in place and notify the adapter.
 * Opening the popup dims the activity window and dismissing restores it; choosing a row hides the
 * keyboard, dismisses, and reports the row through PopwindowInterface. The popup is held in a
 * static field, so cloose acts on whichever instance last called showMenuWindow.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.adapter.SelectListAdapter;
import com.dalvenex.mists.trainer.log.Logs;
import com.dalvenex.mists.trainer.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopSelectListView{
	private Context context;
	private Activity activity;
	private View mMenuView;
	/**
	 * Static and shared by every instance; each showMenuWindow call replaces it.
	 */
	private static PopupWindow mPopupWindow;
	private List<HashMap<String, String>> list;
	/**
	 * Working copy shown by the adapter; it starts as a copy of list and is only cleared and
	 * refilled, never reassigned, so the adapter keeps seeing the same object.
	 */
	private List<HashMap<String, String>> listAll = new ArrayList<HashMap<String, String>>();
	private ListView lv;
	private TextView txt_title;
	private String title;
	private SelectListAdapter selectListAdapter;
	private EditText edit_sou;
	private LinearLayout lin_1;
	String searchTitle = "";
	public PopSelectListView(Activity activity, Context context,
			List<HashMap<String, String>> list,String title,String searchTitle) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.title = title;
		this.searchTitle = searchTitle;
		listAll.addAll(list);
	}

	public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
		/* 设置背景颜色变暗 */
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_bottom_select, null);
		// More than five items caps the height at 300 dp so the list scrolls; six items give a
		// fixed 300 dp, five or fewer wrap their content.
		if (list.size() > 5) {
			mPopupWindow = new PopupWindow(mMenuView,
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300));
		}else {
			mPopupWindow = new PopupWindow(mMenuView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 设置允许在外点击消失
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		lv = (ListView) mMenuView.findViewById(R.id.lv);
		txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
		edit_sou = (EditText) mMenuView.findViewById(R.id.edit_sou); 
		lin_1 = (LinearLayout) mMenuView.findViewById(R.id.lin_1);
		// The search row is made visible only when a non-empty search hint was given.
		if (!"".equals(searchTitle)){
			lin_1.setVisibility(View.VISIBLE);
			edit_sou.setHint(searchTitle);
		}
		selectListAdapter = new SelectListAdapter(context,listAll);
		lv.setAdapter(selectListAdapter);
		txt_title.setText(title);
		// 上拉式弹出式窗体
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Handler mHandler = new Handler();
		        mHandler.postDelayed(new Runnable() {
		               public void run() {
		            	   Logs.logE("11111111","111");
		               }
		        }, 500);
				// Restores full opacity on dismiss, undoing the 0.4 alpha set when the popup
				// opened.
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
			// Anchors to the bottom of the activity view with id lin1, which the activity's layout
			// must contain.
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1),
					Gravity.BOTTOM, 0, 0);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hideKeyBoard(context, edit_sou);
				mPopupWindow.dismiss();
				// position indexes the filtered listAll, not list: with list [A, B, C] filtered to
				// [C], tapping row 0 reports 0 and C's TITLE.
				popwindowInterface.conchoose(position, listAll.get(position).get("TITLE"));
			}
		});
		edit_sou.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the search action is consumed; blank text is ignored here and the list
		        // stays as it is.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
		        	//点击搜索
		        	if(!"".equals(edit_sou.getText().toString().trim())) search(edit_sou.getText().toString().trim()); 
		        	return true;
		        } 
		        return false;
		    }
		});
		
		TextWatcher textWatcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Filters on every non-empty change; text of only spaces trims to an empty key,
				// which every TITLE contains, so all items show.
				if(s.length()>0){
					//搜索
					search(edit_sou.getText().toString().trim());
				}
				
				// Clearing the field refills listAll from the full list.
				if(s.length() == 0){
					listAll.clear();
					listAll.addAll(list);
					selectListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		edit_sou.addTextChangedListener(textWatcher);

		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches above the popup's top edge (negative y) hide the keyboard, dismiss and
				// are consumed; all others pass through to the popup.
				if (event.getY() >= 0) {
					return false;
				} else {
					hideKeyBoard(activity, edit_sou);
					mPopupWindow.dismiss();
					return true;
				}
			}
		});
		return mPopupWindow;

	}
	/**
	 * Case-sensitive substring match on TITLE over the full list, so each search starts from all
	 * items rather than the previous result; every item needs a TITLE entry.
	 */
	private void search(String key){
		List<HashMap<String, String>> listAll3 = new ArrayList<HashMap<String, String>>();
		for(int i=0;i<list.size();i++){
			if(list.get(i).get("TITLE").contains(key)){
				listAll3.add(list.get(i));
			}
		}
		listAll.clear();
		listAll.addAll(listAll3);
		selectListAdapter.notifyDataSetChanged();
	}
	/**
	 * 取消
	 */
	public static void cloose() {
		// Acts on the static popup, so showMenuWindow must have run first.
		mPopupWindow.dismiss();
	}
	
	public static void hideKeyBoard(Context context,View v){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public interface PopwindowInterface {
		public void conchoose(int position, String fenlei_id);
	}
	 
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(edit_sou.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
