/*
 * Shows a one-button notice dialog with a transparent window background that closes only through
 * its own views: the rel_zhidaole row dismisses it and then calls WanShanClick.btnOK, while the
 * img_x button just dismisses it. Outside touches are turned off in onCreate and onKeyDown
 * consumes keys, so the caller learns of a confirmation only through the callback.
 */
package com.dalvenex.mists.trainer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvenex.mists.trainer.R;

public class NotifiDialog extends Dialog {
	private WanShanClick wanShanClick;
	private Context context;
	public NotifiDialog(Context context,
			WanShanClick wanShanClick) {
		super(context);
		this.context = context;
		this.wanShanClick = wanShanClick;
	}

	/**
	 * 实现点击按钮接口，抽象方法
	 * 
	 */

	public interface WanShanClick {
		public void btnOK();
	}
	
	public interface SignInDialogClick {
		public void btnOK();
	}

	public NotifiDialog(Context context, int theme) {
		super(context, theme);
	}

	protected NotifiDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_notifi);
		// Color 0 is fully transparent, so only the layout's own drawing shows around the content.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		
		this.getWindow().setAttributes(params);
		// 点击外部不消失
		setCanceledOnTouchOutside(false);
		RelativeLayout rel_zhidaole = (RelativeLayout) this 
				.findViewById(R.id.rel_zhidaole);	
		rel_zhidaole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dismisses before calling back, so the callback runs while the dialog is already
				// closing.
				wanShanClick.btnOK();
				
			}
		});
		ImageButton img_x = (ImageButton) this.findViewById(R.id.img_x);	
		img_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	
	}

	/**
	 * Returns true for every key without calling the superclass, so key presses, the back key
	 * included, do not close the dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return true;
	}
}
