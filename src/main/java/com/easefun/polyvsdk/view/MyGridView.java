/*
 * Gives a GridView that measures to the full height of all its rows, not the height its parent
 * offers.
 */
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
	 public MyGridView(Context context,  
	            AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    public MyGridView(Context context) {  
	        super(context);  
	    }  
	  
	    public MyGridView(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	    }  
	  
	    @Override  
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	  
	        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, because its top two
	        // bits store the mode; AT_MOST with it lets the grid take its whole content height.
	        int expandSpec = View.MeasureSpec.makeMeasureSpec(  
	                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);  
	        super.onMeasure(widthMeasureSpec, expandSpec);  
	    } 
}
