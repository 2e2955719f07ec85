/*
 * Shows a dialog whose EditText is prefilled from strFen and raises the soft keyboard for it
 * shortly after creation. The right-hand TextView passes the current text to WanShanClick.btnOK
 * and closes the dialog; the left-hand one closes it without calling back. Both hide the keyboard
 * first, since it was opened explicitly, and the static helpers do the showing and hiding through
 * InputMethodManager.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenex.mists.trainer.R;

public class NumDialog extends Dialog {
	private WanShanClick wanShanClick;
	private Context context;
	String strFen;
	public NumDialog(Context context, String strFen,
			WanShanClick wanShanClick) {
		super(context);
		this.context = context;
		this.wanShanClick = wanShanClick;
		this.strFen = strFen;
	}

	/**
	 * 实现点击按钮接口，抽象方法
	 * 
	 */

	public interface WanShanClick {
		public void btnOK(String fenzhi);
		
	}
	
	public NumDialog(Context context, int theme) {
		super(context, theme);
	}

	protected NumDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_num);
		// 点击外部不消失
		setCanceledOnTouchOutside(false);
		final EditText txt_content = (EditText) this.findViewById(R.id.txt_content);	
		txt_content.setText(strFen);
		
		Handler mHandler = new Handler();
		// Runs 200 ms later and hides before showing because showKeyBoard toggles the keyboard;
		// hiding first makes the toggle end in the shown state.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideKeyBoard(context, txt_content);
				showKeyBoard(context, txt_content);
			}
		}, 200);
		// Puts the cursor after any prefilled text, e.g. "85" gives position 2, so typing appends.
		if(!"".equals(strFen)){
			txt_content.setSelection(txt_content.getText().toString().length());
		}
		
		TextView txt_left = (TextView) this.findViewById(R.id.txt_left);	
		txt_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard(context, txt_content);
				dismiss();
			}
		});
		final TextView txt_right = (TextView) this .findViewById(R.id.txt_right);	
		txt_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			      // Passes the raw text, untrimmed and possibly empty; the callback runs before
			      // the keyboard is hidden and the dialog dismissed.
			      wanShanClick.btnOK(txt_content.getText().toString());  
			      hideKeyBoard(context, txt_right);
			      dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return true;
	}
	
	/**
	 * Makes the view focusable and focuses it, then toggles the soft input, so the outcome depends
	 * on whether the keyboard was already up.
	 */
	public static void showKeyBoard(Context context,View v){
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.findFocus(); 
		InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 显示键盘
	}
	
	//隐藏软键盘
		public static void hideKeyBoard(Context context,View v){
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the view's window token, so the view must be attached to a window for this to
			// hide anything.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
}
